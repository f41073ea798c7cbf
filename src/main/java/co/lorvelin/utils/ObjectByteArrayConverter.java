/*
 * Turns any Serializable object into bytes with standard Java serialization, held entirely in
 * memory.
 */
package co.lorvelin.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class ObjectByteArrayConverter {

	/**
	 * Java serialization of obj, which must be Serializable.
	 */
	public static byte[] toByteArray(Object obj) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
			oos.writeObject(obj);
		}
		// The object stream is closed first so its buffered bytes reach bos; reading bos inside
		// the try could return a short array.
		return bos.toByteArray();
	}
}
