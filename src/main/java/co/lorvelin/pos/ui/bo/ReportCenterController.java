/*
 * Drives a back-office report screen: report formats listed in an accordion, a date-range choice,
 * site and till pickers, and a viewer for the result. A selection in either report list updates
 * one shared selected-report property. Its listener does one of two things. For the till reading
 * entry, it swaps in an embedded till reading pane, loaded once. For other reports, it shows the
 * report pane with the site and till rows that the report's parameters call for. Running a report
 * turns the date choice into a from/to range, fills a criteria object and passes generation to a
 * shared executor. HTML output is loaded into a WebView, and other formats are opened as files.
 * During an HTML export, a monitor thread watches the output file. If the file stalls, the thread
 * cancels the task, regenerates the report as PDF and remembers the report name so later runs go
 * straight to PDF.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.bean.ReportCriteria;
import co.lorvelin.pos.bean.ReportOutputFormat;
import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.persistence.DomainData;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.mybatis.model.License;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.ReportService;
import co.lorvelin.pos.service.ReportService.ReportFormat;
import co.lorvelin.pos.service.ReportService.ReportObjectType;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.StaffService;
import co.lorvelin.pos.service.dao.TempRecordService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.ReportCriteriaController;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.till.reading.TillReadingController;
import co.lorvelin.pos.ui.utils.MiscUtil;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.DateUtil;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import javafx.animation.Animation;
import javafx.animation.RotateTransition;
import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.concurrent.Worker.State;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Accordion;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Slider;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;
import javafx.stage.Window;
import javafx.util.Duration;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReportCenterController {

  @FXML
  Accordion rootAccordion;

  @FXML
  TitledPane generalTitledPane;

  @FXML
  TitledPane crossSiteTitledPane;

  @FXML
  ListView<ReportFormat> commonReport;

  @FXML
  ListView<ReportFormat> crossSiteReportListView;

  @FXML
  ListView<ReportFormat> commissionListView;

  @FXML
  StackPane reportStackPane;

  @FXML
  VBox tillReadingVBox;

  @FXML
  VBox reportPane;

  @Inject
  I18NService i18nService;

  @Inject
  ReportService reportService;

  @Inject
  UiControlService uiControlService;

  @FXML
  HBox siteHBox;

  @FXML
  HBox licenseHBox;

  @FXML
  ComboBox<Site> siteComboBox;
  
  @FXML
  ComboBox<License> licenseComboBox;
  
  @FXML
  Button runBtn;

  @FXML
  RadioButton todayRadioButton;

  @FXML
  RadioButton yesterdayRadioButton;

  @FXML
  RadioButton thisMonthRadioButton;

  @FXML
  RadioButton lastMonthRadioButton;

  @FXML
  RadioButton thisYearRadioButton;

  @FXML
  RadioButton lastYearRadioButton;

  @FXML
  RadioButton selectDateRadioButton;

  @FXML
  DatePicker fromDatePicker;

  @FXML
  DatePicker toDatePicker;
  
  @FXML
  HBox dtSelectionHBox;
  
  @FXML
  VBox  loadingVBox;
  
  @FXML
  FontAwesomeIconView  loadingIcon;
  
  @FXML
  Slider sizeSlider;

  @Inject
  CombboxFillService combboxFillService;

  @Inject
  PosConfigService posConfigService;

  @Inject
  CustomerLoyaltyService customerLoyaltyService;

  @Inject
  StaffService staffService;

  @Inject
  LicenseService licenseService;

  @Inject
  TempRecordService tempRecordService;

  /**
   * Built in the constructor and passed to the FXML loader later, so the till reading node and
   * this field share one controller.
   */
  public TillReadingController tillReadingController;

  /**
   * Stays null until the till reading entry is first selected, then is reused on every later
   * selection.
   */
  Node tillReadingPane;
  
  /**
   * Created in initialize and inserted into reportPane. Its visibility also drives the zoom
   * slider's visibility.
   */
  WebView  webView;
  
  /**
   * Spins the loading icon. submitReport plays it, and the web view's success and exception
   * listeners pause it.
   */
  RotateTransition rotateTransition;

  private static final Logger LOGGER = LogManager.getLogger(ReportCenterController.class);

  public ReportCenterController() {
    AbstractApplication.context.injectMembers(this);
    tillReadingController = new TillReadingController(true);
  }

  /**
   * The report that Run, Excel and PDF act on. Either list's selection sets it, and so does
   * expanding an accordion pane.
   */
  private SimpleObjectProperty<ReportFormat> selectedReport = new SimpleObjectProperty<ReportFormat>();

  @FXML
  private void initialize() {
    // The till combo is filled for the site the site combo has just selected, so that combo must
    // hold a value here.
    combboxFillService.populateSiteCombobox(siteComboBox, true, true);
    combboxFillService.populateLicenseCombobox(licenseComboBox, true, siteComboBox.getValue().getSiteId());

    // Puts the seven date choices in one group so only one is active. Only the select-date choice
    // reveals the two date pickers.
    ToggleGroup toggleGroup = new ToggleGroup();
    todayRadioButton.setToggleGroup(toggleGroup);
    yesterdayRadioButton.setToggleGroup(toggleGroup);
    thisMonthRadioButton.setToggleGroup(toggleGroup);
    lastMonthRadioButton.setToggleGroup(toggleGroup);
    thisYearRadioButton.setToggleGroup(toggleGroup);
    lastYearRadioButton.setToggleGroup(toggleGroup);
    selectDateRadioButton.setToggleGroup(toggleGroup);
    selectDateRadioButton.selectedProperty().addListener((e) -> {
      UiUtils.setComponentVisible(dtSelectionHBox, selectDateRadioButton.isSelected());
    });
    todayRadioButton.setSelected(true);
    
    tillReadingVBox.setStyle("-fx-background-color: #F3F3F3;");
    reportPane.setStyle("-fx-background-color: #F3F3F3;");
    
    rootAccordion.setExpandedPane(generalTitledPane);
     // Add till reading to common report list
    ReportFormat reportCenterReport = new ReportFormat();
    reportCenterReport.setI18nDescprtion(i18nService.getMessageForPos("key.tillreading"));
    commonReport.getItems().add(reportCenterReport);

    for (ReportFormat file : reportService.getReportFormats(UiLocaleUtils.getUiLocale(), ReportObjectType.REPORT_CENTER_GENERAL)) {
      commonReport.getItems().add(file);
    }

    // The cross-site pane is hidden unless loyalty references are in use and at least one
    // cross-site format exists.
    if (customerLoyaltyService.isCustomerLoyaltyRefInUse()) {
      List<ReportFormat> files = reportService.getReportFormats(UiLocaleUtils.getUiLocale(), ReportObjectType.REPORT_CENTER_CROSS_SITE);
      if (!files.isEmpty()) {
        for (ReportFormat file : files) {
          crossSiteReportListView.getItems().add(file);
        }
      } else {
        UiUtils.setComponentVisible(crossSiteTitledPane, false);
      }
    } else {
      UiUtils.setComponentVisible(crossSiteTitledPane, false);
    }
    
    // One full turn every two seconds, repeated until paused.
    rotateTransition = new RotateTransition(Duration.seconds(2), loadingIcon);   
    rotateTransition.setFromAngle(0); 
    rotateTransition.setToAngle(360); 
    rotateTransition.setCycleCount(Animation.INDEFINITE); 
    
    runBtn.setOnAction(e -> {
      // Runs on a later FX pulse, and any exception is only printed.
      Platform.runLater(()->{
        try {
          submitReport(ReportOutputFormat.HTML);
        }catch (Exception e2) {
          e2.printStackTrace();
        }
      });
    });
    
    // A list holding only the till reading entry leaves nothing else to choose, so the whole
    // accordion is hidden.
    if(commonReport.getItems().size() == 1) {
      UiUtils.setComponentVisible(rootAccordion, false);
    }
    UiUtils.setComponentVisible(dtSelectionHBox, false);
    UiUtils.setComponentVisible(loadingVBox, false);
    
    webView = new WebView();
    // Listens to the load state of the HTML report handed to the engine by submitReport.
    webView.getEngine().getLoadWorker().stateProperty().addListener(new ChangeListener<State>() {          
      @Override public void changed(ObservableValue ov, State oldState, State newState) {     
        // A successful load shows the report, hides the spinner and re-enables Run. A load
        // exception is handled by the exception listener.
        if (newState == Worker.State.SUCCEEDED) {   
          LOGGER.debug("--------------Report 100-----------------");
          Platform.runLater(()->{
            try {
              LOGGER.debug("--------------Report 110-----------------");
              UiUtils.setComponentVisible(webView, true);
              UiUtils.setComponentVisible(loadingVBox, false);
              rotateTransition.pause();
              setBtnDisable(runBtn,false);
              LOGGER.debug("--------------Report 120-----------------");
            }catch(Exception e) {
              LOGGER.error(e.getMessage(),e);
            }
          });
        }           
      }     
    });
    // A failed load hides the spinner and re-enables Run but leaves the web view hidden.
    webView.getEngine().getLoadWorker().exceptionProperty().addListener(new ChangeListener<Throwable>() {     
      public void changed(ObservableValue<? extends Throwable> ov, Throwable t, Throwable t1) {        
        if (t1 != null) {
          LOGGER.debug("--------------Report exception: "+t1.getMessage());
          UiUtils.setComponentVisible(loadingVBox, false);
          rotateTransition.pause();
          setBtnDisable(runBtn,false);
        }
      }});
    
    UiUtils.setComponentVisible(webView, false);
    // Added as the third child of reportPane, which must already hold at least two children.
    // Otherwise the add throws IndexOutOfBoundsException.
    reportPane.getChildren().add(2, webView);
    VBox.setVgrow(webView, Priority.ALWAYS);
    
    // The slider is shown only while a loaded report is visible.
    sizeSlider.visibleProperty().bind(webView.visibleProperty());
    // Slider values are zoom percentages: 100 to 200, ticks every 50 and steps of 25. The default
    // 160 gives a zoom of 1.6.
    sizeSlider.setMin(100);
    sizeSlider.setMax(200);
    sizeSlider.setShowTickLabels(true);
    sizeSlider.setShowTickMarks(true);
    sizeSlider.setValue(160); 
    sizeSlider.setMajorTickUnit(50);
    sizeSlider.setBlockIncrement(25);
    sizeSlider.valueProperty().addListener(new ChangeListener<Number>() {

      @Override
      public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
        // Converts the percentage to a zoom factor, so 125 gives 1.25.
        webView.setZoom(newValue.doubleValue()/100);
      }
    });
    
    // The listener fires only on changes, so the starting value is applied here by hand.
    webView.setZoom(sizeSlider.getValue()/100);
    // Wired last, after both lists are filled, so filling them does not trigger selection
    // handling.
    observeFormatSelection();
  }
  
  /**
   * Window used as the owner of this screen's dialogs.
   */
  public Window getOwner(){
    return UiUtils.getWindowContainer(rootAccordion);
  }

  public void openTillReading() {

    // Clearing first forces a change even when index 0 is already selected, so the selection
    // listener runs again and reloads the till reading pane.
    commonReport.getSelectionModel().clearSelection();
    commonReport.getSelectionModel().select(0);
  }

  /**
   * Runs the selected report as Excel and opens the file outside the application.
   */
  public void xlsButtonOnAction() {
    submitReport(ReportOutputFormat.Excel);
  }

  @FXML
  private void pdfButtonOnAction(final Event event) {
    submitReport(ReportOutputFormat.Pdf);
  }

  /**
   * Connects the accordion and both lists to selectedReport, then reacts to each change of the
   * selection.
   */
  private void observeFormatSelection() {
    rootAccordion.expandedPaneProperty().addListener(new ChangeListener<TitledPane>() {
      @Override
      public void changed(ObservableValue<? extends TitledPane> observable, TitledPane oldValue, TitledPane newValue) {
        // A collapse (null) leaves the current selection as it is. Expanding a pane sets
        // selectedReport to that pane's selected item, if it has one.
        if (newValue != null) {
          if (generalTitledPane == newValue) {
            if (commonReport.getSelectionModel().getSelectedItem() != null) {
              selectedReport.set(commonReport.getSelectionModel().getSelectedItem());
            }
          } else if (crossSiteTitledPane == newValue) {
            if (crossSiteReportListView.getSelectionModel().getSelectedItem() != null) {
              selectedReport.set(crossSiteReportListView.getSelectionModel().getSelectedItem());
            }
          } 
        }

      }
    });

    // Each list writes its new selection into selectedReport, so the most recent change in either
    // list wins. A cleared selection writes null.
    commonReport.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<ReportFormat>() {
      @Override
      public void changed(ObservableValue<? extends ReportFormat> observable, ReportFormat oldValue, ReportFormat newValue) {
        selectedReport.set(newValue);
      }
    });
    crossSiteReportListView.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<ReportFormat>() {
      @Override
      public void changed(ObservableValue<? extends ReportFormat> observable, ReportFormat oldValue, ReportFormat newValue) {
        selectedReport.set(newValue);
      }
    });

    selectedReport.addListener(new ChangeListener<ReportFormat>() {

      @Override
      public void changed(ObservableValue<? extends ReportFormat> observable, ReportFormat oldValue, ReportFormat newValue) {
        // A null selection is ignored, so the screen keeps whatever it last showed.
        if (newValue != null) {
          // Emptied each time so the cached till reading pane can be added again without becoming
          // a duplicate child.
          tillReadingVBox.getChildren().clear();
          UiUtils.setComponentVisible(reportPane, !i18nService.getMessageForPos("key.tillreading").equalsIgnoreCase(newValue.toString()));
          UiUtils.setComponentVisible(tillReadingVBox, i18nService.getMessageForPos("key.tillreading").equalsIgnoreCase(newValue.toString()));
          if (i18nService.getMessageForPos("key.tillreading").equalsIgnoreCase(newValue.toString())) {
            try {
              if (tillReadingPane == null) {
                tillReadingPane = uiControlService.createNode("co/lorvelin/pos/ui/till/TillReading.fxml", tillReadingController);
                VBox.setVgrow(tillReadingPane, Priority.ALWAYS);
              }
              // Called on every showing, not only the first, so the till reading view refreshes
              // each time it appears.
              tillReadingController.onShowing();
              tillReadingVBox.getChildren().add(tillReadingPane);
            } catch (IOException e) {
              DialogHelper.displayErrorDialog(e, UiUtils.getWindowContainer(tillReadingVBox));
            }
            tillReadingVBox.toFront();
          } else {
        	// Hides the previous report's output until a new one is run.
        	UiUtils.setComponentVisible(webView, false);
            UiUtils.setComponentVisible(siteHBox, newValue.getParameters().contains("siteId"));
            UiUtils.setComponentVisible(licenseHBox, newValue.getParameters().contains("licenseId"));
            
            // The site row appears only at a commission site, even when the report takes a siteId.
            if (licenseService.getPosSiteType() != SiteType.CommissionSite) {
              UiUtils.setComponentVisible(siteHBox, false);
            }
          }
        }
      }
    });
    
  }

  /**
   * Handle of the most recently submitted report task. The HTML monitor thread cancels it when the
   * export stalls.
   */
  Future future = null;
  /**
   * File names of reports whose HTML export stalled. After one stall, later runs of that report go
   * straight to PDF. A copy-on-write list is used because the executor task reads it while the
   * monitor thread adds to it.
   */
  CopyOnWriteArrayList<String> htmlExportStuckReport = new CopyOnWriteArrayList<String>();
  private void submitReport(final ReportOutputFormat outputFormat) {
    // Disabled for the whole run. Each early return below re-enables it, and so do the completion
    // paths on the other threads.
    runBtn.setDisable(true);
    LOGGER.debug("--------------Report 10-----------------");
    
    
    if (selectDateRadioButton.isSelected()) {
      try {
        // Parses the typed text so a date typed but not yet committed is used. Text that fails to
        // parse leaves the picker's previous value.
        fromDatePicker.setValue(fromDatePicker.getConverter().fromString(fromDatePicker.getEditor().getText()));
      } catch (Exception e) {
      }
      
      try {
        toDatePicker.setValue(toDatePicker.getConverter().fromString(toDatePicker.getEditor().getText()));
      } catch (Exception e) {
      }
      
      // Both ends are required for a custom range.
      if (fromDatePicker.getValue() == null || toDatePicker.getValue() == null) {
        DialogHelper.displayInfoDialog(i18nService.getMessageForPos("report.ex1"), getOwner());
        runBtn.setDisable(false);
        return;
      }
    }

    
    // With nothing selected, the run ends quietly.
    ReportFormat reportFormat = selectedReport.get();
    if (reportFormat == null) {
      runBtn.setDisable(false);
      return;
    }
    UiUtils.setComponentVisible(webView, false);
    UiUtils.setComponentVisible(loadingVBox, true);
    rotateTransition.play();
    
    LOGGER.debug("--------------Report 20-----------------");
    final ReportCriteria reportCriteria = new ReportCriteria();
    if (outputFormat == ReportOutputFormat.HTML) {
      // HTML output is shown inside the screen, so the report title is not printed.
      reportCriteria.setPrintTitle(false);
    }
    reportCriteria.setReportName(reportFormat.getFullpathAndName());
    reportCriteria.setOutputFormat(outputFormat);
  
    // Site and till are sent only when the report declares those parameters. The combos must then
    // hold a value.
    if (reportFormat.getParameters().contains("siteId")) {
      reportCriteria.setSiteId(siteComboBox.getValue().getSiteId());
    }

    if (reportFormat.getParameters().contains("licenseId")) {
      reportCriteria.setTillId(licenseComboBox.getValue().getLicenseId());
    }
    
    // A date range is built only for reports with a "from" parameter. Both ends start at the
    // current time unless custom dates are chosen.
    if (reportFormat.getParameters().contains("from")) {
      Calendar from = Calendar.getInstance();
      Calendar to = Calendar.getInstance();
      
      if(selectDateRadioButton.isSelected()) {
        from.setTime(DateUtil.getDate(fromDatePicker.getValue()));
        to.setTime(DateUtil.getDate(toDatePicker.getValue()));
        System.out.println(fromDatePicker.getValue());
      }
      // Widens the range to whole days, midnight to 23:59:59. The choices below move these bounds.
      from.set(Calendar.HOUR_OF_DAY, 0);
      from.set(Calendar.MINUTE, 0);
      from.set(Calendar.SECOND, 0);
      to.set(Calendar.HOUR_OF_DAY, 23);
      to.set(Calendar.MINUTE, 59);
      to.set(Calendar.SECOND, 59);
      
      if(todayRadioButton.isSelected()) {
        
      }else if(yesterdayRadioButton.isSelected()) {
        // Yesterday: both bounds move back one day.
        from.add(Calendar.DAY_OF_MONTH, -1);
        to.add(Calendar.DAY_OF_MONTH, -1);
      }else if(thisMonthRadioButton.isSelected()) {
        // This month, on 15 March: from becomes 1 March. The end date moves to 15 April, then to 1
        // April, then back one day to 31 March.
        from.set(Calendar.DAY_OF_MONTH, 1);
        to.add(Calendar.MONTH, 1);
        to.set(Calendar.DAY_OF_MONTH, 1);
        to.add(Calendar.DAY_OF_MONTH, -1);
      }else if(lastMonthRadioButton.isSelected()) {
        // Last month, on 15 March: from becomes 15 February, then 1 February. The end date becomes
        // 1 March, then back one day to the last day of February.
        from.add(Calendar.MONTH, -1);
        from.set(Calendar.DAY_OF_MONTH, 1);
        to.set(Calendar.DAY_OF_MONTH, 1);
        to.add(Calendar.DAY_OF_MONTH, -1);
      }else if(thisYearRadioButton.isSelected() || lastYearRadioButton.isSelected()) {
        // The start date reads "MM-DD" or a bare month. Either way the month minus one gives
        // Calendar's zero-based month, so "04-06" gives month 3, day 6. A blank setting starts the
        // year on 1 January (month 0, day 1).
        int month = 0, day = 1;
        String date = posConfigService.getPosConfig().boPreferences.financialYearStartDate.value;

        if (StringUtils.isNotBlank(date)) {
          if (date.contains("-")) {
            String[] splits = date.split("-");
            month = Integer.parseInt(splits[0]) - 1;
            day = Integer.parseInt(splits[1]);
          } else {
            month = Integer.parseInt(date) - 1;
          }
        }
        
        if(thisYearRadioButton.isSelected()) {
          // If today is before this year's start day, the financial year began in the previous
          // calendar year. With a start of "04-06", on 15 March, from becomes 6 April of last
          // year.
          if(from.get(Calendar.MONTH) < month || (from.get(Calendar.MONTH) == month && from.get(Calendar.DAY_OF_MONTH) < day)) {
            from.add(Calendar.YEAR, -1);
          }
          from.set(Calendar.MONTH, month);
          from.set(Calendar.DAY_OF_MONTH, day);
          
          // On or after the start day, the year ends in the next calendar year. Otherwise it ends
          // this year. On 15 March the end date becomes 6 April of this year, then back one day to
          // 5 April.
          if(to.get(Calendar.MONTH) > month || (to.get(Calendar.MONTH) == month && to.get(Calendar.DAY_OF_MONTH) >= day)) {
            to.add(Calendar.YEAR, 1);
          }
          to.set(Calendar.MONTH, month);
          to.set(Calendar.DAY_OF_MONTH, day);
          to.add(Calendar.DAY_OF_MONTH, -1);
        }else {
          // Finds the current financial year as above, then moves both ends back a year. On 15
          // March with a start of "04-06", this gives 6 April two years ago to 5 April of last
          // year.
          if(from.get(Calendar.MONTH) < month || (from.get(Calendar.MONTH) == month && from.get(Calendar.DAY_OF_MONTH) < day)) {
            from.add(Calendar.YEAR, -1);
          }
          from.set(Calendar.MONTH, month);
          from.set(Calendar.DAY_OF_MONTH, day);
          from.add(Calendar.YEAR, -1);
          
          if(to.get(Calendar.MONTH) > month || (to.get(Calendar.MONTH) == month && to.get(Calendar.DAY_OF_MONTH) >= day)) {
            to.add(Calendar.YEAR, 1);
          }
          to.set(Calendar.MONTH, month);
          to.set(Calendar.DAY_OF_MONTH, day);
          to.add(Calendar.YEAR, -1);
          to.add(Calendar.DAY_OF_MONTH, -1);
        }
        LOGGER.debug("from {} to {}", DateUtil.formatDate(from.getTime()), DateUtil.formatDate(to.getTime()));
      }
      reportCriteria.setFromDate(from.getTime());
      reportCriteria.setToDate(to.getTime());
    }

    // Runs on the shared report executor, so generation does not block the FX thread.
    Runnable report = new Runnable() {

      @Override
      public void run() {
        try {
          // For the two commission reports, the ids of normal staff for the chosen site are stored
          // as a temporary record list. The criteria carry that list's id.
          if ("SalesCommissionSummary".equalsIgnoreCase(reportFormat.getFileName()) || "SalesCommissionDetail".equalsIgnoreCase(reportFormat.getFileName())) {
            List<Integer> staffIds = new ArrayList<Integer>();

            for (Staff staff : staffService.getStaff(null, DomainData.StaffType.Normal, licenseService.getPosSite(), reportCriteria.getSiteId())) {
              staffIds.add(staff.getStaffId());
            }

            reportCriteria.setTempRecordListId(tempRecordService.createWithoutSequence(staffIds));
          }
          
          File reportFile = null ;
          // A report that has stalled before skips HTML and is generated as PDF.
          if(htmlExportStuckReport.contains(reportFormat.getFileName())) {
            reportCriteria.setOutputFormat(ReportOutputFormat.Pdf);
          }
          if(reportCriteria.getOutputFormat() == ReportOutputFormat.HTML) {
            // The path is computed first so the monitor knows which file to watch: the path plus
            // ".html".
            String reportPath =reportService.getGeneratedReportPath(UiLocaleUtils.getUiLocale(), reportCriteria);  
            // Watches the HTML export and falls back to PDF when it stops growing
            Thread th = new Thread(new Runnable(){
              @Override
              public void run(){
                File generatedFile = new File(reportPath+".html");
                // Checks the file once a second. A check where the file has grown resets the
                // counter. A check where the file is under 5 KB raises the counter by one. A file
                // at 5 KB or larger never trips the fallback. A small file that stops growing
                // trips it after about 11 checks, when the counter passes 10.
                boolean retry = true;
                int counter = 0, maxCounter =10;
                long fileSize = 0L;
                
                while (retry) {
                  if(Thread.currentThread().isInterrupted()){
                    return;
                  }
                  
                  if(generatedFile.exists() ) {
                    if(generatedFile.length() > fileSize) {
                      counter = 0;
                    }
                    
                    if((generatedFile.length()/1024L) < 5L) {
                      fileSize = generatedFile.length();
                      counter++;
                    }
                  }
                  
                  if(counter > maxCounter) {
                    try {
                      // Cancels the HTML task with an interrupt. The report is then regenerated as
                      // PDF on this thread and opened outside the application, and the report name
                      // is recorded.
                      future.cancel(true);
                      counter = 0;
                      fileSize = 0L;
                      reportCriteria.setOutputFormat(ReportOutputFormat.Pdf);
                      if(!htmlExportStuckReport.contains(reportFormat.getFileName())) {
                        htmlExportStuckReport.add(reportFormat.getFileName());                                            
                      }
                      File reportFile = reportService.generateReport(reportCriteria, UiLocaleUtils.getUiLocale());
                      MiscUtil.openReport(reportFile);
                      UiUtils.setComponentVisible(loadingVBox, false);
                      setBtnDisable(runBtn,false);
                      retry = false;
                    }catch (Exception e) {
                      DialogHelper.displayErrorDialog(e, getOwner());
                      setBtnDisable(runBtn,false);
                      LOGGER.error(e.getMessage(), e);
                      retry = false;
                    }
                        
                  }
                  
                  try {
                    // One-second polling interval. An interrupt here ends the monitor.
                    Thread.sleep(1000);
                  } catch (InterruptedException e) {
                    return;
                  }
                }
                
                LOGGER.debug("Report monitor thread stopped");
              }
            });
            th.start();
            
            LOGGER.debug("Report fileName :{}", reportPath);
            
            try {
              // Blocks until the HTML export finishes or fails. The monitor runs alongside it.
              reportFile = reportService.generateReport(reportPath, reportCriteria, UiLocaleUtils.getUiLocale());
            } finally {
              // Stops the monitor once HTML generation returns or fails. An interrupt during the
              // sleep also ends the loop.
              th.interrupt();
            }
          }else {                  
            reportFile = reportService.generateReport(reportCriteria, UiLocaleUtils.getUiLocale());
          }
          
          // Reads the format from the criteria again, not from outputFormat, because the
          // stuck-report list or the monitor may have changed it to PDF.
          if(reportCriteria.getOutputFormat() == ReportOutputFormat.HTML) {
            final File f = reportFile;
            Platform.runLater(()->{
              // Loading must happen on the FX thread. The web view's state listener then hides the
              // spinner and re-enables Run.
              webView.getEngine().load(f.toURI().toString());                
            });
          }else {
            // Non-HTML output opens outside the application. The spinner and Run are reset here
            // because no web view load follows.
            MiscUtil.openReport(reportFile);
            UiUtils.setComponentVisible(loadingVBox, false);
            setBtnDisable(runBtn,false);
          }
        } catch (final Exception ex) {
          DialogHelper.displayErrorDialog(ex, getOwner());
          setBtnDisable(runBtn,false);
          LOGGER.error(ex.getMessage(), ex);
        }
      }
    };
    // Later runs on the same executor replace this handle, so the monitor cancels whichever task
    // was submitted last.
    future = ReportCriteriaController.reportExecutor.submit(report);
  }
  
  /**
   * Routes the change through the FX thread so executor and monitor threads can call it.
   */
  private void setBtnDisable(Button button, boolean disable) {
    Platform.runLater(()->{
      button.setDisable(disable);  
    });
  }
}
