/*
 * Manages limited-entry cards: each card is stored with a stock article that carries its name and
 * price, a set of allowed site ids kept as entity relations, and per-article entry counts kept as
 * attribute values. Saving and deleting a card also update the back-office stock tree held in
 * memory and send notifications, so listeners see a node added, renamed or removed. Customer usage
 * is recorded as customer loyalty rows: redeeming consumes free quantities from the customer's
 * card details, and extending validity inserts a copy row before changing the original. Cross-site
 * reports join per-customer usage queries with the customer's name and mobile.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.jasper.mapper.LimitedCardCrossSiteUsageDetailEntityMapper;
import co.lorvelin.pos.model.customerloyalty.LimitedEntryCardChangeDetail;
import co.lorvelin.pos.model.customerloyalty.LimitedEntryCardHolderDetail;
import co.lorvelin.pos.model.mapper.LimitedEntryCardEntityMapper;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.tree.TreeWalker;
import co.lorvelin.pos.model.tree.VisitedElement;
import co.lorvelin.pos.model.tree.Visitor;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.dao.bean.CustomerLimitedEntryCardDetail;
import co.lorvelin.pos.persistence.dao.bean.LimitedEntryCardArticleBean;
import co.lorvelin.pos.persistence.dao.bean.LimitedEntryCardEditBean;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticlePathMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.AttributeValueMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.CustomerLoyaltyMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.CustomerMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.LimitedEntryCardMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.SiteMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePath;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePathExample;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.CustomerExample;
import co.lorvelin.pos.persistence.mybatis.model.CustomerLoyalty;
import co.lorvelin.pos.persistence.mybatis.model.CustomerLoyaltyExample;
import co.lorvelin.pos.persistence.mybatis.model.LimitedEntryCard;
import co.lorvelin.pos.persistence.mybatis.model.LimitedEntryCardExample;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.dao.ArticlePathService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.CustomerService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.service.notification.StockTreeNodeMoveData;
import co.lorvelin.pos.service.notification.StockTreeNodeRemoveData;
import co.lorvelin.pos.service.notification.StockTreeNodeRenameData;
import co.lorvelin.utils.NumberUtil;

import com.dravetro.pos.jasper.entity.crosssite.LimitedCardCrossSiteUsageDetailEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LimitedEntryCardServiceImpl implements LimitedEntryCardService {

	@Inject
	LimitedEntryCardMapper limitedEntryCardMapper;

	@SuppressWarnings("rawtypes")
	@Inject
	EntityRelationService entityRelationService;

	@Inject
	AttributeService attributeService;

	@SuppressWarnings("rawtypes")
	@Inject
	AttributeValueMapper attributeValueMapper;

	@Inject
	ArticleService articleService;

	@Inject
	ArticleMapper articleMapper;

	@Inject
	ArticlePathMapper articlePathMapper;

	@Inject
	NotificationService notificationService;

	@Inject
	CustomerLoyaltyMapper customerLoyaltyMapper;
	
	@Inject
	WeChatService weChatService;
	
	@Inject
	StockTreeService stockTreeService;
	
	@Inject
	ArticlePathService articlePathService;
	
	@Inject
	CustomerMapper customerMapper;
	
	@Inject
	CustomerService customerService;
	
	@Inject
	SiteMapper siteMapper;
	
	@Inject
	DomainDataService domainDataService;

	@Inject
	LicenseService licenseService;
	
	@Inject
	TaxService taxService;

	private static final Logger logger = LogManager.getLogger(LimitedEntryCardServiceImpl.class);

	@Override
	public List<LimitedEntryCardEditBean> getLimitedEntryCardEditBean(Site site) {
		// Site types that can access other sites see every card, with no site filter. Any other
		// site sees only cards whose saved sites are exactly that one site, so a card saved for
		// several sites is hidden from it.
		if (SiteType.getType(site.getSiteTypeDomainId()).canAccessOtherSite()) {
			return findEditBeans(null, false, true);
		} else {
			return findEditBeans(site.getSiteId(), true, true);
		}
	}
	/**
	 * Loads the cards still open for editing or sale and turns each into an edit bean with its
	 * saved site ids and the price of its backing article. Included articles are added only when
	 * withArticles is set. The query keeps cards whose availableTo is null or whose availableFrom
	 * is later than now, so cards closed by delete drop out.
	 */
	@SuppressWarnings("unchecked")
	private List<LimitedEntryCardEditBean> findEditBeans(Integer siteId, boolean singleSiteOnly, boolean withArticles) {
		List<LimitedEntryCardEditBean> results = new ArrayList<LimitedEntryCardEditBean>();
		LimitedEntryCardExample example = new LimitedEntryCardExample();
		example.createCriteria().andAvailableToIsNull();
		example.or().andAvailableFromGreaterThan(new Date());
		for (LimitedEntryCard card : limitedEntryCardMapper.selectByExample(example)) {
			// Worked cases with siteId 5: saved [5] is kept in both modes; saved [3, 5] is skipped
			// when singleSiteOnly is set but kept for sale; saved [-1] is kept for sale but
			// skipped when singleSiteOnly is set, since it does not contain 5. With a null siteId
			// and singleSiteOnly false, neither clause holds, so every card is kept.
			List<Integer> savedSiteIds = entityRelationService.getEntityId2AsInteger(card.getLimitedEntryCardId().intValue(),
			        EntityRelationService.EntityRelationClassficiation.LimitedEntryCardSite, null);
			// 如果要取当前单个门店，保存的卡允许门店中只有一个，且这个门店为查询条件的门店
			// 或者 保存的允许门店中包含所有门店时
			// 如果不包含所有门店，且查询条件门店id不为空(即，用于销售)，则只能取保存门店中包含查询条件门店的卡
			if (singleSiteOnly && (savedSiteIds.size() > 1 || !savedSiteIds.contains(siteId))
			        || !savedSiteIds.contains(-1) && siteId != null
			        && !savedSiteIds.contains(siteId)) {
				continue;
			}
			// One failing card is logged and skipped so the rest still load. An included article
			// that cannot be loaded (deleted) keeps its row without a name, so saving the card
			// writes every stored article back.
			try {
				// The bean's price is read from the backing article, not from the card row.
				LimitedEntryCardEditBean bean = LimitedEntryCardEntityMapper.INSTANCE.cardToEntity(card, savedSiteIds, articleService.getArticle(card.getArticleId().longValue()).getPrice());

				results.add(bean);

				if (withArticles) {
					List<LimitedEntryCardArticleBean> articles = new ArrayList<LimitedEntryCardArticleBean>();
					bean.setArticles(articles);
					// Each attribute value under LIMITED_ENTRY_CARD_ID for this card holds one
					// included article: the int value is the article id and the decimal value is
					// the number of entries, truncated to an int here. A null decimal leaves
					// numOfEntry unset.
					for (AttributeValue value : attributeService.getValues(AttributeService.LIMITED_ENTRY_CARD_ID,
					        card.getLimitedEntryCardId().longValue())) {
						LimitedEntryCardArticleBean articleBean = new LimitedEntryCardArticleBean();
						articleBean.setArticleId(value.getIntValue());
						try {
							articleBean.setName(articleService.getArticle(value.getIntValue().longValue()).getDescription());
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
						if (value.getDecimalValue() != null) {
							articleBean.setNumOfEntry(value.getDecimalValue().intValue());
						}
						articles.add(articleBean);
					}
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				
			}
		}
		return results;
	}

	@Override
	public List<LimitedEntryCardEditBean> getLimitedEntryCardAvailbleToSale(int siteId) {
		// Used for selling: no single-site restriction and no article rows, so a card is offered
		// when its saved sites contain siteId or contain -1.
		return findEditBeans(siteId, false, false);
	}

	@Override
	@Transactional
	public void save(LimitedEntryCardEditBean bean) {
		
		// Missing validity fields get fixed defaults before the bean is mapped to the card row, so
		// the mapped card receives them.
		if(bean.getValidPeriod() == null) {
			bean.setValidPeriod((short) 99);
		}
		if(bean.getValidPeriodTypeDomainId() == null) {
			bean.setValidPeriodTypeDomainId(2007);
		}
		LimitedEntryCard card = LimitedEntryCardEntityMapper.INSTANCE.entityToCard(bean);

		// The article carries the card's name and price. On update only its non-null fields are
		// written, so the article type and tax class set at creation stay.
		Article article = new Article();
		article.setDescription(bean.getCardName());
		article.setPrice(bean.getPrice());

		// A null or zero card id means a new card. The article, its tree path and the card are
		// inserted in that order, because the path and the card both need the generated article
		// id.
		if (card.getLimitedEntryCardId() == null || card.getLimitedEntryCardId() == 0) {
			// new
			article.setArticleTypeId(ArticleType.LimtedEntryCard.getId());
			
			// domain data 8001: use default product tax class
			if (domainDataService.getDomainDataValue2AsBoolean(DomainDataService.BO_PREFERNCES_VAT_REGISTERED)) {
				// The default product tax class for the POS site's country is attached only when
				// the back-office preference says VAT registered; otherwise the tax class is left
				// unset.
				article.setTaxClassId(taxService.getDefaultTaxClass(TaxService.TaxClassClassfication.ProductTax, licenseService.getPosSite().getCountryCodeIso()).getTaxClassId());
			}
			articleMapper.insert(article);

			// insert article path
			ArticlePath path = new ArticlePath();
			// The new article is linked under article 1, the same id whose tree root is fetched
			// below, so the node sits directly under that root.
			path.setArticleId1(1L);
			path.setArticleId2(article.getArticleId());
			articlePathMapper.insert(path);

			// set article id
			card.setArticleId(article.getArticleId());
			bean.setArticleId(article.getArticleId());

			// From here on the code uses card.getLimitedEntryCardId(), so the insert must leave
			// the new card id on the card object.
			limitedEntryCardMapper.insert(card);

			// notify
			TreeNodeModel newNode = articlePathService.getTreeNode(path.getArticlePathId());
			// The in-memory tree is updated before notifying, so the move data's new parent
			// already lists the node among its children.
			TreeNodeModel parent = stockTreeService.getTreeRoot(1L, TreeId.BoStockTree);
			newNode.setParent(parent);
			parent.getChildren().add(newNode);

			StockTreeNodeMoveData data = new StockTreeNodeMoveData();
			data.setNewParent(parent);
			List<TreeNodeModel> newNodes = new ArrayList<>();
			newNodes.add(newNode);
			data.setNodesMoved(newNodes);
			notificationService.notify(NotificationEventType.StockTreeNodeMove, data);
		}
		else {
			// The old article is read before the update so its description can be compared with
			// the new name.
			Article origin = articleService.getArticle(bean.getArticleId().longValue());
			// update
			article.setArticleId(bean.getArticleId());
			articleMapper.updateByPrimaryKeySelective(article);
			// The card row is written in full, so every card field must be set in the bean, not
			// only the changed ones.
			limitedEntryCardMapper.updateByPrimaryKey(card);

			// update tree
			if (origin != null && origin.getDescription() != null && !origin.getDescription().equals(article.getDescription()))
			{
				// update tree
				Visitor v = new Visitor() {
					
					@Override
					public final void visit(VisitedElement e) {
						TreeNodeModel node = (TreeNodeModel) e;
						// Every node for this article is renamed, not only the first, because the
						// walker visits the whole tree.
						if (node.getArticleId() == article.getArticleId().longValue()) {
							node.getArticleData().setDescription(article.getDescription());
						}
					}
				};
				
				TreeWalker walker = new TreeWalker(stockTreeService.getTreeRoot(1L, TreeId.BoStockTree), false);
				try {
					// A walk failure is only logged; the rename notification is still sent.
					walker.visitThisAndAllChildren(v);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
					
				}

				// notify
				StockTreeNodeRenameData data = new StockTreeNodeRenameData();
				data.setArticleId(article.getArticleId());
				data.setDescription(article.getDescription());
				notificationService.notify(NotificationEventType.StockTreeNodeRename, data);
			}
		}

		// For a new card this copies the generated id back to the caller's bean; the site and
		// article saves below read it.
		bean.setLimitedEntryCardId(card.getLimitedEntryCardId());
		// save sites
		entityRelationService.saveEntityId2Int(card.getLimitedEntryCardId().longValue(), EntityRelationService.EntityRelationClassficiation.LimitedEntryCardSite,
		        null, bean.getSiteIds());

		// save articles
		attributeService.deleteValue(AttributeService.LIMITED_ENTRY_CARD_ID, bean.getLimitedEntryCardId().intValue());
		// Entry rows are replaced wholesale: all existing values for the card are deleted first,
		// then each article with a non-zero id and a non-zero entry count is inserted, and rows
		// with zero or null are dropped. Counts above 999999 are capped and the cap is written
		// back to the caller's bean, so 1500000 becomes 999999 in both.
		for (LimitedEntryCardArticleBean articleBean : bean.getArticles()) {
			if (articleBean.getArticleId() == null || articleBean.getArticleId() == 0 || articleBean.getNumOfEntry() == null
			        || articleBean.getNumOfEntry() == 0) {
				continue;
			}
			AttributeValue value = new AttributeValue();
			value.setAttributeHdrId(AttributeService.LIMITED_ENTRY_CARD_ID);
			value.setObjectId(card.getLimitedEntryCardId().longValue());
			value.setIntValue(articleBean.getArticleId());
			if (articleBean.getNumOfEntry() == null) {
				value.setDecimalValue(BigDecimal.ZERO);
			}
			else {
				if (articleBean.getNumOfEntry() > 999999) {
					articleBean.setNumOfEntry(999999);
				}
				value.setDecimalValue(new BigDecimal(articleBean.getNumOfEntry()+""));
			}
			attributeValueMapper.insert(value);
		}
	}

	@Override
	public void delete(Integer limitedEntryCardId) {

		// Deleting is soft: the card row stays and only availableTo is set to now, which removes
		// it from the query in findEditBeans. This method touches no customer loyalty rows.
		LimitedEntryCard card = limitedEntryCardMapper.selectByPrimaryKey(limitedEntryCardId);
		card.setLimitedEntryCardId(limitedEntryCardId);
		card.setAvailableTo(new Date());
		limitedEntryCardMapper.updateByPrimaryKeySelective(card);
		
		// delete from tree
		ArticlePathExample example = new ArticlePathExample();
		// Removing every path row whose child is the card's article takes it out of the stored
		// stock tree; the in-memory tree is handled separately below.
		example.createCriteria().andArticleId2EqualTo(card.getArticleId());
		articlePathMapper.deleteByExample(example);
		
		// notify
		class ArticleNodeFinder implements Visitor {
			/**
			 * Holds the last node whose article id matches, or stays null when the walk finds
			 * none.
			 */
			TreeNodeModel articleNode;
			
			private long articleId;

			private ArticleNodeFinder(long articleId) {
				super();
				this.articleId = articleId;
			}

			@Override
			public final void visit(VisitedElement e) {
				TreeNodeModel node = (TreeNodeModel) e;
				if (node.getArticleId() == articleId) {
					articleNode = node;
				}
			}
		}
		ArticleNodeFinder finder = new ArticleNodeFinder(card.getArticleId().longValue());

		// find
		TreeWalker walker = new TreeWalker(stockTreeService.getTreeRoot(1L, TreeId.BoStockTree), false);
		try {
			walker.visitThisAndAllChildren(finder);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			
		}
		// Nothing is sent when the node is not found in memory. The remove notification is built
		// while the node still has its parent, and only then is the node detached from that
		// parent's children.
		if (finder.articleNode != null) {
			StockTreeNodeRemoveData data = new StockTreeNodeRemoveData();
			data.addNode(finder.articleNode.getParent().getArticleId(), finder.articleNode);
			notificationService.notify(NotificationEventType.StockTreeNodeRemove, data);

			finder.articleNode.getParent().getChildren().remove(finder.articleNode);
		}
	}

	@Override
	public LimitedEntryCard getLimitedEntryCard(long articleId) {
		LimitedEntryCardExample example = new LimitedEntryCardExample();
		example.createCriteria().andArticleIdEqualTo(articleId);
		List<LimitedEntryCard> cards = limitedEntryCardMapper.selectByExample(example);
		// Returns the first card for the article, or null when no card uses it.
		return cards.isEmpty() ? null : cards.get(0);
	}

	@Override
	public BigDecimal getNumberOfFreeItem(long customerId, long articleId) {
		// Sums the free quantity of every card detail for this article; for example, details of 3
		// and 2 give 5, and no details give zero.
		BigDecimal total = BigDecimal.ZERO;
		List<CustomerLimitedEntryCardDetail> detailList = filterFreeItemDetails(customerId, articleId);
		for (CustomerLimitedEntryCardDetail customerLimitedEntryCardDetail : detailList) {
			total = total.add(customerLimitedEntryCardDetail.getQuantity());
		}
		return total;
	}

	@Override
	@Transactional
	public void saveRedeem(long customerId, long objectId, long articleId, BigDecimal quantity) {

		BigDecimal qty = quantity;

		List<CustomerLimitedEntryCardDetail> detailList = filterFreeItemDetails(customerId, articleId);

		// Details are consumed in the order the mapper returns them. With quantity 5 and free
		// quantities 3 then 4, the first record gets a redeem of 3 and qty drops to 2. The second
		// record has 2, which is not greater than 4, so it records 2, reports 2 left, and the loop
		// stops. If the quantity exceeds the total, each record is drained and the excess is not
		// recorded.
		for (CustomerLimitedEntryCardDetail customerLimitedEntryCardDetail : detailList) {
			long customerLoyaltyId = customerLimitedEntryCardDetail.getCustomerLoyaltyId();
			BigDecimal freeQuantity = customerLimitedEntryCardDetail.getQuantity();
			if (!NumberUtil.isGreaterThan(qty, freeQuantity)) {
				insertRedeemLoyalty(customerId, customerLoyaltyId, objectId, articleId, qty);
				// WeChat is told the whole units used and left; intValue drops any fraction.
				weChatService.redeemLimitedEntryCard(customerId, qty.intValue(), freeQuantity.subtract(qty).intValue(), articleId, customerLimitedEntryCardDetail.getCardName());
				break;
			}
			else {
				insertRedeemLoyalty(customerId, customerLoyaltyId, objectId, articleId, freeQuantity);
				qty = qty.subtract(freeQuantity);
				weChatService.redeemLimitedEntryCard(customerId, freeQuantity.intValue(), 0, articleId, customerLimitedEntryCardDetail.getCardName());
			}
		}
	}
	
	@Override
	@Transactional
	public void saveRedeemForImport(long customerId, long entityId, long articleId, BigDecimal amount) {
		// Records the redeem directly against the given entity id with object id 0, without
		// checking or splitting across free quantities.
		insertRedeemLoyalty(customerId, entityId, 0, articleId, amount);
	}
	
	private List<CustomerLimitedEntryCardDetail> filterFreeItemDetails(long customerId, long articleId) {
		// Loads all of the customer's free-item details and removes, in place, those for other
		// articles, so the returned list is the mapper's own list trimmed.
		List<CustomerLimitedEntryCardDetail> detailList = limitedEntryCardMapper.selectCustomerFreeItemDetails(customerId);
		for (Iterator<CustomerLimitedEntryCardDetail> iterator = detailList.iterator(); iterator.hasNext();) {
			CustomerLimitedEntryCardDetail customerLimitedEntryCardDetail = iterator.next();
			if (customerLimitedEntryCardDetail.getArticleId() != articleId) {
				iterator.remove();
			}
		}
		return detailList;
	}
	
	private void insertRedeemLoyalty(long customerId, long entityId, long objectId, long articleId, BigDecimal amount) {
		// entityId links the redeem to the customer loyalty record of the card it consumes (the
		// detail's customerLoyaltyId in saveRedeem); amount is the quantity used, and the row
		// earns no points.
		CustomerLoyalty customerLoyalty = new CustomerLoyalty();
		customerLoyalty.setCustomerId(customerId);
		customerLoyalty.setObjectId(objectId);
		customerLoyalty.setEntityId(entityId);
		customerLoyalty.setLoyaltyPoints(0);
		customerLoyalty.setArticleId(articleId);
		customerLoyalty.setAmount(amount);
		// loyalty type 1026: limited entry card redeem
		customerLoyalty.setCustomerLoyaltyTypeId((short) CustomerLoyaltyService.LIMITED_ENTRY_CARD_REDEEMED);

		customerLoyaltyMapper.insert(customerLoyalty);
	}

	@Override
	public boolean isRedeemLimitedCard(long customerId, long objectId) {
		CustomerLoyaltyExample example = new CustomerLoyaltyExample();
		// True when any redeem row exists for this customer and object, whatever its amount.
		example.createCriteria().andCustomerIdEqualTo(customerId).andCustomerLoyaltyTypeIdEqualTo((short) CustomerLoyaltyService.LIMITED_ENTRY_CARD_REDEEMED).andObjectIdEqualTo(objectId);
		if(customerLoyaltyMapper.countByExample(example)>0){
			return true;
		}
		return false;
	}

	@Override
	public List<CustomerLimitedEntryCardDetail> getAvailbleCardDetail(long customerId) {
		return limitedEntryCardMapper.selectCustomerFreeItemDetails(customerId);
	}

	@Override
	@Transactional
	public void voidCardUsge(long customerId, long objectId) {
		limitedEntryCardMapper.removeCardUsage(customerId, objectId);
	}

	@Override
	public boolean isCardSold(int limitedEntryCardId) {
		// A card counts as sold once the mapper counts one or more sold records for it.
		if (limitedEntryCardMapper.selectCountNumOfSoldCard(limitedEntryCardId) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public Long getCardArticleId(int limitedEntryCardId) {

		// Reads the card by primary key and returns its backing article id.
		return limitedEntryCardMapper.selectByPrimaryKey(limitedEntryCardId).getArticleId();
	}

	/**
	 * 产生一条新的卡使用记录, 并把老的记录的valid to 字段更新成指定的有效期
	 */
	@Override
	@Transactional
	public void updateCardValidDate(long customerLoyaltyId, Date date) {
		CustomerLoyalty originCustomerLoyalty = customerLoyaltyMapper.selectByPrimaryKey(customerLoyaltyId);
		
		CustomerLoyalty newCustomerLoyalty = new CustomerLoyalty();
		// The copy starts with every property of the original. It is then turned into an extension
		// record: new id, extension type, entityId pointing at the original, and no amount or
		// article.
		BeanUtils.copyProperties(originCustomerLoyalty, newCustomerLoyalty);
		
		// insert一条新的使用记录
		newCustomerLoyalty.setCustomerLoyaltyId(null);
		// 卡的使用记录
		newCustomerLoyalty.setCustomerLoyaltyTypeId(CustomerLoyaltyService.LIMITED_ENTRY_CARD_EXTEND_VALID_TO);
		newCustomerLoyalty.setEntityId(customerLoyaltyId);
		newCustomerLoyalty.setAmount(null);
		newCustomerLoyalty.setArticleId(null);
		
		// validTo是指定有效期.但是原来的记录validTo为空的时候需要取得原始的validTo
		if(newCustomerLoyalty.getValidTo() == null && newCustomerLoyalty.getCustomerId() != null) {
			// When the original has no stored validTo, the validTo reported for it in the
			// customer's available card details is copied instead, so the extension row keeps the
			// card's prior expiry. If the record is not listed, validTo stays null.
			for(CustomerLimitedEntryCardDetail detail : getAvailbleCardDetail(newCustomerLoyalty.getCustomerId())) {
				if(detail.getCustomerLoyaltyId() == customerLoyaltyId) {
					newCustomerLoyalty.setValidTo(detail.getValidTo());
					break;
				}
			}
		}
		
		// The copy is inserted before the original is changed, so it records the old expiry; the
		// original is then fully rewritten with the new date.
		customerLoyaltyMapper.insert(newCustomerLoyalty);
		
		originCustomerLoyalty.setValidTo(date);
		customerLoyaltyMapper.updateByPrimaryKey(originCustomerLoyalty);
	}
	@Override
	public List<LimitedEntryCardHolderDetail> getLimiedEntryCardHoldersDetail(long limitedEntryCardId) {

		return limitedEntryCardMapper.getLimiedEntryCardHoldersDetail(limitedEntryCardId);
	}
	@Override
	public List<LimitedCardCrossSiteUsageDetailEntity> getCrossSiteLimiedEntryCardUsageDetailUseOtherSite(
			String keyword, Date startDate, Date endDate, int siteId) {
		// Runs one usage query per customer of the site and passes the keyword through unchanged,
		// with true as the mapper's last flag where the UseMySite variant passes false. Each
		// result is stamped with that customer's name and mobile.
		List<LimitedCardCrossSiteUsageDetailEntity> results = new ArrayList<>();
		
		for (Customer customer : getSiteCustomers(siteId)) {
			List<LimitedEntryCardChangeDetail> details = limitedEntryCardMapper.getCrossSiteLimiedEntryCardUsageDetail(customer.getCustomerId(), keyword, startDate, endDate, siteId, true);
			if(!details.isEmpty()) for (LimitedEntryCardChangeDetail limitedEntryCardChangeDetail : details) {
				results.add(LimitedCardCrossSiteUsageDetailEntityMapper.INSTANCE.toLimitedCardCrossSiteUsageDetailEntity(limitedEntryCardChangeDetail, customer.getName(), customer.getMobile()));
				
			}
		}
		
		return results;
	}
	@Override
	public List<LimitedCardCrossSiteUsageDetailEntity> getCrossSiteLimiedEntryCardUsageDetailUseMySite(
			String keyword, Date startDate, Date endDate, int siteId) {
		// Same as the other-site report, except that the mapper's last flag is false.
		List<LimitedCardCrossSiteUsageDetailEntity> results = new ArrayList<>();
		
		for (Customer customer : getSiteCustomers(siteId)) {
			List<LimitedEntryCardChangeDetail> details = limitedEntryCardMapper.getCrossSiteLimiedEntryCardUsageDetail(customer.getCustomerId(), keyword, startDate, endDate, siteId, false);
			if(!details.isEmpty()) for (LimitedEntryCardChangeDetail limitedEntryCardChangeDetail : details) {
				results.add(LimitedCardCrossSiteUsageDetailEntityMapper.INSTANCE.toLimitedCardCrossSiteUsageDetailEntity(limitedEntryCardChangeDetail, customer.getName(), customer.getMobile()));
				
			}
		}
		
		return results;
	}
	
	/**
	 * A siteId of zero or less, or a site with no allowed ids, leaves the site filter off, so
	 * every customer not deleted by staff is returned. Otherwise only customers created at one of
	 * the allowed sites are returned.
	 */
	private List<Customer> getSiteCustomers(int siteId) {
		List<Integer> allowedSiteIds = null;
		if(siteId > 0) {
			Site site = siteMapper.selectByPrimaryKey(siteId);
			allowedSiteIds = customerService.getAllowedSiteIds(site);
		}
		
		CustomerExample example = new CustomerExample();
		CustomerExample.Criteria criteria = example.createCriteria().andDeletedByStaffIdIsNull();
		if(CollectionUtils.isNotEmpty(allowedSiteIds)) {
			criteria.andCreatedAtSiteIdIn(allowedSiteIds);
		}
		
		return customerMapper.selectByExample(example);
	}
	@Override
	public boolean isCardAvailbleToSale(long articleId, int siteId) {

		// True when the mapper counts at least one card for this article at this site.
		if(limitedEntryCardMapper.countByArticleIdAndSiteId(articleId, siteId) > 0){
			return true;
		}
		return false;
	}
}
