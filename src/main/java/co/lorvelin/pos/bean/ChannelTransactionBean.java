/*
 * Holds a channel id and a text reference. The id is a primitive long, so it is 0 when unset,
 * while the reference stays null.
 */
package co.lorvelin.pos.bean;

public class ChannelTransactionBean {
	
	private  long channelId;
	private String channelRef;
	public long getChannelId() {
		return channelId;
	}
	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}
	public String getChannelRef() {
		return channelRef;
	}
	public void setChannelRef(String channelRef) {
		this.channelRef = channelRef;
	}
}
