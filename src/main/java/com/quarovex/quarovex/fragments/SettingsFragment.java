/*
 * Shows one settings row per SettingId value, plus a logout button in the list footer, and tells
 * the host when the user accepts an alert dialog. The rows are built synchronously in
 * onCreateView; AppSettings then fetches the user's settings, and SettingsLoadListener redraws the
 * rows when they arrive. The host activity must implement SettingsFragmentObserver and is held
 * through a weak reference. onResult forwards an accepted dialog to the host as onDialogAccepted.
 */
package com.quarovex.quarovex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quarovex.quarovex.data.managers.AppSettings;
import com.quarovex.quarovex.dialogs.AlertDialogFragment;
import com.quarovex.quarovex.dialogs.AlertDialogObserver;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SettingsFragment extends Fragment implements AlertDialogObserver {

    final static String TAG = SettingsFragment.class.getSimpleName();

    private WeakReference<SettingsFragmentObserver> observer;

    private ListView listView;
    private SettingsAdapter adapter;

    private SettingsItem[] buildItems() {
        ArrayList<SettingsItem> items = new ArrayList<SettingsItem>();
        // Rows follow the enum's declaration order, one per constant, with the title and cell type
        // taken from SettingId.
        SettingId[] ids = SettingId.values();
        for (SettingId id : ids) {
            items.add(new SettingsItem(this, id, SettingId.getTitle(id), SettingId.cellType(id)));
        }

        return items.toArray(new SettingsItem[items.size()]);
    }

    /**
     * Package-private so SettingsLoadListener can call it; it does nothing before onCreateView has
     * created the adapter.
     */
    final void refreshAdapter() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    private void notifyObserver() {
        SettingsFragmentObserver listener = this.getObserver();
        if (listener != null) {
            listener.onDialogAccepted();
        }
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    public SettingsFragment() {}

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        SettingsItem[] items = this.buildItems();
        this.listView = (ListView)rootView.findViewById(R.id.listview);
        View footer = inflater.inflate(R.layout.view_settings_footer, this.listView, false);
        // The footer is added before setAdapter, which older platform versions require; passing
        // false makes the footer row itself unselectable, though its button still takes taps.
        this.listView.addFooterView(footer, null, false);
        footer.findViewById(R.id.logout_button).setOnClickListener(new SettingsLogoutClickListener(this));
        this.adapter = new SettingsAdapter(this, this.getActivity(), items);
        this.listView.setAdapter(this.adapter);
        // The fetch starts each time the view is created, and the listener keeps this fragment so
        // it can refresh the rows later.
        AppSettings.getInstance().fetchUserSettings(new SettingsLoadListener(this));
        return rootView;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails at attach if the host does not implement SettingsFragmentObserver.
            this.observer = new WeakReference<SettingsFragmentObserver>((SettingsFragmentObserver)activity);
        } catch(ClassCastException exception) {
            throw new ClassCastException(activity.toString() + " must implement SettingsFragmentObserver");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void onResult(Bundle params, boolean success, AlertDialogFragment fragment) {
        if (success) {
            //user accepted dialog
            this.notifyObserver();
        }
    }

    public SettingsFragmentObserver getObserver() {
        // Returns null before onAttach, after onDetach, or once the activity has been
        // garbage-collected.
        return this.observer!= null ? this.observer.get() : null;
    }

    @Override public void onDetach() {
        super.onDetach();
        this.observer = null;
    }
}
