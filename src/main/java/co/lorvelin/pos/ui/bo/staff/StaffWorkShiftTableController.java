/*
 * Backs a work-shift screen that pairs a listing table with an editor pane. The table is filled
 * from the work-shift service. Selecting a row copies it into a separate working object, and the
 * editor controls change that copy rather than the listed row. After each edit, the copy and the
 * selected row are compared as JSON, and the result drives the flag that enables the save button.
 * Saving persists the copy, reloads the table and reselects the row by id. Deleting removes the
 * row and moves the selection to a neighbour.
 */
package co.lorvelin.pos.ui.bo.staff;

import co.lorvelin.pos.persistence.mybatis.model.ScheduleTime;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.ObjectInUseException;
import co.lorvelin.pos.service.dao.StaffWorkShiftService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.utils.JacksonJsonSerializer;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.lang.reflect.InvocationTargetException;

import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StaffWorkShiftTableController
                implements WeekDayInterface, HourInterface
{
    @FXML
    AnchorPane tableAnchorPane;
    @FXML
    AnchorPane editAnchorPane;
    @FXML
    VBox rootPane;
    @FXML
    TextField descriptionTextField;

    @FXML
    FlowPane weekDayFlowPane;

    @FXML
    HBox timeHBox;

    @Inject
    ObjectEditButtonPanel objectEditButtonPanel;

    @Inject
    StaffWorkShiftService staffWorkShiftService;

    @Inject
    I18NService i18NService;

    @Inject
    JacksonJsonSerializer jacksonJsonSerializer;

    @Resource(name = "AbstractListingTable")
    AbstractListingTable<ScheduleTime> workShiftTable;

    /**
     * Working copy shown in the editor. It is never the table item itself, so edits leave the
     * listed row untouched until a save and reload.
     */
    private ScheduleTime scheduleTimeInEdit = null;

    /**
     * True when the copy differs from the selected row, or when no row is selected; its negation
     * is bound to the save button's disabled state.
     */
    private SimpleBooleanProperty needSave = new SimpleBooleanProperty(false);

    @Inject
    UiResourceService uiResourceService;

    private static Logger LOGGER = LogManager
                    .getLogger(StaffWorkShiftTableController.class);

    /***
     * Default constructor
     */
    public StaffWorkShiftTableController()
    {
        // Fills the injected fields in the constructor so they are set before the FXML loader
        // calls initialize, which uses them.
        AbstractApplication.context.injectMembers(this);
    }

    @PostConstruct
    private void postConstruct()
    {

    }

    @FXML
    private void initialize()
    {
        tableAnchorPane.getChildren().add(workShiftTable);
        UiUtils.anchorNodeToAnchorPaneSide(workShiftTable);

        // Initialize work shift list
        workShiftTable.addColumn(
                        i18NService.getMessageForPos("WorkShift.Name"),
                        "scheduleTimeDescription",
                        AbstractListingTable.ColumnValueType.STRING, false,
                        100.0d);
        // Rows are loaded before the selection listener is attached in initialEditPane, so the
        // initial load fires no editor updates.
        this.loadTable();
        initialEditPane();
    }

    private void initialEditPane()
    {
        // Inserted at index 0 so the button panel sits above the other children of the root pane.
        rootPane.getChildren().add(0, objectEditButtonPanel);
        objectEditButtonPanel.newButton.setOnAction(event -> {
            newButtonAction();
        });

        workShiftTable.mainTable.getSelectionModel().selectedItemProperty()
                        .addListener(e -> {
                            // Selection becomes empty when it is cleared, for example during save
                            // or after the last row is deleted; the editor then falls back to a
                            // blank new record.
                            if (workShiftTable.getSelectedItem() == null)
                            {
                                newButtonAction();
                                return;
                            }
                            // Copying into a fresh object keeps the editor from mutating the table
                            // item. If the copy fails, the stack trace is printed and the editor
                            // shows whatever was copied.
                            scheduleTimeInEdit = new ScheduleTime();
                            try
                            {
                                BeanUtils.copyProperties(scheduleTimeInEdit,
                                                workShiftTable
                                                                .getSelectedItem());
                            }
                            catch (IllegalAccessException
                                            | InvocationTargetException e1)
                            {
                                e1.printStackTrace();
                            }
                            populateEditor();
                            // A freshly copied record serializes the same as its source, so this
                            // normally leaves needSave false until the user edits something.
                            checkUnsavedChange();
                            // Deferred so focus is requested after the selection event has
                            // finished processing.
                            Platform.runLater(() -> {
                                descriptionTextField.requestFocus();
                            });
                        });

        objectEditButtonPanel.saveButton.disableProperty()
                        .bind(needSave.not());

        objectEditButtonPanel.saveButton.setOnAction(event -> {
            System.out.println(
                            scheduleTimeInEdit.getScheduleTimeDescription());
            // All three fields must be non-blank; a new record has a default time but no
            // description or workdays, so the user must fill both before saving succeeds.
            if (!StringUtils.isBlank(
                            scheduleTimeInEdit.getScheduleTimeDescription())
                            && !StringUtils.isBlank(
                                            scheduleTimeInEdit
                                                            .getScheuleWorkday())
                            && !StringUtils.isBlank(scheduleTimeInEdit
                                            .getScheuleTime()))
            {
                staffWorkShiftService.saveWorkShift(scheduleTimeInEdit);
                // The id is read after the save and used to find the saved row among the reloaded
                // items; if no item matches, nothing is selected.
                long scheduleTimeId = scheduleTimeInEdit.getScheduleTimeId();
                this.loadTable();
                // Clearing fires the listener, which resets the editor. Selecting the matching row
                // fires it again, loading a fresh copy of the saved data.
                workShiftTable.clearSelection();
                for (ScheduleTime st : workShiftTable.getItems())
                {
                    if (st.getScheduleTimeId().equals(scheduleTimeId))
                    {
                        workShiftTable.select(st);
                        break;
                    }
                }
            }
            else
            {
                DialogHelper.displayInfoDialog(
                                i18NService.getMessageForPos(
                                                "WorkShift.Save.Ex1"),
                                UiUtils.getWindowContainer(objectEditButtonPanel));
            }
        });

        objectEditButtonPanel.deleteButton.setOnAction(event -> {
            try
            {
                // The service call comes first, so if it throws, the row stays in the list and the
                // selection is unchanged.
                staffWorkShiftService.deleteWorkShift(
                                workShiftTable.getSelectedItem());
                // The old index picks the next row. Example: with [A,B,C], deleting B (index 1)
                // leaves [A,C] and selects index 1, which is C. Deleting C (index 2) leaves two
                // rows, so index 0 (A) is selected. Deleting the only row selects nothing.
                int idx = workShiftTable.getItems()
                                .indexOf(workShiftTable.getSelectedItem());
                workShiftTable.getItems()
                                .remove(workShiftTable.getSelectedItem());
                if (workShiftTable.getItems().size() > idx)
                {
                    workShiftTable.getSelectionModel().select(idx);
                }
                else if (workShiftTable.getItems().size() > 0)
                {
                    workShiftTable.getSelectionModel().select(0);
                }
            }
            catch (ObjectInUseException e2)
            {
                // An in-use shift is reported with a dedicated message instead of the raw
                // exception.
                DialogHelper
                                .displayErrorDialog(
                                                i18NService
                                                                .getMessageForPos(
                                                                                "Exception.UserRoleIsInUse"),
                                                UiUtils.getWindowContainer(
                                                                objectEditButtonPanel));
            }
            catch (Exception e2)
            {
                DialogHelper.displayErrorDialog(e2, UiUtils.getWindowContainer(
                                objectEditButtonPanel));
            }
        });

        setDefaultValue(timeHBox);
        descriptionTextField.setOnKeyReleased(event -> {
            // The description is copied into the working record on every key release, so needSave
            // follows typing immediately.
            scheduleTimeInEdit
                            .setScheduleTimeDescription(descriptionTextField
                            .getText());
            checkUnsavedChange();
        });

        // workdays listener
        setOnActionHandler(weekDayFlowPane, event -> {
            // Any checkbox toggle re-encodes the whole set of checked days into the working
            // record.
            handleWkDayChange();
        });

        // hour listener
        setTimeControlOnActionHandler(timeHBox, event -> {
            handleTimeChange();
        });

        // The editor starts as a blank new record with the save button disabled.
        newButtonAction();
    }

    public void newButtonAction()
    {
        scheduleTimeInEdit = new ScheduleTime();
        // New records get the fixed work-shift schedule type and a default time of "9:00-18:00";
        // the description and workdays start empty.
        scheduleTimeInEdit.setScheduleTimeClsfnDomainId(DomainDataService.STAFF_FIXED_WORK_SHIFT_SCHEDULE_TYPE_ID);
        scheduleTimeInEdit.setScheuleTime("9:00-18:00");
        populateEditor();
        // Reset explicitly because populateEditor does not touch the flag; afterwards any edit
        // with no row selected sets it back to true.
        needSave.set(false);
        Platform.runLater(() -> {
            descriptionTextField.requestFocus();
        });
    }

    private void handleWkDayChange()
    {
        // Encoded as comma-separated zero-based day positions, with runs written as ranges, e.g.
        // "0-2,4".
        String wkDays = handleWkDayAction(weekDayFlowPane);
        LOGGER.debug("WkDays: {}", wkDays);
        this.scheduleTimeInEdit.setScheuleWorkday(wkDays);
        checkUnsavedChange();
    }

    private void handleTimeChange()
    {
        String time = handleTimeChangeAction(timeHBox);
        this.scheduleTimeInEdit.setScheuleTime(time);
        checkUnsavedChange();
    }

    private void checkUnsavedChange()
    {
        // With no selected row there is nothing to compare against, so any change counts as
        // unsaved.
        ScheduleTime source = workShiftTable.getSelectedItem();
        if (source == null)
        {
            needSave.set(true);
        }
        else
        {
            try
            {
                System.out.println(jacksonJsonSerializer.serialize(source));
                System.out.println(jacksonJsonSerializer
                                .serialize(scheduleTimeInEdit));
                System.out.println(
                                jacksonJsonSerializer.serialize(source).equals(
                                                jacksonJsonSerializer.serialize(
                                                                scheduleTimeInEdit)));
                // The comparison uses serialized JSON strings, so any property difference that
                // appears in the JSON marks the record as changed.
                needSave.set(
                                !jacksonJsonSerializer.serialize(source).equals(
                                                jacksonJsonSerializer
                                                                .serialize(scheduleTimeInEdit)));
            }
            catch (JsonProcessingException e)
            {
                // If serialization fails, the record is treated as changed so the user can still
                // save.
                needSave.set(true);
                e.printStackTrace();
            }
        }
    }

    public void loadTable()
    {
        // Items are replaced wholesale, so the previous selection is lost and must be restored by
        // the caller.
        workShiftTable.mainTable.getItems().clear();
        workShiftTable.mainTable.getItems()
                        .addAll(staffWorkShiftService.getWorkShift());
    }

    private void populateEditor()
    {
        // Checkboxes and the description are cleared first so that blank fields in the copy do not
        // keep the previous record's values.
        clear(weekDayFlowPane);
        descriptionTextField.clear();
        if (this.scheduleTimeInEdit != null)
        {
            if (StringUtils.isNotBlank(
                            scheduleTimeInEdit.getScheduleTimeDescription()))
            {
                descriptionTextField
                                .setText(scheduleTimeInEdit
                                .getScheduleTimeDescription());
            }
            String wkDays = scheduleTimeInEdit.getScheuleWorkday();
            if (StringUtils.isNotBlank(wkDays))
            {
                populate(weekDayFlowPane, wkDays);
            }
            String hours = scheduleTimeInEdit.getScheuleTime();
            if (StringUtils.isNotBlank(hours))
            {
                populate(timeHBox, hours);
            }
        }
    }
}
