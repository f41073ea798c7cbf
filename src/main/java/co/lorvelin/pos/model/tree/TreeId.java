/*
 * Names the article trees; TreeNodeModel keeps a separate visibility flag for the first three.
 */
package co.lorvelin.pos.model.tree;

public enum TreeId {
  TillStockTree,
  BoStockTree,
  BoDiscontTree,
  /**
   * Has no flag in TreeNodeModel: isVisible returns true for it and setIsVisible ignores it.
   */
  CompoundProductTree
}
