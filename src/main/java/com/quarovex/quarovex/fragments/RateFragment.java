/*
 * Shows a rating prompt for the settings screen. It inflates the rate layout, sets fixed prompt
 * text, and passes the rate button's clicks to RateButtonListener.
 */
package com.quarovex.quarovex.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarovex.livestream.R;

public class RateFragment extends Fragment {
	private static final String TAG = RateFragment.class.getSimpleName();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_settings_rate, container, false);
		
		TextView rateText = (TextView) v.findViewById(R.id.rate_textview);
		rateText.setText("If you enjoy Quarovex please rate us on Google Play.");

		Button rateButton = (Button) v.findViewById(R.id.rate_button);
		// The listener is given this fragment, not the button, so the handler can act through the
		// fragment.
		rateButton.setOnClickListener(new RateButtonListener(this));

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
}
