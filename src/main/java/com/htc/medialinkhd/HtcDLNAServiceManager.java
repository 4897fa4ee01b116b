package com.htc.medialinkhd;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;

import com.awox.dtcpmiddlelayer.IDTCPService;
import com.awox.dtcpmiddlelayer.IDTCPServiceCB;
import com.htc.htcdlnainterface.DLNAContentItemDetails;
import com.htc.htcdlnainterface.DLNAControllerStatus;
import com.htc.htcdlnainterface.DLNAInternetPushPlaylistInfo;
import com.htc.htcdlnainterface.DLNAPushMediaInfo;
import com.htc.htcdlnainterface.DLNARemotePlaylistInfo;
import com.htc.htcdlnainterface.DLNARendererData;
import com.htc.htcdlnainterface.DLNAStatusBarData;
import com.htc.htcdlnainterface.IDLNAPluginService;
import com.htc.service.DongleInfo;
import com.htc.wrap.android.os.HtcWrapSystemProperties;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * HtcDLNAServiceManager.java <br>
 *
 * <p>Description: This class provides some common services including </p><br>
 * <p>1. (DMC) connecting service, and play/stop controlling of media file
 * on remote DMR. </p>
 * <p>2. (DMP) browse remote DMS, then query and get thumbnail of the selected media in DMS. </p>
 *
 */
public class HtcDLNAServiceManager {
    static final String LOG_TAG = "HtcDLNAServiceManager ";

    /**
     * Cached view of DMR playback for the current renderer. The manager writes several fields
     * directly (mRepeat, mVolume, mDuration, mIndex, mTotal, mPosition, mRendererId), not only
     * through the setters. getControllerInfo() returns this same instance, so callers see later
     * updates. mIndex and mTotal start at -1 for unknown, and mPlayState starts at STATE_NO_MEDIA;
     * setState() keeps it equal to mState.
     */
    public static final class ControllerInfo {
        private int mDuration;
        private String mRendererId;
        private String mRendererName;
        private long mIndex = -1;
        private long mTotal = -1;
        private int mPosition;
        private int mRepeat;
        private boolean mShuffle;
        private int mVolume;
        private boolean mMute;
        private String mTitle;
        private String mArtist;
        private String mAlbum;
        private String mDate;
        private String curContentID;
        private String mThumbnailPath;
        private long mFileSize;
        private int mPlayState = STATE_NO_MEDIA;

        public int getPlayState() {
            return mPlayState;
        }

        public void setPlayState(int state) {
            mPlayState = state;
        }

        public int getDuration() {
            return mDuration;
        }

        public void setDuration(int duration) {
            this.mDuration = duration;
        }

        public void setIndex(long value) {
            mIndex = value;
        }
        public long getIndex() {
            return mIndex;
        }
        public void setTotal(long value) {
            mTotal = value;
        }
        public int getPosition() {
            return mPosition;
        }
        public void setPosition(int value) {
            mPosition = value;
        }
        public void setMute(boolean value) {
            mMute = value;
        }
        public void setShuffle(boolean value) {
            mShuffle = value;
        }
        public void setRepeat(int value) {
            mRepeat = value;
        }
        public void setVolume(int value) {
            mVolume = value;
        }
        public int getVolume() {
            return mVolume;
        }
        public String getRendererId() {
            return mRendererId;
        }
        public void setRendererName(String rendererName) {
            this.mRendererName = rendererName;
        }

        public String getRendererName() {
            return mRendererName;
        }

        public void setCurContentID(String curID) {
            curContentID = curID;
        }

        public String getAlbum() {
            return mAlbum;
        }
        public void setAlbum(String value) {
            mAlbum = value;
        }
        /**
         * Takes no argument and returns mArtist. setArtist(String) below is the writer.
         */
        public String setArtist() {
            return mArtist;
        }
        public void setArtist(String value) {
            mArtist = value;
        }
        public String getTitle() {
            return mTitle;
        }
        public void setTitle(String value) {
            mTitle = value;
        }
        public void setDate(String value) {
            mDate = value;
        }
        public void setThumbnailPath(String value) {
            mThumbnailPath = value;
        }
        public String getThumbnailPath() {
            return mThumbnailPath;
        }
    }

    // Error code and message
    public static final int ERROR_DISCOVER_TIMOUT_CODE              = -16384;
    /**
     * Passed to onResponse when a discovery run finds the renderer. The negative code above goes
     * to onError when the run times out.
     */
    public static final int RESPON_DISCOVER_TIMOUT_CODE             = 20000;

    public static final String ERROR_DISCOVER_TIMOUT_MSG             = "Discover Timeout";
    public static final String RESPON_DISCOVER_TIMOUT_MSG             = "Discover DMR success";

    // Photo slideshow states
    private static final int PHOTO_SLIDESHOW_START = 0;
    /**
     * Slideshow sessions send PHOTO_SLIDESHOW_STOP from pause(), stop() and release(), so a
     * slideshow has no separate paused state.
     */
    private static final int PHOTO_SLIDESHOW_STOP = 1;

    // Results of createMediaController
    private static final int CREATE_MEDIA_CONTROLLER_FAILED = 0;
    /**
     * Results of mService.createMediaController(). Any value other than
     * CREATE_MEDIA_CONTROLLER_FAILED counts as a usable controller.
     */
    private static final int CREATE_MEDIA_CONTROLLER_NEW = 1;
    private static final int CREATE_MEDIA_CONTROLLER_EXIST = 2; // Already create MediaController

    // Timeout value for renderer discovering
    private static final int DISCOVER_TIMEOUT = 5000; // Unit: ms

    // Handler message types
    private static final int MSG_CHANGE_STATE                               = 10001;
    /**
     * reset(), stopAndReset() and release() remove pending messages of both types, so a queued
     * state change cannot overwrite the state those methods set.
     */
    private static final int MSG_UPDTAE_POS                                 = 10002;

    /**
     * In NO_REPEAT mode, it plays through each song and stops.
     */
    public static final int NO_REPEAT                                       = 0;
    /**
     * In REPEAT_ALL mode, it plays through each song and then repeats.
     */
    public static final int REPEAT_ALL                                      = 1;
    /**
     * In REPEAT_CURRENT mode, it repeats the current song indefinitely.
     */
    public static final int REPEAT_CURRENT                                  = 2;

    /**
     * Dummy STATE indicates that the service not be connected yet.
     */
    public static final int STATE_DISCONNECTED                              = 9;

    /**
    Media playback has finished. It means the end of this sequence.
     */
    public static final int STATE_END                                       = 10;
    /**
     * State code for the auto play next event.
     */
    public static final int STATE_AUTOPLAYNEXT                              = 1001;
    /**
     * Playback of the selected content is in progress.
     * User can go play next, play prev, pause, stop or seek now.
     */
    public static final int STATE_PLAYING                                   = 0;
    /**
     * DMR is in stopped state.
     */
    public static final int STATE_STOPPED                                   = 1;
    /**
     * Playback of the selected content is paused.
     */
    public static final int STATE_PAUSED                                    = 2;

    /**
     * Dummy STATE indicates that the service not be created yet.
     */
    public static final int STATE_IDLE                                      = 8;
    /**
     * This state comes from middle layer while the DMR is changing its content.
     */
    public static final int STATE_TRANSITIONING                             = 5;
    /**
     * Means there is no remote DMR media selected.
     */
    public static final int STATE_NO_MEDIA                                  = 6;

    /**
     * Returned, if the operation subsequent to the running one is allowed.
     */
    public static final int RETURN_CODE_OK                                  = -1000;
    /**
     * Returned, if the operation is rejected in current state.
     */
    public static final int RETURN_CODE_WRONG_STATE                         = -1001;
    /**
     * Returned, if argument has some error that the operation refuse to run.
     */
    public static final int RETURN_CODE_INVALID_ARGUMENT                    = -1002;
    /**
     * Returned, if the renderer is not ready to be used.
     */
    public static final int RETURN_CODE_RENDERER_NOT_READY                  = -1003;
    /**
     * Returned, if the listener is not ready to be called.
     */
    public static final int RETURN_CODE_LISTENER_NOT_READY                  = -1004;
    /**
     * Returned, if the operation refuse to run because the same renderer already exists.
     */
    public static final int RETURN_CODE_SAME_RENDERER_ALREADY_EXIST         = -1005;
    /**
     * Returned, if there is some problems due to invalid status.
     */
    public static final int RETURN_CODE_GENERAL_ERROR                       = -1006;
    /**
     * Returned, if there is no valid session cookie.
     */
    public static final int RETURN_CODE_NO_VALID_SESSION_COOKIE             = -1007;
    /**
     * Returned, if the renderer id is invalid and can not be recognized.
     */
    public static final int RETURN_CODE_INVALID_RENDERERID                  = -1008;
    /**
     * Returned, if the device does not support DTCP-IP function
     */
    public static final int RETURN_CODE_DEVICE_NOT_SUPPORT_DTCPIP          = -1009;

    /**
    * FILTER_UNKNOWN is the default setting for Content filter parameter.
    * This filter value means do not set the filter for the content item list.
    */
    public static final int FILTER_UNKNOWN                                  = 0;

    /**
    * FILTER_AUDIO means the content type of the item is audio type.
    */
    public static final int FILTER_AUDIO                                     = 1;

    /**
    * FILTER_IMAGE means the content type of the item is image type.
    */
    public static final int FILTER_IMAGE                                     = 1 << 1;

    /**
    * FILTER_VIDEO means the content type of the item is video type.
    */
    public static final int FILTER_VIDEO                                     = 1 << 2;

    /**
    * This value is the dummy value when HTCDLNA service can not get correct
    * information from node. Mainly, it occurs while getting the item type from
    * the current playing node.
    */
    public static final int ITEM_TYPE_UNKNOWN                                =-1;

    /**
     * ITEM_TYPE_AUDIO, ITEM_TYPE_IMAGE and ITEM_TYPE_VIDEO share the values 1, 2 and 4 with
     * FILTER_AUDIO, FILTER_IMAGE and FILTER_VIDEO. ITEM_TYPE_FOLDER is 0 and shares no bit with
     * any filter.
     */
    public static final int ITEM_TYPE_FOLDER                                 = 0;
    public static final int ITEM_TYPE_AUDIO                                  = 1;
    public static final int ITEM_TYPE_IMAGE                                  = 2;
    public static final int ITEM_TYPE_VIDEO                                  = 4;
    public static final int DTCP_FILLBUFFER_EOS = -1;
    public static final int DTCP_FILLBUFFER_ERROR = -2;

    public static final String KEY_COOKIE                                   = "cookie";
    public static final String KEY_APP                                      = "appName";
    public static final String KEY_CONTROLLER                               = "controllerName";
    public static final String KEY_POSITION                                 = "position";
    public static final String KEY_MEDIA                                    = "media";
    public static final String ACTION_DESTROY_DLNA_MEDIACONTROLLERS         = "com.htc.medialinkhd.destroy_dlna_mediacontrollers";
    public static final String ACTION_DMC_DESTROY_NOTIFY_AP                 = "com.htc.htcdlnamiddlelayer.action.dmc_destroy_notify";
    public static final String ACTION_DMC_STOP_POSITION                     = "com.htc.htcdlnamiddlelayer.action.dmc_stop_position";

    // Content Provider URIs.
    private static final String URI_PREFIX_SETTER                           = "content://htcdlna/dmr_func_set_current?cookie=";
    private static final String URI_PREFIX_GETTER                           = "content://htcdlna/dmr_func_get_current?cookie=";
    private static final String URI_PREFIX_DEF_SETTER                       = "content://htcdlna/dmr_func_set_default?cookie=";
    private static final String URI_PREFIX_DEF_GETTER                       = "content://htcdlna/dmr_func_get_default?cookie=";

    public static final String DTCP_MIMETYPE_AUDIO_MP3                      = "audio/mpeg";
    public static final String DTCP_MIMETYPE_AUDIO_WMA                      = "audio/x-ms-wma";
    public static final String DTCP_MIMETYPE_AUDIO_AAC                      = "audio/adts";
    public static final String DTCP_MIMETYPE_AUDIO_MP4                      = "audio/mp4";
    public static final String DTCP_MIMETYPE_VIDEO_MP4                      = "video/mp4";
    public static final String DTCP_MIMETYPE_VIDEO_AVI                      = "video/x-msvideo";
    public static final String DTCP_MIMETYPE_VIDEO_WMV                      = "video/x-ms-wmv";
    public static final String DTCP_MIMETYPE_VIDEO_MPEG                     = "video/mpeg";

    /**
     * These carry the same values as NO_REPEAT, REPEAT_ALL and REPEAT_CURRENT.
     */
    static final int NOREPEAT                                               = 0;
    static final int REPEATALL                                              = 1;
    static final int REPEATONE                                              = 2;
    /**
     * Mapped to STATE_STOPPED by setState() and by createMediaControllerAndSetControllerInfo().
     * See setState() for how it affects the DTCP server.
     */
    public static final int AUTOPLAYWANTSHOWSTOP                            = 1000;

    // full path of DLNA service
    private static final String SRV_DLNA                                    = "com.htc.htcdlnamiddlelayer.DLNAService";
    /**
     * Both services are started by action string and then bound with flags 0. Without
     * BIND_AUTO_CREATE a bind only connects to a running service, which is why startService()
     * comes first in both places.
     */
    private static final String SRV_DTCP                                    = "com.awox.dtcpmiddlelayer.AwoxDTCPServerService";

    /**
     * Tolerance in seconds for getCurrentPosition(). While a seek target is pending, DMR positions
     * within 5 of the last confirmed one are treated as not yet moved.
     */
    private int SEEK_THREADHOLD = 5;
    // Adapter member variables.
    private Context                         mContext                        = null;
    /**
     * -1 means no cookie. The constructor overwrites it with the caller's value without validating
     * it.
     */
    private int                             mCookie                         = -1;
    private String                          mRendererId                     = null;
    private String                          mServerID                       = null;
    /**
     * Set only in createMediaControllerAndSetControllerInfo(), to true for any result other than
     * failure. Most playback calls return RETURN_CODE_RENDERER_NOT_READY while it is false.
     */
    private boolean                         mRendererCreated                = false;
    /**
     * Fixed at construction; setMediaTypeFiler() does not change it. It is true only for a filter
     * of exactly FILTER_IMAGE. A combined mask such as FILTER_IMAGE | FILTER_VIDEO (6) leaves it
     * false.
     */
    private boolean                         mRunAsSlideShow                 = false;
    private int                             mFilter                         = FILTER_UNKNOWN;
    /**
     * Seek target in seconds that getCurrentPosition() reports until the DMR position moves. -1
     * means no target is pending.
     */
    private int                             mClientSeekTo                   = -1;

    // State member variables
    private volatile Integer                mState                          = new Integer(STATE_DISCONNECTED);

    /**
     * Last position in seconds confirmed by the DMR. Stop, reset and release set it to 0.
     */
    private int                             mCurrentPos                     = 0;
    /**
     * True from setDTCPIPDataSource() until the next source change, stopAndReset() or release().
     * While it is true, those teardown paths wait up to 3000 ms before destroying the controller.
     */
    private boolean                         isDTCPIPContent                 = false;

    // Member variables for cookie usage
    private Uri                             mUriRendererSaver               = null;
    /**
     * Only the two getter URIs are built in the constructor. The setter URIs are built per call in
     * saveRenderer() and saveDefaultRenderer().
     */
    private Uri                             mUriRendererGetter              = null;
    private Uri                             mUriDefRendererSaver            = null;
    private Uri                             mUriDefRendererGetter           = null;

    // Service member variables.
    private IDLNAPluginService              mService                        = null;
    private IDTCPService                    mDTCPService                    = null;
    private ServiceConnection               mServiceConnection              = null;
    /**
     * Guards creation, replacement and lookups of mMiddleLayerListener, and every client callback
     * made through it.
     */
    private Object                          mMiddleLayerListenerLockObject  = new Object();
    private HtcDLNAMiddleLayerListener      mMiddleLayerListener            = null;
    private HtcDLNARendererDiscoverer       mRendererDiscoverer             = null;
    private DLNAServiceStatusListener       mDLNAServiceStatusListener      = null;
    private ServiceConnection               mDTCPServiceConnection          = null;
    private HtcDLNADTCPFillBufferCallback   mDTCPFillBufferCallback         = null;
    private DLNAPushMediaInfo               mMediaInfo                      = null;
    /**
     * Read from the system property in connect(), and only on the path that binds the service. The
     * DTCP setters test this cached value, so they report unsupported until that path has run.
     */
    private boolean                         bIsDTCPSupport                  = false;
    /**
     * Written by disconnectDTCPServer(). True after a stop that ended DTCP playback, which makes
     * play() start the DTCP server again.
     */
    private boolean                         bIsDTCPPlayEnd                  = false;
    /**
     * See setState(). True from connectDTCPServer() until TRANSITIONING or PLAYING is reported.
     */
    private boolean                         bIsDTCPURINext                  = false;
    /**
     * True when the DTCP server is started for a new source, so onServiceStartComplete pushes the
     * encrypted buffer. False when play() only restarts the server.
     */
    private boolean                         bDTCPGetURI                     = false;
    private IDTCPServiceCB.Stub             mDTCPServiceCB                    = new IDTCPServiceCB.Stub()
    {
        @Override
        public void onServiceStartComplete() throws RemoteException
        {
            // Called by the DTCP service on a binder thread after startDTCPServer(). The push uses
            // the mMediaInfo that was set before connecting.
            if( bDTCPGetURI )
            {
                Log.d( LOG_TAG,"onServiceStartComplete()");
                mService.newPushEncryptBuffer(mCookie, mRendererId, mMediaInfo);
            }
        }

        @Override
        public void onReadByteNotify(long id, long position, int size)
            throws RemoteException {
            // Read notifications are forwarded only while a fill buffer callback is set.
            // dtcpSetAVTransportURI() clears it, so path-based DTCP playback drops them.
            if( null != mDTCPFillBufferCallback)
            {
                mDTCPFillBufferCallback.onReadByteNotify( id, position, size );
            }
        }
    };

    // For lock command usage
    private Lock mPlayerThreadLock = new ReentrantLock();
    /**
     * Used only to bound the teardown wait in lockCommand().
     */
    private final Condition mPlayerThreadCondition =
        mPlayerThreadLock.newCondition();
    private ControllerInfo mControllerInfo = null;

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the manager. Constructing the manager on a thread without a Looper throws.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch( msg.what )
            {
                case MSG_CHANGE_STATE:
                    Log.d( LOG_TAG, "handleMessage, Case MSG_CHANGE_STATE, setState(state:" + msg.arg1 + ", false)" );
                    // State reports carried in arg1 are applied through setState() on the handler
                    // thread.
                    setState( msg.arg1, false, true );
                    break;
                case MSG_UPDTAE_POS:
                    // Refreshes ControllerInfo's position and notifies onUpdatePosition on the
                    // handler thread.
                    updatePlayingPosition();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    // Thumbnail group ids
    public static class ImageGroundId {
        public static final int GROUP_DMP = 1002;
        public static final int GROUP_DMC = 1001;
        public static final int GROUP_BROWSE = 1000;
    }

    /**
     * Connection callbacks for connect(). connect() requires this listener, and disconnect() and
     * onServiceDisconnected clear it, so it must be set again before each reconnect.
     */
    public interface DLNAServiceStatusListener {
        /**DLNA Service error => Session cookie already be used */
        public static final int ERROR_SESSION_COOKIE_ALREADY_IN_USED        = -1;
        /**DLNA Service error reason => Session cookie already be used reason description */
        public static final String ERROR_SESSION_COOKIE_ALREADY_IN_USED_REASON = "Same session cookie is already in use.";

        public abstract void onServiceConnected();
        public abstract void onServiceDisconnected();
        public abstract void onServiceConnectionError(int errorId, String reason);
    }

    public interface BaseColumn {
        /**
         * The unique ID for a row.
         * <P>Type: INTEGER (long)</P>
         */
        public static final String ID = "_id";
    }

    public interface HtcDLNAColumn extends BaseColumn {
        public static final String SERVER_ID        = "serve_id";
        public static final String CONTENTID        = "content_id";
        public static final String CONTAINER        = "container";
        public static final String UPDATED          = "updated";
        public static final String CONTENT_NAME     = "content_name";
        public static final String URIPATH          = "uri_path";
        public static final String FILETYPE         = "file_type";
        public static final String THUMBNAIL_URI    = "thumbnail_uri";
        public static final String ALBUM_URI        = "albumart_uri";
        public static final String INDEX            = "index_id";
        public static final String ARTISTNAME       = "artist_name";
    }

    public HtcDLNAServiceManager( Context context, int sessionCookie, int filter ) throws CookieException
    {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        mContext = context;
        mCookie = sessionCookie;
        // The cookie is fixed into the getter URIs here, so it cannot change for this instance.
        mUriRendererGetter = Uri.parse( URI_PREFIX_GETTER + String.valueOf(mCookie) );
        mUriDefRendererGetter = Uri.parse( URI_PREFIX_DEF_GETTER + String.valueOf(mCookie) );
        mFilter = filter;
        mControllerInfo = new ControllerInfo();
        mRendererDiscoverer = new HtcDLNARendererDiscoverer(this);
        // Image-only sessions use the slideshow commands in play(), pause(), stop() and release()
        // instead of the transport commands.
        mRunAsSlideShow = ( filter == FILTER_IMAGE );
    }

    /**
     * To generate a new session cookie for using DLNA service.<br>
     * It is strongly recommended to use this method for generating session cookie to keep the uniqueness.
     * @return New generated session cookie.
     */
    public static int generateNewSessionCookie()
    {
        autoLog();
        return generateNewSessionCookie(null);
    }

    /**
     * To generate a new session cookie for using DLNA service.<br>
     * It is strongly recommended to use this method for generating session cookie to keep the uniqueness.
     * @param context : The context to be used.
     * @return New generated session cookie.
     */
    public static int generateNewSessionCookie(Context context) {
        autoLog();

        // The cookie is the String hash of a random UUID, so it can be any int, including
        // negatives. Different UUIDs can hash to the same value, so uniqueness is likely but not
        // guaranteed. A result of -1 or 255 would be refused by checkCookieValue() in
        // setRenderer().
        int cookie = UUID.randomUUID().toString().hashCode();
        android.os.Process.myPid();

        return cookie;
    }

    private static boolean addGeneratedCookieInProvider( Context context, int cookie, int pid )
    {
        boolean bRet = false;
        String result = "";
        Uri   mUriGeneratedCookieAdder;

        if( context != null ) {
            mUriGeneratedCookieAdder = Uri.parse( "content://htcdlna/dmr_func_add_generated_cookie?process_id="+pid+ "&cookie=" + cookie );
            result = context.getContentResolver().getType( mUriGeneratedCookieAdder );
            Log.d( LOG_TAG, mUriGeneratedCookieAdder + ", result:" + result );

            bRet = ( result != null && 0 == result.compareTo( "true" ) ) ? true : false;
        }

        return bRet;
    }

    private static String getGeneratedCookieInProvider( Context context, int cookie )
    {
        String strRet = "";
        String result = "";
        Uri   mUriGeneratedCookieAdder;

        if( context == null ) {
            return strRet;
        }

        mUriGeneratedCookieAdder = Uri.parse( "content://htcdlna/dmr_func_get_generated_cookie?cookie=" + cookie );
        result = context.getContentResolver().getType( mUriGeneratedCookieAdder );
        Log.d( LOG_TAG, mUriGeneratedCookieAdder + ", result:" + result );

        return result;
    }

    private static boolean moveGeneratedCookieToRemovedCookieInProvider( Context context, int cookie, int pid )
    {
        boolean bRet = false;
        String result = "";
        Uri   mUriCookieRemover;

        if( context == null ) {
            return false;
        }

        if( getGeneratedCookieInProvider( context, cookie ).equals("") == true ) {
            Log.d( LOG_TAG, "[moveGeneratedCookieToRemovedCookieInProvider], cookie not found in GeneratedCookie" );
            bRet = false;
        }
        else
        {
            // remove cookie from generated cookie array
            mUriCookieRemover = Uri.parse( "content://htcdlna/dmr_func_remove_generated_cookie?cookie=" + cookie );
            result = context.getContentResolver().getType( mUriCookieRemover );
            Log.d( LOG_TAG, mUriCookieRemover + ", result:" + result );

            // In case connected cookie array has this cookie, remove cookie from connected cookie array.
            mUriCookieRemover = Uri.parse( "content://htcdlna/dmr_func_remove_connected_cookie?cookie=" + cookie );
            result = context.getContentResolver().getType( mUriCookieRemover );
            Log.d( LOG_TAG, mUriCookieRemover + ", result:" + result );

            // add cookie to removed cookie array
            mUriCookieRemover = Uri.parse( "content://htcdlna/dmr_func_add_released_cookie?process_id="+pid+ "&cookie=" + cookie );
            result = context.getContentResolver().getType( mUriCookieRemover );
            Log.d( LOG_TAG, mUriCookieRemover + ", result:" + result );

            bRet = ( 0 == result.compareTo( "true" ) ) ? true : false;
        }

        return bRet;
    }

    private static boolean addConnectedCookieInProvider( Context context, int cookie, int pid )
    {
        boolean bRet = false;
        String result = "";
        Uri   mUriConnectedCookieAdder;

        if( context == null ) {
            return false;
        }

        if( getGeneratedCookieInProvider( context, cookie ).equals("") == true ) {
            Log.d( LOG_TAG, "[addConnectedCookieInProvider], cookie not found in GeneratedCookie" );
            bRet = false;
        }
        else
        {
            mUriConnectedCookieAdder = Uri.parse( "content://htcdlna/dmr_func_add_connected_cookie?process_id="+pid+ "&cookie=" + cookie );
            result = context.getContentResolver().getType( mUriConnectedCookieAdder );
            Log.d( LOG_TAG, mUriConnectedCookieAdder + ", result:" + result );

            bRet = ( 0 == result.compareTo( "true" ) ) ? true : false;
        }

        return bRet;
    }

    private static String getConnectedCookieInProvider( Context context, int cookie )
    {
        String strRet = "";
        String result = "";
        Uri   mUriConnectedCookieAdder;

        if( context == null ) {
            return strRet;
        }

        mUriConnectedCookieAdder = Uri.parse( "content://htcdlna/dmr_func_get_connected_cookie?cookie=" + cookie );
        result = context.getContentResolver().getType( mUriConnectedCookieAdder );
        Log.d( LOG_TAG, mUriConnectedCookieAdder + ", result:" + result );

        return result;
    }

    private static boolean removeConnectedCookieInProvider( Context context, int cookie )
    {
        boolean bRet = false;
        String result = "";
        Uri   mUriConnectedCookieAdder;

        if( context == null ) {
            return bRet;
        }

        mUriConnectedCookieAdder = Uri.parse( "content://htcdlna/dmr_func_remove_connected_cookie?cookie=" + cookie );
        result = context.getContentResolver().getType( mUriConnectedCookieAdder );
        Log.d( LOG_TAG, mUriConnectedCookieAdder + ", result:" + result );

        bRet = ( 0 == result.compareTo( "true" ) ) ? true : false;

        return bRet;
    }

    /**
     * To query whether the session cookie is still valid.<br>
     * @param context: The context to be used.
     * @param cookie:  Session cookie.
     * @return Always true.
     */
    public static boolean isCookieValid(Context context, int cookie)
    {
        autoLog();

        return true;
    }

    /**
     * To check if cookie=-1 or 255
     * @param cookie session cookie.
     * @return TRUE: not -1 or 255. FALSE: cookie=-1 or 255
     */
    private boolean checkCookieValue( int cookie )
    {
        // cookie = 255 means exceed cookie number.
        if( cookie == -1 )
        {
            // -1 is the initial value of mCookie, meaning no cookie was supplied.
            return false;
        }
        else if( cookie == 255 )
        {
            return false;
        }

        return true;
    }

    /**
     * To get current session cookie for some common services.
     * @return  Session cookie, or -1 (means cookie is not set)
     *
     */
    public int getCurrentSessionCookie() {
        autoLog( "State: " + getStateNameByStateCode(mState) );
        return mCookie;
    }

    public void setClientSeekTo( int seekto )
    {
        // Sets or clears (-1) the pending seek target used by getCurrentPosition().
        mClientSeekTo = seekto;
    }

    /**
     * Wrapper from DMR onDiscovered.
     * @return renderer id.
     */
    public String getRendererId(){
        return mRendererId;
    }

    /**
     * Wrapper method to get the instance of HtcDLNARendererDiscoverer.
     * @return HtcDLNARendererDiscoverer instance.
     */
    public HtcDLNARendererDiscoverer getHtcDLNARendererDiscoverer() {
        return mRendererDiscoverer;
    }

    /**
     * Get ControllerInfo instance which maintains the playing info.
     * @return instance of ControllerInfo
     * @see com.htc.medialinkhd.HtcDLNAServiceManager.ControllerInfo
     */
    public ControllerInfo getControllerInfo(){
        // Returns the live instance, which later updates keep changing.
        return mControllerInfo;
    }

    /**
     * To set content filter.<br>
     * Only the matched content can be listed in the content item list.<br>
     * Must be called in device connected.
     * @param filter : the filter you wants the content item can be.
     *            Following are the available filters/value:<br>
     *            FILTER_UNKNOWN (no filter, default setting)<br>
     *            FILTER_AUDIO<br>
     *            FILTER_IMAGE<br>
     *            FILTER_VIDEO<br>
     * @return RETURN_CODE_OK : set successfully<br>
     *         RETURN_CODE_WRONG_STATE : set failed (called in wrong state)<br>
     */
    public int setMediaTypeFiler(int filter) {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        if ( mState == STATE_DISCONNECTED || mState == STATE_END ) {
            Log.d(LOG_TAG, "[setMediaTypeFiler] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }

        Log.d(LOG_TAG, "[setMediaTypeFiler] filter = " + filter);
        // The value is only stored. The service receives the filter at connection through
        // setFilterType() and with each playlist in setDataSource(int[], int), so a change affects
        // later playlists only.
        mFilter = filter;
        return RETURN_CODE_OK;
    }

    /**
     * To monitor updated status of remote DMR during DLNA operation.<br>
     * Currently only support one client. (i.e. only last one client be accepted.)<br>
     * Must be called in reset or connected state.
     * @param listener: The HtcDLNARendererStatusListener object. null means removing the listener.
     * @return RETURN_CODE_OK : if the listener is set successfully.
     *         RETURN_CODE_WRONG_STATE : if the listener is set unsuccessfully.
     * @see com.htc.medialinkhd.HtcDLNARendererStatusListener
     */
    public int setRendererStatusListener( HtcDLNARendererStatusListener listener )
    {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        // Accepted only in IDLE or DISCONNECTED; any playback state returns
        // RETURN_CODE_WRONG_STATE.
        if ( mState != STATE_IDLE && mState != STATE_DISCONNECTED) {
            Log.d(LOG_TAG, "[setRendererStatusListener] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }

        // Creates the middle-layer listener on first use, and connect() registers that same object
        // with the service. disconnect() and release() discard it together with the client
        // listeners it holds, so those must be set again after reconnecting.
        initMiddleLayerListener();
        synchronized( mMiddleLayerListenerLockObject )
        {
            if( null != mMiddleLayerListener )
            {
                mMiddleLayerListener.setHtcDLNARendererStatusListener( listener );
            }
        }

        return RETURN_CODE_OK;
    }

    public void setServerStatusListener( HtcDLNAServerStatusListener serverListener )
    {
        // Unlike the renderer and controller listener setters, this one has no state check.
        initMiddleLayerListener();
        synchronized( mMiddleLayerListenerLockObject )
        {
            if( null != mMiddleLayerListener )
            {
                mMiddleLayerListener.setHtcDLNAServerStatusListener( serverListener );
            }
        }
    }

    /**
     * To monitor updated status of DMC during DLNA operation.<br>
     * Currently only support one client. (i.e. only last one client be accepted.)<br>
     * Must be called in reset or connected state.
     * @param listener: The HtcDLNAControllerStatusListener object. null means removing the listener.
     * @return RETURN_CODE_OK : if the listener is set successfully.
     *         RETURN_CODE_WRONG_STATE : if the listener is set unsuccessfully.
     * @see com.htc.medialinkhd.HtcDLNAControllerStatusListener
     */
    public int setControllerStatusListener( HtcDLNAControllerStatusListener listener ) {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        if ( mState != STATE_IDLE && mState != STATE_DISCONNECTED) {
            Log.d(LOG_TAG, "[setControllerStatusListener] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }

        initMiddleLayerListener();

        synchronized( mMiddleLayerListenerLockObject )
        {
            if( null != mMiddleLayerListener )
            {
                mMiddleLayerListener.setHtcDLNAControllerStatusListener( listener );
            }
        }

        return RETURN_CODE_OK;
    }

    /**
     * To monitor connection status of DLNA service during connection operation.<br>
     * Switch to STATE_IDLE automatically once service connected.<br>
     * Must be called in disconnected state.
     * @param listener: The DLNAServiceStatusListener object.
     * @return RETURN_CODE_OK : if the listener is set successfully.
     *         RETURN_CODE_WRONG_STATE : if the listener is set unsuccessfully.
     * @see com.htc.medialinkhd.HtcDLNAServiceManager.DLNAServiceStatusListener
     */
    public int setDLNAServiceStatusListener(DLNAServiceStatusListener listener) {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        if ( mState != STATE_DISCONNECTED ) {
            Log.d(LOG_TAG, "[setDLNAServiceStatusListener] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }

        // Replaces any earlier listener.
        mDLNAServiceStatusListener = listener;
        return RETURN_CODE_OK;
    }

    /**
     * Starts and binds the DTCP service, or keeps an existing binding. mMediaInfo must be set
     * first, because onServiceConnected passes its total file size to the service. The flags are
     * set before the binding check, so setState() and onServiceStartComplete see them in both
     * branches.
     */
    private void connectDTCPServer( boolean bGetURI )
    {
        bIsDTCPURINext = true;
        bDTCPGetURI = bGetURI;
        if( mDTCPServiceConnection != null )
        {
            Log.d( LOG_TAG, "DTCP Service started!!");
        }
        else
        {
            Log.d( LOG_TAG, "startService(SRV_DTCP)" );
            // The service must be running before the flags-0 bind below can connect.
            mContext.startService(new Intent( SRV_DTCP ).setPackage( "com.awox.dtcpmiddlelayer" ));

            mDTCPServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    Log.d( LOG_TAG, "onServiceConnected()") ;
                    // Runs on the main thread. The callback is registered before startDTCPServer()
                    // so the start-complete notification has a receiver.
                    mDTCPService = IDTCPService.Stub.asInterface(service);

                    if( null != mDTCPService )
                    {
                        try {
                            Log.d( LOG_TAG, "thread=" + Thread.currentThread());
                            Log.d( LOG_TAG, "registerDTCPServiceCallback mDTCPServiceCB=" + mDTCPServiceCB );
                            mDTCPService.registerDTCPServiceCallback( 0, mDTCPServiceCB );
                            mDTCPService.startDTCPServer();
                            mDTCPService.setFileSize( mMediaInfo.getTotalFileSize() );
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName className) {
                    Log.d( LOG_TAG, "onServiceDisconnected()" );
                    mDTCPService = null;
                }
            };

            Log.d( LOG_TAG, "bindService(SRV_DTCP)" );
            Log.d( LOG_TAG, "thread=" + Thread.currentThread());
            // Bound through the application context; disconnectDTCPServer() unbinds through the
            // same context.
            mContext.getApplicationContext().bindService( new Intent( SRV_DTCP ).setPackage( "com.awox.dtcpmiddlelayer" ), mDTCPServiceConnection, 0 );
        }
    }

    private void disconnectDTCPServer( boolean bplayend )
    {
        // The play-end flag is set only when a DTCP binding is ended, and kept by later play-end
        // stops.
        bIsDTCPPlayEnd = bplayend && ( bIsDTCPPlayEnd || mDTCPServiceConnection != null );
        if( mDTCPService != null )
        {
            try {
                mDTCPService.stopDTCPServer();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if( mDTCPServiceConnection != null )
        {
            // Unbinding does not invoke onServiceDisconnected, so mDTCPService is cleared here
            // directly. A binding that has not connected yet is ended as well.
            mContext.getApplicationContext().unbindService(mDTCPServiceConnection);
            mDTCPServiceConnection = null;
            mDTCPService = null ;
        }
    }

    /**
     * To reset the HtcDLNAManager class.<br>
     * Release the connection to selected DMR and set status to STATE_IDLE.<br>
     *  <u><b>Must call this method once finished play, whether success or error occurred.</b></u><br>
     * <p>This method must be called in STATE_STOPPED state.<p><br>
     * @return RETURN_CODE_OK: The reset operation accepted.
     *         RETURN_CODE_WRONG_STATE: The reset operation rejected.
     **/
    public int reset() {
        // Only valid from STATE_STOPPED. Unlike stopAndReset(), this neither sends a stop command
        // nor touches the DTCP server.
        int result = RETURN_CODE_OK;

        // Must call stop first.
        if ( mState != STATE_STOPPED ) {
            Log.d(LOG_TAG, "[reset] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }

        // Pending state and position messages are dropped first so they cannot overwrite
        // STATE_IDLE after this returns.
        mHandler.removeMessages(MSG_CHANGE_STATE);
        mHandler.removeMessages(MSG_UPDTAE_POS);

        try {
            Log.d(LOG_TAG, "[reset] call mService.destroyMediaController(mCookie: " + mCookie + ", mRendererId: " + mRendererId + ")" );
            mService.destroyMediaController(mCookie, mRendererId);
            // mCurrentPos is zeroed only when the controller was destroyed without a
            // RemoteException. The state becomes STATE_IDLE either way.
            mCurrentPos = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        setState( STATE_IDLE, false, true );
        return result;
    }

    /**
     * To stop the current playing content and reset the HtcDLNAManager class.<br>
     * Release the connection to selected DMR and set status to STATE_IDLE.<br>
     * <b>Must call this method once finished play, whether success or error occurred, if user wants to play another media.</b><br>
     * Invoking other APIs after call this API immediately may cause error.
     * @return RETURN_CODE_OK: The stopAndReset operation accepted.<br>
     *         RETURN_CODE_WRONG_STATE: The stopAndReset operation rejected.<br>
     * @see #isPreviousStopAndResetDone
     */
    public int stopAndReset() {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        int result = RETURN_CODE_OK;

        if ( mState == STATE_DISCONNECTED || mState == STATE_IDLE || mState == STATE_END ) {
            Log.d(LOG_TAG, "[stopAndReset] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }

        // stop() returns early in STATE_STOPPED without sending anything, while the
        // mService.stop() below runs in every accepted state. Outside STOPPED, stop() also marks
        // DTCP play end before the server is disconnected again here with false.
        stop();

        try {
            mHandler.removeMessages(MSG_CHANGE_STATE);
            mHandler.removeMessages(MSG_UPDTAE_POS);
            mService.stop(mCookie, mRendererId);
            if ( isDTCPIPContent ){
                // For DTCP-IP content, the controller is destroyed only after a wait of up to 3000
                // ms that follows the stop command.
                lockCommand( 3000 );
            }

            mService.destroyMediaController(mCookie, mRendererId);
            // Mirror mode is resumed only after the controller is gone.
            if( WirelessDisplayHelper.isInMirrorMode( mContext ) ){
                WirelessDisplayHelper.resumeMirror(mContext);
            }
            mCurrentPos = 0;
            disconnectDTCPServer( false );
            isDTCPIPContent = false;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Ends in STATE_IDLE even if a RemoteException skipped part of the teardown.
        setState( STATE_IDLE, false, true );
        return result;
    }

    /**
     * To query previous stop and reset has finished or not.<br>
     * @param cookie: Session cookie.
     * @return Always true.
     */
    public static boolean isPreviousStopAndResetDone(int cookie) {
        autoLog();
        return true;
    }

    /**
     * To release this manager.<br>
     * Stops playing if needed, disconnects the DLNA service and clears the members.
     * @return RETURN_CODE_OK: The release operation accepted.<br>
     *         RETURN_CODE_WRONG_STATE: The release operation rejected.<br>
     */
    public int release() {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        int result = RETURN_CODE_OK;
        if ( mState == STATE_END ) {
            Log.d(LOG_TAG, "[release] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }
        // The earlier state decides below whether a controller needs tearing down. STATE_IDLE
        // means none was created or it was already destroyed.
        int currentState = mState;
        // Switching to STATE_END first makes calls that check for STATE_END return
        // RETURN_CODE_WRONG_STATE during the teardown. A second release() is rejected the same
        // way.
        setState( STATE_END, false, true );

        synchronized( mMiddleLayerListenerLockObject )
        {
            if ( null != mMiddleLayerListener ) {
                // The middle-layer listener is reset before the stop commands, so no status
                // callbacks reach the client during teardown. disconnect() still needs it to
                // unregister.
                mMiddleLayerListener.reset();
            }
        }

        if ( currentState != STATE_IDLE && currentState != STATE_DISCONNECTED ) {
            try {
                mHandler.removeMessages(MSG_CHANGE_STATE);
                mHandler.removeMessages(MSG_UPDTAE_POS);
                // Slideshow sessions are stopped with the slideshow command and others with stop,
                // matching how play() started them.
                if (mRunAsSlideShow) {
                    mService.setDMCPhotoSlideshowState( mCookie, mRendererId, PHOTO_SLIDESHOW_STOP);
                } else {
                    mService.stop(mCookie, mRendererId);
                }

                mCurrentPos = 0;
                if ( isDTCPIPContent ){
                    lockCommand( 3000 );
                }

                mService.destroyMediaController(mCookie, mRendererId);
                if( WirelessDisplayHelper.isInMirrorMode( mContext ) ){
                    WirelessDisplayHelper.resumeMirror(mContext);
                }
                mCurrentPos = 0;
                disconnectDTCPServer( false );
                isDTCPIPContent = false;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        disconnect();
        // After cleanDataMember(), mContext and mService are null, so this instance cannot connect
        // again. Create a new manager instead.
        cleanDataMember();

        return result;
    }

    /**
     * Drops references only and unbinds nothing, so the bindings must be ended before this runs.
     */
    private void cleanDataMember() {
        mContext = null;
        mService = null;
        mDTCPService = null;
        mServiceConnection = null;
        mDTCPServiceConnection = null;
        mDTCPFillBufferCallback = null;
        mMediaInfo = null;
        mMiddleLayerListener = null;
    }

    /**
     * To rearrange the item order of selected playlist.<br>
     * <b>Must be called in devices connected.</b>   <br>
     * The invoking order of setDataSource() should be:<br>
     * reArrangePushPlaylist(...) -> setDataSource(...)  <br>
     * @param cookie: session cookie
     * @param rendererID: renderer id
     * @param newInsertIndex: new start index when inserting a playlist
     * @param itemIDList: An array of item IDs the user wants to insert.
     * @return result: true - The item order of selected playlist has been set successfully.<br>
     *                 false - The item order of selected playlist has been set unsuccessfully.<br>
     */
    public boolean reArrangePushPlaylist(int cookie, String rendererID, int newInsertIndex, int[] itemIDList){
        boolean result = false;
        if (null == mService) {
            Log.e(LOG_TAG, "reArrangePushPlaylist : invalid service");
            return result;
        }

        try {
            // Uses the cookie and renderer id passed in, not this manager's fields.
            result = mService.reArrangePushPlaylist( cookie, rendererID, newInsertIndex, itemIDList );
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Lazily creates the single middle-layer listener. Repeated calls keep the existing instance
     * and the client listeners stored in it.
     */
    private void initMiddleLayerListener()
    {
        synchronized( mMiddleLayerListenerLockObject ) {
            if( null == mMiddleLayerListener )
            {
                mMiddleLayerListener = new HtcDLNAMiddleLayerListener(this);
            }
        }
    }

    /**
     * To connect DLNA service.<br>
     * Must be called in disconnected state.
     * @return RETURN_CODE_OK: The connect operation accepted.
     *         RETURN_CODE_WRONG_STATE: The connect operation rejected.
     *         RETURN_CODE_LISTENER_NOT_READY: The listener is not ready.
     */
    public int connect() {
        int result = RETURN_CODE_OK;
        autoLog( "State: " + getStateNameByStateCode(mState) );

        if ( mState != STATE_DISCONNECTED ) {
            Log.e(LOG_TAG, "[connect] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }

        if ( mDLNAServiceStatusListener == null ) {
            Log.e(LOG_TAG, "[connect] please set DLNAServiceStatusListener before connect().");
            return RETURN_CODE_LISTENER_NOT_READY;
        }

        // With the service already bound, connect completes synchronously: the state becomes
        // STATE_IDLE and onServiceConnected() fires before returning. Otherwise both happen later
        // in DLNAServiceServiceConnection.
        if( mService != null ){
            if( null != mDLNAServiceStatusListener )
            {
                // Switch to STATE_IDLE automatically.
                setState( STATE_IDLE, false, true );
                mDLNAServiceStatusListener.onServiceConnected();
            }
        } else {
            Log.d( LOG_TAG , "Request connect service");
            // The middle-layer listener must exist before binding, because onServiceConnected
            // registers it under mCookie.
            initMiddleLayerListener();
            Intent i = new Intent( SRV_DLNA );
            // Services are bound only by explicit intent (Android 5+), so the vendor package is named.
            i.setPackage( "com.htc.htcdlnamiddlelayer" );
            // The binder_name extra carries this class's name to the service.
            i.putExtra( "binder_name", getClass().getName() );
            mContext.startService( i );
            mServiceConnection = new DLNAServiceServiceConnection();
            mContext.getApplicationContext().bindService(i, mServiceConnection, 0);
            // DTCP support is cached only on this binding path.
            bIsDTCPSupport = isDTCPSupport();
        }

        return result;
    }

    /**
     * To disconnect DLNA service.<br>
     * Note: This method must be called after all other processes are finished.<br>
     * <b>Must be called in device paired or error occurred state.</b>
     */
    public void disconnect() {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        // Does nothing without a service, or in DISCONNECTED.
        if (  mService == null || mState == STATE_DISCONNECTED ) {
            return; // DLNA service has be disconnected, free the HtcDLNAManager instance.
        }

        Log.d( LOG_TAG , "Request disconnect service");
        // The state changes before the unbind, so a later onServiceDisconnected finds DISCONNECTED
        // and does not repeat the transition. END, set by release(), is kept.
        if ( mState != STATE_END ) {
            setState( STATE_DISCONNECTED, false, true );
        }

        try {
            // Unregisters the same listener object that onServiceConnected registered, before
            // unbinding.
            mService.unregisterCallback(mCookie, mMiddleLayerListener);

            synchronized( mMiddleLayerListenerLockObject )
            {
                if ( null != mMiddleLayerListener ) {
                    mMiddleLayerListener.reset();
                    mMiddleLayerListener = null;
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // unbindService() does not invoke onServiceDisconnected, so the client is notified
        // below.
        mContext.getApplicationContext().unbindService(mServiceConnection);
        mService = null;

        if( null != mDLNAServiceStatusListener )
        {
            mDLNAServiceStatusListener.onServiceDisconnected();
            // Cleared after the notification. connect() requires a new
            // setDLNAServiceStatusListener() call first.
            mDLNAServiceStatusListener = null;
        }
    }

    /**
     * To pair a remote Media Renderer.<br>
     * After connected, must be called to pair a local DLNA service to a remote Media Renderer,
     * when the pairing is done successfully, the session cookie and renderId corresponded
     * to the pairing renderID will be saved through the content provider.<br>
     * Must check returned value then if it fails, may call it again to set the renderer.<br>
     * Must be called in device connected or paired state.
     * @param rendererId: renderId must be a valid value.
     * @param statusBarData: status bar data.
     * @return RETURN_CODE_OK: The set Renderer operation accepted.
     *         RETURN_CODE_WRONG_STATE: The set Renderer operation rejected.
     *         RETURN_CODE_GENERAL_ERROR: Creating the media controller failed.
     *         RETURN_CODE_INVALID_ARGUMENT: Invalid renderId.
     *         RETURN_CODE_NO_VALID_SESSION_COOKIE: No valid session cookie.
     *         RETURN_CODE_INVALID_RENDERERID: The renderer id does not exist in the DLNA service.
     * @see #findUsableRenderer(DLNAStatusBarData)
     * @see #setRendererAsReadyDongle(DLNAStatusBarData)
     * @see #setRendererAsReadyDongle(DLNAStatusBarData, int)
     * @see #setRendererAsDefaultRenderer(DLNAStatusBarData)
     * @see #setRendererAsMediaLinkHD(DLNAStatusBarData)
     * @see #setRendererAsMediaLinkHD(DLNAStatusBarData, int)
     * @see com.htc.medialinkhd.HtcDLNAServiceManager.DLNAServiceStatusListener
     */
    public int setRenderer(String rendererId, DLNAStatusBarData statusBarData) {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        int result = RETURN_CODE_GENERAL_ERROR;

        if(rendererId == null){
            return RETURN_CODE_INVALID_ARGUMENT;
        }
        Log.d(LOG_TAG, "[setRenderer] renderId = " + rendererId + ", statusBarData = " + statusBarData);

        if ( mState == STATE_DISCONNECTED || mState == STATE_END ) {
            Log.e(LOG_TAG, "[setRenderer] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }

        // A cookie of -1 (none) or 255 is rejected here, before any service call.
        if( !checkCookieValue( mCookie ) ){
            Log.e(LOG_TAG, "[setRenderer] Please set valid session cookie first." );
            return RETURN_CODE_NO_VALID_SESSION_COOKIE;
        }

        try {

            // To verify passed renderID is valid.
            boolean bExist = mService.checkRendererIdExists( mCookie, rendererId );

            if( !bExist ){
                Log.e(LOG_TAG, "[setRenderer] Renderer Id does not exist in DLNA Service." );
                return RETURN_CODE_INVALID_RENDERERID;
            }

            // The id is stored before the controller is created and kept even if creation fails.
            // createMediaControllerAndSetControllerInfo() reads this field rather than its
            // argument.
            mRendererId = rendererId;

            int ret = createMediaControllerAndSetControllerInfo( mRendererId, statusBarData );
            if( ret == RETURN_CODE_GENERAL_ERROR ) {
                return result;
            }

            // The position is read after the DMR's current state was applied, so a renderer that
            // is already playing reports its real position.
            mControllerInfo.mPosition = getCurrentPosition();
            // Saves the id in the provider under this cookie, where the static
            // getRenderer(Context, int) reads it.
            saveRenderer();
            mService.getRendererList( mCookie );
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // A RemoteException in the block above still ends with RETURN_CODE_OK.
        result = RETURN_CODE_OK;
        return result;
    }

    /**
     * Creates or reuses the service's media controller for this cookie and renderer, then seeds
     * ControllerInfo and mState from the DMR's current status. It returns
     * RETURN_CODE_GENERAL_ERROR only when creation fails; a RemoteException still returns
     * RETURN_CODE_OK.
     */
    private int createMediaControllerAndSetControllerInfo(String rendererId, DLNAStatusBarData statusBarData) {
        int ret = RETURN_CODE_OK;
        try {
            // 0: Create mediacontroller failed
            // 1: Create mediacontroller successful
            // 2: Mediacontroller already exist ( mapped to same renderer id )
            int state = mService.createMediaController(mCookie, mRendererId, statusBarData );
            Log.d( LOG_TAG,"[setRenderer] createMediaController result:"+ state + ", mCookie: " + mCookie + ", mRendererId: " + mRendererId );
            // Any result other than failure enables the playback calls through mRendererCreated.
            mRendererCreated = ( state != CREATE_MEDIA_CONTROLLER_FAILED ) ? true : false;
            if( state == CREATE_MEDIA_CONTROLLER_FAILED ) {
                Log.d(LOG_TAG, "[setRenderer] Set renderer faild with renderer ID: " + mRendererId);
                ret = RETURN_CODE_GENERAL_ERROR;
                return ret;
            }
            // Update the control status via middle layer register information.
            DLNAControllerStatus status = getServiceControlStatus();
            // A null status, including one after a RemoteException, leaves ControllerInfo and
            // mState unchanged.
            if( status != null ) {
                mControllerInfo.mRepeat = status.getRepeatState();
                mControllerInfo.mShuffle = status.getShuffle();
                mControllerInfo.mVolume = status.getVolumeValue();
                mControllerInfo.mRendererId = mRendererId;
                // Cached once here; getDuration() returns this value.
                mControllerInfo.mDuration = (int) status.getDuration();

                Log.d( LOG_TAG, "[setRenderer] Get current DMR init state( " + getStateNameByStateCode(status.getCurDMRPlayState()) + " ) and set to DLNAManager." );

                int mCurState = status.getCurDMRPlayState();
                if( mCurState == AUTOPLAYWANTSHOWSTOP )
                {
                    mCurState = STATE_STOPPED;
                }
                if( isValidState( mCurState ) ){
                    Log.d( LOG_TAG, "[setRenderer]  setState( " + getStateNameByStateCode(mCurState) + " )." );
                    // Applied at once on the calling thread rather than through mHandler.
                    setState( mCurState, false, false );
                }

                if ( state == CREATE_MEDIA_CONTROLLER_EXIST ) {
                    Log.d( LOG_TAG, "[setRenderer] Same renderer id already exists in DLNA Service: " + mRendererId );
                    // For an existing controller, item info is requested again, and index and
                    // total are copied from the status just read.
                    mService.getDMCControlItemInfo( mCookie, mRendererId);
                    mControllerInfo.mIndex = status.getCurrentIndex();// might do sync
                    mControllerInfo.mTotal = status.getTotalCount();// might do sync
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * To find usable DMR.<br>
     * First use method setRendererAsReadyDongle.<br>
     * If the above method is failed, the system will call setRendererAsDefaultRenderer method
     * to select the saved default renderer.(Async. operation)<br>
     * Must be called in idle state.
     * @param statusBarData: status bar data.
     * @return true: The findUsableRenderer operation accepted.<br>
     *         false: The findUsableRenderer operation rejected, need to re-discover the renderer list by calling refreshRendererList.<br>
     *         <br>* If the return value is false, need to call refreshRendererList() first and use onDiscovered() to set the desire renderer.<br>
     *         * The sequence of how system trying to find usable DMR to be set:<br>
     *         * [1] HTC dongles, system uses the ready dongle to set as renderer<br>
     *         * [2] DMR, the default renderer saved by user<br>
     *         * Application can use this priority sequence to setup your logic.<br>
     * @see #setRendererAsReadyDongle(DLNAStatusBarData)
     * @see #setRendererAsReadyDongle(DLNAStatusBarData, int)
     * @see #setRendererAsDefaultRenderer(DLNAStatusBarData)
     * @see #setRendererAsMediaLinkHD(DLNAStatusBarData)
     * @see #setRendererAsMediaLinkHD(DLNAStatusBarData, int)
     */
    public boolean findUsableRenderer(DLNAStatusBarData statusBarData)
    {
        boolean bRet = false;

        if( mState != STATE_IDLE )
        {
            Log.e(LOG_TAG, "[setRendererAsReadyDongle] called in wrong state: " + getStateNameByStateCode(mState));
            return false;
        }

        // true only means a discovery run has started. The renderer is set later in onDiscovered,
        // or onError reports ERROR_DISCOVER_TIMOUT_CODE. The default renderer is tried only when
        // no ready dongle with a usable IP exists.
        if( setRendererAsReadyDongle( statusBarData ) )
        {
            Log.d( LOG_TAG, "[findUsableRenderer][setRendererAsReadyDongle]");
            bRet = true;
        }
        else if( setRendererAsDefaultRenderer( statusBarData ) )
        {
            Log.d( LOG_TAG, "[findUsableRenderer][setRendererAsDefaultRenderer]");
            bRet = true;
        }

        return bRet;
    }

    /**
     * To set the renderer as Dongle in DLNA service manager.<br>
     * Must be called in idle state.
     * @param statusBarData: status bar data.
     * @return true: If set renderer successfully.<br>
     *         false: if set renderer unsuccessfully, need to re-discover the renderer list by calling refreshRendererList.<br>
     * <br>* If return value is false, please call refreshRendererList() first and use onDiscovered() to set the desire renderer as usable DMR.
     * @see #setRendererAsReadyDongle(DLNAStatusBarData, int)
     * @see #findUsableRenderer(DLNAStatusBarData)
     * @see #setRendererAsDefaultRenderer(DLNAStatusBarData)
     * @see #setRendererAsMediaLinkHD(DLNAStatusBarData)
     * @see #setRendererAsMediaLinkHD(DLNAStatusBarData, int)

     */
    public boolean setRendererAsMediaLinkHD(DLNAStatusBarData statusBarData) {
        return setRendererAsReadyDongle(statusBarData);
    }

    /**
     * To set the renderer as Dongle in DLNA service manager.<br>
     * Must be called in idle state.
     * @param statusBarData: status bar data.
     * @param discoverTimeout: the timeout value to discover HTC dongle (unit is ms).
     * @return true: If set renderer successfully.<br>
     *         false: if set renderer unsuccessfully, need to re-discover the renderer list by calling refreshRendererList.<br>
     * <br>* If return value is false, please call refreshRendererList() first and use onDiscovered() to set the desire renderer as usable DMR.
     * @see #setRendererAsReadyDongle(DLNAStatusBarData)
     * @see #findUsableRenderer(DLNAStatusBarData)
     * @see #setRendererAsDefaultRenderer(DLNAStatusBarData)
     * @see #setRendererAsMediaLinkHD(DLNAStatusBarData)
     * @see #setRendererAsMediaLinkHD(DLNAStatusBarData, int)
     */
    public boolean setRendererAsMediaLinkHD(DLNAStatusBarData statusBarData, int discoverTimeout) {
        return setRendererAsReadyDongle(statusBarData, discoverTimeout);
    }

    /**
     * To set the renderer as Dongle in DLNA service manager.<br>
     * Must be called in idle state.
     * @param statusBarData status bar data.
     * @return true: If set renderer successfully.<br>
     *         false: if set renderer unsuccessfully, need to re-discover the renderer list by calling refreshRendererList.<br>
     * <br>* If return value is false, please call refreshRendererList() first and use onDiscovered() to set the desire renderer as usable DMR.
     * @see #setRendererAsReadyDongle(DLNAStatusBarData, int)
     * @see #findUsableRenderer(DLNAStatusBarData)
     * @see #setRendererAsDefaultRenderer(DLNAStatusBarData)
     * @see #setRendererAsMediaLinkHD(DLNAStatusBarData)
     * @see #setRendererAsMediaLinkHD(DLNAStatusBarData, int)

     */
    public boolean setRendererAsReadyDongle(DLNAStatusBarData statusBarData) {
        return setRendererAsReadyDongle(statusBarData, DISCOVER_TIMEOUT);
    }

    /**
     * To set the renderer as Dongle in DLNA service manager.<br>
     * Must be called in idle state.
     * @param statusBarData : status bar data.
     * @param discoverTimeout : the timeout value to discover HTC dongle (unit is ms).
     * @return true: If set renderer successfully.<br>
     *         false: if set renderer unsuccessfully, need to re-discover the renderer list by calling refreshRendererList.<br>
     *         <br>* If return value is false, please call refreshRendererList() first
     *         and use onDiscovered() to set the desire renderer as usable DMR.
     * @see #findUsableRenderer(DLNAStatusBarData)
     * @see #setRendererAsReadyDongle(DLNAStatusBarData)
     * @see #setRendererAsDefaultRenderer(DLNAStatusBarData)
     * @see #setRendererAsMediaLinkHD(DLNAStatusBarData)
     * @see #setRendererAsMediaLinkHD(DLNAStatusBarData, int)
     */
    public boolean setRendererAsReadyDongle(DLNAStatusBarData statusBarData, int discoverTimeout) {

        if( mState != STATE_IDLE ){
            Log.e(LOG_TAG, "[setRendererAsReadyDongle] called in wrong state: " + getStateNameByStateCode(mState));
            return false;
        }
        Log.d( LOG_TAG,"[setRendererAsReadyDongle] statusBarData = " + statusBarData);
        DongleInfo dongle = WirelessDisplayHelper.getReadyDongle(mContext);

        if( dongle == null )
        {
            return false;
        }
        else
        {
            // The helper's IP takes priority over the address in DongleInfo; for both, null or
            // empty counts as absent.
            if( ( WirelessDisplayHelper.getReadyDongleIP(mContext) != null ) && ( WirelessDisplayHelper.getReadyDongleIP(mContext).length() > 0 ) ){
                mRendererDiscoverer.setRendererIP( WirelessDisplayHelper.getReadyDongleIP( mContext ) );
                Log.d( LOG_TAG,"[setRendererAsReadyDongle] WirelessDisplayHelper.getReadyDongleIP(mContext) = " + WirelessDisplayHelper.getReadyDongleIP( mContext ));
            } else if( (dongle.getInetAddress() != null) && ( dongle.getInetAddress().length() > 0 ) ){
                mRendererDiscoverer.setRendererIP(dongle.getInetAddress());
                Log.d( LOG_TAG,"[setRendererAsReadyDongle] info.getInetAddress() = " + dongle.getInetAddress() + ", length = " + dongle.getInetAddress().length() );
            } else {
                Log.d( LOG_TAG,"[setRendererAsReadyDongle] Can not get dongle IP!!" );
                return false;
            }
        }

        // statusBarData is stored in the discoverer and read back in onDiscovered, so the renderer
        // is set with the same data.
        mRendererDiscoverer.setStatusBarData(statusBarData);
        mRendererDiscoverer.setTimeout(discoverTimeout);

        // Set the renderer once it is discovered, report a timeout otherwise.
        mRendererDiscoverer.startDiscover(new HtcDLNARendererDiscoverListener() {

            @Override
            public void onDiscovered(String renderId, String rendererName) {
                Log.d( LOG_TAG,"[setRendererAsReadyDongle][onDiscovered] renderId = "+ renderId + ", rendererName = " + rendererName );
                // setRenderer() can still reject, for example in DISCONNECTED or END. The success
                // response below is sent regardless of its return code.
                setRenderer(renderId, mRendererDiscoverer.getStatusBarData());
                sendResponseMsg( renderId, RESPON_DISCOVER_TIMOUT_CODE, RESPON_DISCOVER_TIMOUT_MSG );
            }

            @Override
            public void onTimeout() {
                Log.d( LOG_TAG,"[setRendererAsReadyDongle][onTimeout]" );
                // The client gets onError with -16384 and "Discover Timeout", and no renderer is
                // set.
                sendErrorMsg( ERROR_DISCOVER_TIMOUT_CODE, ERROR_DISCOVER_TIMOUT_MSG );
            }
        });

        // Returns before discovery finishes; the callback may take up to discoverTimeout ms.
        return true;
    }

    /**
     * To set the default Media Renderer in DLNA service manager.<br>
     * Must be called in idle state.
     * @param statusBarData: status bar data.
     * @return true: If set renderer successfully.<br>
     *         false: if set renderer unsuccessfully, need to re-discover the renderer list by calling refreshRendererList.<br>
     *         <br>* If return value is false, please call refreshRendererList() first
     *         and use onDiscovered() to set the desire renderer as usable DMR.
     * @see #findUsableRenderer(DLNAStatusBarData)
     * @see #setRendererAsReadyDongle(DLNAStatusBarData)
     * @see #setRendererAsReadyDongle(DLNAStatusBarData, int)
     * @see #setRendererAsMediaLinkHD(DLNAStatusBarData)
     * @see #setRendererAsMediaLinkHD(DLNAStatusBarData, int)
     */
    public boolean setRendererAsDefaultRenderer( DLNAStatusBarData statusBarData )
    {

        if( mState != STATE_IDLE ){
            Log.e(LOG_TAG, "[setRendererAsReadyDongle] called in wrong state: " + getStateNameByStateCode(mState));
            return false;
        }

        if( mService == null ){
            return false;
        }

        final String renderID = getDefaultRenderer();
        Log.d( LOG_TAG,"[setRendererAsDefaultRenderer][getDefaultRenderer] " + getDefaultRenderer());

        // An empty string means no default renderer was saved. With an id, discovery looks for
        // this id instead of an IP.
        if( renderID.length() > 0 )
        {
            Log.d( LOG_TAG,"[setRendererAsDefaultRenderer] statusBarData = " + statusBarData);
            mRendererDiscoverer.setRendererID(renderID);
            mRendererDiscoverer.setStatusBarData(statusBarData);
            // Always 5000 ms; this path has no timeout parameter.
            mRendererDiscoverer.setTimeout(DISCOVER_TIMEOUT);

            mRendererDiscoverer.startDiscover(new HtcDLNARendererDiscoverListener() {
                    @Override
                    public void onDiscovered(String renderId, String rendererName) {
                        Log.d( LOG_TAG,"[setRendererAsDefaultRenderer][onDiscovered] renderId = "+ renderId + ", rendererName = " + rendererName );
                        setRenderer(renderId, mRendererDiscoverer.getStatusBarData());
                        sendResponseMsg( renderId, RESPON_DISCOVER_TIMOUT_CODE, RESPON_DISCOVER_TIMOUT_MSG );
                    }

                    @Override
                    public void onTimeout() {
                        Log.d( LOG_TAG,"[setRendererAsDefaultRenderer][onTimeout]" );
                        sendErrorMsg( ERROR_DISCOVER_TIMOUT_CODE, ERROR_DISCOVER_TIMOUT_MSG );
                    }
                });
            return true;
        }
        else
        {
            Log.d( LOG_TAG,"[setRendererAsDefaultRenderer] no default renderer available");
            return false;
        }
    }

    private boolean isPackageExists(final String targetPackage){
        boolean bRet = false;

        PackageManager pm = mContext.getPackageManager();
        final List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (final ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage))
            {
                bRet = true;
                break;
            }
        }

        return bRet;
    }
    /**
     * To query if the device supports DTCP-IP.<br>
     * The arguments are not used.
     * @param id : the identifier of the path.
     * @param size : the size of the file.
     * @param name : data buffer.
     * @return true: DTCP-IP is supported.
     *         false: DTCP-IP is NOT supported.
     **/
    public boolean isDTCPSupport(long id, int size, byte[] name){
        return isDTCPSupport();
    }

    public boolean isDTCPSupport()
    {
        // Only the exact value "true" enables DTCP-IP.
        return HtcWrapSystemProperties.get( "ro.service.dpsvr.enabled" ).equals( "true" );
    }

    /**
     * Wrapper to DTCP to inform stream server to fill the buffer.<br>
     * @param id : the identifier of the path to let server identify the source again.
     * @param size : the size of the data.
     * @param drp : the data buffer.
     * @return RETURN_CODE_OK: The dtcpFillBuffer operation accepted.<br>
     *         RETURN_CODE_WRONG_STATE: The dtcpFillBuffer operation rejected.<br>
     **/
    public int dtcpFillBuffer(long id, int size, byte[] drp)
    {
        try {
            Log.d( LOG_TAG,"mDTCPService.FillBuffer" );
            // Requires a bound DTCP service. Only a RemoteException maps to
            // RETURN_CODE_WRONG_STATE.
            mDTCPService.FillBuffer( id, size, drp );
        } catch (RemoteException e) {
            e.printStackTrace();
            return RETURN_CODE_WRONG_STATE;
        }
        return RETURN_CODE_OK;
    }

    /**
     * To set video path for DTCP-IP playing.<br>
     * Must be called in device connected or playing state.
     * AP calls this api to set the path when detecting URI is   <br>
     * from local storage and may be protected by DTCP-IP, then <br>
     * local DLNA service will spawn DTCP-IP service to transmit  <br>
     * local media through DTCP-IP.<br>
     * @param path: the path to be projected to a DMR.
     * @return RETURN_CODE_OK: The dtcpSetAVTransportURI operation accepted.<br>
     *         RETURN_CODE_WRONG_STATE: The dtcpSetAVTransportURI operation rejected.<br>
     *         RETURN_CODE_DEVICE_NOT_SUPPORT_DTCPIP: DTCP-IP function is not supported.<br>
     *         RETURN_CODE_INVALID_ARGUMENT: Invalid path.<br>
     *         RETURN_CODE_RENDERER_NOT_READY: invalid renderer id, or the renderer id does not exists in the DLNA service.<br>
     **/
    public int dtcpSetAVTransportURI( String path )
    {
        Log.d( LOG_TAG, "dtcpSetAVTransportURI()" );
        // The fill buffer callback is cleared first, even when a later check rejects the call.
        // Push-buffer playback then needs dtcpSetPushBufferCB() again.
        mDTCPFillBufferCallback = null;

        if( !bIsDTCPSupport ){
            Log.e( LOG_TAG, "[dtcpSetAVTransportURI] RETURN_CODE_DEVICE_NOT_SUPPORT_DTCPIP" );
            return RETURN_CODE_DEVICE_NOT_SUPPORT_DTCPIP;
        }

        if( path == null )
        {
            Log.e( LOG_TAG, "[dtcpSetAVTransportURI] path == null, RETURN_CODE_INVALID_ARGUMENT" );
            return RETURN_CODE_INVALID_ARGUMENT;
        }

        if( mService == null || !mRendererCreated ){
            Log.e( LOG_TAG, "[dtcpSetAVTransportURI] null == mService || !mRendererCreated, RETURN_CODE_RENDERER_NOT_READY" );
            return RETURN_CODE_RENDERER_NOT_READY;
        }

        // Unlike setAVTransportURI(), DISCONNECTED and END are not tested here; the mService check
        // above rejects a manager with no bound service.
        if( mState == STATE_TRANSITIONING || mState == STATE_IDLE )
        {
            Log.e( LOG_TAG, "[dtcpSetAVTransportURI] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }

        // Tearing down first makes connectDTCPServer() bind anew, so the new binding's
        // onServiceConnected reads the mMediaInfo set below.
        disconnectDTCPServer( false );

        Log.d( LOG_TAG,"new DLNAPushMediaInfo");
        mMediaInfo = new DLNAPushMediaInfo();
        // Only the path is set here; no total size is given.
        mMediaInfo.setMediaFilePath( path );

        // true means the encrypted buffer is pushed once the DTCP server reports start complete.
        connectDTCPServer( true );

        return RETURN_CODE_OK;
    }

    /**
     * To set a pushed buffer source for DTCP-IP playing.<br>
     * Must be called in device connected or playing state,
     * after the fill buffer callback is set by dtcpSetPushBufferCB.<br>
     * @param mimetype: the mime type of the pushed data.
     * @param totalsize: total size of the transmitting data.
     * @return RETURN_CODE_OK: The dtcpSetAVTransportPushBufferURI operation accepted.<br>
     *         RETURN_CODE_WRONG_STATE: The dtcpSetAVTransportPushBufferURI operation rejected,
     *                                  or the fill buffer callback is not set yet.<br>
     *         RETURN_CODE_DEVICE_NOT_SUPPORT_DTCPIP: DTCP-IP function is not supported.<br>
     *         RETURN_CODE_INVALID_ARGUMENT: Invalid mime type.<br>
     *         RETURN_CODE_RENDERER_NOT_READY: invalid renderer id, or the renderer id does not exists in the DLNA service.<br>
     */
    public int dtcpSetAVTransportPushBufferURI( String mimetype, long totalsize )
    {
        Log.d( LOG_TAG, "dtcpSetAVTransportPushBufferURI()" );

        if( !bIsDTCPSupport ){
            Log.e( LOG_TAG, "[dtcpSetAVTransportPushBufferURI] RETURN_CODE_DEVICE_NOT_SUPPORT_DTCPIP" );
            return RETURN_CODE_DEVICE_NOT_SUPPORT_DTCPIP;
        }

        if( mimetype == null )
        {
            Log.e( LOG_TAG, "[dtcpSetAVTransportPushBufferURI] path == null, RETURN_CODE_INVALID_ARGUMENT" );
            return RETURN_CODE_INVALID_ARGUMENT;
        }

        if( mService == null || !mRendererCreated ){
            Log.e( LOG_TAG, "[dtcpSetAVTransportPushBufferURI] null == mService || !mRendererCreated, RETURN_CODE_RENDERER_NOT_READY" );
            return RETURN_CODE_RENDERER_NOT_READY;
        }

        if( mState == STATE_TRANSITIONING || mState == STATE_IDLE )
        {
            Log.e( LOG_TAG, "[dtcpSetAVTransportPushBufferURI] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }

        // dtcpSetPushBufferCB() must be called before this, and not undone by a
        // dtcpSetAVTransportURI() call in between, which clears the callback.
        if( mDTCPFillBufferCallback == null )
        {
            Log.e( LOG_TAG, "[dtcpSetAVTransportPushBufferURI] mDTCPFillBufferCallback == null RETURN_CODE_WRONG_STATE" );
            return RETURN_CODE_WRONG_STATE;
        }

        disconnectDTCPServer( false );

        Log.d( LOG_TAG,"new DLNAPushMediaInfo");
        mMediaInfo = new DLNAPushMediaInfo();
        // The mime type fills both the media path and the metadata path of the media info.
        // totalsize becomes the file size sent to the DTCP service on connection.
        mMediaInfo.setMediaFilePath( mimetype );
        mMediaInfo.setMetaDataFilePath( mimetype );
        mMediaInfo.setTotalFileSize( totalsize );

        connectDTCPServer( true );

        return RETURN_CODE_OK;
    }

    /**
     * To set the callback that receives the fill buffer requests.<br>
     * @param pushBufferCB: the callback to be notified when the DTCP service reads data.
     */
    public void dtcpSetPushBufferCB( HtcDLNADTCPFillBufferCallback pushBufferCB )
    {
        mDTCPFillBufferCallback = pushBufferCB;
    }

    /**
     * to dynamically set up server ID, content ID and container ID to the selected CDS.<br>
     * @param serverID : each DLNA server has its unique identifier.
     * @param contentID : each content in DLNA server has its unique identifier.
     * @param containerID : each container in DLNA server has its unique identifier.
     */
    public void setDataSource( String serverID, String contentID, String containerID )
    {
        if( mService == null || !mRendererCreated || serverID == null || contentID == null || containerID == null )
        {
            return ;
        }

        // A non-DTCP source tears down the DTCP server and clears isDTCPIPContent, so stop and
        // release skip the 3000 ms wait.
        disconnectDTCPServer( false );
        isDTCPIPContent = false;

        try {
            // mServerID is stored before the call, so it is kept even if the call throws.
            mServerID = serverID;
            mService.newRemoteSingle( mCookie, mRendererId, serverID, contentID, containerID );
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * to dynamically set up the selected CDS.<br>
     * @param data : the information to identify the selected CDS.
     */
    public void setDataSource( DLNARemotePlaylistInfo data )
    {
        if( mService == null || !mRendererCreated || data == null )
        {
            return ;
        }

        Log.d( LOG_TAG,"[setDataSource] DLNARemotePlaylistInfo = " + data);

        // Same DTCP teardown as the other non-DTCP sources.
        disconnectDTCPServer( false );
        isDTCPIPContent = false;

        try {
            mServerID = data.getServerID();
            mService.newRemotePlaylist(mCookie, mRendererId, data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To set up the selected internet push single source.<br>
     * @param data : the internet push playlist information.<br>
     */
    public void setIPSingleSource( DLNAInternetPushPlaylistInfo data )
    {
        if( mService == null || !mRendererCreated || data == null )
        {
            return ;
        }

        Log.d( LOG_TAG,"[setIPSingleSource] DLNAInternetPushPlaylistInfo = " + data);

        // Same DTCP teardown as the other non-DTCP sources.
        disconnectDTCPServer( false );
        isDTCPIPContent = false;

        try {
            mService.newInternetPushSingle( mCookie, mRendererId, data );
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * To set up the selected internet push list source.<br>
     * @param data : the internet push playlist information.<br>
     */
    public void setIPListSource( DLNAInternetPushPlaylistInfo data )
    {
        if( mService == null || !mRendererCreated || data == null )
        {
            return ;
        }

        Log.d( LOG_TAG,"[setIPListSource] DLNAInternetPushPlaylistInfo = " + data);

        // Same DTCP teardown as the other non-DTCP sources.
        disconnectDTCPServer( false );
        isDTCPIPContent = false;

        try {
            mService.newInternetPushList( mCookie, mRendererId, data );
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To dynamically set up the selected DTCP-IP encrypted source.<br>
     * @param data : the media information of the encrypted source.
     */
    public void setDTCPIPDataSource( DLNAPushMediaInfo data )
    {
        if( mService == null || !mRendererCreated || data == null )
        {
            return ;
        }

        Log.d( LOG_TAG,"[setDTCPIPDataSource] DLNAPushMediaInfo = " + data);
        disconnectDTCPServer( false );
        // Marks the session so stopAndReset() and release() wait up to 3000 ms before destroying
        // the controller.
        isDTCPIPContent = true;
        try {
            mService.newPushEncryptSingle( mCookie, mRendererId, data );
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To set video path for playing.<br>
     * Must be called in device connected or playing, paused or stopped state.
     * @param path: the path to be projected to DMR. rtsp streaming is not supported.
     * @return RETURN_CODE_OK: The setAVTransportURI operation accepted.<br>
     *         RETURN_CODE_WRONG_STATE: The setAVTransportURI operation rejected.<br>
     *         RETURN_CODE_INVALID_ARGUMENT: Invalid path.<br>
     *         RETURN_CODE_RENDERER_NOT_READY: invalid renderer id, or the renderer id does not exists in the DLNA service.
     */
    public int setAVTransportURI( String path )
    {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        if( path == null )
        {
            Log.d( LOG_TAG, "[setAVTransportURI] path == null, RETURN_CODE_INVALID_ARGUMENT" );
            return RETURN_CODE_INVALID_ARGUMENT;
        }

        if( mService == null || !mRendererCreated ){
            Log.d( LOG_TAG, "[setAVTransportURI] null == mService || !mRendererCreated, RETURN_CODE_RENDERER_NOT_READY" );
            return RETURN_CODE_RENDERER_NOT_READY;
        }

        if( mState == STATE_TRANSITIONING || mState == STATE_IDLE || mState == STATE_DISCONNECTED || mState == STATE_END )
        {
            Log.d( LOG_TAG, "[setAVTransportURI] called in wrong state: " + getStateNameByStateCode(mState) );
            return RETURN_CODE_WRONG_STATE;
        }

        // The DTCP teardown happens before the path is examined, so even a rejected rtsp path ends
        // a DTCP session.
        disconnectDTCPServer( false );
        isDTCPIPContent = false;

        Log.d( LOG_TAG, "[setAVTransportURI] path= " + path );

        try {
            // Check String start, if rtsp return
            if( path.startsWith( "rtsp://") ){
                // not support to rtsp yet, return!
                Log.d( LOG_TAG, "Not support rtsp streaming.");
                return RETURN_CODE_INVALID_ARGUMENT;
            } else if( path.startsWith("http://" )){
                mService.newSingleURI(mCookie, mRendererId, path, null, null );
            } else if( path.startsWith("content://" )){
                String realPath = getRealPathFromURI( Uri.parse( path ) );
                if( realPath == null ){
                    return RETURN_CODE_INVALID_ARGUMENT;
                }
                mService.newPushSingle( mCookie, mRendererId, realPath );
            } else{
                mService.newPushSingle( mCookie, mRendererId, path );
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // RETURN_CODE_OK does not mean the DMR accepted the source; a RemoteException above is
        // only logged.
        return RETURN_CODE_OK;
    }

    /**
     * To dynamically set link,title,thumbnail to connecting DMR.<br>
     * @param link : the content video link url.
     * @param title : the content title name.
     * @param thumbnail : the content thumbnail.
     */
    public void setStreamingDataSource( String link, String title, String thumbnail ) {
        if( mService == null || !mRendererCreated )
        {
            return ;
        }

        Log.d( LOG_TAG,"[setStreamingDataSource] newPushPlaylist");
        // Same DTCP teardown as the other non-DTCP sources.
        disconnectDTCPServer( false );
        isDTCPIPContent = false;

        try {
            mService.newSingleURI(mCookie, mRendererId, link, title, thumbnail);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To set push media source info.<br>
     * Must be called in device connected or playing, stopped or paused state.
     * @param data : content information with related specific thumbnail data.
     *          mediasize must set up too.<br>
     */
    public void setDataSource( DLNAPushMediaInfo data )
    {
        if( mService == null || !mRendererCreated || data == null )
        {
            return ;
        }

        Log.d( LOG_TAG,"[setDataSource] data = " + data);
        try {
            if( data.getMediaFilePath().startsWith("http://") )
            {
                Log.d( LOG_TAG,"[setDataSource] MediaFilePath = " + data.getMediaFilePath());
                mService.newSingleURI(mCookie, mRendererId,data.getMediaFilePath(), data.getTitle(), data.getThumbFilePath());
            }
            else
            {
                mService.newPushSingle2( mCookie, mRendererId, data );
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To set push source list.<br>
     * Must be called in device connected or playing, paused or stopped state.
     * @param pushList : the content item list.
     * @param startIndex : the first tasked item index of the list.
     *<br><u><b>Differences between pushList and startIndex</b></u><br>
     * The sequence of pushList is fixed.However, the startIndex means the task start item ordered by user.<br>
     * This list is from local storage and has the following structure.<br>
     *  <pre>
     *  {  @TAG ALBUM (Recently Added)
     *      A
     *     @TAG ALBUM S
     *      B
     *      C
     *  }<br></pre>
     *  if startIndex=0, it means the first selected item is A, user selected All of items in this list.<br>
     *  if startIndex=1, it means the first selected item is B, user may selected part of items in this list.<br>
     *  if user selected several items, thus system will set into pushList, then the startIndex tags as 0.<br>
     *  For above list structure, if user selected item A and B, and tagged startIndex=0.<br>
     *  Since the pushList is fixed, the play sequence is A then B, not B then A.
     * @return RETURN_CODE_OK: The setDataSource operation accepted.<br>
     *         RETURN_CODE_INVALID_ARGUMENT: Invalid list or renderer not ready.<br>
     */
    public int setDataSource( int[] pushList, int startIndex )
    {
        // A missing service or renderer also returns RETURN_CODE_INVALID_ARGUMENT here, and no
        // state check is made.
        if( mService == null || !mRendererCreated || pushList == null )
        {
            return RETURN_CODE_INVALID_ARGUMENT;
        }

        autoLog( "State: " + getStateNameByStateCode(mState) );

        Log.d( LOG_TAG,"[setDataSource] pushList = "+ pushList + ", start index = " + startIndex );

        try {
            // Slideshow sessions pass 8000 as the last argument and all others pass 0. The current
            // mFilter travels with the playlist.
            mService.newPushPlaylist(mCookie, mRendererId, startIndex, pushList, mFilter, mRunAsSlideShow ? 8000L : 0L);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return RETURN_CODE_OK;
    }

    /**
     * To set repeat mode during playing.<br>
     * Must be called in device connected or playing stopped or paused state.<br>
     * The repeat mode can be set by user in UI.
     * @param repeatMode : <br>
     *                     NO_REPEAT : repeat off.<br>
     *                     REPEAT_ALL : repeat all.<br>
     *                     REPEAT_CURRENT : repeat this one.<br>
     * @return RETURN_CODE_OK: The setRepeat operation accepted.<br>
     *         RETURN_CODE_WRONG_STATE: The setRepeat operation rejected.<br>
     *         RETURN_CODE_RENDERER_NOT_READY: invalid renderer id, or the renderer id does not exists in the DLNA service.<br>
     *         RETURN_CODE_INVALID_ARGUMENT: Invalid repeat mode.
     */
    public int setRepeat(int repeatMode) {

        if ( ( mState == STATE_IDLE ) || ( mState == STATE_DISCONNECTED ) || ( mState == STATE_END ) ) {
            Log.d( LOG_TAG, "[setRepeat] called in wrong state: " + getStateNameByStateCode(mState) );
            return RETURN_CODE_WRONG_STATE;
        }

        if ( ( repeatMode != NO_REPEAT )
                && ( repeatMode != REPEAT_ALL )
                && ( repeatMode != REPEAT_CURRENT )
                ) {
            Log.d( LOG_TAG, "[setRepeat] unknown repeat mode: " + repeatMode);
            return RETURN_CODE_INVALID_ARGUMENT;
        }

        if( mService == null || !mRendererCreated ){
            return RETURN_CODE_RENDERER_NOT_READY;
        }

        Log.d( LOG_TAG, "[setRepeat] Request setRepeat = " + repeatMode );
        try {
            // ControllerInfo.mRepeat is not changed here, so getRepeatState() keeps the old value
            // until setRepeat() on ControllerInfo updates it.
            mService.setRepeat(mCookie, mRendererId, repeatMode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return RETURN_CODE_OK;
    }

    /**
     * Resolves a content URI to its file path through the MediaStore DATA column; only column 0 is
     * read.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA,MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA };

        Cursor cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
        if( cursor == null ){
            return null;
        }

        try {
            if( !cursor.moveToFirst() ){
                return null;
            }
            return cursor.getString(0);
        } finally {
            // The cursor is closed on every path, including when reading throws.
            cursor.close();
        }
    }

    /**
     * To save the selected renderer through the content provider.<br>
     * @return True: The selected renderer set successfully.<br>
     *         False: The selected renderer set unsuccessfully.
     */
    private boolean saveRenderer() {
        autoLog( "State: " + getStateNameByStateCode(mState) );
        return saveRenderer( mRendererId );
    }

    private boolean saveRenderer( String renderer ) {
        autoLog( "State: " + getStateNameByStateCode(mState) );
        // A null or empty id returns false without asking the provider. Otherwise the result is
        // true only for an answer of exactly "true".
        if( ( renderer == null ) || ( renderer.length() <= 0 ) ){
            return false;
        }

        String result = mContext.getContentResolver().getType(
                Uri.parse( URI_PREFIX_SETTER + mCookie + "&id=" + renderer ) );
        Log.d( LOG_TAG, "[saveRenderer]: " + URI_PREFIX_SETTER + mCookie + "&id=" + renderer );
        return result.equals("true") ;
    }

    /**
     * Get the selected renderer id.<br>
     * Must be called in device connecting, connected, paused or playing state.
     * @return the selected renderer id, if NULL, means user never selects one in this AP.<br>
     */
    public String getRenderer(){
        autoLog( "State: " + getStateNameByStateCode(mState) );
        if ( mState == STATE_DISCONNECTED || mState == STATE_END ) {
            Log.d( LOG_TAG, "[getRenderer] called in wrong state: " + getStateNameByStateCode(mState) );
            return null;
        }

        // The id set in this session takes priority over the provider's stored value for the
        // cookie.
        if( mRendererId != null ){
            return mRendererId;
        }

        Log.d( LOG_TAG, "[getRenderer]: " + mUriRendererGetter );

        String renderID = mContext.getContentResolver().getType( mUriRendererGetter );

        if( ( renderID == null ) || ( renderID.length() <= 0 ) ){
            renderID = null;
        }

        return renderID;
    }

    /**
     * Get the selected renderer id saved for the session cookie.<br>
     * @param context: The context of the current process.
     * @param cookie: The session cookie of the current process.
     * @return the selected renderer id, if NULL, means user never selects one in this AP,
     * please allocate a valid cookie first.<br>
     */
    public static String getRenderer(Context context, int cookie) {
        autoLog();

        Log.d(LOG_TAG, "[getRenderer]: cookie = " + cookie);

        String renderID = context.getContentResolver().getType(
                Uri.parse( URI_PREFIX_GETTER + String.valueOf(cookie) ) );

        // Null and empty answers both map to null.
        if( ( renderID == null ) || ( renderID.length() <= 0 ) ){
            renderID = null;
        }

        return renderID;
    }

    /**
     * to get the detailed information of the specific remote DMR.<br>
     * @param rendererId : the uri Id to uniquely identify one DMR.<br>
     * @return renderer data : all renderer information.<br>
     */
    public DLNARendererData getRendererData( String rendererId ){
        DLNARendererData rendererData = null;

        if ( mService == null ) {
            return rendererData;
        }

        try {
            rendererData = mService.getRendererIdData(rendererId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        Log.d( LOG_TAG, "[getRendererData] rendererData = " + rendererData);

        return rendererData;
    }

    private DLNAControllerStatus getServiceControlStatus() {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        // Stays null on RemoteException, and callers handle null.
        DLNAControllerStatus controlStatus = null;

        try {
            controlStatus = mService.getDMCControlStatus( mCookie, mRendererId );
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return controlStatus;
    }

    /**
     * To ask remote DMR to play content.<br>
     * Must be called in stopped or paused state.
     * @return RETURN_CODE_OK: The play operation accepted.<br>
     *         RETURN_CODE_WRONG_STATE: The play operation rejected.<br>
     *         RETURN_CODE_RENDERER_NOT_READY: invalid renderer id, or the renderer id does not exists in the DLNA service.<br>
     */
    public int play()
    {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        if( mService == null || !mRendererCreated ){
            Log.d( LOG_TAG, "[play], null == mService || !mRendererCreated, return RETURN_CODE_RENDERER_NOT_READY" );
            return RETURN_CODE_RENDERER_NOT_READY;
        }

        if ( mState != STATE_STOPPED && mState != STATE_PAUSED ) {
            Log.d( LOG_TAG, "[play] error state for play(), current state:" + getStateNameByStateCode(mState) );
            return RETURN_CODE_WRONG_STATE;
        }
        // A previous stop() ended the DTCP server with the play-end flag. The server is restarted
        // here without a new buffer push, using the existing mMediaInfo.
        if( bIsDTCPPlayEnd )
        {
            connectDTCPServer( false );
        }

        Log.d( LOG_TAG, "[play] Request play");
        try {
            // Image sessions start the slideshow instead of the transport.
            if (mRunAsSlideShow) {
                mService.setDMCPhotoSlideshowState( mCookie, mRendererId, PHOTO_SLIDESHOW_START);
            } else {
                mService.play(mCookie, mRendererId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Means the request was sent. The state becomes PLAYING only when the DMR reports it.
        return RETURN_CODE_OK;
    }

    /**
     * To ask remote DMR to play content.<br>
     * Must be called in stopped or paused state.
     * @param index : the index indicates the item location in the content list.
     * @return RETURN_CODE_OK: The play operation accepted.<br>
     *         RETURN_CODE_WRONG_STATE: The play operation rejected.<br>
     *         RETURN_CODE_RENDERER_NOT_READY: invalid renderer id, or the renderer id does not exists in the DLNA service.<br>
     */
    public int play( long index )
    {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        if( mService == null || !mRendererCreated ){
            Log.d( LOG_TAG, "[play], null == mService || !mRendererCreated, return RETURN_CODE_RENDERER_NOT_READY" );
            return RETURN_CODE_RENDERER_NOT_READY;
        }

        if ( mState != STATE_STOPPED && mState != STATE_PAUSED  ) {
            Log.d( LOG_TAG, "[play] error state for play(), current state:" + getStateNameByStateCode(mState) );
            return RETURN_CODE_WRONG_STATE;
        }

        Log.d( LOG_TAG, "[play] Request play @ "+ index);

        try {
            // Jumps to the given playlist item. Unlike play(), it neither restarts the DTCP server
            // nor uses the slideshow command.
            mService.changePushPlaylistItem( mCookie, mRendererId, index );
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return RETURN_CODE_OK;
    }

    /**
     * To ask remote DMR to pause content.<br>
     * Must be called in playing state.
     * @return RETURN_CODE_OK: The pause operation accepted.<br>
     *         RETURN_CODE_WRONG_STATE: The pause operation rejected.<br>
     *         RETURN_CODE_RENDERER_NOT_READY: invalid renderer id, or the renderer id does not exists in the DLNA service.<br>
     */
    public int pause()
    {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        if( mService == null || !mRendererCreated ){
            Log.d( LOG_TAG, "[pause], null == mService || !mRendererCreated, return RETURN_CODE_RENDERER_NOT_READY" );
            return RETURN_CODE_RENDERER_NOT_READY;
        }

        if ( mState != STATE_PLAYING ) {
            Log.d( LOG_TAG, "[pause] error state for pause(), current state:" + getStateNameByStateCode(mState) );
            return RETURN_CODE_WRONG_STATE;
        }

        Log.d( LOG_TAG, "[pause] Request pause");

        try {
            if (mRunAsSlideShow) {
                // Slideshow has no paused state, so pausing stops it.
                mService.setDMCPhotoSlideshowState(mCookie, mRendererId,PHOTO_SLIDESHOW_STOP);
            } else {
                mService.pause(mCookie, mRendererId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return RETURN_CODE_OK;
    }

    /**
     * To ask remote DMR to stop content.<br>
     * Must be called in device connected or playing, stopped or paused state.
     * @return RETURN_CODE_OK: The stop operation accepted.<br>
     *         RETURN_CODE_WRONG_STATE: The stop operation rejected.<br>
     *         RETURN_CODE_RENDERER_NOT_READY: invalid renderer id, or the renderer id does not exists in the DLNA service.<br>
     */
    public int stop()
    {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        if ( mState == STATE_IDLE || mState == STATE_DISCONNECTED || mState == STATE_END ) {
            Log.d( LOG_TAG, "[stop] error state for stop(), current state:" + getStateNameByStateCode(mState) );
            return RETURN_CODE_WRONG_STATE;
        }

        // Already stopped: no command is sent and the DTCP server is left as it is.
        if ( mState == STATE_STOPPED ) {
            Log.d( LOG_TAG, "[stop] AP call stop() in STATE_STOPPED, return RETURN_CODE_OK directly." );
            return RETURN_CODE_OK;
        }

        if( mService == null || !mRendererCreated ){
            Log.d( LOG_TAG, "[stop], null == mService || !mRendererCreated, return RETURN_CODE_RENDERER_NOT_READY" );
            return RETURN_CODE_RENDERER_NOT_READY;
        }

        Log.d( LOG_TAG, "[stop] Request stop");

        try {
            if (mRunAsSlideShow) {
                mService.setDMCPhotoSlideshowState(mCookie, mRendererId, PHOTO_SLIDESHOW_STOP);
            } else{
                mService.stop(mCookie, mRendererId);
            }
            // mCurrentPos is reset only when the command was delivered without a RemoteException.
            mCurrentPos = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // The play-end flag lets play() restart the DTCP server. The state is not changed here; it
        // follows the DMR's report.
        disconnectDTCPServer( true );

        return RETURN_CODE_OK;
    }

    /**
     * To ask remote DMR to play last content.<br>
     * Must be called in no media, playing, stopped or paused state.
     * @return RETURN_CODE_OK: The playPrevious operation accepted.<br>
     *         RETURN_CODE_WRONG_STATE: The playPrevious operation rejected.<br>
     *         RETURN_CODE_RENDERER_NOT_READY: invalid renderer id, or the renderer id does not exists in the DLNA service.<br>
     */
    public int playPrevious(){

        if( mService == null || !mRendererCreated ){
            Log.d( LOG_TAG, "[playPrevious] null == mService || !mRendererCreated" );
            return RETURN_CODE_RENDERER_NOT_READY;
        }

        if ( mState != STATE_NO_MEDIA && mState != STATE_PLAYING && mState != STATE_PAUSED && mState != STATE_STOPPED ) {
            Log.d( LOG_TAG, "[playPrevious] error status for playPrevious(), current status:" + mState );
            return RETURN_CODE_WRONG_STATE;
        }

        Log.d( LOG_TAG, "[playPrevious] Request previous");

        try
        {
            // A single-item playlist under REPEAT_CURRENT restarts the item at 0 instead of
            // switching. getPlaylistSize() is a service call that returns -1 when not ready, which
            // takes the switch branch. The repeat value is the cached one, and seekTo()'s return
            // code is not passed on.
            if( (getPlaylistSize() == 1)&& ( getRepeatState() == REPEAT_CURRENT) )
            {
                seekTo( 0 );
            }
            else
            {
                mService.switchPlaylistPrevItem( mCookie, mRendererId );
            }
        } catch (RemoteException e)
        {
            e.printStackTrace();
        }

        return RETURN_CODE_OK;
    }

    /**
     * To ask remote DMR to play next content.<br>
     * Must be called in no media, playing, stopped or paused state.
     * @return RETURN_CODE_OK: The playNext operation accepted.<br>
     *         RETURN_CODE_WRONG_STATE: The playNext operation rejected.<br>
     *         RETURN_CODE_RENDERER_NOT_READY: invalid renderer id, or the renderer id does not exists in the DLNA service.<br>
     */
    public int playNext(){

        if( mService == null || !mRendererCreated ){
            Log.d( LOG_TAG, "[playNext] null == mService || !mRendererCreated" );
            return RETURN_CODE_RENDERER_NOT_READY;
        }

        if ( mState != STATE_NO_MEDIA && mState != STATE_PLAYING && mState != STATE_PAUSED && mState != STATE_STOPPED ) {
            Log.d( LOG_TAG, "[playNext] error status for playNext(), current status:" + mState );
            return RETURN_CODE_WRONG_STATE;
        }

        Log.d( LOG_TAG, "[playNext] Request next");

        try {
            // Same single-item rule as playPrevious().
            if( (getPlaylistSize() == 1)&& ( getRepeatState() == REPEAT_CURRENT) )
            {
                    seekTo( 0 );
            }
            else
            {
                mService.switchPlaylistNextItem( mCookie, mRendererId );
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return RETURN_CODE_OK;
    }

    /**
     * To seek remote DMR to jump to specific content position.<br>
     * Must be called in playing, stopped or paused state.
     * @param time : the playing time of a content, its unit is in second.<br>
     * @return RETURN_CODE_OK: The seekTo operation accepted.<br>
     *         RETURN_CODE_WRONG_STATE: The seekTo operation rejected.<br>
     *         RETURN_CODE_RENDERER_NOT_READY: invalid renderer id, or the renderer id does not exists in the DLNA service.<br>
     */
    public int seekTo( int time )
    {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        if ( mState != STATE_PLAYING && mState != STATE_PAUSED && mState != STATE_STOPPED ) {
            Log.d( LOG_TAG, "[seekTo] error state for seekTo(), current state:" + getStateNameByStateCode(mState) );
            return RETURN_CODE_WRONG_STATE;
        }

        if( mService == null || !mRendererCreated ){
            Log.d( LOG_TAG, "[seekTo], null == mService || !mRendererCreated, return RETURN_CODE_RENDERER_NOT_READY" );
            return RETURN_CODE_RENDERER_NOT_READY;
        }

        // Negative times are clamped to 0 rather than rejected.
        if( time < 0 )
            time = 0;

        Log.d( LOG_TAG, "[seekTo] Request seekTo = " + time );

        try {
            // Stored before the call so getCurrentPosition() reports the target immediately. See
            // the worked example there.
            mClientSeekTo = time;
            mService.setSeek( mCookie, mRendererId, time );
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return RETURN_CODE_OK;
    }

    /**
     * To get the cached playing repeat state setting.<br>
     * @return the playing repeat state:<br>
     *         NO_REPEAT : The video will be played once only.<br>
     *         REPEAT_ALL : Repeat all videos.<br>
     *         REPEAT_CURRENT : Repeat this one.<br>
     */
    public int getRepeatState()
    {
        autoLog( "ControllerInfo.Repeat: " + mControllerInfo.mRepeat + ", State: " + getStateNameByStateCode(mState) );
        // Cached value with no service call.
        return mControllerInfo.mRepeat;
    }

    /**
     * To set remote DMR volume.<br>
     * Must not be called in idle, disconnected or end state.<br>
     * @param volume : the targeting value to be set to DMR.<br>
     *        Its valid range is between <u><b>0</b></u> (minimum value) to
     *        <u><b>100</b></u> (maximum value).
     * @return RETURN_CODE_OK: The setVolume operation accepted.<br>
     *         RETURN_CODE_WRONG_STATE: The setVolume operation rejected.<br>
     *         RETURN_CODE_RENDERER_NOT_READY: invalid renderer id, or the renderer id does not exists in the DLNA service.<br>
     *         RETURN_CODE_INVALID_ARGUMENT: volume out of range.<br>
     *
     */
    public int setVolume(int volume)
    {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        if ( mState == STATE_IDLE || mState == STATE_DISCONNECTED || mState == STATE_END ) {
            Log.d( LOG_TAG, "[setVolume] error state for setVolume(), current state:" + getStateNameByStateCode(mState) );
            return RETURN_CODE_WRONG_STATE;
        }

        if( mService == null || !mRendererCreated ){
            Log.d( LOG_TAG, "[setVolume], null == mService || !mRendererCreated, return RETURN_CODE_RENDERER_NOT_READY" );
            return RETURN_CODE_RENDERER_NOT_READY;
        }

        // Valid range is from 0~100.
        if( volume < 0 || volume > 100 ){
            Log.d( LOG_TAG, "[setVolume], Invalid volume scalar(" + volume + "), range is from 0 to 100." );
            return RETURN_CODE_INVALID_ARGUMENT;
        }

        Log.d( LOG_TAG, "[setVolume] Request volume = " + volume );

        // The cache is written before the service call, so getVolume() returns the requested value
        // even if the call throws.
        try {

            // update cache first
            mControllerInfo.mVolume = volume;

            // send to middle layer service
            mService.setVolume( mCookie, mRendererId, volume );
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return RETURN_CODE_OK;
    }

    /**
     * To get the cached remote DMR volume.<br>
     * Must not be called in idle, disconnected or end state.<br>
     * @return when return value is from 0 to 100, it means the volume value.<br>
     *         RETURN_CODE_WRONG_STATE: The getVolume operation rejected.<br>
     */
    public int getVolume()
    {
        if ( mState == STATE_DISCONNECTED || mState == STATE_IDLE || mState == STATE_END ) {
            Log.d( LOG_TAG, "[getVolume] error state for setVolume(), current state:" + getStateNameByStateCode(mState) );
            return RETURN_CODE_WRONG_STATE;
        }
        autoLog( "State: " + getStateNameByStateCode(mState) );
        // Volumes lie in 0..100, so the negative RETURN_CODE_WRONG_STATE cannot be mistaken for a
        // volume.
        return mControllerInfo.mVolume;
    }

    /**
     * Central state transition. It maps AUTOPLAYWANTSHOWSTOP to STATE_STOPPED, updates the DTCP
     * flags, stores only codes that isValidState() accepts, and then reports the state to the
     * controller status listener. The file argument is only logged and dmr is not read. Because
     * the method is synchronized, transitions are serialized against each other, but not against
     * the many plain reads of mState in the public methods.
     */
    protected synchronized void setState(int state, boolean file, boolean dmr) {
        Log.d( LOG_TAG, "setState call stack:");
        // These lines log fixed frames of the current stack, so the caller chain of each
        // transition appears in the log. Which method each index names depends on how many frames
        // Thread.getStackTrace() adds itself.
        Log.d( LOG_TAG, "[Step 1] " + Thread.currentThread().getStackTrace()[4]);
        Log.d( LOG_TAG, "[Step 2] " + Thread.currentThread().getStackTrace()[3]);
        Log.d( LOG_TAG, "[Step 3] " + Thread.currentThread().getStackTrace()[2]);

        // statePrev is used only in the log lines. getState() also writes a log line of its own.
        final int statePrev = getState();

        Log.d( LOG_TAG, "[setState] >>> newState = " + getStateNameByStateCode(state) + ", statePrev = " + getStateNameByStateCode(statePrev) + ", fromMiddleLayer = "+ file);

        {
            Log.d( LOG_TAG, "[setState] <<< newState = " + getStateNameByStateCode(state) + ", statePrev = " + getStateNameByStateCode(statePrev) + ", fromMiddleLayer = "+ file);
            //synchronizing mState, for setState method status checking
            synchronized( mState ) {

                // AUTOPLAYWANTSHOWSTOP (1000) is stored as STATE_STOPPED, because isValidState()
                // rejects 1000.
                if( state == AUTOPLAYWANTSHOWSTOP )
                {
                    state = STATE_STOPPED;
                    // bIsDTCPURINext is true from connectDTCPServer() until TRANSITIONING or
                    // PLAYING arrives. While it is true, a stop report does not tear down the DTCP
                    // server that was just started for the new source. Otherwise the server is
                    // stopped with the play-end flag, so play() starts it again.
                    if( !bIsDTCPURINext )
                    {
                        disconnectDTCPServer( true );
                    }
                }

                // TRANSITIONING or PLAYING shows the DMR has taken the new source, so later stop
                // reports may end the DTCP server again.
                if( ( state == STATE_TRANSITIONING ) || ( state == STATE_PLAYING ) )
                {
                    bIsDTCPURINext = false;
                }

                // Unknown codes such as STATE_AUTOPLAYNEXT (1001) leave mState and ControllerInfo
                // unchanged and produce no callback.
                if (isValidState(state)) {
                    mState = state;
                    Log.d( LOG_TAG, "[setState] mControllerInfo.setPlayState(" + getStateNameByStateCode(state) + ")" );
                    mControllerInfo.setPlayState(state);
                }
            }

            // The callback runs on whichever thread called setState(), while
            // mMiddleLayerListenerLockObject is held.
            if (isValidState(state)) {
                synchronized (mMiddleLayerListenerLockObject) {
                    if (null != mMiddleLayerListener) {
                        HtcDLNAControllerStatusListener listener = mMiddleLayerListener.getHtcDLNAControllerStatusListener();
                        if (null != listener) {
                            listener.onPlayStateChanged(state);
                        }
                    }
                }
            }
        }
    }

    /**
     * Goes through getCurrentPosition(), including its seek override. In IDLE, DISCONNECTED or END
     * the negative RETURN_CODE_WRONG_STATE is what reaches onUpdatePosition.
     */
    private void updatePlayingPosition()
    {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        int nPosition = getCurrentPosition();
        mControllerInfo.setPosition(nPosition);

        synchronized (mMiddleLayerListenerLockObject) {
            if ( null != mMiddleLayerListener ) {
                HtcDLNAControllerStatusListener listener = mMiddleLayerListener.getHtcDLNAControllerStatusListener();
                if ( null != listener ) {
                    listener.onUpdatePosition(nPosition);
                }
            }
        }
    }

    /**
     * To get the play state of the remote DMR.<br>
     * @return return value must be treated as one of STATE_XXX.
     */
    public int getState(){

        autoLog( "State: " + getStateNameByStateCode(mState) );
        Log.d( LOG_TAG, "[getState] state = " + getStateNameByStateCode(mState));

        // Plain read of the volatile field without taking setState()'s lock.
        return mState;
    }

    /**
     * To get media information of selected list.<br>
     * Must be called in device connected state or playing, paused , stopped media state.
     * @return The length of current list.<br>
     *         return value -1 means the renderer is not ready.
     */
    public long getPlaylistSize() {

        // -1 means not ready, and it is also returned when the service call throws.
        long total = -1;
        if( mService == null || !mRendererCreated ){
            return total;
        }

        try {
            total = mService.getPlaylistTotalCount( mCookie, mRendererId );
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        Log.d( LOG_TAG, "[getPlaylistSize] total = " + total);

        return total;
    }

    public int getDMCCurrentLocalPlayIndex( int iCookie, String sRendererID )
    {
        // Uses the caller's cookie and renderer id. The result is -1 without a service or on
        // RemoteException.
        int mIndex = -1;
        if( null == mService)
        {
            Log.e(LOG_TAG, "getDMCCurrentLocalPlayIndex : invalid service");
            return mIndex;
        }

        try
        {
            mIndex = mService.getDMCCurrentLocalPlayIndex( iCookie, sRendererID);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return mIndex;
    }

    /**
     * To get playing media index.<br>
     * Must be called in device connected or playing, paused or stopped media state.
     * @return <br>
     *         If return value -1 means no media was set.<br>
     *         Or the return value is from 0 to n.<br>
     */
    public long getPlayingIndex()
    {
        // -1 means not ready, or the service call threw.
        long index = -1;
        if( mService == null || !mRendererCreated ){
            return index;
        }

        try {
            index = mService.getPlaylistPlayIndex( mCookie, mRendererId );
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        Log.d( LOG_TAG, "[getPlayingIndex] index = " + index);

        return index;
    }

    private int getSlideShowStatus()
    {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        // default value is stop
        int nRet = PHOTO_SLIDESHOW_STOP;

        // Without a renderer this reports stopped, so isPlaying() returns false.
        if( mService == null || !mRendererCreated ){
            return nRet;
        }

        try {
            nRet = mService.getDMCPhotoSlideshowState( mCookie, mRendererId );
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        autoLog( "[getSlideShowStatus] result = " + nRet );

        return nRet;
    }

    /**
     * To get the playing position of current playing content.<br>
     * Must be called in device connected or playing, paused or stopped media state.
     * @return RETURN_CODE_XXX: The operation is rejected.
     *         return value >= 0, means the position (unit is second)
     */
    public int getCurrentPosition()
    {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        int nPos = 0;
        boolean bError = false;

        // This check runs before the state check. Without a renderer the result is 0, not
        // RETURN_CODE_WRONG_STATE, even in IDLE.
        if( mService == null || !mRendererCreated ){
            return nPos;
        }

        // The result here is -1001, so callers must test for a negative value before treating the
        // result as seconds.
        if ( mState == STATE_IDLE || mState ==  STATE_DISCONNECTED || mState == STATE_END ) {
            Log.d( LOG_TAG, "[getCurrentPosition] error state for getCurrentPosition(), current state:" + getStateNameByStateCode(mState) );
            return RETURN_CODE_WRONG_STATE;
        }
        else if( mState == STATE_PLAYING || mState == STATE_PAUSED || mState == STATE_TRANSITIONING )
        {
            try {
                nPos = (int) mService.getPlayPosition( mCookie, mRendererId );
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // A negative reading from the service is reported as 0 and marked as an error, so it
            // is not stored in mCurrentPos below.
            if( nPos < 0 )
            {
                nPos = 0;
                bError = true;
            }

            // Keep reporting the requested seek position until the DMR position catches up.
            if( ( mClientSeekTo >= 0 ) && ( Math.abs(nPos-mCurrentPos) <= SEEK_THREADHOLD ) )
            {
                // Worked example: after seekTo(120) with a last confirmed position of 30, a DMR
                // report of 33 is within 5 of 30, so 120 is returned instead. Once the DMR reports
                // 118, the gap of 88 exceeds SEEK_THREADHOLD. The else branch then clears the
                // target and 118 becomes the new mCurrentPos.
                nPos = mClientSeekTo;
            }
            else
            {
                // Clearing the target ends the seek override. It is set again only by seekTo() or
                // setClientSeekTo().
                mClientSeekTo = -1;
                // On an error reading, mCurrentPos keeps the last good position while this call
                // still returns 0.
                mCurrentPos = bError ? mCurrentPos : nPos;

                Log.d( LOG_TAG, "[getCurrentPosition] " + mCurrentPos);
            }
        }
        else
        {
            // In STOPPED, NO_MEDIA and any other remaining state the service is not queried and
            // the cached position is returned. stop(), reset(), stopAndReset() and release() set
            // that cache to 0.
            Log.d( LOG_TAG, "[getCurrentPosition] error state for getCurrentPosition(), current state:" + getStateNameByStateCode(mState) + ", return pos:" + mCurrentPos);
            nPos = mCurrentPos;
        }

        return nPos;
    }

    /**
     * To get the duration of current playing content.<br>
     * @return the cached total playing time of current playing content,
     *         or 0 if the renderer is not ready.
     */
    public int getDuration()
    {
        int duration = 0;
        autoLog( "State: " + getStateNameByStateCode(mState) );
        if( mService == null || !mRendererCreated ){
            return duration;
        }

        // Only logs. Outside PLAYING and PAUSED the cached duration is still returned.
        if ( mState != STATE_PLAYING && mState != STATE_PAUSED ) {
            Log.d( LOG_TAG, "[getCurrentPosition] error state for getPlayingPosition(), current state:" + getStateNameByStateCode(mState) + ", return pos:" + mCurrentPos);
        }

        duration = mControllerInfo.getDuration();
        return duration;
    }

    /**
     * To get the DMCs volume control support result.<br>
     * @param iCookie : session cookie
     * @param sRendererID : selected renderer ID
     * @return result : true - DMC volume control supported, or service not available.</br>
     *                  false - DMC volume control has not been supported.</br>
     */
    public boolean getDMCVolumeControlSupport( int iCookie, String sRendererID)
    {
        // Defaults to true: without a service or after a RemoteException, volume control is
        // reported as supported.
        boolean mResult = true;
        if( null == mService)
        {
            Log.e(LOG_TAG, "getDMCVolumeControlSupport : invalid service");
            return mResult;
        }

        try
        {
            mResult = mService.getDMCVolumeControlSupport( iCookie, sRendererID);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * To check selected media state.<br>
     * @return true: media is playing.</br>
     *         false: media is NOT playing state.</br>
     */
    public boolean isPlaying()
    {
        autoLog( "State: " + getStateNameByStateCode(mState) );
        boolean bRet = false;

        // The slideshow state is fetched from the service, while the transport state is the cached
        // mState.
        if( mRunAsSlideShow ) {
            bRet = (getSlideShowStatus() == PHOTO_SLIDESHOW_START) ? true : false;
        } else {
            bRet = (getState() == STATE_PLAYING );
        }

        return bRet;
    }
    /**
     * To get the current content ID of the DMC.<br>
     * @return the content ID, if NULL, means no one was selected in this AP.<br>
     */
    public String getContentID()
    {
        String result = null;

        if( mService == null || !mRendererCreated ){
            return result;
        }

        try {
            result = mService.getDMCCurrentContentID( mCookie, mRendererId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * To get the current container ID of the DMC.<br>
     * @return Selected container ID, if NULL, means no one was selected in this AP<br>
     */
    public String getContainerID()
    {
        String result = null;

        if( mService == null || !mRendererCreated ){
            return result;
        }

        try {
            result = mService.getDMCCurrentContainerID( mCookie, mRendererId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * To get content item details.<br>
     * Must be called in device connected or playing, paused or stopped media state.
     * @return all details of playing item, such as title name, album name, artist name, date and so on.<br>
     */
    public DLNAContentItemDetails getItemDetails()
    {
        DLNAContentItemDetails details = null;
        Log.d( LOG_TAG, "[getItemDetails]");

        if ( (mState == STATE_IDLE) || (mState == STATE_DISCONNECTED) || (mState == STATE_END) ) {
            Log.d( LOG_TAG, "[getItemDetails] error state for getItemDetails(), current state:" + getStateNameByStateCode(mState));
            return details;
        }

        if ( (mService == null) || !mRendererCreated ) {
            return details;
        }

        try {
            // Get the content item details from middle layer
            details = mService.getDMCContentItemDetails( mCookie, mRendererId, null, null);

            // The listener receives the details synchronously inside this call. getPlayingIndex()
            // adds one more service call while mMiddleLayerListenerLockObject is held.
            synchronized (mMiddleLayerListenerLockObject) {
                if ( null != mMiddleLayerListener ) {
                    HtcDLNAControllerStatusListener listener = mMiddleLayerListener.getHtcDLNAControllerStatusListener();
                    if ( null != listener ) {
                        // Callback the latest content item details
                        listener.onItemDetailsUpdated(getPlayingIndex(), details);
                    }
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return details;
    }

    /**
     * To search remote devices in LAN and request the renderer list from middle layer.<br>
     */
    public void refreshRendererList() {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        if( mService != null )
        {
            try {
                // The device search is restarted before the list is requested.
                mService.reSearchDevices( mCookie );
                mService.getRendererList( mCookie );
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * To search remote devices in LAN and request the server list from middle layer.<br>
     */
    public void refreshServerList() {
        autoLog( "State: " + getStateNameByStateCode(mState) );

        if( mService != null )
        {
            try {
                mService.reSearchDevices( mCookie );
                mService.getServerList( mCookie );
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * To check whether the browsing command of the content is done in middle layer.<br>
     * @param mCookie : the session cookie.
     * @param mServerID : the targeting server id.
     * @param mContentID : the targeting content id.
     * @return true: the command is done.<br>
     *         false: the command is not done yet, or the service is not available.<br>
     */
    public boolean isBrowsingCmdDone(int mCookie, String mServerID, String mContentID) {
        // The mCookie parameter shadows the field, so the cookie passed in is used, not this
        // manager's. The browse, thumbnail and download methods below behave the same way.
        if ( mService == null ) {
            Log.e(LOG_TAG, "isBrowsingCmdDone: invalid service");
            return false;
        }

        boolean result = false;
        try {
            result = mService.isBrowsingCmdDone(mCookie, mServerID, mContentID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * To fetch server icon from a selected DMS.<br>
     * This operation is async.<br>
     * @param mCookie : the session cookie.
     * @param serverId : the targeting DMS id.
     */
    public void getServerThumbnail(int mCookie, String serverId) {
        if ( mService == null ) {
            Log.e(LOG_TAG, "getServerThumbnail : invalid mService");
            return;
        }

        try {
            mService.getServerThumbnail(mCookie, serverId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To cancel getting thumbnail by group ID.<br>
     * @param mCookie : the session cookie.
     * @param groupId : the ask thumbnails group id.
     */
    public void cancelContentThumbnail( int mCookie,int groupId ) {
        if ( mService == null ) {
            Log.e(LOG_TAG, "cancelContentThumbnail : invalid mService");
            return;
        }

        try {
            mService.cancelContentThumbnail(mCookie, groupId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To get specific thumbnail of the selected content file in selected DMS.<br>
     * This operation is async.<br>
     * @param mCookie : the session cookie.
     * @param serverId : the targeting DMS id.
     * @param contentId : the content id of targeting media.
     * @param groupId : the thumbnail group id.<br>
     */
    public void getContentThumbnail(int mCookie, String serverId, String contentId, int groupId) {
        if ( mService == null ) {
            Log.e(LOG_TAG, "getContentThumbnail : invalid mService");
            return;
        }

        try {
            mService.getContentThumbnail(mCookie, serverId, contentId, groupId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To browse the content list of the selected DMS.<br>
     * This operation is async.<br>
     * @param mCookie : the session cookie.
     * @param serverId : the targeting DMS id.
     * @param containerId : the targeting container id.
     * @param first : the index to indicate the current browsing index.
     * @param count : the count of items to browse.
     * @param currentbrowselevel : the browse boundary.<br>
     */
    public void browse(int mCookie, String serverId, String containerId, long first, int count, long currentbrowselevel) {
        if ( mService == null ) {
            Log.e(LOG_TAG, "browse : invalid mService");
            return;
        }

        try {
            mService.browse(mCookie, serverId, containerId, first, count, currentbrowselevel);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To continue browsing down the selected directory in DMS.<br>
     * This operation is async.<br>
     * @param mCookie : the session cookie.
     * @param serverId : the targeting DMS id.
     * @param containerId : the targeting DMS path.
     * @param firstIndex : the first index of the browsing items.
     * @param startIndex : the current index to go browsing.
     * @param count : the count of items to browse.
     * @param browsedCount : the total browsed items.
     */
    public void continueBrowseDown( int mCookie,
                                    String serverId,
                                    String containerId,
                                    long firstIndex,
                                    long startIndex,
                                    int count,
                                    int browsedCount) {
        if ( mService == null ) {
            Log.e(LOG_TAG, "continueBrowseDown : invalid mService");
            return;
        }

        try {
            mService.continueBrowseDown(mCookie, serverId, containerId, firstIndex, startIndex, count, browsedCount);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To cancel last browsing job.<br>
     * This operation is async.<br>
     * @param mCookie : the session cookie.
     * @param serverId : the targeting DMS id.
     * @param containerId : the targeting DMS path.
     * @param startIndex : the current index for browsing.
     */
    public void browseCancel(int mCookie, String serverId, String containerId, long startIndex) {
        if ( mService == null ) {
            Log.e(LOG_TAG, "browseCancel : invalid mService");
            return;
        }

        try {

            mService.browseCancel(mCookie, serverId, containerId, startIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To download specific image.<br>
     * This operation is async.
     * @param mCookie : the session cookie.
     * @param serverId : the targeting DMS id.
     * @param contentId : the content id of the selected image content.
     */
    public void imageDownload(int mCookie, String serverId, String contentId) {
        if ( mService == null ) {
            Log.e(LOG_TAG, "imageDownload : invalid mService");
            return;
        }

        try {
            mService.imageDownload(mCookie, serverId, contentId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To download album art of the selected content.<br>
     * This operation is async.
     * @param mCookie : the session cookie.
     * @param serverId : the targeting DMS id.
     * @param contentId : the content id of the selected album content.
     */
    public void albumArtDownload(int mCookie, String serverId, String contentId) {
        if ( mService == null ) {
            Log.e(LOG_TAG, "albumArtDownload : invalid mService");
            return;
        }

        try {
            mService.albumArtDownload(mCookie, serverId, contentId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To get DMP content item details.<br>
     * This operation is async.<br>
     * @param mCookie : the session cookie.
     * @param serverId : the targeting server id.
     * @param contentId : the selected content id.
     */
    public void getDMPContentItemDetails(int mCookie, String serverId, String contentId) {
        if ( mService == null ) {
            Log.e(LOG_TAG, "getDMPContentItemDetails : invalid mService");
            return;
        }

        try {
            mService.getDMPContentItemDetails(mCookie, serverId, contentId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To get the content detailed information from DMR.<br>
     * This operation is async.<br>
     * @param mCookie : the session cookie.
     * @param rendererId : the targeting renderer id.
     */
    public void getDMCControlItemInfo(int mCookie, String rendererId) {
        if ( mService == null ) {
            Log.e(LOG_TAG, "getDMCControlItemInfo : invalid mService");
            return;
        }

        try {
            mService.getDMCControlItemInfo(mCookie, rendererId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To enable/disable the shuffle function in current playing sequence.<br>
     * @param bEnable : shuffle function setting.<br>
     *                  true: Enable shuffle function.<br>
     *                  false: Disable shuffle function.<br>
     */
    public void setShuffle( boolean bEnable ) {
        if ( mService == null ) {
            Log.e(LOG_TAG, "setShuffle : invalid mService");
            return;
        }

        try {
            // No state or renderer check is made; before a renderer is set, mRendererId is still
            // null when it reaches the service.
            mService.setShuffle(mCookie, mRendererId, bEnable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To get the shuffle activation status of the playing sequence.<br>
     * @return true: Shuffle function is enabled.<br>
     *         false: Shuffle function is disabled.<br>
     */
    public boolean isShuffleEnabled() {
        if ( mService == null ) {
            Log.e(LOG_TAG, "isShuffleEnabled : invalid mService");
            return false;
        }

        boolean result = false;
        try {
            // Asks the service each time; ControllerInfo.mShuffle is not consulted.
            result = mService.isShuffleEnabled(mCookie, mRendererId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * To tell middle layer to switch to next file.<br>
     * @param iCookie : session cookie
     * @param sRendererID : selected renderer ID
     */
    public void switchPlaylistNextItem( int iCookie, String sRendererID) {
        if( null == mService ) {
            Log.e(LOG_TAG, "switchPlaylistPrevItem : invalid mService");
            return;
        }

        try {
            // Unlike playNext(), there is no state check and no single-item repeat handling. The
            // caller chooses the cookie and renderer.
            mService.switchPlaylistNextItem( iCookie,sRendererID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To tell middle layer to switch to previous file.<br>
     * @param iCookie : session cookie
     * @param sRendererID : selected renderer ID
     */
    public void switchPlaylistPrevItem( int iCookie, String sRendererID) {
        if( null == mService) {
            Log.e(LOG_TAG, "switchPlaylistPrevItem : invalid mService");
            return;
        }

        try {
            mService.switchPlaylistPrevItem( iCookie, sRendererID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To check error exists of the selected renderer.<br>
     * @return true: Error exists.<br>
     *         false: No error exists.<br>
     */
    public boolean checkErrorExists() {
        autoLog( "State: " + getStateNameByStateCode(mState) );
        if ( mState == STATE_IDLE || mState == STATE_DISCONNECTED || mState == STATE_END ) {
            Log.d( LOG_TAG, "[checkErrorExists] error state for getErrorReason(), current state:" + getStateNameByStateCode(mState) );
            return false;
        }
        try {
            if( !mService.checkErrorExists(mCookie, mRendererId) ){
                Log.d( LOG_TAG, "[checkErrorExists] No error exists.");
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        Log.d( LOG_TAG, "[checkErrorExists] Error exists.");
        return true;
    }

    /**
     * To get error renderer ID of selected renderer.<br>
     * @return error renderer ID of selected renderer, or a description text if no error exists.<br>
     */
    public String getErrorRendererID() {
        autoLog( "State: " + getStateNameByStateCode(mState) );
        if ( mState == STATE_DISCONNECTED || mState == STATE_END ) {
            Log.d( LOG_TAG, "[getErrorRendererID] error state for getErrorReason(), current state:" + getStateNameByStateCode(mState) );
            return "Error state for getErrorRendererID(), current state:" + getStateNameByStateCode(mState);
        }
        try {
            if( !mService.checkErrorExists(mCookie, mRendererId) ){
                Log.d( LOG_TAG, "[getErrorRendererID] NoError ");
                // The wrong-state and no-error cases return description text, not the renderer id.
                return "No errror.";
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        Log.d( LOG_TAG, "[getErrorRendererID] error Renderer ID: " + mRendererId);
        return mRendererId;
    }

    /**
     * To get error ID of selected renderer.<br>
     * If no error exist in selected renderer, the value will be 0.<br>
     * @return error ID of selected renderer.<br>
     */
    public int getErrorId() {
        // 0 covers no error, wrong state, or a failed service call. A RemoteException in the
        // existence check falls through to getLastErrorId().
        int mErrorId = 0;
        autoLog( "State: " + getStateNameByStateCode(mState) );
        if ( mState == STATE_DISCONNECTED || mState == STATE_END ) {
            Log.d( LOG_TAG, "[getErrorReason] error state for getErrorReason(), current state:" + getStateNameByStateCode(mState) );
            return mErrorId;
        }

        try {
            if( !mService.checkErrorExists(mCookie, mRendererId) ){
                Log.d( LOG_TAG, "[getErrorReason] NoError");
                return mErrorId;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        try {
            mErrorId = mService.getLastErrorId(mCookie, mRendererId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        Log.d( LOG_TAG, "[getErrorId] error ID: "+mErrorId );
        return mErrorId;
    }

    /**
     * To get error reason of selected renderer.<br>
     * @return error reason of selected renderer, or a description text if no error exists.<br>
     */
    public String getErrorReason() {
        String errorReason;
        autoLog( "State: " + getStateNameByStateCode(mState) );
        if ( mState == STATE_DISCONNECTED || mState == STATE_END ) {
            Log.d( LOG_TAG, "[getErrorReason] error state for getErrorReason(), current state:" + getStateNameByStateCode(mState) );
            return "Error state for getErrorReason(), current state:" + getStateNameByStateCode(mState);
        }

        try {
            if( !mService.checkErrorExists(mCookie, mRendererId) ){
                Log.d( LOG_TAG, "[getErrorReason] NoError ");
                return "No errror.";
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        errorReason = "";
        try {
            errorReason = mService.getLastErrorReason(mCookie, mRendererId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        Log.d( LOG_TAG, "[getErrorReason] error ID: "+errorReason);
        return errorReason;
    }

    /**
     * Used for discovery timeouts. It is dropped silently when no controller listener is set,
     * passes null as the renderer id, and always returns 0.
     */
    private int sendErrorMsg( int nMsgID, String sErrMsg) {
        synchronized ( mMiddleLayerListenerLockObject ) {
            if ( null != mMiddleLayerListener ) {
                HtcDLNAControllerStatusListener listener = mMiddleLayerListener.getHtcDLNAControllerStatusListener();
                if ( listener != null ) {
                    Log.d( LOG_TAG , "[sendErrorMsg][id:" +nMsgID+"][msg:" + sErrMsg + "]");
                    listener.onError(null, nMsgID, sErrMsg);
                }
            }
        }

        return 0;
    }

    /**
     * Used for discovery success. It is dropped silently when no controller listener is set, and
     * always returns 0.
     */
    private int sendResponseMsg( String sRendererID, int nMsgID, String sResponseMsg) {
        autoLog( "State: " + getStateNameByStateCode(mState) );
        synchronized ( mMiddleLayerListenerLockObject ) {
            if ( null != mMiddleLayerListener ) {
                HtcDLNAControllerStatusListener listener = mMiddleLayerListener.getHtcDLNAControllerStatusListener();
                if ( listener != null ) {
                    Log.d( LOG_TAG , "[sendResponseMsg][id:" +nMsgID+"][msg:" + sResponseMsg + "]");
                    listener.onResponse(sRendererID, nMsgID, sResponseMsg);
                }
            }
        }

        return 0;
    }

    /**
     * Set download file path.<br>
     * @param Cookie  Index passed to the service.
     * @param Path  Output download path.
     */
    public void setOutputPath(int Cookie, String Path)
    {
        try {
            if (mService != null)
                mService.setOutputPath( Cookie, Path );

        } catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Set DMC thumbnail size.<br>
     * @param sThumbSize  List of DMC thumbnail sizes separated by comma.<br>
     * @return true Set successfully.<br>
     *         false otherwise.
     */
    public boolean setDMCThumbSize(String sThumbSize) {
        if (null == mService) {
            Log.e(LOG_TAG, "setDMCThumbSize invalid service");
            return false;
        }

        try
        {
            return mService.setDMCThumbSize( mCookie, sThumbSize );
        } catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * To set DMP Album Art thumbnail size.<br>
     * @param sAlbumArtSize  List of DMP album art thumbnail sizes separated by comma.<br>
     * @return true Set successfully.<br>
     *         false otherwise.
     */
    public boolean setDMPAlbumArtSize(String sAlbumArtSize) {
        if (null == mService) {
            Log.e(LOG_TAG, "setDMPAlbumArtSize invalid service");
            return false;
        }

        try
        {
            return mService.setDMPAlbumArtSize( mCookie, sAlbumArtSize );
        } catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * To set browse thumbnail size.<br>
     * @param sThumbSize  List of browse thumbnail sizes separated by comma.<br>
     * @return true Set successfully.<br>
     *         false otherwise.
     */
    public boolean setBrowseThumbSize(String sThumbSize) {
        if (null == mService) {
            Log.e(LOG_TAG, "setBrowseThumbSize invalid service");
            return false;
        }

        try
        {
            return mService.setBrowseThumbSize( mCookie, sThumbSize );
        } catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * To subscribe a server in the service.<br>
     * @param Cookie : session cookie.
     * @param ServerID : Server ID
     * @see #unsubscribeServer
     */
    public void subscribeServer(int Cookie, String ServerID)
    {
        if (null == mService)
        {
            Log.e(LOG_TAG, "subscribeServer : invalid servce");
            return;
        }

        try
        {
            mService.subscribeServer( Cookie, ServerID );
        } catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * To unsubscribe a server in the service.<br>
     * @param Cookie  Session cookie for differentiating processes.
     * @param ServerID Server ID.
     * @see #subscribeServer
     */
    public void unsubscribeServer(int Cookie, String ServerID)
    {
        if (null == mService)
        {
            Log.e(LOG_TAG, "unsubscribeServer : invalid servce");
            return;
        }

        try
        {

            mService.unsubscribeServer( Cookie, ServerID );

        } catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * To get the filter which client sets in the Service.<br>
     * @return File type int value.<br>
     *         Returned values:<br>
     *           - FILTER_UNKNOWN<br>
     *           - FILTER_AUDIO<br>
     *           - FILTER_IMAGE<br>
     *           - FILTER_VIDEO
     * @see #setMediaTypeFiler
     */
    public int getFilter() {
        return mFilter;
    }

    public boolean saveDefaultRenderer( String rendererID )
    {
        // The id is appended without encoding. The result is true only for an answer of exactly
        // "true".
        return mContext.getContentResolver().getType( Uri.parse(
                HtcDLNAServiceManager.URI_PREFIX_DEF_SETTER + mCookie + "&id=" + rendererID ) ).equals("true") ? true : false;
    }

    public String getDefaultRenderer()
    {
        // Returns the provider's raw answer; setRendererAsDefaultRenderer() treats an empty string
        // as no default.
        return mContext.getContentResolver().getType( mUriDefRendererGetter );
    }

    public void runAsSlideShow(){
        return;
    }

    public String getMirrorRenderer(){
        autoLog( "State: " + getStateNameByStateCode(mState) );

        if ( mState == STATE_DISCONNECTED || mState == STATE_END ) {
            Log.d( LOG_TAG, "[getRenderer] called in wrong state: " + getStateNameByStateCode(mState));
            return null;
        }

        DLNARendererData rendererData = null;

        try {
            rendererData = mService.getMirrorRenderer(mCookie);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        Log.d( LOG_TAG, "[getMirrorRenderer] rendererData = " + rendererData);
        // Only the id is returned. It is null when the service has no mirror renderer or the call
        // failed.
        return (rendererData != null) ? rendererData.getRendererId() : null;
    }

    /**
     * To check if the given file is playing.<br>
     * @param context: The context to be used.
     * @param cookie: The session cookie of the current process.
     * @param filePath: The given file path.
     * @return true: The given file is playing.
     *         false: The given file is not playing.
     */
    public static boolean isFilePlaying( Context context, int cookie, String filePath )
    {
        boolean isPlaying = false;
        autoLog( "cookie:" + cookie + ", filePath:" + filePath);

        try {
            if( filePath != null )
            {
                String playingFilePath = getCurrentPlayingFilePath( context, cookie );
                if( playingFilePath != null )
                {
                    // Both paths are URL-decoded as UTF-8 before an exact comparison. So
                    // "/sd/My%20Song.mp3" matches "/sd/My Song.mp3", and '+' also decodes to a
                    // space. A null path or no playing file gives false.
                    isPlaying = ( 0 == URLDecoder.decode( filePath, "utf-8" ).compareTo( URLDecoder.decode( playingFilePath, "utf-8") ) ) ? true : false;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return isPlaying;
    }

    private static String getCurrentPlayingFilePath( Context context, int cookie )
    {
        String URLContent = null;
        if( context == null )
        {
            return URLContent;
        }

        URLContent = context.getContentResolver().getType( Uri.parse( "content://htcdlna/dmr_func_get_current_playing_file_path?cookie=" + cookie ) );
        Log.d( LOG_TAG, "[getCurrentPlayingFilePath]: content://htcdlna/dmr_func_get_current_playing_file_path?cookie=" + cookie + ", result:" + URLContent );

        // An empty answer maps to null, the same as a null context.
        if( ( URLContent == null ) || ( URLContent.length() <= 0 ) ){
            URLContent = null;
        }

        return URLContent;
    }

    /**
     * Connection to the DLNA service. */

    public class DLNAServiceServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Runs on the main thread after the bindService() call in connect().
            autoLog( "State: " + getStateNameByStateCode(mState) );

            mService = IDLNAPluginService.Stub.asInterface(service);
            Log.d( LOG_TAG , "[onServiceConnected] mService = " + mService + ", classname = " + className + ", IBinder=" + service );

            // A null interface is reported to the client as disconnected, and the state stays as
            // it was.
            if (mService == null) {
                if( null != mDLNAServiceStatusListener ) {
                    mDLNAServiceStatusListener.onServiceDisconnected();
                }
            } else {
                try {
                    // Registers the listener that connect() created before binding. The thumbnail
                    // sizes and the current filter are sent on every new connection, so a filter
                    // changed earlier with setMediaTypeFiler() reaches the service here.
                    mService.registerCallback(mCookie, mMiddleLayerListener);

                    mService.setDMCThumbSize( mCookie, "JPEG_SM,JPEG_TN,PNG_TN" );
                    mService.setFilterType( mCookie, mFilter );
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // Switch to STATE_IDLE automatically.
                setState( STATE_IDLE, false, true );
                if( null != mDLNAServiceStatusListener ) {
                    // The state is already IDLE when the client callback runs, so the client may
                    // call setRenderer() or findUsableRenderer() from it.
                    mDLNAServiceStatusListener.onServiceConnected();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            autoLog( "State: " + getStateNameByStateCode(mState) );

            Log.d( LOG_TAG , "[onServiceDisconnected] classname = " + className );

            // Applies when the service goes away while in use. After disconnect() or release() the
            // state is already DISCONNECTED or END, and mService stays as those methods left it.
            if ( ( mState != STATE_DISCONNECTED ) && ( mState != STATE_END ) ) {
                setState(STATE_DISCONNECTED, false, true);
                mService = null;
            }

            if( null != mDLNAServiceStatusListener ) {
                mDLNAServiceStatusListener.onServiceDisconnected();
            }

            // Cleared in every case, so a new listener must be set before connect() is called
            // again.
            mDLNAServiceStatusListener = null;
        }

    }

    /**
     * Used for logs only. Codes outside the eight states, such as 1000 and 1001, come out as
     * "Unknown state code".
     */
    public String getStateNameByStateCode(int stateCode) {
        switch ( stateCode ) {
            case STATE_PLAYING:
                return "STATE_PLAYING ("+stateCode+")";
            case STATE_STOPPED:
                return "STATE_STOPPED ("+stateCode+")";
            case STATE_PAUSED:
                return "STATE_PAUSED ("+stateCode+")";
            case STATE_IDLE:
                return "STATE_IDLE ("+stateCode+")";
            case STATE_TRANSITIONING:
                return "STATE_TRANSITIONING ("+stateCode+")";
            case STATE_NO_MEDIA:
                return "STATE_NO_MEDIA ("+stateCode+")";
            case STATE_END:
                return "STATE_END ("+stateCode+")";
            case STATE_DISCONNECTED:
                return "STATE_DISCONNECTED ("+stateCode+")";
            default:
                Log.d( LOG_TAG , "Unknown state code ("+stateCode+")");
                return "Unknown state code ("+stateCode+")";
        }
    }

    /**
     * The eight codes that may be stored in mState. Anything else is ignored by setState() and
     * skipped in createMediaControllerAndSetControllerInfo().
     */
    private boolean isValidState(int stateCode) {
        boolean bRet = false;
        switch ( stateCode ) {
            case STATE_PLAYING:
                bRet = true;
                break;
            case STATE_STOPPED:
                bRet = true;
                break;
            case STATE_PAUSED:
                bRet = true;
                break;
            case STATE_IDLE:
                bRet = true;
                break;
            case STATE_TRANSITIONING:
                bRet = true;
                break;
            case STATE_NO_MEDIA:
                bRet = true;
                break;
            case STATE_END:
                bRet = true;
                break;
            case STATE_DISCONNECTED:
                bRet = true;
                break;
        }
        if(!bRet){
            Log.d( LOG_TAG , "Unknown state code ("+stateCode+")");
        }
        return bRet;
    }

    /**
     * Static so the static entry points can log as well. See autoLog(String) for the frame offset.
     */
    private static void autoLog() {
        autoLog(null);
    }

    /**
     * Logs the method name and line of stack frame 4. The index is fixed, so calling through
     * autoLog() adds one frame and names a method one level further up than a direct
     * autoLog(String) call does.
     */
    private static void autoLog(String appendStr) {
        Log.d( LOG_TAG, " "+Thread.currentThread().getStackTrace()[4].getMethodName()+"()"+", Line: "+Thread.currentThread().getStackTrace()[4].getLineNumber()+(appendStr==null?"":", "+appendStr));
    }

    /**
     * Blocks the calling thread for at most the given milliseconds, or less if
     * mPlayerThreadCondition is signalled. stopAndReset() and release() call it with 3000 for
     * DTCP-IP content, between the stop command and destroying the controller, so those calls can
     * take about 3 s on the caller's thread.
     */
    private void lockCommand( int miliseconds )
    {
        Log.d( LOG_TAG, "[lockCommand]" );

        mPlayerThreadLock.lock();
        try {
            // E.g. awaiting N ms
            mPlayerThreadCondition.await( miliseconds, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early. The exception clears the thread's interrupt
            // status, and it is not set again here.
            Log.d( LOG_TAG, "[lockCommand][InterruptedException]" );
        } finally {
            mPlayerThreadLock.unlock();
        }

        Log.d( LOG_TAG, "[lockCommand][OUT]" );
    }
    private void unlockCommand()
    {
        Log.d( LOG_TAG, "[unlockCommand]" );

        mPlayerThreadLock.lock();
        try {
            // Wake up all threads waiting in lockCommand
            mPlayerThreadCondition.signalAll();
        } finally {
            mPlayerThreadLock.unlock();
        }

        Log.d( LOG_TAG, "[unlockCommand][OUT]" );
    }
}
