// Stand-in for Unity Ads 2's PlayerMetaData: the player's server id, passed on by commit().
package com.unity3d.ads.metadata;

import android.content.Context;

public class PlayerMetaData {

    private static String committedServerId;

    private String serverId;

    public PlayerMetaData(Context context) {
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void commit() {
        committedServerId = serverId;
    }
}
