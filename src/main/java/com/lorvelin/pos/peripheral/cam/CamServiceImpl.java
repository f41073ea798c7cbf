/*
 * Builds camera playback links for payments and decides whether that video can be shown. A license
 * id maps to a camera serial, which is stored in serialCache. For this terminal's own license the
 * serial comes from the local POS config; for any other license it is parsed from that license's
 * stored XML. The other methods look for the viewer kit in fixed Windows folders, download and
 * launch its installer on a background thread, and locate Internet Explorer as the player.
 */
package com.lorvelin.pos.peripheral.cam;

import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionPaymentMapper;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.ServiceUrlLocator;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.UserRoleService;
import co.lorvelin.utils.DownloadServiceImpl;
import co.lorvelin.utils.NumberUtil;

import java.awt.Desktop;
import java.io.File;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class CamServiceImpl implements CamService {
	@Inject
	private TransactionPaymentMapper transactionPaymentMapper;

	@Inject
	UserRoleService userRoleService;

	@Inject
	LicenseService licenseService;

	@Inject
	PosConfigService posConfigService;

	private static final Logger logger = LogManager.getLogger(CamServiceImpl.class);
	/**
	 * Gives 14 digits from year down to second, with no separators, for the from/to query values.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Maps a license id to its serial and is never cleared. An empty string records a license
	 * whose XML could not be parsed.
	 */
	private HashMap<Integer, String> serialCache = new HashMap<>();

	@Override
	public String getVideoUrl(long paimentId) {

		TransactionPayment payment = transactionPaymentMapper.selectByPrimaryKey(paimentId);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(payment.getPaymentDate().getTime());

		String serial = getCameraSerial(payment.getLicenseId());

		String url = new StringBuilder(ServiceUrlLocator.atServiceHost("http://files.camhost.example/cam/play.html?deviceSerial=")).append(serial)
				.append("&from=").toString();
		// Steps back 30 seconds for "from", then forward 60 for "to". A payment at 12:00:00 gives
		// from 11:59:30 and to 12:00:30.
		calendar.add(Calendar.SECOND, -30);
		url = new StringBuilder(url).append(dateFormat.format(calendar.getTime())).append("&to=").toString();
		calendar.add(Calendar.SECOND, 60);
		url = new StringBuilder(url).append(dateFormat.format(calendar.getTime())).toString();

		return url;
	}

	@Override
	public boolean checkEzUiKit() {
		// The 32-bit Program Files path is checked first, and the plain one only if that is
		// absent.
		File file = new File("c:/Program Files (x86)/hik/EZUIKit");
		if (!file.exists()) {
			file = new File("c:/Program Files/hik/EZUIKit");
		}
		return file.exists();
	}

	@Override
	public void downloadEzUiKit() {
		// The download runs on a new thread, so the caller returns at once. Any failure is only
		// logged.
		new Thread(new Runnable() {

			@Override
			public void run() {
				DownloadServiceImpl download = new DownloadServiceImpl();

				try {
					File file = new File("cache");
					if (!file.exists()) {
						file.mkdirs();
					}

					// Any earlier installer is deleted, so the file opened below comes from this
					// download.
					file = new File("cache/EZUIKit.exe");
					if (file.exists()) {
						file.delete();
					}

					String serverURL = ServiceUrlLocator.atServiceHost("https://files.camhost.example/cam/EZUIKit.exe");

					logger.info("Download UI kit from {}", serverURL);

					download.download(serverURL, file, 2);

					// Launches the downloaded installer with the desktop's default handler for the
					// file.
					Desktop.getDesktop().open(file);

				} catch (Throwable e) {
					logger.error(e.getMessage(), e);
				}
			}
		}).start();
	}

	@Override
	public File getPlayer() {
		// Returns the first of the two Internet Explorer paths that exists, or null when neither
		// does.
		File iexplorePath = new File("C:/Program Files (x86)/Internet Explorer/iexplore.exe");
		if (iexplorePath.exists()) {
			return iexplorePath;
		}

		iexplorePath = new File("C:/Program Files/Internet Explorer/iexplore.exe");
		if (iexplorePath.exists()) {
			return iexplorePath;
		}

		return null;
	}

	private String getCameraSerial(int licenseId) {
		if (serialCache.containsKey(licenseId)) {
			return serialCache.get(licenseId);
		}

		// The terminal's own license reads its serial from the in-memory POS config and does not
		// query the database.
		if (NumberUtil.isEqualTo(licenseId, licenseService.getPosLicenseId())) {
			serialCache.put(licenseId, posConfigService.getPosConfig().peripheralPreferences.cam.serial.value);
		} else {

			String xml = licenseService.getLicenseConfigFromDb(licenseId);

			// A blank XML caches nothing, so the method returns null and the lookup repeats on the
			// next call.
			if (StringUtils.isNotBlank(xml)) {
				SAXReader saxReader = new SAXReader();
				// Keep external entities and DTDs out of the stored configuration
				try {
					saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				} catch (SAXException e) {
					logger.error(e.getMessage(), e);
				}

				try (StringReader stringReader = new StringReader(xml)) {
					Document document = saxReader.read(stringReader);

					Node serialNode = document.selectSingleNode("//Configuration/PeripheralPreferences/Camera/Serial");
					if (serialNode != null) {
						String serial = ((Element) serialNode).attribute("value").getValue();
						// A missing Serial node caches nothing, which has the same result as a
						// blank XML.
						serialCache.put(licenseId, serial == null ? "" : serial);
					}

				} catch (DocumentException e) {
					logger.error(e.getMessage(), e);
					// Caching an empty string after a parse failure stops the same bad XML from
					// being read again.
					serialCache.put(licenseId, "");
					return "";
				}

			}
		}

		return serialCache.get(licenseId);
	}

	@Override
	public boolean isVideoAvailble(long paymentId, int licenseId) {
		// The role check uses the licenseId argument, but the serial lookup below uses the
		// payment's own license.
		if (!userRoleService.isAllowAccess(licenseId, UserRoleDomain.Till_PLAY_CAM_VIDEO)) {
			return false;
		}

		TransactionPayment payment = transactionPaymentMapper.selectByPrimaryKey(paymentId);

		// True only when the payment exists and its license resolves to a non-blank serial; a null
		// result also counts as blank.
		if (payment != null && !StringUtils.isBlank(getCameraSerial(payment.getLicenseId()))) {
			return true;
		}

		return false;
	}

}
