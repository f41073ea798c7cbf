/*
 * A serializable image payload for a channel, holding a blob-storage id, raw bytes and a channel
 * reference. The bytes may hold URL text instead of image data. isHttpUrl detects that case, and
 * getHttpUrl then decodes the whole array as UTF-8.
 */
package co.lorvelin.pos.model.channel;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ImageEntity implements Serializable {

	private static final long serialVersionUID = -4688888355081222567L;
	
	@JsonProperty("bsId")
	private long blobStorageId;
	
	@JsonProperty("bytes")
	private byte[]  bytes;
	
	@JsonProperty("ref")
	private String channelRef;
	
	public ImageEntity() {
		
	}
	
	public ImageEntity(long blobStorageId, byte[]  bytes) {
		this.blobStorageId = blobStorageId;
		this.bytes = bytes;		
	}

	public long getBlobStorageId() {
		return blobStorageId;
	}

	public void setBlobStorageId(long blobStorageId) {
		this.blobStorageId = blobStorageId;
	}

	public byte[]  getBytes() {
		return bytes;
	}

	public void setBytes(byte[]   bytes) {
		this.bytes = bytes;
	}

	/**
	 * Detected http or https text in the first 4 chars
	 */
	public boolean isHttpUrl() {
		// A null array, or one shorter than four bytes, is never treated as a URL. The match
		// ignores case, so HTTP also counts, and https passes because it begins with http.
		if (bytes!= null && bytes.length >=4) {
			byte[] first4Chars = Arrays.copyOfRange(bytes, 0, 4);
			String first4CharsString = new String(first4Chars, StandardCharsets.UTF_8);
			if (first4CharsString.toLowerCase().startsWith("http")) {
				return true;
			}
			return false;
		
		} else {
			return false;
		}
	}

	/**
	 * Requires non-null bytes, because decoding a null array throws, so check isHttpUrl first.
	 */
	public String getHttpUrl() {
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public String getChannelRef() {
		return channelRef;
	}

	public void setChannelRef(String channelRef) {
		this.channelRef = channelRef;
	}
	
	
}
