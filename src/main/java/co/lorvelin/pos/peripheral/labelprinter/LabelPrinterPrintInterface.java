package co.lorvelin.pos.peripheral.labelprinter;

import co.lorvelin.pos.persistence.mybatis.model.procedure.ProductLabelDetail;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Label printer service
 */
public interface LabelPrinterPrintInterface {
    
    
    /**
     * 
     * Print label 
     * 
     * @param jasperDesign
     * @param jasperOffsetX 
     * @param jasperOffsetY 
     * @param labelDetails
     */
    void print(JasperDesign jasperDesign, int jasperOffsetX, int jasperOffsetY, List<ProductLabelDetail> labelDetails) throws JRException;
    
    /**
     * 
     * Show print preview of label 
     * 
     * @param jasperDesign
     * @param jasperOffsetX
     * @param jasperOffsetY
     * @param labelDetails
     */
    void printPreview(JasperDesign jasperDesign, int jasperOffsetX, int jasperOffsetY, List<ProductLabelDetail> labelDetails) throws JRException;
    
}
