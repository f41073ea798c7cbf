/*
 * Builds the channel stock tree screen: after the inherited setup it embeds a stock edit pane
 * loaded from FXML and wires a button that opens a modal property editor for the channel's config
 * model. Tree selection changes are forwarded to the embedded edit controller, so initialize must
 * create that controller before any selection reaches handleTreeSelectionChange. On save, the
 * config dialog writes the chosen license into the ChannelDetail's config model for
 * non-hospitality channels, then persists that model through ChannelService. Subclasses add their
 * own setup through fxmlInitial, which runs last.
 */
package co.lorvelin.pos.ui.bo.stocktree.channel;

import co.lorvelin.pos.model.channel.OrderAllocateToLicenseModel;
import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.mybatis.model.License;
import co.lorvelin.pos.service.ChannelService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.ui.bo.GenericPropertyEditorController;
import co.lorvelin.pos.ui.bo.stocktree.AbstractStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.ChannelStockEditController;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.WeChatStockEditController;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.pos.ui.service.ControlFxBeanPropertyUtilService;
import co.lorvelin.pos.ui.service.ControlFxBeanPropertyUtilServiceImpl;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import javax.inject.Inject;

import org.controlsfx.control.PropertySheet;

public class AbstractChannelStockTreeController extends AbstractStockTreeController {

    @FXML
    Button configButton;

    @FXML
    public AnchorPane stockDetailAnchorPane;

    @Inject
    ChannelService channelService;

    @Inject
    ControlFxBeanPropertyUtilService controlFxBeanPropertyUtilService;

    @Inject
    UiResourceService uiService;

    @Inject
    I18NService i18NService;

    @Inject
    PosConfigService posConfigService;

    @Inject
    CombboxFillService combboxFillService;

    /**
     * Shared by the constructor, the edit controller, the config dialog and the save handler; the
     * save handler changes its config model in place before persisting it.
     */
    ChannelService.ChannelDetail channelDetail;

    /**
     * Assigned in initialize before the FXML load and read by every tree selection change.
     */
    ChannelStockEditController stockEditController;

    /**
     * The channel's root article id is handed to the superclass as the tree root, so the tree
     * shows only that channel's articles.
     */
    public AbstractChannelStockTreeController(TreeId treeId, ChannelService.ChannelDetail channelDetail) {
        super(treeId, channelDetail.getRootArticleId());
        this.channelDetail = channelDetail;
    }

    @FXML
    private void initialize() {

        // The report button and the aluButtonPanel are hidden on channel trees.
        UiUtils.setComponentVisible(reportButton, false);
        UiUtils.setComponentVisible(aluButtonPanel, false);

        // The inherited setup runs before the edit pane is attached.
        initial();

        try {
            // The channel code picks the edit controller subclass; both receive the same
            // ChannelDetail and flag.
            if ("WECHAT".equals(channelDetail.getCode())) {
                stockEditController = new WeChatStockEditController(channelDetail, true);
            } else {
                stockEditController = new ChannelStockEditController(channelDetail, true);
            }
            FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/bo/stocktree/stockedit/ChannelStockEdit.fxml"));
            // The controller is set before load so the FXML binds its fields to this instance
            // instead of building one from the file.
            loader.setController(stockEditController);
            loader.setResources(i18NService.getI18NResourceBundlePos());
            Parent parent = loader.load();

            stockDetailAnchorPane.getChildren().add(parent);
            // Anchoring to every side makes the edit pane fill stockDetailAnchorPane.
            UiUtils.anchorNodeToAnchorPaneSide(parent);
        } catch (Exception e) {
            // A load failure is logged and shown, but initialize goes on, so the config button is
            // still wired.
            LOGGER.error(e.getMessage(), e);
            DialogHelper.displayErrorDialog(i18NService.getMessageForPos("Exception.Error"), getWindow());
        }

        // Each click builds a fresh property sheet, editor controller and dialog, so no state is
        // kept between openings apart from the config model itself.
        configButton.setOnAction((event) -> {

            PropertySheet configProperties = new PropertySheet();

            ControlFxBeanPropertyUtilServiceImpl.CustomPropertyEditorFactory customPropertyEditorFactory = controlFxBeanPropertyUtilService.getCustomPropertyEditorFactory();
            // The appliedToSites property is edited with a check combobox filled from the site
            // list.
            customPropertyEditorFactory.addCheckComboboxOption("appliedToSites", combboxFillService.getSites(true, true));

            configProperties.setPropertyEditorFactory(customPropertyEditorFactory);
            configProperties.setSearchBoxVisible(false);
            configProperties.setModeSwitcherVisible(false);
            configProperties.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);

            ObservableList<PropertySheet.Item> items = controlFxBeanPropertyUtilService.getProperties(channelDetail.getConfigModel());
            configProperties.getItems().setAll(items);

            FXMLLoader fxmlLoader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/bo/GenericPropertyEditor.fxml"));
            GenericPropertyEditorController controller = new GenericPropertyEditorController();
            fxmlLoader.setController(controller);
            fxmlLoader.setResources(i18NService.getI18NResourceBundlePos());
            try {
                // Loading creates the rootVBox and saveButton that the steps below fill and wire.
                Parent activeStockTree = fxmlLoader.<Parent> load();
                controller.rootVBox.getChildren().add(configProperties);

                // Non-hospitality channels choose the license that downloaded orders are allocated to
                final ComboBox<License> licenseComboBox = new ComboBox<>();
                if (channelDetail.getChannelType() != ChannelService.ChannelType.Hospitality) {
                    HBox orderDownloadToWhichSite = new HBox();
                    orderDownloadToWhichSite.setPadding(new Insets(0, 0, 0, 15));
                    controller.rootVBox.getChildren().add(orderDownloadToWhichSite);
                    Label label = new Label(i18NService.getMessageForPos("OrderDownloadToWhichLicense"));
                    label.setMinWidth(135);
                    orderDownloadToWhichSite.getChildren().add(label);
                    combboxFillService.populateLicenseCombobox(licenseComboBox, false, -1);
                    orderDownloadToWhichSite.getChildren().add(licenseComboBox);
                    // Only the first allocation entry is used to preselect, matched by licenseId;
                    // if no listed license matches, the combobox starts with no value.
                    if (channelDetail.getConfigModel().getOrderAllocateToLicenseModels() != null && !channelDetail.getConfigModel().getOrderAllocateToLicenseModels().isEmpty()) {
                        for (License license : licenseComboBox.getItems()) {
                            if (license.getLicenseId().equals(channelDetail.getConfigModel().getOrderAllocateToLicenseModels().get(0).getLicenseId())) {
                                licenseComboBox.setValue(license);
                                break;
                            }
                        }
                    }
                }

                // On save the allocation list is replaced by exactly one entry, e.g. after
                // choosing license 7 it holds {addressLine4Value "*", licenseId 7}.
                controller.saveButton.setOnAction((saveEvent) -> {
                    if (channelDetail.getChannelType() != ChannelService.ChannelType.Hospitality) {
                        // A null list is created first so the clear and add below have a list to
                        // work on.
                        if (channelDetail.getConfigModel().getOrderAllocateToLicenseModels() == null) {
                            channelDetail.getConfigModel().setOrderAllocateToLicenseModels(new ArrayList<OrderAllocateToLicenseModel>());
                        }
                        channelDetail.getConfigModel().getOrderAllocateToLicenseModels().clear();
                        OrderAllocateToLicenseModel orderAllocateToLicenseModel = new OrderAllocateToLicenseModel();
                        orderAllocateToLicenseModel.setAddressLine4Value("*");
                        orderAllocateToLicenseModel.setLicenseId(licenseComboBox.getValue().getLicenseId());
                        channelDetail.getConfigModel().getOrderAllocateToLicenseModels().add(orderAllocateToLicenseModel);
                    }
                    try {
                        // Any exception from the save is logged and shown as an error dialog, and
                        // the handler returns normally.
                        channelService.saveChannelConfig(channelDetail.getChannelId(), channelDetail.getConfigModel());
                    } catch (Exception e) {
                        LOGGER.error(e.getMessage(), e);
                        DialogHelper.displayErrorDialog(i18NService.getMessageForPos("Exception.Error"), getWindow());
                    }

                });

                DecoratedModalDialog configDialog = new DecoratedModalDialog();
                configDialog.setI18nService(i18NService);
                configDialog.setUiResourceService(uiService);
                configDialog.setContent(activeStockTree);
                // Owning the dialog by the window that holds configButton makes the dialog modal
                // over that window.
                configDialog.setOwner(UiUtils.getWindowContainer(configButton));
                configDialog.sizeToScene();
                // showAndWait blocks this click handler until the dialog closes.
                configDialog.showAndWait();

            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
                DialogHelper.displayErrorDialog(i18NService.getMessageForPos("Exception.Error"), getWindow());
            }
        });

        // Subclass setup runs after the edit pane and config button are in place.
        fxmlInitial();
    }

    /**
     * Error dialogs on this screen are owned by the window containing aluButtonPanel.
     */
    @Override
    protected Window getWindow() {
        return UiUtils.getWindowContainer(aluButtonPanel);
    }

    /**
     * Empty hook that subclasses override.
     */
    void fxmlInitial() {
    }

    /**
     * Tree items are cast to LazyLoadTreeItem, so this tree must only hold that item type.
     */
    @Override
    protected void handleTreeSelectionChange(TreeItem<TreeNodeModel> value) {
        stockEditController.setNodeToDisplay((LazyLoadTreeItem) value);
    }

}
