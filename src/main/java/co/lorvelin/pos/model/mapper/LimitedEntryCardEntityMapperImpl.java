/*
 * Implements the limited-entry card mappings field by field. cardToEntity builds an edit bean from
 * up to three separate inputs and copies each one only when it is present. entityToCard rebuilds a
 * card from the bean. Between the two, the valid-period type id moves between the int the bean is
 * given and the short the card is given.
 */
package co.lorvelin.pos.model.mapper;

import co.lorvelin.pos.persistence.dao.bean.LimitedEntryCardEditBean;
import co.lorvelin.pos.persistence.mybatis.model.LimitedEntryCard;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Named
public class LimitedEntryCardEntityMapperImpl extends LimitedEntryCardEntityMapper {

  @Override
  public LimitedEntryCardEditBean cardToEntity(LimitedEntryCard limitedEntryCard,
      List<Integer> siteIds, BigDecimal price) {
    // Null is returned only when all three inputs are null. A single non-null input, say just a
    // price, still yields a bean with only that field set.
    if (limitedEntryCard == null && siteIds == null && price == null) {
      return null;
    }

    LimitedEntryCardEditBean limitedEntryCardEditBean = new LimitedEntryCardEditBean();

    if (limitedEntryCard != null) {
      // Checked first because intValue() on a null id would fail; a null type id leaves the bean's
      // field unset.
      if (limitedEntryCard.getValidPeriodTypeDomainId() != null) {
        limitedEntryCardEditBean
            .setValidPeriodTypeDomainId(limitedEntryCard.getValidPeriodTypeDomainId().intValue());
      }
      limitedEntryCardEditBean.setCardName(limitedEntryCard.getCardName());
      limitedEntryCardEditBean
          .setLimitedEntryCardId(limitedEntryCard.getLimitedEntryCardId());
      limitedEntryCardEditBean.setArticleId(limitedEntryCard.getArticleId());
      limitedEntryCardEditBean.setValidPeriod(limitedEntryCard.getValidPeriod());
    }
    if (siteIds != null) {
      if (siteIds != null) {
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // reach the bean.
        limitedEntryCardEditBean.setSiteIds(new ArrayList<Integer>(siteIds));
      } else {
        limitedEntryCardEditBean.setSiteIds(null);
      }
    }
    if (price != null) {
      limitedEntryCardEditBean.setPrice(price);
    }

    return limitedEntryCardEditBean;
  }

  @Override
  public LimitedEntryCard entityToCard(LimitedEntryCardEditBean limitedEntryCardEditBean) {
    if (limitedEntryCardEditBean == null) {
      return null;
    }

    // Site ids and price are not carried back; the card receives only the five card fields.
    LimitedEntryCard limitedEntryCard = new LimitedEntryCard();

    // shortValue() narrows the bean's value, so the id has to fit in a short; 32768 would come out
    // as -32768.
    if (limitedEntryCardEditBean.getValidPeriodTypeDomainId() != null) {
      limitedEntryCard.setValidPeriodTypeDomainId(limitedEntryCardEditBean
          .getValidPeriodTypeDomainId().shortValue());
    }
    limitedEntryCard.setArticleId(limitedEntryCardEditBean.getArticleId());
    limitedEntryCard.setCardName(limitedEntryCardEditBean.getCardName());
    limitedEntryCard.setValidPeriod(limitedEntryCardEditBean.getValidPeriod());
    limitedEntryCard.setLimitedEntryCardId(limitedEntryCardEditBean.getLimitedEntryCardId());
    return limitedEntryCard;
  }
}
