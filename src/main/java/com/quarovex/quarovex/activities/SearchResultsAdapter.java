/*
 * Holds station search results and runs paged search requests for SearchActivity. Each call to
 * setClearOnNextUpdate sends a search for up to 20 users matching the search field, starting at 0
 * for a fresh search or after the items already held. The adapter is also the request callback:
 * onSuccess fills the list and updates the empty view, footer spinner and pull-to-refresh state.
 * Rows are ProfileFollowerViews that report clicks back here to open a station profile.
 */
package com.quarovex.quarovex.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quarovex.quarovex.data.adapter.BaseArrayAdapter;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.SearchStationsMethod;
import com.quarovex.quarovex.data.fetch.SearchService;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.quarovex.views.ProfileFollowerView;
import com.quarovex.quarovex.views.ProfileFollowerViewObserver;
import com.quarovex.livestream.R;

public class SearchResultsAdapter extends BaseArrayAdapter<User> implements RestMethodCallback, ProfileFollowerViewObserver {
    final SearchActivity activity;

    public SearchResultsAdapter(SearchActivity activity, Context context) {
        super(context, R.layout.view_station_profile_broadcast);
        this.activity = activity;
        // Sends the first search as soon as the adapter is built, because the override below
        // issues a request.
        setClearOnNextUpdate(true);
    }

    @Override
    public void onSuccess(RestMethod method) {
        // Replies for any other method type are ignored, and the loading and refresh indicators
        // stay as they are.
        if (method instanceof SearchStationsMethod) {
            activity.setLoadingVisible(false);
            SearchStationsMethod searchMethod = (SearchStationsMethod) method;

            // The search text is read when the reply arrives, so analytics records whatever the
            // field holds at that moment.
            AnalyticsHelper.trackSearch(activity.searchEdit.getText().toString(), "Stations");
            replaceItems(searchMethod.getUsers());

            if (items.isEmpty()) {
                activity.setEmptyViewVisible(true);
                activity.resultsList.setVisibility(View.INVISIBLE);
            } else {
                activity.setEmptyViewVisible(false);
                activity.resultsList.setVisibility(View.VISIBLE);
            }

            // A full page means more results may follow
            if (searchMethod.getUsers().size() < 20) {
                // For example, 13 users hide the footer spinner, while exactly 20 keep it showing.
                activity.footerProgressBar.setVisibility(View.GONE);
            } else {
                activity.footerProgressBar.setVisibility(View.VISIBLE);
            }

            activity.resultsList.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(RestMethod method, Exception error) {
        activity.footerProgressBar.setVisibility(View.GONE);
        activity.resultsList.onRefreshComplete();
        activity.setLoadingVisible(false);
    }

    @Override
    public void setClearOnNextUpdate(boolean clearOnNextUpdate) {
        super.setClearOnNextUpdate(clearOnNextUpdate);
        // The empty view is hidden before each request so it is not shown while a new search
        // loads.
        activity.setEmptyViewVisible(false);

        // The progress bar is shown only while nothing is loaded yet; both result paths hide it.
        if (items.isEmpty()) {
            activity.setLoadingVisible(true);
        }

        // Offset example: with 40 items held and clearOnNextUpdate false, the request asks for
        // users 40 to 59.
        SearchService.search(activity.searchEdit.getText().toString(),
                clearOnNextUpdate ? 0 : items.size(),
                20, this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfileFollowerView itemView = (ProfileFollowerView) convertView;
        if (itemView == null) {
            itemView = ProfileFollowerView.inflate(parent);
            itemView.setObserver(this);
        }
        itemView.setUser(items.get(position));
        return itemView;
    }

    @Override
    public void onFollowerClicked(ProfileFollowerView profileFollowerView) {
        activity.openStationProfile(profileFollowerView.getUser());
    }
}
