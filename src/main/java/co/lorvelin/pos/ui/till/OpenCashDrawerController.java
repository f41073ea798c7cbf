/*
 * Shows a cash-drawer dialog where the user picks withdraw or deposit mode, optionally types an
 * amount, then presses a reason button. initialize wires the two mode panes to loadReasonButtons,
 * and setStage resets the dialog to withdraw mode with an empty amount each time it is shown.
 * loadReasonButtons fetches the reason records for the chosen type and sizes the pane for at most
 * two columns and four visible rows. It gives each reason a button whose handler opens the drawer,
 * works out the signed amount, records a till declaration transaction and hides the window. The
 * owner window is always found through depositeButton, so that pane must be in the scene.
 */
package co.lorvelin.pos.ui.till;

import co.lorvelin.pos.model.utils.ReceiptPrinterProxyInterface;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.dialogv2.DialogController;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OpenCashDrawerController implements DialogController
{
	@Inject
	private DomainDataService domainDataService;

	@FXML
	AnchorPane openCashDrawerRootPane;

	@FXML
	private BorderPane withdrawButton;
	@FXML
	private BorderPane depositeButton;
	@FXML
	private ScrollPane scrollPane;
	@FXML
	private FlowPane reasonButtonPane;
	@FXML
	private TextField amountTextField;

	@Inject
	private UiResourceService uiResourceService;
	@Inject
	private I18NService i18nService;

	@Inject
	private TransactionService transactionService;

	@Inject
	private PosPropertyService posPropertyService;

	@Inject
	private LicenseService licenseService;

	@Inject
	private ReceiptPrinterProxyInterface primaryReceiptPrinter;
	
	private static final Logger LOGGER = LogManager.getLogger(OpenCashDrawerController.class);

	public OpenCashDrawerController()
	{
		AbstractApplication.context.injectMembers(this);
	}

	@FXML
	private void initialize() throws IOException
	{
		withdrawButton.setOnMouseClicked(e ->
		{
			loadReasonButtons(DomainDataService.CASH_PICKUP_TYPE);
		});
		depositeButton.setOnMouseClicked(e ->
		{
			loadReasonButtons(DomainDataService.CASH_DROPOFF_TYPE);
		});
		
		// Only an English UI narrows the root pane to a preferred width of 300; other languages
		// keep the width from the layout file.
		if ("en".equalsIgnoreCase(UiLocaleUtils.getUiLanguage()))
		{
			openCashDrawerRootPane.setPrefWidth(300);
		}
	}

	@Override
	public void setStage(Stage stage)
	{
		// Runs on every showing, not just the first, so a reopened dialog never keeps the previous
		// mode or amount; the focus request is deferred with runLater so it happens once the
		// window is up.
		stage.setOnShowing(e ->
		{
			loadReasonButtons(DomainDataService.CASH_PICKUP_TYPE);
			amountTextField.setText("");
			Platform.runLater(() -> amountTextField.requestFocus());
		});
	}

	private void loadReasonButtons(int typeId)
	{
		// Clearing first makes a mode switch replace the reason buttons rather than add to them.
		reasonButtonPane.getChildren().clear();

		// Exactly one of the two mode panes carries the clicked style, so it always marks the list
		// that is currently loaded.
		uiResourceService.addStyleClass(typeId == DomainDataService.CASH_PICKUP_TYPE ? withdrawButton : depositeButton, "open-drawer-clicked");
		uiResourceService.removeStyleClass(typeId == DomainDataService.CASH_PICKUP_TYPE ? depositeButton : withdrawButton, "open-drawer-clicked");
		List<DomainData> reaons = domainDataService.getDomainData(DomainDataService.OPEN_CASHDRAWER_REASON_TYPE_ID, typeId);

		int totalNumber = reaons.size();
		int columnCounter = 1;

		// One reason gives one column and two or more give two; rows are the ceiling of reasons
		// over columns, e.g. 5 reasons give 5 / 2 = 2 with remainder 1, so 3 rows.
		if (totalNumber > 1)
			columnCounter = 2;

		int rowCounter = totalNumber / columnCounter;

		if (totalNumber % columnCounter > 0)
			rowCounter = rowCounter + 1;

		int row = 0;
		int col = 0;
		int buttonWidth = 150;
		int buttonHeight = 90;
		int hGap = 1;
		int vGap = 1;

		reasonButtonPane.setHgap(hGap);
		reasonButtonPane.setVgap(vGap);
		// Visible height is capped at four rows, 4 * 90 + 3 * 1 = 363, and the scroll pane scrolls
		// the rest; 3 rows give 3 * 90 + 2 * 1 = 272.
		if (rowCounter >= 4)
			reasonButtonPane.setPrefHeight(buttonHeight * 4 + vGap * 3);
		else
			reasonButtonPane.setPrefHeight(buttonHeight * rowCounter + vGap * (rowCounter - 1));

		// Two columns give 150 * 2 + 1 = 301; one column gives 150.
		final double calculatedWidth = buttonWidth * columnCounter + hGap * (columnCounter - 1);

		// The widths only ever grow. A 301 layout sets the scroll pane to 305 and the flow pane to
		// 303, with 2 spare pixels at each level, and a later one-column list leaves them as they
		// are.
		if (scrollPane.getPrefWidth() < calculatedWidth)
		{
			scrollPane.setMinWidth(calculatedWidth + 4);
			scrollPane.setPrefWidth(calculatedWidth + 4);
			scrollPane.setMaxWidth(calculatedWidth + 4);
			reasonButtonPane.setPrefWrapLength(calculatedWidth + 2);
			reasonButtonPane.setPrefWidth(calculatedWidth + 2);
			reasonButtonPane.setMaxWidth(calculatedWidth + 2);
		}

		for (DomainData dd : reaons)
		{
			Button button = new Button();
			button.getStyleClass().add("gradient-button");
			// Pref, min and max are all fixed so every button is exactly 150 by 90 and the flow
			// pane wraps at the computed column count.
			button.setPrefSize(buttonWidth, buttonHeight);
			button.setMinSize(buttonWidth, buttonHeight);
			button.setMaxSize(buttonWidth, buttonHeight);
			// Keeps the button out of Tab order and stops a press from pulling focus away from the
			// amount field.
			button.setFocusTraversable(false);

			reasonButtonPane.getChildren().add(button);

			// A blank translation falls back to the domain description for the label; the
			// transaction always records the domain description whichever text is shown.
			if (StringUtils.isBlank(dd.getI18nDescription()))
			{
				button.setText(dd.getDomainDescription());
			}
			else
			{
				button.setText(dd.getI18nDescription());
			}

			button.setOnAction(event ->
			{
				// A null result counts as no typed amount. The reason's domainValue1 is then used,
				// and if that is null too an error is shown and the dialog stays open.
				BigDecimal amount = NumberUtil.getCurrency(amountTextField.getText(), true);

				if (amount == null && dd.getDomainValue1() == null)
				{
					DialogHelper.displayErrorDialog(i18nService.getMessageForPos("OpenDrawer.InvalidNumber"), getOwner());
					amountTextField.requestFocus();

				}
				else
				{

					// The outer catch logs and shows any failure from opening the drawer,
					// resolving the amount or reading the staff and license values. Its finally
					// hides the dialog after success or error alike.
					try
					{
						// The drawer is not opened when running from a development workspace
						if (!new File("1").getAbsolutePath().contains("workspace"))
							primaryReceiptPrinter.openCashDrawer();
						if (amount == null)
						{
							// If there is no value typed, then would use
							// predefined value regardless negative or not
							amount = dd.getDomainValue1();
						}

						// Withdrawals are always recorded as negative amounts;
						// reasons of type 100 have their amount negated.
						if (dd.getDomainValue2().intValue() == DomainDataService.CASH_PICKUP_TYPE)
						{
							// abs then negate forces a negative result whatever sign was typed or
							// stored: 20 and -20 both become -20.
							amount = amount.abs().negate();
						}

						// This check is independent of the pickup check and simply flips the sign,
						// so 15 becomes -15 and -15 becomes 15.
						if (dd.getDomainValue2().intValue() == 100)
						{
							amount = amount.negate();
						}
						// Only the reflective exceptions listed are caught here, and they show an
						// error dialog without logging; anything else reaches the outer catch,
						// which does log.
						try {
							transactionService.createTillDeclarationTransaction(dd.getDomainDescription(), amount, posPropertyService.signedInTillStaffProperty().get().getStaffId(), licenseService.getPosLicenseId(), licenseService.getPosDefaultCurrency());
						} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
								| InvocationTargetException | InstantiationException e) {
							DialogHelper.displayErrorDialog(e.getMessage(), getOwner());
						}

					}
					catch (Exception e)
					{
						LOGGER.error(e.getMessage(), e);
						DialogHelper.displayErrorDialog(e.getMessage(), getOwner());
					}
					finally
					{
						getOwner().hide();
					}
				}
			});
		}
		// Resizes the window after the pane sizes above change, so switching mode can enlarge it.
		getOwner().sizeToScene();
	}

	private Window getOwner()
	{
		// Walks up from depositeButton to its containing window.
		return UiUtils.getWindowContainer(depositeButton);
	}
}
