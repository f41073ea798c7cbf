/*
 * Context menu for table buttons. When the till stage is a hospitality or pet controller, it puts
 * table entries ahead of the inherited layer-menu items. These entries show the table's
 * transactions and move the current transaction to the table. Except under the pet brand, they
 * also start another transaction on the same table and export a QR image for every table in the
 * menu. openTransaction is also called by the pane builder when a button is pressed.
 * postSetConfigNode hides the table entries when the menu opens on a folder or parent node, and
 * every action reads the inherited node as the target table.
 */
package co.lorvelin.pos.ui.till.buttonpane.layerbuttonmenu;

import co.lorvelin.pos.bean.layerbuttonmenu.ProductLayerButtonMenuConfig.Item;
import co.lorvelin.pos.bean.layerbuttonmenu.ProductLayerButtonMenuConfig.ProductLayerButtonMenuType;
import co.lorvelin.pos.model.tree.TreeWalker;
import co.lorvelin.pos.model.tree.VisitedElement;
import co.lorvelin.pos.model.tree.Visitor;
import co.lorvelin.pos.peripheral.qrcode.QrCodeGenerator;
import co.lorvelin.pos.persistence.dao.bean.TransactionSummaryBean;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.service.AttributeService;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.ServiceUrlLocator;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.TransactionHdrService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.AbstractTillPrimaryStage;
import co.lorvelin.pos.ui.till.TillPrimaryStageHospitalityController;
import co.lorvelin.pos.ui.till.TillPrimaryStagePetController;
import co.lorvelin.pos.ui.till.TransactionListTable;
import co.lorvelin.pos.ui.utils.UiUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.stage.DirectoryChooser;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("HospitalityTablePaneContextMenu")
public class HospitalityTablePaneContextMenu extends LayerButtonPaneContextMenu {

    /**
     * Filled by openTransaction when a table has several transactions; its window also owns the
     * directory chooser and the dialogs.
     */
    @Resource(name="transactionListTable")
    private TransactionListTable transactionListTable;
    
    
    @Inject
    AbstractTillPrimaryStage tillStage;
    
    @Inject
    TransactionHdrService transactionHdrService;
    @Inject
    LicenseService licenseService;
    @Inject
    DomainDataService domainDataService;
    @Inject
    TransactionService transactionService;
    @Inject
    AttributeService attributeService;

    private static final Logger LOGGER = LogManager.getLogger(HospitalityTablePaneContextMenu.class);
    /**
     * showTrans and changeTable stay null when the till stage is neither a hospitality nor a pet
     * controller, and shareTable also stays null for the pet brand; postSetConfigNode checks each
     * one for null for that reason.
     */
    MenuItem showTrans;
    MenuItem changeTable;
    MenuItem shareTable;
    /**
     * Created with the object, so it is never null and can be toggled without a check.
     */
    SeparatorMenuItem seperator = new SeparatorMenuItem();

    @Inject
    UiTransactionService uiTransactionService;
    /**
     * Inserts entries at positions 0, 1, 2 and so on through counter, so the table entries come
     * before the inherited ones. The order is: show transactions, change table, then share and QR
     * export when the brand is not PET, then the separator. The pet brand uses cage wording for
     * the first two entries.
     */
    @Override
    protected void addMoreMenu() {
        if (tillStage instanceof TillPrimaryStageHospitalityController
                || tillStage instanceof TillPrimaryStagePetController) {
            int counter = 0;
            // get table's transaction
            String showTransMsg= i18NService.getMessageForPos("LayerMenu.ShowTableTrans");
            if (posConfigService.getBrand()==PosConfig.Brand.PET)
                showTransMsg=i18NService.getMessageForPos("Pet.ShowCageTrans");
            showTrans = new MenuItem(showTransMsg);
            // node is read at click time, so the action targets the button the menu was last set
            // to.
            showTrans.setOnAction(e -> {
                openTransaction(node);
            });
            getItems().add(counter, showTrans);
            String changeTableMsg=i18NService.getMessageForPos("LayerMenu.ChangeTable");
            if (posConfigService.getBrand()==PosConfig.Brand.PET)
                changeTableMsg=i18NService.getMessageForPos("Pet.ChangeCage");
            counter++;
            changeTable = new MenuItem(changeTableMsg);
            // Acts only on a transaction that already has a header id and allows editing. Every
            // table-number attribute is removed: stored ones are deleted by their id, and unsaved
            // ones are only dropped from the list. Then a single attribute pointing at the chosen
            // table is added and the transaction is saved. Removal goes through the iterator, so
            // the list can change while it is being walked.
            changeTable.setOnAction(e -> {
                Long transactionId = transactionService.getTransactionModel().getTransactionHdrId();
                try {
                    if (transactionId != null && transactionService.getTransactionModel().isAllowEdit()) {
                        // list for existing table attribute value and delete it
                        Iterator<AttributeValue> it = transactionService.getTransactionModel().attributeValuesList().iterator();
                        while (it.hasNext()) {
                            AttributeValue av = it.next();
                            if (av.getAttributeHdrId().equals(AttributeService.HOSPITALITY_TABLE_NUMBER_ID)) {
                                if (av.getAttributeValueId() != null)
                                    attributeService.deleteValue(av.getAttributeValueId());
                                it.remove();
                            }
                        }
                        AttributeValue av = new AttributeValue();
                        av.setAttributeHdrId(AttributeService.HOSPITALITY_TABLE_NUMBER_ID);
                        av.setObjectId(transactionService.getTransactionModel().getTransactionHdrId());
                        av.setIntValue(node.entityId);
                        transactionService.getTransactionModel().addAttributeValue(av);
                        transactionService.save();
                        ((HospitalityTablePaneBuilder) layerButtonMenuPaneController).refresh();
                    }
                } catch (Exception e1) {
                    // A failure, including one from save, is only logged; the user is not told.
                    LOGGER.error(e1.getMessage(), e1);
                }
            });
            getItems().add(counter, changeTable);
            counter++;
            if (posConfigService.getBrand()!=PosConfig.Brand.PET){
                shareTable = new MenuItem(i18NService.getMessageForPos("LayerMenu.ShareTable"));
                // Starts a new transaction on the same table without loading the existing ones, so
                // more than one transaction can be open on one table.
                shareTable.setOnAction(e -> {
                    transactionService.startNewTransaction(uiTransactionService.getTillMode());
                    AttributeValue av = new AttributeValue();
                    av.setAttributeHdrId(AttributeService.HOSPITALITY_TABLE_NUMBER_ID);
                    av.setIntValue(node.entityId);
                    transactionService.getTransactionModel().addAttributeValue(av);
                    ((HospitalityTablePaneBuilder) layerButtonMenuPaneController).refresh();
                });
                getItems().add(counter, shareTable);
                counter++;
                MenuItem generateQrTable= new MenuItem(i18NService.getMessageForPos("LayerMenu.ExportQrCode"));
                // Nothing happens if the chooser is cancelled, which returns null. Otherwise every
                // node from the config root down is visited, and each one with an entityId gets a
                // 400 by 400 JPEG QR image.
                generateQrTable.setOnAction(e -> {
                    DirectoryChooser directoryChooser = new DirectoryChooser();
                    File selectedDirectory = directoryChooser.showDialog(UiUtils.getWindowContainer(transactionListTable));
                    if (selectedDirectory!=null && selectedDirectory.isDirectory()){
                        TreeWalker walker= new TreeWalker(((HospitalityTablePaneBuilder)layerButtonMenuPaneController).config.root);
                        Visitor visitor = new Visitor() {
                            
                            @Override
                            public void visit(VisitedElement visitedElement) throws Exception {
                                Item item=(Item)visitedElement;
                                if (item.entityId != null) {
                                // The encoded URL carries the company's database name
                                // (URL-encoded), the site id and the table id. A table with id 7
                                // therefore ends in tableId=7.
                                String contents = new StringBuilder().append(ServiceUrlLocator.getHospitalityTableUrl()).append("/order?company=").append(URLEncoder.encode(posConfigService.getPosConfig().license.hostDatabaseName.value, "UTF-8")).append("&siteId=").append(licenseService.getPosSiteId()).append("&tableId=").append(item.entityId.intValue()).toString();
                                int width = 400;
                                int height = 400;
                                String format = "jpg";
                                Hashtable<EncodeHintType, Object> hints= new Hashtable<EncodeHintType, Object>();
                                // highest error correction level
                                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                                // white border of one module
                                hints.put(EncodeHintType.MARGIN, 1);
                                BitMatrix bitMatrix = new MultiFormatWriter().encode(contents,BarcodeFormat.QR_CODE, width, height, hints);
                                
                                // The file is named after the button's label and any existing file
                                // is deleted first, so two tables with the same label write to one
                                // file and the later one wins.
                                File outputFile = new File(new StringBuilder().append(selectedDirectory.getAbsolutePath()).append(File.separator).append(((HospitalityTablePaneBuilder)layerButtonMenuPaneController).getLabelText(item)).append(".jpg").toString());
                                if (outputFile.exists()) outputFile.delete();
                                QrCodeGenerator.writeToFile(bitMatrix, format, outputFile);
                                }
                            }
                        };
                        // The completion dialog shows only if the whole walk succeeds. An
                        // exception stops the walk and is logged, and files already written stay
                        // on disk.
                        try {
                            walker.visitThisAndAllChildren(visitor);
                            DialogHelper.displayInfoDialog(i18NService.getMessageForPos("LayerMenu.ExportQrCodeComplete"), UiUtils.getWindowContainer(transactionListTable));
                        } catch (Exception e1) {
                            LOGGER.error(e1.getMessage(),e1);
                        }
                       
                    }
                });
                getItems().add(counter, generateQrTable);
                counter++;
            }
            getItems().add(counter, seperator);
            counter++;
        }
    }

    /**
     * Looks up the transactions allocated to the table at this site. It returns false when there
     * are none, so the caller can start a new one. One transaction is loaded and its lines are
     * shown; if it cannot be found, an error dialog appears and true is still returned. Several
     * fill the list table, which is flagged to reload, under a heading with the table's
     * description. A stage that is not a pet controller is cast to the hospitality controller.
     */
    boolean openTransaction(Item item) {
        List<TransactionSummaryBean> trans= transactionHdrService.getTransactionListAllocatedToTable(licenseService.getPosSiteId(),
                item.entityId.intValue());
        if (trans.size() > 0){
            if (trans.size()==1){
                try {
                    transactionService.loadTransaction(trans.get(0).getTransactionId());
                    if (tillStage instanceof TillPrimaryStagePetController)
                        ((TillPrimaryStagePetController)tillStage).openTransactionLineTable();
                    else
                        ((TillPrimaryStageHospitalityController)tillStage).openTransactionLineTable();
                } catch (TransactionService.TransactionNotFoundException e1) {
                    DialogHelper.displayErrorDialog(e1, getWindow());
                }
            } else{
                DomainData dd=domainDataService.getDomainDataById(item.entityId.intValue());
                if (dd!=null)
                    tillStage.transactionListDateLabel.setText(i18NService.getMessageForPos("LayerMenu.TableSelect")+": "+dd.getDomainDescription());
                transactionListTable.setItems(trans);
                transactionListTable.setReloadListNextTime(true);
                if (tillStage instanceof TillPrimaryStagePetController)
                    ((TillPrimaryStagePetController)tillStage).openTransactionListTable();
                else
                    ((TillPrimaryStageHospitalityController)tillStage).openTransactionListTable();
            }
            return true;
        } else return false;
    }

    @Override
    public void postSetConfigNode(Item node, boolean isParentNode) {
        boolean displayShowTransMenu = true;
        if (isParentNode || node.type == ProductLayerButtonMenuType.FOLDER) {
            displayShowTransMenu = false;
        } 
        if (showTrans != null)
            showTrans.setVisible(displayShowTransMenu);
        seperator.setVisible(displayShowTransMenu);
        if (changeTable != null)
            changeTable.setVisible(displayShowTransMenu);
        if (shareTable != null)
            shareTable.setVisible(displayShowTransMenu);
    }
}
