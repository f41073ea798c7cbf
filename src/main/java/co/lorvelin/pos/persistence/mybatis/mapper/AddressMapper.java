/*
 * Declares MyBatis mapper methods for address rows. MyBatis binds each method to the mapped
 * statement with the same name in this interface's namespace.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.AddressExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AddressMapper {
    long countByExample(AddressExample example);

    int deleteByExample(AddressExample example);

    int deleteByPrimaryKey(Long id);

    int insert(Address record);

    int insertSelective(Address record);

    List<Address> selectByExample(AddressExample example);

    Address selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") Address record, @Param("example") AddressExample example);

    int updateByExample(@Param("record") Address record, @Param("example") AddressExample example);

    int updateByPrimaryKeySelective(Address record);

    int updateByPrimaryKey(Address record);
    
    int insertWithPrimaryKey(Address record);

	/**
	 * The return is a boxed Long, so no matching row gives null; the short array is bound whole
	 * under the name entityRelationTypeIds.
	 */
	Long selectAddressIdByExample(@Param("example") AddressExample addressExample,
			@Param ("entityId")long entityId,
			@Param ("entityRelationClsfnId") short entityRelationClsfnId,
			@Param ("entityRelationTypeIds") short[] entityRelationTypeIds);
}
