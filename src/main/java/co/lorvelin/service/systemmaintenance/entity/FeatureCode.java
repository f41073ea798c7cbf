package co.lorvelin.service.systemmaintenance.entity;

/**
 * Program features a licence can enable; the id is what FEATURE rows and the server carry.
 */
public enum FeatureCode {
	ALL_FEATURES(1),
	PurchaseOrder(2),
	STOCK_TRANSFER(3),
	PRODUCT_EXP_MANAGE(4),
	PRICE_BOOK(5),
	CHANNEL(6),
	DISCOUNT(7),
	COMMISSION(8),
	LIMITED_ENTRY_CARD(9),
	CUSTOMER_CLUB(10),
	WORKSHIFT(11),
	CAMERA(12),
	REPORT(13),
	TAG(14);

	private final int value;

	FeatureCode(int value) {
		this.value = value;
	}

	/**
	 * The feature with this id; an unknown id throws IllegalArgumentException.
	 */
	public static FeatureCode fromValue(int value) {
		for (FeatureCode featureCode : values()) {
			if (featureCode.value == value) {
				return featureCode;
			}
		}
		throw new IllegalArgumentException("Unknown feature code: " + value);
	}
}
