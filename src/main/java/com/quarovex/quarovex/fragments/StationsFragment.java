/*
 * Stations tab: a pull-to-refresh grid of stations with an ad header, a loading footer, an order
 * spinner, and filter, profile, settings and search buttons. onCreateView wires helper listeners
 * that call back into package-private methods and fields, and StationAdapter performs the paged
 * fetches using this fragment's filter and sortOrder. Selections go to the host activity, held
 * weakly as a StationsFragmentObserver. Picking a live station first fetches its newest content
 * and reports that instead of the user.
 */
package com.quarovex.quarovex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.quarovex.quarovex.activities.FilterActivity;
import com.quarovex.quarovex.data.api.methods.ContentByUserIdMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.StationsOrder;
import com.quarovex.quarovex.data.fetch.ContentsService;
import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.data.objects.Filter;
import com.quarovex.quarovex.data.objects.FilterType;
import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.thirdparty.RefreshableContainer;
import com.quarovex.quarovex.thirdparty.SpinnerDrawable;
import com.quarovex.quarovex.thirdparty.pulltorefresh.PullToRefreshHeaderFooterGridView;
import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class StationsFragment extends TabBaseFragment implements RestMethodCallback {
    /**
     * Set in onCreateView; StationAdapter closes its refresh indicator after each fetch.
     */
    PullToRefreshHeaderFooterGridView refreshView;
    StationAdapter adapter;
    /**
     * Shown by StationAdapter after a full page of 24 and hidden after a short page or a failure.
     */
    ProgressBar footerProgress;
    /**
     * Held weakly so the fragment never keeps its activity alive. It is null before attach and
     * after onDetach() clears it.
     */
    WeakReference<StationsFragmentObserver> observer;
    /**
     * Read by StationAdapter on each fetch; replaced by setFilter and reset to the TV default in
     * onCreateView.
     */
    Filter filter;
    /**
     * Default order, and through its ordinal the spinner's initial selection.
     */
    StationsOrder sortOrder = StationsOrder.Name;

    /**
     * Only guests trigger onLoginRequired; for signed-in users this does nothing.
     */
    final void checkLoginAndNotify() {
        if (Session.getCurrent().getGuest()) {
            StationsFragmentObserver observer = getStationsObserver();
            if (observer != null) {
                observer.onLoginRequired(this);
            }
        }
    }

    public static StationsFragment newInstance() {
        StationsFragment fragment = new StationsFragment();
        return fragment;
    }

    /**
     * Does nothing for a null station or when no observer is attached. A live station triggers a
     * fetch of one content item from offset 0, answered in onSuccess; any other station reports
     * the user itself.
     */
    void selectUser(User station) {
        if (station != null) {
            StationsFragmentObserver observer = getStationsObserver();
            if (observer != null) {
                if (station.isLive()) {
                    ContentsService.fetchContentByUserId(station.getUserId(), 0, 1, this);
                } else {
                    observer.onUserSelected(this, station);
                }
            }
        }
    }

    void onUserSelected(User user) {
        selectUser(user);
    }

    public void notifyAdapterChanged() {
        // just notify the adapter that something changed for your views (like the ad view)
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsHelper.trackScreenView("Stations");

        View v = inflater.inflate(R.layout.fragment_stations, container, false);
        initProgressBar(v);

        // profile button
        ImageButton profile =(ImageButton)v.findViewById(R.id.profile_button);
        profile.setOnClickListener(new ProfileClickListener(this));

        // settings button
        ImageButton settings = (ImageButton)v.findViewById(R.id.settings_button);
        settings.setOnClickListener(new SettingsClickListener(this));
        v.findViewById(R.id.filter_button).setOnClickListener(new FilterClickListener(this));
        v.findViewById(R.id.search_button).setOnClickListener(new SearchClickListener(this));

        Spinner order = (Spinner)v.findViewById(R.id.order_spinner);
        order.setAdapter(new ArrayAdapter<StationsOrder>(getActivity(), android.R.layout.simple_spinner_item, StationsOrder.values()));
        // The spinner lists StationsOrder.values() in declaration order, so the ordinal is the
        // matching position.
        order.setSelection(sortOrder.ordinal());
        order.setOnItemSelectedListener(new OrderSelectedListener(this));

        // Must precede the adapter, whose constructor fetches with this filter; because this runs
        // on each view creation, a filter chosen earlier through setFilter is replaced here when
        // the view is recreated.
        this.filter = new Filter("TV", "tv", FilterType.StationFilter, false);
        adapter = new StationAdapter(this, getActivity());

        refreshView = (PullToRefreshHeaderFooterGridView)v.findViewById(R.id.headerfootergridview);
        refreshView.setOnRefreshListener(new RefreshListener(this));
        refreshView.setOnLastItemVisibleListener(new LastItemListener(this));

        // The grid inside the pull-to-refresh wrapper, which takes the header and footer views.
        RefreshableContainer refreshableContainer = (RefreshableContainer) refreshView.getRefreshableView();

        // header view
        ViewGroup header = (ViewGroup)inflater.inflate(R.layout.view_stations_header, (ViewGroup) refreshView.getRefreshableView(), false);
        AdView adView = (AdView) header.findViewById(R.id.adView);
        // Hidden until AdLoadListener reports a loaded ad, so a failed load leaves no empty space.
        adView.setVisibility(View.GONE);
        refreshableContainer.addHeaderView(header);

        AdRequest.Builder builder = new AdRequest.Builder();
        adView.setAdListener(new AdLoadListener(this, adView));
        adView.loadAd(builder.build());

        // footer view
        View footer = inflater.inflate(R.layout.view_loading_footer, (ViewGroup) refreshView.getRefreshableView(), false);
        footerProgress = (ProgressBar) footer.findViewById(R.id.footer_progressbar);
        footerProgress.setIndeterminateDrawable(new SpinnerDrawable(getActivity(), getResources().getColor(R.color.light_gray), 2.0F));
        refreshableContainer.addFooterView(footer);

        refreshView.setAdapter(adapter);
        // Must precede attachScrollListener, which installs the ScrollListener on this target;
        // setScrollTarget also clears any plain list view.
        setScrollTarget(refreshView);
        attachScrollListener();
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // get a reference to the parent activity
        try {
            // The host must implement StationsFragmentObserver; super.onAttach separately requires
            // a TabBaseFragmentObserver from the parent fragment or the activity.
            observer = new WeakReference<StationsFragmentObserver>((StationsFragmentObserver) activity);
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement StationsFragmentObserver");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*

    * RestMethodCallback implementation

*/

    @Override
    public void onSuccess(RestMethod restMethod) {
        // Answers the content fetch started by selectUser for a live station; a null or empty list
        // reports nothing.
        if (restMethod instanceof ContentByUserIdMethod) {
            ArrayList<Content> results = ((ContentByUserIdMethod) restMethod).getContents();
            if (results != null && results.size() > 0) {
                StationsFragmentObserver observer = getStationsObserver();
                if (observer != null) {
                    observer.onContentSelected(this, results.get(0));
                }
            }
        }
    }

    /**
     * Errors are ignored, so a live station whose content fetch fails leads nowhere.
     */
    @Override
    public void onFailure(RestMethod restMethod, Exception e) {
    }

    public StationsFragmentObserver getStationsObserver() {
        // Returns null before attach, after onDetach(), or once the activity has been collected.
        return observer != null ? observer.get() : null;
    }

    /**
     * The host hands the result (request code 5, extra "filter") back through setFilter.
     */
    void openFilter() {
        Intent intent = new Intent(getActivity(), FilterActivity.class);
        intent.putExtra("filter", filter);
        // Started from the activity, so the result arrives in the activity's onActivityResult
        // rather than in this fragment's.
        getActivity().startActivityForResult(intent, 5);
    }

    /**
     * A null filter lists all stations.
     */
    public void setFilter(Filter filter) {
        this.filter = filter;
        reloadStations();
    }

    public void reloadStations() {
        // Ignored while a fetch is pending; a new filter or order then applies only to the next
        // fetch that starts.
        adapter.setClearOnNextUpdate(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so observer lookups return null between detach and the next attach.
        observer = null;
    }
}
