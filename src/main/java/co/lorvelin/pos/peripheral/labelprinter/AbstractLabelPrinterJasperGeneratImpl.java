/*
 * Builds the list of product label rows used by the Jasper printer and the spreadsheet export.
 * Subclasses call getLabelDetails with a criteria object. It picks a start date, which is either
 * the criteria's own date or, when asked, the last-print timestamp kept in POS preferences. It
 * then fetches the rows from a stored procedure for this site and applies any positive print
 * quantity from the criteria. The injected services are package-visible so subclasses can use
 * them, and the spreadsheet subclass writes the timestamp back after an export.
 */
package co.lorvelin.pos.peripheral.labelprinter;

import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.model.procedure.ProductLabelDetail;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.utils.DateUtil;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractLabelPrinterJasperGeneratImpl {
    
    @Inject
    StoredProcedureMapper storedProcedureMapper;
    
    @Inject
    PosConfigService configManagerService;
    
    @Inject
    I18NService i18NService;
    
    
    /**
     * Set by the constructor and passed to the stored procedure on every fetch; the setter changes
     * the site used by later calls.
     */
    private int siteId;
    
    
    public AbstractLabelPrinterJasperGeneratImpl(int siteId) {
        this.siteId = siteId;
    }
    
    
    /**
     * 
     * To get the final list of product label details to print
     * 
     * @param labelCrietria Label print criteria
     * @return Label details
     */
    protected List<ProductLabelDetail> getLabelDetails(LabelPrintCriteria labelCrietria) {
        
        Date fromDate = labelCrietria.getFromDate();
        
        if (labelCrietria.isPrintFromLastPrintDate()) {
            System.out.println("storedProcedureMapper:" + storedProcedureMapper);
            System.out.println("configManagerService:" + configManagerService);
            System.out.println("configManagerService.getPosPreference():" + configManagerService.getPosPreference());
            System.out.println("configManagerService.getPosPreference().lastPrintLabelDateTime:" + configManagerService.getPosPreference().lastPrintLabelDateTime);
            // With no stored setting, fromDate keeps the criteria's value, which may be null.
            if (configManagerService.getPosPreference().lastPrintLabelDateTime != null) {
                String fromDateStr = configManagerService.getPosPreference().lastPrintLabelDateTime.value;
                try {
                    // A value that fails to parse also leaves fromDate at the criteria's value,
                    // because the catch does nothing.
                    fromDate = DateUtil.DATE_TIME_PARSER_DEFAULT.parse(fromDateStr);
                } catch (Exception parseError) {
                    
                }
            }
        }
        
        List<ProductLabelDetail> productLabelDetails = storedProcedureMapper.getProductLabelDetails(labelCrietria.getTempRecordListId(), siteId, fromDate);
        
        // A quantity of zero or less keeps each row's own quantity from the procedure; for
        // example, criteria quantity 3 sets 3 on a row with article code A1 but leaves a row with
        // a blank code unchanged.
        if (labelCrietria.getPrintQuantity() > 0) {
            //Set print quantity from user input
            for (ProductLabelDetail productLabelDetail : productLabelDetails) {
                if (StringUtils.isNotBlank(productLabelDetail.getArticleCode())) {
                    productLabelDetail.setPrintQuantity(labelCrietria.getPrintQuantity());
                } 
            }
            return productLabelDetails;
        } else {
            return productLabelDetails;
        }
        
    }
    
    
    /**
     * @return the siteId
     */
    public int getSiteId() {
        return siteId;
    }

    /**
     * @param siteId the siteId to set
     */
    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }
    
}
