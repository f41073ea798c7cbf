/*
 * Chooses between the wrapping serializer and the standard serializer by whether the class carries
 * @JsonRootName, for both writing and reading.
 */
package co.lorvelin.service.utils;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JacksonJsonSerializerImpl implements JacksonJsonSerializer 
{
	
	private JacksonJsonSerializerUtil keepRootSerializer = new JacksonJsonKeepRootSerializerImpl();
	
	private JacksonJsonSerializerUtil standardSerializer = new JacksonJsonStandardSerializerImpl();
	
	@Override
	public String serialize(Object obj) throws JsonProcessingException 
	{
		// The check uses the runtime class of obj, so obj must not be null.
		JsonRootName name = obj.getClass().getAnnotation(JsonRootName.class);
		if (name == null) 
		{
			return standardSerializer.serialize(obj);
		} 
		else 
		{
			return keepRootSerializer.serialize(obj);
		}
	}

	@Override
	public <T> T deserialize(Class type, String json) throws IOException 
	{
		JsonRootName annotation = (JsonRootName) type.getAnnotation(JsonRootName.class);
		if (annotation == null) 
		{
			return standardSerializer.deserialize(type, json);
		} 
		else 
		{
			return keepRootSerializer.deserialize(type, json);
		}
	}
	
	@Override
	public <T> T deserialize(TypeReference<T> type, String json) throws IOException 
	{
		// Builds a fresh default ObjectMapper on each call, so neither root wrapping nor the other
		// serializers' handling of unknown properties applies here.
		return new ObjectMapper().readValue(json, type);	
	}

}
