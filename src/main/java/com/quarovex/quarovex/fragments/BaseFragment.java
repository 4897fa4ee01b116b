/*
 * Base class for fragments that logs each lifecycle callback under the concrete subclass's simple
 * name and manages an optional loading spinner. A subclass calls initProgressBar with its inflated
 * view, and from then on setLoadingVisible shows or hides the spinner. Before that call, or when
 * the layout has no loading_progressbar view, setLoadingVisible does nothing. The default
 * onCreateView returns null, so subclasses with a UI override it.
 */
package com.quarovex.quarovex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.quarovex.quarovex.thirdparty.SpinnerDrawable;
import com.quarovex.quarovex.util.Logger;
import com.quarovex.livestream.R;

public abstract class BaseFragment extends Fragment {

    /**
     * getClass() is resolved at run time, so a subclass such as FilterOptionsFragment logs under
     * its own name rather than BaseFragment.
     */
    protected final String tag = this.getClass().getSimpleName();
    private ProgressBar progressBar;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log(this.tag, "onCreateView");
        return null;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.log(this.tag, "onAttach");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(this.tag, "onCreate");
    }

    protected void initProgressBar(View view) {
        this.progressBar = (ProgressBar)view.findViewById(R.id.loading_progressbar);
        if (this.progressBar != null) {
            // Swaps the default indeterminate drawable for a light-gray SpinnerDrawable built with
            // the hosting activity.
            this.progressBar.setIndeterminateDrawable(new SpinnerDrawable(this.getActivity(), this.getResources().getColor(R.color.light_gray), 3.0f));
        }
    }
    public void setLoadingVisible(boolean isloadingVisible) {
        if (this.progressBar != null) {
            // INVISIBLE rather than GONE keeps the bar's space in the layout, so hiding it does
            // not shift the surrounding views.
            this.progressBar.setVisibility(isloadingVisible?View.VISIBLE:View.INVISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.log(this.tag, "onDetach");
    }
    @Override
    public void onStart() {
        super.onStart();
        Logger.log(this.tag, "onStart");
    }
    @Override
    public void onStop() {
        super.onStop();
        Logger.log(this.tag, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log(this.tag,"onDestroyView");
    }
    @Override
    public void onResume() {
        super.onResume();
        Logger.log(this.tag, "onResume");
    }
    @Override
    public void onPause() {
        super.onPause();
        Logger.log(this.tag, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(this.tag,"onDestroy");
    }
}
