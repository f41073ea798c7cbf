/*
 * Holds the whole POS configuration as a JAXB-mapped tree rooted at a "Configuration" XML element.
 * Each group is a nested class whose leaves are Setting objects; only a Setting's value is written
 * to XML, while its editable and visible flags and its combobox adapter are transient and set up
 * in each group's constructor. The enums keep the exact string that is stored in a Setting
 * together with a translation id, and their fromValue methods map a stored string back to a
 * constant. The combobox adapters convert between stored values and on-screen labels. Most of them
 * translate through the static i18NService, so setI18NService must be called before any adapter
 * that translates is used.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.model.posconfig.ComboboxOptionInterface;
import co.lorvelin.pos.model.posconfig.ThemeSetting;
import co.lorvelin.pos.model.posconfig.TillLayoutSetting;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.utils.BooleanUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang3.StringUtils;

/**
 * When unmarshalling, JAXB creates each group through its no-arg constructor, so any element
 * missing from the XML keeps the default created by the field initialisers below, and the
 * constructors re-attach the transient adapters.
 */
@XmlRootElement(name = "Configuration")
public  class PosConfig {
	
	/**
	 * One service shared by every PosConfig and by all the anonymous adapters below; it stays null
	 * until setI18NService runs, and any translating adapter called before then throws
	 * NullPointerException.
	 */
	@XmlTransient
	static I18NService i18NService;
	
	/**
	 * An instance method that writes the static field, so calling it on any instance replaces the
	 * service for all configurations and adapters.
	 */
	@XmlTransient
	public void setI18NService(I18NService i18nService){
		PosConfig.i18NService=i18nService;
	}

	@XmlElement(name = "License")
	public License license =new License();

	@XmlElement(name = "BOPreferences")
	public BoPreferences boPreferences = new BoPreferences();

	@XmlElement(name = "TillPreferences")
	public TillPreferences tillPreferences = new TillPreferences();

	@XmlElement(name = "PeripheralPreferences")
	public PeripheralPreferences peripheralPreferences = new PeripheralPreferences();
	
	@XmlElement(name = "Ui")
	public UiPreferences uiPreferences = new UiPreferences();
	
	@XmlElement(name = "Email")
	public EmailSetting email =new EmailSetting();
	
	@XmlElement(name = "DataSource")
	public DataSource dataSource = new DataSource();

	/**
	 * Back-office settings. notifyBirthday starts with a null value and has no adapter.
	 */
	public static class BoPreferences {
		@XmlElement(name = "FinancialYearStartDate")
		public Setting financialYearStartDate = new Setting("");
		
		@XmlElement(name = "BindStaffToCommissionSetting")
		public Setting bindStaffToCommissionSetting = new Setting(YesNoOption.N.toString());
		
		@XmlElement(name = "StockTreeShowLimitedEntryCard")
		public Setting stockTreeShowLimitedEntryCard = new Setting(YesNoOption.N.toString());
		
		@XmlElement(name = "NotifyBirthday")
		public Setting notifyBirthday = new Setting();
		
		
		
		/**
		 * visible is transient, so hiding these two settings changes only how they are shown;
		 * their values are still read from and written to XML.
		 */
		public BoPreferences(){
			setToYesOrNoCombobox(bindStaffToCommissionSetting);
			bindStaffToCommissionSetting.visible=false;
			stockTreeShowLimitedEntryCard.visible=false;
		}
	}

	/**
	 * The constant names are the stored strings, "Y" and "N".
	 */
	public static enum YesNoOption{
		Y,N
	}
	
	/**
	 * Default stored as "NA" for two till settings; the yesNoNAOption adapter lists a translated
	 * default label in place of NA, and choosing that label stores "".
	 */
	public static enum YesNoNAOption{
		Y,N,NA
	}
	
	/**
	 * xmlValue is the string stored in License.brand, and fromValue matches it exactly and
	 * case-sensitively, returning null when nothing matches.
	 */
	public static enum Brand implements I18NTranslateble{
		GENERIC("Generic","Config.Brand.Generic"),
		HOSPITALITY("Hospitality","Config.Brand.Hospitality"),
		MOTHERCARE("Mathercare","Config.Brand.Mathercare"),
		TOYSHOP("Toy","Config.Brand.Toy"),
		SPORTS("Sport","Config.Brand.Sport"),
		BOOK("Book","Config.Brand.Book"),
		BEVERAGE("Beverage","Config.Brand.Beverage"),
		GIFTSHOP("Gift","Config.Brand.Gift"),
		ACCESSORIES("Accessories","Config.Brand.Accessories"),
		WHOLESALE_AND_RETAIL("Wholesale/Retail","Config.Brand.WholesaleAndRetail"),
		HIERARCHICAL("Hierarchical","Config.Brand.Hierachical"),
		FASHION("Fashion","Config.Brand.Fashion"),
		/**
		 * The only brand with its own rule: lines of a sales transaction are not combined, while
		 * lines of any other transaction type may be.
		 */
		BEAUTY_SALON("BeautySalon","Config.Brand.BeautySalon"){
			@Override
			public boolean isAllowCombineTransactionLine(TransactionType transactionType){
				if(transactionType.isSales()){
					return false;
				}else{
					return true;
				}
			}
		},
		PET("Pet","Config.Brand.Pet"),
		BAKERY("Bakery","Config.Brand.Bakery"),
		THEME_PARK("ThemePark","Config.Brand.ThemePark")
		;
		
		private String xmlValue;
		private String i18NId;
		private Brand(String xmlValue, String i18NId){
			this.xmlValue = xmlValue;
			this.i18NId=i18NId;
		}
		public String toString(){
			return xmlValue;
		}
		public String getI18NId() {
			return i18NId;
		}
		
		public static Brand fromValue(String xmlValue) {
			for (Brand item : Brand.values()) {
				if (item.toString().equals(xmlValue)) {
					return item;
				}
			}
			return null;
		}
		
		/**
		 * Every brand except BEAUTY_SALON allows combining for all transaction types.
		 */
		public boolean isAllowCombineTransactionLine(TransactionType transactionType){
			return true;
		}
	}
	
	/**
	 * The stored value is the xmlValue, for example "Back Office", and not the constant name.
	 */
	public static enum DefaultOpen implements I18NTranslateble{
		TILL("Till","key.loader.opentill"),
		BACK_OFFICE("Back Office","key.loader.openbo"),
		LOADER("Loader","key.loader.loader");
		
		private String xmlValue;
		private String i18NId;
		private DefaultOpen(String xmlValue, String i18NId){
			this.xmlValue = xmlValue;
			this.i18NId=i18NId;
		}
		public String toString(){
			return xmlValue;
		}
		public String getI18NId() {
			return i18NId;
		}
		
		/**
		 * Returns null for an unknown or null string; the defaultOpen adapter passes that result
		 * straight to i18NService.
		 */
		public static DefaultOpen fromValue(String xmlValue) {
			for (DefaultOpen item : DefaultOpen.values()) {
				if (item.toString().equals(xmlValue)) {
					return item;
				}
			}
			return null;
		}
	}
	
	/**
	 * The stored values are "58" and "78", which is the text ReceiptPrinter.receiptWidth holds.
	 */
	public enum ReceiptWidth implements I18NTranslateble{
		_58mm("58","Config.ReceiptWidth.58mm"),_78mm("78","Config.ReceiptWidth.80mm");
		private final String xmlValue;
		private final String i18NId;

		private ReceiptWidth(String xmlValue, String i18NId){
			this.xmlValue = xmlValue;
			this.i18NId=i18NId;
		}
		
		public String toString() {
			return xmlValue;
		}

		public String getI18NId() {
			return i18NId;
		}
		
		/**
		 * Same exact-match lookup as the other enums; null when no width matches.
		 */
		public static ReceiptWidth fromValue(String xmlValue) {
			for (ReceiptWidth item : ReceiptWidth.values()) {
				if (item.toString().equals(xmlValue)) {
					return item;
				}
			}
			return null;
		}
	};

	/**
	 * Till settings. handleOutStockSale starts null and has no adapter, unlike the other plain
	 * settings here.
	 */
	public static class TillPreferences {
		@XmlElement(name = "StaffStaySignedIn")
		public Setting staffStaySignedIn = new Setting(YesNoOption.Y.toString());

		@XmlElement(name = "DiscountPriceToPercentgaeEntered")
		public Setting discountPriceToPercentgaeEntered = new Setting(YesNoNAOption.NA.toString());

		@XmlElement(name = "HideManualDiscountByOption")
		public Setting hideManualDiscountByOption = new Setting(YesNoOption.Y.toString());
		
		@XmlElement(name = "SuggestEndSessionFloatDeclaration")
		public Setting suggestEndSessionFloat = new Setting(YesNoOption.Y.toString());
		
		@XmlElement(name = "UseCurrencySelectionPane")
		public Setting useCurrencySelectionPane = new Setting(YesNoOption.N.toString());
		
		@XmlElement(name = "HideDecimalWhenPossible")
		public Setting hideDecimalWhenPossible = new Setting(YesNoOption.Y.toString());
		
		@XmlElement(name = "DefaultInputIntegerNumber")
		public Setting defaultInputIntegerNumber = new Setting(YesNoOption.Y.toString());
		
		@XmlElement(name = "AllowMergeTransLine")
		public Setting allowMergeTransLine = new Setting(YesNoNAOption.NA.toString());
		
		@XmlElement(name = "HandleOutStockSale")
		public Setting handleOutStockSale = new Setting();
		
		@XmlElement(name = "Payment")
		public Payment payment=new Payment();
		
		@XmlElement(name = "Display")
		public Display display=new Display();
		
		@XmlElement(name = "MoreFuncPaneConfig")
		public MoreFuncPaneConfig moreFuncPaneConfig=new MoreFuncPaneConfig();
		
		@XmlElement(name = "Document")
		public TillDocument document=new TillDocument();
		
		/**
		 * The two NA-defaulted settings get the three-way adapter and the rest get the Y/N
		 * adapter; all share the same static adapter instances.
		 */
		public TillPreferences(){
			setToYesOrNoCombobox(staffStaySignedIn);
			setToYesNoNaCombobox(discountPriceToPercentgaeEntered);
			setToYesOrNoCombobox(hideManualDiscountByOption);
			setToYesOrNoCombobox(suggestEndSessionFloat);
			setToYesOrNoCombobox(useCurrencySelectionPane);
			setToYesOrNoCombobox(hideDecimalWhenPossible);
			setToYesOrNoCombobox(defaultInputIntegerNumber);
			setToYesNoNaCombobox(allowMergeTransLine);
		}
	}
	
	/**
	 * Both flags default to "N" and are edited through the Y/N adapter.
	 */
	public static class MoreFuncPaneConfig{
		@XmlElement(name = "SaleEntryCardVisible")
		public Setting saleEntryCardVisible = new Setting(YesNoOption.N.toString());

		@XmlElement(name = "RedeemEntryCardVisible")
		public Setting redeemEntryCardVisible = new Setting(YesNoOption.N.toString());
		
		public MoreFuncPaneConfig(){
			setToYesOrNoCombobox(saleEntryCardVisible);
			setToYesOrNoCombobox(redeemEntryCardVisible);
		}
	}
	
	/**
	 * The document language uses the same stored values and translation as UiPreferences.language,
	 * but is kept as a separate setting.
	 */
	public static class TillDocument{
		@XmlElement(name = "Language")
		public Setting language = new Setting(UiPreferences.Language.DEFAULT.toString());
		public TillDocument() {
			this.language.comboboxOptionInterface=new ComboboxOptionInterface() {
				@Override
				public String getDisplayString(Setting setting) {
					// The default value "" maps to Language.DEFAULT, whose xmlValue is the empty
					// string.
					UiPreferences.Language layoutSetting = UiPreferences.Language.fromValue(setting.value);
					return i18NService.getMessageForPos(layoutSetting);
				}

				@Override
				public String getConfigString(String comboboxValue) {
					// The reverse lookup translates every language and returns the first whose
					// label equals the chosen text, for example the ENGLISH label gives "en_GB";
					// if no label matches it returns null.
					for (UiPreferences.Language layoutSetting : UiPreferences.Language.values()) {
						if (i18NService.getMessageForPos(layoutSetting).equals(comboboxValue))
							return layoutSetting.xmlValue;
					}
					return null;
				}

				@Override
				public List<String> getCombobxItems() {
					List<String> toReturn = new ArrayList<String>();
					for (UiPreferences.Language layoutSetting : UiPreferences.Language.values()) {
						toReturn.add(i18NService.getMessageForPos(layoutSetting));
					}
					return toReturn;
				}
			};
		}
	}

	/**
	 * Groups the settings for each device.
	 */
	public static class PeripheralPreferences {
		@XmlElement(name = "ReceiptPrinter")
		public ReceiptPrinter receiptPrinter = new ReceiptPrinter();
		
		@XmlElement(name = "HospitalityReceiptPrinter")
		public HospitalityReceiptPrinter hospitalityReceiptPrinter = new HospitalityReceiptPrinter();
		
		@XmlElement(name = "Camera")
		public Camera cam =new Camera();
		
		@XmlElement(name = "PeopleCounter")
		public PeopleCounter peopleCounter =new PeopleCounter();
	}

	/**
	 * All values here are raw strings; only hideDecimalWhenPossible has an adapter attached.
	 */
	public static class ReceiptPrinter {

		@XmlElement(name = "PrinterType")
		public Setting printerType = new Setting("No Printer");

		@XmlElement(name = "Port")
		public Setting port = new Setting("COM1");

		@XmlElement(name = "BaudRate")
		public Setting baudRate = new Setting("19200");

		@XmlElement(name = "WindowsPrinterName")
		public Setting windowsPrinterName = new Setting("");

		@XmlElement(name = "BarcodeWidth")
		public Setting barcodeWidth = new Setting("2");
		
		/**
		 * Defaults to "78", the xmlValue of ReceiptWidth._78mm.
		 */
		@XmlElement(name = "ReceiptWidth")
		public Setting receiptWidth = new Setting(ReceiptWidth._78mm.xmlValue);
		
		@XmlElement(name = "HideDecimalWhenPossible")
		public Setting hideDecimalWhenPossible = new Setting(YesNoOption.N.toString());
		
		@XmlElement(name = "language")
		public Setting language = new Setting("");
		
		public ReceiptPrinter(){
			setToYesOrNoCombobox(hideDecimalWhenPossible);
		}
	}
	
	/**
	 * Network receipt printer settings with the same string defaults and no adapters.
	 */
	public static class HospitalityReceiptPrinter {
		
		@XmlElement(name = "PrinterType")
		public Setting printerType = new Setting("No Printer");
		
		@XmlElement(name = "IP")
		public Setting ip = new Setting("0.0.0.0");
		
		@XmlElement(name = "ReceiptWidth")
		public Setting receiptWidth = new Setting(ReceiptWidth._78mm.xmlValue);
		
		@XmlElement(name = "language")
		public Setting language = new Setting("");
	}
	
	/**
	 * Camera and PeopleCounter have the same shape: two empty-string settings with no adapters.
	 */
	public static class Camera{
		@XmlElement(name = "Serial")
		public Setting serial = new Setting("");
		@XmlElement(name = "Code")
		public Setting code = new Setting("");
	}
	
	public static class PeopleCounter{
		@XmlElement(name = "Serial")
		public Setting serial = new Setting("");
		@XmlElement(name = "Code")
		public Setting code = new Setting("");
	}
	
	public static class UiPreferences {
		
		/**
		 * The translation id is built from the constant name, for example "Language.ENGLISH", and
		 * not from the stored value.
		 */
		public enum Language implements I18NTranslateble {
			DEFAULT(""),
			SIMPLIFIED_CHINESE("zh_CN"),
			ENGLISH("en_GB")
			;
			
			/**
			 * Package-visible and not final; the adapters read it directly.
			 */
			String xmlValue;
			
			private Language(String xmlValue){
				this.xmlValue=xmlValue;
			}
			public String toString(){
				return xmlValue;
			}
			
			@Override
			public String getI18NId() {
				return "Language."+this.name();
			}
			
			public static Language fromValue(String xmlValue) {
				for (Language item : Language.values()) {
					if (item.toString().equals(xmlValue)) {
						return item;
					}
				}
				return null;
			}
		}
		
		/**
		 * Defaults to "", which is Language.DEFAULT.
		 */
		@XmlElement(name = "Language")
		public Setting language = new Setting(Language.DEFAULT.toString());
		
		@XmlElement(name = "Theme")
		public Setting theme = new Setting(ThemeSetting.DARK.configSetting);

		@XmlElement(name = "DefaultOpen")
		public Setting defaultOpen = new Setting(DefaultOpen.TILL.toString());
		
		@XmlElement(name = "UseGridProductTree")
		public Setting useGridProductTree = new Setting();
		
		/**
		 * The constructor attaches three translating adapters, each of which only calls
		 * i18NService when used, plus the Y/N adapter for useGridProductTree.
		 */
		public UiPreferences(){
			this.language.comboboxOptionInterface=new ComboboxOptionInterface() {
				@Override
				public String getDisplayString(Setting setting) {
					// A stored value that matches no language gives null here, and that null is
					// passed on to the translation service.
					Language layoutSetting = Language.fromValue(setting.value);
					return i18NService.getMessageForPos(layoutSetting);
				}

				@Override
				public String getConfigString(String comboboxValue) {
					for (Language layoutSetting : Language.values()) {
						if (i18NService.getMessageForPos(layoutSetting).equals(comboboxValue))
							return layoutSetting.xmlValue;
					}
					return null;
				}

				@Override
				public List<String> getCombobxItems() {
					List<String> toReturn = new ArrayList<String>();
					for (Language layoutSetting : Language.values()) {
						toReturn.add(i18NService.getMessageForPos(layoutSetting));
					}
					return toReturn;
				}
			};
			
			// The theme round-trips through ThemeSetting.configSetting: a stored value is shown as
			// its translation, and a chosen label is mapped back by comparing it with every
			// translation in turn.
			this.theme.comboboxOptionInterface=new ComboboxOptionInterface() {
				@Override
				public String getDisplayString(Setting setting) {
					ThemeSetting layoutSetting = ThemeSetting.fromValue(setting.value);
					return i18NService.getMessageForPos(layoutSetting);
				}

				@Override
				public String getConfigString(String comboboxValue) {
					for (ThemeSetting layoutSetting : ThemeSetting.values()) {
						if (i18NService.getMessageForPos(layoutSetting).equals(comboboxValue))
							return layoutSetting.configSetting;
					}
					return null;
				}

				@Override
				public List<String> getCombobxItems() {
					List<String> toReturn = new ArrayList<String>();
					for (ThemeSetting layoutSetting : ThemeSetting.values()) {
						toReturn.add(i18NService.getMessageForPos(layoutSetting));
					}
					return toReturn;
				}
			};
			
			this.defaultOpen.comboboxOptionInterface=new ComboboxOptionInterface() {
				@Override
				public String getDisplayString(Setting setting) {
					// The display path passes the enum constant, while the two methods below
					// translate the getI18NId string, so the labels getConfigString recognises are
					// exactly the ones getCombobxItems lists.
					return i18NService.getMessageForPos(DefaultOpen.fromValue(setting.value));
				}

				@Override
				public String getConfigString(String comboboxValue) {
					for (DefaultOpen setting : DefaultOpen.values()) {
						// Returns the xmlValue such as "Till", or null when the text matches no
						// translation.
						if (i18NService.getMessageForPos(setting.getI18NId()).equals(comboboxValue))
							return setting.toString();
					}
					return null;
				}

				@Override
				public List<String> getCombobxItems() {
					List<String> toReturn = new ArrayList<String>();
					for (DefaultOpen setting : DefaultOpen.values()) {
						toReturn.add(i18NService.getMessageForPos(setting.getI18NId()));
					}
					return toReturn;
				}
			};
			
			setToYesOrNoCombobox(useGridProductTree);
		}
	}

	/**
	 * Licence fields are created read-only (isEditable false).
	 */
	public static  class License {
		@XmlElement(name = "Name")
		public Setting name = new Setting(false,"Demo License");
		
		@XmlElement(name = "CompanyName")
		public Setting companyName = new Setting(false,"Demo");
		
		@XmlElement(name = "HostDatabaseName")
		public Setting hostDatabaseName = new Setting(false,"");
		
		/**
		 * Also hidden; it holds a Brand xmlValue such as "Generic" that Brand.fromValue turns back
		 * into a constant.
		 */
		@XmlElement(name = "Brand")
		public Setting brand = new Setting(false,false,Brand.GENERIC.toString());
	}
	
	/**
	 * Every value starts null and none has an adapter.
	 */
	public static class EmailSetting{
		@XmlElement(name = "Server")
		public Setting server = new Setting();
		
		@XmlElement(name = "Port")
		public Setting port = new Setting();
		
		@XmlElement(name = "User")
		public Setting user  = new Setting();
		
		@XmlElement(name = "Pw")
		public Setting password  = new Setting();
	}
	
	/**
	 * Till display settings; layout defaults to TillLayoutSetting.VERTICAL.
	 */
	public static class Display{
		@XmlElement(name = "Layout")
		public Setting layout = new Setting(TillLayoutSetting.VERTICAL.configSetting);

		@XmlElement(name = "StaffRotate")
		public Setting staffRotate = new Setting(YesNoOption.N.toString());
		
		@XmlElement(name = "TransListShowCustomer")
		public Setting transListShowCustomer = new Setting(YesNoOption.N.toString());
		
		@XmlElement(name = "TransLineGrid")
		public TransLineGrid transLineGrid=new TransLineGrid();
		
		public Display() {
			this.layout.comboboxOptionInterface=new ComboboxOptionInterface() {
				@Override
				public String getDisplayString(Setting setting) {
					// A stored HORIZONTAL value is still translated and shown, even though it is
					// not offered as a choice.
					TillLayoutSetting layoutSetting = TillLayoutSetting.fromValue(setting.value);
					return i18NService.getMessageForPos(layoutSetting);
				}

				@Override
				public String getConfigString(String comboboxValue) {
					for (TillLayoutSetting layoutSetting : TillLayoutSetting.values()) {
						if (i18NService.getMessageForPos(layoutSetting).equals(comboboxValue))
							return layoutSetting.configSetting;
					}
					return null;
				}

				@Override
				public List<String> getCombobxItems() {
					List<String> toReturn = new ArrayList<String>();
					for (TillLayoutSetting layoutSetting : TillLayoutSetting.values()) {
						// HORIZONTAL is left out of the list, so it cannot be picked;
						// getConfigString would still map its label if it were passed in.
						if(layoutSetting==TillLayoutSetting.HORIZONTAL)
							continue;
						toReturn.add(i18NService.getMessageForPos(layoutSetting));
					}
					return toReturn;
				}
			};
			setToYesOrNoCombobox(staffRotate);
			setToYesOrNoCombobox(transListShowCustomer);
		}
	}
	
	/**
	 * Defaults to "N", edited through the Y/N adapter.
	 */
	public static class TransLineGrid{
		@XmlElement(name = "ShowThumbnail")
		public Setting showThumbnail = new Setting(YesNoOption.N.toString());
		
		public TransLineGrid(){
			setToYesOrNoCombobox(showThumbnail);
		}
	}
	
	/**
	 * The gateway settings are created editable but hidden, and multiCurrencyPayment is hidden in
	 * the constructor; saveCardSubTypeId stays visible.
	 */
	public static class Payment{
		@XmlElement(name = "SaveCardSubTypeId")
		public Setting saveCardSubTypeId = new Setting(true,true,YesNoOption.N.toString());
		
		/**
		 * An empty value makes getAvailblePaymentType choose a default order based on the locale.
		 */
		@XmlElement(name = "PaymentTypeOrder")
		public PaymentTypeOrder paymentTypeOrder=new PaymentTypeOrder("");
		
		@XmlElement(name = "UseAlipayGateway")
		public Setting useAlipayGateway = new Setting(true,false,YesNoOption.N.toString());
		
		@XmlElement(name = "UseWechatGateway")
		public Setting useWechatGateway = new Setting(true,false,YesNoOption.N.toString());
		
		@XmlElement(name = "MultiCurrencyPayment")
		public Setting multiCurrencyPayment = new Setting(YesNoOption.N.toString());
		
		public Payment(){
			setToYesOrNoCombobox(saveCardSubTypeId);
			setToYesOrNoCombobox(useAlipayGateway);
			setToYesOrNoCombobox(useWechatGateway);
			setToYesOrNoCombobox(multiCurrencyPayment);
			multiCurrencyPayment.visible=false;
		}
	}
	
	/**
	 * Both helpers attach one shared static adapter; the adapters hold no state, so sharing them
	 * between settings is fine.
	 */
	private static void setToYesOrNoCombobox(Setting setting){
		setting.comboboxOptionInterface=yesOrNoOption;
	}
	
	private static void setToYesNoNaCombobox(Setting setting){
		setting.comboboxOptionInterface=yesNoNAOption;
	}
	
	/**
	 * Y/N adapter with no translation: a null setting or null value is shown as "N", the chosen
	 * text is stored unchanged, and the choices are "Y" then "N".
	 */
	static ComboboxOptionInterface yesOrNoOption = new ComboboxOptionInterface() {
		@Override
		public String getDisplayString(Setting setting) {
			if(setting==null || setting.value ==null){
				return YesNoOption.N.toString();
			}else{
				return setting.value.toString();
			}
		}

		@Override
		public String getConfigString(String comboboxValue) {
			return comboboxValue;
		}

		@Override
		public List<String> getCombobxItems() {
			List<String> toReturn = new ArrayList<String>();
			for (YesNoOption setting : YesNoOption.values()) {
				toReturn.add(setting.toString());
			}
			return toReturn;
		}
	};
	/**
	 * Three-way adapter: a blank stored value (null, empty or whitespace) is shown as the
	 * translated "Configuration.Default" label.
	 */
	static ComboboxOptionInterface yesNoNAOption = new ComboboxOptionInterface() {
		@Override
		public String getDisplayString(Setting setting)
		{
			if(StringUtils.isBlank(setting.value)){
				return i18NService.getMessageForPos("Configuration.Default");
			}
			return setting.value.toString();
		}

		@Override
		public String getConfigString(String comboboxValue){
			// The label is compared ignoring case, and choosing it stores "", so blank rather than
			// "NA" means the default after editing; "Y" and "N" pass through unchanged.
			if(comboboxValue.equalsIgnoreCase(i18NService.getMessageForPos("Configuration.Default")))
				return "";
			return comboboxValue;
		}

		@Override
		public List<String> getCombobxItems() {
			List<String> toReturn = new ArrayList<String>();
			for (YesNoNAOption setting : YesNoNAOption.values()) {
				// NA is offered as the translated default label, so the list is Y, N and then the
				// default label.
				if(setting==YesNoNAOption.NA){
					toReturn.add(i18NService.getMessageForPos("Configuration.Default"));
				}else{
				toReturn.add(setting.toString());
				}
			}
			return toReturn;
		}
	};
	
	/**
	 * A Setting whose value is a comma-separated list of payment type codes in button order.
	 */
	public static  class PaymentTypeOrder extends Setting{
		public PaymentTypeOrder(){
		}
		public PaymentTypeOrder(String value){
			super(value);
		}
		public String[] getAvailblePaymentType(Locale locale,boolean isAllowOnAccount){
			String paymentBtnOrder = this.value;
			// A null or blank value is replaced by a built-in order, chosen by whether the
			// locale's language is "zh"; for a blank value the locale must be non-null.
			if(StringUtils.isBlank(paymentBtnOrder)){
				if("zh".equalsIgnoreCase(locale.getLanguage())){
					paymentBtnOrder="CASH,ALI_PAY,WECHAT_PAY,PREPAID_BALANCE,CARD,VOUCHER,CUSTOMER_LOYALTY_REDEEM,MEITUAN_PAY,DAZHONGDIANPING_PAY,KOUBEI_PAY";
				}else{
					paymentBtnOrder="CASH,CARD,APPLE_PAY,SAMSUNG_PAY,VOUCHER,PREPAID_BALANCE,CUSTOMER_LOYALTY_REDEEM";
				}
			}
			// This is a substring check, so any code that contains "ON_ACCOUNT" counts as present.
			// For example, an empty value with an English locale and isAllowOnAccount true gives
			// the seven default codes plus "ON_ACCOUNT", which is eight entries. Parts are not
			// trimmed, so "CASH, CARD" gives " CARD".
			if(isAllowOnAccount && !paymentBtnOrder.contains("ON_ACCOUNT")){
				paymentBtnOrder=paymentBtnOrder+",ON_ACCOUNT";
			}
			// accepts both ASCII and full-width commas as separators
			return paymentBtnOrder.split("[,\uff0c]");
		}
	}
	
	/**
	 * Defaults describe a local embedded database with sync turned on and no sync on close; host
	 * and port stay empty.
	 */
	public static class DataSource{
		@XmlElement(name = "Type")
		public Setting type = new Setting("Local");
		@XmlElement(name = "SyncInUse")
		public Setting syncInUse = new Setting(YesNoOption.Y.toString());
		@XmlElement(name = "SyncWhenClose")
		public Setting syncWhenClose = new Setting(YesNoOption.N.toString());
		@XmlElement(name = "Driver")
		public Setting driver = new Setting("org.firebirdsql.jdbc.FBDriver");
		@XmlElement(name = "DriverType")
		public Setting driverType = new Setting("EMBEDDED");
		@XmlElement(name = "Host")
		public Setting host = new Setting("");
		@XmlElement(name = "Port")
		public Setting port = new Setting("");
		@XmlElement(name = "Database")
		public Setting database = new Setting("c:/Shine POS/DraveTro.fdb");
		
		public DataSource(){
			setToYesOrNoCombobox(syncInUse);
			setToYesOrNoCombobox(syncWhenClose);
		}
	}
	
	public interface SettingInterface{
		
	}
	
	/**
	 * Only value is written to XML, as an attribute; isEditable, visible and the adapter are
	 * transient and come from the constructors.
	 */
	public static class Setting {
		
		@XmlTransient
		public boolean isEditable = true;
		
		@XmlTransient
		public boolean visible = true;
		
		@XmlTransient
		public ComboboxOptionInterface comboboxOptionInterface;

		@XmlAttribute
		public String value;

		/**
		 * Used by JAXB and by settings without a default: value is null and both flags stay true.
		 */
		public Setting() {
		}

		public Setting(String value) {
			this(true, value);
		}
		
		/**
		 * isEditable is a boxed Boolean, so passing null throws NullPointerException when it is
		 * unboxed in the three-argument constructor.
		 */
		public Setting(Boolean isEditable,  String value) {
			this(isEditable,true,value);
		}

		public Setting(Boolean isEditable,boolean isVisible, String value) {
			super();
			this.isEditable = isEditable;
			this.visible=isVisible;
			this.value = value;
		}
		
		/**
		 * The result depends on how BooleanUtil.isTrue reads the raw string; the method is marked
		 * transient so JAXB does not map it as a property.
		 */
		@XmlTransient
		public boolean getValueAsBoolean(){
			return BooleanUtil.isTrue(value);
		}
	}
}
