package co.lorvelin.pos.peripheral.labelprinter;

import co.lorvelin.pos.persistence.mybatis.model.procedure.ProductLabelDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.view.JasperViewer;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Turns a Jasper design and label rows into output. Both public methods build a JasperPrint
 * through createJasperPrint. print then sends it to the printer with the print dialog shown, and
 * printPreview opens it in the viewer. createJasperPrint works on a serialized deep copy of the
 * design, so the offsets never change the shared design object passed in.
 */
public class LabelPrinterPrintImpl implements LabelPrinterPrintInterface {

    
    @Override
    public void print(JasperDesign jasperDesign,  int jasperOffsetX, int jasperOffsetY, List<ProductLabelDetail> labelDetails) throws JRException {
        // The true argument shows the print dialog before printing.
        JasperPrintManager.printReport(createJasperPrint(jasperDesign, jasperOffsetX, jasperOffsetY, labelDetails), true);
    }
    
    @Override
    public void printPreview(JasperDesign jasperDesign,  int jasperOffsetX, int jasperOffsetY, List<ProductLabelDetail> labelDetails) throws JRException {
        // The false argument stops the application from exiting when the viewer window is closed.
        JasperViewer.viewReport(createJasperPrint(jasperDesign, jasperOffsetX, jasperOffsetY, labelDetails), false);
    }
    
    /**
     * Fills a copy of the design, shifted by the given offsets, with the label details
     */
    private JasperPrint createJasperPrint(JasperDesign jasperDesign,  int jasperOffsetX, int jasperOffsetY, List<ProductLabelDetail> labelDetails) throws JRException {
        // The true flag makes the data source resolve report fields by their field description,
        // not by their field name.
        JRBeanCollectionDataSource beanColDataSource = new JRBeanCollectionDataSource(labelDetails, true);
        Map parameters = new HashMap();
        // Without the copy, page width and height would grow by the offset again on each print of
        // the same design.
        JasperDesign jasperTemplateDesign = SerializationUtils.clone(jasperDesign);
        
        // setLeftMargin replaces the design's margin and does not add to it; for example, a width
        // of 200 with offset 10 becomes a left margin of 10 and a width of 210. Offsets of zero or
        // less leave the design as is.
        if (jasperOffsetX > 0) {
            jasperTemplateDesign.setLeftMargin(jasperOffsetX);
            jasperTemplateDesign.setPageWidth(jasperTemplateDesign.getPageWidth() + jasperOffsetX);
        } 
        if (jasperOffsetY > 0) {
            jasperTemplateDesign.setPageHeight(jasperTemplateDesign.getPageHeight() + jasperOffsetY);
            JRDesignBand tallestBand = findTallestBand(jasperTemplateDesign);
            // The top margin is set only when the design has at least one band.
            if (tallestBand != null) {
                jasperTemplateDesign.setTopMargin(jasperOffsetY);
            }
        } 

        // The copy is compiled again on every call and filled with an empty parameter map.
        return JasperFillManager.fillReport(JasperCompileManager.compileReport(jasperTemplateDesign), parameters, beanColDataSource);
    }
    
    
    /**
     * Returns the first band with the greatest height (later bands of equal height do not replace
     * it), or null when the design has no bands.
     */
    private static JRDesignBand findTallestBand(JasperDesign paramJasperDesign) {
        JRDesignBand tallest = null;

        for (JRBand jrBand : paramJasperDesign.getAllBands()) {
            if (tallest == null || tallest.getHeight() < jrBand.getHeight()) {
                tallest = (JRDesignBand) jrBand;
            }
        }
        return tallest;
    }

}
