/*
 * Reads the first sheet of an xls or xlsx file, matches header texts to CustomerImportHeader
 * constants, and saves each row as a customer with its memo, loyalty points, prepaid balance and
 * price book, collecting card columns into CustomerEntity objects. A second pass over those
 * entities sells each card through the loyalty service, books the uses already spent and sets its
 * end date. Transactions are replayed on the stateful back-office transaction service in the order
 * startNewTransaction, items, payments, save. Other failures leave as ImportException with their
 * cause kept.
 */
package co.lorvelin.pos.service.importer;

import co.lorvelin.api.entity.AbstractTransactionEntity;
import co.lorvelin.api.entity.CustomerEntity;
import co.lorvelin.api.entity.LimitedEntryCardEntity;
import co.lorvelin.api.entity.Payment;
import co.lorvelin.api.entity.SalesTransactionEntity;
import co.lorvelin.api.entity.TransactionItemEntity;
import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.biz.PriceBookService;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.dao.bean.CustomerLimitedEntryCardDetail;
import co.lorvelin.pos.persistence.mybatis.mapper.CustomerLoyaltyMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.CustomerMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.CustomerExample;
import co.lorvelin.pos.persistence.mybatis.model.CustomerLoyalty;
import co.lorvelin.pos.persistence.mybatis.model.CustomerLoyaltyExample;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.TaxClass;
import co.lorvelin.pos.service.LimitedEntryCardService;
import co.lorvelin.pos.service.TaxService;
import co.lorvelin.pos.service.TransactionPaymentService.DisallowOnAccountPayment;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.CustomerService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.importer.StockImportService.NonSupportedFileFormatException;
import co.lorvelin.pos.service.taxengine.exception.TaxEngineException;
import co.lorvelin.utils.NumberUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Customer sheets (xls/xlsx, first row holds CustomerImportHeader names) and transactions are
 * imported through the program's own services, so loyalty, prepaid and card rows are the ones a
 * till writes.
 */
@Service
@Lazy
public class ImportServiceImpl extends AbstractCellParser implements ImportService {
	@Inject
	CustomerService customerService;
	@Inject
	CustomerMapper customerMapper;
	@Inject
	CustomerLoyaltyMapper customerLoyaltyMapper;
	@Inject
	StoredProcedureMapper storedProcedureMapper;
	@Inject
	CustomerLoyaltyService customerLoyaltyService;
	@Inject
	PriceBookService priceBookService;
	@Inject
	LimitedEntryCardImportService limitedEntryCardImportService;
	@Inject
	LimitedEntryCardService limitedEntryCardService;
	@Inject
	LicenseService licenseService;
	@Inject
	TaxService taxService;
	@Resource(name = "boTransactionService")
	TransactionService transactionService;

	@Override
	public void importCustomer(File customerCsvFile, Site activeSite) throws NonSupportedFileFormatException, ParseException {
		// Lower-cased so ".XLSX" passes the check and picks the right reader.
		String name = customerCsvFile.getName().toLowerCase();
		if (!name.endsWith(".xls") && !name.endsWith(".xlsx")) {
			throw new NonSupportedFileFormatException();
		}
		List<CustomerEntity> entities = new ArrayList<>();
		// The stream and the workbook both close on leaving the block. ".xls" opens the binary
		// format with HSSFWorkbook; the other accepted name, ".xlsx", opens with XSSFWorkbook.
		try (FileInputStream fis = new FileInputStream(customerCsvFile);
				Workbook wb = name.endsWith(".xls") ? new HSSFWorkbook(fis) : new XSSFWorkbook(fis)) {
			Sheet sheet = wb.getSheetAt(0);
			Map<CustomerImportHeader, Integer> columns = new EnumMap<>(CustomerImportHeader.class);
			// The first row that exists is the header, and it need not be row 0 when leading rows
			// are empty.
			Row headerRow = sheet.getRow(sheet.getFirstRowNum());
			for (Cell cell : headerRow) {
				for (CustomerImportHeader header : CustomerImportHeader.values()) {
					// Matching is exact and case sensitive after every "!" is removed and the text
					// trimmed, so "CustomerCode!" maps to CustomerCode. Unknown headers are
					// ignored, and a repeated header keeps its last column.
					if (header.name().equals(getCellText(cell).replace("!", "").trim())) {
						columns.put(header, cell.getColumnIndex());
					}
				}
			}
			// Each row goes to the saving calls as it is read, before the card pass at the end.
			for (int rowInd = headerRow.getRowNum() + 1; rowInd <= sheet.getLastRowNum(); rowInd++) {
				Row row = sheet.getRow(rowInd);
				if (row != null) {
					CustomerEntity entity = importCustomerRow(row, columns, activeSite);
					if (entity != null) {
						entities.add(entity);
					}
				}
			}
		} catch (IOException e) {
			// ImportException is not in the throws list, so it is unchecked; the IOException is
			// kept as its cause.
			throw (ImportException) new ImportException(e.getMessage()).initCause(e);
		}
		// The card pass runs only after every row has been read without error.
		importCustomer(entities, activeSite);
	}

	/**
	 * Finds the customer by code (else creates one in the site's default customer tax class),
	 * writes the given columns and sets the loyalty points and prepaid balance to the sheet's
	 * values. Rows without code and name are skipped.
	 */
	private CustomerEntity importCustomerRow(Row row, Map<CustomerImportHeader, Integer> columns, Site site) throws ParseException {
		// Only non-blank cell texts are kept, so a blank cell leaves the stored value untouched
		// through the getOrDefault calls below; a field cannot be cleared from the sheet.
		Map<CustomerImportHeader, String> values = new EnumMap<>(CustomerImportHeader.class);
		for (Map.Entry<CustomerImportHeader, Integer> column : columns.entrySet()) {
			String text = getCellText(row.getCell(column.getValue())).trim();
			if (!text.isEmpty()) {
				values.put(column.getKey(), text);
			}
		}
		String code = values.get(CustomerImportHeader.CustomerCode);
		// A row is skipped only when both code and name are blank. A name without a code always
		// creates a new customer, since no lookup is made.
		if (code == null && values.get(CustomerImportHeader.CustomerName) == null) {
			return null;
		}
		Customer customer = new Customer();
		if (code != null) {
			CustomerExample example = new CustomerExample();
			example.createCriteria().andCodeEqualTo(code);
			// If several customers share the code, the first one returned is updated.
			List<Customer> found = customerMapper.selectByExample(example);
			if (!found.isEmpty()) {
				customer = found.get(0);
			}
		}
		if (customer.getCustomerId() == null) {
			// As a customer created in the back office: the default customer tax class of the site's country.
			TaxClass taxClass = taxService.getDefaultTaxClass(TaxService.TaxClassClassfication.CustomerTax, site.getCountryCodeIso());
			customer.setTaxClassId(taxClass == null ? null : taxClass.getTaxClassId());
		}
		customer.setCode(code != null ? code : customer.getCode());
		customer.setName(values.getOrDefault(CustomerImportHeader.CustomerName, customer.getName()));
		customer.setGender(values.getOrDefault(CustomerImportHeader.CustomerGender, customer.getGender()));
		customer.setMobile(values.getOrDefault(CustomerImportHeader.CustomerMobile, customer.getMobile()));
		customer.setEmail(values.getOrDefault(CustomerImportHeader.CustomerEmail, customer.getEmail()));
		if (values.containsKey(CustomerImportHeader.CustomerDob)) {
			// The date is read from the cell itself through parseDateCell rather than from the
			// trimmed text.
			customer.setDob(parseDateCell(row.getCell(columns.get(CustomerImportHeader.CustomerDob))));
		}
		if (values.containsKey(CustomerImportHeader.CustomerPriceBookDiscountRate)) {
			customer.setDiscountPercentage(NumberUtil.getBigDecimal(values.get(CustomerImportHeader.CustomerPriceBookDiscountRate)).doubleValue());
		}
		try {
			customerService.saveCustomer(customer);
			// Depends on saveCustomer having set the id. A null id would fail unboxing with
			// NullPointerException, which the catch below wraps.
			long customerId = customer.getCustomerId();
			String memo = values.get(CustomerImportHeader.CustomerMemo);
			String memoAppend = values.get(CustomerImportHeader.CustomerMemoAppend);
			// A memo alone replaces the stored one. Memo with append gives memo, a newline, then
			// the append. An append alone is added to the stored memo, so "VIP" and "moved" give
			// two lines, or the append alone when the stored memo is blank. With neither, null is
			// saved.
			if (memoAppend != null) {
				String oldMemo = memo != null ? memo : customerService.getMemo(customerId);
				memo = StringUtils.isBlank(oldMemo) ? memoAppend : oldMemo + "\n" + memoAppend;
			}
			customerService.saveCustomerMemo(customerId, memo);
			if (values.containsKey(CustomerImportHeader.CustomerLoyalty)) {
				Integer points = customerLoyaltyService.getCustomerLoyaltyPoint(customerId);
				int target = NumberUtil.getBigDecimal(values.get(CustomerImportHeader.CustomerLoyalty)).intValue();
				// Sets the points to the sheet value by adjusting by the difference: stored 120
				// and sheet 100 give an adjustment of -20. intValue drops any fraction, and a null
				// stored total counts as 0.
				customerLoyaltyService.manualAdjustLoyaltyPoint(customerId, 0, target - (points == null ? 0 : points));
			}
			if (values.containsKey(CustomerImportHeader.CustomerAccountBalance)) {
				BigDecimal balance = storedProcedureMapper.selectCustomerPrepaidBalance(customerId);
				BigDecimal target = NumberUtil.getBigDecimal(values.get(CustomerImportHeader.CustomerAccountBalance));
				// The target is rounded to 2 places HALF_UP before the difference: sheet 50.005
				// becomes 50.01, and with 20.00 stored, 30.01 is added.
				customerLoyaltyService.addPrepaidBalance(0, customerId, target.setScale(2, RoundingMode.HALF_UP).subtract(balance == null ? BigDecimal.ZERO : balance), null);
			}
			if (values.containsKey(CustomerImportHeader.CustomerPriceBookId)) {
				// The id text goes through BigDecimal, so "3.0" is accepted as 3.
				priceBookService.applyPriceBookToCustomer(customerId, NumberUtil.getBigDecimal(values.get(CustomerImportHeader.CustomerPriceBookId)).intValue());
			}
		} catch (ImportException e) {
			throw e;
		} catch (Exception e) {
			throw (ImportException) new ImportException(e.getMessage()).initCause(e);
		}
		CustomerEntity entity = new CustomerEntity();
		entity.setId(customer.getCustomerId());
		// A card is attached only when its original-uses column has text; its other columns may be
		// null.
		if (values.containsKey(CustomerImportHeader.Customer_LimitedEntryCard_OriginalNumOfUse)) {
			LimitedEntryCardEntity card = new LimitedEntryCardEntity();
			card.setName(values.get(CustomerImportHeader.Customer_LimitedEntryCard_Name));
			card.setOfferArticlesCode(values.get(CustomerImportHeader.Customer_LimitedEntryCard_ArticleCode));
			card.setOfferArticleIds(values.get(CustomerImportHeader.Customer_LimitedEntryCard_ArticleId));
			if (values.containsKey(CustomerImportHeader.Customer_LimitedEntryCard_SalesValue)) {
				card.setSalesValue(NumberUtil.getBigDecimal(values.get(CustomerImportHeader.Customer_LimitedEntryCard_SalesValue)).setScale(2, RoundingMode.HALF_UP));
			}
			if (values.containsKey(CustomerImportHeader.Customer_LimitedEntryCard_ValidTo)) {
				card.setValidTo(parseDateCell(row.getCell(columns.get(CustomerImportHeader.Customer_LimitedEntryCard_ValidTo))));
			}
			// Use counts stay as text; the card pass splits them with SPLIT_REGEX and pairs them
			// with the article ids by position.
			card.setOriginalNumOfUse(values.get(CustomerImportHeader.Customer_LimitedEntryCard_OriginalNumOfUse));
			card.setNumToUse(values.get(CustomerImportHeader.Customer_LimitedEntryCard_NumToUse));
			entity.setLimitedEntryCardEntity(card);
		}
		return entity;
	}

	/**
	 * Finds or creates each row's card, sells it to the customer as the till does (a 1025 row),
	 * books the uses already spent (down to the number still to use) and sets the valid-to date.
	 */
	@Override
	public void importCustomer(List<CustomerEntity> entity, Site activeSite) {
		// Must run first. The loop below reads each card's article id and card id, which
		// importCustomerRow never sets; entities whose card still lacks an article id are skipped.
		limitedEntryCardImportService.processLimitedEntryCard(entity);
		for (CustomerEntity customerEntity : entity) {
			LimitedEntryCardEntity card = customerEntity.getLimitedEntryCardEntity();
			if (card == null || card.getArticleId() == null) {
				continue;
			}
			SalesTransactionEntity sale = new SalesTransactionEntity();
			sale.setCustomer(customerEntity);
			TransactionItemEntity item = new TransactionItemEntity();
			item.setArticleId(card.getArticleId());
			item.setArticleTypeId(ArticleType.LimtedEntryCard.getId());
			// One card per row at the card's sales value. This sale goes only to
			// handleForTransaction, not through transactionService.
			item.setQuantity(BigDecimal.ONE);
			item.setSalePrice(card.getSalesValue());
			sale.getItems().add(item);
			customerLoyaltyService.handleForTransaction(sale);
			// The card's sale row (1025) for this customer; its id keys the card's uses.
			CustomerLoyaltyExample example = new CustomerLoyaltyExample();
			example.createCriteria().andCustomerIdEqualTo(customerEntity.getId()).andCustomerLoyaltyTypeIdEqualTo((short) CustomerLoyaltyService.LIMITED_ENTRY_CARD_SALES)
					.andEntityIdEqualTo(card.getLimitedEntryCardId().longValue());
			// Newest first, so get(0) below is the latest sale of this card to this customer. With
			// none found, no uses and no end date are booked.
			example.setOrderByClause("CUSTOMER_LOYALTY_ID desc");
			List<CustomerLoyalty> sales = customerLoyaltyMapper.selectByExample(example);
			if (sales.isEmpty()) {
				continue;
			}
			long cardLoyaltyId = sales.get(0).getCustomerLoyaltyId();
			List<CustomerLimitedEntryCardDetail> details = limitedEntryCardService.getAvailbleCardDetail(customerEntity.getId());
			String[] articleIds = card.getOfferArticleIds().split(LimitedEntryCardImportService.SPLIT_REGEX);
			// Uses left come from NumToUse, or from OriginalNumOfUse when that is blank, so
			// nothing counts as spent.
			String[] usesLeft = (StringUtils.isBlank(card.getNumToUse()) ? card.getOriginalNumOfUse() : card.getNumToUse())
					.split(LimitedEntryCardImportService.SPLIT_REGEX);
			// Books what is left on the card now minus what the sheet says is left, so a second
			// import of the same sheet books nothing.
			for (int i = 0; i < articleIds.length && i < usesLeft.length; i++) {
				// A non-numeric id throws NumberFormatException, which is not caught here. Entries
				// beyond the shorter of the two lists are ignored.
				long articleId = Long.parseLong(articleIds[i].trim());
				BigDecimal left = BigDecimal.ZERO;
				for (CustomerLimitedEntryCardDetail detail : details) {
					if (detail.getCustomerLoyaltyId() == cardLoyaltyId && detail.getArticleId() == articleId) {
						left = left.add(detail.getQuantity());
					}
				}
				// Example: the card just sold leaves 10 for article 7 and the sheet says 4 left,
				// so 6 uses are booked.
				BigDecimal used = left.subtract(new BigDecimal(usesLeft[i].trim()));
				// Only a positive difference is booked; a sheet showing more uses left than the
				// card has adds nothing back.
				if (NumberUtil.isPositive(used)) {
					limitedEntryCardService.saveRedeemForImport(customerEntity.getId(), cardLoyaltyId, articleId, used);
				}
			}
			// The end date is set after the uses, and only when the sheet gave one.
			if (card.getValidTo() != null) {
				limitedEntryCardService.updateCardValidDate(cardLoyaltyId, card.getValidTo());
			}
		}
	}

	/**
	 * Rings the transaction up on the back-office transaction service (customer, lines at their
	 * unit price, payments) and saves it.
	 */
	@Override
	public void importTransaction(AbstractTransactionEntity transaction, TransactionType type, Site site)
			throws TaxEngineException, SQLException, DisallowOnAccountPayment {
		try {
			// Starts a fresh transaction of the given type on the shared service; the calls below
			// act on it until save.
			transactionService.startNewTransaction(type);
			if (transaction instanceof SalesTransactionEntity && ((SalesTransactionEntity) transaction).getCustomer() != null) {
				// The customer is set only for sales that carry one.
				transactionService.getTransactionModel().setObjectId(((SalesTransactionEntity) transaction).getCustomer().getId());
			}
			for (TransactionItemEntity item : transaction.getItems()) {
				// The service takes a unit price, so the line total is divided by the quantity to
				// 2 places HALF_UP: 10.00 for 3 gives 3.33. A zero quantity throws
				// ArithmeticException, which ends up wrapped, and a null sale price is passed on
				// as null.
				BigDecimal unitPrice = item.getSalePrice() == null ? null
						: item.getSalePrice().divide(item.getQuantity(), 2, RoundingMode.HALF_UP);
				transactionService.addItem(item.getArticleId(), item.getQuantity(), unitPrice);
			}
			if (transaction instanceof SalesTransactionEntity) {
				for (Payment payment : ((SalesTransactionEntity) transaction).getPayments()) {
					// Each payment is booked under this POS's license, the signed-in staff member
					// and the POS default currency.
					transactionService.addPayment(payment.getPaymentType(), null, payment.getAmount(),
							licenseService.getPosLicenseId(), transactionService.getSignedInStaffId(), null,
							licenseService.getPosDefaultCurrency());
				}
			}
			transactionService.save();
		} catch (DisallowOnAccountPayment | ImportException e) {
			throw e;
		} catch (Exception e) {
			throw (ImportException) new ImportException(e.getMessage()).initCause(e);
		}
	}

	/**
	 * A channel sale comes in as a sales order.
	 */
	@Override
	public void importChannelSales(Integer brandId, SalesTransactionEntity transaction, Site activeSite)
			throws TaxEngineException, SQLException, DisallowOnAccountPayment {
		// Takes the same path as any imported transaction, fixed to the sales order type.
		importTransaction(transaction, TransactionType.SALES_ORDER, activeSite);
	}
}
