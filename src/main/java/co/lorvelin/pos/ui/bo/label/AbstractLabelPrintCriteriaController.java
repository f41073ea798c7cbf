/*
 * Base controller for label print criteria dialogs. It groups the radio buttons that choose which
 * rows to print and where quantities come from, and lets the user change the stored last print
 * time. It also shows that time and turns the current choices into a LabelPrintCriteria. The
 * constructor injects its own members, so the class can be built with a StockTreeView outside the
 * container. Subclasses call initialize after FXML injection and call getCriteria from their
 * actions.
 */
package co.lorvelin.pos.ui.bo.label;

import co.lorvelin.pos.peripheral.labelprinter.LabelPrintCriteria;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.PosPreference;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.StockTreeView;
import co.lorvelin.pos.ui.control.DateTimePicker;
import co.lorvelin.pos.ui.utils.GridPaneLayoutHelper;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.DateUtil;

import java.sql.SQLException;
import java.util.Date;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AbstractLabelPrintCriteriaController {

	@FXML
	VBox rootVBox;
	
	@FXML
	GridPane gridPane;
	
	@FXML
	RadioButton selectSelectedRadioButton;

	@FXML
	RadioButton selectAllRadioButton;

	@FXML
	RadioButton currentStockQtyRadioButton;

	@FXML
	RadioButton specifyQuantityRadioButton;

	@FXML
	RadioButton goodsInQtySinceLastDate;

	@FXML
	RadioButton goodsInQtyFromDate;

	@FXML
	TextField qtyTextField;

	@FXML
	DatePicker datePicker;

	@FXML
	Label lastGoodsInDateLabel;

	@FXML
	Button updateTimeButton;
	
	@FXML
	Button closeButton;
	
	StockTreeView stockTreeView;

	protected static final Logger LOGGER = LogManager.getLogger(AbstractLabelPrintCriteriaController.class);

	@Inject
	PosConfigService configManagerService;

	@Inject
	I18NService i18NService;
	
	GridPaneLayoutHelper layoutHelper;
	
	/**
	 * Members are injected here, so configManagerService and i18NService are ready before FXML
	 * calls initialize.
	 */
	public AbstractLabelPrintCriteriaController(StockTreeView stockTreeView) {
		this.stockTreeView = stockTreeView;
		AbstractApplication.context.injectMembers(this);
	}

	protected void initialize() {
		this.layoutHelper = new GridPaneLayoutHelper(gridPane);
		ToggleGroup selectRowsToggleGroup = new ToggleGroup();
		selectSelectedRadioButton.setToggleGroup(selectRowsToggleGroup);
		selectAllRadioButton.setToggleGroup(selectRowsToggleGroup);

		updateTimeButton.setTooltip(new Tooltip(i18NService.getMessageForPos("LabelPrint.UpdateTime")));
		// On OK, stores the picked time in the preference, creating the setting if it is absent,
		// and saves it. The label is refreshed even when the save fails, because the refresh comes
		// after the catch.
		updateTimeButton.setOnAction(e -> {
			DateTimePicker picker = new DateTimePicker();
			Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
			alert.setTitle(i18NService.getMessageForPos("LabelPrint.UpdateTime"));
			alert.setWidth(200);
			alert.getDialogPane().setContent(picker);
			Optional<ButtonType> result = alert.showAndWait();
			if (result.isPresent() && result.get() == ButtonType.OK) {
				try {
					if (configManagerService.getPosPreference().lastPrintLabelDateTime == null) {
						configManagerService.getPosPreference().lastPrintLabelDateTime = new PosPreference.PreferenceSetting();
					}
					configManagerService.getPosPreference().lastPrintLabelDateTime.value = DateUtil.DATE_TIME_FORMAT_DEFAULT
							.format(picker.getSelectedTime());
					configManagerService.savePreference();
					
				} catch (Exception e1) {
					DialogHelper.displayErrorDialog(e1, getOwner());
				}
				displayLastPrintTimeLabel();
			}
		});

		ToggleGroup quantityToggleGroup = new ToggleGroup();
		currentStockQtyRadioButton.setToggleGroup(quantityToggleGroup);
		specifyQuantityRadioButton.setToggleGroup(quantityToggleGroup);
		goodsInQtySinceLastDate.setToggleGroup(quantityToggleGroup);
		goodsInQtyFromDate.setToggleGroup(quantityToggleGroup);
		// Both inputs start disabled; the listeners below enable each one only while its radio
		// button is selected.
		qtyTextField.setDisable(true);
		datePicker.setDisable(true);

		specifyQuantityRadioButton.selectedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				qtyTextField.setDisable(!newValue);
				if (newValue) {
					// Choosing a given quantity moves focus to the quantity field so it can be
					// typed at once.
					qtyTextField.requestFocus();
				}
			}
		});
		goodsInQtyFromDate.selectedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				datePicker.setDisable(!newValue);
			}
		});
		closeButton.setOnAction(e-> {
			UiUtils.getWindowContainer(goodsInQtyFromDate).hide();
		});
		lastGoodsInDateLabel.setText("");
		// The defaults are all rows and goods-in quantity since the last date.
		selectAllRadioButton.setSelected(true);
		goodsInQtySinceLastDate.setSelected(true);
		// The lookup is deferred so the control sits in a window by then; the label is then
		// refreshed each time that window is shown.
		Platform.runLater(() -> {
			UiUtils.getWindowContainer(selectAllRadioButton).setOnShowing(e->{
				displayLastPrintTimeLabel();
			});
		});
	}
	
	/**
	 * build selected product and print criteria
	 * @return new criteria object or null if unable to get
	 */
	LabelPrintCriteria getCriteria() {
		try {
			LabelPrintCriteria criteria = new LabelPrintCriteria();
			// The stock tree builds a temporary record list from the selected rows or from all
			// rows; this is the step that can throw SQLException.
			criteria.setTempRecordListId(stockTreeView.buildInclusionList(selectSelectedRadioButton.isSelected(), false));
			criteria.setPrintCurrentStockQty(currentStockQtyRadioButton.isSelected());
			if (specifyQuantityRadioButton.isSelected()) {
				try {
					// Input such as "abc" or a blank field shows an info dialog and returns null,
					// so the caller stops.
					criteria.setPrintQuantity(Integer.parseInt(qtyTextField.getText()));
				} catch (Exception e) {
					DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Msg.EnterValidNumber"), getOwner());
					return null;
				}
			}

			// The from-last-date flag is always set; a from date is set only when its own radio
			// button is chosen.
			criteria.setPrintFromLastPrintDate(goodsInQtySinceLastDate.isSelected());
			if (goodsInQtyFromDate.isSelected()) {
				criteria.setFromDate(DateUtil.getDate(datePicker.getValue()));
			}
			return criteria;
		} catch (SQLException e) {
			LOGGER.error(e.getMessage(), e);
			DialogHelper.displayErrorDialog(e, getOwner());
			return null;
		}
	}

	/**
	 * Leaves the label unchanged when the setting is missing, blank or cannot be parsed.
	 */
	protected void displayLastPrintTimeLabel() {
		if (configManagerService.getPosPreference().lastPrintLabelDateTime != null) {
			String lastPrintDate = configManagerService.getPosPreference().lastPrintLabelDateTime.value;
			if (!StringUtils.isBlank(lastPrintDate)) {
				try {
					Date dt = DateUtil.DATE_TIME_PARSER_DEFAULT.parse(lastPrintDate);
					lastGoodsInDateLabel.setText(DateUtil.formatDateTime(dt));
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * The window holding the grid owns the dialogs opened here.
	 */
	private Window getOwner() {
		return UiUtils.getWindowContainer(gridPane);
	}
}
