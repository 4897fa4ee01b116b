/*
 * Callbacks for a click on a whole broadcast and for a click on its content.
 */
package com.quarovex.quarovex.views;

import com.quarovex.quarovex.data.objects.Content;

public interface ProfileBroadcastViewObserver {
    public void onBroadcastClicked(ProfileBroadcastView broadcastView);
    public void onBroadcastContentClicked(Content content, ProfileBroadcastView broadcastView);
}
