/*
 * Drives a JavaFX till transaction summary panel: labels for receipt number, staff, subtotal,
 * amount due, VAT, delivery charge, discount, quantity and table number, plus a scrolling list of
 * payment rows. The FXML initialize method registers change listeners on the transaction model
 * that the subclass's TransactionService provides, so each label is rebuilt from model properties
 * when they change, often deferred with Platform.runLater. The whole panel is shown only once the
 * transaction has a header id, lines or a hospitality table attribute. A notes button opens a
 * modal attribute editor and saves the transaction first if it has no header id yet.
 */
package co.lorvelin.pos.ui.till.transaction;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.StaffMapper;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.service.AttributeService;
import co.lorvelin.pos.service.DiscountSchemeService;
import co.lorvelin.pos.service.FeatureManager;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionPaymentService;
import co.lorvelin.pos.service.TransactionSerialEncoderService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.StaffService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.AttributeEditorController;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.FocusManagerService;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import com.lorvelin.pos.peripheral.cam.CamService;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Border;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Every model lookup in this class goes through getTransactionService, so a subclass must return a
 * usable service by the time FXML calls initialize.
 */
public abstract class AbstractTransactionSummaryControllerV1 {
	@FXML VBox transactionSummaryRootPane;
	@FXML Label receiptNumLabel;
	@FXML Label staffLabel;
	@FXML public GridPane transactionSummaryGrid;
	@FXML Label transSummaryQty;
	@FXML public Label totalOverdueAmountLabel;
	@FXML VBox paymentDetailVBox;	
	@FXML public Label discountAmountLabel;
	@FXML public Label itemsTotalLabel;
	/**
	 * Optional in the layout: initialize and the delivery listener both check it for null before
	 * touching it.
	 */
	@FXML protected Label delieveryChargeLabel;

	@FXML public Label totalVatLabel;

	@FXML public ScrollPane paymentDetailsPane;
	@FXML public Label attributeButton;
	@FXML FontAwesomeIconView transAttribIcon;
	/**
	 * initialize checks it for null before clearing its text.
	 */
	@FXML Label tableNumberLabel;

	/**
	 * Hosts the attribute editor; its content, owner and gray-out background are set only when it
	 * has no scene yet, so repeated setup does not reload the FXML.
	 */
	@Resource(name = "DecoratedModalDialog")
	DecoratedModalDialog attributeDialog;

	/**
	 * Read once from siteService during initialize; when false the VAT label is hidden for the
	 * life of this controller.
	 */
	boolean isRegisterVat;

	@Inject I18NService i18NService;
	@Inject TransactionPaymentService transactionPaymentService;
	@Inject SiteService siteService;
	@Inject AttributeService attributeService;
	@Inject UiResourceService uiService;
	@Inject AttributeEditorController attributePanelController;
	@Inject DiscountSchemeService discountSchemeService;
	/**
	 * Used only to choose the symbol that follows a discount percentage; posConfigService below is
	 * the same service type and supplies the till preferences.
	 */
	@Inject PosConfigService configManagerService;
	
	@Inject StaffMapper staffMapper;
	@Inject PosPropertyService posPropertyService;
	
	@Inject DomainDataService domainDataService;
	@Inject CamService camService;
	@Inject FocusManagerService focusManagerService;
	@Inject StaffService staffService;
	@Inject TransactionSerialEncoderService transactionSerialEncoderService;
	@Inject FeatureManager featureManager;
	
    @Inject PosConfigService posConfigService;

	/**
	 * Chooses which signed-in staff property gives the staff id handed to each payment row; it is
	 * read again on every rebuild of the payment list.
	 */
	private boolean isBoMode = false;
	/**
	 * Combined with a non-empty payment list to decide whether the payment pane is shown; a change
	 * takes effect on the next rebuild.
	 */
	private boolean isPaymentDetailsPaneVisible = true;

	protected abstract TransactionService getTransactionService();

	/**
	 * Affects only payment rows built after the call; rows already shown keep their staff id.
	 */
	public void setBoMode(boolean isBoMode) {
		this.isBoMode = isBoMode;
	}
	
	/**
	 * Called last in initialize, after every listener is registered; the default does nothing.
	 */
	protected void postFxmlInit(){}
	
	/**
	 * Text placed before ": " and the table's domain description; with this default the table
	 * label starts with ": ".
	 */
	protected String getTableNumberDescription(){
		return "";
	}
    
    
    
    

	/**
	 * Listeners must be registered before the model changes they follow, and injected services are
	 * only usable after injectMembers below, so the order of steps here matters.
	 */
	@FXML private void initialize() {
        // Registered before the setText("") below so that clearing text that came from the FXML
        // also hides the receipt and staff labels.
        receiptNumLabel.textProperty().addListener(new ChangeListener<String>() {
			@Override public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				UiUtils.setComponentVisible(receiptNumLabel, StringUtils.isNotBlank(newValue));
				UiUtils.setComponentVisible(staffLabel, StringUtils.isNotBlank(newValue));
			}
		});
        receiptNumLabel.setText(""); 
		UiUtils.setComponentVisible(paymentDetailsPane, false);;
        // Fills the @Inject fields; siteService, i18NService and the other services used below
        // would not be set before this line.
        AbstractApplication.context.injectMembers(this);		 
        paymentDetailsPane.setBorder(Border.EMPTY);
        isRegisterVat = siteService.isRegisterTax();
        if (!isRegisterVat){
        	UiUtils.setComponentVisible(totalVatLabel, false);
        }
		// Stays hidden until setVisible finds a header id, a line or a table attribute.
		UiUtils.setComponentVisible(transactionSummaryRootPane, false);

        // Any change to the line list re-evaluates panel visibility and the subtotal text.
        getTransactionModel().getTransactionLineModel().addListener(new ListChangeListener<TransactionModel.TransactionLineModel>() {
			@Override public void onChanged(ListChangeListener.Change<? extends TransactionModel.TransactionLineModel> c) {
				setVisible();
			}
		});
        

        getTransactionModel().totalProperty().addListener(new ChangeListener<BigDecimal>() {

			@Override
			public void changed(ObservableValue<? extends BigDecimal> observable, BigDecimal oldValue, BigDecimal newValue) {
				// Skips the refresh when the old and new totals compare as equal through
				// NumberUtil.
				if(!NumberUtil.isEqualTo(oldValue, newValue)){
					updateTotalAmountDueLabel();
				};
			}
			
		});
        
        // Starting VAT text shows zero as a currency string until the first tax change arrives.
        totalVatLabel.setText("" + i18NService.getMessageForPos("TransactionSummary.TotalVat") + NumberUtil.getCurrencyString(BigDecimal.ZERO));

        getTransactionModel().totalTaxProperty().addListener(new ChangeListener<BigDecimal>() {

			@Override
			public void changed(ObservableValue<? extends BigDecimal> observable, BigDecimal oldValue, BigDecimal newValue) {
				if(!NumberUtil.isEqualTo(oldValue, newValue)){
					updateTotalAmountDueLabel();
				     // Rebuilds the VAT text; hideDecimalWhenPossible chooses least-decimal
				     // formatting over currency formatting.
				     StringBuilder sb=new StringBuilder(i18NService.getMessageForPos("TransactionSummary.TotalVat"));
					 if(posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean()){
						 sb.append(NumberUtil.getLeastDecimalString(newValue));  
					 }else{
						 sb.append(NumberUtil.getCurrencyString(newValue));  
					 }
	
					 totalVatLabel.setText(sb.toString());
				}
			}
		});
        

    	// Clicking opens a text dialog prefilled with the current charge; only when the model
    	// allows editing, and a non-blank entry is parsed as currency and passed to
    	// setDeliveryChargeAndCalcTax.
    	if(delieveryChargeLabel!=null){
			delieveryChargeLabel.setUnderline(true);
	    	delieveryChargeLabel.setCursor(Cursor.HAND);
	    	delieveryChargeLabel.setOnMouseClicked(e -> {
				if(getTransactionModel().isAllowEdit()){
	    			String enteredText=DialogHelper.displayTextInputDialog(i18NService.getMessageForPos("SetShippingCost"), NumberUtil.getCurrencyString(getTransactionModel().getDelieveryCharge()), getOwner());
	    			if(StringUtils.isNotBlank(enteredText)){
	    				getTransactionModel().setDeliveryChargeAndCalcTax(NumberUtil.getCurrency(enteredText));
	    			}
	    		}
	    	});
    	}
    	

        // Ignores the event values and rereads the charge from the model, treating null as zero;
        // the delivery date, when set, is appended after " @ ".
        getTransactionModel().delieveryChargeProperty().addListener(new ChangeListener<BigDecimal>() {

			@Override
			public void changed(ObservableValue<? extends BigDecimal> observable, BigDecimal oldValue, BigDecimal newValue) {
				BigDecimal delieveryCharge=BigDecimal.ZERO;
				BigDecimal delieveryVatCharge=BigDecimal.ZERO;
				if(getTransactionModel().getDelieveryCharge()!=null) delieveryCharge=getTransactionModel().getDelieveryCharge();  
				if(getTransactionModel().getDelieveryVatCharge()!=null) delieveryVatCharge=getTransactionModel().getDelieveryVatCharge();  				
				
				 String textToDisplay=i18NService.getMessageForPos("TransactionSummary.Delievery");
		     	 if(posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean()){
				     textToDisplay+=NumberUtil.getLeastDecimalString(delieveryCharge);
				 }else{
				     textToDisplay+=delieveryCharge;
				 }				 

				 if (getTransactionModel().getDeliveryDate()!=null){
					 textToDisplay+=" @ "+getTransactionModel().getDeliveryDate().toString();
				 }
				 if(delieveryChargeLabel!=null){
					 delieveryChargeLabel.setText(textToDisplay);
				 }
			}
		});

        // Deferred to the FX thread; the amount due and every payment row are rebuilt from the
        // full payment list, not only from the items in the change.
        getTransactionModel().getTransactionPayments().addListener(new ListChangeListener<TransactionPayment>() {
			@Override public void onChanged(ListChangeListener.Change<? extends TransactionPayment> c) {
				Platform.runLater(() -> {
					updateTotalAmountDueLabel();
					buildPaymentDetails(getTransactionModel().getTransactionType(), getTransactionModel().getTransactionPayments());
				});
			}

		});
        
        // The label prefix depends on the discount reason: the remove-small-change reason uses its
        // own message key; the rest of the text is added only when the new amount is non-null and
        // differs from the old one, otherwise the label shows just the prefix and a colon.
        getTransactionModel().discountAmountProperty().addListener(new ChangeListener<BigDecimal>() {

			@Override
			public void changed(ObservableValue<? extends BigDecimal> observable, BigDecimal oldValue, BigDecimal newValue) {
				String text=i18NService.getMessageForPos("key.Reading.DiscountAmount");
				if(NumberUtil.equals(getTransactionModel().getDiscountReasonId(), DomainDataService.MANUAL_DISCOUNT_REASONS_REMOVE_SMALL_CHANGE))
					text=i18NService.getMessageForPos("key.disccountsmallchange");  
				text+=":";
				// BigDecimal.equals also compares scale, so a change from 5.0 to 5.00 counts as
				// different and rebuilds the text.
				if(newValue!=null && !newValue.equals(oldValue)){
					boolean isNeedAppendReason = false;

					// A percentage takes priority: the text shows its description, a symbol chosen
					// by config ("%" or a localized one), then the amount, and the reason is
					// always appended.
					if(getTransactionModel().getDiscountPercentage()!=null){							 
						text+=" ";
						text+=discountSchemeService.getDiscountPercentageDescription(getTransactionModel().getDiscountPercentage(), UiLocaleUtils.getUiLanguage());
					 	boolean discountPriceToPercentgaeEntered=configManagerService.discountPriceToPercentgaeEntered();
					 	if(discountPriceToPercentgaeEntered){
					 		text+=i18NService.getMessageForPos("ManualDiscount.DiscountSymbol");
					 	}else{
					 		text+="%";
					 	}
					 	text+=" "+i18NService.getMessageForPos("Discount.Amount")+NumberUtil.getLeastDecimalString(getTransactionModel().getDiscountAmount());
					 	isNeedAppendReason = true;
					}else if(getTransactionModel().getDiscountAmount()!=null){
						text+=" ";
						 if(posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean()){
							 text+=NumberUtil.getLeastDecimalString(getTransactionModel().getDiscountAmount());  
						 }else{
							 text+=getTransactionModel().getDiscountAmount().toString();
						 } 
						 if(NumberUtil.notEquals(getTransactionModel().getDiscountReasonId(), DomainDataService.MANUAL_DISCOUNT_REASONS_REMOVE_SMALL_CHANGE))
							 isNeedAppendReason = true;
					}
					// The reason is added in parentheses only when its description is non-blank.
					if(isNeedAppendReason){
							String discountReason = getTransactionModel().getDiscountReasonDescription();
							if(!StringUtils.isBlank(discountReason)){
								text+=" ("+discountReason+")";
							}
					}
				}
				discountAmountLabel.setText(text);
			}
		});
        
		// Attribute button setup runs on a later FX pulse; an IOException from loading the editor
		// content is shown in an error dialog and does not stop initialize.
		Platform.runLater(new Runnable() {
			@Override public void run() {
				try {
					initialAttributeButton();				
				} catch (IOException e) {
					DialogHelper.displayErrorDialog(e);
				}
			}
		});
	    
		// Hidden and empty until a table attribute is added to the model.
		UiUtils.setComponentVisible(tableNumberLabel, false);	
		if(tableNumberLabel!=null)tableNumberLabel.setText("");
		// A null quantity leaves only the localized prefix.
		getTransactionModel().totalQuantityProperty().addListener(new ChangeListener<BigDecimal>() {
			@Override public void changed(ObservableValue<? extends BigDecimal> observable, BigDecimal oldValue, BigDecimal newValue) {
				transSummaryQty.setText(i18NService.getMessageForPos("TransSummaryQty")+(newValue==null?"":NumberUtil.getLeastDecimalString(newValue)));
			}
		});	    
		// postConstruct runs before the subclass hook, so its header-id listener is already in
		// place when postFxmlInit runs.
		postConstruct();
		postFxmlInit();
	}
	
	/**
	 * On a header-id change, visibility is refreshed at once; when the id is non-null the receipt
	 * number (message, type barcode prefix, encoded serial) and staff name are filled in on a
	 * later FX pulse.
	 */
	private void postConstruct(){
		getTransactionService().getTransactionModel().transactionHdrIdProperty().addListener(new ChangeListener<Long>() {
			@Override public void changed(ObservableValue<? extends Long> observable, Long oldValue, Long newValue) {
				setVisible();
				if(newValue!=null){
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							Integer staffId = getTransactionService().getTransactionModel().getStaffId();
							String staffName = "";
							// Without a staff id the name stays empty and the staff label shows
							// only its prefix.
							if (staffId!=null){
								staffName+=staffService.getDisplayName(getTransactionService().getTransactionModel().getStaffId());
							}
							if(newValue!=null && getTransactionService().getTransactionModel().getTransactionType()!=null)
							{
								receiptNumLabel.setText(i18NService.getMessageForPos("TransSummaryReceiptNo")+getTransactionService().getTransactionModel().getTransactionType().getBarcodePrefix()+transactionSerialEncoderService.encode(newValue, true));
							}
							else
							{
								// Empty text here also hides the receipt and staff labels through
								// the listener set up in initialize.
								receiptNumLabel.setText("");							
							}
							staffLabel.setText(getStaffLabel(staffName));
						}

					});
				}
			}
		});
	}

	/**
	 * Subclasses may override to format the staff line differently; the default appends the name
	 * to a localized prefix.
	 */
	protected String getStaffLabel(String staffName) {
		return i18NService.getMessageForPos("TransSummaryStaff")+staffName;
	}

	/**
	 * Also refreshes the subtotal text on every call.
	 */
	private void setVisible(){
		updateTotalItemLabel();
		// The panel is hidden only when all three hold: no header id, no lines (null or empty
		// list) and no table attribute; a new transaction with a table and no lines is still
		// shown.
		if(getTransactionModel().transactionHdrIdProperty().get()==null && (getTransactionModel().getTransactionLineModel()==null || getTransactionModel().getTransactionLineModel().size()<=0) && !hasTableAssigned()){
			UiUtils.setComponentVisible(transactionSummaryRootPane, false);
		}else{
			UiUtils.setComponentVisible(transactionSummaryRootPane, true);
		}
		// Receipt and staff labels follow the header id alone, whatever the receipt text is.
		boolean showReceiptNum = getTransactionModel().transactionHdrIdProperty().get()!=null;
		UiUtils.setComponentVisible(receiptNumLabel, showReceiptNum);
		UiUtils.setComponentVisible(staffLabel, showReceiptNum);
	}

	/**
	 * Returns true on the first attribute whose header id is the hospitality table id; a null list
	 * gives false.
	 */
	private boolean hasTableAssigned() {
		if(getTransactionModel().attributeValuesList()!=null)
		for(AttributeValue av:getTransactionModel().attributeValuesList()){
			if(av.getAttributeHdrId().equals(AttributeService.HOSPITALITY_TABLE_NUMBER_ID)){
				return true;
			}
		}
		return false;
	}

	/** must run on FX Application thread */
	public void initialAttributeButton() throws IOException
	{
		  if(attributeDialog.getScene()==null){
        	 attributeDialog.setContent(attributePanelController, "co/lorvelin/pos/ui/bo/GenericPropertyEditor.fxml");
        	 attributeDialog.setOwner(UiUtils.getWindowContainer(itemsTotalLabel));
 			 attributeDialog.setGrayOutBackGround(true);
         };

         attributePanelController.setObjectType(AttributeService.ObjectType.TransactionHdr);
         setAttribButtonStyle(false);
		 attributeButton.setText(i18NService.getMessageForPos("TransNotes"));
    	 attributeButton.setOnMouseClicked(e->{
    		 // An unsaved transaction is saved first so that the editor has an id to attach values
    		 // to; a reflective failure in save is reported and the click is abandoned.
    		 if(getTransactionModel().getTransactionHdrId()==null){
    			 try {
					getTransactionService().save();
				} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
						| InvocationTargetException | InstantiationException ex) {
					DialogHelper.displayErrorDialog(ex.getMessage());
					return;
				}
    		 }
    		 // Unboxes the header id, which the save above is expected to have set.
    		 long transId = getTransactionModel().getTransactionHdrId();
    		 attributePanelController.setObjectId(transId);
    		 // Blocks until the editor closes.
    		 attributeDialog.showAndWait();
    	 });

    	 // Replaces the editor's save action so that, after saving, the button style reflects
    	 // whether values now exist for that object id.
    	 attributePanelController.saveButton.setOnAction(e->{
    		 attributePanelController.save();
    		 setAttribButtonStyle(attributePanelController.getObjectId());
    	 });
    	 
    	 
    	 // Each new header id restyles the button from stored values; a null id resets it to the
    	 // gray style and hides the table label.
    	 getTransactionModel().transactionHdrIdProperty().addListener(new ChangeListener<Long>() {
 			 @Override public void changed(ObservableValue<? extends Long> observable, Long oldValue, Long newValue) {
 				 setVisible();
 				 if(newValue!=null){
 					 setAttribButtonStyle(newValue);
 				 }else{
 					setAttribButtonStyle(false);
 					UiUtils.setComponentVisible(tableNumberLabel, false);
 				 }
 			 }
 		});


    	 // Only the first table attribute in each added or replaced sub-change is handled, because
    	 // of the break; its int value is looked up as domain data to build the label text.
    	 getTransactionModel().attributeValuesList().addListener(new ListChangeListener<AttributeValue>(){
		   public void onChanged(ListChangeListener.Change<? extends AttributeValue> c) {
		      while (c.next()) {
		            if (c.wasAdded() || c.wasReplaced()) {
		                for(AttributeValue av:c.getAddedSubList()){
		    				if(av.getAttributeHdrId().equals(AttributeService.HOSPITALITY_TABLE_NUMBER_ID)){
		    					setVisible();
		    					UiUtils.setComponentVisible(tableNumberLabel, true);	
		    					DomainData dd = domainDataService.getDomainDataById(av.getIntValue().intValue());  //not wise to assume int value is a domain_data_id
		    					tableNumberLabel.setText(getTableNumberDescription()+": "+dd.getDomainDescription());
		    					break;
		    				} 			               
		    			};
		            }else if (c.wasRemoved()) {
		               for(AttributeValue av:c.getRemoved()){
		            	   if(av.getAttributeHdrId().equals(AttributeService.HOSPITALITY_TABLE_NUMBER_ID)){
			            	   setVisible();
			            	   break;
		            	   }
		               }
		            }
		      }
		   }
		});
	}

	/**
	 * The button is made visible in both branches; only the style depends on whether the
	 * transaction has stored attribute values.
	 */
	private void setAttribButtonStyle(long transId) {		
		boolean isShowAttributeButton=false;
		boolean isValueExist=false;
		if(attributeService.isValueExist(AttributeService.ObjectType.TransactionHdr, transId)){
			isShowAttributeButton=true;
			isValueExist=true;
		}else{
			isShowAttributeButton=true;
		}
		attributeButton.setVisible(isShowAttributeButton);
		setAttribButtonStyle(isValueExist);
	}

	/**
	 * With values, the icon loses its gray class and the button gets the plain label class;
	 * without values, the icon is grayed and the button uses trans-attrib-button.
	 */
	private void setAttribButtonStyle(boolean isValueExist) {
		if(isValueExist){
			uiService.removeStyleClass(transAttribIcon, "till_gray_stage");
			uiService.addStyleClass(attributeButton, "label");
			uiService.removeStyleClass(attributeButton, "trans-attrib-button");
		}else{
			uiService.addStyleClass(transAttribIcon, "till_gray_stage");
			uiService.removeStyleClass(attributeButton, "label");
			uiService.addStyleClass(attributeButton, "trans-attrib-button");
		}  
	}
	
	
    /**
     * Clears and rebuilds one TransactionPaymentHBox per payment, so it must run on the FX thread,
     * as the payments listener ensures.
     */
    private void buildPaymentDetails(TransactionType transactionType, List<TransactionPayment> payments) {
	    paymentDetailVBox.getChildren().clear();
	     int counter=0; 
	    double prefHeight=15;
		if (payments.size()!=0){
			
			
			  for (final TransactionPayment payment : payments) {
				  int staffId;
				  if(isBoMode){
					  // The signed-in staff property must hold a value here, since get() is
					  // dereferenced for every payment.
					  staffId = posPropertyService.signedInBoStaffProperty().get().getStaffId();
				  }else{
					  staffId = posPropertyService.signedInTillStaffProperty().get().getStaffId();
				  }
				 TransactionPaymentHBox pane = new TransactionPaymentHBox(transactionType, payment, i18NService,  focusManagerService,getTransactionService(), camService, posConfigService, staffMapper, staffId,posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean());
				 pane.setI18NService(i18NService);
                 pane.setFeatureManger(featureManager);
				 // Removing a payment through its row refreshes the amount-due text.
				 pane.paymentRemovedProperty.addListener(e->{
					 updateTotalAmountDueLabel();
				 });
		         paymentDetailVBox.getChildren().add(pane);
				 counter++;
				 prefHeight=pane.getPrefHeight();
		    }
			
			// Up to three rows: no scroll bar, computed height (-1) and scrolled to the top.
			if(counter<=3){
				paymentDetailsPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
				paymentDetailVBox.setPadding(new Insets(0,0,0,0));
				paymentDetailsPane.setPrefHeight(-1);
				paymentDetailsPane.setVvalue(0);
			}else{
				// More than three rows: height fixed at 25*3 = 75, a right padding of 15 leaves
				// room for the always-shown scroll bar, and the view scrolls to the bottom so the
				// last payment is visible.
				counter=3;
				paymentDetailsPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.ALWAYS);
				paymentDetailVBox.setPadding(new Insets(0,15,0,0));				
				paymentDetailsPane.setPrefHeight(25*counter);
				paymentDetailsPane.setVvalue(paymentDetailsPane.getVmax());
			}
	  }	 
		System.out.println(this);
		// An empty list skips the loop, leaving the box cleared and the pane hidden.
		UiUtils.setComponentVisible(paymentDetailsPane, isPaymentDetailsPaneVisible && payments.size()>0);
		
	}    
	
    /**
     * The text is built on the calling thread and only the label update is posted to the FX
     * thread.
     */
    private void updateTotalItemLabel(){
        StringBuilder sb=new StringBuilder();
        sb.append(i18NService.getMessageForPos("TransSummarySubTotal"));
        
        if(posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean()){
        	sb.append(NumberUtil.getLeastDecimalString(getTransactionModel().getSubTotal()));
        }else{
        	sb.append(getTransactionModel().getSubTotal());
        }
		Platform.runLater(()->itemsTotalLabel.setText(sb.toString()));		    	
    }
    
	/**
	 * While editing is allowed the label shows the amount due; otherwise it shows the total, and
	 * outside include-VAT mode the tax and delivery VAT are added, so total 10.00, tax 2.00 and
	 * delivery VAT 0.50 give 12.50.
	 */
	private void updateTotalAmountDueLabel() {
		Platform.runLater(()->{
			StringBuilder sb=new StringBuilder();
			if(getTransactionModel().isAllowEdit()){
				sb.append(i18NService.getMessageForPos("TransactionSummary.OverDue"));
				if(posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean()){
					sb.append(NumberUtil.getLeastDecimalString(getTransactionModel().getAmountDue()));
				}else{
					sb.append(getTransactionModel().getAmountDue().toString());
				}
			}else{
				sb.append(i18NService.getMessageForPos("TransactionSummary.TotalAmount"));					
				BigDecimal amt = getTransactionModel().isIncludeVatMode()?getTransactionModel().getTotal():(getTransactionModel().getTotal().add(getTransactionModel().getTax()).add(getTransactionModel().getDelieveryVatCharge()));
				if(posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean()){
					sb.append(NumberUtil.getLeastDecimalString(amt));
				}else{
					sb.append(amt);
				}
			}
			totalOverdueAmountLabel.setText(sb.toString());			
			// Also refreshes the subtotal, which posts one more runLater.
			updateTotalItemLabel();
		});
	}

	/**
	 * Fetched through the service on every call and never kept in a field.
	 */
	protected TransactionModel getTransactionModel() {
		return getTransactionService().getTransactionModel();
	}

	/**
	 * Owner window for the delivery charge input dialog, found from the subtotal label's
	 * container.
	 */
	private Window getOwner() {
		return UiUtils.getWindowContainer(itemsTotalLabel);
	}

	public void setPaymentDetailsPaneVisible(boolean isPaymentDetailsPaneVisible) {
		this.isPaymentDetailsPaneVisible = isPaymentDetailsPaneVisible;
	}
	
	
    
    
    
    
   
}
