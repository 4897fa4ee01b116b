/*
 * Receives notifications from a DLNA plugin service through the IDLNAPluginNotify Binder stub and
 * passes each one to the listener registered for its kind of event: media servers, renderers or
 * the playback controller. When no listener of the needed kind is set, the event is dropped,
 * sometimes with a log line. Controller events first write their data into the manager's shared
 * ControllerInfo and then hand that same object to the controller listener. Renderer events also
 * keep an ID-to-name map, which the controller callbacks use later to fill in a missing renderer
 * name. Each callback reads its listener into a local inside synchronized(this), and reset()
 * clears all state while holding the same monitor.
 */
package com.htc.medialinkhd;

import android.os.RemoteException;
import android.util.Log;

import com.htc.htcdlnainterface.DLNAContentItemDetails;
import com.htc.htcdlnainterface.DLNAControlItemData;
import com.htc.htcdlnainterface.DLNAControllerStatus;
import com.htc.htcdlnainterface.DLNARendererData;
import com.htc.htcdlnainterface.DLNAServerData;
import com.htc.htcdlnainterface.IDLNAPluginNotify;

import java.util.HashMap;

/**
 * As an AIDL Stub, its notify methods are called by incoming Binder transactions, so several of
 * them can run at once on different threads; the synchronized(this) blocks keep listener reads and
 * map updates from interleaving with each other and with reset().
 */
class HtcDLNAMiddleLayerListener extends IDLNAPluginNotify.Stub {
	private final static String LOG_TAG = "HtcDLNAMiddleLayerListener ";
	
	/**
	 * Supplies the shared ControllerInfo, the ID of the renderer the application selected, the
	 * play state and the playlist size; reset() sets it to null.
	 */
	private HtcDLNAServiceManager mManager = null;
	
	/**
	 * Only stored and returned by its accessors; none of the notify callbacks in this class calls
	 * it.
	 */
	private HtcDLNARendererDiscoverListener mDiscoverRendererListener = null;
	/**
	 * Receives renderer add, remove, connect, mirror and thumbnail events; when null, renderer
	 * events are logged or silently dropped.
	 */
	private HtcDLNARendererStatusListener mRendererListener = null;
	/**
	 * Receives server and content-browsing events, including the per-entry additions replayed from
	 * server list updates.
	 */
	private HtcDLNAServerStatusListener mServerListener	= null;
	/**
	 * Receives playback state, item metadata, error and response events; its presence also decides
	 * whether rendererAddedNotify writes the renderer name into ControllerInfo.
	 */
	private HtcDLNAControllerStatusListener mControllerListener = null;
	
	/**
	 * Maps renderer ID to display name. It is filled by rendererAddedNotify and
	 * rendererListUpdateNotify, where a repeated ID overwrites the earlier name, and an entry is
	 * removed by rendererRemovedNotify; the controller callbacks read it to fill in
	 * ControllerInfo's renderer name.
	 */
	private HashMap<String, String> mRendererList = null;

	public HtcDLNAMiddleLayerListener(HtcDLNAServiceManager manager) {
		this.mManager = manager;
		// The 10 is only an initial capacity hint; the map grows as more renderers appear.
		mRendererList = new HashMap<String, String>(10);
	}
	
	public HtcDLNARendererDiscoverListener getDiscoverRendererListener() {
		return mDiscoverRendererListener;
	}

	public void setDiscoverRendererListener(HtcDLNARendererDiscoverListener listener) {
		this.mDiscoverRendererListener = listener;
	}

	public HtcDLNARendererStatusListener getHtcDLNARendererStatusListener() {
		return mRendererListener;
	}

	public void setHtcDLNARendererStatusListener(HtcDLNARendererStatusListener listener) {
		this.mRendererListener = listener;
	}

	public HtcDLNAServerStatusListener getHtcDLNAServerStatusListener() {
		return mServerListener;
	}

	public void setHtcDLNAServerStatusListener(HtcDLNAServerStatusListener listener) {
		this.mServerListener = listener;
	}
	
	public HtcDLNAControllerStatusListener getHtcDLNAControllerStatusListener() {
		return mControllerListener;
	}

	public void setHtcDLNAControllerStatusListener(HtcDLNAControllerStatusListener listener) {
		this.mControllerListener = listener;
	}
	
	// for media server - start
	@Override
	public void serverAddedNotify(String uniqueID, String serverNmaer)
			throws RemoteException {
		// Forwards the new server's ID and name unchanged; the server is not recorded anywhere in
		// this class.
		Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][serverAddedNotify] uniqueID = "
				+ uniqueID + ", serverNmaer = " + serverNmaer);
		// Copying the field into a local under the lock means the null check and the call use the
		// same reference, even if reset() runs on another thread.
		synchronized (this) {
			HtcDLNAServerStatusListener listener = mServerListener;
			if (listener == null) {
				Log.d(LOG_TAG, "no listener");
			} else {
				listener.onServerAdded(uniqueID, serverNmaer);
			}
		}
	}

	@Override
	public void serverRemovedNotify(String uniqueID, int errorID,
			String errorReason) throws RemoteException {
		Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][serverRemovedNotify] uniqueID = "
				+ uniqueID + ", errorID = " + errorID + ", errorReason = " + errorReason);
		synchronized (this) {
			HtcDLNAServerStatusListener listener = mServerListener;
			if (listener == null) {
				Log.d(LOG_TAG, "no listener");
			} else {
				listener.onServerRemoved(uniqueID, errorID, errorReason);				
			}
		}
	}

	@Override
	public void serverListUpdateNotify(DLNAServerData[] serverList)
			throws RemoteException {
		Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][serverListUpdateNotify] serverList = " + serverList);
		
		synchronized (this) {
			HtcDLNAServerStatusListener listener = mServerListener;
			if (listener == null) {
				Log.d(LOG_TAG, "no listener");
			} else {
				// No list-level callback exists, so each entry is reported as a separate
				// onServerAdded; a server the listener already knows about is reported again on
				// every list update.
				for (DLNAServerData server : serverList) {
					Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][serverListUpdateNotify] server found = " + server.getServerName());

					if (listener == null) {
						Log.d(LOG_TAG, "no listener");
					} else {
						listener.onServerAdded(server.getServerId(),
								server.getServerName());
					}
				}
			}
		}
	}
	// for media server - end
	

	// for dmr - start
	@Override
	public void rendererAddedNotify(DLNARendererData rendererData)
			throws RemoteException {
		Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][rendererAddedNotify] rendererData = "
				+ rendererData + ", rendererID = " + rendererData.getRendererId() + ", rendererName = " + rendererData.getRendererName());
		
		// The name is stored before the discoverer check below, so a renderer that check claims is
		// still available later for the renderer-name lookups in the controller callbacks.
		synchronized (this) { mRendererList.put(rendererData.getRendererId(), rendererData.getRendererName()); }
		
        if (mManager != null) {
            if (mManager.getHtcDLNARendererDiscoverer() != null) {
                // When the manager's discoverer matches this renderer, the method returns here and
                // the renderer listener gets no callback at all for this event.
                if (mManager.getHtcDLNARendererDiscoverer().checkIfMatchRenderer(rendererData)) {
                    Log.d(LOG_TAG, "RendererDiscoverer find the same renderer as rendererAddedNotify() callback.");
                    return;
                }
            }
        }

		synchronized (this) {
			HtcDLNARendererStatusListener listener = mRendererListener;
			if (listener == null) {
				Log.d(LOG_TAG, "no listener");				
			} else {
				// check if this renderer is the one set by application
                if (rendererData.getRendererId().equals(mManager.getRendererId())) {
                    // The renderer name is written into ControllerInfo only when a controller
                    // listener is registered; otherwise the name is filled in later from
                    // mRendererList by updateControllerStatus or updateControlItemInfo.
                    if (mControllerListener != null) {
                        mManager.getControllerInfo().setRendererName(rendererData.getRendererName());
                    }
                    Log.d(LOG_TAG, "This renderer is the one set by application, call HtcDLNARendererStatusListener.onConnected()");
	                // onConnected fires only when the reported ID equals the manager's selected
	                // renderer ID. It runs before the added callbacks, and is followed by a
	                // setState that re-sends ControllerInfo's current play state.
	                listener.onConnected(rendererData.getRendererId(), rendererData.getRendererName());
	                // DMR/controller might be connected already, notify user of connected DMR's state
	                Log.d(LOG_TAG, "Notify user state change to DMR's state : " + mManager.getControllerInfo().getPlayState());
	                mManager.setState(mManager.getControllerInfo().getPlayState(), false, true);
	            }

				// Only renderers whose thumb icon type is 6 or 1 also get
				// onHtcMediaLinkHdRendererAdded; this call comes before the generic
				// onRendererAdded calls, so the listener sees the specific event first.
				if (rendererData.getThumbIconType() == 6 || rendererData.getThumbIconType() == 1) {
					listener.onHtcMediaLinkHdRendererAdded(
							rendererData.getRendererId(),
							rendererData.getRendererName(),
							rendererData.getThumbIconType());
				}

				// there are two onRendererAdded() callbacks
				listener.onRendererAdded(rendererData.getRendererId(),
						rendererData.getRendererName(),
						rendererData.getThumbIconType());

				// The overload that takes the whole data object gets fields the three-argument
				// form does not pass, so a listener may implement either one and still see every
				// renderer.
				listener.onRendererAdded(rendererData);
			}
		}
	}

	@Override
	public void rendererRemovedNotify(String uniqueID, int errorID,
			String errorReason) throws RemoteException {
		Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][rendererRemovedNotify] uniqueID = "
				+ uniqueID + ", errorID = " + errorID + ", errorReason = " + errorReason);
		
		synchronized (this) {
			// Removing an ID that was never added is a no-op for HashMap, and the listener is
			// still told about the removal.
			mRendererList.remove(uniqueID);
			HtcDLNARendererStatusListener listener = mRendererListener;
			if (listener == null) {
				Log.d(LOG_TAG, "no listener");
			} else {
				listener.onRendererRemoved(uniqueID, errorID, errorReason);
			}
		}
	}

	@Override
	public void rendererListUpdateNotify(DLNARendererData[] rendererList)
			throws RemoteException {
		Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][rendererListUpdateNotify] rendererList = " + rendererList);
		
		// Each entry goes through the same steps as rendererAddedNotify, with the map update and
		// the notification in two separate lock sections.
		for (DLNARendererData renderer : rendererList) {
			synchronized (this) { mRendererList.put(renderer.getRendererId(), renderer.getRendererName()); }
			
			Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][rendererListUpdateNotify] renderer found = " + renderer.getRendererName());
			
			synchronized (this) {
	            if (mManager != null) {
	                if (mManager.getHtcDLNARendererDiscoverer() != null) {
	                    // Unlike rendererAddedNotify, a discoverer match here is only logged; the
	                    // entry is still reported to the renderer listener below.
	                    if (mManager.getHtcDLNARendererDiscoverer().checkIfMatchRenderer(renderer)) {
	                        Log.d(LOG_TAG, "RendererDiscoverer find the same renderer as rendererAddedNotify() callback.");
	                    }
	                }
	            }

				HtcDLNARendererStatusListener listener = mRendererListener;
				if (listener == null) {
					Log.d(LOG_TAG, "no listener");

				} else {
					// check if this renderer is the one set by application
	                if (renderer.getRendererId().equals(mManager.getRendererId())) {
	                    if (mControllerListener != null) {
	                        mManager.getControllerInfo().setRendererName(renderer.getRendererName());
	                    }
	                    Log.d(LOG_TAG, "This renderer is the one set by application, call HtcDLNARendererStatusListener.onConnected()");
		                listener.onConnected(renderer.getRendererId(), renderer.getRendererName());
		                // DMR/controller might be connected already, notify user of connected DMR's state
		                Log.d(LOG_TAG, "Notify user state change to DMR's state : " + mManager.getControllerInfo().getPlayState());
		                mManager.setState(mManager.getControllerInfo().getPlayState(), false, true);
		            }

					if (renderer.getThumbIconType() == 6
							|| renderer.getThumbIconType() == 1) {
						listener.onHtcMediaLinkHdRendererAdded(
								renderer.getRendererId(),
								renderer.getRendererName(),
								renderer.getThumbIconType());
					}

					// there are two onRendererAdded() callbacks
					listener.onRendererAdded(renderer.getRendererId(), renderer
							.getRendererName(), renderer.getThumbIconType());

					listener.onRendererAdded(renderer);
				}				
			}

		}
	}	

	// for dmr - end

	// for media controller - start
	@Override
	public void playlistCreatedResultNotify(String rendererID,
			long totalCount, long currentIndex) throws RemoteException {
		Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][playlistCreatedResultNotify] currentIndex = "
				+ currentIndex + ", totalCount = " + totalCount);
		
		// The index and total are stored on the shared ControllerInfo outside the lock, before the
		// controller listener is notified with that same object.
		HtcDLNAServiceManager.ControllerInfo info = mManager.getControllerInfo();
		info.setIndex(currentIndex);
		info.setTotal(totalCount);
		
		synchronized (this) {
			HtcDLNAControllerStatusListener listener = mControllerListener;
			if (listener != null) {
				listener.onControllerInfoupdated(info);
			}
		}
	}

	@Override
	public void updateControllerStatus(DLNAControllerStatus controllerStatus)
			throws RemoteException {
    	
        Log.d(LOG_TAG, "[updateControllerStatus] state:" + mManager.getStateNameByStateCode(controllerStatus.getPlayState()));
        // 1000: playback complete
        if (controllerStatus.getPlayState() != 1000) {
            // setState runs before the ControllerInfo fields are filled, and info.setPlayState
            // below reads mManager.getState(), so ControllerInfo records whatever setState stored
            // rather than the raw code.
            mManager.setState(controllerStatus.getPlayState(), true, true);
            
            HtcDLNAServiceManager.ControllerInfo info = mManager.getControllerInfo();            

            // A duration of 0 or less keeps the earlier stored duration. For example, a status
            // with duration 0 that arrives after one carrying 215000 leaves 215000 in place.
            if (controllerStatus.getDuration() > 0) {
            	info.setDuration((int)(controllerStatus.getDuration()));
            }

            info.setIndex(controllerStatus.getCurrentIndex());
            // The long position is cast to int; a value above Integer.MAX_VALUE keeps only its low
            // 32 bits and comes out wrapped.
            info.setPosition((int)(controllerStatus.getPosition()));
            info.setMute(controllerStatus.getMute());
            info.setShuffle(controllerStatus.getShuffle());
            info.setRepeat(controllerStatus.getRepeatState());
            info.setVolume(controllerStatus.getVolumeValue());
            info.setPlayState(mManager.getState());
            info.setTotal(controllerStatus.getTotalCount());

            // in case position is zero when a new content is playing, need to reset SeekTo to -1
            if (controllerStatus.getPosition() <= 0) {
                mManager.setClientSeekTo(-1);
            }

            // fill in the renderer name if it is still missing
            if (info.getRendererName() == null) {
                if (mManager.getRendererId() != null) {
                    // If the selected ID is not in mRendererList, get returns null and the name
                    // stays missing, so the lookup is tried again on the next status or item
                    // update.
                    synchronized (this) { info.setRendererName(mRendererList.get(mManager.getRendererId())); }
                }
            }

            info.setCurContentID(controllerStatus.getCurContentID());
			
            Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][updateControllerStatus] play state = " +
                    mManager.getStateNameByStateCode(controllerStatus.getPlayState()) +
                    ", position = " + controllerStatus.getPosition());
			
			synchronized (this) {
				HtcDLNAControllerStatusListener listener = mControllerListener;
				if (listener != null) {
					listener.onControllerInfoupdated(info);
				} else {
                    Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][updateControllerStatus] DLNAControllerStatus = "
                            + controllerStatus);				
				}
			}
        }
        else {
        	// for PB complete, give it to UI now
            mManager.setState(controllerStatus.getPlayState(), true, true);
        	
			synchronized (this) {
				HtcDLNAControllerStatusListener listener = mControllerListener;
				if (listener != null) {
                    Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][updateControllerStatus][onPlaybackCompleted] State: " +
                    		mManager.getStateNameByStateCode(mManager.getState()));
					listener.onPlaybackCompleted(mManager.getState());
				}
			}
        }
	}

	@Override
	public void updateControlItemInfo(DLNAControlItemData itemData)
			throws RemoteException {

		// Album, artist, title and date are overwritten on every call, even when the new item
		// leaves them empty.
		HtcDLNAServiceManager.ControllerInfo info = mManager.getControllerInfo();		
		info.setAlbum(itemData.getContentAlbum());
		info.setArtist(itemData.getContentArtist());
		info.setTitle(itemData.getContentTitle());
		info.setDate(itemData.getContentDate());

        // Follows the same rule as updateControllerStatus: a non-positive duration keeps the
        // earlier value.
        if (itemData.getDuration() > 0) {
            info.setDuration((int)(itemData.getDuration()));
        }

        // fill in the renderer name if it is still missing
        if (info.getRendererName() == null) {
            if (mManager.getRendererId() != null) {
                synchronized (this) { info.setRendererName(mRendererList.get(mManager.getRendererId())); }
            }
        }

		long newIndex = itemData.getCurrentIndex();
		// A new item index means a different item, so the stored position and seek target start
		// over. For example, going from index 3 to 4 sets position 0 and seek-to -1, while a
		// repeat of index 3 keeps the current position.
		if (info.getIndex() != newIndex) {
			info.setPosition(0);
            mManager.setClientSeekTo(-1);
		}		
		info.setIndex(newIndex);
		
        // The total comes from the manager's playlist size, not from the item data, so it can
        // differ from the totalCount that updateControllerStatus last stored.
        info.setTotal(mManager.getPlaylistSize());
		
		// try download store's thumbnail path first
		info.setThumbnailPath(itemData.getDownloadStoreAlbumArtPath());
		// if there is no download store's path, fall back to the item's thumbnail path
		if (info.getThumbnailPath() == null || info.getThumbnailPath().length() == 0) {
			info.setThumbnailPath(itemData.getThumbnailPath());
		}

		// The play state is copied from the manager because item data carries none, which keeps
		// ControllerInfo's state in step with the last setState.
		info.setPlayState(mManager.getState());

        info.setCurContentID(itemData.getCurContentID());

		Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][updateControlItemInfo] thumb path = " + itemData.getThumbnailPath());
		Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][updateControlItemInfo] album art path = " + itemData.getDownloadStoreAlbumArtPath());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][updateControlItemInfo] curContentID = " + itemData.getCurContentID());
		
		synchronized (this) {
			HtcDLNAControllerStatusListener listener = mControllerListener;
			if (listener != null) {
				listener.onControllerInfoupdated(info);
			} else {
				Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][updateControlItemInfo] itemData = " + itemData);
			}
		}
	}

	@Override
	public void updateControlItemThumbnail(String rendererID,
			long currentIndex, String thumbnailPath) throws RemoteException {
		Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][updateControlItemThumbnail] currentIndex = "
				+ currentIndex + ", thumbnailPath = " + thumbnailPath);
		
		HtcDLNAServiceManager.ControllerInfo info = mManager.getControllerInfo();
		// The path replaces the stored thumbnail whatever the index is, including with null, which
		// later item-info updates may overwrite again.
		info.setThumbnailPath(thumbnailPath);
		synchronized (this) {
			HtcDLNAControllerStatusListener listener = mControllerListener;
			if (listener != null) {
				listener.onControllerInfoupdated(info);
			}
		}
	}

	@Override
	public void controllerErrorNotify(String rendererID, int errorID,
			String errorReason) throws RemoteException {
		Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][controllerErrorNotify] rendererID = "
				+ rendererID + ", errorID = " + errorID + ", errorReason = " + errorReason);
		
		synchronized (this) {
			HtcDLNAControllerStatusListener listener = mControllerListener;
			if (listener != null) {
				// Errors go straight to the controller listener; ControllerInfo and the manager's
				// state are left untouched.
				listener.onError(rendererID, errorID, errorReason);
			}
		}		
	}	

	@Override
	public void controllerResponseNotify(String rendererID, int resID,
			String resReason) throws RemoteException {
		Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][controllerResponseNotify] rendererID = "
				+ rendererID + ", resID = " + resID + ", resReason = " + resReason);
		
		synchronized (this) {
			HtcDLNAControllerStatusListener listener = mControllerListener;
			if (listener != null) {
				listener.onResponse(rendererID, resID, resReason);	
			}
		}
	}
	
	@Override
	public void getContentItemDetailsNotify(String serverID, String contentID,
			DLNAContentItemDetails details) throws RemoteException {
		Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][getContentItemDetailsNotify] serverID = " +
				serverID + ", contentID = " + contentID + ", details = " + details);
		
		synchronized (this) {
			HtcDLNAControllerStatusListener listener = mControllerListener;
			if (listener != null) {
				// contentID must parse as a decimal long; otherwise Long.valueOf throws
				// NumberFormatException and the listener is not called.
				listener.onItemDetailsUpdated(Long.valueOf(contentID), details);
			}
		}
	}
	
	@Override
	public void updateDownloadStoreAlbumArtNotify(String rendererID,
			long currentIndex, String albumArtPath) throws RemoteException {
		Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][updateDownloadStoreAlbumArtNotify] rendererID = " +
				rendererID + ", currentIndex = " + currentIndex + ", albumArtPath = " + albumArtPath);

		// The album art path goes into the same thumbnail field that updateControlItemInfo fills,
		// so whichever of the two callbacks runs last decides what the listener sees.
		mManager.getControllerInfo().setThumbnailPath(albumArtPath);
		synchronized (this) {
			HtcDLNAControllerStatusListener listener = mControllerListener;
			if (listener != null) {
				listener.onControllerInfoupdated(mManager.getControllerInfo());
			}
		}
	}
	// for media controller - end

	// for media receiver - start
	@Override
	public void mirrorRendererAddedNotify(DLNARendererData rendererData) throws RemoteException {
		// Mirror renderers are neither put into mRendererList nor checked against the discoverer
		// or the selected renderer; they only trigger onMirrorRendererConnected.
		Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][mirrorRendererAddedNotify] rendererData = " + rendererData
				+ ", rendererId = " + rendererData.getRendererId() + ", rendererName = " + rendererData.getRendererName());
		synchronized(this) {
			HtcDLNARendererStatusListener listener = mRendererListener;
			if (listener != null) {
				listener.onMirrorRendererConnected(rendererData.getRendererId(), rendererData.getRendererName());
			}
		}
	}
	// for media receiver - end	
	
	@Override
	public void rendererThumbnailUpdateNotify(String uniqueID,
			String filePath)
			throws RemoteException {
		// This and the thumbnail, album art, content and image callbacks below are plain forwards:
		// each reads its listener under the lock and passes the arguments on unchanged, with no
		// logging when none is set.
		synchronized(this) {
			HtcDLNARendererStatusListener listener = mRendererListener;
			if (listener != null) {
				listener.onRendererThumbnailUpdated(uniqueID, filePath);
			}
		}
	}

	@Override
	public void albumArtDownloadedNotify(String uniqueID, String contentID,
			String filePath) throws RemoteException {
		synchronized(this) {
			HtcDLNAControllerStatusListener listener = mControllerListener;
			if (listener != null) {
				listener.onAlbumArtDownloaded(uniqueID, contentID, filePath);
			}
		}
	}

	@Override
	public void serverThumbnailUpdateNotify(String uniqueID, String filePath)
			throws RemoteException {
		synchronized(this) {
			HtcDLNAServerStatusListener listener = mServerListener;
			if (listener != null) {
				listener.onServerThumbnailUpdated(uniqueID, filePath);
			}
		}
	}

	@Override
	public void contentThumbnailUpdateNotify(String uniqueID,
			String contentID, String filePath)	throws RemoteException {
		synchronized(this) {
			HtcDLNAServerStatusListener listener = mServerListener;
			if (listener != null) {
				listener.onContentThumbnailUpdated(uniqueID, contentID, filePath);
			}
		}
	}

	@Override
	public void contentAddedNotify(String uniqueID, String containerID,
			long currentIndex, long totalCount) throws RemoteException {
		// currentIndex and totalCount are passed through as received; this class does not use them
		// for progress.
		synchronized(this) {
			HtcDLNAServerStatusListener listener = mServerListener;
			if (listener != null) {
				listener.onContentAdded(uniqueID, containerID, currentIndex,
						totalCount);
			}
		}
	}

	@Override
	public void contentBrowsingDoneNotify(String uniqueID, String containerID,
			long currentIndex, long totalCount, boolean browseErrorOcuurs) throws RemoteException {
		synchronized(this) {
			HtcDLNAServerStatusListener listener = mServerListener;
			if (listener != null) {
				// The browse-error flag is passed along with the completion counts, so the
				// listener finds out from one callback that browsing ended and whether it failed.
				listener.onContentBrowsingDone(uniqueID, containerID,
						currentIndex, totalCount, browseErrorOcuurs);
			}
		}
	}

	@Override
	public void contentBrowsingErrorNotify(String uniqueID,
			String containerID, long currentIndex, int errorID, String errorReason)
			throws RemoteException {
		synchronized(this) {
			HtcDLNAServerStatusListener listener = mServerListener;
			if (listener != null) {
				// Browsing errors reach the server listener, not the controller listener, because
				// they concern content on a server.
				listener.onContentBrowsingError(uniqueID, containerID,
						currentIndex, errorID, errorReason);
			}
		}
	}

	@Override
	public void contentUpdatedNotify(String containerID, long startIndex)
			throws RemoteException {
		synchronized(this) {
			HtcDLNAServerStatusListener listener = mServerListener;
			if (listener != null) {
				listener.onContentUpdated(containerID, startIndex);
			}
		}
	}

	@Override
	public void imageDownloadedNotify(String uniqueID, String containerID,
			String filePath) throws RemoteException {
		synchronized(this) {
			HtcDLNAServerStatusListener listener = mServerListener;
			if (listener != null) {
				listener.onImageDownloaded(uniqueID, containerID, filePath);
			}
		}
	}

	/**
	 * Being a synchronized method, it uses the same monitor as the callbacks' synchronized blocks,
	 * so it waits for any section already running and then clears the manager, every listener and
	 * the renderer map; nothing in this class sets them up again.
	 */
	public synchronized void reset() {
	    Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][Reset] in");

	    mManager = null;
		mDiscoverRendererListener = null;
		mRendererListener = null;
		mServerListener	= null;
		mControllerListener = null;
		mRendererList = null;

        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][Reset] out");
	}
}
