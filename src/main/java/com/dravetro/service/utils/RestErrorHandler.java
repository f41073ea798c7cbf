/*
 * Records HTTP error responses as an Exception instead of throwing, so callers clear it before a
 * request and read it afterwards. A non-blank body is parsed as JSON into an Exception. Otherwise
 * the status text is used, and the raw body is used when reading or parsing fails.
 */
package com.dravetro.service.utils;

import co.lorvelin.service.utils.JacksonJsonSerializerUtil;
import co.lorvelin.service.utils.JacksonJsonStandardSerializerImpl;

import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;

public class RestErrorHandler extends DefaultResponseErrorHandler{
	/**
	 * Last recorded error; it stays set until clearException is called.
	 */
	private Exception ex;
	
	@Override
	public void handleError(ClientHttpResponse response) throws IOException {
		JacksonJsonSerializerUtil jacksonJsonSerializerUtil = new JacksonJsonStandardSerializerImpl();

		String json = null;
		try {
			json = IOUtils.toString(response.getBody());
			if (StringUtils.isNotBlank(json)) {
				ex = (Exception) jacksonJsonSerializerUtil.deserialize(Exception.class, json);
			} else {
				// A blank body records the status text as the error.
				ex = new Exception(response.getStatusText());
			}
			
		} catch (IOException | SecurityException | IllegalArgumentException e) {
			// json is still null here if reading the body itself failed.
			ex = new Exception(json);
		}
	}
	
	public Exception getException(){
		return this.ex;
	}
	
	public void clearException(){
		this.ex = null;
	}


}
