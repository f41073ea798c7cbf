/*
 * Groups removed stock tree nodes by article id for a remove notification.
 */
package co.lorvelin.pos.service.notification;

import co.lorvelin.pos.model.tree.TreeNodeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StockTreeNodeRemoveData {
	
	private HashMap<Long,List<TreeNodeModel>> nodesById = new HashMap<Long,List<TreeNodeModel>>();
	
	/**
	 * Creates the list the first time an id is seen; the same node added twice appears twice.
	 */
	public void addNode(Long articleId, TreeNodeModel node) {
		if (!nodesById.containsKey(articleId))
			nodesById.put(articleId, new ArrayList<TreeNodeModel>());
		nodesById.get(articleId).add(node);
	}
	
	/**
	 * Returns null rather than an empty list for an unknown id, and returns the internal list
	 * itself.
	 */
	public List<TreeNodeModel> getRemovedNodes(Long articleId) {
		if (nodesById.containsKey(articleId))
			return nodesById.get(articleId);
		return null;
	}
}
