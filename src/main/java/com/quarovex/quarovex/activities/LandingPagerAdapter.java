package com.quarovex.quarovex.activities;

import android.support.v4.app.af;
import android.support.v4.app.o;
import android.support.v4.app.w;

import com.quarovex.quarovex.fragments.LandingBroadcastFragment;
import com.quarovex.quarovex.fragments.LandingFollowFragment;
import com.quarovex.quarovex.fragments.LandingWatchFragment;

/**
 * Three fixed landing pages, in the same order as LandingTab.
 */
public class LandingPagerAdapter extends af {

    public LandingPagerAdapter(w fm) {
        super(fm);
    }

    /**
     * Builds a new fragment for each position; a position outside 0 to 2 yields null.
     */
    @Override
    public o a(int position) {
        switch (position) {
            case 0:
                return LandingWatchFragment.newInstance();
            case 1:
                return LandingFollowFragment.newInstance();
            case 2:
                return LandingBroadcastFragment.newInstance();
        }
        return null;
    }

    /**
     * Must equal the number of cases above.
     */
    @Override
    public int b() {
        return 3;
    }
}
