/*
 * Wraps JAXB and the JAXP transformer for XML work: applying an XSL stylesheet to a file,
 * marshalling an object to a UTF-8 file or to a string, and unmarshalling from a file, stream or
 * string. Each call builds its JAXBContext from the object's runtime class or from the given
 * class, so no context is kept between calls. Streams and writers opened here are closed before
 * return, and failures on close are swallowed.
 */
package co.lorvelin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.output.FileWriterWithEncoding;

public class XmlUtil {

	/**
	 * xml transform
	 * 
	 * @param xmlFile
	 * @param xslFile
	 * @param output
	 * @throws TransformerException
	 */
	public static void transform(File xmlFile, File xslFile, File output)
			throws TransformerException {
		// A new factory and a compiled stylesheet are made on each call, and the transformed
		// document is written to the output file's path.
		TransformerFactory factory = TransformerFactory.newInstance();
		Transformer transformer = factory.newTransformer(new StreamSource(
				xslFile));
		StreamResult result = new StreamResult(output.getPath());
		transformer.transform(new StreamSource(xmlFile), result);
	}

	/**
	 * serialize the object
	 * 
	 * @param object
	 * @param output
	 * @throws JAXBException
	 * @throws IOException
	 */
	public static void serialize(Object object, File output)
			throws JAXBException, IOException {
		FileWriterWithEncoding fw = null;
		try {
			JAXBContext context = JAXBContext.newInstance(object.getClass());
			Marshaller m = context.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			// JAXB writes this value as the xsi:noNamespaceSchemaLocation attribute on the root
			// element.
			m.setProperty(Marshaller.JAXB_NO_NAMESPACE_SCHEMA_LOCATION,
					"http://www.w3.org/2001/XMLSchema");
			// The file is written as UTF-8 whatever the platform default charset is, which matches
			// the encoding JAXB declares by default in the XML header.
			fw = new FileWriterWithEncoding(output, Charsets.UTF_8);
			m.marshal(object, fw);
			fw.flush();
		} finally {
			// If the writer was never created, fw is null and the resulting exception is caught
			// here, so the marshalling error reaches the caller rather than a close error.
			try {
				fw.close();
			} catch (Exception ex) {
				// ignore
			}
		}
	}

	/**
	 * serialize the object
	 * 
	 * @param object
	 * @return
	 * @throws JAXBException
	 */
	public static String serialize(Object object)
			throws JAXBException {
		StringWriter sw = null;
		try {
			JAXBContext context = JAXBContext.newInstance(object.getClass());
			Marshaller m = context.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			sw = new StringWriter();
			// Unlike the file overload, no schema location is set, so the string has no such root
			// attribute.
			m.marshal(object, sw);
			sw.flush();
		} finally {
			try {
				sw.close();
			} catch (Exception ex) {
				// ignore
			}
		}
		return sw.toString();
	}

	/**
	 * deserialize the xml data
	 * 
	 * @param clazz
	 * @param input
	 * @return
	 * @throws JAXBException
	 * @throws IOException
	 */
	public static <T> T deserialize(Class clazz, File input)
			throws JAXBException, IOException {
		// The stream opened here is closed by the stream overload whether unmarshalling succeeds
		// or fails.
		return deserialize(clazz, new FileInputStream(input));
	}

	/**
	 * deserialize the xml data
	 * 
	 * @param clazz
	 * @param is
	 * @return
	 * @throws JAXBException
	 * @throws IOException
	 */
	public static <T> T deserialize(Class clazz, InputStream is)
			throws JAXBException, IOException {
		try {
			JAXBContext context = JAXBContext.newInstance(clazz);
			Unmarshaller u = context.createUnmarshaller();
			// The cast is unchecked, so a mismatch between the caller's T and the unmarshalled
			// root shows up as a ClassCastException where the result is used.
			return (T) u.unmarshal(is);
		} finally {
			try {
				// The caller's stream is closed even on success, so it cannot be read again after
				// this call.
				is.close();
			} catch (Exception ex) {
				// ignore
			}
		}
	}

	public static <T> T deserialize(Class clazz, String xmldata)
			throws JAXBException, IOException {
		try (StringReader sr = new StringReader(xmldata);) {
			JAXBContext context = JAXBContext.newInstance(clazz);
			Unmarshaller u = context.createUnmarshaller();
			return (T) u.unmarshal(sr);
		}
	}
}
