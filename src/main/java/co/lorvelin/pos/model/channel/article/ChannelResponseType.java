/*
 * Lists channel response outcomes, each tied to a fixed short code exposed as id.
 */
package co.lorvelin.pos.model.channel.article;

public enum ChannelResponseType {
    Error((short) 0), Pending((short) 1), Success((short) 10), Expired((short) 20);

    public final short id;

    ChannelResponseType(short id) {
        this.id = id;
    }
}
