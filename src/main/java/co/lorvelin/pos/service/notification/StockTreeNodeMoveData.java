/*
 * Payload for stock tree nodes moved under a new parent, with the article ids of those nodes.
 */
package co.lorvelin.pos.service.notification;

import co.lorvelin.pos.model.tree.TreeNodeModel;

import java.util.ArrayList;
import java.util.List;

public class StockTreeNodeMoveData {
	private TreeNodeModel newParent;
	private List<TreeNodeModel> nodesMoved;
	private List<Long> articleIds;
	
	public TreeNodeModel getNewParent() {
		return newParent; 
	}
	public void setNewParent(TreeNodeModel newParent) {
		this.newParent = newParent;
	}
	public List<TreeNodeModel> getNodesMoved() {
		return nodesMoved;
	}
	public void setNodesMoved(List<TreeNodeModel> nodesMoved) {
		this.nodesMoved = nodesMoved;
	}
	/**
	 * Derives the ids from nodesMoved on the first call and caches them, so later changes to
	 * nodesMoved are not reflected unless setArticleIds resets the list; nodesMoved must be set
	 * before that first call.
	 */
	public List<Long> getArticleIds() {
		if (articleIds == null) {
			articleIds = new ArrayList<Long>();
			for (TreeNodeModel node : nodesMoved) {
				articleIds.add(node.getArticleId());
			}
		}
		return articleIds;
	}
	public void setArticleIds(List<Long> articleIds) {
		this.articleIds = articleIds;
	}
}
