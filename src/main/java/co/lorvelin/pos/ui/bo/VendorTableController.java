/*
 * Lists vendors in a back-office table and lets the user filter, report on, delete, create and
 * edit them. The constructor stores the till flag and the workspace pane, then injects services;
 * after FXML loading, initialize wires the buttons, builds the columns, loads the unfiltered list
 * and registers listeners. The editor is built lazily and reused: as an internal window when a
 * workspace pane was given, otherwise as a modal dialog. In till mode the table works as a picker:
 * double-click or assign hides the window and leaves the chosen row selected for whoever opened
 * it.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.bean.ReportCriteria;
import co.lorvelin.pos.persistence.MybatisModelAdapter;
import co.lorvelin.pos.persistence.mybatis.model.Vendor;
import co.lorvelin.pos.persistence.mybatis.model.VendorExample;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.ReportService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.TempRecordService;
import co.lorvelin.pos.service.dao.VendorService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.bean.ObservableVendorBean;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.ReportCriteriaController;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.dialogv2.DialogController;
import co.lorvelin.pos.ui.control.editbuttonpanel.OjbectTableButtonPanel;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.DoubleClickListner;
import co.lorvelin.pos.ui.service.InternalWindowLayoutService;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements DialogController so a hosting dialog can call closeDialog, which behaves like the
 * close button.
 */
public class VendorTableController implements DialogController {
    @FXML
    AnchorPane tablePane;
    @FXML
    FlowPane searchCriteriaFlowPane;
    @FXML
    TextField nameFilterTextField;
    @FXML
    TextField codeFilterTextField;
    @FXML
    TextField mobileOrTelephoneFilterTextField;
    @FXML
    HBox actionButtonHBox;
    @Inject
    VendorService vendorService;
    private final static Logger LOGGER = LogManager.getLogger(VendorTableController.class);
    /**
     * True while the table shows a filtered result, so clearing every filter field reloads the
     * full list once rather than on every Enter.
     */
    private boolean isFilterApplied = false;
    /**
     * In till mode the action buttons show, the table footer hides, and double-click hides the
     * window instead of opening the editor.
     */
    private boolean isTillActionAvailble = false;
    /**
     * Created on first use by intialEditorPane and reused afterwards; vendorWindow is set only
     * when workspacePane is non-null.
     */
    VendorEditorControllerV2 vendorEditorController;
    AnchorPane workspacePane;
    InternalWindow vendorWindow;
    @Resource(name = "DecoratedModalDialog")
    private DecoratedModalDialog vendorSage;
    @Inject
    SiteService siteService;
    @Inject
    I18NService i18NService;
    @Inject
    InternalWindowLayoutService internalWindowLayoutService;
    @Resource(name = "AbstractListingTable")
    AbstractListingTable<ObservableVendorBean> dataTable;
    @Inject
    OjbectTableButtonPanel ojbectTableButtonPanel;
    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog reportCriteria;
    @Inject
    TempRecordService tempRecordService;

    public VendorTableController(boolean isTillActionAvailble, AnchorPane workspacePane) {
        // The setter defers its visibility change with Platform.runLater because actionButtonHBox
        // is an FXML field that is still unset during construction.
        setTillActionAvailble(isTillActionAvailble);
        this.workspacePane = workspacePane;
        // Injection must happen here so the services and controls are present before FXML loading
        // calls initialize.
        AbstractApplication.context.injectMembers(this);
    }
    @FXML
    private void initialize() {
        ojbectTableButtonPanel.setReportButtonVisible(true);
        ojbectTableButtonPanel.reportButton.setOnAction(x->{
            // The report dialog is built on the first click only; later clicks reuse its
            // controller and just reset it.
            if (reportCriteria.getController()==null) {
                reportCriteria.setTitle(i18NService.getMessageForPos("ReportWindowTitle"));
                reportCriteria.initOwner(getOwner());
                ReportCriteriaController reportCriteriaController = new ReportCriteriaController() {
                    @Override
                    protected void buildTempRecordList(ReportCriteria reportCriteria) throws SQLException {
                        List<Integer> vendorId = new ArrayList <>();
                        if (reportCriteria.isIncludeSelectedRows()) {
                            for (ObservableVendorBean vendor :  dataTable.getSelectedItems()) {
                                vendorId.add(vendor.getVendorId());
                            }
                        } else {
                            for (ObservableVendorBean vendor :  dataTable.getItems()) {
                                vendorId.add(vendor.getVendorId());
                            }
                        }
                        reportCriteria.setTempRecordListId(tempRecordService.createWithoutSequence(vendorId));
                    }
                };
                reportCriteria.setContent(reportCriteriaController, "co/lorvelin/pos/ui/bo/ReportCriteria.fxml");
                reportCriteriaController.setReportObjectType(ReportService.ReportObjectType.VENDOR);
                reportCriteria.setTitleText(i18NService.getMessageForPos("ReportCriteria.Title"));
                reportCriteria.setGrayOutBackGround(true);
            }
            ((ReportCriteriaController) reportCriteria.getController()).reset();
            reportCriteria.showAndWait();
        });
        // The button panel goes first in the flow pane; the loop at the end of initialize binds
        // Enter only on its TextField children, so the panel is skipped.
        searchCriteriaFlowPane.getChildren().add(0, ojbectTableButtonPanel);
        dataTable.mainTable.setId("VENDOR_TABLE");
        tablePane.getChildren().add(dataTable);
        UiUtils.anchorNodeToAnchorPaneSide(dataTable);
        // The footer shows only outside till mode.
        dataTable.setFooterVisible(!isTillActionAvailble());
        dataTable.addColumn(i18NService.getMessageForPos("Vendor.Code"), "code", AbstractListingTable.ColumnValueType.STRING, false, 10);
        dataTable.addColumn(i18NService.getMessageForPos("Vendor.Name"), "name", AbstractListingTable.ColumnValueType.STRING, false, 10);
        dataTable.addColumn(i18NService.getMessageForPos("customer.mobile"), "mobile", AbstractListingTable.ColumnValueType.STRING, false, 10);
        dataTable.addColumn(i18NService.getMessageForPos("customer.telephone"), "telephone", AbstractListingTable.ColumnValueType.STRING, false, 10);
        dataTable.addColumn(i18NService.getMessageForPos("customer.email"), "email", AbstractListingTable.ColumnValueType.STRING, false, 20);
        dataTable.addColumn(i18NService.getMessageForPos("Customer.Address"), "defaultAddress", AbstractListingTable.ColumnValueType.STRING, false, 40);
        
        UiUtils.setComponentVisible(actionButtonHBox, isTillActionAvailble());

        // Loads with no example, the same call filter uses to return to the unfiltered list.
        fetchVendors(null);
        dataTable.addDoubleClickListners(new DoubleClickListner() {
            @Override
            public <ObservableVendorBean> void action(ObservableVendorBean item) {
                if (isTillActionAvailble()) {
                    UiUtils.getWindowContainer(ojbectTableButtonPanel.newButton).hide();
                } else {
                    intialEditorPane();
                    if (vendorWindow != null) {
                        vendorWindow.show();
                    } else if (vendorSage != null) {
                        vendorSage.show();
                    }

                    // Runs after show because setVendorToDisplay acts only once the internal
                    // window has a parent; in modal-dialog mode it does nothing.
                    setVendorToDisplay(dataTable.getSelectedItem());
                }
            }
        });
        // Keeps an open editor window showing whichever row is selected.
        dataTable.selectedItemProperty().addListener(new ChangeListener <Object>() {
            @Override
            public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue) {
                setVendorToDisplay(dataTable.getSelectedItem());
            }
        });
        
        
        
        ojbectTableButtonPanel.newButton.setOnAction(x->{
            intialEditorPane();
            if (vendorWindow != null) {
                vendorWindow.show();
            } else if (vendorSage != null) {
                vendorSage.show();
            }
            
            // The editor must exist and be shown first, since createNewVendor goes to the
            // controller built by intialEditorPane.
            vendorEditorController.createNewVendor();
        });
        
        ojbectTableButtonPanel.deleteButton.setOnAction(x->{
            // Deletion goes ahead only on an explicit Yes; No returns false and Cancel returns
            // null, and both stop here.
            if (!Boolean.TRUE.equals(DialogHelper.displayYesNoCancelDialog(i18NService.getMessageForPos("Vendor.DeleteConfirm"), UiUtils.getWindowContainer(nameFilterTextField)))) {
                return;
            }
            boolean isAllDeleted = true;
            String exceptionMessage = null;
            // Copies the selection so the loop does not walk the live selection list, which
            // shrinks as rows are removed.
            ObservableList<ObservableVendorBean> selectedItems = FXCollections.observableArrayList(dataTable.getSelectedItems());
            
            // Each vendor is deleted on its own and a failure does not stop the rest; only the
            // last failure message is shown. With 3 selected where the 1st and 3rd fail, the 2nd
            // is removed and the 3rd's message appears.
            for(ObservableVendorBean vendorBean : selectedItems) {
                try {
                    vendorService.deleteVendor(vendorBean.getVendorId().intValue());
                    dataTable.getItems().remove(vendorBean);
                } catch (Exception ex ) {
                    isAllDeleted = false;
                    exceptionMessage = ex.getMessage();
                }
            }
            
            if (!isAllDeleted) {
                DialogHelper.displayInfoDialog(exceptionMessage, getOwner());
            }
        });
        // Pressing Enter in any filter field runs the filter.
        for(Node node : searchCriteriaFlowPane.getChildren()) {
            if (node instanceof TextField) {
                ((TextField) node).setOnAction(x-> filter());
            }
        }
    }

    private void setVendorToDisplay(ObservableVendorBean vendorToEdit) {
        // Applies only when the editor exists and its internal window is attached; with no
        // selection the editor keeps its current vendor.
        if (vendorEditorController != null && (vendorWindow != null && vendorWindow.getParent() != null)) {
            if (dataTable.getSelectedItem() == null) {
                return;
            }
            vendorEditorController.setVendor(vendorToEdit);
        }
    }

    private void intialEditorPane() {
        if (vendorEditorController == null) {
            // The editor gets the table itself.
            vendorEditorController =  new VendorEditorControllerV2(dataTable);

            if(workspacePane != null) {
                vendorWindow =
                        new InternalWindow(i18NService.getMessageForPos("key.supplier"), workspacePane) {
                            @Override
                            public boolean proceedToClose() {
                                // Unsaved changes ask the user: Cancel keeps the window open, Yes
                                // saves then closes, No clears the changed flag then closes.
                                if (vendorEditorController.vendorEditing.getValueChanged()) {
                                    Boolean answer =
                                        DialogHelper.displayYesNoCancelDialog(i18NService.getMessageForPos("UnsavedMsg"),
                                                                              VendorTableController.this.getOwner());
                                    if (answer == null) {
                                        return false;
                                    } else if (answer) {
                                        vendorEditorController.saveVendor();
                                    } else {
                                        vendorEditorController.vendorEditing.setValueChanged(false);
                                    }
                                }
                                return true;
                            }

                        };
                vendorWindow.setId("VENDOR_EDIT_WINDOW");
                vendorWindow.setContent(vendorEditorController, "co/lorvelin/pos/ui/bo/VendorEditor.fxml");
                vendorWindow.setAlwaysOnTop(true);
                // The window is 30 pixels taller (310 against 280) when the site registers tax.
                if (siteService.isRegisterTax()) {
                    vendorWindow.setPrefSize(525, 310); 
                } else {
                    vendorWindow.setPrefSize(525, 280); 
                }
                // The start position comes from the layout service rather than a fixed point.
                InternalWindowLayoutService.LayoutDetail layoutDetail = internalWindowLayoutService.getInitialLocation();

                vendorWindow.setLayoutX(layoutDetail.x);
                vendorWindow.setLayoutY(layoutDetail.y);
            } else {
                // The dialog content is set only once; a null controller means it was never
                // configured.
                if (vendorSage.getController()==null) {
                    vendorSage.setOwner(UiUtils.getWindowContainer(ojbectTableButtonPanel.newButton));
                    vendorSage.setContent(vendorEditorController, "co/lorvelin/pos/ui/bo/VendorEditor.fxml");
                    vendorSage.setGrayOutBackGround(true);
                    vendorSage.setTitleText(i18NService.getMessageForPos("key.supplier"));
                }
            }
        }
    }

    /**
     * Converts each Vendor to an ObservableVendorBean and replaces the table items with a new
     * list; an empty result leaves an empty table.
     */
    void fetchVendors(VendorExample vendorExample) {
        List<ObservableVendorBean> observableVendorBeans = new ArrayList <>();
        List<Vendor> vendors = vendorService.getVendorsWithDefaultAddress(vendorExample);
        for(Vendor vendor : vendors) {
           observableVendorBeans.add(MybatisModelAdapter.createNewInstance(ObservableVendorBean.class, vendor));
        }
        dataTable.setItems(FXCollections.observableArrayList(observableVendorBeans));
    }
    private void filter() {
        // A field holding only spaces counts as empty, as StringUtils.isBlank treats it.
        boolean isFilterTextFilled = false;
        for (Node node : searchCriteriaFlowPane.getChildren()) {
            if (node instanceof TextField && !StringUtils.isBlank(((TextField) node).getText())) {
               isFilterTextFilled = true;
               break;
            }
        }
        // With every field blank the full list is reloaded only if a filter was applied before;
        // otherwise nothing is fetched.
        if (isFilterTextFilled) {
            VendorExample vendorExample = new VendorExample();
            if (StringUtils.isBlank(mobileOrTelephoneFilterTextField.getText())) {
                getBaseCriteria(vendorExample);
            } else {
                // match either mobile or telephone, each combined with the code/name filters
                VendorExample.Criteria criteria = getBaseCriteria(vendorExample);
                criteria.andMobileLike("%"+mobileOrTelephoneFilterTextField.getText()+ "%");
                // Code "A" and phone "55" give (code like %A% and mobile like %55%) or (code like
                // %A% and telephone like %55%); the second criteria is joined with or.
                VendorExample.Criteria criteria2 = getBaseCriteria(vendorExample);
                criteria2.andTelephoneLike("%"+mobileOrTelephoneFilterTextField.getText()+ "%");
                vendorExample.or(criteria2);
            }
            fetchVendors(vendorExample);
            isFilterApplied = true;
        } else if (isFilterApplied){
            fetchVendors(null);
            isFilterApplied = false;
        }
    }

    /**
     * Adds a contains match for each non-blank code or name field and returns the criteria,
     * possibly with no conditions, so callers can add more. Name "ab" becomes %ab% and matches
     * "xaby".
     */
    private VendorExample.Criteria getBaseCriteria(VendorExample vendorExample) {
        VendorExample.Criteria criteria = vendorExample.createCriteria();
        if (!StringUtils.isBlank(codeFilterTextField.getText())) {
            criteria.andCodeLike("%"+codeFilterTextField.getText()+"%");
        }
        if (!StringUtils.isBlank(nameFilterTextField.getText())) {
            criteria.andNameLike("%"+nameFilterTextField.getText()+"%");
        }
        return criteria;
    }

    /**
     * Deletes the selected vendor after converting it to a Vendor; a vendor still in use shows the
     * exception message instead.
     */
    protected void deleteObject() {
        try {
            vendorService.deleteVendor(MybatisModelAdapter.createNewInstance(Vendor.class, dataTable.getSelectedItem()));
        } catch (VendorService.VendorIsInUseException e) {
            DialogHelper.displayInfoDialog(e.getMessage(), getOwner());
        }
    }

    protected ObservableVendorBean getSelectedObject() {
        return dataTable.getSelectedItem();
    }

    @FXML
    void assignButonOnAction(Event event) {
        // Assigning needs a selected vendor; without one an error shows and the window stays open.
        if (getSelectedObject() == null) {
            DialogHelper.displayErrorDialog(i18NService.getMessageForPos("VendorTable.Ex1"), getOwner());
            
        } else {
            // Hides the window and keeps the selection so the caller can read the chosen vendor.
            UiUtils.getWindowContainer(ojbectTableButtonPanel.newButton).hide();
        }
    }


    @FXML
    private void closeButtonOnAction(Event event) {
        // Clears the selection before hiding so a till caller sees no vendor chosen.
        dataTable.clearSelection();
        UiUtils.getWindowContainer(ojbectTableButtonPanel.newButton).hide();
    }

    public boolean isTillActionAvailble() {
        return isTillActionAvailble;
    }

    public void setTillActionAvailble(boolean isTillActionAvailble) {
        this.isTillActionAvailble = isTillActionAvailble;
        Platform.runLater(()->UiUtils.setComponentVisible(actionButtonHBox, isTillActionAvailble()));
    }

    public Window getOwner() {
        // Dialogs from this controller are owned by the window that holds the name filter field.
        return UiUtils.getWindowContainer(nameFilterTextField);
    }
    @Override
    public void closeDialog() {
        closeButtonOnAction(null);    
    }  


}
