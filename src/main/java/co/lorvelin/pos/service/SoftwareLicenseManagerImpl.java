/*
 * Keeps the local license row in step with the server and checks it against this machine's network
 * hardware addresses. After construction and on every reloadLocalLicense call, each interface that
 * reports a hardware address is serialized to JSON and cached. getServerCopy runs asynchronously
 * with an hourly fixed delay: when the server holds no license it stamps the first cached entry
 * there and stores the result locally; otherwise it copies a changed license string or end date
 * into the License row. checkLicenseValid compares AES encryptions of the cached entries with the
 * stored license string.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.persistence.mybatis.mapper.LicenseMapper;
import co.lorvelin.pos.persistence.mybatis.model.License;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.service.fbsync.exception.DatabaseConnectException;
import co.lorvelin.service.systemmaintenance.exception.DatabaseBlockedException;
import co.lorvelin.service.util.AESEncryptUtil;
import co.lorvelin.service.utils.JacksonJsonSerializer;
import co.lorvelin.utils.DateUtil;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class SoftwareLicenseManagerImpl implements SoftwareLicenseManager {
	
	private static final Logger logger = LogManager.getLogger(SoftwareLicenseManagerImpl.class);
	
	@Inject
	LicenseMapper licenseMapper;
	
	@Inject
	SystemMaintenanceService systemMaintenanceService;
	
	@Inject
	LicenseService licenseService;
	
	@Inject
	JacksonJsonSerializer jacksonJsonSerializer;
	
	@Inject
	PosConfigService configManagerService;

	/**
	 * Starts true; getServerCopy sets it true after stamping, and getIsLicenseValidProperty
	 * exposes it for binding.
	 */
	private SimpleBooleanProperty licenseValidProperty = new SimpleBooleanProperty(true); 
	
	/**
	 * One JSON string per hardware address, filled by reloadLocalLicense and read by getServerCopy
	 * and checkLicenseValid.
	 */
	private List<String> serializedLicenses = new ArrayList<>();
	
	private ArrayList<SoftwareLicenseValidityListner> validityListeners = new ArrayList<>();
	
	/**
	 * Set from the server by getServerCopy; while null, getActivateTo falls back to the database
	 * row.
	 */
	private LocalDate activateTo;
	

	@PostConstruct
	private void postConstruct(){
		this.reloadLocalLicense();
	}
	
	@Override
	public void reloadLocalLicense() {
		// Clearing first makes a reload replace the cache rather than append; if serialization
		// fails partway, only the entries serialized before the failure remain.
		serializedLicenses.clear();
		try {
			List<SoftwareLicenseEntity> macAddresses = getMacAddresses();
			for(SoftwareLicenseEntity entity : macAddresses){
				serializedLicenses.add(jacksonJsonSerializer.serialize(entity));
			}
		} catch (JsonProcessingException e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	@Scheduled(fixedDelay = 60*60000)
	@Async
	public void getServerCopy() {
		if(configManagerService.isSyncToServer()) {
		try {
			String dbName = configManagerService.getPosConfig().license.hostDatabaseName.value;
			// A blank database name or "DEMO" in any case skips all server work.
			if(StringUtils.isNotBlank(dbName) && ! "DEMO".equalsIgnoreCase(dbName)) {
				String serverLicense = systemMaintenanceService.getSoftwareLicense();
				try {
					// A failure here is only logged, so the license sync continues and activateTo
					// keeps its previous value.
					activateTo = systemMaintenanceService.getActivateTo();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				
				int id = licenseService.getPosLicenseId();
				if(StringUtils.isBlank(serverLicense)){
					// No license on the server: the first cached entry is stamped there and the
					// returned string becomes the local license.
					String stampSoftwareLicense = systemMaintenanceService.stampSoftwareLicense(this.serializedLicenses.get(0));
					License license = licenseMapper.selectByPrimaryKey(id);
					license.setSoftwareLicense(stampSoftwareLicense);
					license.setCreatedBy("NU");
					licenseMapper.updateByPrimaryKey(license);
					licenseValidProperty.set(true);
				}else{
					License license = licenseMapper.selectByPrimaryKey(id);
					// Updates the row only when the server string differs from the stored one.
					if(!serverLicense.equals(license.getSoftwareLicense())){
						license.setSoftwareLicense(serverLicense);
						license.setCreatedBy("NU");
						licenseMapper.updateByPrimaryKey(license);
					}
					// Compares after converting to the row's date type; this issues a second
					// update when the date changed, even if the license was just written.
					if(activateTo != null && !DateUtil.getDate(activateTo).equals(license.getActivateTo())){
						//updates activate to
						license.setActivateTo(DateUtil.getDate(activateTo));
						license.setCreatedBy("NU");
						licenseMapper.updateByPrimaryKey(license);
					}
				}
			}
		} catch (DatabaseBlockedException | DatabaseConnectException e) {
			logger.error(e.getMessage(), e);
		}
		}
	}
	
	/**
	 * Builds one entity per interface; interfaces whose getHardwareAddress returns null are
	 * skipped.
	 */
	private static List<SoftwareLicenseEntity> getMacAddresses(){
		List<SoftwareLicenseEntity> macAddresses = new ArrayList<>();
		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
			 // Iterate over the returned network interfaces
			while (networkInterfaces.hasMoreElements()) {
				NetworkInterface network = networkInterfaces.nextElement();

				// Get byte[] that holds a physical address associated with given network interface
				byte[] physicalAddress = network.getHardwareAddress();
				if (physicalAddress != null) {
					// Format the address as dash-separated hex bytes
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < physicalAddress.length; i++) {
						// Each byte becomes two upper-case hex digits with dashes between bytes,
						// e.g. bytes 0x0A, 0x1B give "0A-1B"; a negative byte prints in unsigned
						// form, so -1 gives "FF".
						sb.append(String.format("%02X%s", physicalAddress[i], (i < physicalAddress.length - 1) ? "-" : ""));
					}
					SoftwareLicenseEntity entity = new SoftwareLicenseEntity();
					entity.setMac(sb.toString());
					macAddresses.add(entity);
				}
			}
		} catch (SocketException e) {
			// On a socket error, entries gathered so far are dropped, so the result is empty
			// rather than partial.
			macAddresses.clear();
			logger.error(e.getMessage(), e);
		}
		return macAddresses;
	}

	@Override
	public boolean checkLicenseValid() {
		// Dev mode skips the check entirely.
		if(configManagerService.isDevMode()) {
			return true;
		}
		int id = licenseService.getPosLicenseId();
		License license = licenseMapper.selectByPrimaryKey(id);
		// A blank stored license counts as valid, as it does before getServerCopy has stamped one.
		if(StringUtils.isBlank(license.getSoftwareLicense()) || serializedLicenses == null){
			return true;
		}else{
			try {
				String key = "AES_KEY_PLACEHOLDER";
				if(CollectionUtils.isEmpty(serializedLicenses)){
					return true;
				}
				// Valid when any cached entry encrypts to exactly the stored string; an encryption
				// error is logged and also returns true.
				for(String serialize : serializedLicenses){
					String enc = AESEncryptUtil.encrypt(serialize, "AES", key);
					if(enc.equals(license.getSoftwareLicense())){
						return true;
					}
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				return true;
			}
		}
		// Reached only when a license is stored, entries are cached, and none matches.
		return false;
	}

	@Override
	public SimpleBooleanProperty getIsLicenseValidProperty() {
		return licenseValidProperty;
	}

	@Override
	public boolean isActivate() {
		LocalDate to = getActivateTo();
		if(to != null){
			// Strictly after today, so an end date equal to today already counts as inactive; no
			// end date counts as active.
			return to.isAfter(LocalDate.now());
		}
		return true; 
	}

	@Override
	public LocalDate getActivateTo() {
		// Prefers the value fetched from the server, then the date on the license row, else null.
		if(activateTo != null){
			return activateTo;
		}
		int id = licenseService.getPosLicenseId();
		License license = licenseMapper.selectByPrimaryKey(id);
		if(license.getActivateTo() != null){
			return DateUtil.getLocalDate(license.getActivateTo());
		}
		return null;
	}

	
}
