// Stand-in for the cloud-game runtime message channel (not available here): the game never runs in a cloud runtime.
package com.bytedance.vemsgchannel.api;

import android.util.Log;

public class VeMessageChannelClient {
    private static final VeMessageChannelClient INSTANCE = new VeMessageChannelClient();

    public static VeMessageChannelClient getInstance() {
        return INSTANCE;
    }

    public boolean isCloudRuntime() {
        return false;
    }

    public void sendMessageToClient(String message, boolean needAck, long timeout) {
        Log.d("VeMessageChannel", "no cloud client, message dropped: " + message);
    }
}
