/*
 * Key handler that commits a TextField's text to its TextFormatter value after letter, digit,
 * whitespace, Delete or Backspace keys, then puts the caret back where it was.
 */
package co.lorvelin.pos.utils.stringconverter;

import javafx.event.EventHandler;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class TextFieldFormatContentCommiter implements EventHandler<KeyEvent> {

	@Override
	public void handle(KeyEvent event) {
		Object source = event.getSource();
		if (source instanceof TextField) {

			if (event.getCode().isLetterKey() || event.getCode().isDigitKey() || event.getCode() == KeyCode.DELETE
					|| event.getCode() == KeyCode.BACK_SPACE || event.getCode().isWhitespaceKey()) {
				TextField tf = (TextField) source;

				// Saved first because committing can reformat the text and move the caret.
				final int caret = tf.getCaretPosition();
				tf.commitValue();
				tf.positionCaret(caret);
			}

		}
	}

}
