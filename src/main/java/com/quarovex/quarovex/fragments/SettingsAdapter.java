/*
 * List adapter that renders a fixed array of SettingsItem rows, one cell view per item type, and
 * also observes those cells. Cell callbacks call settingsFragment.getObserver() again on every
 * event and drop the event when it returns null. Expand rows dispatch by SettingId to the matching
 * show method, and the find-us row's primary and secondary actions open two external pages.
 */
package com.quarovex.quarovex.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarovex.quarovex.data.managers.AppSettings;
import com.quarovex.quarovex.views.SettingExpandView;
import com.quarovex.quarovex.views.SettingExpandViewObserver;
import com.quarovex.quarovex.views.SettingFindUsOnView;
import com.quarovex.quarovex.views.SettingFindUsOnViewObserver;
import com.quarovex.quarovex.views.SettingSwitchView;
import com.quarovex.quarovex.views.SettingSwitchViewObserver;
import com.quarovex.livestream.R;

public class SettingsAdapter extends BaseAdapter implements SettingExpandViewObserver, SettingFindUsOnViewObserver, SettingSwitchViewObserver {

	private Context context;
	private SettingsItem[] settings;
	/**
	 * Package-visible so that SettingsSaveCallback can reach refreshAdapter through the adapter.
	 */
	final SettingsFragment settingsFragment;

	public SettingsAdapter(SettingsFragment settingsFragment, Context context, SettingsItem[] settings) {
		super();
		this.settingsFragment = settingsFragment;
		this.context = context;
		this.settings = settings;
	}

	/**
	 * Returns false for every id, so switch cells are always drawn unchecked.
	 */
	private boolean isSettingChecked(SettingId id) {
		switch(id) {
		default:
			break;
		}
		return false;
	}
	
	/**
	 * The header and find-us ids fall to default and do nothing here.
	 */
	@Override
	public void onSettingExpandClicked(SettingExpandView view) {
		SettingsFragmentObserver observer = settingsFragment.getObserver();
		if(observer != null) {
			SettingId id = view.getSetting().getId();
			switch(id) {
			case AboutId:
				observer.showAbout();
				break;
			case RateId:
				observer.showRate();
				break;
			case TOCId:
				observer.showTermsAndConditions();
				break;
			case PrivacyId:
				observer.showPrivacyPolicy();
				break;
			case ContactId:
				observer.showContact();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFindUsOnPrimaryAction(SettingFindUsOnView view) {
		SettingsFragmentObserver observer = settingsFragment.getObserver();
		if(observer != null) {
			observer.openFacebookPage();
		}
	}

	@Override
	public void onFindUsOnSecondaryAction(SettingFindUsOnView view) {
		SettingsFragmentObserver observer = settingsFragment.getObserver();
		if(observer != null) {
			observer.openTwitterPage();
		}
	}

	@Override
	public void onSwitchClicked(SettingSwitchView view) {
		
	}

	@Override
	public void onSwitchCheckedChanged(SettingSwitchView view, boolean isChecked) {
		AppSettings.getInstance();
		new SettingsSaveCallback(this);

		switch(view.getSetting().getId()) {
		default:
			break;
		}
	}

	/**
	 * A null settings array gives zero rows.
	 */
	@Override
	public int getCount() {
		return settings != null ? settings.length : 0;
	}

	@Override
	public Object getItem(int index) {
		return settings[index];
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * Gives one view type per SettingCellType, and getItemViewType uses the ordinal as the id.
	 * ListView then passes back only a convertView of the same type, which keeps the casts in
	 * getView valid.
	 */
	@Override
	public int getViewTypeCount() {
		return SettingCellType.values().length;
	}
	
	@Override
	public int getItemViewType(int position) {
		SettingsItem item = settings[position];
		return item.getType().ordinal();
	}
	
	/**
	 * Section headers are not clickable.
	 */
	@Override
	public boolean isEnabled(int position) {
		return settings[position].getType() != SettingCellType.SectionHeader;
	}

	/**
	 * Reuses convertView when one is given. The observer is set only on newly inflated cells,
	 * because recycled cells already carry it, but every path rebinds the item so a recycled cell
	 * never shows the old row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		SettingsItem item = settings[position];
				
		switch (item.getType()) {
			case ExpandCell: {
				SettingExpandView cell = (SettingExpandView) view;			
				if (view == null) {
					cell = SettingExpandView.inflate(parent);
					cell.setObserver(this);
				}			
				cell.setSetting(item);
				view = cell;
				break;
			}
			case SwitchCell:
			case SwitchWithInfoCell: {
				SettingSwitchView cell = (SettingSwitchView) view;
				if (view == null) {
					cell = SettingSwitchView.inflate(parent);
					cell.setObserver(this);
				}
				cell.setSetting(item);
				// The same switch view serves both switch types; only the info flag tells them
				// apart.
				cell.setWithInfo(item.getType() == SettingCellType.SwitchWithInfoCell);
				cell.setChecked(isSettingChecked(item.getId()), true);
				view = cell;
				break;
			}
			case FindUsOnCell: {
				SettingFindUsOnView cell = (SettingFindUsOnView) view;
				if (view == null) {
					cell = SettingFindUsOnView.inflate(parent);
					cell.setObserver(this);
				}
				cell.setSetting(item);
				view = cell;
				break;
			}
			case SectionHeader:	{			
				if (view == null) {
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = inflater.inflate(R.layout.view_setting_section_header, parent, false);
				}
				TextView text = (TextView) view.findViewById(R.id.title_textview);
				// Headers show their title upper-cased, so the title must be non-null.
				text.setText(item.getTitle().toUpperCase());
				break;
			}
			default: {
				break;
			}
			}
		return view;
	}
}
