/*
 * Shows three contact buttons; when one is tapped, it opens a chooser to send mail to the address
 * taken from that button's label. A single ContactClickListener is shared by all three buttons and
 * passes the tapped button's text to sendEmail, which builds the send intent.
 */
package com.quarovex.quarovex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quarovex.livestream.R;

public class ContactFragment extends Fragment {

    private static final String TAG = ContactFragment.class.getSimpleName();

    public ContactFragment() {}

    //Sends an email using an intent chooser
    void sendEmail(String emailAddress) {
        // EXTRA_EMAIL takes an array of recipients, so the single address is wrapped; the chooser
        // lets the user pick which app sends the mail.
        String[] recipients = new String[]{emailAddress};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        emailIntent.setType("text/html");
        startActivity(Intent.createChooser(emailIntent, "Send mail"));
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings_contact, container, false);

        ContactClickListener listener = new ContactClickListener(this);

        Button button;

        // The findViewById results are used without checks, so each of these three ids must exist
        // in fragment_settings_contact.
        button = (Button)rootView.findViewById(R.id.general_enquiries_button);
        button.setOnClickListener(listener);
        button = (Button)rootView.findViewById(R.id.media_enquiries_button);
        button.setOnClickListener(listener);
        button = (Button)rootView.findViewById(R.id.support_button);
        button.setOnClickListener(listener);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
