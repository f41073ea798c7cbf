package co.lorvelin.service.utils;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;

public interface JacksonJsonSerializerUtil {

	/**
	 * Serializes a Jackson Object to json
	 * @param obj
	 * @return
	 * @throws JsonProcessingException
	 */
	String serialize(Object obj) throws JsonProcessingException;
	
	/**
	 * @param type class type to be initialized
	 * @param json json representation  
	 * @return Object with values initialised using reflection
	 * 
	 * @throws IOException
	 */
	<T> T deserialize(Class type, String json) throws IOException;
	
}
