/*
 * Builds a dialog body for filtering customers in one of three ways: high-value (prepaid range and
 * last transaction date), customer club with spend sort order, or RFM criteria. Choosing a filter
 * in the top combo box rebuilds the input controls below it. OK runs the matching query and fills
 * filteredCustomerIds. Clear, or closing the window without a query, leaves the set holding only
 * Long.MIN_VALUE. Callers call open(), which blocks until the window hides, then read
 * getFilteredCustomerIds() and isResultSorted().
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.model.customerloyalty.CustomerClubSetting;
import co.lorvelin.pos.persistence.mybatis.mapper.CustomerMapper;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.CustomerService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.customer.RfmFilterController;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.NumberUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CustomerFilterCriteriaPicker extends VBox {

    Logger logger = LogManager.getLogger(CustomerFilterCriteriaPicker.class);

    public Button cancelButton;
	private boolean isReverse = false;
	private ComboBox<String> filterSelection;
	@Inject
	I18NService i18NService;
	@Inject
	CustomerService customerService;
	@Inject
	UiControlService uiControlService;
	@Inject
	CustomerLoyaltyService customerLoyaltyService;
	@Inject
	CustomerMapper customerMapper;
	/**
	 * Result of the last OK; a LinkedHashSet keeps the order the query returned the ids in, which
	 * matters when isResultSorted is true. Long.MIN_VALUE alone marks that no filter result was
	 * produced.
	 */
	Set<Long> filteredCustomerIds = new LinkedHashSet<>();
	/**
	 * These inputs are fields rather than being built in the listener, so their values survive
	 * switching to another filter type and back.
	 */
	private TextField minPrepaid = new TextField();
	private TextField maxPrepaid = new TextField();
	private DatePicker datePicker = new DatePicker();
	/**
	 * Created lazily on first RFM selection and then reused, so RFM criteria persist across
	 * reselections and reopenings.
	 */
	RfmFilterController rfmController = null;
	private static final String CUSTOMER_CLUB_COMBOBOX = "CUSTOMER_CLUB_COMBOBOX";
	private static final String SORT_ORDER = "SORT_ORDER";
	/**
	 * Only the customer-club query returns ids in a spend order; callers can use this to keep that
	 * order.
	 */
	private boolean isResultSorted = false;

	public CustomerFilterCriteriaPicker() {
		// Injection must run before anything below, since i18NService is used for every label.
		AbstractApplication.context.injectMembers(this);
		minPrepaid.setMaxWidth(50);
		maxPrepaid.setMaxWidth(50);
		datePicker.setMaxWidth(110);
		
		cancelButton = new Button(i18NService.getMessageForPos("key.cancel"));
		
		
		setId("ADVANCED_CUSTOMER_FILTER");
		setPadding(new Insets(10, 20, 20, 10));
		setSpacing(2);
		setMinSize(USE_COMPUTED_SIZE, USE_COMPUTED_SIZE);
		setPrefSize(USE_COMPUTED_SIZE, USE_COMPUTED_SIZE);
		setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);

		HBox hbox1 = new HBox();
		hbox1.setAlignment(Pos.CENTER_LEFT);

		Label label1 = new Label(i18NService.getMessageForPos("StockTreeFilter.Msg1"));
		label1.getStyleClass().add("filter-label");
		hbox1.getChildren().add(label1);

		filterSelection = new ComboBox<String>();
		filterSelection.setMaxWidth(USE_COMPUTED_SIZE);
		// The blank first entry means "no filter"; OK with it selected behaves like Clear.
		filterSelection.getItems().add("");
		filterSelection.getItems().add(i18NService.getMessageForPos("CustomerFilter.HighValue"));
		filterSelection.getItems().add(i18NService.getMessageForPos("CustomerFilter.CustomerClub"));
		filterSelection.getItems().add(i18NService.getMessageForPos("CustomerFilter.RFM"));

		VBox.setMargin(filterSelection, new Insets(0, 0, 5, 0));
		hbox1.getChildren().add(filterSelection);

		this.getChildren().add(hbox1);

		Button okButton = new Button(i18NService.getMessageForPos("key.ok"));
		okButton.getStyleClass().add("gradient-button");

		final VBox controlContainer = new VBox();
		VBox.setVgrow(controlContainer, Priority.ALWAYS);
		controlContainer.setSpacing(6);
		getChildren().add(controlContainer);

		filterSelection.valueProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue observable, String oldValue, String newValue) {
				isReverse = false;
				// Each selection discards the previous controls; the club and sort combo boxes are
				// recreated every time and found again by id on OK.
				controlContainer.getChildren().clear();
				if (StringUtils.isNotBlank(newValue)) {
					if (i18NService.getMessageForPos("CustomerFilter.HighValue").equals(newValue)) {
						Label label2 = new Label(i18NService.getMessageForPos("CustomerFilter.PrePaidAmt"));
						label2.getStyleClass().add("filter-label");
						Label label3 = new Label("-");

						HBox hBox = new HBox();
						hBox.setAlignment(Pos.CENTER_LEFT);
						controlContainer.getChildren().add(hBox);
						hBox.getChildren().add(label2);
						hBox.getChildren().add(minPrepaid);
						hBox.getChildren().add(label3);
						hBox.getChildren().add(maxPrepaid);

						Label label4 = new Label(i18NService.getMessageForPos("CustomerFilter.LastTransDt"));
						label4.getStyleClass().add("filter-label");

						HBox hBox1 = new HBox();
						hBox1.setAlignment(Pos.CENTER_LEFT);
						controlContainer.getChildren().add(hBox1);
						hBox1.getChildren().add(label4);
						hBox1.getChildren().add(datePicker);
					} else if (i18NService.getMessageForPos("CustomerFilter.CustomerClub").equals(newValue)) {
						Label label2 = new Label(i18NService.getMessageForPos("CustomerFilter.CustomerClub"));
						label2.getStyleClass().add("filter-label");
						final ComboBox<CustomerClubSetting> customerClubSettingCombobox = new ComboBox<>();
						customerClubSettingCombobox.setId(CUSTOMER_CLUB_COMBOBOX);
						customerClubSettingCombobox.setItems(getCustomerClubSettings());
						// Preselects the first club so OK has a value; with no clubs configured
						// the selection stays empty and the OK handler skips the query.
						if(customerClubSettingCombobox.getItems().size()>0){
							customerClubSettingCombobox.getSelectionModel().select(0); 
						}
						
						HBox hBox = new HBox();
						hBox.setAlignment(Pos.CENTER_LEFT);
						controlContainer.getChildren().add(hBox);
						hBox.getChildren().add(label2);
						hBox.getChildren().add(customerClubSettingCombobox);
						
						
						Label label4 = new Label(i18NService.getMessageForPos("key.report.whichsort"));
						label4.getStyleClass().add("filter-label");
						HBox hBox1 = new HBox();
						hBox1.setAlignment(Pos.CENTER_LEFT);
						controlContainer.getChildren().add(hBox1);
						hBox1.getChildren().add(label4);

						ComboBox<String> sortOrderCombobox = new ComboBox<>();
						sortOrderCombobox.setId(SORT_ORDER);
						sortOrderCombobox.getItems().add(i18NService.getMessageForPos("CustomerFilter.Order.SpendAmtDesc"));
						sortOrderCombobox.getItems().add(i18NService.getMessageForPos("CustomerFilter.Order.SpendAmtAsc"));
						sortOrderCombobox.getSelectionModel().select(0); 
						hBox1.getChildren().add(sortOrderCombobox);

					} else if (i18NService.getMessageForPos("CustomerFilter.RFM").equals(newValue)) {
						if (rfmController == null) {
							rfmController = new RfmFilterController();
						}
						try {
							// The FXML is loaded again on each RFM selection, but always bound to
							// the same controller instance.
							controlContainer.getChildren().add(uiControlService.createNode("co/lorvelin/pos/ui/bo/customer/RfmFilter.fxml", rfmController));
						} catch (IOException e) {
							DialogHelper.displayErrorDialog(e, UiUtils.getWindowContainer(okButton));
						}

					}
				}
				// Resizes the window to fit the newly added or removed controls.
				UiUtils.getWindowContainer(okButton).sizeToScene();
			}
		});

		Label spacerLabel = new Label();
		spacerLabel.getStyleClass().add("filter-label");
		HBox buttonContainer = new HBox();
		buttonContainer.setAlignment(Pos.CENTER_LEFT);
		buttonContainer.getChildren().add(spacerLabel);
		buttonContainer.setSpacing(5);
		Button clearButton = new Button(i18NService.getMessageForPos("StockTreeFilter.ClearFilter"));
		okButton.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				// Clearing first means an error or missing selection below leaves an empty set,
				// not the sentinel.
				filteredCustomerIds.clear();
				isResultSorted = false;
				String selectedFilter = filterSelection.getValue();
				if (StringUtils.isBlank(selectedFilter)) {
					clearFilter();
				} else {
					if (i18NService.getMessageForPos("CustomerFilter.HighValue").equals(selectedFilter)) {
						// A blank or unparsable bound gives null and is widened to ±99999; for
						// example an empty min and "500" max queries -99999 to 500.
						BigDecimal minBlance = NumberUtil.getBigDecimal(minPrepaid.getText());
						if (minBlance == null) {
							minBlance = new BigDecimal("-99999");
						}
						BigDecimal maxBlance = NumberUtil.getBigDecimal(maxPrepaid.getText());
						if (maxBlance == null) {
							maxBlance = new BigDecimal("99999");
						}
						// No date selected passes null as the last transaction date.
						Date lastTransDate = datePicker.getValue() == null ? null : DateUtil.getDate(datePicker.getValue());
						filteredCustomerIds.addAll(customerService.getHighValueCustomersIds(minBlance, maxBlance, lastTransDate));
					} else if (i18NService.getMessageForPos("CustomerFilter.CustomerClub").equals(selectedFilter)) {
						try {
							@SuppressWarnings("unchecked")
							ComboBox<CustomerClubSetting> customerClubSettingCombobox = (ComboBox<CustomerClubSetting>) UiUtils.getNode(controlContainer, "#" + CUSTOMER_CLUB_COMBOBOX);
							@SuppressWarnings("unchecked")
							ComboBox<String> sortOrderCombobox = (ComboBox<String>) UiUtils.getNode(controlContainer, "#" + SORT_ORDER);
							// Defaults to descending spend; only the ascending label switches it.
							String sortOrder = "desc";
							if (i18NService.getMessageForPos("CustomerFilter.Order.SpendAmtAsc").equalsIgnoreCase(sortOrderCombobox.getValue())) {
								sortOrder = "asc";
							}
							// Marked sorted before the query, so it stays true even when no club
							// is selected or the query fails.
							isResultSorted = true;
							if(customerClubSettingCombobox.getValue()!=null){
								filteredCustomerIds.addAll(customerMapper.selectCustomerIdByClubAndSales(customerClubSettingCombobox.getValue().getListClassId(), sortOrder));
							}
						} catch (Exception e) {
							DialogHelper.displayErrorDialog(e, UiUtils.getWindowContainer(controlContainer));
						}
					} else if (i18NService.getMessageForPos("CustomerFilter.RFM").equals(selectedFilter)) {
						filteredCustomerIds.addAll(customerService.getRfmCustomersIds(rfmController.getCriteria()));
					}
					// Hiding the stage ends showAndWait in open(), handing control back to the
					// caller.
					Stage stage = (Stage) getScene().getWindow();
					stage.hide();

				}
			}

		});
		buttonContainer.getChildren().add(okButton);

		clearButton.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				isReverse = false;
				clearFilter();
			}

		});
		buttonContainer.getChildren().add(clearButton);

		getChildren().add(buttonContainer);
	}

	/**
	 * Resets the selection and leaves only the sentinel in the set, then closes the window so the
	 * caller sees "no filter".
	 */
	private void clearFilter() {
		isResultSorted = false;
		filterSelection.setValue("");
		filteredCustomerIds.clear();
		filteredCustomerIds.add(Long.MIN_VALUE);
		Stage stage = (Stage) getScene().getWindow();
		stage.hide();
	}

	/**
	 * If the previous session ended without a result, the old filter choice is cleared from the
	 * combo box; after a successful OK it stays selected.
	 */
	public void open() {
		if (filteredCustomerIds.contains(Long.MIN_VALUE)) {
			filterSelection.getSelectionModel().clearSelection();
		}
		filteredCustomerIds.clear();
		// The sentinel is set before showing, so closing the window without pressing OK or Clear
		// reports no filter.
		filteredCustomerIds.add(Long.MIN_VALUE);
		Stage stage = (Stage) getScene().getWindow();
		// Blocks until the window is hidden by OK, Clear or closing it.
		stage.showAndWait();
	}

	/**
	 * Returns the live set, not a copy; it is cleared and refilled on the next open() or OK.
	 */
	public Set<Long> getFilteredCustomerIds() {
		return filteredCustomerIds;
	}
	
	private ObservableList<CustomerClubSetting> getCustomerClubSettings(){
	    List<CustomerClubSetting> clubSettings = customerLoyaltyService.getCustomerClubSettings();
	    return FXCollections.observableList(clubSettings);
	}
	public boolean isResultSorted() {
		return isResultSorted;
	}
}
