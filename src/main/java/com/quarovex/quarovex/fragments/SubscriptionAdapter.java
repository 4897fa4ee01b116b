/*
 * List adapter for broadcast subscriptions that is also the callback for their fetch.
 * setClearOnNextUpdate starts a fetch of the whole list unless one is pending. onSuccess drops
 * deleted recordings, shows either the no-results view or the list, and closes the pull indicator.
 * Tapping a subscription opens its management URL in a browser.
 */
package com.quarovex.quarovex.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.SubscriptionsMethod;
import com.quarovex.quarovex.data.adapter.BaseArrayAdapter;
import com.quarovex.quarovex.data.fetch.SubscriptionsService;
import com.quarovex.quarovex.data.objects.Recording;
import com.quarovex.quarovex.views.BroadcastSubscriptionObserver;
import com.quarovex.quarovex.views.BroadcastSubscriptionView;
import com.quarovex.livestream.R;

import java.util.ArrayList;

public class SubscriptionAdapter extends BaseArrayAdapter<Recording> implements RestMethodCallback, BroadcastSubscriptionObserver {
    final SubscriptionsFragment fragment;
    private boolean loading = false;

    public SubscriptionAdapter(SubscriptionsFragment fragment, Context context) {
        super(context, R.layout.view_broadcast_subscription);
        this.fragment = fragment;
        // Starts the first fetch, so the fragment must already handle setNoResultsVisible and
        // setLoadingVisible.
        setClearOnNextUpdate(true);
    }

    @Override
    public void onSuccess(RestMethod method) {
        if (method instanceof SubscriptionsMethod) {
            fragment.setLoadingVisible(false);

            SubscriptionsMethod result = (SubscriptionsMethod) method;
            ArrayList<Recording> results = new ArrayList<Recording>();
            // Deleted recordings are dropped before display, so a response of only deleted items
            // counts as empty.
            for (Recording item : result.getSubscriptions()) {
                if (!item.isDeleted())
                    results.add(item);
            }
            replaceItems(results);

            if (items.isEmpty()) {
                fragment.setNoResultsVisible(true);
                // INVISIBLE rather than GONE keeps the list laid out behind the no-results view.
                fragment.listView.setVisibility(View.INVISIBLE);
            } else {
                fragment.setNoResultsVisible(false);
                fragment.listView.setVisibility(View.VISIBLE);
            }

            fragment.listView.onRefreshComplete();

            loading = false;
        }
    }

    @Override
    public void onFailure(RestMethod method, Exception error) {
        fragment.listView.onRefreshComplete();
        fragment.setLoadingVisible(false);
        loading = false;
    }

    @Override
    public void onSubscriptionClicked(Recording recording, BroadcastSubscriptionView view) {
        String url = recording.getManagementUrl();
        // A recording without a management URL ignores the tap.
        if (url != null) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            fragment.startActivity(browserIntent);
        }
    }

    @Override
    public void setClearOnNextUpdate(boolean clearOnNextUpdate) {
        if (!loading) {
            super.setClearOnNextUpdate(clearOnNextUpdate);
            fragment.setNoResultsVisible(false);
            if (items.isEmpty())
                fragment.setLoadingVisible(true);
            // The fetch takes no offset, so every call reloads the whole list; the clear flag only
            // reaches the base adapter.
            SubscriptionsService.fetchSubscriptions(this);
            loading = true;
        }
    }

    @Override
    public View getView(int position, View convertView, android.view.ViewGroup parent) {
        // The cast assumes every recycled row is a BroadcastSubscriptionView; new rows get this
        // adapter as observer once, at inflation.
        BroadcastSubscriptionView view = (BroadcastSubscriptionView) convertView;
        if (view == null) {
            view = BroadcastSubscriptionView.inflate(parent);
            view.setObserver(this);
        }

        Recording item = items.get(position);
        view.setSubscription(item);

        return view;
    }
}
