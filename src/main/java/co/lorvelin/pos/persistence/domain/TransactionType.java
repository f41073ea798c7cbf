/*
 * Enumerates transaction kinds, each with a short id from 1000 to 1008, a barcode prefix and a
 * flag for negating quantities. Constants override the defaults only where they differ. getType
 * maps a stored id back to its constant.
 */
package co.lorvelin.pos.persistence.domain;

public enum TransactionType {

	 TillCorrection(1000),
	 SALES(1001){
		 @Override
		 public boolean isNeedNegateQuantity()
		 {
			 return true;
		 }
	 },
	 SALES_ORDER(1002){
		 @Override
		 public boolean isNeedNegateQuantity()
		 {
			 return true;
		 }
	 },
	 PURCHASE(1003){
		 @Override
		 public String getBarcodePrefix()
		 {
			 return "PO";
		 }
	 },
	 STOCK_TRANSFER(1004){
		 @Override
		 public String getBarcodePrefix()
		 {
			 return "ST";
		 }
		 
		 @Override
		 public boolean isNeedNegateQuantity()
		 {
			 return true;
		 }
	 },
	 STOCK_TRANSFER_REQUEST(1005){
		 @Override
		 public String getBarcodePrefix()
		 {
			 return "STR";
		 }
	 },
	 TillDeclaration(1006),
	 CUSTOMER_STORAGE(1007),
	 SHOPPING_BASKET(1008);
	 ;

	

	/**
	 * The constructor narrows this from int, and every id used here fits in a short.
	 */
	public final short id;

	TransactionType(int id) {
		this.id = (short) id;
	}

	/**
	 * Only SALES, SALES_ORDER and STOCK_TRANSFER override this to true.
	 */
	public  boolean isNeedNegateQuantity()
	{
		return false;
	}
	
	
	public boolean isSales() {
		return this == SALES || this == SALES_ORDER;
	}

	@Deprecated
	public short getId() {
		return id;
	}
	
	/**
	 * PURCHASE, STOCK_TRANSFER and STOCK_TRANSFER_REQUEST return PO, ST and STR instead; every
	 * other constant returns R.
	 */
	public String getBarcodePrefix()
	{
		return "R";
	}

	public static TransactionType getType(short id) {
		TransactionType toReturn = null;
		switch (id) {
		case 1000:
			toReturn = TillCorrection;
			break;
		case 1001:
			toReturn = SALES;
			break;
		case 1002:
			toReturn = SALES_ORDER;
			break;
		case 1003:
			toReturn = PURCHASE;
			break;
		case 1004:
			toReturn = STOCK_TRANSFER;
			break;
		case 1005:
			toReturn = STOCK_TRANSFER_REQUEST;
			break;
		case 1006:
			toReturn = TillDeclaration;
			break;
		case 1007:
			toReturn = CUSTOMER_STORAGE;
			break;
		case 1008:
			toReturn = SHOPPING_BASKET;
			break;
		// This branch is reached only for ids outside 1000 to 1008, and none of those match a
		// constant's id, so it returns null.
		default:
			for (TransactionType tp : TransactionType.values()) {
				if (tp.id == id) {
					toReturn = tp;
					break;
				}
			}
			break;
		}
		return toReturn;
	}

}
