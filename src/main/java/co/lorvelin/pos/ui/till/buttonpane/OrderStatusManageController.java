/*
 * Controller for a row of toggle buttons that show and change a sales order's fulfilment status:
 * allocated, picked, packed, despatched (stored as COMPLETED) and void (CANCELLED). initialize
 * binds the pane's visibility and each button's selected and disabled state to the current
 * transaction model through listeners. Each button's action goes to handleButtonAction, which
 * saves unsaved changes first and updates the status only if the save worked. Despatching a
 * transaction that has no header id first saves it and opens the attribute editor, and cancelling
 * also refreshes the hospitality tables and starts a new transaction.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.TransactionAttributeEditor;
import co.lorvelin.pos.ui.service.FocusManagerService;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.buttonpane.layerbuttonmenu.HospitalityTablePaneBuilder;
import co.lorvelin.pos.ui.till.transaction.table.AbstractTransactionLineTable;
import co.lorvelin.pos.ui.till.transaction.table.TransactionLineTable;
import co.lorvelin.pos.ui.utils.UiUtils;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

import javax.inject.Inject;

public class OrderStatusManageController {
	@FXML
	HBox manageOrderStatusPane;
	@FXML
	public ToggleButton allocatedButton;
	@FXML
	public ToggleButton pickedButton;
	@FXML
	public ToggleButton packedButton;
	@FXML
	ToggleButton despatchedButton;
	@FXML
	ToggleButton voidButton;

	@Inject
	FocusManagerService focusManagerService;
	@Inject
	TransactionService transactionService;
	@Inject
	I18NService i18NService;
	@Inject
	private TransactionLineTable transactionLineTable;
	@Inject
	private TransactionAttributeEditor attributeDialog;
	@Inject
	UiResourceService uiResourceService;
	@Inject
	HospitalityTablePaneBuilder hospitalityTablePaneBuilder;
	@Inject
	PosPropertyService posPropertyService;
	@Inject
	UiTransactionService uiTransactionService;
	
	/**
	 * Style class placed on a button's graphic while the button is unselected, so the icon is
	 * drawn in its disabled look.
	 */
	private static String CSS_DISABLE_ICON = "disable-icon";

	public OrderStatusManageController(){
		AbstractApplication.context.injectMembers(this);
	}

	/**
	 * Builds a 32×32 icon from a file path, starting in the disabled style, and returns null if
	 * the path cannot be turned into a URL.
	 */
	private ImageView getIcon(String iconFile) {
		try {
			ImageView icon = new ImageView(new File(iconFile).toURI().toURL().toExternalForm());
			icon.setFitWidth(32);
			icon.setFitHeight(32);
			uiResourceService.addStyleClass(icon, CSS_DISABLE_ICON);
			return icon;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@FXML
	private void initialize() {
		// The pane is shown only while the transaction has content and is a SALES_ORDER. Otherwise
		// it is hidden and the void toggle is cleared.
		transactionService.getTransactionModel().isNotEmptyProperty()
				.addListener(new ChangeListener<Boolean>() {

					@Override
					public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
							Boolean newValue) {
						if (newValue && transactionService.getTransactionModel()
								.getTransactionType() == TransactionType.SALES_ORDER) {
							setVisible(true);
						} else {
							setVisible(false);
							voidButton.setSelected(false);
						}
					}
				});


		// Starts hidden until one of the model listeners decides to show it.
		UiUtils.setComponentVisible(manageOrderStatusPane, false);
		
		// Each status icon is an empty Pane whose look comes from CSS, through its id and the
		// order-status-button class.
		Pane allocatedIcon = new Pane();
		allocatedIcon.setId("allocated-icon");
		allocatedIcon.getStyleClass().add("order-status-button");
		allocatedButton.setGraphic(allocatedIcon);
		allocatedButton.setFocusTraversable(false);
		// The toggle has already flipped when the action fires, so isSelected gives the new state.
		allocatedButton.setOnAction(event -> {
			handleButtonAction(allocatedButton.isSelected(),
					DomainDataService.TransactionStatusType.ALLOCATED);
		});
		// This listener and the three that follow keep the graphic's disabled style in step with
		// selection: the class is removed when selected and added when not.
		allocatedButton.selectedProperty()
				.addListener(new ChangeListener<Boolean>() {

					@Override
					public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
							Boolean newValue) {
						if (newValue) {
							uiResourceService.removeStyleClass(
									allocatedButton.getGraphic(), CSS_DISABLE_ICON);
						} else {
							uiResourceService.addStyleClass(
									allocatedButton.getGraphic(), CSS_DISABLE_ICON);
						}
					}
				});
		
		
		Pane pickedIcon = new Pane();
		pickedIcon.setId("picked-icon");
		pickedIcon.getStyleClass().add("order-status-button");
		pickedButton.setGraphic(pickedIcon);
		pickedButton.setFocusTraversable(false);
		pickedButton.setOnAction(event -> {
			handleButtonAction(pickedButton.isSelected(), DomainDataService.TransactionStatusType.PICKED);
		});
		pickedButton.selectedProperty()
				.addListener(new ChangeListener<Boolean>() {

					@Override
					public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
							Boolean newValue) {
						if (newValue) {
							uiResourceService.removeStyleClass(
									pickedButton.getGraphic(), CSS_DISABLE_ICON);
						} else {
							uiResourceService.addStyleClass(
									pickedButton.getGraphic(), CSS_DISABLE_ICON);
						}
					}
				});


		Pane packedIcon = new Pane();
		packedIcon.setId("packed-icon");
		packedIcon.getStyleClass().add("order-status-button");
		packedButton.setGraphic(packedIcon);
		packedButton.setFocusTraversable(false);
		packedButton.setOnAction(event -> {
			handleButtonAction(packedButton.isSelected(), DomainDataService.TransactionStatusType.PACKED);
		});
		packedButton.selectedProperty()
				.addListener(new ChangeListener<Boolean>() {

					@Override
					public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
							Boolean newValue) {
						if (newValue) {
							uiResourceService.removeStyleClass(
									packedButton.getGraphic(), CSS_DISABLE_ICON);
						} else {
							uiResourceService.addStyleClass(
									packedButton.getGraphic(), CSS_DISABLE_ICON);
						}
					}
				});
		
		Pane despatchedIcon = new Pane();
		despatchedIcon.setId("despatched-icon");
		despatchedIcon.getStyleClass().add("order-status-button");
		despatchedButton.setGraphic(despatchedIcon);
		despatchedButton.setFocusTraversable(false);
		despatchedButton.setOnAction(event -> {
			// The attribute dialog opens only when despatch is being switched on; switching it off
			// goes straight to the status update.
			if (despatchedButton.isSelected()) {
				// A transaction without a header id is saved first so the attribute editor gets an
				// id. If that save fails, an error is shown, the toggle is turned back off and no
				// status change is made.
				if (transactionService.getTransactionModel().getTransactionHdrId() == null) {
					try {
						transactionService.save();
					} catch (NoSuchMethodException | SecurityException
							| IllegalAccessException
							| IllegalArgumentException
							| InvocationTargetException
							| InstantiationException e1) {
						DialogHelper.displayErrorDialog(e1, UiUtils.getWindowContainer(allocatedButton));
						despatchedButton.setSelected(false);
						return;
					}
				}
				attributeDialog.getController().setObjectId(transactionService.getTransactionModel().getTransactionHdrId());
				attributeDialog.showAndWait();
			}
			// Runs for both switching on and switching off, with COMPLETED as the status.
			handleButtonAction(despatchedButton.isSelected(), DomainDataService.TransactionStatusType.COMPLETED);
		});
		despatchedButton.selectedProperty()
				.addListener(new ChangeListener<Boolean>() {

					@Override
					public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
							Boolean newValue) {
						if (newValue) {
							uiResourceService.removeStyleClass(
									despatchedButton.getGraphic(), CSS_DISABLE_ICON);
						} else {
							uiResourceService.addStyleClass(
									despatchedButton.getGraphic(), CSS_DISABLE_ICON);
						}
					}
				});

		FontAwesomeIconView voidIcon = new FontAwesomeIconView(FontAwesomeIcon.TIMES);
		uiResourceService.addStyleClass(voidIcon, "trans-status-void-icon");
		voidButton.setGraphic(voidIcon);
		voidButton.setFocusTraversable(false);
		voidButton.setOnAction(event -> {
			handleButtonAction(voidButton.isSelected(),
					DomainDataService.TransactionStatusType.CANCELLED);
		});
		transactionService.getTransactionModel().transactionStatusProperty().addListener(e -> {
			// With no status set, every toggle is cleared and enabled and the pane is hidden.
			if (transactionService.getTransactionModel().transactionStatusProperty().get() == null) {

				// clear the toggle button value if the transaction status not set
				voidButton.setSelected(false);
				despatchedButton.setSelected(false);
				packedButton.setSelected(false);
				pickedButton.setSelected(false);
				allocatedButton.setSelected(false);
				voidButton.setDisable(false);
				despatchedButton.setDisable(false);
				packedButton.setDisable(false);
				pickedButton.setDisable(false);
				allocatedButton.setDisable(false);
				setVisible(false);
			} else {
				setVisible(true);
				voidButton.setText(i18NService.getMessageForPos("Void"));
				// A null status counts as id 0.
				int transactionStatus = 0;
				DomainDataService.TransactionStatusType status = transactionService.getTransactionModel().getTransactionStatus();
				
				if (status != null) {
					transactionStatus = status.id;
				}
				voidButton.setSelected(transactionStatus == DomainDataService.TransactionStatusType.CANCELLED.id);
				despatchedButton.setSelected(transactionStatus == DomainDataService.TransactionStatusType.COMPLETED.id);
				// Steps are cumulative: a step shows as selected when the current id is at or
				// above that step's id, unless the transaction is cancelled.
				packedButton.setSelected(transactionStatus >= DomainDataService.TransactionStatusType.PACKED.id && transactionStatus != DomainDataService.TransactionStatusType.CANCELLED.id);
				pickedButton.setSelected(transactionStatus >= DomainDataService.TransactionStatusType.PICKED.id && transactionStatus != DomainDataService.TransactionStatusType.CANCELLED.id);
				allocatedButton.setSelected(transactionStatus >= DomainDataService.TransactionStatusType.ALLOCATED.id && transactionStatus != DomainDataService.TransactionStatusType.CANCELLED.id);
				
				despatchedButton.setDisable(transactionStatus == DomainDataService.TransactionStatusType.CANCELLED.id);
				// A step is disabled once the status id has passed it, so only the current step
				// and later ones stay clickable.
				packedButton.setDisable(transactionStatus > DomainDataService.TransactionStatusType.PACKED.id);
				pickedButton.setDisable(transactionStatus > DomainDataService.TransactionStatusType.PICKED.id);
				allocatedButton.setDisable(transactionStatus > DomainDataService.TransactionStatusType.ALLOCATED.id);
				// The void toggle is only ever disabled here. It is enabled again only through the
				// null-status branch above.
				if (transactionStatus == DomainDataService.TransactionStatusType.CANCELLED.id) {
					voidButton.setDisable(true);
				}
			}
		});
		// Swaps the void icon between the voided and unvoid style classes to match the toggle.
		voidButton.selectedProperty().addListener(e -> {
			uiResourceService.removeStyleClass(voidIcon,
					voidButton.isSelected() ? "trans-status-unvoid"
							: "trans-status-voided");
			uiResourceService.addStyleClass(voidIcon,
					voidButton.isSelected() ? "trans-status-voided" : "trans-status-unvoid");
		});
	}

	/**
	 * Unsaved changes are saved first. The status update runs only if the model then reports no
	 * unsaved change, so a failed save leaves the status untouched. Note that the update receives
	 * the inverse of the button's new selected state.
	 */
	private void handleButtonAction(boolean isButtonSelected,
			DomainDataService.TransactionStatusType status) {
		if (transactionService.getTransactionModel().isHasUnsavedChange()) {
			try {
				transactionService.save();
			} catch (NoSuchMethodException | SecurityException
					| IllegalAccessException | IllegalArgumentException
					| InvocationTargetException | InstantiationException e) {
				DialogHelper.displayErrorDialog(e, UiUtils.getWindowContainer(allocatedButton));
				e.printStackTrace();
			}
		}
		if (!transactionService.getTransactionModel().isHasUnsavedChange()) {
			transactionService.updateTransactionStatus(status,
					!isButtonSelected,
					posPropertyService.getSignedInStaffId(allocatedButton));
			transactionLineTable.refreshColumn(AbstractTransactionLineTable.ColumnId.Status);
			// A cancelled order also refreshes the hospitality table pane and replaces the current
			// transaction with a new one in the till's current mode.
			if (status == DomainDataService.TransactionStatusType.CANCELLED) {
				hospitalityTablePaneBuilder.refresh();
				transactionService.startNewTransaction(uiTransactionService.getTillMode());
			}
		}
	}
	
	public void setVisible(boolean isVisible){
		UiUtils.setComponentVisible(manageOrderStatusPane, isVisible);
	}
}
