/*
 * Data holder that Jackson writes as "code" and "msg"; NON_EMPTY drops the message when null or
 * empty, and the no-argument constructor lets Jackson build one when reading.
 */
package co.lorvelin.service.fbsync.exception;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ExceptionDetail {

	@JsonProperty("code")
	public short errorCode;

	@JsonProperty("msg")
	public String errorMessage;

	public ExceptionDetail() {
	}

	public ExceptionDetail(short errorCode, String description) {
		this.errorCode = errorCode;
		errorMessage = description;

	}

}
