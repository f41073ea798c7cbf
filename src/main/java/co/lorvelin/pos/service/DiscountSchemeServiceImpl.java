/*
 * Manages discount schemes for the POS. It saves a scheme together with its in-store article links
 * and site links, and lists the schemes a site may see. It also converts between entered values
 * and discount percentages, and attaches applicable schemes and promo codes to an open sales
 * transaction. Schemes are read and written through the MyBatis mappers. Site links are kept as
 * DiscountSite entity relations, with the scheme id as entity 1 and the site id as entity 2.
 * Article links are stored under channel 0, which both the save and the article-id lookup use. A
 * configuration flag decides whether each conversion method treats values as a price-based rate or
 * as a plain percentage.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.model.bean.DiscountCodeUsedInfo;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.model.transaction.TransactionModel.TransactionLineModel;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleDiscountMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.DiscountSchemeMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.EntityRelationMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.model.ArticleDiscount;
import co.lorvelin.pos.persistence.mybatis.model.ArticleDiscountExample;
import co.lorvelin.pos.persistence.mybatis.model.DiscountScheme;
import co.lorvelin.pos.persistence.mybatis.model.DiscountSchemeExample;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelationExample;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.utils.NumberUtil;

import com.ibm.icu.util.Calendar;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Discount Scheme Manager Service class.
 *
 *
 */
@Service("discountSchemeManagerService")
@Lazy
public class DiscountSchemeServiceImpl implements DiscountSchemeService {
    
    @Inject
    ArticleDiscountMapper articleDiscountMapper;

    @Autowired
    DiscountSchemeMapper discountSchemeMapper;

    @Autowired
    SiteService siteService;

    /**
     * Supplies discountPriceToPercentgaeEntered, the flag that switches each percentage conversion
     * below between the price-based and plain-percentage forms.
     */
    @Autowired
    PosConfigService configManagerService;

    @Inject
    I18NService i18NService;

    @Inject
    EntityRelationService entityRelationService;
    
    @Inject
    StoredProcedureMapper storedProcedureMapper;
    
    @Inject
    EntityRelationMapper entityRelationMapper;

    @Inject
    LicenseService licenseService;

    @Override
    @Transactional
    public void createInStoreDiscount(DiscountScheme discountScheme, List<Long> articleIdList, List<Integer> siteIdList) {
        // A scheme that already has an id is treated as an edit: its row is updated and its
        // existing channel 0 article links are reconciled with articleIdList rather than
        // recreated.
        if (discountScheme.getDiscountSchemeId() != null) {
            discountSchemeMapper.updateByPrimaryKey(discountScheme);
            ArticleDiscountExample example = new ArticleDiscountExample();
            example.createCriteria().andChannelIdEqualTo(0).andDiscountSchemeIdEqualTo(discountScheme.getDiscountSchemeId());
            ArrayList<Long> processed = new ArrayList<>();

            List<ArticleDiscount> selectionList = articleDiscountMapper.selectByExample(example);
            for (ArticleDiscount object : selectionList) {
                // Links whose article is no longer listed are deleted, while those still listed
                // are kept and noted so they are not inserted again.
                if (!articleIdList.contains(object.getArticleId())) {
                    articleDiscountMapper.deleteByPrimaryKey(object.getArticleDiscountId());
                }
                else {
                    processed.add(object.getArticleId());
                }
            }
            // This changes the caller's list: e.g. stored articles {1, 2} and articleIdList {2, 3}
            // delete the link for 1, keep 2, and leave {3} for the insert loop below.
            articleIdList.removeAll(processed);
        }
        else {
            // The new scheme's id is read back afterwards, so the insert must fill it into the
            // object; otherwise the relation calls below fail on a null id.
            discountSchemeMapper.insert(discountScheme);
        }
        for (Long article : articleIdList) {
            ArticleDiscount articleDiscount = new ArticleDiscount();
            articleDiscount.setArticleId(article);
            articleDiscount.setChannelId(0);
            articleDiscount.setDiscountSchemeId(discountScheme.getDiscountSchemeId());

            articleDiscountMapper.insert(articleDiscount);
        }
         // Site links are always replaced wholesale: every DiscountSite relation of the scheme is
         // removed, then one is added per site id, so an empty siteIdList leaves the scheme with
         // none.
         entityRelationService.remove(discountScheme.getDiscountSchemeId().intValue(),EntityRelationService.EntityRelationClassficiation.DiscountSite.id);
         for(Integer siteId:siteIdList){
            entityRelationService.add(discountScheme.getDiscountSchemeId().intValue(), siteId.intValue(), EntityRelationService.EntityRelationClassficiation.DiscountSite.id, null);
         }
    }

    @Override
    @Transactional
    public void createChannelDiscount(DiscountScheme discountScheme, int channelId, ArrayList<Long> articleIdList) {

    }

    @Override
    public List<DiscountScheme> getDiscountScheme(String description, LocalDate datetime, Site site) {
        DiscountSchemeExample criteria = new DiscountSchemeExample();
        // Only schemes whose offer has not ended by the start of the given day, in the system time
        // zone, match; deleteDiscountScheme relies on this by moving the end date into the past.
        DiscountSchemeExample.Criteria schemeCriteria = criteria.createCriteria().andOfferEndGreaterThan(Date.from(datetime
                .atStartOfDay(ZoneId.systemDefault())
                .toInstant()));
        if (!StringUtils.isBlank(description)) {
            schemeCriteria.andDescriptionLike("%" + description + "%");
        }
     
        List<DiscountScheme> schemes;
        // Sites whose type cannot access other sites see only schemes linked to them and to no
        // other site, while other sites get every scheme matching the criteria.
        if(!SiteType.getType(site.getSiteTypeDomainId()).canAccessOtherSite()){
            schemes = new ArrayList<DiscountScheme>();
            // Only schemes assigned to this site alone
            EntityRelationExample example = new EntityRelationExample();
            // Relations whose entity 2 is this site give the candidate scheme ids in entity 1.
            List<EntityRelation> relations = entityRelationService.getByEntityId2(EntityRelationService.EntityRelationClassficiation.DiscountSite, null, new long[]{site.getSiteId().intValue()});
            for(EntityRelation relation:relations){
                // The example is reused, so it is cleared each round to keep the conditions of
                // earlier schemes out of the count.
                example.clear();
                example.createCriteria().andEntityRelationClsfnIdEqualTo(EntityRelationService.EntityRelationClassficiation.DiscountSite.id).andEntityRelationTypeIdIsNull()
                    .andEntityId1EqualTo(relation.getEntityId1()).andEntityId2NotEqualTo((long) site.getSiteId().intValue());
                // A count of zero means no relation ties this scheme to a different site, so it
                // belongs to this site alone; a scheme also linked elsewhere is left out.
                if(entityRelationMapper.countByExample(example)==0){
                    schemes.add(discountSchemeMapper.selectByPrimaryKey(Integer.valueOf(relation.getEntityId1().intValue())));
                }
            }
        }else{
            schemes = discountSchemeMapper.selectByExample(criteria);
        }
        
        return schemes;
    }
    
    @Override
    public List<Long> getSelectedArticleIds(int discountSchemeId) {
        // Channel 0 matches the links written by createInStoreDiscount; the default locale's
        // language code is passed to the query.
        return articleDiscountMapper.selectArticleIds(0, discountSchemeId, Locale.getDefault().getLanguage());
    }

    @Override
    public BigDecimal getDiscountPercentage(BigDecimal discountRate) {
        // With the flag on, the rate is a price rate turned into a percentage off: e.g. 8 becomes
        // 100 - 80 = 20. A null flag counts as off.
        if (BooleanUtils.toBoolean(configManagerService.discountPriceToPercentgaeEntered())) {
            return new BigDecimal("100").subtract(discountRate.multiply(new BigDecimal("10")));
        }
        return discountRate;
    }

    @Override
    public String getDiscountPercentageDescription(BigDecimal discountRate, String language) {
        if (configManagerService.discountPriceToPercentgaeEntered()) {
            // English output keeps the stored rate as it is.
            if ("en".equalsIgnoreCase(language)) {
                return NumberUtil.getLeastDecimalString(discountRate);
            } else {
                // Other languages reverse the conversion: e.g. a rate of 20 gives (100 - 20) / 10
                // = 8. Dividing by ten always terminates, so no rounding mode is needed.
                return NumberUtil.getLeastDecimalString(new BigDecimal("100").subtract(discountRate.abs()).divide(new BigDecimal("10")));
            }
        } else {
            return NumberUtil.getLeastDecimalString(discountRate);
        }
    }

    @Override
    public BigDecimal getDiscountPercentageForPosInput(String input) {
        if (configManagerService.discountPriceToPercentgaeEntered()) {
            // Non-numeric input throws NumberFormatException here. The magnitude then picks a
            // scale so short entries become whole numbers: below 0.1 times 1000, below 1 times
            // 100, below 10 times 10, below 100 unchanged, and 100 or more times 10.
            BigDecimal discountPercentage = new BigDecimal(input);
            if (NumberUtil.isLess(discountPercentage.abs(), new BigDecimal("0.1"))) {
                // setScale(0) has no rounding mode, so a product with a fractional part, e.g.
                // 0.0555 giving 55.5, throws ArithmeticException.
                discountPercentage = discountPercentage.multiply(new BigDecimal("1000")).setScale(0);
            } else if (NumberUtil.isLess(discountPercentage.abs(), BigDecimal.ONE)) {
                discountPercentage = discountPercentage.multiply(NumberUtil.BIG_DECIMAL_HUNDRED).setScale(0);
            } else if (NumberUtil.isLess(discountPercentage.abs(), new BigDecimal("10"))) {
                discountPercentage = discountPercentage.multiply(new BigDecimal("10"));
            } else if (NumberUtil.isLess(discountPercentage.abs(), NumberUtil.BIG_DECIMAL_HUNDRED)) {
            } else {
                BigDecimal percentage = discountPercentage.multiply(BigDecimal.TEN).setScale(1);
                discountPercentage = percentage;
            }
            // The result is the remaining price share, not the percentage: e.g. input 8 becomes 80
            // and returns 20, while input 150 becomes 1500.0, gives -1400 and returns null, as
            // does any value that scales to 100 or more.
            BigDecimal price = NumberUtil.BIG_DECIMAL_HUNDRED.subtract(discountPercentage);
            if (NumberUtil.isLessOrEqualTo(price, BigDecimal.ZERO)) {
                return null;
            } else {
                return price;
            }
        } else {
            BigDecimal discountPercentage = new BigDecimal(input);
            // Without the flag the scaling differs: values from 1 up to 100 stay as entered and
            // values below 0.1 are multiplied by 100, e.g. 0.05 gives 5 and 0.8 gives 80.
            if (NumberUtil.isLess(discountPercentage.abs(), new BigDecimal("0.1"))) {
                discountPercentage = discountPercentage.multiply(new BigDecimal("100")).setScale(0);
            } else if (NumberUtil.isLess(discountPercentage.abs(), BigDecimal.ONE)) {
                discountPercentage = discountPercentage.multiply(NumberUtil.BIG_DECIMAL_HUNDRED).setScale(0);
            } else if (NumberUtil.isLess(discountPercentage.abs(), new BigDecimal("10"))) {
            } else if (NumberUtil.isLess(discountPercentage.abs(), NumberUtil.BIG_DECIMAL_HUNDRED)) {
            } else {
                BigDecimal percentage = discountPercentage.multiply(BigDecimal.TEN).setScale(1);
                discountPercentage = percentage;
            }

            // Only percentages in the range (0, 100] are accepted: e.g. 50 returns 50, while 100
            // scales to 1000.0 and returns null.
            if (NumberUtil.isLessOrEqualTo(discountPercentage, BigDecimal.ZERO) || NumberUtil.isGreaterThan(discountPercentage, NumberUtil.BIG_DECIMAL_HUNDRED)) {
                return null;
            } else {
                return discountPercentage;
            }
        }
    }
    
    @Override
    public String getDefaultDiscountReason(Integer reasonTypeDomainId) {
        if (NumberUtil.equals(reasonTypeDomainId, DomainDataService.MANUAL_DISCOUNT_REASONS_OTHER)) {
            return i18NService.getMessageForPos("DiscountReason.General");
        }else if (NumberUtil.equals(reasonTypeDomainId, DomainDataService.MANUAL_DISCOUNT_REASONS_REMOVE_SMALL_CHANGE)) {
            return i18NService.getMessageForPos("key.disccountsmallchange");
        }
        // Any id other than the small-change one falls back to the general reason text.
        return i18NService.getMessageForPos("DiscountReason.General");
    }
    
    @Override
    public String getActiveDiscountLabel(int siteId, int customerReceiptId, long articleId) {
        StringBuilder discountLabel = new StringBuilder();
        // The stored procedure decides which schemes apply to the article at this site and
        // receipt; an empty result gives null rather than an empty label.
        List<DiscountScheme> discountSchemeList = storedProcedureMapper.getApplicableArticleDiscountSchemes(articleId, siteId, customerReceiptId);
        if (discountSchemeList.size() == 0) {
            return null;
        }
        for (DiscountScheme discount : discountSchemeList) {
            discountLabel.append(new StringBuilder().append(discount.getDescription()).append(" / ").toString());
        }
        // Each description is followed by the three-character separator, so the trailing one is
        // cut: e.g. A and B give A / B.
        if (discountLabel.length() > 3) {
            discountLabel.delete(discountLabel.length() - 3, discountLabel.length());
        }
        return discountLabel.toString();
    }

    @Override
    public void deleteDiscountScheme(int discountSchemeId) {
        // Deletion is soft: only the id and the two end dates are set, and the selective update
        // writes just those fields, so the row stays but its offer and receipt advert end one day
        // before now. After that, getDiscountScheme for today and getPromoCodeToSend no longer
        // return it.
        DiscountScheme discountScheme = new DiscountScheme();
        discountScheme.setDiscountSchemeId(discountSchemeId);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        discountScheme.setOfferEnd(cal.getTime());
        discountScheme.setReceiptAdvertEnd(cal.getTime());
        discountSchemeMapper.updateByPrimaryKeySelective(discountScheme);
    }

    @Override
    public DiscountCodeUsedInfo checkCodeUsed(int discountSchemeId,String code) {
        // A non-null result means the code counts as used; setTransactionModelApplicableDiscounts
        // drops codes on that basis.
        return discountSchemeMapper.checkCodeUsed(discountSchemeId, code);
    }

    @Override
    public boolean isNeedAssignObjectBeforeUseCode(String codeToCheck) {
        DiscountSchemeExample discountSchemeExample = new DiscountSchemeExample();
        discountSchemeExample.createCriteria().andCodeEqualTo(codeToCheck);
        List<DiscountScheme> schemes = discountSchemeMapper.selectByExample(discountSchemeExample);
        // Only the first scheme with this code is checked, returning true when its activation type
        // is one of the two once-only promo-code types; an unknown code returns false.
        if(schemes.size() > 0 && ((schemes.get(0).getActivationTypeId().equals(DiscountSchemeActivationType.PromoCodeOnce.getId()))
                || (schemes.get(0).getActivationTypeId().equals(DiscountSchemeActivationType.PromoCodeOnceAndAmountActivated.getId())))){
            return true;
        }
        return false;
    }

    @Override
    public void setTransactionModelApplicableDiscounts(TransactionModel transactionModel, Integer customerId, Integer siteId) {
        TransactionType type = transactionModel.getTransactionType();
        // Only unsaved (no header id), editable sales transactions are touched; anything else is
        // returned unchanged.
        if (type == null || !type.isSales() || transactionModel.getTransactionHdrId() != null || !transactionModel.isAllowEdit()) {
            return;
        }
        if (customerId != null) {
            // Transaction-based schemes are loaded only when a customer is given, for the passed
            // site or the POS's own site when none is passed; an empty result is stored as null.
            List<DiscountScheme> schemes = discountSchemeMapper.getAlwaysActiveTransactionBasedDiscountScheme(
                    siteId != null ? siteId : licenseService.getPosSiteId());
            transactionModel.setApplicableTransactionBasedDiscountSchemes(schemes.isEmpty() ? null : schemes);
        }
        // Entered codes are pruned either way: with no customer, once-only codes are dropped, and
        // with a customer, codes that checkCodeUsed reports as used are dropped. The list from
        // getEnteredPromoCode must allow removal.
        transactionModel.getEnteredPromoCode().removeIf(code -> customerId == null ? isNeedAssignObjectBeforeUseCode(code)
                : checkCodeUsed(customerId, code) != null);
    }

    @Override
    public void checkItemPromotion(TransactionModel transactionModel) {
        TransactionType type = transactionModel.getTransactionType();
        // Unlike setTransactionModelApplicableDiscounts, this does not exclude saved transactions,
        // only non-sales or non-editable ones.
        if (type == null || !type.isSales() || !transactionModel.isAllowEdit()) {
            return;
        }
        // A copy: setting schemes reruns the discounts, which may merge lines.
        for (TransactionLineModel line : new ArrayList<>(transactionModel.getTransactionLineModel())) {
            // Lines that already have schemes, have no article, or have a missing or non-positive
            // quantity are skipped, so each eligible line is looked up only while it has no
            // schemes.
            if (line.getArticleId() != null && line.getApplicableArticleBasedAndRangeBasedScheme() == null
                    && line.getQuantity() != null && NumberUtil.isPositive(line.getQuantity())) {
                List<DiscountScheme> schemes = storedProcedureMapper.getApplicableArticleDiscountSchemes(
                        line.getArticleId(), 0, licenseService.getPosSiteId());
                // An empty result leaves the field null, so that line is queried again on the next
                // call.
                if (!schemes.isEmpty()) {
                    line.setApplicableArticleBasedAndRangeBasedScheme(schemes);
                }
            }
        }
    }

    @Override
    public List<DiscountScheme> getPromoCodeToSend(int siteId) {
        // Candidates are schemes activated by any of the four promo-code types whose offer ends
        // after now.
        List<Short> activationTypeIds = new ArrayList<Short>();
        activationTypeIds.add(DiscountSchemeActivationType.PromoCode.getId());
        activationTypeIds.add(DiscountSchemeActivationType.PromoCodeAndAmountActivated.getId());
        activationTypeIds.add(DiscountSchemeActivationType.PromoCodeOnce.getId());
        activationTypeIds.add(DiscountSchemeActivationType.PromoCodeOnceAndAmountActivated.getId());
        DiscountSchemeExample criteria = new DiscountSchemeExample();
        criteria.createCriteria().andActivationTypeIdIn(activationTypeIds).andOfferEndGreaterThan(new Date());
        List<DiscountScheme> schemes = discountSchemeMapper.selectByExample(criteria);
        Iterator<DiscountScheme> it = schemes.iterator();
        EntityRelationExample example = new EntityRelationExample();
        EntityRelationExample.Criteria criteria1 = example.createCriteria();
        List<Long> ids = new ArrayList<Long>();
        // A scheme is kept only if it has a DiscountSite relation whose entity 2 is -1 or this
        // site id.
        ids.add(-1L);
        ids.add(Long.valueOf(siteId));
        while(it.hasNext()){
            DiscountScheme scheme = it.next();
            // Clearing resets the criteria so each count uses only this scheme's conditions.
            example.clear();
            criteria1 = example.createCriteria();
            criteria1.andEntityRelationClsfnIdEqualTo(EntityRelationService.EntityRelationClassficiation.DiscountSite.id).andEntityId1EqualTo(Long.valueOf(scheme.getDiscountSchemeId())).andEntityId2In(ids);
            // Iterator.remove drops the scheme from the returned list without breaking the loop.
            if(entityRelationMapper.countByExample(example)<=0L){
                it.remove();
            }   
        }
        return schemes;
    }

}
