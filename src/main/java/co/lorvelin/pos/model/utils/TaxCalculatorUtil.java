/*
 * Prepares the inputs for a tax calculation: the tax class of the customer or vendor behind a
 * transaction, and a TaxTransaction that carries that class, the selling site's location, the
 * buyer's destination, whether prices include VAT and the transaction date. getTaxTransaction
 * takes the class id as an argument rather than looking it up, so the two methods share no state
 * and can be called separately.
 */
package co.lorvelin.pos.model.utils;

import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.CustomerMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.VendorMapper;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.taxengine.model.TaxTransaction;
import co.lorvelin.pos.service.taxengine.model.rule.Destination;

import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TaxCalculatorUtil {
    private static final Logger logger = LogManager.getLogger(TaxCalculatorUtil.class);

    /**
     * Get vat class id
     * 
     * @param transactionType
     *            transaction type
     * @param objectId
     *            customer or vendor id
     * @param customerMapper
     *            customerMapper
     * @param vendorMapper
     *            vendorMapper
     * @return {@code Integer} vat class id, or null for other transaction types
     */
    public static Integer getObjectTaxClassId(TransactionType transactionType, Long objectId,
                    CustomerMapper customerMapper, VendorMapper vendorMapper) {
        logger.debug("getObjectTaxClassId:10");
        Integer objectTaxClassId = null;
        // Sales and sales orders look up a customer by the full Long id, and purchases look up a
        // vendor by the id narrowed to int. Any other type returns null at once and skips the
        // final debug log.
        switch (transactionType) {
        case SALES:
        case SALES_ORDER:
            logger.debug("getObjectTaxClassId:20");
            // A missing id yields class 0 rather than null, so a transaction with no customer or
            // vendor still gets a class id.
            if (objectId == null) {
                objectTaxClassId = 0;
            }
            else {
                objectTaxClassId = customerMapper.selectByPrimaryKey(objectId).getTaxClassId();
            }
            logger.debug("getObjectTaxClassId:30");
            break;
        case PURCHASE:
            if (objectId == null) {
                objectTaxClassId = 0;
            }
            else {
                objectTaxClassId = vendorMapper.selectByPrimaryKey(objectId.intValue()).getTaxClassId();
            }
            break;
        default:
            return null;
        }

        logger.debug("getObjectTaxClassId:40");
        return objectTaxClassId;
    }

    /**
     * get tax transaction
     * 
     * @param transactionType
     *            trans type
     * @param objectTaxClassId
     *            vat class id
     * @param preTaxPriceIncVat
     *            boolean
     * @param transactionDate
     *            Date
     * @param address
     *            destination address
     * @param site
     *            site where the sale is made
     * @return {@code TaxTransaction}
     */
    public static TaxTransaction getTaxTransaction(TransactionType transactionType, Integer objectTaxClassId,
                    boolean preTaxPriceIncVat, Date transactionDate, Address address, Site site) {

        TaxTransaction taxTransaction = new TaxTransaction();
        taxTransaction.setTransactionType(transactionType);
        // A null class id leaves the TaxTransaction's own default in place instead of setting
        // null.
        if (objectTaxClassId != null) {
            taxTransaction.setObjectTaxClassId(objectTaxClassId);
        }
        // Locations are set only for sales types and purchases. The site is dereferenced here, so
        // it must not be null for those types, while the address may be null.
        if (transactionType.isSales() || transactionType == TransactionType.PURCHASE) {
            // Sites in CN or GB get no sales-made location, so for them the TaxTransaction is left
            // without one.
            if (!"CN".equalsIgnoreCase(site.getCountryCodeIso()) && !"GB".equalsIgnoreCase(site.getCountryCodeIso())) {
                taxTransaction.setSalesMadeLocation(new Destination(site.getStateCode(), site.getCountryCodeIso()));
            }

            if (address != null) {
                if (address != null) {
                    taxTransaction.setDestination(new Destination(address.getAddressLine4(), address.getAddressLine5()));
                }
            }
        }

        taxTransaction.setPreTaxPriceIncVat(preTaxPriceIncVat);
        taxTransaction.setTransactionDateTime(transactionDate);
        return taxTransaction;
    }
}
