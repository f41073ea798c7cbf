/*
 * Turns a POS transaction into the entity the receipt printer prints, adding customer details,
 * translated payment descriptions, article barcodes and a per-tax-class summary, then hands it to
 * the configured printer. The printer is built by reload from the POS config, both after injection
 * and on later calls. It stays null when the configured type matches neither supported kind. Every
 * public operation checks that field first, so with no printer, printing and drawer calls do
 * nothing and queries return false or null.
 */
package co.lorvelin.pos.peripheral;

import co.lorvelin.paymentgateway.PaymentSubType;
import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.model.utils.ReceiptPrinterProxyInterface;
import co.lorvelin.pos.peripheral.entity.CustomerEntity;
import co.lorvelin.pos.peripheral.entity.ProductTaxRate;
import co.lorvelin.pos.peripheral.entity.TransactionEntity;
import co.lorvelin.pos.peripheral.entity.TransactionLineEntity;
import co.lorvelin.pos.peripheral.escposreceiptprinter.BaseEscPosPrinter;
import co.lorvelin.pos.peripheral.escposreceiptprinter.CashDrawerClosedListner;
import co.lorvelin.pos.peripheral.escposreceiptprinter.EscPosCompatibleWindowsPrinterImpl;
import co.lorvelin.pos.peripheral.escposreceiptprinter.EscPosPrinterImpl;
import co.lorvelin.pos.peripheral.escposreceiptprinter.ReceiptPrinterInterface;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.TaxClass;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.TaxService;
import co.lorvelin.pos.service.TransactionSerialEncoderService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.CustomerService;
import co.lorvelin.pos.service.dao.VendorService;
import co.lorvelin.utils.NumberUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReceiptPrinterProxy extends ReceiptTemplateSupport implements ReceiptPrinterProxyInterface {
	/**
	 * Null when no printer is configured or reload failed before assigning one; the null checks in
	 * each method rely on this.
	 */
	private ReceiptPrinterInterface printer;
	@Inject VendorService vendorService;
	@Inject CustomerService customerService;
	@Inject CustomerLoyaltyService customerLoyaltyService;
	@Inject StoredProcedureMapper storedProcedureMapper;
	@Inject I18NService i18nService;
	@Inject ArticleService articleService;
	@Inject TaxService taxService;
	@Inject ArticleMapper articleMapper;
	@Inject TransactionSerialEncoderService transactionSerialEncoderService;
	private static final Logger logger = LogManager.getLogger(ReceiptPrinterProxy.class);
	
	@Override
	public void print(TransactionModel txnModel, String barcodeData) throws FileNotFoundException, IOException, Exception{
		// With no printer the call returns at once, so nothing is looked up or printed.
		if(printer==null) return;
		
		TransactionEntity txnEntity = new TransactionEntity();
		
		//Add customer data
		if(txnModel.getObjectId()!=null && txnModel.getTransactionType().isSales()){
			CustomerEntity customerEntity = new CustomerEntity();
			txnEntity.setCustomerEntity(customerEntity );
			
			Customer customer = customerService.getCustomer(txnModel.getObjectId());
			customerEntity.setCustomerName(customer.getName());
			customerEntity.setCode(customer.getCode());
			// The mobile number is preferred, and the telephone is used only when the mobile is
			// blank.
			customerEntity.setPhone(StringUtils.isBlank(customer.getMobile())?customer.getTelephone():customer.getMobile());
			customerEntity.setLoyalPoint(customerLoyaltyService.getCustomerLoyaltyPoint(txnModel.getObjectId())+"");
			
			BigDecimal prepaidBalance = storedProcedureMapper.selectCustomerPrepaidBalance(txnModel.getObjectId());
			// A customer with no prepaid record gets a zero balance, so the receipt still shows a
			// currency amount.
			if(prepaidBalance == null) prepaidBalance = BigDecimal.ZERO;
			customerEntity.setPrepaidBalance(NumberUtil.getCurrencyString(prepaidBalance));
			txnEntity.setLoyaltyPointCollected(customerLoyaltyService.getTransactionCollectedLoyaltyPoint(txnModel.getObjectId(), txnModel.getTransactionHdrId()));
		}
		
		txnEntity.setTransactionHdrId(txnModel.getTransactionHdrId());
		txnEntity.setTransactionType(txnModel.getTransactionType());
		txnEntity.setTransactionPayments(txnModel.getTransactionPayments());
		
		// Each payment gets its payment type's translated name, with a subtype name appended when
		// one can be found.
		for(TransactionPayment payment:txnEntity.getTransactionPayments()){
			payment.setPaymentTypeDescription(i18nService.getMessageForPos(PaymentType.getType(payment.getPaymentTypeId()).getI18NId(), getLocale()));
			if(payment.getPaymentSubTypeId()!=null){
				PaymentSubType subtype = PaymentSubType.getType(payment.getPaymentSubTypeId());
				if(subtype!=null){
					String subTypeName=null;
					try{
						// The receipt key, built from the subtype's enum class simple name, its
						// constant name and the suffix .receipt, is tried first. If that throws,
						// the subtype's general translation id is used. If that also throws, the
						// description stays as the type name alone.
						subTypeName = i18nService.getMessageForPos(subtype.getDeclaringClass().getSimpleName()+"."+subtype.name()+".receipt", getLocale());
					}catch(Exception e){
						try{
							subTypeName = i18nService.getMessageForPos(subtype.getI18NId(), getLocale());
						}catch(Exception e1){
							//ignore
						}
					}
					
					// A found subtype name is joined with a hyphen, so type text T and subtype
					// text S print as T-S.
					if(StringUtils.isNotBlank(subTypeName)){
						payment.setPaymentTypeDescription(payment.getPaymentTypeDescription()+"-"+subTypeName);
					}
				}
			}
		}
		txnEntity.setTotal(txnModel.getTotal());
		txnEntity.setDiscountAmt(txnModel.getDiscountAmount());
		
		txnEntity.setTransactionDate(txnModel.getTransactionDate());

		HashMap<Integer, ProductTaxRate> productTaxRateMap = new HashMap<Integer, ProductTaxRate>();
		// Tax classes get letters in order of first appearance: each new class takes the current
		// character and then increments it, so the first class seen is A and the next is B.
		int TaxSymbol = 65; //means letter A
		
		for(TransactionModel.TransactionLineModel model : txnModel.getTransactionLineModel()){
			TransactionLineEntity entity = new TransactionLineEntity();
			entity.setDiscountAmount(model.getCalculatedDiscountAmount());
			entity.setArticleCode(model.getArticleCode());
			entity.setDescription(model.getDescription());
			
			Article article;
			// Barcode, tax symbol and description handling apply only to lines whose article id
			// resolves to an article; other lines keep the model's code and description.
			if(model.getArticleId() !=null && (article = articleService.getArticle(model.getArticleId(), getLocale())) !=null){
				entity.setArticleBarcode(article.getBarcode());
				// When the article has no barcode of its own, a separate mapper lookup supplies
				// one, which may itself be null.
				if(entity.getArticleBarcode()==null){
					String barcode = articleMapper.selectArticleBarcode(article.getArticleId());
					entity.setArticleBarcode(barcode);
				}
				
				if(model.getTaxClassId()!=null){
					TaxClass taxClass = taxService.getTaxClass(model.getTaxClassId());
					
					// The rate is taken from the first line of each tax class and a missing rate
					// is recorded as zero; later lines of that class only add to its totals.
					if(!productTaxRateMap.containsKey(taxClass.getTaxClassId())){
						ProductTaxRate productTaxRate = new ProductTaxRate();
						if(model.getTaxRate()==null) productTaxRate.setRate(BigDecimal.ZERO);
						else productTaxRate.setRate(model.getTaxRate());
						productTaxRate.setSymbol(Character.toString ((char) TaxSymbol));
						productTaxRateMap.put(taxClass.getTaxClassId(), productTaxRate);
						TaxSymbol++;
					}
					
					ProductTaxRate productTaxRate = productTaxRateMap.get(taxClass.getTaxClassId());
					
					entity.setTaxClassSymbol(productTaxRate.getSymbol());
					// The totals add up the sale price and sale VAT of every line in the class, so
					// two lines at 10.00 with 1.67 VAT each give 20.00 and 3.34.
					productTaxRate.setIncTaxTotal(productTaxRate.getIncTaxTotal().add(model.getSalePrice()));
					productTaxRate.setTotalTax(productTaxRate.getTotalTax().add(model.getSaleVat()));
				}

				// Articles with ids below 1000 print the article's own description in place of the
				// line's description.
				if(model.getArticleId()<1000) {
					entity.setDescription(article.getDescription());
				}
			}
			entity.setQuantity(model.getQuantity());
			entity.setSalePrice(model.getSalePrice());
			entity.setQuantityPrice(model.getQuantityPrice());
			entity.setTransactionLineDiscounts(model.getTransactionLineDiscounts());
		
			// The table is rebuilt and re-sorted after each line, so once the loop ends it holds
			// every tax class seen; with no lines it is never set.
			ArrayList<ProductTaxRate> taxRateList = new ArrayList<ProductTaxRate>(productTaxRateMap.values());			
			
			Collections.sort(taxRateList, new Comparator() {
			    @Override
			    public final int compare(Object a, Object b) {
			        ProductTaxRate a2 = (ProductTaxRate)a;
			        ProductTaxRate b2 = (ProductTaxRate)b;
			        if(NumberUtil.isGreaterThan(a2.getRate(), b2.getRate())) return 1;
			        return NumberUtil.isGreaterThan(b2.getRate(), a2.getRate()) ? -1 : 0 ;
			    }
			});
			
			txnEntity.setTaxRateTable(taxRateList);
			
			txnEntity.addTransactionLineModel(entity);
		}

		this.printer.print(txnEntity, barcodeData);
	}

	@Override
	public void openCashDrawer() throws Exception {
		if(printer!=null) printer.openCashDrawer();
	}

	@Override
	public boolean isCashDrawerClose() throws Exception {
		// Reports the drawer as not closed when there is no printer.
		if(printer==null) return false;
		return printer.isCashDrawerClose();
	}

	@Override
	public void setCashDrawerClosedListner(CashDrawerClosedListner cashDrawerClosedListner) {
		if(printer!=null) printer.setCashDrawerClosedListner(cashDrawerClosedListner);
	}
	
	@Override
	public File getSalesReceiptTemplateFile() throws IOException {
		// Returns null when there is no printer, so callers must handle a missing template.
		if(printer==null) return null;
		return printer.getTemplateFile();
	}
	
	
	/**
	 * Runs once after injection and can be called again to rebuild the printer from the current
	 * config. The previous printer is dropped first, so an unmatched type or an exception leaves
	 * no printer. All exceptions, including unparsable numbers in the config, are logged and
	 * swallowed.
	 */
	@Override
	@PostConstruct
	public void reload() throws ReceiptPrinterProxyInterface.PrinterUnfoundException, ReceiptPrinterInterface.PrinterUnfoundException{
		printer = null;
		try {
			PosConfig posConfig = configManagerService.getPosConfig();
			PosConfig.ReceiptPrinter receiptPrinterConfig = posConfig.peripheralPreferences.receiptPrinter;
			String printerType = receiptPrinterConfig.printerType.value;
			int barCodeHeight = Integer.parseInt(receiptPrinterConfig.barcodeWidth.value);

			// The organisation name printed on receipts comes from the vendor with id 1.
			String organisationName = vendorService.getVendor(1).getName();
			
			// The type string must match exactly: ESC/POS drives a serial port at the configured
			// baud rate, while Windows Printer sends output to a named system printer.
			if(printerType.equals("ESC/POS")){
				String comPort = receiptPrinterConfig.port.value;
				Integer baudRate = null;
				baudRate = Integer.parseInt(receiptPrinterConfig.baudRate.value);
				printer = new EscPosPrinterImpl(comPort, baudRate, barCodeHeight, organisationName, getLocale());
			}else if(printerType.equals("Windows Printer")){
				String windowsPrinterService = receiptPrinterConfig.windowsPrinterName.value;
				printer = new EscPosCompatibleWindowsPrinterImpl(windowsPrinterService, barCodeHeight, organisationName, getLocale());
			}
			
			//if PrinerType is None, above code will return here without error because of following condition
			if(printer==null){
				return;
			}
			
			((BaseEscPosPrinter)printer).setTransactionSerialEncoderService(transactionSerialEncoderService);
			printer.setReceiptWidth(receiptPrinterConfig.receiptWidth.value);
			printer.setHideDecimalWhenPossible(receiptPrinterConfig.hideDecimalWhenPossible.getValueAsBoolean());
			// The template is prepared only once the printer exists and its width and decimal
			// settings are applied.
			prepareTemplateFile(true, printer);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
}
