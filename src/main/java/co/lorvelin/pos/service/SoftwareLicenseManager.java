package co.lorvelin.pos.service;

import java.time.LocalDate;

import javafx.beans.property.SimpleBooleanProperty;

public interface SoftwareLicenseManager {
	
	/**
	 * Retrieves the software license stored on the server and syncs it with the local license record.
	 */
	public void getServerCopy();
	
	/**
	 * Check current mac address matching server.
	 */
	public boolean checkLicenseValid();
	
	public SimpleBooleanProperty getIsLicenseValidProperty();
	
	public boolean isActivate(); 
	
	public LocalDate getActivateTo(); 
	
	/**
	 * 
	 * refresh the already loaded local license. this method is used when license number is changed to get
	 * the current MAC address stamp on the local host.
	 */
	public void reloadLocalLicense();

	

}
