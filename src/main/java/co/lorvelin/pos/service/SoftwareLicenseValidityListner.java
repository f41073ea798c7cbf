/*
 * Callback that receives the new license validity as a boolean.
 */
package co.lorvelin.pos.service;

public interface SoftwareLicenseValidityListner {
	
	public void changed(boolean valid);

}
