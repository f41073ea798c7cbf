/*
 * Declares the reporting contract: folder paths of report format files, the names under which
 * report parameters are passed, nested types for formats and criteria choices, and methods that
 * turn criteria, transaction ids or till figures into report files. The folder constants are
 * chained by concatenation, so STAFF_REPORT_FORMAT_FOLDER resolves to
 * "formats/document/report/staff" and a change to REPORT_FORMAT_FOLDER moves every sub-folder with
 * it. getReportFormats lists ReportFormat entries for a ReportObjectType, and
 * generateTransactionDocument takes one such ReportFormat. The generating methods declare checked
 * JasperReports, dom4j, SQL and IO exceptions that callers must handle.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.bean.ReportCriteria;
import co.lorvelin.pos.model.till.reading.SalesByCategoryBean;
import co.lorvelin.pos.model.till.reading.SalesByPaymentBean;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.sf.jasperreports.engine.JRException;

import org.dom4j.DocumentException;

public interface ReportService {
	
	public static final String REPORT_FORMAT_FOLDER = "formats/document/report";
	public static final String STAFF_REPORT_FORMAT_FOLDER = REPORT_FORMAT_FOLDER + "/staff";
	public static final String VENDOR_REPORT_FORMAT_FOLDER = REPORT_FORMAT_FOLDER + "/supplier";
	public static final String CUSTOMER_REPORT_FORMAT_FOLDER = REPORT_FORMAT_FOLDER + "/customer";
	public static final String CUSTOMER_REPORT_CENTER_GENERAL_FORMAT_FOLDER = REPORT_FORMAT_FOLDER + "/report-center/general";
	public static final String CUSTOMER_REPORT_CENTER_CROSS_SITE_FORMAT_FOLDER = REPORT_FORMAT_FOLDER + "/report-center/cross-site";
	
	/**
	 * A second root, separate from REPORT_FORMAT_FOLDER and containing a space, so
	 * SALES_REPORT_FORMAT_FOLDER resolves to "formats/document/transaction document/sales".
	 */
	public static final String TILL_DOCUMENT_FOLDER = "formats/document/transaction document";
	public static final String TILL_READING_FOLDER = "formats/document/till stats";
	public static final String SALES_REPORT_FORMAT_FOLDER = TILL_DOCUMENT_FOLDER + "/sales";
	
	/**
	 * Parameter-name keys shared by callers; changing a string value here changes the key under
	 * which that parameter is passed everywhere these constants are used.
	 */
	public static final String PARAMETER_TEMP_RECORD_ID = "tempRecordListId";
	public static final String PARAMETER_SORT_BY = "sortByColumnName";
	public static final String PARAMETER_SITE_ID = "siteId";
	public static final String PARAMETER_LICENSE_ID = "licenseId";
	public static final String PARAMETER_FROM = "from";
	public static final String PARAMETER_TO = "to";
	public static final String PARAMETER_DATE_ON = "dateOn";
	public static final String PARAMETER_ORDER_BY_DESCRIPTION = "orderByDescription";
	public static final String PARAMETER_PRINT_TITLE = "printTitle";
	public static final String PARAMETER_LANGUAGE = "language";
	public static final String PARAMETER_SITE_NAME = "siteName";
	public static final String PARAMETER_LICENSE_NAME = "licenseName";
	
	/**
	 * Object kinds for which report formats can be listed through getReportFormats.
	 */
	public static enum ReportObjectType {
		
		PRODUCT, STAFF, VENDOR, CUSTOMER, SALES, REPORT_CENTER_GENERAL, REPORT_CENTER_CROSS_SITE;
		
	}
	
	// The format names below are used as the report file names
	public enum TransactionFormat {
		
		PurchaseOrder {
			@Override
			final
			public String getFormatName() {
				return "PurchaseOrder";
			}
		},
		StockTransfer {
			@Override
			final
			public String getFormatName() {
				return "StockTransfer";
			}
		};
		
		/**
		 * Package-private and abstract, so each constant must supply its own name; both constants
		 * override it with a final method returning the constant's own spelling.
		 */
		abstract String getFormatName();
		/**
		 * Builds the compiled-report path from the till document folder, e.g. PurchaseOrder gives
		 * "formats/document/transaction document/PurchaseOrder.jasper".
		 */
		public String getFormatFullPath() {
			return TILL_DOCUMENT_FOLDER + "/" + getFormatName() + ".jasper";  
		}
		
	}
	
	/**
	 * Pairs a stored value with its display text; toString returns the description, so the
	 * description is what appears wherever the object is rendered as text.
	 */
	public static class ReportCriteriaSetting {
		private String value, description;
		
		public ReportCriteriaSetting() {
		}
		
		public ReportCriteriaSetting(String value, String description) {
			this.description = description;
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
		
		@Override
		public String toString() {
			return getDescription();
		}
		
	}
	
	/**
	 * Describes one report format file by full path, file name, localized description and the
	 * names of the parameters it takes; toString returns the description.
	 */
	public static class ReportFormat {
		private String fullpathAndName;
		private String fileName;
		private String i18nDescription;
		/**
		 * Starts as an empty list so addParameter works without a prior setParameters;
		 * setParameters replaces the list, and getParameters returns the list itself, so changes
		 * made through it alter this format.
		 */
		private ArrayList<String> parameters = new ArrayList<>();
		public String getFullpathAndName() {
			return fullpathAndName;
		}
		public void setFullpathAndName(String fullpathAndName) {
			this.fullpathAndName = fullpathAndName;
		}
		public String getFileName() {
			return fileName;
		}
		public void setFileName(String fileName) {
			this.fileName = fileName;
		}
		public String getI18nDescprtion() {
			return i18nDescription;
		}
		public void setI18nDescprtion(String i18nDescription) {
			this.i18nDescription = i18nDescription;
		}
		public void addParameter(String parameter) {
			parameters.add(parameter);
		}
		public ArrayList<String> getParameters() {
			return parameters;
		}
		public void setParameters(ArrayList<String> parameters) {
			this.parameters = parameters;
		}
		
		@Override
		public String toString() {
			return i18nDescription;
		}
		
	}
	
	/**
	 * The two overloads differ only by an explicit format string; both return the generated file
	 * and may throw any Exception.
	 */
	public File generateReport(ReportCriteria reportCriteria, Locale locale) throws Exception;
	public File generateReport(String format, ReportCriteria reportCriteria, Locale locale) throws Exception;
	public String getGeneratedReportPath(Locale locale, ReportCriteria criteria);
	/**
	 * The varargs nodeData accepts zero or more tree nodes alongside the TreeId, and the three
	 * flags select product, archived and enabled-only records; the method returns an int and may
	 * throw SQLException.
	 */
	public int buildTempRecordList(boolean withProduct, boolean withArchived, boolean enabledOnly, TreeId id, TreeNodeModel... nodeData) throws SQLException;
	public ArrayList<ReportFormat> getReportFormats(Locale locale, ReportObjectType type);
	public ArrayList<ReportCriteriaSetting> getReportCriteriaSetting(String folder, String subFolder, Locale locale);
	public File generateTransactionDocument(ReportFormat reportFormat, long transactionId, Locale locale) throws ClassNotFoundException, SQLException, DocumentException, IOException, JRException;
	/**
	 * Takes already computed sales-by-category and sales-by-payment lists plus the site, license
	 * and date range to print, rather than querying them itself.
	 */
	public File generateTillReadingDocument(String siteName, String licenseName, Date from, Date to, String dateOn, List<SalesByCategoryBean> salesByCategoryData, List<SalesByPaymentBean> salesByTenderData, Locale locale) throws JRException, ClassNotFoundException, SQLException, DocumentException, IOException;

}
