/*
 * Adapts the shared article editor for changing an existing article taken from the stock tree.
 * setTreeNodeModel loads the article and its vendor (reorder) articles, preselects the primary
 * one, and locks the price when a site price affects several sites. The edit-supplier button
 * lazily builds an internal window with the vendor article editor. That window is reused later,
 * and each open refreshes it for the current tree node. The window asks about unsaved vendor
 * changes before it closes. A shared boolean passed to the constructor lets other code request a
 * stock quantity refresh.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.dao.ArticlePriceService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.ui.bo.BOPrimaryStageController;
import co.lorvelin.pos.ui.bo.InternalWindow;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.StockEditVendorController;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;

import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.stage.Window;
import javafx.util.Callback;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ArticleEditController extends AbstractArticleEditController {

	InternalWindow supplierDetailWindow;
	private static final Logger LOGGER = LogManager.getLogger(ArticleEditController.class);
	StockEditVendorController vendorArticleEditController;
	private TreeNodeModel treeNodeModelInEdit;
	@Inject
	ArticlePriceService articlePriceService;
	@Inject
	LicenseService licenseService;
	@Inject
	PosPropertyService posPropertyService;

	private Site posSite;

	/**
	 * When another part of the screen sets the flag to true, stock quantities are fetched again
	 * and the flag is reset to false, so the next request fires a change again.
	 */
	public ArticleEditController(SimpleBooleanProperty isNeedRefreshStockQuantity) {
		isNeedRefreshStockQuantity.addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (newValue) {
					fetchStockQuantity();
					isNeedRefreshStockQuantity.set(false);
				}
			}
		});
	}

	@Override
	void postInit() {
		posSite = posPropertyService.getPosSite();
		supplier.setButtonCell(new VendorListCell());
		supplier.setCellFactory(new Callback<ListView<Article>, ListCell<Article>>() {

			@Override
			public ListCell<Article> call(ListView<Article> p) {
				return new VendorListCell();
			}
		});

		// The window and its controller are created on the first click only and reused after that.
		// Each click reloads vendor data for the node in edit and shows the window on a later
		// pulse.
		editSupplierBtn.setOnAction(event -> {
			if (supplierDetailWindow == null) {
				this.supplierDetailWindow = new InternalWindow(
						i18NService.getMessageForPos("VendorArticleEdit.WindowTitle"),
						BOPrimaryStageController.getWorkspacePane(editSupplierBtn)) {

					@Override
					public boolean proceedToClose() {
						// For unsaved changes, the dialog returns null for cancel, which keeps the
						// window open; yes saves and no discards the change flag. Either way the
						// window then closes.
						if (vendorArticleEditController.editController.articleInEdit.getValueChanged()) {
							Boolean answer = DialogHelper.displayYesNoCancelDialog(
									i18NService.getMessageForPos("UnsavedMsg"), ArticleEditController.this.getOwner());
							if (answer == null) {
								return false;
							} else if (answer) {
								vendorArticleEditController.save();
							} else {
								vendorArticleEditController.editController.articleInEdit.setValueChanged(false);
							}
						}

						return true;
					}
				};
				supplierDetailWindow.setId("VENDOR_ARTICLE_WINDOW");
				supplierDetailWindow.setAlwaysOnTop(true);
				FXMLLoader loader;
				try {
					loader = new FXMLLoader(
							this.getClass().getClassLoader().getResource("co/lorvelin/pos/ui/bo/stocktree/StockEditVendorPane.fxml"));
					vendorArticleEditController = new StockEditVendorController(this);
					loader.setController(vendorArticleEditController);
					loader.setResources(i18NService.getI18NResourceBundlePos());
					Parent pane = (Parent) loader.load();
					supplierDetailWindow.getContentPane().getChildren().add(pane);
					supplierDetailWindow.setLayoutX(500);
					supplierDetailWindow.setLayoutY(300);
					supplierDetailWindow.setPrefSize(400, 250);
				} catch (Exception e1) {
					LOGGER.error(e1.getMessage(), e1);
					DialogHelper.displayErrorDialog(i18NService.getMessageForPos("Exception.Error"), getOwner());
				}
			}
			vendorArticleEditController.fetchData(treeNodeModelInEdit);
			Platform.runLater(() -> {
				supplierDetailWindow.show();
				supplierDetailWindow.toFront();
			});
		});
	}

	/**
	 * Reloads from the stored node, so setTreeNodeModel must have been called first.
	 */
	public void reload() {
		setTreeNodeModel(treeNodeModelInEdit);
	}

	/**
	 * The open vendor window, if any, is refreshed first. The supplier combo preselects the
	 * reorder article whose id equals the article's primary reorder id. When none matches, the
	 * selection is null.
	 */
	public void setTreeNodeModel(TreeNodeModel treeNodeModel) {
		this.treeNodeModelInEdit = treeNodeModel;
		if (vendorArticleEditController != null) {
			vendorArticleEditController.fetchData(this.treeNodeModelInEdit);
		}
		Article article = articleService.getArticle(treeNodeModel.getArticleData().getArticleId());
		articlePathId = treeNodeModel.getArticlePathId();
		List<Article> vendorArticles = articleService.getReorderArticles(article.getArticleId());
		Article defaultVendorArticle = null;
		for (Article va : vendorArticles) {
			if (va.getArticleId().equals(article.getPrimaryReorderArticleId())) {
				defaultVendorArticle = va;
				break;
			}
		}
		supplier.setItems(FXCollections.observableArrayList(vendorArticles));
		supplier.setValue(defaultVendorArticle);
		// Price is re-enabled and the adjust controls hidden on every load, so a lock left over
		// from the previous article does not carry over.
		price.setDisable(false);
		priceAdjustLabel.setVisible(false);
		priceAdjustTextField.setVisible(false);

		if(articlePriceService.hasSitePriceAffectMultiSite(treeNodeModel.getArticleId(),posSite)){
			price.setDisable(true);
		}

		// The description row is shown for every type except option articles, and the commission
		// row is hidden.
		gridPaneLayoutHelper.setRowVisibility(DESCRIPTION_ROW_INDEX, treeNodeModel.getArticleType() != ArticleType.OptionArticle);
		setArticle1(article);
		gridPaneLayoutHelper.setRowVisibility(COMMISSION_SETTING_ROW_INDEX, false);
		if (featureManager.isEnable(FeatureCode.COMMISSION) && treeNodeModel.getArticleType() != ArticleType.OptionArticle) {
		}
	}

	public Window getOwner() {
		return UiUtils.getWindowContainer(editSupplierBtn);
	}

	/**
	 * Used both for the supplier combo's button and for its dropdown rows. It shows the vendor
	 * name, or no text for an empty cell.
	 */
	class VendorListCell extends ListCell<Article> {

		@Override
		public void updateItem(Article item, boolean empty) {
			super.updateItem(item, empty);// This is mandatory
			if (item == null) {
				setText(null);
			} else {
				setText(item.getVendor().getName());
			}
		}

	}

}
