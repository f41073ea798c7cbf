package co.lorvelin.pos.ui.bo.stocktree;

import java.io.Serializable;

/**
 * Holds the id of the source tree of a drag. The dragged nodes are read from that tree's
 * selection at drop time.
 */
class TreeDragSourceDetail implements Serializable {

	private String sourceTreeId;

	public String getSourceTreeId() {
		return sourceTreeId;
	}

	public void setSourceTreeId(String sourceTreeId) {
		this.sourceTreeId = sourceTreeId;
	}

}
