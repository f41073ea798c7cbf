/*
 * Declares two MapStruct mappings between the stored LimitedEntryCard record and
 * LimitedEntryCardEditBean. cardToEntity merges a card, a site id list and a price into one bean,
 * and entityToCard copies only the card fields back.
 */
package co.lorvelin.pos.model.mapper;

import co.lorvelin.pos.persistence.dao.bean.LimitedEntryCardEditBean;
import co.lorvelin.pos.persistence.mybatis.model.LimitedEntryCard;

import java.math.BigDecimal;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public abstract class LimitedEntryCardEntityMapper {

  /**
   * Mappers.getMapper loads the class with the Impl suffix in this package, so INSTANCE is
   * LimitedEntryCardEntityMapperImpl. The field is public and not final, so any caller can replace
   * it.
   */
  public static LimitedEntryCardEntityMapper INSTANCE =
      Mappers.getMapper(LimitedEntryCardEntityMapper.class);

  /**
   * Card properties are prefixed with the parameter name because three sources are passed; price
   * and siteIds come straight from the extra parameters rather than from the card.
   */
  @Mappings({@Mapping(source = "limitedEntryCard.limitedEntryCardId", target = "limitedEntryCardId"),
      @Mapping(source = "limitedEntryCard.cardName", target = "cardName"),
      @Mapping(source = "limitedEntryCard.articleId", target = "articleId"),
      @Mapping(source = "price", target = "price"),
      @Mapping(source = "limitedEntryCard.validPeriod", target = "validPeriod"),
      @Mapping(source = "limitedEntryCard.validPeriodTypeDomainId", target = "validPeriodTypeDomainId"),
      @Mapping(source = "siteIds", target = "siteIds")})
  public abstract LimitedEntryCardEditBean cardToEntity(LimitedEntryCard limitedEntryCard,
      List<Integer> siteIds, BigDecimal price);


  @Mappings({@Mapping(source = "limitedEntryCardId", target = "limitedEntryCardId"),
      @Mapping(source = "cardName", target = "cardName"),
      @Mapping(source = "articleId", target = "articleId"),
      @Mapping(source = "validPeriod", target = "validPeriod"),
      @Mapping(source = "validPeriodTypeDomainId", target = "validPeriodTypeDomainId")})
  public abstract LimitedEntryCard entityToCard(LimitedEntryCardEditBean limitedEntryCardEditBean);


}
