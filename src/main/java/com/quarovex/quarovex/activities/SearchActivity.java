package com.quarovex.quarovex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.thirdparty.SpinnerDrawable;
import com.quarovex.quarovex.thirdparty.pulltorefresh.PullToRefreshListView;
import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.livestream.R;

/**
 * Activity that handles search submissions to display search results in custom
 * search results list view.
 */
public class SearchActivity extends BaseActivity {
    /** Tag for logging scope names **/
    static final String TAG = SearchActivity.class.getSimpleName();

    /** Progress bar while fetching data **/
    private ProgressBar progressBar;

    /** Search edit **/
    EditText searchEdit;
    /** Search results list **/
    PullToRefreshListView resultsList;
    /** Footer progress bar while fetching data **/
    ProgressBar footerProgressBar;
    /** View shown when list is empty **/
    private View emptyView;

    /** Search adapter with information to display **/
    private SearchResultsAdapter searchAdapter;

    /**
     * The station is passed under the "user" key, the same key handleProfileResult reads back.
     */
    void openStationProfile(User station) {
        Intent intent = new Intent(this, StationProfileActivity.class);

        Bundle extras = new Bundle();
        extras.putParcelable("user", station);
        intent.putExtras(extras);

        // This request uses code 1, and onActivityResult below handles code 0.
        startActivityForResult(intent, 1);
    }

    /**
     * Handles profile result.
     *
     * @param resultCode
     *            - result code from the intent
     * @param data
     *            - data from the intent
     */
    public void handleProfileResult(int resultCode, Intent data) {
        // if response is ok
        if (resultCode == RESULT_OK) {
            // get extras
            Bundle extras = data != null ? data.getExtras() : null;

            // if there is station in the extras
            if (extras != null && extras.containsKey("user")) {
                // get station
                User station = extras.getParcelable("user");

                // if station was found
                if (station != null) {
                    // open the station profile
                    openStationProfile(station);
                }
            }
        }
    }

    public void setLoadingVisible(boolean enabled) {
        if (progressBar != null) {
            // show/hide progress bar according to boolean value
            progressBar.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the empty view's layout space, unlike GONE.
     */
    public void setEmptyViewVisible(boolean enabled) {
        // if empty view was found
        if (emptyView != null) {
            // set empty view visibility
            emptyView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void loadResults(boolean clear) {
        // Forwards to the adapter created by the latest non-empty search.
        searchAdapter.setClearOnNextUpdate(clear);
    }

    /**
     * Empty text changes nothing. Otherwise the footer, list and empty view are hidden, and a new
     * adapter replaces the old one, dropping earlier results. The list stays INVISIBLE here.
     */
    public void startSearch() {
        // take search text
        String searchText = searchEdit.getText().toString();

        // if it's not empty
        if (!searchText.isEmpty()) {
            // hide footer progress bar
            footerProgressBar.setVisibility(View.GONE);
            // hide the list view
            resultsList.setVisibility(View.INVISIBLE);
            // hide empty view
            setEmptyViewVisible(false);
            // create adapter with current search query
            searchAdapter = new SearchResultsAdapter(this, this);
            // assign adapter to the list
            resultsList.setAdapter(searchAdapter);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A profile that returns a station opens that station's profile next.
            case 0:
                // handle its result
                handleProfileResult(resultCode, data);
                break;
            // default is just nothing
            default:
                break;
        }
    }

    // activity lifecycle

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Required by super class
        super.onCreate(savedInstanceState);

        // set content view
        setContentView(R.layout.activity_search);

        // track screen view
        AnalyticsHelper.trackScreenView("Search");

        // get search edit
        searchEdit = (EditText) findViewById(R.id.search_edittext);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

        // get list
        resultsList = (PullToRefreshListView) findViewById(R.id.listview);
        resultsList.setOnRefreshListener(new SearchRefreshListener(this));
        resultsList.setOnLastItemVisibleListener(new SearchLastItemListener(this));

        // get empty view
        emptyView = findViewById(R.id.empty_view);

        // get progress bar
        progressBar = (ProgressBar) findViewById(R.id.loading_progressbar);

        // set indeterminate progress drawable
        progressBar.setIndeterminateDrawable(new SpinnerDrawable(this, getResources().getColor(
                R.color.light_gray), 3.0F));

        // Inflated with the list as parent for layout params but not attached, because
        // addFooterView adds it. The footer is added here in onCreate, before any adapter is set
        // in startSearch.
        View footerView = getLayoutInflater().inflate(R.layout.view_loading_footer, (ViewGroup) resultsList.getRefreshableView(), false);
        // get footer progress bar
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_progressbar);

        // set indeterminate progress drawable
        footerProgressBar.setIndeterminateDrawable(new SpinnerDrawable(this, getResources().getColor(
                R.color.light_gray), 2.0F));

        // append search list with footer progress bar
        ((ListView) resultsList.getRefreshableView()).addFooterView(footerView);

        // hide list by default
        resultsList.setVisibility(View.INVISIBLE);
    }
}
