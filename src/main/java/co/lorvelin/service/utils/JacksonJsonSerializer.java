package co.lorvelin.service.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;

public interface JacksonJsonSerializer 
{
	String serialize(Object obj) throws JsonProcessingException;
	
	/**
	 * @param type class type to be initialized
	 * @param json json representation  
	 * @return Object with values initialised using reflection
	 * 
	 * @throws IOException
	 */
	<T> T deserialize(Class type, String json) throws IOException;
	
	<T> T deserialize(TypeReference<T> type, String json) throws IOException;
	
}
