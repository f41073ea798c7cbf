/*
 * Lists stock movement reasons as goods-out codes (1500–1504) and goods-in codes (1550–1555).
 * isGoodsInType picks the side purely by id >= 1550. The two list builders turn each side into
 * description/id beans, optionally led by an "ALL" entry with id -1. The in list leaves out
 * CANCEL_IN and the out list leaves out CANCEL. Constants without an override report the default
 * description.
 */
package co.lorvelin.pos.persistence;

import co.lorvelin.pos.persistence.dao.bean.StockMovementReasonBean;

import java.util.ArrayList;
import java.util.List;

public enum StockMovementReasonType {

	StockTakeOut(1500) {

		@Override
		public String getDescription() {

			return "Stock Take";
		}
	},
	OUT_SALE(1501) {

		@Override
		public String getDescription() {

			return "Sale";
		}
	},
	TRANSFER_OUT(1502) {

		@Override
		public String getDescription() {

			return "STO";
		}
	},
	/**
	 * CANCEL and CUSTOMER_STORAGE_OUT do not override getDescription, so they return the default
	 * text. CUSTOMER_STORAGE_OUT appears in the out list with that text.
	 */
	CANCEL(1503),
	CUSTOMER_STORAGE_OUT(1504),

	StockTakeIn(1550) {

		@Override
		public String getDescription() {

			return "Stock Take";
		}
	},
	PurchaseIn(1551) {

		@Override
		public String getDescription() {

			return "Purchase";
		}
	},
	CUSTOMER_RETURN(1552) {

		@Override
		public String getDescription() {

			return "Customer return";
		}
	},
	CANCEL_IN(1553) {

		@Override
		public String getDescription() {

			return "Cancel";
		}
	},
	TRANSFER_IN(1554) {

		@Override
		public String getDescription() {

			return "STI";
		}
	},
	/**
	 * CUSTOMER_STORAGE_IN also keeps the default description and appears in the in list with it.
	 */
	CUSTOMER_STORAGE_IN(1555);

	public final short id;

	private StockMovementReasonType(int id) {

		// Narrowing to short is exact, because every id here lies between 1500 and 1555.
		this.id = (short) id;
	}

	@Deprecated
	public short getId() {

		return id;
	}

	@Deprecated
	public String getDescription() {

		return "SEEMS NOT USED";
	}

	/**
	 * 
	 *
	 * @param id
	 *            id to be matched
	 * @return the StockMovementReasonType with the id, or null if none matches
	 */
	public static StockMovementReasonType getType(Short id) {

		for (StockMovementReasonType type : values()) {
			// The Short argument is unboxed for a numeric comparison, so a null id throws
			// NullPointerException. For example, 1552 gives CUSTOMER_RETURN.
			if (type.id == id) {
				return type;
			}
		}
		return null;
	}

	public static boolean isGoodsInType(StockMovementReasonType type) {

		return isGoodsInType(Short.valueOf(type.id));
	}

	public static boolean isGoodsInType(Short typeId) {

		// Any id of 1550 or more counts as goods in, even if no constant has it. The "ALL" id -1
		// counts as out.
		if (typeId >= 1550) {
			return true;
		}
		return false;
	}

	public static List<StockMovementReasonBean> getInStockMovementReasons(boolean includeAllReasonOption) {

		List<StockMovementReasonBean> inReasons = new ArrayList<StockMovementReasonBean>();
		if (includeAllReasonOption) {
			// The "ALL" entry, with id -1, comes first when requested.
			inReasons.add(new StockMovementReasonBean("ALL", new Short("-1")));
		}
		// Entries follow declaration order: StockTakeIn, PurchaseIn, CUSTOMER_RETURN, TRANSFER_IN,
		// CUSTOMER_STORAGE_IN. StockTakeIn and StockTakeOut share the text "Stock Take", so only
		// the id tells them apart.
		for (StockMovementReasonType t : values()) {
			if (StockMovementReasonType.isGoodsInType(t) && t != StockMovementReasonType.CANCEL_IN) {
				inReasons.add(new StockMovementReasonBean(t.getDescription(), Short.valueOf(t.id)));
			}
		}
		return inReasons;
	}

	public static List<StockMovementReasonBean> getOutStockMovementReasons(boolean includeAllReasonOption) {

		List<StockMovementReasonBean> outReasons = new ArrayList<StockMovementReasonBean>();
		if (includeAllReasonOption) {
			outReasons.add(new StockMovementReasonBean("ALL", new Short("-1")));
		}
		for (StockMovementReasonType t : values()) {
			// The out list holds StockTakeOut, OUT_SALE, TRANSFER_OUT and CUSTOMER_STORAGE_OUT, in
			// that order.
			if (!StockMovementReasonType.isGoodsInType(t) && t != StockMovementReasonType.CANCEL) {
				outReasons.add(new StockMovementReasonBean(t.getDescription(), Short.valueOf(t.id)));
			}
		}
		return outReasons;
	}

}
