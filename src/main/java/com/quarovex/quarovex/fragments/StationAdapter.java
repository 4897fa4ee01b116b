/*
 * Paged grid adapter for stations that is also the callback for its own fetches.
 * setClearOnNextUpdate starts a fetch of 24 stations, from offset 0 or after the current items,
 * and the loading flag drops further requests until onSuccess or onFailure resets it. Results
 * update the list, the footer spinner and the pull indicator on the fragment. Station views report
 * clicks back here, and they are forwarded to the fragment.
 */
package com.quarovex.quarovex.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quarovex.quarovex.data.api.methods.ContentByUserIdMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.StationsMethod;
import com.quarovex.quarovex.data.adapter.BaseArrayAdapter;
import com.quarovex.quarovex.data.fetch.StationsService;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.views.StationView;
import com.quarovex.quarovex.views.StationViewObserver;
import com.quarovex.livestream.R;

public class StationAdapter extends BaseArrayAdapter<User> implements RestMethodCallback, StationViewObserver {
    final StationsFragment fragment;
    private boolean loading = false;

    public StationAdapter(StationsFragment fragment, Context context) {
        super(context, R.layout.view_station);
        this.fragment = fragment;
        // Starts the first fetch, so fragment.filter and sortOrder must be set before this adapter
        // is built.
        setClearOnNextUpdate(true);
    }

    @Override
    public void onSuccess(RestMethod method) {
        if (method instanceof StationsMethod) {
            fragment.setLoadingVisible(false);

            StationsMethod result = (StationsMethod) method;
            replaceItems(result.getStations());

            // A page shorter than the requested 24 means no more stations, e.g. 10 results hide
            // the footer spinner; a full page keeps it shown for the next load.
            if (result.getStations().size() < 24) {
                fragment.footerProgress.setVisibility(View.GONE);
            } else {
                fragment.footerProgress.setVisibility(View.VISIBLE);
            }
            fragment.refreshView.onRefreshComplete();
            loading = false;
        } else if (method instanceof ContentByUserIdMethod) {
            ContentByUserIdMethod result = (ContentByUserIdMethod) method;
            // Only the first content item is used; an empty result does nothing.
            if (result.getContents().size() > 0) {
                StationsFragmentObserver observer = fragment.getStationsObserver();
                if (observer != null) {
                    observer.onContentSelected(fragment, result.getContents().get(0));
                }
            }
        }
    }

    @Override
    public void onFailure(RestMethod method, Exception error) {
        // Failure resets every loading indicator and the flag, so the next refresh or last-item
        // trigger can retry.
        fragment.footerProgress.setVisibility(View.GONE);
        fragment.refreshView.onRefreshComplete();
        fragment.setLoadingVisible(false);
        loading = false;
    }

    @Override
    public void onStationClicked(StationView view) {
        fragment.selectUser(view.getStation());
    }

    @Override
    public void setClearOnNextUpdate(boolean clearOnNextUpdate) {
        if (!loading) {
            super.setClearOnNextUpdate(clearOnNextUpdate);
            // The full loading view is shown only when there are no items yet.
            if (items.isEmpty())
                fragment.setLoadingVisible(true);
            // Offset example: with 48 items, false requests 24 stations from offset 48, while true
            // requests them from 0.
            StationsService.fetchStations(clearOnNextUpdate ? 0 : items.size(), 24, fragment.sortOrder, fragment.filter, this);
            loading = true;
        }
    }

    @Override
    public void onStationSecondaryClicked(StationView view) {
        // Secondary clicks go through the same selectUser path as primary clicks.
        fragment.onUserSelected(view.getStation());
    }

    @Override
    public void onStationFollowToggled(StationView view) {
        fragment.checkLoginAndNotify();
    }

    @Override
    public View getView(int position, View convertView, android.view.ViewGroup parent) {
        StationView item = null;
        // Recycled StationViews keep the observer set when they were inflated, so only new views
        // need setObserver.
        if (convertView != null && convertView instanceof StationView) {
            item = (StationView)convertView;
        } else {
            item = StationView.inflate(parent);
            item.setObserver(this);
        }
        item.setStation(items.get(position));
        return item;
    }
}
