/*
 * Backs an FXML dialog where the user picks either a date range or a single session, and keeps the
 * choice in a SessionDateSelectionModel for the caller to read after the window closes. OK builds
 * a new model from the selected tab, Cancel sets it to null, and both hide the window.
 * setLicenseId enables the session tab and fills its list only for a positive license id.
 */
package co.lorvelin.pos.ui.till.reading;

import co.lorvelin.pos.persistence.mybatis.model.Session;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SessionDeclarationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.DateUtil;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.ListView;
import javafx.scene.control.TabPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import javax.inject.Inject;

// FXML need to be a public class, not as anonymous instance
public class SessionDateSelectionController {
	// FXML
	// DO NOT CHANGE VARIABLE NAMES

	@FXML
	HBox actionRequiredOrderSwitchPane;
	@FXML
	GridPane dateGridPane;
	@FXML
	TabPane tabPane;
	@FXML
	DatePicker fromDatePicker;
	@FXML
	DatePicker toDatePicker;
	@FXML
	ListView<Session> sessionListView;
	@FXML
	Button okButton;
	@FXML
	Button cancelButton;
	// non fxml
	SessionDateSelectionModel sessionDateSelectionModel;

	@Inject
	SessionDeclarationService sessionDeclarationService;
	@Inject
	LicenseService licenseService;
	private int licenseId;

	@FXML
	private void initialize() {
		// The FXML loader creates this instance, so the injected services are filled in here by
		// hand before any handler can use them.
		AbstractApplication.context.injectMembers(this);
		okButton.setOnAction(event -> processOkAction());
		cancelButton.setOnAction(event -> {
			// A null model tells the caller that nothing was chosen.
			sessionDateSelectionModel = null;
			UiUtils.getWindowContainer(cancelButton).hide();
		});
		// The date range defaults to yesterday through today.
		fromDatePicker.setValue(LocalDate.now().minusDays(1));
		toDatePicker.setValue(LocalDate.now());
	}

	protected void processOkAction() {
		sessionDateSelectionModel = new SessionDateSelectionModel();
		// Tab 0 is the date range, and any other tab means a single session.
		if (tabPane.getSelectionModel().getSelectedIndex() == 0) {
			// date tab selected

			if (fromDatePicker.getValue() == null || toDatePicker.getValue() == null) {
				DialogHelper.displayInfoDialog("Please select a date", getOwner());
				return;
			}
			sessionDateSelectionModel.setSelectedFromDate(DateUtil.getDate(fromDatePicker.getValue()));
			Date toDate = DateUtil.getDate(toDatePicker.getValue());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(toDate);
			// The end time is moved to 23:59:59 of the chosen day, so sessions later that day fall
			// inside the range.
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			sessionDateSelectionModel.setSelectedToDate(calendar.getTime());
		} else {
			// May store null if no list item is selected.
			sessionDateSelectionModel.setSelectedSession(sessionListView.getSelectionModel().getSelectedItem());
		}
		UiUtils.getWindowContainer(cancelButton).hide();
	}

	private void loadSessionList() {
		sessionListView.setItems(FXCollections.observableArrayList(this.sessionDeclarationService.getSessionList(licenseId)));
		// Scrolls to the last session and selects it.
		sessionListView.scrollTo(sessionListView.getItems().size() - 1);
		sessionListView.getSelectionModel().select(sessionListView.getItems().size() - 1);
	}

	public void setLicenseId(int licenseId) {
		this.licenseId = licenseId;
		// Tab 1, the session list, is disabled for a license id of zero or less, and its list is
		// then left unloaded. Needs the FXML fields, so call this after loading.
		tabPane.getTabs().get(1).setDisable(licenseId <= 0);
		if (licenseId > 0) {
			loadSessionList();
		}
	}

	private Window getOwner() {
		return UiUtils.getWindowContainer(sessionListView);
	}
}
