package co.lorvelin.pos.ui.bo.stocktree;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the id of the source tree and the row indices of the nodes being dragged.
 */
class TreeDragSourceDetail implements Serializable {

	private String sourceTreeId;

	private List<Integer> nodeIndeices;

	public String getSourceTreeId() {
		return sourceTreeId;
	}

	public void setSourceTreeId(String sourceTreeId) {
		this.sourceTreeId = sourceTreeId;
	}

	public List<Integer> getNodeIndeices() {
		return nodeIndeices;
	}

	public void setNodeIndeices(List<Integer> nodeIndeices) {
		this.nodeIndeices = nodeIndeices;
	}

}
