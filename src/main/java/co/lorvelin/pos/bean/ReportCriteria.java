/*
 * Gathers the options for one report run: name, a date range or a single date, optional site and
 * till, sort setting, output format, records of type T and a free-form map of extra criteria. It
 * computes nothing. It stores what callers set and hands it back, and no field is checked against
 * another.
 */
package co.lorvelin.pos.bean;

import co.lorvelin.pos.service.ReportService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ReportCriteria<T> {
	/**
	 * Unless changed, a new criteria object excludes selected rows and the archive group, and it
	 * prints the title.
	 */
	private boolean includeSelectedRows = false;
	private boolean includeArchiveGroup = false;
	private String reportName;
	private Date fromDate;
	private Date toDate;
	private Date dateOn;
	/**
	 * Site and till are boxed Integers, so null can mean none was given. The primitive
	 * tempRecordListId, by contrast, defaults to 0.
	 */
	private Integer siteId;
	private Integer tillId;
	private boolean printTitle = true;
	private ReportService.ReportCriteriaSetting sortOrder;
	private ReportOutputFormat outputFormat;
	private int tempRecordListId;
	private List<T> reportRecords;
	
	/**
	 * Returns the stored list itself, or null if none was set.
	 */
	public List<T> getReportRecords() {
		return reportRecords;
	}

	public void setReportRecords(List<T> reportRecords) {
		this.reportRecords = reportRecords;
	}

	public boolean isIncludeSelectedRows() {
		return includeSelectedRows;
	}

	public void setIncludeSelectedRows(boolean includeSelectedRows) {
		this.includeSelectedRows = includeSelectedRows;
	}

	public boolean isIncludeArchiveGroup() {
		return includeArchiveGroup;
	}

	public void setIncludeArchiveGroup(boolean includeArchiveGroup) {
		this.includeArchiveGroup = includeArchiveGroup;
	}

	public String getReportName() {
		return reportName;
	}
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	public Date getFromDate() {
		return fromDate;
	}
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}
	public Date getToDate() {
		return toDate;
	}
	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}
	
	public Integer getSiteId() {
		return siteId;
	}
	public void setSiteId(Integer siteId) {
		this.siteId = siteId;
	}
	public Integer getTillId() {
		return tillId;
	}
	public void setTillId(Integer tillId) {
		this.tillId = tillId;
	}
	public boolean isPrintTitle() {
		return printTitle;
	}
	public void setPrintTitle(boolean printTitle) {
		this.printTitle = printTitle;
	}

	public ReportService.ReportCriteriaSetting getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(ReportService.ReportCriteriaSetting sortOrder) {
		this.sortOrder = sortOrder;
	}

	public ReportOutputFormat getOutputFormat() {
		return outputFormat;
	}

	public void setOutputFormat(ReportOutputFormat outputFormat) {
		this.outputFormat = outputFormat;
	}

	public int getTempRecordListId() {
		return tempRecordListId;
	}

	public void setTempRecordListId(int tempRecordListId) {
		this.tempRecordListId = tempRecordListId;
	}

	public Date getDateOn() {
		return dateOn;
	}

	public void setDateOn(Date dateOn) {
		this.dateOn = dateOn;
	}

	/**
	 * Returns the live map, so callers can put entries into it directly. It starts out as an empty
	 * map.
	 */
	public HashMap<String, Object> getAdditionalCriteria() {
		return additionalCriteria;
	}

	/**
	 * Replaces the whole map. Passing null makes later getAdditionalCriteria calls return null.
	 */
	public void setAdditionalCriteria(HashMap<String, Object> additionalCriteria) {
		this.additionalCriteria = additionalCriteria;
	}

	private HashMap<String ,Object> additionalCriteria =new HashMap<>();
	
}
