package com.htc.medialinkhd;

import android.content.Context;

/**
 * Tells a client when the TV (the wireless display mirror) goes on or off, and whether a ready
 * dongle is there to play on. It follows the mirror state broadcasts through
 * WirelessDisplayHelper.
 */
public class HtcTvDisplayHelper {

    public interface HtcTvDisplayListener {
        void onTvReadyToPlay();

        void onTvOn();

        void onTvOff();

        void onNoTvToPlay();

        void onReadyDongleFound();

        void onNoReadyDongle();
    }

    private final Context mContext;
    private final HtcTvDisplayListener mListener;
    private final WirelessDisplayHelper mWirelessDisplayHelper;

    public HtcTvDisplayHelper(Context context, HtcTvDisplayListener listener) {
        mContext = context;
        mListener = listener;
        mWirelessDisplayHelper = new WirelessDisplayHelper(context, new WirelessDisplayHelper.WirelessDisplayListener() {
            @Override
            public void onMirrorStatusChange(boolean inMirror, long ipAddr) {
                if (inMirror) {
                    mListener.onTvOn();
                } else {
                    mListener.onTvOff();
                }
                boolean dongleReady = WirelessDisplayHelper.getReadyDongle(mContext) != null;
                if (dongleReady) {
                    mListener.onReadyDongleFound();
                } else {
                    mListener.onNoReadyDongle();
                }
                if (inMirror && dongleReady) {
                    mListener.onTvReadyToPlay();
                } else {
                    mListener.onNoTvToPlay();
                }
            }
        });
    }

    /** True while the display is mirrored to the TV. */
    public static boolean isTvOn(Context context) {
        return WirelessDisplayHelper.isInMirrorMode(context);
    }
}
