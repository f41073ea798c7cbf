package co.lorvelin.pos.service.dao;

/**
 * Months start at 1. filterByDob compares the bounds as month-day numbers, so all four must be set;
 * a start after the end runs across the year end.
 */
public class DobRange {
	private Short fromMonth;
	private Short fromDay;
	private Short toMonth;
	private Short toDay;

	public Short getFromMonth() {
		return fromMonth;
	}

	public void setFromMonth(final Short fromMonth) {
		this.fromMonth = fromMonth;
	}

	public Short getFromDay() {
		return fromDay;
	}

	public void setFromDay(final Short fromDay) {
		this.fromDay = fromDay;
	}

	public Short getToMonth() {
		return toMonth;
	}

	public void setToMonth(final Short toMonth) {
		this.toMonth = toMonth;
	}

	public Short getToDay() {
		return toDay;
	}

	public void setToDay(final Short toDay) {
		this.toDay = toDay;
	}
}
