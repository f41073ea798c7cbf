/*
 * Runs the till's working transaction: a live TransactionModel is edited, saved to the header,
 * line, discount and status tables through MyBatis mappers, and reloaded by loadTransaction.
 * Payments go from paidInFull to addPayment, which saves when needed, may call the online gateway
 * for ALI_PAY or WECHAT_PAY, then records the payment with its loyalty, status and notification
 * effects. Shared state: the live model, a model holding a parked transaction, the signed-in
 * staff, the licence id that resolves the site, and the listeners. postConstuct must run first,
 * and setSignedInStaff should precede saves so headers get a staff id.
 */
package co.lorvelin.pos.service;

import co.lorvelin.api.entity.SalesTransactionEntity;
import co.lorvelin.paymentgateway.PaymentSubType;
import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.biz.CustomerClubService;
import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.biz.CustomerLoyaltyService.LoyaltySetting;
import co.lorvelin.pos.model.mapper.TransactionEntityMapper;
import co.lorvelin.pos.model.mapper.TransactionLineModelMapper;
import co.lorvelin.pos.model.mapper.TransactionModelMapper;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.model.transaction.TransactionModel.TransactionLineModel;
import co.lorvelin.pos.model.utils.ReceiptPrinterProxyInterface;
import co.lorvelin.pos.peripheral.HospitalityReceiptPrinterProxy;
import co.lorvelin.pos.persistence.MybatisModelAdapter;
import co.lorvelin.pos.persistence.StockMovementReasonType;
import co.lorvelin.pos.persistence.dao.bean.TransactionSummaryBean;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.CustomerLoyaltyMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.DiscountSchemeMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.EntityRelationMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.StockMovementMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionHdrMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionLineDiscountMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionLineMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionLineStatusMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionPaymentMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionStatusMapper;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.CustomerLoyaltyExample;
import co.lorvelin.pos.persistence.mybatis.model.DiscountScheme;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelationExample;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.persistence.mybatis.model.StockMovement;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdr;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLine;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineDiscount;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineDiscountExample;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineExample;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineStatus;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineStatusExample;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPaymentExample;
import co.lorvelin.pos.persistence.mybatis.model.TransactionStatusExample;
import co.lorvelin.pos.persistence.mybatis.model.procedure.PurchaseOrderSuggestArticleDetail;
import co.lorvelin.pos.persistence.mybatis.model.procedure.PurchaseOrderSuggestSummaryBySupplier;
import co.lorvelin.pos.service.AttributeService.ObjectType;
import co.lorvelin.pos.service.AttributeService.ValueType;
import co.lorvelin.pos.service.TransactionPaymentService.DisallowOnAccountPayment;
import co.lorvelin.pos.service.dao.AddressDaoService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.CustomerService;
import co.lorvelin.pos.service.dao.DbGenerateInfoBean;
import co.lorvelin.pos.service.dao.DbGeneratorService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.DomainDataService.TransactionLineStatusType;
import co.lorvelin.pos.service.dao.DomainDataService.TransactionStatusType;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationClassficiation;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationType;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SessionDeclarationService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.StaffService;
import co.lorvelin.pos.service.dao.StockMovementService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.pos.service.dao.TransactionHdrService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.service.notification.transaction.TransactionLineNotificationEntity;
import co.lorvelin.pos.service.notification.transaction.TransactionNotificationEntity;
import co.lorvelin.pos.service.notification.transaction.TransactionPaymentEntity;
import co.lorvelin.service.paymentgateway.entity.AbstractPaymentRequestEntity;
import co.lorvelin.service.paymentgateway.entity.PaymentRequestEntity;
import co.lorvelin.service.paymentgateway.entity.RefundRequestEntity;
import co.lorvelin.utils.CollectionUtil;
import co.lorvelin.utils.NumberUtil;

import com.dravetro.pos.commission.CommissionCalculator;
import com.dravetro.service.paymentgateway.exception.PaymentProcessException;
import com.dravetro.service.paymentgateway.exception.ProviderNotSupportedException;
import com.lorvelin.pos.paymentgateway.online.OnlinePaymentService;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.transaction.annotation.Transactional;

public class TransactionServiceImpl implements TransactionService, ApplicationContextAware {
	@Autowired
	private DiscountSchemeMapper discountSchemeMapper;
	@Autowired
	private DiscountSchemeService discountSchemeService;
	@Autowired
	private StoredProcedureService storedProcedureService;
	@Autowired
	StoredProcedureMapper storedProcedureMapper;
	@Autowired
	private TransactionPaymentService transactionPaymentService;
	@Autowired
	private TransactionHdrMapper transHdrMapper;
	@Autowired
	private TransactionHdrService transactionHdrService;
	@Autowired
	private TransactionLineMapper transLineMapper;
	@Autowired
	private TransactionLineDiscountMapper transLineDiscountMapper;
	@Autowired
	private TransactionLineStatusMapper transLineStatusMapper;
	@Autowired
	private ArticleService articleService;
	@Autowired
	private ArticleMapper articleMapper;
	@Inject
	private StockTreeService stockTreeService;
	@Autowired
	private AddressDaoService addressService;
	@Autowired
	private EntityRelationMapper entityRelationMapper;
	@Inject
	private EntityRelationService entityRelationService;
	@Autowired
	CustomerLoyaltyService customerLoyaltyService;
	@Autowired
	private LicenseService licenseService;
	@Autowired
	private StockMovementService stockMovementService;
	@Autowired
	private DomainDataService domainDataService;
	/**
	 * The live model; getTransactionModel returns this same reference, so loads, edits, saves and
	 * payments all act on it. setTransactionModel swaps it out, but the listeners added in
	 * postConstuct stay on whichever object was held when they ran.
	 */
	@Inject
	TransactionModel transactionModel;
	/**
	 * Holds a transaction parked by pendingTransaction; content moves between it and the live
	 * model through MybatisModelAdapter.setProperties, and neither field is reassigned.
	 */
	@Autowired
	private TransactionModel pendingTransactionModel;
	/**
	 * Callbacks kept in registration order: transactionSaved fires from save and from
	 * updateTransactionStatus for sales orders, paymentReceivedSaved from addPayment and
	 * removePayment. The ArrayList accepts duplicates, so a listener added twice is called twice.
	 */
	private ArrayList<TransactionManagerEvent> listeners = new ArrayList<TransactionService.TransactionManagerEvent>();
	@Autowired
	private ReceiptPrinterProxyInterface primaryReceiptPrinter;
	@Inject
	private HospitalityReceiptPrinterProxy hospitalityReceiptPrinterProxy;
	@Autowired
	private PosConfigService configManagerService;
	@Inject
	private TransactionPaymentMapper transactionPaymentMapper;
	@Inject
	private OnlinePaymentService onlinePaymentInterface;
	@Inject
	private TransactionStatusService transactionStatusService;
	@Inject
	private TransactionStatusMapper transactionStatusMapper;
	@Inject
	private I18NService i18nService;
	@Inject
	private CustomerLoyaltyMapper customerLoyaltyMapper;
	@Inject
	private StaffService staffService;
	@Inject
	private TransactionSerialEncoderService transactionSerialEncoderService;
	@Inject
	private AttributeService attributeService;
	@Inject
	private SessionDeclarationService sessionDeclarationService;
	@Inject
	CustomerService customerService;
	@Inject
	private StockMovementMapper stockMovementMapper;
	@Inject
	private CommissionCalculator commissionCalculator;
	@Inject
	private WeChatService weChatService;
	@Inject
	PosConfigService posConfigService;
	/**
	 * Null until setSignedInStaff is called; getSignedInStaffId then returns null, and saved
	 * headers and recorded payments get that null staff id.
	 */
	private Staff signedInStaff = null;
	private long rootArticleId = StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId();
	private final static Logger logger = LogManager.getLogger(TransactionService.class);
	private ApplicationContext applicationContext;
	/**
	 * Type used when addItem has to start a fresh transaction because the live one cannot be
	 * edited; set through setMode and SALES until then.
	 */
	private TransactionType transactionMode = TransactionType.SALES;
	@Inject
	FbSyncService fbSyncService;
	@Inject
	NotificationService notificationService;
	@Inject
	LimitedEntryCardService limitedEntryCardService;
	@Inject
	CustomerClubService customerClubService;
	/**
	 * Zero means not yet set, in which case postConstuct asks licenseService for the POS licence
	 * id. getSiteId2 resolves the site from it on every call, and it is stamped on new
	 * transactions and on failed gateway payment rows.
	 */
	private int licenseId = 0;
	/**
	 * When null, savePrivate lets the database assign line and discount keys through insert; when
	 * present, keys come from its DbGeneratorService and rows are written with
	 * insertWithPrimaryKey.
	 */
	private DbGenerateInfoBean dbGenerateInfoBean;
	/**
	 * Registers the live model's listeners and fills the licence id. A customer change recomputes
	 * applicable discounts for that customer, a cleared customer recomputes them with null, and
	 * every total change re-runs the item promotion check.
	 */
	@PostConstruct
	@NotExecuteByService
	public void postConstuct() {
		transactionModel.objectIdProperty().addListener(new ChangeListener<Number>() {

			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				// An id that does not resolve to a customer leaves the current applicable
				// discounts untouched; the id is passed on narrowed with intValue.
				if (newValue != null) {
					Customer customer = customerService.getCustomer(newValue.longValue());
					if (customer != null) {
						discountSchemeService.setTransactionModelApplicableDiscounts(transactionModel, newValue.intValue(), null);
					}
				}else{
					discountSchemeService.setTransactionModelApplicableDiscounts(transactionModel, null, null);
				}
			}
		});
		
		transactionModel.totalProperty().addListener(new ChangeListener<BigDecimal>() {

			@Override
			public void changed(ObservableValue<? extends BigDecimal> observable, BigDecimal oldValue, BigDecimal newValue) {
				
				discountSchemeService.checkItemPromotion(transactionModel);
			}
		});
		// The customer display follows the customer and the total.
		transactionModel.objectIdProperty().addListener(new CustomerChangeListener(this));
		transactionModel.totalProperty().addListener(new TransactionTotalChangeListener(this));
		
		// Only fetched when no positive id was set beforehand through setLicenseId.
		if (licenseId <= 0) {
			setLicenseId(licenseService.getPosLicenseId());
		}
	}
	@Override
	public TransactionModel getTransactionModel() {
		return transactionModel;
	}
	/**
	 * Rebuilds the live model from the database. The model is cleared and per-line sale-price
	 * listeners paused before the header is read, so a missing header throws
	 * TransactionNotFoundException with the model already empty and paused. Header fields, the
	 * first billing and delivery address, payments, attribute values and lines in updated_on order
	 * are copied in; purchase and customer-storage lines also get their outstanding quantity.
	 * Totals are then summed from stored line prices for read-only transactions or recalculated
	 * for editable ones, and display notifications are replayed.
	 */
	@Override
	public void loadTransaction(long transactionHdrId) throws TransactionNotFoundException {
		TransactionModel transactionModel = getTransactionModel();
		transactionModel.clearModal();
		transactionModel.setPauseAllLineSalesPriceListner(true);
		TransactionHdr hdr = transHdrMapper.selectByPrimaryKey(transactionHdrId);
		if (hdr == null) {
			throw new TransactionNotFoundException();
		}
		transactionModel.setTransactionHdrId(hdr.getTransactionHdrId());
		transactionModel.setTransactionDate(hdr.getTransactionDate());
		transactionModel.setTransactionType(TransactionType.getType(hdr.getTransactionTypeId()));
		transactionModel.setObjectId(hdr.getObjectId());
		transactionModel.setStaffId(hdr.getStaffId());
		transactionModel.setLicenseId(hdr.getLicenseId());
		BigDecimal roundedAmount;
		if (hdr.getDenominationRoundAmount() == null) {
			roundedAmount = BigDecimal.ZERO;
		}else{
			// The header keeps the rounding in hundredths as a whole number; a stored 30 becomes
			// 0.3 here, and addPayment writes it back multiplied by 100.
			roundedAmount = new BigDecimal(hdr.getDenominationRoundAmount() + "").divide(new BigDecimal("100"));
		}
		transactionModel.denominationRoundAmountProperty().set(roundedAmount);
		transactionModel.setTotal(hdr.getTotal());
		transactionModel.setTax(hdr.getTax());
		transactionModel.setDelieveryCharge(hdr.getShippingCost());
		transactionModel.setDelieveryVatCharge(hdr.getShippingCostTax());
		transactionModel.setDeliveryDate(hdr.getDeliveryDate());
		transactionModel.discountPercentageProperty().set(hdr.getDiscountPercentage());
		transactionModel.discountAmountProperty().set(hdr.getDiscountAmount());
		transactionModel.setDiscountTypeId(hdr.getDiscountTypeDomainId());
		transactionModel.setDiscountReasonId(hdr.getDiscountReasonDomainId());
		transactionModel.setDiscountSchemeId(hdr.getDiscountSchemeId());
		transactionModel.setDiscountReasonDescription(hdr.getDiscountReasonDescription());
		List<Address> billingAddresses = this.addressService.getAddresses(transactionHdrId, EntityRelationType.AddressBilling,
				EntityRelationClassficiation.TransactionAddress);
		List<Address> deliveryAddresses = this.addressService.getAddresses(transactionHdrId, EntityRelationType.AddressDelivery,
				EntityRelationClassficiation.TransactionAddress);
		// With several addresses of one kind only the first is used; none gives null.
		getTransactionModel().setBillingAddress(billingAddresses.size() > 0 ? billingAddresses.get(0) : null);
		getTransactionModel().setDeliveryAddress(deliveryAddresses.size() > 0 ? deliveryAddresses.get(0) : null);
		List<TransactionPayment> payments = transactionPaymentService.getPayment(transactionHdrId);
		getTransactionModel().setTransactionPayments(payments);
		TransactionLineExample lineEx = new TransactionLineExample();
		lineEx.createCriteria().andTransactionHdrIdEqualTo(transactionHdrId);
		// The updated_on ordering fixes the line order in the model, and with it the indexes used
		// by setQuantity and the notifications.
		lineEx.setOrderByClause("updated_on");
		List<TransactionLine> lines = transLineMapper.selectByExample(lineEx);
		this.transactionModel.attributeValuesList().setAll(attributeService.getValues(ObjectType.TransactionHdr, transactionHdrId));
		// Read once, after the header fields are copied, and used both for building each line and
		// for choosing how totals are computed below.
		boolean allowEdit = this.transactionModel.isAllowEdit();
		if (lines != null) {
			for (int i = 0; i < lines.size(); i++) {
				TransactionLine line = lines.get(i);
				TransactionLineModel transactionLineModel = buildTransactionLineModel(line, allowEdit);
				if (transactionLineModel!=null) {
					// Replaces the description set in buildTransactionLineModel with the article's
					// text for the default locale.
					transactionLineModel.setDescription(articleService.getArticleDescription(line.getArticleId(), Locale.getDefault()));
					TransactionLineDiscountExample discEx = new TransactionLineDiscountExample();
					discEx.createCriteria().andTransactionLineIdEqualTo(line.getTransactionLineId());
					// setAll replaces the discounts buildTransactionLineModel added with a fresh
					// query of the rows for this line.
					transactionLineModel.getTransactionLineDiscounts().setAll(transLineDiscountMapper.selectByExample(discEx));
					TransactionLineStatusExample lineStatusEx = new TransactionLineStatusExample();
					lineStatusEx.createCriteria().andTransactionLineIdEqualTo(line.getTransactionLineId()).andDeactiveIsNull();
					// Likewise replaces the statuses from buildTransactionLineModel, keeping only
					// rows whose deactive column is null.
					transactionLineModel.getCurrentStatus().setAll(transLineStatusMapper.selectByExample(lineStatusEx));
					if (transactionModel.getTransactionType()==TransactionType.PURCHASE
							&& articleService.isUsingExpManage()) {
						transactionLineModel.setTrackingExpDate(articleService.getArticleAdditionalInfo(line.getArticleId())!=null);
					}
					// Outstanding quantity starts at the line quantity and subtracts qualifying
					// status quantities. For PURCHASE every active status counts. For
					// CUSTOMER_STORAGE, swap-product statuses only feed the swap counters
					// (positive to swap-out, otherwise swap-in), and among the rest only
					// DESPATCHED statuses whose stock movement has reason CUSTOMER_STORAGE_OUT
					// count. Example: quantity 10 with counted statuses 4 and 3 leaves 3.
					if (hdr.getTransactionTypeId()==TransactionType.PURCHASE.id
							||hdr.getTransactionTypeId()==TransactionType.CUSTOMER_STORAGE.id) {
						BigDecimal expected = transactionLineModel.getQuantity();
						if (expected != null) {
							for (TransactionLineStatus lineStatus :  transactionLineModel.getCurrentStatus()) {
								if (hdr.getTransactionTypeId()==TransactionType.CUSTOMER_STORAGE.id) {
									if (lineStatus.getTransactionLineStatusTypeId().equals(TransactionLineStatusType.CUSTOMER_STORAGE_SWAP_PRODUCT.id)) {
										if (NumberUtil.isPositive(lineStatus.getQuantity())) {
											transactionLineModel.setCustomerStorageSwapOutProductQty(transactionLineModel.getCustomerStorageSwapOutProductQty().add(lineStatus.getQuantity()));
										}else{
											transactionLineModel.setCustomerStorageSwapInProductQty(transactionLineModel.getCustomerStorageSwapInProductQty().add(lineStatus.getQuantity()));
										}
										continue;
									}	
									if (lineStatus.getTransactionLineStatusTypeId().shortValue() 
										!= TransactionLineStatusType.DESPATCHED.id) {
										continue;
									}
									// The movement is looked up by the status's stockMovementId,
									// so a DESPATCHED customer-storage status here needs a
									// movement row.
									StockMovement stk = stockMovementMapper.selectByPrimaryKey(lineStatus.getStockMovementId());
									if (!stk.getReasonTypeId().equals(StockMovementReasonType.CUSTOMER_STORAGE_OUT.id))
										continue;
								}else if (hdr.getTransactionTypeId()!=TransactionType.PURCHASE.id
										&& lineStatus.getTransactionLineStatusTypeId().shortValue() 
										!= TransactionLineStatusType.DESPATCHED.id) {
									continue;
								}
								expected = expected.subtract(lineStatus.getQuantity());
							}
							// A customer-storage line with nothing left, e.g. 3 stored and 3 taken
							// out, is skipped with continue, so it is neither recalculated nor
							// added to the model.
							if (hdr.getTransactionTypeId().shortValue() == TransactionType.CUSTOMER_STORAGE.id
									&& NumberUtil.isLessOrEqualTo(expected,BigDecimal.ZERO)) continue;
							// Purchase lines get the remaining quantity as their default goods-in
							// quantity as well as their expected quantity.
							if (hdr.getTransactionTypeId().shortValue() == TransactionType.PURCHASE.id) {
								transactionLineModel.setGoodsInQty(expected);
							}
							transactionLineModel.setPurchaseOrderExpectedQuantity(expected);
						}
					}
					transactionLineModel.calc(false);
					getTransactionModel().getTransactionLineModel().add(transactionLineModel);
				}
			}
		}
		transactionModel.calcTotalQuantity();
		
		// Read-only transactions keep their stored line values: total is the sum of line sale
		// prices plus the delivery charge, tax the sum of line VAT plus delivery VAT, e.g. lines
		// of 10.00 and 5.50 with 2.00 delivery give 17.50. Line listeners stay paused in this
		// branch.
		if (allowEdit==false) {
			BigDecimal total = BigDecimal.ZERO;
			BigDecimal tax = BigDecimal.ZERO;
			for (TransactionLineModel transactionLineModel : getTransactionModel().getTransactionLineModel()) {
				if (transactionLineModel.getSalePrice() != null) {
					total = total.add(transactionLineModel.getSalePrice());
				}
				if (transactionLineModel.getSaleVat() != null) {
					tax = tax.add(transactionLineModel.getSaleVat());
				}
			}
			getTransactionModel().setTotal(total.add(getTransactionModel().getDelieveryCharge()));
			getTransactionModel().setTax(tax.add(getTransactionModel().getDelieveryVatCharge()));
		}else{
			// Editable transactions are recalculated by the model, and only in this branch are the
			// line listeners resumed.
			if (lines != null) {
				getTransactionModel().calcTotal();
			}
			getTransactionModel().setPauseAllLineSalesPriceListner(false);
		}
		// The unsaved flag is cleared after everything is loaded so the loaded model starts out as
		// saved.
		transactionModel.setTransactionStatus(transactionStatusService.getStatus(transactionModel.getTransactionHdrId()));
		getTransactionModel().setHasUnsavedChange(false);
		// COMPLETE_TRANSACTION is sent first; notifySalesEvents then replays each line and payment
		// for sales types.
		if (notificationService!=null) {
			notificationService.notify(NotificationEventType.COMPLETE_TRANSACTION);
		}
		notifySalesEvents();
	}
	/**
	 * Builds one line model from a stored line and its article: properties are copied by
	 * MybatisModelAdapter, the article description fills a blank line description, and the article
	 * type, discounts, latest status record and available stock are attached. The article must
	 * exist, since its description and type are read without a null check. The model's total
	 * quantity is recalculated each time a line is built.
	 */
	private TransactionLineModel buildTransactionLineModel(TransactionLine line, boolean allowEdit) {
		
		List<TransactionLineStatus> lineStatusList = transLineStatusMapper.selectMaxTransactionLineStatusRecord(line.getTransactionLineId());
		TransactionLineModel transactionLineModel = getTransactionModel().getNewTransactionLine(allowEdit);
		Article article = articleMapper.selectByPrimaryKey(line.getArticleId());

		MybatisModelAdapter.setProperties(transactionLineModel, line, article);

		// fall back to the article description
		if (StringUtils.isBlank(transactionLineModel.getDescription())) {
			transactionLineModel.setDescription(article.getDescription());
		}
		transactionLineModel.setArticleType(ArticleType.geType(article.getArticleTypeId()));
		TransactionLineDiscountExample discEx = new TransactionLineDiscountExample();
		discEx.createCriteria().andTransactionLineIdEqualTo(line.getTransactionLineId());
		List<TransactionLineDiscount> discounts = transLineDiscountMapper.selectByExample(discEx);
		if (discounts != null) {
			transactionLineModel.getTransactionLineDiscounts().addAll(discounts);
			for (TransactionLineDiscount d : discounts) {
				// Only discounts stored without a reason description get one: the scheme's
				// description (and the scheme is recorded as applicable to the line), else the
				// default text for the reason domain id, else an empty string. savePrivate stores
				// scheme discounts with a null description, so this is where their text comes
				// from.
				if (d.getDiscountReasonDescription() == null) {
					if (d.getDiscountSchemeId() != null) {
						DiscountScheme discountScheme = discountSchemeMapper.selectByPrimaryKey(d.getDiscountSchemeId());
						d.setDiscountReasonDescription(discountScheme.getDescription());
						transactionLineModel.addApplicableArticleBasedAndRangeBasedScheme(discountScheme);
					}else if( d.getDiscountReasonDomainId() != null){
						d.setDiscountReasonDescription(discountSchemeService.getDefaultDiscountReason(d.getDiscountReasonDomainId()));
					}else {
						d.setDiscountReasonDescription("");
					}
				}
			}
		}
		transactionLineModel.getCurrentStatus().addAll(lineStatusList);
		// Available stock is the stored procedure's total for this article at the site resolved
		// from licenseId.
		transactionLineModel.setAvailableQuantity(storedProcedureService.getTotalAvailableStockQuantity(transactionLineModel.getArticleId(), getSiteId2()));
		getTransactionModel().calcTotalQuantity();
		return transactionLineModel;
	}
	/**
	 * Clears the live model and sets it up for the given type with the licence id, signed-in staff
	 * and no status. Sales and sales orders get the site's always-active transaction-based schemes
	 * (null when there are none) and VAT-inclusive pricing if the site uses it. Purchases switch
	 * to VAT-exclusive and deliver to the site's first address; stock transfers use the site id as
	 * object and the site's first address for billing and delivery. For those two types the site
	 * address list must not be empty, or get(0) throws IndexOutOfBoundsException.
	 */
	@Override
	public void startNewTransaction(TransactionType transactionMode) {
		getTransactionModel().clearModal();
		getTransactionModel().setLicenseId(licenseId);
		getTransactionModel().setStaffId(getSignedInStaffId());
		getTransactionModel().setTransactionType(transactionMode);
		getTransactionModel().setTransactionStatus(null);

		if (transactionMode == TransactionType.SALES || transactionMode == TransactionType.SALES_ORDER) {
			List<DiscountScheme> applicableTransactionBasedDiscountSchemes = discountSchemeMapper.getAlwaysActiveTransactionBasedDiscountScheme(getSiteId2());
			if (applicableTransactionBasedDiscountSchemes.size() > 0) {
				getTransactionModel().setApplicableTransactionBasedDiscountSchemes(applicableTransactionBasedDiscountSchemes);
			}else {
				getTransactionModel().setApplicableTransactionBasedDiscountSchemes(null);
			}
			boolean priceIncludeTax = SiteService.isPriceIncludeTax(licenseService.getPosSite());
			transactionModel.setIncludeVatMode(priceIncludeTax);
		}else{
			getTransactionModel().setApplicableTransactionBasedDiscountSchemes(null);
			if (transactionMode == TransactionType.PURCHASE) {
				List<Address> sites = addressService.getSiteAddress(getSiteId2());
				transactionModel.setIncludeVatMode(false);
				transactionModel.setDeliveryAddress(sites.get(0));
			}else if (transactionMode == TransactionType.STOCK_TRANSFER){
				getTransactionModel().setObjectId((long)getSiteId2());
				List<Address> sites = addressService.getSiteAddress(getSiteId2());
				getTransactionModel().setBillingAddress(sites.get(0));
				getTransactionModel().setDeliveryAddress(sites.get(0));
			}
		}
		// The fresh transaction starts as saved; the first edit sets the flag.
		getTransactionModel().setHasUnsavedChange(false);
		if (notificationService!=null) {
			notificationService.notify(NotificationEventType.COMPLETE_TRANSACTION);
		}
	}
	/**
	 * Asks licenseService on every call, so it follows later changes to licenseId.
	 */
	private int getSiteId2() {
		return licenseService.getSiteId(licenseId);
	}
	/**
	 * Swaps the live transaction with the parked one. A live transaction is snapshotted only when
	 * editable and holding lines or a customer. If a parked one exists it is copied into the live
	 * model; otherwise, if a snapshot was taken, a fresh transaction of the given type starts. The
	 * parked slot then receives the snapshot or is cleared. Example: live with 2 lines and nothing
	 * parked ends empty with the 2 lines parked; calling again copies them back and clears the
	 * slot. Errors are logged and swallowed, and notifications are sent regardless.
	 */
	@Override
	public void pendingTransaction(TransactionType transactionType) {
		try {
			TransactionModel save = null;
			if (transactionModel.isAllowEdit()) {
				if (transactionModel.getTransactionLineModel().size() > 0 || transactionModel.getObjectId() != null) {
					// The snapshot target is a TransactionModel bean from the application context
					// set in setApplicationContext, filled with the live model's properties.
					save = applicationContext.getBean(TransactionModel.class);
					MybatisModelAdapter.setProperties(save, transactionModel);
				}	
			}
			if (pendingTransactionModel.getTransactionLineModel().size() > 0 || pendingTransactionModel.getObjectId() != null) {
				MybatisModelAdapter.setProperties(transactionModel, pendingTransactionModel);
			}else {
				if (save!=null) {
					startNewTransaction(transactionType);
				}
			}
			if (save == null) {
				pendingTransactionModel.clearModal();
			}else {
				MybatisModelAdapter.setProperties(pendingTransactionModel, save);
			}
			// The restored or fresh transaction is stamped with the current staff and
			// recalculated.
			transactionModel.setStaffId(getSignedInStaffId());
			transactionModel.calcTotal();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		notificationService.notify(NotificationEventType.COMPLETE_TRANSACTION);
		notifySalesEvents();
	}
	/**
	 * Replays the sales view: one ADD_TRANSACTION_LINE per line in order and one PAYMENT_ADDED per
	 * payment. Change and amount due on each payment event are the model's current values, not
	 * those at the time of that payment. Nothing is sent for non-sales types or without a
	 * notification service.
	 */
	private void notifySalesEvents(){
		if (notificationService!=null&&getTransactionModel().getTransactionType().isSales()) {
			for (TransactionLineModel transactionLineModel : transactionModel.getTransactionLineModel()) {
				TransactionLineNotificationEntity notificationEntity = buildLineNotificationEntity(transactionLineModel);
				notificationService.notify(NotificationEventType.ADD_TRANSACTION_LINE,notificationEntity);
			}
			for (TransactionPayment payment : transactionModel.getTransactionPayments()) {
				TransactionPaymentEntity paymentEntity = new TransactionPaymentEntity();
				paymentEntity.payment=payment.getAmountRecorded();
				paymentEntity.change = transactionModel.getChangeGiven();
				paymentEntity.type = PaymentType.getType(payment.getPaymentTypeId());
				paymentEntity.due = getTransactionModel().getAmountDue();
				notificationService.notify(NotificationEventType.PAYMENT_ADDED,paymentEntity);
			}
		}
	}
	/**
	 * Four cases. Editable with lines: each given line's quantity is negated in place, so a second
	 * call restores it. Read-only with lines: those lines are returned through processReturn,
	 * which starts a new transaction. Read-only without lines: every line of the loaded
	 * transaction is returned. Editable without lines: a new blank line with quantity -1 is added.
	 */
	@Override
	public void returnTransactionLines(List<TransactionLineModel> lines) {
		if (lines.size()>0) {
			if (getTransactionModel().isAllowEdit()) {
				for (TransactionLineModel transactionLineModel : lines) {
					transactionLineModel.setQuantity(transactionLineModel.getQuantity().negate());
				}	
			}else {
				List<Long> lineIds = new ArrayList<>();
				for (TransactionLineModel transactionLineModel : lines) {
					lineIds.add(transactionLineModel.getTransactionLineId());
				}
				processReturn(getTransactionModel().getTransactionHdrId(), lineIds);
			}
		}else {
			if (getTransactionModel().isAllowEdit()==false) {
				List<Long> lineIds = new ArrayList<>();
				for (TransactionLineModel transactionLineModel : getTransactionModel().getTransactionLineModel()) {
					lineIds.add(transactionLineModel.getTransactionLineId());
				}
				processReturn(getTransactionModel().getTransactionHdrId(), lineIds);
			}else {
				TransactionLineModel transactionLineModel = getTransactionModel().addNewTransactionLine();
				transactionLineModel.setQuantity(new BigDecimal("-1"));
			}
		}

		notifySalesEvents();
	}
	/**
	 * Parked when it holds any line or a customer, matching the snapshot test in
	 * pendingTransaction.
	 */
	@Override
	public boolean isTransactionInPending() {
		if (pendingTransactionModel.getTransactionLineModel().size()>0) {
			return true;
		}
		if (pendingTransactionModel.getObjectId() != null) {
			return true;
		}
		return false;
	}
	@Override
	public void addItem(long articleId) throws SellInvalidArticle {
		addItem(articleId, BigDecimal.ONE);
	}

	@Override
	public TransactionLineModel addItem(long articleId, BigDecimal qty) throws SellInvalidArticle {
		return addItem(articleId, qty, null);
	}
	/**
	 * Adds an article to the live model, starting a new transaction of transactionMode first if
	 * the live one is read-only, and returns the affected line. The article must be a leaf of the
	 * stock tree; per type, sales look up the site sale price when none is given, purchases the
	 * supplier's purchase price and reject container products, customer storage rejects container
	 * articles. The item then fills a trailing blank line, is merged into a matching line, or gets
	 * a new line; a merge returns straight after setQuantity.
	 */
	@Override
	public TransactionLineModel addItem(long articleId, BigDecimal qty, BigDecimal unitPrice) throws SellInvalidArticle {
		if (!transactionModel.isAllowEdit()) {
			startNewTransaction(transactionMode);
		}
		// Set before validation, so a rejected article still leaves the model marked unsaved.
		getTransactionModel().setHasUnsavedChange(true);
		Article article = articleService.getArticle(articleId);
		if (!stockTreeService.isTreeLeaf(articleId)) {
			throw new SellInvalidArticle(i18nService.getMessageForPos("Trans.Ex1"));
		}
		TransactionType transactionType = getTransactionModel().getTransactionType();
		if (transactionType == TransactionType.SALES || transactionType == TransactionType.SALES_ORDER) {
			if (unitPrice == null) {
				unitPrice = articleService.getSalePrice(articleId, getSiteId2());
			}
		}else if (transactionType == TransactionType.PURCHASE) {
			if (unitPrice == null) {
				// The supplier is the transaction's object id; with no supplier yet, null is
				// passed.
				unitPrice = articleService.getPurchasePrice(articleId, getTransactionModel().getObjectId()==null?null:getTransactionModel().getObjectId().intValue());
			}
			if (articleService.isContainerProduct(articleId)) {
				throw new SellInvalidArticle(i18nService.getMessageForPos("Trans.Ex2"));
			}
		}else if (transactionType == TransactionType.CUSTOMER_STORAGE) {
			if(entityRelationService.isContainerArticle(articleId)){
				throw new SellInvalidArticle(i18nService.getMessageForPos("CustomerStorage.Ex2"));
			}
		}
		boolean useExistingLine = false;
		boolean newLine=false;
		TransactionLineModel line = null;
		// A last line with no article type is treated as a blank placeholder: it is reused for
		// this article, and its quantity is left as it is rather than set to qty.
		if (transactionModel.getTransactionLineModel().size() > 0
				&& transactionModel.getTransactionLineModel().get(transactionModel.getTransactionLineModel().size() - 1)
						.getArticleType() == null) {
			useExistingLine = true;
			line = transactionModel.getTransactionLineModel().get(transactionModel.getTransactionLineModel().size() - 1);
		}else {
			// Merging needs the config to allow combining for this type. A line merges when it has
			// the same article and, if either side has a price, its sale price is positive, its
			// unit price equals the requested one and it has no discounts; lines already printed
			// by the hospitality printer are skipped. Example: a line of 2 at 5.00 plus 1 at 5.00
			// becomes 3, and setQuantity sends MODIFY_TRANSACTION_LINE.
			if (posConfigService.isAllowCombineTransactionLine(getTransactionModel().getTransactionType()))
			for(TransactionLineModel t:transactionModel.getTransactionLineModel()){
				if (t.getArticleId()==articleId) {
					if (t.getSalePrice() != null || unitPrice != null) {
						if (!NumberUtil.isPositive(t.getSalePrice())) continue;
						if (!NumberUtil.isEqualTo(unitPrice,t.getUnitPrice()))continue;
						if (!(t.getTransactionLineDiscounts().size()==0)) continue;
					}
					if(hospitalityReceiptPrinterProxy!=null
							&&hospitalityReceiptPrinterProxy.isUsing()
							&&t.getTransactionLineId()!=null
							&&hospitalityReceiptPrinterProxy.isLinePrinted(t.getTransactionLineId())){
						continue;
					}
					setQuantity(transactionModel.getTransactionLineModel().indexOf(t), t.getQuantity().add(qty));
					// Lines tracking an expected quantity recompute it as new quantity minus goods
					// received, e.g. 5 with 2 received gives 3.
					if (t.getPurchaseOrderExpectedQuantity()!=null) {
						BigDecimal received = BigDecimal.ZERO;
						if (t.getGoodsInQty()!=null) {
							received = t.getGoodsInQty();
						}
						t.setPurchaseOrderExpectedQuantity(t.getQuantity().subtract(received));
					}
					// This early return skips the article, price, discount-scheme and ADD
					// notification steps below.
					return t;
				}
			}
			line = getTransactionModel().getNewTransactionLine(true);
			transactionModel.getTransactionLineModel().add(line);
			newLine=true;
			line.setQuantity(qty);
		}
		// A null article from articleService leaves code, id, tax class, description and type
		// unset on the line.
		if (article != null) {
			if (article.getArticleCode() != null) {
				line.setArticleCode(article.getArticleCode());
			}
			line.setArticleId(article.getArticleId());
			line.setTaxClassId(article.getTaxClassId());
			line.setDescription(article.getDescription());
			line.setArticleType(ArticleType.geType(article.getArticleTypeId()));
		}
		// Only sales, sales orders and purchases set a unit price here; customer storage and other
		// types leave it unset.
		if (transactionType == TransactionType.SALES || transactionType == TransactionType.SALES_ORDER) {
			line.setUnitPrice(unitPrice);
		}else if(transactionModel.getTransactionType()==TransactionType.PURCHASE){
			line.setUnitPrice(unitPrice);
		}
		line.setAvailableQuantity(storedProcedureService.getTotalAvailableStockQuantity(articleId, getSiteId2()));
		// Article discount schemes are looked up only for positive quantities, so return lines
		// with a negative qty get none. Purchases instead flag expiry-date tracking when expiry
		// management is on and the article has additional info.
		if ((transactionType == TransactionType.SALES || transactionType == TransactionType.SALES_ORDER)
				&&NumberUtil.isPositive(qty)) {
			List<DiscountScheme> applicableArticleDiscountSchemes = storedProcedureMapper.getApplicableArticleDiscountSchemes(line.getArticleId(),0,getSiteId2());
			if (applicableArticleDiscountSchemes.size() > 0) {
				line.setApplicableArticleBasedAndRangeBasedScheme(applicableArticleDiscountSchemes);
			}
		}else if(transactionModel.getTransactionType()==TransactionType.PURCHASE) {
			if (articleService.isUsingExpManage()) {
				line.setTrackingExpDate(articleService.getArticleAdditionalInfo(line.getArticleId())!=null);
			}
		}
		if(useExistingLine){
			TransactionLineModel tmp = getTransactionModel().addNewTransactionLine();
			transactionModel.getTransactionLineModel().remove(tmp);
		}
		if (!useExistingLine) {
			transactionModel.getTransactionLineModel().contains(line);
		}
		// Only a newly added line triggers a total recalculation here; the quantity total is
		// recalculated in every case.
		if (newLine) {
			getTransactionModel().calcTotal();
		}
		getTransactionModel().calcTotalQuantity();

		// A reused blank line replays all sales events, while a new line sends a single
		// ADD_TRANSACTION_LINE.
		if (useExistingLine) {
			notifySalesEvents();
		}else{
			TransactionLineNotificationEntity notificationEntity = buildLineNotificationEntity(line);
			if (notificationService!=null&&line.getTransactionModel().getTransactionType().isSales()) {
				notificationService.notify(NotificationEventType.ADD_TRANSACTION_LINE,notificationEntity);
			}			
		}
		// Customer storage lines expect the full quantity minus anything already taken in, e.g. 6
		// with 2 in gives 4.
		if (transactionModel.getTransactionType()==TransactionType.CUSTOMER_STORAGE) {
			if (line.getGoodsInQty() == null) {
				line.setPurchaseOrderExpectedQuantity(line.getQuantity());
			}else{
				line.setPurchaseOrderExpectedQuantity(line.getQuantity().subtract(line.getGoodsInQty()));
			}
		}
		return line;
	}
	/**
	 * Builds the display payload for one line; index is the line's position in the live list, -1
	 * if it is not in it, which is why removeLines builds it before removing.
	 */
	private TransactionLineNotificationEntity buildLineNotificationEntity(TransactionLineModel line) {
		TransactionLineNotificationEntity notificationEntity = new TransactionLineNotificationEntity();
		notificationEntity.index = transactionModel.getTransactionLineModel().indexOf(line);
		notificationEntity.transactionLineId = line.getTransactionLineId();
		notificationEntity.articleDescription = line.getDescription();
		notificationEntity.quantity = line.getQuantity();
		notificationEntity.unitPrice = line.getUnitPrice();
		notificationEntity.salesPrice = line.getSalePrice();
		notificationEntity.transactionType = transactionModel.getTransactionType();
		return notificationEntity;
	}
	/**
	 * Snapshot of total and amount due from the live model, reachable from within the package.
	 */
	TransactionNotificationEntity getTransactionTotalEntity() {
		TransactionNotificationEntity notificationEntity = new TransactionNotificationEntity();
		notificationEntity.total = transactionModel.getTotal();
		notificationEntity.amountDue = transactionModel.getAmountDue();
		return notificationEntity;
	}
	/**
	 * Sets the quantity of the line at index. Except for customer storage, zero-quantity lines
	 * other than the target are removed first. Integer.MAX_VALUE means the trailing blank line,
	 * created if missing. For saved customer-storage transactions the quantity cannot drop below
	 * what was already taken out. When combining is off and the new quantity's magnitude exceeds
	 * 1, single-unit lines are added instead of changing the line.
	 */
	@Override
	public void setQuantity(int index, BigDecimal qty) throws SellInvalidArticle {
		Iterator<TransactionLineModel> it= getTransactionModel().getTransactionLineModel().iterator();
		if (getTransactionModel().getTransactionType()!=TransactionType.CUSTOMER_STORAGE) {
			while(it.hasNext()){
				TransactionLineModel t = it.next();
				// Each zero line removed before the target shifts index down by one, e.g.
				// quantities [0, 2, 0] with index 1: the first is removed and index becomes 0,
				// then the last is removed.
				if (NumberUtil.isZero(t.getQuantity())) {
					int i = getTransactionModel().getTransactionLineModel().indexOf(t);
					if (i!=index) {
						it.remove();
						if (i<index) {
							index=index-1;
						}
					}
				}
			}
		}
		// MAX_VALUE as index targets a last line without an article, or a newly added line, and
		// returns without notifying.
		if (index==Integer.MAX_VALUE) {
			TransactionLineModel last = null;
			if (getTransactionModel().getTransactionLineModel().size()>0) {
				TransactionLineModel t = transactionModel.getTransactionLineModel().get(transactionModel.getTransactionLineModel().size()-1);
				if(t.getArticleId()==null) last = t;
			}
			if (last==null) {
				last = getTransactionModel().addNewTransactionLine();
			}
			last.setQuantity(qty);
			return;
		}
		if (getTransactionModel().getTransactionLineModel().size() >= index) {
			TransactionLineModel transactionLineModel = getTransactionModel().getTransactionLineModel().get(index);
			if (getTransactionModel().getTransactionType()==TransactionType.CUSTOMER_STORAGE
					&&getTransactionModel().getTransactionHdrId()!=null){
				BigDecimal diff =BigDecimal.ZERO;
				// current is the quantity already taken out: line quantity minus expected, e.g. 10
				// with 4 expected gives 6. A new quantity below 6 throws; 8 leaves 2 expected.
				BigDecimal current = transactionLineModel.getQuantity().subtract(transactionLineModel.getPurchaseOrderExpectedQuantity()==null?BigDecimal.ZERO:transactionLineModel.getPurchaseOrderExpectedQuantity());
				if (qty == null ||NumberUtil.isLess(qty, current)) {
					throw new SellInvalidArticle(i18nService.getMessageForPos("CustomerStorage.Ex1"));
				}
				transactionLineModel.setPurchaseOrderExpectedQuantity(qty.subtract(current));
			}
			// With combining off the difference is split into units: qty 4 on a line of 1 gives
			// diff 3 and three addItem calls of one unit at the line's unit price, while the
			// original line keeps 1. intValue drops fractions, so 2.5 on a line of 1 adds one
			// unit. Discounts without a scheme id and not of the customer-club type are copied
			// onto the new last line; a failing unit is logged and the loop continues.
			if (!posConfigService.isAllowCombineTransactionLine(getTransactionModel().getTransactionType())
					&&(qty == null||qty.abs().intValue() > 1)) {

				int diff = qty.subtract(transactionLineModel.getQuantity()).intValue();
				for(int i=0;i<Math.abs(diff);i++){
					try {
						addItem(transactionLineModel.getArticleId(), diff>0?BigDecimal.ONE:BigDecimal.ONE.negate(), transactionLineModel.getUnitPrice());
						if (CollectionUtils.isNotEmpty(transactionLineModel.getTransactionLineDiscounts())) {
							TransactionLineModel latest = getTransactionModel().getTransactionLineModel().get(getTransactionModel().getTransactionLineModel().size()-1);
							for (TransactionLineDiscount discount : transactionLineModel.getTransactionLineDiscounts()) {
								if (discount.getDiscountSchemeId()!=null) continue;
								if (discount.getDiscountTypeDomainId()!=null
										&&discount.getDiscountTypeDomainId().equals(DomainDataService.DISCOUNT_TYPE_CUSTOMER_CLUB)) continue;
								TransactionLineDiscount newTransactionDiscount = new TransactionLineDiscount();
								// BeanUtils.copyProperties copies from the original discount, its
								// second argument, into the new one, its first.
								BeanUtils.copyProperties(newTransactionDiscount, discount);
								latest.getTransactionLineDiscounts().add(newTransactionDiscount);
							}
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}

			} else {
				// Below the split threshold, or with combining on, the quantity is set directly.
				getTransactionModel().getTransactionLineModel().get(index).setQuantity(qty);
			}
			// The MODIFY_TRANSACTION_LINE event describes the line at index, which in the split
			// case is the original line.
			if (notificationService!=null&&getTransactionModel().getTransactionType().isSales()) {
				notificationService.notify(NotificationEventType.MODIFY_TRANSACTION_LINE,buildLineNotificationEntity(getTransactionModel().getTransactionLineModel().get(index)));
			}
		}
	}
	/**
	 * Records a till correction as a one-line transaction described by the localized
	 * TillCorrection message and paid in full with the given payment type.
	 */
	@Override
	public void createTillCorrectionTransaction(boolean negativeAmount, BigDecimal amount, PaymentType paymentType, Integer deletedByStaffId, int paymentReference, short paymentCurrencyId)
			throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException
	{
		createTillCorrectionOrDeclaration(negativeAmount, TransactionType.TillCorrection, i18nService.getMessageForPos("TillCorrection"), amount, paymentType, deletedByStaffId, paymentReference, paymentCurrencyId);
	}
	/**
	 * Records a till declaration as a one-line transaction with the given description, paid in
	 * full in cash.
	 */
	@Override
	public void createTillDeclarationTransaction(String reasonDescription, BigDecimal amount, Integer deletedByStaffId, int paymentReference, short paymentCurrencyId)
			throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException
	{
		createTillCorrectionOrDeclaration(true, TransactionType.TillDeclaration, reasonDescription, amount, PaymentType.CASH, deletedByStaffId, paymentReference, paymentCurrencyId);
	}
	/**
	 * Starts a new transaction of the given type, adds one line carrying the amount as sale and
	 * quantity price at quantity 1, sets the total to the amount and pays it through paidInFull.
	 * The listed payment and gateway exceptions are swallowed, so a failed payment is not reported
	 * to the caller; the reflection exceptions still propagate.
	 */
	public void createTillCorrectionOrDeclaration(boolean negativeAmount, TransactionType transactionType,
			String reasonDescription, BigDecimal amount,PaymentType paymentType, Integer deletedByStaffId, int paymentReference, short paymentCurrencyId)
			throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
		TransactionType oldTransactionType = getTransactionModel().getTransactionType();

		startNewTransaction(transactionType);

		TransactionLineModel tLine = getTransactionModel().addNewTransactionLine(false);
		tLine.setArticleCode(null);
		tLine.setArticleId(501l);
		tLine.setTaxClassId(null);
		tLine.setDescription(reasonDescription);
		tLine.setSalePrice(amount);
		tLine.setQuantityPrice(amount);
		tLine.setQuantity(BigDecimal.ONE);
		
		getTransactionModel().setTotal(amount);
		// Marking it unsaved makes addPayment save the header and line before recording the
		// payment.
		getTransactionModel().setHasUnsavedChange(true);
		try{
		paidInFull(paymentType,null,paymentReference, deletedByStaffId, "", paymentCurrencyId);
		}catch(DisallowOnAccountPayment | PaymentProcessException | ProviderNotSupportedException | InterruptedException | ExecutionException ex){}
	}
	@Override
	public void addListner(TransactionManagerEvent e) {
		this.listeners.add(e);
	}

	/**
	 * Pays whatever is due with one payment. Cash on sales types pays the due amount less the
	 * denomination rounding; other cases pay the full due. If rounding wipes out a non-zero due,
	 * for instance 0.04 due with 0.04 rounding, IllegalArgumentException is thrown instead of
	 * recording a zero cash payment.
	 */
	@Override
	public void paidInFull(PaymentType paymentType, PaymentSubType paymentSubType, Integer paymentReference,
			Integer deletedByStaffId,String scannedPaymentCode, short paymentCurrencyId) throws DisallowOnAccountPayment, NoSuchMethodException, SecurityException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, InstantiationException, PaymentProcessException, ProviderNotSupportedException, InterruptedException, ExecutionException {

		BigDecimal amountToPay;
		if (paymentType == PaymentType.CASH&&getTransactionModel().getTransactionType().isSales()) {
			amountToPay = calculateRoundedAmountDue();
		}else {
			amountToPay = transactionModel.getAmountDue();			
		}
		if (paymentType == PaymentType.CASH&&NumberUtil.isZero(amountToPay)&&!NumberUtil.isZero(transactionModel.getAmountDue())) {
			throw new IllegalArgumentException(i18nService.getMessageForPos("Ex.TotalLessThenLowestDenomination"));
		}
		addPayment(paymentType, paymentSubType, amountToPay, paymentReference, deletedByStaffId, scannedPaymentCode, paymentCurrencyId);
	}
	/**
	 * Due minus rounding; if calculateDenominationRoundAmount returns 0.04 on 12.34 due, the cash
	 * amount is 12.30.
	 */
	private BigDecimal calculateRoundedAmountDue() {
		
		return getTransactionModel().getAmountDue().subtract(getTransactionModel().calculateDenominationRoundAmount());
		
	}
	/**
	 * Records one payment against the live transaction; nothing happens when it is read-only. It
	 * validates loyalty redemption, applies cash rounding, saves the model, trims over-refunds,
	 * checks the required customer or supplier, runs ALI_PAY or WECHAT_PAY through the online
	 * gateway when configured, records the payment, then refreshes payments, informs listeners,
	 * sets change, sends notifications, applies loyalty and limited-card redemption, marks sales
	 * status, reports to weChatService, stores the rounding and checks customer club settings.
	 */
	@Override
	@Transactional
	public void addPayment(final PaymentType paymentType, PaymentSubType paymentSubType, BigDecimal amountToPay,
			final Integer paymentReference, Integer paymentDeletedByStaffId,String scannedPaymentCode, short paymentCurrencyId)
			throws DisallowOnAccountPayment, NoSuchMethodException, SecurityException, IllegalAccessException,
				IllegalArgumentException, InvocationTargetException, InstantiationException, PaymentProcessException, ProviderNotSupportedException, InterruptedException, ExecutionException {
		logger.trace("addPayment  isAllowEdit: {}, amountToPay: {}", transactionModel.isAllowEdit(), amountToPay);
		BigDecimal amountDue;
		if (transactionModel.isAllowEdit()) {
			LoyaltySetting genericLoyaltySetting = null;
			int loyaltyPoint = 0;
			if (paymentType == PaymentType.CUSTOMER_LOYALTY_REDEEM) {
				 genericLoyaltySetting = customerLoyaltyService.getGenericLoyaltySetting();
				 // Redemption needs enough points on both sides: the amount times points-per-yuan
				 // must reach the voucher threshold, and so must the customer's balance. Example:
				 // 20 at 10 points each is 200 points, enough for a threshold of 100 as long as
				 // the customer holds at least 100.
				 if (amountToPay.multiply(genericLoyaltySetting.getPointsPerYuanOnRedeem()).intValue() < genericLoyaltySetting.getPointsToGenerateVoucher().intValue()) {
					throw new PaymentProcessException(i18nService.getMessageForPos("Ex.Pay.LowThenThreshold"));
				}
				 if (genericLoyaltySetting.getPointsPerYuanOnRedeem()==null||NumberUtil.isZero(genericLoyaltySetting.getPointsPerYuanOnRedeem())) {
					throw new PaymentProcessException(i18nService.getMessageForPos("Ex.Pay.CheckLoyaltySetting"));
				}
				 loyaltyPoint = customerLoyaltyService.getCustomerLoyaltyPoint(getTransactionModel().getObjectId());
				if (loyaltyPoint < genericLoyaltySetting.getPointsToGenerateVoucher().intValue()) {
					throw new PaymentProcessException(i18nService.getMessageForPos("Ex.Pay.NotEnoughLoyaltyPoint"));
				}
			}
			BigDecimal amountToPay2;
			Short denominationRoundAmount =null;
			logger.trace("addPayment 10");
			// Rounding applies only to cash on sales when the rounding is non-zero and the tender
			// covers the rounded due. It is kept in hundredths, e.g. 0.04 becomes 4, and the
			// rounded due becomes the amount due; otherwise the model's amount due is used
			// unchanged.
			if (paymentType == PaymentType.CASH&&getTransactionModel().getTransactionType().isSales()
				&&!NumberUtil.isZero(getTransactionModel().calculateDenominationRoundAmount())
					&&NumberUtil.isGreaterOrEqualTo(amountToPay, calculateRoundedAmountDue())) {
				denominationRoundAmount = transactionModel.calculateDenominationRoundAmount().multiply(NumberUtil.BIG_DECIMAL_HUNDRED).shortValue();
				amountToPay2 = calculateRoundedAmountDue();
				getTransactionModel().setDenominationRoundAmount(denominationRoundAmount);
			}else {
				amountToPay2 = getTransactionModel().getAmountDue();
			}
			// amountDue is fixed before saving and is what the payment service and change
			// calculation compare against.
			amountDue = amountToPay2;
			// save also fires transactionSaved on the listeners.
			if (getTransactionModel().isHasUnsavedChange()) {
				save();
			}

			if (getTransactionModel().getTransactionType() == TransactionType.PURCHASE
					&& getTransactionModel().getObjectId() == null) {
				// Purchase transaction should have a supplier
				throw new PaymentProcessException(i18nService.getMessageForPos("Ex.Pay.NoObject"));
			}
			 // Refund trimming applies when the due is negative: with -10 due, a tender of 15
			 // becomes -10, a tender of 6 becomes -6, and a tender of -6 stays -6.
			 logger.trace("addPayment 20");
			// amount to payed or refund excess then amount due
			if (NumberUtil.isNegative(amountToPay2)) {
				//if refund payment is more than amount due, set to amount due
				if (NumberUtil.isGreaterThan(amountToPay.abs(), amountToPay2.abs())) {
					amountToPay = amountToPay2;
				}else if(NumberUtil.isPositive(amountToPay)){
					amountToPay = amountToPay.negate();
				}
			}
			 logger.trace("addPayment 30");
			// Types flagged as needing an object refuse payment until a customer is assigned.
			if (paymentType.isNeedAssignObject()) {
				if (getTransactionModel().getObjectId()==null) {
					throw new PaymentProcessException(i18nService.getMessageForPos("Ex.Pay.AssignCustomer"));				
				}
			}
			 // Both gateway switches are read from the POS config on every payment.
			 logger.trace("addPayment 40");

			// payment gateway settings
			boolean useAlipayGateway = configManagerService.getPosConfig().tillPreferences.payment.useAlipayGateway.getValueAsBoolean();
			boolean useWeChatPayGateway = configManagerService.getPosConfig().tillPreferences.payment.useWechatGateway.getValueAsBoolean();
			logger.trace("addPayment 50");
			// Redemption caps the amount at what the points buy: points divided by the rate to two
			// places, half-down. With 150 points at 10 per unit the cap is 15.00; paying 20 is cut
			// to 15 and 150 points are taken via intValue. Paying 12.35 instead takes 123.5
			// rounded up, 124 points. A negative amount is refused before any points are deducted.
			if (paymentType == PaymentType.CUSTOMER_LOYALTY_REDEEM) {
				 Integer nextRedeemPoints = null;
				 BigDecimal estimateRedeemAmount = new BigDecimal(loyaltyPoint).divide(genericLoyaltySetting.getPointsPerYuanOnRedeem(),2,RoundingMode.HALF_DOWN);
				 if (NumberUtil.isLess(estimateRedeemAmount,amountToPay)) {
					 amountToPay = estimateRedeemAmount;
				}else{
					nextRedeemPoints = 
							amountToPay.multiply(genericLoyaltySetting.getPointsPerYuanOnRedeem()).setScale(0, RoundingMode.UP).intValue();
				}
				if (nextRedeemPoints==null) {
					nextRedeemPoints = amountToPay.multiply(genericLoyaltySetting.getPointsPerYuanOnRedeem()).intValue();
				}
				if (NumberUtil.isNegative(amountToPay)) {
					throw new PaymentProcessException(i18nService.getMessageForPos("Ex.Pay.TotalLessThanMinmumRedeemPoiints"));
				}
				customerLoyaltyService.reduceLoyaltyPointForRedeemption(getTransactionModel().getObjectId(), getTransactionModel().getTransactionHdrId(), nextRedeemPoints);
			} else {
				// Other payment types make sure a header row exists and matches the model before
				// the payment refers to its id.
				if (getTransactionModel().getTransactionHdrId() == null || getTransactionModel().isHasUnsavedChange()) {
					savePrivate();
				}
			}
			logger.trace("addPayment 70");
				if (paymentType.isUsingGatewayToProcess()
					&& ((paymentType == PaymentType.ALI_PAY && useAlipayGateway) 
						|| (paymentType == PaymentType.WECHAT_PAY && useWeChatPayGateway))) {
						// ALI_PAY refunds need the original sale's receipt number, which
						// submitRefunds parses as the original header id.
						if (paymentType==PaymentType.ALI_PAY
								&&NumberUtil.isNegative(transactionModel.getAmountDue())
								&&transactionModel.getOutSalesTransReceiptNumber()==null) {
							throw new PaymentProcessException(i18nService.getMessageForPos("ProcessPayment.ex1"));
						}
						AbstractPaymentRequestEntity request;
						// A positive due sends a payment request; zero or negative sends a refund
						// request.
						if (NumberUtil.isPositive(transactionModel.getAmountDue())) {
							request = new PaymentRequestEntity();
						}else{
							request = new RefundRequestEntity();
						}
						request.setPaymentType(paymentType);
						request.setCompany(configManagerService.getPosConfig().license.companyName.value);
						request.setStoreId(licenseService.getPosLicense().getSiteId()+"");
						request.setScannedPaymentCode(scannedPaymentCode);
						request.setTransactionId(transactionModel.getTransactionHdrId()+"");
						// The gateway gets the amount's absolute value as a string; the request
						// type gives the direction.
						request.setRequestedAmount(amountToPay.abs()+"");
						if (getTransactionModel().getTransactionHdrId() != null) {
							// paymentIndex is whatever countPayment returns for this header and
							// type, and a result of zero leaves it unset.
							short paymentIndex = transactionPaymentService.countPayment(getTransactionModel().getTransactionHdrId(), paymentType);
							if (paymentIndex>0) {								
								request.setPaymentIndex(paymentIndex);
							}
						}
						if (NumberUtil.isPositive(transactionModel.getAmountDue())) {
							// When the exception asks for it, a zero-amount payment row already
							// marked deleted by the given staff is written as a record of the
							// failed attempt before the exception is rethrown.
							try {
								onlinePaymentInterface.submitTransaction(configManagerService.getPosConfig().license.hostDatabaseName.value, request);				
							} catch (PaymentProcessException e) {
								if (BooleanUtils.isTrue(e.getGenerateFailedTransactionPaymentRecord())) {
									TransactionPayment payment = new TransactionPayment();
									payment.setTransactionHdrId(transactionModel.getTransactionHdrId());
									payment.setPaymentTypeId(paymentType.getId());
									payment.setAmountRecorded(BigDecimal.ZERO);
									payment.setCurrencyRecorded(BigDecimal.ZERO);
									payment.setCurrencyId(new Short("1"));
									payment.setPaymentDate(new Date());
									payment.setDeletedByStaffId(paymentDeletedByStaffId);// delete
									payment.setLicenseId(licenseId);
									transactionPaymentMapper.insert(payment);
								}
								throw e;
							}
						}else{
							// submitRefunds returns the positive total it refunded; if that
							// differs from the request, the recorded payment becomes its negation,
							// e.g. -25 when only 25 of 30 could be refunded.
							BigDecimal refunded = submitRefunds((RefundRequestEntity) request, paymentType);
							BigDecimal transToRefunded = refunded.negate();
							if (!NumberUtil.isEqualTo(amountToPay, transToRefunded)) {
								amountToPay = transToRefunded;
							}
						}
					}
			 logger.trace("addPayment 80");

			// amountDue goes in as the due figure; paymentReference is passed through unchanged
			// and the trailing argument is null.
			transactionPaymentService.addPayment(getTransactionModel().getTransactionHdrId(), 
					getTransactionModel().getTransactionType(), 
					getTransactionModel().getObjectId(), 
					amountToPay, 
					amountDue, 
					paymentType, 
					paymentSubType, 
					paymentCurrencyId, 
					getSignedInStaffId(), 
					paymentReference, 
					null);
			// Payments are reloaded from the database so the model reflects the stored rows, and
			// listeners get a fresh summary.
			List<TransactionPayment> payments = transactionPaymentService.getPayment(getTransactionModel().getTransactionHdrId());
			getTransactionModel().setTransactionPayments(payments);
			TransactionSummaryBean transactionSummaryBean = transactionHdrService
					.getTransactionSummary(getTransactionModel().getTransactionHdrId());
			for (TransactionManagerEvent data : this.listeners) {
				data.paymentReceivedSaved(transactionSummaryBean);
			}
			// Change is overwritten only when the service returns a value, so a previous change
			// amount otherwise stays.
			if (transactionPaymentService.getChangeGivenAmount(amountToPay, amountDue) != null) {
				transactionModel.setChangeGiven(transactionPaymentService.getChangeGivenAmount(amountToPay, amountDue));
			}
			 logger.trace("addPayment 90");
			TransactionPaymentEntity paymentEntity = new TransactionPaymentEntity();
			paymentEntity.payment=amountToPay;
			paymentEntity.change = transactionModel.getChangeGiven();
			paymentEntity.type = paymentType;
			paymentEntity.due = getTransactionModel().getAmountDue();
			 logger.trace("addPayment 91");
			if (notificationService!=null&&getTransactionModel().getTransactionType().isSales()) {
				notificationService.notify(NotificationEventType.PAYMENT_ADDED,paymentEntity);
			}
			 logger.trace("addPayment 92");
			TransactionType transactionType = transactionModel.getTransactionType();
			 logger.trace("addPayment 93");
			// Loyalty effects run only for sales and sales orders with a customer, and only once
			// this payment covers the amount due.
			if (transactionModel.getObjectId()!=null
					&&(transactionType==TransactionType.SALES||transactionType==TransactionType.SALES_ORDER)) {
				if(NumberUtil.isGreaterOrEqualTo(amountToPay, amountDue)) {
					logger.trace("addPayment 94");
					SalesTransactionEntity salesTransactionEntity = TransactionEntityMapper.INSTANCE.transModelToSalesEntity(transactionModel);
					logger.trace("addPayment 95");
					customerLoyaltyService.handleForTransaction(salesTransactionEntity);
					if (transactionModel.getObjectId()!=null) {
						for (TransactionLineModel line : transactionModel.getTransactionLineModel()) {
							for (TransactionLineDiscount discount : line.getTransactionLineDiscounts()) {
								// Limited entry card redemptions: with a zero unit price the card
								// count is the line quantity, otherwise the discount amount
								// divided by unit price, e.g. 30 off at 10 each is 3 entries.
								if (NumberUtil.isEqualTo(discount.getDiscountTypeDomainId(), Integer.valueOf(DomainDataService.DISCOUNT_TYPE_REDEEM_LIMITED_CARD))) {
									
									BigDecimal cardQty;
									if (NumberUtil.isZero(line.getUnitPrice())) {
										cardQty = line.getQuantity();
									}else{
										cardQty = discount.getDiscountAmount().divide(line.getUnitPrice());
									}
									limitedEntryCardService.saveRedeem(transactionModel.getObjectId(),
											line.getTransactionLineId(), line.getArticleId(), cardQty);
								}
							}
						}
					}
				}
			}
			 logger.trace("addPayment 100");
			// A SALES transaction is marked COMPLETED here when isAllDespatched returns false.
			if (getTransactionModel().getTransactionType() == TransactionType.SALES) {
				if (!getTransactionModel().isAllDespatched()) {
					transactionStatusService.updateTransactionStatus(getSignedInStaffId(), transactionModel, TransactionStatusType.COMPLETED, false);
				}
			}
			// weChatService gets the net payment, tender minus change, e.g. 50 tendered with 7.66
			// change reports 42.34.
			if (amountToPay != null) {
				BigDecimal changeGiven = transactionModel.getChangeGiven();
				BigDecimal realPayMent = amountToPay;
				if (changeGiven!=null)
					realPayMent = realPayMent.subtract(changeGiven);
				weChatService.sendTransaction(paymentType,realPayMent,getTransactionModel());
			}
			// savePrivate saves the header with its rounding set to null, so the rounding for this
			// payment is written afterwards with a selective update touching only that column.
			if (denominationRoundAmount!=null) {
				TransactionHdr roundedHdr = new TransactionHdr();
				roundedHdr.setTransactionHdrId(getTransactionModel().getTransactionHdrId());
				roundedHdr.setDenominationRoundAmount(denominationRoundAmount);
				transHdrMapper.updateByPrimaryKeySelective(roundedHdr);
			}
			// Club settings are checked for sales with a customer after each payment.
			if (getTransactionModel().getTransactionType().isSales()&&getTransactionModel().getObjectId()!=null) {
				customerClubService.validateCustomerClubSetting(getTransactionModel().getObjectId());
			}
			logger.trace("addPayment 110");
		}
	}
	/**
	 * Spreads a refund over the original sale's undeleted payments of the same type, in query
	 * order. Each payment can give back its recorded amount less what it already refunded; each
	 * gets its own gateway request and its refund total updated, until the requested sum is
	 * covered. Example: 30 requested over two payments of 20 sends 20 against id R and 10 against
	 * R-1, returning 30. If the payments cannot cover the request, the smaller total is returned.
	 */
	private BigDecimal submitRefunds(RefundRequestEntity request, PaymentType paymentType) throws PaymentProcessException, ProviderNotSupportedException, InterruptedException, ExecutionException 
	{
		BigDecimal requireRefundTotal = new BigDecimal(request.getRequestedAmount());
		TransactionPaymentExample example = new TransactionPaymentExample();
		// The original receipt number must parse as a long header id; null or non-numeric text
		// throws NumberFormatException.
		example.createCriteria().andTransactionHdrIdEqualTo(Long.parseLong(transactionModel.getOutSalesTransReceiptNumber()))
				.andPaymentTypeIdEqualTo(paymentType.getId())
				.andDeletedByStaffIdIsNull();
		BigDecimal refundTotal = BigDecimal.ZERO;
		List<TransactionPayment> outPayments = transactionPaymentMapper.selectByExample(example);
		// The index counts every payment in the list, including fully refunded ones skipped below,
		// so the suffix follows the payment's position in the query result.
		int paymentIndex = -1;
		for(TransactionPayment p:outPayments){
			paymentIndex++;
			BigDecimal alreadyRefunded=null;
			BigDecimal alreadyRefunded_or0 = p.getRefundAmount()==null?BigDecimal.ZERO:p.getRefundAmount();
			BigDecimal canRefund = p.getAmountRecorded().subtract(alreadyRefunded_or0);
			if (NumberUtil.isZero(canRefund)) {
				continue;
			}
			if (NumberUtil.isLessOrEqualTo(requireRefundTotal, canRefund)) {
				alreadyRefunded = requireRefundTotal;
				requireRefundTotal = BigDecimal.ZERO;
			}else if (NumberUtil.isGreaterThan(requireRefundTotal, canRefund)){
				alreadyRefunded = canRefund;
				requireRefundTotal = requireRefundTotal.subtract(canRefund);
			}
			if (alreadyRefunded==null) {
				break;
			}
			refundTotal = refundTotal.add(alreadyRefunded);
			// The same request object is reused, with amount and original id overwritten for each
			// payment.
			request.setRequestedAmount(NumberUtil.getCurrencyString(alreadyRefunded));
			request.setOriginalSalesTransId(transactionModel.getOutSalesTransReceiptNumber());
			if (paymentIndex>0) {
				request.setOriginalSalesTransId(transactionModel.getOutSalesTransReceiptNumber()+"-"+paymentIndex);
			}
			onlinePaymentInterface.submitTransaction(configManagerService.getPosConfig().license.hostDatabaseName.value, request);
			p.setRefundAmount(alreadyRefunded_or0.add(alreadyRefunded));
			transactionPaymentMapper.updateByPrimaryKeySelective(p);
			if (NumberUtil.isZero(requireRefundTotal)) {
				break;
			}
		}
		return refundTotal;
	}
	/**
	 * Writes the model through savePrivate, then hands the stored summary to each listener's
	 * transactionSaved and returns the header id.
	 */
	@Override
	public long save() throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException {
			long id = savePrivate();
			TransactionSummaryBean transactionSummaryBean = transactionHdrService.getTransactionSummary(id);
			for(TransactionManagerEvent event:listeners){
				event.transactionSaved(transactionSummaryBean);
			}
			
		return id;
	}
	/**
	 * Writes the live model to the database. A session is started with an empty float declaration
	 * if none is open for the licence. The header is saved with the current date and no rounding,
	 * addresses and attributes are linked, each line with an article is inserted or updated with
	 * its discounts rewritten, and stored lines dropped from the model are deleted with their
	 * discounts, statuses and stock movements. Generated ids are written back into the model,
	 * which is then marked saved.
	 */
	@Transactional
	private long savePrivate(){
		Integer signedInStaffId = getSignedInStaffId();
		if (sessionDeclarationService.isSessionStarted(licenseId)==false) {
			sessionDeclarationService.saveSeesionStartFloatDeclaration(new ArrayList<>(), licenseId, signedInStaffId);
		}
		// The transaction date is reset to now on every save, including saves of a loaded
		// transaction.
		transactionModel.setTransactionDate(new Date());
		TransactionModel primaryTransactionLocalRef1 = transactionModel;
		
		TransactionHdr hdr = TransactionModelMapper.INSTANCE.transModelToEntity(primaryTransactionLocalRef1);
		// Rounding is left null here; addPayment writes it afterwards with its own update.
		hdr.setDenominationRoundAmount(null);
		if (hdr.getStaffId()==null) {
			hdr.setStaffId(signedInStaffId);
		}
		transactionHdrService.save(hdr);
		
		// transactionHdrService.save must leave the generated id on hdr, since it is read back
		// here for new headers.
		long transactionHdrId = hdr.getTransactionHdrId();
		// An address is linked only when it has an id, i.e. has been stored.
		if (primaryTransactionLocalRef1.getBillingAddress()!=null&&primaryTransactionLocalRef1.getBillingAddress().getAddressId()!=null)
		addressService.linkEntityToAddress(primaryTransactionLocalRef1.getBillingAddress().getAddressId(), transactionHdrId, EntityRelationClassficiation.TransactionAddress,
				EntityRelationType.AddressBilling);
		if (primaryTransactionLocalRef1.getDelieveryAddress()!=null&&primaryTransactionLocalRef1.getDelieveryAddress().getAddressId()!=null)
		addressService.linkEntityToAddress(primaryTransactionLocalRef1.getDelieveryAddress().getAddressId(), transactionHdrId, EntityRelationClassficiation.TransactionAddress,
				EntityRelationType.AddressDelivery);

		if (this.transactionModel.getOutSalesTransReceiptNumber() != null) {
			attributeService.addOrUpdateValue(AttributeService.OUT_SALE_TRANS_ID_FOR_RETURN_TRANSACTION, ValueType.String, hdr.getTransactionHdrId(),
					this.transactionModel.getOutSalesTransReceiptNumber());
		}
		// Attribute values without an owner are attached to this header before saving.
		for (AttributeValue entry : transactionModel.attributeValuesList()) {
			if (entry.getObjectId()==null) {
				entry.setObjectId(transactionHdrId);
			}
			attributeService.saveValue(entry);
		}
		TransactionLineExample transLineEx = new TransactionLineExample();
		TransactionLineExample.Criteria criteria = transLineEx.createCriteria().andTransactionHdrIdEqualTo(transactionHdrId);
		List<Long> existingLineIds = null;
		// Customer storage transactions skip this collection, so their lines removed from the
		// model are not deleted here.
		if (transactionModel.getTransactionType()!=TransactionType.CUSTOMER_STORAGE) {
			for (TransactionLine line : transLineMapper.selectByExample(transLineEx)) {
				if (existingLineIds == null) {
					existingLineIds = new ArrayList<Long>();
				}
				existingLineIds.add(line.getTransactionLineId());
			}
		}
		List<Long> lineIds = new ArrayList<Long>();
		for (TransactionModel.TransactionLineModel tl : transactionModel.getTransactionLineModel()) {
			// Lines without an article, such as a trailing blank line, are not stored.
			if (tl.getArticleId() ==null) continue;
			TransactionLine line = TransactionLineModelMapper.INSTANCE.transLineModelToEntity(tl);
			
			line.setTransactionHdrId(transactionHdrId);
			if (line.getQuantityPrice()!=null) {
				// setScale(2) without a rounding mode needs the price to fit in two decimals;
				// 1.005 would throw ArithmeticException.
				line.setQuantityPrice(line.getQuantityPrice().setScale(2));	
			}
			line.setTransactionHdrId(transactionHdrId);
			if (line.getTransactionLineId() == null) {
				if (dbGenerateInfoBean==null) {
					transLineMapper.insert(line);
				}else{
					long id = 
					dbGenerateInfoBean.getDbGeneratorService().getId(dbGenerateInfoBean.getDbName(), DbGeneratorService.TableName.TRANSACTION_LINE); 
					line.setTransactionLineId(id);
					transLineMapper.insertWithPrimaryKey(line);
				}

			} else {
				transLineMapper.updateByPrimaryKey(line);
			}
			lineIds.add(line.getTransactionLineId());
			// The id is copied back so the next save updates this line instead of inserting it
			// again.
			tl.setTransactionLineId(line.getTransactionLineId());
			TransactionLineDiscountExample transDisEx = new TransactionLineDiscountExample();
			transDisEx.createCriteria().andTransactionLineIdEqualTo(line.getTransactionLineId());
			// Discounts are rewritten rather than diffed: every row for the line is deleted and
			// the model's list is inserted again.
			this.transLineDiscountMapper.deleteByExample(transDisEx);
			for (TransactionLineDiscount transDis : tl.getTransactionLineDiscounts()) {
				TransactionLineDiscount transDis2 = (TransactionLineDiscount) MybatisModelAdapter
						.createNewInstance(TransactionLineDiscount.class, transDis);
				transDis2.setTransactionLineId(line.getTransactionLineId());
				// Scheme-based discounts are stored without text; buildTransactionLineModel fills
				// it from the scheme when loading.
				if (transDis2.getDiscountSchemeId() != null) {
					transDis2.setDiscountReasonDescription(null);
				}
				if (dbGenerateInfoBean==null) {
					transLineDiscountMapper.insert(transDis2);
				}else{
					long id = 
					dbGenerateInfoBean.getDbGeneratorService().getId(dbGenerateInfoBean.getDbName(), DbGeneratorService.TableName.TRANSACTION_LINE_DISCOUNT);
					transDis2.setTransactionLineId(id);
					transLineDiscountMapper.insertWithPrimaryKey(transDis2);
				}

				// Copying the key back keeps the model's discounts tied to the rows just inserted.
				transDis.setTransactionLineDiscountId(transDis2.getTransactionLineDiscountId());
			}
		}
		// Stored lines whose ids are no longer in the model are deleted with their discounts and
		// statuses. Statuses are read before their rows are deleted so the stock movements they
		// point to can be deleted first.
		if (existingLineIds != null) {
			List<Long> deleteTransactionLineIds = CollectionUtil.getElementNotInAnotherListLong(existingLineIds,
					lineIds);
			if (deleteTransactionLineIds.size() > 0) {
				transLineEx = new TransactionLineExample();
				transLineEx.createCriteria().andTransactionLineIdIn(deleteTransactionLineIds);
				transLineMapper.deleteByExample(transLineEx);

				// delete discount
				TransactionLineDiscountExample disEx = new TransactionLineDiscountExample();
				disEx.createCriteria().andTransactionLineIdIn(deleteTransactionLineIds);
				transLineDiscountMapper.deleteByExample(disEx);

				TransactionLineStatusExample lineStatusEx = new TransactionLineStatusExample();
				lineStatusEx.createCriteria().andTransactionLineIdIn(deleteTransactionLineIds);
				List<TransactionLineStatus> deleteStatuses = transLineStatusMapper.selectByExample(lineStatusEx);
				
				for(TransactionLineStatus status:deleteStatuses){
					if (status.getStockMovementId()!=null) {
						stockMovementService.delete(status.getStockMovementId());
					}
				}

				transLineStatusMapper.deleteByExample(lineStatusEx);

			}
		}
		if (transactionModel.getTransactionType()==TransactionType.CUSTOMER_STORAGE) {
			for(TransactionLineModel t:transactionModel.getTransactionLineModel()){
				BigDecimal qty = t.getPurchaseOrderExpectedQuantity();
				for (TransactionLineStatus s : t.getCurrentStatus()) {
				}
			}
		}
		// Written back so a first save gives the model its header id for later saves and payments.
		transactionModel.setTransactionHdrId(transactionHdrId);

		getTransactionModel().setHasUnsavedChange(false);
		return transactionHdrId;
	}

	@Override
	public Integer getSignedInStaffId() {
		if (signedInStaff == null)
			return null;
		return this.signedInStaff.getStaffId();
	}
	/**
	 * Also stamps the staff id on the current transaction; null clears it.
	 */
	@Override
	public void setSignedInStaff(Staff signedInStaff) {
		this.signedInStaff = signedInStaff;
		transactionModel.setStaffId(signedInStaff==null?null:signedInStaff.getStaffId());
	}
	/**
	 * AddressBilling and AddressDefault set the billing address, any other type the delivery
	 * address. A transaction that already has a header id is saved at once through savePrivate,
	 * which does not notify listeners.
	 */
	@Override
	public void setAddress(EntityRelationType entityRelationType, long addressId) {
		Address addressEntity = addressService.getAddress(addressId);
		if (entityRelationType == EntityRelationType.AddressBilling
				|| entityRelationType == EntityRelationType.AddressDefault) {
			getTransactionModel().setBillingAddress(addressEntity);
		} else {
			getTransactionModel().setDeliveryAddress(addressEntity);
		}
		if (getTransactionModel().getTransactionHdrId() != null) {
			savePrivate();
		}
	}
	
	/**
	 * Sets the header-level manual discount on an editable transaction. Percentage stores the
	 * value as a percentage, money off as an amount, and set-price-to stores total minus target,
	 * e.g. total 87.50 set to 80 gives 7.50 off. For the remove-small-change reason the value is
	 * replaced by the part of the total above its last multiple of ten, and a zero remainder
	 * returns early with type, reason and description already set.
	 */
	@Override
	public void setTransactionDiscount(Integer discountTypeId, Integer discountReasonId,
			String discountReasonDescription, BigDecimal discount) {
		if (getTransactionModel().isAllowEdit()) {
			getTransactionModel().setDiscountTypeId(discountTypeId);
			getTransactionModel().setDiscountReasonId(discountReasonId);
			getTransactionModel().setDiscountReasonDescription(discountReasonDescription);
			if (NumberUtil.equals(discountReasonId, DomainDataService.MANUAL_DISCOUNT_REASONS_REMOVE_SMALL_CHANGE)
					&&NumberUtil.isZero(discount=getDenominationRemainder(getTransactionModel().getTotal()))){
				return;
			}
			if (discountTypeId == DomainDataService.MANUAL_DISCOUNT_TYPE_PERCENTAGE) {
				getTransactionModel().setDiscountPercentage(discount);
			}else if (discountTypeId == DomainDataService.MANUAL_DISCOUNT_TYPE_MONEY_OFF) {
				getTransactionModel().setDiscountAmount(discount);
			}else if (discountTypeId == DomainDataService.MANUAL_DISCOUNT_TYPE_SET_PRICE_TO) {
				getTransactionModel().setDiscountAmount(getTransactionModel().getTotal().subtract(discount).setScale(2));
			}
			getTransactionModel().setHasUnsavedChange(true);
			notifySalesEvents();
		}
	}
	/**
	 * Adds a manual discount to each given line of an editable transaction and returns any lines
	 * it had to create. For the free-item reason the value is a quantity, priced at unit sale
	 * price times that quantity. Freeing the whole line gives a money-off of that price; freeing
	 * part splits the line, e.g. 3 for 30.00 with 1 free leaves 2 on the original and adds a line
	 * of 1 carrying 10.00 off. Other reasons go through createLineDiscount with the line's sale
	 * price.
	 */
	@Override
	public List<TransactionLineModel> addTransactionLineDiscount(Integer discountTypeId, Integer discountReasonId,
			String discountReasonDescription, List<TransactionLineModel> transLines, BigDecimal discount ) {
		List<TransactionLineModel> newLines = new ArrayList<>();
		if (getTransactionModel().isAllowEdit()) {
			for(TransactionLineModel tl:transLines){
				TransactionLineModel current=tl;
				TransactionLineDiscount dis = null;
				if (NumberUtil.isEqualTo(Integer.valueOf(DomainDataService.MANUAL_DISCOUNT_REASONS_FREE_ITEM),discountReasonId)
						&&current.getQuantity()!=null
						&&!NumberUtil.isZero(current.getQuantity())) {
					BigDecimal price = current.getSalePrice().divide(current.getQuantity());
					price = price.multiply(discount);
					if (NumberUtil.isEqualTo(current.getQuantity(),discount)) {
						dis = createLineDiscount(DomainDataService.MANUAL_DISCOUNT_TYPE_MONEY_OFF,
								discountReasonId,
								discountReasonDescription,
								price,current.getSalePrice());
					}else{
						current.setQuantity(current.getQuantity().subtract(discount));
						TransactionLineModel lineFree = current.getTransactionModel().addNewTransactionLine();
						current = lineFree;
						// The new line's listeners stay paused while it is filled and calculated;
						// they are resumed after the discount is added below.
						lineFree.setListnerPaused(true);
						lineFree.setArticleId(tl.getArticleId());
						lineFree.setArticleType(tl.getArticleType());
						lineFree.setTransactionLineType(tl.getTransactionLineType());
						lineFree.setArticleCode(tl.getArticleCode());
						lineFree.setDescription(tl.getDescription());
						lineFree.setQuantity(discount);
						lineFree.setUnitPrice(tl.getUnitPrice());
						lineFree.setTaxClassId(tl.getTaxClassId());
						lineFree.setTaxRate(tl.getTaxRate());
						lineFree.calc(false);
						newLines.add(lineFree);
						dis = createLineDiscount(DomainDataService.MANUAL_DISCOUNT_TYPE_MONEY_OFF,
								discountReasonId,
								discountReasonDescription,
								price,lineFree.getSalePrice());
					}

				}else{
					dis = createLineDiscount(discountTypeId,
						discountReasonId,
						discountReasonDescription,
						discount,current.getSalePrice());
				}
			
				if (dis!=null) {
					current.setListnerPaused(true);
					current.getTransactionLineDiscounts().add(dis);
					current.setListnerPaused(false);
					current.calc();
				}
			}
			getTransactionModel().setHasUnsavedChange(true);
			notifySalesEvents();
		}
		return newLines;
	}
	/**
	 * Builds a discount row. The remove-small-change reason replaces the value with the remainder
	 * above the last multiple of ten of the previous sale price and returns null when that is
	 * zero, which the caller treats as nothing to add. Set-price-to stores previous price minus
	 * target, e.g. 45.00 set to 40 is 5.00 off. The description is stored only when not blank.
	 */
	private TransactionLineDiscount createLineDiscount(Integer discountTypeId, Integer discountReasonId, String discountReasonDescription, BigDecimal discount
			, BigDecimal previousSalesPrice){
		TransactionLineDiscount dis = new TransactionLineDiscount();
		dis.setDiscountTypeDomainId(discountTypeId);
		dis.setDiscountReasonDomainId(discountReasonId);
		if (StringUtils.isNotBlank(discountReasonDescription)) {
			dis.setDiscountReasonDescription(discountReasonDescription);
		}
		if (NumberUtil.equals(discountReasonId, DomainDataService.MANUAL_DISCOUNT_REASONS_REMOVE_SMALL_CHANGE)
				&&NumberUtil.isZero(discount=getDenominationRemainder(previousSalesPrice))){
			return null;
		}
		if (discountTypeId == DomainDataService.MANUAL_DISCOUNT_TYPE_PERCENTAGE) {
			dis.setDiscountPercentage(discount);
		}else if (discountTypeId == DomainDataService.MANUAL_DISCOUNT_TYPE_MONEY_OFF) {
			dis.setDiscountAmount(discount);
		}else if (discountTypeId == DomainDataService.MANUAL_DISCOUNT_TYPE_SET_PRICE_TO) {
			dis.setDiscountAmount(previousSalesPrice.subtract(discount).setScale(2));
		}
		return dis;
	}
	/**
	 * Part of the price above its last multiple of ten, found through integer division: 123.45
	 * gives 123, 12, 120 and a remainder of 3.45; -123.45 gives -3.45.
	 */
	private static BigDecimal getDenominationRemainder(BigDecimal price) {
		Integer rounded = price.intValue();
		rounded = rounded /10;
		rounded = rounded * 10;
		return price.subtract(new BigDecimal(rounded.toString()));
	}
	/**
	 * Clears the header-level manual discount fields of an editable transaction; the discount
	 * scheme id and the unsaved flag are left as they are.
	 */
	@Override
	public void clearTransactionDiscount() {
		if (getTransactionModel().isAllowEdit()) {
			getTransactionModel().setDiscountTypeId(null);
			getTransactionModel().setDiscountReasonId(null);
			getTransactionModel().setDiscountReasonDescription(null);
			getTransactionModel().setDiscountPercentage(null);
			getTransactionModel().setDiscountAmount(null);
			notifySalesEvents();
		}
	}
	/**
	 * Strips manual discounts from the given lines of an editable transaction. Scheme discounts
	 * stay, as do those whose type lies from DISCOUNT_TYPE_PRICE_BOOK to
	 * DISCOUNT_TYPE_REDEEM_LIMITED_CARD inclusive; null or out-of-range types are removed. Line
	 * price listeners are paused meanwhile, and the total is recalculated once, through the first
	 * line's model, only if something was removed.
	 */
	@Override
	public void clearTransactionLineDiscount(ObservableList<TransactionLineModel> lines) {
		if (getTransactionModel().isAllowEdit()) {
			getTransactionModel().setPauseAllLineSalesPriceListner(true);
			boolean changed = false;
			for (TransactionLineModel l : lines) {
				Iterator<TransactionLineDiscount> it = l.getTransactionLineDiscounts().iterator();
				while (it.hasNext()) {
					TransactionLineDiscount t = it.next();
					boolean remove=false;
					if (t.getDiscountSchemeId() != null) {
					}else if (t.getDiscountTypeDomainId()==null||
							(t.getDiscountTypeDomainId().intValue()>DomainDataService.DISCOUNT_TYPE_REDEEM_LIMITED_CARD
							||t.getDiscountTypeDomainId().intValue()<DomainDataService.DISCOUNT_TYPE_PRICE_BOOK))
					{
						remove=true;
					} 
					if (remove) {		
						it.remove();
						changed=true;
					}
				}
			}
			if (changed) {			
				lines.get(0).getTransactionModel().calcTotal(true);
			}
			getTransactionModel().setPauseAllLineSalesPriceListner(false);
			notifySalesEvents();
		}
	}
	/**
	 * Opens a new editable return based on a stored transaction. All lines are returned when
	 * selectedLineIds is empty, otherwise only those ids. Each line is copied with no id, negated
	 * quantity, quantity price and sale price, no statuses, discounts detached from their rows
	 * with amounts negated and percentages kept, and a unit cost from the original stock movement.
	 * The original header's discounts, reason, scheme, customer and type are carried over, and the
	 * model is marked unsaved and recalculated.
	 */
	@Override
	public void processReturn(long transactionHdrId, List<Long> selectedLineIds) {
		TransactionHdr hdr = transHdrMapper.selectByPrimaryKey(transactionHdrId);
		startNewTransaction(TransactionType.SALES);
		// Only a sales original with a positive total records its id as the receipt number a
		// refund is matched against.
		if (TransactionType.getType(hdr.getTransactionTypeId()).isSales()) {
			if (NumberUtil.isPositive(hdr.getTotal()))
				getTransactionModel().setOutSalesTransReceiptNumber(String.valueOf(transactionHdrId));
		}
		if (hdr.getDiscountAmount() != null) {
			getTransactionModel().setDiscountAmount(hdr.getDiscountAmount());
		}
		if (hdr.getDiscountPercentage() != null) {
			getTransactionModel().setDiscountPercentage(hdr.getDiscountPercentage());
		}
		getTransactionModel().setDiscountReasonDescription(hdr.getDiscountReasonDescription());
		getTransactionModel().setDiscountReasonId(hdr.getDiscountReasonDomainId());
		getTransactionModel().setDiscountReasonId(hdr.getDiscountReasonDomainId());
		getTransactionModel().setDiscountSchemeId(hdr.getDiscountSchemeId());
		getTransactionModel().setObjectId(hdr.getObjectId());
		// This replaces the SALES type set by startNewTransaction with the original's type, after
		// the sales discount schemes and VAT mode were applied.
		getTransactionModel().setTransactionType(TransactionType.getType(hdr.getTransactionTypeId()));
		getTransactionModel().setHasUnsavedChange(true);
		TransactionLineExample transactionLineExample = new TransactionLineExample();
		if (selectedLineIds.size() > 0) {
			transactionLineExample.createCriteria().andTransactionLineIdIn(selectedLineIds);
		}else{
			transactionLineExample.createCriteria().andTransactionHdrIdEqualTo(transactionHdrId);
		}
		List<TransactionLine> lineList = transLineMapper.selectByExample(transactionLineExample);
		boolean selectedAllTransLine = false;
		// Counted as a full return when the number of selected ids equals the lines found; an
		// empty selection counts only if the original has no lines.
		if (selectedLineIds.size() == lineList.size()) {
			selectedAllTransLine = true;
		}
		for (TransactionLine line : lineList) {
			TransactionLineModel t = buildTransactionLineModel(line,true);
			t.setListnerPaused(true);
			t.setTransactionLineId(null);
			t.setQuantity(t.getQuantity().negate());
			t.setQuantityPrice(t.getQuantityPrice().negate().setScale(2));
			t.setSalePrice(t.getSalePrice().negate());
			t.getCurrentStatus().clear();
			for (TransactionLineDiscount discount : t.getTransactionLineDiscounts()) {
				discount.setTransactionLineDiscountId(null);
				discount.setTransactionLineId(null);
				if (discount.getDiscountPercentage() != null) {
					discount.setDiscountPercentage(discount.getDiscountPercentage());
					discount.setDiscountAmount(null);
				} else if (discount.getDiscountAmount() != null)
					discount.setDiscountAmount(discount.getDiscountAmount().negate());
				discount.setFromeAReturnTransaction(true);
			}
			t.setListnerPaused(false);
			//get cost amount
			BigDecimal costAmount = stockMovementService.selectCostAmountForTransactionLine(line.getTransactionLineId());
			// Unit cost is the line's recorded cost divided by its quantity, e.g. 30 over 3 gives
			// 10; zero-quantity lines are left as built.
			if (!NumberUtil.isZero(line.getQuantity())) {
				t.setUnitCostPrice(
						costAmount.divide(line.getQuantity())
				 );
			}
			getTransactionModel().getTransactionLineModel().add(t);
		}
		// For a full return the header discount amount is negated; a partial return keeps the
		// original's positive amount set above.
		if (selectedAllTransLine) {
			if (hdr.getDiscountPercentage() != null)
				getTransactionModel().setDiscountPercentage(hdr.getDiscountPercentage());
			if (hdr.getDiscountAmount() != null)
				getTransactionModel().setDiscountAmount(hdr.getDiscountAmount().negate());
		}
		this.getTransactionModel().calcTotal();
	}
	/**
	 * Changes the header status of the live transaction. Cancelling without deleting existing
	 * statuses first soft-deletes each payment in the model; sales orders then notify listeners
	 * with a fresh summary.
	 */
	@Override
	@Transactional
	public void updateTransactionStatus(TransactionStatusType status, boolean deleteExistingStatuses, int deletedByStaffId) {
		if (status == TransactionStatusType.CANCELLED && !deleteExistingStatuses) {
			for (TransactionPayment p : transactionModel.getTransactionPayments()) {
				removePayment(p, deletedByStaffId);
			}
		}
		transactionStatusService.updateTransactionStatus(getSignedInStaffId(), transactionModel, status, deleteExistingStatuses);

		if (transactionModel.getTransactionType() == TransactionType.SALES_ORDER) {
			TransactionSummaryBean transactionSummaryBean = transactionHdrService
					.getTransactionSummary(getTransactionModel().getTransactionHdrId());
			for (TransactionManagerEvent data : this.listeners) {
				data.transactionSaved(transactionSummaryBean);
			}
		}
	}
	/**
	 * Returns the line status type shared by every status on every line, e.g. 3, 3, 3 gives type 3
	 * while 3 and 5 give null; no statuses gives null. Zero marks none seen yet, so a status id of
	 * 0 counts as absent.
	 */
	@Override
	public TransactionLineStatusType getTransactionStatus() {
		short statusTypeId = 0;
		for(TransactionModel.TransactionLineModel t:transactionModel.getTransactionLineModel()){
			for (TransactionLineStatus status : t.getCurrentStatus()) {
				if (statusTypeId==0) {
					statusTypeId = status.getTransactionLineStatusTypeId();
				}else{
					if (statusTypeId != status.getTransactionLineStatusTypeId()) return null;
				}
			}
		}
		if (statusTypeId==0) return null;
		return TransactionLineStatusType.getType(statusTypeId);
	}
	/**
	 * Tops up a customer's prepaid balance in its own sales transaction. An unsaved live
	 * transaction is parked first; the new one sells the prepaid article at topup plus gift with a
	 * set-price-to discount down to the topup, so 100 topup and 20 gift gives a line of 120 with
	 * 20 off. Each payment model is applied, the balance credited, weChatService told and a
	 * receipt printed, with the cash drawer opened if any payment was cash. The parked
	 * transaction, or a fresh one of the previous type, is then restored.
	 */
	@Override
	@Transactional
	public long topupCustomerPrepaidBalance(long customerId, BigDecimal amountToAdd, BigDecimal giftAmount,List<TransactionPaymentModel> paymentModels,int deletedByStaffId) 
	throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException, SellInvalidArticle {
		TransactionType oldTran = getTransactionModel().getTransactionType();
		boolean hadPendingTransactionToBeHandle = false;
		if (transactionModel.isHasUnsavedChange()) {
			pendingTransaction(TransactionType.SALES);
			hadPendingTransactionToBeHandle=true;
		}
		startNewTransaction(TransactionType.SALES);
		getTransactionModel().setObjectId(customerId);
		getTransactionModel().setTransactionType(TransactionType.SALES);
		BigDecimal price = amountToAdd;
		if (!NumberUtil.isZero(giftAmount)) {
			price = amountToAdd.add(giftAmount);
		}
		addItem(ArticleService.PREPAID_ARTICLE_ID,BigDecimal.ONE,price);
		if (!NumberUtil.isZero(giftAmount)) {
			addTransactionLineDiscount(DomainDataService.MANUAL_DISCOUNT_TYPE_SET_PRICE_TO, //discount type
					DomainDataService.MANUAL_DISCOUNT_REASONS_OTHER, // discount reason
					null, // discount description
					transactionModel.getTransactionLineModel() , //transaction lines
					amountToAdd);//actual amount to add to prepair card balance
		}
		try{
			for (TransactionPaymentModel m : paymentModels) {
				// The listed payment exceptions are swallowed, so the balance is still credited
				// below after a failed payment. licenseId is passed as the payment reference.
				addPayment(m.paymentType, m.paymentSubType, m.amount,licenseId,deletedByStaffId,"",licenseService.getPosDefaultCurrency());				
			}
		}catch(DisallowOnAccountPayment | PaymentProcessException | ProviderNotSupportedException | InterruptedException | ExecutionException ex){}
		// The header id must exist here, as unboxing a null id throws; addPayment saves the
		// transaction when it has unsaved changes.
		long id = getTransactionModel().getTransactionHdrId();
		customerLoyaltyService.addPrepaidBalance(id, customerId, amountToAdd, giftAmount);
		weChatService.sendTopup(customerId,amountToAdd,giftAmount);
		// Printing and drawer errors are only logged, so they do not undo the top-up.
		try {
			primaryReceiptPrinter.print(getTransactionModel(),getSignedInStaff().getDisplayName());
			//if contain cash payment
			for (TransactionPaymentModel m : paymentModels) {
				if (m.paymentType==PaymentType.CASH) {
					primaryReceiptPrinter.openCashDrawer();
					break;
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		// The parked content is copied back into the live model; the parked slot keeps its
		// content.
		if (hadPendingTransactionToBeHandle) {
			MybatisModelAdapter.setProperties(transactionModel, pendingTransactionModel);
		}else {
			startNewTransaction(oldTran);			
		}
		return id;
	}
	
	/**
	 * Prepares an unpaid top-up sale the same way as topupCustomerPrepaidBalance, prepaid article
	 * at topup plus gift with set-price-to down to the topup, saves it and returns the header id.
	 * It neither parks nor restores the live transaction and does not credit the balance;
	 * postTopupCustomerPrepaidBalanceTransaction does that.
	 */
	@Override
	@Transactional
	public long createTopupCustomerPrepaidBalanceTransaction(long customerId,
			BigDecimal topupAmount, BigDecimal giftAmount,int staffId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException, SellInvalidArticle {
		startNewTransaction(TransactionType.SALES);
		getTransactionModel().setObjectId(customerId);
		getTransactionModel().setTransactionType(TransactionType.SALES);
		BigDecimal price = topupAmount;
		if (!NumberUtil.isZero(giftAmount)) {
			price = topupAmount.add(giftAmount);
		}
		addItem(ArticleService.PREPAID_ARTICLE_ID,BigDecimal.ONE,price);
		if (!NumberUtil.isZero(giftAmount)) {
			addTransactionLineDiscount(DomainDataService.MANUAL_DISCOUNT_TYPE_SET_PRICE_TO, //discount type
					DomainDataService.MANUAL_DISCOUNT_REASONS_OTHER, // discount reason 
					null, // discount description
					transactionModel.getTransactionLineModel() , //transaction lines
					topupAmount);//actual amount to add to prepair card balance
		}
		return save();
	}
	/**
	 * Credits the balance for a saved top-up transaction and notifies weChatService; the
	 * transaction itself is not touched.
	 */
	@Override
	@Transactional
	public void postTopupCustomerPrepaidBalanceTransaction(long transactionHdrId, long customerId, BigDecimal topupAmount, BigDecimal giftAmount) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException, SellInvalidArticle {
		BigDecimal price = topupAmount;
		if (!NumberUtil.isZero(giftAmount)) {
			price = topupAmount.add(giftAmount);
		}
		customerLoyaltyService.addPrepaidBalance(transactionHdrId, customerId, topupAmount, giftAmount);
		weChatService.sendTopup(customerId,topupAmount,giftAmount);
	}
	@Override
	public Staff getSignedInStaff() {
		return signedInStaff;
	}
	/**
	 * Creates one saved purchase transaction per included supplier and returns their header ids in
	 * order. Billing uses the supplier's first default address and delivery the given site's first
	 * default address; when either is missing, a placeholder address whose first line is the
	 * localized Customer.BillingAddressIsNotSet message is saved for that supplier or site and
	 * used. Included articles are added at their order quantity and unit price; articles rejected
	 * by addItem are skipped silently.
	 */
	@Override
	public List<Long> createPurchaseOrder(int siteId, PurchaseOrderSuggestSummaryBySupplier... suppliers) 
	throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException {
		List<Long> results = new ArrayList<Long>();
		for (PurchaseOrderSuggestSummaryBySupplier supplier : suppliers) {
			if (supplier.getInclude()) {
				startNewTransaction(TransactionType.PURCHASE);
				getTransactionModel().setStaffId(getSignedInStaffId());
				getTransactionModel().setObjectId((long)supplier.getVendorId());
				List<Address> addresses = addressService.getAddresses(supplier.getVendorId(), EntityRelationType.AddressDefault, EntityRelationClassficiation.VendorAddress);
				if (addresses.size() == 0) {
					Address address = new Address();
					address.setAddressLine1(i18nService.getMessageForPos("Customer.BillingAddressIsNotSet"));
					addressService.save(address, supplier.getVendorId(), EntityRelationClassficiation.VendorAddress,EntityRelationType.AddressDefault);
					getTransactionModel().setBillingAddress(address);
				}else if(addresses.size()>0){
					getTransactionModel().setBillingAddress(addresses.get(0));
				}
				// This overrides the delivery address startNewTransaction set from the licence's
				// site.
				addresses = addressService.getAddresses(siteId, EntityRelationType.AddressDefault, EntityRelationClassficiation.SiteAddress);
				if (addresses.size() == 0) {
					Address address = new Address();
					address.setAddressLine1(i18nService.getMessageForPos("Customer.BillingAddressIsNotSet"));
					addressService.save(address, siteId, EntityRelationClassficiation.SiteAddress,EntityRelationType.AddressDefault);
					getTransactionModel().setDeliveryAddress(address);
				}else if(addresses.size()>0){
					getTransactionModel().setDeliveryAddress(addresses.get(0));
				}		
				for (PurchaseOrderSuggestArticleDetail suggestArticleDetail : supplier.getArticleDetailList()) {
					if (suggestArticleDetail.getInclude()) {
						try {
							addItem(suggestArticleDetail.getArticleId(),suggestArticleDetail.getOrderQuantity(), suggestArticleDetail.getUnitPrice());
						} catch (SellInvalidArticle ex) {
						}
					}
				}
				save();
				results.add(getTransactionModel().getTransactionHdrId());
			}
		}
		return results;
	}
	/**
	 * Books goods in for the live purchase order at the site owning its delivery address; a
	 * missing delivery address throws NoSiteAssignedToPurchaseOrderException. The order counts as
	 * fully received when each line's status quantities add up to at least its quantity, e.g. 10
	 * ordered with 6 and 4 booked. Then, if it has no payments yet, it is paid in full by CARD
	 * with licenseId as reference, and COMPLETED is added when missing. Returns whether all was
	 * received.
	 */
	@Override
	@Transactional
	public boolean goodsInPurchaseOrder() throws NoSiteAssignedToPurchaseOrderException, 
	NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException,
	DisallowOnAccountPayment, PaymentProcessException, ProviderNotSupportedException, InterruptedException, ExecutionException {
		if(getTransactionModel().getDelieveryAddress()==null){
			throw new NoSiteAssignedToPurchaseOrderException();
		}
		int siteId = getPurchaseOrderSiteId();
		transactionStatusService.handleGoodsInForPurchaseOrder(siteId, getSignedInStaffId(), getTransactionModel());
		
		boolean allReceived = true;
		for(TransactionModel.TransactionLineModel tl:transactionModel.getTransactionLineModel()){
			BigDecimal qty = tl.getQuantity();
			BigDecimal totalOfAllStatus = BigDecimal.ZERO;
			for(TransactionLineStatus t:tl.getCurrentStatus()){
				totalOfAllStatus = totalOfAllStatus.add(t.getQuantity());
			}
			if (NumberUtil.isLess(totalOfAllStatus, qty)) {
				allReceived = false;
				break;
			}
		}
		if (allReceived) {
			if (getTransactionModel().getTransactionPayments().isEmpty()) {
				paidInFull(PaymentType.CARD, null, licenseId, getSignedInStaffId(), "", licenseService.getPosDefaultCurrency());
			}
			transactionStatusService.addTransactionStatusWhenNotExist(transactionModel.getTransactionHdrId(), getSignedInStaffId(), TransactionStatusType.COMPLETED);
		}
		return allReceived;
	}
	@Override
	@Transactional
	public void goodsOutCustomerStorage() throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException, DisallowOnAccountPayment, PaymentProcessException, ProviderNotSupportedException, InterruptedException, ExecutionException {
		int siteId = licenseService.getPosSiteId();
		transactionStatusService.handleGoodsOutForCustomerStorage(siteId, getSignedInStaffId(), getTransactionModel());
	}
	/**
	 * Finds the site whose default site-address relation points at the delivery address and
	 * returns its id, or 0 when none matches. The delivery address must be set.
	 */
	@Override
	public int getPurchaseOrderSiteId() {
		EntityRelationExample example = new EntityRelationExample();
		example.createCriteria().andEntityId2EqualTo(getTransactionModel().getDelieveryAddress().getAddressId())
		.andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.SiteAddress.id)
		.andEntityRelationTypeIdEqualTo(EntityRelationType.AddressDefault.id);
		List<EntityRelation> rl = entityRelationMapper.selectByExample(example);
		if (rl.size() > 0) {
			return (Integer.valueOf(rl.get(0).getEntityId1().toString()));
		}
		return 0;
	}
	/**
	 * Removes lines from an editable transaction. Sales notifications go out first so each line's
	 * index is still valid; then transactionStatusService.deleteTransactionLines runs on them and
	 * the model removes them, recalculates totals and quantity and is marked unsaved.
	 */
	@Override
	public void removeLines(List<TransactionLineModel> lines) {
		if (transactionModel.isAllowEdit()) {
			if (getTransactionModel().getTransactionType().isSales()) {
				for(TransactionLineModel line:lines){
					if (notificationService!=null) {
						notificationService.notify(NotificationEventType.REMOVE_TRANSACTION_LINE, buildLineNotificationEntity(line));
					}
				}
			}
			transactionStatusService.deleteTransactionLines(getTransactionModel(), lines);
			getTransactionModel().removeLineAndRecalcTotal(lines);
			getTransactionModel().calcTotalQuantity();
			getTransactionModel().setHasUnsavedChange(true);
		}
	}
	/**
	 * Toggles the void state of a transaction. Saved purchases and stock transfers first lose
	 * their line statuses and stock movements, whichever way the toggle goes. Saved and voided
	 * state are read from the live model; the other steps act on the model passed in. Unvoiding
	 * deletes every header status; voiding soft-deletes payments, marks the transaction CANCELLED
	 * when saved, and for sales clears prepaid balance, commissions, limited card use and loyalty
	 * points tied to it.
	 */
	@Override
	@Transactional
	public void voidOrUnvoidTransaction(Integer deletedByStaffId, TransactionModel transactionModel) {
		if (transactionModel.getTransactionType()!=TransactionType.SALES) {
			if (transactionModel.getTransactionType()==TransactionType.PURCHASE
					||transactionModel.getTransactionType()==TransactionType.STOCK_TRANSFER) {
				if (getTransactionModel().getTransactionHdrId()!=null) {
					// rollback all status and stock movement
					transactionStatusService.clearLineStatusAndStockMovements(transactionModel.getTransactionLineModel());
				}
			}
		}
		if (transactionStatusService.isTransactionVoided(getTransactionModel())) {
			// unvoid
			TransactionStatusExample example = new TransactionStatusExample();
			example.createCriteria().andTransactionHdrIdEqualTo(transactionModel.getTransactionHdrId());
			transactionStatusMapper.deleteByExample(example);
			transactionModel.setTransactionStatus(null);
		}else{
			// void
			for (TransactionPayment pay : transactionModel.getTransactionPayments()) {
				removePayment(pay, deletedByStaffId);
			}
			if (transactionModel.getTransactionType().isSales()) {
				if (transactionModel.getObjectId()!=null){
					customerLoyaltyService.clearPrepaidBalance(transactionModel.getTransactionHdrId(), transactionModel.getObjectId());
				}
			}
			if (getTransactionModel().getTransactionHdrId()!=null) {
				transactionStatusService.updateTransactionStatus(deletedByStaffId, transactionModel, TransactionStatusType.CANCELLED, false);
			}
			
			if(transactionModel.getTransactionType().isSales()){
				for(TransactionModel.TransactionLineModel l:transactionModel.getTransactionLineModel()){
					// Commission is cleared only for lines that have an id; limited card use is
					// voided for each line when there is a customer.
					if (l.getTransactionLineId()!=null) {
						commissionCalculator.clearComission(l.getTransactionLineId());
					}
					if (getTransactionModel().getObjectId()!=null) {
						limitedEntryCardService.voidCardUsge(getTransactionModel().getObjectId(), l.getTransactionLineId());
					}
				}
				if (transactionModel.getObjectId()!=null) {
					customerLoyaltyService.removeLoyaltyPointForVoidedTransaction(transactionModel.getObjectId(),transactionModel.getTransactionHdrId());
				}
			}
		}
	}
	/**
	 * Kept so pendingTransaction can obtain TransactionModel beans.
	 */
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext=applicationContext;
	}
	/**
	 * Replaces the live model; the listeners added in postConstuct are not moved to the new
	 * object.
	 */
	@Override
	public void setTransactionModel(TransactionModel transactionModel) {
		this.transactionModel = transactionModel;
	}
	/**
	 * Moves a stock transfer one step per call: below GOODS_DESPATCHED it saves and marks the
	 * transfer despatched; from GOODS_DESPATCHED up to just below COMPLETED it marks it completed;
	 * from COMPLETED on nothing happens. Status ids are compared numerically, so their order
	 * carries the meaning. Staff id 0 is passed as the deleted-by value.
	 */
	@Override
	public void stockTransferMoveStock() throws NoSiteAssignedToPurchaseOrderException, NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
			InstantiationException, DisallowOnAccountPayment, PaymentProcessException, ProviderNotSupportedException,
			InterruptedException, ExecutionException {
		TransactionStatusType status = getTransactionModel().getTransactionStatus();
		if (status != null&&status.id>= TransactionStatusType.GOODS_DESPATCHED.id) {
			if (status.id <TransactionStatusType.COMPLETED.id) {
				updateTransactionStatus(TransactionStatusType.COMPLETED, false, 0);
			}
			return;
		}
		save();
		updateTransactionStatus(TransactionStatusType.GOODS_DESPATCHED, false, 0);
	}
	/**
	 * Soft-deletes a payment by setting only its deleted-by staff id. Any cash rounding on the
	 * live transaction is cleared on the model and the header. A prepaid-balance payment also
	 * deletes its top-usage loyalty row keyed by the payment id. The model is recalculated and
	 * listeners get a fresh summary.
	 */
	@Override
	@Transactional
	public void removePayment(TransactionPayment payment, int deletedByStaffId) {
		TransactionPayment updatePayment = new TransactionPayment();
		updatePayment.setTransactionPaymentId(payment.getTransactionPaymentId());
		updatePayment.setDeletedByStaffId(deletedByStaffId);
		transactionPaymentMapper.updateByPrimaryKeySelective(updatePayment);
		if(!NumberUtil.isZero(getTransactionModel().getDenominationRoundAmount())){
			getTransactionModel().setDenominationRoundAmount(null);
			// The header is re-read and written back whole, so the null rounding reaches the
			// database, which a selective update would skip.
			TransactionHdr roundedHdr = transHdrMapper.selectByPrimaryKey(getTransactionModel().getTransactionHdrId());
			roundedHdr.setDenominationRoundAmount(null);
			transHdrMapper.updateByPrimaryKey(roundedHdr);
		}
		if (NumberUtil.isEqualTo(Short.valueOf(PaymentType.PREPAID_BALANCE.getId()), payment.getPaymentTypeId())) {
			CustomerLoyaltyExample example = new CustomerLoyaltyExample();
  			example.createCriteria().andCustomerLoyaltyTypeIdEqualTo(CustomerLoyaltyService.PREPAID_CARD_TOP_USAGE)
			.andObjectIdEqualTo(payment.getTransactionPaymentId());
			customerLoyaltyMapper.deleteByExample(example);
		}
		getTransactionModel().calcTotal();
		for (TransactionManagerEvent data : this.listeners) {
			data.paymentReceivedSaved(transactionHdrService.getTransactionSummary(getTransactionModel().getTransactionHdrId()));
		}
	}
	/**
	 * Used only by addItem when it must start a new transaction.
	 */
	@Override
	public void setMode(TransactionType mode) {
		this.transactionMode = mode;
		
	}
	@Override
	public void setLicenseId(int licenseId) {
		this.licenseId = licenseId;
	}
	@Override
	public int getLicenseId() {
		return licenseId;
	}
	/**
	 * Points a stored line at another article directly in the database: the line row, each stock
	 * movement linked from its statuses, and all its status rows. The live model is not updated.
	 */
	@Override
	public void replaceTransactionLineArticle(long transactionLineId, long articleId) {
		// transaction line
		TransactionLine transLine = new TransactionLine();
		transLine.setTransactionLineId(transactionLineId);
		transLine.setArticleId(articleId);
		transLineMapper.updateByPrimaryKeySelective(transLine);
		// status
		TransactionLineStatusExample statusEx = new TransactionLineStatusExample();
		statusEx.createCriteria().andTransactionLineIdEqualTo(transactionLineId);
		TransactionLineStatus lineStatus = new TransactionLineStatus();
		lineStatus.setArticleId(articleId);
		List<TransactionLineStatus> lineStatuses = transLineStatusMapper.selectByExample(statusEx);
		for(TransactionLineStatus status:lineStatuses){
			if (status.getStockMovementId() != null) {
				// stock movement
				StockMovement movement = new StockMovement();
				movement.setStockMovementId(status.getStockMovementId());
				movement.setArticleId(articleId);
				// Cost is recomputed for the new article at the licence's site and the status
				// quantity.
				movement.setCostAmount(storedProcedureService.getStockMovementCostAmount(false, articleId, licenseService.getPosSiteId(), status.getQuantity()));
				stockMovementMapper.updateByPrimaryKeySelective(movement);
			}
		}
		// The selective update by example sets only articleId on every status of the line.
		transLineStatusMapper.updateByExampleSelective(lineStatus, statusEx);
	}
	
	/**
	 * Plain lookups straight from the mappers, independent of the live model.
	 */
	@Override
	public TransactionHdr getTransactionHdr(long transactionHdrId) {
		return transHdrMapper.selectByPrimaryKey(transactionHdrId);
	}
	@Override
	public List<TransactionLine> getTransactionLines(long transactionHdrId) {
		TransactionLineExample example = new TransactionLineExample();
		example.createCriteria().andTransactionHdrIdEqualTo(transactionHdrId);
		return transLineMapper.selectByExample(example);
	}
}
