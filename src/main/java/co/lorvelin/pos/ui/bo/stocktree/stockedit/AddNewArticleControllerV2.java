/*
 * Drives a JavaFX form that creates a new stock article under a chosen tree node, combining an
 * article grid and a vendor article grid, each loaded from its own FXML file, with an optional
 * variation section. initialize wires several listeners: markup-based sale pricing, description
 * mirroring between the two grids, and option selection either from a saved common combination
 * (template grid) or from up to two option headers (selection grid), with the header choice kept
 * in preferences. setParentTreeItem resets the form and must have been called before saving,
 * because the save reads the parent. Saving validates the input, adds the article through the tree
 * service, records commission, purchase stock movements and option products, then selects the
 * node, notifies NEW_ARTICLE_CREATED and resets the form for the next entry.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.tree.option.OptionTreeData;
import co.lorvelin.pos.persistence.MybatisModelAdapter;
import co.lorvelin.pos.persistence.StockMovementReasonType;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.OptionData;
import co.lorvelin.pos.persistence.mybatis.model.OptionHdr;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.PosPreference;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.dao.CommissionDao;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.OptionService;
import co.lorvelin.pos.service.dao.StockMovementService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.StockTreeView;
import co.lorvelin.pos.ui.bo.stocktree.option.CreateArticleOptionSelectionGrid;
import co.lorvelin.pos.ui.bo.stocktree.option.CreateArticleOptionUsingTemplateSelectionGrid;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.service.LazyLoadTreeNodeHelper;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class AddNewArticleControllerV2 {

	/**
	 * Node that receives the new article. The new button and each successful save pass it back to
	 * setParentTreeItem, so the form stays on the same parent between entries.
	 */
	private LazyLoadTreeItem parentTreeItem;

	@FXML
	VBox editVBox;
	@FXML
	AnchorPane articleDetailPane;

	@FXML
	TitledPane vendorArticleTitledPane;
	@FXML
	AnchorPane vendorArticleDetailPane;

	@FXML
	VBox vbox;

	@FXML
	HBox buttonPane;

	@FXML
	Label markupLabel;
	@FXML
	ComboBox<String> markupComboBox;

	@FXML
	GridPane controlGridPane;

	/**
	 * Both sub-controllers are built with new inside initialize rather than injected, so they are
	 * null until then; calculateMarkup checks for this.
	 */
	VendorArticleCreateController vendorArticleEditController;
	ArticleCreateController articleEditController;

	@Inject
	StockTreeService treeService;

	/**
	 * Tree item of the article just created by the save. setParentTreeItem clears it again at the
	 * end of that save, so it is only non-null while the save body runs.
	 */
	LazyLoadTreeItem newNode;
	
	@FXML
	VBox optionSelectionPane;
	
	@FXML
	RadioButton useVariationCombinationRadioButton;
	@FXML
	RadioButton selectVariatiioRadioButton;
	
	@FXML
	Label commonVariationCombinationLabel;
	@FXML
	ComboBox<DomainData> commonVariationCombinationCombobox;
	
	@FXML
	Label selectOptionHdrLabel1;
	@FXML
	ComboBox<OptionHdr> optionHdrCombobox1;
	@FXML
	HBox optionHdr2HBox;
	@FXML
	Label selectOptionHdrLabel2;
	@FXML
	ComboBox<OptionHdr> optionHdrCombobox2;
	
	@FXML
	Label optionSelectionHelpButton;
	
	/**
	 * Cleared by setParentTreeItem while both grids are reset, so the purchase price listener
	 * cannot rewrite the sale price during the reset.
	 */
	private boolean isCalculateMarkup = true;
	
	@Inject
	OptionService optionService;
	
	@Inject
	LicenseService licenseService;
	
	
	@Inject
	StockMovementService stockMovementService;
	
	/**
	 * Built directly here, while the template-based grid is injected; both end up as children of
	 * optionSelectionPane.
	 */
	CreateArticleOptionSelectionGrid	createArticleOptionSelectionGrid = new CreateArticleOptionSelectionGrid();
	@Inject
	CreateArticleOptionUsingTemplateSelectionGrid createArticleOptionUsingTemplateSelectionGrid;
	
	
	@Inject
	PosConfigService		configManagerService;
	@Inject
	DomainDataService		domainDataService;

	private static final Logger LOGGER= LogManager.getLogger(AddNewArticleControllerV2.class);
	
	private StockTreeView stockTree;

	@Inject
	I18NService i18NService;

	@Inject
	StockTreeService stockTreeService;

	@Inject
	LazyLoadTreeNodeHelper lazyLoadTreeNodeHelper;
	
	@Inject
	ObjectEditButtonPanel objectEditButtonPanel;
	@Inject
	PosPropertyService posPropertyService;
	
	@Inject
	NotificationService notificationService;
	
	@Inject
	PosConfigService posConfigService;
	
	@Inject
	CommissionDao commissionDao;
	
	/**
	 * Registers for VariationSetRefresh. Events that arrive before initialize has run are ignored,
	 * because the FXML combos are not injected yet. The handler records the chosen header ids,
	 * rebuilds both lists, then reselects by id, since the rebuilt lists hold new OptionHdr
	 * instances. Each reselection fires the value listeners, which save the same ids to
	 * preferences again.
	 */
	@PostConstruct
	private void postConstruct() {
		notificationService.addListner(NotificationEventType.VariationSetRefresh, new NotificationEventHandler() {
			@Override
			public void handleNotification(NotificationEventType eventType, Object data) {
			    if(fxmlInitalized){
			        Integer selectedOptionHdrId1 = null;
			        
			        if (optionHdrCombobox1.getValue()!=null){
                        selectedOptionHdrId1 = optionHdrCombobox1.getValue().getOptionHdrId();
                    }
			        
			        Integer selectedOptionHdrId2 = null;
			        if (optionHdrCombobox2.getValue()!=null){
			            selectedOptionHdrId2 = optionHdrCombobox2.getValue().getOptionHdrId();
			        }
			        // The rebuild sets both values to null, so the ids have to be captured before
			        // this call.
			        initialOptionHdrCombobox();
			        
			        if (selectedOptionHdrId1!=null){
			            for (OptionHdr oh : optionHdrCombobox1.getItems()){
			                if (oh.getOptionHdrId().equals(selectedOptionHdrId1)) optionHdrCombobox1.setValue(oh);
			            }
			        }
			        
			        if (selectedOptionHdrId2!=null){
	                    for (OptionHdr oh : optionHdrCombobox2.getItems()){
	                        if (oh.getOptionHdrId().equals(selectedOptionHdrId2)) optionHdrCombobox2.setValue(oh);
	                    }
	                }
			    }
			}
		});
	}
	
	/**
	 * Must be set before a save while selectNodeAfterCreate is true, because the save selects and
	 * scrolls within this tree.
	 */
	public void setStockTree(StockTreeView stockTree) {
		this.stockTree = stockTree;
	}

	@FXML
	private void initialize() throws IOException {
		// The markup combo stays hidden, but its value still drives calculateMarkup.
		UiUtils.setComponentVisible(markupComboBox, false);
		UiUtils.setComponentVisible(markupLabel, false);
		
		boolean isEnglish = "en".equalsIgnoreCase(UiLocaleUtils.getUiLanguage());
		
		// Set before the option header combos are filled, so VariationSetRefresh events from here
		// on rebuild them.
		fxmlInitalized = true;
		
		// Only switches the header widgets on and off; handleRadioBtnChange, reached through the
		// other radio button's listener, does the full update.
		selectVariatiioRadioButton.selectedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                UiUtils.setComponentVisible(selectOptionHdrLabel1, newValue);
                UiUtils.setComponentVisible(optionHdrCombobox1, newValue);
                
                UiUtils.setComponentVisible(selectOptionHdrLabel2, newValue);
                UiUtils.setComponentVisible(optionHdrCombobox2, newValue);
            }
        });
		
		// Index 0 puts the shared edit buttons before anything already in the pane. The delete
		// button is hidden because nothing exists yet to delete.
		buttonPane.getChildren().add(0, objectEditButtonPanel);
		objectEditButtonPanel.setDeleteButtonVisible(false);

		// The toggle group makes the two radio buttons exclusive. Selecting one therefore
		// deselects the other, so a single listener on useVariationCombinationRadioButton fires on
		// every switch of mode.
		ToggleGroup selectRowsToggleGroup = new ToggleGroup();
		useVariationCombinationRadioButton.setToggleGroup(selectRowsToggleGroup);
		selectVariatiioRadioButton.setToggleGroup(selectRowsToggleGroup);
		
		useVariationCombinationRadioButton.selectedProperty().addListener(new ChangeListener<Boolean>(){
		    @Override
		    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		    	handleRadioBtnChange();
		    }
		    
		});
		
		// Each click merges in COMMON_OPTION_COMBINATION_TYPE entries that are not already listed,
		// matched by id. Existing items and the current selection are never replaced and no entry is
		// added twice.
		commonVariationCombinationCombobox.setOnMouseClicked(e->{
			List<Integer> existingDomainData = new ArrayList<>();
			for(DomainData dd : commonVariationCombinationCombobox.getItems()){
				existingDomainData.add(dd.getDomainDataId());
			}
			
			for(DomainData dd : domainDataService.getDomainData(DomainDataService.COMMON_OPTION_COMBINATION_TYPE)){
				if(!existingDomainData.contains(dd.getDomainDataId())){
					commonVariationCombinationCombobox.getItems().add(dd);
				}
			}
		});
		
		
		// Replaces the whole list with fresh data, then restores the earlier choice by id. If that
		// combination is gone, the loop finds no match and nothing is selected.
		notificationService.addListner(NotificationEventType.COMMON_VARIATION_REFRESH, new NotificationEventHandler<Object>(){
			@Override
			public void handleNotification(NotificationEventType eventType, Object data) {
				DomainData selected = commonVariationCombinationCombobox.getSelectionModel().getSelectedItem();
				commonVariationCombinationCombobox.setItems(FXCollections.observableArrayList(domainDataService.getDomainData(DomainDataService.COMMON_OPTION_COMBINATION_TYPE)));
				for (DomainData item:commonVariationCombinationCombobox.getItems()){
					if(selected != null && item.getDomainDataId().equals(selected.getDomainDataId())){
						commonVariationCombinationCombobox.getSelectionModel().select(item);
						break;
					}
				}
			}
		});
		// Re-applying the current parent blanks the form so another article can be entered under
		// the same node.
		objectEditButtonPanel.newButton.setOnAction(e -> {

			setParentTreeItem(this.parentTreeItem);

		});
		objectEditButtonPanel.saveButton.setOnAction(e -> {
			saveButtonOnAction();
		});

		// Seeds the combo with the default markup from BO preferences, formatted with the fewest
		// decimals. select(0) makes it the starting value.
		markupComboBox.getItems().add(NumberUtil.getLeastDecimalString(domainDataService.getDomainDataById(DomainDataService.BO_PREFERNCES_MARKUP).getDomainValue1()));
		markupComboBox.setEditable(true);
		// Recomputes on each key release, so the price follows the markup while it is being typed.
		markupComboBox.setOnKeyReleased(e -> {
			calculateMarkup();
		});
		markupComboBox.getSelectionModel().select(0);
		;

		FXMLLoader articleDetailLoader = new FXMLLoader(getClass().getResource("ArticleEditGrid.fxml"));
		articleEditController = new ArticleCreateController();

		articleDetailLoader.setController(articleEditController);
		articleDetailLoader.setResources(i18NService.getI18NResourceBundlePos());
		
		GridPane articleDetailGrid = articleDetailLoader.load();
		UiUtils.anchorNodeToAnchorPaneSide(articleDetailGrid);
		articleDetailGrid.setMaxWidth(Double.MAX_VALUE);
		articleDetailPane.getChildren().add(articleDetailGrid);
		UiUtils.anchorNodeToAnchorPaneSide(articleDetailPane);
		// Save is enabled only while the article in edit reports a change. The save clears this
		// flag as it starts and sets it again when validation fails.
		objectEditButtonPanel.saveButton.disableProperty().bind(articleEditController.getArticleInEdit().valueChangedProperty().not());

		FXMLLoader vendorArticleDetailLoader = new FXMLLoader(getClass().getResource("VendorArticleEditGrid.fxml"));
		vendorArticleEditController = new VendorArticleCreateController();

		vendorArticleDetailLoader.setController(vendorArticleEditController);
		vendorArticleDetailLoader.setResources(i18NService.getI18NResourceBundlePos());

		Node vendorArticleDetailGrid = vendorArticleDetailLoader.load();
		vendorArticleDetailPane.getChildren().add(vendorArticleDetailGrid);
		UiUtils.anchorNodeToAnchorPaneSide(vendorArticleDetailGrid);

		// Preselects the first supplier. The supplier list must be non-empty at this point, or
		// get(0) throws.
		vendorArticleEditController.supplierCombobox.setValue(vendorArticleEditController.supplierCombobox.getItems().get(0));
		
		// The first column is widened to 100 in both grids only for a "zh" UI language.
		if (!isEnglish) {
			if ("zh".equalsIgnoreCase(UiLocaleUtils.getUiLanguage())) {
				articleDetailGrid.getColumnConstraints().get(0).setPrefWidth(100);
				((GridPane) vendorArticleDetailGrid).getColumnConstraints().get(0).setPrefWidth(100);
			}
		}

		// Checking the variation box hides the plain stock quantity field, shows the info label
		// and enables the option pane. The two lines after this listener set the unchecked
		// starting state.
		articleEditController.enableVariationGridCheckBox.selectedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				UiUtils.setComponentVisible(articleEditController.standardArticleStockQtyTextField, !newValue);
				UiUtils.setComponentVisible(articleEditController.infoLabel, newValue);
				optionSelectionPane.setDisable(!newValue);
			}
		});
		optionSelectionPane.setDisable(true);
		UiUtils.setComponentVisible(articleEditController.infoLabel, false);

		// Any change to the purchase price recomputes the sale price from the markup.
		vendorArticleEditController.purchasePriceTextField.textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				calculateMarkup();
			}
		});
		
		// Copies the sale description into the purchase description while the purchase one is
		// blank or still equals the old sale text. Example: sale "Tea" gives purchase "Tea", and
		// "Tea"→"Teas" updates it to "Teas"; after the purchase field is edited to "Green tea",
		// later sale edits leave it alone.
		articleEditController.description.textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				if (StringUtils.isBlank(vendorArticleEditController.purchaseDescription.getText()) || oldValue == null || oldValue.equals(vendorArticleEditController.purchaseDescription.getText())) {
					vendorArticleEditController.purchaseDescription.setText(newValue);
				}
			}
		});
		// Mirror in the other direction, written through the article in edit. There is no loop:
		// after the listener above sets purchase to "Teas", the old purchase value "Tea" no longer
		// equals the sale text "Teas", so nothing is written back.
		vendorArticleEditController.purchaseDescription.textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				if (StringUtils.isBlank(articleEditController.description.getText()) || StringUtils.equals(oldValue, articleEditController.description.getText())) {
					articleEditController.getArticleInEdit().setDescription(newValue);
				}
			}
		});

		
		// Both grids sit in the option pane, but only one is shown at a time. The manual selection
		// grid starts hidden, and handleRadioBtnChange switches between them.
		VBox.setVgrow(createArticleOptionSelectionGrid, Priority.ALWAYS);
		createArticleOptionSelectionGrid.setPrefWidth(200);
		createArticleOptionUsingTemplateSelectionGrid.setPrefWidth(200);
		VBox.setVgrow(createArticleOptionUsingTemplateSelectionGrid, Priority.ALWAYS);

		optionSelectionPane.getChildren().add(createArticleOptionSelectionGrid);
		optionSelectionPane.getChildren().add(createArticleOptionUsingTemplateSelectionGrid);
		UiUtils.setComponentVisible(createArticleOptionSelectionGrid, false);
		// Each change of combination rebuilds the template table.
		commonVariationCombinationCombobox.valueProperty().addListener(e->commonVariationCombinationComboboxOnAction());
		
		
		// The second header row stays hidden until a real first header is chosen.
		UiUtils.setComponentVisible(optionHdr2HBox, false);
		initialOptionHdrCombobox();
		// Passes the new first header to the selection grid and stores its id in preferences: ""
		// when cleared, "0" for the blank entry. The second header row is shown only when the id
		// is above 0.
		optionHdrCombobox1.valueProperty().addListener(e->{
			createArticleOptionSelectionGrid.setFirstOptionHdr(optionHdrCombobox1.getValue(),null);
			
			if (configManagerService.getPosPreference().creatArticle ==null ){
				configManagerService.getPosPreference().creatArticle = new PosPreference.CreatArticle();
			}
			configManagerService.getPosPreference().creatArticle.selectedFirstOption.value = optionHdrCombobox1.getValue()!=null? optionHdrCombobox1.getValue().getOptionHdrId().toString():"";
			configManagerService.savePreference();
			UiUtils.setComponentVisible(optionHdr2HBox, true);
			if (optionHdrCombobox1.getValue()==null || optionHdrCombobox1.getValue().getOptionHdrId()==null || optionHdrCombobox1.getValue().getOptionHdrId() <=0)
				UiUtils.setComponentVisible(optionHdr2HBox, false);
		});
		// Unlike the first header, clearing the second stores null, not "".
		optionHdrCombobox2.valueProperty().addListener(e->{
			createArticleOptionSelectionGrid.setSecondOptionHdr(optionHdrCombobox2.getValue(),null);
			if (configManagerService.getPosPreference().creatArticle ==null ){
				configManagerService.getPosPreference().creatArticle = new PosPreference.CreatArticle();
			}
			configManagerService.getPosPreference().creatArticle.selectedSecondOption.value = optionHdrCombobox2.getValue()!=null? optionHdrCombobox2.getValue().getOptionHdrId().toString():null;
			configManagerService.savePreference();
		});
		
		optionSelectionHelpButton.setTooltip(new Tooltip(i18NService.getMessageForPos("key.SelectionOptionHelpTooltip")));
		// Restores the saved headers by comparing id strings. Setting a value fires the listeners
		// above, which save the same ids again. A saved "0" reselects the blank entry.
		if (configManagerService.getPosPreference().creatArticle !=null ){
			String firstOptionId = configManagerService.getPosPreference().creatArticle.selectedFirstOption.value;
			String secondOptionId = configManagerService.getPosPreference().creatArticle.selectedSecondOption.value;
			
			// optionHdrs holds the list filled by the initialOptionHdrCombobox call above,
			// including the blank entry.
			for (OptionHdr optionHdr   : optionHdrs){
				if (optionHdr.getOptionHdrId().toString().equals(firstOptionId)) 
					optionHdrCombobox1.setValue(optionHdr);
				if (optionHdr.getOptionHdrId().toString().equals(secondOptionId)) 
					optionHdrCombobox2.setValue(optionHdr);
			}
			
		}
		

		vendorArticleEditController.purchaseDescription.requestFocus();
		
		// Combination mode is the default when any common combination exists, with the first one
		// selected; otherwise manual mode is used. At first neither radio button is selected, so
		// selecting selectVariatiioRadioButton fires no listener on the other button. The explicit
		// handleRadioBtnChange call covers that case.
		List<DomainData> commonVariationCombinations = domainDataService.getDomainData(DomainDataService.COMMON_OPTION_COMBINATION_TYPE);
		if (commonVariationCombinations.size()>0){
			useVariationCombinationRadioButton.setSelected(true);
			commonVariationCombinationCombobox.setItems(FXCollections.observableArrayList(commonVariationCombinations));
			commonVariationCombinationCombobox.getSelectionModel().select(0);
			commonVariationCombinationComboboxOnAction();
		}else{
			selectVariatiioRadioButton.setSelected(true);
		}
		handleRadioBtnChange();
	}
	
	/**
	 * Shows the widgets of the active mode and the matching grid. In combination mode it rebuilds
	 * the template table. In manual mode it pushes the non-null header choices into the selection
	 * grid.
	 */
	private void handleRadioBtnChange(){
    	UiUtils.setComponentVisible(commonVariationCombinationLabel, useVariationCombinationRadioButton.isSelected());
    	UiUtils.setComponentVisible(commonVariationCombinationCombobox, useVariationCombinationRadioButton.isSelected());
    	
    	UiUtils.setComponentVisible(selectOptionHdrLabel1, !useVariationCombinationRadioButton.isSelected());
    	UiUtils.setComponentVisible(optionHdrCombobox1, !useVariationCombinationRadioButton.isSelected());
    	
    	UiUtils.setComponentVisible(selectOptionHdrLabel2, !useVariationCombinationRadioButton.isSelected());
    	UiUtils.setComponentVisible(optionHdrCombobox2, !useVariationCombinationRadioButton.isSelected());
    	
    	if(createArticleOptionSelectionGrid!=null){
    		UiUtils.setComponentVisible(createArticleOptionUsingTemplateSelectionGrid, useVariationCombinationRadioButton.isSelected());
        	UiUtils.setComponentVisible(createArticleOptionSelectionGrid, !useVariationCombinationRadioButton.isSelected());
    		
    		if(useVariationCombinationRadioButton.isSelected()){
        		commonVariationCombinationComboboxOnAction();
        	}else{
        		if(optionHdrCombobox1.getValue()!=null){
        			createArticleOptionSelectionGrid.setFirstOptionHdr(optionHdrCombobox1.getValue(),null);
        		}
        		if(optionHdrCombobox2.getValue()!=null){
        			createArticleOptionSelectionGrid.setSecondOptionHdr(optionHdrCombobox2.getValue(),null);
        		}
        	}
    	}
	}
	
	private List<OptionHdr>	optionHdrs;
	/**
	 * Loads all option headers and puts a blank header, id 0 with an empty description, first so
	 * "none" can be picked. Both combos get the same list with their values reset to null, so
	 * callers that want to keep a selection must set it again. The list is also kept in optionHdrs
	 * for restoring preferences.
	 */
	public List<OptionHdr> initialOptionHdrCombobox(){
		optionHdrs = optionService.getOptionHdrs();
		OptionHdr blankOptionHdr = new OptionHdr();
		blankOptionHdr.setOptionHdrId(0);;
		blankOptionHdr.setOptionHdrDescription("");
		optionHdrs.add(0, blankOptionHdr);
		optionHdrCombobox1.getItems().setAll(optionHdrs);
		optionHdrCombobox1.setValue(null);
		optionHdrCombobox2.getItems().setAll(optionHdrs);
		optionHdrCombobox2.setValue(null);
		return optionHdrs;
	}
	
	/**
	 * Groups the chosen combination's option data under their headers and builds the template grid
	 * from the groups. Example: data ids 11 and 12 under header 1 and 21 under header 2 give
	 * {H1:[11,12], H2:[21]}, with headers in the order getOptionHdrId returns. If no headers come
	 * back, the grid keeps its old content.
	 */
	private void commonVariationCombinationComboboxOnAction(){
		if(commonVariationCombinationCombobox.getValue()!=null){
			List<Integer> optionIdsToInclue = optionService.getSelectedOptionIdsForCommonOptionCombination(commonVariationCombinationCombobox.getValue().getDomainDataId());
			List<Integer> optionHdrIds = optionService.getOptionHdrId(optionIdsToInclue);
    		
    		if(optionHdrIds.size()>0){
    			LinkedHashMap<OptionHdr, List<OptionData>> optionDetailMap = new LinkedHashMap<>();
    			for(Integer optionHdrId:optionHdrIds){
    				optionDetailMap.put(optionService.getOptionHdr(optionHdrId), new ArrayList<>());
    			}
    			
    			for(Integer optionDataId:optionIdsToInclue){
    				OptionData od = optionService.getOptionData(optionDataId);
    				for(OptionHdr oh:optionDetailMap.keySet()){
    	        	  // Matches by int value of the header id, because the map keys are OptionHdr
    	        	  // objects, not ids.
    	        	  if(oh.getOptionHdrId().intValue()==od.getOptionHdrId().intValue()){
    	        		  optionDetailMap.get(oh).add(od);
    	        	  }
    	          }
    			}
    			createArticleOptionUsingTemplateSelectionGrid.clearOption();
    			for(OptionHdr oh:optionDetailMap.keySet()){
    				createArticleOptionUsingTemplateSelectionGrid.addOption(createArticleOptionUsingTemplateSelectionGrid.new Options(oh, optionDetailMap.get(oh)));
    			}
    			
    			createArticleOptionUsingTemplateSelectionGrid.buildTable();
    		}
		}
	}

	private boolean fxmlInitalized = false;

	/**
	 * When true, a save selects the new node in the stock tree and scrolls to it.
	 */
	private boolean selectNodeAfterCreate = true;
	/**
	 * Runs in two phases: a synchronous quantity check for variation articles, then the validation
	 * and save on a later FX pulse.
	 */
	@SuppressWarnings("unchecked")
	private void saveButtonOnAction() {
		
        // A variation article needs at least one positive quantity. In the manual grid, each row
        // maps key "0" to its second-layer OptionData and other keys, first-layer option data ids
        // as strings, to quantities. Example: {"0": option 21, "11": "3"} passes on the 3. Values
        // that do not parse are logged and skipped.
        if (articleEditController.enableVariationGridCheckBox.isSelected()){
        	boolean hasDataEntered = false;
        	if(!createArticleOptionUsingTemplateSelectionGrid.isVisible()){
            	for(Map<String, Object> row: createArticleOptionSelectionGrid.getItems()){
                    for(String key : row.keySet()){
                        if(key.equals("0")) continue; 
                        if(row.get(key) == null) continue;
                        try{
                            BigDecimal quantity = new BigDecimal(row.get(key)+"");
                            if(NumberUtil.isPositive(quantity)){
                                hasDataEntered = true;
                                break;
                            }
                        }catch(Exception e){
                        	LOGGER.error(e.getMessage(), e);
                        }
                    }
                    
                    if (hasDataEntered) break;
                } 
            }else{
            	hasDataEntered = createArticleOptionUsingTemplateSelectionGrid.hasDataEntered();
            }
            
            if (!hasDataEntered){
                DialogHelper.displayInfoDialog(i18NService.getMessageForPos("CreateArticleEnterQty"), getOwner());
                return;
            }
            
        }
		
		// The rest of the save is deferred with runLater.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				// Clearing the changed flag first disables the save button through its binding
				// while this runs.
				articleEditController.getArticleInEdit().setValueChanged(false);
				if (!parentTreeItem.isExpanded()) {
					parentTreeItem.setExpanded(true);
				}

				// Each check shows its own dialog and the checks do not stop early, so every
				// missing field is reported before returning.
				Article newArticle = articleEditController.getArticle();
				boolean isReturnWithError = false;
				if (StringUtils.isBlank(newArticle.getDescription())) {
					DialogHelper.displayInfoDialog(i18NService.getMessageForPos("CreateArticle.Execption.BlankDescription"), getOwner());
					isReturnWithError = true;
				}

				if (newArticle.getPrice() == null) {
					DialogHelper.displayInfoDialog(i18NService.getMessageForPos("CreateArticle.Execption.BlankSalePrice"), getOwner());
					isReturnWithError = true;
				}
				Article vendorArticle = null;
				try {
					vendorArticle = vendorArticleEditController.getArticle();
				} catch (IllegalAccessException | InvocationTargetException e1) {
					LOGGER.error(e1.getMessage(), e1);
				}
				if (vendorArticle.getVendorId() == null) {
					DialogHelper.displayInfoDialog(i18NService.getMessageForPos("CreateArticle.Execption.BlankVendor"), getOwner());
					isReturnWithError = true;
				}
				

				if (isReturnWithError) {
					articleEditController.getArticleInEdit().setValueChanged(true);
					;
				} else {
					// The vendor article takes the same article type as the sale article.
					vendorArticle.setArticleTypeId(newArticle.getArticleTypeId());
					
					TreeNodeModel newNodeModel = treeService.addNewArticle(parentTreeItem.getValue(), newArticle, vendorArticle);

					// commission
					articleEditController.saveCommission(newArticle.getArticleId());
					
					// Wraps the returned model in a lazy tree item. In grid product tree mode it
					// is not added to the parent's children, and the parent is not marked for a
					// till tree rebuild.
					newNode = lazyLoadTreeNodeHelper.getLazyLoadTreeItem(newNodeModel, parentTreeItem.getTreeId());
					if (!posConfigService.useGridProductTree()) {
						parentTreeItem.getValue().setRebuildChildForTillTree(true);
						parentTreeItem.getChildren().add(newNode);
					}

					// create stock movement
					Integer staffId = null;
					if (posPropertyService.signedInBoStaffProperty().get() != null){
						staffId = posPropertyService.signedInBoStaffProperty().get().getStaffId();
					}
					
					// Records opening stock for a plain article as a PurchaseIn movement. Cost is
					// quantity times unit purchase price, for example 5 × 2.40 = 12.00, and stays
					// null when the price is blank or does not parse. Any exception here skips the
					// movement without stopping the rest of the save.
					if (!articleEditController.enableVariationGridCheckBox.isSelected() && StringUtils.isNotBlank(articleEditController.standardArticleStockQtyTextField.getText())) {
						try {
							BigDecimal qty = NumberUtil.getLeastDecimal(articleEditController.standardArticleStockQtyTextField.getText());
							BigDecimal costAmt = null;
							try{
								if (StringUtils.isNotBlank(vendorArticleEditController.purchasePriceTextField.getText())) {
									BigDecimal unitCostAmt = NumberUtil.getCurrency(vendorArticleEditController.purchasePriceTextField.getText());
									costAmt = qty.multiply(unitCostAmt);
								}
							}catch(Exception e){
								e.printStackTrace();
							}
							stockMovementService.add(newNodeModel.getArticleData().getArticleId(), qty, null, costAmt, StockMovementReasonType.PurchaseIn.id, licenseService.getPosSiteId(), staffId);
						} catch (Exception e) {

						}
					}
					
					// Manual mode: builds option tree data from the selection grid's rows.
					if (!useVariationCombinationRadioButton.isSelected()) {
						// collect the selected options of both layers
						HashMap<Integer, OptionTreeData> firstLayerOptions = new HashMap<Integer, OptionTreeData>();
						HashMap<Integer, OptionTreeData> secondLayerOptions = new HashMap<Integer, OptionTreeData>();
						
						// True only when the grid has exactly one row whose "0" entry has option
						// data id 0. In that case the second-layer column is skipped for every
						// row.
						boolean isCreatingOneLayerButSelectedTwoOptionSet = false;
						if (createArticleOptionSelectionGrid.getItems().size()==1){
							Map<String, Object> firstRow=  createArticleOptionSelectionGrid.getItems().get(0);
							OptionData secondOptionData = (OptionData) firstRow.get("0");
							if (secondOptionData!=null && secondOptionData.getOptionDataId()==0){
								isCreatingOneLayerButSelectedTwoOptionSet = true;
							}
						}
						
						
						
						// Collects first-layer options once per id across all rows, and only from
						// non-null cells. A row's "0" entry adds its second-layer option, but id 0
						// ends the scan of that row.
						for (Map<String, Object> row :  createArticleOptionSelectionGrid.getItems()) {
							Integer secondOptionDataId = 0;
							boolean isSecondLayerOptionExist = false;
							for (String key : row.keySet()) {
								if (key.equals("0")) {
									// store second option, if require two layer option
									OptionData secondOptionData = (OptionData) row.get(key);
									secondOptionDataId = secondOptionData.getOptionDataId();
									if (isCreatingOneLayerButSelectedTwoOptionSet) continue;
									if(secondOptionDataId==0) break;
									OptionTreeData optionTreeData = MybatisModelAdapter.createNewInstance(OptionTreeData.class, secondOptionData);
									secondLayerOptions.put(secondOptionData.getOptionDataId(), optionTreeData);
									secondOptionDataId= secondOptionData.getOptionDataId();
								} else {
									isSecondLayerOptionExist = true;
									Integer optionDataId = Integer.parseInt(key);
									if (firstLayerOptions.containsKey(optionDataId))
										continue;
									if (row.get(key) == null)
										continue;
									OptionData optionData = optionService.getOptionData(optionDataId);
									OptionTreeData optionTreeData = MybatisModelAdapter.createNewInstance(OptionTreeData.class, optionData);
									firstLayerOptions.put(optionData.getOptionDataId(), optionTreeData);
								}
							}
							
							// A row with no key other than "0" removes its second-layer option
							// again. If another row with the same second-layer id was added
							// earlier, that entry is dropped too.
							if(!isSecondLayerOptionExist){
								secondLayerOptions.remove(secondOptionDataId);
							}
						}

						// First-layer options come first, then second-layer ones. Within each
						// layer the order is that of HashMap iteration.
						ArrayList<OptionTreeData> optionData = new ArrayList<OptionTreeData>();
						for (Integer key : firstLayerOptions.keySet()) {
							optionData.add(firstLayerOptions.get(key));
						}
						for (Integer key : secondLayerOptions.keySet()) {
							optionData.add(secondLayerOptions.get(key));
						}

						// Options are attached and children loaded only when some option was
						// collected. Then each positive cell becomes one stock bean: the cell's
						// option id, plus the row's second-layer id when that id is above 0.
						// Example: row {"0": 21, "11": "3"} gives options [11, 21] with quantity
						// 3.
						if (optionData.size() > 0) {
							optionService.updateProductOption(newNode.getValue(), optionData);
							newNode.loadChildren();
							//create stock movement qty for each record in the column grid if it is > 0
							
							
							ArrayList<StockMovementService.OptionProductStockMovementBean> optionProductStockMovementBeans = new ArrayList<>();
							for (Map<String, Object> row :  createArticleOptionSelectionGrid.getItems()) {
								boolean isQuantityAvaible = false;
								int leafOptionId  = 0;
								if (row.containsKey("0")) {
									leafOptionId  = ((OptionData)row.get("0")).getOptionDataId();
								}
								for (String key : row.keySet()) {
									if (key.equals("0")) {
										continue;
									}else{
										if(row.get(key)==null) continue;
									}
		
		
									Integer optionDataId = Integer.parseInt(key);
									try {
										BigDecimal quantity = new BigDecimal(row.get(key)+"");
										if(NumberUtil.isPositive(quantity)){
											StockMovementService.OptionProductStockMovementBean optionProductStockMovementBean = new StockMovementService.OptionProductStockMovementBean();
											optionProductStockMovementBean.setUnitPurchasePrice(vendorArticleEditController.getArticle().getPrice());
											optionProductStockMovementBean.addOptionId(optionDataId);;
											if (leafOptionId > 0)
												optionProductStockMovementBean.addOptionId(leafOptionId);
											optionProductStockMovementBean.setQuantity(quantity);
											optionProductStockMovementBeans.add(optionProductStockMovementBean);
										}
									} catch (Exception e) {
										LOGGER.error(e.getMessage(), e); 
									}
		
								}
							}
							// All beans are posted in one PurchaseIn call, and only if there is at
							// least one.
							if(optionProductStockMovementBeans.size()>0){
								stockMovementService.add(newNodeModel.getArticleData().getArticleId(), optionProductStockMovementBeans, StockMovementReasonType.PurchaseIn, licenseService.getPosSiteId(),
										staffId);
							}    
						}
					} else {
						// Combination mode: the template grid creates the option products for the
						// new article itself.
						if (newNode != null) {
							createArticleOptionUsingTemplateSelectionGrid.createOptionProducts(newNode.getValue());
						}
					}
					// select selected Node
					if (isSelectNodeAfterCreate()) {
						stockTree.getSelectionModel().clearSelection();
						stockTree.getSelectionModel().select(newNode);
						stockTree.scrollTo(stockTree.getSelectionModel().getSelectedIndex());
					}

					// createdNode keeps this node after setParentTreeItem clears newNode below.
					// Listeners of the property are told about each creation.
					createdNode.set(newNode);
					notificationService.notify(NotificationEventType.NEW_ARTICLE_CREATED, newNodeModel);
					
					
					// Resets to the same parent for the next entry. The stock quantity and price
					// fields are also cleared explicitly.
					setParentTreeItem(parentTreeItem);
					articleEditController.standardArticleStockQtyTextField.clear();
					articleEditController.price.clear();
					// Both option grids are reset only when the variation pane is enabled.
					if(!optionSelectionPane.isDisabled()){
						createArticleOptionUsingTemplateSelectionGrid.clearTable();
						createArticleOptionSelectionGrid.reload();
					}
				}
			}
		});

	}
	
	/**
	 * Handler named in the FXML for the markup combo's action.
	 */
	@FXML
	public void markupComboboxOnAction(Event event) {
		calculateMarkup();
	}

	/**
	 * Handler named in the FXML for text changes in the markup combo.
	 */
	@FXML
	public void markupComboboxInputTextChanged(Event event) {
		calculateMarkup();
	}

	/**
	 * Sale price is markup times purchase price, rounded to 2 places with HALF_UP. Example: 1.5 ×
	 * 3.333 = 4.9995, which becomes 5.00. It is skipped while resetting, before both grids exist,
	 * once a manual price was entered, or when the purchase price is blank or invalid. Parse
	 * errors are ignored.
	 */
	private void calculateMarkup() {
		if (!isCalculateMarkup) return;
		if (NumberUtil.isValidNumber(markupComboBox.getValue())) {
			if (articleEditController == null || vendorArticleEditController == null)
				return;

			try {
				Double.parseDouble(markupComboBox.getValue().trim());
				// The combo value is only checked as a number; the markup actually multiplied is
				// the editor text, so a value still being typed counts.
				BigDecimal markup = new BigDecimal(markupComboBox.getEditor().getText());
				if (!articleEditController.isManualPriceEntered()) {
					if (!vendorArticleEditController.purchasePriceTextField.getText().trim().equals("") && NumberUtil.isValidNumber(vendorArticleEditController.purchasePriceTextField.getText())) {
						BigDecimal salePrice = markup.multiply(new BigDecimal(vendorArticleEditController.purchasePriceTextField.getText().trim()));
						salePrice = salePrice.setScale(2, RoundingMode.HALF_UP);
						articleEditController.setPrice(salePrice);
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Stores the parent and blanks both grids with markup calculation paused, so the reset does
	 * not produce a price. The selection grid reload is deferred to a later FX pulse.
	 */
	public void setParentTreeItem(LazyLoadTreeItem parentTreeItem) {
		this.parentTreeItem = parentTreeItem;

		isCalculateMarkup = false;
		newNode = null;
		
		articleEditController.setArticle(null);
		vendorArticleEditController.setArticle();
		isCalculateMarkup = true;
		
		Platform.runLater(()->{
			createArticleOptionSelectionGrid.reload();
		});
	}

	/**
	 * Returns null once a save has finished, because the save ends by calling setParentTreeItem;
	 * createdNodeProperty keeps the last created node.
	 */
	public LazyLoadTreeItem getNewNode() {
		return newNode;
	}

	/**
	 * Holds the most recently created tree item. setParentTreeItem does not clear it.
	 */
	private SimpleObjectProperty<LazyLoadTreeItem> createdNode = new SimpleObjectProperty<>();

	/**
	 * The window that holds the button pane, used as the owner of the validation dialogs.
	 */
	private Window getOwner() {
		return UiUtils.getWindowContainer(buttonPane);
	}

	public boolean isSelectNodeAfterCreate() {
		return selectNodeAfterCreate;
	}

	public void setSelectNodeAfterCreate(boolean selectNodeAfterCreate) {
		this.selectNodeAfterCreate = selectNodeAfterCreate;
	}

	public SimpleObjectProperty<LazyLoadTreeItem> createdNodeProperty() {
		return createdNode;
	}
}
