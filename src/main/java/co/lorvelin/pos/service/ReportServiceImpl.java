/*
 * Turns report templates and query results into PDF, Excel or HTML files under a "reports" folder
 * in the working directory. generateReport fills a parameter map from the criteria and picks the
 * report's data by the template file name: a bean collection for the commission,
 * trading-statement, cross-site and caller-supplied cases, and otherwise the template's own SQL
 * over a Firebird connection. getReportFormats finds the templates a user may pick, and
 * getReportCriteriaSetting and getReportTitle read their labels from a per-locale merged message
 * bundle that every generator also passes to Jasper. buildTempRecordList writes a tree selection
 * into TEMP_RECORD and returns the list id that callers later pass back as the criteria's
 * tempRecordListId.
 */
package co.lorvelin.pos.service;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.bean.ReportCriteria;
import co.lorvelin.pos.bean.jasper.SalesCommissionDetail;
import co.lorvelin.pos.bean.jasper.SalesCommissionSummary;
import co.lorvelin.pos.bean.jasper.TillReadingSummary;
import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.jasper.mapper.TradingStatementEntityMapper;
import co.lorvelin.pos.model.till.reading.SalesByCategoryBean;
import co.lorvelin.pos.model.till.reading.SalesByPaymentBean;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.FirebirdDbHelper;
import co.lorvelin.pos.persistence.dao.bean.TransactionDetail;
import co.lorvelin.pos.persistence.dao.bean.TransactionLineDetail;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.AttributeValueMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.CurrencyMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.CustomerMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.LicenseMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.SessionDeclarationMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.SiteMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionHdrMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionPaymentMapper;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.License;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdr;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdrExample;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPaymentExample;
import co.lorvelin.pos.service.dao.AddressDaoService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.DatabaseConnectionService;
import co.lorvelin.pos.service.dao.DatabaseMaintainenceService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.StaffService;
import co.lorvelin.pos.service.dao.VendorService;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;
import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.NumberUtil;
import co.lorvelin.utils.PinYinUtil;

import com.dravetro.pos.jasper.entity.AddressReportEntity;
import com.dravetro.pos.jasper.entity.PaymentReportEntity;
import com.dravetro.pos.jasper.entity.SiteReportEntity;
import com.dravetro.pos.jasper.entity.TransactionReportEntity;
import com.dravetro.pos.jasper.entity.reportcenter.general.TradingStatement;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JasperRunManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsReportConfiguration;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.dom4j.DocumentException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Spring builds this service lazily, on first use, and injects every collaborator below into
 * package-visible fields.
 */
@Lazy
@Service
public class ReportServiceImpl implements ReportService {
	@Inject
    DatabaseConnectionService databaseConnectionService;
    
    /**
     * Supplies the localized "all sites" and "all licenses" labels and the payment type names used
     * in generated documents.
     */
    @Autowired 
    I18NService i18nMessageSource;
    
    /**
     * Read only from MessageBundle.loadBundle, where it supplies the staff-level commission labels
     * for the beauty salon brand.
     */
    @Inject
    DbI18NService dbI18NService;
    
    @Inject
    DomainDataService domainDataService;
    
    @Autowired
    TransactionHdrMapper transactionHdrMapper;
    
    @Autowired
    VendorService vendorService;
    
    @Autowired
    PosConfigService posConfigService;
    
    @Inject
    SessionDeclarationMapper sessionDeclarationMapper;
    
    @Inject
    SiteService siteService;
    
    @Inject
    SiteMapper siteMapper;
    
    @Inject
    LicenseMapper licenseMapper;
    
    @Inject
    LicenseService licenseService;
    
    @Inject
    StaffService staffService;
    
    @Inject
    CurrencyMapper currencyMapper;
    
    @Inject
    TransactionSerialEncoderService transactionSerialEncoderService;
    
    @Inject
    ArticleService articleService;    
    
    @Inject
    FeatureManager featureManager;
    
    @Inject
    AttributeValueMapper attributeValueMapper;
    
    @Inject
    StoredProcedureMapper storedProcedureMapper;
    
    @Inject
    CustomerMapper customerMapper;
    
    @Inject
    TransactionPaymentMapper transactionPaymentMapper;
    
    @Inject
    AddressDaoService addressDaoService;
    
    @Inject
    LimitedEntryCardService limitedEntryCardService;
    
    @Inject
    CustomerLoyaltyService customerLoyaltyService;
    
    /**
     * Shared by the outer class; MessageBundle declares its own logger field of the same name.
     */
    private static final Logger logger = LogManager.getLogger(ReportServiceImpl.class);
    
    /**
     * key: locale, value: MessageBundle
     */
    private ConcurrentHashMap<Locale, MessageBundle> bundleCache;
    
	/**
	 * The cache starts sized for one locale and grows as getReportBundle is asked for other
	 * locales.
	 */
	public ReportServiceImpl(){
		bundleCache = new ConcurrentHashMap<Locale, MessageBundle>(1);
	}

	/**
	 * Passing a null path makes the three-argument overload derive one from the report title and
	 * the current time.
	 */
	@Override
	public File generateReport(ReportCriteria criteria, Locale locale) throws Exception {
		return generateReport(null, criteria, locale);
	}
	
	
	/**
	 * Builds the parameter map, chooses or builds a data source, then fills and exports the
	 * template in the requested format. A null data source means the template runs its own query
	 * over the JDBC connection opened below. The returned File names the output path with its
	 * format extension added.
	 */
	@Override
	public File generateReport(String generatedReportPath, ReportCriteria criteria, Locale locale) throws Exception {
		Connection conn = null;

		// Only the file name of this path decides the data branch below; the full path is what
		// Jasper loads.
		File reportTemplate = new File(criteria.getReportName());
		// A null, empty or whitespace path counts as blank, so any of them leads to a generated
		// path.
		if (StringUtils.isBlank(generatedReportPath)) {
			generatedReportPath = getGeneratedReportPath(locale, criteria);
		}

		// The temp record list id is put for every report, whether or not the template declares
		// that parameter.
		HashMap parameters = new HashMap();
		parameters.put("tempRecordListId", criteria.getTempRecordListId());

		// A site id of -1 stands for all sites and gets a localized label; any other id must
		// resolve to a site, because its name is read straight from the result.
		if (criteria.getSiteId() != null) {
			parameters.put("siteId", criteria.getSiteId());
			if (criteria.getSiteId().intValue() == -1) {
				parameters.put("siteName", this.i18nMessageSource.getMessageForPos("AllSites"));
			} else {
				parameters.put("siteName", this.siteService.getSite(criteria.getSiteId()).getSiteName());
			}
		}

		// The till id is handed to the template under the key "licenseId", and -1 again means all
		// of them. Any other id must match a license row, or reading its name throws.
		if (criteria.getTillId() != null) {
			parameters.put("licenseId", criteria.getTillId());
			if (criteria.getTillId().intValue() == -1) {
				parameters.put("licenseName", this.i18nMessageSource.getMessageForPos("AllLicenses"));
			} else {
				parameters.put("licenseName",
						this.licenseMapper.selectByPrimaryKey(criteria.getTillId()).getLicenseName());
			}
		}

		// Dates are put only when set, so a template that declares them falls back to its own
		// parameter default when a key is absent.
		if (criteria.getFromDate() != null) {
			parameters.put("from", criteria.getFromDate());
		}

		if (criteria.getToDate() != null) {
			parameters.put("to", criteria.getToDate());
		}

		if (criteria.getDateOn() != null) {
			parameters.put("dateOn", criteria.getDateOn());
		}

		if (criteria.getSortOrder() != null) {
			parameters.put("sortByColumnName", criteria.getSortOrder().getValue());
			parameters.put("orderByDescription", criteria.getSortOrder().getDescription());
		}

		// printTitle is always present, as a Boolean.
		parameters.put("printTitle", Boolean.valueOf(criteria.isPrintTitle()));

		String key;
		// Copies every additional criterion into the map. The put sits in the loop's update
		// clause, so it runs after the body reads the key, and because it comes after the puts
		// above, an additional criterion with the same name as siteId, from and so on replaces the
		// earlier value.
		for (Iterator criteriaKeys = criteria.getAdditionalCriteria().keySet().iterator(); criteriaKeys.hasNext(); parameters.put(key,
				criteria.getAdditionalCriteria().get(key))) {
			key = (String) criteriaKeys.next();
		}

		logger.debug("------------Generate Report 20--------------");
		// Runs after the additional criteria are copied, so any "language" entry there is replaced
		// by the language of the locale returned for staff id 0, not by the locale argument.
		parameters.put("language", this.staffService.getUserLocale(0).language);
		// These locals are declared once and reused by whichever branch runs.
		JRBeanCollectionDataSource dataSource;
		LinkedHashMap detailsByStaff;
		Set staffNameSet;
		Iterator detailIterator;
		String staffName;
		List staffDetails;
		Iterator lineIterator;
		StringBuilder paymentTypes;
		Iterator valueIterator;
		List rows;
		ArrayList allDetails;
		Iterator staffIterator;
		// Each comparison ignores case and the first matching name wins. The caller's
		// reportRecords are used only when no named template matches, and only the two trading
		// statement names get data built here; everything else leaves the data source null.
		if ("SalesCommissionDetail.jasper".equalsIgnoreCase(reportTemplate.getName())) {
			// This branch and the summary branch call intValue on the site id, so commission
			// reports require a site id in the criteria.
			detailsByStaff = this.getStaffCommissionDetails(criteria.getTempRecordListId(), criteria.getSiteId().intValue(),
					criteria.getFromDate(), criteria.getToDate());
			allDetails = new ArrayList();
			staffNameSet = detailsByStaff.keySet();

			// The map keeps staff in the order first seen, so the flattened list has each staff's
			// rows together, in that order. The addAll in the update clause runs after the body
			// picks the name.
			for (staffIterator = staffNameSet.iterator(); staffIterator.hasNext(); allDetails.addAll((Collection) detailsByStaff.get(staffName))) {
				staffName = (String) staffIterator.next();
			}

			// The true flag makes the data source map report fields to bean properties by the
			// fields' descriptions rather than by their names.
			dataSource = new JRBeanCollectionDataSource(allDetails, true);
		} else if ("SalesCommissionSummary.jasper".equalsIgnoreCase(reportTemplate.getName())) {
			rows = this.getCommissionSummaries(criteria.getTempRecordListId(), criteria.getSiteId().intValue(),
					criteria.getFromDate(), criteria.getToDate());
			dataSource = new JRBeanCollectionDataSource(rows, true);
		} else if ("DailySalesAnalysis.jasper".equalsIgnoreCase(reportTemplate.getName())) {
			rows = this.storedProcedureMapper.selectStaffSalesAnalysis(criteria.getFromDate(), criteria.getToDate(),
					criteria.getSiteId(), criteria.getTempRecordListId());
			dataSource = new JRBeanCollectionDataSource(rows, true);
		} else if ("LimitedCardCrossSiteUsageDetailUseOtherSite.jasper".equalsIgnoreCase(reportTemplate.getName())) {
			rows = this.limitedEntryCardService.getCrossSiteLimiedEntryCardUsageDetailUseOtherSite(
					Locale.getDefault().getLanguage(), criteria.getFromDate(), criteria.getToDate(),
					criteria.getSiteId());
			dataSource = new JRBeanCollectionDataSource(rows, true);
		} else if ("LimitedCardCrossSiteUsageDetailUseMySite.jasper".equalsIgnoreCase(reportTemplate.getName())) {
			rows = this.limitedEntryCardService.getCrossSiteLimiedEntryCardUsageDetailUseMySite(
					Locale.getDefault().getLanguage(), criteria.getFromDate(), criteria.getToDate(),
					criteria.getSiteId());
			dataSource = new JRBeanCollectionDataSource(rows, true);
		} else if ("PrepaidBalanceCrossSiteSummary.jasper".equalsIgnoreCase(reportTemplate.getName())) {
			rows = this.customerLoyaltyService.getCustomerLoyaltyCrossSiteSummary(criteria.getFromDate(),
					criteria.getToDate(), CustomerLoyaltyService.PREPAID_CARD_TOP_USAGE);
			dataSource = new JRBeanCollectionDataSource(rows, true);
		} else if ("PrepaidBalanceCrossSiteSummaryBySite.jasper".equalsIgnoreCase(reportTemplate.getName())) {
			rows = this.customerLoyaltyService.getCustomerLoyaltyCrossSiteSummaryBySite(criteria.getFromDate(),
					criteria.getToDate(), criteria.getSiteId(), CustomerLoyaltyService.PREPAID_CARD_TOP_USAGE);
			dataSource = new JRBeanCollectionDataSource(rows, true);
		} else if ("PrepaidBalanceCrossSiteDetail.jasper".equalsIgnoreCase(reportTemplate.getName())) {
			rows = this.customerLoyaltyService.getCustomerLoyaltyCrossSiteDetail(criteria.getFromDate(),
					criteria.getToDate(), criteria.getSiteId(), CustomerLoyaltyService.PREPAID_CARD_TOP_USAGE);
			dataSource = new JRBeanCollectionDataSource(rows, true);
		} else if ("LoyaltyPointCrossSiteSummary.jasper".equalsIgnoreCase(reportTemplate.getName())) {
			rows = this.customerLoyaltyService.getCustomerLoyaltyCrossSiteSummary(criteria.getFromDate(),
					criteria.getToDate(), CustomerLoyaltyService.POINTS_REDEEMED_ON_TRASACTION);
			dataSource = new JRBeanCollectionDataSource(rows, true);
		} else if ("LoyaltyPointCrossSiteSummaryBySite.jasper".equalsIgnoreCase(reportTemplate.getName())) {
			rows = this.customerLoyaltyService.getCustomerLoyaltyCrossSiteSummaryBySite(criteria.getFromDate(),
					criteria.getToDate(), criteria.getSiteId(), CustomerLoyaltyService.POINTS_REDEEMED_ON_TRASACTION);
			dataSource = new JRBeanCollectionDataSource(rows, true);
		} else if ("LoyaltyPointCrossSiteDetail.jasper".equalsIgnoreCase(reportTemplate.getName())) {
			rows = this.customerLoyaltyService.getCustomerLoyaltyCrossSiteDetail(criteria.getFromDate(),
					criteria.getToDate(), criteria.getSiteId(), CustomerLoyaltyService.POINTS_REDEEMED_ON_TRASACTION);
			dataSource = new JRBeanCollectionDataSource(rows, true);
		} else if (criteria.getReportRecords() != null) {
			dataSource = new JRBeanCollectionDataSource(criteria.getReportRecords(), true);
		} else {
			if (!"TradingStatement.jasper".equalsIgnoreCase(reportTemplate.getName())
					&& !"TradingStatementDetail.jasper".equalsIgnoreCase(reportTemplate.getName())) {
				dataSource = null;
			} else {
				// Loads transaction headers with their payments and lines for the site, till and
				// period. Commission rows are fetched with -1 as the temp record list id, unlike
				// the commission reports, which pass the criteria's list.
				rows = this.transactionHdrMapper.selectHdrAndPayment(criteria.getSiteId(), criteria.getTillId(),
						criteria.getFromDate(), criteria.getToDate(), Locale.getDefault().getLanguage());
				LinkedHashMap commissionDetails = this.getStaffCommissionDetails(-1L, criteria.getSiteId().intValue(),
						criteria.getFromDate(), criteria.getToDate());
				// commission details grouped by transaction line id
				HashMap staffLinesByLineId = new HashMap();
				// Regroups the per-staff commission rows by transaction line, since one line can
				// carry rows for several staff.
				valueIterator = commissionDetails.values().iterator();

				while (valueIterator.hasNext()) {
					staffDetails = (List) valueIterator.next();

					SalesCommissionDetail commissionDetail;
					for (detailIterator = staffDetails.iterator(); detailIterator.hasNext(); ((List) staffLinesByLineId.get(Long.valueOf(
							commissionDetail.getTransactionLineId()))).add(commissionDetail)) {
						commissionDetail = (SalesCommissionDetail) detailIterator.next();
						long lineId = commissionDetail.getTransactionLineId();
						if (!staffLinesByLineId.containsKey(Long.valueOf(lineId))) {
							staffLinesByLineId.put(Long.valueOf(lineId), new ArrayList());
						}
					}
				}

				// Holds one trading statement entry per transaction line, not per transaction.
				ArrayList statements = new ArrayList();
				paymentTypes = new StringBuilder();
				Iterator iter = rows.iterator();
				TransactionDetail trans;
				while (iter.hasNext()) {
					trans = (TransactionDetail) iter.next();
					// The builder is shared across transactions, so it is emptied before each one.
					paymentTypes.delete(0, paymentTypes.length());

					TransactionPayment paymentLine;
					// Joins the localized payment type names with "/", so a cash and card payment
					// gives "A/B/", trimmed just below to "A/B". The append sits in the update
					// clause and so runs after the body fetches the payment.
					for (Iterator paymentIterator = trans.getTransactionPayments().iterator(); paymentIterator.hasNext(); paymentTypes
							.append(this.i18nMessageSource.getMessageForPos(PaymentType
									.getType(paymentLine.getPaymentTypeId().shortValue()))).append("/")) {
						paymentLine = (TransactionPayment) paymentIterator.next();
					}

					// Drops the trailing slash; a transaction with no payments keeps an empty
					// string.
					if (paymentTypes.length() > 0) {
						paymentTypes.delete(paymentTypes.length() - 1, paymentTypes.length());
					}

					lineIterator = trans.getTransactionLines().iterator();
					while (lineIterator.hasNext()) {
						TransactionLineDetail lineDetail = (TransactionLineDetail) lineIterator.next();
						TradingStatement statLine = TradingStatementEntityMapper.INSTANCE
								.transactionDetailToEntity(trans, lineDetail, paymentTypes.toString());
						// Zero shipping and zero discount become null, so the template receives no
						// value for them rather than a zero.
						if (statLine.getShipping() != null && NumberUtil.isZero(statLine.getShipping())) {
							statLine.setShipping((BigDecimal) null);
						}

						if (statLine.getDiscount() != null && NumberUtil.isZero(statLine.getDiscount())) {
							statLine.setDiscount((BigDecimal) null);
						}

						// Starts from the sale price and adds the discount when both exist: a sale
						// price of 90 with a discount of 10 gives 100. Because a zero discount was
						// nulled just above, that case keeps the sale price as is.
						statLine.setQtyPrice(statLine.getSalePrice());
						if (statLine.getSalePrice() != null && statLine.getDiscount() != null) {
							statLine.setQtyPrice(statLine.getSalePrice().add(statLine.getDiscount()));
						}

						// The entry is added before its staff fields are set; the setters below
						// change the same object, so the list still sees them.
						statements.add(statLine);
						List staffLines;
						// Lines without commission rows leave all five staff fields unset.
						if ((staffLines = (List) staffLinesByLineId.get(Long.valueOf(lineDetail.getTransactionLineId()))) != null) {
							StringBuilder staffNames = new StringBuilder();
							StringBuilder staffSales = new StringBuilder();
							StringBuilder staffCommissions = new StringBuilder();
							StringBuilder staffBonuses = new StringBuilder();
							StringBuilder staffOrderQtys = new StringBuilder();

							SalesCommissionDetail detail;
							// Each staff row adds one text line to each of the five builders, so
							// the nth line of every column belongs to the same staff member. The
							// order quantity append lives in the update clause and runs after the
							// other four.
							for (Iterator staffLineIterator = staffLines.iterator(); staffLineIterator.hasNext(); staffOrderQtys
									.append(NumberUtil.getLeastDecimalString(detail.getOrderQty())).append("\n")) {
								detail = (SalesCommissionDetail) staffLineIterator.next();
								staffNames.append(detail.getStaffName()).append("\n");
								staffSales.append(NumberUtil.getCurrencyString(detail.getOrderAmt())).append("\n");
								staffCommissions.append(NumberUtil.getCurrencyString(detail.getCommission())).append("\n");
								staffBonuses.append(NumberUtil.getCurrencyString(detail.getBonus(), true)).append("\n");
							}

							// Each builder ends with a newline that is trimmed here, so "A\nB\n"
							// becomes "A\nB".
							if (staffNames.length() > 0) {
								staffNames.delete(staffNames.length() - 1, staffNames.length());
							}

							if (staffSales.length() > 0) {
								staffSales.delete(staffSales.length() - 1, staffSales.length());
							}

							if (staffCommissions.length() > 0) {
								staffCommissions.delete(staffCommissions.length() - 1, staffCommissions.length());
							}

							if (staffBonuses.length() > 0) {
								staffBonuses.delete(staffBonuses.length() - 1, staffBonuses.length());
							}

							if (staffOrderQtys.length() > 0) {
								staffOrderQtys.delete(staffOrderQtys.length() - 1, staffOrderQtys.length());
							}

							statLine.setStaff(staffNames.toString());
							statLine.setStaffSales(staffSales.toString());
							statLine.setStaffCommission(staffCommissions.toString());
							statLine.setStaffBonus(staffBonuses.toString());
							statLine.setStaffOrderQty(staffOrderQtys.toString());
						}
					}
				}
				
				dataSource = new JRBeanCollectionDataSource(statements, true);
			}
		}
		// A connection is opened for every output format, even when a bean data source is used,
		// and the finally block closes it.
		logger.debug("------------Generate Report 30--------------");
		JasperPrint jasperPrint;
		try {
			conn = this.openConnection();
			// REPORT_RESOURCE_BUNDLE is the Jasper built-in parameter that $R{} expressions in the
			// template read from; the bundle comes from the per-locale cache.
			parameters.put("REPORT_RESOURCE_BUNDLE", this.getReportBundle(locale));
			SimpleXlsReportConfiguration config;
			// Each case appends its own extension to the path before writing, and the final return
			// uses the path as changed here.
			switch (criteria.getOutputFormat()) {
			case Pdf:
				generatedReportPath = generatedReportPath + ".pdf";
				if (dataSource == null) {					
					// The connection overload lets the template run its own SQL; the data source
					// overload fills from the prepared beans.
					JasperRunManager.runReportToPdfFile(reportTemplate.getPath(), generatedReportPath, parameters,
							conn);
				} else {
					JasperRunManager.runReportToPdfFile(reportTemplate.getPath(), generatedReportPath, parameters,
							dataSource);
				}
				break;
			case Excel:
				generatedReportPath = generatedReportPath + ".xls";

				try {
					// Jasper's built-in ignore-pagination flag produces one continuous page, which
					// suits a spreadsheet; only the Excel case sets it.
					parameters.put("IS_IGNORE_PAGINATION", Boolean.valueOf(true));
					JRXlsExporter exporter = new JRXlsExporter();
					if (dataSource == null) {
						jasperPrint = JasperFillManager.fillReport(reportTemplate.getPath(), parameters, conn);
					} else {
						jasperPrint = JasperFillManager.fillReport(reportTemplate.getPath(), parameters, dataSource);
					}

					exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
					exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(generatedReportPath));
					// Keeping all pages on one sheet and not collapsing row spans makes the sheet
					// follow the report layout row for row.
					config = new SimpleXlsReportConfiguration();
					config.setOnePagePerSheet(Boolean.valueOf(false));
					config.setCollapseRowSpan(Boolean.valueOf(false));
					exporter.setConfiguration(config);
					exporter.exportReport();
				} catch (Exception ex) {
					ex.printStackTrace();
					throw ex;
				}
				break;
			case HTML:
				try {
					generatedReportPath = generatedReportPath + ".html";
					logger.debug("------------Generate Report 40--------------");
					HtmlExporter htmlExporter = new HtmlExporter();
					if (dataSource == null) {
						jasperPrint = JasperFillManager.fillReport(reportTemplate.getPath(), parameters, conn);
						logger.debug("------------Generate Report 40.1--------------");
					} else {
						jasperPrint = JasperFillManager.fillReport(reportTemplate.getPath(), parameters, dataSource);
						logger.debug("------------Generate Report 40.2--------------");
					}

					logger.debug("------------Generate Report 50--------------");
					htmlExporter.setExporterInput(new SimpleExporterInput(jasperPrint));
					htmlExporter.setExporterOutput(new SimpleHtmlExporterOutput(generatedReportPath));
					logger.debug("------------Generate Report 60--------------");
					htmlExporter.exportReport();
					logger.debug("------------Generate Report 70--------------");
				} catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
					throw ex;
				}
			}
		} finally {
			if (conn != null) {
				conn.close();
			}

		}

		return new File(generatedReportPath);
	}

	@Override
	public String getGeneratedReportPath(Locale locale, ReportCriteria criteria) {
		File reportTemplate = new File(criteria.getReportName());		
		SimpleDateFormat fromatter = new SimpleDateFormat("ddMMyy_hhmmss");
		String fileName = this.getReportTitle(reportTemplate.getName().replace(".jasper", ""), locale) + "_"
				+ fromatter.format(new Date());
		String path = "";
		// The folder is relative to the working directory and created on first use.
		File reportsFolder = new File("reports");
		if (!reportsFolder.exists()) {
			reportsFolder.mkdirs();
		}
		
		logger.debug("------------Generate Report 10--------------");
		path = reportsFolder.getAbsolutePath() + "/" + fileName;
		return path;
	}
		
	/**
	 * Groups commission rows by staff name, keeping the order in which names first appear. The
	 * first query fetches ordinary commission rows; unless the licensed host database name equals
	 * "FALANTE" (case ignored), two more queries add prepaid card and limited entry card rows.
	 * Those rows copy their commission into a category field, which is how getCommissionSummaries
	 * tells the three kinds apart.
	 */
	private LinkedHashMap<String, List<SalesCommissionDetail>> getStaffCommissionDetails(long tempRecordListId,
			int siteId, Date fromDate, Date toDate) {
		LinkedHashMap detailsMap = new LinkedHashMap();
		// The empty string selects the ordinary commission rows; the later calls pass "PREPAID"
		// and "LIMITED_ENTRY_CARD".
		List orderList = this.attributeValueMapper.selectStaffCommissionDetail(tempRecordListId, siteId, "", fromDate,
				toDate, Locale.getDefault().getLanguage());						
		Iterator orderIterator = orderList.iterator();

		while (orderIterator.hasNext()) {
			HashMap order = (HashMap) orderIterator.next();
			String staffName = (String) order.get("STAFF_NAME");
			if (!detailsMap.containsKey(staffName)) {
				detailsMap.put(staffName, new ArrayList());
			}

			SalesCommissionDetail detail = this.getCommissionDetailBean(order);
			((List) detailsMap.get(staffName)).add(detail);
		}

		if (!"FALANTE"
				.equalsIgnoreCase(this.posConfigService.getPosConfig().license.hostDatabaseName.value)) {
			orderList = this.attributeValueMapper.selectStaffCommissionDetail(tempRecordListId, siteId, "PREPAID",
					fromDate, toDate, Locale.getDefault().getLanguage());
			orderIterator = orderList.iterator();

			while (orderIterator.hasNext()) {
				HashMap order = (HashMap) orderIterator.next();
				String staffName = (String) order.get("STAFF_NAME");
				if (!detailsMap.containsKey(staffName)) {
					detailsMap.put(staffName, new ArrayList());
				}

				SalesCommissionDetail detail = this.getCommissionDetailBean(order);
				// The row keeps its plain commission as well; the summary checks the prepaid field
				// first, so the row is counted only as prepaid.
				detail.setPrepaidCardCommission(detail.getCommission());
				((List) detailsMap.get(staffName)).add(detail);
			}

			orderList = this.attributeValueMapper.selectStaffCommissionDetail(tempRecordListId, siteId,
					"LIMITED_ENTRY_CARD", fromDate, toDate, Locale.getDefault().getLanguage());
			orderIterator = orderList.iterator();

			while (orderIterator.hasNext()) {
				HashMap order = (HashMap) orderIterator.next();
				String staffName = (String) order.get("STAFF_NAME");
				if (!detailsMap.containsKey(staffName)) {
					detailsMap.put(staffName, new ArrayList());
				}

				SalesCommissionDetail detail = this.getCommissionDetailBean(order);
				detail.setLimitedEntryCardCommission(detail.getCommission());
				((List) detailsMap.get(staffName)).add(detail);
			}
		}

		return detailsMap;
	}

	/**
	 * Copies one query row, keyed by upper-case column names, into a bean. TRANSACTION_LINE_ID
	 * must hold a Long and ATTRIBUTE_HDR_ID an Integer; a null in either throws on unboxing. The
	 * order quantity is rounded to two places half up, so 1.005 becomes 1.01 and 3 becomes 3.00.
	 */
	public SalesCommissionDetail getCommissionDetailBean(HashMap<String, Object> row) {
		SalesCommissionDetail bean = new SalesCommissionDetail();
		bean.setStaffName((String) row.get("STAFF_NAME"));
		bean.setTransactionId((String) row.get("TRANSACTION_ID"));
		bean.setTransactionDate(DateUtil.formatDate((Date) row.get("TRANSACTION_DATE")));
		bean.setCustomerCode((String) row.get("CUSTOMER_CODE"));
		bean.setCustomerName((String) row.get("CUSTOMER_NAME"));
		bean.setTransactionLineId(((Long) row.get("TRANSACTION_LINE_ID")).longValue());
		bean.setProductName((String) row.get("PRODUCT_NAME"));
		bean.setAttributeHdrId(((Integer) row.get("ATTRIBUTE_HDR_ID")).longValue());
		bean.setCommissionName((String) row.get("COMMISSION_NAME"));
		bean.setCommission((BigDecimal) row.get("COMMISSION"));
		bean.setBonus((BigDecimal) row.get("BONUS"));
		bean.setOrderQty((BigDecimal) row.get("ORDER_QTY"));
		bean.setOrderAmt((BigDecimal) row.get("ORDER_AMT"));
		bean.setOriginalAmt((BigDecimal) row.get("ORIGINAL_AMT"));
		if (bean.getOrderQty() != null) {
			bean.setOrderQty(bean.getOrderQty().setScale(2, RoundingMode.HALF_UP));
		}

		return bean;
	}

	/**
	 * Builds one summary per staff from getStaffCommissionDetails. Commission and bonus are summed
	 * over every row, while order amount and quantity are summed once per transaction line, each
	 * into the total of the row's category.
	 */
	private List<SalesCommissionSummary> getCommissionSummaries(long tempRecordListId, int siteId, Date fromDate,
			Date toDate) {
		LinkedHashMap detailsMap = this.getStaffCommissionDetails(tempRecordListId, siteId, fromDate, toDate);
		ArrayList summaries = new ArrayList();
		Set staffs = detailsMap.keySet();
		Iterator staffIterator = staffs.iterator();

		while (staffIterator.hasNext()) {
			String staff = (String) staffIterator.next();
			SalesCommissionSummary summary = new SalesCommissionSummary();
			summaries.add(summary);
			// amounts and quantities are counted once per transaction line
			List addedLines = new ArrayList();

			for (Iterator detailIterator = ((List) detailsMap.get(staff)).iterator(); detailIterator.hasNext();) {
				SalesCommissionDetail detail = (SalesCommissionDetail) detailIterator.next();
				summary.setStaffName(detail.getStaffName());
				// The category is chosen by which field is set: prepaid first, then limited entry
				// card, else ordinary commission plus bonus.
				if (detail.getPrepaidCardCommission() != null) {
					summary.setPrepaidCardCommission(NumberUtil.addBigDecimal(false,
							new BigDecimal[] { summary.getPrepaidCardCommission(), detail.getPrepaidCardCommission() }));
				} else if (detail.getLimitedEntryCardCommission() != null) {
					summary.setLimitedEntryCardCommission(NumberUtil.addBigDecimal(false,
							new BigDecimal[] { summary.getLimitedEntryCardCommission(),
									detail.getLimitedEntryCardCommission() }));
				} else {
					summary.setCommission(NumberUtil.addBigDecimal(false,
							new BigDecimal[] { summary.getCommission(), detail.getCommission() }));
					summary.setBonus(NumberUtil.addBigDecimal(false,
							new BigDecimal[] { summary.getBonus(), detail.getBonus() }));
				}

				if (!addedLines.contains(detail.getTransactionLineId())) {
					addedLines.add(Long.valueOf(detail.getTransactionLineId()));
					if (detail.getPrepaidCardCommission() != null) {
						summary.setPrepaidCardAmt(NumberUtil.addBigDecimal(false,
								new BigDecimal[] { summary.getPrepaidCardAmt(), detail.getOrderAmt() }));
						summary.setPrepaidCardQty(NumberUtil.addBigDecimal(false,
								new BigDecimal[] { summary.getPrepaidCardQty(), detail.getOrderQty() }));
					} else if (detail.getLimitedEntryCardCommission() != null) {
						summary.setLimitedEntryCardAmt(NumberUtil.addBigDecimal(false,
								new BigDecimal[] { summary.getLimitedEntryCardAmt(), detail.getOrderAmt() }));
						summary.setLimitedEntryCardQty(NumberUtil.addBigDecimal(false,
								new BigDecimal[] { summary.getLimitedEntryCardQty(), detail.getOrderQty() }));
					} else {
						summary.setOrderAmt(NumberUtil.addBigDecimal(false,
								new BigDecimal[] { summary.getOrderAmt(), detail.getOrderAmt() }));
						summary.setOrderQty(NumberUtil.addBigDecimal(false,
								new BigDecimal[] { summary.getOrderQty(), detail.getOrderQty() }));
					}
				}
			}
		}

		// Uses the natural ordering that SalesCommissionSummary defines.
		Collections.sort(summaries);

		return summaries;
	}

	@Override
	public File generateTransactionDocument(ReportService.ReportFormat format, long transactionHdrId, Locale locale)
			throws ClassNotFoundException, SQLException, DocumentException, IOException, JRException {
		File templateFile = new File(format.getFullpathAndName());
		SimpleDateFormat fromatter = new SimpleDateFormat("ddMMyy_hhmmss");
		// The template file name is the default, replaced by the localized title when the bundle
		// has one; any exception while reading the title keeps the default.
		String fileName = templateFile.getName().replace(".jasper", "") + "_" + fromatter.format(new Date());

		try {
			fileName = this.getReportTitle(templateFile.getName().replace(".jasper", ""), locale) + "_"
					+ fromatter.format(new Date());
		} catch (Exception ignored) {
			// no localized title: keep the template file name
		}

		String reportPath = "";
		File reportsFolder = new File("reports");
		if (!reportsFolder.exists()) {
			reportsFolder.mkdirs();
		}

		reportPath = reportsFolder.getAbsolutePath() + "/" + fileName;
		HashMap parameters = new HashMap();
		parameters.put("language", this.staffService.getUserLocale(0).language);
		TransactionReportEntity trans = new TransactionReportEntity();
		// The header must exist, since its type, license and staff are read without a null check.
		TransactionHdr transRecord = this.transactionHdrMapper.selectByPrimaryKey(transactionHdrId);
		AddressReportEntity billingAddressEntity;
		// Customer details are filled only for sales and sales orders that carry an object id;
		// other transactions keep the entity's default object.
		if ((TransactionType.SALES.id == transRecord.getTransactionTypeId().shortValue()
				|| TransactionType.SALES_ORDER.id == transRecord.getTransactionTypeId().shortValue())
				&& transRecord.getObjectId() != null) {
			Customer customer = this.customerMapper.selectByPrimaryKey(transRecord.getObjectId());
			trans.getObject().setName(customer.getName());
			trans.getObject().setCode(customer.getCode());
			// The phone is the mobile number, else the telephone; with both blank it stays unset.
			if (StringUtils.isBlank(customer.getMobile())) {
				if (StringUtils.isNotBlank(customer.getTelephone())) {
					trans.getObject().setPhone(customer.getTelephone());
				}
			} else {
				trans.getObject().setPhone(customer.getMobile());
			}

			trans.getObject().setEmail(customer.getEmail());
			// Tries billing addresses, then default addresses, and uses the first one found; with
			// neither, an empty address entity is set.
			List addresses = this.addressDaoService.getAddresses(customer.getCustomerId(),
					EntityRelationService.EntityRelationType.AddressBilling,
					EntityRelationService.EntityRelationClassficiation.CustomerAddress);
			if (addresses.isEmpty()) {
				addresses = this.addressDaoService.getAddresses(customer.getCustomerId(),
						EntityRelationService.EntityRelationType.AddressDefault,
						EntityRelationService.EntityRelationClassficiation.CustomerAddress);
			}

			if (addresses.isEmpty()) {
				billingAddressEntity = new AddressReportEntity();
				trans.getObject().setBillingAddress(billingAddressEntity);
			} else {
				trans.getObject().setBillingAddress(toAddressEntity((Address) addresses.get(0)));
			}
		}

		parameters.put("transactionId", transRecord.getTransactionHdrId());
		// The watermark, logo and return policy files are optional and read from the working
		// directory; a missing file leaves its parameter unset. The policy text is read as UTF-8.
		File documentFile = new File("document-watermark.jpg");
		if (documentFile.exists()) {
			parameters.put("watermarkImgPath", documentFile.getAbsolutePath());
		}

		documentFile = new File("document-logo.jpg");
		if (documentFile.exists()) {
			parameters.put("logoPath", documentFile.getAbsolutePath());
		}

		documentFile = new File("document-return-policy.txt");
		if (documentFile.exists()) {
			parameters.put("returnPolicy", FileUtils.readFileToString(documentFile, "UTF8"));
		}

		// Despite its name, this sums the recorded amounts of every payment except on-account
		// ones, and becomes the paid amount below.
		BigDecimal amountDue = BigDecimal.ZERO;
		TransactionPaymentExample paymentExample = new TransactionPaymentExample();
		paymentExample.createCriteria().andTransactionHdrIdEqualTo(Long.valueOf(transactionHdrId));
		List payments = this.transactionPaymentMapper.selectByExample(paymentExample);
		Iterator paymentIterator = payments.iterator();

		while (paymentIterator.hasNext()) {
			TransactionPayment payment = (TransactionPayment) paymentIterator.next();
			// On-account payments are neither summed nor listed. With a cash payment of 60 and an
			// on-account payment of 40, the paid amount is 60.
			if (payment.getPaymentTypeId().shortValue() != PaymentType.ON_ACCOUNT.getId()) {
				amountDue = amountDue.add(payment.getAmountRecorded());
				PaymentReportEntity paymentEntity = new PaymentReportEntity();
				paymentEntity.setAmount(payment.getAmountRecorded());
				// The document language comes from the till preferences. "fr_CA" becomes language
				// fr with country CA, "fr" becomes language only, and a blank value keeps the JVM
				// default locale.
				String documentLanguage = this.posConfigService.getPosConfig().tillPreferences.document.language.value;
				Locale documentLocale = Locale.getDefault();
				if (StringUtils.isNotBlank(documentLanguage)) {
					new Locale(documentLanguage);
					if (documentLanguage.split("_").length > 1) {					
						documentLocale = new Locale(documentLanguage.split("_")[0], documentLanguage.split("_")[1]);
					} else {
						documentLocale = new Locale(documentLanguage);
					}
				}

				// The currency must exist, as its abbreviation is read directly. The type label
				// uses the document locale, not the method's locale argument.
				paymentEntity.setCurrency(this.currencyMapper.selectByPrimaryKey(payment.getCurrencyId()).getAbbreviation());
				paymentEntity.setType(this.i18nMessageSource.getMessageForPos(
						PaymentType.getType(payment.getPaymentTypeId().shortValue()).getI18NId(), documentLocale));
				trans.getPayments().add(paymentEntity);
			}
		}

		// The entity is stored by reference, so the shop, staff and totals set after this line
		// still reach the report.
		parameters.put("transaction", trans);
		
		// The shop shown is the site of the license that recorded the transaction.
		License license = this.licenseMapper.selectByPrimaryKey(transRecord.getLicenseId());
		Site site = this.siteService.getSite(license.getSiteId());
		SiteReportEntity siteEntity = new SiteReportEntity();
		siteEntity.setCode(site.getSiteCode());
		siteEntity.setName(site.getSiteName());
		List siteAddresses = this.addressDaoService.getSiteAddress(license.getSiteId());
		// With no site address, an empty address is used and the telephone and email stay unset;
		// otherwise all three come from the first address.
		if (CollectionUtils.isEmpty(siteAddresses)) {
			billingAddressEntity = new AddressReportEntity();
			siteEntity.setAddress(billingAddressEntity);
		} else {
			siteEntity.setAddress(toAddressEntity((Address) siteAddresses.get(0)));
			siteEntity.setTelephone(((Address) siteAddresses.get(0)).getTelephone());
			siteEntity.setEmail(((Address) siteAddresses.get(0)).getEmailAddress());
		}

		trans.setShop(siteEntity);
		System.out.println(trans.getShop().getAddress().getString());
		Staff staff = this.staffService.getStaff(transRecord.getStaffId().intValue());
		trans.getStaff().setName(staff.getDisplayName());
		trans.setTax(transRecord.getTax());
		// The tax rule follows the POS's own site from the license service, not the transaction's
		// site. Without tax-inclusive prices, a total of 100 and tax of 8 give 108.
		if (SiteService.isPriceIncludeTax(this.licenseService.getPosSite())) {
			trans.setTotal(transRecord.getTotal());
		} else {
			trans.setTotal(transRecord.getTotal().add(transRecord.getTax()));
		}

		trans.setId(this.transactionSerialEncoderService.encode(transactionHdrId, true));
		trans.setPaidAmt(amountDue);
		// Due is total minus paid: 108 with 60 paid leaves 48.
		trans.setDueAmt(trans.getTotal().subtract(amountDue));
		trans.setCompanyName(this.vendorService.getVendor(1).getName());
		trans.setTransDate(transRecord.getTransactionDate());			
		Connection conn = null;

		String pdfPath;
		try {
			conn = this.openConnection();
			parameters.put("REPORT_RESOURCE_BUNDLE", this.getReportBundle(locale));
			pdfPath = reportPath + ".pdf";
			JasperRunManager.runReportToPdfFile(templateFile.getPath(), pdfPath, parameters, conn);
		} finally {
			if (conn != null) {
				conn.close();
			}

		}

		return new File(pdfPath);
	}

	/**
	 * Maps an address into the report entity; a null address yields an empty entity. Lines two and
	 * three are joined with ", " when both are non-blank ("Unit 5" and "Block B" give "Unit 5,
	 * Block B"), line four fills the state and line five the country.
	 */
	private static AddressReportEntity toAddressEntity(Address address) {
		AddressReportEntity addressEntity = new AddressReportEntity();
		if (address != null) {
			addressEntity.setLine1(address.getAddressLine1());
			StringBuilder line2 = new StringBuilder("");
			if (StringUtils.isNotBlank(address.getAddressLine2())) {
				line2.append(address.getAddressLine2());
			}

			if (StringUtils.isNotBlank(address.getAddressLine3())) {
				if (line2.length() > 0) {
					line2.append(", ");
				}

				line2.append(address.getAddressLine3());
			}

			addressEntity.setLine2(line2.toString());
			addressEntity.setPostCode(address.getPostCode());
			addressEntity.setState(address.getAddressLine4());
			addressEntity.setCountry(address.getAddressLine5());
		}

		return addressEntity;
	}

	@Override
	public ArrayList<ReportService.ReportFormat> getReportFormats(final Locale locale, ReportService.ReportObjectType reportType) {
		
		if (ReportServiceImpl.logger.isDebugEnabled()) {
			ReportServiceImpl.logger.debug("Get report formats");
		}

		ArrayList reportFormats = new ArrayList();
		java.io.File reportFolder = null;
		// Each object type maps to one folder under "formats", relative to the working directory.
		if (reportType == ReportService.ReportObjectType.STAFF) {
			reportFolder = new File("formats/document/report/staff");
		} else if (reportType == ReportService.ReportObjectType.PRODUCT) {
			reportFolder = new File("formats/document/report");
		} else if (reportType == ReportService.ReportObjectType.VENDOR) {
			reportFolder = new File("formats/document/report/supplier");
		} else if (reportType == ReportService.ReportObjectType.CUSTOMER) {
			reportFolder = new File("formats/document/report/customer");
		} else if (reportType == ReportService.ReportObjectType.SALES) {
			reportFolder = new File("formats/document/transaction document/sales");
		} else if (reportType == ReportService.ReportObjectType.REPORT_CENTER_GENERAL) {
			reportFolder = new File("formats/document/report/report-center/general");
		} else if (reportType == ReportService.ReportObjectType.REPORT_CENTER_CROSS_SITE) {
			reportFolder = new File("formats/document/report/report-center/cross-site");
		}
		
		// brand specific formats come first and take precedence over the default ones
		List<File> reportFolders = new ArrayList<File>();
		// Every "document" in the absolute path is replaced, so
		// ".../formats/document/report/staff" becomes
		// ".../formats/document_beauty_salon/report/staff" for the BEAUTY_SALON brand.
		File brandReportFolder = new File(reportFolder.getAbsolutePath().replace("document", "document_"+posConfigService.getBrand().name().toLowerCase()));
		if (brandReportFolder.exists()) {
			reportFolders.add(brandReportFolder);
		}
		
		// The default folder always comes last, so a brand template with the same file name is the
		// one kept.
		reportFolders.add(reportFolder);

		// A null example counts all site rows; the count drives the cross-site filter below.
		long siteCount =this.siteMapper.countByExample(null);
		
		List<String> reportFiles = new ArrayList<String>();
		// Only the default folder's listing is checked, so when the default folder does not exist
		// no formats are returned, even if a brand folder exists.
		if (reportFolder.listFiles() != null) {
			for (File folder : reportFolders) {
				java.io.File[] folderFiles;
				int fileCount = (folderFiles = folder.listFiles()).length;
				for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
					java.io.File file = folderFiles[fileIndex];
					// A name is recorded before the feature and site filters run, so a brand file
					// that fails them still hides the default file of that name.
					if (file.getName().endsWith(".jasper") && !file.getName().startsWith("ReportTitleSubReport")
							&& !file.getName().contains("SubReport") && !reportFiles.contains(file.getName())) {
						reportFiles.add(file.getName());
						// Product expiry templates appear for the PRODUCT type only when that
						// feature is enabled, and any name containing "CrossSite" only when there
						// is more than one site.
						if ((reportType != ReportService.ReportObjectType.PRODUCT || !file.getName().startsWith("ProductExpWarn")
								|| this.featureManager.isEnable(FeatureCode.PRODUCT_EXP_MANAGE))
								&& (!file.getName().contains("CrossSite") || siteCount > 1)) {
							try {
								if (ReportServiceImpl.logger.isDebugEnabled()) {
									ReportServiceImpl.logger
											.debug("Process report format: " + file.getName());
								}

								ReportService.ReportFormat reportFormat = new ReportService.ReportFormat();
								reportFormat.setFullpathAndName(file.getAbsolutePath());
								reportFormat.setFileName(file.getName().replace(".jasper", ""));

								try {
									// A template without a title key is shown by its file name.
									reportFormat.setI18nDescprtion(this.getReportTitle(reportFormat.getFileName(), locale));
								} catch (Exception ex) {
									reportFormat.setI18nDescprtion(reportFormat.getFileName());
								}

								// Loads the compiled template to collect the names of parameters
								// that are user-defined and marked for prompting.
								JasperReport jasperReport = (JasperReport) JRLoader.loadObject(file);
								JRParameter[] reportParameters;
								int parameterCount = (reportParameters = jasperReport.getParameters()).length;

								for (int parameterIndex = 0; parameterIndex < parameterCount; ++parameterIndex) {
									JRParameter parameter = reportParameters[parameterIndex];
									if (!parameter.isSystemDefined() && parameter.isForPrompting()) {
										reportFormat.addParameter(parameter.getName());
									}
								}

								if (!reportFormats.contains(reportFormat)) {
									reportFormats.add(reportFormat);
									if (ReportServiceImpl.logger.isDebugEnabled()) {
										ReportServiceImpl.logger.debug("Report format " + file.getName()
												+ " added.");
									}
								}
							} catch (JRException ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			}
		}

		// Chinese locales sort by pinyin; others use String.compareTo, which is case-sensitive and
		// orders by character code.
		Collections.sort(reportFormats, new Comparator() {
			@Override
			public final int compare(Object arg0, Object arg1) {
				ReportService.ReportFormat report1 = (ReportService.ReportFormat) arg0;
				ReportService.ReportFormat report2 = (ReportService.ReportFormat) arg1;
				return "zh".equalsIgnoreCase(locale.getLanguage()) ? PinYinUtil.compare(report1.getI18nDescprtion(),
						report2.getI18nDescprtion())
						: report1.getI18nDescprtion().compareTo(report2.getI18nDescprtion());
			}
		});
		
		return reportFormats;
	}

	/**
	 * Looks up "<reportName>.Title" in the cached bundle; a missing key throws
	 * MissingResourceException.
	 */
	private String getReportTitle(String reportName, Locale locale) {
		if (ReportServiceImpl.logger.isDebugEnabled()) {
			ReportServiceImpl.logger.debug(reportName + ".Title");
		}

		return getReportBundle(locale)
				.getString(reportName + ".Title");
	}

	@Override
	public ArrayList<ReportService.ReportCriteriaSetting> getReportCriteriaSetting(String reportName,
			String criteria, Locale locale) {
		ArrayList settings = new ArrayList();
		String criterias = getReportBundle(locale)
				.getString(reportName + ".parameter." + criteria);
		String[] splittedCriteria = criterias.split(";", 100);
		int criteriaCount = splittedCriteria.length;

		for (int criteriaIndex = 0; criteriaIndex < criteriaCount; ++criteriaIndex) {
			String oneCriteria = splittedCriteria[criteriaIndex];
			String[] nameAndDesc = oneCriteria.split(":");
			ReportService.ReportCriteriaSetting setting = new ReportService.ReportCriteriaSetting(nameAndDesc[0],
					nameAndDesc[1]);
			settings.add(setting);
		}

		return settings;
	}

	@Override
	public int buildTempRecordList(boolean includeArchiveGroup, boolean includeContainers, boolean leafOnly,
			TreeId id, TreeNodeModel... models) throws SQLException {
		int listId = 0;
		Connection conn = null;

		try {
			conn = databaseConnectionService.getPosUserConnection();
			Statement stmt = conn.createStatement();

			try {
				// Firebird's GEN_ID increments the generator by one, and RDB$DATABASE has exactly
				// one row, so the query returns a single new id.
				ResultSet tempList = stmt
						.executeQuery("SELECT " + "GEN_ID( TEMP_RECORD_LIST_ID, 1) FROM RDB$DATABASE");

				try {
					tempList.next();
					listId = tempList.getInt(1);
					PreparedStatement insertStmt = conn
							.prepareStatement("insert into TEMP_RECORD(LIST_ID, ID, SEQ) values (?,?,?)");

					try {
						// Autocommit is turned off only after the id is taken; Firebird generator
						// increments are not undone by a rollback in any case.
						conn.setAutoCommit(false);
						// The list id is bound once here; insertTempRecords sets only the id and
						// sequence for each row.
						insertStmt.setInt(1, listId);
						// Shared across all root models, so an article reached from two trees is
						// inserted once.
						ArrayList handledIds = new ArrayList();
						int modelCount = models.length;

						for (int modelIndex = 0; modelIndex < modelCount; ++modelIndex) {
							TreeNodeModel model = models[modelIndex];
							// The sequence restarts for each root, so two roots with two inserted
							// articles each give sequences 1, 2, 1, 2.
							int seq = 0;
							this.insertTempRecords(handledIds, insertStmt, id, listId, includeArchiveGroup, includeContainers,
									leafOnly, model, seq);
						}

						conn.commit();
					} finally {
						if (insertStmt != null) {
							insertStmt.close();
						}

					}
				} finally {
					if (tempList != null) {
						tempList.close();
					}

				}
			} finally {
				if (stmt != null) {
					stmt.close();
				}

			}

			return listId;
		} finally {
			if (conn != null) {
				conn.close();
			}

		}
	}

	/**
	 * Visits a node and then its children depth-first, returning the last sequence used so
	 * siblings continue from it. An already handled or invisible node, or an archive folder when
	 * archives are excluded, skips its whole subtree. Otherwise the node is inserted when
	 * containers are included, or when it is not a container and leafOnly is off or it has no
	 * children list. Its children are visited whether or not it was inserted.
	 */
	private int insertTempRecords(List<Long> handledIds, PreparedStatement stmt, TreeId id, int listId,
			boolean includeArchiveGroup, boolean includeContainers, boolean leafOnly, TreeNodeModel model, int seq)
			throws SQLException {
		long articleId = model.getArticleData().getArticleId();
		if (!handledIds.contains(Long.valueOf(articleId)) && model.isVisible(id)) {
			if (includeArchiveGroup || model.getArticleData().getArticleType() != ArticleType.ArchiveFolder) {
				if (includeContainers
						|| !model.getArticleType().isContainer() && (!leafOnly || model.getChildren() == null)) {
					++seq;
					stmt.setLong(2, articleId);
					stmt.setInt(3, seq);
					// The id is recorded before the insert runs, so later visits skip it.
					handledIds.add(Long.valueOf(articleId));
					stmt.executeUpdate();
				}

				if (CollectionUtils.isNotEmpty(model.getChildren())) {
					for (TreeNodeModel child : model.getChildren()) {					
						seq = this.insertTempRecords(handledIds, stmt, id, listId, includeArchiveGroup,
								includeContainers, leafOnly, child, seq);
					}
				}
			}
		}

		return seq;
	}

	/**
	 * Each call opens a new Firebird connection from the configured data source; callers close it
	 * in their finally blocks.
	 */
	private Connection openConnection() throws ClassNotFoundException, SQLException, DocumentException, IOException {
		return FirebirdDbHelper.getFbSimpleDataSource(posConfigService.getPosConfig().dataSource, DatabaseMaintainenceService.FIREBIRD_SYSDBA_USERNAME, DatabaseMaintainenceService.FIREBIRD_SYSDBA_PASSWORD,
				Boolean.TRUE).getConnection();
	}

	
	@Override
	public File generateTillReadingDocument(String siteName, String tillName, Date fromDate, Date toDate,
			String formattedDate, List<SalesByCategoryBean> salesByCategory,
			List<SalesByPaymentBean> salesByPayment, Locale locale)
			throws JRException, ClassNotFoundException, SQLException, DocumentException, IOException {

		SimpleDateFormat formatter;

		// A missing end date means now, for both the counts and the "to" parameter.
		if (toDate == null) {
			toDate = new Date();
		}
		// The caller's lists are copied into new ArrayLists before being passed to the report.
		ArrayList<SalesByCategoryBean> salesByCategoryList = new ArrayList<SalesByCategoryBean>();
		salesByCategoryList.addAll(salesByCategory);

		File reportTemplate = new File("formats/document/till stats/TillStats.jasper");

		formatter = new SimpleDateFormat("ddMMyy_hhmmss");
		String fileName = getReportTitle(
				reportTemplate.getName().replace(".jasper", ""), locale) + "_"
				+ formatter.format(new Date());
		String generatedReportPath = "";
		File reportsFolder = new File("reports");
		if (!reportsFolder.exists()) {
			reportsFolder.mkdirs();
		}

		generatedReportPath = reportsFolder.getAbsolutePath() + "/" + fileName;

		HashMap parameters = new HashMap();

		Date startDate = fromDate;
		Date endDate = toDate;
		if (endDate == null) {
			endDate = new Date();
		}

		TillReadingSummary readingSummary = new TillReadingSummary();
		TransactionHdrExample example = new TransactionHdrExample();

		// The counts cover every sales and sales-order header in the period that is not voided,
		// with no site or till filter. Zero-total transactions count as neither sales nor returns.
		// With 5 positive, 2 negative and 1 zero, the total is 7.
		example.createCriteria().andTransactionTypeIdIn(
				Arrays.<Short> asList(TransactionType.SALES.id,
						TransactionType.SALES_ORDER.id))
				.andTransactionDateBetween(startDate, endDate).andTotalGreaterThan(BigDecimal.ZERO)
				.andLatestStatusNotEqualTo(DomainDataService.TransactionStatusType.CANCELLED.id);

		readingSummary.setTotalNumberOfSales(transactionHdrMapper
				.countByExample(example));
		// Clearing removes the first set of criteria, so the return count is not combined with the
		// sales conditions.
		example.clear();
		example.createCriteria().andTransactionTypeIdIn(
				Arrays.<Short> asList(TransactionType.SALES.id,
						TransactionType.SALES_ORDER.id))
				.andTransactionDateBetween(startDate, endDate).andTotalLessThan(BigDecimal.ZERO)
				.andLatestStatusNotEqualTo(DomainDataService.TransactionStatusType.CANCELLED.id);
		readingSummary.setTotalNumberOfReturn(transactionHdrMapper
				.countByExample(example));
		// The total is the sum of the two counts, so zero-total and voided headers are left out of
		// it as well.
		readingSummary
				.setTotalNumberOfTransactions(readingSummary
						.getTotalNumberOfSales()
						+ readingSummary.getTotalNumberOfReturn());

		parameters.put("tillReadingSummary", readingSummary);

		parameters.put("siteName", siteName);
		parameters.put("tillName", tillName);
		parameters.put("from", fromDate);
		parameters.put("to", toDate);

		parameters.put("formatedDate", formattedDate);

		// Both lists are passed as parameters rather than as the main data source.
		parameters.put("salesByCategory", salesByCategoryList);
		ArrayList<SalesByPaymentBean> salesByPaymentList = new ArrayList<SalesByPaymentBean>();
		salesByPaymentList.addAll(salesByPayment);
		parameters.put("salesByPayment",salesByPaymentList);

		Connection conn = null;
		try {
			conn = this.openConnection();			
			parameters.put("REPORT_RESOURCE_BUNDLE",
					getReportBundle(locale));
			JasperRunManager.runReportToPdfFile(reportTemplate.getPath(),
					generatedReportPath + ".pdf", parameters, conn);
			// The path gains its extension only after the PDF is written, so the returned File
			// names the output file.
			generatedReportPath += ".pdf";
		} finally {
			if (conn != null) {
				conn.close();
			}
		}

		return new File(generatedReportPath);
	}
	
	/**
	 * return MessageBundle for the specified locale, cached per locale
	 */
	private MessageBundle getReportBundle(
			Locale locale) {
		// Two threads may each build a bundle for the same locale; putIfAbsent keeps the first one
		// stored and both return the cached instance.
		if (!bundleCache.containsKey(locale)) {
			MessageBundle bundle = new MessageBundle();
			bundle.loadBundle("co/smartretail/pos/service/i18n/i18nJasper", locale); // Priority
			// Because loadBundle never overwrites a key, this bundle only adds keys that the first
			// one lacks.
			bundle.loadBundle("co/lorvelin/pos/service/i18n/i18n", locale);
			bundleCache.putIfAbsent(locale, bundle);
		}
		return bundleCache.get(locale);
	}
	
	/**
	 * A flat ResourceBundle holding the merged keys of all loaded bundles, with no parent. It is
	 * an inner class so that loadBundle can read the POS brand and the database messages.
	 */
	class MessageBundle extends ResourceBundle {
		private final Logger logger = LogManager
				.getLogger(MessageBundle.class);
		/**
		 * Filled by loadBundle before getReportBundle stores the bundle in the cache; after that
		 * it is only read.
		 */
		private Map<String, Object> cache = new HashMap<String, Object>();		
		MessageBundle() {
			super();
		}
		
		/**
		 * Copies every key of the resolved bundle, keeping values already present.
		 * ResourceBundle.getBundle applies its normal locale fallback and throws
		 * MissingResourceException when no bundle matches the base name.
		 */
		final void loadBundle(String baseName, Locale locale) {
			ResourceBundle bundle = ResourceBundle.getBundle(baseName, locale);
			for (Enumeration keys = bundle.getKeys(); keys.hasMoreElements();) {
				String key = (String) keys.nextElement();
				
				// For the beauty salon brand, the six staff-level commission labels of the first
				// bundle are built as a database message plus the bundle's "Qty" or "Amt" suffix:
				// SalesCommission.SalesQtyLvl2 becomes the database text for level two followed by
				// SalesCommission.Qty. The database lookup uses the JVM default language and
				// country, not the locale argument.
				if ("co/smartretail/pos/service/i18n/i18nJasper".equalsIgnoreCase(baseName) && posConfigService.getBrand() ==  PosConfig.Brand.BEAUTY_SALON) {
					String language = Locale.getDefault().getLanguage();
					String country = Locale.getDefault().getCountry();
					if ("SalesCommission.SalesQtyLvl1".equals(key)) {
						cache.putIfAbsent(key, dbI18NService.getMessageFromDb("ah.trans_line_sales_staff1", language, country) + bundle.getString("SalesCommission.Qty"));
					} else if ("SalesCommission.SalesAmtLvl1".equals(key)) {
						cache.putIfAbsent(key, dbI18NService.getMessageFromDb("ah.trans_line_sales_staff1", language, country) + bundle.getString("SalesCommission.Amt"));
					} else if ("SalesCommission.SalesQtyLvl2".equals(key)) {
						cache.putIfAbsent(key, dbI18NService.getMessageFromDb("ah.trans_line_sales_staff2", language, country) + bundle.getString("SalesCommission.Qty"));
					} else if ("SalesCommission.SalesAmtLvl2".equals(key)) {
						cache.putIfAbsent(key, dbI18NService.getMessageFromDb("ah.trans_line_sales_staff2", language, country) + bundle.getString("SalesCommission.Amt"));
					}  else if ("SalesCommission.SalesQtyLvl3".equals(key)) {
						cache.putIfAbsent(key, dbI18NService.getMessageFromDb("ah.trans_line_sales_staff3", language, country) + bundle.getString("SalesCommission.Qty"));
					} else if ("SalesCommission.SalesAmtLvl3".equals(key)) {
						cache.putIfAbsent(key, dbI18NService.getMessageFromDb("ah.trans_line_sales_staff3", language, country) + bundle.getString("SalesCommission.Amt"));
					} else {
						cache.putIfAbsent(key, bundle.getString(key));
					}
				} else {
					cache.putIfAbsent(key, bundle.getString(key));
				}				
			}
		}
		
		@Override
		public Object handleGetObject(String key) {
			return cache.get(key);
		}

		@Override
		public Enumeration<String> getKeys() {
			// Enumerates only the merged keys from the loaded bundles.
			return Collections.enumeration(cache.keySet());
		}
	}
}
