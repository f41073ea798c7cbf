/*
 * Till transaction line table that adds context-menu entries once injection is done: updating
 * commission staff, reprinting the receipt, and, when sales report formats exist, a Document
 * submenu with one item per format. Each entry works on the model held by the injected
 * TransactionService. The commission item's visibility is recomputed every time the menu shows,
 * from the site's commission setting and the signed-in staff member's role rights.
 */
package co.lorvelin.pos.ui.till.transaction.table;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.model.utils.ReceiptPrinterProxyInterface;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.service.ReportService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.TransactionLineAttributeEditor;
import co.lorvelin.pos.ui.control.dialogv2.AbstractModalStageDialog;
import co.lorvelin.pos.ui.utils.MiscUtil;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;

import java.io.File;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

@Component
public class TransactionLineTable extends AbstractTransactionLineTable{

	
	@Inject
	TransactionService transactionService;
	
	@Resource(name="TillTransactionLineAttributeEditor")
	TransactionLineAttributeEditor transactionLineAttributeEditor;
	
	@Resource(name="aluStockTreeDialog")
	AbstractModalStageDialog aluStockTreeDialog;
	
	@Inject
	ReceiptPrinterProxyInterface primaryReceiptPrinter;
	
	@Inject
	ReportService reportService;
	
	MenuItem updateCommissionStaff;
	MenuItem reprintReceipt;
	
	protected TransactionLineTable() {
		super();
		setId("TRANS_LINE_TABLE");
	}



	/**
	 * Builds the menu items after injection, because every handler relies on injected services.
	 */
	@PostConstruct
    private void postConstruct() {
		
		bindConextMenuVisiblity(transactionService);
		updateCommissionStaff = new MenuItem(i18NService.getMessageForPos("TransLineMenu.UpdateCommissionStaff"));
		 this.contextMenu.getItems().add(updateCommissionStaff);
		 updateCommissionStaff.setOnAction(e -> {
			 
			 // Commission staff can be edited only on a saved transaction; one with no header id
			 // gets the Commission.Ex8 notice.
			 if (transactionService.getTransactionModel().getTransactionHdrId() != null) {
				 // When setTransHdrId returns false, the Commission.Ex4 notice is shown and the
				 // editor stays closed.
				 if(transactionLineAttributeEditor.setTransHdrId(transactionService.getTransactionModel().getTransactionHdrId())) {
					 // The owner is set to the till stage on first use only, and the showing check
					 // stops a second click from opening the editor again.
					 if (transactionLineAttributeEditor.getOwner() == null) {
							transactionLineAttributeEditor.setOwner(uiControlService.getTillStage());
						}
					 if(!transactionLineAttributeEditor.isShowing()) {
						 
						 transactionLineAttributeEditor.showAndWait();
					 }
				 }
				 else {
					 DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Commission.Ex4"),
				                this.getOwner());
				 }
				 
			 }
			 else
			 {
				 DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Commission.Ex8"),
			                this.getOwner());
			 }
				 
		 });
		 
		 
		 
		 	reprintReceipt =new MenuItem(i18NService.getMessageForPos("TransLineMenu.ReprintReceipt"));
	        contextMenu.getItems().add(reprintReceipt);
	        reprintReceipt.setOnAction(e -> {
	            try {
					// Print failures are shown in an error dialog.
					primaryReceiptPrinter.print(transactionService.getTransactionModel(), posPropertyService.signedInTillStaffProperty().get().getDisplayName());
				} catch (Exception ex) {
					DialogHelper.displayErrorDialog(ex, this.getOwner());
				}
	            
	        });
	        
	        
	        // Report formats are looked up on a later FX pulse, so the Document submenu is added
	        // after the other items and only when at least one SALES format exists for the UI
	        // locale.
	        Platform.runLater(()->{
	        	List<ReportService.ReportFormat> reportFormats = reportService.getReportFormats(UiLocaleUtils.getUiLocale(), ReportService.ReportObjectType.SALES);
				if (CollectionUtils.isNotEmpty(reportFormats)) {
					Menu documentation = new Menu(i18NService.getMessageForPos("TransLineMenu.Document"));
					contextMenu.getItems().add(documentation);
					for (ReportService.ReportFormat format : reportFormats) {
						MenuItem menu = new MenuItem(format.getI18nDescprtion());
						documentation.getItems().add(menu);
						menu.setOnAction(e -> {
							try {
								// Unsaved changes are saved first, so the document includes them
								// and a new transaction can get a header id; if there is still no
								// id, Report.NoFile is shown.
								if(getTransactionModel().isHasUnsavedChange())
									getTransactionService().save();
								if (getTransactionModel().getTransactionHdrId() != null) {
									File file = reportService.generateTransactionDocument(format,
											getTransactionModel().getTransactionHdrId(), UiLocaleUtils.getUiLocale());
									MiscUtil.openReport(file);
								} else {
									DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Report.NoFile"),
											uiControlService.getTillStage());
								}
							} catch (Exception ex) {
								// Save or generation errors are shown in an error dialog with no
								// owner window.
								DialogHelper.displayErrorDialog(ex, null);
							}
						});
		
					}
				}
	        });
	}
	
	
	@Override
	protected void contextMenuOnShowing() {
		// Both must hold: commission is in use for the licensed site, and the signed-in staff
		// member has the update-commission-staff right.
		updateCommissionStaff.setVisible(commissionDao.isUsingCommission(licenseService.getPosSiteId()) && userRoleService.isAllowAccess(posPropertyService.getSignedInStaffId(this),UserRoleDomain.Till_UPDATE_SALES_COMMISSION_STAFF));
				
	}


	@Override
	protected AbstractModalStageDialog getAluDialog() {
		return aluStockTreeDialog;
	}
	
	private TransactionModel getTransactionModel() {
		return getTransactionService().getTransactionModel();
	}
	
	@Override
	protected TransactionService getTransactionService() {
		return transactionService;
	}

}
