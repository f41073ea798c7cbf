/*
 * Exposes whether a tree item has already built its child items.
 */
package co.lorvelin.pos.model.tree;

public interface TreeItemInterface {
  boolean isHasLoadedChildren();
}
