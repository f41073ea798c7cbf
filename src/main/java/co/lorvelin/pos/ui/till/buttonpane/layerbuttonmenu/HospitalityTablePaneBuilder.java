/*
 * Builds the layered button menu of hospitality tables from a menu config file, where each leaf
 * button stands for a table's domain-data record. Pressing a button hands the table to the context
 * menu's openTransaction. If the table has no transactions, a new transaction is started and
 * tagged with the table-number attribute instead. Buttons are added through a modal table-select
 * dialog that either reuses a table record by name or saves a new one. After each button is drawn,
 * a badge shows how many transactions are allocated to the table. Listeners redraw the whole pane
 * when a transaction is saved or paid, or when a refresh notification arrives.
 */
package co.lorvelin.pos.ui.till.buttonpane.layerbuttonmenu;

import co.lorvelin.pos.bean.layerbuttonmenu.ProductLayerButtonMenuConfig;
import co.lorvelin.pos.bean.layerbuttonmenu.ProductLayerButtonMenuConfig.Item;
import co.lorvelin.pos.bean.layerbuttonmenu.ProductLayerButtonMenuConfig.ProductLayerButtonMenuType;
import co.lorvelin.pos.persistence.dao.bean.TransactionSummaryBean;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.service.AttributeService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.TransactionHdrService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.StackPane;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * A lazy Spring bean, so it is built and its listeners registered only when first requested.
 */
@Component
@Lazy
public class HospitalityTablePaneBuilder extends LayerButtonMenuPaneBuilder {

    @Inject
    private AttributeService attributeService;
    @Inject
    private UiResourceService uiResourceService;
    @Inject
    private TransactionHdrService transactionHdrService;
    @Inject
    private DomainDataService domainDataService;
    @Inject
    private LicenseService licenseService;
    @Inject
    private UiControlService uiControlService;
    @Inject
    private UiTransactionService uiTransactionService;

    @Inject
    I18NService i18nService;

    @Inject
    PosConfigService posConfigService;

    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog customizeButtonDialog;

    @Resource(name = "HospitalityTablePaneContextMenu")
    private HospitalityTablePaneContextMenu contextMenu;

    @Inject
    NotificationService notificationService;

    public HospitalityTablePaneBuilder() {
        // The path is relative, so the file is looked up from the process's working directory.
        super(new File("formats/hospitality/TableMenuConfig.xml"));
    }

    /**
     * Runs once after injection. The refresh is wrapped in Platform.runLater so the redraw runs on
     * the JavaFX application thread, whatever thread raises the event.
     */
    @PostConstruct
    private void PostConstruct() {
        // refresh the table buttons whenever a transaction is saved or paid, or a refresh is notified
        transactionService.addListner(new TransactionService.TransactionManagerEvent() {

            @Override
            public void transactionSaved(TransactionSummaryBean newSavedTransactionSummaryBean) {
                Platform.runLater(() -> refresh());
            }

            
            @Override
            public void paymentReceivedSaved(TransactionSummaryBean newSavedTransactionSummaryBean) {
                Platform.runLater(() -> refresh());
            }
        });
        // The notification payload is ignored; any event of this type causes a full refresh.
        notificationService.addListner(NotificationEventType.HOSPITALITY_TABLE_NUM_OF_ORDER_REFRESH, new NotificationEventHandler<Object>() {
            public void handleNotification(NotificationEventType eventType, Object data) {
                Platform.runLater(() -> refresh());
            }
        });
    }

    /**
     * Created on the first call to openTableSelectPane and reused by every later call, since the
     * dialog keeps it as its controller.
     */
    TableSelectController tableSelectController;

    /**
     * Resolves a label in order: a non-blank configured label wins, then an ITEM's domain-data
     * description. For example, a blank label with entityId 12 shows the description of record 12.
     * If that record no longer exists, the item is removed from the menu and the label is empty.
     */
    @Override
    protected String getLabelText(Item item) {
        if (StringUtils.isNoneBlank(item.label))
            return item.label;
        if (item.type == ProductLayerButtonMenuType.ITEM) {
            DomainData dd = domainDataService.getDomainDataById(item.entityId.intValue());
            if (dd == null) {
                removeItem(item);
                return "";
            } else
                return dd.getDomainDescription();
        } else
            return item.label == null ? "" : item.label;
    }

    /**
     * openTransaction returns true when it has loaded or listed the table's transactions. Only
     * when the table has none does a fresh transaction start here, carrying the table's entityId
     * as the table-number attribute; unlike the change-table action, no object id is set.
     */
    @Override
    protected void handleButtonAction(Item item) {
        if (!contextMenu.openTransaction(item)) {
            transactionService.startNewTransaction(uiTransactionService.getTillMode());
            AttributeValue av = new AttributeValue();
            av.setAttributeHdrId(AttributeService.HOSPITALITY_TABLE_NUMBER_ID);
            av.setIntValue(item.entityId);
            transactionService.getTransactionModel().addAttributeValue(av);
            refresh();
        }
    }

    /**
     * With isParentNode, the picked tables are appended as children of node. Otherwise they become
     * siblings placed right after node, and counter keeps them in selection order. For example,
     * with node at index 2, three picks land at indexes 3, 4 and 5.
     */
    @Override
    protected void contextMenuAdd(Item node, boolean isParentNode) {
        List<Item> items = openTableSelectPane();
        if (items.size() > 0) {
            int counter = 0;
            for (Item item : items) {
                // Every newly added table button gets the same fixed label and header styles.
                item.labelStyle = "-fx-font-size:28;-fx-text-fill:#000000;-fx-background-color:#FFFFFF;";
                item.headerStyle = "-fx-background-color:#CC3333;";
                if (isParentNode) {
                    node.addChild(item);
                    item.parent = node;
                } else {
                    int index = node.parent.children.indexOf(node);
                    node.parent.addChild((index + 1 + counter), item);
                    item.parent = node.parent;
                }
                addNewBreadCrumbItem(item);
                counter++;
            }
        }
    }

    /**
     * Each pick is inserted at node's current index, which pushes node one place right, so the
     * index is read again for each item. For example, with node at 2, A goes to 2 and node moves
     * to 3, then B goes to 3, giving A, B, node. isParentNode is not used here.
     */
    @Override
    protected void contextMenuAddBefore(Item node, boolean isParentNode) {
        List<Item> items = openTableSelectPane();
        if (items.size() > 0) {
            for (Item item : items) {
                item.parent = node.parent;
                int index = node.parent.children.indexOf(node);
                node.parent.addChild(index, item);
                addNewBreadCrumbItem(item);
            }
        }
    }

    /**
     * Shows the table-select dialog and turns the result into new ITEM configs. A typed name takes
     * precedence over a list selection. Closing the dialog with neither returns an empty list.
     */
    private List<Item> openTableSelectPane() {
        // The dialog's content and owner are set up only on the first call; later calls just reset
        // the controller before showing it again.
        if (customizeButtonDialog.getController() == null) {
            tableSelectController = new TableSelectController(i18nService, posConfigService);
            tableSelectController.setDomainDataService(domainDataService);
            customizeButtonDialog.setContent(tableSelectController, "co/lorvelin/pos/ui/till/buttonpane/layerbuttonmenu/TableSelectPane.fxml");
            customizeButtonDialog.setOwner(owner);
            tableSelectController.reloadList();
        }
        tableSelectController.reset();
        customizeButtonDialog.showAndWait();
        List<Item> items = new ArrayList<>();

        if (StringUtils.isNotBlank(tableSelectController.tableName.getText())) {
            List<DomainData> domainDatas = new ArrayList<>();
            // The name is matched against stored table records. If several match, the first is
            // reused, so no duplicate record is created for a name that already exists.
            List<DomainData> existingDd = domainDataService.getDomainData(DomainDataService.HOSPITALITY_TABLE_NUMBER_TYPE_ID, tableSelectController.tableName.getText());
            if (existingDd.size() == 0) {
                DomainData dd = new DomainData();
                dd.setDomainTypeId(DomainDataService.HOSPITALITY_TABLE_NUMBER_TYPE_ID);
                // A new record stores this site's id in domainValue2, which ties the table to the
                // current site.
                dd.setDomainValue2(licenseService.getPosSiteId());
                dd.setDomainDescription(tableSelectController.tableName.getText());
                domainDatas.add(dd);
                domainDataService.save(domainDatas);
                // The id is read from dd after the save, so the save must leave a positive id on
                // the same object; getItem returns null for an id of zero or less.
                items.add(getItem(dd.getDomainDataId()));
                // Reloads the list so the new table appears the next time the dialog opens.
                tableSelectController.reloadList();
            } else
                items.add(getItem(existingDd.get(0).getDomainDataId()));

        } else {
            // Several rows can be returned; a null single selection means nothing was picked, and
            // the empty list is returned.
            if (tableSelectController.tableListView.getSelectionModel().getSelectedItem() != null) {
                for (DomainData dd : tableSelectController.tableListView.getSelectionModel().getSelectedItems())
                    items.add(getItem(dd.getDomainDataId()));
                return items;
            }
        }
        return items;
    }

    /**
     * Builds an ITEM config that points at a table record; an id of zero or less yields null.
     */
    private Item getItem(int domainId) {
        if (domainId > 0) {
            Item config = new ProductLayerButtonMenuConfig.Item();
            config.entityId = Long.valueOf(domainId);
            config.type = ProductLayerButtonMenuType.ITEM;
            return config;
        }
        return null;
    }

    @Override
    public boolean isButtonEnable(Item item) {
        return true;
    }

    /**
     * For items with an entityId, counts the transactions allocated to that table at this site. A
     * count of zero hides an existing badge. The first non-zero count creates the badge as an
     * overlay pane, and later counts update its text and show it again. The "#num" lookup finds
     * the badge on later redraws, so it is created only once per button.
     */
    @Override
    protected void postDrawButton(StackPane button, Item item) {
        if (item.entityId != null) {
            int numOfTrans = transactionHdrService.getNumberOfTransactionAllocatedToTable(licenseService.getPosSiteId(), item.entityId.intValue());
            Label label = (Label) UiUtils.getNode(button, "#num");
            if (numOfTrans == 0) {
                if (label != null)
                    UiUtils.setComponentVisible(label, false);
            } else {
                if (label == null) {
                    // The overlay repeats the button's primary-click and context-menu handling, so
                    // a click landing on the badge acts as a click on the button. Each handler
                    // consumes its event.
                    AnchorPane ap = new AnchorPane();
                    button.getChildren().add(ap);
                    Label label1 = new Label("" + numOfTrans);
                    label1.setId("num");
                    label1.setAlignment(Pos.CENTER);
                    label1.setPrefSize(20, 20);
                    uiResourceService.addStyleClass(label1, "hospitality-table-num");
                    ap.getChildren().add(label1);
                    AnchorPane.setTopAnchor(label1, 20.0);
                    AnchorPane.setRightAnchor(label1, 15.0);
                    ap.setOnMouseClicked((e) -> {
                        if (e.getButton() == MouseButton.PRIMARY) {
                            // A folder opens its level; a table runs the same action as pressing
                            // the button.
                            if (item.type == ProductLayerButtonMenuType.FOLDER) {
                                updateLevel(item);
                            } else
                                handleButtonAction(item);
                        }
                        e.consume();
                    });
                    ap.setOnContextMenuRequested((e) -> {
                        getContextMenu().setConfigNode(item, false);
                        getContextMenu().show(buttonPane.getScene().getWindow(), e.getScreenX(), e.getScreenY());
                        e.consume();
                    });
                } else {
                    label.setText("" + numOfTrans);
                    UiUtils.setComponentVisible(label, true);
                }
            }
        }
    }

    @Override
    protected void afterPostConstruct() {
        // Installs the table-specific context menu in place of the inherited default.
        setContextMenu(contextMenu);
    }
}
