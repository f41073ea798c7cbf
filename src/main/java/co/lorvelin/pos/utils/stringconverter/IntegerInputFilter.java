/*
 * Rejects TextFormatter edits whose non-blank inserted text is not a digit by returning null.
 * Blank insertions, such as deletions, pass through, and any exception also rejects the change.
 */
package co.lorvelin.pos.utils.stringconverter;

import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

import javafx.scene.control.TextFormatter.Change;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IntegerInputFilter implements UnaryOperator<Change> {

	private final static Pattern NUMBER_PATTERN = Pattern.compile("[\\d]");
	private final static Logger LOGGER = LogManager.getLogger(IntegerInputFilter.class);

	@Override
	public Change apply(Change change) {
		try {
			if (StringUtils.isNotBlank(change.getText())) {
				// The pattern matches exactly one character and matches() must cover the whole
				// insertion, so a pasted "12" fails.
				if (NUMBER_PATTERN.matcher(change.getText()).matches() == false) {
					return null;
				}
			}

			return change;
		} catch (Exception e) {
			return null;
		}
	}

}
