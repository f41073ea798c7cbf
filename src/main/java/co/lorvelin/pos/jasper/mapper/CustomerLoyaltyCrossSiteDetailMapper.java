/*
 * Converts persistence beans describing a cross-site loyalty detail into the report entity of the
 * same simple name, either one record or a whole list at a time. Callers reach the conversion
 * through the static INSTANCE or through the injected subclass that implements both methods.
 */
package co.lorvelin.pos.jasper.mapper;

import com.dravetro.pos.jasper.entity.crosssite.CustomerLoyaltyCrossSiteDetail;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public abstract class CustomerLoyaltyCrossSiteDetailMapper {

	/**
	 * Mappers.getMapper loads and instantiates the class named after this one with an Impl suffix,
	 * so the implementing subclass must keep that name.
	 */
	public static CustomerLoyaltyCrossSiteDetailMapper INSTANCE = Mappers.getMapper(CustomerLoyaltyCrossSiteDetailMapper.class);
	
	/**
	 * The bean and the entity share a simple name, so the bean parameter is written fully
	 * qualified.
	 */
	@Mappings({
	        @Mapping(source="customerName", target="customerName"),
	        @Mapping(source="mobile", target="mobile"),
	        @Mapping(source="redeemSiteName", target="redeemSiteName"),
	        @Mapping(source="topupSiteName", target="topupSiteName"),
	        @Mapping(source="redeemTransactionId", target="redeemTransactionId"),
	        @Mapping(source="topupTransactionId", target="topupTransactionId"),
	        @Mapping(source="redeemTotalAmount", target="redeemTotalAmount"),
	        @Mapping(source="redeemSettleAmount", target="redeemSettleAmount")
	})
	public abstract CustomerLoyaltyCrossSiteDetail toEntity(co.lorvelin.pos.persistence.dao.bean.CustomerLoyaltyCrossSiteDetail bean);
	
	public abstract List<CustomerLoyaltyCrossSiteDetail> toEntities(List<co.lorvelin.pos.persistence.dao.bean.CustomerLoyaltyCrossSiteDetail> beans);
	
}
