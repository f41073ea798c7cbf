/*
 * Shows sites in a listing table with columns for code, name, region, site type, default address
 * and fulfilment sites. postConstruct builds every column through addColumn and then fills the
 * rows once from selectSitesWithAddress. load re-runs the same query later. The address column
 * carries an edit link that opens a shared modal address dialog for the selected site, then
 * reloads the rows and restores the selected row position. Callers can hide the address and
 * fulfilment columns, and can select a row by site id.
 */
package co.lorvelin.pos.ui.bo.configuration;

import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.FulfillmentSite;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.ui.bo.AddressEditController;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.ListingTableColumn;
import co.lorvelin.pos.ui.control.table.cell.AbstractCell;
import co.lorvelin.pos.ui.service.UiResourceService;

import java.util.List;
import java.util.Locale;

import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.layout.HBox;
import javafx.util.Callback;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes Spring create a new table for each injection point, so rows, selection and
 * column visibility are not shared between screens.
 */
@Scope("prototype")
@Component
public class SiteListingTable extends AbstractListingTable<Site>
{
    @Inject
    I18NService i18NService;

    @Inject
    SiteService siteMapper;

    @Inject
    UiResourceService uiResourceService;

    /**
     * Kept after postConstruct so the two visibility setters can toggle these columns later.
     */
    ListingTableColumn addressColumn;
    ListingTableColumn fullfilmentSiteColumn;
    
    /**
     * A single dialog bean shared by every address cell; its controller is configured before each
     * showing.
     */
    @Resource(name = "addressBookWindow")
    DecoratedModalDialog addressBookWindow;
    
    @Inject
    DomainDataService domainDataService;

    /**
     * Runs after injection, so the services and the dialog used by the cell factories are already
     * set when the columns are built.
     */
    @PostConstruct
    private void postConstruct()
    {
        setId("SITE_LISTING_TABLE");

        addColumn(i18NService.getMessageForPos("key.fulfilmentsite.code"), "siteCode", AbstractListingTable.ColumnValueType.STRING, false, 10); 

        addColumn(i18NService.getMessageForPos("key.fulfilmentsite.name"), "siteName", AbstractListingTable.ColumnValueType.STRING, false, 20);

       //Region column
        Callback regionTypeFactory = new Callback<TableColumn, TableCell>()
        {
            @Override
            public TableCell call(TableColumn p)
            {
                return new AbstractCell<Site, String>()
                {

                    @Override
                    public String getString(Site tableRow)
                    {   
                        
                        // Maps the stored region domain id, narrowed to short, to its description
                        // through DomainDataService, so every row is expected to have a region id
                        // with a matching domain entry.
                        return domainDataService.getDomainDataById(tableRow.getSiteRegionDomainId().shortValue()).getDomainDescription();
                    }

                    @Override
                    public Object getParsedObject()
                    {
                        return null;
                    }

                };
            }
        };
        addColumn(i18NService.getMessageForPos("SelectSitePriceMode.Region"), "siteRegionDomainId", regionTypeFactory, false, 10);
        
        //Site type column
        Callback typeFactory = new Callback<TableColumn, TableCell>()
        {

            @Override
            public TableCell call(TableColumn p)
            {
                return new AbstractCell<Site, String>()
                {
                    @Override
                    public String getString(Site tableRow)
                    {
                        // The site type id is turned into a message key by SiteType.getType and
                        // then translated for display.
                        return i18NService.getMessageForPos(SiteType.getType(tableRow.getSiteTypeDomainId().shortValue()));
                    }

                    @Override
                    public Object getParsedObject()
                    {
                        return null;
                    }

                };
            }
        };
        addColumn(i18NService.getMessageForPos("key.fulfilmentsite.sitetype"), "siteTypeDomainId", typeFactory, false, 10);
        
                        
        // For Address
        Callback defaultAddressFactry = new Callback<TableColumn, TableCell>()
        {
            @Override
            public TableCell call(TableColumn p)
            {
                // JavaFX reuses cells across rows, so the HBox and link are built once per cell on
                // first use, and only the address text changes on later updates.
                return new TableCell<Site, Address>()
                {
                    
                    private HBox hbox;
                    Label addressLabel;

                    @Override
                    public void updateItem(Address item, boolean empty)
                    {
                        // The super call must run first so the cell's item and empty state stay
                        // consistent before the graphic is set.
                        super.updateItem(item, empty);

                        if ( !empty && item != null)
                        {
                            if (hbox == null)
                            {
                                hbox = new HBox();
                                hbox.setSpacing(10.0);
                                addressLabel = new Label();
                                hbox.getChildren().add(addressLabel);
                                Label label = new Label(i18NService.getMessageForPos("EditAddress"));
                                // The negative top padding raises the link slightly so it lines up
                                // with the address label.
                                label.setPadding(new Insets(-1, 0, 0, 0));
                                label.setUnderline(true);
                                label.setCursor(Cursor.HAND);
                                uiResourceService.addStyleClass(label, "hyperlink");
                                hbox.getChildren().add(label);

                                label.setOnMouseClicked(event ->
                                {
                                    
                                    // The handler works on the table's selected site rather than
                                    // on this cell's row item. Object id, address type and
                                    // relation classification are set before fetch, so the
                                    // controller loads the right address before the dialog shows.
                                    getAddressEditController().setObjectId( getSelectedItem().getSiteId());
                                    getAddressEditController().setAddressType(EntityRelationService.EntityRelationType.AddressDefault);
                                    getAddressEditController().setAddressRelationType(EntityRelationService.EntityRelationClassficiation.SiteAddress);
                                    getAddressEditController().fetch();
                                    // showAndWait blocks until the dialog closes. The row index is
                                    // then captured, the rows are replaced by load, and the same
                                    // index is reselected, which is the same site as long as the
                                    // order has not changed.
                                    addressBookWindow.showAndWait();
                                    int index = getSelectionModel().getSelectedIndex();
                                    load();
                                    getSelectionModel().select(index);
                                });

                            }

                            addressLabel.setText(item.getAddressAsString(Locale.getDefault()));
                            setGraphic(hbox);
                        }
                        else
                        {
                            // Clearing both text and graphic keeps a reused cell from still
                            // showing a previous row's address link.
                            setText(null);
                            setGraphic(null);
                        }
                    }
                };
            }
        };

        addressColumn = addColumn(i18NService.getMessageForPos("key.fulfilmentsite.address"), "defaultAddress", defaultAddressFactry, false, 30);
        
       
        Callback fullfilmentSiteFactory = new Callback<TableColumn, TableCell>()
        {
            @Override
            public TableCell call(TableColumn p)
            {
                return new AbstractCell<Site, FulfillmentSite>()
                {

                    @Override
                    public String getString(Site tableRow)
                    {
                        // Joins the names with commas and trims the trailing one. For example,
                        // sites "A" and "B" build "A,B," and return "A,B"; an empty list returns
                        // "".
                        List<FulfillmentSite> item = tableRow.getFulfilmentSites();  
                        
                        String toReturn = "";
                       
                        for (FulfillmentSite site : item)
                        {
                            toReturn += site.getSiteName() +",";
                        }
                        if (toReturn.length() > 0)
                        {
                            toReturn = toReturn.substring(0, toReturn.length() - 1);
                        }
                        
                        return toReturn;
                    }

                    @Override
                    public Object getParsedObject()
                    {
                       return null;
                    }
                    
                };
                
            }
        };
        
        fullfilmentSiteColumn = addColumn(i18NService.getMessageForPos("key.fulfilmentsite.FulfilmentLocation"), "fulfilmentSites", fullfilmentSiteFactory, false, 30);
        // The initial fill appends to the empty item list, while load uses setAll to replace what
        // is there.
        mainTable.getItems().addAll(siteMapper.selectSitesWithAddress());

    }
    
    
    public void setAddressColumnVisible(boolean visible)
    {
        setColumnVisible(addressColumn, visible);
    }
    
    
  public void setFullfillmentSiteColumnVisible(boolean visible)
  {
      setColumnVisible(fullfilmentSiteColumn, visible);
  }
    
    public void load()
    {
        mainTable.getItems().setAll(siteMapper.selectSitesWithAddress());
    }


    @Override
    public void select(int siteId)
    {
        // Clears the selection first, then passes every row whose id matches to select. With
        // duplicate ids, each match is selected in turn.
        mainTable.getSelectionModel().clearSelection();
        
        for (Site s : mainTable.getItems())
        {
            if (s.getSiteId().equals(siteId))
            {
                mainTable.getSelectionModel().select(s);
            }
        }
    }
    
    private AddressEditController getAddressEditController()
    {

        // The cast expects the addressBookWindow dialog to be backed by an AddressEditController.
        return (AddressEditController) addressBookWindow.getController();
    }
}
