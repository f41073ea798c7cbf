/*
 * Provides a JavaFX form that collects report criteria, builds a ReportCriteria from them and
 * generates the chosen report on a background pool. After setReportObjectType fills the format
 * list, the format listener shows only the grid rows whose parameter names the chosen format
 * lists. It swaps the grid for an RFM filter pane when the format file is CustomerRFM. The PDF and
 * Excel buttons run submitReport, which fills the criteria, reuses or rebuilds the temporary
 * record list, and queues a ReportThread. Every instance shares the static executor, and the
 * status label reports how many reports are running and queued.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.bean.ReportCriteria;
import co.lorvelin.pos.bean.ReportOutputFormat;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.dao.bean.RfmCriteria;
import co.lorvelin.pos.persistence.mybatis.model.License;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.ReportService;
import co.lorvelin.pos.service.dao.CustomerService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.customer.RfmFilterController;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.utils.GridPaneLayoutHelper;
import co.lorvelin.pos.ui.utils.MiscUtil;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.utils.JacksonJsonSerializer;
import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import javax.inject.Inject;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Subclasses supply buildTempRecordList; everything else, including the layout rules and the
 * date-range arithmetic, lives here.
 */
public abstract class ReportCriteriaController {

	@FXML VBox rootVBox;
    @FXML Label reportThreadStatus;

	@FXML RadioButton selectAllRadioButton;
	@FXML RadioButton selectSelectedRadioButton;

	@FXML RadioButton excludeArchiveGroupRadioButton;
	@FXML RadioButton includeArchiveGroupRadioButton;

    @FXML GridPane includeGridPane;
	@FXML GridPane cirtieriaGrid;

	@FXML ComboBox<ReportService.ReportFormat> reportComboBox;

    @FXML Label sortOrderLabel;
    @FXML ComboBox<ReportService.ReportCriteriaSetting> sortOrderComboBox;

    @FXML Label siteLabel;
	@FXML ComboBox<Site> siteComboBox;
	@FXML ComboBox<License> licenseComboBox;

    @FXML RadioButton todayRadioButton;
    @FXML RadioButton yesterdayRadioButton;
    @FXML RadioButton thisMonthRadioButton;
    @FXML RadioButton lastMonthRadioButton;
    @FXML RadioButton thisYearRadioButton;
    @FXML RadioButton lastYearRadioButton;
    @FXML RadioButton selectDateRadioButton;
    @FXML HBox datePickerHBox;
	@FXML DatePicker fromDatePicker;
	@FXML DatePicker toDatePicker;

	@FXML DatePicker dateOnPicker;

	@Inject CombboxFillService combboxFillService;
	@Inject ReportService reportService;
	@Inject PosConfigService posConfigService;
	@Inject I18NService i18nService;
	@Inject UiControlService uiControlService;
	@Inject CustomerService customerService;
	@Inject JacksonJsonSerializer jacksonSerializer;
	@Inject LicenseService licenseService;

	private GridPaneLayoutHelper gridPaneLayoutHelper;
	private GridPaneLayoutHelper includeGridPaneGridPaneLayoutHelper;

	/**
	 * Holds the criteria of the last successful submission; submitReport compares against it to
	 * decide whether the temporary record list can be reused, and reset clears it to force a
	 * rebuild.
	 */
	ReportCriteria criteria;

    /**
     * Row indexes passed to GridPaneLayoutHelper for cirtieriaGrid, and for LICENSE and DATE_RANGE
     * also for includeGridPane; DATE_SELECTION_ROW_ID doubles as the child index where the RFM
     * pane is inserted into rootVBox.
     */
    private static final int SITE_SELECTION_ROW_ID = 0;
    private static final int LICENSE_SELECTION_ROW_ID = 1;
    private static final int DATE_RANGE_SELECTION_ROW_ID = 2;
    private static final int DATE_SELECTION_ROW_ID = 3;
    private static final int SORT_SELECTION_ROW_ID = 4;

    /**
     * Static, so all controllers share two worker threads; a third report waits in the queue, and
     * updateStatusLabel reads the active count and queue size from this executor.
     */
    public static final ThreadPoolExecutor reportExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);

    public static final List<ReportThread> reportThreads = new ArrayList<>();

	private static final Logger LOGGER = LogManager.getLogger(ReportCriteriaController.class);

    private ReportService.ReportObjectType reportObjectType = ReportService.ReportObjectType.PRODUCT;

	/**
	 * Created lazily the first time the CustomerRFM format is chosen; ReportThread reads its
	 * criteria when that report runs.
	 */
	RfmFilterController rfmController = null;
	Node customerRfmPane;

	SiteType siteType;

	/**
	 * Runs on the calling thread inside submitReport before the report is queued; if it throws,
	 * submitReport shows an error dialog and nothing is queued.
	 */
	protected abstract void buildTempRecordList(ReportCriteria criteria)
			throws SQLException;

	public ReportCriteriaController() {
		AbstractApplication.context.injectMembers(this);
	}

	/**
	 * Needs initialize to have run first, because it uses includeGridPaneGridPaneLayoutHelper;
	 * product reports show the include grid's date-range row, while every other type hides it and
	 * uses staff row labels.
	 */
	public void setReportObjectType(ReportService.ReportObjectType reportObjectType) {
        reportComboBox.setItems(FXCollections.observableArrayList(reportService.getReportFormats(Locale.getDefault(), reportObjectType)));
        this.reportObjectType = reportObjectType;
        if(reportObjectType == ReportService.ReportObjectType.PRODUCT) {
            if(posConfigService.useGridProductTree()) {
                selectAllRadioButton.setText(i18nService.getMessageForPos("key.report.allrows.gridproduct"));
                selectSelectedRadioButton.setText(i18nService.getMessageForPos("key.report.selectedrows.gridproduct"));
            } else {
                selectAllRadioButton.setText(i18nService.getMessageForPos("key.report.allrows"));
                selectSelectedRadioButton.setText(i18nService.getMessageForPos("key.report.selectedrows"));
            }

            includeGridPaneGridPaneLayoutHelper.setRowVisibility(DATE_RANGE_SELECTION_ROW_ID, true);
        } else {
            selectAllRadioButton.setText(i18nService.getMessageForPos("Report.AllRowsStaff"));
            selectSelectedRadioButton.setText(i18nService.getMessageForPos("Report.SelectedrRowsStaff"));

            includeGridPaneGridPaneLayoutHelper.setRowVisibility(DATE_RANGE_SELECTION_ROW_ID, false);
        }
	}

	@FXML
	private void initialize() {
		// Only an English UI widens the root box; other languages keep the FXML width.
		if("en".equalsIgnoreCase(UiLocaleUtils.getUiLanguage())) {
			rootVBox.setPrefWidth(570.0);
		}

		includeGridPaneGridPaneLayoutHelper = new GridPaneLayoutHelper(includeGridPane);

		UiUtils.setComponentVisible(reportThreadStatus, false);

		// The period buttons share one group; the date pickers stay disabled unless the
		// custom-range button is selected, which the listener below enforces.
		ToggleGroup toggleGroup = new ToggleGroup();
	    todayRadioButton.setToggleGroup(toggleGroup);
	    yesterdayRadioButton.setToggleGroup(toggleGroup);
	    thisMonthRadioButton.setToggleGroup(toggleGroup);
	    lastMonthRadioButton.setToggleGroup(toggleGroup);
	    thisYearRadioButton.setToggleGroup(toggleGroup);
	    lastYearRadioButton.setToggleGroup(toggleGroup);
	    selectDateRadioButton.setToggleGroup(toggleGroup);
	    datePickerHBox.setDisable(true);
		fromDatePicker.setValue(LocalDate.now());
		toDatePicker.setValue(LocalDate.now());
	    selectDateRadioButton.selectedProperty().addListener(new ChangeListener<Boolean>() {
	        @Override
	        public void changed(ObservableValue<? extends Boolean> observable,
	                Boolean oldValue, Boolean newValue) {
	            datePickerHBox.setDisable(!BooleanUtils.isTrue(newValue));
	        }
	    });
		dateOnPicker.setValue(LocalDate.now());
	    // This month is the default period; both custom pickers and the date-on picker start at
	    // today.
	    thisMonthRadioButton.setSelected(true);

		gridPaneLayoutHelper = new GridPaneLayoutHelper(cirtieriaGrid);

		// Row selection and archive inclusion use separate groups, so each pair is exclusive on
		// its own.
		ToggleGroup selectRowsToggleGroup = new ToggleGroup();
		selectAllRadioButton.setToggleGroup(selectRowsToggleGroup);
		selectSelectedRadioButton.setToggleGroup(selectRowsToggleGroup);

		ToggleGroup includeArchiveGroupToggleGroup = new ToggleGroup();
		excludeArchiveGroupRadioButton.setToggleGroup(includeArchiveGroupToggleGroup);
		includeArchiveGroupRadioButton.setToggleGroup(includeArchiveGroupToggleGroup);

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Set report formats combobox.");
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Report formats combobox has been set.");
		}

		combboxFillService.populateSiteCombobox(siteComboBox);

		siteType = licenseService.getPosSiteType();
		// A POS limited to its own site hides the site row and removes the label and combo from
		// the grid; submitReport then uses the POS's own site id instead.
		if(!siteType.canAccessOtherSite()) {
			gridPaneLayoutHelper.setRowVisibility(SITE_SELECTION_ROW_ID, false);

			cirtieriaGrid.getChildren().remove(siteLabel);
			cirtieriaGrid.getChildren().remove(siteComboBox);
		}

		// The sort combo is hidden first; for example, a format with parameters siteId and from
		// shows the site and date-range rows and hides the license, date-on and sort rows.
		reportComboBox.getSelectionModel().selectedItemProperty().addListener(
				new ChangeListener<ReportService.ReportFormat>() {
					@Override
					public void changed(ObservableValue<? extends ReportService.ReportFormat> observable,
							ReportService.ReportFormat oldValue, ReportService.ReportFormat newValue) {
						UiUtils.setComponentVisible(sortOrderComboBox, false);

						if(newValue != null) {
							ArrayList<String> parameters = newValue.getParameters();

							// In the include grid, the row at index 1 is shown only when the
							// format needs a temporary record list.
							includeGridPaneGridPaneLayoutHelper.setRowVisibility(LICENSE_SELECTION_ROW_ID, parameters.contains("tempRecordListId"));
							UiUtils.setComponentVisible(cirtieriaGrid, true);

							if(customerRfmPane != null)
								UiUtils.setComponentVisible(customerRfmPane, false);

							// The RFM report replaces the whole criteria grid with the RFM pane,
							// which is loaded once and then only shown or hidden.
							if(newValue.getFileName().equals("CustomerRFM")) {
								UiUtils.setComponentVisible(cirtieriaGrid, false);
								if(rfmController ==null) {
									rfmController = new RfmFilterController();

									try {
										customerRfmPane = uiControlService.createNode("co/lorvelin/pos/ui/bo/customer/RfmFilter.fxml", rfmController);
										rootVBox.getChildren().add(DATE_SELECTION_ROW_ID, customerRfmPane);
									} catch (IOException e) {
										DialogHelper.displayErrorDialog(e, UiUtils.getWindowContainer(rootVBox));
									}
								}

								UiUtils.setComponentVisible(customerRfmPane, true);
							} else {
								// The site row is touched only when other sites are accessible,
								// because otherwise it stays hidden and its nodes were removed in
								// initialize.
								if(siteType.canAccessOtherSite())
									gridPaneLayoutHelper.setRowVisibility(SITE_SELECTION_ROW_ID, parameters.contains("siteId"));
								UiUtils.setComponentVisible(siteLabel, parameters.contains("siteId"));
								UiUtils.setComponentVisible(siteComboBox, parameters.contains("siteId"));
								gridPaneLayoutHelper.setRowVisibility(LICENSE_SELECTION_ROW_ID, parameters.contains("licenseId"));
								gridPaneLayoutHelper.setRowVisibility(DATE_RANGE_SELECTION_ROW_ID, parameters.contains("from"));
								gridPaneLayoutHelper.setRowVisibility(DATE_SELECTION_ROW_ID, parameters.contains("dateOn"));
								gridPaneLayoutHelper.setRowVisibility(SORT_SELECTION_ROW_ID, parameters.contains("sortByColumnName"));

								// Sort options come per format file, and the first one is
								// preselected.
								if(parameters.contains("sortByColumnName")) {
									sortOrderComboBox.getItems().setAll(
											reportService.getReportCriteriaSetting(newValue.getFileName(), "sortByColumnName", Locale.getDefault()));
									sortOrderComboBox.setValue(sortOrderComboBox.getItems().get(0));
								}
							}
						}

						// Resizes the window to the rows just shown or hidden; the null check
						// covers the control not yet being in a window.
						if(reportComboBox != null && UiUtils.getWindowContainer(reportComboBox) != null)
							UiUtils.getWindowContainer(reportComboBox).sizeToScene();
					}
				});

		// Deferred so that formats set in the meantime exist; choosing the first one fires the
		// listener above and applies its row layout.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				if(reportComboBox.getItems().size() > 0)
					reportComboBox.setValue(reportComboBox.getItems().get(0));
			}
		});

		// Changing the site refills the license combo with that site's licenses.
		siteComboBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Site>() {
			@Override
			public void changed(ObservableValue<? extends Site> observable, Site oldValue,
					Site newValue) {
				if(newValue != null) {
					combboxFillService.populateLicenseCombobox(licenseComboBox, true, newValue.getSiteId());
				}
			}
		});

		// Relies on populateSiteCombobox having already selected a site.
		combboxFillService.populateLicenseCombobox(licenseComboBox, true, siteComboBox.getValue().getSiteId());

		reset();
	}

	/**
	 * Forces the next submission to rebuild the temporary record list and restores the default row
	 * and archive choices.
	 */
	public void reset() {
		criteria = null;
        selectAllRadioButton.setSelected(true);
        excludeArchiveGroupRadioButton.setSelected(true);
	}

	@FXML
	private void pdfButtonOnAction(Event event) {
        submitReport(ReportOutputFormat.Pdf);
	}

	@FXML
	private void xlsButtonOnAction(Event event) {
        submitReport(ReportOutputFormat.Excel);
	}

    /**
     * Only the parameters the chosen format lists are copied into the criteria; the row and
     * archive options are always set.
     */
    private void submitReport(ReportOutputFormat outputFormat) {
		ReportCriteria reportCriteria = new ReportCriteria();

		ReportService.ReportFormat reportFormat = reportComboBox.getValue();
		reportCriteria.setReportName(reportFormat.getFullpathAndName());
        reportCriteria.setOutputFormat(outputFormat);

		// The site combo is honoured only when other sites are accessible.
		if(reportFormat.getParameters().contains("siteId")) {
			if(siteType.canAccessOtherSite()) {
				reportCriteria.setSiteId(siteComboBox.getValue().getSiteId());
			} else {
				reportCriteria.setSiteId(licenseService.getPosSiteId());
			}
		}

		if(reportFormat.getParameters().contains("licenseId")) {
			reportCriteria.setTillId(licenseComboBox.getValue().getLicenseId());
        }

		// From and to both start at the current moment; the selected period button then moves
		// them.
		if(reportFormat.getParameters().contains("from")) {
			Calendar from = Calendar.getInstance();
			Calendar to = Calendar.getInstance();

			// A parse failure is ignored and leaves the picker's previous value, while an empty
			// result aborts with an info dialog and queues nothing.
			if (selectDateRadioButton.isSelected()) {
				// Take over text typed into the editors that has not been committed yet
				try {
					fromDatePicker.setValue(fromDatePicker.getConverter().fromString(
									fromDatePicker.getEditor().getText()));
				} catch (Exception e1) {
				}

				try {
					toDatePicker.setValue(toDatePicker.getConverter().fromString(
									toDatePicker.getEditor().getText()));
				} catch (Exception e1) {
				}

				if(fromDatePicker.getValue() == null || toDatePicker.getValue() == null) {
					DialogHelper.displayInfoDialog(i18nService.getMessageForPos("report.ex1"), getOwner());
					return;
				}

				from.setTime(DateUtil.getDate(fromDatePicker.getValue()));
				to.setTime(DateUtil.getDate(toDatePicker.getValue()));

				System.out.println(fromDatePicker.getValue());
			}

			// Day bounds are set before the period adjustments, so every range spans 00:00:00 of
			// its first day to 23:59:59 of its last day.
			from.set(Calendar.HOUR_OF_DAY, 0);
			from.set(Calendar.MINUTE, 0);
			from.set(Calendar.SECOND, 0);
			to.set(Calendar.HOUR_OF_DAY, 23);
			to.set(Calendar.MINUTE, 59);
			to.set(Calendar.SECOND, 59);

			// Today and the custom range match no adjusting branch, so they keep the bounds set
			// above.
			if (todayRadioButton.isSelected()) {
			} else if (yesterdayRadioButton.isSelected()) {
				from.add(Calendar.DAY_OF_MONTH, -1);
				to.add(Calendar.DAY_OF_MONTH, -1);
			} else if (thisMonthRadioButton.isSelected()) {
				from.set(Calendar.DAY_OF_MONTH, 1);

				to.add(Calendar.MONTH, 1);
				to.set(Calendar.DAY_OF_MONTH, 1);
				to.add(Calendar.DAY_OF_MONTH, -1);
			} else if (lastMonthRadioButton.isSelected()) {
				// On 15 March: from becomes 15 February and then 1 February; to becomes 1 March
				// and then the last day of February.
				from.add(Calendar.MONTH, -1);
				from.set(Calendar.DAY_OF_MONTH, 1);

				to.set(Calendar.DAY_OF_MONTH, 1);
				to.add(Calendar.DAY_OF_MONTH, -1);
			} else if (thisYearRadioButton.isSelected()
					|| lastYearRadioButton.isSelected()) {
				int month = 0;
				int day = 1;

				// Financial year start is configured either as "month-day" or as a month only; a
				// blank setting starts the year on 1 January (month 0, day 1)
				String date = posConfigService.getPosConfig().boPreferences.financialYearStartDate.value;
				if(StringUtils.isNotBlank(date)) {
					if(date.contains("-")) {
						String[] splits = date.split("-");
						// Calendar months are zero-based, so a setting of "4-1" gives month 3 and
						// day 1.
						month = Integer.parseInt(splits[0]) - 1;
						day = Integer.parseInt(splits[1]);
					} else {
						month = Integer.parseInt(date) - 1;
					}
				}

				if(thisYearRadioButton.isSelected()) {
					// If today is before the start date, the financial year began last calendar
					// year. With an April 1 start and today in February, the range is April 1 of
					// last year to March 31 of this year.
					if(from.get(Calendar.MONTH) < month || (from.get(Calendar.MONTH) == month && from.get(Calendar.DAY_OF_MONTH) < day))
						from.add(Calendar.YEAR, -1);
					from.set(Calendar.MONTH, month);
					from.set(Calendar.DAY_OF_MONTH, day);

					// Once today is on or after the start date, the year ends next calendar year;
					// with an April 1 start on 10 May, to becomes April 1 next year and then March
					// 31.
					if(to.get(Calendar.MONTH) > month || (to.get(Calendar.MONTH) == month && to.get(Calendar.DAY_OF_MONTH) >= day))
						to.add(Calendar.YEAR, 1);
					to.set(Calendar.MONTH, month);
					to.set(Calendar.DAY_OF_MONTH, day);
					to.add(Calendar.DAY_OF_MONTH, -1);
				} else {
					// Computes this financial year exactly as the branch above does, then moves
					// both ends back one year; with an April 1 start on 10 May, the range is April
					// 1 last year to March 31 this year.
					if(from.get(Calendar.MONTH) < month || (from.get(Calendar.MONTH) == month && from.get(Calendar.DAY_OF_MONTH) < day))
						from.add(Calendar.YEAR, -1);
					from.set(Calendar.MONTH, month);
					from.set(Calendar.DAY_OF_MONTH, day);
					from.add(Calendar.YEAR, -1);

					if(to.get(Calendar.MONTH) > month || (to.get(Calendar.MONTH) == month && to.get(Calendar.DAY_OF_MONTH) >= day))
						to.add(Calendar.YEAR, 1);
					to.set(Calendar.MONTH, month);
					to.set(Calendar.DAY_OF_MONTH, day);
					to.add(Calendar.YEAR, -1);
					to.add(Calendar.DAY_OF_MONTH, -1);
				}

				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug(LogUtil.build("from", DateUtil.formatDate(from.getTime())).build("to", DateUtil.formatDate(to.getTime())));
				}
			}

			reportCriteria.setFromDate(from.getTime());
			reportCriteria.setToDate(to.getTime());
		}

		// The date-on value is the end of the chosen day, and today is used when the converted
		// date is null.
		if(reportFormat.getParameters().contains("dateOn")) {
			Date date = DateUtil.getDate(dateOnPicker.getValue());

			Calendar calendar = Calendar.getInstance();
			if(date != null)
				calendar.setTime(date);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);

			reportCriteria.setDateOn(calendar.getTime());
		}

		if(reportFormat.getParameters().contains("sortByColumnName")) {
			reportCriteria.setSortOrder(sortOrderComboBox.getValue());
		}

		reportCriteria.setIncludeSelectedRows(selectSelectedRadioButton.isSelected());
		reportCriteria.setIncludeArchiveGroup(includeArchiveGroupRadioButton.isSelected());

		try {
			boolean isNeedCreateTempRecord = false;
			// The temporary list is rebuilt only on the first submission or when either include
			// option changed; a change of site, dates or format alone reuses the previous list id.
			if (criteria == null
					|| criteria.isIncludeArchiveGroup() != reportCriteria.isIncludeArchiveGroup()
					|| criteria.isIncludeSelectedRows() != reportCriteria.isIncludeSelectedRows()) {
				isNeedCreateTempRecord = true;
			}

			if (isNeedCreateTempRecord) {
				buildTempRecordList(reportCriteria);
			} else {
				reportCriteria.setTempRecordListId(criteria.getTempRecordListId());
			}

			// Stored only after buildTempRecordList succeeded, so a failure keeps the previous
			// criteria for the next comparison.
			criteria = reportCriteria;

			// The status is refreshed at once, while the new task may still sit in the queue;
			// updateStatusLabel accounts for that.
			ReportThread reportThread = new ReportThread(reportCriteria);
			reportExecutor.submit(reportThread);
		    updateStatusLabel();
		    UiUtils.setComponentVisible(reportThreadStatus, true);
		    UiUtils.getWindowContainer(reportComboBox).sizeToScene();
		} catch (Exception e) {
			DialogHelper.displayErrorDialog(e, getOwner());
		}
	}

	/**
	 * Runs on a pool thread. For the RFM report it builds a criteria description and fetches the
	 * customer rows before generating the report file and opening it.
	 */
	class ReportThread implements Runnable {
		ReportCriteria reportCriteria;

		ReportThread(ReportCriteria reportCriteria) {
			this.reportCriteria = reportCriteria;
		}

		@Override
		public void run() {
			try {
				if(reportCriteria.getReportName().endsWith("CustomerRFM.jasper")) {
					RfmCriteria rfmCriteria = rfmController.getCriteria();

					StringBuilder sb = new StringBuilder();

					// The site name is added only when the RFM criteria name a site, meaning an id
					// above -1.
					if(rfmCriteria.getSiteId() > -1) {
						sb.append(siteComboBox.getValue().getSiteName()).append("|");
					}
					sb.append(DateUtil.formatDate(rfmCriteria.getFrom())).append("-")
							.append(DateUtil.formatDate(rfmCriteria.getTo())).append(" | ");
					sb.append(i18nService.getMessageForPos("CustomerFilter.RFM.NumOfSales")).append(": ")
							.append(rfmCriteria.getMinNumOfOrder()).append("-").append(rfmCriteria.getMaxNumOfOrder()).append(i18nService.getMessageForPos("CustomerFilter.RFM.Times")).append(" | ");
					sb.append(i18nService.getMessageForPos("CustomerFilter.RFM.AveAmt")).append(": ")
							.append(rfmCriteria.getMinAverageOrderValue()).append("-").append(rfmCriteria.getMaxAverageOrderValue()).append(i18nService.getMessageForPos("CustomerFilter.RFM.Amt"));

					reportCriteria.getAdditionalCriteria().put("criteriaDescription", sb.toString());
					reportCriteria.setReportRecords(customerService.getRfmCustomersTable(reportCriteria.getTempRecordListId(), rfmCriteria));
				}

				File file = reportService.generateReport(reportCriteria, Locale.getDefault());
				MiscUtil.openReport(file);
			} catch(Exception e) {
				DialogHelper.displayErrorDialog(e, getOwner());
			} finally {
				// Posted to the FX thread in every outcome, so the counts and window size update
				// after each report ends.
				Platform.runLater(()->{
					updateStatusLabel();
					UiUtils.getWindowContainer(reportComboBox).sizeToScene();
				});
			}
		}
	}

	/**
	 * Shows running and queued counts from the shared executor; for example, two active and one
	 * queued give "2" plus the running text, then "; 1" plus the queued text.
	 */
	private void updateStatusLabel() {

		int activeRunning = reportExecutor
				.getActiveCount();
		int queueSize = reportExecutor.getQueue()
				.size();

		// A freshly submitted report may still sit in the queue before a worker picks it up
		if (activeRunning == 0 && queueSize == 1) {
			activeRunning = 1;
			queueSize = 0;
		}

		// With nothing running or queued, the label is cleared and hidden.
		if (activeRunning <= 0 && queueSize <= 0) {
			reportThreadStatus.setText("");
			UiUtils.setComponentVisible(reportThreadStatus, false);
		} else {
			String conten = "";
			if (activeRunning > 0) {
				conten = conten + activeRunning
						+ i18nService.getMessageForPos(
								"NumReportRunning");
			}
			if (queueSize > 0) {
				conten = conten + "; " + queueSize
						+ i18nService.getMessageForPos(
								"NumReportQueue");
			}

			reportThreadStatus.setText(conten);
		}

	}

	/**
	 * Dialogs are owned by the window that holds the status label.
	 */
	private Window getOwner() {
		return UiUtils.getWindowContainer(reportThreadStatus);
	}
}
