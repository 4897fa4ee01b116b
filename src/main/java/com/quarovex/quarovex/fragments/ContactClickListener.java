package com.quarovex.quarovex.fragments;

import android.view.View;
import android.widget.Button;

class ContactClickListener implements View.OnClickListener {

    final ContactFragment fragment;
    ContactClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    //Fired when a button is tapped (so we can send an email)
    @Override public void onClick(View view) {
        Button button = (Button)view;
        // The button label must be the email address itself; it is passed through unchanged.
        fragment.sendEmail(button.getText().toString());
    }
}
