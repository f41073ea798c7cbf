/*
 * Defines how typed attribute values are attached to customers, transaction headers and lines,
 * list classes and articles. An attribute header gives the code, owning object type, value data
 * type and UI component, and values are stored per header id and object id. The enums turn these
 * choices into the short or string ids kept in the database, and AttributeParsedValue returns a
 * stored value with its row id so that callers can update it later.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.persistence.mybatis.model.AttributeHdr;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

public  interface AttributeService {

	/**
	 * The short id is what is stored as the header's UI component type id: Textbox is 0, Combobox
	 * 1.
	 */
	enum UiType {
		Textbox(0), Combobox(1);
		public short id;
		private UiType(int id) {
			this.id = (short) id ;
		}
	};
	/**
	 * Ids are grouped by feature and stored as the header type id; all of them fit in a short.
	 */
	enum AttributeHdrType {
		/** 10xx for customer club */
		CUSTOMER_CLUB_DISCOUNT_PERCENTAGE(1000),
		CUSTOMER_CLUB_AMOUNT_SPENT(1001),
		CUSTOMER_CLUB_LOYALTY_EARNED(1002),
		CUSTOMER_CLUB_UPGRADE_CONFIG(1003),
		/** 105x for commission */
		COMMISSION_PRODUCT(1050),
		COMMISSION_REDEEM_LIMITED_ENTRY_CARD(1051),
		COMMISSION_MANUAL_FEE(1052);
		public short id;
		private AttributeHdrType(int id) {
			this.id = (short) id ;
		}
		/**
		 * Linear scan of the constants: 1051 gives COMMISSION_REDEEM_LIMITED_ENTRY_CARD, while an
		 * unknown id such as 1004 gives null.
		 */
		public static AttributeHdrType fromId(short id) {
			for(AttributeHdrType type : values()) {
				if(id == type.id)  return type;
			}
			return null;
		}
	};

	/**
	 * Fixed header ids, compared against AttributeHdr ids; the implementation uses
	 * HOSPITALITY_TABLE_NUMBER_ID to hide the table number outside hospitality layouts.
	 */
	public static final int CHANNEL_TRANSACTION_ID = 1; 
	public static final int TRANSACTION_CARRIER = 2;
	public static final int TRANSACTION_CARRIER_TRACKING_NUMBER = 3;
	public static final int SALES_STAFF_ID = 4;
	
	public static final int HOSPITALITY_TABLE_NUMBER_ID = 5;
	public static final int OUT_SALE_TRANS_ID_FOR_RETURN_TRANSACTION = 6;
	
	 /** channel customer attribute hdr id*/
	public static final int CHANNEL_CUSTOMER_ID = 7;
	 
	public static final int LIMITED_ENTRY_CARD_ID = 8;

	/**
	 * Each constant names the Java class its values take; both decimal types use BigDecimal and
	 * differ only in the scale the implementation applies, 2 or 3.
	 */
	public enum ValueType {
		Integer(0) {
			@Override
			public final Class getValueClass() {
				return java.lang.Integer.class;
			};
		},
		String(1) {
			@Override
			public final Class getValueClass() {
				return java.lang.String.class;
			};
		}, DECIMAL_TWO_FRACTION(2) {
			@Override
			public final Class getValueClass() {
				return BigDecimal.class;
			};
		}
		, DECIMAL_THREE_FRACTION(3) {
			@Override
			public final Class getValueClass() {
				return BigDecimal.class;
			};
		};

		public short id;
		private ValueType(int id) {
			this.id = (short) id ;
		}
		public abstract Class getValueClass();
		/**
		 * Maps a stored data type id back to a constant, and returns null for an unknown id.
		 */
		public static ValueType getType(short id ){
			for(ValueType type: ValueType.values()){
				if(id == type.id){
					return type;
				}
			}
			return null;
		}
	};
	/**
	 * The string id is what is stored as the header's object type name.
	 */
	public enum ObjectType {
		Customer("CUSTOMER"), TransactionHdr("TRANSACTION_HDR"), TRANSACTION_LINE("TRANSACTION_LINE"), 
		LIST_CLASS("LIST_CLASS"), ARTICLE("ARTICLE");
		public  String id;
		private ObjectType(String id) {
			this.id = id;
		}
	};
	/**
	 * The row id lets a caller update the same row after reading it.
	 */
	public static class AttributeParsedValue<T> {
		private long attributeValueId;
		private T value;
		public long getAttributeValueId() {
			return attributeValueId;
		}
		public void setAttributeValueId(long attributeValueId) {
			this.attributeValueId = attributeValueId;
		}
		public T getValue() {
			return value;
		}
		public void setValue(T value) {
			this.value = value;
		}

	}
	AttributeHdr addAttributeHdr(String code, ObjectType objectType, ValueType valueType, UiType uiType,
			boolean readOnly, boolean hideUiWhenNoValue);
	AttributeHdr addAttributeHdr(String code, ObjectType objectType, AttributeHdrType hdrType, ValueType valueType, UiType uiType,
			boolean readOnly, boolean hideUiWhenNoValue);
	List<AttributeHdr> getAttributeHdr(ObjectType objectType);
	List<AttributeHdr> getAttributeHdr(ObjectType objectType, AttributeHdrType hdrType);
	AttributeParsedValue getValue(int attributeHdrId, ValueType channelTransactionId, long transactionId);
	List<AttributeValue> getValues(ObjectType objectType, long transactionId);
	List<AttributeValue> getValues(int attributeHdrId, long transactionId);
	void deleteValue(int attributeHdrId, long transactionId);
	void deleteValue(long attributeValueId);
	void addOrUpdateValue(int attributeHdrId, ValueType channelTransactionId, long transactionId, Object attributeValue);
	long addValue(int attributeHdrId, ValueType channnelCustomerId, long customerId, Object string);
	AttributeValue saveValue(AttributeValue attributeValue) ;
	void updateValue(long attributeValueId, ValueType integer, Object attributeValue);
	boolean isValueExist(ObjectType objectType, long objectId);
	long add(int loyalCustomerTxnHdrId, long transactionId, Integer intValue, String string);
	void saveTransactionLineAttribute(Long transLineID, Integer valuesId, Long id, Object object ) throws IOException;
}
