/*
 * Backs a till-reading screen: the user picks a site, a till (a license) and either a session or a
 * date range, and the controller fills sales, payment and staff tables and count labels from
 * stored-procedure queries. The session or range lives in one shared property. `getFromDate` and
 * `getToDate` read it for every query. Replacing it reloads the float declarations shown on the
 * second main tab. Injection happens in the constructor, and the FXML `initialize` builds the
 * tables and wires listeners. `onShowing` then chooses the default site, till and column
 * visibility and loads the current session. Double-clicking a category or payment row opens its
 * detail rows on the second inner tab.
 */
package co.lorvelin.pos.ui.till.reading;

import static co.lorvelin.pos.ui.control.table.AbstractListingTable.ColumnValueType.CURRENCY;
import static co.lorvelin.pos.ui.control.table.AbstractListingTable.ColumnValueType.DATE;
import static co.lorvelin.pos.ui.control.table.AbstractListingTable.ColumnValueType.QUANTITY;
import static co.lorvelin.pos.ui.control.table.AbstractListingTable.ColumnValueType.STRING;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.model.till.reading.SalesByCategoryBean;
import co.lorvelin.pos.model.till.reading.SalesByPaymentBean;
import co.lorvelin.pos.persistence.DomainData;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.model.License;
import co.lorvelin.pos.persistence.mybatis.model.Session;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.ReportService;
import co.lorvelin.pos.service.TransactionSerialEncoderService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SessionDeclarationService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.pos.service.dao.TransactionHdrService;
import co.lorvelin.pos.service.dao.UserRoleService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.DoubleClickListner;
import co.lorvelin.pos.ui.control.table.ListingTableColumn;
import co.lorvelin.pos.ui.control.table.cell.AbstractCell;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.utils.MiscUtil;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.util.Callback;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Controller for the till-reading view. Its injected services must be present before `initialize`
 * runs, which the constructor ensures.
 */
public class TillReadingController {

	@FXML
	private VBox rootVBox;

	@FXML
	private Button sessionDateSelectionButton;

	@FXML
	public TabPane mainTabPane;

	@FXML
	TabPane tillReadingTabPane;

	@FXML
	public TabPane tillDeclarationTabPane;

	@FXML
	private Button generateTIllReadingButton;

	@FXML
	private GridPane gridPane;

	@FXML
	private Label salesByCategoryHelpLabel;

	@FXML
	private Label prepaidCardPaymentHelpLabel;

	@FXML
	private Label collectedPaymentAmt;

	/**
	 * Each listing table is injected under the same resource name. The initial*Table methods add
	 * columns and place it in the layout.
	 */
	@Resource(name = "AbstractListingTable")
	AbstractListingTable<SalesByCategoryBean> salesByCategoryTable;

	@FXML
	private Label paymentHelpLabel;

	@Resource(name = "AbstractListingTable")
	AbstractListingTable<SalesByPaymentBean> paymentTable;

	@FXML
	private AnchorPane articleDetailPane;

	@FXML
	private AnchorPane staffSummaryPane;

	@Resource(name = "AbstractListingTable")
	AbstractListingTable staffSummaryTable;

	@Resource(name = "AbstractListingTable")
	AbstractListingTable<SalesByCategoryBean> articleDetailsTable;

	@FXML
	private Label dateRangeLabel;

	@FXML
	private ComboBox<Site> siteCombobox;

	@FXML
	private ComboBox<License> licenseCombobox;

	@FXML
	private HBox declarationHBox;

	@FXML
	private Button printButton;

	@FXML
	private VBox startSessionPane;

	@FXML
	private VBox endSessionPane;

	@FXML
	private Label startSessionLabel;

	@FXML
	private Label endSessionLabel;

	@FXML
	Label intakeAmtLabel;
	@FXML
	Label numOfCustomerLable;
	@FXML
	Label numOfNonCustomerLable;

	@FXML
	Label totalNumOfOrder;

	@FXML
	HBox siteHBox;

	/**
	 * The start and end declaration panes are set read-only in `initialize` and appended to
	 * `startSessionPane` and `endSessionPane`.
	 */
	@Inject
	TillReadingSessionDeclarationPane startSessionDeclarationPane;

	@Inject
	TillReadingSessionDeclarationPane endSessionDeclarationPane;

	@Inject
	LicenseService licenseService;

	@Inject
	SessionDeclarationService tillDeclarationService;

	@Inject
	StoredProcedureService storedProcedureService;

	@Inject
	UserRoleService userRoleService;

	@Inject
	ReportService reportService;

	@Inject
	TransactionHdrService transactionHdrService;

	@Inject
	DomainDataService domainDataService;

	/**
	 * Shared selection of site, till and session or date range. A change listener reloads float
	 * declarations when a different instance is set. Setting the same instance again fires no
	 * change event, and editing its fields fires none either.
	 */
	private SimpleObjectProperty<SessionDateSelectionModel> sessionDateSelectionModel = new SimpleObjectProperty<SessionDateSelectionModel>();

	/**
	 * Created on the first click of the session date button and reused for every later click.
	 */
	Stage sessionDateSelectionStage;
	SessionDateSelectionController sessionDateSelectionController;

	/**
	 * Picks which signed-in staff property `onShowing` reads and which site and till it selects by
	 * default.
	 */
	boolean isOpenOnTill;

	@Inject
	CombboxFillService combboxFillService;

	@Inject
	I18NService i18NService;

	@Inject
	PosPropertyService posPropertyService;

	@Inject
	private TransactionSerialEncoderService transactionSerialEncoderService;

	/**
	 * Kept as fields so `onShowing` can show or hide cost and gross-profit columns per the
	 * signed-in staff's role.
	 */
	private TableColumn<SalesByCategoryBean, BigDecimal> sumCostAmounColumn;
	private TableColumn<SalesByCategoryBean, BigDecimal> sumGrossProfitAmounColumn;

	private TableColumn<SalesByCategoryBean, BigDecimal> articleCostAmountColumn;
	private TableColumn<SalesByCategoryBean, BigDecimal> articleGrossProfitColumn;

	/**
	 * Read first in `initialize`. If this site type cannot access other sites, the site selector
	 * is hidden.
	 */
	SiteType siteType;

	public TillReadingController(boolean isOpenOnTill) {
		this.isOpenOnTill = isOpenOnTill;
		AbstractApplication.context.injectMembers(this);
	}

	@FXML
	private void initialize() {
		siteType = licenseService.getPosSiteType();
		startSessionDeclarationPane.setReadOnly(true);
		endSessionDeclarationPane.setReadOnly(true);
		// Any replacement of the selection model reloads the float declarations.
		// `loadFloatDeclaration` does work only while main tab index 1 is selected.
		sessionDateSelectionModel
			.addListener(new ChangeListener<SessionDateSelectionModel>() {

				@Override
				public void changed(
					ObservableValue<? extends SessionDateSelectionModel> observable,
					SessionDateSelectionModel oldValue,
					SessionDateSelectionModel newValue) {
					loadFloatDeclaration();
				}
			});

		// Tables are built before the comboboxes are filled. The payment table is added later,
		// into grid row 3, while the category table goes into row 1.
		initialTransactionTable();
		initialArticleSalesDetailTable();
		initialStaffSummaryTable();

		sessionDateSelectionButton.setOnAction(event -> {
			// Builds the dialog stage once, owned by this view's window. A load failure is shown
			// in an error dialog.
			if (sessionDateSelectionStage == null) {
				URL sessionDateFxmlUrl = getClass().getResource(
					"SessionDateSelectionPane.fxml");
				sessionDateSelectionController = new SessionDateSelectionController();
				sessionDateSelectionStage = new Stage();
				sessionDateSelectionStage.initOwner(UiUtils.getWindowContainer(sessionDateSelectionButton));
				FXMLLoader loader = new FXMLLoader(sessionDateFxmlUrl);
				loader.setController(sessionDateSelectionController);
				try {
					loader.setResources(i18NService.getI18NResourceBundlePos());
					Scene scene = new Scene((Parent) loader.load());
					sessionDateSelectionStage.setScene(scene);
				} catch (Exception e1) {
					DialogHelper.displayErrorDialog(e1, getOwner());
				}
			}

			// Passes the selected till's license id to the dialog before showing it. `showAndWait`
			// blocks until the dialog closes.
			sessionDateSelectionController
				.setLicenseId(licenseCombobox
					.getSelectionModel()
					.getSelectedItem()
					.getLicenseId());
			sessionDateSelectionStage.showAndWait();
			// A non-null model from the dialog counts as a selection. The current site and till
			// ids are stamped on it before it is published. Publishing only reloads the float
			// declarations and label, and the tables wait for Generate.
			if (sessionDateSelectionController.sessionDateSelectionModel != null) {
				sessionDateSelectionController.sessionDateSelectionModel.setSiteId(siteCombobox
					.getValue()
					.getSiteId());
				sessionDateSelectionController.sessionDateSelectionModel.setTillId(licenseCombobox
					.getValue()
					.getLicenseId());

				sessionDateSelectionModel
					.set(sessionDateSelectionController.sessionDateSelectionModel);

				dateRangeLabel
					.setText(getSessionSelectionLabelText(sessionDateSelectionModel
						.get()));
			}

		});

		// Re-runs every query for the current selection without replacing it.
		generateTIllReadingButton.setOnAction(event -> {
			setSessionDateSelectionModel(sessionDateSelectionModel.get());
		});

		// A new site refills the license list for that site. If a selection model exists, its site
		// id is updated and `setDateWhenNoSession` turns it into an explicit range.
		siteCombobox.getSelectionModel().selectedItemProperty().addListener(
			new ChangeListener<Site>() {
				@Override
				public void changed(ObservableValue<? extends Site> observable,
						Site oldValue, Site newValue) {
					combboxFillService.populateLicenseCombobox(licenseCombobox,
						true, newValue.getSiteId());
					if (sessionDateSelectionModel.get() != null) {
						sessionDateSelectionModel.get().setSiteId(
							newValue.getSiteId());
						setDateWhenNoSession();
					}
				}
			});

		// The site listener is registered first, so it sees any selection made while this call
		// fills the list.
		combboxFillService.populateSiteCombobox(siteCombobox, true, true);

		if (!siteType.canAccessOtherSite()) {
			UiUtils.setComponentVisible(siteHBox, false);
		}

		// Preselects the POS's own license. This runs before the license listener is added, so the
		// selection model is not touched.
		for (License license : licenseCombobox.getItems()) {
			if (license.getLicenseId().equals(
				licenseService.getPosLicenseId())) {
				licenseCombobox.setValue(license);
			}
		}

		licenseCombobox.getSelectionModel().selectedItemProperty()
			.addListener(new ChangeListener<License>() {
				@Override
				public void changed(ObservableValue<? extends License> observable,
						License oldValue, License newValue) {
					// Null selections are ignored. The till id is changed only once a selection
					// model exists, and then the session is converted to a date range.
					if (newValue != null
						&& sessionDateSelectionModel.get() != null) {
						int licenseId = newValue.getLicenseId();
						sessionDateSelectionModel.get().setTillId(licenseId);
						setDateWhenNoSession();
					}
				}
			});

		startSessionDeclarationPane.floatDeclarePane
			.setMaxWidth(Double.MAX_VALUE);
		startSessionPane.getChildren().add(startSessionDeclarationPane);
		HBox.setHgrow(startSessionDeclarationPane, Priority.ALWAYS);

		endSessionDeclarationPane.floatDeclarePane
			.setMaxWidth(Double.MAX_VALUE);
		endSessionPane.getChildren().add(endSessionDeclarationPane);
		HBox.setHgrow(endSessionDeclarationPane, Priority.ALWAYS);

		// Switching main tabs reloads the declarations, which only does work when tab index 1
		// becomes selected.
		mainTabPane.getSelectionModel().selectedIndexProperty()
			.addListener(new ChangeListener<Number>() {

				@Override
				public void changed(ObservableValue<? extends Number> observable,
						Number oldValue, Number newValue) {
					loadFloatDeclaration();
				}

			});

		initialPaymentTable();

		// Printing is skipped when the category table is empty. Otherwise the report gets the site
		// and till names, the range and its label, and the rows of both the category and payment
		// tables, and the generated document is opened.
		printButton.setOnAction(event -> {
			if (!salesByCategoryTable.mainTable.getItems().isEmpty()) {
				try {
					MiscUtil
						.openReport(reportService.generateTillReadingDocument(siteCombobox
							.getSelectionModel().getSelectedItem()
							.getSiteName(), licenseCombobox
							.getSelectionModel().getSelectedItem()
							.getLicenseName(), getFromDate(), getToDate(),
							getSessionSelectionLabelText(sessionDateSelectionModel
								.get()),
							salesByCategoryTable.mainTable.getItems(),
							paymentTable.mainTable.getItems(), Locale
								.getDefault()));
				} catch (Exception e1) {
					e1.printStackTrace();
					DialogHelper.displayErrorDialog(e1, getOwner());
				}
			}

		});
	}

	/**
	 * Turns the selection into an explicit from/to range. With no from date and no session, the
	 * range runs from yesterday 23:59:59 to today 23:59:59; called at 10:00 on day D, that gives
	 * D-1 23:59:59 to D 23:59:59. With a session, the range runs from its start to its end, or to
	 * now if it has not ended. An existing from date is kept as is.
	 */
	private void setDateWhenNoSession() {
		if (sessionDateSelectionModel.get().getSelectedFromDate() == null) {
			if (sessionDateSelectionModel.get().getSelectedSession() == null) {
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				calendar.set(Calendar.HOUR_OF_DAY, 23);
				calendar.set(Calendar.MINUTE, 59);
				calendar.set(Calendar.SECOND, 59);
				sessionDateSelectionModel.get().setSelectedFromDate(
					calendar.getTime());

				Calendar calendar1 = Calendar.getInstance();
				calendar1.set(Calendar.HOUR_OF_DAY, 23);
				calendar1.set(Calendar.MINUTE, 59);
				calendar1.set(Calendar.SECOND, 59);
				sessionDateSelectionModel.get().setSelectedToDate(
					calendar1.getTime());
			} else {
				sessionDateSelectionModel.get().setSelectedFromDate(
					sessionDateSelectionModel.get().getSelectedSession()
						.getSessionStart());
				if (sessionDateSelectionModel.get().getSelectedSession()
					.getSessionEnd() == null) {
					sessionDateSelectionModel.get().setSelectedToDate(new Date());
				} else {
					sessionDateSelectionModel.get().setSelectedToDate(
						sessionDateSelectionModel.get().getSelectedSession()
							.getSessionEnd());
				}
			}
		}
		// The session is always cleared, so `getFromDate` and `getToDate` fall back to the
		// explicit dates from then on.
		sessionDateSelectionModel.get().setSelectedSession(null);
	}

	/**
	 * Works only on main tab index 1 and reads the model without a null check, so a model must be
	 * set before that tab is shown. Labels are reset to plain text, then suffixed with the staff
	 * names that declared the start and end floats, when the session has an id.
	 */
	public void loadFloatDeclaration() {
		if (mainTabPane.getSelectionModel().getSelectedIndex() == 1) {
			startSessionLabel.setText(i18NService
				.getMessageForPos("key.startsession"));
			endSessionLabel.setText(i18NService
				.getMessageForPos("key.endsession"));

			if (sessionDateSelectionModel.get().getSelectedSession() != null
				&& sessionDateSelectionModel.get().getSelectedSession()
					.getSessionId() != null) {
				String startSessionStaffName = tillDeclarationService
					.getStaffNameWhoDeclaredFloat(sessionDateSelectionModel.get()
						.getSelectedSession().getSessionId(),
						DomainData.TillDeclarationType.SessionStartFloat);

				String endSessionStaffName = tillDeclarationService
					.getStaffNameWhoDeclaredFloat(sessionDateSelectionModel.get()
						.getSelectedSession().getSessionId(),
						DomainData.TillDeclarationType.SessionEndFloat);

				// A declared start with no end declaration marks the end label with the not-ended
				// message instead of a name.
				if (StringUtils.isBlank(endSessionStaffName)
					&& StringUtils.isNotBlank(startSessionStaffName)) {
					endSessionStaffName = i18NService
						.getMessageForPos("Session.NotEnd");
				}

				if (StringUtils.isNotBlank(startSessionStaffName)) {
					startSessionLabel.setText(i18NService
						.getMessageForPos("key.startsession")
						+ " - " + startSessionStaffName);
				}

				if (StringUtils.isNotBlank(endSessionStaffName)) {
					endSessionLabel.setText(i18NService
						.getMessageForPos("key.endsession")
						+ " - " + endSessionStaffName);
				}
			}

			// Both panes receive the same model and differ only by declaration type.
			startSessionDeclarationPane.floatDeclarePane
				.setSessionDateSelectionModel(
					sessionDateSelectionModel.get(),
					DomainData.TillDeclarationType.SessionStartFloat);

			endSessionDeclarationPane.floatDeclarePane
				.setSessionDateSelectionModel(sessionDateSelectionModel.get(),
					DomainData.TillDeclarationType.SessionEndFloat);
		}
	}

	/**
	 * The parent index selects the main tab. An inner index is applied only together with a parent
	 * index of 0.
	 */
	public void selectTab(Integer parentTabSelectIndex,
			Integer innerTabSelectIndex) {

		if (parentTabSelectIndex != null) {
			mainTabPane.getSelectionModel().select(parentTabSelectIndex.intValue());
		}

		if (innerTabSelectIndex != null
			&& parentTabSelectIndex.intValue() == 0) {
			tillReadingTabPane.getSelectionModel().select(innerTabSelectIndex.intValue());
		}
	}

	public void refresh() {
		setSessionDateSelectionModel(sessionDateSelectionModel.get());

	}

	/**
	 * Stores the model, which fires the declaration reload for a new instance, and sets the range
	 * label. If the FXML fields are not yet injected (`dateRangeLabel` is null), it stops after
	 * storing. Otherwise it loads payments, category sales and staff sales for the site, till and
	 * range. Category and staff queries are limited to sales and sales-order transactions, and the
	 * payment query takes no type filter.
	 */
	protected void setSessionDateSelectionModel(
			SessionDateSelectionModel sessionDateSelectionModel) {
		this.sessionDateSelectionModel.set(sessionDateSelectionModel);
		String text = getSessionSelectionLabelText(sessionDateSelectionModel);
		if (dateRangeLabel == null) {
			return;
		}
		dateRangeLabel.setText(text);

		int siteId = sessionDateSelectionModel.getSiteId();
		int tillId = sessionDateSelectionModel.getTillId();

		Date fromDate = getFromDate();
		Date toDate = getToDate();

		paymentTable.setItems(FXCollections.observableArrayList(storedProcedureService
			.getTillReadingPaymentSummary(siteId, tillId, fromDate, toDate)));
		salesByCategoryTable.setItems(FXCollections.observableArrayList(storedProcedureService
			.getTillReadingSalesByCategory(siteId, tillId, new short[] {
					TransactionType.SALES.id, TransactionType.SALES_ORDER.id },
				fromDate, toDate)));
		staffSummaryTable.setItems(FXCollections.observableArrayList(storedProcedureService
			.getTillReadingSalesByStaff(siteId, tillId, new short[] {
					TransactionType.SALES.id, TransactionType.SALES_ORDER.id },
				fromDate, toDate)));

		// Shows zero before summing, so the label never holds the previous selection's total.
		if (collectedPaymentAmt != null) {
			collectedPaymentAmt
				.setText(NumberUtil.getCurrencyString(BigDecimal.ZERO));
		}

		BigDecimal collectedPayment = BigDecimal.ZERO;

		// prepaid balance payments are not counted as collected money
		for (SalesByPaymentBean bean : paymentTable.getItems()) {
			if (NumberUtil.isEqualTo(bean.getPaymentTypeId(),
				PaymentType.PREPAID_BALANCE.getId())) {
				continue;
			}
			// Example: cash 100.00, card 50.00 and prepaid balance 30.00 give 150.00 collected.
			collectedPayment = collectedPayment.add(bean
				.getTotalRecordedAmount());
		}

		// The same total appears twice: as a currency string and, in the intake label, in its
		// least-decimal form.
		collectedPaymentAmt
			.setText(NumberUtil.getCurrencyString(collectedPayment));
		intakeAmtLabel.setText(NumberUtil.getLeastDecimalString(collectedPayment));

		// Each indicator value is converted to text by concatenation and followed by the same
		// localized unit suffix.
		Map<String, Object> indicatorData =
				transactionHdrService.selectTillReadingIndicator(siteId, tillId, fromDate, toDate);
		numOfCustomerLable.setText(indicatorData.get("NUM_CUST_ORDER") +
				i18NService.getMessageForPos("Reading.People"));
		numOfNonCustomerLable.setText(indicatorData.get("NUM_NON_CUST_ORDER") +
				i18NService.getMessageForPos("Reading.People"));
		totalNumOfOrder.setText(indicatorData.get("TOTAL_NUM_ORDER") +
				i18NService.getMessageForPos("Reading.People"));

	}

	/**
	 * A selected session takes precedence over the explicit from date.
	 */
	private Date getFromDate() {
		if (sessionDateSelectionModel.get().getSelectedSession() != null) {
			return sessionDateSelectionModel.get().getSelectedSession()
				.getSessionStart();
		} else {
			return sessionDateSelectionModel.get().getSelectedFromDate();
		}
	}

	/**
	 * A selected session takes precedence. For a session that has not ended, its end is returned
	 * unchanged, which may be null.
	 */
	private Date getToDate() {
		if (sessionDateSelectionModel.get().getSelectedSession() != null) {
			return sessionDateSelectionModel.get().getSelectedSession()
				.getSessionEnd();
		} else {
			return sessionDateSelectionModel.get().getSelectedToDate();
		}
	}

	/**
	 * The session start is formatted with date and time, while the end and both range dates are
	 * formatted as dates only. The end or to part is appended only when present.
	 */
	private String getSessionSelectionLabelText(
			SessionDateSelectionModel sessionDateSelectionModel) {
		String text = "";
		if (sessionDateSelectionModel.getSelectedSession() != null) {
			text =
				i18NService.getMessageForPos("Reading.SessionStartAt")
					+ DateUtil.formatDateTime(sessionDateSelectionModel
						.getSelectedSession().getSessionStart());
			if (sessionDateSelectionModel.getSelectedSession().getSessionEnd() != null) {
				text +=
					i18NService.getMessageForPos("Reading.SessionEndAt")
						+ DateUtil.formatDate(sessionDateSelectionModel
							.getSelectedSession().getSessionEnd());
			}
		} else {
			text =
				i18NService.getMessageForPos("Reading.From")
					+ DateUtil.formatDate(sessionDateSelectionModel
						.getSelectedFromDate());
			if (sessionDateSelectionModel.getSelectedToDate() != null) {
				text +=
					i18NService.getMessageForPos("Reading.To")
						+ DateUtil.formatDate(sessionDateSelectionModel
							.getSelectedToDate());
			}
		}
		return text;
	}

	/**
	 * Maps each tab choice to a main tab and, for declarations, the matching start or end inner
	 * tab. For example, `EndSessionFloatDeclaration` selects main tab 1 and declaration tab 1.
	 */
	public void setTabToView(TillReadingTab tabToView) {
		if (tabToView == TillReadingTab.StartSessionFloatDeclaration) {
			mainTabPane.getSelectionModel().select(1);
			tillDeclarationTabPane.getSelectionModel().select(0);

		} else if (tabToView == TillReadingTab.EndSessionFloatDeclaration) {
			mainTabPane.getSelectionModel().select(1);
			tillDeclarationTabPane.getSelectionModel().select(1);

		} else if (tabToView == TillReadingTab.SalesSummary) {
			mainTabPane.getSelectionModel().select(0);
			tillReadingTabPane.getSelectionModel().select(0);

		} else {
			mainTabPane.getSelectionModel().select(0);
		}

		// Runs in every branch, so the reading pane always returns to its first inner tab.
		tillReadingTabPane.getSelectionModel().select(0);

	}

	/**
	 * Loads the POS's current session or range. If the session or range is too old, it switches to
	 * today from 00:00:01, leaving the to date as `getCurrentSession` set it.
	 */
	public void loadCurrentSession() {
		SessionDateSelectionModel sessionDateSelectionModel = getCurrentSession();
		Session session = sessionDateSelectionModel.getSelectedSession();
		boolean loadTodayData = false;
		Calendar cal = Calendar.getInstance();
		// Cutoff is now minus two days, and a start strictly before it triggers the fallback. At
		// 10:00 on day D, a start at D-2 09:00 falls back, while one at D-2 11:00 is kept.
		cal.add(Calendar.DATE, -2);

		// sessions or ranges starting more than two days ago fall back to today's data
		if (session != null && session.getSessionStart() != null) {

			if (session.getSessionStart().before(cal.getTime())) {
				loadTodayData = true;
			}
		} else if (session == null
			&& sessionDateSelectionModel.getSelectedFromDate() != null
			&& sessionDateSelectionModel.getSelectedFromDate().before(
				cal.getTime())) {
			loadTodayData = true;
		}
		if (loadTodayData) {
			sessionDateSelectionModel.setSelectedSession(null);
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 1);

			sessionDateSelectionModel.setSelectedFromDate(calendar.getTime());
		}
		setSessionDateSelectionModel(sessionDateSelectionModel);
	}

	/**
	 * Builds a model for this POS's own till and site. It uses the open session if there is one.
	 * Otherwise the from date is the last ended session's end, or, if none exists, a fixed past
	 * year with today's month, day and time. No to date is set here.
	 */
	public SessionDateSelectionModel getCurrentSession() {
		int licenseId = licenseService.getPosLicenseId();
		Session session = tillDeclarationService.getCurrentSession(licenseId);

		SessionDateSelectionModel sessionDateSelectionModel = new SessionDateSelectionModel();
		sessionDateSelectionModel.setTillId(licenseId);
		sessionDateSelectionModel.setSiteId(licenseService.getPosSiteId());

		if (session == null) {

			Session lastEndedSession = tillDeclarationService
				.getLastEndedSession();

			if (lastEndedSession == null) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, 2014);

				sessionDateSelectionModel.setSelectedFromDate(calendar
					.getTime());
			} else {
				sessionDateSelectionModel.setSelectedFromDate(lastEndedSession
					.getSessionEnd());
			}
		} else {
			sessionDateSelectionModel.setSelectedSession(session);
		}
		return sessionDateSelectionModel;
	}

	/**
	 * Builds the category sales table in grid row 1. The prepaid help label shows its tooltip on
	 * click. Double-clicking a row opens that category's article rows.
	 */
	private void initialTransactionTable() {

		salesByCategoryHelpLabel.setTooltip(new Tooltip(i18NService
			.getMessageForPos("key.reading.SalesByCategoryHelpToolTip")));
		prepaidCardPaymentHelpLabel.setTooltip(new Tooltip(
			i18NService.getMessageForPos("Key.Reading.RealPayment.Help")));
		UiUtils.showTooltipOnClick(prepaidCardPaymentHelpLabel);
		salesByCategoryTable.setSummaryRowVisible(true);
		salesByCategoryTable.addColumn(i18NService
			.getMessageForPos("key.Reading.CategoryColumn"),
			"categoryDescription", STRING, false, 15);
		salesByCategoryTable.addColumn(i18NService
			.getMessageForPos("key.Reading.Quantity"), "salesQuantity",
			QUANTITY, false, 8);
		salesByCategoryTable.addColumn(i18NService
			.getMessageForPos("key.Reading.ReturnQuantity"), "returnQuantity",
			QUANTITY, false, 10);
		// The amount column binds to a gross or net field, depending on whether site prices
		// include tax.
		salesByCategoryTable.addColumn(i18NService
			.getMessageForPos("key.Reading.SalesAmount"),
			getAmountColFieldName(false), CURRENCY, false, 10);

		ListingTableColumn<SalesByCategoryBean, BigDecimal> salesTaxCol = salesByCategoryTable
			.addColumn(i18NService.getMessageForPos("key.Reading.SalesTax"),
				"salesTax", CURRENCY, false, 10);
		salesByCategoryTable.addColumn(i18NService
			.getMessageForPos("key.Reading.ReturnAmount"),
			getAmountColFieldName(true), CURRENCY, false, 8);
		ListingTableColumn<SalesByCategoryBean, BigDecimal> returnTaxCol = salesByCategoryTable
			.addColumn(i18NService.getMessageForPos("key.Reading.ReturnTax"),
				"returnTax", CURRENCY, false, 8);
		salesByCategoryTable.addColumn(i18NService
			.getMessageForPos("key.Reading.DiscountAmount"), "discountAmount",
			CURRENCY, false, 8);

		sumCostAmounColumn = salesByCategoryTable.addColumn(
			i18NService.getMessageForPos("key.Reading.CostAmount"), "costAmount",
			CURRENCY, false, 8);

		// Tax columns are hidden when the VAT-registered preference is false. Cost and
		// gross-profit visibility is set later in `onShowing` from the staff role.
		if (!domainDataService.getDomainDataValue2AsBoolean(DomainDataService.BO_PREFERNCES_VAT_REGISTERED)) {
			salesByCategoryTable.setColumnVisible(salesTaxCol, false);
			salesByCategoryTable.setColumnVisible(returnTaxCol, false);
		}

		sumGrossProfitAmounColumn = salesByCategoryTable
			.addColumn(i18NService.getMessageForPos("key.Reading.GrossProfitAmount"),
				"grossProfitAmount", CURRENCY, false, 10);

		gridPane.add(salesByCategoryTable, 0, 1);
		salesByCategoryTable.addDoubleClickListners(new DoubleClickListner() {
			@Override
			public <T> void action(T s) {
				displayArticleDetails(((SalesByCategoryBean) s)
					.getCategoryDescription());
			}
		});
	}

	/**
	 * The summary row, whose text is the localized total label, is passed on as a null category.
	 * The localized uncategorized name becomes an empty string, and any other name is passed
	 * unchanged. Results go to the shared detail table on inner tab 1.
	 */
	private void displayArticleDetails(String categoryName) {

		if (categoryName.equals(i18NService
			.getMessageForPos("key.Reading.TotalRowCategory"))) {
			categoryName = null;
		} else if (i18NService.getMessageForPos("TillReading.UnCategorizedName")
			.equals(categoryName)) {
			categoryName = "";
		}

		Date fromDate = getFromDate();
		Date toDate = getToDate();
		articleDetailsTable.setItems(FXCollections
			.observableArrayList(storedProcedureService
				.getTillReadingSalesByArticle(
					sessionDateSelectionModel.get().getSiteId(),
					sessionDateSelectionModel.get().getTillId(), new short[] {
							TransactionType.SALES.id,
							TransactionType.SALES_ORDER.id }, fromDate, toDate,
					categoryName)));
		tillReadingTabPane.getSelectionModel().select(1);
	}

	/**
	 * Reuses the article detail table for payment rows of one payment type. The subtype is boxed,
	 * so it may be null.
	 */
	private void displayPaymentDetails(short paymentTypeId,
			Short paymentSubTypeId) {

		Date fromDate = getFromDate();
		Date toDate = getToDate();
		articleDetailsTable.setItems(FXCollections
			.observableArrayList(storedProcedureService
				.getTillReadingPaymentDetail(
					sessionDateSelectionModel.get().getSiteId(),
					sessionDateSelectionModel.get().getTillId(), new short[] {
							TransactionType.SALES.id,
							TransactionType.SALES_ORDER.id }, fromDate, toDate,
					paymentTypeId, paymentSubTypeId)));

		tillReadingTabPane.getSelectionModel().select(1);
	}

	/**
	 * Builds the shared detail table used for both article and payment drill-downs. Its tax
	 * columns follow the same VAT preference as the category table.
	 */
	private void initialArticleSalesDetailTable() {

		articleDetailPane.getChildren().add(articleDetailsTable);
		UiUtils.anchorNodeToAnchorPaneSide(articleDetailsTable);
		articleDetailsTable.setSummaryRowVisible(true);

		Callback<TableColumn<SalesByCategoryBean, Integer>, TableCell<SalesByCategoryBean, Integer>> transIdCellFactory =
			new Callback<TableColumn<SalesByCategoryBean, Integer>, TableCell<SalesByCategoryBean, Integer>>() {
				@Override
				public TableCell<SalesByCategoryBean, Integer> call(
					TableColumn<SalesByCategoryBean, Integer> column) {
					return new AbstractCell<SalesByCategoryBean, Integer>() {

						@Override
						public String getString(SalesByCategoryBean tableRow) {
							// The cell text is the barcode prefix of the row's transaction type
							// followed by the encoded transaction header id.
							return TransactionType.getType(
								tableRow.getTransactionTypeId()).getBarcodePrefix()
								+ transactionSerialEncoderService.encode(
									tableRow.getTransactionHdrId().longValue(), true);

						}

						@Override
						public Object getParsedObject() {
							return null;
						}
					};
				}
			};

		Callback<TableColumn<SalesByCategoryBean, Integer>, TableCell<SalesByCategoryBean, Integer>> totalNumOfTransdCellFactory =
			new Callback<TableColumn<SalesByCategoryBean, Integer>, TableCell<SalesByCategoryBean, Integer>>() {
				@Override
				public TableCell<SalesByCategoryBean, Integer> call(
					TableColumn<SalesByCategoryBean, Integer> column) {
					return new AbstractCell<SalesByCategoryBean, Integer>() {

						@Override
						public String getString(SalesByCategoryBean tableRow) {
							// Shows the detail table's current row count plus a localized suffix,
							// but only when this row's sales quantity is non-null and non-zero.
							// For example, 12 rows gives "12" followed by the suffix.
							if (tableRow.getSalesQuantity() != null && !NumberUtil.isZero(tableRow.getSalesQuantity()))
								return articleDetailsTable.mainTable.getItems().size() +
										i18NService.getMessageForPos("TransactionListTableColumnHeader.NumOfTrans");
							else
								return null;
						}

						@Override
						public Object getParsedObject() {
							return null;
						}
					};
				}
			};

		articleDetailsTable.addColumn(i18NService
			.getMessageForPos("key.Reading.TransactionHdrId"),
			"transactionHdrId", transIdCellFactory, totalNumOfTransdCellFactory, false, 15);
		articleDetailsTable.addColumn(i18NService
			.getMessageForPos("key.Reading.ArticleDescriptionColumn"),
			"articleDescription", STRING, false, 20);
		articleDetailsTable.addColumn(i18NService
			.getMessageForPos("key.Reading.Quantity"), "salesQuantity",
			QUANTITY, false, 5);
		articleDetailsTable.addColumn(i18NService
			.getMessageForPos("key.Reading.ReturnQuantity"), "returnQuantity",
			QUANTITY, false, 5);
		articleDetailsTable.addColumn(i18NService
			.getMessageForPos("key.Reading.SalesAmount"),
			getAmountColFieldName(false), CURRENCY, false, 8);

		ListingTableColumn<SalesByCategoryBean, BigDecimal> salesTaxCol = articleDetailsTable
			.addColumn(i18NService.getMessageForPos("key.Reading.SalesTax"),
				"salesTax", CURRENCY, false, 6);
		articleDetailsTable.addColumn(i18NService
			.getMessageForPos("key.Reading.ReturnAmount"),
			getAmountColFieldName(true), CURRENCY, false, 5);
		ListingTableColumn<SalesByCategoryBean, BigDecimal> returnTaxCol = articleDetailsTable
			.addColumn(i18NService.getMessageForPos("key.Reading.ReturnTax"),
				"returnTax", CURRENCY, false, 5);
		articleDetailsTable.addColumn(i18NService
			.getMessageForPos("key.Reading.DiscountAmount"), "discountAmount",
			CURRENCY, false, 5);
		articleCostAmountColumn = articleDetailsTable.addColumn(
			i18NService.getMessageForPos("key.Reading.CostAmount"), "costAmount",
			CURRENCY, false, 8);
		articleGrossProfitColumn = articleDetailsTable
			.addColumn(i18NService.getMessageForPos("key.Reading.GrossProfitAmount"),
				"grossProfitAmount", CURRENCY, false, 8);
		articleDetailsTable.addColumn(i18NService
			.getMessageForPos("key.Reading.FirstPaymentDate"),
			"firstPaymentDate", DATE, false, 8);
		if (!domainDataService.getDomainDataValue2AsBoolean(DomainDataService.BO_PREFERNCES_VAT_REGISTERED)) {
			articleDetailsTable.setColumnVisible(salesTaxCol, false);
			articleDetailsTable.setColumnVisible(returnTaxCol, false);
		}
	}

	/**
	 * Returns one of four field names. Example: a return column on a site whose prices exclude tax
	 * binds to `returnNett`.
	 */
	private String getAmountColFieldName(boolean isReturn) {
		String fieldName = isReturn ? "returnAmount" : "salesAmount";
		boolean priceIncVat = SiteService.isPriceIncludeTax(licenseService
			.getPosSite());
		if (!priceIncVat) {
			fieldName = isReturn ? "returnNett" : "salesNett";
		}
		return fieldName;
	}

	/**
	 * Staff summary has no tax, cost or gross-profit columns, so no VAT or role check applies to
	 * it.
	 */
	private void initialStaffSummaryTable() {
		staffSummaryPane.getChildren().add(staffSummaryTable);
		UiUtils.anchorNodeToAnchorPaneSide(staffSummaryTable);
		staffSummaryTable.setSummaryRowVisible(true);
		staffSummaryTable.addColumn(i18NService.getMessageForPos("key.staffname"),
			"staffName", STRING, false, 35);
		staffSummaryTable.addColumn(i18NService
			.getMessageForPos("key.Reading.Quantity"), "salesQuantity",
			QUANTITY, false, 10);
		staffSummaryTable.addColumn(i18NService
			.getMessageForPos("key.Reading.ReturnQuantity"), "returnQuantity",
			QUANTITY, false, 10);
		staffSummaryTable.addColumn(i18NService
			.getMessageForPos("key.Reading.SalesAmount"),
			getAmountColFieldName(false), CURRENCY, false, 15);
		staffSummaryTable.addColumn(i18NService
			.getMessageForPos("key.Reading.ReturnAmount"),
			getAmountColFieldName(true), CURRENCY, false, 15);
		staffSummaryTable.addColumn(i18NService
			.getMessageForPos("key.Reading.DiscountAmount"), "discountAmount",
			CURRENCY, false, 15);
	}

	/**
	 * Placed in grid row 3 under the category table. Double-clicking a row loads its payment type
	 * and subtype detail.
	 */
	private void initialPaymentTable() {
		gridPane.add(paymentTable, 0, 3);
		paymentTable.setSummaryRowVisible(true);
		paymentTable.addColumn(i18NService
			.getMessageForPos("key.reading.PaymentType"), "description", STRING,
			false, 25);
		paymentTable.addColumn(i18NService
			.getMessageForPos("key.Reading.RecordedAmount"),
			"totalRecordedAmount", CURRENCY, false, 25);
		paymentTable.addColumn(i18NService
			.getMessageForPos("key.Reading.CorrectionAmount"),
			"totalCorrectionAmount", CURRENCY, false, 25);
		paymentTable.addColumn(i18NService
			.getMessageForPos("key.Reading.TotalAmount"), "totalAmount", CURRENCY,
			false, 25);

		paymentTable.addDoubleClickListners(new DoubleClickListner() {
			@Override
			public <T> void action(T s) {
				displayPaymentDetails(((SalesByPaymentBean) s).getPaymentTypeId(),
					((SalesByPaymentBean) s).getPaymentSubTypeId());
			}
		});
	}

	/**
	 * On a till, reads the till's signed-in staff and selects the POS's own site and license.
	 * Otherwise it reads the back-office staff and selects the entries whose id is -1. Site is set
	 * before license because the site listener refills the license list.
	 */
	public void onShowing() {
		int staffId = 0;

		if (isOpenOnTill) {
			if (posPropertyService.signedInTillStaffProperty().get() != null) {
				staffId = posPropertyService.signedInTillStaffProperty().get()
					.getStaffId();
			}
			for (Site s : siteCombobox.getItems()) {
				if (s.getSiteId().intValue() == licenseService.getPosSiteId()) {
					siteCombobox.setValue(s);
					break;
				}
			}
			for (License s : licenseCombobox.getItems()) {
				if (s.getLicenseId() == licenseService.getPosLicenseId()) {
					licenseCombobox.setValue(s);
					break;
				}
			}

		} else {
			if (posPropertyService.signedInBoStaffProperty().get() != null) {
				staffId = posPropertyService.signedInBoStaffProperty().get()
					.getStaffId();
			}
			for (Site s : siteCombobox.getItems()) {
				if (s.getSiteId().intValue() == -1) {
					siteCombobox.setValue(s);
					break;
				}
			}
			for (License s : licenseCombobox.getItems()) {
				if (s.getLicenseId().intValue() == -1) {
					licenseCombobox.setValue(s);
					break;
				}
			}
		}

		// With nobody signed in, the staff id stays 0 for the role check. The result toggles cost
		// and gross-profit columns in both tables.
		boolean isAllowAccessGrossProfit = userRoleService
			.isAllowAccess(staffId,
				UserRoleDomain.Misc_TillReadingShowsGrossProfit);

		salesByCategoryTable
			.setColumnVisible((ListingTableColumn) sumCostAmounColumn, isAllowAccessGrossProfit);
		salesByCategoryTable
			.setColumnVisible((ListingTableColumn) sumGrossProfitAmounColumn, isAllowAccessGrossProfit);

		articleDetailsTable
			.setColumnVisible((ListingTableColumn) articleCostAmountColumn, isAllowAccessGrossProfit);
		articleDetailsTable
			.setColumnVisible((ListingTableColumn) articleGrossProfitColumn, isAllowAccessGrossProfit);

		// set default date
		loadCurrentSession();
		setTabToView(TillReadingTab.SalesSummary);
	}

	/**
	 * Dialog owner for error messages, taken from the window holding the root container.
	 */
	private Window getOwner() {
		return UiUtils.getWindowContainer(rootVBox);
	}

	/**
	 * Choices accepted by `setTabToView`. `onShowing` uses `SalesSummary`.
	 */
	public enum TillReadingTab {
		SalesSummary,
		StartSessionFloatDeclaration,
		EndSessionFloatDeclaration
	}
}
