package co.lorvelin.pos.peripheral.labelprinter;

import java.util.Date;

/**
 * Contain detail of label printing criteria (number of label copies, from date,...)
 */
public class LabelPrintCriteria {
    
    /**
     * Defaults: quantity 0 keeps the stored per-row quantities, and a null fromDate is passed to
     * the query unchanged.
     */
    private int tempRecordListId = 0;
    private boolean printCurrentStockQty = false;
    private int printQuantity = 0;
    private boolean printFromLastPrintDate = false;
    private Date fromDate = null;

    /**
     * @return the printQuantity
     */
    public int getPrintQuantity() {
        return printQuantity;
    }

    /**
     * @param printQuantity the printQuantity to set
     */
    public void setPrintQuantity(int printQuantity) {
        this.printQuantity = printQuantity;
    }

    /**
     * @return the fromDate
     */
    public Date getFromDate() {
        return fromDate;
    }

    /**
     * @param fromDate the fromDate to set
     */
    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    /**
     * @return the printCurrentStockQty
     */
    public boolean isPrintCurrentStockQty() {
        return printCurrentStockQty;
    }

    /**
     * @param printCurrentStockQty the printCurrentStockQty to set
     */
    public void setPrintCurrentStockQty(boolean printCurrentStockQty) {
        this.printCurrentStockQty = printCurrentStockQty;
    }

    /**
     * @return the printFromLastPrintDate
     */
    public boolean isPrintFromLastPrintDate() {
        return printFromLastPrintDate;
    }

    /**
     * @param printFromLastPrintDate the printFromLastPrintDate to set
     */
    public void setPrintFromLastPrintDate(boolean printFromLastPrintDate) {
        this.printFromLastPrintDate = printFromLastPrintDate;
    }

    /**
     * @return the tempRecordListId
     */
    public int getTempRecordListId() {
        return tempRecordListId;
    }

    /**
     * @param tempRecordListId the tempRecordListId to set
     */
    public void setTempRecordListId(int tempRecordListId) {
        this.tempRecordListId = tempRecordListId;
    }
    
}
