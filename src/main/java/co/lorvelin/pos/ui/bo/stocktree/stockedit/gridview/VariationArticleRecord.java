/*
 * Extends Article with a stock quantity and the tree node a table row came from, so saves can
 * update that node's barcode.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit.gridview;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.mybatis.model.Article;

import java.math.BigDecimal;

public class VariationArticleRecord extends Article  {

	private BigDecimal qty;
	private TreeNodeModel treeNodeModel;
	
	public TreeNodeModel getTreeNodeModel() {
		return treeNodeModel;
	}
	public void setTreeNodeModel(TreeNodeModel treeNodeModel) {
		this.treeNodeModel = treeNodeModel;
	}
	
}
