/*
 * Vetoes TextFormatter edits that would not leave a price by returning null. Inserted text must be
 * a single digit or dot, at most two digits may follow the dot, and a non-blank result must parse
 * as a BigDecimal; any exception during these checks also rejects the change.
 */
package co.lorvelin.pos.utils.stringconverter;

import co.lorvelin.utils.LogUtil;

import java.math.BigDecimal;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.control.TextFormatter.Change;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PriceInputFilter implements UnaryOperator<Change> {

	private final static Pattern DECIMAL_PATTERN = Pattern.compile("(?<=\\.)\\d+");
	private final static Pattern NUMBER_PATTERN = Pattern.compile("[\\d\\.]");

	private final static Logger LOGGER = LogManager.getLogger(PriceInputFilter.class);

	@Override
	public Change apply(Change change) {
		try {

			if (StringUtils.isNotBlank(change.getText())) {
				if (NUMBER_PATTERN.matcher(change.getText()).matches() == false) {
					return null;
				}
			}

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(LogUtil.build("Control New Test", change.getControlNewText()));
			}

			// Only checked when the text before the edit already holds a dot.
			if (change.getControlText().contains(".")) {

				Matcher matcher = DECIMAL_PATTERN.matcher(change.getControlNewText());
				if (matcher.find()) {

					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug(LogUtil.build("matcher find", matcher.group()));
					}

					// For example, typing "5" into "12.34" makes the first run after the dot
					// "345", which is three digits, so the edit is rejected.
					if (matcher.group().length() > 2) {
						return null;
					}

				}

			}

			if (StringUtils.isBlank(change.getControlNewText())) {
				return change;
			}

			// throws, and so rejects the change, if the new text is not a number
			new BigDecimal(change.getControlNewText());

			return change;
		} catch (Exception e) {
			return null;
		}
	}

}
