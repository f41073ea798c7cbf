/*
 * Defines the fixed numeric codes for domain values such as transaction line, address, till
 * declaration and staff types, with each enum constant carrying its own short id. The address
 * enums map a stored id back to a constant by scanning all values. The staff type also builds the
 * message key used for its translation.
 */
package co.lorvelin.pos.persistence;

import co.lorvelin.pos.service.I18NTranslateble;

public class DomainData {
	public static final String TABLE_NAME="DOMAIN_DATA";
	
	@Deprecated
	public static interface ShortDomainTypeInterface{
		public short getId();
	}
	
	public static enum TransactionLineType{
		SALES{	@Override public final short getId(){ return 1100; }},
		RETURN{ @Override public final short getId(){ return 1101;}},
		PURCHASE{@Override public final short getId(){ return 1102;}};
		
		public abstract short getId();
	}
	
	public static enum AddressType implements ShortDomainTypeInterface{
		DefaultBilling{ @Override public final short getId(){ return 2500;} },
		Billing{ 		@Override public final short getId(){ return 2501;} },
		DefaultDelivery{@Override public final short getId(){ return 2502;} },
		Deilvery{		@Override public final short getId(){ return 2503;} };
		
		/**
		 * Scans every constant in turn and returns null when none carries the given id, so callers
		 * must handle an unknown stored code.
		 */
		public static AddressType getType(short id){
			for(AddressType type:values()){
				if(type.getId() == id) return type;
			}
			return null;
		}
		
	}
	public static enum AddressRelationType implements ShortDomainTypeInterface{
		Customer{ @Override public final short getId(){ return 2550; }},
		Vendor{ @Override public final short getId(){ return 2551; }},
		Site{	@Override public final short getId(){ return 2552; }},
		Transaction{@Override public final short getId(){ return 2553; }};
		
		public static AddressRelationType getType(short id){
			for(AddressRelationType type:values()){
				if(type.getId() == id) return type;
			}
			return null;
		}
	}

	public static enum TillDeclarationType implements ShortDomainTypeInterface{
		SessionStartFloat{ @Override public final short getId(){ return 850; }},
		SessionEndFloat{ @Override public final short getId(){ return 851;} };
	}
	
	public static enum StaffType implements I18NTranslateble{
		Normal((short)100),
		Leaver((short)101);
		
		public final short id;
		
		private StaffType(short id){
			this.id=id;
		}
		
		/**
		 * The short id widens to int for the comparison, so get(100) returns Normal and any
		 * unlisted number returns null.
		 */
		public static StaffType get(int staffType){
			for(StaffType type:values()){
				if(type.id==staffType) return type;
			}
			
			return null;
		}

		@Override
		public final String getI18NId() {
			return this.getClass().getSimpleName()+"."+this.name();
		}
	}

	public DomainData() throws ClassNotFoundException {}
}
