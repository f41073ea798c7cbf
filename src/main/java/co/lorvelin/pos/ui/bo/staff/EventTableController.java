/*
 * Lists events in a table and edits one at a time in a form, saving and deleting through
 * EventBookingService. Selecting a row copies it into eventInEdit, the single working object that
 * every form handler writes into, and populateEditor pushes it back into the controls.
 * checkUnsavedChange compares eventInEdit with the selected row through their JSON serialization
 * and sets needSave, which enables the save button. The weekday and time controls use default
 * methods from WeekDayInterface and HourInterface, which translate between the controls and the
 * schedule strings stored on the event.
 */
package co.lorvelin.pos.ui.bo.staff;

import co.lorvelin.pos.persistence.mybatis.model.Event;
import co.lorvelin.pos.persistence.mybatis.model.ScheduleTime;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.GridPaneLayoutHelper;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.utils.JacksonJsonSerializer;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.dravetro.pos.booking.EventBookingService;

import java.lang.reflect.InvocationTargetException;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EventTableController implements WeekDayInterface, HourInterface{

    ///////////////////
    //  3 - FXML      ///
    ///////////////////
    @FXML
    AnchorPane tableAnchorPane;
    @FXML
    AnchorPane editAnchorPane;
    @FXML
    VBox rootPane;
    @FXML
    GridPane gridPane;
    @FXML
    TextField descriptionTextField;
    @FXML
    TextField lengthTextField;
    @FXML
    FlowPane weekDayFlowPane;
    @FXML
    Label lengthHelpLabel;
    @FXML
    HBox timeHBox;

    ///////////////////
    //  1 - @Inject  ///
    ///////////////////
    @Inject
    ObjectEditButtonPanel objectEditButtonPanel;

    @Inject
    EventBookingService eventBookingService;

    @Inject
    I18NService i18NService;

    @Inject
    JacksonJsonSerializer jacksonJsonSerializer;
    
    @Inject
    PosConfigService posConfigService;

    ///////////////////////////
    //  2 - @Resource / local data members ///
    ///////////////////////////

    @Resource(name = "AbstractListingTable")
    AbstractListingTable<Event> eventTable;

    /**
     * Never null after initialize, because initialEditPane ends with newButtonAction and the
     * selection listener assigns a new Event on every change.
     */
    private Event eventInEdit = null;

    /**
     * Bound, inverted, to the save button's disabled state, so the button is usable only while
     * this is true.
     */
    private SimpleBooleanProperty needSave = new SimpleBooleanProperty(false);

    @Inject
    UiResourceService uiResourceService;

    private static Logger LOGGER = LogManager.getLogger(EventTableController.class);

    GridPaneLayoutHelper gridPaneLayoutHelper;

    public EventTableController() {
        // Runs before FXML calls initialize(), which already needs i18NService, the edit button
        // panel and the table.
        AbstractApplication.context.injectMembers(this);
    }

    @PostConstruct
    private void postConstruct() {
    }

     @FXML
     private void initialize() {

         this.lengthHelpLabel.setTooltip(new Tooltip(this.i18NService.getMessageForPos("Event.Length.Help")));
         UiUtils.showTooltipOnClick(lengthHelpLabel);
        
         this.tableAnchorPane.getChildren().add(this.eventTable);
         UiUtils.anchorNodeToAnchorPaneSide(this.eventTable);
        this.eventTable.addColumn(this.i18NService.getMessageForPos("Event.Name"), "eventDescription", AbstractListingTable.ColumnValueType.STRING, false, 100);

        gridPaneLayoutHelper = new GridPaneLayoutHelper(gridPane);
        // Rows 2 and 3 of the edit grid start hidden.
        gridPaneLayoutHelper.setRowVisibility(2, false);
        gridPaneLayoutHelper.setRowVisibility(3, false);
        
        this.initialEditPane();

        if ("en".equalsIgnoreCase(UiLocaleUtils.getUiLanguage())) {
            ColumnConstraints column = gridPane.getColumnConstraints().get(0);
            column.setPrefWidth(140);
        }
    }

    private void initialEditPane() {
        this.rootPane.getChildren().add(0, this.objectEditButtonPanel);
        this.objectEditButtonPanel.newButton.setOnAction( event -> {
            this.newButtonAction();
        });

        // Fires on every selection change, including a cleared selection, which leaves eventInEdit
        // as an empty Event. Otherwise the selected row's bean properties are copied into the new
        // object, and the row itself becomes what checkUnsavedChange compares against.
        this.eventTable.mainTable.getSelectionModel().selectedItemProperty().addListener((InvalidationListener) observable -> {

            this.eventInEdit = new Event();
            try {
                if (this.eventTable.getSelectedItem() != null) {
                    BeanUtils.copyProperties(this.eventInEdit, this.eventTable.getSelectedItem());
                }
            } catch (IllegalAccessException | InvocationTargetException e1) {
                e1.printStackTrace();
            }
            this.populateEditor();
            this.checkUnsavedChange();

            // Deferred with runLater so the focus request runs after the current event has
            // finished.
            Platform.runLater(()->{
                this.descriptionTextField.requestFocus();
            });
        });

        this.objectEditButtonPanel.saveButton.disableProperty().bind(this.needSave.not());
        this.objectEditButtonPanel.saveButton.setOnAction(event->{
            // A blank description stops the save with an info dialog, and nothing is written.
            if( StringUtils.isBlank(this.eventInEdit.getEventDescription())){
                DialogHelper.displayInfoDialog(
                        this.i18NService.getMessageForPos("WorkShift.Save.Ex1") , UiUtils.getWindowContainer(this.objectEditButtonPanel));
                return;
            }
            this.eventBookingService.saveEvent(this.eventInEdit);
            // The id is read after saveEvent so the row can be found again once the table is
            // reloaded from the service.
            int eventId = this.eventInEdit.getEventId();

            this.loadTable();
            this.eventTable.clearSelection();
            // Reselecting the saved row fires the selection listener, which reloads the form from
            // the reloaded row and recomputes needSave against it.
            for (Event row : this.eventTable.getItems()) {
                if (row.getEventId().equals(eventId)) {
                    this.eventTable.select(row);
                    break;
                }
            }
        });

        this.objectEditButtonPanel.deleteButton.setOnAction( e->{
            try {
                // If deleteEvent throws, the row stays in the table and the error is shown in a
                // dialog.
                eventBookingService.deleteEvent(this.eventTable.getSelectedItem());
                // idx is taken before removal so the row that slides into that slot is selected
                // next. With three rows, deleting index 1 selects the former third row. Deleting
                // index 2 leaves two rows, so selection falls back to index 0.
                int idx = this.eventTable.getItems().indexOf(this.eventTable.getSelectedItem());
                this.eventTable.getItems().remove(this.eventTable.getSelectedItem());

                if(this.eventTable.getItems().size() > idx){
                    this.eventTable.getSelectionModel().select(idx);
                }else if(this.eventTable.getItems().size() > 0){
                    this.eventTable.getSelectionModel().select(0);
                }

            } catch (Exception e2) {
                DialogHelper.displayErrorDialog(e2, UiUtils.getWindowContainer(this.objectEditButtonPanel));
            }
        });


        // Fills the four time combo boxes once, before their handlers are attached.
        this.setDefaultValue(timeHBox);


        this.descriptionTextField.setOnKeyReleased(event -> {
            this.eventInEdit.setEventDescription(this.descriptionTextField.getText());
            this.checkUnsavedChange();
        });

        // Any text that Short.parseShort rejects, such as empty, "1.5" or "40000", stores null
        // instead of keeping the previous length.
        this.lengthTextField.setOnKeyReleased(event -> {
            try {
                this.eventInEdit.setEventLength(Short.parseShort(String.valueOf(this.lengthTextField.getText())));
            } catch (Exception ex) {
                this.eventInEdit.setEventLength(null);
            }
            this.checkUnsavedChange();
        });

        this.setOnActionHandler(this.weekDayFlowPane, event -> this.handleWkDayChange());

        this.setTimeControlOnActionHandler(this.timeHBox, event -> this.handleTimeChange());

        // Starts the form on a blank new event.
        this.newButtonAction();
    }

    /**
     * Replaces eventInEdit with a blank Event and clears the form. needSave is reset after
     * populateEditor, so save stays disabled until a field is edited; from then on
     * checkUnsavedChange enables it whenever no row is selected.
     */
    public void newButtonAction() {
        this.eventInEdit = new Event();
        this.populateEditor();
        this.needSave.set(false);

        Platform.runLater(() -> {
            this.descriptionTextField.requestFocus();
        });
    }

    private void handleWkDayChange() {

        String wkDays = this.handleWkDayAction(this.weekDayFlowPane);
        LOGGER.debug("WkDays: {}", wkDays);

        // Created lazily so the first weekday change on a new event has somewhere to store the
        // string.
        if (this.eventInEdit.getScheduleTime() == null) {
            this.eventInEdit.setScheduleTime(new ScheduleTime());
        }

        this.eventInEdit.getScheduleTime().setScheuleWorkday(wkDays);

        checkUnsavedChange();
    }

    private void handleTimeChange() {

        String time = this.handleTimeChangeAction(this.timeHBox);

        // Same lazy creation as for weekdays, since either control may be touched first.
        if (this.eventInEdit.getScheduleTime() == null) {
            this.eventInEdit.setScheduleTime(new ScheduleTime());
        }

        this.eventInEdit.getScheduleTime().setScheuleTime(time);

        checkUnsavedChange();
    }

    /**
     * With no selected row, the form counts as a new event, so any edit makes it savable.
     * Otherwise needSave is true exactly when the two events serialize to different JSON strings.
     * A serialization failure also sets it true.
     */
    private void checkUnsavedChange() {

        Event source = this.eventTable.getSelectedItem();

        if (source == null) {
            this.needSave.set(true);

        } else {
            try {
                System.out.println(this.jacksonJsonSerializer.serialize(source));
                System.out.println(this.jacksonJsonSerializer.serialize(this.eventInEdit));
                System.out.println(this.jacksonJsonSerializer.serialize(source).equals(this.jacksonJsonSerializer.serialize(this.eventInEdit)));

                this.needSave.set(!this.jacksonJsonSerializer.serialize(source).equals(this.jacksonJsonSerializer.serialize(this.eventInEdit)));

            } catch (JsonProcessingException e) {
                this.needSave.set(true);
                e.printStackTrace();
            }
        }
    }

    public void loadTable() {
        this.eventTable.mainTable.getItems().clear();
        this.eventTable.mainTable.getItems().addAll(this.eventBookingService.getAllEvent());
    }

    /**
     * Clears the weekday pane and both text fields first, then fills only the values present on
     * eventInEdit. The time combo boxes are set only when a time string exists.
     */
    private void populateEditor() {
        this.clear(this.weekDayFlowPane);

        this.descriptionTextField.clear();
        this.lengthTextField.clear();

        if (this.eventInEdit != null) {

            if (StringUtils.isNotBlank(this.eventInEdit.getEventDescription())) {
                this.descriptionTextField.setText(this.eventInEdit.getEventDescription());
            }

            if (this.eventInEdit.getEventLength() != null) {
                this.lengthTextField.setText(String.valueOf(this.eventInEdit.getEventLength()));
            }

            if (this.eventInEdit.getScheduleTime() != null) {

                String wkDays = this.eventInEdit.getScheduleTime().getScheuleWorkday();
                if (StringUtils.isNotBlank(wkDays)) {
                    this.populate(this.weekDayFlowPane, wkDays);
                }

                String hours = this.eventInEdit.getScheduleTime().getScheuleTime();
                if (StringUtils.isNotBlank(hours)) {
                    this.populate(this.timeHBox, hours);
                }
            }
        }
    }

}
