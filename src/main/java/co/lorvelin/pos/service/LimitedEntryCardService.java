/*
 * Declares the limited-entry card operations used by the point of sale: listing cards for editing
 * or sale, saving and soft-deleting card definitions, reading and consuming a customer's remaining
 * free entries, extending a card's validity, and reporting holders and cross-site usage.
 * LimitedEntryCardServiceImpl backs each card with a stock article, so several methods take an
 * article id rather than a card id.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.model.customerloyalty.LimitedEntryCardHolderDetail;
import co.lorvelin.pos.persistence.dao.bean.CustomerLimitedEntryCardDetail;
import co.lorvelin.pos.persistence.dao.bean.LimitedEntryCardEditBean;
import co.lorvelin.pos.persistence.mybatis.model.LimitedEntryCard;
import co.lorvelin.pos.persistence.mybatis.model.Site;

import com.dravetro.pos.jasper.entity.crosssite.LimitedCardCrossSiteUsageDetailEntity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface LimitedEntryCardService {

	List<LimitedEntryCardEditBean> getLimitedEntryCardEditBean(Site site);

	List<LimitedEntryCardEditBean> getLimitedEntryCardAvailbleToSale(int siteId);

	void save(LimitedEntryCardEditBean bean);

	void delete(Integer limitedEntryCardId);

	LimitedEntryCard getLimitedEntryCard(long articleId);
	
	BigDecimal getNumberOfFreeItem(long customerId, long articleId);

	/**
	 * Consumes the quantity across the customer's matching card records in turn;
	 * getNumberOfFreeItem gives the total that can be consumed.
	 */
	void saveRedeem(long customerId, long objectId, long articleId, BigDecimal quantity);
	
	List<CustomerLimitedEntryCardDetail> getAvailbleCardDetail(long customerId);
	
	void voidCardUsge(long customerId, long customerLoyaltyId);

	boolean isCardSold(int limitedEntryCardId);

	boolean isRedeemLimitedCard(long customerId, long objectId);

	Long getCardArticleId(int limitedEntryCardId);

	void updateCardValidDate(long customerLoyaltyId, Date date);

	void saveRedeemForImport(long customerId, long entityId, long articleId, BigDecimal amount);

	List<LimitedEntryCardHolderDetail> getLimiedEntryCardHoldersDetail(long limitedEntryCard);

	List<LimitedCardCrossSiteUsageDetailEntity> getCrossSiteLimiedEntryCardUsageDetailUseOtherSite(String custmomerMobile, Date startDate, Date endDate, int siteId);
	
	List<LimitedCardCrossSiteUsageDetailEntity> getCrossSiteLimiedEntryCardUsageDetailUseMySite(String custmomerMobile, Date startDate, Date endDate, int siteId);

	boolean isCardAvailbleToSale(long articleId, int siteId);
}
