/*
 * Backs the feed list: it pages feed items from FeedsService in blocks of 20, shows them through
 * FeedView rows, and forwards row taps to the fragment's observer. Each call to
 * setClearOnNextUpdate starts a fetch unless one is already running. The fetch's callback,
 * onSuccess or onFailure, clears the loading flag and resets the fragment's spinner, footer
 * progress and pull-to-refresh state. The constructor triggers the first fetch, so the fragment
 * and its views must be usable when the adapter is built.
 */
package com.quarovex.quarovex.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quarovex.quarovex.data.adapter.BaseArrayAdapter;
import com.quarovex.quarovex.data.fetch.FeedsService;
import com.quarovex.quarovex.data.api.methods.FeedMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.objects.Feed;
import com.quarovex.quarovex.views.FeedObserver;
import com.quarovex.quarovex.views.FeedView;
import com.quarovex.livestream.R;

public class FeedAdapter extends BaseArrayAdapter<Feed> implements RestMethodCallback, FeedObserver {

    final FeedFragment fragment;
    /**
     * True while a fetch is in flight; it blocks a second fetch until onSuccess or onFailure
     * resets it.
     */
    private boolean loading = false;

    public FeedAdapter(FeedFragment fragment, Context context) {
        super(context, R.layout.view_feed);
        this.fragment = fragment;
        this.setClearOnNextUpdate(true);
    }

    @Override
    public void onSuccess(RestMethod m) {
        if (m instanceof FeedMethod) {
            this.fragment.setLoadingVisible(false);
            FeedMethod method = (FeedMethod)m;
            this.replaceItems(method.getFeedItems());
            // A page shorter than the 20 requested, for example 12 items, hides the footer
            // spinner; exactly 20 items keep it shown.
            if (method.getFeedItems().size() < 20) {
                this.fragment.footerProgress.setVisibility(View.GONE);
            }
            else {
                this.fragment.footerProgress.setVisibility(View.VISIBLE);
            }
            this.fragment.listView.onRefreshComplete();
            this.loading = false;
        }
    }

    @Override
    public void onFailure(RestMethod m, Exception e) {
        this.fragment.footerProgress.setVisibility(View.GONE);
        this.fragment.listView.onRefreshComplete();
        this.fragment.setLoadingVisible(false);
        this.loading = false;
    }

    @Override
    public void onFeedClicked(FeedView view) {
        FeedFragmentObserver observer = this.fragment.feedObserver.get();
        if (observer != null) {
            observer.onContentSelected(this.fragment, view.getFeed().getContent());
        }
    }

    @Override
    public void onFeedSecondaryClicked(FeedView view) {
        FeedFragmentObserver observer = this.fragment.feedObserver.get();
        if (observer != null) {
            observer.onUserSelected(this.fragment, view.getFeed().getUser());
        }
    }

    @Override
    public void setClearOnNextUpdate(boolean clearOnNextUpdate) {
        if (!this.loading) {
            super.setClearOnNextUpdate(clearOnNextUpdate);
            if (this.items.isEmpty()) {
                this.fragment.setLoadingVisible(true);
            }
            // A refresh starts at index 0, while loading more starts after the items already held;
            // for example, with 40 items the request asks for 20 from index 40.
            int startIndex = clearOnNextUpdate ? 0 : this.items.size();
            FeedsService.fetchFeeds(startIndex, 20, this);
            this.loading = true;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FeedView feedView = (FeedView)view;
        if (feedView == null) {
            feedView = FeedView.inflate(parent);
            feedView.setObserver(this);
        }
        // Guards against a position beyond the item list; such a row is returned still showing
        // whatever feed it last held.
        if (position < this.items.size()) {
            feedView.setFeed(this.items.get(position));
        }
        return feedView;
    }
}
