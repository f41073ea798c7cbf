/*
 * Declares vendor lookup, saving and deletion. Deletion can fail with VendorIsInUseException, a
 * checked exception that carries a message.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.model.Vendor;
import co.lorvelin.pos.persistence.mybatis.model.VendorExample;

import java.util.List;

public interface VendorService {
    int  RETAIL_VENDOR = 1;

    /**
     * Because it is checked, callers of either deleteVendor overload must handle a refused
     * deletion.
     */
    public class VendorIsInUseException extends Exception {
        public VendorIsInUseException(String string) {
            super(string);
        }
    }

    List<Vendor> getVendors();

    List<Vendor> getVendors(boolean enabledOnly);

    Vendor getVendor(int vendorId);

    List<Vendor> getVendors(VendorExample example);

    List<Vendor> getVendorsWithDefaultAddress(VendorExample vendorExample);

    void saveVendor(Vendor record);

    void deleteVendor(Vendor vendor) throws VendorIsInUseException;
    void deleteVendor(int vendorId) throws VendorIsInUseException;
}
