/*
 * Contract for the stock tree of articles and folders. Trees are addressed by a root article id,
 * and filters and search text are kept per article id and TreeId pair. Operations cover building
 * and reloading tree models, filtering, creating articles, hot keys and folders, recycling and
 * emptying the recycle bin, moving nodes, and refreshing cached models after data changes.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.FilterParameterBean;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.service.dao.ObjectInUseException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TreeItem;

public interface StockTreeService {

	/**
	 * Article ids of the active stock tree's root and of its recycle bin root; TreeRoot reads
	 * them.
	 */
	final static int ACTIVE_STOCK_TREE_ROOT_ARTICLE_ID = 1;
	final static int ACTIVE_STOCK_TREE_RECYCLE_BIN_ROOT_ARTICLE_ID = 2;



	/**
	 * Maps each tree to its root and recycle bin root article ids. ActiveStockTree is the only
	 * constant, returning 1 and 2.
	 */
	@Deprecated
	public static enum TreeRoot {

		ActiveStockTree {
			@Override
			public long getRootArticleId() {
				return ACTIVE_STOCK_TREE_ROOT_ARTICLE_ID;
			}

			@Override
			public long getRecycleBinRootArticleId() {
				return ACTIVE_STOCK_TREE_RECYCLE_BIN_ROOT_ARTICLE_ID;
			}
		};
		public abstract long getRootArticleId();
		public abstract long getRecycleBinRootArticleId();

		/**
		 * A linear scan over the constants that returns null for an unknown id. For example, 1
		 * gives ActiveStockTree, while 2 gives null because it is a recycle bin id, not a root.
		 */
		public static TreeRoot getType(long rootArticleId) {
			for (TreeRoot type : TreeRoot.values()) {
				if (rootArticleId == type.getRootArticleId()) {
					return type;
				}
			}
			return null;
		}

		/**
		 * Matches only recycle bin root ids. For example, 2 returns true and 1 returns false.
		 */
		public static boolean isRecycleBinTree(long rootArticleId) {

			for (TreeRoot treeRoot : TreeRoot.values()) {
				if (treeRoot.getRecycleBinRootArticleId() == rootArticleId) {
					return true;
				}
			}
			return false;
		}

	}
	//// **************************************
	//// Tree Structure relative
	//// **************************************
	public boolean initalized();

	//// **************************************
	//// Tree Node relative
	//// **************************************
	public void reloadTree(TreeRoot treeRoot);

	public TreeNodeModel getTreeRoot(long articleId, TreeId treeId);

	public void setSearchText(long articleId, TreeId treeId, String searchText);

	/**
	 * Vendor ids are passed as varargs and may raise SQLException during filtering.
	 */
	public void setVendorFilter(long articleId, TreeId treeId, Integer... vendorIds) throws SQLException;

	public void setAdvanceFilter(long articleId, TreeId treeId, FilterParameterBean filter) throws SQLException;

	public void setTagFilter(long articleId, TreeId treeId,List<Long> tagIds);

	public void clearFilter(long articleId, TreeId treeId);

	public boolean isFilterApplied(TreeId treeId);

	public boolean isOnlyVendorFilterApplied(TreeId treeId);

	public String getAdvancedFilterDescription(TreeId treeId);

	//// **************************************
	//// Modify tree model
	//// **************************************

	/**
	 * Create new article, the node is added to the selected tree node. If the
	 * sourceArticle is defined, then the new article will take the attribute
	 * (except article_no) from sourceArticle
	 */
	public TreeNodeModel addNewArticle(TreeNodeModel parent, Article article, Article sourceArticle);

	/**
	 * Create new hot key
	 */
	public TreeNodeModel addNewHotKey(TreeNodeModel parent);

	public TreeNodeModel addNewFolder(TreeNodeModel parent, ArticleType articleType);

	public TreeNodeModel addNewFolder(TreeNodeModel parent, String description, ArticleType articleType);

	/**
	 * Takes UI TreeItems, unlike the other modifiers, which take the models directly.
	 */
	public void recycleNodes(List<TreeItem<TreeNodeModel>> nodes);

	public ArrayList<TreeNodeModel> getChildrenTreeNode(TreeNodeModel parent);

	public String getParentCategoryDescription(TreeNodeModel node);


	/**
	 * Can fail with ObjectInUseException as well as any other exception.
	 */
	public void emptyRecycleBin(long rootArticleId) throws ObjectInUseException, Exception;



	//// **************************************
	//// Tree Node Refresh relative
	//// **************************************
	public void rebuildCachedTreeModel();


	public TreeNodeModel recurseRefreshDataModelAfterUpdate(TreeNodeModel node);

	public void recurseRefreshDataModelAfterUpdateForAllCachedTree(long articleId);

	public TreeNodeModel findFirstTreeNode(TreeRoot treeRoot, long articleId);

	public TreeNodeModel findTreeNode(TreeRoot treeRoot, long articleId);

	public TreeNodeModel findTreeNode(long rootArticleId, long articleId);

	public boolean isRecycleBinRoot(long articleId);

	public long getRecycleBinRoot(long rootArticleId);

	public List<TreeNodeModel> getAllLeafChildren(long articleId);

	public void recursiveUpdateArticleCategoryDescription(TreeNodeModel node);

	//// *****
	//// Drag N Drop Relative
	//// *****
	public enum UpdateType {
		/**
		 * Distinguishes moving nodes from copying them in drag and drop.
		 */
		Move, Copy
	}

	public void moveNodes(List<TreeNodeModel> nodes, long targetId, String targetName);

	public boolean isTreeLeaf(long articleId);

	public boolean articleInImportFolder(long articleId, long importFolderId);

	public long countArticles();

}
