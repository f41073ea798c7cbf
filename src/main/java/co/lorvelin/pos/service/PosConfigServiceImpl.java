/*
 * Loads the POS configuration from configuration.xml and the user preferences from preference.xml
 * in the working directory, and starts from fresh default objects when a file is absent. A loaded
 * configuration is then back-filled from a default instance by reflection. After injection, the
 * post-construct step hands the i18n service to the configuration and collects the stylesheet
 * URLs. The settings tree for the UI is built by walking @XmlElement fields and labelling each
 * node with its translated dotted key path. The remaining getters read values from the held
 * configuration, falling back by brand or locale when a value is blank or "NA", and the save
 * methods write the same objects back to their files.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.model.posconfig.TillLayoutSetting;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.utils.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javafx.scene.control.TreeItem;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PosConfigServiceImpl implements PosConfigService {
	/**
	 * Single in-memory configuration shared by every getter; saveConfig serializes this same
	 * object, so edits made through getPosConfig are what get saved.
	 */
	private PosConfig posconfig;
	private PosPreference posPreference;

	@Inject
	private I18NService i18NService;
	private static final Logger LOGGER = LogManager.getLogger(PosConfigServiceImpl.class);
	/**
	 * Filled once in initial(); getCssFileName hands out this list itself.
	 */
	ArrayList<URL> cssFiles = new ArrayList<URL>();

	/**
	 * Runs before field injection, so i18NService is still null here; the back-fill below does not
	 * need it. Load failures surface as the declared exceptions to whoever creates the service.
	 */
	public PosConfigServiceImpl() throws JAXBException, IOException, IllegalArgumentException, IllegalAccessException {
		if (PosConfigService.isConfigFileExist()) {
			posconfig = (PosConfig) XmlUtil.deserialize(PosConfig.class, new File("configuration.xml"));
			// Fill in values missing from the loaded file with the defaults
			iterate(new PosConfig(), posconfig);

		} else {
			posconfig = new PosConfig();
		}

		// Preferences get no back-fill step, so elements missing from the file stay as the
		// deserializer leaves them.
		if (new File("preference.xml").exists()) {
			posPreference = (PosPreference) XmlUtil.deserialize(PosPreference.class, new File("preference.xml"));
		} else {
			posPreference = new PosPreference();
		}
	}

	/**
	 * Runs after injection. The null check lets the service work without an i18n service, in which
	 * case getLabel returns its placeholder text.
	 */
	@PostConstruct
	private void initial() throws Exception {
		if (i18NService != null) {
			posconfig.setI18NService(i18NService);
		}

		try {
			File baseFile = new File("theme/application-base.css");

			if (baseFile.exists()) {
				cssFiles.add(baseFile.toURI().toURL());
			}

			// Added without an existence check, unlike the base and screen-size sheets. For
			// example, a theme value of "dark" gives theme/dark/application.css.
			cssFiles.add(new File("theme/" + posconfig.uiPreferences.theme.value + "/application.css").toURI().toURL());

			baseFile = new File("theme/screen-size.css");
			if (baseFile.exists()) {
				cssFiles.add(baseFile.toURI().toURL());
			}
			// Only Chinese and English get a language stylesheet; any other default language adds
			// none.
			if ("Zh".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
				cssFiles.add(new File("theme/i18n/zh" + ".css").toURI().toURL());
			} else if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
				cssFiles.add(new File("theme/i18n/en" + ".css").toURI().toURL());
			}
		} catch (MalformedURLException e) {
			LOGGER.error(e.getMessage(), e);
		}

	}

	private void iterate(Object source, Object copyTo) throws IllegalArgumentException, IllegalAccessException {
		source.getClass().getDeclaredFields();

		for (Field f : source.getClass().getDeclaredFields()) {

			if (f.isAnnotationPresent(XmlElement.class)) {
				iterate(f.get(source), f.get(copyTo));
			} else if ((f.isAnnotationPresent(XmlTransient.class) && !Modifier.isPrivate(f.getModifiers()))
					|| (f.isAnnotationPresent(XmlAttribute.class) && f.get(copyTo) == null)) {
				f.set(copyTo, f.get(source));
			}
		}

	}

	@Override
	public PosConfig getPosConfig() {
		return posconfig;
	}

	@Override
	public PosPreference getPosPreference() {
		return posPreference;
	}

	@Override
	public TreeItem<ConfigTreeBeanV2> getConfigurationTree()
			throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException {
		TreeItem<ConfigTreeBeanV2> root = new TreeItem<ConfigTreeBeanV2>();
		// PosConfig must carry @XmlRootElement; its name, e.g. "Configuration", starts every key
		// path.
		XmlRootElement xmlElement = posconfig.getClass().getDeclaredAnnotation(XmlRootElement.class);

		String rootElementName = xmlElement.name();
		ConfigTreeBeanV2 configTreeBean = new ConfigTreeBeanV2(getLabel(rootElementName));
		root.setValue(configTreeBean);

		recurseBuildConfigTree(root, rootElementName, posconfig);

		return root;

	}

	private void recurseBuildConfigTree(TreeItem<ConfigTreeBeanV2> parent, String elementName, Object objectToIterate)
			throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException {
		objectToIterate.getClass().getDeclaredFields();

		for (Field f : objectToIterate.getClass().getDeclaredFields()) {

			if (f.isAnnotationPresent(XmlElement.class)) {
				XmlElement xmlElement = f.getDeclaredAnnotation(XmlElement.class);
				String rootElementName = elementName + "." + xmlElement.name();
				PosConfig.Setting setting = null;
				if (PosConfig.Setting.class.isAssignableFrom(f.getType())) {
					setting = (PosConfig.Setting) f.get(objectToIterate);
				}

				// Hide these till preference options from the tree
				if (rootElementName.startsWith("Configuration.TillPreferences")
						&& (rootElementName.contains("HideManualDiscountByOption")
								|| rootElementName.contains("SuggestEndSessionFloatDeclaration")
								|| rootElementName.contains("UseCurrencySelectionPane"))) {
					continue;
				}

				// An invisible setting is skipped entirely, so it gets no node at all.
				if (setting != null) {
					if (!setting.visible) {
						continue;
					}
				}

				String label = getLabel(rootElementName);

				ConfigTreeBeanV2 configTreeBean = new ConfigTreeBeanV2(label);
				// A missing full description is ignored so that the node is still added.
				try {
					configTreeBean
							.setFullDescription(i18NService.getMessageForPos((rootElementName + ".FullDesc")));
				} catch (Exception e) {

				}

				configTreeBean.setSetting(setting);

				TreeItem<ConfigTreeBeanV2> root = new TreeItem<ConfigTreeBeanV2>();
				root.setValue(configTreeBean);
				parent.getChildren().add(root);

				// Do not descend into settings or receipt printer elements
				if (!(f.getType().isAssignableFrom(PosConfig.Setting.class))
						&& !i18NService.getMessageForPos("Configuration.PeripheralPreferences.ReceiptPrinter").equals(label)
						&& !(f.getType().isAssignableFrom(PosConfig.Setting.class))
						&& !i18NService.getMessageForPos("Configuration.PeripheralPreferences.HospitalityReceiptPrinter")
								.equals(label)) {
					recurseBuildConfigTree(root, rootElementName, f.get(objectToIterate));
				}

			}

		}

	}

	/**
	 * Returns the translation for the key. A blank translation returns the key with a reminder
	 * suffix, and a missing service returns a fixed placeholder.
	 */
	private String getLabel(String i18nId) {
		if (i18NService == null) {
			return "Uninitailized i18NService";

		}
		String i18nMessage = i18NService.getMessageForPos(i18nId);
		if (StringUtils.isBlank(i18nMessage)) {
			return i18nId + "(Declare in I18N file)";
		} else {
			return i18nMessage;
		}

	}

	@Override
	public void saveConfig() throws IOException, JAXBException {
		XmlUtil.serialize(posconfig, new File("configuration.xml"));
	}

	@Override
	public List<URL> getCssFileName() {
		return cssFiles;
	}

	@Override
	public void savePreference() {
		try {
			XmlUtil.serialize(posPreference, new File("preference.xml"));
		} catch (JAXBException | IOException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	@Override
	public String getPrinterType(String printerTypei18NDescription) {
		if (printerTypei18NDescription.endsWith(i18NService.getMessageForPos("ReceiptPrinterType.NoPrinter"))) {
			return "No Printer";
		} else if (printerTypei18NDescription
				.endsWith(i18NService.getMessageForPos("ReceiptPrinterType.EscPosPrinter"))) {
			return "ESC/POS";
		} else if (printerTypei18NDescription
				.endsWith(i18NService.getMessageForPos("ReceiptPrinterType.WindowsPrinter"))) {
			return "Windows Printer";
		} else if (printerTypei18NDescription
				.endsWith(i18NService.getMessageForPos("ReceiptPrinterType.EthernetPrinter"))) {
			return "Ethernet Printer";
		} else {
			return "";
		}

	}

	@Override
	public TillLayoutSetting getTillLayoutSetting() {
		// VERTICAL is kept when any step of the lookup or conversion throws, e.g. a missing
		// element or an unknown value.
		TillLayoutSetting layout = TillLayoutSetting.VERTICAL;

		try {
			layout = TillLayoutSetting.fromValue(getPosConfig().tillPreferences.display.layout.value);
		} catch (Exception e) {
			// Nothing to do
		}

		return layout;

	}

	@Override
	public boolean isSyncToServer() {
		// True only when the data source type is "Live", ignoring case.
		return "Live".equalsIgnoreCase(getPosConfig().dataSource.type.value);
	}

	@Override
	public boolean isDevMode() {
		// Running from inside a development workspace
		return new File("a").getAbsolutePath().contains("workspace");
	}

	@Override
	public PosConfig.Brand getBrand() {
		return PosConfig.Brand.fromValue(getPosConfig().license.brand.value);
	}

	@Override
	public boolean useGridProductTree() {
		if (StringUtils.isBlank(getPosConfig().uiPreferences.useGridProductTree.value)) {
			if (getBrand() == PosConfig.Brand.FASHION ||getBrand() == PosConfig.Brand.MOTHERCARE) {
				return true;
			} else {
				return false;
			}

		} else {
			return getPosConfig().uiPreferences.useGridProductTree.getValueAsBoolean();
		}

	}

	@Override
	public boolean discountPriceToPercentgaeEntered() {
		if ("NA".equalsIgnoreCase(getPosConfig().tillPreferences.discountPriceToPercentgaeEntered.value)) {
			if ("zh".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
				return true;
			} else {
				return false;
			}
		} else {

			if (StringUtils.isBlank(getPosConfig().tillPreferences.discountPriceToPercentgaeEntered.value)) {
				return true;
			} else {
				return getPosConfig().tillPreferences.discountPriceToPercentgaeEntered.getValueAsBoolean();
			}
		}
	}

	@Override
	public boolean isAllowCombineTransactionLine(TransactionType transactionType) {
		if (transactionType == TransactionType.CUSTOMER_STORAGE) {
			return true;
		}
		if (StringUtils.isNotBlank(getPosConfig().tillPreferences.allowMergeTransLine.value)
				&& !"NA".equalsIgnoreCase(getPosConfig().tillPreferences.allowMergeTransLine.value)) {
			return getPosConfig().tillPreferences.allowMergeTransLine.getValueAsBoolean();
		} else {
			return getBrand().isAllowCombineTransactionLine(transactionType);
		}

	}

}
