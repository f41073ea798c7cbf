/*
 * Contract for building tree-node models from entity or article ids, one level or recursively. It
 * also adds child nodes, links articles to nodes singly or in batches by node level, and fetches a
 * prepaid-article node.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.mybatis.model.Article;

import java.util.ArrayList;

public interface ArticlePathService 
{
	TreeNodeModel getActiveStockTreeModal(long articleId);
	TreeNodeModel getTreeNode(long entityId);
	TreeNodeModel getTreeNodeRecursive(long entityId);
	TreeNodeModel addChildTreeNode(TreeNodeModel parentTree, long childId);
	long add(long entityId, long articleId);
	ArrayList<Long> add(int nodeLevel, ArrayList<Long>articleIds);
	Long add(long nodeId,Article article);
	TreeNodeModel getPrepaidArticle();
}
