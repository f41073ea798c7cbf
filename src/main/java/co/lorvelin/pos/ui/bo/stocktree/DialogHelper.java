/*
 * Static helpers that show JavaFX alerts, confirmations and text or password prompts, made modal
 * to an owner window when one is given, with the owner brought to the front after the dialog
 * closes. The error and info variants all pass through the five-argument displayErrorDialog, which
 * queues the dialog with Platform.runLater and returns at once. The yes/no, text and password
 * variants block in showAndWait and return the user's answer.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.service.I18NService;

import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextInputDialog;
import javafx.scene.layout.HBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DialogHelper {

	private static final Logger LOGGER = LogManager.getLogger(DialogHelper.class);

	@Deprecated
	public static void displayErrorDialog(String message) {
		displayErrorDialog(AlertType.ERROR, message, null, 0);
	}

	public static void displayErrorDialog(String message, Window owner) {
		displayErrorDialog(AlertType.ERROR, message, owner, 0);
	}

	public static void displayErrorDialog(AlertType type, String message, Window owner, int autoCloseTimeInMilliSec) {
		displayErrorDialog(type, null, message, owner, autoCloseTimeInMilliSec);
	}

	/**
	 * The whole dialog is built inside runLater, so this method can be called from any thread. A
	 * zero or negative auto-close time means the alert stays open until the user closes it.
	 */
	public static void displayErrorDialog(AlertType type, String headerText, String message, Window owner, int autoCloseTimeInMilliSec) {
		Platform.runLater(() -> {
			Alert alert = new Alert(type);
			alert.setWidth(200);
			if (owner != null) {
				alert.initOwner(owner);
				alert.initModality(Modality.APPLICATION_MODAL);
			}
			setDialogStyle(alert);
			if (StringUtils.isNotBlank(headerText)) {
				// The header is set after setDialogStyle, because that call blanks it.
				alert.setHeaderText(headerText);
			}
			alert.setContentText(message);
			if (autoCloseTimeInMilliSec > 0) {
				// A daemon timer does not keep the JVM running. Its task runs on the timer's own
				// thread, so it cancels the timer and hands the close back to the FX thread.
				Timer timer = new Timer(true);
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						Platform.runLater(() -> alert.close());
					}
				}, autoCloseTimeInMilliSec);
			}
			alert.showAndWait();
			if (owner != null && owner instanceof Stage) {
				// move to front again 
				((Stage) owner).toFront();
			}
		});
	}

	@Deprecated
	public static void displayErrorDialog(Exception e) {
		LOGGER.error(e.getMessage(), e);
		displayErrorDialog(AlertType.ERROR, e.getMessage(), null, 0);
	}

	public static void displayErrorDialog(Exception e, Window owner) {
		LOGGER.error(e.getMessage(), e);
		displayErrorDialog(AlertType.ERROR, e.getMessage(), owner, 0);
	}

	@Deprecated
	public static void displayInfoDialog(String message) {
		displayErrorDialog(AlertType.INFORMATION, message, null, 0);
	}

	public static void displayInfoDialog(String message, Window owner) {
		displayErrorDialog(AlertType.INFORMATION, message, owner, 0);
	}

	public static void displayInfoDialog(String message, Window owner, int autoCloseTimeInMilliSec) {
		displayErrorDialog(AlertType.INFORMATION, message, owner, autoCloseTimeInMilliSec);
	}

	/**
	 * Returns true only for OK; NO or closing the window gives false.
	 */
	@Deprecated
	public static boolean displayYesNoDialog(String message) {
		Alert alert = new Alert(AlertType.CONFIRMATION, message, ButtonType.OK, ButtonType.NO);
		alert.setWidth(200);
		setDialogStyle(alert);
		Optional<ButtonType> result = alert.showAndWait();
		if ((result.isPresent()) && (result.get() == ButtonType.OK)) {
			return true;
		}

		return false;
	}

	public static boolean displayYesNoDialog(String message, Window owner) {
		Alert alert = new Alert(AlertType.CONFIRMATION, message, ButtonType.OK, ButtonType.NO);
		alert.setWidth(200);
		setDialogStyle(alert);
		if (owner != null) {
			alert.initOwner(owner);
			alert.initModality(Modality.APPLICATION_MODAL);
		}
		alert.setContentText(message);
		Optional<ButtonType> result = alert.showAndWait();
		if (owner != null && owner instanceof Stage) {
			// move to front again 
			((Stage) owner).toFront();
		}
		if ((result.isPresent()) && (result.get() == ButtonType.OK)) {
			return true;
		}

		return false;
	}

	@Deprecated
	public static Boolean displayYesNoCancelDialog(String message) {
		return displayYesNoCancelDialog(message, null);
	}

	/**
	 * Three-way answer: true for OK, false for NO, and null for CANCEL or when the window is
	 * closed without a choice.
	 */
	public static Boolean displayYesNoCancelDialog(String message, Window owner) {
		Alert alert = new Alert(AlertType.CONFIRMATION, message, ButtonType.OK, ButtonType.NO, ButtonType.CANCEL);
		alert.setHeaderText("");
		alert.setWidth(200);
		setDialogStyle(alert);
		if (owner != null) {
			alert.initOwner(owner);
			alert.initModality(Modality.APPLICATION_MODAL);
		}
		Optional<ButtonType> result = alert.showAndWait();
		if (owner != null && owner instanceof Stage) {
			// move to front again 
			((Stage) owner).toFront();
		}
		if (result.isPresent()) {
			if ((result.get() == ButtonType.OK)) {
				return true;
			} else if (result.get() == ButtonType.NO) {
				return false;
			}
		}

		return null;
	}

	@Deprecated
	public static String displayTextInputDialog(String contentMsg) {
		return displayTextInputDialog(null, contentMsg, "", null, 0);
	}

	public static String displayTextInputDialog(String contentMsg, String initialValue, Window owner) {
		return displayTextInputDialog(null, contentMsg, initialValue, owner, 0);
	}

	/**
	 * A blank initial value is shown as an empty field, and the width is applied only when it is
	 * positive. Returns the entered text, or null when the dialog is cancelled.
	 */
	public static String displayTextInputDialog(String headerText, String contentMsg, String initialValue, Window owner, int width) {
		TextInputDialog dialog = new TextInputDialog((StringUtils.isBlank(initialValue)) ? "" : initialValue);
		if (width > 0) {
			dialog.getDialogPane().setPrefWidth(width);
		}
		if (StringUtils.isNotBlank(headerText)) {
			dialog.setHeaderText(headerText);
		}
		dialog.setContentText(contentMsg);

		setDialogStyle(dialog);
		if (owner != null) {
			dialog.initOwner(owner);
			dialog.initModality(Modality.APPLICATION_MODAL);
		}

		Optional<String> result = dialog.showAndWait();
		if (owner != null && owner instanceof Stage) {
			// move to front again 
			((Stage) owner).toFront();
		}
		if (result.isPresent()) {
			return result.get();
		}
		return null;
	}

	/**
	 * Returns the typed password only when OK is pressed; CANCEL or closing makes the converter
	 * give null, which is returned.
	 */
	public static String displayPasswordInputDialog(String headerText, String contentMsg, Window owner, I18NService i18nService) {
		Dialog<String> dialog = new Dialog<>();
		dialog.setHeaderText(headerText);
		dialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		if (owner != null) {
			dialog.initOwner(owner);
			dialog.initModality(Modality.APPLICATION_MODAL);
		}

		HBox hbox = new HBox();
		hbox.setSpacing(5);
		hbox.setAlignment(Pos.CENTER_LEFT);
		Label label = new Label(i18nService.getMessageForPos("key.password"));
		hbox.getChildren().add(label);
		PasswordField password = new PasswordField();
		hbox.getChildren().add(password);
		dialog.getDialogPane().setContent(hbox);

		// Focus is requested on a later pulse, by which time the dialog is showing and the field
		// can take it.
		Platform.runLater(() -> password.requestFocus());

		dialog.setResultConverter(dialogButton -> {
			if (dialogButton == ButtonType.OK) {
				return password.getText();
			}
			return null;
		});

		Optional<String> result = dialog.showAndWait();
		if (owner != null && owner instanceof Stage) {
			// move to front again 
			((Stage) owner).toFront();
		}
		if (result.isPresent()) {
			return result.get();
		}
		return null;
	}

	/**
	 * Clears the title, the header and the type icon, so only the content text shows; callers that
	 * want a header set it after this call.
	 */
	public static void setDialogStyle(Dialog dialog) {
		dialog.setTitle("");
		dialog.setHeaderText("");
		dialog.setGraphic(null);
	}

}
