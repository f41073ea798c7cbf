/*
 * Controller for an FXML view with a list of stored common variation combinations next to an edit
 * form built from AddCommonVariationCombination.fxml. Clicking a list entry loads its id into the
 * current form, and a double click first replaces the form with a new one. When a
 * COMMON_VARIATION_REFRESH notification arrives, the list is reloaded and the entry matching the
 * id the form is editing is selected again.
 */
package co.lorvelin.pos.ui.bo.configuration;

import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.OptionService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.io.IOException;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.ListView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

/**
 * Lists stored combinations of COMMON_OPTION_COMBINATION_TYPE and hosts an edit form. The list
 * reloads on COMMON_VARIATION_REFRESH.
 */
public class CommonVariationCombinationController implements NotificationEventHandler {
	@FXML
	VBox rootPane;
	@FXML
	private ListView<DomainData> commonVariationCombinationListView;
	@Inject
	DomainDataService domainDataService;
	@Inject
	OptionService optionService;

	@FXML
	AnchorPane editPane;

	AddCommonVariationCombinationController commonVariationCombinationEditController;
	@Inject
	I18NService i18NService;
	@Inject
	NotificationService notificationService;

	@FXML
	private void initialize() {
		// Injection must come first because loadListView already uses domainDataService.
		AbstractApplication.context.injectMembers(this);
		loadListView();

		// On a double click the form is rebuilt before the load call below, so the selected entry
		// goes into the new form. A single click reuses the existing form.
		commonVariationCombinationListView.setOnMouseClicked(e -> {// double
																	// click
																	// detection
			if (e.getClickCount() == 2) {
				loadEditWindow();
			}
			if (commonVariationCombinationEditController != null)
				if (commonVariationCombinationListView.getSelectionModel().getSelectedItem() != null)
					commonVariationCombinationEditController
							.load(commonVariationCombinationListView.getSelectionModel().getSelectedItem()
							.getDomainDataId());
		});
		// Creates the form at startup and resets it, so the pane opens with an empty form.
		loadEditWindow();
		commonVariationCombinationEditController.reset();
		// Registers this controller so that handleNotification runs on each refresh event.
		notificationService.addListner(NotificationEventType.COMMON_VARIATION_REFRESH, this);
	}

	private void loadListView() {
		commonVariationCombinationListView.setItems(FXCollections
				.observableArrayList(domainDataService.getDomainData(DomainDataService.COMMON_OPTION_COMBINATION_TYPE)));
	}

	private void loadEditWindow() {
		// Each call replaces the form node in editPane. The controller field always refers to the
		// newest form.
		FXMLLoader loader = new FXMLLoader(getClass().getResource("AddCommonVariationCombination.fxml"));
		commonVariationCombinationEditController = new AddCommonVariationCombinationController();
		// The controller is set before load so that the FXML fields, such as
		// commonVariationCombinationName, are injected into this instance.
		loader.setController(commonVariationCombinationEditController);
		loader.setResources(i18NService.getI18NResourceBundlePos());
		try {
			Parent nd = loader.load();
			editPane.getChildren().setAll(nd);
			UiUtils.anchorNodeToAnchorPaneSide(nd);
		} catch (IOException e) {
			DialogHelper.displayErrorDialog(e);
		}
		// Focus is requested on a later pulse, once the new form node is in the scene.
		Platform.runLater(() -> {
			commonVariationCombinationEditController.commonVariationCombinationName.requestFocus();
		});
	}

	@Override
	public void handleNotification(NotificationEventType eventType, Object data) {
		// Reloading replaces the list with new objects, so the old selection is cleared and the
		// entry is matched again by id. For example, if the form holds id 7, the reloaded entry
		// with id 7 is selected and scrolled into view. A form with no id, such as a new unsaved
		// combination, leaves nothing selected.
		loadListView();
		commonVariationCombinationListView.getSelectionModel().clearSelection();
		if (commonVariationCombinationEditController.observableCommonVariationCombination.getSourceBean()
				.getDomainDataId() != null)
			for (DomainData dd : commonVariationCombinationListView.getItems()) {
				if (dd.getDomainDataId().equals(commonVariationCombinationEditController.observableCommonVariationCombination
						.getSourceBean().getDomainDataId())) {
					commonVariationCombinationListView.getSelectionModel().select(dd);
					commonVariationCombinationListView.scrollTo(dd);
					break;
				}
			}
	}
}
