/*
 * Declares the stock movement operations: listing movements by reason type, recording a movement
 * with an optional produce date and creation date, deleting one, and reading the cost for a
 * transaction line. It also holds a bean that pairs a set of option ids with a quantity and a unit
 * purchase price. The option-product add takes a list of these beans and records one movement for
 * each option combination that matches.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.StockMovementReasonType;
import co.lorvelin.pos.persistence.dao.bean.StockMovementBeanV2;
import co.lorvelin.pos.persistence.mybatis.model.StockMovement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface StockMovementService {

  List<StockMovementBeanV2> getStockMovement(long reasonTypeDomainId, int siteId, int fromSiteTypeId);

  StockMovement add(long articleId, BigDecimal quantityAccepted, BigDecimal quantityRejected,
      BigDecimal costAmount, short reasonTypeId, Integer siteId, Integer staffId);

  StockMovement add(long articleId, BigDecimal quantityAccepted, BigDecimal quantityRejected,
      BigDecimal costAmount, short reasonTypeId, Integer siteId, Integer staffId, Date produceDate);

  StockMovement add(long articleId, BigDecimal quantityAccepted, BigDecimal quantityRejected,
                    BigDecimal costAmount, short reasonTypeId, Integer siteId, Integer staffId, Date produceDate, Date createdOn);

  void delete(long stockMovementId);

  BigDecimal selectCostAmountForTransactionLine(Long transactionLineId);

  /**
   * Describes one chosen option combination. The option ids are compared as a set, so their order
   * does not matter.
   */
  public static class OptionProductStockMovementBean {

    private ArrayList<Integer> optionIds = new ArrayList<>();
    private BigDecimal quantity = null;
    private BigDecimal unitPurchasePrice = null;

    public void addOptionId(Integer id) {
      optionIds.add(id);
    }

    public ArrayList<Integer> getOptionIds() {
      return optionIds;
    }

    public void setQuantity(BigDecimal quantity) {
      this.quantity = quantity;
    }

    public BigDecimal getQuantity() {
      return quantity;
    }

    /**
     * Sets a null unit price to zero as a side effect before multiplying, so the price reads as
     * zero afterwards. The quantity must be set first. Example: price 2.50 times quantity 4 gives
     * 10.00.
     */
    public BigDecimal getCostAmount() {
      if (getUnitPurchasePrice() == null) {
        setUnitPurchasePrice(BigDecimal.ZERO);
      }
      return getUnitPurchasePrice().multiply(getQuantity());
    }

    public BigDecimal getUnitPurchasePrice() {
      return unitPurchasePrice;
    }

    public void setUnitPurchasePrice(BigDecimal unitPurchasePrice) {
      this.unitPurchasePrice = unitPurchasePrice;
    }

    /**
     * The copy gets its own option-id list with the same ids, so adding ids to one bean does not
     * change the other. Quantity and price are shared, and BigDecimal values cannot be changed.
     */
    @Override
    public OptionProductStockMovementBean clone() {
      OptionProductStockMovementBean bean = new OptionProductStockMovementBean();
      bean.getOptionIds().addAll(this.optionIds);
      bean.setQuantity(this.quantity);
      bean.setUnitPurchasePrice(this.unitPurchasePrice);
      return bean;
    }

  }

  /**
   * Records movements for the child articles of a product whose option ids match one of the beans.
   */
  void add(long articleId, List<OptionProductStockMovementBean> optionBeans, StockMovementReasonType reasonType, int site,
      Integer staff);

}
