/*
 * Declares the MyBatis mapper for Vendor rows with an Integer key. Alongside the standard
 * operations by key and by VendorExample, selectVendorsWithAddress takes the same criteria object
 * but returns Vendor lists from a separate statement.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.Vendor;
import co.lorvelin.pos.persistence.mybatis.model.VendorExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface VendorMapper {
    long countByExample(VendorExample example);

    int deleteByExample(VendorExample example);

    int deleteByPrimaryKey(Integer vendorId);

    int insert(Vendor record);

    int insertSelective(Vendor record);

    List<Vendor> selectByExample(VendorExample example);

    Vendor selectByPrimaryKey(Integer vendorId);

    int updateByExampleSelective(@Param("record") Vendor record, @Param("example") VendorExample example);

    int updateByExample(@Param("record") Vendor record, @Param("example") VendorExample example);

    int updateByPrimaryKeySelective(Vendor record);

    int updateByPrimaryKey(Vendor record);

    int insertWithPrimaryKey(Vendor record);

    /**
     * Takes the same VendorExample filter as selectByExample, so criteria built for one can be
     * passed to the other.
     */
    List<Vendor> selectVendorsWithAddress(VendorExample example);
}
