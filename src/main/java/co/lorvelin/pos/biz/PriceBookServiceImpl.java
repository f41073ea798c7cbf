/*
 * Prices order lines against price books and maintains the books, their site links, customer tags
 * and per-product rules. For pricing, calculateDiscountAmount decides whether an article is
 * covered by a book, and computeArticleDiscount turns the article's own setting, or else the book
 * default, into an amount for the quantity still allowed. Book-level and article-level lookups are
 * cached in instance maps that live across calls, and the used quantity per article builds up
 * until preCalculation clears it. The save methods write the book row, the list-class tags that
 * link it to articles and customers, and its site relations. Customer assignment is done by
 * tagging the customer with the book's customer list class.
 */
package co.lorvelin.pos.biz;

import co.lorvelin.pos.model.bean.ObservableProductPriceBookSetting;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.mybatis.mapper.EntityRelationMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ListClassClsfnMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ListClassMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.PriceBookArticleMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.PriceBookMapper;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelationExample;
import co.lorvelin.pos.persistence.mybatis.model.ListClass;
import co.lorvelin.pos.persistence.mybatis.model.ListClassExample;
import co.lorvelin.pos.persistence.mybatis.model.PriceBook;
import co.lorvelin.pos.persistence.mybatis.model.PriceBookArticle;
import co.lorvelin.pos.persistence.mybatis.model.PriceBookArticleExample;
import co.lorvelin.pos.persistence.mybatis.model.PriceBookExample;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationClassficiation;
import co.lorvelin.pos.service.dao.ListClassService;
import co.lorvelin.pos.service.dao.ListClassService.ListClassSetRoot;
import co.lorvelin.pos.service.dao.ListClassService.ListClassSetType;
import co.lorvelin.pos.service.dao.ListClassService.ListClassType;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.utils.CollectionUtil;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PriceBookServiceImpl implements PriceBookService {

    @Inject
    PriceBookMapper priceBookMapper;

    @Inject
    PriceBookArticleMapper priceBookArticleMapper;

    @Inject
    EntityRelationMapper entityRelationMapper;

    @Inject
    EntityRelationService entityRelationService;

    @Inject
    ListClassService listClassService;

    @Inject
    ListClassMapper listClassMapper;

    @Inject
    I18NService i18nService;

    @Inject
    SiteService siteService;

    @Inject
    co.lorvelin.pos.persistence.mybatis.mapper.ListClassClsfnMapper listClassClsfnMapper;

    /**
     * Cache of whether each book holds any excluded product, keyed by book id; it decides which of
     * the two coverage modes calculateDiscountAmount uses.
     */
    private Map<Integer, Boolean> containsAnyExcludeProductByBook = new HashMap<Integer, Boolean>();
    /**
     * Exclusion results keyed by buildArticleCacheKey. Inclusion results are not cached.
     */
    private Map<String, Boolean> excludedArticleCache = new HashMap<String, Boolean>();
    /**
     * Resolved discount setting per book and article. saveProductSetting evicts the entries it
     * edits so the next calculation rereads them.
     */
    private Map<String, ObservableProductPriceBookSetting> overrideSettingCache = new HashMap<String, ObservableProductPriceBookSetting>();

    /**
     * Quantity already discounted per article id, across all books, since the last preCalculation;
     * it enforces a setting's qualified-quantity limit over several order lines.
     */
    private Map<Long, BigDecimal> appliedQuantityByArticle = new HashMap<Long, BigDecimal>();

    /**
     * Call before pricing a new order so quantity limits start again from zero.
     */
    @Override
    public void preCalculation() {
        appliedQuantityByArticle.clear();
    }

    /**
     * Returns null for no discount. If the book excludes any product, every article is discounted
     * unless it is excluded; otherwise only articles the book includes are discounted.
     */
    @Override
    public BigDecimal calculateDiscountAmount(int priceBookId, long articleId, BigDecimal unitPrice, BigDecimal quantity) {
        Boolean containsAnyExcludeProduct = containsAnyExcludeProductByBook.computeIfAbsent(priceBookId,
                priceBookMapper::isContainsAnyExcludeProduct);

        if (containsAnyExcludeProduct) {
            Boolean excluded;
            // The key is built twice, once for the lookup and once for the put, so both calls must
            // use the same book and article ids.
            if ((excluded = excludedArticleCache.get(buildArticleCacheKey(priceBookId, articleId))) == null) {
                excluded = priceBookMapper.isArticleExcluded(priceBookId, articleId);
                excludedArticleCache.put(buildArticleCacheKey(priceBookId, articleId), excluded);
            }
            if (excluded) {
                return null;
            } else {
                return computeArticleDiscount(priceBookId, articleId, unitPrice, quantity);
            }
        } else {
            if (priceBookMapper.isArticleIncluded(priceBookId, articleId)) {
                return computeArticleDiscount(priceBookId, articleId, unitPrice, quantity);
            } else {
                return null;
            }
        }

    }

    /**
     * Gets the setting, then the quantity that still qualifies, then the amount. The call records
     * the quantity in appliedQuantityByArticle, so repeating a call for the same line gives a
     * different result.
     */
    private BigDecimal computeArticleDiscount(int priceBookId, long articleId, BigDecimal unitPrice, BigDecimal quantity) {
        ObservableProductPriceBookSetting setting;
        if ((setting = overrideSettingCache.get(buildArticleCacheKey(priceBookId, articleId))) == null) {
            // An article without its own override falls back to the book's default percentage and
            // amount. The fallback carries no quantity limit and no fixed price.
            if ((setting = priceBookMapper.getArticleOverrideSetting(priceBookId, articleId)) == null) {
                PriceBook book = priceBookMapper.selectByPrimaryKey(priceBookId);
                setting = new ObservableProductPriceBookSetting();
                setting.setPercentage(book.getDefaultPriceRulePercentage());
                setting.setAmount(book.getDefaultPriceRuleAmount());
            }
            overrideSettingCache.put(buildArticleCacheKey(priceBookId, articleId), setting);
        }

        if (setting == null) {
            return null;
        }

        BigDecimal appliedQuantity;
        if ((appliedQuantity = appliedQuantityByArticle.get(articleId)) == null) {
            appliedQuantity = BigDecimal.ZERO;
        }

        // With a limit Q, applied A and quantity q: if q+A reaches Q, only Q-A is discounted and A
        // becomes Q; otherwise all of q is discounted and A becomes q+A. For example, Q=5, A=3,
        // q=4 gives 2 discounted units and A=5, and a later q=1 then gives 0. Without a limit, A
        // is set to this call's quantity.
        BigDecimal remainingQuantity = quantity;
        if (setting.getQuantity() != null) {
            if (NumberUtil.isGreaterOrEqualTo(remainingQuantity.add(appliedQuantity), setting.getQuantity())) {
                remainingQuantity = setting.getQuantity().subtract(appliedQuantity);
                appliedQuantityByArticle.put(articleId, setting.getQuantity()); // No more discount for future item
            } else {
                appliedQuantityByArticle.put(articleId, remainingQuantity.add(appliedQuantity));
            }
        } else {
            appliedQuantityByArticle.put(articleId, remainingQuantity);
        }

        // No quantity left to discount, because the limit is used up or the quantity passed in is
        // zero.
        if (NumberUtil.isZero(remainingQuantity)) {
            return null;
        }

        // Also caps the discounted quantity at the limit itself.
        if (setting.getQuantity() != null) {
            if (NumberUtil.isGreaterThan(remainingQuantity, setting.getQuantity())) {
                remainingQuantity = setting.getQuantity();
            }
        }

        // Percentage wins over amount, and amount wins over fixed price. Examples: unit 20,
        // quantity 2, 15% gives 40*15/100 = 6; amount 1.5 gives 3; price 17 gives (20-17)*2 = 6.
        // If no rule is set, the result is null.
        BigDecimal discount = null;
        if (setting.getPercentage() != null) {
            BigDecimal scaled = unitPrice.multiply(remainingQuantity);
            // Dividing by 100 always ends in a finite decimal, so the BigDecimal divide without a
            // scale does not throw here.
            discount = scaled.multiply(setting.getPercentage()).divide(new BigDecimal("100"));
        } else if (setting.getAmount() != null) {
            discount = setting.getAmount().multiply(remainingQuantity);
        } else if (setting.getPrice() != null) {
            BigDecimal difference = unitPrice.subtract(setting.getPrice());
            discount = difference.multiply(remainingQuantity);
        }

        return discount;
    }

    /**
     * For example, book 7 and article 1203 give "7,1203". The comma keeps pairs such as (1,23) and
     * (12,3) apart.
     */
    private static String buildArticleCacheKey(int priceBookId, long articleId) {
        return new StringBuilder(String.valueOf(priceBookId)).append(",").append(articleId).toString();
    }

    /**
     * Runs in one transaction, so the book row, tags and site relations are committed together.
     */
    @Override
    @Transactional
    public void save(List<Integer> siteId, PriceBook priceBook) {
        boolean isCreate = false;
        // The first save creates both system root list classes. Only the article root is checked,
        // so both roots are treated as created together.
        if (listClassMapper.selectByPrimaryKey(ListClassSetRoot.PRICE_BOOK_ARTICLE.listClassId) == null) {
            ListClass c = new ListClass();
            c.setListClassId(ListClassSetRoot.PRICE_BOOK_ARTICLE.listClassId);
            c.setListClassName(i18nService.getMessageForPos("PriceBook"));
            listClassService.addTagHdr(ListClassSetType.SystemArticle, c);

            c = new ListClass();
            c.setListClassId(ListClassSetRoot.PRICE_BOOK_CUSTOMER.listClassId);
            c.setListClassName(i18nService.getMessageForPos("PriceBook"));
            listClassService.addTagHdr(ListClassSetType.SystemCustomer, c);
        }
        // Code below reads getPriceBookId after insert, so the insert must fill in the generated
        // key on the bean.
        if (priceBook.getPriceBookId() == null) {
            priceBookMapper.insert(priceBook);
            isCreate = true;
        } else {
            priceBookMapper.updateByPrimaryKey(priceBook);
        }

        if (!isCreate) {
            // Matches the book's article tag (null type) and its customer tag, and renames them to
            // follow the book name. The include tag has its own type and keeps its translated
            // label.
            ListClassExample example = new ListClassExample();
            example.createCriteria().andEntityIdEqualTo((long) priceBook.getPriceBookId()).andListClassTypeDomainIdIsNull();
            example.or().andEntityIdEqualTo((long) priceBook.getPriceBookId())
                    .andListClassTypeDomainIdEqualTo(ListClassType.PRICE_BOOK_CUSTOMER.typeId);
            List<ListClass> classes = listClassMapper.selectByExample(example);
            for (ListClass c : classes) {
                if (priceBook.getName() != null && !priceBook.getName().equals(c.getListClassName())) {
                    c.setListClassName(priceBook.getName());
                    listClassMapper.updateByPrimaryKey(c);
                }
            }
        } else {
            // A new book gets an article tag under the article root, an include tag under that
            // tag, and a customer tag under the customer root, each carrying the book id as entity
            // id.
            ListClass lc = listClassService.addTag(ListClassSetRoot.PRICE_BOOK_ARTICLE.listClassId, priceBook.getName(), null,
                    Long.valueOf(priceBook.getPriceBookId()));
            listClassService.addTag(lc.getListClassId(), i18nService.getMessageForPos("PriceBook.Include"),
                    ListClassService.ListClassType.PRICE_BOOK_INCLUDE_PRODUCT, Long.valueOf(priceBook.getPriceBookId()));
            listClassService.addTag(ListClassSetRoot.PRICE_BOOK_CUSTOMER.listClassId, priceBook.getName(),
                    ListClassService.ListClassType.PRICE_BOOK_CUSTOMER, Long.valueOf(priceBook.getPriceBookId()));
        }

        // A null or empty list, or the single value -1, means every site. This is stored as no
        // site relations, which getApplicableSite turns back into -1.
        if (siteId == null || siteId.size() == 0 || (siteId.size() == 1 && siteId.get(0) == -1)) {
            entityRelationService.remove(priceBook.getPriceBookId(), EntityRelationClassficiation.PriceBook_Site.id);
        } else {
            // Reconciles the stored relations with the requested ids: relations whose site was
            // dropped are removed, kept ones are noted, and only the missing ids are added, so
            // unchanged links are not rewritten.
            List<EntityRelation> relations = entityRelationService.get(priceBook.getPriceBookId(),
                    EntityRelationClassficiation.PriceBook_Site);
            List<Integer> added = new ArrayList<Integer>();
            for (EntityRelation r : relations) {
                if (!siteId.contains(r.getEntityId2().intValue())) {
                    entityRelationService.removeByPrimaryKey(r.getEntityRelationId());
                } else {
                    added.add(r.getEntityId2().intValue());
                }
            }
            List<Integer> usedIds = CollectionUtil.getElementNotInAnotherList(siteId, added);
            for (Integer id : usedIds) {
                entityRelationService.add(priceBook.getPriceBookId(), id, EntityRelationClassficiation.PriceBook_Site, null);
            }
        }
    }

    @Override
    public List<PriceBook> getCustomerApplicablePriceBook(int customerId) {
        return priceBookMapper.selectAllowedPriceBookCustomerListClass(customerId);
    }

    @Override
    public List<ObservableProductPriceBookSetting> getIncldeProducts(Integer priceBookId) {
        if (priceBookId != null) {
            List<ObservableProductPriceBookSetting> includedProductsDetail = priceBookMapper.getIncludedProductsDetail(
                    priceBookId, priceBookMapper.isContainsAnyExcludeProduct(priceBookId), Locale.getDefault()
                            .getLanguage());
            // Linear contains on a list, so the check is quadratic in the number of rows.
            List<Long> addedArticleId = new ArrayList<Long>();
            Iterator<ObservableProductPriceBookSetting> iterator = includedProductsDetail.iterator();
            while (iterator.hasNext()) {
                ObservableProductPriceBookSetting setting = iterator.next();
                // Eliminate duplicates.
                if (addedArticleId.contains(setting.getArticleId())) {
                    // Reading the list also deletes the duplicate classification row from the
                    // database, not only from the returned list.
                    listClassClsfnMapper.deleteByPrimaryKey(setting.getIncludeArticleLccId());
                    iterator.remove();
                } else {
                    addedArticleId.add(setting.getArticleId());
                }
            }
            return includedProductsDetail;
        }
        return new ArrayList<ObservableProductPriceBookSetting>();
    }

    @Override
    public List<ObservableProductPriceBookSetting> getExcldeProducts(Integer priceBookId) {
        boolean containsAnyExcludeProduct = priceBookMapper.isContainsAnyExcludeProduct(priceBookId);
        if (priceBookId != null) {
            return priceBookMapper.getExcludedProductsDetail(priceBookId, containsAnyExcludeProduct, Locale.getDefault()
                    .getLanguage());
        }
        return new ArrayList<ObservableProductPriceBookSetting>();
    }

    @Override
    public List<PriceBook> fetchPriceBooks(PriceBookExample priceBookEx, Site site) {
        List<PriceBook> list = priceBookMapper.selectByExample(priceBookEx);
        // Site types that cannot see other sites keep only books with exactly one relation to this
        // site. A book with no site relations, which means all sites, is dropped here too.
        if (!SiteType.getType(site.getSiteTypeDomainId()).canAccessOtherSite()) {
            Iterator<PriceBook> iterator = list.iterator();
            EntityRelationExample example = new EntityRelationExample();
            while (iterator.hasNext()) {
                PriceBook pb = iterator.next();
                // One example object is reused, so it is cleared before each book's criteria are
                // built.
                example.clear();
                example.createCriteria()
                        .andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.PriceBook_Site.id)
                        .andEntityRelationTypeIdIsNull()
                        .andEntityId1EqualTo(Long.valueOf(pb.getPriceBookId()))
                        .andEntityId2EqualTo(Long.valueOf(site.getSiteId()));
                if (entityRelationMapper.countByExample(example) != 1) {
                    iterator.remove();
                }
            }
            return list;
        }
        return list;
    }

    @Override
    public List<Site> getApplicableSite(int priceBookId) {
        List<EntityRelation> relations = entityRelationService
                .get(priceBookId, EntityRelationClassficiation.PriceBook_Site);
        List<Site> sites = new ArrayList<Site>();
        // With no relations, the book applies to every site, which is shown as a single
        // placeholder site with id -1, the same value save accepts.
        if (relations.size() != 0) {
            for (EntityRelation r : relations) {
                sites.add(siteService.getSite(r.getEntityId2().intValue()));
            }
        } else {
            Site s = new Site();
            s.setSiteId(-1);
            sites.add(s);
        }
        return sites;
    }

    @Override
    public void saveProductSetting(int priceBookId, Collection<ObservableProductPriceBookSetting> data) {
        for (ObservableProductPriceBookSetting d : data) {
            // Evicts the cached setting first so the next discount calculation rereads this
            // article's rule.
            overrideSettingCache.remove(buildArticleCacheKey(priceBookId, d.getArticleId()));
            PriceBookArticleExample example = new PriceBookArticleExample();
            // The rule row is found by book and the article's include classification id, not by
            // article id.
            example.createCriteria().andPriceBookIdEqualTo(priceBookId).andListClassClsfnIdEqualTo(d.getIncludeArticleLccId());
            // If any rule field is set, the row is inserted or updated; if all are empty, the row
            // is deleted and the book default applies again.
            if ((d.getAmount() != null) || (d.getPercentage() != null) || (d.getPrice() != null) || (d.getQuantity() != null)) {
                PriceBookArticle record = new PriceBookArticle();
                record.setPriceBookId(priceBookId);
                record.setListClassClsfnId(d.getIncludeArticleLccId());
                record.setPrice(d.getPrice());
                record.setPriceRuleAmount(d.getAmount());
                record.setPriceRulePercentage(d.getPercentage());
                record.setQualifiedQuantity(d.getQuantity());
                if (priceBookArticleMapper.selectByExample(example).size() == 0) {
                    priceBookArticleMapper.insert(record);
                } else {
                    // Selective update leaves columns unchanged where the new value is null, so a
                    // field cleared on an existing rule keeps its old stored value.
                    priceBookArticleMapper.updateByExampleSelective(record, example);
                }
            } else {
                priceBookArticleMapper.deleteByExample(example);
            }
        }
    }

    @Override
    public List<PriceBook> getApplicablePriceBook(int siteId, long customerId, Date orderDate) {
        return priceBookMapper.getApplicablePriceBook(siteId, customerId, orderDate);
    }

    @Override
    @Transactional
    public void applyPriceBookToCustomer(int siteId, long customerId, List<PriceBook> pbs) {
        // The null order date is passed through to the mapper, and the stored assignments found
        // are compared with the requested books.
        List<PriceBook> applicable = getApplicablePriceBook(siteId, customerId, null);
        List<Integer> applicableId = new ArrayList<Integer>();
        for (PriceBook pb : applicable) {
            applicableId.add(pb.getPriceBookId());
        }
        List<Integer> pbId = new ArrayList<Integer>();
        for (PriceBook pb : pbs) {
            pbId.add(pb.getPriceBookId());
        }
        // Books the customer has now but did not ask for are untagged; books asked for but not yet
        // held are tagged. Only the first customer list class found for a book is used, and a book
        // without one is skipped.
        for (int deletes : CollectionUtil.getElementNotInAnotherList(applicableId, pbId)) {
            ListClassExample example = new ListClassExample();
            example.createCriteria()
                    .andListClassTypeDomainIdEqualTo(ListClassService.ListClassType.PRICE_BOOK_CUSTOMER.typeId)
                    .andEntityIdEqualTo((long) deletes);
            List<ListClass> cs = listClassMapper.selectByExample(example);
            if (!cs.isEmpty()) {
                listClassService.untag(cs.get(0).getListClassId(), customerId);
            }
        }
        for (int additions : CollectionUtil.getElementNotInAnotherList(pbId, applicableId)) {
            ListClassExample example = new ListClassExample();
            example.createCriteria()
                    .andListClassTypeDomainIdEqualTo(ListClassService.ListClassType.PRICE_BOOK_CUSTOMER.typeId)
                    .andEntityIdEqualTo((long) additions);
            List<ListClass> cs = listClassMapper.selectByExample(example);
            if (!cs.isEmpty()) {
                listClassService.tag(cs.get(0).getListClassId(), customerId);
            }
        }
    }

    @Override
    @Transactional
    public void applyPriceBookToCustomer(long customerId, int priceBookId) {
        // Ids of zero or below are ignored.
        if ((customerId > 0) && (priceBookId > 0)) {
            // Tag only when the customer is not yet assigned to this price book
            if (priceBookMapper.isAssignedToPriceBook(customerId, priceBookId) == null) {
                ListClassExample example = new ListClassExample();
                example.createCriteria()
                        .andListClassTypeDomainIdEqualTo(ListClassService.ListClassType.PRICE_BOOK_CUSTOMER.typeId)
                        .andEntityIdEqualTo((long) priceBookId);
                List<ListClass> cs = listClassMapper.selectByExample(example);
                if (!cs.isEmpty()) {
                    listClassService.tag(cs.get(0).getListClassId(), customerId);
                }
            }
        }
    }

    @Override
    public Long getIncludeArticleListClassIdForPriceBook(Integer priceBookId) {
        return priceBookMapper.selectIncludeArticleListClassIdForPriceBook(priceBookId);
    }
}
