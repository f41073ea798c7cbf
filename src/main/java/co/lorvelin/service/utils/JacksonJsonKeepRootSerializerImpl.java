/*
 * Jackson serializer that wraps its output in an outer object keyed by the root name and expects
 * input in the same wrapped form. One writer is built in the constructor, and one reader per class
 * is cached for reuse.
 */
package co.lorvelin.service.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class JacksonJsonKeepRootSerializerImpl implements JacksonJsonSerializerUtil {

	/**
	 * Null values inside maps are left out of the output.
	 */
	private ObjectMapper objectMapper = new ObjectMapper()
			.configure(SerializationFeature.INDENT_OUTPUT, false)
			.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false)
			.configure(SerializationFeature.WRAP_ROOT_VALUE, true)
			.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);

	private ObjectWriter writer;

	private ConcurrentHashMap<Class, ObjectReader> readers = new ConcurrentHashMap<>();

	public JacksonJsonKeepRootSerializerImpl() {
		writer = objectMapper.writer();
	}
	
	@Override
	public String serialize(Object obj) throws JsonProcessingException {
		return writer.writeValueAsString(obj);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T deserialize(Class type, String json) throws IOException {
		// Two threads may both build a reader; putIfAbsent keeps whichever is stored first, and
		// get returns that one to both.
		if (!readers.containsKey(type)) {
			ObjectReader reader = objectMapper.readerFor(type);
			readers.putIfAbsent(type, reader);
		}
		return readers.get(type).readValue(json);

	}

}
