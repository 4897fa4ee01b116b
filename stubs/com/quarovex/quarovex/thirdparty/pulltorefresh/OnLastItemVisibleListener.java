// Stand-in for the vendored pull-to-refresh library's OnLastItemVisibleListener.
package com.quarovex.quarovex.thirdparty.pulltorefresh;

public interface OnLastItemVisibleListener {
    void onLastItemVisible();
}
