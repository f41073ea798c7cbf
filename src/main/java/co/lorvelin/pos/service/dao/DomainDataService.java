/*
 * Defines the contract for reading and maintaining DomainData rows, along with the numeric id
 * constants and enums that callers pass to it or compare against. Rows are looked up by domain id,
 * by configuration language or by row id, and are saved or deleted in lists. Results come back as
 * plain lists, as a JavaFX TreeItem for the configuration tree, or as an ObservableList of
 * ComboBoxValue pairs for selection controls. Each enum lookup method scans its constants and
 * returns null for an unknown id, so callers must check the result.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.service.I18NTranslateble;

import java.math.BigDecimal;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.control.TreeItem;

public interface DomainDataService {
	
	public static final int BUSINESS_SECTOR_DOMAIN_ID=1;
	public static final int GLOBAL_TILL_PREFERNCES=5;
	public static final int GLOBAL_BO_PREFERNCES=6;
	public static final int DOMAIN_DATA_DENOMINATION_TYPE_ID=10;
	public static final int SITE_REGION_TYPE=11;
	public static final int OEM_NAME=14;
	public static final int STOCK_MOVEMENT_OUT_REASON_TYPE_ID=15;
	public static final int STOCK_MOVEMENT_IN_REASON_TYPE_ID=16;
	public static final int CUSTOMER_LOYALTY_DOMAIN_TYPE_ID=20;
	public static final int MANUAL_DISCOUNT_TYPE=30;
	public static final int MANUAL_DISCOUNT_REASONS=31;
	public static final int MANUAL_DISCOUNT_OFFER_TYPE=32;
	public static final int DISCOUNT_SCHEME_SCHEME_TYPE=35;
	public static final int DISCOUNT_SCHEME_ACTIVATION_TYPE=36;
	public static final int DISCOUNT_SCHEME_OFFER_TYPE=37;
	public static final int COMMON_OPTION_COMBINATION_TYPE=38;
	public static final int BRAND_TYPE_ID=39;
	public static final int DATE_PERIOD_TYPE_ID=40;
	public static final int MANUAL_DISCOUNT_REASON_TYPE_ID=50;
	public static final int CARRIER_TYPE_ID=60;
	public static final int CHINESE_CARRIER_TYPE_ID=61;
	public static final int HOSPITALITY_TABLE_NUMBER_TYPE_ID=90;
	public static final int OPEN_CASHDRAWER_REASON_TYPE_ID=100;
	
	public static final int LOYALTY_POINTS_ON_SALE_DOMAIN_ID = 1020;
	public static final int LOYALTY_POINTS_ON_REDEEM_DOMAIN_ID = 1021;
	public static final int LOYALTY_POINTS_MINIMUM_POINTS_TO_USE = 1022;

	
	/**
	 * Declared short rather than int, so it can be stored or compared as a short without a cast;
	 * comparing it with an int widens it without loss.
	 */
	public static final short DATE_PERIOD_MONTH = 2005;
	public static final short DATE_PERIOD_YEAR = 2007;
	
	public static final short SITE_REGION_DEFAULT = 2650; 
	
	public static final int CASH_PICKUP_TYPE = 6980;
	public static final int CASH_DROPOFF_TYPE = 6981;


	public static final int VARIABLE_AMOUNT_CASH_PICKUP = 6990;
	public static final int VARIABLE_AMOUNT_CASH_DROPOFF = 6991;


	public static final int MANUAL_DISCOUNT_TYPE_SCHEME = 7000;
	public static final int MANUAL_DISCOUNT_TYPE_PERCENTAGE = 7001;
	public static final int MANUAL_DISCOUNT_TYPE_MONEY_OFF = 7002;
	public static final int MANUAL_DISCOUNT_TYPE_SET_PRICE_TO = 7003;

	public static final int DISCOUNT_TYPE_PRICE_BOOK = 7004;
	public static final int DISCOUNT_TYPE_CUSTOMER_CLUB = 7005;
	public static final int DISCOUNT_TYPE_REDEEM_LIMITED_CARD = 7006;

	public static final int MANUAL_DISCOUNT_OFFER_TYPE_FIXED_PERCENTGAE = 7020;
	public static final int MANUAL_DISCOUNT_OFFER_TYPE_VARIABLE = 7021;
	public static final int MANUAL_DISCOUNT_OFFER_TYPE_FIXED_PERCENTAGE_AND_VARIABLE = 7022;
	
	public static final int MANUAL_DISCOUNT_REASONS_OTHER = 7040;
	public static final int MANUAL_DISCOUNT_REASONS_REMOVE_SMALL_CHANGE = 7041;
	public static final int MANUAL_DISCOUNT_REASONS_FREE_ITEM = 7042;

	public static final int SCHEME_TYPE_ARTICLE_BASED_SCHEME = 7050;
	public static final int SCHEME_TYPE_RANGE_BASED_SCHEME = 7051;
	public static final int SCHEME_TYPE_TRANSACTION_BASED_SCHEME = 7052;		
	
	public static final int ACTIVATION_TYPE_ALWAYS_ACTIVE = 7060;
	public static final int ACTIVATION_TYPE_ARTICLE_QUANTITY = 7061;
	public static final int ACTIVATION_TYPE_PROMOTIONAL_CODE = 7062;
	public static final int ACTIVATION_TYPE_PROMOTIONAL_CODE_ONCE_ONLY = 7063;
	public static final int ACTIVATION_TYPE_TRANSACTION_PRICE = 7064;
	public static final int ACTIVATION_TYPE_PROMOTIONAL_CODE_AND_PRICE = 7065;
	public static final int ACTIVATION_TYPE_PROMOTIONAL_CODE_ONCE_ONLY_AND_PRICE = 7066;
	
	public static final int OFFER_TYPE_DISCOUNT_PERCENTAGE = 7070;	
	public static final int OFFER_TYPE_FIXED_PRICE = 7071;	
	public static final int OFFER_TYPE_MONEY_OFF_NEXT_PURCHASE = 7072;	
	public static final int OFFER_TYPE_GET_N_FREE = 7073;	
	public static final int OFFER_TYPE_MONEY_OFF = 7074;

	public static final short REVIEW_TRANSACTION_LINE_STAFF_REVIEW = 7150;

	public static final int TILL_PREFERNCES_ALLOW_CUSTOMER_CREDIT = 7200; 
	public static final int TILL_PREFERNCES_PERSIST_ARTICLE_DESCRIPTION_INTO_TRANSACTION_LINE_TABLE = 7201;

	public static final int BO_PREFERNCES_MARKUP = 8000; 
	public static final int BO_PREFERNCES_VAT_REGISTERED = 8001;
	
	public static final short STAFF_FIXED_WORK_SHIFT_SCHEDULE_TYPE_ID = 8010;

	/**
	 * Domain rows left out of the configuration tree.
	 */
	public static final Integer[] HIDDEN_DOMAIN_IDS = {
		BUSINESS_SECTOR_DOMAIN_ID, SITE_REGION_TYPE, OEM_NAME, MANUAL_DISCOUNT_TYPE, DISCOUNT_SCHEME_SCHEME_TYPE,
		DISCOUNT_SCHEME_ACTIVATION_TYPE, DISCOUNT_SCHEME_OFFER_TYPE,
		TILL_PREFERNCES_PERSIST_ARTICLE_DESCRIPTION_INTO_TRANSACTION_LINE_TABLE};
	
	/**
	 * Each constant holds a short id that can be turned back into the constant with geType.
	 */
	public enum BusinessSectorType implements co.lorvelin.pos.persistence.DomainData.ShortDomainTypeInterface {
		General(200), 
		Clothing(201);

		private final short id;

		/**
		 * The int argument is narrowed to short, which keeps only the low 16 bits, so ids must
		 * stay within -32768..32767; 201 stays 201.
		 */
		private BusinessSectorType(int id) {
			this.id=(short) id;
		}
		
		public short getId() {
			return id;
		}
		
		/**
		 * Walks values() in declaration order and returns the first constant whose id matches, or
		 * null when none does; for example, geType((short) 202) returns null.
		 */
		public static BusinessSectorType geType(short id) {
			for(BusinessSectorType type:BusinessSectorType.values()) {
				if(type.getId()==id) return type;
			}
			return null;
		}

	}	

	/**
	 * Classification ids that EntityExternalRefServiceImpl writes into and filters on through the
	 * public id field, so changing a value changes which stored rows match.
	 */
	public enum EntityExternalRefClsn {
		ChannelOptionHdrMagentoId((short) 11000),
		ChannelOptionDataMagentoId((short) 11001),
		ChannelMagentoAttributeSetId_AttributeIds((short) 11002),
		ChannelImageId((short) 11003),
		ChannelOptionHdrWooCommerceId ((short) 11020),
		ChannelOptionDataWooCommerceId((short) 11021),
		CustomerWeChatUserOpenId((short) 11100),
		StaffWeChatUserOpenId((short) 11101);

		public final short id;
		
		private EntityExternalRefClsn(short id){
			this.id = id;
		}
	}



	public enum TransactionLineStatusType implements I18NTranslateble {
		ALLOCATED(1220),
		PICKED(1230),
		PACKED(1240),
		DESPATCHED(1250),
		CANCELLED(1290),
		CUSTOMER_STORAGE_SWAP_PRODUCT(1291);

		public final short id;
		
		/**
		 * Returns the same value as the public id field.
		 */
		@Deprecated
		public short getId(){
			return id;
		}
		
		private TransactionLineStatusType (int id){
			this.id = (short) id;
		}
		
		/**
		 * Unlike the loop-based lookups in the other enums, this is an explicit chain, so a
		 * constant added to the enum also needs a branch here or its id maps to null.
		 */
		public static TransactionLineStatusType getType(short typeId){
			if (typeId == ALLOCATED.id){
				return ALLOCATED;
			}else if (typeId == PICKED.id){
				return PICKED;
			}else if (typeId == PACKED.id){
				return PACKED;
			}else if (typeId == DESPATCHED.id){
				return DESPATCHED;
			}else if (typeId == CANCELLED.id){
				return CANCELLED;
			}else if (typeId == CUSTOMER_STORAGE_SWAP_PRODUCT.id){
				return CUSTOMER_STORAGE_SWAP_PRODUCT;
			}else {
				return null;
			}
		}
		
		@Override
		public String getI18NId() {
			// The key is built from the constant name, so PICKED gives
			// "TransactionLineStatusType.PICKED", and renaming a constant changes its translation
			// key.
			return "TransactionLineStatusType." + this.name();
		}	
	}

	/**
	 * ALL carries -1, outside the positive status ids, so it can be told apart from every real
	 * status.
	 */
	public enum TransactionStatusType {
		ALL((short) -1),
		ALLOCATED((short) 2710),
		PICKED((short) 2720),
		PACKED((short) 2730),
		GOODS_DESPATCHED((short) 2731),
		COMPLETED((short) 2740),
		CANCELLED((short) 2790);

		public final short id;
		
		private TransactionStatusType(short id){
			this.id = id;
		}

		/**
		 * Overloads the compiler-generated valueOf(String) with a short parameter; it scans all
		 * constants, so valueOf((short) -1) returns ALL and an unknown id returns null.
		 */
		public static TransactionStatusType valueOf(short id){
			for (TransactionStatusType ts : TransactionStatusType.values()){
				if (ts.id == id){
					return ts;
				}
			}
			return null;
		}
	}
	
	
	void save(List<DomainData> domainDataList);

	void delete(List<DomainData> domainDataList);
	
	List<DomainData> getDenominationDomain(boolean activeOnly);
	
	List<DomainData> getDomainData(int domainId, String configurationLanguage);
	List<DomainData> getDomainData(int domainId);
	List<DomainData> getDomainDataWithLanguage(int domailId,String configurationLanguage);

	DomainData getDomainDataById(int domainDataId);

	List<DomainData> getStockMovementReason(int domainId, String configurationLanguageCode);

	/**
	 * With no ids given, the varargs parameter is an empty array rather than null.
	 */
	List<DomainData> getDomainData(int domainId, Integer ...domainDataIds);
	
	List<DomainData> getDomainDataByDomainDataId(Integer ...domainDataIds);
	
	BigDecimal getLowestDenomination();

	String getBusinessSectorDescription(BusinessSectorType businessSectorType);
	
	TreeItem<DomainData> getConfigurationTree();
	
	ObservableList<ComboBoxValue> getComboBoxValues(Integer domainId);

	String getOemName();

	List<DomainData> getSiteRegions(boolean includeDefaultRegion);

	boolean getDomainDataValue2AsBoolean(int domainDataId);

	/**
	 * Being nested in an interface, this class is implicitly public and static, so it is created
	 * without any service instance.
	 */
	public class ComboBoxValue {

		/**
		 * Goes through the setters, so any logic later added to them also applies at construction.
		 */
		public ComboBoxValue(Integer value, String descriptionString) {
			super();
			setValue(value);
			setDescriptionString(descriptionString);
		}

		private Integer value;
		private String descriptionString;
		
		public Integer getValue() {
			return value;
		}
		public void setValue(Integer value) {
			this.value = value;
		}
		public String getDescriptionString() {
			return descriptionString;
		}
		public void setDescriptionString(String descriptionString) {
			this.descriptionString = descriptionString;
		}
		
		@Override
		public String toString() {
			return getDescriptionString();
		}
	}

}
