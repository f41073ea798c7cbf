package co.lorvelin.pos.peripheral.labelprinter;

import java.io.IOException;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Label printer service
 */
public interface LabelPrinterInterface {
    
    
    /**
     * 
     * Print label 
     * 
     * @param jasperDesign
     * @param jasperOffsetX
     * @param jasperOffsetY
     * @param labelPrintCriteria
     */
    void print(JasperDesign jasperDesign, int jasperOffsetX, int jasperOffsetY, LabelPrintCriteria labelPrintCriteria) throws IOException, NoLabelToPrintException, JRException ;
    
    
    /**
     * 
     * Show print preview of label 
     * 
     * @param jasperDesign
     * @param jasperOffsetX
     * @param jasperOffsetY
     * @param labelPrintCriteria
     */
    void printPreview(JasperDesign jasperDesign, int jasperOffsetX, int jasperOffsetY, LabelPrintCriteria labelPrintCriteria) throws IOException, NoLabelToPrintException, JRException;
    
    
    
    /**
     * 
     * Get the list of available label formatings
     * 
     * @param labelType Product, Sales
     * @return list of available label format 
     */
    List<JasperDesign> getLabelFormats(LabelFormatType labelType);
}
