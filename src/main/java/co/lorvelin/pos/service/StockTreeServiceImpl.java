/*
 * Keeps an in-memory cache of stock tree models, one root node per root article id, and runs
 * filtering, lookups and edits against it. At startup a background thread loads every predefined
 * root in parallel, then maps each tree root to its recycle-bin root. Filter setters store
 * per-component criteria in a map, then filterTree walks the cached tree and sets each node's
 * visibility for that component. Edits (add, move, recycle, empty bin) write article and
 * article-path rows through the mappers, patch the cached nodes and send notifications. Lookup
 * helpers search the cached trees depth-first by article id or article path id.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.model.tree.StockTreeFilterCriteria;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.tree.TreeNodeModelArticleData;
import co.lorvelin.pos.model.tree.TreeWalker;
import co.lorvelin.pos.model.tree.VisitedElement;
import co.lorvelin.pos.model.tree.Visitor;
import co.lorvelin.pos.persistence.FilterParameterBean;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticlePathMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ChannelMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.EntityRelationMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePath;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePathExample;
import co.lorvelin.pos.persistence.mybatis.model.Channel;
import co.lorvelin.pos.persistence.mybatis.model.ChannelExample;
import co.lorvelin.pos.service.channel.MultiChannelSyncServiceV2;
import co.lorvelin.pos.service.dao.ArticlePathService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.DnDTreeFilterBuilderService;
import co.lorvelin.pos.service.dao.ObjectInUseException;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.service.notification.StockTreeNodeMoveData;
import co.lorvelin.pos.service.notification.StockTreeNodeRemoveData;
import co.lorvelin.utils.PinYinUtil;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javafx.scene.control.TreeItem;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.xml.bind.JAXBException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.bidimap.DualHashBidiMap;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.rocketmq.client.exception.MQBrokerException;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.remoting.exception.RemotingException;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The state below is shared: the startup thread fills the caches while caller threads read them,
 * and the filter setters mutate stored criteria objects in place.
 */
@Service
public class StockTreeServiceImpl implements StockTreeService {

	@Inject
	ArticleMapper articleMapper;

	@Inject
	ArticleService articleService;

	@Inject
	ArticlePathService articlePathService;

	@Inject
	DnDTreeFilterBuilderService dnDTreeFilterBuilderService;

	@Inject
	ArticlePathMapper articlePathMapper;

	@Inject
	private ObjectFactory<TreeNodeModel> treeNodeModelFactory;

	@Inject
	I18NService i18nMessageSource;

	@Inject
	ChannelMapper channelMapper;

	@Inject
	EntityRelationMapper entityRelationMapper;

	@Inject
	SiteService siteService;

	@Inject
	ChannelService channelService;

	@Inject
	MultiChannelSyncServiceV2 multiChannelSyncService;

	@Inject
	NotificationService notificationService;

	/**
	 * A concurrent map because rebuildCachedTreeModel writes to it from one thread per root at the
	 * same time. Each value is the root node of a fully loaded tree.
	 */
	ConcurrentHashMap<Long, TreeNodeModel> treeModelsByRootId = new ConcurrentHashMap<>();
	/**
	 * A plain HashMap holding one criteria object per tree component. The setters fetch the
	 * criteria, mutate it and put the same instance back.
	 */
	private HashMap<TreeId, StockTreeFilterCriteria> filterCriteriaById = new HashMap<>();

	/**
	 * A raw bidirectional map from tree root article id to recycle-bin root article id.
	 * isRecycleBinRoot searches the values and getRecycleBinRoot searches the keys, so values come
	 * back as Object and are cast to Long.
	 */
	DualHashBidiMap recycleBinRootsByRootId = new DualHashBidiMap();

	final static Logger log = LogManager
			.getLogger(StockTreeServiceImpl.class);

	/**
	 * Set by initialize. initalized blocks on it, so initialize must have run before initalized is
	 * called.
	 */
	private FutureTask<Boolean> initTask;

	/**
	 * Runs after injection and does the loading on a new thread so startup is not blocked. The
	 * cache is rebuilt before the recycle-bin map is filled, so the map stays empty until every
	 * tree has loaded.
	 */
	@PostConstruct
	@NotExecuteByService
	public void initialize() {

		initTask = new FutureTask<Boolean>(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				Date startTime = new Date();
				rebuildCachedTreeModel();
				// Fixed pair: root 1 maps to recycle-bin root 2. Channel roots are added after it.
				recycleBinRootsByRootId.put(1L, 2L);

				ChannelExample ce= new ChannelExample();
				// Only channels with a root article id are mapped. Their trash root id is stored
				// as returned, which may be null.
				ce.createCriteria().andRootArticleIdIsNotNull();
				List<Channel> channels = channelMapper.selectByExample(ce);
				for(Channel channel : channels)
				{
					recycleBinRootsByRootId.put(channel.getRootArticleId(), channel.getTrashRootArticleId());
				}

				if (log.isDebugEnabled()) {
					Date endTime = new Date();
					// Integer division truncates, so 90 seconds gives 90000 / 1000 / 60 = 1, and
					// any load under a minute logs 0.
					long minutes = (endTime.getTime() - startTime.getTime())
							/ 1000 / 60;
					log.debug("Took " + minutes
							+ " minute to load tree from database");
				}

				return Boolean.TRUE;
			}
		});

		new Thread(initTask).start();
	}

	/**
	 * Blocks the caller until the startup load finishes. It returns true in every case, including
	 * when the wait is interrupted or the load throws, because both exceptions are caught with no
	 * action.
	 */
	public boolean initalized() {
		try {
			initTask.get();
		} catch (InterruptedException | ExecutionException ex) {
		}
		return true;
	}

	/**
	 * Between the remove and the put, getTreeRoot for this predefined root returns null, because
	 * predefined roots are only ever read from the cache.
	 */
	public void reloadTree(TreeRoot treeRoot) {
		treeModelsByRootId.remove(treeRoot.getRootArticleId());
		TreeNodeModel treeRootModel = articlePathService
				.getActiveStockTreeModal(treeRoot.getRootArticleId());
		treeModelsByRootId.put(treeRoot.getRootArticleId(), treeRootModel);
	}

	/**
	 * 
	 * @param rootArticleId
	 *            use {@link StockTreeService.TreeRoot#getRootArticleId()} to get
	 *            predefined tree roots
	 */
	@Override
	public TreeNodeModel getTreeRoot(long rootArticleId,
			TreeId sourceComponentId) {

		// Predefined roots are never loaded here, so this returns null until the startup load or
		// reloadTree has put them in the cache.
		TreeRoot predefinedTree = TreeRoot.getType(rootArticleId);
		if (predefinedTree != null) {
			return treeModelsByRootId.get(rootArticleId);
		} else {
			// Recycle-bin roots are not cached. Each call builds a new folder node whose path id
			// is the negated article id (bin root 2 gets path id -2), with its description read
			// from the article row.
			if (isRecycleBinRoot(rootArticleId)) {
				TreeNodeModel rootNode = treeNodeModelFactory.getObject();
				rootNode.setArticlePathId(-rootArticleId);
				Article stockTreeRoot = articleMapper
						.selectByPrimaryKey(rootArticleId);
				rootNode.setArticleData(new TreeNodeModelArticleData(
						rootArticleId, stockTreeRoot.getDescription(),
						ArticleType.Folder));
				return rootNode;
			} else {
				// Any other root is loaded from the database the first time it is requested and
				// served from the cache after that.
				if (!treeModelsByRootId.containsKey(rootArticleId)) {
					treeModelsByRootId.put(rootArticleId,
							articlePathService
									.getActiveStockTreeModal(rootArticleId));
				}

				return treeModelsByRootId
						.get(rootArticleId);
			}
		}
	}

	/**
	 * Delegates the insert to articleService and returns the new node. Only parents in the active
	 * stock tree have a category description stamped on the article before the insert, built from
	 * the parent chain by getParentCategoryDescription.
	 */
	public TreeNodeModel addNewArticle(TreeNodeModel parentNode, Article article,
			Article similarArticle) {

		if (parentNode.getRootArticleId() == TreeRoot.ActiveStockTree
				.getRootArticleId()) {
			article.setCategoryDescription(getParentCategoryDescription(parentNode));
		}

		TreeNodeModel newNode = articleService.add(parentNode, article, similarArticle);

		// Fills the pinyin field that matchesSearchText checks, so a keyword search can find the
		// new node without a reload.
		newNode.getArticleData().setPinyinSearchString(PinYinUtil.getPinYinSearchString(newNode.getArticleData().getDescription()));

		notifyNodeMoved(parentNode, newNode);

		return newNode;
	}

	/**
	 * Sends the new node as a one-element move under its parent. addNewArticle and addNewFolder
	 * both use this to announce additions.
	 */
	private void notifyNodeMoved(TreeNodeModel parentNode, TreeNodeModel newNode) {
			StockTreeNodeMoveData stockTreeNodeMoveData = new StockTreeNodeMoveData();
			stockTreeNodeMoveData.setNewParent(parentNode);
			ArrayList<TreeNodeModel> nodesMoved = new ArrayList<>();
			nodesMoved.add(newNode);
			stockTreeNodeMoveData.setNodesMoved(nodesMoved);
			notificationService.notify(NotificationEventType.StockTreeNodeMove, stockTreeNodeMoveData);
	}


	/**
	 * Applies the criteria stored for treeId to the cached tree of rootArticleId. The setters
	 * store the criteria before calling this, and the root must already be cached. startTime is
	 * only set when debug logging is on, and the timing block below checks the same flag.
	 */
	public void filterTree(long rootArticleId, TreeId treeId) {

		Date startTime = null;
		if (log.isDebugEnabled()) {
			startTime = new Date();
		}

		this.applyFilter(filterCriteriaById.get(treeId),
				treeModelsByRootId.get(rootArticleId), treeId);

		if (log.isDebugEnabled()) {
			Date endTime = new Date();
			long milliSeconds = (endTime.getTime() - startTime.getTime());
			log.debug("Stock tree keyword search time: " + milliSeconds
					+ " milli sec");
		}
	}

	/**
	 * Get-or-create, mutate, store, refilter: the same pattern as the other setters. The vendor,
	 * advance and tag parts already stored for this treeId are kept.
	 */
	public void setSearchText(long rootArticleId, TreeId treeId,
			String searchText) {

		StockTreeFilterCriteria filterCriteria = getFilterCriteria(treeId);
		filterCriteria.setSearchText(searchText);
		filterCriteriaById.put(treeId, filterCriteria);
		filterTree(rootArticleId, treeId);
	}

	/**
	 * A null array, or exactly {0}, clears the supplier restriction. Anything else is turned into
	 * article ids: {0} clears it, while {0, 5} resolves both ids.
	 */
	public void setVendorFilter(long rootArticleId, TreeId treeId,
			Integer... vendorIds)
			throws SQLException {

		StockTreeFilterCriteria filterCriteria = getFilterCriteria(treeId);
		if (vendorIds != null
				&& !(vendorIds.length == 1 && vendorIds[0] == 0)) {
			List<Long> inclusionArticleIds = dnDTreeFilterBuilderService
					.getInclusionArticleIds(vendorIds);
			filterCriteria
					.setSuppliedBySupplierArticleIds(inclusionArticleIds);
		} else {
			filterCriteria.setSuppliedBySupplierArticleIds(null);
		}

		filterCriteriaById.put(treeId, filterCriteria);
		filterTree(rootArticleId, treeId);
	}

	/**
	 * A null params clears the advance filter and its description. Otherwise the inclusion ids are
	 * always computed, but a readable description is only built for visible filter types: the
	 * type's label, then a site tag for SITE, then a reverse marker.
	 */
	public void setAdvanceFilter(long rootArticleId, TreeId treeId,
			FilterParameterBean params) throws SQLException {

		StockTreeFilterCriteria filterCriteria = getFilterCriteria(treeId);
		if (params == null) {
			filterCriteria.setAdvanceFilterArticleIds("", null);
		} else {
			String advanceFilterDescription = "";
			if (params.getType().isVisible()) {
				advanceFilterDescription = i18nMessageSource.getMessageForPos(params
						.getType().getI18NId());

				switch (params.getType().getParameterType()) {
				case SITE:
					String siteName = i18nMessageSource
							.getMessageForPos("AllSites");
					// A site id of 0 or below keeps the localized all-sites label. A positive id
					// is replaced by that site's name, giving for example "label [Site:Main]".
					if (params.getSiteId() > 0) {
						siteName = siteService.getSite(params.getSiteId())
								.getSiteName();
					}
					advanceFilterDescription += " [" + i18nMessageSource
							.getMessageForPos("StockTreeFilter.Desc.Site")
							+ ":"
							+ siteName
							+ "]";
					break;
				case NONE:
				default:
					break;
				}

				if (params.isReverse()) {
					advanceFilterDescription += " "
							+ i18nMessageSource
									.getMessageForPos("StockTreeFilter.Desc.Reverse");
				}
			}

			ArrayList<Long> inclusionArticleIds = dnDTreeFilterBuilderService
					.getInclusionArticleIds(params);

			filterCriteria.setAdvanceFilterArticleIds(
					advanceFilterDescription, inclusionArticleIds);
		}

		filterCriteriaById.put(treeId, filterCriteria);
		filterTree(rootArticleId, treeId);
	}

	/**
	 * Returns the stored instance, which callers then mutate in place, or a new one that is not
	 * stored yet. Every caller puts the result back afterwards.
	 */
	private StockTreeFilterCriteria getFilterCriteria(TreeId treeId) {
		if (filterCriteriaById.containsKey(treeId)) {
			return filterCriteriaById.get(treeId);
		} else {
			return new StockTreeFilterCriteria();
		}
	}

	/**
	 * Copies the ids into a new list, so later changes to the caller's list do not reach the
	 * criteria. A null list clears the tag restriction.
	 */
	public void setTagFilter(long rootArticleId, TreeId treeId,
			List<Long> articleIds) {

		StockTreeFilterCriteria filterCriteria = getFilterCriteria(treeId);
		if (articleIds != null) {
			int size = articleIds.size();
			List<Long> taggedArticleIds = new ArrayList<>(size);
			for (int i = 0; i < size; i++) {
				taggedArticleIds.add(articleIds.get(i));
			}
			filterCriteria.setTaggedArticleIds(taggedArticleIds);
		} else {
			filterCriteria.clearTaggedArticleIds();
		}

		filterCriteriaById.put(treeId, filterCriteria);
		filterTree(rootArticleId, treeId);
	}

	/**
	 * Mutates the stored criteria in place, so no put is needed. Criteria must already exist for
	 * treeId, because the result of get is used directly.
	 */
	public void clearFilter(long rootArticleId, TreeId treeId) {

		StockTreeFilterCriteria filterCriteria = filterCriteriaById.get(treeId);
		filterCriteria.setSearchText("");
		filterCriteria.clearSuppliedBySupplierArticleIds();
		filterCriteria.clearAdvancedFilterArticleIds();
		filterCriteria.clearTaggedArticleIds();

		filterTree(rootArticleId, treeId);
	}

	/**
	 * Reports true when the search text is non-blank, supplier ids are set, or advance-filter ids
	 * are set. Tagged ids are not consulted here.
	 */
	public boolean isFilterApplied(TreeId treeId) {

		if (!filterCriteriaById.containsKey(treeId)) {
			return false;
		}

		StockTreeFilterCriteria filterCriteria = filterCriteriaById.get(treeId);
		if (!StringUtils.isBlank(filterCriteria.getSearchText())) {
			return true;
		}

		if (filterCriteria.getSuppliedBySupplierArticleIds() != null) {
			return true;
		}

		if (filterCriteria.getAdvanceFilterArticleIds() != null) {
			return true;
		}

		return false;
	}

	/**
	 * Returns true whenever the search text is blank and no advance filter is set. Supplier ids
	 * are not checked, so criteria with nothing set also give true.
	 */
	public boolean isOnlyVendorFilterApplied(TreeId treeId) {

		if (!filterCriteriaById.containsKey(treeId)) {
			return false;
		}

		StockTreeFilterCriteria filterCriteria = filterCriteriaById.get(treeId);
		if (StringUtils.isBlank(filterCriteria.getSearchText())
				&& filterCriteria.getAdvanceFilterArticleIds() == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The description is only returned while advance-filter ids are set. After the filter is
	 * cleared this returns "" even if a description string remains.
	 */
	public String getAdvancedFilterDescription(TreeId treeId) {

		if (filterCriteriaById.containsKey(treeId)) {
			StockTreeFilterCriteria filterCriteria = filterCriteriaById
					.get(treeId);
			if (filterCriteria.getAdvanceFilterArticleIds() == null) {
				return "";
			}

			filterCriteria = filterCriteriaById.get(treeId);
			return filterCriteria.getAdvanceFilterDescription();
		}
		return "";
	}

	/**
	 * Post-order walk: each node is hidden, its children are filtered, and then the node decides
	 * its own visibility. A matching leaf reveals its hidden ancestors through
	 * showNodeWithAncestors, and because every ancestor was hidden before its children were
	 * visited, those reveals are not overwritten.
	 */
	private void applyFilter(StockTreeFilterCriteria filterCriteria,
			TreeNodeModel current, TreeId treeId) {

		// goto till end leaf node and filter from leaf to roots
		List<Long> vendorFilterId = filterCriteria.getMergedInclusionArticleId();

		// Starts hidden, so a node stays hidden unless it or one of its descendants matches.
		current.setIsVisible(treeId, false);

		// In the till stock tree, an archive folder stays hidden unless the criteria include
		// archive folders. Its subtree is then not visited, so its children keep their earlier
		// flags.
		if(treeId == TreeId.TillStockTree)
			if(current.getArticleData().getArticleType() == ArticleType.ArchiveFolder)
				if(!filterCriteria.isIncludeArchiveFolder())
					return;


		if (CollectionUtils.isNotEmpty(current.getChildren())) {
			for (TreeNodeModel child : current.getChildren()) {
				applyFilter(filterCriteria, child, treeId);
			}
		}

		// A leaf here is a non-container with a null children list. With the merged inclusion ids,
		// an empty list leaves every leaf hidden, and [-1] acts as a wildcard that sends each leaf
		// to the per-node rules. Any other list only passes listed leaves: with [7, 9], leaf 8
		// stays hidden.
		if (!current.getArticleData().getArticleType().isContainer()
				&& current.getChildren() == null) {
			if (vendorFilterId.size() == 0) {
				return;
			} else if (vendorFilterId.size() == 1
					&& vendorFilterId.contains(-1L)) {
				applyFilterToNode(vendorFilterId, filterCriteria, current, treeId);
			} else if (!vendorFilterId.contains(current.getArticleData()
					.getArticleId())) {
				return;
			} else {
				applyFilterToNode(vendorFilterId, filterCriteria, current, treeId);
			}
		} else {

			// Containers, and non-containers that have a children list, are shown outright on a
			// reset filter. Otherwise they go through the same per-node rules as leaves.
			if (filterCriteria.isResetFilter()) {
				current.setIsVisible(treeId,true);
			} else {
				applyFilterToNode(vendorFilterId, filterCriteria, current, treeId);
			}
		}
	}

	/**
	 * Three cases. With no restriction at all, including a null search text, the node is shown.
	 * With inclusion ids but no search text, only listed nodes are shown. Otherwise the node must
	 * be listed, or the list must hold -1, and it must also match the search text, so an empty
	 * list in this branch shows nothing.
	 */
	private void applyFilterToNode(List<Long> vendorFilterId,
			StockTreeFilterCriteria filterCriteria, TreeNodeModel current, TreeId treeId) {

		if (filterCriteria.getAdvanceFilterArticleIds() == null
				&& filterCriteria.getTaggedArticleIds() == null
				&& filterCriteria.getSuppliedBySupplierArticleIds() == null
				&& filterCriteria.getSearchText() == null) {
			showNodeWithAncestors(filterCriteria, current, treeId);
		} else if (CollectionUtils.isNotEmpty(vendorFilterId)
				&& filterCriteria.getSearchText() == null) {
			if (vendorFilterId.contains(current.getArticleId())) {
				showNodeWithAncestors(filterCriteria, current, treeId);
			}
		} else {
			if ((vendorFilterId.contains(current.getArticleId()) || vendorFilterId
					.contains(-1L))
					&& matchesSearchText(filterCriteria.getSearchText(), current)) {

				showNodeWithAncestors(filterCriteria, current, treeId);
			}
		}
	}

	/**
	 * Shows the node and, for non-containers, walks up and reveals ancestors, stopping at the
	 * first one that is already visible. Containers do not reveal their ancestors here.
	 */
	private void showNodeWithAncestors(StockTreeFilterCriteria filterCriteria,
			TreeNodeModel current, TreeId treeId) {

		current.setIsVisible(treeId, true);
		// Make the hidden ancestors visible
		if (!current.getArticleData().getArticleType().isContainer()) {
			TreeNodeModel parent = current.getParent();
			while (parent != null && !parent.isVisible(treeId)) {

				parent.setIsVisible(treeId, true);
				parent = parent.getParent();
			}
		}

		// When a search text and a non-empty inclusion list are both set, a shown Article,
		// OptionArticle or SERVICE node also shows its whole subtree, whether or not the children
		// match.
		if (filterCriteria.getSearchText() != null
				&& filterCriteria.getMergedInclusionArticleId() != null
				&& filterCriteria.getMergedInclusionArticleId().size() > 0) {

			if (current.getArticleData().getArticleType() == ArticleType.Article
					|| current.getArticleData().getArticleType() == ArticleType.OptionArticle ||
					current.getArticleData().getArticleType() == ArticleType.SERVICE) {
				if (CollectionUtils.isNotEmpty(current.getChildren())) {
					for (TreeNodeModel child : current.getChildren()) {
						showNodeWithAncestors(filterCriteria, child, treeId);
					}
				}
			}
		}
	}

	/**
	 * A null search text matches everything. Otherwise the text must be a case-insensitive
	 * substring of at least one of six fields: "ab" matches the description "Cable". A null field
	 * never matches.
	 */
	private static boolean matchesSearchText(String searchText,
			TreeNodeModel current) {
		if (searchText == null) {
			return true;
		}
		if (!StringUtils.containsIgnoreCase(
				current.getArticleData().getArticleCode(),
				searchText)
				&& !StringUtils.containsIgnoreCase(current.getArticleData()
						.getArticleBarcode(), searchText)
				&& !StringUtils.containsIgnoreCase(current.getArticleData()
						.getManufacturerCode(), searchText)
				&& !StringUtils.containsIgnoreCase(current.getArticleData()
						.getReorderCode(), searchText)
				&& !StringUtils.containsIgnoreCase(current.getArticleData()
						.getDescription(), searchText)
				&& !StringUtils.containsIgnoreCase(current.getArticleData()
						.getPinyinSearchString(), searchText)) {
			return false;
		}

		return true;
	}

	/**
	 * Writes a new category description onto every descendant in the database. A container passes
	 * on its parent description plus ", " plus its own description, so "Food" above "Drinks" gives
	 * children "Food, Drinks". A non-container passes on its own parent description unchanged.
	 * Each level reads the value from the node model, not the row just written.
	 */
	@Transactional
	public void recursiveUpdateArticleCategoryDescription(TreeNodeModel node) {

		if (CollectionUtils.isNotEmpty(node.getChildren())) {

			String categoryDescription = "";
			if (node.getArticleData().getArticleType().isContainer()) {
				if (!StringUtils.isBlank(node.getCategoryParentDescription())) {
					categoryDescription += node.getCategoryParentDescription()
							+ ", ";
				}

				categoryDescription += node.getArticleData().getDescription();
			} else {
				categoryDescription = node.getCategoryParentDescription();
			}

			for (TreeNodeModel childNode : node.getChildren()) {
				Article record = new Article();
				record.setArticleId(childNode.getArticleData().getArticleId());
				record.setCategoryDescription(categoryDescription);
				articleMapper.updateByPrimaryKeySelective(record);

				recursiveUpdateArticleCategoryDescription(childNode);
			}
		}

	}

	/**
	 * Moves the selected items under the recycle-bin root of the first item's tree by changing
	 * each path row's parent article id. The items are detached from both the TreeItem tree and
	 * the model, and one removal notification is sent at the end. The selection must not be empty,
	 * because get(0) is also used outside the size check.
	 */
	@Transactional
	public void recycleNodes(List<TreeItem<TreeNodeModel>> selectedNodes) {
		ChannelService.ChannelDetail channelDetail = null;
		if(selectedNodes.size() > 0){
			// Only roots above 2 have a channel looked up. If the lookup fails, the error is
			// logged and the channel sync below is skipped.
			if(selectedNodes.get(0).getValue().getRootArticleId() > 2){
				int channelId = channelService.getChannelId(selectedNodes.get(0).getValue().getRootArticleId());
				try {
					channelDetail = channelService.getChannelDetail(channelId);
				} catch (InstantiationException | IllegalAccessException
						| IOException | JAXBException e) {
					log.error(e.getMessage(), e);
				}
			}
		}
		// getRecycleBinRoot returns 0 for a root with no mapping.
		long recycleBinRoot = getRecycleBinRoot(selectedNodes.get(0).getValue()
				.getRootArticleId());
		List<TreeNodeModel> recycledNodes = new ArrayList<>();
		StockTreeNodeRemoveData stockTreeNodeRemoveData = new StockTreeNodeRemoveData();
		for (TreeItem<TreeNodeModel> node : selectedNodes) {
		    // Skips an item whose direct parent item was recycled earlier in this loop, because it
		    // moves along with that parent. The check only looks at the direct parent, and the
		    // parent must come before the child in the list. A grandchild whose parent was not
		    // selected is still processed.
		    if (node.getParent() == null || !recycledNodes.contains(node.getParent().getValue())) {
                recycledNodes.add(node.getValue());
                ArticlePath articlePath = new ArticlePath();
                articlePath.setArticleId1(recycleBinRoot);
                articlePath.setArticlePathId(node.getValue().getArticlePathId());
                // A selective update writes only the non-null fields, so only the parent article
                // id of this path row changes.
                articlePathMapper.updateByPrimaryKeySelective(articlePath);
                // The removal is keyed by the old parent's article id, so it is recorded before
                // the node is detached. The model parent must be non-null.
                stockTreeNodeRemoveData.addNode(node.getValue().getParent()
                        .getArticleId(), node.getValue());
                if (node.getParent() != null) {
                    node.getParent().getChildren().remove(node);
                }

                node.getValue().getParent().getChildren()
                        .remove(node.getValue());

                // Articles and services are deleted from the channel one at a time. Containers are
                // walked through their TreeItem children, which are still attached because only
                // the container itself was removed. A failure is logged and the loop continues.
                if(channelDetail != null){
					if(node.getValue().getArticleType() == ArticleType.Article || node.getValue().getArticleType() == ArticleType.SERVICE){
						try {
							multiChannelSyncService.deleteProduct(channelDetail, node.getValue().getArticleId());
						} catch (IOException | MQClientException | RemotingException | MQBrokerException | InterruptedException e) {
							log.error(e.getMessage(), e);
						}
					}else if(node.getValue().getArticleType().isContainer()){
						deleteProductsInFolder(channelDetail, node);
					}
				}
            }
		}
		notificationService.notify(NotificationEventType.StockTreeNodeRemove, stockTreeNodeRemoveData);
	}

	/**
	 * Walks the TreeItem subtree of a container and deletes only Article and SERVICE items from
	 * the channel. Other leaf types are ignored, and a single failed deletion does not stop the
	 * walk.
	 */
	private void deleteProductsInFolder(ChannelService.ChannelDetail channelDetail, TreeItem<TreeNodeModel> node) {
		if(node.getValue().getArticleType().isContainer()){
			if(node.getChildren() == null) return;
			for(TreeItem<TreeNodeModel> childNode : node.getChildren()){
				if(childNode.getValue().getArticleType().isContainer()){
					deleteProductsInFolder(channelDetail, childNode);
				}else if(childNode.getValue().getArticleType() == ArticleType.Article
						|| childNode.getValue().getArticleType() == ArticleType.SERVICE){
					try {
						multiChannelSyncService.deleteProduct(channelDetail, childNode.getValue().getArticleId());
					} catch (IOException | MQClientException | RemotingException | MQBrokerException | InterruptedException e) {
						log.error(e.getMessage(), e);
					}
				}
			}
		}
	}

	/**
	 * Reloads the node's whole subtree from the database by path id and swaps it into the parent's
	 * child list at the same index. The node must have a parent and still be in that list. The old
	 * object becomes detached, so callers should use the returned node.
	 */
	public TreeNodeModel recurseRefreshDataModelAfterUpdate(
			TreeNodeModel nodemodel) {


		TreeNodeModel newNode = articlePathService.getTreeNodeRecursive(nodemodel.getArticlePathId());
		TreeNodeModel parent = nodemodel.getParent();
		int index = parent.getChildren().indexOf(nodemodel);

		parent.getChildren().set(index, newNode);
		newNode.setParent(parent);

		return newNode;
	}


	/**
	 * Loads the direct children from the database by article id, sets their parent and adds each
	 * one to treeNode. The list holds only the nodes loaded in this call.
	 */
	@Override
	public ArrayList<TreeNodeModel> getChildrenTreeNode(TreeNodeModel treeNode) {
        ArrayList<TreeNodeModel> children = new ArrayList<>();
        List<TreeNodeModel> data = articlePathMapper
                .getChildrenTreeNodeModels(treeNode.getArticleData().getArticleId());

        for (TreeNodeModel child : data) {
            TreeNodeModel childNode =child;
            childNode.setParent(treeNode);
            treeNode.addChild(childNode);
            children.add(childNode);
        }

        return children;
    }

	/**
	 * Article ids below 50 get an empty description. Otherwise the parent's own parent description
	 * is returned, extended by its description when the parent is a container: "Drinks" above the
	 * container "Wine" gives "Drinks, Wine", and a blank value gives just "Wine".
	 */
	public String getParentCategoryDescription(TreeNodeModel parentModel) {
		if (parentModel.getArticleData().getArticleId() < 50l) {
			return "";
		} else {
			String parentCategoryDescription = parentModel
					.getCategoryParentDescription();
			if (parentModel.getArticleData().getArticleType().isContainer()) {
				if (!StringUtils.isBlank(parentCategoryDescription)) {
					parentCategoryDescription += ", ";
				}

				parentCategoryDescription += parentModel.getArticleData()
						.getDescription();
			}

			return parentCategoryDescription;
		}
	}

	/**
	 * Passing a null description makes the overload below pick the localized default name.
	 */
	public TreeNodeModel addNewFolder(TreeNodeModel parent, ArticleType articleType) {
		return addNewFolder(parent, null, articleType);
	}

	public TreeNodeModel addNewFolder(TreeNodeModel parent,
			String folderDescription, ArticleType articleType) {

		Article article = new Article();

		// With a blank description, Folder and ArchiveFolder get localized default names. Other
		// types are inserted with no description.
		if (StringUtils.isBlank(folderDescription)) {
			switch (articleType) {
			case Folder:
				article.setDescription(i18nMessageSource
						.getMessageForPos("StockTreeServiceImpl.newFolder"));
				break;
			case ArchiveFolder:
				article.setDescription(i18nMessageSource
						.getMessageForPos("StockTreeServiceImpl.newArchiveFolder"));
				break;
			default:
				break;
			}
		} else {
			article.setDescription(folderDescription);
		}
		article.setArticleTypeId(articleType.getId());

		article.setCategoryDescription(getParentCategoryDescription(parent));

		// The path row is inserted first, and its new id is then used to build the model node
		// attached to parent, before the notification is sent.
		Long articlePathId = articlePathService.add(parent.getArticleData().getArticleId(), article);
		TreeNodeModel addedNode = articlePathService.addChildTreeNode(parent, articlePathId);
		notifyNodeMoved(parent, addedNode);
		return addedNode;
	}

	/**
	 * The bin with id 2 loads its contents from the database and tries each top-level node. It
	 * continues past nodes it cannot delete, and afterwards throws ObjectInUseException if any are
	 * left. Any other bin is deleted leaf-first: containers lose both their path and article rows,
	 * Article and SERVICE nodes lose only their path row, and other types are left untouched.
	 */
	@Transactional
	public void emptyRecycleBin(long recycleBinRootId) throws Exception {
		if (recycleBinRootId == 2L) {
			TreeNodeModel recycleBinRootNode = getTreeRoot(recycleBinRootId,null);

			// Becomes false once any top-level node is kept, and stays false.
			boolean allLeavesDeleted = true;
			List<TreeNodeModel> topLevelNodes = getChildrenTreeNode(recycleBinRootNode);
			for (TreeNodeModel node : topLevelNodes) {
				boolean isDeleted = deleteIfPermanentlyDeletable(node);
				if (!isDeleted) {
					allLeavesDeleted = isDeleted;
				}
			}

			if (!allLeavesDeleted) {
				throw new ObjectInUseException(i18nMessageSource
						.getMessageForPos("Exception.RecycleBinArticleInUse"));
			}
		} else {
			TreeNodeModel recycleBinRootNode = loadSubtree(recycleBinRootId);
			// Final local copies for the anonymous visitor. The articleMapper local shadows the
			// field of the same name.
			final ArticlePathMapper pathMapper = articlePathMapper;
			final ArticleMapper articleMapper = this.articleMapper;
			Visitor visitor = new Visitor() {
				public void visit(VisitedElement element) {
					TreeNodeModel current = (TreeNodeModel) element;
					if (current.getArticleType().isContainer()) {
						pathMapper.deleteByPrimaryKey(current
								.getArticlePathId());
						articleMapper.deleteByPrimaryKey(current.getArticleId());
					} else if (current.getArticleData().getArticleType() == ArticleType.Article
							|| current.getArticleData().getArticleType() == ArticleType.SERVICE) {
						pathMapper.deleteByPrimaryKey(current.getArticlePathId());
					}
				}
			};

			// The walk is leaf-first, so child rows are deleted before their containers.
			TreeWalker treeWalker = new TreeWalker(recycleBinRootNode, false);
			treeWalker.visitThisAndAllChildrenLeafFirst(visitor);
		}
	}

	/**
	 * Returns whether the node was deleted. A container is deleted only if every child was
	 * deleted, and every child is still tried. A childless non-container is deleted when
	 * articleService allows permanent deletion. A non-container with children is checked as a
	 * whole subtree first, then deleted all or nothing. Each call queries its children from the
	 * database.
	 */
	private boolean deleteIfPermanentlyDeletable(TreeNodeModel node) {
		boolean isDeleted = false;
		if (node.getArticleData().getArticleType().isContainer()) {
			isDeleted = true;
			ArrayList<TreeNodeModel> children = getChildrenTreeNode(node);
			if (children.size() > 0) {
				for (TreeNodeModel childNode : children) {
					boolean childDeleted = deleteIfPermanentlyDeletable(childNode);
					if (!childDeleted) {
						isDeleted = childDeleted;
					}
				}
			}
			if (isDeleted) {
				articleService.delete(node.getArticleData().getArticleId(),
						node.getArticleData().getArticleType());
			}
		} else {
			ArrayList<TreeNodeModel> children = getChildrenTreeNode(node);
			if (children.size() == 0) {
				isDeleted = articleService.isArticlePermenentDelete(node
						.getArticleData().getArticleId());
				if (isDeleted) {
					articleService.delete(node.getArticleData().getArticleId(),
							node.getArticleData().getArticleType());
				}
			}  else {
				// test for delete all
				isDeleted = canDeleteRecursively(node);
				if (isDeleted) {
					this.deleteRecursively(node);
				}
			}
		}
		return isDeleted;

	}

	/**
	 * Stops at the first child subtree that cannot be deleted. The node itself is checked after
	 * its children, with the same service check in both branches.
	 */
	private boolean canDeleteRecursively(TreeNodeModel node) {
		ArrayList<TreeNodeModel> children = getChildrenTreeNode(node);
		if (children.size() > 0) {
			for (TreeNodeModel childNode : children) {
				boolean canDelete = canDeleteRecursively(childNode);
				if (!canDelete) {
					return canDelete;
				}
			}
			return articleService.isArticlePermenentDelete(node
					.getArticleData().getArticleId());
		} else {
			return articleService.isArticlePermenentDelete(node
					.getArticleData().getArticleId());
		}
	}

	/**
	 * Post-order, so children are deleted before their parent. The children are queried from the
	 * database again, after canDeleteRecursively already read them.
	 */
	private void deleteRecursively(TreeNodeModel node) {
		ArrayList<TreeNodeModel> children = getChildrenTreeNode(node);
		if (children.size() > 0) {
			for (TreeNodeModel childNode : children) {
				deleteRecursively(childNode);
			}
		}
		articleService.delete(node.getArticleData().getArticleId(), node
				.getArticleData().getArticleType());
	}

	/**
	 * Returns the first pre-order match in the cached tree, or null if there is none. The root
	 * must be cached.
	 */
	@Override
	public TreeNodeModel findFirstTreeNode(TreeRoot treeRoot, long articleId) {

		TreeNodeModel startNode = treeModelsByRootId
				.get(treeRoot.getRootArticleId());
		return findNodeByArticleId(startNode, articleId);
	}

	/**
	 * Returns as soon as any child subtree yields a match, and returns null for a leaf that does
	 * not match.
	 */
	private TreeNodeModel findNodeByArticleId(TreeNodeModel current,
			long articleId) {
		if (current.getArticleData().getArticleId() == articleId) {
			return current;
		} else {
			if (CollectionUtils.isNotEmpty(current.getChildren())) {
				for (TreeNodeModel childNode : current.getChildren()) {
					TreeNodeModel returnNode = findNodeByArticleId(childNode,
							articleId);
					if(returnNode != null)
						return returnNode;
				}
			} else {
				return null;
			}
		}

		return null;
	}

	/**
	 * Starts one thread per TreeRoot value, and each thread loads its tree and puts it into the
	 * concurrent map. Then it waits for all of them. A failed load is logged, and that root keeps
	 * whatever entry it had before.
	 */
	public void rebuildCachedTreeModel() {

		List<FutureTask> initTaskList = new ArrayList<>();
		for (final TreeRoot treeRoot : TreeRoot.values()) {

			FutureTask<Boolean> task = new FutureTask<Boolean>(
					new Callable<Boolean>() {
						@Override
						public Boolean call() throws Exception {
							TreeNodeModel node = articlePathService
									.getActiveStockTreeModal(treeRoot
											.getRootArticleId());
							treeModelsByRootId
									.put(treeRoot.getRootArticleId(), node);
							return Boolean.TRUE;
						}
					});
			initTaskList.add(task);
			new Thread(task).start();
		}

		for (FutureTask task : initTaskList) {
			try {
				task.get();
			} catch (InterruptedException | ExecutionException ex) {
				log.error(ex.getMessage(),ex);
			}
		}
	}

	/**
	 * An article can appear at several places in several trees. All matches are collected first
	 * and refreshed afterwards, so replacing children does not disturb a traversal in progress.
	 */
	@Override
	public void recurseRefreshDataModelAfterUpdateForAllCachedTree(long articleId) {
		Collection<TreeNodeModel> treeRoots = treeModelsByRootId.values();
		for (TreeNodeModel tree : treeRoots) {
			ArrayList<TreeNodeModel> outResultNodes = new ArrayList<>();
			collectNodesByArticleId(outResultNodes,tree, articleId);
			for(TreeNodeModel node: outResultNodes)
			{
				recurseRefreshDataModelAfterUpdate(node);
			}
		}
	}

	/**
	 * Does not descend into a matched node, so a further occurrence below a match is not
	 * collected. That occurrence is reloaded with the match's subtree anyway.
	 */
	private void collectNodesByArticleId(ArrayList<TreeNodeModel> outResultNodes,TreeNodeModel current,
			long articleId) {
		if (current.getArticleData().getArticleId() == articleId) {
			outResultNodes.add(current);
		} else {
			if (CollectionUtils.isNotEmpty(current.getChildren())) {
				for (TreeNodeModel childNode : current.getChildren()) {
					collectNodesByArticleId(outResultNodes, childNode,
							articleId);
				}
			} else {
				return;
			}
		}
	}

	/**
	 * The same depth-first pre-order search as findFirstTreeNode, but matching on the article path
	 * id, which identifies one placement in the tree.
	 */
	public TreeNodeModel findTreeNode(TreeRoot treeRoot, long articlePathId) {
		TreeNodeModel startNode = treeModelsByRootId
				.get(treeRoot.getRootArticleId());
		return findNodeByArticlePathId(startNode, articlePathId);
	}

	private TreeNodeModel findNodeByArticlePathId(TreeNodeModel current,
			long articlePathId) {
		if (current.getArticlePathId() == articlePathId) {
			return current;
		} else {
			if (CollectionUtils.isNotEmpty(current.getChildren())) {
				for (TreeNodeModel childNode : current.getChildren()) {
					TreeNodeModel returnNode = findNodeByArticlePathId(
							childNode, articlePathId);
                    if(returnNode != null)
                        return returnNode;
				}
			} else {
				return null;
			}
		}

		return null;
	}

	/**
	 * The same search keyed by a raw root id, which must already be in the cache.
	 */
	public TreeNodeModel findTreeNode(long treeRootId, long articlePathId) {
		TreeNodeModel startNode = treeModelsByRootId.get(treeRootId);
		return findNodeByArticlePathId(startNode, articlePathId);
	}


	/**
	 * Builds a hot-key article with a localized default name and vendor id 1, with no similar
	 * article. It goes through addNewArticle, so it also gets its pinyin string and the move
	 * notification.
	 */
	public TreeNodeModel addNewHotKey(TreeNodeModel parent) {
		Article article = new Article();
		article.setArticleTypeId(ArticleType.HotKey.getId());
		article.setDescription(i18nMessageSource
				.getMessageForPos("StockTreeServiceImpl.newHotKey"));
		article.setVendorId(1);
		return addNewArticle(parent, article, null);
	}

	/**
	 * Searches the values of the root-to-bin map, so any bin registered at startup counts.
	 */
	public boolean isRecycleBinRoot(long nodeArticleId) {
		return recycleBinRootsByRootId.containsValue(nodeArticleId);
	}

	/**
	 * Returns 0 when the root has no recycle bin mapped.
	 */
	@Override
	public long getRecycleBinRoot(long currentTreeRootId) {
		if (recycleBinRootsByRootId.containsKey(currentTreeRootId)) {
			return (Long) (recycleBinRootsByRootId.get(currentTreeRootId));
		} else {
			return 0;
		}
	}

	/**
	 * For each dropped node, counts the path rows (destination, node), (node, node) and (node,
	 * destination), and moves the node only when none exist. For example, dropping folder 10 onto
	 * 20 when a row (20, 10) already exists gives a count of 1, so the node is skipped. When a
	 * destination category is given, it is written to the node and then pushed down to its
	 * descendants.
	 */
	@Override
	@Transactional
	public void moveNodes(List<TreeNodeModel> droppedNodes, long destinationNodeArticleId,
			String destinationCategory) {
		ArticlePathExample articlePathExample = new ArticlePathExample();
		for (TreeNodeModel droppedNode : droppedNodes) {

			// One example object is reused for every node, so it is cleared first. Without this,
			// the OR criteria from earlier nodes would add up.
			articlePathExample.clear();
			articlePathExample.createCriteria()
					.andArticleId1EqualTo(destinationNodeArticleId)
					.andArticleId2EqualTo(droppedNode.getArticleId());
			articlePathExample.or().andArticleId1EqualTo(droppedNode.getArticleId())
					.andArticleId2EqualTo(droppedNode.getArticleId());

			articlePathExample.or().andArticleId1EqualTo(droppedNode.getArticleId())
					.andArticleId2EqualTo(destinationNodeArticleId);
			long relationCount = articlePathMapper
					.countByExample(articlePathExample);
			if (relationCount <= 0) {
				ArticlePath articlePath = new ArticlePath();
				articlePath.setArticleId1(destinationNodeArticleId);
				articlePath.setArticlePathId(droppedNode.getArticlePathId());
				articlePathMapper.updateByPrimaryKeySelective(articlePath);

				if (destinationCategory != null) {
					Article article = new Article();
					article.setArticleId(droppedNode.getArticleId());
					article.setCategoryDescription(destinationCategory);
					articleMapper.updateByPrimaryKeySelective(article);
					recursiveUpdateArticleCategoryDescription(droppedNode,
							destinationCategory);
				}
			}

		}
	}

	/**
	 * Like the public overload, but the parent description is passed in explicitly. A container
	 * appends its own description, with ", " only after a non-blank value, so "Drinks" and "Wine"
	 * give "Drinks, Wine". A non-container uses its model's parent description instead.
	 */
	@Transactional
	private void recursiveUpdateArticleCategoryDescription(TreeNodeModel node,
			String parentCategoryDescription) {
		if (CollectionUtils.isNotEmpty(node.getChildren())) {

			String categoryDescription = parentCategoryDescription;
			if (node.getArticleData().getArticleType().isContainer()) {
				if (StringUtils.isNotBlank(parentCategoryDescription)) {
					categoryDescription += ", ";
				}

				categoryDescription += node.getArticleData().getDescription();
			} else {
				categoryDescription = node.getCategoryParentDescription();
			}

			for (TreeNodeModel childNode : node.getChildren()) {
				Article record = new Article();
				record.setArticleId(childNode.getArticleData().getArticleId());
				record.setCategoryDescription(categoryDescription);
				articleMapper.updateByPrimaryKeySelective(record);

				recursiveUpdateArticleCategoryDescription(childNode,
						categoryDescription);
			}
		}

	}

	/**
	 * Takes the root node from getTreeRoot and attaches each top-level path row under it with its
	 * full subtree, as loaded by getTreeNodeRecursive.
	 */
	private TreeNodeModel loadSubtree(long treeRootId) {
		TreeNodeModel recycleBinRootNode = getTreeRoot(treeRootId, null);
		ArticlePathExample ape = new ArticlePathExample();
		ape.createCriteria().andArticleId1EqualTo(treeRootId);
		List<ArticlePath> topLevelChildren = articlePathMapper
				.selectByExample(ape);
		for (ArticlePath topLevelChild : topLevelChildren) {
			TreeNodeModel node = articlePathService.getTreeNodeRecursive(topLevelChild
							.getArticlePathId());
			recycleBinRootNode.addChild(node);
		}
		return recycleBinRootNode;
	}

	/**
	 * A node is a leaf when no path row names it as the parent, which is ArticleId1.
	 */
	@Override
	public boolean isTreeLeaf(long articleId) {
		ArticlePathExample ape = new ArticlePathExample();
		ape.createCriteria().andArticleId1EqualTo(articleId);
		long count = articlePathMapper.countByExample(ape);
		if (count == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The mapper query returns null when no matching path exists. Any non-null value counts as
	 * found.
	 */
	@Override
	public boolean articleInImportFolder(long articleId, long importFolderId) {
		Integer articlePath = articlePathMapper.articleInImportFolder(articleId, importFolderId);
		
		if (articlePath != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns an empty list for a leaf. Otherwise the leaves are collected recursively from the
	 * path rows.
	 */
	public List<TreeNodeModel> getAllLeafChildren(long articleId) {
		List<TreeNodeModel> leafNodes = new ArrayList<>();
		if (!isTreeLeaf(articleId)) {
			collectLeafNodes(leafNodes, articleId);
		}

		return leafNodes;
	}

	/**
	 * Descends through path rows, parent to child. A node with no children is added through the
	 * first path row that names it as a child. If an article is reachable along several paths, it
	 * is added once per path.
	 */
	private void collectLeafNodes(List<TreeNodeModel> finalList, long articleId) {
		ArticlePathExample ape = new ArticlePathExample();
		ape.createCriteria().andArticleId1EqualTo(articleId);
		List<ArticlePath> articlePath = articlePathMapper.selectByExample(ape);
		if (articlePath.size() == 0) {
			ArticlePathExample ape2 = new ArticlePathExample();
			ape2.createCriteria().andArticleId2EqualTo(articleId);
			List<ArticlePath> leafNodes = articlePathMapper.selectByExample(ape2);
			finalList.add(articlePathService.getTreeNode(leafNodes.get(0)
					.getArticlePathId()));
		} else {

			for (ArticlePath childPath : articlePath) {
				long childArticleId = childPath.getArticleId2();
				collectLeafNodes(finalList, childArticleId);
			}
		}

	}

	/**
	 * A null example has no criteria, so every article row is counted.
	 */
	public long countArticles() {
		return articleMapper.countByExample(null);
	}

}
