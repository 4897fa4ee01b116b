/*
 * Builds the About screen: it inflates its layout, fills the description with a fixed string, and
 * reads the app's own package info to show the version name and version code. If the package
 * lookup fails, it only writes a log line, and the two version labels keep whatever text the
 * layout gives them.
 */
package com.quarovex.quarovex.fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovex.quarovex.util.Logger;
import com.quarovex.livestream.R;

public class AboutFragment extends Fragment {

    private static final String TAG = AboutFragment.class.getSimpleName();

    public AboutFragment() {}

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings_about, container, false);

        TextView aboutTextView = (TextView)rootView.findViewById(R.id.about_textview);

        aboutTextView.setText("NewsWave brings you live news channels from around the world. We have partnered with dozens of leading news channels to provide you with a legal with way to watch the best live news 24 hours a day.");

        try {
            // Flags of 0 request no extra package data, because only versionName and versionCode
            // are read below.
            PackageInfo packageInfo = this.getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0);
            if (packageInfo != null) {
                TextView versionTextView = (TextView)rootView.findViewById(R.id.version_textview);
                TextView buildTextView = (TextView)rootView.findViewById(R.id.build_textview);

                versionTextView.setText(String.format("Version %s", packageInfo.versionName));
                // versionCode is an int, so %d formats it; for example, 42 becomes "Build 42".
                buildTextView.setText(String.format("Build %d", packageInfo.versionCode));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(AboutFragment.TAG, "Failed to get app version info");
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
