package co.lorvelin.pos.peripheral.labelprinter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Connects label data to Jasper output. print and printPreview first resolve rows through the
 * inherited getLabelDetails, then hand them to the injected LabelPrinterPrintInterface together
 * with the chosen design and offsets. getLabelFormats loads the available templates from disk.
 * These methods do not update the last-print timestamp.
 */
public class LabelPrinterImpl extends AbstractLabelPrinterJasperGeneratImpl implements LabelPrinterInterface {

    @Inject
    LabelPrinterPrintInterface labelPrinterPrintInterface;
    
    
    public LabelPrinterImpl(int siteId) {
        super(siteId);
    }
    
    private static final Logger logger = LogManager.getLogger(LabelPrinterImpl.class);
    
    @Override
    public void print(JasperDesign jasperDesign, int jasperOffsetX, int jasperOffsetY, LabelPrintCriteria labelPrintCriteria) throws IOException, NoLabelToPrintException, JRException {
        // Rows are fetched before printing, so an empty result is still passed on to the print
        // implementation.
        labelPrinterPrintInterface.print(jasperDesign, jasperOffsetX, jasperOffsetY, getLabelDetails(labelPrintCriteria));
    }

    @Override
    public void printPreview(JasperDesign jasperDesign, int jasperOffsetX, int jasperOffsetY, LabelPrintCriteria labelPrintCriteria) throws IOException, NoLabelToPrintException, JRException {
        labelPrinterPrintInterface.printPreview(jasperDesign, jasperOffsetX, jasperOffsetY, getLabelDetails(labelPrintCriteria));
    }
    

    @Override
    public List<JasperDesign> getLabelFormats(LabelFormatType labelType) {
        List<JasperDesign> labelFormats = new ArrayList<JasperDesign>();
        // The path is relative to the working directory; for example, Sales resolves to
        // formats/label/salesorder.
        File directory = new File("formats/label/" + labelType.getFolderName());
        // A missing folder yields an empty list rather than an error.
        if (directory.exists()) {
            // Only files ending in .jrxml are loaded, and the true argument makes the search
            // include subfolders.
            Collection<File> jrxmlFiles = FileUtils.listFiles(directory, new String[]{"jrxml"}, true);
            for (File file : jrxmlFiles) {
                try {
                    JasperDesign jasperDesign = JRXmlLoader.load(file);
                    labelFormats.add(jasperDesign);
                }  catch (JRException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }
        return labelFormats;
    }

}
