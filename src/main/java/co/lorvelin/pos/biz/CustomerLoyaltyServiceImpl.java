/*
 * Records and reports customer loyalty activity: points earned on sales, points redeemed or
 * adjusted by hand, prepaid-balance top-ups and usages, limited-entry-card purchases, and
 * cross-site prepaid usage reports. Each recorded activity is a CustomerLoyalty row carrying a
 * customer id, a type id and an object id (a transaction, a transaction line or a payment), and
 * undoing activity deletes rows matched on those same keys. Point rates come from two sources. One
 * is a generic setting cached from domain data when the bean is built and reloaded after every
 * save. The other is per-club settings stored as attributes on tags under the customer-club root;
 * these take precedence when the club feature is on and the customer belongs to a club. Club
 * upgrade thresholds are kept as one JSON string attribute per club.
 */
package co.lorvelin.pos.biz;

import co.lorvelin.api.entity.Payment;
import co.lorvelin.api.entity.SalesTransactionEntity;
import co.lorvelin.api.entity.TransactionItemEntity;
import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.jasper.mapper.CustomerLoyaltyCrossSiteDetailMapper;
import co.lorvelin.pos.model.customerloyalty.CustomerClubSetting;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.dao.bean.CustomerLoyaltyCrossSiteSummary;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.mapper.AttributeValueMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.CustomerLoyaltyMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.CustomerLoyaltyRefMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.DomainDataMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ListClassClsfnMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.SiteMapper;
import co.lorvelin.pos.persistence.mybatis.model.AttributeHdr;
import co.lorvelin.pos.persistence.mybatis.model.CustomerLoyalty;
import co.lorvelin.pos.persistence.mybatis.model.CustomerLoyaltyExample;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.DomainDataExample;
import co.lorvelin.pos.persistence.mybatis.model.LimitedEntryCard;
import co.lorvelin.pos.persistence.mybatis.model.ListClass;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.service.AttributeService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.LimitedEntryCardService;
import co.lorvelin.pos.service.TransactionPaymentService;
import co.lorvelin.pos.service.WeChatService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.DbGenerateInfoBean;
import co.lorvelin.pos.service.dao.DbGeneratorService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.ListClassService;
import co.lorvelin.pos.service.dao.ObjectInUseException;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.service.utils.JacksonJsonSerializer;
import co.lorvelin.utils.CollectionUtil;
import co.lorvelin.utils.NumberUtil;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.dravetro.pos.jasper.entity.crosssite.CustomerLoyaltyCrossSiteDetail;
import com.dravetro.pos.jasper.entity.crosssite.CustomerLoyaltyCrossSiteSummaryBySiteEntity;
import com.dravetro.pos.jasper.entity.crosssite.CustomerLoyaltyCrossSiteSummaryEntity;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Lazy
public class CustomerLoyaltyServiceImpl implements CustomerLoyaltyService {

    @Inject
    CustomerLoyaltyMapper customerLoyaltyMapper;

    @Inject
    CustomerLoyaltyRefMapper customerLoyaltyRefMapper;

    @Inject
    SiteMapper siteMapper;

    @Inject
    DomainDataService domainDataService;

    @Inject
    DomainDataMapper domainDataMapper;

    @Inject
    ListClassService listClassService;

    @Inject
    AttributeService attributeService;

    @Inject
    I18NService i18NService;

    @Inject
    ListClassClsfnMapper listClassClsfnMapper;

    @Inject
    LimitedEntryCardService limitedEntryCardService;

    @Inject
    WeChatService wechatService;

    /**
     * Cached copy of the generic point rates, filled by postConstruct. It stays null until at
     * least one of the three domain rows exists, and any rate whose row is missing stays null
     * inside it.
     */
    private LoyaltySetting loyaltySetting;

    /**
     * When set, addLoyaltyPoints takes primary keys from its generator service and inserts them
     * explicitly; while null, inserts fall back to the database's auto-increment key.
     */
    private DbGenerateInfoBean dbGenerateInfoBean;

    @Inject
    TransactionPaymentService transactionPaymentService;

    @Inject
    AttributeValueMapper attributeValueMapper;

    @Inject
    SiteService siteService;

    @Inject
    JacksonJsonSerializer jacksonJsonSerializer;

    private static final Logger log = LoggerFactory.getLogger(CustomerLoyaltyServiceImpl.class);

    @PostConstruct
    private void postConstruct() {
        // load loyalty setting
        List<Integer> domainIds = new ArrayList<Integer>();
        // Only these three domain ids are fetched, so the switch below handles every row the query
        // can return.
        domainIds.add(DomainDataService.LOYALTY_POINTS_ON_SALE_DOMAIN_ID);
        domainIds.add(DomainDataService.LOYALTY_POINTS_ON_REDEEM_DOMAIN_ID);
        domainIds.add(DomainDataService.LOYALTY_POINTS_MINIMUM_POINTS_TO_USE);
        DomainDataExample ddExample = new DomainDataExample();
        ddExample.createCriteria().andDomainDataIdIn(domainIds);
        List<DomainData> ddList = domainDataMapper.selectByExample(ddExample);
        // With no rows the field is left as it was rather than reset, so a reload that finds
        // nothing keeps the previous cached setting.
        if (ddList.size() > 0) {
            loyaltySetting = new LoyaltySetting();
            for (DomainData dd : ddList) {
                switch (dd.getDomainDataId()) {
                case DomainDataService.LOYALTY_POINTS_ON_SALE_DOMAIN_ID:
                    loyaltySetting.setPointsPerYuanOnSale(dd.getDomainValue1());
                    break;
                case DomainDataService.LOYALTY_POINTS_ON_REDEEM_DOMAIN_ID:
                    loyaltySetting.setPointsPerYuanOnRedeem(dd.getDomainValue1());
                    break;
                case DomainDataService.LOYALTY_POINTS_MINIMUM_POINTS_TO_USE:
                    loyaltySetting.setPointsToGenerateVoucher(dd.getDomainValue1());
                    break;
                }
            }
        }
    }

    @Override
    public Integer getCustomerLoyaltyPoint(long customerId) {
        return customerLoyaltyMapper.getLoyaltyPoints(customerId);
    }

    /**
     * Awards sale points and records limited-entry-card purchases for one sales transaction. It
     * returns null when no point row was written, the signed point count when one was, and 0 only
     * when the sale has no customer.
     */
    @Override
    @Transactional
    public Integer handleForTransaction(SalesTransactionEntity salesTx) {
        // Anonymous sales earn nothing, and their limited-entry-card lines are skipped as well,
        // since both need a customer id.
        if (salesTx.getCustomer() == null) {
            return 0;
        }
        long customerId = salesTx.getCustomer().getId();
        long objectId = salesTx.getTransactionId();
        Integer pointEarned = null;
        // points calculation
        if (isEnabled()) {
            BigDecimal totalSales = BigDecimal.ZERO;
            // Only payments whose payment type is flagged as eligible count toward the points
            // base, so amounts paid by ineligible types never earn points.
            for (Payment payment : salesTx.getPayments()) {
                if (payment.getPaymentType().isEligibleForCountCustomerLoyalty()) {
                    totalSales = totalSales.add(payment.getAmount());
                }
            }
            // The sale price of each prepaid-article line is taken out of the base, so buying
            // prepaid balance does not itself earn points. A base can turn negative this way, or
            // through negative payment amounts.
            for (TransactionItemEntity item : salesTx.getItems()) {
                if (item.getArticleId() == ArticleService.PREPAID_ARTICLE_ID) {
                    totalSales = totalSales.subtract(item.getSalePrice());
                }
            }
            if (!NumberUtil.isZero(totalSales)) {
                // discard fraction part
                totalSales = totalSales.setScale(0, RoundingMode.DOWN);
                int point = 0;
              
                CustomerClubSetting customerClubSetting;
                // The club rule is used when the club feature is on and either the customer
                // belongs to a club or there is no generic on-sale rate to fall back on. A club
                // member whose club lacks a usable rule earns nothing, even when a generic rate
                // exists. When the club feature is off, isEnabled only let us reach here because a
                // positive generic rate exists, so the else branch has a rate to multiply by.
                if (isCustomerClubEnabled()
                        && (((customerClubSetting = getCustomerClubSetting(customerId)) != null) || (loyaltySetting == null || loyaltySetting.getPointsPerYuanOnSale() == null))) {
                    if (customerClubSetting != null && customerClubSetting.getSpentAmount() != null &&
                            !customerClubSetting.getSpentAmount().equals(0L) && customerClubSetting.getGeneratePoints() != null ){
                        // The rule grants generatePoints per spentAmount. For example, a base of
                        // 125 with spentAmount 10 and generatePoints 3 gives 125 / 10 = 12.5,
                        // times 3 = 37.5, and intValue truncates that to 37. DECIMAL128 keeps the
                        // division from throwing on non-terminating quotients such as 125 / 3.
                        point = totalSales.divide(new BigDecimal(customerClubSetting.getSpentAmount()), MathContext.DECIMAL128).multiply(new BigDecimal(customerClubSetting.getGeneratePoints())).intValue();
                    } else {
                        //no point
                        point = 0;
                    }
                } else {
                    // Generic rate example: a base of 125 at 1.5 points per unit gives 187.5,
                    // which intValue truncates to 187.
                    point = totalSales.multiply(loyaltySetting.getPointsPerYuanOnSale()).intValue();
                }
                // Any non-zero result is recorded, so negative totals such as refunds write a
                // negative collected-points row.
                if (Math.abs(point) > 0) {
                    pointEarned = point;
                    addLoyaltyPoints(customerId, objectId, point, POINTS_COLLECTED_ON_TRASACTION);
                }
            }
        }
        // limtedEntryCard
        for (TransactionItemEntity item : salesTx.getItems()) {
            if ((item.getArticleTypeId() != null)
                    && (item.getArticleTypeId().shortValue() == ArticleType.LimtedEntryCard.getId())
                    && NumberUtil.isPositive(item.getQuantity())) {
                LimitedEntryCard limitedEntryCard = limitedEntryCardService.getLimitedEntryCard(item.getArticleId());
                if (limitedEntryCard != null) {
                    CustomerLoyaltyExample loyaltyExample = new CustomerLoyaltyExample();
                    loyaltyExample.createCriteria()
                            .andCustomerLoyaltyTypeIdEqualTo((short) LIMITED_ENTRY_CARD_SALES)
                            .andCustomerIdEqualTo(customerId)
                            .andObjectIdEqualTo(item.getTransactionLineId())
                            .andEntityIdEqualTo(limitedEntryCard.getLimitedEntryCardId().longValue());
                    // The existence check, keyed on customer, transaction line and card, makes
                    // repeated calls for the same transaction insert and notify only once per
                    // line.
                    if (customerLoyaltyMapper.countByExample(loyaltyExample) == 0) {
                        // The card purchase is stored as a zero-point row, so it does not change
                        // the point sum. Its article id is kept so the card can be traced back to
                        // the item sold.
                        CustomerLoyalty loyalty = new CustomerLoyalty();
                        loyalty.setObjectId(item.getTransactionLineId());
                        loyalty.setEntityId(limitedEntryCard.getLimitedEntryCardId().longValue());
                        loyalty.setLoyaltyPoints(0);
                        loyalty.setCustomerLoyaltyTypeId((short) LIMITED_ENTRY_CARD_SALES);
                        loyalty.setCustomerId(customerId);
                        loyalty.setArticleId(item.getArticleId());
                        customerLoyaltyMapper.insert(loyalty);
                        // The wechatService notification is sent only when the row is newly
                        // inserted, after the insert, within the same transactional method.
                        wechatService.purchaseLimitedEntryCard(customerId, limitedEntryCard.getLimitedEntryCardId());
                    }
                }
            }
        }
        return pointEarned;
    }

    @Override
    public void reduceLoyaltyPointForRedeemption(long customerId, long objectId, int point) {
        // The point count is negated here, so callers pass a positive number of points to spend.
        // For example, 200 is stored as -200 under the redeemed-on-transaction type.
        addLoyaltyPoints(customerId, objectId, -point, POINTS_REDEEMED_ON_TRASACTION);
    }

    /**
     * Undoes a transaction's points by deleting both its collected and its redeemed rows for that
     * customer, not by writing reversing rows. Other loyalty types tied to the same object id are
     * left alone.
     */
    @Override
    public void removeLoyaltyPointForVoidedTransaction(long customerId, long objectId) {
        CustomerLoyaltyExample example = new CustomerLoyaltyExample();
        example.createCriteria().andCustomerIdEqualTo(customerId)
                .andCustomerLoyaltyTypeIdIn(
                        CollectionUtil.toList(new Short[] { POINTS_COLLECTED_ON_TRASACTION, POINTS_REDEEMED_ON_TRASACTION })).andObjectIdEqualTo(objectId);
        customerLoyaltyMapper.deleteByExample(example);
    }

    /**
     * Shared writer for every points row. The type is narrowed to short, and the object id is
     * whatever the caller links the points to, 0 for manual adjustments.
     */
    private void addLoyaltyPoints(Long customerId, long objectId, int point, int type) {
        CustomerLoyalty loyalty = new CustomerLoyalty();
        loyalty.setObjectId(objectId);
        loyalty.setLoyaltyPoints(point);
        loyalty.setCustomerLoyaltyTypeId((short) type);
        loyalty.setCustomerId(customerId);
        if (dbGenerateInfoBean != null) {
            loyalty.setCustomerLoyaltyId(dbGenerateInfoBean.getDbGeneratorService().getId(dbGenerateInfoBean.getDbName(),
                    DbGeneratorService.TableName.CUSTOMER_LOYALTY));
            customerLoyaltyMapper.insertWithPrimaryKey(loyalty);
        } else {
            // use auto-increment
            customerLoyaltyMapper.insert(loyalty);
        }
    }

    /**
     * Points count as enabled when at least one customer club exists or the generic on-sale rate
     * is positive. A zero, negative or missing generic rate with no clubs disables them.
     */
    @Override
    public boolean isEnabled() {
        if (isCustomerClubEnabled()) {
            return true;
        }
        if ((loyaltySetting != null) && loyaltySetting.getPointsPerYuanOnSale() != null
                && NumberUtil.isPositive(loyaltySetting.getPointsPerYuanOnSale())) {
            return true;
        } 
        
        return false;
    }
    
    /**
     * The club feature is considered on as soon as the customer-club root tag has any child tag,
     * whatever the clubs' own settings are.
     */
    private boolean isCustomerClubEnabled() {
        if (listClassService.hasChildTags(ListClassService.ListClassSetRoot.CUSTOMER_CLUB.listClassId)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void saveLoyaltySetting(LoyaltySetting loyaltySetting) {
        updateDomainValue(DomainDataService.LOYALTY_POINTS_ON_SALE_DOMAIN_ID, loyaltySetting.getPointsPerYuanOnSale());
        updateDomainValue(DomainDataService.LOYALTY_POINTS_ON_REDEEM_DOMAIN_ID, loyaltySetting.getPointsPerYuanOnRedeem());
        updateDomainValue(DomainDataService.LOYALTY_POINTS_MINIMUM_POINTS_TO_USE,
                loyaltySetting.getPointsToGenerateVoucher());
        postConstruct();
    }

    private void updateDomainValue(int domainDataId, BigDecimal value) {
        DomainData domainData = new DomainData();
        domainData.setDomainValue1(value);
        DomainDataExample domainDataExample = new DomainDataExample();
        domainDataExample.createCriteria().andDomainDataIdEqualTo(domainDataId);
        // A selective update by example skips null properties, so a null value leaves the stored
        // rate untouched. It also only updates an existing domain row and never creates one.
        domainDataMapper.updateByExampleSelective(domainData, domainDataExample);
    }

    /**
     * Builds one setting per club tag from its stored attributes. Each lookup takes the first
     * header of its type, so the three headers must already exist, as saveCustomerClubSetting
     * creates them. A club with no stored value for an attribute gets null for that field.
     */
    @Override
    public List<CustomerClubSetting> getCustomerClubSettings() {
        List<ListClass> list = listClassService.getChildTags(ListClassService.ListClassSetRoot.CUSTOMER_CLUB.listClassId);
        List<CustomerClubSetting> resultList = new ArrayList<CustomerClubSetting>();
        for (ListClass listClass : list) {
            CustomerClubSetting setting = new CustomerClubSetting();
            setting.setListClassId(listClass.getListClassId());
            setting.setName(listClass.getListClassName());

            AttributeHdr discountPercAttribute = attributeService.getAttributeHdr(AttributeService.ObjectType.LIST_CLASS,
                    AttributeService.AttributeHdrType.CUSTOMER_CLUB_DISCOUNT_PERCENTAGE).get(0);
            AttributeService.AttributeParsedValue value = attributeService.getValue(discountPercAttribute.getAttributeHdrId(),
                    AttributeService.ValueType.DECIMAL_THREE_FRACTION, listClass.getListClassId());
            setting.setDiscountPerc(value == null ? null : (BigDecimal) value.getValue());
            
            AttributeHdr spentAmountAttribute = attributeService.getAttributeHdr(AttributeService.ObjectType.LIST_CLASS,
                    AttributeService.AttributeHdrType.CUSTOMER_CLUB_AMOUNT_SPENT).get(0);
            value = attributeService.getValue(spentAmountAttribute.getAttributeHdrId(),
                    AttributeService.ValueType.Integer, listClass.getListClassId());
            setting.setSpentAmount(value == null ? null : (Long) value.getValue());
            
            AttributeHdr loyaltyPointAttribute = attributeService.getAttributeHdr(AttributeService.ObjectType.LIST_CLASS,
                    AttributeService.AttributeHdrType.CUSTOMER_CLUB_LOYALTY_EARNED).get(0);
            value = attributeService.getValue(loyaltyPointAttribute.getAttributeHdrId(),
                    AttributeService.ValueType.Integer, listClass.getListClassId());
            setting.setGeneratePoints(value == null ? null : (Long) value.getValue());
            
            // The upgrade thresholds live in a separate JSON attribute and are filled in by the
            // shared helper, the same one callers can use for a single setting.
            setCustomerClubUpgradeSetting(setting);
            resultList.add(setting);
        }
        return resultList;
    }
    
    @Override
    public void setCustomerClubUpgradeSetting(CustomerClubSetting setting) {
        if (setting == null) {
            return;
        }
        List<AttributeHdr> attributeHdrs = attributeService.getAttributeHdr(AttributeService.ObjectType.LIST_CLASS,
                AttributeService.AttributeHdrType.CUSTOMER_CLUB_UPGRADE_CONFIG);
        // Checking the header list first avoids calling get(0) on an empty list for installs where
        // no club was ever saved.
        if (CollectionUtils.isEmpty(attributeHdrs)) {
            return;
        }
        AttributeService.AttributeParsedValue attrValue = attributeService.getValue(
                attributeService.getAttributeHdr(AttributeService.ObjectType.LIST_CLASS,
                        AttributeService.AttributeHdrType.CUSTOMER_CLUB_UPGRADE_CONFIG).get(0).getAttributeHdrId(),
                AttributeService.ValueType.String, setting.getListClassId());
        if (attrValue != null && attrValue.getValue() != null) {
            try {
                // The stored string has the shape
                // {"upgrade":{"default":true,"salesThreshold":500}}, with the key names coming
                // from the annotations on the nested classes below.
                UpgradeConfig uc = (UpgradeConfig) jacksonJsonSerializer.deserialize(UpgradeConfig.class, attrValue.getValue().toString());
                if (uc.upgrade == null) {
                    return;
                }
                setting.setDefaultSetting(uc.upgrade.defaultSetting);
                setting.setSaleUpgradeThreshold(uc.upgrade.saleUpgradeThreshold);
                setting.setTopUpgradeThreshold(uc.upgrade.topUpgradeThreshold);

            } catch (IOException e) {
                // Parse failures are only logged at debug level, so a corrupt value silently
                // yields a setting with no upgrade data.
                log.debug(e.getMessage(), e);
            }
        }
    }

    /**
     * Creates or updates one club in a single transaction. It first makes sure the four attribute
     * headers exist, then creates or renames the tag, then writes or deletes each attribute value.
     * On creation the new tag id is written back into the caller's setting object.
     */
    @Override
    @Transactional
    public void saveCustomerClubSetting(CustomerClubSetting setting) throws JsonProcessingException {
        int discountPercAttributeId;
        List<AttributeHdr> list = attributeService.getAttributeHdr(AttributeService.ObjectType.LIST_CLASS,
                AttributeService.AttributeHdrType.CUSTOMER_CLUB_DISCOUNT_PERCENTAGE);
        // A missing header is created on demand with a localized label. The three blocks that
        // follow repeat this pattern for the spent-amount, earned-points and upgrade-config
        // headers.
        if (list.size() == 0) {
            AttributeHdr attributeHdr = attributeService.addAttributeHdr(
                    i18NService.getMessageForPos("CustomerClub.DiscountPerc"),
                    AttributeService.ObjectType.LIST_CLASS,
                    AttributeService.AttributeHdrType.CUSTOMER_CLUB_DISCOUNT_PERCENTAGE,
                    AttributeService.ValueType.DECIMAL_THREE_FRACTION, AttributeService.UiType.Textbox, false,
                    false);
            discountPercAttributeId = attributeHdr.getAttributeHdrId();
        } else {
            discountPercAttributeId = list.get(0).getAttributeHdrId();
        }

        int spentAmountAttributeId;
        list = attributeService.getAttributeHdr(AttributeService.ObjectType.LIST_CLASS,
                AttributeService.AttributeHdrType.CUSTOMER_CLUB_AMOUNT_SPENT);
        if (list.size() == 0) {
            AttributeHdr attributeHdr = attributeService.addAttributeHdr(
                    i18NService.getMessageForPos("CustomerClub.LoyaltySetting.Spent"),
                    AttributeService.ObjectType.LIST_CLASS,
                    AttributeService.AttributeHdrType.CUSTOMER_CLUB_AMOUNT_SPENT,
                    AttributeService.ValueType.Integer, AttributeService.UiType.Textbox, false,
                    false);
            spentAmountAttributeId = attributeHdr.getAttributeHdrId();
        } else {
            spentAmountAttributeId = list.get(0).getAttributeHdrId();
        }
        
        int generatePointAttributeId;
        list = attributeService.getAttributeHdr(AttributeService.ObjectType.LIST_CLASS,
                AttributeService.AttributeHdrType.CUSTOMER_CLUB_LOYALTY_EARNED);
        if (list.size() == 0) {
            AttributeHdr attributeHdr = attributeService.addAttributeHdr(
                    i18NService.getMessageForPos("CustomerClub.LoyaltySetting.Point"),
                    AttributeService.ObjectType.LIST_CLASS,
                    AttributeService.AttributeHdrType.CUSTOMER_CLUB_LOYALTY_EARNED,
                    AttributeService.ValueType.Integer, AttributeService.UiType.Textbox, false,
                    false);
            generatePointAttributeId = attributeHdr.getAttributeHdrId();
        } else {
            generatePointAttributeId = list.get(0).getAttributeHdrId();
        }
        long listClassId;
        // A positive list class id means the club already exists and only its name is updated.
        // Zero or a negative value means a new club.
        if (setting.getListClassId() > 0) {
            listClassId = setting.getListClassId();
            ListClass listClass = new ListClass();
            listClass.setListClassId(setting.getListClassId());
            listClass.setListClassName(setting.getName());
            listClassService.updateTag(listClass);
        } else {
            // The customer-club root tag itself is created on the first save, so clubs can be
            // added to a fresh install.
            if (listClassService.getTag(ListClassService.ListClassSetRoot.CUSTOMER_CLUB.listClassId) == null) {
                listClassService.addTagSetRoot(ListClassService.ListClassSetType.SystemCustomer,
                        i18NService.getMessageForPos("CustomerClub"),
                        ListClassService.ListClassSetRoot.CUSTOMER_CLUB.listClassId);
            }
            ListClass listClass = listClassService.addTag(ListClassService.ListClassSetRoot.CUSTOMER_CLUB.listClassId,
                    setting.getName());
            listClassId = listClass.getListClassId();
            setting.setListClassId(listClassId);
        }

        // A null field deletes any stored value instead of writing null, so clearing a field in
        // the setting removes its attribute row.
        if (setting.getDiscountPerc() == null) {
            attributeService.deleteValue(discountPercAttributeId, listClassId);
        } else {
            attributeService.addOrUpdateValue(discountPercAttributeId,
                    AttributeService.ValueType.DECIMAL_THREE_FRACTION, listClassId, setting.getDiscountPerc());
        }
        
        if (setting.getSpentAmount() == null) {
            attributeService.deleteValue(spentAmountAttributeId, listClassId);
        } else {
            attributeService.addOrUpdateValue(spentAmountAttributeId,
                    AttributeService.ValueType.Integer, listClassId, setting.getSpentAmount());
        }
        
        if (setting.getGeneratePoints() == null) {
            attributeService.deleteValue(generatePointAttributeId, listClassId);
        } else {
            attributeService.addOrUpdateValue(generatePointAttributeId,
                    AttributeService.ValueType.Integer, listClassId, setting.getGeneratePoints());
        }

        int upgradConfigId;
        list = attributeService.getAttributeHdr(AttributeService.ObjectType.LIST_CLASS,
                AttributeService.AttributeHdrType.CUSTOMER_CLUB_UPGRADE_CONFIG);
        if (list.size() == 0) {
            AttributeHdr attributeHdr = attributeService.addAttributeHdr("customerclub_config",
                    AttributeService.ObjectType.LIST_CLASS,
                    AttributeService.AttributeHdrType.CUSTOMER_CLUB_UPGRADE_CONFIG,
                    AttributeService.ValueType.String, AttributeService.UiType.Textbox, false,
                    false);
            upgradConfigId = attributeHdr.getAttributeHdrId();
        } else {
            upgradConfigId = list.get(0).getAttributeHdrId();
        }
        
        // The JSON is stored only when there is something to keep: the default flag, or a strictly
        // positive threshold. For example, default false with a sales threshold of 0 and no top-up
        // threshold deletes the stored config instead.
        if (setting.isDefaultSetting()
                || (setting.getSaleUpgradeThreshold() != null && NumberUtil.isPositive(setting.getSaleUpgradeThreshold()))
                || (setting.getTopUpgradeThreshold() != null && NumberUtil.isPositive(setting.getTopUpgradeThreshold()))) {
            UpgradeConfig uc = new UpgradeConfig();
            UpgradeThresholds upgrade = new UpgradeThresholds();
            uc.upgrade = upgrade;
            upgrade.defaultSetting = setting.isDefaultSetting();
            upgrade.saleUpgradeThreshold = setting.getSaleUpgradeThreshold();
            upgrade.topUpgradeThreshold = setting.getTopUpgradeThreshold();
            // Null thresholds are dropped from the JSON by the NON_NULL rule on the nested
            // classes, while the boolean default is always written.
            attributeService.addOrUpdateValue(upgradConfigId, AttributeService.ValueType.String, listClassId,
                    jacksonJsonSerializer.serialize(uc));
        } else {
            attributeService.deleteValue(upgradConfigId, listClassId);
        }
    }
    

    @Override
    @Transactional
    public void deleteCustomerClubSettings(CustomerClubSetting setting) throws ObjectInUseException {
        if (setting.getListClassId() > 0) {
            // Any non-null answer from the in-use query counts as in use and aborts the delete
            // before anything is removed.
            if (listClassClsfnMapper.isCustomerClubInUse(setting.getListClassId()) != null) {
                throw new ObjectInUseException(i18NService.getMessageForPos("Exception.CustomerClubInUse"));
            }
            listClassService.deleteTagAndClsfn(setting.getListClassId());
            // After the tag and its classifications are gone, the club's discount, spent-amount
            // and earned-points values are deleted, each looked up through the first header of its
            // type.
            attributeService.deleteValue(
                    attributeService.getAttributeHdr(
                            AttributeService.ObjectType.LIST_CLASS,
                            AttributeService.AttributeHdrType.CUSTOMER_CLUB_DISCOUNT_PERCENTAGE).get(0)
                            .getAttributeHdrId(), setting.getListClassId());
            
            attributeService.deleteValue(
                    attributeService.getAttributeHdr(
                            AttributeService.ObjectType.LIST_CLASS,
                            AttributeService.AttributeHdrType.CUSTOMER_CLUB_AMOUNT_SPENT).get(0)
                            .getAttributeHdrId(), setting.getListClassId());
            
            attributeService.deleteValue(
                    attributeService.getAttributeHdr(
                            AttributeService.ObjectType.LIST_CLASS,
                            AttributeService.AttributeHdrType.CUSTOMER_CLUB_LOYALTY_EARNED).get(0)
                            .getAttributeHdrId(), setting.getListClassId());
        }
    }

    @Override
    @Transactional
    public void setCustomerClubSetting(long customerId, long setId) {
        List<CustomerClubSetting> list = customerLoyaltyMapper.getCustomerClubSetting(customerId);
        for (CustomerClubSetting setting : list) {
            if (setting.getListClassId() != setId) {
                listClassService.untag(setting.getListClassId(), customerId);
            }
        }
        if (setId > 0) {
            listClassService.tag(setId, customerId);
        }
    }

    @Override
    public long getCustomerClubSettingListClassId(long customerId) {
        List<CustomerClubSetting> list = customerLoyaltyMapper.getCustomerClubSetting(customerId);
        if (list.size() == 0) {
            return 0;
        } else {
            return list.get(0).getListClassId();
        }
    }

    @Override
    public CustomerClubSetting getCustomerClubSetting(long customerId) {
        List<CustomerClubSetting> list = customerLoyaltyMapper.getCustomerClubSetting(customerId);
        if (list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }
    
    @Override
    public LoyaltySetting getGenericLoyaltySetting() {
        return loyaltySetting;
    }

    /**
     * Converts the customer's whole point balance into money at the generic redeem rate, rounded
     * to 2 decimals with HALF_DOWN. For example, 1005 points at 100 per unit gives 10.05, and 1
     * point at 8 per unit gives 0.125, which rounds to 0.12. The result is zero when there is no
     * setting or the redeem rate is null or zero.
     */
    @Override
    public BigDecimal getMaxRedeemableAmount(long customerId) {
        LoyaltySetting genericSetting = this.getGenericLoyaltySetting();
        BigDecimal maxRedeemAmount = BigDecimal.ZERO;
        if (genericSetting != null && genericSetting.getPointsPerYuanOnRedeem() != null
                && !NumberUtil.isZero(genericSetting.getPointsPerYuanOnRedeem())) {
            int maxRedeemPoint = this.getCustomerLoyaltyPoint(customerId);
            maxRedeemAmount = new BigDecimal(maxRedeemPoint).divide(genericSetting.getPointsPerYuanOnRedeem(), 2,
                    RoundingMode.HALF_DOWN);
        }
        return maxRedeemAmount;
    }

    @Override
    @Transactional
    public void addPrepaidBalance(long transactionId, long customerId, BigDecimal amount, BigDecimal otherAmount) {
        if (amount != null && !NumberUtil.isZero(amount)) {
            CustomerLoyalty loyalty = new CustomerLoyalty();
            loyalty.setCustomerId(customerId);
            loyalty.setObjectId(transactionId);
            loyalty.setLoyaltyPoints(0);
            loyalty.setCustomerLoyaltyTypeId(PREPAID_CARD_TOP_UP);
            loyalty.setAmount(amount);
            customerLoyaltyMapper.insert(loyalty);
        }
        if (otherAmount != null && !NumberUtil.isZero(otherAmount)) {
            CustomerLoyalty loyalty = new CustomerLoyalty();
            loyalty.setCustomerId(customerId);
            loyalty.setObjectId(transactionId);
            loyalty.setLoyaltyPoints(0);
            loyalty.setCustomerLoyaltyTypeId(PREPAID_CARD_GIFT_TOP_UP);
            loyalty.setAmount(otherAmount);
            customerLoyaltyMapper.insert(loyalty);
        }
    }

    @Override
    @Transactional
    public void redeemPrepaidBalance(long transactionId, long customerId, BigDecimal amount) {
        CustomerLoyalty loyalty = new CustomerLoyalty();
        loyalty.setCustomerId(customerId);
        loyalty.setObjectId(transactionId);
        loyalty.setLoyaltyPoints(0);
        loyalty.setCustomerLoyaltyTypeId(PREPAID_CARD_TOP_USAGE);
        if (amount != null) {
            amount = amount.negate();
        }
        loyalty.setAmount(amount);
        customerLoyaltyMapper.insert(loyalty);
    }

    @Override
    @Transactional
    public void clearPrepaidBalance(long transactionId, long customerId) {
        List<Short> types = new ArrayList<Short>();
        types.add(PREPAID_CARD_TOP_UP);
        types.add(PREPAID_CARD_GIFT_TOP_UP);
        CustomerLoyaltyExample example = new CustomerLoyaltyExample();
        example.createCriteria().andCustomerIdEqualTo(customerId).andCustomerLoyaltyTypeIdIn(types)
                .andObjectIdEqualTo(transactionId);
        customerLoyaltyMapper.deleteByExample(example);

        List<TransactionPayment> payments = transactionPaymentService.getPayment(transactionId);
        for (TransactionPayment payment : payments) {
            if (payment.getPaymentTypeId().shortValue() == PaymentType.PREPAID_BALANCE.getId()) {
                // Clearing the example drops the earlier criteria, so the usage delete matches
                // only the new conditions rather than the top-up ones.
                example.clear();
                example.createCriteria().andCustomerIdEqualTo(customerId)
                        .andCustomerLoyaltyTypeIdEqualTo(PREPAID_CARD_TOP_USAGE)
                        .andObjectIdEqualTo(payment.getTransactionPaymentId());
                customerLoyaltyMapper.deleteByExample(example);
            }
        }
    }

    @Override
    public void manualAdjustLoyaltyPoint(long customerId, int reason, int point) {
        if (point > 0) {
            addLoyaltyPoints(customerId, 0, point, POINTS_COLLECTED_ON_ADJUSTMENT);
        } else if (point < 0) {
            addLoyaltyPoints(customerId, 0, point, POINTS_REDEEMED_ON_ADJUSTMENT);
        }
    }

    @Override
    public List<CustomerLoyaltyCrossSiteSummaryEntity> getCustomerLoyaltyCrossSiteSummary(Date startDt, Date endDt,
            short customerLoyaltyTypeId) {
        Map<String, CustomerLoyaltyCrossSiteSummaryEntity> summaryMap = new HashMap<String, CustomerLoyaltyCrossSiteSummaryEntity>();
        List<Site> siteList = siteService.getSiteList(SiteType.CommissionSite, SiteType.DIRECTED_OPERATED_STORE,
                SiteType.FRANCHISED_STORE);
        for (Site site : siteList) {
            CustomerLoyaltyCrossSiteSummaryEntity entity = new CustomerLoyaltyCrossSiteSummaryEntity();
            entity.setSiteName(site.getSiteName());
            summaryMap.put(site.getSiteName(), entity);
        }
        List<CustomerLoyaltyCrossSiteSummary> summaryList = customerLoyaltyRefMapper.selectCrossSiteSummary(startDt,
                endDt, customerLoyaltyTypeId);
        for (CustomerLoyaltyCrossSiteSummary customerLoyaltyCrossSiteSummary : summaryList) {
            CustomerLoyaltyCrossSiteSummaryEntity entity;
            String id = customerLoyaltyCrossSiteSummary.getRedeemSiteName();
            entity = summaryMap.get(id);

            // Same-site rows are assigned with set rather than add, so each site is expected to
            // have at most one such row per query.
            if (id.equals(customerLoyaltyCrossSiteSummary.getTopupSiteName())) {
                // same site
                entity.setUsedMySiteTotalAmount(customerLoyaltyCrossSiteSummary.getRedeemTotalAmount());
                entity.setUsedMySiteSettleAmount(customerLoyaltyCrossSiteSummary.getRedeemSettleAmount());
            } else {
                // Cross-site example: a row redeemed at A, topped up at B, with a total of 50 adds
                // 50 to A's used-at-other-sites amount and 50 to B's other-sites-used-mine amount.
                // The settle amounts follow the same path.
                entity.setUsedOtherSiteTotalAmount(entity.getUsedOtherSiteTotalAmount().add(
                        customerLoyaltyCrossSiteSummary.getRedeemTotalAmount()));
                entity.setUsedOtherSiteSettleAmount(entity.getUsedOtherSiteSettleAmount().add(
                        customerLoyaltyCrossSiteSummary.getRedeemSettleAmount()));

                id = customerLoyaltyCrossSiteSummary.getTopupSiteName();
                entity = summaryMap.get(id);
                entity.setOtherSiteUsedMyTotalAmount(entity.getOtherSiteUsedMyTotalAmount().add(
                        customerLoyaltyCrossSiteSummary.getRedeemTotalAmount()));
                entity.setOtherSiteUsedMySettleAmount(entity.getOtherSiteUsedMySettleAmount().add(
                        customerLoyaltyCrossSiteSummary.getRedeemSettleAmount()));
            }
        }

        // The redeemed total is computed only after every row is applied, as the site's own usage
        // plus its usage of other sites' top-ups.
        for (CustomerLoyaltyCrossSiteSummaryEntity entity : summaryMap.values()) {
            entity.setTotalRedeemedAmount(entity.getUsedMySiteTotalAmount()
                    .add(entity.getUsedOtherSiteTotalAmount()));
        }

        List<CustomerLoyaltyCrossSiteSummaryEntity> summaryList2 = new ArrayList<CustomerLoyaltyCrossSiteSummaryEntity>();

        for (CustomerLoyaltyCrossSiteSummaryEntity entity : summaryMap.values()) {
            summaryList2.add(entity);
        }

        return summaryList2;
    }

    @Override
    public List<CustomerLoyaltyCrossSiteSummaryBySiteEntity> getCustomerLoyaltyCrossSiteSummaryBySite(Date startDt,
            Date endDt, Integer siteId, short customerLoyaltyTypeId) {
        Map<String, CustomerLoyaltyCrossSiteSummaryBySiteEntity> summaryMap = new HashMap<String, CustomerLoyaltyCrossSiteSummaryBySiteEntity>();

        List<CustomerLoyaltyCrossSiteSummary> summaryList = customerLoyaltyRefMapper.selectCrossSiteSummary(startDt,
                endDt, customerLoyaltyTypeId);
        CustomerLoyaltyCrossSiteSummaryBySiteEntity entity;
        for (CustomerLoyaltyCrossSiteSummary customerLoyaltyCrossSiteSummary : summaryList) {
            if (customerLoyaltyCrossSiteSummary.getRedeemSiteName().equals(
                    customerLoyaltyCrossSiteSummary.getTopupSiteName())) {
                continue;
            }
            // The key joins the names with "-", so a site name containing a dash could collide
            // with another pair's key.
            String id = customerLoyaltyCrossSiteSummary.getRedeemSiteName() + "-"
                    + customerLoyaltyCrossSiteSummary.getTopupSiteName();
            if (summaryMap.containsKey(id)) {
                entity = summaryMap.get(id);
            } else {
                entity = new CustomerLoyaltyCrossSiteSummaryBySiteEntity();
                entity.setSiteName(customerLoyaltyCrossSiteSummary.getRedeemSiteName());
                entity.setOtherSiteName(customerLoyaltyCrossSiteSummary.getTopupSiteName());
                summaryMap.put(id, entity);
            }
            entity.setMysiteUsedThisSiteTotalAmount(customerLoyaltyCrossSiteSummary.getRedeemTotalAmount());
            entity.setMysiteUsedThisSiteSettleAmount(customerLoyaltyCrossSiteSummary.getRedeemSettleAmount());

            id = customerLoyaltyCrossSiteSummary.getTopupSiteName() + "-"
                    + customerLoyaltyCrossSiteSummary.getRedeemSiteName();
            if (summaryMap.containsKey(id)) {
                entity = summaryMap.get(id);
            } else {
                entity = new CustomerLoyaltyCrossSiteSummaryBySiteEntity();
                entity.setSiteName(customerLoyaltyCrossSiteSummary.getTopupSiteName());
                entity.setOtherSiteName(customerLoyaltyCrossSiteSummary.getRedeemSiteName());
                summaryMap.put(id, entity);
            }

            entity.setOtherSiteUsedMyTotalAmount(customerLoyaltyCrossSiteSummary.getRedeemTotalAmount());
            entity.setOtherSiteUsedMySettleAmount(customerLoyaltyCrossSiteSummary.getRedeemSettleAmount());
        }

        String siteName = null;
        // A null or non-positive siteId means no filter. Otherwise only pairs whose first site has
        // that site's name are kept.
        if (siteId != null && siteId > 0) {
            siteName = siteMapper.selectByPrimaryKey(siteId).getSiteName();
        }

        List<CustomerLoyaltyCrossSiteSummaryBySiteEntity> summaryList2 = new ArrayList<CustomerLoyaltyCrossSiteSummaryBySiteEntity>();

        for (CustomerLoyaltyCrossSiteSummaryBySiteEntity entity0 : summaryMap.values()) {
            if (siteName != null) {
                if (!entity0.getSiteName().equals(siteName)) {
                    continue;
                }
            }
            summaryList2.add(entity0);
        }

        // The list is ordered by the entity's natural ordering, and an empty result comes back as
        // null rather than an empty list.
        Collections.sort(summaryList2);

        if (summaryList2.size() == 0) {
            return null;
        } else {
            return summaryList2;
        }
      
    }

    @Override
    public List<CustomerLoyaltyCrossSiteDetail> getCustomerLoyaltyCrossSiteDetail(Date startDt, Date endDt,
            Integer siteId, short customerLoyaltyTypeId) {
        List<co.lorvelin.pos.persistence.dao.bean.CustomerLoyaltyCrossSiteDetail> summaryList = customerLoyaltyRefMapper.selectCrossSiteDetail(
                startDt, endDt, siteId, customerLoyaltyTypeId);
        List<CustomerLoyaltyCrossSiteDetail> summaryList2 = new ArrayList<CustomerLoyaltyCrossSiteDetail>();
        for (co.lorvelin.pos.persistence.dao.bean.CustomerLoyaltyCrossSiteDetail customerLoyaltyCrossSiteDetail : summaryList) {
            summaryList2.add(CustomerLoyaltyCrossSiteDetailMapper.INSTANCE
                    .toEntity(customerLoyaltyCrossSiteDetail));
        }
        return summaryList2;
    }

    @Override
    public boolean isCustomerLoyaltyRefInUse() {
        // Any non-null answer from hasData counts as existing data.
        if (customerLoyaltyRefMapper.hasData() != null) {
            return true;
        }
        return false;
    }

    @Override
    public Integer getTransactionCollectedLoyaltyPoint(long customerId, long transactionId) {
        CustomerLoyaltyExample example = new CustomerLoyaltyExample();
        example.createCriteria()
                .andCustomerLoyaltyTypeIdEqualTo(POINTS_COLLECTED_ON_TRASACTION)
                .andCustomerIdEqualTo(customerId).andObjectIdEqualTo(transactionId);
        List<CustomerLoyalty> loyaltyList = customerLoyaltyMapper.selectByExample(example);
        Integer count = 0;
        for (CustomerLoyalty customerLoyalty : loyaltyList) {
            if (customerLoyalty.getLoyaltyPoints() != null) {
                count += customerLoyalty.getLoyaltyPoints();
            }
        }
        return count;
    }
    
    /**
     * Root of the upgrade JSON, stored as a string attribute per club. NON_NULL leaves out a
     * missing upgrade object entirely.
     */
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    public static class UpgradeConfig {
        
        @JsonProperty("upgrade")
        public UpgradeThresholds upgrade;
        
    }
    
    /**
     * Upgrade thresholds as stored in JSON under the keys "default", "salesThreshold" and
     * "topupThreshold". Because defaultSetting is a primitive, it is always written and reads back
     * as false when absent.
     */
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    public final static class UpgradeThresholds {
        
        @JsonProperty("default")
        public boolean defaultSetting = false;
        
        @JsonProperty("salesThreshold")
        public BigDecimal saleUpgradeThreshold;
        
        @JsonProperty("topupThreshold")
        public BigDecimal topUpgradeThreshold;
    }

}
