/*
 * Shows beans in a table with a search-criteria pane above it, and edits them in a separate edit
 * pane inside an internal window. postConstruct adds both children and registers this object as
 * the criteria handler, so a filter request calls buildCritera with the pane's controls.
 * Double-clicking a row opens the editor and loads the selected bean. Later selection changes
 * reload it only while the editor window is attached. The criteria pane's new and delete buttons
 * go to newButtonAction and to a delete flow that first asks for confirmation. setEditPane must be
 * called first, or the editor never opens.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.bean.ObservableEditBean;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.service.InternalWindowLayoutService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Cursor;
import javafx.scene.control.Control;
import javafx.scene.control.TableRow;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractTablePane<T> extends VBox implements  TableSearchCriteriaPane.CriteriaEventHandler {
    @Resource(name = "AbstractListingTable")
    AbstractListingTable<T> tabel;

    @Inject
    private TableSearchCriteriaPane criteriaPane;

    private AbstractEditPane editPane;

    InternalWindow editorWindow;

    @Inject
    UiResourceService uiService;

    @Inject
    UiControlService uiControlService;

    @Inject
    InternalWindowLayoutService internalWindowLayoutService;

    @Inject
    I18NService i18NService;

    static final Logger LOGGER = LogManager.getLogger(AbstractTablePane.class);

    @PostConstruct
    private void postConstruct() {
        criteriaPane.setCriteriaEventHandler(this);
        getChildren().add(criteriaPane);
        getChildren().add(tabel);

        setCursor(Cursor.DEFAULT);

        VBox.setVgrow(tabel, Priority.ALWAYS);

        // Each row acts only on double clicks on filled rows. Single clicks just change the
        // selection, and the listener below handles that.
        tabel.mainTable.setRowFactory(tableView -> {
            TableRow<T> row = new TableRow<>();
            row.setOnMouseClicked(event -> {
                if (!row.isEmpty()) {
                    T bean = tabel.mainTable.getSelectionModel().getSelectedItem();
                    if (event.getClickCount() == 2) {
                        // openEditorPane creates or shows the window, but it does nothing without
                        // an edit pane, hence the separate null check before loading the bean.
                        openEditorPane();
                        if (editPane != null) {
                            editPane.setObject(bean);
                        }
                    }
                }
            });
            return row;
        });

        tabel.mainTable.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Object>() {
            @Override
            public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue) {
                T bean = tabel.mainTable.getSelectionModel().getSelectedItem();
                // Before the first double click editorWindow is null, so selecting rows does not
                // load them into the form. After that, a bean loads only while the window has a
                // parent.
                if (editPane != null && editorWindow != null && editorWindow.getParent() != null) {
                    editPane.setObject(bean);
                }
            }
        });

        criteriaPane.objectEditButtonPanel.newButton.setOnAction(event -> {
            newButtonAction();
        });

        criteriaPane.objectEditButtonPanel.deleteButton.setOnAction(event -> {
            deleteButtonAction();
        });

    }

    /**
     * build critera for filtering Button filter was hit
     *
     * @param criteraMap
     */
    abstract void buildCritera(HashMap<String, Control> criteraMap);

    /**
     * Delegates to the criteria pane. The returned control is the one that buildCritera later
     * reads.
     */
    public Control addCriteria(TableSearchCriteriaType criteriaType, String id, String labelText) {
        return criteriaPane.addCriteria(criteriaType, id, labelText);
    }

    public void setEditPane(AbstractEditPane editPane) {
        this.editPane = editPane;
    }

    /**
     * The window is created only on the first call and reused afterwards. Later calls just show it
     * again with the same edit pane.
     */
    protected void openEditorPane() {
        if (editPane != null) {
            if (editorWindow == null) {
                AnchorPane workspacePane = UiUtils.getBackOfficeWorkspacePane(getScene());
                editorWindow = new InternalWindow(i18NService.getMessageForPos("PriceBook.Edit"), workspacePane) {
                    @Override
                    public boolean proceedToClose() {
                        // With unsaved changes, cancel (null) keeps the window open. Yes saves and
                        // then closes, and no discards the changes and closes. Without changes the
                        // window always closes.
                        if (editPane.hasUnsavedChange()) {
                            Boolean answer = DialogHelper.displayYesNoCancelDialog(i18NService.getMessageForPos("UnsavedMsg"),
                                    UiUtils.getWindowContainer(editorWindow));
                            if (answer == null) {
                                return false;
                            }
                            if (answer) {
                                editPane.saveButtonAction();
                            }
                        }
                        return true;
                    }
                };
                editPane.addEventHandler(MouseEvent.MOUSE_ENTERED, event -> {
                    editPane.setCursor(Cursor.DEFAULT);
                });
                UiUtils.anchorNodeToAnchorPaneSide(editPane);
                editorWindow.setPrefSize(700, 600);
                // The position comes from the layout service, and the preferred size is fixed at
                // 700 by 600.
                InternalWindowLayoutService.LayoutDetail layoutDetail = internalWindowLayoutService.getInitialLocation();
                editorWindow.setLayoutX(layoutDetail.x);
                editorWindow.setLayoutY(layoutDetail.y);
                editorWindow.getContentPane().getChildren().add(editPane);
            }
            editorWindow.show();
        }
    }

    abstract void newButtonAction();

    /**
     * delete records
     * @param pks primary keys
     */
    abstract void deleteRecords(List<Integer> pks);

    /**
     * On confirmation, the primary key of every selected item is collected; items must be
     * ObservableEditBean instances for the cast. An empty selection passes an empty list to
     * deleteRecords.
     */
    private void deleteButtonAction() {
        if (DialogHelper.displayYesNoDialog(i18NService.getMessageForPos("AbstractTablePane.Delete"), UiUtils.getWindowContainer(this))) {
            List<Integer> pks = new ArrayList<>();
            for (Object object : tabel.mainTable.getSelectionModel().getSelectedItems()) {
                ObservableEditBean bean = (ObservableEditBean) object;
                pks.add(bean.getPrimaryKeyId());
            }
            deleteRecords(pks);
        }
    }

    /**
     * show or hide the delete button
     * @param value true to show the delete button
     */
    void setDeleteButtonVisible(boolean value){
        // Toggles the criteria pane's delete button, not the one in the edit pane.
        UiUtils.setComponentVisible(criteriaPane.objectEditButtonPanel.deleteButton, value);
    }

    /**
     * Called by the criteria pane through the handler registered in postConstruct. The subclass
     * builds its filter from the current controls.
     */
    @Override
    public void filterByCritera() {
        buildCritera(criteriaPane.controlMap);
    }
}
