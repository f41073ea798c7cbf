/*
 * Reads, saves and deletes vendors through the vendor mapper. A save inserts when the vendor has
 * no id and updates otherwise. Deletion is refused for the vendor with id 1 and for any vendor the
 * article service reports as supplying articles. Listings can start with a localized "All Vendors"
 * entry that has id 0.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.mapper.VendorMapper;
import co.lorvelin.pos.persistence.mybatis.model.Vendor;
import co.lorvelin.pos.persistence.mybatis.model.VendorExample;
import co.lorvelin.pos.service.I18NService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service @Lazy
public class VendorServiceImpl implements VendorService {
	@Autowired
	VendorMapper vendorMapper;
	
	@Autowired
	ArticleService articleService;

	@Autowired
	I18NService i18NService;

	@Override
	public List<Vendor> getVendors() {
		return getVendors(false);
	}

	@Override
	public List<Vendor> getVendors(boolean includeAllVendorsOption) {
		// A null example puts no condition on the query, so every vendor row is returned.
		List<Vendor> vendors = vendorMapper.selectByExample(null);
		if (includeAllVendorsOption) {
			// Add the "All Vendors" option
			Vendor allVendors = new Vendor();
			// Id 0 marks this entry as a selection option rather than a stored vendor; inserting
			// it at index 0 makes it the first item.
			allVendors.setVendorId(0);
			allVendors.setName(i18NService.getMessageForPos("AllVendors"));
			vendors.add(0, allVendors);
		}
		return vendors;
	}

	@Override
	public List<Vendor> getVendors(VendorExample vendorExample) {
		return vendorMapper.selectByExample(vendorExample);
	}

	@Override
	public List<Vendor> getVendorsWithDefaultAddress(VendorExample vendorExample) {
		return vendorMapper.selectVendorsWithAddress(vendorExample);
	}

	@Override
	public void saveVendor(Vendor vendor) {
		// A null id means the vendor was never stored; otherwise every column is overwritten by
		// primary key.
		if (vendor.getVendorId() == null) {
			vendorMapper.insert(vendor);
		} else {
			vendorMapper.updateByPrimaryKey(vendor);
		}
	}

	@Override
	public void deleteVendor(Vendor vendor) throws VendorIsInUseException {
		// The Integer is unboxed for the int overload, so a vendor whose id is null raises
		// NullPointerException here.
		Integer vendorId = vendor.getVendorId();
		deleteVendor(vendorId);
	}

	@Override
	public void deleteVendor(int vendorId) throws VendorIsInUseException {
		// Id 1 is rejected as in use before any article lookup is made.
		if (vendorId == 1) {
			throw new VendorIsInUseException(i18NService.getMessageForPos("Exception.VendorIsInUse"));
		}
		List<?> articlesUsingVendor = articleService.getArticleSuppliedByVendor(vendorId);
		// The row is deleted only when no article lists this vendor; otherwise the same localized
		// in-use message is thrown as for id 1.
		if (articlesUsingVendor.size() == 0) {
			vendorMapper.deleteByPrimaryKey(vendorId);
		} else {
			throw new VendorIsInUseException(i18NService.getMessageForPos("Exception.VendorIsInUse"));
		}
	}

	@Override
	public Vendor getVendor(int vendorId) {
		return vendorMapper.selectByPrimaryKey(vendorId);
	}

}
