/*
 * Kinds of input a search criteria pane can create.
 */
package co.lorvelin.pos.ui.bo;

public enum TableSearchCriteriaType {
	TEXTFIELD, DATE;
}
