/*
 * Controls a site-picking pane whose injected site listing table is put at the top of the root
 * VBox when the FXML loads. Callers run fetch to load the table and setSiteId to preselect a site,
 * then show the window. Select stores the table's current selection and hides the window, while
 * Cancel only hides it, so getSelectedSite afterwards returns the chosen site, or null if the pane
 * was cancelled since the last setSiteId.
 */
package co.lorvelin.pos.ui.till.transaction.stocktransfer;

import co.lorvelin.pos.persistence.mybatis.mapper.SiteMapper;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.AddressDaoService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.ui.bo.configuration.SiteListingTable;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.io.IOException;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

@Component
public class SiteTableAndAddressEditController {

	@FXML
	VBox rootPane;
	
	@Inject
	public SiteListingTable siteListingTable;
	
	@FXML
	GridPane detailGrid;
	
	@FXML
	Button selectButotn;
	
	@FXML
	Button setToDefaultButton;
	
	private Site selectedSite;
	
	private EntityRelationService.EntityRelationType addressType = EntityRelationService.EntityRelationType.AddressDefault;
	private EntityRelationService.EntityRelationClassficiation addressRelationType = EntityRelationService.EntityRelationClassficiation.SiteAddress;
	
	@Inject
	AddressDaoService addressDaoService;
	
	private boolean isShowTillButton = false;
	
	
	@Inject
	private I18NService i18nService;
	
	@Inject
	private SiteMapper siteMapper;
	
	
	@FXML
	private void initialize() throws IOException {
		// Lets the table take the vertical space the pane leaves free; adding it at index 0 places
		// it above the children declared in FXML.
		VBox.setVgrow(siteListingTable, Priority.ALWAYS);
		rootPane.getChildren().add(0, siteListingTable);
	}
	
	@FXML
	private void cancelButtonOnAction(Event event) {
		hide();
		
	}
	
	
	@FXML
	private void selectButtonOnAction(Event event) {
		selectedSite=siteListingTable.getSelectedItem();
		hide();
		
	}
	
	public void setSiteId(int siteId) {
		// Cleared first so a cancelled pane reports no site; the table selection is deferred to a
		// later run on the FX application thread.
		selectedSite=null;
		Platform.runLater(()->siteListingTable.select(siteId));
		
	}
	
	public Site getSelectedSite() {
		return selectedSite;
	}

	public void fetch() {
		siteListingTable.load();
	}



	private void hide() {
		UiUtils.getWindowContainer(rootPane).hide();
	}

}
