/*
 * Wraps calls to the stored procedures exposed by StoredProcedureMapper and adapts their results
 * for callers: stock availability and cost lookups, till-reading sales summaries and
 * purchase-order suggestions. Most methods pass their arguments straight through, adding fixed
 * flags or the JVM default language code. A few post-process the rows, filling descriptions with
 * messages from I18NService or grouping article rows by vendor. The session-based till summary
 * reads the session's time range through SessionMapper and then reuses the date-range overload.
 * Beyond its injected collaborators the class keeps no state.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.paymentgateway.PaymentSubType;
import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.model.till.reading.SalesByCategoryBean;
import co.lorvelin.pos.model.till.reading.SalesByPaymentBean;
import co.lorvelin.pos.model.till.reading.SalesByStaffBean;
import co.lorvelin.pos.persistence.mybatis.mapper.SessionMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.model.Session;
import co.lorvelin.pos.persistence.mybatis.model.procedure.PurchaseOrderSuggestArticleDetail;
import co.lorvelin.pos.persistence.mybatis.model.procedure.PurchaseOrderSuggestSummaryBySupplier;
import co.lorvelin.pos.persistence.mybatis.model.procedure.StockQtyAvailability;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Resource;
import javax.inject.Inject;
import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class StoredProcedureServiceImpl implements StoredProcedureService {
    private static final Logger logger = LogManager.getLogger(StoredProcedureServiceImpl.class);

    @Autowired
    StoredProcedureMapper     storedProcedureMapper;
    @Autowired
    SiteService               siteService;
    @Autowired
    SessionMapper             sessionMapper;
    @Inject
    I18NService               i18NService;
    @Resource(name = "posUserDataSource")
    DataSource                        posDataSource;

    public StoredProcedureServiceImpl() {
        super();
    }

    @Override
    public List<StockQtyAvailability> getStockQuantityForAllSite(long articleId) {
        // Passes site 0, flag 0 and "site_id" as the last argument. getStockQuantityForSite uses
        // the same flag and last argument but passes a real site id.
        return storedProcedureMapper.selectStockQtyAvailabilities(articleId, 0, (short) 0, "site_id");
    }

    @Override
    public void exeuteCalcStockQty(long articleId, int siteId, boolean recalculateFromLastSnapshot) {
        // The boolean is sent as a short: true becomes 1 and false becomes 0.
        storedProcedureMapper.exeuteCalcStockQty(articleId, siteId, (short) (recalculateFromLastSnapshot ? 1 : 0));
    }

    @Override
    public List<StockQtyAvailability> getStockQuantityForSiteIncludeItsFulfilmentSites(long articleId, int siteId) {
        // Differs from the other stock lookups by passing flag 1 and a null last argument instead
        // of "site_id".
        List<StockQtyAvailability> stockQtyAvailabilities = storedProcedureMapper.selectStockQtyAvailabilities(articleId,
            siteId, (short) 1, null);
        if (logger.isDebugEnabled()) {
            logger.debug("stockQtyAvailabilities: " + stockQtyAvailabilities);
        }

        // This loop only writes each row to the debug log; the list is returned unchanged.
        for (StockQtyAvailability stockQtyAvailability : stockQtyAvailabilities) {
            if (logger.isDebugEnabled()) {
                logger.debug("StockQtyAvailability: " + stockQtyAvailability);
            }
        }
        return stockQtyAvailabilities;
    }

    @Override
    public StockQtyAvailability getStockQuantityForSite(long articleId, int siteId) {
        List<StockQtyAvailability> stockQtyAvailabilities = storedProcedureMapper.selectStockQtyAvailabilities(articleId,
            siteId, (short) 0, "site_id");
        // Returns only the first row; if the procedure returns no rows, get(0) throws
        // IndexOutOfBoundsException.
        return stockQtyAvailabilities.get(0);
    }

    @Override
    public BigDecimal getTotalAvailableStockQuantity(long articleId, int siteId) {
        return storedProcedureMapper.selectSumStockQtyAvailabilities(articleId, siteId).getAvailableStockQuantity();
    }

    @Override
    public BigDecimal getStockMovementCostAmount(boolean isReversing, long articleId, int siteId, BigDecimal quantity) {
        // A zero quantity returns at once, without calling the procedure.
        if (NumberUtil.isZero(quantity)) {
            return BigDecimal.ZERO;
        }

        // The sign of the incoming quantity is dropped, and the direction comes only from
        // isReversing: for a quantity of -5 the procedure receives 5, or -5 when reversing.
        BigDecimal absQuantity = quantity.abs();
        if (isReversing) {
            absQuantity = absQuantity.negate();
        }

        // The procedure's result columns come back as keys of a raw HashMap.
        HashMap params = storedProcedureMapper.selectStockMovementCostAmount(articleId, siteId, absQuantity);

        // Converts through the value's string form, so any numeric type the driver returns is
        // accepted. If the key is absent, the text is "null" and the BigDecimal constructor throws
        // NumberFormatException.
        return new BigDecimal("" + params.get("TOTAL_COST_PRICE"));
    }

    @Override
    public List<SalesByPaymentBean> getTillReadingPaymentSummary(int licenseId, int siteId, Date startDate, Date endDate) {
        List<SalesByPaymentBean> salesByPayments = storedProcedureMapper.getTillReadingPaymentSummary(licenseId, siteId,
            startDate, endDate);
        for (SalesByPaymentBean salesByPayment: salesByPayments) {
            // Each row's description starts as the message for its payment type.
            salesByPayment.setPaymentTypeDescription(i18NService.getMessageForPos(PaymentType.getType(salesByPayment
                .getPaymentTypeId())));
            // When a subtype id is present, its message is appended after a hyphen, giving "<type
            // text>-<subtype text>". Rows without a subtype keep the type text only.
            if (salesByPayment.getPaymentSubTypeId() != null) {
                salesByPayment.setPaymentTypeDescription(salesByPayment.getPaymentTypeDescription()
                        + "-"
                        + i18NService.getMessageForPos(PaymentSubType.getType(salesByPayment
                            .getPaymentSubTypeId().shortValue())));
            }
        }
        return salesByPayments;
    }

    @Override
    public List<SalesByPaymentBean> getTillReadingPaymentSummary(int licenseId, int siteId, int sessionId) {
        // The session must exist, because a null from selectByPrimaryKey fails when its start is
        // read. The session's start and end become the date range passed to the other overload.
        Session session = sessionMapper.selectByPrimaryKey(sessionId);
        return getTillReadingPaymentSummary(licenseId, siteId, session.getSessionStart(), session.getSessionEnd());
    }

    @Override
    public List<SalesByCategoryBean> getTillReadingSalesByCategory(int licenseId, int siteId, short[] siteIds,     Date tillReadingFrom, Date tillReadingTo) {
        // Names are requested in the language of the JVM default locale, for example "en", so
        // every caller gets the same language.
        List<SalesByCategoryBean> salesByCategoryBeans = storedProcedureMapper.getTillReadingSalesByCategory(licenseId, siteId, siteIds, tillReadingFrom, tillReadingTo, Locale.getDefault().getLanguage());
        for (SalesByCategoryBean salesByCategoryBean: salesByCategoryBeans) {
            // Rows whose description is null, empty or whitespace-only get the uncategorized label
            // message.
            if (StringUtils.isBlank(salesByCategoryBean.getCategoryDescription())) {
                salesByCategoryBean.setCategoryDescription(i18NService.getMessageForPos("TillReading.UnCategorizedName"));
            }
        }
        return salesByCategoryBeans;
    }

    @Override
    public List<SalesByCategoryBean> getTillReadingSalesByArticle(int licenseId, int siteId, short[] siteIds,
            Date tillReadingFrom, Date tillReadingTo, String searchTerm) {
        // Returned unchanged: unlike the category summary, blank descriptions are not replaced
        // here.
        return storedProcedureMapper.getTillReadingSalesByArticle(licenseId, siteId, siteIds, tillReadingFrom, tillReadingTo, searchTerm, Locale.getDefault().getLanguage());
    }

    @Override
    public List<PurchaseOrderSuggestSummaryBySupplier> getPurchaseOrderSuggest(int siteId, int staffId) {
        // Rows are grouped by vendor id, so each vendor yields one summary however many articles
        // it has.
        Map<Integer, PurchaseOrderSuggestSummaryBySupplier> map = new HashMap<Integer, PurchaseOrderSuggestSummaryBySupplier>();
        List<PurchaseOrderSuggestArticleDetail> articles = storedProcedureMapper.getPurchaseOrderSuggestArticleDetail(siteId, staffId);
        for (PurchaseOrderSuggestArticleDetail article: articles) {
            // The first row for a vendor creates its summary, taking the vendor id and name from
            // that row. Later rows for the same vendor reuse that summary, so a different name on
            // a later row is ignored.
            if (!map.containsKey(article.getVendorId())) {
                PurchaseOrderSuggestSummaryBySupplier summary = new PurchaseOrderSuggestSummaryBySupplier();
                summary.setVendorId(article.getVendorId());
                summary.setSupplierName(article.getVendorName());
                map.put(article.getVendorId(), summary);
            }
            PurchaseOrderSuggestSummaryBySupplier summary = map.get(article.getVendorId());
            summary.add(article);
        }
        List<PurchaseOrderSuggestSummaryBySupplier> summaries = new ArrayList<>();
        // The order follows HashMap iteration, not the procedure's row order; no rows gives an
        // empty list.
        for (PurchaseOrderSuggestSummaryBySupplier summary: map.values()) {
            summaries.add(summary);
        }
        return summaries;
    }

    @Override
    public List<SalesByStaffBean> getTillReadingSalesByStaff(int licenseId, int siteId, short[] siteIds, Date from, Date to) {
        return storedProcedureMapper.getTillReadingSalesByStaff(licenseId, siteId, siteIds, from, to);
    }

    @Override
    public List<SalesByCategoryBean> getTillReadingPaymentDetail(int licenseId, int siteId, short[] siteIds,
            Date tillReadingFrom, Date tillReadingTo, short paymentTypeId, Short paymentSubTypeId) {
        // The payment subtype may be null; it is passed through together with the default-locale
        // language code.
        return storedProcedureMapper.getTillReadingPaymentDetail(licenseId, siteId, siteIds, tillReadingFrom, tillReadingTo, paymentTypeId, paymentSubTypeId, Locale.getDefault().getLanguage());
    }
}
