/*
 * Drives a split view with a one-column table of limited-entry cards on one side and an editor
 * loaded from LimitedEntryCardEdit.fxml on the other. During initialize, the delete button of the
 * shared button panel is hidden and the editor is created, given a back-reference to this
 * controller, and placed in editPane. Clicking the table passes the selected row to the editor,
 * and the new button calls the editor's newButtonOnAction. loadTable replaces the rows with the
 * cards LimitedEntryCardService returns for LicenseService's POS site.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.persistence.dao.bean.LimitedEntryCardEditBean;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.LimitedEntryCardService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.editbuttonpanel.OjbectTableButtonPanel;
import co.lorvelin.pos.ui.utils.UiUtils;

import com.dravetro.pos.commission.CommissionCalculator;

import java.io.IOException;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LimitedEntryCardTableController {

	@FXML
	HBox  actionButtonHBox;
	@FXML
	TableView<LimitedEntryCardEditBean> summaryTable;
	@FXML
	TableColumn<LimitedEntryCardEditBean, String> descriptionColumn;
	@FXML
	AnchorPane editPane;
	@FXML
	SplitPane splitPane;

	private static final Logger LOGGER = LogManager.getLogger(LimitedEntryCardTableController.class);

	@Inject
	CommissionCalculator commisionCalculator;

	@Inject
	I18NService i18NService;

	@Inject
	OjbectTableButtonPanel ojbectTableButtonPanel;

	@Inject
	LimitedEntryCardService limitedEntryCardService;
	@Inject
	LicenseService licenseService;
	/**
	 * Created by initialEditor during initialize; the table click handler checks it for null
	 * before use.
	 */
	LimitedEntryCardEditController limitedEntryCardEditController;

	public LimitedEntryCardTableController() {
		// Injection happens here, before FXMLLoader calls initialize, which uses the injected
		// button panel and services.
		AbstractApplication.context.injectMembers(this);
	}

	@FXML
	private void initialize() {

		UiUtils.setComponentVisible(ojbectTableButtonPanel.deleteButton, false);

		descriptionColumn.setCellValueFactory(new PropertyValueFactory<LimitedEntryCardEditBean, String>("cardName"));				
		// Tracks the table width, so a 400 px table gives a 380 px column.
		descriptionColumn.prefWidthProperty().bind(summaryTable.widthProperty().multiply(0.95));

		summaryTable.addEventHandler(MouseEvent.MOUSE_CLICKED, event -> {
			if (limitedEntryCardEditController != null) {
				// getSelectedItem returns null when nothing is selected, and that null is passed
				// on to load.
				limitedEntryCardEditController.load(summaryTable.getSelectionModel().getSelectedItem());
			}

		});

		ojbectTableButtonPanel.newButton.setOnAction(event -> {
			limitedEntryCardEditController.newButtonOnAction();
		});

		// Places the divider at a quarter of the split pane's width.
		splitPane.setDividerPositions(.25);

		initialEditor();


	}

	private void initialEditor() {

		FXMLLoader loader;
		try {
			loader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/bo/LimitedEntryCardEdit.fxml"));
			
			limitedEntryCardEditController = new LimitedEntryCardEditController();
			// Set before load, so the back-reference already exists when FXMLLoader initializes
			// the editor.
			limitedEntryCardEditController.setLimitedEntryCardTableController(this);
			
			loader.setController(limitedEntryCardEditController);
			loader.setResources(i18NService.getI18NResourceBundlePos());
			Parent discountEditor = loader.load();

			editPane.getChildren().add(discountEditor);

			UiUtils.anchorNodeToAnchorPaneSide(discountEditor);
			

			// Called after load, when the editor's FXML fields are injected, so the editor starts
			// in its new-entry state.
			limitedEntryCardEditController.newButtonOnAction();
			
		} catch (IOException e1) {
			// The failure is logged and shown in a dialog over the window containing summaryTable.
			LOGGER.error(e1.getMessage(), e1);

			DialogHelper.displayErrorDialog(e1, UiUtils.getWindowContainer(summaryTable));
		}
	}

	void loadTable() {
		// Installs a fresh list on each call, discarding any previous items and selection.
		summaryTable.setItems(FXCollections.observableArrayList(limitedEntryCardService.getLimitedEntryCardEditBean(licenseService.getPosSite())));
	}
}
