// Stand-in for the listener of the vendored horizontal pager (ScreenSwitchLayout): told the
// page that has become current.
package com.quarovex.quarovex.thirdparty;

public interface PageSelectedListener {
    void onPageSelected(int position);
}
