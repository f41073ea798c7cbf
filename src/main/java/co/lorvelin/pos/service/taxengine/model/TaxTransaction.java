/*
 * Mutable description of the sale that the rate lookup and calculator receive alongside each
 * product. It holds where the sale was made, where it goes, when it happened, its type and a tax
 * class id. The calculator reads only the VAT flag itself and hands the whole object to the rate
 * DAO.
 */
package co.lorvelin.pos.service.taxengine.model;

import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.service.taxengine.model.rule.Destination;

import java.util.Date;

public class TaxTransaction {

  private Destination salesMadeLocation;

  private Destination destination;

  private Date transactionDateTime;

  private TransactionType transactionType;

  private int objectTaxClassId;

  /**
   * Defaults to true for both constructors, so a caller whose prices exclude VAT must call
   * setPreTaxPriceIncVat(false) or the calculator will take the extraction path.
   */
  private boolean preTaxPriceIncVat = true; // Whether the calculation should assume the price is
                                    // including VAT

  public TaxTransaction() {
  }

  /**
   * Does not take the VAT flag, so it stays at its default of true.
   */
  public TaxTransaction(TransactionType transactionType, int objectTaxClassId,
                            Destination salesMadeLocation, Destination destination,
                            Date transactionDateTime) {
    // Only runs Object's constructor.
    super();
    setTransactionType(transactionType);
    setObjectTaxClassId(objectTaxClassId);
    this.salesMadeLocation = salesMadeLocation;
    this.destination = destination;
    this.transactionDateTime = transactionDateTime;
  }

  public Destination getDestination() {
    return destination;
  }

  public Destination getSalesMadeLocation() {
    return salesMadeLocation;
  }

  public void setSalesMadeLocation(Destination salesMadeLocation) {
    this.salesMadeLocation = salesMadeLocation;
  }

  public void setDestination(Destination destination) {
    this.destination = destination;
  }

  public Date getTransactionDateTime() {
    return transactionDateTime;
  }

  public void setTransactionDateTime(Date transactionDateTime) {
    this.transactionDateTime = transactionDateTime;
  }

  public TransactionType getTransactionType() {
    return transactionType;
  }

  public void setTransactionType(TransactionType transactionType) {
    this.transactionType = transactionType;
  }

  public int getObjectTaxClassId() {
    return objectTaxClassId;
  }

  public void setObjectTaxClassId(int objectTaxClassId) {
    this.objectTaxClassId = objectTaxClassId;
  }

  public boolean isPreTaxPriceIncVat() {
    return preTaxPriceIncVat;
  }

  public void setPreTaxPriceIncVat(boolean preTaxPriceIncVat) {
    this.preTaxPriceIncVat = preTaxPriceIncVat;
  }
}
