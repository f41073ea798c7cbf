/*
 * A callback contract that receives a double-clicked cell's value and its row item, both typed by
 * one method-level T.
 */
package co.lorvelin.pos.ui.control.table;

public interface CellDoubleClickListner {

	public <T> void action(T cell, T rowItem);
}
