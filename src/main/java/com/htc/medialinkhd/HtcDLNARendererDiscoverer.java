package com.htc.medialinkhd;

import android.os.Handler;
import android.os.Looper;

import com.htc.htcdlnainterface.DLNARendererData;
import com.htc.htcdlnainterface.DLNAStatusBarData;

/**
 * Looks for one renderer, given by id or by IP address, among the renderers the DLNA service
 * announces. A run ends with onDiscovered when a matching renderer is announced, or with
 * onTimeout when none is within the timeout.
 */
public class HtcDLNARendererDiscoverer {
    private HtcDLNAServiceManager mManager;
    private String mRendererIP = null;
    private String mRendererID = null;
    private DLNAStatusBarData mStatusBarData = null;
    private int mTimeout = 5000;
    private HtcDLNARendererDiscoverListener mListener = null;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            HtcDLNARendererDiscoverListener listener = endRun();
            if (listener != null) {
                listener.onTimeout();
            }
        }
    };

    public HtcDLNARendererDiscoverer(HtcDLNAServiceManager manager) {
        mManager = manager;
    }

    /** Looks for the renderer at this address; any id set before is dropped. */
    public void setRendererIP(String ip) {
        mRendererIP = ip;
        mRendererID = null;
    }

    /** Looks for the renderer with this id; any address set before is dropped. */
    public void setRendererID(String id) {
        mRendererID = id;
        mRendererIP = null;
    }

    public void setStatusBarData(DLNAStatusBarData data) {
        mStatusBarData = data;
    }

    public DLNAStatusBarData getStatusBarData() {
        return mStatusBarData;
    }

    public void setTimeout(int ms) {
        mTimeout = ms;
    }

    /** Starts a run: the service is asked for its renderers and the timeout begins. */
    public void startDiscover(HtcDLNARendererDiscoverListener listener) {
        synchronized (this) {
            mHandler.removeCallbacks(mTimeoutRunnable);
            mListener = listener;
            mHandler.postDelayed(mTimeoutRunnable, mTimeout);
        }
        mManager.refreshRendererList();
    }

    /**
     * Called for each announced renderer. True when a run is going on and the renderer is the
     * one looked for; the run then ends with onDiscovered.
     */
    public boolean checkIfMatchRenderer(DLNARendererData renderer) {
        HtcDLNARendererDiscoverListener listener;
        synchronized (this) {
            if (mListener == null || renderer == null) {
                return false;
            }
            boolean match = (mRendererID != null && mRendererID.equals(renderer.getRendererId()))
                    || (mRendererIP != null && mRendererIP.equals(renderer.getIPAddress()));
            if (!match) {
                return false;
            }
            listener = endRun();
        }
        listener.onDiscovered(renderer.getRendererId(), renderer.getRendererName());
        return true;
    }

    private synchronized HtcDLNARendererDiscoverListener endRun() {
        HtcDLNARendererDiscoverListener listener = mListener;
        mListener = null;
        mHandler.removeCallbacks(mTimeoutRunnable);
        return listener;
    }
}
