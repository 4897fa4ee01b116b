/*
 * Fragment that only inflates fragment_landing_broadcast. Its lifecycle overrides just call the
 * superclass, and newInstance returns a fresh instance with no arguments, so it holds no state of
 * its own.
 */
package com.quarovex.quarovex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarovex.livestream.R;

public class LandingBroadcastFragment extends Fragment {

    public static LandingBroadcastFragment newInstance() {
        return new LandingBroadcastFragment();
    }

    public LandingBroadcastFragment() {}

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_landing_broadcast, container, false);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void onDetach() {
        super.onDetach();
    }

}
