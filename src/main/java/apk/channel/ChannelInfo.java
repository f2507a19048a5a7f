package apk.channel;

import java.util.HashMap;

/**
 * The channel the APK was packaged for, and the other values packaged with it.
 */
public class ChannelInfo {

    public final String channel;

    public final HashMap<String, String> extras;

    public ChannelInfo(String channel, HashMap<String, String> extras) {
        this.channel = channel;
        this.extras = extras;
    }
}
