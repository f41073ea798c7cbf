package co.lorvelin.pos.peripheral.labelprinter;

import java.io.File;
import java.io.IOException;

import net.sf.jasperreports.engine.JRException;

/**
 * Label print service for spreadsheet format
 */
public interface LabelPrinterSpreadSheetGenerateInterface {
    
    
    /**
     * 
     * Process the label
     * 
     * @param outputFolder export folder
     * @param labelPrintCriteria Label print criteria
     */
    void process(File outputFolder, LabelPrintCriteria labelPrintCriteria) throws IOException, NoLabelToPrintException, JRException;
    
}
