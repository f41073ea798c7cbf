/*
 * Drives a JavaFX form that creates, edits, saves and deletes one discount scheme, with an article
 * stock tree and a site tree for choosing where the scheme applies. Edited values live in the
 * inner observable bean discountSchemeInEdit. Its scheme, activation and offer type ids are
 * mirrored both ways with three combo boxes, and each choice refills the next combo and shows or
 * hides grid rows. load and newButtonOnAction fill the bean from a DiscountScheme. Checked
 * articles and selected sites are compared with snapshots taken at load to decide whether Save is
 * enabled, and saving hands the bean, article ids and site ids to the discount scheme service
 * before the owning table is reloaded.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.mybatis.model.DiscountScheme;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.service.DiscountSchemeService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.ALUStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.AluStockTreeInterface;
import co.lorvelin.pos.ui.bo.stocktree.CheckedNodeStockTreeView;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.model.LazyLoadCheckBoxTreeItem;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.utils.GridPaneLayoutHelper;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.pos.utils.bean.AbstractEditObservableBean;
import co.lorvelin.utils.CollectionUtil;
import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.SetChangeListener;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.CheckBoxTreeCell;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

public class DiscountSchemeEditController {

	@FXML
	VBox rootPane;

	@FXML
	VBox treeViewVBox;

	@FXML
	GridPane settingGridPane;

	@FXML // fx:id="descriptionTextField"
	TextField descriptionTextField;

	@FXML // fx:id="offerStartDatePicker"
	DatePicker offerStartDatePicker;

	@FXML // fx:id="offerEndDatePicker"
	DatePicker offerEndDatePicker;

	@FXML // fx:id="schemaTypeComboBox"
	ComboBox<DomainData> schemaTypeComboBox;

	@FXML // fx:id="activationTypeComboBox"
	ComboBox<DomainData> activationTypeComboBox;

	@FXML // fx:id="codeTextField"
	TextField codeTextField;

	@FXML // fx:id="activationLabel"
	Label activationLabel;

	@FXML // fx:id="activationQuantityTextField"
	TextField activationQuantityTextField;

	@FXML // fx:id="itemsArePurchasedLabel"
	Label itemsArePurchasedLabel;

	@FXML // fx:id="offerTypeComboBox"
	ComboBox<DomainData> offerTypeComboBox;

	@FXML // fx:id="offerQuantityLabel"
	Label offerQuantityLabel;

	@FXML // fx:id="offerQuantityTextField"
	TextField offerQuantityTextField;

	@FXML // fx:id="offerQuantityLabel2"
	Label offerQuantityLabel2;

	@FXML
	TextField offerQuantityTextField2;

	@FXML // fx:id="offerQuantityLabel3"
	Label offerQuantityLabel3;

	@FXML // fx:id="offerProductLabel"
	Label offerProductLabel;

	@FXML // fx:id="offerItemTextField"
	TextField offerItemTextField;

	@FXML // fx:id="offerItemSelectButton"
	Button offerItemSelectButton;

	@FXML // fx:id="clearOfferItemButton"
	Button clearOfferItemButton;

	@FXML
	VBox siteSelectionVBox;
	/**
	 * Added to siteSelectionVBox in initialize and hidden when it has no root. load and save check
	 * isVisible, so a hidden site tree means no site ids are read or sent.
	 */
	private SiteSelectionTreeView siteSelectionTreeView = new SiteSelectionTreeView();

	@FXML
	TextField searchTextField;

	@FXML
	ComboBox<String> filterComboBox;

	// leftside stock tree
	CheckedNodeStockTreeView stockTree;

	@Inject
	DomainDataService domainDataService;
	@Inject
	DiscountSchemeService discountSchemeManagerService;
	@Inject
	ArticleService articleService;
	@Inject
	EntityRelationService entityRelationService;
	@Inject
	PosConfigService configManagerService;

	GridPaneLayoutHelper gridPaneLayoutHelper;

	/**
	 * Its root article id becomes rootArticleId of every blank scheme that newButtonOnAction
	 * creates.
	 */
	StockTreeService.TreeRoot treeRoot = StockTreeService.TreeRoot.ActiveStockTree;

	ALUStockTreeController stockTreeControler;
	/**
	 * Modal article picker. offerItemSelectButtonOnAction shows it and reads the chosen product
	 * through its controller.
	 */
	@Resource(name = "boAluStockTreeDialog")
	DecoratedModalDialog aluWindow;

	/**
	 * Owning table of schemes. Save and delete call loadTable on it so the list reflects the
	 * change.
	 */
	DiscountTableViewController discountTableViewController;

	/**
	 * Localized filter entries, resolved in the constructor. They are static, so each new
	 * controller reassigns them, and the filter listener compares values against them with equals.
	 */
	private static String FILTER_COMBOBOX_VALUE_ALL_ITEMS;
	private static String FILTER_COMBOBOX_VALUE_CHECKED_ITEMS;

	@Inject
	I18NService i18NService;

	@Inject
	ObjectEditButtonPanel objectEditButtonPanel;

	/**
	 * Holds the values under edit. Its valueChanged property disables Save through the binding
	 * made in initialize.
	 */
	ObservableEditDiscountScheme discountSchemeInEdit = new ObservableEditDiscountScheme();
	/**
	 * Site ids as loaded. checkAdditionalValueChanged compares the site tree's live selection
	 * against this snapshot.
	 */
	private ArrayList<Integer> selectedSiteIds = new ArrayList<>();
	/**
	 * Article ids checked when the scheme was loaded, compared with treeSelectedArticleIds to
	 * detect changes.
	 */
	Set<Long> selectedArticleIds = new HashSet<>();
	/**
	 * Live ids of checked tree items, kept in step by the checkedItems listener in observeInput.
	 */
	@SuppressWarnings("unchecked")
	private SimpleSetProperty<Long> treeSelectedArticleIds = new SimpleSetProperty<>(FXCollections.observableSet(new HashSet<>()));

	/**
	 * Members must be injected before i18NService is used; otherwise the two filter labels could
	 * not be resolved.
	 */
	public DiscountSchemeEditController(DiscountTableViewController discountTableViewController) {
		this.discountTableViewController = discountTableViewController;
		AbstractApplication.context.injectMembers(this);
		FILTER_COMBOBOX_VALUE_ALL_ITEMS = i18NService.getMessageForPos("AllItems");
		FILTER_COMBOBOX_VALUE_CHECKED_ITEMS = i18NService.getMessageForPos("SelectedItemsOnly");
	}

	/**
	 * The order matters: the stock tree, the combo items and every listener are set up before
	 * observeInput. newButtonOnAction runs last, so the blank scheme it sets reaches the controls
	 * through bindings and listeners that already exist.
	 */
	@SuppressWarnings({ "unused", "deprecation" })
	@FXML // This method is called by the FXMLLoader when initialization is complete
	private void initialize() {
		// The keyword field is hidden, but its Enter handler is still wired below.
		searchTextField.setVisible(false);
		// Save is enabled only while the bean reports a change. Saving and loading set
		// valueChanged back to false.
		objectEditButtonPanel.saveButton.disableProperty().bind(discountSchemeInEdit.valueChangedProperty().not());
		// Index 0 puts the shared button panel above all other content.
		rootPane.getChildren().add(0, objectEditButtonPanel);

		objectEditButtonPanel.newButton.setOnAction(event -> newButtonOnAction());
		objectEditButtonPanel.saveButton.setOnAction(event -> saveButtonOnAction());
		objectEditButtonPanel.deleteButton.setOnAction(
				event -> {
					deleteButtonOnAction();
				});

		// Read-only. It is filled by the picker dialog and emptied by the clear button.
		offerItemTextField.setDisable(true);
		// Used by the activation and offer listeners to show or hide whole grid rows by index.
		gridPaneLayoutHelper = new GridPaneLayoutHelper(settingGridPane);

		// The article tree draws a check box on each cell. It starts from the active stock tree
		// root with no checks and no selection.
		stockTree = new CheckedNodeStockTreeView(TreeId.BoDiscontTree, StockTreeService.TreeRoot.ActiveStockTree);
		stockTree.setId("DISCOUNT_SCHEME_ARTICLE_TREE");
		stockTree.fetchRoot();
		stockTree.setCellFactory(CheckBoxTreeCell.<TreeNodeModel> forTreeView());
		stockTree.clearCheck();
		stockTree.getSelectionModel().clearSelection();

		VBox.setVgrow(stockTree, Priority.ALWAYS);
		treeViewVBox.getChildren().add(stockTree);

		// Scheme type options come from domain data. load and the schemeTypeId listener pick from
		// this list by id.
		schemaTypeComboBox.setItems(FXCollections.observableArrayList(domainDataService
				.getDomainData(DomainDataService.DISCOUNT_SCHEME_SCHEME_TYPE)));

		VBox.setVgrow(siteSelectionTreeView, Priority.ALWAYS);
		siteSelectionVBox.getChildren().add(siteSelectionTreeView);

		// With no root there are no sites to choose, so the tree is hidden.
		if (siteSelectionTreeView.getRoot() == null) {
			UiUtils.setComponentVisible(siteSelectionTreeView, false);
		}

		// Bean to combo: when the bean's scheme type id changes, the combo item with the same
		// short id is selected, and a null id clears the selection. The equal-value check returns
		// early when nothing changed.
		discountSchemeInEdit.schemeTypeIdProperty().addListener(new ChangeListener<Short>() {

			@Override
			public void changed(ObservableValue<? extends Short> observable, Short oldValue, Short newValue) {
				if (NumberUtil.isEqualTo(oldValue, newValue)) {
					return;
				}
				if (newValue != null) {
					for (DomainData dd : schemaTypeComboBox.getItems()) {
						if (NumberUtil.isEqualTo(dd.getDomainDataId().shortValue(), newValue)) {
							schemaTypeComboBox.getSelectionModel().select(dd);
							break;
						}
					}
				} else {
					schemaTypeComboBox.getSelectionModel().clearSelection();
				}
			}

		});

		// Combo to bean: the chosen scheme type limits the activation types on offer. Article
		// based allows five, range based allows only article quantity, and transaction based
		// allows five receipt-level types and hides the article tree. The first allowed type is
		// selected, which fires the activation listener and so refills the offer types.
		schemaTypeComboBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<DomainData>() {

			@Override
			public void changed(ObservableValue<? extends DomainData> observable, DomainData oldValue, DomainData newValue) {
				List<DomainData> domainDatas = null;
				UiUtils.setComponentVisible(treeViewVBox, true);
				if (newValue.getDomainDataId().intValue() == DomainDataService.SCHEME_TYPE_ARTICLE_BASED_SCHEME) {

					domainDatas = domainDataService.getDomainDataByDomainDataId(new Integer[] { DomainDataService.ACTIVATION_TYPE_ALWAYS_ACTIVE, DomainDataService.ACTIVATION_TYPE_ARTICLE_QUANTITY,
							DomainDataService.ACTIVATION_TYPE_PROMOTIONAL_CODE,
							DomainDataService.ACTIVATION_TYPE_PROMOTIONAL_CODE_ONCE_ONLY,
							DomainDataService.ACTIVATION_TYPE_TRANSACTION_PRICE });

				} else if (newValue.getDomainDataId().intValue() == DomainDataService.SCHEME_TYPE_RANGE_BASED_SCHEME) {
					domainDatas = domainDataService.getDomainDataByDomainDataId(new Integer[] { DomainDataService.ACTIVATION_TYPE_ARTICLE_QUANTITY });

				} else if (newValue.getDomainDataId().intValue() == DomainDataService.SCHEME_TYPE_TRANSACTION_BASED_SCHEME) {

					domainDatas = domainDataService.getDomainDataByDomainDataId(new Integer[] { DomainDataService.ACTIVATION_TYPE_PROMOTIONAL_CODE, DomainDataService.ACTIVATION_TYPE_PROMOTIONAL_CODE_ONCE_ONLY,
							DomainDataService.ACTIVATION_TYPE_PROMOTIONAL_CODE_AND_PRICE, DomainDataService.ACTIVATION_TYPE_PROMOTIONAL_CODE_ONCE_ONLY_AND_PRICE, DomainDataService.ACTIVATION_TYPE_TRANSACTION_PRICE });
					// receipt based schemes do not use the article tree
					UiUtils.setComponentVisible(treeViewVBox, false);
				}
				activationTypeComboBox.setItems(FXCollections.observableArrayList(domainDatas));
				// Selecting index 0 starts the cascade, because the activation listener below
				// rebuilds the offer combo.
				activationTypeComboBox.setValue(activationTypeComboBox.getItems().get(0));
				// Written after the cascade. The bean listener then selects the item that is
				// already chosen, so no further selection event follows.
				discountSchemeInEdit.setSchemeTypeId(newValue.getDomainDataId().shortValue());
			}
		});

		// Mirrors the activation type id into its combo in the same way as the scheme type.
		discountSchemeInEdit.activationTypeIdProperty().addListener(new ChangeListener<Short>() {

			@Override
			public void changed(ObservableValue<? extends Short> observable, Short oldValue, Short newValue) {
				if (NumberUtil.isEqualTo(oldValue, newValue)) {
					return;
				}
				if (newValue != null) {
					for (DomainData dd : activationTypeComboBox.getItems()) {
						if (NumberUtil.isEqualTo(dd.getDomainDataId().shortValue(), newValue)) {
							activationTypeComboBox.getSelectionModel().select(dd);
							break;
						}
					}
				} else {
					activationTypeComboBox.getSelectionModel().clearSelection();
				}
			}
		});

		boolean allowGenerateVoucher = false;
		// Rebuilds the offer types for the chosen activation type. Rows 5 and 6 are hidden and row
		// 7 shown first; each branch then reveals what it needs, row 6 for quantity or price
		// thresholds and row 5 for promotional codes. Under a range based scheme, article quantity
		// also offers fixed price.
		activationTypeComboBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<DomainData>() {

			@SuppressWarnings("deprecation")
			@Override
			public void changed(ObservableValue<? extends DomainData> observable, DomainData oldValue, DomainData newValue) {

				gridPaneLayoutHelper.setRowVisibility(5, false);
				gridPaneLayoutHelper.setRowVisibility(6, false);
				gridPaneLayoutHelper.setRowVisibility(7, true);

				UiUtils.setComponentVisible(itemsArePurchasedLabel, false);

				List<DomainData> domainDatas = null;

				// Capping the width at the preferred width stops the field from stretching to fill
				// its grid cell.
				activationQuantityTextField.setMaxWidth(activationQuantityTextField.getPrefWidth());
				if (newValue != null) {
					// The id goes to the bean first, so the bean's listener finds the combo
					// already on this value.
					discountSchemeInEdit.setActivationTypeId(newValue.getDomainDataId().shortValue());

					// Always active offers only percentage or fixed price, with two visible rows
					// in the offer dropdown.
					if (newValue.getDomainDataId().intValue() == DomainDataService.ACTIVATION_TYPE_ALWAYS_ACTIVE) {
						offerTypeComboBox.setVisibleRowCount(2);
						domainDatas = domainDataService.getDomainDataByDomainDataId(new Integer[] { DomainDataService.OFFER_TYPE_DISCOUNT_PERCENTAGE,
								DomainDataService.OFFER_TYPE_FIXED_PRICE });
					} else if (newValue.getDomainDataId().intValue() == DomainDataService.ACTIVATION_TYPE_ARTICLE_QUANTITY) {
						gridPaneLayoutHelper.setRowVisibility(6, true);
						if ((schemaTypeComboBox.getValue() != null)
								&& (schemaTypeComboBox.getValue().getDomainDataId().intValue() == DomainDataService.SCHEME_TYPE_RANGE_BASED_SCHEME)) {

							domainDatas = domainDataService.getDomainDataByDomainDataId(new Integer[] { DomainDataService.OFFER_TYPE_DISCOUNT_PERCENTAGE, DomainDataService.OFFER_TYPE_GET_N_FREE,
									DomainDataService.OFFER_TYPE_MONEY_OFF_NEXT_PURCHASE, DomainDataService.OFFER_TYPE_FIXED_PRICE });

						} else {
							domainDatas = domainDataService.getDomainDataByDomainDataId(new Integer[] { DomainDataService.OFFER_TYPE_DISCOUNT_PERCENTAGE, DomainDataService.OFFER_TYPE_GET_N_FREE,
									DomainDataService.OFFER_TYPE_MONEY_OFF_NEXT_PURCHASE });
						}
						offerTypeComboBox.setVisibleRowCount(3);
						activationLabel.setText(i18NService.getMessageForPos("key.discount.activationwhen"));
						itemsArePurchasedLabel.setText(i18NService.getMessageForPos("key.discount.itempurchased"));
						UiUtils.setComponentVisible(itemsArePurchasedLabel, true);
					} else if ((newValue.getDomainDataId().intValue() == DomainDataService.ACTIVATION_TYPE_PROMOTIONAL_CODE)
							|| (newValue.getDomainDataId().intValue() == DomainDataService.ACTIVATION_TYPE_PROMOTIONAL_CODE_ONCE_ONLY)) {
						gridPaneLayoutHelper.setRowVisibility(5, true);
						domainDatas = domainDataService.getDomainDataByDomainDataId(new Integer[] { DomainDataService.OFFER_TYPE_DISCOUNT_PERCENTAGE, DomainDataService.OFFER_TYPE_MONEY_OFF });
					} else if (newValue.getDomainDataId().intValue() == DomainDataService.ACTIVATION_TYPE_TRANSACTION_PRICE) {

						gridPaneLayoutHelper.setRowVisibility(6, true);
						// Transaction based schemes get percentage or money off. Other schemes get
						// get N free and the next-purchase voucher, and the loop below drops the
						// voucher, leaving only get N free.
						if ((schemaTypeComboBox.getValue()).getDomainDataId().intValue() == DomainDataService.SCHEME_TYPE_TRANSACTION_BASED_SCHEME) {
							domainDatas = domainDataService.getDomainDataByDomainDataId(new Integer[] { DomainDataService.OFFER_TYPE_DISCOUNT_PERCENTAGE, DomainDataService.OFFER_TYPE_MONEY_OFF });
						} else {
							domainDatas = domainDataService.getDomainDataByDomainDataId(new Integer[] { DomainDataService.OFFER_TYPE_GET_N_FREE, DomainDataService.OFFER_TYPE_MONEY_OFF_NEXT_PURCHASE });
						}
						activationLabel.setText(i18NService.getMessageForPos("key.discount.activationwhen"));
						itemsArePurchasedLabel.setText(i18NService.getMessageForPos("key.discount.OrMoreSpent"));
					} else if ((newValue.getDomainDataId().intValue() == DomainDataService.ACTIVATION_TYPE_PROMOTIONAL_CODE_AND_PRICE)
							|| (newValue.getDomainDataId().intValue() == DomainDataService.ACTIVATION_TYPE_PROMOTIONAL_CODE_ONCE_ONLY_AND_PRICE)) {
						gridPaneLayoutHelper.setRowVisibility(5, true);

						gridPaneLayoutHelper.setRowVisibility(6, true);

						domainDatas = domainDataService.getDomainDataByDomainDataId(new Integer[] { DomainDataService.OFFER_TYPE_DISCOUNT_PERCENTAGE, DomainDataService.OFFER_TYPE_MONEY_OFF });

						activationLabel.setText(i18NService.getMessageForPos("key.discount.activationwhen"));
						itemsArePurchasedLabel.setText(i18NService.getMessageForPos("key.discount.OrMoreSpent"));
					}
					// A new activation type empties the code and threshold fields, so values typed
					// for the old type are not kept. load depends on this order: it picks the
					// activation type before it writes the saved amount and code.
					codeTextField.setText("");
					activationQuantityTextField.setText("");

					// OFFER_TYPE_MONEY_OFF_NEXT_PURCHASE is not offered for selection here
					for (DomainData dd : domainDatas) {
						// For example, under article quantity, [percentage, get N free, next
						// purchase] becomes [percentage, get N free]. The break stops the for-each
						// right after the single removal, so it never continues over the modified
						// list.
						if (dd.getDomainDataId().equals(DomainDataService.OFFER_TYPE_MONEY_OFF_NEXT_PURCHASE)) {
							domainDatas.remove(dd);
							break;
						}
					}

					if (domainDatas != null) {
						// Selecting the first remaining offer type fires the offer listener, which
						// relabels the quantity fields.
						offerTypeComboBox.setItems(FXCollections.observableArrayList(domainDatas));
						offerTypeComboBox.setValue(offerTypeComboBox.getItems().get(0));
					}
				}
			}
		});

		// Mirrors the bean's offer type id into the offer combo, as for the other two types.
		discountSchemeInEdit.offerTypeIdProperty().addListener(new ChangeListener<Short>() {

			@Override
			public void changed(ObservableValue<? extends Short> observable, Short oldValue, Short newValue) {
				if (NumberUtil.isEqualTo(oldValue, newValue)) {
					return;
				}
				if (newValue != null) {
					for (DomainData dd : offerTypeComboBox.getItems()) {
						if (NumberUtil.isEqualTo(dd.getDomainDataId().shortValue(), newValue)) {
							offerTypeComboBox.getSelectionModel().select(dd);
							break;
						}
					}
				} else {
					offerTypeComboBox.getSelectionModel().clearSelection();
				}
			}

		});

		// Relabels the offer quantity row for the chosen offer type and recomputes the bean's
		// amount or percentage from the current text. The second field and third label are hidden
		// and the second label shown first; only the next-purchase voucher shows all three.
		offerTypeComboBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<DomainData>() {

			@Override
			public void changed(ObservableValue<? extends DomainData> observable, DomainData oldValue, DomainData newValue) {

				// Row 9 is hidden by default and shown only in the OFFER_TYPE_GET_N_FREE branch below.
				gridPaneLayoutHelper.setRowVisibility(9, false);

				UiUtils.setComponentVisible(offerQuantityTextField2, false);
				UiUtils.setComponentVisible(offerQuantityLabel2, true);
				UiUtils.setComponentVisible(offerQuantityLabel3, false);
				if (newValue != null) {
					discountSchemeInEdit.setOfferTypeId(newValue.getDomainDataId().shortValue());
					// Must follow setOfferTypeId, because setOfferQuantity reads the offer type
					// from the bean and parses the existing text again under that type.
					setOfferQuantity();

					if (newValue.getDomainDataId().intValue() == DomainDataService.OFFER_TYPE_GET_N_FREE) {
						// Row 9 stays hidden for range based schemes and is shown for other
						// schemes that choose get N free.
						if ((schemaTypeComboBox.getValue()).getDomainDataId().intValue() == DomainDataService.SCHEME_TYPE_RANGE_BASED_SCHEME) {
							gridPaneLayoutHelper.setRowVisibility(9, false);
						} else {
							gridPaneLayoutHelper.setRowVisibility(9, true);
						}
						offerQuantityLabel.setText(i18NService.getMessageForPos("key.discount.Get"));
						offerQuantityLabel2.setText(i18NService.getMessageForPos("key.discount.Free"));
					} else if (newValue.getDomainDataId().intValue() == DomainDataService.OFFER_TYPE_DISCOUNT_PERCENTAGE) {
						offerQuantityLabel.setText(i18NService.getMessageForPos("key.discount.Discount"));
						// A configuration setting picks the unit label; when it is off, a plain
						// percent sign is shown.
						if (configManagerService.discountPriceToPercentgaeEntered()) {
							offerQuantityLabel2.setText(i18NService.getMessageForPos("key.discount.DiscountSymbol"));
						} else {
							offerQuantityLabel2.setText("%");
						}
					} else if (newValue.getDomainDataId().intValue() == DomainDataService.OFFER_TYPE_FIXED_PRICE) {
						UiUtils.setComponentVisible(offerQuantityLabel2, false);
						offerQuantityLabel.setText(i18NService.getMessageForPos("key.discount.FixPriceTo"));
						offerQuantityLabel2.setText("2");
					} else if (newValue.getDomainDataId().intValue() == DomainDataService.OFFER_TYPE_MONEY_OFF_NEXT_PURCHASE) {
						UiUtils.setComponentVisible(offerQuantityTextField2, true);
						UiUtils.setComponentVisible(offerQuantityLabel3, true);
						offerQuantityLabel.setText(i18NService.getMessageForPos("key.discount.VoucherAmount"));
						offerQuantityLabel2.setText(i18NService.getMessageForPos("key.discount.Valid"));
						offerQuantityLabel3.setText(i18NService.getMessageForPos("key.discount.Months"));

					} else if (newValue.getDomainDataId().intValue() == DomainDataService.OFFER_TYPE_MONEY_OFF) {
						UiUtils.setComponentVisible(offerQuantityLabel2, false);
						offerQuantityLabel.setText(i18NService.getMessageForPos("key.discount.MoneyOff"));
						offerQuantityLabel2.setText(i18NService.getMessageForPos("key.discount.Valid"));
					}
				}
			}
		});

		// Enter filters the stock tree by the typed keyword; other keys do nothing.
		searchTextField.setOnKeyPressed(event -> {
			if (event.getCode() == KeyCode.ENTER) {
				stockTree.filterByKeyword(searchTextField.getText());
			}
		});

		filterComboBox.getItems().addAll(
				FILTER_COMBOBOX_VALUE_ALL_ITEMS,
				FILTER_COMBOBOX_VALUE_CHECKED_ITEMS);

		// Starts on all items. load switches to checked items only, and newButtonOnAction selects
		// index 0 again.
		filterComboBox.setValue(FILTER_COMBOBOX_VALUE_ALL_ITEMS);

		filterComboBox.valueProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {

				// runLater moves the filtering to after the combo's own value change has finished.
				Platform.runLater(() -> {
					// Any value other than the all-items label filters by check state true.
					if (newValue.equals(FILTER_COMBOBOX_VALUE_ALL_ITEMS)) {
						stockTree.filterByCheckState(false);
					} else {
						stockTree.filterByCheckState(true);
					}

				});
			}

		});

		// Needs stockTree, created above, because it listens to the tree's checked items.
		observeInput();

		// Starts the form on a blank scheme.
		newButtonOnAction();

		// Clears both the bean's offer article id and the description shown for it.
		clearOfferItemButton.setOnAction(event -> {
			discountSchemeInEdit.setOfferArticleId(null);
			offerItemTextField.setText("");
		});

	}

	/**
	 * Edit bean that mirrors DiscountScheme fields as JavaFX properties. Each Date field has a
	 * LocalDate twin, kept in step by bind, because the date pickers work with LocalDate. Change
	 * detection comes from AbstractEditObservableBean; checkAdditionalValueChanged extends it so
	 * that site and article selections count as changes too.
	 */
	public class ObservableEditDiscountScheme<T> extends AbstractEditObservableBean<DiscountScheme> {

		private SimpleStringProperty description = new SimpleStringProperty();

		/**
		 * The Date fields hold the values stored in the scheme, and their LocalDate twins feed the
		 * pickers.
		 */
		private SimpleObjectProperty<Date> offerStart = new SimpleObjectProperty<>();
		private SimpleObjectProperty<LocalDate> offerStartLocalDate = new SimpleObjectProperty<>();
		private SimpleObjectProperty<Date> offerEnd = new SimpleObjectProperty<>();
		private SimpleObjectProperty<LocalDate> offerEndLocalDate = new SimpleObjectProperty<>();
		/**
		 * newButtonOnAction sets this from treeRoot.
		 */
		private SimpleObjectProperty<Long> rootArticleId = new SimpleObjectProperty<>();
		private SimpleObjectProperty<Short> schemeTypeId = new SimpleObjectProperty<>();
		private SimpleObjectProperty<Short> offerTypeId = new SimpleObjectProperty<>();
		private SimpleObjectProperty<Long> offerArticleId = new SimpleObjectProperty<>();
		private SimpleObjectProperty<BigDecimal> discountPercentage = new SimpleObjectProperty<>();
		private SimpleObjectProperty<BigDecimal> discountAmount = new SimpleObjectProperty<>();
		private SimpleObjectProperty<Short> voucherValidPeriodMonths = new SimpleObjectProperty<>();
		private SimpleObjectProperty<Short> activationTypeId = new SimpleObjectProperty<>();
		private SimpleObjectProperty<BigDecimal> activationAmount = new SimpleObjectProperty<>();
		private SimpleStringProperty code = new SimpleStringProperty();
		private SimpleObjectProperty<Date> receiptAdvertStart = new SimpleObjectProperty<>();
		private SimpleObjectProperty<LocalDate> receiptAdvertStartLocalDate = new SimpleObjectProperty<>();
		private SimpleObjectProperty<Date> receiptAdvertEnd = new SimpleObjectProperty<>();
		private SimpleObjectProperty<LocalDate> receiptAdvertEndLocalDate = new SimpleObjectProperty<>();
		private SimpleObjectProperty<byte[]> receiptAdvertText = new SimpleObjectProperty<>();

		/**
		 * observeEditFields runs before the date pairs are linked. Each bind pairs a Date property
		 * with its LocalDate twin, so editing either one updates the other.
		 */
		public ObservableEditDiscountScheme() {
			observeEditFields();
			bind(offerStart, offerStartLocalDate);
			bind(offerEnd, offerEndLocalDate);
			bind(receiptAdvertStart, receiptAdvertStartLocalDate);
			bind(receiptAdvertEnd, receiptAdvertEndLocalDate);
		}

		/**
		 * Two listeners copy each change across the pair, converting through DateUtil. The copying
		 * stops once a copy gives a value equal to the one already held, because a JavaFX property
		 * fires change listeners only when the new value differs by equals.
		 */
		private void bind(SimpleObjectProperty<Date> dateProerpty, SimpleObjectProperty<LocalDate> localDateProperty) {
			dateProerpty.addListener(new ChangeListener<Date>() {
				@Override
				public void changed(ObservableValue<? extends Date> observable,
						Date oldValue,
						final Date newValue) {
					// A change event never has both values null. So when the first two tests fail,
					// both dates are non-null and can be passed to isSameInstant, which compares
					// the millisecond instants.
					if (((oldValue != null) && (newValue == null))
							|| ((oldValue == null) && (newValue != null))
							|| !DateUtils.isSameInstant(oldValue, newValue)) {
						localDateProperty.set(newValue == null ? null : DateUtil.getLocalDate(newValue));
					}
				}
			});

			localDateProperty.addListener(new ChangeListener<LocalDate>() {
				@Override
				public void changed(ObservableValue<? extends LocalDate> observable,
						LocalDate oldValue,
						final LocalDate newValue) {
					// By the same reasoning as above, both values are non-null when equals is
					// reached.
					if (((oldValue != null) && (newValue == null))
							|| ((oldValue == null) && (newValue != null))
							|| !oldValue.equals(newValue)) {
						dateProerpty.set(newValue == null ? null : DateUtil.getDate(newValue));
					}
				}
			});
		}

		public SimpleStringProperty descriptionProperty() {
			return description;
		}

		public String getDescription() {
			return description.get();
		}

		public void setDescription(String description) {
			this.description.set(description);
		}

		public SimpleObjectProperty<LocalDate> offerStartLocalDateProperty() {
			return offerStartLocalDate;
		}

		public SimpleObjectProperty<Date> offerStartProperty() {
			return offerStart;
		}

		public Date getOfferStart() {
			return offerStart.get();
		}

		/**
		 * Sets the LocalDate twin directly, in addition to the copy made by the bind listener.
		 */
		public void setOfferStart(Date offerStart) {
			this.offerStart.set(offerStart);
			offerStartLocalDate.set(DateUtil.getLocalDate(offerStart));
		}

		public SimpleObjectProperty<Date> offerEndProperty() {
			return offerEnd;
		}

		public Date getOfferEnd() {
			return offerEnd.get();
		}

		/**
		 * Unlike setOfferStart, this relies only on the bind listener to update offerEndLocalDate.
		 */
		public void setOfferEnd(Date offerEnd) {
			this.offerEnd.set(offerEnd);
		}

		public SimpleObjectProperty<Long> rootArticleIdProperty() {
			return rootArticleId;
		}

		public Long getRootArticleId() {
			return rootArticleId.get();
		}

		public void setRootArticleId(Long rootArticleId) {
			this.rootArticleId.set(rootArticleId);
		}

		public SimpleObjectProperty<Short> schemeTypeIdProperty() {
			return schemeTypeId;
		}

		public Short getSchemeTypeId() {
			return schemeTypeId.get();
		}

		public void setSchemeTypeId(Short schemeTypeId) {
			this.schemeTypeId.set(schemeTypeId);
		}

		public SimpleObjectProperty<Short> offerTypeIdProperty() {
			return offerTypeId;
		}

		public Short getOfferTypeId() {
			return offerTypeId.get();
		}

		public void setOfferTypeId(Short offerTypeId) {
			this.offerTypeId.set(offerTypeId);
		}

		public SimpleObjectProperty<Long> offerArticleIdPropertyProperty() {
			return offerArticleId;
		}

		public Long getOfferArticleId() {
			return offerArticleId.getValue();
		}

		public void setOfferArticleId(Long offerArticleId) {
			this.offerArticleId.set(offerArticleId);
		}

		public SimpleObjectProperty<BigDecimal> discountPercentageProperty() {
			return discountPercentage;
		}

		public BigDecimal getDiscountPercentage() {
			return discountPercentage.get();
		}

		public void setDiscountPercentage(BigDecimal discountPercentage) {
			this.discountPercentage.set(discountPercentage);
		}

		public SimpleObjectProperty<BigDecimal> discountAmountProperty() {
			return discountAmount;
		}

		public BigDecimal getDiscountAmount() {
			return discountAmount.get();
		}

		public void setDiscountAmount(BigDecimal discountAmount) {
			this.discountAmount.set(discountAmount);
		}

		public SimpleObjectProperty<Short> voucherValidPeriodMonthsProperty() {
			return voucherValidPeriodMonths;
		}

		public Short getVoucherValidPeriodMonths() {
			return voucherValidPeriodMonths.get();
		}

		public void setVoucherValidPeriodMonths(Short voucherValidPeriodMonths) {
			this.voucherValidPeriodMonths.set(voucherValidPeriodMonths);
		}

		public SimpleObjectProperty<Short> activationTypeIdProperty() {
			return activationTypeId;
		}

		public Short getActivationTypeId() {
			return activationTypeId.get();
		}

		public void setActivationTypeId(Short activationTypeId) {
			this.activationTypeId.set(activationTypeId);
		}

		public SimpleObjectProperty<BigDecimal> activationAmountProperty() {
			return activationAmount;
		}

		public BigDecimal getActivationAmount() {
			return activationAmount.get();
		}

		public void setActivationAmount(BigDecimal activationAmount) {
			this.activationAmount.set(activationAmount);
		}

		public SimpleStringProperty codeProperty() {
			return code;
		}

		public String getCode() {
			return code.get();
		}

		public void setCode(String code) {
			this.code.set(code);
		}

		public SimpleObjectProperty<Date> receiptAdvertStartProperty() {
			return receiptAdvertStart;
		}

		public Date getReceiptAdvertStart() {
			return receiptAdvertStart.get();
		}

		public void setReceiptAdvertStart(Date receiptAdvertStart) {
			this.receiptAdvertStart.set(receiptAdvertStart);
		}

		public SimpleObjectProperty<Date> receiptAdvertEndProperty() {
			return receiptAdvertEnd;
		}

		public Date getReceiptAdvertEnd() {
			return receiptAdvertEnd.get();
		}

		public void setReceiptAdvertEnd(Date receiptAdvertEnd) {
			this.receiptAdvertEnd.set(receiptAdvertEnd);
		}

		public SimpleObjectProperty<byte[]> receiptAdvertTextProperty() {
			return receiptAdvertText;
		}

		public byte[] getReceiptAdvertText() {
			return receiptAdvertText.get();
		}

		public void setReceiptAdvertText(byte[] receiptAdvertText) {
			this.receiptAdvertText.set(receiptAdvertText);
		}

		@Override
		public boolean checkAdditionalValueChanged() {
			if (!CollectionUtil.listEqualsNoOrder(siteSelectionTreeView.getSelectedSiteIdsProperty().get(), selectedSiteIds)) {
				return true;
			} else if (!treeSelectedArticleIds.get().equals(selectedArticleIds)) {
				return true;
			}
			return false;
		}

	}

	/**
	 * Wires the input controls to the bean. Site selection and checked articles are not bean
	 * fields, so their listeners recompute valueChanged through checkValueChanged and skip while
	 * the bean's listener pause is on. Description and offer dates use two-way bindings; code,
	 * activation quantity and offer quantity text are copied one way into the bean.
	 */
	private void observeInput() {

		siteSelectionTreeView.getSelectedSiteIdsProperty().addListener(new ListChangeListener<Integer>() {
			@Override
			public void onChanged(@SuppressWarnings("unused") javafx.collections.ListChangeListener.Change<? extends Integer> c) {
				if (discountSchemeInEdit.isPauseListner()) {
					return;
				}
				discountSchemeInEdit.setValueChanged(discountSchemeInEdit.checkValueChanged());
			}
		});

		boolean unsaveCategory = false;
		// Turns checked tree items into article ids. A set change is either an add or a remove, so
		// the else branch handles removals.
		stockTree.checkedItems.addListener(new SetChangeListener<LazyLoadCheckBoxTreeItem>() {
			@Override
			public void onChanged(SetChangeListener.Change<? extends LazyLoadCheckBoxTreeItem> change) {
				if (change.wasAdded()) {
					treeSelectedArticleIds.add(change.getElementAdded().getValue().getArticleId());
				} else {
					treeSelectedArticleIds.remove(change.getElementRemoved().getValue().getArticleId());
				}
			}
		});

		treeSelectedArticleIds.addListener(new SetChangeListener<Long>() {

			@Override
			public void onChanged(javafx.collections.SetChangeListener.Change<? extends Long> change) {
				if (discountSchemeInEdit.isPauseListner()) {
					return;
				}
				discountSchemeInEdit.setValueChanged(discountSchemeInEdit.checkValueChanged());
			}
		});

		// Two-way, so a loaded bean value shows in the field and typing updates the bean.
		descriptionTextField.textProperty().bindBidirectional(discountSchemeInEdit.descriptionProperty());
		// The pickers bind to the LocalDate twins, and bind in the bean carries each value into
		// the matching Date field.
		offerStartDatePicker.valueProperty().bindBidirectional(discountSchemeInEdit.offerStartLocalDate);
		offerEndDatePicker.valueProperty().bindBidirectional(discountSchemeInEdit.offerEndLocalDate);

		codeTextField.textProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// Copies every text change, including the empty string set when the activation
				// type changes.
				discountSchemeInEdit.setCode(codeTextField.getText());
			}
		});

		activationQuantityTextField.textProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// The text is not parsed until an activation type is set.
				if (discountSchemeInEdit.getActivationTypeId() == null) {
					return;
				}
				try {
					// Parsing fails on empty or non-numeric text. For example, "5" stores 5, while
					// "" throws and the old amount stays.
					discountSchemeInEdit.setActivationAmount(new BigDecimal(activationQuantityTextField.getText()));
				} catch (Exception e) {
					// non-numeric input leaves the activation amount unchanged
				}
			}
		});

		// The InvalidationListener runs setOfferQuantity again on each text change; the lambda
		// parameter is the observable, not an event.
		offerQuantityTextField.textProperty().addListener((InvalidationListener) e -> setOfferQuantity());
	}

	/**
	 * Replaces the bean's source with a fresh scheme: article based, always active, percentage
	 * offer, rooted at treeRoot. It then clears the quantity and item fields, unchecks and resets
	 * the stock tree, and focuses the description once the current event has been handled.
	 */
	void newButtonOnAction() {
		filterComboBox.getSelectionModel().select(0);
		DiscountScheme ds = new DiscountScheme();
		ds.setSchemeTypeId(DiscountSchemeService.DiscountSchemeType.ArticleBased.getId());
		ds.setActivationTypeId(DiscountSchemeService.DiscountSchemeActivationType.AlwaysAcitve.getId());
		ds.setOfferTypeId(DiscountSchemeService.DiscountSchemeOfferType.Percentage.getId());
		ds.setRootArticleId(treeRoot.getRootArticleId());

		// Example: at 15:30 the start becomes 00:00 of the same day and the end 00:00 of the next
		// day, a one-day span.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		ds.setOfferStart(calendar.getTime());
		calendar.add(Calendar.DATE, 1);
		ds.setOfferEnd(calendar.getTime());

		discountSchemeInEdit.setSourceBean(ds);

		// override some value for reset ui
		offerQuantityTextField.setText("");
		activationQuantityTextField.setText("");
		offerItemTextField.setText("");

		// reset dynamic left side tree
		stockTree.clearCheck();
		// Resets the tree: the root is dropped, the unfiltered view is requested and its root
		// collapsed.
		stockTree.setRoot(null);
		// show stock tree
		stockTree.filterByCheckState(false);
		stockTree.collapseTreeItem(stockTree.getRoot());

		Platform.runLater(() -> descriptionTextField.requestFocus());
	}

	/**
	 * Shows an existing scheme, or a blank one when given null. The source bean is set first, and
	 * then the combos are chosen in cascade order, scheme, activation, offer, because each choice
	 * refills the next combo. Text fields are written after the type that governs them. Finally
	 * the loaded article and site selections become the change-detection snapshots, and
	 * valueChanged is forced to false.
	 */
	public void load(DiscountScheme discountScheme) {

		// reset fields
		resetUi();

		Platform.runLater(() -> descriptionTextField.requestFocus());

		if (discountScheme != null) {
			discountSchemeInEdit.setSourceBean(discountScheme);
			// Set explicitly after setSourceBean so that the Date and LocalDate pairs, and with
			// them the pickers, show the loaded values.
			discountSchemeInEdit.setOfferStart(discountScheme.getOfferStart());
			discountSchemeInEdit.setOfferEnd(discountScheme.getOfferEnd());
			discountSchemeInEdit.setReceiptAdvertStart(discountScheme.getReceiptAdvertStart());
			discountSchemeInEdit.setReceiptAdvertEnd(discountScheme.getReceiptAdvertEnd());

			// schemeTypeId,activationTypeId,offerTypeId value
			for (DomainData data : schemaTypeComboBox.getItems()) {
				// Domain ids and the scheme's Short ids are compared by their short values.
				if (data.getDomainDataId().shortValue() == discountScheme.getSchemeTypeId().shortValue()) {
					schemaTypeComboBox.setValue(data);
					break;
				}
			}
			for (DomainData data : activationTypeComboBox.getItems()) {
				if (data.getDomainDataId().shortValue() == discountScheme.getActivationTypeId().shortValue()) {
					activationTypeComboBox.setValue(data);
					break;
				}
			}
			// Written after the activation type, because that type's listener clears this text.
			if (discountScheme.getActivationAmount() != null) {
				activationQuantityTextField.setText(NumberUtil.getLeastDecimalString(discountScheme.getActivationAmount()));
			}
			for (DomainData data : offerTypeComboBox.getItems()) {
				if (data.getDomainDataId().shortValue() == discountScheme.getOfferTypeId().shortValue()) {
					offerTypeComboBox.setValue(data);
					break;
				}
			}
			if (discountScheme.getDiscountAmount() != null) {
				offerQuantityTextField.setText(NumberUtil.getLeastDecimalString(discountScheme.getDiscountAmount()));
			}
			// If both amount and percentage are set, the percentage description wins because it is
			// written last. Writing this text also reruns setOfferQuantity.
			if (discountScheme.getDiscountPercentage() != null) {
				offerQuantityTextField.setText(discountSchemeManagerService.getDiscountPercentageDescription(discountScheme.getDiscountPercentage(),
						UiLocaleUtils.getUiLanguage()));
			}
			if (discountScheme.getOfferArticleId() != null) {
				offerItemTextField.setText(articleService.getArticle(discountSchemeInEdit.getOfferArticleId()).getDescription());
			}
			if (StringUtils.isNotBlank(discountScheme.getCode())) {
				codeTextField.setText(discountScheme.getCode());
			}

			// restore stock tree selected items
			selectedArticleIds.addAll(discountSchemeManagerService.getSelectedArticleIds(discountScheme.getDiscountSchemeId()));
			// selectedArticleIds was cleared by resetUi and now holds the loaded set. A list copy
			// is passed to the tree, and the checkedItems events that follow fill
			// treeSelectedArticleIds.
			List<Long> articleIdsToCheck = new ArrayList<>();
			articleIdsToCheck.addAll(selectedArticleIds);

			stockTree.checkNodeByVaId(articleIdsToCheck);
			// Sites are restored only while the site tree is shown. Each DiscountSite relation for
			// this scheme supplies a site id through getEntityId2.
			if (siteSelectionTreeView.isVisible()) {
				// site tree
				for (EntityRelation relation : entityRelationService.get(discountScheme.getDiscountSchemeId().intValue(),
						EntityRelationService.EntityRelationClassficiation.DiscountSite.id)) {
					selectedSiteIds.add(relation.getEntityId2().intValue());
				}
				siteSelectionTreeView.selectSites(selectedSiteIds);
			}

		} else {
			newButtonOnAction();
		}
		// Shows only checked items, so the loaded selection is what the user sees.
		filterComboBox.setValue(FILTER_COMBOBOX_VALUE_CHECKED_ITEMS);

		// careful, this should after all input fields update_status set to
		// false mannally
		discountSchemeInEdit.setValueChanged(false);

	}

	/**
	 * Clears both snapshots and both trees' selections before a load, so ids from a previous
	 * scheme do not carry into the new snapshot.
	 */
	void resetUi() {
		selectedSiteIds.clear();
		selectedArticleIds.clear();

		stockTree.clearCheck();

		siteSelectionTreeView.selectSites(new ArrayList<>());

	}

	/**
	 * Parses the offer text and stores it in the bean field that fits the offer type. Both
	 * percentage and amount are set to null only after parsing succeeds. Get N free, fixed price,
	 * money off and the next-purchase voucher store an amount; percentage goes through the
	 * service's POS input conversion. Example: "10" with percentage sets discountPercentage from
	 * getDiscountPercentageForPosInput("10") and leaves discountAmount null.
	 */
	private void setOfferQuantity() {
		try {
			BigDecimal offerQuantity = new BigDecimal(offerQuantityTextField.getText());
			discountSchemeInEdit.setDiscountPercentage(null);
			discountSchemeInEdit.setDiscountAmount(null);
			Short offerTypeId = discountSchemeInEdit.getOfferTypeId();
			if (offerTypeId.shortValue() == DomainDataService.OFFER_TYPE_GET_N_FREE) {
				discountSchemeInEdit.setDiscountAmount(offerQuantity);
				discountSchemeInEdit.setOfferArticleId(discountSchemeInEdit.getOfferArticleId());
			} else if (offerTypeId.shortValue() == DomainDataService.OFFER_TYPE_DISCOUNT_PERCENTAGE) {
				discountSchemeInEdit.setDiscountPercentage(discountSchemeManagerService.getDiscountPercentageForPosInput(offerQuantity.toString()));
			} else if ((offerTypeId.shortValue() == DomainDataService.OFFER_TYPE_FIXED_PRICE)
					|| (offerTypeId.shortValue() == DomainDataService.OFFER_TYPE_MONEY_OFF_NEXT_PURCHASE)
					|| (offerTypeId.shortValue() == DomainDataService.OFFER_TYPE_MONEY_OFF)) {
				discountSchemeInEdit.setDiscountAmount(offerQuantity);
			}
		} catch (Exception e) {
			// non-numeric input or no offer type yet: keep the current values
		}
	}

	/**
	 * A scheme that was never saved has no id, so only the form is reset. The table is reloaded in
	 * either case.
	 */
	private void deleteButtonOnAction() {
		Integer discountSchemeId = ((DiscountScheme) discountSchemeInEdit.getSourceBean()).getDiscountSchemeId();
		if (discountSchemeId != null) {
			discountSchemeManagerService.deleteDiscountScheme(discountSchemeId);
		}
		newButtonOnAction();

		// update table
		discountTableViewController.loadTable();
	}

	/**
	 * Checks two things before saving: the offer quantity must parse as a number, and the
	 * description must not be blank. Each failure shows a localized dialog, focuses the field and
	 * stops. Sites are sent only while the site tree is visible, otherwise an empty list. The
	 * checked article ids exclude categories.
	 */
	void saveButtonOnAction() {
		try {
			new BigDecimal(offerQuantityTextField.getText());

		} catch (Exception e) {
			DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Discount.Edit.Exception1"), getOwner());
			offerQuantityTextField.requestFocus();
			return;
		}

		if (StringUtils.isBlank(descriptionTextField.getText())) {
			DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Discount.Edit.Exception2"), getOwner());
			descriptionTextField.requestFocus();
			return;
		}

		DiscountSchemeService.DiscountSchemeActivationType.getType(discountSchemeInEdit.getActivationTypeId());

		// apply site tree
		ArrayList<Integer> applicableSiteIds = new ArrayList<>();

		if (siteSelectionTreeView.isVisible()) {
			for (Integer siteId : siteSelectionTreeView.getSelectedSiteIds(false)) {
				applicableSiteIds.add(siteId);
			}
		}

		discountSchemeManagerService.createInStoreDiscount((DiscountScheme) discountSchemeInEdit.getSourceBean(true), stockTree.getSelectedArticleIdsExcludeCategory(), applicableSiteIds);

		// Cleared after the service call, so the Save button is disabled again.
		discountSchemeInEdit.setValueChanged(false);

		discountTableViewController.loadTable();

	}

	/**
	 * Opens the picker modally and uses only the first selected product. Containers and products
	 * with children are refused with a dialog; any other product becomes the offer article and its
	 * description is shown. If the dialog closes with no selection, nothing changes.
	 */
	@FXML
	private void offerItemSelectButtonOnAction(@SuppressWarnings("unused") Event event) {
		aluWindow.showAndWait();
		if (getAluController().getSelectedProducts().size() > 0) {
			TreeNodeModel selectedNode = getAluController().getSelectedProducts().get(0);
			if (selectedNode.getArticleType().isContainer()) {
				DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Discount.OfferFolder"), getOwner());
			} else {
				if (selectedNode.getChildren() != null) {
					DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Discount.OfferMasterProduct"), getOwner());
				} else {
					discountSchemeInEdit.setOfferArticleId(selectedNode.getArticleData().getArticleId());
					offerItemTextField.setText(getAluController().getSelectedProducts().get(0).getArticleData().getDescription());
				}
			}
		}
	}

	/**
	 * The dialog's controller is cast to AluStockTreeInterface so its selection can be read.
	 */
	private AluStockTreeInterface getAluController() {
		return (AluStockTreeInterface) aluWindow.getController();
	}

	/**
	 * The window that holds rootPane, used as the owner of the info dialogs.
	 */
	private Window getOwner() {
		return UiUtils.getWindowContainer(rootPane);
	}

}
