/*
 * A callback contract that receives a double-clicked row's item, with the type chosen per call by
 * the method's T.
 */
package co.lorvelin.pos.ui.control.table;

public interface DoubleClickListner {
	
	public <T> void action(T rowItem);
}
