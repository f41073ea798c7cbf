/*
 * Runs the edit form for a limited entry card, in the back office or at the till. The form binds
 * its fields, period combo, site tree and article tiles to the inner
 * ObservableLimitedEntryCardEditBean, whose valueChanged flag enables Save. initialize wires the
 * controls and ends by loading a blank card through newButtonOnAction. load fills the controls
 * from a card and works out what the sale and redeem commission boxes should show.
 * saveButtonOnAction checks the input, drops incomplete article rows, saves the card, adds or
 * removes the two commission mappings through CommissionDao, and then refresh reloads the summary
 * table and reloads the saved card. initialize reads addBtnPane and
 * limitedEntryCardTableController once, so their setters only take effect if called before it
 * runs.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.model.customerloyalty.LimitedEntryCardHolderDetail;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.FilterParameterBean;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.dao.bean.LimitedEntryCardArticleBean;
import co.lorvelin.pos.persistence.dao.bean.LimitedEntryCardEditBean;
import co.lorvelin.pos.persistence.mybatis.model.AttributeHdr;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.service.AttributeService;
import co.lorvelin.pos.service.FeatureManager;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.LimitedEntryCardService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.dao.ArticlePathService;
import co.lorvelin.pos.service.dao.CommissionDao;
import co.lorvelin.pos.service.dao.DnDTreeFilterBuilderService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.AluStockTreeInterface;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.GridPaneLayoutHelper;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.pos.utils.bean.AbstractEditObservableBean;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;
import co.lorvelin.utils.CollectionUtil;
import co.lorvelin.utils.NumberUtil;

import com.dravetro.pos.commission.setting.RewardBaseType;
import com.dravetro.pos.commission.setting.Setting;
import com.dravetro.pos.commission.setting.TriggerAndReward;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.TilePane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.util.StringConverter;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.transaction.annotation.Transactional;

public class LimitedEntryCardEditController 
{
	@FXML
	public VBox basePane;
	@FXML
	public VBox rootPane;
	@FXML
	public GridPane settingGridPane;
	@FXML
	TextField nameTextField;
	@FXML
	TextField priceTextField;
	@FXML
	TextField validPeriodTextField;
	@FXML
	ComboBox<DomainData> periodComboBox;
	@FXML 
	Button addItemButton;
	@FXML
	public TilePane itemTilePane;
	@FXML
	public VBox siteSelectionVBox;
	
	@Resource(name="DecoratedModalDialog")
	DecoratedModalDialog dialog;
	
	/**
	 * Site picker shown in siteSelectionVBox; the constructor's listener recomputes valueChanged
	 * whenever its selected ids change, and at save getSelectedSiteIds(true) becomes the card's
	 * site list.
	 */
	private SiteSelectionTreeView siteSelectionTreeView = new SiteSelectionTreeView();
	
	/**
	 * Optional owner table; when set, delete and refresh reload its summary table, refresh
	 * re-selects the saved card, and initialize pads basePane.
	 */
	LimitedEntryCardTableController  limitedEntryCardTableController;
	
	@Inject
	ObjectEditButtonPanel objectEditButtonPanel;

	@Inject
	I18NService i18nService;
	
	@Inject
	UiResourceService uiResourceService;
	
	@Inject
	NotificationService notificationService;
	
	@Inject
	ArticlePathService articlePathService;
	
	@Inject
	DomainDataService domainDataService;
	
	@Inject
	LimitedEntryCardService limitedEntryCardService;
	
	/**
	 * Stock tree dialog used in the back office; tillAluWindow is used otherwise, as chosen by
	 * getAluWindow and getAluController.
	 */
	@Resource(name="boAluStockTreeDialog")
	DecoratedModalDialog aluWindow;
	
	@Resource(name="aluStockTreeDialog")
	DecoratedModalDialog tillAluWindow;
	
	@Inject
	StockTreeService stockTreeService;
	
	@Inject
	CommissionDao commissionDao;
	
	@Inject
	PosConfigService posConfigService;
	
	@Inject
	LicenseService licenseService;
	
	/**
	 * Lists the holders of the loaded card; it is placed in basePane and given columns only when
	 * addBtnPane is true.
	 */
	@Resource (name= "AbstractListingTable")
	AbstractListingTable<LimitedEntryCardHolderDetail> limitedEntryCardHolderTable;
	
	/**
	 * Shared edit state for every control in this form; its valueChanged property drives the Save
	 * button's disabled state.
	 */
	public ObservableLimitedEntryCardEditBean 		observableLimitedEntryCardEditBean = new ObservableLimitedEntryCardEditBean();
	
	private static final Logger LOGGER = LogManager.getLogger(LimitedEntryCardEditController.class);
	
	/**
	 * Defaults to true; when true, initialize puts the edit button panel at the top of rootPane
	 * and adds the holder table to basePane.
	 */
	private boolean addBtnPane = true;
	
	/**
	 * Created in initialize, the sale box with flag true and the redeem box with false, and
	 * cleared by resetControls at every load.
	 */
	ProductCommissionHBox saleCardCommissionHBox = null;
	ProductCommissionHBox redeemCardCommissionHBox =  null;
	
	GridPaneLayoutHelper gridLayoutHelper;
	
	@Inject
	FeatureManager	featureManager;
	
	// Stores the article ids which are removed in this controller, will delete the commision attributes based on this
	List<Long> removedArticleIds = new ArrayList<Long>();
	
	/**
	 * Read once in the constructor; canAccessOtherSite decides whether commission lookups in load
	 * go by the card's site ids or by this POS site alone.
	 */
	SiteType siteType;
	
	/**
	 * Members are injected first because licenseService, used at the end of the constructor, is an
	 * injected field and would be null before this call.
	 */
	public LimitedEntryCardEditController()
	{
		AbstractApplication.context.injectMembers(this);
		
		// A change in the site selection recomputes valueChanged, unless the bean reports its
		// listeners as paused.
		siteSelectionTreeView.getSelectedSiteIdsProperty().addListener(new ListChangeListener<Integer>(){

			@Override
			public void onChanged(Change<? extends Integer> c) {
				if(!observableLimitedEntryCardEditBean.isPauseListner())
				{
					observableLimitedEntryCardEditBean.setValueChanged( observableLimitedEntryCardEditBean.checkValueChanged() );
				}
			}});
		
		siteType = licenseService.getPosSiteType();
	}
	
	public void setLimitedEntryCardTableController(	LimitedEntryCardTableController  limitedEntryCardTableController )
	{
		this.limitedEntryCardTableController = limitedEntryCardTableController;
	}
	
	public void setAddBtnPane(boolean addBtnPane)
	{
		this.addBtnPane = addBtnPane;
	}
	
	@FXML
	private void initialize()
	{
		gridLayoutHelper = new GridPaneLayoutHelper(settingGridPane);
		
		// The name is bound both ways, so typing updates the bean and loading a bean updates the
		// field.
		nameTextField.textProperty().bindBidirectional(observableLimitedEntryCardEditBean.cardNameProperty());
		// A blank price sets the bean price to null, which save rejects; other text goes through
		// NumberUtil.getCurrency into a BigDecimal.
		priceTextField.textProperty().addListener(new ChangeListener<String>()  {
			@Override
			public void changed(ObservableValue<? extends String> observable,
					String oldValue, String newValue) {
				if( StringUtils.isBlank(newValue))
				{
					observableLimitedEntryCardEditBean.setPrice(null);
				}
				else
				{
					observableLimitedEntryCardEditBean.setPrice( NumberUtil.getCurrency(newValue) );
				}
			}});
		// A blank period becomes null; any other text is parsed as a Short.
		validPeriodTextField.textProperty().addListener(new ChangeListener<String>()  {
			@Override
			public void changed(ObservableValue<? extends String> observable,
					String oldValue, String newValue) {
				if( StringUtils.isBlank(newValue))
				{
					observableLimitedEntryCardEditBean.setValidPeriod(null);
				}
				else
				{
					observableLimitedEntryCardEditBean.setValidPeriod(Short.parseShort(newValue));
				}
			}});
		
		// The period types come from the domain data set DATE_PERIOD_TYPE_ID, and choosing one
		// copies its domainDataId into the bean.
		periodComboBox.getItems().setAll( domainDataService.getDomainData(DomainDataService.DATE_PERIOD_TYPE_ID) );
		periodComboBox.setOnAction(e->
		{
			observableLimitedEntryCardEditBean.setValidPeriodTypeDomainId( periodComboBox.getValue().getDomainDataId() );
		});
		// Items are shown by their i18n description; fromString returns the first item whose
		// description matches exactly, or null if none does.
		periodComboBox.setConverter(new StringConverter<DomainData>() {

			@Override
			public String toString(DomainData object) 
			{
				return object.getI18nDescription();
			}

			@Override
			public DomainData fromString(String string) 
			{
				for(DomainData period : periodComboBox.getItems())
				{
					if( period.getI18nDescription().equals(string))
					{
						return period;
					}
				}
				
				return null;
			}});
		
		VBox.setVgrow(siteSelectionTreeView, Priority.ALWAYS);
		nameTextField.requestFocus();
		
		// The site tree is added here; VBox growth was set above so that it fills the remaining
		// height.
		siteSelectionVBox.getChildren().add(siteSelectionTreeView);
		
		//Disable save button if nothing changed
		objectEditButtonPanel.saveButton.disableProperty().bind(observableLimitedEntryCardEditBean.valueChangedProperty().not());
		
		// The panel goes in at index 0 so that it sits above the rest of rootPane's content.
		if( addBtnPane )
		{
			rootPane.getChildren().add(0,objectEditButtonPanel);
		}
		
		// New loads a blank card, Save validates and stores the card, and Delete removes the
		// current card.
		objectEditButtonPanel.newButton.setOnAction(e-> newButtonOnAction() );
		objectEditButtonPanel.saveButton.setOnAction(e-> saveButtonOnAction() );
		objectEditButtonPanel.deleteButton.setOnAction(e-> deleteButtonOnAction() );
		
		//Setup dialog
		dialog.setGrayOutBackGround(true);
		dialog.setSize(400, 400);
		// The owner is resolved as the dialog is shown, from the window then containing the button
		// panel; an owner already set is kept, and if no window is found none is set.
		dialog.setOnShowing(e->
		{
			if( dialog.getOwner() == null)
			{
				Window owner = UiUtils.getWindowContainer(objectEditButtonPanel);
				if( owner != null)
					dialog.setOwner(owner);
			}
		});
		
		// Adds an empty article row; the articles list listener below repaints the tiles, so the
		// new row appears at once.
		addItemButton.setOnAction(e->
		{
			LimitedEntryCardArticleBean article = new LimitedEntryCardArticleBean();
			observableLimitedEntryCardEditBean.getArticles().add( article );
		});
		// Every change to the list, whether add, remove, clear or setAll, rebuilds all article
		// tiles.
		observableLimitedEntryCardEditBean.articles.addListener(new ListChangeListener<LimitedEntryCardArticleBean>(){

			@Override
			public void onChanged(javafx.collections.ListChangeListener.Change<? extends LimitedEntryCardArticleBean> c) 
			{
				repaindItemTilePane();
			}});
		
		saleCardCommissionHBox = new ProductCommissionHBox(true, i18nService, observableLimitedEntryCardEditBean );
		saleCardCommissionHBox.setId("SALE_CARD_COMMISSION_HBOX");
		redeemCardCommissionHBox = new ProductCommissionHBox(false, i18nService, observableLimitedEntryCardEditBean );
		redeemCardCommissionHBox.setId("REDEEM_CARD_COMMISSION_HBOX");
		
		// The sale box goes in row 3 and the redeem box in row 4, both in column 1; the commission
		// feature check below hides exactly these two rows.
		settingGridPane.add(saleCardCommissionHBox,1, 3);
		settingGridPane.add(redeemCardCommissionHBox, 1, 4);
		//Hide Commission field by default if feature is disable
		if ( !featureManager.isEnable(FeatureCode.COMMISSION))
		{
			// Rows 3 and 4 hold the sale and redeem commission boxes added above, so they hide with them.
			gridLayoutHelper.setRowVisibility(3, false);
			gridLayoutHelper.setRowVisibility(4, false);
		}
		
		// Loads a blank card with the month period type; the select(0) that follows then overrides
		// whatever period load chose.
		newButtonOnAction();
		
		periodComboBox.getSelectionModel().select(0);
		
		// -1 is Region.USE_COMPUTED_SIZE, so the table sizes to its content and grows vertically
		// in basePane.
		limitedEntryCardHolderTable.setPrefHeight(-1);
		VBox.setVgrow(limitedEntryCardHolderTable, Priority.ALWAYS);
		if( addBtnPane )
		{	
			basePane.getChildren().add(limitedEntryCardHolderTable);
			
			// Column property names are read from LimitedEntryCardHolderDetail: name, mobile, card
			// name, offer item, entries left (integer) and expiry (date).
			limitedEntryCardHolderTable.addColumn(i18nService.getMessageForPos("customer.name"), "customerName", 		AbstractListingTable.ColumnValueType.STRING, 	false, 20d); 
			limitedEntryCardHolderTable.addColumn(i18nService.getMessageForPos("customer.mobile"), "mobile", 			AbstractListingTable.ColumnValueType.STRING, 	false, 15d); 
			limitedEntryCardHolderTable.addColumn(i18nService.getMessageForPos("LimitedEntryCard.Name"), "cardName",				AbstractListingTable.ColumnValueType.STRING, 	false, 20d); // Card Name
			limitedEntryCardHolderTable.addColumn(i18nService.getMessageForPos("LimitedEntryCard.OfferItem"), "productName",		AbstractListingTable.ColumnValueType.STRING, 	false, 20d); // Offer Item
			limitedEntryCardHolderTable.addColumn(i18nService.getMessageForPos("LimitedEntryCard.Left"), "leftValue",				AbstractListingTable.ColumnValueType.INTEGER, 	false, 15d); 
			limitedEntryCardHolderTable.addColumn(i18nService.getMessageForPos("LimitedEntryCard.ValidTo"), "validTo",			AbstractListingTable.ColumnValueType.DATE, 	false, 15d);
		}
		
		if( limitedEntryCardTableController != null)
		{
			basePane.setPadding(new Insets(5));
		}
		
		// Clears both commission boxes and the removed-article list.
		resetControls();
	}
	
	/**
	 * Runs at the start of every load, so a card never shows the previous card's commission
	 * settings, and removedArticleIds only covers edits made to the current card.
	 */
	private void resetControls()
	{
		saleCardCommissionHBox.clear();
		redeemCardCommissionHBox.clear();
		// clear removed article Ids
		removedArticleIds.clear();
	}
	
	/**
	 * Fills the form from a card. If the card is null, the holder table and commission state are
	 * cleared but the fields keep their values. The value-changed flag is reset only after every
	 * control is filled, so loading alone does not enable Save.
	 */
	public void load(LimitedEntryCardEditBean limitedEntryCard)
	{
		// Cleared first so that a new or null card never shows the previous card's holders.
		limitedEntryCardHolderTable.mainTable.getItems().clear();
		
		resetControls();
		
		if( limitedEntryCard != null)
		{
			observableLimitedEntryCardEditBean.setSourceBean( limitedEntryCard );
			
			// Focus is requested later, on the FX thread, after the current event finishes.
			Platform.runLater(()->nameTextField.requestFocus() );
			
			if( limitedEntryCard.getPrice() == null)
			{
				priceTextField.clear();
			}
			else
			{
				// Setting the text fires the price listener, which writes the parsed value back
				// into the bean.
				priceTextField.setText( limitedEntryCard.getPrice().toString() );
			}
			if( limitedEntryCard.getValidPeriod() == null)
			{
				validPeriodTextField.clear();
			}
			else
			{
				validPeriodTextField.setText( limitedEntryCard.getValidPeriod() +"");
			}
			// The combo item is matched by domainDataId against the card's type id. If nothing
			// matches, the combo keeps its current value; a null type clears it.
			if( limitedEntryCard.getValidPeriodTypeDomainId() != null)
			{
				
				for(DomainData dd : periodComboBox.getItems() )
				{
					if( dd.getDomainDataId().equals(limitedEntryCard.getValidPeriodTypeDomainId().intValue()))
					{
						periodComboBox.setValue( dd );
						
						break;
					}
				}
			}
			else
			{
				periodComboBox.setValue( null );
			}
			
			// Selecting sites fires the tree's listener, which recomputes valueChanged; the flag
			// is reset again at the end of the try block.
			siteSelectionTreeView.selectSites(observableLimitedEntryCardEditBean.getSiteIds());
			
			// Only saved cards, which have an id, have holders to list.
			if( limitedEntryCard.getLimitedEntryCardId() != null )
			{
				limitedEntryCardHolderTable.setItems( limitedEntryCardService.getLimiedEntryCardHoldersDetail(limitedEntryCard.getLimitedEntryCardId())  );
			}
			
			try
			{
				// Read once here and used by every lookup below that goes by this POS site rather
				// than by the card's sites.
				boolean isUseStoreCommissionSetting = commissionDao.isUseStoreCommissionSetting( licenseService.getPosSite() );
				
				// The sale commission belongs to the card's own article. No header clears the box,
				// one header loads its staff setting, and two or more disable the box, because it
				// can show only one setting.
				if ( limitedEntryCard.getArticleId()!=null )
				{
					List<AttributeHdr> attributeHdrId = null;
					
					// A site able to access other sites looks up headers for all the card's sites;
					// other sites use their own site id and the store-setting flag.
					if( siteType.canAccessOtherSite() )
					{
						attributeHdrId = commissionDao.getCommissionAttributeHdrIds(limitedEntryCard.getArticleId(), 
								observableLimitedEntryCardEditBean.getSiteIds(), AttributeService.AttributeHdrType.COMMISSION_PRODUCT);
					}
					else
					{
						attributeHdrId = commissionDao.getCommissionAttributeHdrIds(limitedEntryCard.getArticleId(), 
								isUseStoreCommissionSetting, licenseService.getPosSiteId(), AttributeService.AttributeHdrType.COMMISSION_PRODUCT);
					}
					
					if ( attributeHdrId.size() == 0 )
					{
						saleCardCommissionHBox.clear();
					}
					// if product commission exist
					else if ( attributeHdrId.size() == 1 )
					{
						saleCardCommissionHBox.setCommissionSetting( attributeHdrId.get(0).getAttributeHdrId(), commissionDao.getStaffCommissionSetting(attributeHdrId.get(0).getAttributeHdrId()) );
						saleCardCommissionHBox.populateCommissionControls();
					}
					// if product linked to 2 or more commissions, disable the control
					else if ( attributeHdrId.size() > 1 )
					{
						saleCardCommissionHBox.disable(true);
					}
				}
				
				// The redeem box shows a setting only when every included article maps to the same
				// single header. For example, articles mapped to 7 and 7 show header 7, while 7
				// and 9 disable the box.
				if ( limitedEntryCard.getArticles() != null )
				{
					Integer redeemCardCommissionAttributeHdrId = null;
					boolean invalidateIncludeArticleCommmission = false;
					
					for (LimitedEntryCardArticleBean includedArticle : limitedEntryCard.getArticles())
					{
						List<AttributeHdr> attriHdrIds = null;
						
						if( siteType.canAccessOtherSite() )
						{
							attriHdrIds = commissionDao.getCommissionAttributeHdrIds(includedArticle.getArticleId(), 
									observableLimitedEntryCardEditBean.getSiteIds(), AttributeService.AttributeHdrType.COMMISSION_REDEEM_LIMITED_ENTRY_CARD );
						}
						else
						{
							attriHdrIds = commissionDao.getCommissionAttributeHdrIds(includedArticle.getArticleId(),
									isUseStoreCommissionSetting, licenseService.getPosSiteId(), AttributeService.AttributeHdrType.COMMISSION_REDEEM_LIMITED_ENTRY_CARD );
						}
						
						// try old way to map commission
						if( CollectionUtils.isEmpty(attriHdrIds) && commissionDao.isOldCustomer() )
						{
							if( siteType.canAccessOtherSite() )
							{
								attriHdrIds = commissionDao.getCommissionAttributeHdrIds(includedArticle.getArticleId(), 
										observableLimitedEntryCardEditBean.getSiteIds(), null);
							}
							else
							{
								attriHdrIds = commissionDao.getCommissionAttributeHdrIds(includedArticle.getArticleId(),
										isUseStoreCommissionSetting, licenseService.getPosSiteId(), null);
							}
						}
						
						// An article without a header invalidates the result only once an earlier
						// article has set one. So the order none then 7 shows 7, while 7 then none
						// disables the box.
						if ( attriHdrIds.size() == 0 && redeemCardCommissionAttributeHdrId != null )
						{
							invalidateIncludeArticleCommmission = true;
							break;
						}
						else if ( attriHdrIds.size() == 1)
						{
							if ( redeemCardCommissionAttributeHdrId == null )
							{
								redeemCardCommissionAttributeHdrId = attriHdrIds.get(0).getAttributeHdrId();
							}
							else if ( redeemCardCommissionAttributeHdrId.intValue() != attriHdrIds.get(0).getAttributeHdrId().intValue() )
							{
								invalidateIncludeArticleCommmission = true;
								break;
							}
						}
						else if ( attriHdrIds.size() > 1 )
						{
							invalidateIncludeArticleCommmission = true;
							break;
						}
					}
					
					// Outcome of the scan: disabled on a conflict, cleared if no article had a
					// header, otherwise the shared header's staff setting is loaded.
					if ( invalidateIncludeArticleCommmission )
					{
						redeemCardCommissionHBox.disable(true);
					}
					else if ( redeemCardCommissionAttributeHdrId == null )
					{
						redeemCardCommissionHBox.clear();
					}
					else
					{
						redeemCardCommissionHBox.setCommissionSetting( redeemCardCommissionAttributeHdrId, 
								commissionDao.getStaffCommissionSetting(redeemCardCommissionAttributeHdrId) );
						redeemCardCommissionHBox.populateCommissionControls();
					}
				}
				
				// Runs last, so that the listeners fired while filling the controls above do not
				// leave Save enabled.
				observableLimitedEntryCardEditBean.setValueChanged(false);

			}
			catch (Exception e)
			{
				// If any lookup fails, an error dialog opens over basePane's window, and the
				// value-changed flag is not reset.
				DialogHelper.displayErrorDialog(e, UiUtils.getWindowContainer(basePane) );
			}
		}
	}
	
	/**
	 * A new card defaults to period type DATE_PERIOD_MONTH and the single site entry -1, the same
	 * -1 that save checks.
	 */
	public void newButtonOnAction()
	{
		// The blank bean is loaded through load, so a new card goes through the same reset and
		// fill path as an existing one.
		LimitedEntryCardEditBean bean = new LimitedEntryCardEditBean();
		bean.setValidPeriodTypeDomainId(  new Integer(DomainDataService.DATE_PERIOD_MONTH) );
		
		List<Integer> siteIds = new ArrayList<Integer>();
		siteIds.add(-1);
		bean.setSiteIds(   siteIds );
		
		load(bean);
	}
	
	/**
	 * Rebuilds the tile pane with one bordered row per article. Each row's handlers capture that
	 * article and its name field. addItemButton is appended last, after clear removed it, so it
	 * always sits after the rows.
	 */
	private void repaindItemTilePane()
	{   
		itemTilePane.getChildren().clear();
		if( ! observableLimitedEntryCardEditBean.getArticles().isEmpty() )
		{
			for(LimitedEntryCardArticleBean article : observableLimitedEntryCardEditBean.getArticles())
			{
				HBox hbox = new HBox();
				hbox.setPadding(new Insets(5));
				hbox.setAlignment(Pos.CENTER_LEFT);
				hbox.setSpacing(5);
				
				uiResourceService.addStyleClass(hbox, "standard-border");
				
				itemTilePane.getChildren().add( hbox );
				
				TextField articleName = new TextField();
				articleName.setDisable(true);
				articleName.setEditable(false);
				articleName.setText(  article.getName() );
				hbox.getChildren().add(articleName);
				
				Button button = new Button();
				button.setId("LIMITED_ENTRY_CARD_EDIT_SELECT_ARTICLE_BUTTON");
				button.setText( i18nService.getMessageForPos("LimitedEntryCard.SelectArticle") );
				hbox.getChildren().add(button);
				
				// The stock tree is filtered to standard articles and opened modally. Only the
				// first selected product is used: a folder or a product with children is refused
				// with an info dialog, and any other product sets the row's article id and name.
				button.setOnAction(e-> {
					FilterParameterBean bean = new FilterParameterBean();
					bean.setType(DnDTreeFilterBuilderService.FILTER.STANDARD_ARTICLE);
					this.getAluController().getStockTree().filterByAdvancedFilter(bean);
					
					// showAndWait blocks until the stock tree dialog closes, so the selection
					// below reflects what the user chose.
					this.getAluWindow().showAndWait();
					
					if( this.getAluController().getSelectedProducts().size() > 0 )
					{
						TreeNodeModel selectedNode = this.getAluController().getSelectedProducts().get(0);
						
						if( selectedNode.getArticleType().isContainer() )
						{
							DialogHelper.displayInfoDialog( i18nService.getMessageForPos("Discount.OfferFolder"),  getOwner());
						}
						else if( selectedNode.getChildren() != null)
						{// master/multiple type cannot be selected
							DialogHelper.displayInfoDialog( i18nService.getMessageForPos("Discount.OfferMasterProduct"),  getOwner());
						}
						else // valid article is selected
						{
							article.setArticleId( selectedNode.getArticleData().getArticleId() );
							article.setName(  this.getAluController().getSelectedProducts().get(0).getArticleData().getDescription() ); 
							articleName.setText( article.getName());
						}
		
						// Runs whenever a product was selected, even one that was refused, which
						// enables Save.
						observableLimitedEntryCardEditBean.setValueChanged(true);
					}
				});
				
				
				Label label = new Label( i18nService.getMessageForPos("LimitedEntryCard.Times") );
				label.setPadding(new Insets(0,0,0,5));
				hbox.getChildren().add(label);
				
				// Quantity text is written straight into the article: blank becomes null, anything
				// else is parsed as an int. The change is flagged by hand because editing a bean
				// inside the list does not fire the list listener.
				TextField quantity = new TextField();
				quantity.setId("LIMITED_ENTRY_CARD_EDIT_QUANTITY");
				if( article.getNumOfEntry() != null )
				{
					quantity.setText( article.getNumOfEntry() +"" );
				}
				quantity.textProperty().addListener(new ChangeListener<String>() {

					@Override
					public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
					{
						if( StringUtils.isBlank(newValue))
						{
							article.setNumOfEntry( null );
						}
						else
						{
							article.setNumOfEntry( Integer.parseInt(newValue) );
						}
						
						observableLimitedEntryCardEditBean.setValueChanged(true);
					}
				});
				quantity.setPrefWidth(40);
				hbox.getChildren().add(quantity);
				
				// Removing the article triggers a repaint through the list listener. Its id is
				// recorded so that save can unmap the redeem commission from it; an unchosen row
				// records a null id.
				Button deleteButton = new Button(i18nService.getMessageForPos("Commission.TrigerAndReward.Delete"));
				deleteButton.setId("LIMITED_ENTRY_CARD_EDIT_DELETE_ARTICLE");
				hbox.getChildren().add(deleteButton);
				
				deleteButton.setOnAction(e->
				{
					observableLimitedEntryCardEditBean.getArticles().remove(article);
					
					// store the articles which are removed from gui
					removedArticleIds.add(article.getArticleId());
				});
			}
		}
		
		itemTilePane.getChildren().add(addItemButton);
	}
	
	/**
	 * Uses the same isInBo test on rootPane as getAluWindow, so the controller always belongs to
	 * the window that is shown.
	 */
	private AluStockTreeInterface getAluController()
	{
		if( UiUtils.isInBo(rootPane) )
		{
			return (AluStockTreeInterface) aluWindow.getController();
		}
		else
		{
			return (AluStockTreeInterface) tillAluWindow.getController();
		}
	}
	
	private Stage getAluWindow()
	{
		return UiUtils.isInBo(rootPane) ? aluWindow : tillAluWindow;
	}
	
	/**
	 * Deletes by the current card id, reloads the owner table, then resets the form to a blank
	 * card.
	 */
	private void deleteButtonOnAction()
	{
		limitedEntryCardService.delete(observableLimitedEntryCardEditBean.getLimitedEntryCardId() );
		
		limitedEntryCardTableController.loadTable();
		
		newButtonOnAction();
	}
	
	/**
	 * Returns true only after the card is saved, both commission settings are applied and the form
	 * is refreshed. Validation failures, a declined confirmation or any exception return false.
	 */
	@Transactional
	public boolean saveButtonOnAction() 
	{
		try
		{
			// Returns without any message when the name is blank.
			if( StringUtils.isBlank(nameTextField.getText()))
			{
				return false;
			}
			// A null price comes from a blank price field, through the price text listener.
			if( observableLimitedEntryCardEditBean.getPrice() == null ) // price is required
			{
				DialogHelper.displayErrorDialog( i18nService.getMessageForPos("LimitedEntryCard.Ex3"), getOwner());
				return false;
			}
			// Only the first article row is checked here; incomplete rows after it are silently
			// dropped further down.
			if( observableLimitedEntryCardEditBean.getArticles().isEmpty() 
					|| observableLimitedEntryCardEditBean.getArticles().get(0).getArticleId() == null 
					|| observableLimitedEntryCardEditBean.getArticles().get(0).getNumOfEntry() == null)// at least one article must be filled
			{
				DialogHelper.displayErrorDialog( i18nService.getMessageForPos("LimitedEntryCard.Ex2"), getOwner() );
				return false;
			}
			
			// confirm before changing a card which is already sold
			if( observableLimitedEntryCardEditBean.getLimitedEntryCardId() != null 
					&& limitedEntryCardService.isCardSold(observableLimitedEntryCardEditBean.getLimitedEntryCardId() )
					&& !	DialogHelper.displayYesNoDialog( i18nService.getMessageForPos("LimitedEntryCard.Msg1"), getOwner() )
					)
			{
				// Declining the confirmation for a card already sold reloads it from the table,
				// discarding the edits.
				refresh();
				return false;
			}
			
			// At the till, the POS site is added unless the selection already has -1 or that site.
			// For example, site 12 with selection [3] saves [3, 12], and [-1] stays [-1].
			List<Integer> siteIds = siteSelectionTreeView.getSelectedSiteIds(true);
			if(	!UiUtils.isInBo(basePane) && ! siteIds.contains(-1) && ! siteIds.contains(licenseService.getPosSiteId())  )
			{
				siteIds.add(  licenseService.getPosSiteId() );
			}
			// The iterator's remove is used to drop rows missing an article or a count while
			// looping; each removal also repaints the tiles.
			for (Iterator<LimitedEntryCardArticleBean> it = observableLimitedEntryCardEditBean.getArticles().iterator() ; it.hasNext(); )
			{
				LimitedEntryCardArticleBean bean = it.next();
				if(  bean == null || bean.getArticleId() == null || bean.getNumOfEntry() == null )
				{
					it.remove();
				}
			}
			
			// The final site list is written into the bean before getSourceBean(true) builds the
			// object that is saved.
			observableLimitedEntryCardEditBean.setSiteIds(siteIds);
			
			//Save the limited card
			limitedEntryCardService.save(observableLimitedEntryCardEditBean.getSourceBean(true) );
			
			// Handle setting for Sale Limited Entry Card
			Setting saleCardCommissionSetting = saleCardCommissionHBox.getCommissionSetting();
			// The commission name is the label, " - " and the reward percentage, with "%" appended
			// unless the base type is UNIT. For example, 5 on a non-UNIT base gives "<label> -
			// 5%".
			if ( saleCardCommissionSetting != null )
			{
				String commissionName = new StringBuilder( i18nService.getMessageForPos("LimitedEntryCard.SaleCardCommission") ).
						append(" - ").append(saleCardCommissionSetting.getTriggerAndRewards().get(0).getReward().getPercentage()).toString();
				
				if (!( saleCardCommissionSetting.getTriggerAndRewards().get(0).getReward().getBaseType() == RewardBaseType.UNIT ) )
				{
					commissionName += "%";
				}
				
				// The header id the box currently holds is passed in, and the returned id is
				// stored back, so a later save updates the same header.
				Integer attribHdrId = commissionDao.addLimitedEntryCardCommission(saleCardCommissionHBox.getCommissionAttributeHdrId(), 
						commissionName, saleCardCommissionSetting, siteIds, 
						new Long[] {observableLimitedEntryCardEditBean.getSourceBean().getArticleId() }, AttributeService.AttributeHdrType.COMMISSION_PRODUCT );
				
				saleCardCommissionHBox.setCommissionAttributeHdrId(attribHdrId);
			}
			else if ( saleCardCommissionSetting == null && saleCardCommissionHBox.getCommissionAttributeHdrId() != null )
			{
				commissionDao.removeLimitedEntryCardCommission(saleCardCommissionHBox.getCommissionAttributeHdrId(),
						new Long[] {observableLimitedEntryCardEditBean.getSourceBean().getArticleId() } );
			}
			
			// Handle setting for Redeem Limited Entry Card
			Setting redeemCardCommissionSetting = redeemCardCommissionHBox.getCommissionSetting();
			// Built after the incomplete rows were pruned, so it holds only the articles that were
			// actually saved.
			List<Long> articleIds = new ArrayList<>();
			for( LimitedEntryCardArticleBean ab : observableLimitedEntryCardEditBean.getArticles() )
			{
				articleIds.add( ab.getArticleId() );
			}
			if ( redeemCardCommissionSetting != null )
			{
				String commissionName = new StringBuilder( i18nService.getMessageForPos("LimitedEntryCard.RedeemCardCommission") ).
						append(" - ").append(redeemCardCommissionSetting.getTriggerAndRewards().get(0).getReward().getPercentage()).toString();
				if (!( redeemCardCommissionSetting.getTriggerAndRewards().get(0).getReward().getBaseType() == RewardBaseType.UNIT ) )
				{
					commissionName += "%";
				}
				Integer attribHdrId = commissionDao.addLimitedEntryCardCommission(
						redeemCardCommissionHBox.getCommissionAttributeHdrId(), 
						commissionName, 
						redeemCardCommissionSetting, 
						siteIds, 
						articleIds.toArray(new Long[articleIds.size()]), 
						AttributeService.AttributeHdrType.COMMISSION_REDEEM_LIMITED_ENTRY_CARD );
				
				redeemCardCommissionHBox.setCommissionAttributeHdrId(attribHdrId);
				// Remove attribute mapping from deleted product which are removed from gui (included article).
				if ( !removedArticleIds.isEmpty() )
				{
					// Articles deleted from the form in this edit session are unmapped from the
					// redeem header.
					commissionDao.removeLimitedEntryCardCommission(
							redeemCardCommissionHBox.getCommissionAttributeHdrId(),
							removedArticleIds.toArray(new Long[ removedArticleIds.size() ] ) );
				}
				
			}
			else if ( redeemCardCommissionSetting == null && redeemCardCommissionHBox.getCommissionAttributeHdrId() != null )
			{
				// When the redeem setting was cleared, every current article is unmapped from the
				// header the box held.
				commissionDao.removeLimitedEntryCardCommission(
						redeemCardCommissionHBox.getCommissionAttributeHdrId(),
						articleIds.toArray(new Long[ articleIds.size() ] ) );
			}
			
			// Reloads the table and the saved card; load then resets removedArticleIds and the
			// value-changed flag.
			refresh();			
			
			//refresh staff commission setting page
			notificationService.notify(NotificationEventType.STAFF_COMMISSION_REFRESH);
			
			return true;
		}
		catch(Exception e)
		{
			// Any failure is logged and its message shown over the button panel's window.
			LOGGER.error(e.getMessage(), e );
			DialogHelper.displayErrorDialog(e.getMessage(), UiUtils.getWindowContainer(objectEditButtonPanel) );
			
			return false;
		}
	}
	
	/**
	 * Does nothing without an owner table. The table is reloaded and its selection cleared; a
	 * later FX pulse then finds the row whose id matches the current card, selects it and loads
	 * it, so the form shows the stored values.
	 */
	private void refresh()
	{
		if( limitedEntryCardTableController != null )
		{
			limitedEntryCardTableController.loadTable(); 
			//Now reload the current object...
			limitedEntryCardTableController.summaryTable.getSelectionModel().clearSelection();
			Platform.runLater(()->{
				
				for( LimitedEntryCardEditBean bean : limitedEntryCardTableController.summaryTable.getItems() )
				{
					if( bean.getLimitedEntryCardId().equals( observableLimitedEntryCardEditBean.getSourceBean().getLimitedEntryCardId() ))
					{
						limitedEntryCardTableController.summaryTable.getSelectionModel().select(bean);
						
						load(bean);
						
						break;
					}
				}
			});
		}
	}
	
	/**
	 * The window containing rootPane, used as the parent for this form's dialogs.
	 */
	private Window getOwner()
	{
		return UiUtils.getWindowContainer(rootPane);
	}
	
	/**
	 * JavaFX properties for each editable card field, wrapped around a LimitedEntryCardEditBean
	 * through AbstractEditObservableBean. observeEditFields runs once, in the constructor, before
	 * any source bean is set.
	 */
	public class ObservableLimitedEntryCardEditBean extends AbstractEditObservableBean<LimitedEntryCardEditBean>
	{
		private SimpleObjectProperty<Integer> limitedEntryCardId		= new SimpleObjectProperty<Integer>();
		private SimpleStringProperty cardName		= new SimpleStringProperty();
		private SimpleObjectProperty<BigDecimal> price				= new SimpleObjectProperty<>();
		private SimpleObjectProperty<Short> validPeriod			= new SimpleObjectProperty<Short>();
		private SimpleObjectProperty<Integer> validPeriodTypeDomainId	= new SimpleObjectProperty<>();
		
		/**
		 * Both list properties keep one observable list for their lifetime; the setters clear and
		 * refill it, so the listener added in initialize and anyone holding a list from a getter
		 * stay attached.
		 */
		private SimpleListProperty<Integer> siteIds				= new SimpleListProperty<Integer>(FXCollections.observableArrayList( new ArrayList<Integer>())	);
		private SimpleListProperty<LimitedEntryCardArticleBean> articles		= new SimpleListProperty<LimitedEntryCardArticleBean>(FXCollections.observableArrayList( new ArrayList<LimitedEntryCardArticleBean>()) );
	
		public ObservableLimitedEntryCardEditBean()
		{
			observeEditFields();
		}
		
		public SimpleObjectProperty<Integer> limitedEntryCardIdProperty()
		{
			return this.limitedEntryCardId;
		}
		public Integer getLimitedEntryCardId()
		{
			return this.limitedEntryCardId.get();
		}
		public void setLimitedEntryCardId(Integer limitedEntryCardId)
		{
			this.limitedEntryCardId.set( limitedEntryCardId );
		}
		
		public SimpleStringProperty cardNameProperty()
		{
			return this.cardName;
		}
		public String getCardName()
		{
			return this.cardName.get();
		}
		public void setCardName(String cardName)
		{
			this.cardName.set( cardName );
		}
		
		public SimpleObjectProperty<BigDecimal> priceProperty()
		{
			return this.price;
		}
		public BigDecimal getPrice()
		{
			return this.price.get();
		}
		public void setPrice(BigDecimal price)
		{
			this.price.set( price );
		}
		
		public SimpleObjectProperty<Short> validPeriodProperty()
		{
			return this.validPeriod;
		}
		public Short getValidPeriod()
		{
			return this.validPeriod.get();
		}
		public void setValidPeriod(Short validPeriod)
		{
			this.validPeriod.set( validPeriod );
		}
		
		public SimpleObjectProperty<Integer> validPeriodTypeDomainIdProperty()
		{
			return this.validPeriodTypeDomainId;
		}
		public Integer getValidPeriodTypeDomainId()
		{
			return this.validPeriodTypeDomainId.get();
		}
		public void setValidPeriodTypeDomainId(Integer validPeriodTypeDomainId)
		{
			this.validPeriodTypeDomainId.set( validPeriodTypeDomainId );
		}
		
		public SimpleListProperty<Integer> siteIdsProperty()
		{
			return this.siteIds;
		}
		public List<Integer> getSiteIds()
		{
			return this.siteIds.get();
		}
		/**
		 * A null or empty input leaves the list empty; otherwise its ids are copied in order.
		 */
		public void setSiteIds(List<Integer> siteIds)
		{
			this.siteIds.clear();
			if( siteIds != null && ! siteIds.isEmpty()) 
			{
				this.siteIds.addAll( siteIds);
			}
		}
		
		public SimpleListProperty<LimitedEntryCardArticleBean> articlesProperty()
		{
			return this.articles;
		}
		public List<LimitedEntryCardArticleBean> getArticles()
		{
			return this.articles.get();
		}
		
		/**
		 * A non-empty input clears and then sets the list, which fires two change events and so
		 * repaints the tiles twice.
		 */
		public void setArticles(List<LimitedEntryCardArticleBean> articles)
		{
			this.articles.clear();
			if( articles != null && ! articles.isEmpty()) 
			{
				this.articles.setAll( articles);
			}
		}
		
		/**
		 * Adds checks beyond the plain properties: the tree selection against siteIds ignoring
		 * order, both commission boxes, and the articles against the source bean's articles
		 * ignoring order. The article check is skipped when the source bean has no article list.
		 */
		@Override
		public boolean checkAdditionalValueChanged() 
		{
			// check site Ids
			if( ! CollectionUtil.listEqualsNoOrder(siteSelectionTreeView.getSelectedSiteIds(true), siteIds) )
			{
				return true;
			}
			
			// check commission setting
			if ( saleCardCommissionHBox.checkCommissionControlsChange() )
			{
				return true;
			}
			
			if ( redeemCardCommissionHBox.checkCommissionControlsChange() )
			{
				return true;
			}
			
			if ( getSourceBean().getArticles() != null && !CollectionUtil.listEqualsNoOrder(articles, getSourceBean().getArticles()) )
			{
				return true;
			}
			
			return false;
		}
		
	}
	
	
}
