/*
 * Jackson serializer with compact output that ignores unknown JSON properties on read. Writing
 * takes the root name from @JsonRootName when its value is not blank; reading uses a cached reader
 * per class and does not unwrap a root.
 */
package co.lorvelin.service.utils;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

public class JacksonJsonStandardSerializerImpl implements JacksonJsonSerializerUtil{

	/**
	 * Unknown JSON fields are skipped instead of failing the read, and null map values are not
	 * written.
	 */
	public ObjectMapper objectMapper = new ObjectMapper()
			.configure(SerializationFeature.INDENT_OUTPUT, false)
			.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false)
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public ObjectWriter ow;

	private ConcurrentHashMap<Class, ObjectReader> readers = new ConcurrentHashMap<>();

	public JacksonJsonStandardSerializerImpl() {
		ow = objectMapper.writer();
	}
	@Override
	public String serialize(Object obj) throws JsonProcessingException 
	{
		String rootName = null;
		if (obj.getClass().getAnnotation(JsonRootName.class) != null)
		{
			rootName = (obj.getClass().getAnnotation(JsonRootName.class)).value();
		}
		// An annotation with an empty value gives a blank name, so the plain writer below is used.
		if (StringUtils.isNotBlank(rootName))
		{
			return ow.withRootName(rootName).writeValueAsString(obj);
		} 
		else 
		{
			return ow.writeValueAsString(obj);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T deserialize(Class type, String json) throws IOException 
	{
		// A racing thread may also build a reader; putIfAbsent keeps one of them and get returns
		// that one.
		if (!readers.containsKey(type)) 
		{
			ObjectReader reader = objectMapper.readerFor(type);
			readers.putIfAbsent(type, reader);
		}
		return readers.get(type).readValue(json);
	}

}
