/*
 * Holds three counts for a till reading as primitive longs, so each defaults to 0 rather than
 * null. The class does not check that sales plus returns equals total transactions; callers set
 * each count independently.
 */
package co.lorvelin.pos.bean.jasper;

public class TillReadingSummary {

	private long totalNumberOfTransactions;
	private long totalNumberOfSales;
	private long totalNumberOfReturn;

	public long getTotalNumberOfTransactions() {
		return totalNumberOfTransactions;
	}
	public void setTotalNumberOfTransactions(long totalNumberOfTransactions) {
		this.totalNumberOfTransactions = totalNumberOfTransactions;
	}
	public long getTotalNumberOfSales() {
		return totalNumberOfSales;
	}
	public void setTotalNumberOfSales(long totalNumberOfSales) {
		this.totalNumberOfSales = totalNumberOfSales;
	}
	public long getTotalNumberOfReturn() {
		return totalNumberOfReturn;
	}
	public void setTotalNumberOfReturn(long totalNumberOfReturn) {
		this.totalNumberOfReturn = totalNumberOfReturn;
	}
	
}
