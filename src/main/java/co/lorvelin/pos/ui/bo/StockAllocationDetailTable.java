/*
 * Lists the stock allocations of one article at one site inside a modal dialog; double-clicking a
 * row opens the allocating transaction in the till. fetch stores the article and site, loads the
 * rows from TransactionStatusService and sets the dialog title. The double-click listener decides
 * from the owner window whether it runs in back office. If so, it checks till permission, closes
 * this dialog, brings up the till stage and signs the back office staff in before loading the
 * transaction. Otherwise, an ALU stock tree dialog with a vendor filter is collapsed and the
 * article reselected after the load.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.dao.bean.StockAllocationDetail;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.TransactionStatusService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.UserRoleService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.bo.stocktree.ALUStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.DoubleClickListner;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.utils.UiUtils;

import javafx.application.Platform;
import javafx.scene.Cursor;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each request a new table, so each dialog keeps its own siteId and
 * treeNodeModel.
 */
@Lazy
@Component
@Scope(value = "prototype")
public class StockAllocationDetailTable extends AbstractListingTable<StockAllocationDetail> {

	@Inject
	I18NService i18NService;

	@Inject
	TransactionStatusService transactionStatusService;

	@Inject
	SiteService siteService;

	/**
	 * Kept between calls: fetch(TreeNodeModel) reuses it, and it stays 0 until the two-argument
	 * fetch has run.
	 */
	private int siteId;
	private TreeNodeModel treeNodeModel;

	@Inject
	UiControlService uiControlService;

	@Inject
	TransactionService transactionService;
	@Inject
	PosPropertyService posPropertyService;
	@Inject
	UserRoleService userRoleService;

	@Inject
	NotificationService notificationService;

	private static final Logger LOGGRE = LogManager.getLogger(StockAllocationDetailTable.class);

	@PostConstruct
	private void postConstruct() {
		// The transaction id header joins two messages, the second appended as a double-click
		// hint.
		addColumn(i18NService.getMessageForPos("key.Reading.TransactionHdrId") + i18NService.getMessageForPos("AllocationDetail.DblClick"),
				"transactionHdrId", ColumnValueType.TRANSACTION_ID, false, 50);
		addColumn(i18NService.getMessageForPos("AllocatedQty"), "quantity", ColumnValueType.QUANTITY, false, 20);
		addColumn(i18NService.getMessageForPos("Stocktake.Date"), "allocatedDate", ColumnValueType.DATE, false, 30);

		setSummaryRowVisible(true);

		DoubleClickListner doubleClickListner = new DoubleClickListner() {

			@Override
			public <T> void action(T item) {
				// Back office mode is detected from the scene of this dialog's owner, which must
				// be a Stage.
				boolean isInBo = false;
				final Stage stockAllocationDetailStage = (Stage) UiUtils.getWindowContainer(StockAllocationDetailTable.this);
				final Stage owner = (Stage) ((Stage) UiUtils.getWindowContainer(StockAllocationDetailTable.this)).getOwner();
				if (UiUtils.isInBo(owner.getScene())) {
					isInBo = true;
				}

				if (isInBo) {

					Staff staff = posPropertyService.signedInBoStaffProperty().get();
					// Without Till_All access an error dialog is shown and nothing else happens;
					// this dialog stays open.
					if (!userRoleService.isAllowAccess(staff.getStaffId(), UserRoleDomain.Till_All)) {
						DialogHelper.displayErrorDialog(i18NService.getMessageForPos("NoPermissionToTill"), UiUtils.getWindowContainer(StockAllocationDetailTable.this));
						return;
					}
				}

				final boolean isInBoFinal = isInBo;
				// The outer task changes windows and signs the staff in. The inner task is posted
				// from inside it, so the transaction loads only after the till stage has been
				// opened, shown or raised.
				Platform.runLater(() -> {

					if (isInBoFinal) {
						stockAllocationDetailStage.close();
					}

					owner.getScene().setCursor(Cursor.WAIT);
					if (isInBoFinal) {
						// The till stage is created on first use, shown again if hidden, and
						// otherwise brought to the front.
						if (uiControlService.getTillStage() == null) {
							uiControlService.openTillStage();
						} else if (!uiControlService.getTillStage().isShowing()) {
							uiControlService.getTillStage().show();
						} else {
							uiControlService.getTillStage().toFront();
						}
						// sign the back office staff in to the till
						Staff staff = posPropertyService.signedInBoStaffProperty().get();
						posPropertyService.setSignedInTillStaff(staff);
					}

					Platform.runLater(() -> {
						try {
							boolean isNeedResetVendorFilter = false;
							// The vendor filter is checked before the load, and only outside back
							// office when the ALU dialog is showing with a nonzero vendor id.
							if (!isInBoFinal && getAluDialog() != null) {
								ALUStockTreeController stockTreeController = (ALUStockTreeController) getAluDialog().getController();
								if (getAluDialog().isShowing() && stockTreeController.getVendorId() != 0) {
									isNeedResetVendorFilter = true;
								}
							}

							transactionService.loadTransaction(((StockAllocationDetail) item).getTransactionHdrId());

							// Listeners receive SwitchTillMode with the type of the transaction
							// just loaded.
							notificationService.notify(NotificationEventType.SwitchTillMode, transactionService.getTransactionModel().getTransactionType());
							owner.getScene().setCursor(Cursor.DEFAULT);

							if (isNeedResetVendorFilter) {
								// Posted once more so the tree collapses and reselects the current
								// article after the load has finished.
								Platform.runLater(() -> {
									ALUStockTreeController stockTreeController = (ALUStockTreeController) getAluDialog().getController();
									stockTreeController.collapseAll();
									stockTreeController.selectArticle(treeNodeModel.getArticleId());
								});

							}
						} catch (TransactionService.TransactionNotFoundException e) {
							// A missing transaction is only logged here.
							LOGGRE.error(e.getMessage(), e);
						}
					});

				});
			}
		};

		addDoubleClickListners(doubleClickListner);
	}

	public void fetch(TreeNodeModel treeNodeModel, int siteId) {
		this.siteId = siteId;
		this.treeNodeModel = treeNodeModel;
		fetch();

	}

	public void fetch(TreeNodeModel treeNodeModel) {
		this.treeNodeModel = treeNodeModel;
		fetch();
	}

	/**
	 * A null treeNodeModel clears the rows and titles the dialog with the site name alone.
	 * Example: site "Main" with article "Cola" gives "Main - Cola". The table must already sit
	 * inside a DecoratedModalDialog for the cast.
	 */
	private void fetch() {
		if (treeNodeModel != null) {
			setItems(transactionStatusService.getStockAllocationDetail(treeNodeModel.getArticleId(), siteId));
		} else {
			getItems().clear();
		}

		DecoratedModalDialog stage = (DecoratedModalDialog) UiUtils.getWindowContainer(this);
		StringBuilder title = new StringBuilder(String.valueOf(siteService.getSite(siteId).getSiteName()));
		if (treeNodeModel != null) {
			title.append(" - ").append(treeNodeModel.getArticleData().getDescription());
		}
		stage.setTitleText(title.toString());

	}

	/**
	 * Checks the scene of this table's own window; outside back office, that window's owner is
	 * returned cast to DecoratedModalDialog, otherwise null.
	 */
	public DecoratedModalDialog getAluDialog() {
		if (!UiUtils.isInBo(getOwner().getScene())) {
			return (DecoratedModalDialog) ((Stage) getOwner()).getOwner();
		}
		return null;
	}

	private Window getOwner() {
		return UiUtils.getWindowContainer(this);
	}

}
