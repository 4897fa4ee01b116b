/*
 * Wraps a system wireless display service, looked up by the name "wireless_display", to query and
 * control screen mirroring to a dongle. An instance fetches the manager and registers a broadcast
 * receiver in its constructor. The receiver turns mirror state changes into listener callbacks
 * that carry the dongle address packed by getIPLong. release() must be called to unregister the
 * receiver and drop the held references. The static methods look the manager up again on each
 * call, so they work without an instance, and they treat a missing manager as "not available" by
 * returning false or null or doing nothing.
 */
package com.htc.medialinkhd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.htc.service.DongleInfo;
import com.htc.service.WirelessDisplayManager;

import java.util.List;

public class WirelessDisplayHelper {
    /** debug tag */
    static final String LOG_TAG = "WirelessDisplayHelper";

    /**
     * Callback for mirror state changes; ipAddr is the dongle address in getIPLong form, or -1
     * when no usable address could be read.
     */
    public static interface WirelessDisplayListener {
        public void onMirrorStatusChange(boolean inMirror, long ipAddr);
    }

    /**
     * Receives mirror state broadcasts and forwards them to mListener only for state values 1 and
     * 3; other states are logged and dropped.
     */
    private class WirelessDisplayBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Without the manager the dongle address cannot be read, so the broadcast is ignored
            // entirely.
            if (null == mWirelessDisplayManager) {
                return;
            }

            // Missing extras default to not mirroring and state 1, so a bare broadcast is still
            // forwarded to the listener as mirror off.
            boolean bInMirror = intent.getBooleanExtra("mirror_display_status", false);
            int state = intent.getIntExtra("mirror_display_state", 1);

            android.util.Log.d(LOG_TAG, "[WirelessDisplayBroadcastReceiver] in mirror mode = " + bInMirror + ", state = " + state);

            if (1 == state || 3 == state) {
                String addrIP = mWirelessDisplayManager.getConnectedDongleIP();
                long longIP = getIPLong(addrIP);
                android.util.Log.d(LOG_TAG, "[WirelessDisplayBroadcastReceiver] in mirror mode = " + bInMirror + ", state = " + state
                        + ", IP = " + addrIP);

                // Reads the field once so the null check and the call use the same reference even
                // if release() clears mListener in between.
                WirelessDisplayListener listener = mListener;
                if (null != listener) {
                    listener.onMirrorStatusChange(bInMirror, longIP);
                }

            } else {
                android.util.Log.d(LOG_TAG, "[WirelessDisplayBroadcastReceiver] in mirror mode = " + bInMirror + ", state = " + state);
            }
        }
    }

    /** application context */
    private Context mContext = null;

    /** Wireless display controlling manager */
    private WirelessDisplayManager mWirelessDisplayManager = null;

    private WirelessDisplayBroadcastReceiver mReceiver = null;

    /** mirror mode listener to get some notification about mirror mode status */
    private WirelessDisplayListener mListener = null;

    /**
     * Registers the receiver right away, so every instance must be paired with release(). The
     * manager is fetched first so the receiver can use it from the first broadcast.
     */
    public WirelessDisplayHelper(Context context, WirelessDisplayListener listener) {
        mContext = context;

        mListener = listener;
        mWirelessDisplayManager = getWirelessDisplayManager(mContext);

        registerReceiver();

        android.util.Log.i(LOG_TAG, "WirelessDisplayManager = " + mWirelessDisplayManager);
    }

    /**
     * Asks the cached manager; returns false after release() or when the service is absent.
     */
    public final boolean isInMirrorMode() {
        return null != mWirelessDisplayManager ? mWirelessDisplayManager.getMirrorDisplayStatus() : false;
    }

    public static final boolean isInMirrorMode(Context context) {
        WirelessDisplayManager wdMgr = (WirelessDisplayManager) context.getSystemService("wireless_display");

        return isWirelessDisplayManagerNull(wdMgr) ? false : wdMgr.getMirrorDisplayStatus();
    }

    /**
     * True only while mirroring is active and the given address, already in getIPLong form, equals
     * the connected dongle's address converted the same way.
     */
    public boolean isMirrorRenderer(long longRendererIP) {
        boolean bMirrorRenderer = false;
        if (null != mWirelessDisplayManager && mWirelessDisplayManager.getMirrorDisplayStatus()) {
            long longDongleIP = getIPLong(mWirelessDisplayManager.getConnectedDongleIP());
            if (longRendererIP == longDongleIP) {
                bMirrorRenderer = true;
                android.util.Log.e(LOG_TAG, "[isMirrorRenderer] Dongle found with matching IP, " + longDongleIP);
            } else {
                android.util.Log.e(LOG_TAG, "[isMirrorRenderer] In mirror mode, not mataching with dongle IP = " + longDongleIP
                        + ", renderer IP = " + longRendererIP);
            }
        }

        return bMirrorRenderer;
    }

    public static long getIPLong(String strIPAddress) {
        if (null == strIPAddress || strIPAddress.length() <= 0) {
            return -1L;
        }

        long longIP = 0;
        String[] addrArray = strIPAddress.split("\\.");
        int shifting = 32;
        int addrLen = addrArray.length;

        // Walks the parts from last to first and lowers the shift by 8 before each one, so the
        // last part lands at bit 24 and the first at bit 0.
        for (int i = addrLen - 1; i >= 0; i--) {
            android.util.Log.d(LOG_TAG, "addrArray(" + i + ")=" + addrArray[i]);
            shifting -= 8;
            long addrByte = Long.parseLong(addrArray[i]);
            if (addrByte >= 0 && addrByte < 256) {
                longIP += addrByte << shifting;
            } else {
                // Once a part is out of range, the partial sum is discarded and the loop stops.
                longIP = -1L;
                break;
            }
        }

        android.util.Log.d(LOG_TAG, "long value=" + longIP);

        return longIP;
    }

    /**
     * Listens only for the mirror state change action; the receiver stays registered on the stored
     * context until release().
     */
    private void registerReceiver() {
        mReceiver = new WirelessDisplayBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.htc.MIRROR_DISPLAY_STATE_CHANGED");
        mContext.registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * Unregisters the receiver, then clears all references so the context and manager are no
     * longer held; afterwards the query methods report false.
     */
    public void release() {
        unregisterReceiver();

        mListener = null;
        mReceiver = null;
        mWirelessDisplayManager = null;
        mContext = null;
    }

    public static WirelessDisplayManager getWirelessDisplayManager(Context context) {
        return (WirelessDisplayManager) context.getSystemService("wireless_display");
    }

    /**
     * Same as the two-argument form with configuration-mode dongles required.
     */
    public static DongleInfo getReadyDongle(Context context) {
        return getReadyDongle(context, true);
    }

    /**
     * Prefers the manager's default dongle. Without one, takes the first non-null discovered
     * dongle, which must also have isDiscoveredByWivu set when bNeedDongleInConfigurationMode is
     * true. Returns null when nothing qualifies or the manager is missing.
     */
    public static DongleInfo getReadyDongle(Context context, boolean bNeedDongleInConfigurationMode) {
        DongleInfo result = null;
        WirelessDisplayManager wdMgr = getWirelessDisplayManager(context);
        if (!isWirelessDisplayManagerNull(wdMgr)) {
            result = wdMgr.getDefaultDongle();
            if (null == result) {
                List<DongleInfo> discoveryList = wdMgr.getDiscoveryDongleList();
                if (null != discoveryList && discoveryList.size() > 0) {
                    for (DongleInfo dongle : discoveryList) {
                        if (null == dongle)
                            continue;

                        if (bNeedDongleInConfigurationMode && dongle.isDiscoveredByWivu) {
                            result = dongle;
                            break;
                        } else if (!bNeedDongleInConfigurationMode) {
                            result = dongle;
                            break;
                        }
                    }

                    android.util.Log.e(LOG_TAG, "[getReadyDongle] Found dongle via getDiscoveryDongleList = " + result);
                }

            } else {
                android.util.Log.e(LOG_TAG, "[getReadyDongle] Found dongle via getDefaultDongle = " + result);
            }
        }

        return result;
    }

    /**
     * Returns the connected dongle address as the manager reports it, unconverted; null when the
     * manager is missing.
     */
    public static String getReadyDongleIP(Context context) {
        WirelessDisplayManager wdMgr = getWirelessDisplayManager(context);

        return isWirelessDisplayManagerNull(wdMgr) ? null : wdMgr.getConnectedDongleIP();
    }

    /**
     * Starts or stops mirroring only when a default dongle is set and returns the manager's
     * result; otherwise returns false.
     */
    public static boolean setDefaultDongleMirrorEnabled(Context context, boolean bOn) {
        boolean bRet = false;
        WirelessDisplayManager wdMgr = getWirelessDisplayManager(context);
        if (!isWirelessDisplayManagerNull(wdMgr)) {
            DongleInfo defDongle = wdMgr.getDefaultDongle();
            if (null != defDongle) {
                bRet = wdMgr.mirrorModeStartStop(bOn);
            }
        }

        return bRet;
    }

    /**
     * Returns true whenever the manager exists, without checking the outcome of mirrorNow.
     */
    public static final boolean startMirror(final Context context) {
        android.util.Log.e(LOG_TAG, "[startMirror]");

        boolean bRet = false;
        WirelessDisplayManager wdMgr = getWirelessDisplayManager(context);
        if (!isWirelessDisplayManagerNull(wdMgr)) {
            android.util.Log.d(LOG_TAG, "[startMirror][mirrorNow]");
            wdMgr.mirrorNow();

            bRet = true;
        }

        return bRet;
    }

    /**
     * Turns the mirror display back on; the manager's int result is only logged.
     */
    public static final void resumeMirror(final Context context) {
        WirelessDisplayManager wdMgr = getWirelessDisplayManager(context);
        if (!isWirelessDisplayManagerNull(wdMgr)) {
            int nRet = wdMgr.setMirrorDisplayOnOff(true);
            android.util.Log.e(LOG_TAG, "[resumeMirror] nRet = " + nRet);
        }
    }

    /**
     * Returns true whenever the manager exists; the manager's int result is logged, not checked.
     */
    public static final boolean pauseMirror(final Context context) {
        boolean bRet = false;
        WirelessDisplayManager wdMgr = getWirelessDisplayManager(context);
        if (!isWirelessDisplayManagerNull(wdMgr)) {
            int nRet = wdMgr.setMirrorDisplayOnOff(false);
            android.util.Log.e(LOG_TAG, "[pauseMirror] nRet = " + nRet);

            bRet = true;
        }

        return bRet;
    }

    /**
     * Ends mirroring through the same call that setDefaultDongleMirrorEnabled uses, but without
     * requiring a default dongle.
     */
    public static final void stopMirror(final Context context) {
        WirelessDisplayManager wdMgr = getWirelessDisplayManager(context);
        if (!isWirelessDisplayManagerNull(wdMgr)) {
            boolean bRet = wdMgr.mirrorModeStartStop(false);
            android.util.Log.e(LOG_TAG, "[stopMirror] bRet = " + bRet);
        }
    }

    /**
     * Shows the manager's dialog only when getReadyDongle finds a default or configuration-mode
     * dongle, and returns the dialog call's result.
     */
    public static final boolean shouldPlayOnTV(final Context context) {
        android.util.Log.e(LOG_TAG, "[startMirror]");

        boolean bRet = false;
        WirelessDisplayManager wdMgr = getWirelessDisplayManager(context);
        if (!isWirelessDisplayManagerNull(wdMgr)) {
            DongleInfo readyDongle = getReadyDongle(context);
            if (null != readyDongle) {
                bRet = wdMgr.popDialog();
            }
        }

        return bRet;
    }

    /**
     * Logs on every failed lookup, so each caller's missing-manager path leaves a log line.
     */
    private static boolean isWirelessDisplayManagerNull(WirelessDisplayManager mgr) {
        if (null == mgr) {
            android.util.Log.e(LOG_TAG, "[isWirelessDisplayManagerNull][mgr is null]");

            return true;
        }

        return false;
    }

    /**
     * <BR>
     * [功能]用以App解Stream為自行處理時,不想讓OS_Wiredless進行DLAN<BR>
     */
    public boolean setDLNAPreloadFlag(boolean bEnableDLNAPreload) {
        // Uses the context kept by the constructor and looks the manager up again rather than
        // using the cached one; after release() the context is null and this returns false.
        boolean bRet = false;

        if (null != mContext) {
            WirelessDisplayManager wdMgr = getWirelessDisplayManager(mContext);
            if (!isWirelessDisplayManagerNull(wdMgr)) {
                wdMgr.setDLNAPreloadEnable(bEnableDLNAPreload);
                bRet = true;
            }
        }

        return bRet;
    }

    /**
     * Static form of the same switch for callers without a helper instance; a null context returns
     * false.
     */
    public static final boolean setDLNAPreloadFlag(final Context context, boolean bEnableDLNAPreload) {
        boolean bRet = false;

        if (null != context) {
            WirelessDisplayManager wdMgr = getWirelessDisplayManager(context);
            if (!isWirelessDisplayManagerNull(wdMgr)) {
                wdMgr.setDLNAPreloadEnable(bEnableDLNAPreload);
                bRet = true;
            }
        }

        return bRet;
    }
}
