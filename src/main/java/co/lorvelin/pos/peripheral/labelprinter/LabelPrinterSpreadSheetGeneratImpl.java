package co.lorvelin.pos.peripheral.labelprinter;

import co.lorvelin.pos.persistence.mybatis.model.procedure.ProductLabelDetail;
import co.lorvelin.pos.service.PosPreference;
import co.lorvelin.utils.DateUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Exports label rows as a tab-separated UTF-8 file named label_detail.txt in the given folder. It
 * first writes a localized header line that replaces any existing file. It then appends each row
 * once per print quantity, so a row with quantity 3 appears three times. If no row has a positive
 * quantity, the file is marked for deletion at JVM exit and NoLabelToPrintException is thrown.
 * Otherwise, when the criteria asked to print from the last print date, the current time is stored
 * as that date and saved, so the next such export starts from now.
 */
public class LabelPrinterSpreadSheetGeneratImpl extends AbstractLabelPrinterJasperGeneratImpl implements LabelPrinterSpreadSheetGenerateInterface {
    
    
    public LabelPrinterSpreadSheetGeneratImpl(int siteId) {
        super(siteId);
    }
    
    @Override
    public void process(File outputFolder,  LabelPrintCriteria labelPrintCriteria) throws IOException, NoLabelToPrintException {
        List<ProductLabelDetail> labelDetails = getLabelDetails(labelPrintCriteria);
        File labelDetailFile = new File(outputFolder.getAbsolutePath() + "/label_detail.txt");
        
        StringBuilder stringBuilder = new StringBuilder();
        
        
        stringBuilder.append(i18NService.getMessageForPos("LabelFeedHeader.ArticleCode") + "\t");
        stringBuilder.append(i18NService.getMessageForPos("LabelFeedHeader.ProductDescription") + "\t");
        stringBuilder.append(i18NService.getMessageForPos("LabelFeedHeader.Price") + "\t");
        stringBuilder.append(i18NService.getMessageForPos("LabelFeedHeader.FirstOption") + "\t");
        stringBuilder.append(i18NService.getMessageForPos("LabelFeedHeader.SecondOption") + "\t");
        stringBuilder.append(i18NService.getMessageForPos("LabelFeedHeader.ThirdOption") + "\n");
        
        // The false flag truncates the file, so output from an earlier export is discarded.
        FileUtils.writeStringToFile(labelDetailFile, stringBuilder.toString(), "UTF8", false);
        
        boolean noLabelToPrint = true;
        
        for (int i = 0; i < labelDetails.size(); i++) {
            ProductLabelDetail productLabelDetail = labelDetails.get(i);
            // Rows with a quantity of zero or less are left out entirely.
            if (productLabelDetail.getPrintQuantity() > 0) {
                // The builder is reused, so clearing it stops the header or the previous row from
                // being written again.
                stringBuilder.delete(0, stringBuilder.length());
                // Article code, description and price are joined as they are, so a null appears as
                // the text null; the option columns become empty instead.
                stringBuilder.append(productLabelDetail.getArticleCode() + "\t");
                stringBuilder.append(productLabelDetail.getDescription() + "\t");
                stringBuilder.append(productLabelDetail.getPrice() + "\t");
                stringBuilder.append(((productLabelDetail.getFirstOption() != null) ? productLabelDetail.getFirstOption() : "") + "\t");
                stringBuilder.append(((productLabelDetail.getSecondOption() != null) ? productLabelDetail.getSecondOption() : "") + "\t");
                stringBuilder.append((productLabelDetail.getThirdOption() != null) ? productLabelDetail.getThirdOption() : "");
                stringBuilder.append("\n");
                
                for (int j = 0; j < productLabelDetail.getPrintQuantity(); j++) {
                    noLabelToPrint = false;
                    
                    // Only the last copy of the last row loses its trailing newline. If the last
                    // row was skipped for a zero quantity, the copies before it keep their
                    // newlines.
                    if (i == labelDetails.size() -1 && j == productLabelDetail.getPrintQuantity() - 1) {
                        stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                    }
                    // Each copy opens the file and appends to it separately.
                    FileUtils.writeStringToFile(labelDetailFile, stringBuilder.toString(), "UTF8", true);
                }
            }
        }
        if (noLabelToPrint) {
            
            try {
                // A failure to mark the file for deletion is ignored, and the exception is still
                // thrown.
                FileUtils.forceDeleteOnExit(labelDetailFile);
            } catch (Exception e) {
                
            }
            throw new NoLabelToPrintException();
        } else {
            if (labelPrintCriteria.isPrintFromLastPrintDate()) {
               if (configManagerService.getPosPreference().lastPrintLabelDateTime == null) configManagerService.getPosPreference().lastPrintLabelDateTime = new PosPreference.PreferenceSetting();
               // The timestamp is stored as text, and getLabelDetails later parses it with
               // DateUtil's default parser.
               configManagerService.getPosPreference().lastPrintLabelDateTime.value =  DateUtil.DATE_TIME_FORMAT_DEFAULT.format(new Date());
               configManagerService.savePreference();
            }
        }
        
    }
    
}
