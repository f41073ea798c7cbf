/*
 * Declares MyBatis calls that return derived data rather than plain table rows: stock availability
 * and cost, article trees, discounts, prepaid balances, dashboard revenue and till-reading
 * summaries. Each method names its arguments with @Param, and several report methods share the
 * same site, license and date-range parameters. Some results are typed beans, while others come
 * back as maps whose keys the mapped statement decides.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.bean.jasper.StaffSalesAnlaysis;
import co.lorvelin.pos.model.till.reading.SalesByCategoryBean;
import co.lorvelin.pos.model.till.reading.SalesByPaymentBean;
import co.lorvelin.pos.model.till.reading.SalesByStaffBean;
import co.lorvelin.pos.persistence.mybatis.model.DiscountScheme;
import co.lorvelin.pos.persistence.mybatis.model.procedure.ProductLabelDetail;
import co.lorvelin.pos.persistence.mybatis.model.procedure.PurchaseOrderSuggestArticleDetail;
import co.lorvelin.pos.persistence.mybatis.model.procedure.RecurseBuildTreeModel;
import co.lorvelin.pos.persistence.mybatis.model.procedure.StockQtyAvailability;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StoredProcedureMapper {

    /**
     * includeChildFulfilmentSites is passed as a short, not a boolean, and orderByClause travels
     * as a plain String parameter like the others.
     */
    List<StockQtyAvailability> selectStockQtyAvailabilities(@Param("articleId") long articleId, @Param("siteId") int siteId,
                                                            @Param("includeChildFulfilmentSites") short includeChildFulfilmentSites,
                                                            @Param("orderByClause") String orderByClause);

    /**
     * Returns raw HashMap rows, so column labels become map keys and callers must cast the values
     * themselves; isAddToSyncLog is a short flag.
     */
    List<HashMap> exeuteCalcStockQty(@Param("articleId") long articleId, @Param("siteId") int siteId, @Param("isAddToSyncLog") short isAddToSyncLog);

    /**
     * parentArticleId is an int here but a long in getNodeChildren, so ids beyond int range can
     * only be passed to getNodeChildren.
     */
    List<RecurseBuildTreeModel> recurseBuildTree(@Param("parentArticleId") int parentArticleId, @Param("language") String language);

    List<RecurseBuildTreeModel> getNodeChildren(@Param("parentArticleId") long parentArticleId, @Param("language") String language);

    /**
     * Each list entry is one String-keyed row; the mapped statement decides which values period
     * and mode accept.
     */
    List<HashMap<String, Object>> selectDashboardRevenue(@Param("period") String period, @Param("baseDate") Date baseDate,
                                                         @Param("siteId") int siteId, @Param("mode") short mode);

    /**
     * Interface fields are implicitly public static final. This one holds the key string declared
     * beside selectStockMovementCostAmount, whose result is a String-keyed map.
     */
    String SELECT_STOCK_MOVEMENT_COST_AMOUNT_OUTPUT_TOTAL_COST_PRICE = "TOTAL_COST_PRICE";
    /**
     * goodsOutAmount is a BigDecimal, so fractional amounts reach the statement without
     * floating-point rounding. The result is one map, not a list, so a statement that yields more
     * than one row makes MyBatis throw.
     */
    HashMap<String, Object> selectStockMovementCostAmount(@Param("articleId") long articleId, @Param("siteId") int siteId, @Param("goodsOutAmount") BigDecimal goodsOutAmount);

    List<DiscountScheme> getApplicableArticleDiscountSchemes(@Param("articleId") long articleId, @Param("channelId") int channelId, @Param("siteId") int siteId);

    /**
     * Returns one StockQtyAvailability instead of the list that selectStockQtyAvailabilities
     * gives, so more than one result row makes the call fail.
     */
    StockQtyAvailability selectSumStockQtyAvailabilities(@Param("articleId") long articleId, @Param("siteId") int siteId);

    List<SalesByPaymentBean> getTillReadingPaymentSummary(@Param("siteId") int siteId,
                                                          @Param("licenseId") int licenseId,
                                                          @Param("dateFrom") Date dateFrom,
                                                          @Param("dateTo") Date dateTo);

    /**
     * paymentType is a primitive short and can never be null, while paymentSubType is a boxed
     * Short, so callers may pass null for it.
     */
    List<SalesByCategoryBean> getTillReadingPaymentDetail(@Param("siteId") int siteId,
                                                          @Param("licenseId") int licenseId,
                                                          @Param("transTypeId")short[] transTypeIds,
                                                          @Param("dateFrom") Date dateFrom,
                                                          @Param("dateTo") Date dateTo,
                                                          @Param("paymentTypeId") short paymentType,
                                                          @Param("paymentSubTypeId") Short paymentSubType,
                                                          @Param("lang") String lang);

    /**
     * transTypeIds is an array bound under the singular name transTypeId, the same name the other
     * till-reading methods use.
     */
    List<SalesByCategoryBean> getTillReadingSalesByCategory(@Param("siteId") int siteId,
                                                               @Param("licenseId") int licenseId,
                                                               @Param("transTypeId") short[] transTypeIds,
                                                               @Param("dateFrom") Date dateFrom,
                                                               @Param("dateTo") Date dateTo, 
                                                               @Param("lang") String lang);

    List<SalesByStaffBean> getTillReadingSalesByStaff(@Param("siteId") int siteId,
                                                      @Param("licenseId") int licenseId,
                                                      @Param("transTypeId") short[] transTypeIds,
                                                      @Param("dateFrom") Date dateFrom,
                                                      @Param("dateTo") Date dateTo);

    /**
     * Takes the same site, license, type and date parameters as getTillReadingSalesByCategory,
     * plus categoryName.
     */
    List<SalesByCategoryBean> getTillReadingSalesByArticle(@Param("siteId") int siteId,
                                                           @Param("licenseId") int licenseId,
                                                           @Param("transTypeId") short[] transTypeIds,
                                                           @Param("dateFrom") Date dateFrom, @Param("dateTo") Date dateTo,
                                                           @Param("categoryName") String categoryName, 
                                                           @Param("lang") String lang);

    /**
     * A BigDecimal result comes back as null, not zero, when the statement returns no row.
     */
    BigDecimal selectCustomerPrepaidBalance(@Param("customerId") long customerId);

    /**
     * getPurchaseOrderSuggestArticleDetail, getProductLabelDetails and selectStaffSalesAnalysis
     * all take a tempRecordListId alongside siteId.
     */
    List<PurchaseOrderSuggestArticleDetail> getPurchaseOrderSuggestArticleDetail(@Param("tempRecordListId") int tempRecordListId,
                                                                                 @Param("siteId") int siteId);

    List<ProductLabelDetail> getProductLabelDetails(@Param("tempRecordListId") int tempRecordListId,
                                                    @Param("siteId") int siteId, @Param("dateFrom") Date dateFrom);

    List<HashMap<String, Integer>> selectArticleCommission(@Param("articleId") long articleId, @Param("siteId") int siteId);

    List<StaffSalesAnlaysis> selectStaffSalesAnalysis(@Param("dateFrom") Date dateFrom,
                                                      @Param("dateTo") Date dateTo,
                                                      @Param("siteId") int siteId,
                                                      @Param("tempRecordListId") int tempRecordListId);

}
