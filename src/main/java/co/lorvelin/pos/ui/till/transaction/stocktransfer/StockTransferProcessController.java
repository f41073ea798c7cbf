/*
 * Runs the till screen for stock transfers. It shows a list of transfers filtered by status, the
 * lines and summary of the loaded transfer, a barcode box, a number pad and the action buttons.
 * Two listeners on the shared transaction model of the stock-transfer TransactionService decide
 * which buttons are visible and enabled. The button handlers save, move stock, void or reload
 * through that service, then refresh the list with load. FXML must call initialize before load or
 * raiseNewTransfer is used, because both rely on the controls and tables that initialize wires up.
 */
package co.lorvelin.pos.ui.till.transaction.stocktransfer;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.dao.bean.TransactionSummaryBean;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.License;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.BarcodeAnalyseComleteEvent;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.ReportService;
import co.lorvelin.pos.service.TransactionPaymentService.DisallowOnAccountPayment;
import co.lorvelin.pos.service.TransactionSerialEncoderService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.TransactionService.NoSiteAssignedToPurchaseOrderException;
import co.lorvelin.pos.service.TransactionService.SellInvalidArticle;
import co.lorvelin.pos.service.TransactionService.TransactionNotFoundException;
import co.lorvelin.pos.service.TransactionStatusService;
import co.lorvelin.pos.service.dao.AddressDaoService;
import co.lorvelin.pos.service.dao.DomainDataService.TransactionStatusType;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationType;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.TransactionHdrService;
import co.lorvelin.pos.ui.bo.stocktree.AbstractStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.AluStockTreeInterface;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.AbstractListingTable.ColumnValueType;
import co.lorvelin.pos.ui.control.table.cell.AbstractCell;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.pos.ui.service.FocusManagerService;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.buttonpane.LicenseSelectionDialog;
import co.lorvelin.pos.ui.till.buttonpane.PaymentButtonBuilder;
import co.lorvelin.pos.ui.till.buttonpane.StockTransferNumberButtonController;
import co.lorvelin.pos.ui.till.transaction.table.AbstractTransactionLineTable.ColumnId;
import co.lorvelin.pos.ui.till.transaction.table.StockTransferTransactionLineTable;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import com.dravetro.service.paymentgateway.exception.PaymentProcessException;
import com.dravetro.service.paymentgateway.exception.ProviderNotSupportedException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Callback;
import javafx.util.StringConverter;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class StockTransferProcessController implements BarcodeAnalyseComleteEvent {
	private static final Logger LOGGER = LogManager.getLogger(StockTransferProcessController.class);

	@FXML
	VBox poListVBox;
	@FXML
	ComboBox<TransactionStatusType> statusFilterCombobox;

	/**
	 * Lists the transfers of this till's license for the chosen status filter. load refills it,
	 * and a double-click on a row loads that transfer into the model.
	 */
	@Resource(name = "AbstractListingTable")
	AbstractListingTable<TransactionSummaryBean> transListTableView;

	@Inject
	StockTransferTransactionLineTable transactionLineTable;

	@FXML
	VBox poDetailVBox;
	@Inject
	StockTransferBarcodeInputBox barcodeInputBox;

	@FXML
	HBox stockTransferButtonPane;
	@FXML
	Button deleteButton;
	@FXML
	Button voidButton;
	@FXML
	Button printButton;
	@FXML
	Button goodsOutButton;
	@FXML
	Button passOwnershipButton;
	@FXML
	Button confirmButton;

	@FXML
	AnchorPane tillBarcodeInputBoxPane;
	@FXML
	Pane paymentButtonPane;
	@FXML
	VBox numberButtonPane;

	/**
	 * Stays null until initialize creates it with a no-op edit action. The header-id listener
	 * shows its panel once a transaction is loaded.
	 */
	StockTransferTransactionObjectController transactionObjectController;
	/**
	 * Holds the transaction model that both listeners in initialize watch. Every action button
	 * works on this one model.
	 */
	@Resource(name = "stockTransferTransactionService")
	private TransactionService transactionService;
	@Inject
	private TransactionStatusService transactionStatusService;
	@Inject
	private TransactionHdrService transactionHdrService;
	@Inject
	private TransactionSerialEncoderService transactionSerialEncoderService;

	@Inject
	PosConfigService posConfigService;

	/**
	 * getAluController casts its controller to AbstractStockTreeController. The products the user
	 * selects in it become transfer lines.
	 */
	@Resource(name = "aluStockTreeDialog")
	DecoratedModalDialog aluDialog;
	@Inject
	LicenseSelectionDialog licenseSelectionDialog;
	@Inject
	private ReportService reportService;

	@Inject
	I18NService i18NService;

	@Inject
	UiControlService uiControlService;
	@Inject
	CombboxFillService combboxFillService;

	@Inject
	AddressDaoService addressService;
	@Inject
	PosPropertyService posPropertyService;

	@Inject
	private FocusManagerService focusManagerService;

	@Inject
	private AddressDaoService addressDaoService;

	@Inject
	SiteService siteService;
	/**
	 * Created eagerly. initialTransLineTable binds it to the summary pane FXML with back-office
	 * mode turned off.
	 */
	StockTransferTransactionSummaryController summaryPaneController = new StockTransferTransactionSummaryController();

	@Inject
	PaymentButtonBuilder pbb;

	@Inject
	LicenseService licenseService;

	@Inject
	UiTransactionService uiTransactionService;

	@FXML
	private void initialize() throws IOException {

		// Index 0 puts the barcode box ahead of any children the FXML already placed in this pane.
		tillBarcodeInputBoxPane.getChildren().add(0, barcodeInputBox);

		/** Primary Listener to manage button display status */
		transactionService.getTransactionModel().transactionHdrIdProperty().addListener(new ChangeListener<Long>() {
			@Override
			public void changed(ObservableValue<? extends Long> observable, Long oldValue, Long newValue) {
				// Acts only while the model holds a stock transfer. Changes for other transaction
				// types leave the buttons untouched.
				if (transactionService.getTransactionModel().getTransactionType() != TransactionType.STOCK_TRANSFER) {
					return;
				}
				
				// Resets the label to Void first, so a cleared header id (a new transfer) does not
				// keep an Unvoid label from the previous transaction.
				voidButton.setText(i18NService.getMessageForPos(
						"Void"));
				// When a transaction is loaded, the label follows its voided state. Printing is
				// disabled for a voided transfer, and the object panel is revealed.
				if (newValue != null) {
					boolean isTransVoid = transactionStatusService
							.isTransactionVoided(transactionService.getTransactionModel());
					voidButton.setText(i18NService.getMessageForPos(
							isTransVoid ? "Unvoid" : "Void"));
					printButton.setDisable(isTransVoid);
					transactionObjectController.setVisible(true);
				}
				// Void is visible only while a header id is set, whatever label it carries.
				UiUtils.setComponentVisible(voidButton, newValue != null);
			}
		});

		/**
		 * Main Listener to manage void, confirm,passOwnerShip,goodsOut button
		 */
		transactionService.getTransactionModel().transactionStatusProperty()
				.addListener(new ChangeListener<TransactionStatusType>() {
					@Override
					public void changed(final ObservableValue<? extends TransactionStatusType> observable,
							final TransactionStatusType oldValue, final TransactionStatusType newValue) {

						// Every flag starts as hidden and the buttons start disabled. Each branch
						// below opens only what its status allows, and the flags are applied
						// together at the end.
						boolean hideGoodsOutButton = true;
						boolean hidePassOwnershipButton = true;
						boolean hideConfirmButtonButton = true;

						goodsOutButton.setDisable(true);
						passOwnershipButton.setDisable(true);
						deleteButton.setDisable(true);
						// A null status means a new, unsaved transfer. Goods out, pass ownership
						// and delete are shown and enabled, and confirm stays hidden.
						if (newValue == null) {
							hideGoodsOutButton = false;
							hidePassOwnershipButton = false;

							goodsOutButton.setDisable(false);
							passOwnershipButton.setDisable(false);
							deleteButton.setDisable(false);

						} else {
							boolean isTransVoid = transactionStatusService
									.isTransactionVoided(transactionService.getTransactionModel());
							// A voided transfer keeps goods out and pass ownership visible but
							// disabled, and confirm stays hidden.
							if (isTransVoid) {
								voidButton.setText(i18NService
										.getMessageForPos("Unvoid"));
								hidePassOwnershipButton = false;
								hideGoodsOutButton = false;
								goodsOutButton.setDisable(true);
								passOwnershipButton.setDisable(true);
							} else {
								// Status ids are compared by order. Any status whose id is at or
								// above GOODS_DESPATCHED disables goods out and delete. Below that
								// id both are enabled.
								goodsOutButton.setDisable(newValue.id >= TransactionStatusType.GOODS_DESPATCHED.id);
								deleteButton.setDisable(newValue.id >= TransactionStatusType.GOODS_DESPATCHED.id);
								// A status at or above COMPLETED shows confirm but disables it.
								// Goods out and pass ownership stay hidden.
								if (newValue.id >= TransactionStatusType.COMPLETED.id) {
									hideConfirmButtonButton = false;
									confirmButton.setDisable(true);
								} else if (newValue.id == TransactionStatusType.GOODS_DESPATCHED.id) {
									Integer fromSiteId = null;
									Address billingAddress = transactionService.getTransactionModel().getBillingAddress();
									if (billingAddress != null)
										fromSiteId = addressService.getSiteId(billingAddress.getAddressId());
									Integer targetSiteId = null;
									Address deliveryAddress = transactionService.getTransactionModel().getDelieveryAddress();
									if (deliveryAddress != null)
										targetSiteId = addressService.getSiteId(deliveryAddress.getAddressId());

									System.out.println(licenseService.getPosSiteId());
									// When this till's site is neither the sender nor the
									// receiver, void is disabled and all three action buttons stay
									// hidden.
									if (targetSiteId != licenseService.getPosSiteId()
											&& fromSiteId != licenseService.getPosSiteId()) {
										voidButton.setDisable(true);
									} else if (targetSiteId != null && (licenseService.getPosSiteId() == targetSiteId
											|| Objects.equals(targetSiteId, fromSiteId))) {
										// This branch runs when this till is the receiver, or when
										// both sites are the same. Between different sites the
										// receiver gets confirm. For a same-site transfer, pass
										// ownership is offered instead.
										if (newValue == TransactionStatusType.GOODS_DESPATCHED
												&& !Objects.equals(targetSiteId, fromSiteId)) { // i.e. response from target need confirm
											confirmButton.setDisable(false);
											hideConfirmButtonButton = false;
										} else {
											hidePassOwnershipButton = false;
											passOwnershipButton.setDisable(false);
										}
									} else if (fromSiteId != licenseService.getPosSiteId()
											|| licenseService.getSiteId(
													transactionService.getTransactionModel().getLicenseId()) == licenseService
															.getPosSiteId()) {
										// This branch runs when this till is not the sender, or
										// when the transfer's license belongs to this site. A
										// same-site transfer aimed at this till gets confirm only.
										// Otherwise confirm, pass ownership and goods out are all
										// shown, and goods out stays disabled by the id check
										// above.
										if(targetSiteId != null &&  licenseService.getPosSiteId()==targetSiteId &&  Objects.equals(targetSiteId, fromSiteId)){
											   confirmButton.setDisable(false);
											   hideConfirmButtonButton = false;
										} else {
											confirmButton.setDisable(false);
											hidePassOwnershipButton = false;
											hideGoodsOutButton=false;
											passOwnershipButton.setDisable(false);
										}
									}

								} else {
									// For a status below GOODS_DESPATCHED, goods out is shown, and
									// the id check above has already enabled it.
									hideGoodsOutButton = false;
								}
							}
						}
						// Visibility is applied once from the three flags, so each branch above
						// only has to set booleans.
						UiUtils.setComponentVisible(goodsOutButton, !hideGoodsOutButton);
						UiUtils.setComponentVisible(passOwnershipButton, !hidePassOwnershipButton);
						UiUtils.setComponentVisible(confirmButton, !hideConfirmButtonButton);
					}
				});

		UiUtils.anchorNodeToAnchorPaneSide(barcodeInputBox);

		// Runs later on the FX thread, after this setup has finished, so the focus request reaches
		// a node that is already placed.
		Platform.runLater(() -> {
			focusManagerService.addNodeToFocus(barcodeInputBox);
			barcodeInputBox.requestFocus();
		});

		// The order matters. The line table takes index 0 and the summary pane index 1 of
		// poDetailVBox, and the object pane added below expects to go in at index 2.
		this.initialTransLineTable();
		this.initialTransListTable();

		// The edit action is left empty, so the object pane offers no editing on this screen.
		this.transactionObjectController = new StockTransferTransactionObjectController() {
			@Override
			protected void objectEditButtonAction() {
			}
		};

		// status filter combobox, listener
		statusFilterCombobox.getItems().add(TransactionStatusType.GOODS_DESPATCHED);
		statusFilterCombobox.getItems().add(TransactionStatusType.ALL);
		statusFilterCombobox.getItems().add(TransactionStatusType.COMPLETED);
		// GOODS_DESPATCHED is the default filter, so the first load lists despatched transfers.
		statusFilterCombobox.setValue(TransactionStatusType.GOODS_DESPATCHED);
		// Only display conversion is used, and fromString returns null. Any status other than the
		// three listed shows as an empty string.
		statusFilterCombobox.setConverter(new StringConverter<TransactionStatusType>() {
			@Override
			public TransactionStatusType fromString(final String string) {
				return null;
			}

			@Override
			public String toString(final TransactionStatusType object) {
				String i18nKey = null;
				if (object == TransactionStatusType.GOODS_DESPATCHED)
					i18nKey = "StockTransfer.Status.GoodsDespatched";
				else if (object == TransactionStatusType.COMPLETED)
					i18nKey = "StockTransfer.Status.Complete";
				else if (object == TransactionStatusType.ALL)
					i18nKey = "StockTransfer.Status.All";
				return i18nKey == null ? "" : i18NService.getMessageForPos(i18nKey);
			}
		});
		focusManagerService.addNodeToWatchList(statusFilterCombobox);
		// A filter change reloads the list without starting a new transfer, so the transfer
		// currently loaded stays on screen.
		statusFilterCombobox.setOnAction(event -> {
			StockTransferProcessController.this.load(false);
		});

		// transaction object panel
		final FXMLLoader objectLoader = new FXMLLoader(getClass().getClassLoader()
				.getResource("co/lorvelin/pos/ui/till/TransactionObjectPaneV1.fxml"));
		// The object pane is bound to transactionObjectController, so that controller has to exist
		// before this load.
		objectLoader.setController(this.transactionObjectController);
		objectLoader.setResources(i18NService.getI18NResourceBundlePos());
		// Index 2 needs the line table and the summary pane to be in poDetailVBox already.
		this.poDetailVBox.getChildren().add(2, objectLoader.load());
		// The pane stays hidden until the header-id listener sees a loaded transaction.
		transactionObjectController.setVisible(false);

		// delete button
		this.deleteButton.setOnAction(event -> {
			// Passes every selected line to the service in one call.
			StockTransferProcessController.this.transactionService.removeLines(this.transactionLineTable
					.getSelectionModel().getSelectedItems());
		});
		focusManagerService.addNodeToWatchList(this.deleteButton);


		// Prints the transfer currently in the model, with the print button as the anchor for any
		// UI it opens.
		this.printButton.setOnAction(event -> uiTransactionService.printDocument(printButton, transactionService.getTransactionModel()));
		focusManagerService.addNodeToWatchList(this.printButton);


		// goodsOut button
		goodsOutButton.setOnAction(event -> {
			// Records the signed-in staff member and moves the stock. It then refreshes the list
			// while keeping the current transfer, and reloads that transfer so the status listener
			// redraws the buttons. Any listed exception is shown by its message.
			try {
				transactionService.setSignedInStaff(posPropertyService.signedInTillStaffProperty().get());
				transactionService.stockTransferMoveStock();
				this.load(false);
				transactionService.loadTransaction(transactionService.getTransactionModel().getTransactionHdrId());
			} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
					| InvocationTargetException | InstantiationException | PaymentProcessException
					| ProviderNotSupportedException | NoSiteAssignedToPurchaseOrderException
					| DisallowOnAccountPayment | InterruptedException | ExecutionException | TransactionNotFoundException e1) {
				DialogHelper.displayErrorDialog(e1.getMessage(), UiUtils.getWindowContainer(goodsOutButton));
			}
		});

		focusManagerService.addNodeToWatchList(this.goodsOutButton);

		// pass ownership button
		passOwnershipButton.setOnAction(event -> {
			// The target site is taken from the delivery address and stays null without one.
			Address deliveryAddress = transactionService.getTransactionModel().getDelieveryAddress();
			Integer targetSiteId = null;
			if (deliveryAddress != null)
				targetSiteId = addressService.getSiteId(deliveryAddress.getAddressId());

			// The site type is looked up only when a target site is known.
			SiteType siteType = null;
			if (targetSiteId != null)
				siteType = SiteType.getType(siteService.getSite(targetSiteId).getSiteTypeDomainId());
			License selectedLicense = null;// user select license
			boolean needChooseSite = false;// if target site is commission site
										   // then continue working with user
										   // select

			if(licenseService.getPosSiteId() == targetSiteId){// if target site is same with current site 
				targetSiteId = 0;
				needChooseSite = true;
			}else if (siteType == SiteType.CommissionSite) {
				List<License> license = licenseService.getLicenseList(targetSiteId);
				if (license.size() == 1)
					selectedLicense = license.get(0);
				else if (license.size() > 1)
					needChooseSite = true;
			}

			if (needChooseSite) {
				// The owner window is set only on first use of the dialog.
				if (licenseSelectionDialog.getOwner() == null)
					licenseSelectionDialog.setOwner(UiUtils.getWindowContainer(passOwnershipButton));
				licenseSelectionDialog.showAndWait(targetSiteId);
				selectedLicense = licenseSelectionDialog.getSelectedLicense();
				// Picking a site that has no licenses makes that site the target, so stock then
				// moves by site rather than by license.
				if (licenseSelectionDialog.getSelectedSite() != null) {
					Site site = licenseSelectionDialog.getSelectedSite();
					if(licenseService.getLicenseList(site.getSiteId()).size()==0)
						targetSiteId = site.getSiteId(); // selected site has no license, so use the site itself
				}
				
			}
			// A license chosen through the dialog moves the delivery address to its site's default
			// address before saving.
			if (needChooseSite && selectedLicense != null) {
				Site site = siteService.selectSitesWithAddress(selectedLicense.getSiteId());
				transactionService.setAddress(EntityRelationType.AddressDelivery, site.getDefaultAddress().getAddressId());
			}
			try {
				// The license id is stored on the model before the save, so the save includes it.
				if(selectedLicense!=null)
					transactionService.getTransactionModel().setLicenseId(selectedLicense.getLicenseId());
				transactionService.save();
			} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
					| InvocationTargetException | InstantiationException e1) {
				DialogHelper.displayErrorDialog(e1, UiUtils.getWindowContainer(passOwnershipButton));
			}

			// A chosen license ends with a list reload and a new transfer. Otherwise a positive
			// target site moves stock with the license id set to the negated site id: site 7, for
			// example, is stored as -7.
			if (selectedLicense != null)
				load();
			else if (targetSiteId > 0) {
				final int siteId = targetSiteId;
				if(siteId > 0){
					try {
						// only change if it is different
						if (deliveryAddress == null || addressService.getSiteId(deliveryAddress.getAddressId()) != siteId) {
							Site site = siteService.selectSitesWithAddress(siteId);
							transactionService.setAddress(EntityRelationType.AddressDelivery, site.getDefaultAddress().getAddressId());
							try {
								transactionService.save();
							} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
									| InvocationTargetException | InstantiationException e1) {
								DialogHelper.displayErrorDialog(e1, UiUtils.getWindowContainer(passOwnershipButton));
							}

						}
						transactionService.getTransactionModel().setLicenseId(siteId * -1);
						transactionService.stockTransferMoveStock();
						load();
					} catch (NoSiteAssignedToPurchaseOrderException e1) {
						// Both failure kinds show the same localized message. Only the general
						// case is also logged.
						DialogHelper.displayErrorDialog(i18NService.getMessageForPos("POProcess.Exception1"), this.getOwner());
					} catch (Exception e1) {
						LOGGER.error(e1.getMessage(), e1);
						DialogHelper.displayErrorDialog(i18NService.getMessageForPos("POProcess.Exception1"), this.getOwner());
					}
				}
			}
		});

		focusManagerService.addNodeToWatchList(this.passOwnershipButton);

		// confirm button
		confirmButton.setOnAction(event -> {
			// Like goods out, but the list is not refreshed. The transfer is reloaded so the
			// listeners reflect its new status.
			try {
				transactionService.setSignedInStaff(posPropertyService.signedInTillStaffProperty().get());
				transactionService.stockTransferMoveStock();
				transactionService.loadTransaction(transactionService.getTransactionModel().getTransactionHdrId());
			} catch (NoSiteAssignedToPurchaseOrderException e1) {
				DialogHelper.displayErrorDialog(i18NService.getMessageForPos("POProcess.Exception1"), this.getOwner());
			} catch (Exception e1) {
				LOGGER.error(e1.getMessage(), e1);
				DialogHelper.displayErrorDialog(i18NService.getMessageForPos("POProcess.Exception1"), this.getOwner());
			}
		});

		focusManagerService.addNodeToWatchList(this.confirmButton);

		// void button
		this.voidButton.setOnAction(event -> {
			// Both buttons are shown first. The status listener can hide them again once the
			// reload changes the model.
			UiUtils.setComponentVisible(goodsOutButton, true);
			UiUtils.setComponentVisible(passOwnershipButton, true);

			boolean isTransVoid = transactionStatusService.isTransactionVoided(transactionService.getTransactionModel());
			// A voided transfer is unvoided, saved and reloaded without any prompt. Failures here
			// are only printed.
			if (isTransVoid) {// transaction is void, then unvoid it and reload to UI.

				transactionService.voidOrUnvoidTransaction(posPropertyService.getSignedInStaffId(voidButton), transactionService.getTransactionModel());

				try {
					transactionService.save();
					transactionService.loadTransaction(transactionService.getTransactionModel().getTransactionHdrId());
				} catch (TransactionNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
						| InvocationTargetException | InstantiationException e1) {
					e1.printStackTrace();
				}



			} else {
				// Voiding needs a yes answer. The label and buttons change at once, then the model
				// is saved, voidOrUnvoidTransaction is called, the list is reloaded and a new
				// transfer is started.
				if (DialogHelper.displayYesNoDialog(
						i18NService.getMessageForPos("StockTransfer.Void"),
						UiUtils.getWindowContainer(this.voidButton))) {
					voidButton.setText(i18NService.getMessageForPos("Unvoid"));
					goodsOutButton.setDisable(true);
					passOwnershipButton.setDisable(true);

					try {
						transactionService.save();
					} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
							| InvocationTargetException | InstantiationException e1) {
						DialogHelper.displayErrorDialog(e1, this.getOwner());
					}

					transactionService.voidOrUnvoidTransaction(posPropertyService.getSignedInStaffId(this.voidButton),
							transactionService.getTransactionModel());

					this.load();
					this.raiseNewTransfer();
				}
			}
		});
		focusManagerService.addNodeToWatchList(this.voidButton);
		// numpad
		final FXMLLoader loader = new FXMLLoader(getClass().getClassLoader()
				.getResource("co/lorvelin/pos/ui/till/buttonpane/StockTransferNumberButton.fxml"));
		loader.setResources(i18NService.getI18NResourceBundlePos());
		final Parent numberButtonNode = loader.load();
		// The number pad receives this controller, so its buttons can reach back into the screen.
		final StockTransferNumberButtonController numberButtonController = loader.getController();
		numberButtonController.setStockTransferProcessController(this);
		VBox.setVgrow(numberButtonNode, Priority.ALWAYS);
		this.numberButtonPane.getChildren().add(numberButtonNode);
		// Each key press is handled and then reset to "". That reset lets the same key register
		// again, and it fires this listener with "", which the first check ignores.
		numberButtonController.keyPressedProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(final ObservableValue<? extends String> observable, final String oldValue,
					final String newValue) {
				if (!newValue.equals("")) {
					// ALU opens the product tree, and each selected non-container product is added
					// with quantity 1. A failing article shows its own error dialog. CLU only
					// triggers the reset.
					if (newValue.equalsIgnoreCase("ALU")) {
						StockTransferProcessController.this.getAluController().setVendorComboboxDiable(false);
						StockTransferProcessController.this.aluDialog.showAndWait();
						for (final TreeNodeModel node : ((AluStockTreeInterface) StockTransferProcessController.this
								.getAluController()).getSelectedProducts()) {
							if (!node.getArticleData().getArticleType().isContainer()) {
								try {
									StockTransferProcessController.this.transactionService
											.addItem(node.getArticleData().getArticleId(), BigDecimal.ONE);
								} catch (final SellInvalidArticle e1) {
									DialogHelper.displayErrorDialog(e1.getMessage(),
											StockTransferProcessController.this.getOwner());
								}
							}
						}
					} else if (!newValue.equalsIgnoreCase("CLU")) {
						// "*" sets a quantity from the barcode box text. With the integer-input
						// preference off, the value is multiplied by 100 and truncated: "2.5"
						// becomes 250, or 2 with the preference on. Text that is not a number
						// falls into the catch and stays in the box.
						if (newValue.equalsIgnoreCase("*")) {
							try {
								BigDecimal number = new BigDecimal(
										StockTransferProcessController.this.barcodeInputBox.getText());
								if (!StockTransferProcessController.this.posConfigService.getPosConfig().tillPreferences.defaultInputIntegerNumber
										.getValueAsBoolean()) {
									number = number.multiply(NumberUtil.BIG_DECIMAL_HUNDRED);
								}
								StockTransferProcessController.this.transactionService.setQuantity(Integer.MAX_VALUE,
										new BigDecimal(number.intValue() + ""));
								StockTransferProcessController.this.barcodeInputBox.setText1("");
							} catch (final Exception e) {
								// not a number
							}
						} else {
							// Any other key string is sent later, character by character, to the
							// barcode box as key events. Blank characters are skipped.
							Platform.runLater(() -> {
								for (final String s : newValue.split("")) {
									if (StringUtils.isNotBlank(s)) {
										final KeyCode keyCode = KeyCode.getKeyCode(s);
										StockTransferProcessController.this.barcodeInputBox.handleBarcodeInputBoxKeyEvent(s, keyCode);
									}
								}
							});
						}
					}
					numberButtonController.keyPressedProperty().set("");
				}
			}
		});
		// payment button
		final int maxNumOfVisibleButton = 5;
		// Builds up to five visible stock-transfer payment buttons and sizes them for a horizontal
		// or vertical pane. Only a pane present in the FXML gets them.
		if (paymentButtonPane != null) {
			List<Region> paymentButtons = pbb.getPaymentButton(getOwner(), maxNumOfVisibleButton,
					TransactionType.STOCK_TRANSFER);
			for (Region button : paymentButtons) {
				focusManagerService.addNodeToWatchList(button);
				button.setMaxWidth(Double.MAX_VALUE);
				if (paymentButtonPane instanceof HBox) {
					button.setPrefWidth(130);
					button.setMaxHeight(100);
				} else if (paymentButtonPane instanceof VBox) {
					button.setMaxHeight(80);
					VBox.setVgrow(button, Priority.ALWAYS);
				}
			}
			paymentButtonPane.getChildren().addAll(paymentButtons);
			paymentButtonPane.getStyleClass().add("payment-button-container");
		}
		// The payment pane stays hidden on this screen even when buttons were added to it.
		UiUtils.setComponentVisible(paymentButtonPane, false);
	}

	/**
	 * Refreshes the list and starts a new empty transfer.
	 */
	public void load() {
		this.load(true);
	}

	/**
	 * The list holds transfers of this till's license in the selected status, and focus returns to
	 * the barcode box. Pass false to keep the loaded transfer.
	 */
	public void load(final boolean startNewOrder) {
		this.transListTableView.setItems(FXCollections.observableArrayList(
				this.transactionHdrService.getStockTransferTransactionList(this.licenseService.getPosLicenseId(), statusFilterCombobox.getValue())));
		this.barcodeInputBox.requestFocus();
		if (startNewOrder)
			this.raiseNewTransfer();
	}

	/**
	 * Starts a fresh STOCK_TRANSFER in the shared model. It resets Void to its default label,
	 * hides void and confirm, and disables pass ownership. The listeners may adjust these further
	 * as the model changes.
	 */
	public void raiseNewTransfer() {
		transactionService.startNewTransaction(TransactionType.STOCK_TRANSFER);
		voidButton.setText(i18NService.getMessageForPos("Void"));
		UiUtils.setComponentVisible(voidButton, false);
		passOwnershipButton.setDisable(true);
		UiUtils.setComponentVisible(confirmButton, false);
	}

	/**
	 * Adds the line table at index 0 and the summary pane at index 1 of poDetailVBox. The six
	 * column widths add up to 100.
	 */
	private void initialTransLineTable() {
		this.poDetailVBox.getChildren().add(0, this.transactionLineTable);

		focusManagerService.addNodeToWatchList(transactionLineTable.mainTable);
		this.transactionLineTable.setId("ST_TRANS_LINE_TABLE");
		VBox.setVgrow(this.transactionLineTable, Priority.ALWAYS);

		HashMap<ColumnId, Double> columnWidth = new HashMap<>();
		columnWidth.put(ColumnId.ArticleCode, 23d);
		columnWidth.put(ColumnId.Description, 35d);
		columnWidth.put(ColumnId.Quantity, 7d);
		columnWidth.put(ColumnId.UnitPrice, 10d);
		columnWidth.put(ColumnId.SalePrice, 10d);
		columnWidth.put(ColumnId.Status, 15d);

		this.transactionLineTable.setColumnWidth(columnWidth);

		final FXMLLoader summaryPaneLoader = new FXMLLoader(getClass().getClassLoader()
				.getResource("co/lorvelin/pos/ui/till/TransactionSummaryPaneV1.fxml"));
		// The summary pane runs outside back-office mode. If its FXML fails to load, the error is
		// printed and only the line table is added.
		this.summaryPaneController.setBoMode(false);
		summaryPaneLoader.setController(this.summaryPaneController);
		summaryPaneLoader.setResources(i18NService.getI18NResourceBundlePos());
		try {
			this.poDetailVBox.getChildren().add(1, summaryPaneLoader.load());
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Article-id callbacks are ignored on this screen.
	 */
	@Override
	public void loadArticle(final Long articleIds) {
	}

	@Override
	public void aluSearchText(String textToSearch) { // search and put article
													 // in grid
		if (uiTransactionService.getTillMode() == TransactionType.STOCK_TRANSFER) {
			this.getAluController().setVendorComboboxDiable(false);
			this.getAluController().searchText(textToSearch);
			this.aluDialog.showAndWait();
			
			barcodeInputBox.setText("");
			
			String exceptionMsg = null;
			boolean moreThanOneItemIsLeaf = false;
			// Each selected non-container product is added with quantity 1, and only the last
			// failure message is kept.
			for (final TreeNodeModel node : ((AluStockTreeInterface) this.getAluController()).getSelectedProducts()) {
				if (!node.getArticleData().getArticleType().isContainer()) {
					try {
						this.transactionService.addItem(node.getArticleData().getArticleId(), BigDecimal.ONE);
						moreThanOneItemIsLeaf = true;
					} catch (final SellInvalidArticle e1) {
						exceptionMsg = e1.getMessage();
					}
				}
			}
			
			// An error appears only when nothing was added. With two selections where one fails,
			// no dialog is shown.
			if(StringUtils.isNotBlank(exceptionMsg) && !moreThanOneItemIsLeaf) {
				DialogHelper.displayErrorDialog(exceptionMsg, this.getOwner());
			}
		}
	}

	/**
	 * Uses the window that holds the confirm button as the owner for dialogs.
	 */
	private Window getOwner() {
		return UiUtils.getWindowContainer(this.confirmButton);
	}

	private void initialTransListTable() {

		focusManagerService.addNodeToWatchList(transListTableView.mainTable);

		transListTableView.setContentCenterAligned();
		VBox.setVgrow(this.transListTableView, Priority.ALWAYS);
		this.transListTableView.setMinHeight(100);
		this.transListTableView.setPrefHeight(200);

		// The reference cell joins the transaction type's barcode prefix with the encoded
		// transaction id.
		final Callback<TableColumn, TableCell> transIdCellFactory = new Callback<TableColumn, TableCell>() {
			@Override
			public TableCell call(final TableColumn column) {
				return new AbstractCell<TransactionSummaryBean, Long>() {
					@Override
					public String getString(final TransactionSummaryBean tableRow) {
						return new StringBuilder(String.valueOf(TransactionType
								.getType(tableRow.getTransactionTypeId().shortValue()).getBarcodePrefix()))
										.append(StockTransferProcessController.this.transactionSerialEncoderService
												.encode(tableRow.getTransactionId(), true))
										.toString();
					}

					@Override
					public Object getParsedObject() {
						// NOTE: you should never be using this method
						return null;
					}
				};
			}
		};
		// The three list columns are sized 40, 20 and 40.
		this.transListTableView.addColumn(i18NService.getMessageForPos("TransactionListTableColumnHeader.Ref"),
				"transactionId", (Callback) transIdCellFactory, false, 40);

		this.transListTableView.addColumn(i18NService.getMessageForPos("key.quantity"),
				"quantity", ColumnValueType.QUANTITY, false, 20);

		this.transListTableView.addColumn(i18NService.getMessageForPos("TransactionListTableColumnHeader.Date"),
				"createdOn", ColumnValueType.DATE, false, 40);

		// Single clicks and clicks on empty rows do nothing. A double-click loads the table's
		// selected transfer into the model, and any failure is shown in a dialog.
		this.transListTableView.mainTable.setRowFactory(tableView -> {
			final TableRow<TransactionSummaryBean> row = new TableRow<>();
			row.setOnMouseClicked(event -> {
				if (row.isEmpty() || (event.getClickCount() == 1)) {

				} else if (event.getClickCount() == 2) {
					final long transactionId = StockTransferProcessController.this.transListTableView.mainTable
							.getSelectionModel().getSelectedItem().getTransactionId();
					try {
						StockTransferProcessController.this.transactionService.loadTransaction(transactionId);
					} catch (final Exception e1) {
						DialogHelper.displayErrorDialog(e1,
								UiUtils.getWindowContainer(StockTransferProcessController.this.transListTableView));
					}
				}
			});
			return row;
		});

		this.transListTableView.setId("ST_LIST_TABLE");
		// Index 1 puts the list after the first child that the FXML placed in poListVBox.
		this.poListVBox.getChildren().add(1, this.transListTableView);
		VBox.setVgrow(this.transListTableView, Priority.ALWAYS);
		this.transListTableView.setMinHeight(100);
		this.transListTableView.setPrefHeight(200);
		focusManagerService.addNodeToWatchList(transListTableView);
		

	}

	/**
	 * Assumes the ALU dialog's controller is an AbstractStockTreeController, and the callers also
	 * cast it to AluStockTreeInterface.
	 */
	private AbstractStockTreeController getAluController() {
		return (AbstractStockTreeController) this.aluDialog.getController();
	}

}
