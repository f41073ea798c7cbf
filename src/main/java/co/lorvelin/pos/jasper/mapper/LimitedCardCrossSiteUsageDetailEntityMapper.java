/*
 * Combines a limited-entry card change detail with a separately supplied customer name and mobile
 * into one cross-site usage report row.
 */
package co.lorvelin.pos.jasper.mapper;

import co.lorvelin.pos.model.customerloyalty.LimitedEntryCardChangeDetail;

import com.dravetro.pos.jasper.entity.crosssite.LimitedCardCrossSiteUsageDetailEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public abstract class LimitedCardCrossSiteUsageDetailEntityMapper {

	public static LimitedCardCrossSiteUsageDetailEntityMapper INSTANCE = Mappers.getMapper(LimitedCardCrossSiteUsageDetailEntityMapper.class);
	
	/**
	 * Paths prefixed with daoEntity read from the first parameter, while customerName and
	 * customerMobile come from the plain String parameters. Several fields are renamed: dateTime
	 * to useTime, siteName to useSite, adjValue to value and cardSoldSiteName to cardSoldSite.
	 */
	@Mappings({
	        @Mapping(source="daoEntity.dateTime", target="useTime"),
	        @Mapping(source="daoEntity.siteName", target="useSite"),
	        @Mapping(source="daoEntity.transactionHdrId", target="transactionHdrId"),
	        @Mapping(source="daoEntity.cardName", target="cardName"),
	        @Mapping(source="daoEntity.productName", target="productName"),
	        @Mapping(source="daoEntity.adjValue", target="value"),
	        @Mapping(source="daoEntity.cardSoldSiteName", target="cardSoldSite"),
	        @Mapping(source="customerName", target="customerName"),
	        @Mapping(source="customerMobile", target="mobile")
	}
	)
	public abstract LimitedCardCrossSiteUsageDetailEntity toLimitedCardCrossSiteUsageDetailEntity(LimitedEntryCardChangeDetail daoEntity, String customerName, String customerMobile);
}
