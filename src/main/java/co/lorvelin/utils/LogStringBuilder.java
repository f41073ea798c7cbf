package co.lorvelin.utils;

/**
 * Fluent log text: a message followed by key=value pairs, e.g. "Client Socket | isClosed=false".
 */
public class LogStringBuilder {

	private final StringBuilder sb = new StringBuilder();

	public LogStringBuilder build(String message) {
		separate();
		sb.append(message);
		return this;
	}

	public LogStringBuilder build(Object key, Object value) {
		separate();
		sb.append(key).append('=').append(value);
		return this;
	}

	private void separate() {
		if (sb.length() > 0) {
			sb.append(" | ");
		}
	}

	@Override
	public String toString() {
		return sb.toString();
	}
}
