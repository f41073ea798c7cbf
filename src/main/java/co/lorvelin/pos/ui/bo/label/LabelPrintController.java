/*
 * Label print dialog built on the shared criteria base, adding a label format choice and left and
 * top margins. The print and preview buttons each build criteria and pass the chosen format, the
 * margins and the criteria to the label printer. Both then refresh the last print time label and
 * show a notice when there are no labels to print. The constructor injects a second time so this
 * class's own fields are filled.
 */
package co.lorvelin.pos.ui.bo.label;

import co.lorvelin.pos.peripheral.labelprinter.LabelFormatType;
import co.lorvelin.pos.peripheral.labelprinter.LabelPrintCriteria;
import co.lorvelin.pos.peripheral.labelprinter.LabelPrinterInterface;
import co.lorvelin.pos.peripheral.labelprinter.NoLabelToPrintException;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.StockTreeView;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.util.StringConverter;

import javax.inject.Inject;

import net.sf.jasperreports.engine.design.JasperDesign;

import org.apache.commons.lang3.StringUtils;

public class LabelPrintController extends AbstractLabelPrintCriteriaController {

	@FXML
	ComboBox<JasperDesign> formatCombobox;

	@FXML
	Button previewButton;

	@FXML
	Button printButton;

	@FXML
	TextField leftMarginTextField;

	@FXML
	TextField topMarginTextField;

	@Inject
	I18NService i18NService;

	@Inject
	LabelPrinterInterface labelPrinterInterface;

	public LabelPrintController(StockTreeView stockTreeView) {
		super(stockTreeView);
		AbstractApplication.context.injectMembers(this);
	}

	@Override
	@FXML
	protected void initialize() {
		super.initialize();

		// Row 5 of the shared grid is hidden in this dialog.
		layoutHelper.setRowVisibility(5, false);
		leftMarginTextField.setText("0");
		topMarginTextField.setText("0");
		
		// The choices are the product label formats; the first one is selected when there is any.
		formatCombobox.setItems(
				FXCollections.observableArrayList(labelPrinterInterface.getLabelFormats(LabelFormatType.Product)));
		formatCombobox.setConverter(new StringConverter<JasperDesign>() {
			@Override
			public String toString(JasperDesign object) {
				return object.getName();
			}
			@Override
			public JasperDesign fromString(String string) {
				return null;
			}
		});

		if (formatCombobox.getItems().size() > 0) {
			formatCombobox.getSelectionModel().select(0);
		}

		// The button is disabled while printing and enabled again on every exit path, including
		// the early returns.
		printButton.setOnAction(e -> {
			printButton.setDisable(true);
			LabelPrintCriteria criteria = getCriteria();
			if (criteria == null) {
				printButton.setDisable(false);
				return;
			}

			// With no format selected, printing stops without a message.
			if (formatCombobox.getSelectionModel().getSelectedItem() == null) {
				printButton.setDisable(false);
				return;
			}

			String message = null;
			try {
				labelPrinterInterface.print(formatCombobox.getSelectionModel().getSelectedItem(),
						getMargin(leftMarginTextField), getMargin(topMarginTextField),
						criteria);
			} catch (NoLabelToPrintException e1) {
				// An empty label set gives an info message, shown after the finally block has
				// enabled the button again; other failures are logged and shown as errors.
				message = i18NService.getMessageForPos("Msg.NoLabelPrint");
			} catch (Exception e1) {
				LOGGER.error(e1.getMessage(), e1);
				DialogHelper.displayErrorDialog(e1);
			} finally {
				displayLastPrintTimeLabel();
				printButton.setDisable(false);
			}
			if (message != null) {
				DialogHelper.displayInfoDialog(message);
			}
		});
		// Works like print but calls printPreview; it also disables and enables the print button
		// while it runs.
		previewButton.setOnAction(e -> {
			printButton.setDisable(true);
			LabelPrintCriteria criteria = getCriteria();
			if (criteria == null) {
				printButton.setDisable(false);
				return;
			}
			String message = null;
			try {
				labelPrinterInterface.printPreview(formatCombobox.getSelectionModel().getSelectedItem(),
						getMargin(leftMarginTextField), getMargin(topMarginTextField),
						criteria);
			} catch (NoLabelToPrintException e1) {
				message = i18NService.getMessageForPos("Msg.NoLabelPrint");
			} catch (Exception e1) {
				LOGGER.error(e1.getMessage(), e1);
				DialogHelper.displayErrorDialog(e1);
			} finally {
				displayLastPrintTimeLabel();
				printButton.setDisable(false);
			}
			if (message != null) {
				DialogHelper.displayInfoDialog(message);
			}

		});
	}
	
	/**
	 * A blank field or a non-integer such as "1.5" gives 0; any integer that parses, including a
	 * negative one, is used as it is.
	 */
	private int getMargin(TextField textField) {
		try {
			if (StringUtils.isNotBlank(textField.getText())){
				return Integer.parseInt(textField.getText());
			} else {
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}
}
