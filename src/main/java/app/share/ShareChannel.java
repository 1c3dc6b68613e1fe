/*
 * Share target holding only the channel name that ImageShareListener compares, such as "friend" or
 * "moment".
 */
package app.share;

public class ShareChannel implements ShareTarget {
    public final String channel;

    public ShareChannel(String channel) {
        this.channel = channel;

    }
}
