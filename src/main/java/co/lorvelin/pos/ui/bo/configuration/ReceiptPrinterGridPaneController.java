/*
 * Backs the receipt-printer settings pane in JavaFX. initialize pulls the shared ReceiptPrinter
 * settings object from PosConfigService into the controls. A listener on the printer-type combo
 * shows or hides grid rows and refills the port, baud and language fields for the chosen type.
 * save copies the controls back into that same settings object and writes the config only when at
 * least one value differed. The test button calls save first, reloads the printer proxy, builds a
 * sample transaction and prints it, showing the outcome in dialogs.
 */
package co.lorvelin.pos.ui.bo.configuration;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.model.transaction.TransactionModel.TransactionLineModel;
import co.lorvelin.pos.model.utils.ReceiptPrinterProxyInterface;
import co.lorvelin.pos.peripheral.PortManagerService;
import co.lorvelin.pos.peripheral.escposreceiptprinter.PrinterNotExistException;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineDiscount;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfig.ReceiptPrinter;
import co.lorvelin.pos.service.PosConfig.ReceiptWidth;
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

/**
 * Controller for the FXML settings pane; it gets its services through the application's injector
 * rather than from the FXML loader.
 */
public class ReceiptPrinterGridPaneController
{

	/**
	 * Its rows are shown or hidden by index through GridPaneLayoutHelper, and it also locates the
	 * owner window for dialogs.
	 */
	@FXML
	private GridPane				peripheralGridPane;

	@FXML
	private ComboBox<String>		printerCombobox;

	@FXML
	private Button					testPrinterButton;

	@FXML
	private ComboBox<String>		printerPortCombobox;

	@FXML
	private ComboBox<ReceiptWidth>	receiptWidthCombobox;

	@FXML
	private TextField				windowsPrinterNameTextField;

	@FXML
	private ComboBox<String>		baudRateCombobox;

	@FXML
	private TextField				languageTextField;

	/**
	 * Holds the literal strings "Y" or "N", which save stores unchanged into
	 * hideDecimalWhenPossible.
	 */
	@FXML
	private ComboBox<String>      hideDecimalCombobox;

	
	@Inject
	I18NService						i18NService;

	@Inject
	PosConfigService				configManagerService;

	@Inject
	PortManagerService				portManagerService;

	/**
	 * Reloaded and used to print the sample receipt when the test button is pressed.
	 */
	@Inject
	ReceiptPrinterProxyInterface	receiptPrinterInterface;
	
	@Inject
	BlobStorageService          blobStorageService;
	
	@Inject
	LicenseService            licenseService;

	private final static Logger				LOGGER	= LogManager.getLogger(ReceiptPrinterGridPaneController.class);

	@FXML
	private void initialize() throws IOException
	{
		// Must run before anything else here, because every @Inject field below is still null
		// until the application context fills it in.
		AbstractApplication.context.injectMembers(this);
		// Order matters: index 1, "19200", is the default that the type listener selects when no
		// baud rate is stored.
		baudRateCombobox.getItems().addAll("9600", "19200", "38400", "57600", "115200");

		final GridPaneLayoutHelper layoutHelper = new GridPaneLayoutHelper(this.peripheralGridPane);
		// Rows start hidden; the printer-type listener sets the real layout once the combo value
		// is assigned further down.
		layoutHelper.setRowVisibility(3, false);
		layoutHelper.setRowVisibility(4, false);
		this.testPrinterButton.setVisible(false);

		final ReceiptPrinter receiptPrinterSetting = this.configManagerService.getPosConfig().peripheralPreferences.receiptPrinter;
		// The combo holds localized labels, so every check of the chosen type compares against
		// i18n messages, not raw config values.
		this.printerCombobox.getItems().addAll(i18NService.getMessageForPos("ReceiptPrinterType.NoPrinter"), i18NService.getMessageForPos("ReceiptPrinterType.EscPosPrinter"), i18NService.getMessageForPos("ReceiptPrinterType.WindowsPrinter"));
		this.printerCombobox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>()
		{

			@Override
			public void changed(final ObservableValue<? extends String> observable, final String oldValue, final String newValue)
			{
				// Every row is hidden and the port and Windows name are cleared first, so
				// switching types never leaves the previous type's rows or values behind; row 4
				// stays hidden in every branch.
				layoutHelper.setRowVisibility(1, false);
				ReceiptPrinterGridPaneController.this.printerPortCombobox.setValue("");
				layoutHelper.setRowVisibility(2, false);
				layoutHelper.setRowVisibility(3, false);
				layoutHelper.setRowVisibility(4, false);
				layoutHelper.setRowVisibility(5, false);
				ReceiptPrinterGridPaneController.this.testPrinterButton.setVisible(false);
				ReceiptPrinterGridPaneController.this.windowsPrinterNameTextField.setText("");
				if (newValue.equals(ReceiptPrinterGridPaneController.this.i18NService.getMessageForPos("ReceiptPrinterType.EscPosPrinter")))
				{
					// For ESC/POS, rows 1, 3 and 5 plus the test button are shown.
					layoutHelper.setRowVisibility(1, true);
					layoutHelper.setRowVisibility(3, true);
					layoutHelper.setRowVisibility(5, true);
					ReceiptPrinterGridPaneController.this.testPrinterButton.setVisible(true);

					ReceiptPrinterGridPaneController.this.printerPortCombobox.getItems().clear();
					// The list is rebuilt from the serial ports found now and the first one is
					// preselected; the saved port then overrides that choice on the next step.
					ReceiptPrinterGridPaneController.this.printerPortCombobox.getItems().addAll(ReceiptPrinterGridPaneController.this.portManagerService.listSerialPorts());
					if (ReceiptPrinterGridPaneController.this.printerPortCombobox.getItems().size() > 0)
					{
						ReceiptPrinterGridPaneController.this.printerPortCombobox.getSelectionModel().select(ReceiptPrinterGridPaneController.this.printerPortCombobox.getItems().get(0));
					}
					ReceiptPrinterGridPaneController.this.printerPortCombobox.setValue(receiptPrinterSetting.port.value);

					// A blank stored rate selects 19200. Otherwise the first case-insensitive
					// match is selected, and an unmatched value leaves the selection unchanged.
					if (StringUtils.isBlank(receiptPrinterSetting.baudRate.value))
					{
						ReceiptPrinterGridPaneController.this.baudRateCombobox.getSelectionModel().select(1);
					}
					else
					{
						for (final String value : ReceiptPrinterGridPaneController.this.baudRateCombobox.getItems())
						{
							if (value.equalsIgnoreCase(receiptPrinterSetting.baudRate.value))
							{
								ReceiptPrinterGridPaneController.this.baudRateCombobox.getSelectionModel().select(value);
								break;
							}
						}
					}
				}
				else if (newValue.equals(ReceiptPrinterGridPaneController.this.i18NService.getMessageForPos("ReceiptPrinterType.WindowsPrinter")))
				{
					// For a Windows printer, rows 2 and 3 and the test button are shown, and the
					// saved port is restored while row 1 stays hidden.
					layoutHelper.setRowVisibility(2, true);
					layoutHelper.setRowVisibility(3, true);
					ReceiptPrinterGridPaneController.this.testPrinterButton.setVisible(true);
					ReceiptPrinterGridPaneController.this.printerPortCombobox.setValue(receiptPrinterSetting.port.value);
				}
				
				// The language field is refreshed in every branch, including No Printer.
				ReceiptPrinterGridPaneController.this.languageTextField.setText(receiptPrinterSetting.language.value);
			}
		});

		// Stored values are English type names that are mapped to their localized labels. For
		// example, "ESC/POS" becomes the EscPosPrinter message, and setting it fires the listener,
		// which shows rows 1, 3 and 5. Unrecognized values pass through unchanged.
		String printerType = receiptPrinterSetting.printerType.value;
		if (printerType.equals("No Printer"))
		{
			printerType = i18NService.getMessageForPos("ReceiptPrinterType.NoPrinter");
		}
		else if (printerType.equals("ESC/POS"))
		{
			printerType = i18NService.getMessageForPos("ReceiptPrinterType.EscPosPrinter");
		}
		else if (printerType.equals("Windows Printer"))
		{
			printerType = i18NService.getMessageForPos("ReceiptPrinterType.WindowsPrinter");
		}
		// A blank stored type falls back to No Printer, so the listener always runs once during
		// initialization.
		if (StringUtils.isBlank(printerType))
		{
			this.printerCombobox.setValue(i18NService.getMessageForPos("ReceiptPrinterType.NoPrinter"));
		}
		else
		{
			this.printerCombobox.setValue(printerType);
		}

		this.receiptWidthCombobox.getItems().addAll(ReceiptWidth.values());
		// Shows each width by its localized message. fromString scans all widths for a matching
		// message and returns null when none matches.
		this.receiptWidthCombobox.setConverter(new StringConverter<ReceiptWidth>(){

			@Override
			public ReceiptWidth fromString(String text)
			{
				for(final ReceiptWidth rw : ReceiptWidth.values())
				{
					if(i18NService.getMessageForPos(rw.getI18NId()).equals(text))
					{
						return rw;
					}
				}
				return null;
			}

			@Override
			public String toString(ReceiptWidth width)
			{
				return i18NService.getMessageForPos(width);
			}
		});
		this.receiptWidthCombobox.setValue(ReceiptWidth.fromValue(receiptPrinterSetting.receiptWidth.value));

		// This has to follow the printer-type setValue above, because the listener blanks this
		// field whenever the type changes.
		this.windowsPrinterNameTextField.setText(receiptPrinterSetting.windowsPrinterName.value);

		// Saves the settings, reloads the printer and prints a sample receipt
		this.testPrinterButton.setOnAction(e -> {
            // Saving first makes the reload and the sample print use the values currently on
            // screen.
            save();
            try
            {
                this.receiptPrinterInterface.reload();
            }
            catch (Exception e2)
            {
                // A reload failure is reported, but the sample receipt is still built and sent to
                // print.
                LOGGER.error(e2.getMessage(), e2);
                DialogHelper.displayErrorDialog(e2, getOwner());
            }
            final TransactionModel transactionModel = new TransactionModel();
            // Fixed header id and the current date, so the sample receipt shows a realistic id and
            // timestamp.
            transactionModel.setTransactionHdrId(12345678901234567l);
            transactionModel.setTransactionDate(new Date());

            String testProductName1=null;
            String testProductName2=null;
            String testProductName3=null;

            System.out.println(Locale.getDefault().getLanguage());
            // Uses the language just saved from the text field, falling back to the JVM default
            // locale.
            final Locale printerLocale = getLocale();

          String staffName;
            // Sample names and staff name are in Chinese when the language is "zh" (any case);
            // every other language gets English text.
            if(printerLocale.getLanguage().equalsIgnoreCase("zh")){
                testProductName1="测试产品1";
                testProductName2="测试产品2";
                testProductName3="测试产品3长名称：蓝色： 大号";
                staffName = "单据测试";
            }else{
                testProductName1="Test Product1";
                testProductName2="Test Product2";
                testProductName3="Test Product3";
                staffName = "Receipt Test";
            }


            final TransactionLineModel tl1 = transactionModel.addNewTransactionLine();
            tl1.setArticleCode("AAA0001");
            tl1.setDescription(testProductName1);

            tl1.setQuantity(new BigDecimal("1"));
            tl1.setUnitPrice(new BigDecimal("100.00"));


            final TransactionLineModel tl2 = transactionModel.addNewTransactionLine();
            tl2.setArticleCode("AAA0002");
            tl2.setDescription(testProductName2);
            tl2.setQuantity(new BigDecimal("3"));
            tl2.setUnitPrice(new BigDecimal("24.59"));
            final TransactionLineDiscount lineDiscount2=new TransactionLineDiscount();
            lineDiscount2.setDiscountAmount(new BigDecimal("-5.50"));


            // Totals are computed after both lines are added and before any payment is attached.
            transactionModel.calcTotal();

            // Payments are 300.00 by card, 10.00 cash and a negative cash entry of -6.74.
            final TransactionPayment tp0=new TransactionPayment();
            tp0.setPaymentDate(new Date());
            tp0.setCurrencyRecorded(new BigDecimal("300.00"));
            tp0.setPaymentTypeId(PaymentType.CARD.getId());

            transactionModel.addTransactionPayment(tp0);

            final TransactionPayment tp1=new TransactionPayment();
            tp1.setPaymentDate(new Date());
            tp1.setCurrencyRecorded(new BigDecimal("10.00"));
            tp1.setPaymentTypeId(PaymentType.CASH.getId());

            transactionModel.addTransactionPayment(tp1);
            
            final TransactionPayment tp2 = new TransactionPayment();
            tp2.setPaymentDate(new Date());
            tp2.setCurrencyRecorded(new BigDecimal("-6.74"));
            tp2.setPaymentTypeId(PaymentType.CASH.getId());

            transactionModel.addTransactionPayment(tp2); 
            
            try
            {
                // The staff name is passed separately and printed alongside the transaction.
                this.receiptPrinterInterface.print(transactionModel,staffName);
                // The success text is TestSuccessMsg1 alone, or, when the template path is not
                // blank, that path followed by TestSuccessMsg2.
                String sucessMsg = this.i18NService.getMessageForPos("ReceiptPrint.TestSuccessMsg1");
                final String templateFullPath = this.receiptPrinterInterface.getSalesReceiptTemplateFile().getAbsolutePath();
                if (StringUtils.isNotBlank(templateFullPath))
                {
                    sucessMsg += this.receiptPrinterInterface.getSalesReceiptTemplateFile().getAbsolutePath();
                    sucessMsg += i18NService.getMessageForPos("ReceiptPrint.TestSuccessMsg2");
                }
                DialogHelper.displayInfoDialog(sucessMsg, getOwner());
            }
            catch (final PrinterNotExistException e1)
            {
                DialogHelper.displayInfoDialog(this.i18NService.getMessageForPos("Printer.Ex1"), getOwner());
            }
            catch (final Exception e1)
            {
                LOGGER.error(e1.getMessage(), e1);
                DialogHelper.displayErrorDialog(e1, getOwner());
            }
        });

		// Defaults to "N"; only a stored value equal to "Y" ignoring case selects "Y", so a value
		// such as "yes" shows "N".
		hideDecimalCombobox.getItems().addAll("Y", "N");
		hideDecimalCombobox.setValue("N");
		
		if ("Y".equalsIgnoreCase(receiptPrinterSetting.hideDecimalWhenPossible.value))
    {
      hideDecimalCombobox.setValue("Y");
    }
	}

	/**
	 * Builds the printer locale from the stored language. "zh_CN" gives Locale("zh","CN"), "zh"
	 * gives Locale("zh"), and parts after the second underscore are ignored. A blank setting
	 * returns Locale.getDefault().
	 */
	private Locale getLocale()
	{
		Locale locale = Locale.getDefault();
		if(StringUtils.isNotBlank(this.configManagerService.getPosConfig().peripheralPreferences.receiptPrinter.language.value))
		{
			final String language = this.configManagerService.getPosConfig().peripheralPreferences.receiptPrinter.language.value;
			String[] temp = language.split("_");
			if(temp.length==1)
			{
				locale = new Locale(temp[0]);
			}
			else
			{
				locale = new Locale(temp[0], temp[1]);
			}
		}
		return locale;
	}

	/**
	 * Used as the owner for every dialog this controller opens.
	 */
	private Window getOwner()
	{
		return UiUtils.getWindowContainer(peripheralGridPane);
	}

	/**
	 * Compares each control with the stored value, assigns any difference into the shared settings
	 * object and marks it dirty. Only then does it call saveConfig.
	 */
	void save()
	{
		boolean isNeedPersisteToDb = false;
		try
		{
			final ReceiptPrinter receiptPrinterSetting = this.configManagerService.getPosConfig().peripheralPreferences.receiptPrinter;
			// The localized combo label is turned back into the stored type name through
			// getPrinterType before comparing.
			if (!receiptPrinterSetting.printerType.value.equals(this.configManagerService.getPrinterType(this.printerCombobox.getValue())))
			{
				isNeedPersisteToDb = true;
				receiptPrinterSetting.printerType.value = this.configManagerService.getPrinterType(this.printerCombobox.getValue());
			}

			// Port and baud rate are written only while ESC/POS is selected, so choosing another
			// type keeps the previously stored values.
			if (this.printerCombobox.getValue().equals(i18NService.getMessageForPos("ReceiptPrinterType.EscPosPrinter")))
			{
				if (!receiptPrinterSetting.port.value.equals(this.printerPortCombobox.getValue()))
				{
					isNeedPersisteToDb = true;
					receiptPrinterSetting.port.value = this.printerPortCombobox.getValue();
				}
				if (!receiptPrinterSetting.baudRate.value.equals(this.baudRateCombobox.getValue()))
				{
					isNeedPersisteToDb = true;
					receiptPrinterSetting.baudRate.value = this.baudRateCombobox.getValue();
				}

			}

			if (!receiptPrinterSetting.windowsPrinterName.value.equals(this.windowsPrinterNameTextField.getText()))
			{
				isNeedPersisteToDb = true;
				receiptPrinterSetting.windowsPrinterName.value = this.windowsPrinterNameTextField.getText();
			}
			
			// Width is stored as ReceiptWidth.toString(), not as its localized label.
			if (!receiptPrinterSetting.receiptWidth.value.equals(this.receiptWidthCombobox.getValue().toString()))
			{
				isNeedPersisteToDb = true;
				receiptPrinterSetting.receiptWidth.value = this.receiptWidthCombobox.getValue().toString();
			}
			
			if (!receiptPrinterSetting.language.value.equals(this.languageTextField.getText()))
			{
				isNeedPersisteToDb = true;
				receiptPrinterSetting.language.value = this.languageTextField.getText();
			}

			if (!receiptPrinterSetting.hideDecimalWhenPossible.value.equals(this.hideDecimalCombobox.getValue()))
      {
        isNeedPersisteToDb = true;
        receiptPrinterSetting.hideDecimalWhenPossible.value = this.hideDecimalCombobox.getValue();
      }
			
			if (isNeedPersisteToDb)
			{
				// Fields are already updated in memory before this call, so if writing fails the
				// in-memory config still holds the new values.
				this.configManagerService.saveConfig();
			}

		}
		catch (IOException | JAXBException e)
		{
			// IOException and JAXBException from saving are shown to the user instead of being
			// rethrown.
			DialogHelper.displayErrorDialog(e, getOwner());
		}
	
	}

}
