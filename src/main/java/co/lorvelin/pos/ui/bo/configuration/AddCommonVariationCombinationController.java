/*
 * Drives a form for creating, editing and deleting a named combination of option values, drawn
 * from up to two option headers whose values appear as checkbox rows. Picking a header in either
 * combo box reloads that table's rows, hooks change tracking onto each row's checkbox and, one
 * event-queue turn later, ticks the rows already stored for the record being edited. The id on the
 * bean's source DomainData is shared state: 0 means a new record, and save, load, delete and row
 * marking all read it. reset and load leave valueChanged false, which keeps save disabled until
 * something changes.
 */
package co.lorvelin.pos.ui.bo.configuration;

import co.lorvelin.pos.bean.OptionDataSelectionBeanForCommonVariationCombination;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.OptionHdr;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.OptionService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.utils.TableViewUtil;
import co.lorvelin.pos.utils.bean.AbstractEditObservableBean;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class AddCommonVariationCombinationController {

    @FXML
    VBox                                                                            rootPane;

    @FXML
    TextField                                                                       commonVariationCombinationName;

    @FXML
    private ComboBox<OptionHdr>                                                     optionSelection1;

    @FXML
    private TableView<OptionDataSelectionBeanForCommonVariationCombination>         optionDataSelectionTableView1;
    @FXML
    private TableColumn<OptionDataSelectionBeanForCommonVariationCombination, Boolean> selectCol1;
    @FXML
    private TableColumn<OptionDataSelectionBeanForCommonVariationCombination, String> optionDataDescriptionCol1;

    @FXML
    private ComboBox<OptionHdr>                                                     optionSelection2;

    @FXML
    private TableView<OptionDataSelectionBeanForCommonVariationCombination>         optionDataSelectionTableView2;
    @FXML
    private TableColumn<OptionDataSelectionBeanForCommonVariationCombination, Boolean> selectCol2;
    @FXML
    private TableColumn<OptionDataSelectionBeanForCommonVariationCombination, String> optionDataDescriptionCol2;

    @Inject
    DomainDataService                                                               domainDataService;

    @Inject
    OptionService                                                                   optionService;

    @Inject
    ObjectEditButtonPanel                                                           objectEditButtonPanel;

    @Inject
    NotificationService                                                                  notificationService;

    /**
     * Holds the record being edited; its source DomainData carries id 0 for a new combination and,
     * after a save, the id the service returned.
     */
    ObservableCommonVariationCombination                                            observableCommonVariationCombination = new ObservableCommonVariationCombination();

    @FXML
    private void initialize() {
	// Fills the @Inject fields; the panel and services are used immediately below, so this call
	// must come first.
	AbstractApplication.context.injectMembers(this);
	rootPane.getChildren().add(0, objectEditButtonPanel);
	TableViewUtil.hideTableHeader(optionDataSelectionTableView1);
	TableViewUtil.hideTableHeader(optionDataSelectionTableView2);

	// post load operations
	commonVariationCombinationName.requestFocus();
	// attach to column
	optionDataSelectionTableView1.setEditable(true);
	selectCol1.setEditable(true);
	// PropertyValueFactory uses each row's selectProperty accessor, so a checkbox click writes
	// straight back to the row bean's select flag.
	selectCol1.setCellValueFactory(new PropertyValueFactory<OptionDataSelectionBeanForCommonVariationCombination, Boolean>("select"));
	selectCol1.setCellFactory(CheckBoxTableCell.forTableColumn(selectCol1));

	optionDataDescriptionCol1.setCellValueFactory(new PropertyValueFactory<OptionDataSelectionBeanForCommonVariationCombination, String>(
		"optionDataDescription"));

	optionDataSelectionTableView2.setEditable(true);
	selectCol2.setEditable(true);
	selectCol2.setCellValueFactory(new PropertyValueFactory<OptionDataSelectionBeanForCommonVariationCombination, Boolean>("select"));
	selectCol2.setCellFactory(CheckBoxTableCell.forTableColumn(selectCol2));

	optionDataDescriptionCol2.setCellValueFactory(new PropertyValueFactory<OptionDataSelectionBeanForCommonVariationCombination, String>(
		"optionDataDescription"));

	optionSelection1.setItems(FXCollections.observableArrayList(optionService.getOptionHdrs()));
	optionSelection2.setItems(FXCollections.observableArrayList(optionService.getOptionHdrs()));

	optionSelection1.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<OptionHdr>() {

	    @Override
	    public void changed(ObservableValue<? extends OptionHdr> observable, OptionHdr oldValue, OptionHdr newValue) {
		// A null selection, as set by reset and at the start of load, empties the table so no rows
		// from the previous header remain.
		if (optionSelection1.getValue() == null) {
		    optionDataSelectionTableView1.getItems().clear();
		} else {
		    optionDataSelectionTableView1.setItems(FXCollections.observableArrayList(optionService
			    .getOptionDataSelectionBeanForCommonVariationCombination(optionSelection1.getValue().getOptionHdrId().intValue())));
		    // Marking is deferred. When load sets this combo, this runnable is queued before load
		    // queues its own, and FX runs them in posting order, so the ticks made here fire the
		    // checkbox listeners first and load then clears the flag they set.
		    Platform.runLater(new Runnable() {

			@Override
			public void run() {
			    markRowsSeected();
			}

		    });
		}
		// Called after setItems, so listeners are attached to the new rows before markRowsSeected
		// ticks them; on an empty table it attaches nothing.
		observeCheckbox(optionDataSelectionTableView1);
	    }

	});

	optionSelection2.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<OptionHdr>() {

	    @Override
	    public void changed(ObservableValue<? extends OptionHdr> observable, OptionHdr oldValue, OptionHdr newValue) {
		if (optionSelection2.getValue() == null) {
		    optionDataSelectionTableView2.getItems().clear();
		} else {
		    optionDataSelectionTableView2.setItems(FXCollections.observableArrayList(optionService
			    .getOptionDataSelectionBeanForCommonVariationCombination(optionSelection2.getValue().getOptionHdrId().intValue())));
		    Platform.runLater(new Runnable() {

			@Override
			public void run() {
			    markRowsSeected();
			}

		    });
		}
		observeCheckbox(optionDataSelectionTableView2);
	    }

	});

	objectEditButtonPanel.newButton.setOnAction(e -> reset());

	objectEditButtonPanel.saveButton.setOnAction(e -> {
	    // A blank name ends the save without writing anything.
	    if (StringUtils.isNotBlank(commonVariationCombinationName.getText())) {
		// Ids come from table 1 and then table 2, ticked rows only; for example, ticked ids 3 and
		// 7 in table 1 and 12 in table 2 give [3, 7, 12].
		ArrayList<Integer> optionDataId = new ArrayList<Integer>();
		for (OptionDataSelectionBeanForCommonVariationCombination row : optionDataSelectionTableView1.getItems()) {
		    if (row.isSelect()) {
			optionDataId.add(row.getOptionDataId());
		    }
		}
		for (OptionDataSelectionBeanForCommonVariationCombination row : optionDataSelectionTableView2.getItems()) {
		    if (row.isSelect()) {
			optionDataId.add(row.getOptionDataId());
		    }
		}
		// Passes the current id, which is 0 after reset, together with the bound description; the
		// returned id is stored and reloaded, so the form then shows the saved record.
		int commonOptionCombinationDomainId = optionService.addOrUpdateCommonOptionCombination(observableCommonVariationCombination
			.getSourceBean().getDomainDataId(), observableCommonVariationCombination.getDomainDescription(), optionDataId);
		observableCommonVariationCombination.getSourceBean().setDomainDataId(commonOptionCombinationDomainId);
		this.load(commonOptionCombinationDomainId);
		this.notificationService.notify(NotificationEventType.COMMON_VARIATION_REFRESH);
	    }
	});

	objectEditButtonPanel.deleteButton.setOnAction(e -> {
	    optionService.deleteCommonOptionCombination(observableCommonVariationCombination.getSourceBean().getDomainDataId());
	    this.reset();
	    this.notificationService.notify(NotificationEventType.COMMON_VARIATION_REFRESH);
	});

	// Two-way binding means typing updates the description that save passes to the service.
	commonVariationCombinationName.textProperty().bindBidirectional(observableCommonVariationCombination.domainDescriptionProperty());

	// Save stays disabled while valueChanged is false; reset and load clear the flag, and checkbox
	// ticks set it.
	objectEditButtonPanel.saveButton.disableProperty().bind(observableCommonVariationCombination.valueChangedProperty().not());
    }

    /**
     * Only rows present at call time get a listener, which is why both combo listeners call this
     * again after each reload.
     */
    private void observeCheckbox(TableView<OptionDataSelectionBeanForCommonVariationCombination> optionDataSelectionTableView) {
	for (final OptionDataSelectionBeanForCommonVariationCombination item : optionDataSelectionTableView.getItems()) {
	    item.selectProperty().addListener(e -> {
		observableCommonVariationCombination.setValueChanged(true);
	    });
	}
    }

    private void markRowsSeected() {
	// Only a stored record, with an id above 0, has saved selections. Both tables are checked
	// against the same id list, so a stored id ticks its row in whichever table shows it; rows are
	// only ever ticked here, never cleared.
	if (observableCommonVariationCombination.getSourceBean().getDomainDataId() > 0) {
	    List<Integer> optionDataIds = optionService.getSelectedOptionIdsForCommonOptionCombination(observableCommonVariationCombination
		    .getSourceBean().getDomainDataId());
	    for (OptionDataSelectionBeanForCommonVariationCombination row : optionDataSelectionTableView1.getItems()) {
		if (optionDataIds.contains(row.getOptionDataId())) {
		    row.setSelect(true);
		}
	    }
	    for (OptionDataSelectionBeanForCommonVariationCombination row : optionDataSelectionTableView2.getItems()) {
		if (optionDataIds.contains(row.getOptionDataId())) {
		    row.setSelect(true);
		}
	    }
	}
    }

    void reset() {
	DomainData dd = new DomainData();

	// Id 0 marks the form as a new record for markRowsSeected and for the next save.
	dd.setDomainDataId(0);
	observableCommonVariationCombination.setSourceBean(dd);

	// Clearing both combos fires their listeners, which empty both tables.
	optionSelection1.setValue(null);
	optionSelection2.setValue(null);

	Platform.runLater(() -> {
	    commonVariationCombinationName.requestFocus();
	    observableCommonVariationCombination.setValueChanged(false);
	});
    }

    void load(int commonOptionCombinationDomainId) {
	List<DomainData> dd = domainDataService.getDomainDataByDomainDataId(commonOptionCombinationDomainId);
	// An unknown id leaves the form unchanged.
	if (dd.size() == 0) {
	    return;
	}
	observableCommonVariationCombination.setSourceBean(dd.get(0));
	// Maps the stored option data ids to their header ids. The first header goes to combo 1, the
	// second to combo 2, and any further ones are not shown; for example, headers [4, 9] select 4
	// in combo 1 and 9 in combo 2.
	List<Integer> optionHdrIds = optionService.getOptionHdrId(optionService
		.getSelectedOptionIdsForCommonOptionCombination(commonOptionCombinationDomainId));
	// Clearing first makes the listener fire even when the same header is already selected, so
	// rows are reloaded and re-ticked for this record; with no header id the combo stays empty.
	optionSelection1.setValue(null);
	if (optionHdrIds.size() > 0) {
	    for (OptionHdr oh : optionSelection1.getItems()) {
		// Compares int values, because == on two Integer objects compares references.
		if (oh.getOptionHdrId().intValue() == optionHdrIds.get(0).intValue()) {
		    optionSelection1.setValue(oh);
		}
	    }
	}

	optionSelection2.setValue(null);
	if (optionHdrIds.size() > 1) {
	    for (OptionHdr oh : optionSelection2.getItems()) {
		if (oh.getOptionHdrId().intValue() == optionHdrIds.get(1).intValue()) {
		    optionSelection2.setValue(oh);
		}
	    }
	}

	// Queued after the marking runnables posted by the combo listeners above, so the flag those
	// ticks set is cleared last.
	Platform.runLater(() -> {
	    commonVariationCombinationName.requestFocus();
	    observableCommonVariationCombination.setValueChanged(false);
	});
    }

    /**
     * Edit-tracked wrapper over a DomainData whose only added field is the description bound to
     * the name field; as an inner class, each instance belongs to its controller.
     */
    public class ObservableCommonVariationCombination extends AbstractEditObservableBean<DomainData> {

	private SimpleStringProperty domainDescription = new SimpleStringProperty();

	public ObservableCommonVariationCombination() {
	    observeEditFields();
	}

	public SimpleStringProperty domainDescriptionProperty() {
	    return domainDescription;
	}

	public String getDomainDescription() {
	    return domainDescription.get();
	}

	public void setDomainDescription(String domainDescription) {
	    this.domainDescription.set(domainDescription);
	}
    }
}
