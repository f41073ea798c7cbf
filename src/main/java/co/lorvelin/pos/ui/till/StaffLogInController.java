/*
 * Drives the staff login dialog in till or back-office mode, chosen by setForLoginToBackOffice.
 * setBtns rebuilds a grid of staff buttons from StaffService for the current mode and runs again
 * on staff notifications. A user signs in either with a staff button, checked by
 * staffService.isAllowLogIn, or with Enter, which encrypts the typed text and matches it against
 * the cached staff PINs. A successful sign-in stores the staff in PosPropertyService and hides the
 * window; in till mode a listener passes each change on to three transaction services. setStage
 * wires the showing, hiding and Alt+F4 handling and must run before show.
 */
package co.lorvelin.pos.ui.till;

import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.StaffService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.util.AESEncryptUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.PasswordField;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.BooleanUtils;

public class StaffLogInController
{
	@FXML
	HBox passwordHBox;
	@FXML
	public PasswordField passwordBox;
	@FXML
	private CheckBox staySignedInCheckbox;
	@FXML
	AnchorPane anchorPane;
	@FXML
	ScrollPane scrollPane;
	@FXML
	Button closeBoBtn;
	@FXML
	HBox pwAndCloseBoHBox;

	@Inject
	StaffService staffService;

	@Inject
	PosConfigService posConfigService;

	/**
	 * Maps each grid button to its staff; setBtns clears and refills it on every rebuild.
	 */
	private HashMap<Button, Staff> buttonMap = new HashMap<Button, Staff>();

	/**
	 * Ensures the signed-in till staff listener is added once, however often setBtns runs.
	 */
	private boolean tillStaffListenerAdded = false;

	private boolean isForLoginToBackOffice;

	DecoratedModalDialog stage;

	/**
	 * Set by the Alt+F4 key filter and cleared by the close-request handler that consumes the
	 * close it causes.
	 */
	boolean isAltF4Pressed = false;

	@Inject
	TransactionService transactionService;

	@Resource(name = "stockTransferTransactionService")
	private TransactionService stTransactionService;

	@Resource(name = "boTransactionService")
	TransactionService boTransactionService;

	@Inject
	PosPropertyService posPropertyService;
	
	@Inject
	LicenseService licenseService;
	
	@Inject
	NotificationService notificationService;

	/**
	 * Hold the lists from the last setBtns in each mode for the Enter handler; each stays null
	 * until that mode has been built.
	 */
	List<Staff> tillStaff = null;
	List<Staff> boStaff = null;

	@FXML
	private void initialize() throws IOException
	{
		// The first build runs during loading, before any setForLoginToBackOffice call, so it uses
		// till mode since the flag defaults to false.
		setBtns();
		// The width change is deferred with runLater to run after the current load finishes.
		Platform.runLater(() ->
		{
			if ("en".equalsIgnoreCase(UiLocaleUtils.getUiLanguage()))
			{
				passwordBox.setPrefWidth(100);
			}
		});
		passwordBox.focusedProperty().addListener(new ChangeListener<Boolean>()
		{

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
			{
				// Whenever the password box loses focus it takes focus back, so typing always goes
				// to it.
				if (newValue == false)
				{
					passwordBox.requestFocus();
				}
			}

		});
		passwordBox.setOnKeyPressed(e ->
		{
			if (e.getCode() == KeyCode.ENTER)
			{
				List<Staff> staffToDisplay = null;

				if (isForLoginToBackOffice())
				{
					staffToDisplay = boStaff;
				}
				else
				{
					staffToDisplay = tillStaff;
				}
				try
				{
					// Matching encrypts the typed text and compares it with each stored PIN, and
					// the first match wins; with no match nothing happens and the text stays in
					// the field.
					String pw = AESEncryptUtil.encrypt(passwordBox.getText());
					Staff staff = null;

					for (Staff s : staffToDisplay)
					{
						if (pw.equals(s.getPin()))
						{
							staff = s;
							break;
						}
					}
					if (staff != null)
					{
						if (isForLoginToBackOffice())
						{
							posPropertyService.setSignedInBoStaff(staff);
						}
						else
						{
							posPropertyService.setSignedInTillStaff(staff);
						}
						UiUtils.getWindowContainer(passwordBox).hide();
					}

				}
				catch (Exception e1)
				{

					DialogHelper.displayErrorDialog(e1.getMessage(), getOwner());
				}
			}

		});
		
		// Both notifications rebuild the grid in whatever mode is current.
		notificationService.addListner(NotificationEventType.STAFF_ROLE_REFRESH , new NotificationEventHandler() {
			@Override
			public void handleNotification(NotificationEventType eventType, Object data)
			{
				setBtns();
			}
		});
		
		notificationService.addListner(NotificationEventType.STAFF_EDITEED , new NotificationEventHandler() {
			@Override
			public void handleNotification(NotificationEventType eventType, Object data)
			{
				setBtns();
			}
		});
		
		closeBoBtn.setOnAction(e ->
		{
			// Hides this window and then its owner, then sets the signed-in back-office staff to a
			// new Staff whose id is -1. The cast needs the container to be a Stage.
			Stage stage = (Stage) UiUtils.getWindowContainer(closeBoBtn);
			stage.hide();
			stage.getOwner().hide();
			Staff mockStaff = new Staff();
			mockStaff.setStaffId(-1);
			posPropertyService.setSignedInBoStaff(mockStaff);
		});
	}

	public void setBtns()
	{
		anchorPane.getChildren().clear();
		buttonMap.clear();
		List<Staff> staffToDisplay = null;

		// Both controls are shown by default and hidden when the site does not use password input;
		// till mode then also hides the close button.
		UiUtils.setComponentVisible(passwordHBox, true);
		UiUtils.setComponentVisible(closeBoBtn, true);
		if (!staffService.isUsePasswordInputOnLogin(isForLoginToBackOffice(), licenseService.getPosSiteId()))
		{
			UiUtils.setComponentVisible(passwordHBox, false);
			UiUtils.setComponentVisible(closeBoBtn, false);
		}

		if (isForLoginToBackOffice())
		{
			UiUtils.setComponentVisible(staySignedInCheckbox, false);
			staffToDisplay = staffService.getListOfStaffForLogInBackOffice();
			boStaff = staffToDisplay;
		}
		else
		{
			UiUtils.setComponentVisible(closeBoBtn, false);
			staffToDisplay = staffService.getListOfStaffForLogInTill();
			tillStaff = staffToDisplay;

			// The first till-mode call adds a listener here. After that, each change of signed-in till
			// staff is passed to all three transaction services.
			if (!tillStaffListenerAdded)
			{
			tillStaffListenerAdded = true;
			posPropertyService.signedInTillStaffProperty().addListener(new ChangeListener<Staff>()
			{
				@Override
				public void changed(ObservableValue<? extends Staff> observable, Staff oldValue, Staff newValue)
				{
					transactionService.setSignedInStaff(newValue);
					boTransactionService.setSignedInStaff(newValue);
					stTransactionService.setSignedInStaff(newValue);
				}
			});
			}
		}

		// The row holding both controls is hidden only when both are hidden.
		UiUtils.setComponentVisible(pwAndCloseBoHBox, passwordHBox.isVisible() || closeBoBtn.isVisible());
		
		int totalNumber = staffToDisplay.size();
		int columnCounter = 1;

		// Up to 1 staff gives 1 column, 2 to 4 give 2, 5 to 9 give 3, 10 to 16 give 4 and more
		// give 5. For 7 staff, 3 columns and 7 / 3 = 2 remainder 1 give 3 rows.
		if (totalNumber > 1 && totalNumber <= 4)
			columnCounter = 2;
		else if (totalNumber > 4 && totalNumber <= 9)
			columnCounter = 3;
		else if (totalNumber > 9 && totalNumber <= 16)
			columnCounter = 4;
		else if (totalNumber > 16)
			columnCounter = 5;

		int rowCounter = totalNumber / columnCounter;

		if (totalNumber % columnCounter > 0)
			rowCounter = rowCounter + 1;

		GridPane tillOperatorButtonPane = new GridPane();
		GridPane.setMargin(tillOperatorButtonPane, new Insets(5));

		int hGap = 10;
		int vGap = 10;

		tillOperatorButtonPane.setHgap(hGap);
		tillOperatorButtonPane.setVgap(vGap);
		anchorPane.getChildren().add(tillOperatorButtonPane);
		UiUtils.anchorNodeToAnchorPaneSide(tillOperatorButtonPane);

		int row = 0;
		int col = 0;
		int buttonWidth = 150;
		int buttonHeight = 80;

		// A lone staff button is widened to 180.
		if (staffToDisplay.size() == 1)
			buttonWidth = 180;

		final double calculatedWidth = buttonWidth * columnCounter + hGap * (columnCounter - 1);
		if (columnCounter > 5)
		{
			scrollPane.setPrefWidth(calculatedWidth + 25);
			anchorPane.setPrefWidth(calculatedWidth + 20);

		}
		// Beyond four rows the height is capped at 4 * 80 + 3 * 10 = 350, plus 25 for the scroll
		// pane and 20 for the anchor pane; 21 staff give 5 columns and 5 rows, so the cap applies.
		if (rowCounter > 4)
		{
			scrollPane.setPrefHeight(buttonHeight * 4 + vGap * 3 + 25);
			anchorPane.setPrefHeight(buttonHeight * 4 + vGap * 3 + 20);
		}

		// Three columns of 150 give 3 * 150 + 2 * 10 = 470 wide; three rows give 3 * 80 + 2 * 10 =
		// 260 high.
		tillOperatorButtonPane.setPrefSize(calculatedWidth, buttonHeight * rowCounter + vGap * (rowCounter - 1));

		for (final Staff staff : staffToDisplay)
		{
			Button button = new Button();
			// Ids take the form staff plus the staff id, e.g. staff12.
			button.setId(new StringBuilder("staff").append(staff.getStaffId()).toString());
			button.setFocusTraversable(false);
			buttonMap.put(button, staff);
			button.setText(staff.getDisplayName());
			button.setPrefSize(buttonWidth, buttonHeight);
			button.setOnAction(e ->
			{
				try
				{
					// The staff is looked up through the clicked button in buttonMap and checked
					// against the typed text. Focus returns to the password box whether or not
					// login is allowed.
					boolean isAllowLogIn = staffService.isAllowLogIn(buttonMap.get(e.getSource()).getStaffId(), passwordBox.getText());
					if (isAllowLogIn)
					{

						if (isForLoginToBackOffice())
						{
							posPropertyService.setSignedInBoStaff(staff);
						}
						else
						{
							posPropertyService.setSignedInTillStaff(staff);
						}
						UiUtils.getWindowContainer(passwordBox).hide();
					}
					passwordBox.requestFocus();
				}
				catch (Exception e1)
				{
					DialogHelper.displayErrorDialog(e1.getMessage(), getOwner());
				}
			});
			tillOperatorButtonPane.add(button, col, row);
			// Fills the grid row by row, wrapping to column 0 of the next row once columnCounter
			// is reached.
			if (++col >= columnCounter)
			{
				col = 0;
				row++;
			}

		}
	}

	private Window getOwner()
	{
		// The owner is found from the checkbox's containing window.
		return UiUtils.getWindowContainer(staySignedInCheckbox);
	}

	@FXML
	private void staySignedInOnAction(Event e)
	{
		// Stores the checkbox state as the stay-signed-in setting each time it is toggled.
		posPropertyService.setStayLogIn(((CheckBox) e.getSource()).isSelected());
	}

	public Stage getStage()
	{
		return stage;
	}

	public void setStage(Stage stage)
	{

		// The stage must be a DecoratedModalDialog or the cast throws; its own close button is
		// hidden.
		this.stage = (DecoratedModalDialog) stage;
		this.stage.setCloseButtonVisible(false);
		// A filter sees the key before any handler. It consumes Alt+F4 and sets the flag, so the
		// close request that follows is swallowed by the close-request handler.
		stage.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>()
		{

			@Override
			public void handle(KeyEvent event)
			{
				if (event.getCode() == KeyCode.F4 && event.isAltDown())
				{
					event.consume();
					isAltF4Pressed = true;
				}
			}
		});

		// Each showing clears the password. If the checkbox is visible (setBtns hides it in
		// back-office mode) and the config enables stay signed in, the box is ticked and the
		// setting is stored.
		stage.setOnShowing(e ->
		{
			passwordBox.clear();
			if (staySignedInCheckbox.isVisible())
			{
				if (BooleanUtils.toBoolean(posConfigService.getPosConfig().tillPreferences.staffStaySignedIn.value))
				{
					Platform.runLater(() -> staySignedInCheckbox.setSelected(true));
					posPropertyService.setStayLogIn(true);
				}
			}
		});

		stage.setOnCloseRequest(new EventHandler<WindowEvent>()
		{
			@Override
			public void handle(WindowEvent event)
			{
				// Only a close request that follows Alt+F4 is vetoed; the flag is reset so later
				// requests pass.
				if (isAltF4Pressed)
				{
					event.consume();
					isAltF4Pressed = false;
				}
			}
		});

		stage.setOnHiding(new EventHandler<WindowEvent>()
		{
			@Override
			public void handle(WindowEvent event)
			{
				// On hiding, focus goes back to the password box ready for the next sign-in.
				passwordBox.requestFocus();
			}
		});

	}

	public boolean isForLoginToBackOffice()
	{
		return isForLoginToBackOffice;
	}

	public void setForLoginToBackOffice(boolean isForLoginToBackOffice)
	{
		this.isForLoginToBackOffice = isForLoginToBackOffice;
	}

	public void show()
	{
		// Opens only when not already showing, so repeated calls are harmless.
		if (!stage.isShowing())
			stage.open();
	}
}
