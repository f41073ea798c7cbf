/*
 * Holds fixed numeric domain codes as nested enums, each mapping its constants to short ids in its
 * own range: 1100s for transaction lines, 2500s for address types, 2550s for address relations,
 * 850s for till declarations and 100s for staff. Lookups scan values() and return null when no id
 * matches. StaffType keeps its id in a field and also builds an i18n key.
 */
package co.lorvelin.pos.persistence;

import co.lorvelin.pos.service.I18NTranslateble;

public class DomainData {

	public static final String TABLE_NAME = "DOMAIN_DATA";

	@Deprecated // use i18n
	public interface ShortDomainTypeInterface {

		/**
		 * Implementers in this file return a fixed literal per constant.
		 */
		public short getId();
	}

	// --------------- TRANSACTION BEGINS ----------

	public enum TransactionLineType {

		SALES {

			@Override
			public short getId() {
				return 1100;
			}
		},
		RETURN {

			@Override
			public short getId() {
				return 1101;
			}
		},
		PURCHASE {

			@Override
			public short getId() {
				return 1102;
			}
		};

		/**
		 * TransactionLineType does not implement ShortDomainTypeInterface, so it declares its own
		 * abstract getId, which every constant must override.
		 */
		public abstract short getId();
	}

	// --------------- ADDRESS BEGINS ----------

	public enum AddressType implements ShortDomainTypeInterface {

		DefaultBilling {

			@Override
			public short getId() {
				return 2500;
			}
		},
		Billing {

			@Override
			public short getId() {
				return 2501;
			}
		},
		DefaultDelivery {

			@Override
			public short getId() {
				return 2502;
			}
		},
		Deilvery {

			@Override
			public short getId() {
				return 2503;
			}
		};

		/**
		 * Linear scan over the four constants. An unknown id such as 2504 gives null rather than
		 * an exception.
		 */
		public static AddressType getType(short id) {

			for (AddressType type : values()) {
				if (type.getId() == id) {
					return type;
				}
			}

			return null;
		}
	}

	public enum AddressRelationType implements ShortDomainTypeInterface {

		Customer {

			@Override
			public short getId() {
				return 2550;
			}
		},
		Vendor {

			@Override
			public short getId() {
				return 2551;
			}
		},
		Site {

			@Override
			public short getId() {
				return 2552;
			}
		},
		Transaction {

			@Override
			public short getId() {
				return 2553;
			}
		};

		/**
		 * Same scan as AddressType.getType. For example, 2553 gives Transaction and 2554 gives
		 * null.
		 */
		public static AddressRelationType getType(short id) {

			for (AddressRelationType type : values()) {
				if (type.getId() == id) {
					return type;
				}
			}

			return null;
		}
	}

	/**
	 * Unlike the address enums, this one has no id-to-constant lookup.
	 */
	public enum TillDeclarationType implements ShortDomainTypeInterface {

		SessionStartFloat {

			@Override
			public short getId() {
				return 850;
			}
		},
		SessionEndFloat {

			@Override
			public short getId() {
				return 851;
			}
		};
	}

	// --------------- ADDRESS ENDS ----------

	public enum StaffType implements I18NTranslateble {

		Normal((short) 100),
		Leaver((short) 101);

		public final short id;

		private StaffType(short id) {

			this.id = id;
		}

		/**
		 * Takes an int and compares it with the short field by widening. For example, 101 gives
		 * Leaver and 102 gives null.
		 */
		public static StaffType get(int id) {

			for (StaffType e : StaffType.values()) {
				if (e.id == id) {
					return e;
				}
			}
			return null;
		}

		@Override
		public String getI18NId() {
			// For example, Leaver gives the key "StaffType.Leaver".
			return new StringBuilder().append("StaffType.").append(name()).toString();
		}
	}

	public DomainData() throws ClassNotFoundException {

	}

}
