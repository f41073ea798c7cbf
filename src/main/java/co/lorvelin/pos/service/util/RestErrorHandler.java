/*
 * Turns error responses from REST calls into exceptions, preferring the exception the server
 * serialized into the body. The body is read as text, deserialized to a RuntimeException, logged
 * and rethrown. When the body cannot be parsed, the raw text becomes the message of a new
 * RuntimeException.
 */
package co.lorvelin.pos.service.util;

import co.lorvelin.service.utils.JacksonJsonSerializer;
import co.lorvelin.service.utils.JacksonJsonSerializerImpl;

import java.io.IOException;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;

public class RestErrorHandler extends DefaultResponseErrorHandler {

    private Logger logger = LogManager.getLogger(RestErrorHandler.class);
	@Inject
	JacksonJsonSerializer jacksonJsonSerializer = new JacksonJsonSerializerImpl();

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {

        // A 2xx status reaching here is passed straight to the default handling.
        if (response.getStatusCode().is2xxSuccessful()) 
        	super.handleError(response);
        else {
            // Declared outside the try so the catch block can log and rethrow the raw body.
            String json = null;
			try {
				// A blank or empty error body falls back to the default status-based
				// exception.
				if (!StringUtils.isNotBlank(json = IOUtils.toString(response.getBody())))
	            	super.handleError(response);

                // the error body is the serialized server-side exception; rethrow it here
                RuntimeException rfe = (RuntimeException) jacksonJsonSerializer.deserialize(RuntimeException.class, json);
                // Logged only after the body parses successfully.
                logger.error("Rest error:\n {}", json);
                throw rfe;
			} catch (IOException | SecurityException | IllegalArgumentException e1) {
                // json is still null here if reading the body itself failed.
                logger.error("Failed to parse exceptioin due to {}\njson:\n {}", e1.getMessage(),json);
                throw new RuntimeException(json);
			}
        }
    }
}
