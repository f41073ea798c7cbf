/*
 * Drives the site, till and session/date picker for till readings, and keeps the published
 * selection model in step with the till mode. initial() must run after the FXML fields are
 * injected; it wires the action-required switch, the till-mode listener, the OK button and the
 * site and till comboboxes. clickOk builds the model through the inherited processOkAction and, in
 * sales-order mode, may narrow it to orders that need action. getSessionModel refreshes the site
 * and till from the comboboxes before handing the model out.
 */
package co.lorvelin.pos.ui.till.reading;

import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionHdrMapper;
import co.lorvelin.pos.persistence.mybatis.model.License;
import co.lorvelin.pos.persistence.mybatis.model.Session;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.utils.GridPaneLayoutHelper;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.Calendar;
import java.util.Date;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.GridPane;

import javax.inject.Inject;

import org.apache.commons.lang3.BooleanUtils;
import org.controlsfx.control.ToggleSwitch;

public class SiteTillSessionDateSelectionController extends SessionDateSelectionController {
	@FXML
	GridPane rootPane;
	@FXML
	ComboBox<Site> siteCombobox;
	public ComboBox<License> licenseCombobox;

	@Inject
	LicenseService licenseService;

	@Inject
	CombboxFillService combboxFillService;

	@Inject
	I18NService i18NService;

	@Inject
	UiTransactionService uiTransactionService;

	@Inject
	TransactionHdrMapper transactionHdrMapper;

	@Inject
	PosPropertyService posPropertyService;

	private ToggleSwitch actionRequiredOrderSwitch = new ToggleSwitch();

	GridPaneLayoutHelper gridPaneLayoutHelper;

	public void initial() {
		AbstractApplication.context.injectMembers(this);
		gridPaneLayoutHelper = new GridPaneLayoutHelper(rootPane);
		// Row 0 holds the site chooser and stays visible only for site types that may read other
		// sites.
		if (!licenseService.getPosSiteType().canAccessOtherSite()) {
			gridPaneLayoutHelper.setRowVisibility(0, false);
		}
		actionRequiredOrderSwitchPane.getChildren().add(actionRequiredOrderSwitch);
		actionRequiredOrderSwitch.setText(i18NService.getMessageForPos("RequiredAction"));
		// The switch starts on, but tabPane is only disabled when the selection later changes,
		// because the listener fires on changes only.
		actionRequiredOrderSwitch.setSelected(true);
		actionRequiredOrderSwitch.selectedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (BooleanUtils.isTrue(newValue)) {
					actionRequiredOrderSwitch.setText(i18NService.getMessageForPos("RequiredAction"));
				} else {
					actionRequiredOrderSwitch.setText(i18NService.getMessageForPos("AllOrder"));
				}
				tabPane.setDisable(BooleanUtils.isTrue(newValue));
			}
		});
		// Row 2 and the switch pane start hidden; the till-mode listener shows row 2 only in
		// SALES_ORDER mode.
		gridPaneLayoutHelper.setRowVisibility(2, false);
		UiUtils.setComponentVisible(actionRequiredOrderSwitchPane, false);
		uiTransactionService.tillModeProperty().addListener(new ChangeListener<TransactionType>() {
			@Override
			public void changed(ObservableValue<? extends TransactionType> observable, TransactionType oldValue,
					TransactionType newValue) {
				gridPaneLayoutHelper.setRowVisibility(2, newValue == TransactionType.SALES_ORDER);
				if (newValue == TransactionType.SALES_ORDER) {
					tabPane.setDisable(actionRequiredOrderSwitch.isSelected());
				} else {
					tabPane.setDisable(false);
				}
				if (newValue != null && newValue.isSales()) {
					// In SALES mode the model follows the current session. With no open session it
					// covers everything since the last session ended, and with no ended session
					// either it starts from today's date moved to the year 2018.
					if (newValue == TransactionType.SALES) {
						// Sales mode follows the current session, or the time since the last one ended
						Session session = sessionDeclarationService
								.getCurrentSession(licenseService.getPosLicenseId());
						SessionDateSelectionModel sessionDateSelectionModel = new SessionDateSelectionModel();
						if (session == null) {
							Session lastEndedSession = sessionDeclarationService.getLastEndedSession();
							if (lastEndedSession == null) {
								Calendar calendar = Calendar.getInstance();
								calendar.set(Calendar.YEAR, 2018);
								sessionDateSelectionModel.setSelectedFromDate(calendar.getTime());
							} else {
								sessionDateSelectionModel.setSelectedFromDate(lastEndedSession.getSessionEnd());
							}
							sessionDateSelectionModel.setSiteId(licenseService.getPosSiteId());
							// The till id comes from the POS license id, the same value used in
							// the getCurrentSession lookup above.
							sessionDateSelectionModel.setTillId(licenseService.getPosLicenseId());
						} else {
							sessionDateSelectionModel.setSelectedSession(session);
						}
						posPropertyService.setSessionDateSelectionModelProperty(sessionDateSelectionModel);
					} else {
						// Other sales modes reuse the OK flow, so the model published here is the
						// one clickOk has just filled.
						clickOk();
						posPropertyService.setSessionDateSelectionModelProperty(sessionDateSelectionModel);
						System.out.println(sessionDateSelectionModel.hashCode());
						System.out.println(sessionDateSelectionModel.toString() );
					}
				}
			}
		});

		okButton.setOnAction(event -> clickOk());
		combboxFillService.populateSiteCombobox(siteCombobox, true, true);
		// This assumes populateSiteCombobox leaves a site selected; without one, getSiteId is
		// called on null.
		combboxFillService.populateLicenseCombobox(licenseCombobox, true, siteCombobox.getSelectionModel().getSelectedItem().getSiteId());
		// Preselects this POS's own license. If none matches, the combobox keeps whatever value
		// the fill service set.
		for (License license : licenseCombobox.getItems()) {
			if (license.getLicenseId().equals(licenseService.getPosLicenseId())) {
				licenseCombobox.setValue(license);
			}
		}
		siteCombobox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Site>() {

			@Override
			public void changed(ObservableValue<? extends Site> observable, Site oldValue, Site newValue) {
				if (newValue != null) {
					combboxFillService.populateLicenseCombobox(licenseCombobox, true, newValue.getSiteId());
				}
			}
		});
	}

	/**
	 * processOkAction must run first, because the code below reads the site and till from the
	 * model it produces.
	 */
	public void clickOk() {
		processOkAction();
		if (uiTransactionService.getTillMode() == TransactionType.SALES_ORDER) {
			sessionDateSelectionModel.setNeedActionOrders(actionRequiredOrderSwitch.isSelected());
			if (sessionDateSelectionModel.isNeedActionOrders()) {
				// The earliest sales order that needs action becomes the start of the range, and
				// the query uses the site and till already in the model.
				Date startDate = transactionHdrMapper
						.selectFirstSalesOrderDateNeedAction(sessionDateSelectionModel.getSiteId(), sessionDateSelectionModel.getTillId());
				if (startDate == null) {
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.YEAR, 2018);
					// Calendar months count from zero, so the fallback is the first of February
					// 2018, keeping the current time of day.
					calendar.set(Calendar.MONTH, 1);
					calendar.set(Calendar.DAY_OF_MONTH, 1);
					startDate = calendar.getTime();
				}
				// The session is cleared so that the date range, not a session, decides what the
				// reading covers; the combobox values then replace the site and till.
				sessionDateSelectionModel.setSelectedSession(null);
				sessionDateSelectionModel.setSelectedFromDate(startDate);
				sessionDateSelectionModel.setSiteId(siteCombobox.getValue().getSiteId());
				sessionDateSelectionModel.setTillId(licenseCombobox.getValue().getLicenseId());
			}
		}
	}

	/**
	 * Returns null until a model exists. Otherwise it overwrites the site and till from the
	 * comboboxes on every call, so both comboboxes must have a value.
	 */
	public SessionDateSelectionModel getSessionModel() {
		if (sessionDateSelectionModel != null) {
			sessionDateSelectionModel.setSiteId(siteCombobox.getValue().getSiteId());
			sessionDateSelectionModel.setTillId(licenseCombobox.getValue().getLicenseId());
		}
		return sessionDateSelectionModel;
	}
}
