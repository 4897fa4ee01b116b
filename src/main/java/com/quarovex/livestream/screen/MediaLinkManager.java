/*
 * MediaLinkManager wraps an HtcDLNAServiceManager to find dongle renderers, pick one and play a
 * URL on it. It also uses an HtcTvDisplayHelper to follow TV and mirror events. Listener callbacks
 * update the renderer list under mRendererLockObject and post Messages to mHandler, which then
 * notifies observers on its own looper thread. Error, completion and response callbacks skip the
 * handler and notify a snapshot of the observers on the callback thread. Construction runs
 * initMediaLink, which creates the manager and connects once. playUrl only queues a request, and
 * the handler then sets the transport URI and starts playback.
 */
package com.quarovex.livestream.screen;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.htc.htcdlnainterface.DLNAStatusBarData;
import com.htc.medialinkhd.CookieException;
import com.htc.medialinkhd.HtcDLNAControllerStatusListener;
import com.htc.medialinkhd.HtcDLNARendererStatusListener;
import com.htc.medialinkhd.HtcDLNAServiceManager;
import com.htc.medialinkhd.HtcTvDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaLinkManager {

	/**
	 * Sent as arg1 of MSG_SETAVTRANSPORT; the handler starts playback only when arg1 equals this
	 * value.
	 */
	static final int PLAY_URL = 0;
	
	static final int RET_DMR = 10001;
	
	/**
	 * The MSG_ codes are the msg.what values handled by mHandler, so each listener's work ends up
	 * on the handler's thread.
	 */
	static final int MSG_UPDATE_UI = 20001;
	
	static final int MSG_UPDATE_STATE = 20002;
	
	static final int MSG_SETAVTRANSPORT = 20003;
	
	static final int MSG_ADDED_RENDERER = 20004;
	
	static final int MSG_REMOVED_RENDERER = 20005;
	
	static final int MSG_NO_READY_DONGLE = 20006;
	
	static final int MSG_READY_DONGLE = 20007;
	
	/**
	 * Debugging
	 */
	private static final String m_tag = "MediaLinkManager";

	
	public interface MediaLinkManagerObserver {
		void MediaLinkManagerPlayStateChanged(int dlnaServiceManagerState);
		void MediaLinkManagerRendererAdded(String renderer);
		void MediaLinkManagerRendererRemoved(String renderer);
		void MediaLinkManagerUpdateUI(HtcDLNAServiceManager.ControllerInfo ctlInfo);
		void MediaLinkManagerPlaybackError(String rendererID, int errorID, String errorReason);
		void MediaLinkManagerPlaybackCompleted(int dlnaServiceManagerState);
		void MediaLinkManagerPlaybackResponse(String rendererID, int responseID, String responseReason);
		void MediaLinkManagerNoReadyDongle();
		void MediaLinkManagerReadyDongle();
		void MediaLinkManagerMirrorRendererConnected();
	}
	
	
	private Context m_context;
	/**
	 * Guarded by its own monitor in addObserver, removeObserver and snapshotObservers.
	 */
	private ArrayList<MediaLinkManagerObserver> m_observers = new ArrayList<MediaLinkManagerObserver>();
	/**
	 * Set by playUrl and read later by the handler. If playUrl("a") and then playUrl("b") both run
	 * before handling, both queued messages send "b".
	 */
	private String m_url = null;
	/**
	 * Id of the chosen renderer, or null when none is chosen. It is written through
	 * setRendererIdToHtcDLNAServiceManager and by onServiceConnected.
	 */
	private String mRenderer = null;
	/**
	 * Holds only ITEMTYPE_DONGLE entries with non-null ids. It is changed only while holding
	 * mRendererLockObject.
	 */
	private ArrayList<DlnaInfo> m_renderers = new ArrayList<DlnaInfo>();
	/**
	 * The HtcDLNAServiceManager
	 */
	private HtcDLNAServiceManager mDLNAManager = null;
	
	private ControllerListener mControllerListener = null;
	
	/**
	 * The HtcDLNARendererStatusListener is for listening
	 * the DLNA Renderer status changing.
	 */
	private RendererListener mRendererListener = null;

	/**
	 * This is to store DLNAServiceManager's state (STATE_DISCONNECTED until connected).
	 */
	private volatile int mHtcDLNAServiceManagerState = HtcDLNAServiceManager.STATE_DISCONNECTED;
	
	/**
	 * Guards m_renderers and the decisions about choosing mRenderer across listener threads and
	 * callers.
	 */
	private Object mRendererLockObject = new Object();
	
	/**
	 * Set by onTvOff after an asynchronous stop. The handler's MSG_UPDATE_STATE case clears it
	 * once it has called reset on STATE_STOPPED.
	 */
	private volatile boolean mResetAfterStopped = false;
	/**
	 * True only while the chosen renderer was adopted through onMirrorRendererConnected, so
	 * onTvOff tears down only that kind of renderer.
	 */
	private volatile boolean mRendererIsMirrorMediaLinkHD = false;
	/**
	 * The value -1 means no cookie has been generated yet. After one is generated, later
	 * initMediaLink calls create the manager with the same cookie.
	 */
	private int mPreviousDlnaSessionCookie = -1;
	
	/**
	 * One row of a renderer list. The item type says whether it is a header, a Wi-Fi row, an empty
	 * Wi-Fi placeholder or a dongle. Only dongle rows are built in this class.
	 */
	public class DlnaInfo
	{
		/**
		 * Leaves the item type at its default, ITEMTYPE_WIFI_HEADER.
		 */
		public DlnaInfo()
		{
			mId = null;
			mName = null;
		}
		
		public static final int ITEMTYPE_WIFI_HEADER = 0;
		public static final int ITEMTYPE_WIFI = 1;
		public static final int ITEMTYPE_EMPTY_WIFI = 2;
		public static final int ITEMTYPE_DONGLE = 3;
		
		private String mId = null;
		private String mName = null;
		private int mRendererType = 0;
		private int mItemType = ITEMTYPE_WIFI_HEADER;
		
		/**
		 * Sets only the item type, for rows that carry no renderer id or name.
		 */
		public DlnaInfo(int type)
		{
			mItemType = type;
		}
		
		public DlnaInfo(String id, String name, int rendererType, int itemType)
		{
			mId = id;
			mName = name;
			mRendererType = rendererType;
			mItemType = itemType;
		}
		
		public String GetId()
		{
			return mId;
		}

		public String GetName()
		{
			return mName;
		}
		
		public int getRendererType()
		{
			return mRendererType;
		}
		
		public int getItemType()
		{
			return mItemType;
		}
		
		public void setItemType(int type)
		{
			mItemType = type;
		}
	}
	
	/**
	 * Play-state changes and controller info go through mHandler. Errors, completion and responses
	 * are passed straight to the observers on the calling thread.
	 */
	private class ControllerListener extends HtcDLNAControllerStatusListener{
    	@Override
        public void onPlayStateChanged(int playState) {
    		Message msg = Message.obtain();
    		msg.what = MSG_UPDATE_STATE;
    		msg.arg1 = playState;
    		
    		// The volatile field is updated on the callback thread before the message is posted.
    		// initMediaLink reads this cached state when deciding whether to connect.
    		mHtcDLNAServiceManagerState = playState;
    		
    		mHandler.sendMessage(msg);
    	}
    	
    	@Override
        public void onControllerInfoupdated(HtcDLNAServiceManager.ControllerInfo ctlInfo) {
    		Message msg = Message.obtain();
    		msg.what = MSG_UPDATE_UI;
    		msg.obj = ctlInfo;
    		
    		mHandler.sendMessage(msg);
    	}
    	
    	@Override
    	public void onError(String rendererID, int errorID, String errorReason){
    		super.onError(rendererID, errorID, errorReason);
    		final String ret = "[HtcDLNAControllerStatusListener] onError: rendererID=" + rendererID + ", errorID=" + errorID + ", errorReason=" + errorReason;
    		
    		// The snapshot lets observers add or remove themselves during the callback without
    		// changing the list being iterated.
    		ArrayList<MediaLinkManagerObserver> observers = snapshotObservers();
    		for(int i = 0 ; i < observers.size() ; i++){
                observers.get(i).MediaLinkManagerPlaybackError(rendererID, errorID, errorReason);
            }
    	}
    	
    	@Override
    	public void onPlaybackCompleted(int dlnaServiceManagerState){
    		super.onPlaybackCompleted(dlnaServiceManagerState);
    		
    		ArrayList<MediaLinkManagerObserver> observers = snapshotObservers();
    		for(int i = 0 ; i < observers.size() ; i++){
                observers.get(i).MediaLinkManagerPlaybackCompleted(dlnaServiceManagerState);
            }
    		
    	}
    	
    	@Override
    	public void onResponse(String rendererID, int responseID, String responseReason){
    		super.onResponse(rendererID, responseID, responseReason);
    		
    		ArrayList<MediaLinkManagerObserver> observers = snapshotObservers();
    		for(int i = 0 ; i < observers.size() ; i++){
                observers.get(i).MediaLinkManagerPlaybackResponse(rendererID, responseID, responseReason);
            }
    	}
    }
	
	private class RendererListener extends HtcDLNARendererStatusListener {
        /**
         * Called when a DLNA Renderer is added. Only renderers of type 1
         * are kept, listed as dongle items.
         * 
         * @param uniqueId The unique ID of the renderer.
         * @param rendererName The device's name.
         * @param rendererType The renderer type.
         * 
         * @see setRenderer
         */
        @Override
        public void onRendererAdded(String uniqueId, String rendererName, int rendererType) {
        	
        	// Null ids are never stored, so the GetId().compareTo calls in the other loops always
        	// have a receiver.
        	if (uniqueId == null) {
        			return;
        	}
        	
        	// Only renderer type 1 is kept, and it is listed as a dongle.
        	if (rendererType != 1){
        		return;
        	}
        	
        	synchronized (mRendererLockObject) {
        		DlnaInfo dlnaInfo = new DlnaInfo(uniqueId, rendererName, rendererType, DlnaInfo.ITEMTYPE_DONGLE);
        		// A known id is replaced in place and keeps its position, and observers still get
        		// MSG_ADDED_RENDERER. Example: with [A, B], a second add of B gives [A, B'] and
        		// posts an add for B.
        		for(int i = 0 ; i < m_renderers.size() ; i++){
        			if(m_renderers.get(i).GetId().compareTo(uniqueId) == 0){
        				m_renderers.set(i, dlnaInfo);
        				Message msg = Message.obtain();
            			msg.what = MSG_ADDED_RENDERER;
            			msg.obj = uniqueId;
            			mHandler.sendMessage(msg);
        				return;
        			}
        		}
        		m_renderers.add(dlnaInfo);
        		
        		Message msg = Message.obtain();
    			msg.what = MSG_ADDED_RENDERER;
    			msg.obj = uniqueId;
    			mHandler.sendMessage(msg);
			}
        	
        }
        
        /**
         * Called when a DLNA Renderer is removed; drops it from the list
         * and notifies the observers.
         * 
         * @param uniqueId The unique ID of the renderer.
         * @param errorID Reason code of why this renderer got removed.
         * @param errorReason Reason text.
         * 
         * @see setRenderer
         */
        @Override
        public void onRendererRemoved(String uniqueId, int errorID, String errorReason) {
        	
        	synchronized (mRendererLockObject) {
        		
        		// The scan runs from the end and stops at the first match, so only one entry per
        		// id is removed.
        		for(int i = m_renderers.size() - 1 ; i >= 0 ; i--){
        			DlnaInfo dlnaInfo = m_renderers.get(i);
        			if(dlnaInfo.GetId().compareTo(uniqueId) == 0){
        				m_renderers.remove(i);
        				break;
        			}
        		}
        	}
        	
        	// Posted outside the lock, and posted even when the id was not in the list.
        	Message msg = Message.obtain();
			msg.what = MSG_REMOVED_RENDERER;
			msg.obj = uniqueId;
			
			mHandler.sendMessage(msg);
        }
        
        @Override
        public void onMirrorRendererConnected(String uniqueId, String rendererName){
        	synchronized (mRendererLockObject) {
        		// A mirror renderer is adopted only when none is chosen and the manager is
        		// idle. The flag is set only if the manager did not reject the id.
        		if (mRenderer == null && mDLNAManager != null && 
        				mDLNAManager.getState() == HtcDLNAServiceManager.STATE_IDLE){
        			// setRendererIdToHtcDLNAServiceManager returns null when the id is empty or
        			// the manager returns a general error.
        			if(setRendererIdToHtcDLNAServiceManager(uniqueId) != null){
        				mRendererIsMirrorMediaLinkHD = true;
        			}
        		}
        	}	
        }


	}
	
    /**
     * Built fresh for every setRenderer call. It uses the same FILTER_VIDEO filter that the
     * manager is created with.
     */
    private DLNAStatusBarData getNotificationInfo() {
		DLNAStatusBarData data = new DLNAStatusBarData();
		data.setFilterType(HtcDLNAServiceManager.FILTER_VIDEO);
		data.setActionLaunch("com.quarovex.livestream.launch_sample");
		data.setControllerName("MediaApp");

		data.setAppName("MediaApp");

		return data;
	}
	
	/**
	 * Constructor
	 * @param context 
	 */
	MediaLinkManager(Context context) {
		
	    m_context = context;
	    
	    // Init HtcDLNAServiceManager
		initMediaLink();
	}
	
	/**
	 * Adding an observer twice has no effect, so each observer gets each event once.
	 */
	public void addObserver(MediaLinkManagerObserver observer){
		synchronized (m_observers) {
			if(!m_observers.contains(observer)){
				m_observers.add(observer);
			}
		}
	}
	
	public void removeObserver(MediaLinkManagerObserver observer){
		synchronized (m_observers) {
			if(m_observers.contains(observer)){
				m_observers.remove(observer);
			}
		}
	}
	
	/**
	 * Copies under the lock so callers can iterate without holding m_observers.
	 */
	private ArrayList<MediaLinkManagerObserver> snapshotObservers(){
		synchronized (m_observers) {
			return new ArrayList<MediaLinkManagerObserver>(m_observers);
		}
	}
	
	/**
	 * Returns the id that is kept. Null or "" clears mRenderer without calling the manager.
	 * RETURN_CODE_GENERAL_ERROR clears it, and OK refreshes the cached state. Any other code keeps
	 * the id. Example: "" gives null, and "abc" with OK gives "abc".
	 */
	private String setRendererIdToHtcDLNAServiceManager(String rendererId) 
    {
        mRenderer = rendererId;

        if (mRenderer != null && mRenderer.length() > 0) {
            int ret = mDLNAManager.setRenderer(mRenderer, getNotificationInfo());
            
            switch (ret) {
               
                case HtcDLNAServiceManager.RETURN_CODE_OK:
                	mHtcDLNAServiceManagerState = mDLNAManager.getState();
                    break;
                case HtcDLNAServiceManager.RETURN_CODE_GENERAL_ERROR:
                	mRenderer = null;
                	break;
                default:
                    break;
            } 
        }
        else {
        	mRenderer = null;
        }

        return mRenderer;

    }
	
	/**
	 * Scans every installed application for the package named in mediaLinkPkgName. initMediaLink
	 * does nothing at all when this returns false.
	 */
	public boolean isMediaLinkSDKInstalled(){
		PackageManager pm = m_context.getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		final String mediaLinkPkgName = "com.htc.htcdlnamiddlelayer";
		boolean bRet = false;
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equals(mediaLinkPkgName)){
				bRet = true;
				break;
			}
			else{
				continue;
			}
		}
		
		return bRet;
	}
	
	/**
	 * Safe to call again: the TV helper, cookie and manager are each created once, and connect
	 * runs only while the state is still the initial STATE_DISCONNECTED.
	 */
	private void initMediaLink(){
		
		if(isMediaLinkSDKInstalled()){
			
			// The TV helper is created only once, even if initMediaLink runs again.
			if(mTvHelper == null){
				mTvHelper = new HtcTvDisplayHelper(m_context, new HtcTvDisplayHelper.HtcTvDisplayListener() {
					
					@Override
					public void onTvReadyToPlay() {
						
					}
					
					@Override
					public void onTvOn() {
						// Set before taking the lock, so the mode flag is updated even when a
						// renderer is already chosen.
						mIsInMirrorMode = true;
						synchronized (mRendererLockObject) {
							if (mRenderer != null) {
								return;
							}
							
							if (mDLNAManager != null && 
									mDLNAManager.getState() == HtcDLNAServiceManager.STATE_IDLE) {
							}
						} 
					}
					
					
					
					@Override
					public void onTvOff() {
						mIsInMirrorMode = false;
						// Teardown happens only when the renderer came from a mirror connection.
						// STATE_STOPPED is reset at once; other states except idle and disconnected are
						// stopped, and the reset waits for STATE_STOPPED in the handler.
						if(mRendererIsMirrorMediaLinkHD){
							if(mDLNAManager != null){
								if(mDLNAManager.getState() == HtcDLNAServiceManager.STATE_STOPPED){
									mDLNAManager.reset();
								}
								
								// The state is read again after any reset. Example: in
								// STATE_PLAYING this calls stop and defers the reset. In
								// STATE_IDLE it does nothing more.
								if ((mDLNAManager.getState() != HtcDLNAServiceManager.STATE_STOPPED) &&
										(mDLNAManager.getState() != HtcDLNAServiceManager.STATE_IDLE) &&
										(mDLNAManager.getState() != HtcDLNAServiceManager.STATE_DISCONNECTED)){
									mDLNAManager.stop();
									mResetAfterStopped = true; // Stop is async function. Need to reset after the stop is done.
								}
							}
							
							// Cleared whatever the manager's state was, so a later mirror
							// connection can adopt a renderer again.
							mRenderer = null;
							mRendererIsMirrorMediaLinkHD = false;
						}		
					}
					
					@Override
					public void onNoTvToPlay() {
						
					}
					
					@Override
					public void onReadyDongleFound() {
								
						// The handler refreshes the renderer list before telling observers that a
						// dongle is ready.
						Message msg = Message.obtain();
						msg.what = MSG_READY_DONGLE;
						
						mHandler.sendMessage(msg);
					}
					
					@Override
					public void onNoReadyDongle() {
						synchronized (mRendererLockObject) {
							// Cleared under the lock here. The handler then asks the manager to
							// rebuild the list.
							m_renderers.clear();
						}
						
						Message msg = Message.obtain();
						msg.what = MSG_NO_READY_DONGLE;
						
						mHandler.sendMessage(msg);
					} 
				});
			}
			
			//Record current tv status.
			mIsInMirrorMode = HtcTvDisplayHelper.isTvOn(m_context);
			
			if(mPreviousDlnaSessionCookie == -1){
				mPreviousDlnaSessionCookie = HtcDLNAServiceManager.generateNewSessionCookie();
			}
			
			if (mDLNAManager == null){
				try {
					// On CookieException mDLNAManager stays null and connect is skipped. A later
					// init retries with the same stored cookie.
					mDLNAManager = new HtcDLNAServiceManager(m_context, mPreviousDlnaSessionCookie, HtcDLNAServiceManager.FILTER_VIDEO);
				} catch (CookieException e) {
					e.printStackTrace();
					return;
				}
                
				// Listeners are created once and reused, so the manager always reports to the same
				// instances.
				if(mRendererListener == null){
					mRendererListener = new RendererListener();
				}
		        mDLNAManager.setRendererStatusListener(mRendererListener);
		        
		        if (mControllerListener == null) {
		        	mControllerListener = new ControllerListener();
		        }
		        mDLNAManager.setControllerStatusListener(mControllerListener);
		        
				mDLNAManager.setDLNAServiceStatusListener(new HtcDLNAServiceManager.DLNAServiceStatusListener() {
		        	@Override
		        	public void onServiceConnected() {
		        		// If no renderer is chosen yet, this adopts the manager's current one and
		        		// rebuilds the list. The id is then applied outside the lock. If the
		        		// manager has none, mRenderer stays null.
		        		synchronized (mRendererLockObject) {
		        			if (mRenderer == null) {
		        				mRenderer = mDLNAManager.getRenderer();
		        				refreshRenderers();
		        			}
		        		}
		        		setRendererIdToHtcDLNAServiceManager(mRenderer);
		        	}
		        	
		        	@Override
		        	public void onServiceDisconnected() {
		        		// Leaving STATE_DISCONNECTED here stops a later init from calling connect again.
		        		mHtcDLNAServiceManagerState = mDLNAManager.getState();
		        	}
		        	@Override
		        	public void onServiceConnectionError(int errorCode, String errorReason) {
		        		
		        	}
		        });
				
			}
			
			
			// Connect only while the cached state is still STATE_DISCONNECTED. Any state recorded
			// by a listener prevents a second connect.
			if (mDLNAManager != null && 
					mHtcDLNAServiceManagerState == HtcDLNAServiceManager.STATE_DISCONNECTED) {
				mDLNAManager.connect();
			}
		}
	
		
 	}
		
	/**
	 * Only records the URL and queues the request. The transport and play calls run on the handler
	 * thread.
	 */
	public void playUrl(String url){
		Message msg = Message.obtain();
        msg.what = MSG_SETAVTRANSPORT;
        msg.arg1 = PLAY_URL;
        m_url =  url;
        mHandler.sendMessage(msg);
	}
	
	/**
	 * Asks the manager directly instead of reading mHtcDLNAServiceManagerState.
	 */
	public boolean isPlaying(){
		// Only STATE_PLAYING counts as playing.
		if(mDLNAManager.getState() == HtcDLNAServiceManager.STATE_PLAYING){
			return true;
		}
		return false;
	}
	
	public void stop(){
		mDLNAManager.stop();
	}
	
	public ArrayList<DlnaInfo> getRenderers(){
		synchronized (mRendererLockObject) {
			// Callers get a copy taken under the lock, so listener callbacks do not change it.
			return new ArrayList<DlnaInfo>(m_renderers);
		}
		
	}
	
	/**
	 * The list stays empty until onRendererAdded fills it again from the manager's refresh.
	 */
	public void refreshRenderers(){
		synchronized (mRendererLockObject) {
			m_renderers.clear();
			mDLNAManager.refreshRendererList();
		}
	}
	
	public void setVolume(int volume){
		mDLNAManager.setVolume(volume);
	}
	
	/**
	 * Accepts only ids present in the current list. It returns true on a match even if the manager
	 * rejected the id. Example: "X" in the list with a general error gives true while mRenderer
	 * becomes null.
	 */
	public boolean setRenderer(String renderer) {
		synchronized (mRendererLockObject) {
	        boolean bRet = false;

	        for (int i = 0; i < m_renderers.size(); i++) {
	            if (m_renderers.get(i).GetId().compareTo(renderer) == 0) {
	                bRet = true;
	            	setRendererIdToHtcDLNAServiceManager(m_renderers.get(i).GetId());
	                break;
	            }
	        }

	        return bRet;
		}
	}
	
	 /**
	  * Created during construction, before initMediaLink registers listeners. It is bound to the
	  * looper of the thread that constructs MediaLinkManager.
	  */
	 private Handler mHandler = new Handler() {
			@Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	            case MSG_UPDATE_UI:
	            	HtcDLNAServiceManager.ControllerInfo ctlInfo = (HtcDLNAServiceManager.ControllerInfo) msg.obj;
	            	for(int i = 0 ; i < m_observers.size() ; i++){
	                    m_observers.get(i).MediaLinkManagerUpdateUI(ctlInfo);
	                }
	            	break;
	            case MSG_UPDATE_STATE:
	            	// STATE_STOPPED completes a reset deferred by onTvOff after an asynchronous stop.
	            	if (msg.arg1 == HtcDLNAServiceManager.STATE_STOPPED){
						if(mDLNAManager != null && mResetAfterStopped){
							mDLNAManager.reset();
							mResetAfterStopped = false;
						}
					}
	            	
	            	for(int i = 0 ; i < m_observers.size() ; i++){
	                    m_observers.get(i).MediaLinkManagerPlayStateChanged(msg.arg1);
	                }
	            	break;
	            case MSG_SETAVTRANSPORT:
	            	int ret;
	            	if (msg.arg1 == PLAY_URL) {
						// play is called only after the manager accepts the URI. Any other return
						// code leaves playback untouched.
						ret = mDLNAManager.setAVTransportURI(m_url);
						
						switch (ret) {
							// URI accepted
							case HtcDLNAServiceManager.RETURN_CODE_OK:
								mDLNAManager.play();
								break;
						}
					}
					break;
	            case MSG_ADDED_RENDERER:
	            	String uniqueId = (String) msg.obj;
	            	
	            	for(int i = 0 ; i < m_observers.size() ; i++){
	                    m_observers.get(i).MediaLinkManagerRendererAdded(uniqueId);
	                }
	    
	                break;
	                
	            case MSG_REMOVED_RENDERER:
	            	uniqueId = (String) msg.obj;
	            	
	            	for(int i = 0 ; i < m_observers.size() ; i++){
	                    m_observers.get(i).MediaLinkManagerRendererRemoved(uniqueId);
	                }
	    
	                break;
	            case MSG_NO_READY_DONGLE:
	            	// Refreshing first means getRenderers returns an empty list to observers until
	            	// renderers are reported again.
	            	refreshRenderers();
	            	for(int i = 0 ; i < m_observers.size() ; i++){
	                    m_observers.get(i).MediaLinkManagerNoReadyDongle();
	                }
	    
	                break;
	            case MSG_READY_DONGLE:
	            	
	            	refreshRenderers();
	            	for(int i = 0 ; i < m_observers.size() ; i++){
	                    m_observers.get(i).MediaLinkManagerReadyDongle();
	                }
	    
	                break;
	            default:
	                super.handleMessage(msg);
	            
	       }
	   }
	};

	/**
	 * Created once in initMediaLink, and only when the package check passes.
	 */
	HtcTvDisplayHelper mTvHelper = null;
	
	/**
	 * Set from isTvOn at init and then kept up to date by onTvOn and onTvOff.
	 */
	boolean mIsInMirrorMode = false;
}
