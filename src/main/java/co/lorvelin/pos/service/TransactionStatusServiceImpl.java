/*
 * Records stock movements and per-line status rows for sales, sales orders, purchase orders, stock
 * transfers and customer storage, and keeps the header-level transaction status in step. Header
 * statuses are rows keyed by header id and status type id, and line statuses are rows keyed by
 * line id that may point at a stock movement. Allocation splits a positive quantity over the sites
 * that the stored procedure returns for a site and its fulfilment sites, in list order, and places
 * any rest at the given site. Kit articles are expanded into their contained articles before rows
 * are written. updateTransactionStatus drives the main path: it writes the header status, moves
 * each line's in-memory statuses forward (or back under reset), tops up the uncovered quantity,
 * and then reports the new state to a linked sales channel. Every writer also appends to or trims
 * each line model's currentStatus list so the caller's model matches the rows written.
 */
package co.lorvelin.pos.service;

import co.lorvelin.api.entity.AbstractTransactionEntity;
import co.lorvelin.api.entity.Carrier;
import co.lorvelin.api.entity.TransactionItemEntity;
import co.lorvelin.pos.bean.ChannelTransactionBean;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.model.transaction.TransactionModel.TransactionLineModel;
import co.lorvelin.pos.persistence.StockMovementReasonType;
import co.lorvelin.pos.persistence.dao.bean.ContainsProductBean;
import co.lorvelin.pos.persistence.dao.bean.StockAllocationDetail;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.ChannelMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.EntityRelationMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.StockMovementMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionLineMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionLineStatusMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionStatusMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.StockMovement;
import co.lorvelin.pos.persistence.mybatis.model.StockMovementExample;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLine;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineStatus;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineStatusExample;
import co.lorvelin.pos.persistence.mybatis.model.TransactionStatus;
import co.lorvelin.pos.persistence.mybatis.model.TransactionStatusExample;
import co.lorvelin.pos.persistence.mybatis.model.procedure.StockQtyAvailability;
import co.lorvelin.pos.service.AttributeService.AttributeParsedValue;
import co.lorvelin.pos.service.AttributeService.ValueType;
import co.lorvelin.pos.service.channel.MultiChannelSyncServiceV2;
import co.lorvelin.pos.service.dao.AddressDaoService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.ArticleSiteService;
import co.lorvelin.pos.service.dao.DbGenerateInfoBean;
import co.lorvelin.pos.service.dao.DbGeneratorService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.DomainDataService.TransactionLineStatusType;
import co.lorvelin.pos.service.dao.DomainDataService.TransactionStatusType;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.StockMovementService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.utils.NumberUtil;

import com.dravetro.service.channel.entity.OrderStatus;
import com.dravetro.service.channel.entity.OrderStatusEntity;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service created lazily on first use. Apart from dbGenerateInfoBean, every field is an
 * injected mapper or service, so calls share no other state.
 */
@Service
@Lazy
public class TransactionStatusServiceImpl implements TransactionStatusService{

	@Autowired
	private TransactionLineStatusMapper transactionLineStatusMapper;
	
	@Autowired
	private TransactionLineMapper transactionLineMapper;
	
	@Inject
	private TransactionStatusMapper transactionStatusMapper;
	
	@Autowired
	private StockMovementService stockMovementService;
	
	@Autowired
	private StockMovementMapper stockMovementMapper;
	
	@Autowired
	private LicenseService licenseService;
	
	@Autowired
	private ArticleSiteService articleSiteService;
	
	@Autowired
	private StoredProcedureService storedProcedureService;
	
	@Inject
	private EntityRelationMapper entityRelationMapper;
	
	@Inject
	private ArticleService articleService;
	
	@Inject 
	private DomainDataService domainDataService;
	
	@Inject
	private AddressDaoService addressService;
	
	@Inject
	NotificationService notificationService;
	
	@Inject
	ChannelService channelService;
	
	@Inject
	MultiChannelSyncServiceV2 multiChannelSyncServiceV2;
	
	@Inject
	ChannelMapper channelMapper;
	
	@Inject
	AttributeService attributeService;
	
	//when set, primary keys are taken from its DbGeneratorService instead of the database
	private DbGenerateInfoBean dbGenerateInfoBean;
	
	private static final Logger logger=LogManager.getLogger(TransactionStatusServiceImpl.class);
	
	/**
	 * Writes despatched line statuses and their stock movements in one pass for every
	 * stock-tracked line. Sales and sales orders book stock out, or back in for negative
	 * quantities. Purchases book stock in. Any other transaction type writes nothing. Each new
	 * status is inserted and also appended to the line's currentStatus.
	 */
	@Transactional
	@Deprecated
	public void stampLineStatusAndGoodsOutAll(TransactionModel transactionModel){
		// Site of this point of sale. Returns and any quantity not covered by other sites are
		// booked against it.
		Integer siteId = licenseService.getPosSiteId();	
		TransactionType transactionType = transactionModel.getTransactionType();
		
		int userId = transactionModel.getStaffId();
		for(TransactionLineModel transactionLineModel : transactionModel.getTransactionLineModel()){
			TransactionLineModel line = transactionLineModel;
			if(line.getArticleType()==null){
				//lines without an article type are skipped
				continue;
			}
			if(line.getArticleType().isTrackInventory()==false){
				//non stock items
				continue;
			}
			long articleId = line.getArticleId();
			BigDecimal quantity = line.getQuantity();
			StockMovementReasonType stockMovementReasonType;
			
			// Only these two types and PURCHASE below produce rows. A line of any other type
			// passes through untouched.
			if (transactionType == TransactionType.SALES
				|| transactionType == TransactionType.SALES_ORDER ) {
				StockMovement stockMovement;
				TransactionLineStatus transactionLineStatus;
				// A negative quantity books one inbound movement at the POS site. The movement
				// takes the absolute quantity and the absolute cost.
				if(NumberUtil.isNegative(quantity)){
					//sales return
					stockMovementReasonType = StockMovementReasonType.CUSTOMER_RETURN;
					if(line.getUnitCostPrice()==null){
						//no unit cost on the line, so the cost is looked up
						BigDecimal cost = storedProcedureService.getStockMovementCostAmount(
								false,
								articleId, licenseService.getPosSiteId(), quantity);
						// The cost lookup gets the signed (negative) quantity, while the movement
						// takes the absolute quantity and cost, so a return of -3 becomes an
						// inbound movement of 3.
						stockMovement = stockMovementService.add(articleId, quantity.abs(), null, cost.abs(), stockMovementReasonType.getId(), siteId, userId);
					} else {
						// The cost is the unit cost times the signed quantity, made positive: unit
						// cost 4 and quantity -3 give -12, stored as 12.
						stockMovement = stockMovementService.add(articleId, quantity.abs(), null, line.getUnitCostPrice().multiply(line.getQuantity()).abs(), stockMovementReasonType.getId(), siteId, userId);
					}	
					// The status keeps the line's negative quantity, while the movement it points
					// at holds the positive one.
					transactionLineStatus = createLineStatus(TransactionLineStatusType.DESPATCHED, line.getArticleId(),siteId,line.getTransactionLineId(),quantity, stockMovement.getStockMovementId());
					transactionLineStatusMapper.insert(transactionLineStatus);
					line.getCurrentStatus().add(transactionLineStatus);
						
				} else {
					//sales
					stockMovementReasonType = StockMovementReasonType.OUT_SALE;
					// Tracks how much of the line is still unallocated as it is spread over the
					// sites in the order the procedure returns them.
					BigDecimal remaining = quantity;
					List<StockQtyAvailability> stockQtyAvailabilityList = storedProcedureService.getStockQuantityForSiteIncludeItsFulfilmentSites(articleId, siteId);
					for (StockQtyAvailability stockQtyAvailability : stockQtyAvailabilityList) {
						// Stops as soon as the whole line is covered, so later sites get no rows.
						if (NumberUtil.isZero(remaining)) {
							break;
						}
						BigDecimal allocating;
						// Example: quantity 5 against availability A=3, B=0, C=4. A takes 3
						// (remaining 2), B is skipped, and C takes the last 2 and ends the loop.
						if (NumberUtil.isGreaterOrEqualTo(stockQtyAvailability.getAvailableStockQuantity(), remaining)) {
							allocating = remaining;
							remaining = BigDecimal.ZERO;
						} else if (NumberUtil.isPositive(stockQtyAvailability.getAvailableStockQuantity())) {
							allocating = stockQtyAvailability.getAvailableStockQuantity();
							remaining = remaining.subtract(allocating);
						} else {
							// Sites with zero or negative availability get no row.
							continue;
						}
						// The cost lookup and the movement receive the negated quantity, and the
						// line status stores the positive one.
						BigDecimal cost = storedProcedureService.getStockMovementCostAmount(true,
								articleId, stockQtyAvailability.getSiteId(), allocating.negate());
						stockMovement = stockMovementService.add(articleId, allocating.negate(), null, cost, stockMovementReasonType.getId(), stockQtyAvailability.getSiteId(),userId);
						transactionLineStatus = createLineStatus(TransactionLineStatusType.DESPATCHED, line.getArticleId(),stockQtyAvailability.getSiteId(),line.getTransactionLineId(),allocating, stockMovement.getStockMovementId());
						transactionLineStatusMapper.insert(transactionLineStatus);
						line.getCurrentStatus().add(transactionLineStatus);
					}
					// Any quantity not covered by available stock is still booked out at the POS
					// site, even if that site lacks the stock. With 5 ordered and only 3 available
					// elsewhere, 2 go out here.
					if (!NumberUtil.isZero(remaining)) {
						//the rest goes out of the own site
						BigDecimal cost = storedProcedureService.getStockMovementCostAmount(true,
								articleId, siteId,remaining);
						stockMovement = stockMovementService.add(articleId, remaining.negate(), null, cost, stockMovementReasonType.getId(), siteId,userId);
						transactionLineStatus = createLineStatus(TransactionLineStatusType.DESPATCHED, line.getArticleId(),siteId,line.getTransactionLineId(),remaining, stockMovement.getStockMovementId());
						transactionLineStatusMapper.insert(transactionLineStatus);
						line.getCurrentStatus().add(transactionLineStatus);
					}
				}
			} else if(transactionType == TransactionType.PURCHASE){
				stockMovementReasonType = StockMovementReasonType.PurchaseIn;
				StockMovement stockMovement;
				TransactionLineStatus transactionLineStatus;
				
				//cost is the sale price less the VAT
				BigDecimal costAmount = line.getSalePrice().subtract(line.getSaleVat());
				// Purchase receipts book the positive line quantity in at the POS site.
				stockMovement = stockMovementService.add(articleId, quantity, null, costAmount, stockMovementReasonType.getId(), siteId,userId);
				transactionLineStatus = createLineStatus(TransactionLineStatusType.DESPATCHED,line.getArticleId(),siteId,line.getTransactionLineId(),line.getQuantity(),stockMovement.getStockMovementId());
				transactionLineStatusMapper.insert(transactionLineStatus);
				line.getCurrentStatus().addAll(new TransactionLineStatus[]{transactionLineStatus});
				
			}
		}
	}
	
	/**
	 * Builds a status row in memory only. It has no primary key and no deactive flag, and the
	 * caller must insert it. stockMovementId and siteId may be null.
	 */
	private static TransactionLineStatus createLineStatus(TransactionLineStatusType transactionLineStatusType,
			long articleId,
			Integer siteId,
			long transactionLineId,
			BigDecimal quantity,
			Long stockMovementId){
		TransactionLineStatus transactionLineStatus = new TransactionLineStatus();
		transactionLineStatus.setTransactionLineId(transactionLineId);
		transactionLineStatus.setArticleId(articleId);
		transactionLineStatus.setQuantity(quantity);
		transactionLineStatus.setStockMovementId(stockMovementId);
		transactionLineStatus.setTransactionLineStatusTypeId(transactionLineStatusType.id);
		transactionLineStatus.setSiteId(siteId); 
		return transactionLineStatus;
	}
	
	/**
	 * Books received purchase-order goods into stock at the given site. For each line with
	 * something received, it writes a PurchaseIn movement (accepted and rejected quantities plus
	 * produce date) and a despatched status for the received quantity that links to that movement.
	 */
	@Override
	@Transactional
	public void handleGoodsInForPurchaseOrder(int siteId,
					int userId, TransactionModel transactionModel){
		for(TransactionLineModel transactionLineModel: transactionModel.getTransactionLineModel()){
			TransactionLineModel line = transactionLineModel;
			
			// Skips lines with nothing received. It also skips lines with zero ordered quantity,
			// because the cost below divides by that quantity and BigDecimal.divide throws
			// ArithmeticException on a zero divisor.
			if (NumberUtil.isZero(line.getGoodsInQty()) 
					|| NumberUtil.isZero(line.getQuantity())) {
				continue;
			}
			
			// A line without a sale price books the receipt at zero cost.
			BigDecimal costAmount =  BigDecimal.ZERO;
			if(line.getSalePrice()!=null){
				costAmount = line.getSalePrice();
			}
			
			// Cost is the line price prorated to the received quantity: price 10 over quantity 4
			// with 2 received gives 10 / 4 × 2 = 5.0. The quotient is rounded to DECIMAL128
			// precision, so an inexact one such as 10 / 3 is rounded rather than exact.
			StockMovement stockMovement = stockMovementService.add(
					line.getArticleId(), 
					line.getGoodsInQty(), 
					line.getRejectedQty(), 
					costAmount.divide(line.getQuantity(), MathContext.DECIMAL128).multiply(line.getGoodsInQty()), 
					StockMovementReasonType.PurchaseIn.getId(), siteId, userId, line.getProduceDate());
			
			// The status records the goods-in quantity rather than the ordered quantity, so a
			// partial receipt of 2 out of 4 stores 2.
			TransactionLineStatus transactionLineStatus = createLineStatus(
					TransactionLineStatusType.DESPATCHED,
					line.getArticleId(),
					siteId,
					line.getTransactionLineId(),
					line.getGoodsInQty(),
					stockMovement.getStockMovementId());
			transactionLineStatusMapper.insert(transactionLineStatus);
			line.getCurrentStatus().add(transactionLineStatus);
			
		}
	}
	
	/**
	 * Keeps customer-storage lines in step with their target quantities. It updates the
	 * swap-product status rows, writes or adjusts the single CUSTOMER_STORAGE_IN movement for the
	 * net stored quantity, and then books any goods-in quantity out of storage. Lines flagged as
	 * swap products are only counted through the lines they belong to.
	 */
	@Override
	@Transactional
	public void handleGoodsOutForCustomerStorage(int siteId,
			int userId, TransactionModel transactionModel){
		for(TransactionLineModel transactionLineModel : transactionModel.getTransactionLineModel()){
			TransactionLineModel line = transactionLineModel;
			
			if (line.isCustomerStorageSwapProduct()) {
				continue;
			}
			
			// Both stay null until a status whose movement has reason CUSTOMER_STORAGE_IN is
			// found. Null means the storage-in movement has not been written yet.
			BigDecimal despatchedQuantity = null;
			Long stockMovementId = null;
			
			BigDecimal customerStorageSwapOutDespatchedQuantity = BigDecimal.ZERO;
			Long customerStorageSwapOutStatusId = null;
			
			BigDecimal customerStorageSwapInDespatchedQuantity = BigDecimal.ZERO;
			Long customerStorageSwapInStatusId = null;
			
			// Swap-product statuses are told apart by sign: positive means swap-out and zero or
			// negative means swap-in. If several share a sign, the last one in the list wins. All
			// other statuses are checked through their movement's reason.
			for (TransactionLineStatus status : line.getCurrentStatus()) {
				if (status.getTransactionLineStatusTypeId().equals(TransactionLineStatusType.CUSTOMER_STORAGE_SWAP_PRODUCT.id)) {
					if(NumberUtil.isPositive(status.getQuantity())) {
						customerStorageSwapOutDespatchedQuantity = status.getQuantity();
						customerStorageSwapOutStatusId = status.getTransactionLineStatusId();
					} else {
						customerStorageSwapInDespatchedQuantity = status.getQuantity();
						customerStorageSwapInStatusId = status.getTransactionLineStatusId();
					}
					continue;
				}
				
				StockMovement movement = stockMovementMapper.selectByPrimaryKey(status.getStockMovementId());
				if (movement.getReasonTypeId().equals(StockMovementReasonType.CUSTOMER_STORAGE_IN.id)) {
					despatchedQuantity = movement.getQuantityAccepted();
					stockMovementId = movement.getStockMovementId();
				}
			}
			
			// The swap-out row is rewritten only when its quantity differs from the line's target.
			// Its existing id turns the write into an update, and no id means an insert at this
			// site. These rows carry no stock movement.
			if (!NumberUtil.isEqualTo(customerStorageSwapOutDespatchedQuantity, line.getCustomerStorageSwapOutProductQty())) {
				TransactionLineStatus customerStorageSwapOutStatus = new TransactionLineStatus();
				customerStorageSwapOutStatus.setTransactionLineStatusId(customerStorageSwapOutStatusId);
				customerStorageSwapOutStatus.setTransactionLineStatusTypeId(TransactionLineStatusType.CUSTOMER_STORAGE_SWAP_PRODUCT.id);
				customerStorageSwapOutStatus.setTransactionLineId(line.getTransactionLineId());
				customerStorageSwapOutStatus.setQuantity(line.getCustomerStorageSwapOutProductQty());
				
				if (customerStorageSwapOutStatus.getTransactionLineStatusId() == null) {
					customerStorageSwapOutStatus.setSiteId(siteId);
					transactionLineStatusMapper.insert(customerStorageSwapOutStatus);
				} else {
					transactionLineStatusMapper.updateByPrimaryKeySelective(customerStorageSwapOutStatus);
				}
				
				// Carries the new target forward so the net quantity below uses it even when a row
				// was just written.
				customerStorageSwapOutDespatchedQuantity = line.getCustomerStorageSwapOutProductQty();
			}
			
			if (!NumberUtil.isEqualTo(customerStorageSwapInDespatchedQuantity, line.getCustomerStorageSwapInProductQty())) {
				TransactionLineStatus customerStorageSwapInStatus = new TransactionLineStatus();
				customerStorageSwapInStatus.setTransactionLineStatusId(customerStorageSwapInStatusId);
				customerStorageSwapInStatus.setTransactionLineStatusTypeId(TransactionLineStatusType.CUSTOMER_STORAGE_SWAP_PRODUCT.id);
				customerStorageSwapInStatus.setTransactionLineId(line.getTransactionLineId());
				customerStorageSwapInStatus.setQuantity(line.getCustomerStorageSwapInProductQty());
				
				if (customerStorageSwapInStatus.getTransactionLineStatusId() == null) {
					customerStorageSwapInStatus.setSiteId(siteId);
					transactionLineStatusMapper.insert(customerStorageSwapInStatus);
				} else {
					transactionLineStatusMapper.updateByPrimaryKeySelective(customerStorageSwapInStatus);
				}
				
				customerStorageSwapInDespatchedQuantity = line.getCustomerStorageSwapInProductQty();
			}
			
			BigDecimal productQuantity = line.getQuantity();
			BigDecimal swapOutQuantity = customerStorageSwapOutDespatchedQuantity;
			BigDecimal swapInQuantity = customerStorageSwapInDespatchedQuantity;
			
			// Net stored quantity. Example: line quantity 10, swap-out 2 and swap-in -3 give 9.
			BigDecimal despatchQuantity = productQuantity.add(swapOutQuantity).add(swapInQuantity);
			
			// First time through, a net of 9 is passed as -9. insertLineStatus then chooses
			// CUSTOMER_STORAGE_IN for the negative quantity and writes a movement of +9 at zero
			// cost (unit cost 0 × quantity), with kit contents expanded.
			if (despatchedQuantity == null && despatchQuantity != null && !NumberUtil.isZero(despatchQuantity)) {
				line.getCurrentStatus().addAll(buildContainedLineStatuses(TransactionType.CUSTOMER_STORAGE,
						TransactionLineStatusType.DESPATCHED, 
						line.getArticleId(), 
						siteId, despatchQuantity.negate(), 
						line.getTransactionLineId(), userId, BigDecimal.ZERO));
			} else if (!NumberUtil.isEqualTo(despatchedQuantity, despatchQuantity)
					&& (!NumberUtil.isZero(despatchQuantity) || NumberUtil.isZero(line.getQuantity()))) {
				
				// Later calls only correct the accepted quantity of the existing movement, for
				// example from 10 to 9, and then recalculate stock for that article at this site.
				// When the net is zero but the line quantity is not, nothing is changed.
				StockMovement stockMovement = new StockMovement();
				stockMovement.setStockMovementId(stockMovementId);
				stockMovement.setQuantityAccepted(despatchQuantity);
				stockMovementMapper.updateByPrimaryKeySelective(stockMovement);
				storedProcedureService.exeuteCalcStockQty(line.getArticleId(), siteId, true);
			}
			
			// A positive goods-in quantity goes through insertLineStatus as CUSTOMER_STORAGE_OUT,
			// so the movement takes the negated amount out of stock.
			if (line.getGoodsInQty() == null 
					|| NumberUtil.isZero(line.getGoodsInQty()) 
					|| NumberUtil.isZero(line.getQuantity())) {
				continue;
			}
			
			line.getCurrentStatus().addAll(buildContainedLineStatuses(TransactionType.CUSTOMER_STORAGE,
					TransactionLineStatusType.DESPATCHED, 
					line.getArticleId(), 
					siteId, line.getGoodsInQty(), 
					line.getTransactionLineId(), userId, BigDecimal.ZERO));
		}
	}
	
	/**
	 * Removes every status row of the given lines together with the stock movements they point at.
	 * It then recalculates stock for each article and site pair those movements touched, and
	 * empties each line's in-memory status list.
	 */
	@Override
	@Transactional
	public void clearLineStatusAndStockMovements(List<TransactionLineModel> transactionLineModels){
		List<String> articleSiteList = new ArrayList<>();
		for (TransactionLineModel transactionLineModel : transactionLineModels) {
			TransactionLineStatusExample transactionLineStatusExample = new TransactionLineStatusExample();
			transactionLineStatusExample.createCriteria().andTransactionLineIdEqualTo(transactionLineModel.getTransactionLineId());
			
			List<Long> stockMovementIds = new ArrayList<>();
			List<TransactionLineStatus> transactionLineStatusList = transactionLineStatusMapper.selectByExample(transactionLineStatusExample);
			for (TransactionLineStatus status : transactionLineStatusList) {
				if (status.getStockMovementId() != null) {
					stockMovementIds.add(status.getStockMovementId());
				}
			}
			
			// The movement ids were collected before this delete, because the rows that hold them
			// no longer exist afterwards.
			transactionLineStatusMapper.deleteByExample(transactionLineStatusExample);
			if (stockMovementIds.size() > 0) {
				for (Long stockMovementId : stockMovementIds) {
					// Each movement is read before the delete below only to learn its article and
					// site for the recalculation. Ids with no row left are skipped.
					StockMovement stockMovement = stockMovementMapper.selectByPrimaryKey(stockMovementId);
					if(stockMovement != null) {
						// The key pairs the movement's article id with the movement's site, for
						// example "42-3", and is split on "-" below. The list spans all lines, so
						// each pass also recalculates pairs from earlier lines.
						String as = stockMovement.getArticleId() + "-" + stockMovement.getSiteId();
						if(!articleSiteList.contains(as)) {
							articleSiteList.add(as);
						}
					}
				}
				StockMovementExample example = new StockMovementExample();
				example.createCriteria().andStockMovementIdIn(stockMovementIds);
				
				stockMovementMapper.deleteByExample(example);
				for(String as : articleSiteList) {
					String[] aa = as.split("-");
					storedProcedureService.exeuteCalcStockQty(Long.parseLong(aa[0]), Integer.parseInt(aa[1]), false);
				}
			}
			// Keeps the model in line with the now empty tables.
			transactionLineModel.getCurrentStatus().clear();
		}
	}
	
	/**
	 * Performs the same deletions as clearLineStatusAndStockMovements but runs no stock
	 * recalculation. It returns the deduplicated keys in the same articleId-siteId form,
	 * accumulated over all lines, so the caller can recalculate once.
	 */
	@Transactional
	public List<String> clearLineStatusAndStockMovementsPrivate(List<TransactionLineModel> transactionLineModels){
		List<String> articleSiteList = new ArrayList<>();
		for (TransactionLineModel transactionLineModel : transactionLineModels) {
			TransactionLineStatusExample transactionLineStatusExample = new TransactionLineStatusExample();
			transactionLineStatusExample.createCriteria().andTransactionLineIdEqualTo(transactionLineModel.getTransactionLineId());
			
			List<Long> stockMovementIds = new ArrayList<>();
			List<TransactionLineStatus> transactionLineStatusList = transactionLineStatusMapper.selectByExample(transactionLineStatusExample);
			for (TransactionLineStatus status : transactionLineStatusList) {
				if (status.getStockMovementId() != null) {
					stockMovementIds.add(status.getStockMovementId());
				}
			}
			
			transactionLineStatusMapper.deleteByExample(transactionLineStatusExample);
			if (stockMovementIds.size() > 0) {
				for (Long stockMovementId : stockMovementIds) {
					StockMovement stockMovement = stockMovementMapper.selectByPrimaryKey(stockMovementId);
					if(stockMovement != null) {
						String as = stockMovement.getArticleId() + "-" + stockMovement.getSiteId();
						if(!articleSiteList.contains(as)) {
							articleSiteList.add(as);
						}
					}
				}
				StockMovementExample example = new StockMovementExample();
				example.createCriteria().andStockMovementIdIn(stockMovementIds);
				
				stockMovementMapper.deleteByExample(example);
			}
			transactionLineModel.getCurrentStatus().clear();
		}
		return articleSiteList;
		
	}
	
	/**
	 * Reads only the status held in the model, not the database. A null status counts as not
	 * voided.
	 */
	@Override
	public boolean isTransactionVoided(TransactionModel transactionModel){
		if(transactionModel.getTransactionStatus()==TransactionStatusType.CANCELLED){
			return true;
		}
		return false;
	}
	
	/**
	 * Deletes the given saved lines, then every status row of those lines and the movement each
	 * one references. Lines with no id were never stored and are ignored, and if none have an id
	 * nothing further runs.
	 */
	@Override
	@Transactional
	public void deleteTransactionLines(TransactionModel transactionModel,
			List<TransactionLineModel> deletedTransactionLines){
		List<Long> transactionLineIds = new ArrayList<Long>();
		for(TransactionLineModel transactionLineModel : deletedTransactionLines){
			TransactionLineModel line = transactionLineModel;
			Long transactionLineId = line.getTransactionLineId();
			if (transactionLineId != null) {
				transactionLineIds.add(transactionLineId);
				transactionLineMapper.deleteByPrimaryKey(transactionLineId);
			}
		}
		if (transactionLineIds.size() > 0) {
			TransactionLineStatusExample example = new TransactionLineStatusExample();
			example.createCriteria().andTransactionLineIdIn(transactionLineIds);
			List<TransactionLineStatus> list = transactionLineStatusMapper.selectByExample(example);
			for(TransactionLineStatus s : list){
				stockMovementMapper.deleteByPrimaryKey(s.getStockMovementId());
				transactionLineStatusMapper.deleteByPrimaryKey(s.getTransactionLineStatusId());
				
			}
		}
	}
	
	/**
	 * Maps the entity's transaction type onto the internal enum, adds the ALLOCATED header status
	 * once, and writes ALLOCATED line statuses for each item from available stock. ALLOCATED
	 * statuses create no stock movements, and no staff id or cost is passed.
	 */
	@Override
	@Transactional
	public void allocateTransaction(int siteId, AbstractTransactionEntity abstractTransactionEntity) {
		// Types not listed in the switch are allocated as SALES.
		TransactionType transactionType = TransactionType.SALES;
		
		switch (abstractTransactionEntity.getTransactionType()) {
		case SALES:
			transactionType = TransactionType.SALES;
			break;
		case SALES_ORDER:
			transactionType = TransactionType.SALES_ORDER;
			break;
		case PURCHASE_ORDER:
			transactionType = TransactionType.PURCHASE;
			break;
		case STOCK_TRANSFER:
			transactionType = TransactionType.STOCK_TRANSFER;
			break;
		default:
			break;
		}
		
		addTransactionStatusWhenNotExist(abstractTransactionEntity.getTransactionId(), null, TransactionStatusType.ALLOCATED);
		for (TransactionItemEntity item : abstractTransactionEntity.getItems()) {
			
			if(logger.isDebugEnabled()){
				logger.debug(new StringBuilder("item.getArticleId():").append(item.getArticleId()).toString());
			}
			
			allocateLineStatusesFromStock(transactionType, TransactionLineStatusType.ALLOCATED, siteId, null, 
					item.getTransactionLineId(), item.getArticleId(), item.getQuantity(), null);
		}
	}
	
	/**
	 * Writes statuses of the given type for one line quantity and returns them. Negative
	 * quantities (refunds) are written at the given site with defaultCostPrice as the unit cost.
	 * Positive quantities are spread over available stock, except for stock transfers, which take
	 * everything from the given site. A zero quantity writes nothing and returns an empty list.
	 * siteId is unboxed to int where rows are built, so it must not be null.
	 */
	private List<TransactionLineStatus> allocateLineStatusesFromStock(TransactionType transactionType,
			TransactionLineStatusType transactionLineStatusType, Integer siteId,
			Integer staffId, long transactionLineId,
			long articleId, BigDecimal quantity, BigDecimal defaultCostPrice) {
		
		List<TransactionLineStatus> transactionLineStatuses = new ArrayList<TransactionLineStatus>();
		if (NumberUtil.isNegative(quantity)) { //for refund
			transactionLineStatuses.addAll(buildContainedLineStatuses(transactionType,
					transactionLineStatusType, articleId, siteId, quantity, transactionLineId, staffId, defaultCostPrice));
		} else {
			BigDecimal quantityRemaining = quantity;
			if (transactionType != TransactionType.STOCK_TRANSFER) {
			
				List<StockQtyAvailability> stockQtyAvailabilityList = storedProcedureService.getStockQuantityForSiteIncludeItsFulfilmentSites(articleId, siteId);
				for (StockQtyAvailability stockQtyAvailability : stockQtyAvailabilityList) {
					if (NumberUtil.isZero(quantityRemaining)) {
						break;
					}
					if(logger.isDebugEnabled()){
						logger.debug(new StringBuilder("quantityRemaining:").append(quantityRemaining).append("  stockQtyAvailability: ").append(stockQtyAvailability).toString());
					}
					
					BigDecimal allocatingQuantity;
					if (NumberUtil.isGreaterOrEqualTo(stockQtyAvailability.getAvailableStockQuantity(), quantityRemaining)) {
						allocatingQuantity = quantityRemaining;
						quantityRemaining = BigDecimal.ZERO;
					} else if (NumberUtil.isPositive(stockQtyAvailability.getAvailableStockQuantity())){
						allocatingQuantity = stockQtyAvailability.getAvailableStockQuantity();
						quantityRemaining = quantityRemaining.subtract(allocatingQuantity);
					} else {
						continue;
					}
					transactionLineStatuses.addAll(buildLineStatuses(transactionType,
							transactionLineStatusType, articleId, stockQtyAvailability.getSiteId(), allocatingQuantity, transactionLineId, staffId));
					
				}
			}
			// Whatever the other sites could not cover, or the whole quantity for a stock
			// transfer, is placed at the given site without checking its stock.
			if (!NumberUtil.isZero(quantityRemaining)) {
				//the rest is allocated at the given site
				transactionLineStatuses.addAll(buildLineStatuses(transactionType,
						transactionLineStatusType, articleId, siteId, quantityRemaining, transactionLineId, staffId));
			}
			
		}
		return transactionLineStatuses;
	}
	
	/**
	 * Passes a null unit cost, so insertLineStatus looks the cost up for each despatched row.
	 */
	private List<TransactionLineStatus> buildLineStatuses(TransactionType despatchedTransactionType,
			TransactionLineStatusType transactionLineStatusType,
			long articleId,
			int siteId,
			BigDecimal quantity,
			long transactionLineId,
			Integer userId) {
		return buildContainedLineStatuses(despatchedTransactionType, transactionLineStatusType, articleId, siteId, quantity, transactionLineId, userId, null);
	}
	
	/**
	 * Writes one status per contained article when the article is a kit, or one for the article
	 * itself otherwise, all with the same line id and site. Example: a kit of 2 × A and 1 × B at
	 * quantity 3 gives A=6 and B=3, and the kit article gets no row of its own. The same
	 * unitCostPrice applies to every contained article.
	 */
	private List<TransactionLineStatus> buildContainedLineStatuses(TransactionType despatchedTransactionType,
			TransactionLineStatusType transactionLineStatusType,
			long articleId,
			int siteId,
			BigDecimal quantity,
			long transactionLineId,
			Integer userId,
			BigDecimal unitCostPrice) {
		List<ContainsProductBean> containedArticles = entityRelationMapper.selectContainsProduct(articleId);
		List<TransactionLineStatus> lineStatuses = new ArrayList<>();
		if (containedArticles.size() > 0) {
			for (ContainsProductBean bean : containedArticles) {
				TransactionLineStatus lineStatus = insertLineStatus(despatchedTransactionType, transactionLineStatusType, 
						bean.getArticleId(), siteId, quantity.multiply(bean.getQty()), transactionLineId, userId, unitCostPrice);
				lineStatuses.add(lineStatus);
			}
		} else {
			TransactionLineStatus lineStatus = insertLineStatus(despatchedTransactionType, transactionLineStatusType, 
					articleId, siteId, quantity, transactionLineId, userId, unitCostPrice);
			lineStatuses.add(lineStatus);
		}
		return lineStatuses;
	}
	
	/**
	 * Inserts one status and returns it with its key set. Only DESPATCHED statuses get a stock
	 * movement. Its reason depends on the quantity's sign and the transaction type, and its
	 * quantity is the negation of the status quantity: a sale of 3 moves -3, and a return of -2
	 * moves +2.
	 */
	private TransactionLineStatus insertLineStatus(TransactionType despatchedTransactionType,
			TransactionLineStatusType transactionLineStatusType,
			long articleId,
			int siteId,
			BigDecimal quantity,
			long transactionLineId,
			Integer userId,
			BigDecimal unitCostPrice) {
		Long stockMovementId = null;
		if (transactionLineStatusType == TransactionLineStatusType.DESPATCHED) {
			StockMovementReasonType stockMovementReasonType;
			if (NumberUtil.isNegative(quantity)) {
				if (despatchedTransactionType == TransactionType.CUSTOMER_STORAGE) {
					stockMovementReasonType = StockMovementReasonType.CUSTOMER_STORAGE_IN;
				} else {
					stockMovementReasonType = StockMovementReasonType.CUSTOMER_RETURN;	
				}
			} else {
				if (despatchedTransactionType == TransactionType.STOCK_TRANSFER) {
					stockMovementReasonType = StockMovementReasonType.TRANSFER_OUT;
				} else if (despatchedTransactionType == TransactionType.CUSTOMER_STORAGE) {
					stockMovementReasonType = StockMovementReasonType.CUSTOMER_STORAGE_OUT;
				} else {
					stockMovementReasonType = StockMovementReasonType.OUT_SALE;	
				}
			}
			StockMovement stockMovement;	
			BigDecimal costAmount;
			// With a unit cost the amount is unit × quantity. Otherwise the looked-up cost is
			// negated. A negative quantity always ends with a positive cost: unit 4 and quantity
			// -2 give -8, stored as 8.
			if (unitCostPrice == null) {
				costAmount = calculateCost(transactionLineId, articleId, siteId, quantity).negate();
			} else {
				costAmount = unitCostPrice.multiply(quantity);
			}
			if (NumberUtil.isNegative(quantity)) {
				costAmount = costAmount.abs();
			}
			stockMovement = stockMovementService.add(articleId, quantity.negate(), null, costAmount, stockMovementReasonType.id, siteId, userId);
			stockMovementId = stockMovement.getStockMovementId();
		}
		TransactionLineStatus transactionLineStatus = createLineStatus(transactionLineStatusType, articleId, siteId, transactionLineId, quantity, stockMovementId);
		// With a generator bean, the key comes from its sequence for the named database and is
		// inserted explicitly instead of being assigned by the database.
		if(dbGenerateInfoBean==null){
			transactionLineStatusMapper.insert(transactionLineStatus);
		}else{
			long transactionLineStatusId = dbGenerateInfoBean.getDbGeneratorService().getId(dbGenerateInfoBean.getDbName(),DbGeneratorService.TableName.TRANSACTION_LINE_STATUS);
			transactionLineStatus.setTransactionLineStatusId(transactionLineStatusId);
			transactionLineStatusMapper.insertWithPrimaryKey(transactionLineStatus);
		}
		return transactionLineStatus;
	}
	
	/**
	 * 
	 * @param staffId logged in user
	 * @param transactionModel
	 * @param transactionStatusType
	 * @param resetTransaction If it is true, the transaction statuses above ALLOCATED are removed
	 * 		 and the line statuses of the given type are rolled back instead of a new status being added.
	 * 
	 */
	@Override
	@Transactional
	public void updateTransactionStatus(Integer staffId, TransactionModel transactionModel, TransactionStatusType transactionStatusType,boolean resetTransaction) {
		// A model without a header id has nothing to key rows on. The call returns before any
		// header, line or channel work.
		if(transactionModel.getTransactionHdrId() == null){
				return;
		}
		//sales only record a transaction status when they are cancelled
		if(transactionModel.getTransactionType() != TransactionType.SALES || transactionStatusType == TransactionStatusType.CANCELLED){
			// Under reset, header statuses above ALLOCATED are deleted, so the header falls back
			// to at most ALLOCATED. The type ids are compared numerically.
			if(resetTransaction) {
				TransactionStatusExample transactionStatusExample = new TransactionStatusExample();
				(transactionStatusExample.createCriteria().andTransactionHdrIdEqualTo(transactionModel.getTransactionHdrId()))
					.andTransactionStatusTypeIdGreaterThan(TransactionStatusType.ALLOCATED.id);
				transactionStatusMapper.deleteByExample(transactionStatusExample);
				
				if(transactionStatusType == TransactionStatusType.CANCELLED) {
					//Remove all the status of the voided transaction
					transactionStatusExample.clear();
					transactionStatusExample.createCriteria().andTransactionHdrIdEqualTo(transactionModel.getTransactionHdrId());
					transactionStatusMapper.deleteByExample(transactionStatusExample);
				} else {
					
					// Sales orders always keep an ALLOCATED header row after a reset. It is added
					// only if absent.
					if(transactionModel.getTransactionType() == TransactionType.SALES_ORDER) {
						addTransactionStatusWhenNotExist(transactionModel.getTransactionHdrId(), staffId, TransactionStatusType.ALLOCATED);
					}
					
					//Read back the latest remaining status
					transactionStatusExample.clear();
					transactionStatusExample.createCriteria().andTransactionHdrIdEqualTo(transactionModel.getTransactionHdrId());
					
					transactionStatusExample.setOrderByClause("TRANSACTION_STATUS_TYPE_ID desc");
					List<TransactionStatus> transactionStatusList = transactionStatusMapper.selectByExample(transactionStatusExample);
					
					if (transactionStatusList.size() == 0) {
						transactionModel.setTransactionStatus(null);
					} else {
						// The highest remaining type id becomes the model's status. With no rows
						// left, the model's status is set to null.
						transactionModel.setTransactionStatus(TransactionStatusType.valueOf(transactionStatusList.get(0).getTransactionStatusTypeId().shortValue()));
					}
				}
				
			} else {
				// Without reset the new status is added once, and the model is updated even if the
				// row already existed.
				addTransactionStatusWhenNotExist(transactionModel.getTransactionHdrId(), staffId, transactionStatusType);
				transactionModel.setTransactionStatus(transactionStatusType);
			}
		}
		TransactionLineStatusType transactionLineStatusType=null;
		// GOODS_DESPATCHED and COMPLETED both move lines to DESPATCHED. Header types not listed
		// leave the line type null, so the line pass is skipped but the channel step below still
		// runs.
		switch (transactionStatusType) {
			case ALLOCATED:
				transactionLineStatusType = TransactionLineStatusType.ALLOCATED;
				break;
			case PICKED:
				transactionLineStatusType = TransactionLineStatusType.PICKED;
				break;
			case PACKED:
				transactionLineStatusType = TransactionLineStatusType.PACKED;
				break;
			case GOODS_DESPATCHED:
				transactionLineStatusType = TransactionLineStatusType.DESPATCHED;
				break;
			case COMPLETED:
				transactionLineStatusType = TransactionLineStatusType.DESPATCHED;
				break;
			case CANCELLED:
				transactionLineStatusType = TransactionLineStatusType.CANCELLED;
				break;
			default:
				break;
		}
		
		/**
		 * For kit articles, the contained articles are broken out into transaction line statuses
		 */
		if(transactionLineStatusType!=null){
			for(TransactionLineModel transactionLineModel : transactionModel.getTransactionLineModel()){
				TransactionLineModel line = transactionLineModel;
	
				// Every line must carry an article type here, because it is dereferenced without a
				// null check.
				if(!line.getArticleType().isTrackInventory()){
					//non stock items only record their cost when despatched
					if (transactionLineStatusType != null && 
							transactionLineStatusType != TransactionLineStatusType.CANCELLED && 
							transactionLineStatusType == TransactionLineStatusType.DESPATCHED) {
						int despatchedSiteId = resolveSiteId(transactionModel, transactionStatusType);
						// For stock-less lines the only effect is on despatch: the looked-up cost,
						// negated, is written as the line's purchase price at the resolved site.
						BigDecimal actualCost = calculateCost(line.getTransactionLineId(), line.getArticleId(), despatchedSiteId, line.getQuantity()).negate();
						TransactionLine transactionLine = new TransactionLine();
						transactionLine.setTransactionLineId(line.getTransactionLineId());
						transactionLine.setPurchasePrice(actualCost);
						transactionLineMapper.updateByPrimaryKeySelective(transactionLine);
					}
					continue;
				}
				
				// statusQuantity sums the quantity already covered by existing statuses. rebuilds
				// collects the rows appended to the line once iteration ends, because adding
				// during iteration would disturb the iterator.
				BigDecimal statusQuantity =BigDecimal.ZERO;
				List<TransactionLineStatus> rebuilds = new ArrayList<TransactionLineStatus>();
				for (Iterator<TransactionLineStatus> iterator = line.getCurrentStatus().iterator(); iterator.hasNext();) {
					TransactionLineStatus status = iterator.next();
					// Deactivated statuses are ignored and stay in the list untouched.
					if (status.getDeactive() != null) {
						continue;
					}
					
					// Completing a stock transfer keeps every active status and adds a DESPATCHED
					// row at the delivery site with the negated quantity. That makes it
					// TRANSFER_IN: a row with movement -5 at the sending site yields a movement of
					// +5 at the receiving site.
					if(transactionModel.getTransactionType() == TransactionType.STOCK_TRANSFER 
							&& transactionStatusType == TransactionStatusType.COMPLETED) {
						statusQuantity = statusQuantity.add(status.getQuantity());
						TransactionLineStatus toStatus = recordLineStatus(staffId, transactionModel.getTransactionType(), transactionLineStatusType,
								status.getTransactionLineId(),status.getArticleId(),resolveSiteId(transactionModel, transactionStatusType), status.getQuantity().negate(),status.getStockMovementId());
						if(toStatus!=null){
							rebuilds.add(toStatus);
						}
						continue;
					}
					
					// Each remaining active status is taken off the list. Only those put into
					// rebuilds return, so under reset any status whose type differs from the
					// target leaves the list with no row change.
					iterator.remove();
					
					// Reset of a status at the target stage: its quantity counts as covered and
					// the row is deactivated. A despatched movement is deleted and unlinked from
					// the row. Any stage other than ALLOCATED is re-allocated at the licence site,
					// so resetting from PICKED gives back ALLOCATED rows. Resetting ALLOCATED
					// itself leaves no replacement.
					if (resetTransaction && status.getTransactionLineStatusTypeId().shortValue() == transactionLineStatusType.id) {
						statusQuantity = statusQuantity.add(status.getQuantity());
						markStatusDeactive(status);
						if (status.getTransactionLineStatusTypeId().shortValue() == TransactionLineStatusType.DESPATCHED.id && status.getStockMovementId() != null) {
							stockMovementService.delete(status.getStockMovementId());
							
							TransactionLineStatus tm = transactionLineStatusMapper.selectByPrimaryKey(status.getTransactionLineStatusId());
							tm.setStockMovementId(null);
							transactionLineStatusMapper.updateByPrimaryKey(tm);
							
						}
						
						if (status.getTransactionLineStatusTypeId().shortValue() != TransactionLineStatusType.ALLOCATED.id) {
							List<TransactionLineStatus> lineStatuses = allocateLineStatusesFromStock(transactionModel.getTransactionType(), 
									TransactionLineStatusType.ALLOCATED, 
									licenseService.getSiteId(transactionModel.getLicenseId()), staffId, 
									line.getTransactionLineId(), line.getArticleId(), status.getQuantity(), line.getUnitCostPrice());
							rebuilds.addAll(lineStatuses);
						}
					} else if (!resetTransaction && status.getTransactionLineStatusTypeId().shortValue() < transactionLineStatusType.id
							) {
						statusQuantity = statusQuantity.add(status.getQuantity());
						Long stockMovementId = null;
						if (transactionLineStatusType == TransactionLineStatusType.CANCELLED && status.getTransactionLineStatusTypeId().shortValue() != TransactionLineStatusType.CANCELLED.id) {
							stockMovementId = status.getStockMovementId();
							markStatusDeactive(status);
						}
						TransactionLineStatus toStatus = recordLineStatus(staffId, transactionModel.getTransactionType(), transactionLineStatusType,
								status.getTransactionLineId(),status.getArticleId(),status.getSiteId(), status.getQuantity(),stockMovementId);
						if(transactionLineStatusType != TransactionLineStatusType.CANCELLED){
							markStatusDeactive(status);
						}
						
						if(toStatus!=null){
							rebuilds.add(toStatus);
						}
					} else if (!resetTransaction && status.getTransactionLineStatusTypeId().shortValue() == transactionLineStatusType.id) {
						// Statuses already at the target stage count as covered and are kept, so
						// they are not recorded again.
						statusQuantity = statusQuantity.add(status.getQuantity());
						rebuilds.add(status);
					}
				}
				// rebuilds now holds the advanced statuses, the kept ones and any re-allocations,
				// and replaces what was removed above.
				line.getCurrentStatus().addAll(rebuilds);
				
				// Example: line quantity 10 with 6 covered leaves 4, which is allocated at the
				// target stage from stock. If the quantity dropped to 8 with 10 covered, the -2
				// takes the refund path and, when despatching, books a return movement.
				BigDecimal remainingQuantity = line.getQuantity().subtract(statusQuantity);
				if (!NumberUtil.isZero(remainingQuantity)) {
					List<TransactionLineStatus> buildedStatuses = allocateLineStatusesFromStock(transactionModel.getTransactionType(),
							transactionLineStatusType, resolveSiteId(transactionModel, transactionStatusType), staffId, line.getTransactionLineId(), line.getArticleId(), remainingQuantity, line.getUnitCostPrice());
					line.getCurrentStatus().addAll(buildedStatuses);
				}
			}
		}
		
		// For a transaction linked to a channel order, a count-change notification is sent even
		// under reset. Only a non-reset call pushes the new order status to the channel.
		ChannelTransactionBean channelOrderRef = channelService.getChannelOrderRef(transactionModel.getTransactionHdrId());
		if (channelOrderRef != null) {
			notificationService.notify(NotificationEventType.UnActionedChannelOrderCountChange);
			if (!resetTransaction) {
				String channelCode = channelMapper.selectByPrimaryKey((int)channelOrderRef.getChannelId()).getChannelCode();
				
				OrderStatusEntity orderStatus = new OrderStatusEntity();
				OrderStatus os = null;
				// Header statuses not listed here, GOODS_DESPATCHED among them, leave the order
				// status null when it is sent.
				switch (transactionStatusType) {
					case ALLOCATED: os = OrderStatus.ALLOCATED; break;
					case PICKED: os = OrderStatus.PICKED; break;
					case PACKED: os = OrderStatus.PACKED; break;
					case COMPLETED: os = OrderStatus.DESPATCHED; break;
					case CANCELLED: os = OrderStatus.CANCELLED; break;
					default: break;
				}
				orderStatus.setOrderStatus(os);
				orderStatus.setChannelOrderRef(channelOrderRef.getChannelRef());
				
				//additional information for TransactionStatusType.COMPLETED
				if (transactionStatusType == TransactionStatusType.COMPLETED) {
					AttributeParsedValue carrierValue = attributeService.getValue(AttributeService.TRANSACTION_CARRIER, ValueType.Integer, transactionModel.getTransactionHdrId());
					if (carrierValue != null) {
						Integer carrierId = (Integer)carrierValue.getValue();
						orderStatus.setCarrier(Carrier.getCarrier(carrierId));
					}
					AttributeParsedValue trackingValue = attributeService.getValue(AttributeService.TRANSACTION_CARRIER_TRACKING_NUMBER, ValueType.String, transactionModel.getTransactionHdrId());
					if (trackingValue != null) {
						orderStatus.setTrackingNumber((String)trackingValue.getValue());
					}
				}
				
				multiChannelSyncServiceV2.updateOrderStatus(channelCode, orderStatus);
			}
			
		}
		
	}
	
	/**
	 * Picks the site for new line rows. A stock transfer uses the delivery address's site when
	 * completed and the sending site (the object id) before that. Every other type uses the site
	 * of the transaction's licence.
	 */
	private int resolveSiteId(TransactionModel transactionModel, TransactionStatusType transactionStatusType) {
		if (transactionModel.getTransactionType() == TransactionType.STOCK_TRANSFER) {
			if(transactionStatusType == TransactionStatusType.COMPLETED) {
				//site of the delivery address
				return addressService.getSiteId(transactionModel.getDelieveryAddress().getAddressId());
			} else {
				//sending site
				return transactionModel.getObjectId().intValue();
			}
		} else if (transactionModel.getTransactionType() == TransactionType.STOCK_TRANSFER_REQUEST) {
			return licenseService.getSiteId(transactionModel.getLicenseId());
		} else {
			return licenseService.getSiteId(transactionModel.getLicenseId());
		}
	}
	
	/**
	 * Inserts a header status only if the header has none of that type, so repeated calls add
	 * nothing and never update the staff id of an existing row. The key is taken from the
	 * generator when dbGenerateInfoBean is set.
	 */
	@Override
	@Transactional
	public void addTransactionStatusWhenNotExist(long transactionHdrId,
			Integer staffId,
			TransactionStatusType transactionStatusType){
		TransactionStatusExample transactionStatusExample = new TransactionStatusExample();
		TransactionStatusExample.Criteria criteria = (transactionStatusExample.createCriteria().andTransactionHdrIdEqualTo(transactionHdrId));
		criteria.andTransactionStatusTypeIdEqualTo(transactionStatusType.id);
		List<TransactionStatus> list = transactionStatusMapper.selectByExample(transactionStatusExample);
		
		if (list.size() == 0) {
			TransactionStatus transactionStatus = new TransactionStatus();
			transactionStatus.setTransactionHdrId(transactionHdrId);
			transactionStatus.setStaffId(staffId);
			transactionStatus.setTransactionStatusTypeId(transactionStatusType.id);
			
			if(dbGenerateInfoBean==null){
				transactionStatusMapper.insert(transactionStatus);
			}else{
				long transactionStatusId = dbGenerateInfoBean.getDbGeneratorService().getId(dbGenerateInfoBean.getDbName(),DbGeneratorService.TableName.TRANSACTION_STATUS);
				transactionStatus.setTransactionStatusId(transactionStatusId);
				transactionStatusMapper.insertWithPrimaryKey(transactionStatus);
			}
		} 
	}

	/**
	 * Writes one status at the target stage and returns it, or returns null with nothing written
	 * when no type is given. Cancelling reverses a given movement. Despatching writes a new
	 * movement, or mirrors the given one for an inbound transfer. Every other type writes the
	 * status alone.
	 */
	private TransactionLineStatus recordLineStatus(Integer staffId, TransactionType despatchedTransactionType, TransactionLineStatusType transactionLineStatusType,
			long transactionLineId, long articleId, int siteId, BigDecimal quantity,Long stockMovementId) {
		if(transactionLineStatusType==null){
			return null;
		}
		
		StockMovement stockMovement;
		if(transactionLineStatusType == TransactionLineStatusType.CANCELLED){
			Long stockMovementIdOut = null;
			if (stockMovementId != null ) {
				BigDecimal quantityAccepted = null;
				BigDecimal quantityRejected = null;
				StockMovement originalStockMovement = stockMovementMapper.selectByPrimaryKey(stockMovementId);
					
				// The reversal negates the accepted and rejected quantities and the cost amount. For
				// example, -3 accepted at cost -12.00 becomes +3 at 12.00 under CANCEL_IN at the
				// original site; with no movement id only the cancelled status is written.
				quantityAccepted = originalStockMovement.getQuantityAccepted();
				
				if (quantityAccepted != null) {
					quantityAccepted = quantityAccepted.negate();
				}
				quantityRejected = originalStockMovement.getQuantityRejected();
				if (quantityRejected != null) {
					quantityRejected = quantityRejected.negate();
				}
				BigDecimal costAmount = originalStockMovement.getCostAmount();
				if (costAmount != null) {
					costAmount = costAmount.negate();
				}
				
				// The reversal is booked at the original movement's site, while the cancelled
				// status row takes the siteId passed in.
				stockMovement = stockMovementService.add(originalStockMovement.getArticleId(), quantityAccepted, quantityRejected, costAmount, 
						StockMovementReasonType.CANCEL_IN.id, originalStockMovement.getSiteId(), staffId);
				
				stockMovementIdOut = stockMovement.getStockMovementId();
			}
			
			TransactionLineStatus status = createLineStatus(transactionLineStatusType, articleId, siteId, transactionLineId, quantity, stockMovementIdOut);
			transactionLineStatusMapper.insert(status);
			return status;
			
		}else if(transactionLineStatusType==TransactionLineStatusType.DESPATCHED){
			
			StockMovementReasonType stockMovementReasonType;
			// The reason follows the sign: a negative quantity is stock coming in (TRANSFER_IN or
			// CUSTOMER_RETURN), and a positive one is stock going out (TRANSFER_OUT or OUT_SALE).
			if (NumberUtil.isNegative(quantity)) {
				if (despatchedTransactionType == TransactionType.STOCK_TRANSFER) {
					stockMovementReasonType = StockMovementReasonType.TRANSFER_IN;
				} else {
					stockMovementReasonType = StockMovementReasonType.CUSTOMER_RETURN;
				}
			} else {
				if (despatchedTransactionType == TransactionType.STOCK_TRANSFER) {
					stockMovementReasonType = StockMovementReasonType.TRANSFER_OUT;
				} else {
					stockMovementReasonType = StockMovementReasonType.OUT_SALE;
				}
			}
			
			// An inbound transfer copies the sending movement with its accepted quantity and cost
			// negated, booked at the receiving site. The sent cost therefore carries over instead
			// of being looked up again.
			if (stockMovementReasonType == StockMovementReasonType.TRANSFER_IN && stockMovementId != null) {
				StockMovement originalStockMovement = stockMovementMapper.selectByPrimaryKey(stockMovementId);
				BigDecimal quantityAccepted = originalStockMovement.getQuantityAccepted();
				if (quantityAccepted != null) {
					quantityAccepted = quantityAccepted.negate();
				}
				stockMovement = stockMovementService.add(originalStockMovement.getArticleId(), quantityAccepted, null, originalStockMovement.getCostAmount().negate(),
						stockMovementReasonType.id, siteId, staffId);
				
			} else {
				// Without an original movement, the cost is looked up at this site and negated,
				// and the movement takes the negated status quantity.
				BigDecimal costAmount = calculateCost(transactionLineId, articleId, siteId, quantity).negate();
				stockMovement = stockMovementService.add(articleId, quantity.negate(), null, costAmount, stockMovementReasonType.id, siteId, staffId);	
			}
			
			TransactionLineStatus status = createLineStatus(transactionLineStatusType,articleId,siteId,transactionLineId,quantity, stockMovement.getStockMovementId());
			transactionLineStatusMapper.insert(status);
			return status;
		}else{
			TransactionLineStatus status = createLineStatus(transactionLineStatusType,articleId,siteId,transactionLineId,quantity, null);
			transactionLineStatusMapper.insert(status);
			return status;
			
		}
	}
	
	/**
	 * A status without a movement is deleted outright. One with a movement is only flagged
	 * deactive = 1, so its link to the movement survives. Only the key and the flag are written,
	 * and the caller's object keeps its own deactive value.
	 */
	@Transactional
	private void markStatusDeactive(TransactionLineStatus status) {
		if(status.getStockMovementId()==null) {
			transactionLineStatusMapper.deleteByPrimaryKey(status.getTransactionLineStatusId());
			return;
		}
		long transactionLineStatusId = status.getTransactionLineStatusId();
		status = new TransactionLineStatus();
		status.setTransactionLineStatusId(transactionLineStatusId);
		status.setDeactive((short)1);
		transactionLineStatusMapper.updateByPrimaryKeySelective(status);
	}
	
	/**
	 * The stored procedure gives the cost, with the quantity's sign passed as the first flag. Only
	 * when that cost is zero, the article is a HotKey and the markup preference is non-zero does
	 * the cost fall back to the line's sale price divided by the markup, at 2 decimals HALF_UP.
	 * Example: 12.00 / 1.5 = 8.00. transactionLineId is used only in that fallback.
	 */
	private BigDecimal calculateCost(long transactionLineId, long articleId, int siteId, BigDecimal quantity) {
		BigDecimal costAmount = storedProcedureService.getStockMovementCostAmount(NumberUtil.isPositive(quantity), articleId, siteId, quantity);
		if (NumberUtil.isZero(costAmount)) {
			Article article = articleService.getArticle(articleId);
			if (ArticleType.HotKey.equals(article.getArticleTypeId())) {
				BigDecimal markup = domainDataService.getDomainDataById(DomainDataService.BO_PREFERNCES_MARKUP).getDomainValue1();
				if (!NumberUtil.isZero(markup)) {
					TransactionLine transactionLine = transactionLineMapper.selectByPrimaryKey(transactionLineId);
					costAmount = transactionLine.getSalePrice().divide(markup, 2, RoundingMode.HALF_UP);
				}
			}
		}
		return costAmount;
	}
	
	/**
	 * Returns the status with the highest type id recorded for the header, using the same ordering
	 * as the reset read-back, or null when the header has no status rows.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public DomainDataService.TransactionStatusType getStatus(long transactionHdrId) {
		TransactionStatusExample transactionStatusExample = new TransactionStatusExample();
		transactionStatusExample.createCriteria().andTransactionHdrIdEqualTo(transactionHdrId);
		transactionStatusExample.setOrderByClause("TRANSACTION_STATUS_TYPE_ID DESC");
		transactionStatusExample.setDistinct(true);
		List list = transactionStatusMapper.selectByExample(transactionStatusExample);
		if(list.size() > 0){
			return DomainDataService.TransactionStatusType.valueOf(((TransactionStatus)list.get(0)).getTransactionStatusTypeId().shortValue());
		}else {
			return null;
		}
	}
	
	/**
	 * Delegates directly to the mapper's allocation-detail query for the header and site.
	 */
	@Override
	public List<StockAllocationDetail> getStockAllocationDetail(long transactionHdrId,int siteId) {
		return transactionLineStatusMapper.selectStockAllocationDetail(transactionHdrId, siteId);
	}
}
