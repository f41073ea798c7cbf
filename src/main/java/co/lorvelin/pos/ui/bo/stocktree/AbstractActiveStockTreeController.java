/*
 * Base for stock tree controllers on the active stock tree; it wires the report and reorder
 * buttons once FXML injection has finished. initialize runs in a fixed order: an optional tree
 * initialisation, button handlers, the subclass hook initialComoponenets, a deferred focus request
 * on the search field, hiding of editing controls when not editable, and finally postFxmlInitial.
 * The report and purchase-order dialogs are built on their first use and reused later, and each is
 * reset before it is shown.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.service.FeatureManager;
import co.lorvelin.pos.service.ReportService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.ui.bo.PurchaseOrderSuggestController;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.control.Button;

import javax.annotation.Resource;
import javax.inject.Inject;

public abstract class AbstractActiveStockTreeController extends AbstractStockTreeController {

	@FXML
	protected Button reorderButton;
	
	protected boolean isEditable;

	@Resource(name = "DecoratedModalDialog")
	DecoratedModalDialog reportCriteria;
	
	PurchaseOrderSuggestController purchaseOrderSuggestController;

	@Resource(name = "DecoratedModalDialog")
	DecoratedModalDialog purchaseOrderSuggestDialog;
	
	protected abstract void postFxmlInitial();
	
	/**
	 * Root identifier passed to service searches such as findFirstTreeNode in selectArticle.
	 */
	StockTreeService.TreeRoot treeRoot = StockTreeService.TreeRoot.ActiveStockTree;
			
	@Inject
	protected FeatureManager featureManager;
	
	public AbstractActiveStockTreeController(TreeId treeId,long rootArticleId , boolean isEditable) {
		super(treeId,rootArticleId);
		this.isEditable = isEditable;
	}

	@FXML
	private void initialize() {
		// The tree is set up here only if the service reports it is already initialised.
		if (stockTreeService.initalized()) {
			this.initial();
		}

		reportButton.setOnAction(event -> {
			// Reports need the REPORT feature; without it the user only sees an activation
			// message.
			if(featureManager.isEnable(FeatureCode.REPORT)){
				reportButtonOnAction(event);
			}
			else{
				DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Msg.Activation"), UiUtils.getWindowContainer(reportButton));
			}
		});

		// The reorder button is visible only when the PurchaseOrder feature is enabled.
		UiUtils.setComponentVisible(reorderButton, featureManager.isEnable(FeatureCode.PurchaseOrder));

		reorderButton.setOnAction(event -> {
			// The first click creates the controller and dialog content, and later clicks reuse
			// them. The controller field is assigned in the same branch, so reset always has an
			// instance to work on.
			if (purchaseOrderSuggestDialog.getController() == null) {
				purchaseOrderSuggestController = new PurchaseOrderSuggestController();
				purchaseOrderSuggestDialog.setContent(purchaseOrderSuggestController , "co/lorvelin/pos/ui/bo/PurchaseOrderSuggest.fxml");
				purchaseOrderSuggestDialog.setOwner(UiUtils.getWindowContainer(reorderButton));
				purchaseOrderSuggestDialog.setGrayOutBackGround(true);
			}

			purchaseOrderSuggestController.reset();
			purchaseOrderSuggestDialog.showAndWait();
		});

		initialComoponenets();
		// Defers the focus request to a later run on the FX thread, after initialize has returned.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				AbstractActiveStockTreeController.this.searchTextField.requestFocus();
			}
		});
		if (!isEditable) {
			UiUtils.setComponentVisible(newButton,false);
			stockTree.setEditable(false);
		}
		// Runs last, so subclasses see the button handlers and editability already applied.
		postFxmlInitial();
	}

	private void reportButtonOnAction(Event event) {

		// A null controller means the dialog is not yet configured, so title, owner and content
		// are set only once.
		if (reportCriteria.getController() == null) {
			reportCriteria.setTitle(i18NService.getMessageForPos("ReportWindowTitle"));
			reportCriteria.initOwner(UiUtils.getWindowContainer(stockTree));
			ReportCriteriaController reportCriteriaController = new StockTreeReportCriteriaController(stockTree, treeId);
			reportCriteria.setContent(reportCriteriaController, "co/lorvelin/pos/ui/bo/ReportCriteria.fxml");
			reportCriteriaController.setReportObjectType(ReportService.ReportObjectType.PRODUCT);
			reportCriteria.setTitleText(i18NService.getMessageForPos("ReportCriteria.Title"));
			reportCriteria.setGrayOutBackGround(true);
		}
		((ReportCriteriaController) reportCriteria.getController()).reset();
		reportCriteria.showAndWait();
		// Gives focus back to the tree view's control once the modal report dialog has closed.
		returnFocusToControl();
	}

	/**
	 * Subclass hook for extra control wiring; it is called from initialize before the focus
	 * request.
	 */
	public abstract void initialComoponenets();
}
