package com.quarovex.quarovex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarovex.livestream.R;

/**
 * The content screen's controls in portrait orientation over the shared video player. The host
 * activity handles the controls.
 */
public class ContentPortraitFragment extends BaseVideoFragment {

    public static ContentPortraitFragment newInstance() {
        return new ContentPortraitFragment();
    }

    @Override
    protected ControlsListener createPresenter() {
        return (ControlsListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_content_portrait, container, false);
        bindViews(v);
        return v;
    }
}
