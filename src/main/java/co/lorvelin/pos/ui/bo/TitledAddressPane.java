/*
 * Shows up to two titled address boxes for one object, each holding a single text label.
 * postConstruct builds both boxes once the injected i18nService is available. Callers should set
 * the classification with setObjectType before calling setObjectId. Otherwise every lookup returns
 * null and the whole pane ends up hidden. setObjectId picks which boxes to show: the default
 * address alone, or else the billing and delivery addresses, each shown only if one exists.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.AddressDaoService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.ui.control.BorderedTitledPane;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.List;
import java.util.Locale;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(value="prototype")
public class TitledAddressPane extends VBox {

	BorderedTitledPane billingAddressTitiledPane;
	BorderedTitledPane deliveryAddressTitledPane;
	Label billingAddressLabe=new  Label();
	Label delieveryAddressLabe=new  Label();
	EntityRelationService.EntityRelationClassficiation entityRelationClsfn;
	
	@Inject
	AddressDaoService addressService;
	
	@Inject
	I18NService i18nService;
	
	public TitledAddressPane() {
		super();
		setPadding(new Insets(10,0,0,0));
		setSpacing(10);
	}

	/**
	 * Runs after injection, so i18nService can supply both titles; the constructor is too early
	 * for that. The first box is initially titled with the default-address text and is retitled
	 * per object in setObjectId.
	 */
	@PostConstruct
	private void postConstruct(){
		{
			HBox billingContainer=new HBox();
			billingContainer.getChildren().add(billingAddressLabe);
			billingAddressTitiledPane =new BorderedTitledPane(i18nService.getMessageForPos("Address.Default"), billingContainer);
			getChildren().add(billingAddressTitiledPane);
		}		
		
		
		{
			HBox deliveryContainer=new HBox();
			deliveryContainer.getChildren().add(delieveryAddressLabe);
			deliveryAddressTitledPane =new BorderedTitledPane(i18nService.getMessageForPos("Address.Delivery"), deliveryContainer);
			getChildren().add(deliveryAddressTitledPane);
		}
	}
	
	
	public void setObjectType(EntityRelationService.EntityRelationClassficiation entityRelationClsfn ){
		this.entityRelationClsfn =entityRelationClsfn ;
	}


	public void setObjectId(Long objectId){
		UiUtils.setComponentVisible(this, objectId!=null);
		if (objectId!=null){
			// A default address takes precedence: only the first box is shown, titled as default,
			// and the delivery box is hidden.
			Address defaultAddress=getDefaultAddress( objectId,  EntityRelationService.EntityRelationType.AddressDefault);
			if (defaultAddress!=null){
				billingAddressLabe.setText(defaultAddress.getAddressAsString(Locale.getDefault()));
				billingAddressTitiledPane.setTitle(i18nService.getMessageForPos("Address.Default"));
				UiUtils.setComponentVisible(billingAddressTitiledPane, true);
				UiUtils.setComponentVisible(deliveryAddressTitledPane, false);
			}
			else{
				// With no default address, the first box is reused for the billing address under a
				// billing title.
				billingAddressTitiledPane.setTitle(i18nService.getMessageForPos("Address.Billing"));
				Address billingAddress=getDefaultAddress( objectId,  EntityRelationService.EntityRelationType.AddressBilling);
				UiUtils.setComponentVisible(billingAddressTitiledPane, billingAddress!=null);
				if (billingAddress!=null)
					billingAddressLabe.setText(billingAddress.getAddressAsString(Locale.getDefault()));
				else
					delieveryAddressLabe.setText("");
					
				deliveryAddressTitledPane.setTitle(i18nService.getMessageForPos("Address.Delivery"));
				Address deiveryAddress=getDefaultAddress( objectId,  EntityRelationService.EntityRelationType.AddressDelivery);
				UiUtils.setComponentVisible(deliveryAddressTitledPane, deiveryAddress!=null);
				if (deiveryAddress!=null)
					delieveryAddressLabe.setText(deiveryAddress.getAddressAsString(Locale.getDefault()));
				// Example: no billing and no delivery address leaves both boxes hidden, so the
				// pane itself is hidden too.
				UiUtils.setComponentVisible(this, billingAddressTitiledPane.isVisible() ||deliveryAddressTitledPane.isVisible());
			}
		}
	}
	
	/**
	 * Returns the first address of the given type linked to objectId under the current
	 * classification. It returns null when setObjectType was never called or the list is empty.
	 */
	private Address getDefaultAddress(Long objectId,EntityRelationService.EntityRelationType defaultAddressType){
		if (entityRelationClsfn ==null){
			return null;
		}
		List<Address> defaultAddress= addressService.getAddresses(objectId,defaultAddressType, this.entityRelationClsfn );
		if (defaultAddress.size()>0)
			return defaultAddress.get(0);
		return null;
	}
}
