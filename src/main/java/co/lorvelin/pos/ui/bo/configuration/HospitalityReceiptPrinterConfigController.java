/*
 * Backs the back-office form for the hospitality receipt printer. It loads the stored printer
 * type, receipt width and IP address into the controls, shows the IP row and test button only for
 * an Ethernet printer, and writes edited values back in save. The test button reloads the printer
 * proxy, builds a sample transaction and prints it through that proxy, then reports the outcome in
 * a dialog. initialize has to run first, because it fills the injected services that both the test
 * action and save use.
 */
package co.lorvelin.pos.ui.bo.configuration;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.peripheral.HospitalityReceiptPrinterProxy;
import co.lorvelin.pos.peripheral.PortManagerService;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineDiscount;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.dao.BlobStorageService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.utils.GridPaneLayoutHelper;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.stage.Window;
import javafx.util.StringConverter;

import javax.inject.Inject;
import javax.xml.bind.JAXBException;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HospitalityReceiptPrinterConfigController {
	@FXML
	private	GridPane peripheralGridPane;
	@FXML
	private	ComboBox<String> printerCombobox;
    @FXML
    private Button testPrinterButton;
    @FXML
    private ComboBox<PosConfig.ReceiptWidth> receiptWidthCombobox;
    @FXML
    private TextField ipTextField;
    
    @Inject
    I18NService i18NService;
    @Inject
    PosConfigService configManagerService;
    @Inject
    PortManagerService portManagerService;
    @Inject
    HospitalityReceiptPrinterProxy receiptPrinterInterface;
    @Inject
    BlobStorageService blobStorageService;
    @Inject
    LicenseService licenseService;
    
	private static final Logger LOGGER = LogManager.getLogger(HospitalityReceiptPrinterConfigController.class);

	@FXML
	private void initialize() throws IOException {
		// Fills the @Inject fields of this instance; every service used below is only available
		// after this call, so it has to stay first.
		AbstractApplication.context.injectMembers(this);
		
		final GridPaneLayoutHelper layoutHelper = new GridPaneLayoutHelper(peripheralGridPane);
		// Row 2 and the test button start hidden; row 1 is left to the selection listener, which
		// runs when the stored type is selected below.
		layoutHelper.setRowVisibility(2, false);
		testPrinterButton.setVisible(false);
		
		PosConfig.HospitalityReceiptPrinter receiptPrinterSetting = configManagerService.getPosConfig().peripheralPreferences.hospitalityReceiptPrinter;
		
		printerCombobox.getItems().addAll(i18NService.getMessageForPos("ReceiptPrinterType.NoPrinter"), 
				i18NService.getMessageForPos("ReceiptPrinterType.EthernetPrinter"));
		
		// Registered before the value is set, so the initial selection already applies the row
		// visibility. Each change first hides rows 1 and 2 and the test button, then shows all
		// three again only when the Ethernet label is chosen.
		printerCombobox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>(){
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				layoutHelper.setRowVisibility(1, false);
				layoutHelper.setRowVisibility(2, false);
				testPrinterButton.setVisible(false);
				if(newValue.equals(i18NService.getMessageForPos("ReceiptPrinterType.EthernetPrinter"))){
					layoutHelper.setRowVisibility(1, true);
					layoutHelper.setRowVisibility(2, true);
					testPrinterButton.setVisible(true);
				}
			}
		});
		// The stored type is an English key; the three known keys are swapped for their localized
		// labels, and any other stored text is kept as it stands.
		String printerType = receiptPrinterSetting.printerType.value;
		if(printerType.equals("No Printer"))
			printerType = i18NService.getMessageForPos("ReceiptPrinterType.NoPrinter");
		else if (printerType.equals("Ethernet Printer"))
			printerType = i18NService.getMessageForPos("ReceiptPrinterType.EthernetPrinter");
		else if (printerType.equals("Windows Printer"))
			printerType = i18NService.getMessageForPos("ReceiptPrinterType.WindowsPrinter");
		// A blank stored type falls back to the No Printer label.
		if(StringUtils.isBlank(printerType))
			printerCombobox.setValue(i18NService.getMessageForPos("ReceiptPrinterType.NoPrinter"));
		else
			printerCombobox.setValue(printerType);

		receiptWidthCombobox.getItems().addAll(PosConfig.ReceiptWidth.values());
		// Shows each width by its localized message; fromString reverses this by comparing the
		// text with each value's localized id and gives null when none match.
		receiptWidthCombobox.setConverter(new StringConverter<PosConfig.ReceiptWidth>() {
			@Override
			public PosConfig.ReceiptWidth fromString(String string) {
				for (PosConfig.ReceiptWidth rw : PosConfig.ReceiptWidth.values()) {
					if(i18NService.getMessageForPos(rw.getI18NId()).equals(string))
						return rw;
				}
				return null;
			}
			@Override
			public String toString(PosConfig.ReceiptWidth object) {
		         return i18NService.getMessageForPos(object);
			}
		});
		receiptWidthCombobox.setValue(PosConfig.ReceiptWidth.fromValue(receiptPrinterSetting.receiptWidth.value));
		ipTextField.setText(receiptPrinterSetting.ip.value);
		
		// Reload errors are logged and shown in a dialog; the sample print below runs afterwards
		// either way.
		testPrinterButton.setOnAction(event -> {
			try{
				receiptPrinterInterface.reload();
			} catch (Exception ex) {
	            LOGGER.error(ex.getMessage(), ex);
	            DialogHelper.displayErrorDialog(ex, getOwner());
			}
			
			// Sample transaction for the test print, with header id 1001 and the current date.
			TransactionModel transactionModel = new TransactionModel();
			transactionModel.setTransactionHdrId(1001L);
			transactionModel.setTransactionDate(new Date());
			String testProductName1 = null;
			String testProductName2 = null;
			String testProductName3 = null;
			String staffName = null;
			System.out.println(Locale.getDefault().getLanguage());
			// A Chinese default locale gets Chinese sample product and staff names; every other
			// language gets the English ones.
			if(Locale.getDefault().getLanguage().equalsIgnoreCase("zh"))
			{
				testProductName1 = "测试产品1";
				testProductName2 = "测试产品2";
				testProductName3 = "测试产品3长名称：蓝色： 大号";
				staffName = "单据测试";
			}
			else
			{
				testProductName1 = "Test Product1";
				testProductName2 = "Test Product2";
				testProductName3 = "Test Product3";
				staffName = "Receipt Test";
			}
			// Two sample lines, 1 × 100.00 and 3 × 24.59, whose quantity-times-price amounts are
			// 100.00 and 73.77.
			TransactionModel.TransactionLineModel tl1 = transactionModel.addNewTransactionLine();
			tl1.setArticleCode("AAA0001");
			tl1.setDescription(testProductName1);
			tl1.setQuantity(new BigDecimal("1"));
			tl1.setUnitPrice(new BigDecimal("100.00"));
			
			TransactionModel.TransactionLineModel tl2 = transactionModel.addNewTransactionLine();
			tl2.setArticleCode("AAA0002");
			tl2.setDescription(testProductName2);
			tl2.setQuantity(new BigDecimal("3"));
			tl2.setUnitPrice(new BigDecimal("24.59"));
			
			TransactionLineDiscount tlDiscount2 = new TransactionLineDiscount();
			tlDiscount2.setDiscountAmount(new BigDecimal("-5.50"));
			// calcTotal is called after both lines are added and before the payments are attached.
			transactionModel.calcTotal();
			
			// TransactionPayment
			TransactionPayment tp1 = new TransactionPayment();
			tp1.setPaymentDate(new Date());
			tp1.setCurrencyRecorded(new BigDecimal("310.00"));
			tp1.setPaymentTypeId(PaymentType.CASH.getId());
			transactionModel.addTransactionPayment(tp1);
			
			TransactionPayment tp2 = new TransactionPayment();
			tp2.setPaymentDate(new Date());
			tp2.setCurrencyRecorded(new BigDecimal("-6.74"));
			tp2.setPaymentTypeId(PaymentType.CASH.getId());
			transactionModel.addTransactionPayment(tp2);
			
			try{
				receiptPrinterInterface.print(transactionModel, staffName);
				// The success text is message 1, followed by the template file's absolute path and
				// message 2 only when that path is not blank.
				String sucessMsg = i18NService.getMessageForPos("ReceiptPrint.TestSuccessMsg1");
				String templateFullPath = receiptPrinterInterface.getTemplateFile().getAbsolutePath();
				if(StringUtils.isNotBlank(templateFullPath)){
					sucessMsg += receiptPrinterInterface.getTemplateFile().getAbsolutePath();
					sucessMsg += i18NService.getMessageForPos("ReceiptPrint.TestSuccessMsg2");
				}
				DialogHelper.displayInfoDialog(sucessMsg, getOwner());
			} catch (Exception ex) {
	            LOGGER.error(ex.getMessage(), ex);
	            DialogHelper.displayErrorDialog(ex, getOwner());
			}
		});
	}

    private Window getOwner() {
        return UiUtils.getWindowContainer(peripheralGridPane);
    }
    
    void save() {
    	// Set when any field differs from its stored value, so the configuration is written at
    	// most once and not at all when nothing changed.
    	boolean isNeedPersisteToDb = false;
    	try{
    		PosConfig.HospitalityReceiptPrinter receiptPrinterSetting = configManagerService.getPosConfig().peripheralPreferences.hospitalityReceiptPrinter;

    		// printerType
    		System.out.println(printerCombobox.getValue());
    		// The combo holds a localized label, so it is converted back to the stored type key
    		// through getPrinterType before being compared and stored.
    		if(!receiptPrinterSetting.printerType.value.equals(configManagerService.getPrinterType(printerCombobox.getValue()))){
        		isNeedPersisteToDb = true;
    			receiptPrinterSetting.printerType.value = configManagerService.getPrinterType(printerCombobox.getValue());
    		}
    		// receiptWidth
    		if(!receiptPrinterSetting.receiptWidth.value.equals(receiptWidthCombobox.getValue().toString())){
        		isNeedPersisteToDb = true;
    			receiptPrinterSetting.receiptWidth.value = receiptWidthCombobox.getValue().toString();
    		}
    		// ip address
    		if(!receiptPrinterSetting.ip.value.equals(ipTextField.getText())){
        		isNeedPersisteToDb = true;
    			receiptPrinterSetting.ip.value = ipTextField.getText();
    		}
    		if(isNeedPersisteToDb)
    			configManagerService.saveConfig();
    	}catch (IOException | JAXBException e1){
            DialogHelper.displayErrorDialog(e1, getOwner());
    	}
    }
}
