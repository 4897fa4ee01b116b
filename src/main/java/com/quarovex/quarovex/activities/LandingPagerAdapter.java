/*
 * Supplies the three landing pages to a ViewPager: watch at position 0, follow at 1 and broadcast
 * at 2, the same order LandingTab.fromIndex uses.
 */
package com.quarovex.quarovex.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarovex.quarovex.fragments.LandingBroadcastFragment;
import com.quarovex.quarovex.fragments.LandingFollowFragment;
import com.quarovex.quarovex.fragments.LandingWatchFragment;

public class LandingPagerAdapter extends FragmentPagerAdapter {

    public LandingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return LandingWatchFragment.newInstance();
            case 1:
                return LandingFollowFragment.newInstance();
            case 2:
                return LandingBroadcastFragment.newInstance();
        }
        // Positions outside 0 to 2 give null; getCount keeps the pager from asking for them.
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
