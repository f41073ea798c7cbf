/*
 * Lists staff commission entries in a table, with an editor pane beside it. During initialize the
 * editor view is loaded from StaffCommission.fxml into editPane, with a
 * StaffCommissionEditController that receives this controller as a back reference. Clicking a row
 * passes the selected AttributeHdr to that editor's load. loadTable refills the table from
 * CommissionDao for the site returned by LicenseService.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.persistence.mybatis.model.AttributeHdr;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.CommissionDao;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.utils.UiUtils;

import com.dravetro.pos.commission.CommissionCalculator;

import java.io.IOException;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StaffCommissionTableController {
	@FXML
	HBox actionButtonHBox;

	@FXML
	TableView<AttributeHdr> summaryTable;
	@FXML
	TableColumn<AttributeHdr, String> descriptionColumn;

	@FXML
	FlowPane searchCriteriaFlowPane;

	@FXML
	Label nameFilterLabel;

	@FXML
	TextField nameFilterTextField;

	@FXML
	AnchorPane editPane;

	@FXML
	SplitPane splitPane;

	StaffCommissionEditController staffCommissionEditController;

	private static final Logger LOGGER = LogManager.getLogger(StaffCommissionTableController.class);
	@Inject
	CommissionCalculator commisionCalculator;
	@Inject
	I18NService i18NService;
	@Inject
	CommissionDao commissionDao;

	@Inject
	LicenseService licenseService;

	public StaffCommissionTableController() {
		// Members are injected by hand from the application context, so the services are available
		// when FXML calls initialize.
		AbstractApplication.context.injectMembers(this);
	}

	@FXML
	private void initialize() {

		// The name filter is hidden; its Enter action would still reload the table.
		UiUtils.setComponentVisible(nameFilterLabel, false);
		UiUtils.setComponentVisible(nameFilterTextField, false);
		descriptionColumn.setCellValueFactory(new PropertyValueFactory<AttributeHdr, String>("name"));

		splitPane.setDividerPositions(0.22);

		nameFilterTextField.setOnAction(e -> {
			loadTable();
		});

		// The description column follows 92 percent of the table width, so it resizes with the
		// table.
		descriptionColumn.prefWidthProperty().bind(summaryTable.widthProperty().multiply(0.92));

		// A double click creates the editor if none exists. After that, any click, single or
		// double, loads the current selection into the editor, and that selection is null when no
		// row is selected.
		summaryTable.addEventHandler(MouseEvent.MOUSE_CLICKED, e -> {
			if (e.getClickCount() == 2) {
				if (staffCommissionEditController == null) {
					initialEditor();
				}
			}

			if (staffCommissionEditController != null) {
				staffCommissionEditController.load(summaryTable.getSelectionModel().getSelectedItem());
			}
		});

		initialEditor();

	}

	/**
	 * Loads the editor view with the POS resource bundle, anchors it to every side of editPane and
	 * calls the editor's newButtonOnAction. The controller field is assigned before load runs, so
	 * after an IOException it is still non-null while the error is logged and shown.
	 */
	private void initialEditor() {
		FXMLLoader loader;
		try {
			loader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/bo/StaffCommission.fxml"));

			staffCommissionEditController = new StaffCommissionEditController(this);
			loader.setController(staffCommissionEditController);
			loader.setResources(i18NService.getI18NResourceBundlePos());
			Parent discountEditor = loader.load();
			editPane.getChildren().add(discountEditor);
			UiUtils.anchorNodeToAnchorPaneSide(discountEditor);

			staffCommissionEditController.newButtonOnAction();
		} catch (IOException e1) {
			LOGGER.error(e1.getMessage(), e1);
			DialogHelper.displayErrorDialog(e1, UiUtils.getWindowContainer(summaryTable));
		}
	}

	/**
	 * Each call sets a new list, replacing the previous items and their selection.
	 */
	void loadTable() {
		summaryTable.setItems(FXCollections.observableArrayList(commissionDao.getStaffCommission(licenseService.getPosSite())));
	}

}
