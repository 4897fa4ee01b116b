/*
 * Shows a station's broadcasts as a list of StationProfileBroadcastView cards. The constructor
 * requests the user's contents with this adapter as callback, and onSuccess replaces the adapter's
 * items with what comes back. getView binds each item to a reused or newly inflated card, and
 * every inflated card gets this adapter as observer, so a tap comes back through
 * onStationBroadcastClicked to the activity's openContent.
 */
package com.quarovex.quarovex.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarovex.quarovex.data.adapter.BaseArrayAdapter;
import com.quarovex.quarovex.data.api.methods.ContentByUserIdMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.fetch.ContentsService;
import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.views.StationProfileBroadcastView;
import com.quarovex.quarovex.views.StationProfileBroadcastViewObserver;
import com.quarovex.livestream.R;

/**
 * Lists a station's broadcasts on its profile. It fetches the first page itself and opens the
 * content of a tapped card.
 */
class StationBroadcastAdapter extends BaseArrayAdapter<Content> implements RestMethodCallback, StationProfileBroadcastViewObserver {
    /**
     * The owning activity, read only to open the content of a tapped card.
     */
    final StationProfileActivity activity;

    StationBroadcastAdapter(StationProfileActivity activity, String userId) {
        super(activity, R.layout.view_station_profile_broadcast);
        this.activity = activity;
        // The request starts from the constructor, so the list stays empty until onSuccess
        // delivers contents.
        ContentsService.fetchContentByUserId(userId, 0, 20, this);
    }

    @Override
    public void onSuccess(RestMethod method) {
        // A callback for any other method type is ignored and the current items stay.
        if (method instanceof ContentByUserIdMethod) {
            replaceItems(((ContentByUserIdMethod) method).getContents());
        }
    }

    /**
     * A failed fetch leaves the list as it is; there is no retry and no error is shown.
     */
    @Override
    public void onFailure(RestMethod method, Exception e) {
    }

    @Override
    public void onStationBroadcastClicked(StationProfileBroadcastView view) {
        activity.openContent(view.getContent());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StationProfileBroadcastView view = (StationProfileBroadcastView) convertView;
        if (view == null) {
            view = (StationProfileBroadcastView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_station_profile_broadcast, parent, false);
            // The observer is set only at inflation; a reused convertView was inflated here
            // earlier and already has it.
            view.setObserver(this);
        }
        // The position indexes the items filled by replaceItems.
        view.setContent(items.get(position));
        return view;
    }
}
