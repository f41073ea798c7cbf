/*
 * Controller for a table-number picker: it shows a name field and a list of hospitality table
 * entries from DomainDataService, and its add button only closes the window. The label switches to
 * a pet-number prompt for the PET brand. setDomainDataService must be called before reloadList,
 * and reset clears the input so the dialog can be reused.
 */
package co.lorvelin.pos.ui.till.buttonpane.layerbuttonmenu;

import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.ui.utils.UiUtils;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;

public class TableSelectController
{
    @FXML
    Label tableNumLabel;
    @FXML
    TextField tableName;
    @FXML
    ListView<DomainData> tableListView;
    @FXML
    private Button add;

    DomainDataService domainDataService;

    I18NService i18nService;
    PosConfigService posConfigService;

    /**
     * The services come through the constructor, not injection, so they are ready when FXML calls
     * initialize.
     */
    public TableSelectController(I18NService i18nService, PosConfigService posConfigService)
    {
        this.i18nService = i18nService;
        this.posConfigService = posConfigService;
    }

    @FXML
    private void initialize()
    {
        // Add saves nothing itself; it only hides the window that contains the list.
        add.setOnAction(event -> {
            UiUtils.getWindowContainer(tableListView).hide();
        });
        if (posConfigService.getBrand() == PosConfig.Brand.PET)
        {
            tableNumLabel.setText(i18nService.getMessageForPos("LayerMenu.EnterPetNum"));
        }
    }

    protected void reset()
    {
        tableName.clear();
        tableListView.getSelectionModel().clearSelection();
    }

    protected void reloadList()
    {
        // Clearing first keeps repeated reloads from duplicating rows; domainDataService must be
        // set beforehand, or the call fails with a null reference.
        tableListView.getItems().clear();
        tableListView.getItems().addAll(domainDataService.getDomainData(DomainDataService.HOSPITALITY_TABLE_NUMBER_TYPE_ID));
    }

    protected void setDomainDataService(DomainDataService domainDataService)
    {
        this.domainDataService = domainDataService;
    }
}
