/*
 * Adds the stock detail panes (edit form, stock movement, option grid and additional info) beside
 * the tree and keeps them in step with the tree selection. postFxmlInitial loads each pane's FXML
 * with the POS resource bundle. handleTreeSelectionChange routes each new selection through the
 * unsaved-edit prompt, the movement panel, the option grid when its tab is showing, and then a
 * subclass hook. The movement controller's refresh-quantity property is shared with the edit
 * controller.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.ui.bo.stocktree.option.OptionGridController;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.AbstractArticleEditController;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.AbstractStockEditController;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.AdditionalStockInfoController;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.StockEditController;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

import org.apache.commons.beanutils.BeanUtils;

public abstract class AbstractStandardStockTreeController extends AbstractActiveStockTreeController {

	@FXML
	Tab additionalInfoTab;
	
	@FXML
	AnchorPane additionalInfoAnchorPane;

	@FXML
	AnchorPane optionGridAnchorPane;
	
	@FXML
	public TabPane parentTabPane;
	
	/**
	 * Created when the field is initialised, so its refresh-quantity property exists before the
	 * edit controller is built.
	 */
	StockMovementController stockMovementController = new StockMovementController();
	
	private OptionGridController optionGridController;
	
	@Inject
	AdditionalStockInfoController additionalStockInfoController;
	
	protected AbstractStockEditController stockEditController;
	
	public AbstractStandardStockTreeController(TreeId treeId,long rootArticleId , boolean isEditable) {
		super(treeId,rootArticleId,isEditable);
	}
	
	@Override
	protected void postFxmlInitial() {
		try {
			// The edit controller receives the tree, the editable flag and the movement
			// controller's refresh property.
			stockEditController = new StockEditController(stockTree, isEditable, stockMovementController.isNeedRefreshStockQuantityProperty());
			getClass().getClassLoader().getResource("co/lorvelin/pos/ui/bo/stocktree/stockedit/StockEdit.fxml");
			FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource(
					"co/lorvelin/pos/ui/bo/stocktree/stockedit/StockEdit.fxml"));
			loader.setController(stockEditController);
			loader.setResources(i18NService.getI18NResourceBundlePos());
			Parent parent = loader.<Parent>load();
			// The edit form is added to stockDetailPane first and the movement pane below it.
			stockDetailPane.getChildren().add(parent);
			VBox.setVgrow(parent, Priority.SOMETIMES);

			FXMLLoader stockMovementLoader = new FXMLLoader(getClass().getClassLoader().getResource(
					"co/lorvelin/pos/ui/bo/stocktree/StockMovement.fxml"));
			stockMovementLoader.setController(stockMovementController);
			stockMovementLoader.setResources(i18NService.getI18NResourceBundlePos());
			Parent stockM = stockMovementLoader.<Parent>load();
			stockDetailPane.getChildren().add(stockM);
			
		} catch (Exception e) {
			// A failure loading either pane is logged and shown as a generic error, and the rest
			// of the setup still runs.
			LOGGER.error(e.getMessage(), e);
			DialogHelper.displayErrorDialog(i18NService.getMessageForPos("Exception.Error"));
		}
		
		parentTabPane.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {

			@Override
			public void changed(ObservableValue<? extends Tab> observable, Tab oldValue, Tab newValue) {
				// Opening the tab with id optionGridTab loads the option grid for the current tree
				// selection, which may be null.
				if(newValue != null  && "optionGridTab".equalsIgnoreCase(newValue.getId())){
					optionGridController.setArticle((LazyLoadTreeItem)stockTree.getSelectionModel().getSelectedItem());
				}
			}
		});
		
		if(!isEditable){
			UiUtils.setComponentVisible(newButton,false);
			stockTree.setEditable(false);
		}
		
		// Created after the listener is registered; the listener reads this field only when a tab
		// change happens.
		optionGridController = new OptionGridController();
		
		try {
			Node node = optionGridController.getFxmlNode();
			optionGridAnchorPane.getChildren().add(node);
			UiUtils.anchorNodeToAnchorPaneSide(node);
		} catch (IOException e1) {
			LOGGER.error(e1.getMessage(), e1);
			DialogHelper.displayErrorDialog(e1);
		}
		
		// The additional-info pane is built only when the FXML supplies its anchor pane.
		if(additionalInfoAnchorPane != null){
			FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource(
					"co/lorvelin/pos/ui/bo/stocktree/stockedit/AdditionalStockInfo.fxml"));
			loader.setController(additionalStockInfoController);
			loader.setResources(i18NService.getI18NResourceBundlePos());
			try {
				Parent parent = loader.<Parent>load();
				additionalInfoAnchorPane.getChildren().add(parent);
				UiUtils.anchorNodeToAnchorPaneSide(parent);
			} catch (Exception e) {
				LOGGER.error(e.getMessage(), e);
				DialogHelper.displayErrorDialog(i18NService.getMessageForPos("Exception.Error"), getWindow());
			}
			if(!featureManager.isEnable(FeatureCode.PRODUCT_EXP_MANAGE)){
				// Removing the tab is deferred to a later FX run when product expiry management is
				// disabled.
				Platform.runLater(()-> {
					parentTabPane.getTabs().remove(additionalInfoTab);
				});
			}
		}
	}
	
	@Override
	public void handleTreeSelectionChange(TreeItem<TreeNodeModel> newValue) {
		// The unsaved-edit check runs before any other panel is updated for the new node.
		handleUnsavedEditsAndShowNode(newValue);
		if (newValue != null) {
			stockMovementController.setSelectedTreeNodeModel((LazyLoadTreeItem) newValue);
			// The option grid is updated only while its tab is selected; otherwise the tab
			// listener updates it when the tab is opened.
			if("optionGridTab".equalsIgnoreCase(parentTabPane.getSelectionModel().getSelectedItem().getId())){
				optionGridController.setArticle((LazyLoadTreeItem)newValue);
			}
		}
		if (newValue != null) {
			handleTreeSelectionProtected(newValue);
		}
	}

	/**
	 * Empty hook, called only for a non-null selection.
	 */
	public void handleTreeSelectionProtected(TreeItem<TreeNodeModel> newValue){
		
	}
	private void handleUnsavedEditsAndShowNode(TreeItem<TreeNodeModel> newValue) {
		if (stockEditController != null && newValue != null) {
			if (stockEditController.hasUnsavedChange()) {
				// Null means cancel, true means save and then switch, and false means discard and
				// switch.
				Boolean answer = DialogHelper.displayYesNoCancelDialog(i18NService.getMessageForPos("UnsavedMsg"), getWindow());
				if (answer == null) {
					// For cancel, the flag is cleared and the edits are copied into a snapshot;
					// the previously shown node is then selected again. The inner runLater copies
					// the snapshot back after that reselection has been handled and marks the form
					// unsaved again.
					stockEditController.setUnsavedChange(false);
					Platform.runLater(()->{
					// to set the selection back
					AbstractArticleEditController.ObservableEditArticle articleTemp = null;
					if (stockEditController.getObservableEditArticle() != null) {
						try {
							articleTemp = new AbstractArticleEditController.ObservableEditArticle();
							BeanUtils.copyProperties(articleTemp, stockEditController.getObservableEditArticle());
						} catch (IllegalAccessException | InvocationTargetException e) {
							e.printStackTrace();
						}
					}
					stockTree.getSelectionModel().clearSelection();
					stockTree.getSelectionModel().select(stockEditController.getNodeToDisplay());
					if (articleTemp != null) {
						AbstractArticleEditController.ObservableEditArticle articleTempFinal = articleTemp;
						Platform.runLater(() -> {
							try {
								BeanUtils.copyProperties(stockEditController.getObservableEditArticle(), articleTempFinal);
								stockEditController.setUnsavedChange(true);
							} catch (IllegalAccessException | InvocationTargetException e) {
								e.printStackTrace();
							}
						});
					}
				});
				} else if (answer) {
					// save and switch node
					stockEditController.handleSaveButtonAction();
					// The save runs first, then the form is switched to the new node.
					stockEditController.setNodeToDisplay((LazyLoadTreeItem) newValue);
				} else {
					// switch without saving
					stockEditController.setUnsavedChange(false);
					stockEditController.setNodeToDisplay((LazyLoadTreeItem) newValue);
				}
			} else {
				stockEditController.setNodeToDisplay((LazyLoadTreeItem) newValue);
			}
		}
		
	}
}
