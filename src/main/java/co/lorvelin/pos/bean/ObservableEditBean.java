/*
 * Contract for beans that report their integer primary key.
 */
package co.lorvelin.pos.bean;

public interface ObservableEditBean {
	public int getPrimaryKeyId();
}
