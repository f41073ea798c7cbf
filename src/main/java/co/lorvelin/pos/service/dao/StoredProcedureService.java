package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.model.till.reading.SalesByCategoryBean;
import co.lorvelin.pos.model.till.reading.SalesByPaymentBean;
import co.lorvelin.pos.model.till.reading.SalesByStaffBean;
import co.lorvelin.pos.persistence.mybatis.model.procedure.PurchaseOrderSuggestSummaryBySupplier;
import co.lorvelin.pos.persistence.mybatis.model.procedure.StockQtyAvailability;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface StoredProcedureService {

  /**
   * Get stock quantity availability for a given article for all sites
   * 
   * @param articleId
   */
  List<StockQtyAvailability> getStockQuantityForAllSite(long articleId);

  void exeuteCalcStockQty(long articleId, int siteId, boolean withSupplier);

  /**
   * Get stock quantity availability for a given article but including its fulfilment sites
   * 
   * @param articleId
   * @param siteId
   */
  List<StockQtyAvailability> getStockQuantityForSiteIncludeItsFulfilmentSites(long articleId, int siteId);

  StockQtyAvailability getStockQuantityForSite(long articleId, int siteId);

  BigDecimal getTotalAvailableStockQuantity(long articleId, int siteId);

  BigDecimal getStockMovementCostAmount(boolean isStockTakeTransaction, long articleId, int siteId, BigDecimal quantity);

  // -- Till Report
  /**
   * get reading summary by tillId and shiftId
   */
  List<SalesByPaymentBean> getTillReadingPaymentSummary(int siteId, int tillId, int shiftId);

  /**
   * get reading summary by tillId and date range
   */
  List<SalesByPaymentBean> getTillReadingPaymentSummary(int siteId, int tillId, Date begin, Date end);

  List<SalesByCategoryBean> getTillReadingSalesByCategory(int siteId, int tillId, short[] domainSet, Date begin, Date end);

  List<SalesByStaffBean> getTillReadingSalesByStaff(int siteId, int tillId, short[] domainSet, Date begin, Date end);

  List<SalesByCategoryBean> getTillReadingSalesByArticle(int siteId, int tillId, short[] domainSet, Date begin, Date end,
      String categoryName);

  List<SalesByCategoryBean> getTillReadingPaymentDetail(final int siteId, final int tillId,final short[] domainSet,final Date begin,final Date end ,final short paymentType,final Short paymentSubType);

  List<PurchaseOrderSuggestSummaryBySupplier> getPurchaseOrderSuggest(final int siteId, final int purchaseOrderId);
}
