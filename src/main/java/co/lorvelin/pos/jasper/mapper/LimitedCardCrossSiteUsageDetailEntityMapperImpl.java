/*
 * Builds a cross-site usage report row from a card change detail plus the customer's name and
 * mobile, any of which may be null on its own.
 */
package co.lorvelin.pos.jasper.mapper;

import co.lorvelin.pos.model.customerloyalty.LimitedEntryCardChangeDetail;

import com.dravetro.pos.jasper.entity.crosssite.LimitedCardCrossSiteUsageDetailEntity;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Named
public class LimitedCardCrossSiteUsageDetailEntityMapperImpl extends LimitedCardCrossSiteUsageDetailEntityMapper {

    public LimitedCardCrossSiteUsageDetailEntity toLimitedCardCrossSiteUsageDetailEntity(LimitedEntryCardChangeDetail daoEntity, String customerName, String customerMobile) {
        // Null comes back only when all three inputs are null; if any one is present, an entity is
        // created and the absent parts stay unset.
        if ( daoEntity == null && customerName == null && customerMobile == null ) {
            return null;
        }

        LimitedCardCrossSiteUsageDetailEntity limitedCardCrossSiteUsageDetailEntity = new LimitedCardCrossSiteUsageDetailEntity();

        // A null daoEntity leaves all seven card fields at the entity's starting values, so a call
        // with only a name gives a row holding just that name.
        if ( daoEntity != null ) {
            limitedCardCrossSiteUsageDetailEntity.setUseSite( daoEntity.getSiteName() );
            limitedCardCrossSiteUsageDetailEntity.setCardName( daoEntity.getCardName() );
            limitedCardCrossSiteUsageDetailEntity.setCardSoldSite( daoEntity.getCardSoldSiteName() );
            limitedCardCrossSiteUsageDetailEntity.setUseTime( daoEntity.getDateTime() );
            limitedCardCrossSiteUsageDetailEntity.setValue( daoEntity.getAdjValue() );
            limitedCardCrossSiteUsageDetailEntity.setProductName( daoEntity.getProductName() );
            limitedCardCrossSiteUsageDetailEntity.setTransactionHdrId( daoEntity.getTransactionHdrId() );
        }
        // Name and mobile are set only when non-null, so a null argument never overwrites the new
        // entity's starting value.
        if ( customerName != null ) {
            limitedCardCrossSiteUsageDetailEntity.setCustomerName( customerName );
        }
        if ( customerMobile != null ) {
            limitedCardCrossSiteUsageDetailEntity.setMobile( customerMobile );
        }

        return limitedCardCrossSiteUsageDetailEntity;
    }
}
