/*
 * Static helpers that exchange US-ASCII text over a SocketChannel through one shared encoder and
 * one shared decoder, which are not thread-safe.
 */
package com.lorvelin.pos.paymentgateway.chipandpin.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public class SocketUtil {

    private static Charset charset = Charset.forName("us-ascii");
    private static CharsetEncoder enc = charset.newEncoder();
    private static CharsetDecoder dec = charset.newDecoder();

    public static String read(final SocketChannel channel) throws IOException {
	final ByteBuffer buffer = ByteBuffer.allocate(1024);
	// Reading stops when a read returns 0 or -1, or when the 1024-byte buffer is full, so one call
	// yields at most 1024 characters; any non-ASCII byte makes decode throw.
	while (channel.read(buffer) > 0) {
	}
	buffer.flip();

	final CharBuffer cb = dec.decode(buffer);
	return cb.toString();
    }

    public static void write(final String m, final SocketChannel channel)
	    throws IOException {
	final CharBuffer cb = CharBuffer.wrap(m);
	final ByteBuffer buffer = enc.encode(cb);
	// A single write may send only part of the buffer.
	while (buffer.hasRemaining()) {
	    channel.write(buffer);
	}
    }
}
