/*
 * Lists discount schemes in a table filtered by a name text field and an offer-start date picker,
 * and opens a scheme editor in a single internal window that is reused. The constructor stores the
 * workspace pane and injects services, and the FXML loader then calls initialize to set up the
 * button panel, columns and handlers. loadTable queries the service with the filter text, the date
 * and the site, then replaces the table items. It runs when either filter fires its action and
 * each time the editor window closes. The editor window and its controller are built the first
 * time they are needed, and from then on clicks on the table push the selected scheme into the
 * editor.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.persistence.mybatis.model.DiscountScheme;
import co.lorvelin.pos.service.DiscountSchemeService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.editbuttonpanel.OjbectTableButtonPanel;
import co.lorvelin.pos.ui.control.table.cell.DateCell;
import co.lorvelin.pos.ui.service.InternalWindowLayoutService;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.DateUtil;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Date;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.util.Callback;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DiscountTableViewController {
	@FXML
	HBox actionButtonHBox;
	@FXML
	TableView<DiscountScheme> summaryTable;

	@FXML
	TableColumn<DiscountScheme, String> descriptionColumn;
	@FXML
	TableColumn<DiscountScheme, Date> startColumn;
	@FXML
	TableColumn<DiscountScheme, Date> endColumn;
	@FXML
	FlowPane searchCriteriaFlowPane;
	@FXML
	TextField nameFilterTextField;
	@FXML
	DatePicker offerStart;

	InternalWindow discountWindow;
	AnchorPane workspacePane;
	DiscountSchemeEditController discountSchemeEditController;
	private static final Logger LOGGER = LogManager.getLogger(DiscountTableViewController.class);

	@Inject
	DiscountSchemeService discountSchemeManagerService;
	@Inject
	I18NService i18NService;
	@Inject
	InternalWindowLayoutService internalWindowLayoutService;
	@Inject
	OjbectTableButtonPanel ojbectTableButtonPanel;
	@Inject
	LicenseService licenseService;
	
	/**
	 * Injection happens inside the constructor, so the injected services and button panel are
	 * already set when an FXML loader later calls initialize on this instance.
	 */
	public DiscountTableViewController(AnchorPane workspacePane) {
		this.workspacePane = workspacePane;
		AbstractApplication.context.injectMembers(this);
	}

	@FXML
	private void initialize() {
		// Index 0 places the button panel ahead of the existing search criteria in the flow pane.
		searchCriteriaFlowPane.getChildren().add(0, ojbectTableButtonPanel);

		// Only the new button gets a handler below, and the delete button is hidden.
		UiUtils.setComponentVisible(ojbectTableButtonPanel.deleteButton, false);
		descriptionColumn.setCellValueFactory(new PropertyValueFactory<DiscountScheme, String>("description"));

		// The date filter defaults to today, and loadTable also falls back to the current date if
		// the picker has been cleared.
		offerStart.setValue(LocalDate.now());
		offerStart.setOnAction(e -> {
			loadTable();
		});
		nameFilterTextField.setOnAction(e -> {
			loadTable();
		});

		// The three columns take 0.5 + 0.24 + 0.24 = 0.98 of the table width, so 0.02 is left
		// unassigned, and the widths follow the table as it resizes.
		descriptionColumn.prefWidthProperty().bind(summaryTable.widthProperty().multiply(0.5));

		// PropertyValueFactory reads the offerStart property of each DiscountScheme by reflection,
		// and DateCell renders the Date value.
		startColumn.setCellValueFactory(new PropertyValueFactory<DiscountScheme, Date>("offerStart"));
		startColumn.setCellFactory(new Callback<TableColumn<DiscountScheme, Date>, TableCell<DiscountScheme, Date>>() {
			@Override
			public TableCell<DiscountScheme, Date> call(TableColumn<DiscountScheme, Date> column) {
				return new DateCell();
			}
		});
		startColumn.prefWidthProperty().bind(summaryTable.widthProperty().multiply(0.24));

		endColumn.setCellValueFactory(new PropertyValueFactory<DiscountScheme, Date>("offerEnd"));
		endColumn.setCellFactory(new Callback<TableColumn<DiscountScheme, Date>, TableCell<DiscountScheme, Date>>() {
			@Override
			public TableCell<DiscountScheme, Date> call(TableColumn<DiscountScheme, Date> column) {
				return new DateCell();
			}
		});
		endColumn.prefWidthProperty().bind(summaryTable.widthProperty().multiply(0.24));

		// A double click opens or shows the editor. Once the editor controller exists, every
		// click, single ones included, loads the current selection into it.
		summaryTable.addEventHandler(MouseEvent.MOUSE_CLICKED, e -> {
			System.out.println(e.getClickCount());
			// The editor is opened before the load below, so on the first double click the
			// controller already exists and receives the selection.
			if (e.getClickCount() == 2) {
				openDiscountSchemeEditor();

			}
			if (discountSchemeEditController != null)
				discountSchemeEditController.load(summaryTable.getSelectionModel().getSelectedItem());
		});
		// openDiscountSchemeEditor creates the controller before its try block, so it is non-null
		// here even when loading the FXML fails.
		ojbectTableButtonPanel.newButton.setOnAction(e -> {
			openDiscountSchemeEditor();
			discountSchemeEditController.newButtonOnAction();
		});
	}

	/**
	 * The window is built only while discountWindow is null, and later calls just show the
	 * existing one.
	 */
	private void openDiscountSchemeEditor() {
		if (discountWindow == null) {
			discountSchemeEditController = new DiscountSchemeEditController(this);
			discountWindow = new InternalWindow(i18NService.getMessageForPos("ui.DiscountScheme"), workspacePane) {

				@Override
				public boolean proceedToClose() {
					if (discountSchemeEditController.discountSchemeInEdit.getValueChanged()) {
						Boolean answer = DialogHelper.displayYesNoCancelDialog(
								i18NService.getMessageForPos("UnsavedMsg"), UiUtils.getWindowContainer(nameFilterTextField));
						if (answer == null)
							return false;
						else if (answer) {
							discountSchemeEditController.saveButtonOnAction();
						} else {
							discountSchemeEditController.discountSchemeInEdit.setValueChanged(false);
						}
					}
					return true;
				}
			};
			discountWindow.setId("DISCOUNT_SCHEME_EDIT_INTERNAL_WINDOW");

			try {
				FXMLLoader loader = new FXMLLoader(getClass().getResource("DiscountSchemeEditor.fxml"));
				// The controller is set on the loader here, so the FXML file must not declare its
				// own controller class.
				loader.setController(discountSchemeEditController);
				loader.setResources(i18NService.getI18NResourceBundlePos());
				Parent discountEditor = (Parent) loader.load();
				// Reloading on close lets the table show any scheme saved in the editor.
				discountWindow.setOnCloseAction(e -> {
					loadTable();
				});

				discountWindow.setPrefSize(800, 600);

				discountWindow.getContentPane().getChildren().add(discountEditor);
				// The service supplies the initial position, and the size is fixed at 800 by 600.
				InternalWindowLayoutService.LayoutDetail layoutDetail = internalWindowLayoutService.getInitialLocation();
				discountWindow.setLayoutX(layoutDetail.x);
				discountWindow.setLayoutY(layoutDetail.y);
				discountWindow.show();
			} catch (IOException e1) {
				LOGGER.error(e1.getMessage(), e1);
				DialogHelper.displayErrorDialog(e1);
			}
		} else {
			discountWindow.show();
		}
	}

	/**
	 * A null date is replaced by today before the query. For example, clearing the picker and
	 * pressing Enter in the name field queries from the current date.
	 */
	void loadTable() {
		if (offerStart.getValue() == null) {
			offerStart.setValue(DateUtil.getLocalDate(new Date()));
		}
		summaryTable.setItems(FXCollections.observableArrayList(discountSchemeManagerService
				.getDiscountScheme(nameFilterTextField.getText(), offerStart.getValue(), licenseService.getPosSite())));
	}
}
