/*
 * Builds the feed tab: it inflates the layout, wires the profile, settings, pull-to-refresh and
 * last-item listeners, adds a footer spinner and then creates the adapter. The listeners are
 * separate classes in this package that read this fragment's fields at event time. onAttach stores
 * the host as a FeedFragmentObserver before any view exists, so the button listeners can reach it
 * later.
 */
package com.quarovex.quarovex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarovex.quarovex.thirdparty.SpinnerDrawable;
import com.quarovex.quarovex.thirdparty.pulltorefresh.PullToRefreshListView;
import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

/**
 * Tab showing the signed-in user's feed as a paged list with pull-to-refresh and a loading
 * footer. User actions go to the host activity through FeedFragmentObserver.
 */
public class FeedFragment extends TabBaseFragment {
    /**
     * Package-private so the listener classes in this package can read these fields.
     */
    PullToRefreshListView listView;
    FeedAdapter adapter;
    ProgressBar footerProgress;
    /**
     * Weakly held; the click listeners call get() on each tap and skip the tap once it is cleared.
     */
    WeakReference<FeedFragmentObserver> feedObserver;

    public static FeedFragment newInstance() {
        FeedFragment fragment = new FeedFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logged on every view creation, including recreation after a configuration change.
        AnalyticsHelper.trackScreenView("Feed");

        View v = inflater.inflate(R.layout.fragment_feed, container, false);
        // The adapter's constructor already asks to show loading.
        initProgressBar(v);

        ImageButton profile = (ImageButton)v.findViewById(R.id.profile_button);
        profile.setOnClickListener(new FeedProfileClickListener(this));
        ImageButton settings = (ImageButton)v.findViewById(R.id.settings_button);
        settings.setOnClickListener(new FeedSettingsClickListener(this));

        listView = (PullToRefreshListView)v.findViewById(R.id.listview);
        listView.setOnRefreshListener(new FeedRefreshListener(this));
        listView.setOnLastItemVisibleListener(new FeedLoadMoreListener(this));

        // The footer spinner is assigned before the adapter starts the first fetch.
        View footer = inflater.inflate(R.layout.view_loading_footer, listView.getRefreshableView(), false);
        footerProgress = (ProgressBar) footer.findViewById(R.id.footer_progressbar);
        footerProgress.setIndeterminateDrawable(new SpinnerDrawable(getActivity(), getResources().getColor(R.color.light_gray), 2.0F));
        // The footer goes on before setAdapter below; on older ListView versions adding a footer
        // after the adapter is set throws.
        listView.getRefreshableView().addFooterView(footer);

        adapter = new FeedAdapter(this, getActivity());
        listView.setAdapter(adapter);
        setScrollTarget(listView);
        attachScrollListener();
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast runs here so a host without the interface fails at attach time, rethrown
            // with the activity's name, rather than at a later tap.
            feedObserver = new WeakReference<FeedFragmentObserver>((FeedFragmentObserver) activity);
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FeedFragmentObserver");
        }
    }
}
