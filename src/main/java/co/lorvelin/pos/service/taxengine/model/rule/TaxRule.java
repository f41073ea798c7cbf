/*
 * Mutable tax rule: a rate, an active date range, a category, a tag, a destination, and ids for
 * the rule and its rule set. The ids are Integer, so they can be null until assigned.
 */
package co.lorvelin.pos.service.taxengine.model.rule;

import java.math.BigDecimal;
import java.util.Date;

public class TaxRule {

  /**
   * Null for rules built by either constructor until setId is called.
   */
  private Integer id;

  private Integer ruleSetId;

  private BigDecimal taxRate;

  private Date fromDate;

  private Date toDate;

  private String category;

  private String tag;

  private Destination destination;

  public TaxRule() {
  }

  /**
   * The parameters map to differently named fields: assignTaxClassTo goes to category, based to
   * tag, active to fromDate and deactive to toDate. The id is not set here and stays null until
   * setId is called.
   */
  public TaxRule(BigDecimal taxRate, String assignTaxClassTo, String based, Date active,
                 Date deactive, Destination destination, Integer ruleSetId) {
    super();
    this.ruleSetId = ruleSetId;
    this.taxRate = taxRate;
    this.fromDate = active;
    this.toDate = deactive;
    this.category = assignTaxClassTo;
    this.tag = based;
    this.destination = destination;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public Integer getRuleSetId() {
    return ruleSetId;
  }

  public void setRuleSetId(Integer ruleSetId) {
    this.ruleSetId = ruleSetId;
  }

  public Destination getDestination() {
    return destination;
  }

  public void setDestination(Destination destination) {
    this.destination = destination;
  }

  public Date getFromDate() {
    return fromDate;
  }

  public void setFromDate(Date fromDate) {
    this.fromDate = fromDate;
  }

  public Date getToDate() {
    return toDate;
  }

  public void setToDate(Date toDate) {
    this.toDate = toDate;
  }

  public BigDecimal getTaxRate() {
    return taxRate;
  }

  public void setTaxRate(BigDecimal taxRate) {
    this.taxRate = taxRate;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }
}
