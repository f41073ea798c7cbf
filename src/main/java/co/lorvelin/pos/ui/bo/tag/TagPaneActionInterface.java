/*
 * A single action that refreshes the tag objects of the implementing pane.
 */
package co.lorvelin.pos.ui.bo.tag;

public interface TagPaneActionInterface {
	 public void setTagObjects();
}
