// Stand-in for the device vendor's DLNA middle-layer service (package com.htc.htcdlnamiddlelayer), written from its callers.
package com.htc.htcdlnamiddlelayer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.htc.htcdlnainterface.DLNAContentItemDetails;
import com.htc.htcdlnainterface.DLNAControlItemData;
import com.htc.htcdlnainterface.DLNAControllerStatus;
import com.htc.htcdlnainterface.DLNAInternetPushPlaylistInfo;
import com.htc.htcdlnainterface.DLNAPushMediaInfo;
import com.htc.htcdlnainterface.DLNARemotePlaylistInfo;
import com.htc.htcdlnainterface.DLNARendererData;
import com.htc.htcdlnainterface.DLNAServerData;
import com.htc.htcdlnainterface.DLNAStatusBarData;
import com.htc.htcdlnainterface.IDLNAPluginNotify;
import com.htc.htcdlnainterface.IDLNAPluginService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The DLNA service as a device: it holds the renderers on the network, one media controller per
 * client and renderer, and each renderer's source URI, play state, position and volume. Clients
 * register a callback under their cookie and hear about renderers and about the controllers they
 * created. There is no media server on this network. Calls are answered in process, and the
 * callbacks run before the call returns.
 */
public class DLNAService extends Service {
    public static final int STATE_PLAYING = 0;
    public static final int STATE_STOPPED = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_TRANSITIONING = 5;
    public static final int STATE_NO_MEDIA = 6;
    public static final int ERROR_NO_MEDIA = 701;
    public static final int ERROR_NOT_SUPPORTED = 711;

    /** One renderer (DMR) and what it is playing. */
    public static class Renderer {
        private final DLNARendererData mData;
        private String mUri;
        private int mPlayState = STATE_NO_MEDIA;
        private long mPosition;
        private int mVolume = 50;

        Renderer(DLNARendererData data) {
            mData = data;
        }

        public String getUri() {
            return mUri;
        }

        public int getPlayState() {
            return mPlayState;
        }

        public int getVolume() {
            return mVolume;
        }
    }

    /** A client's media controller on one renderer, with its last error. */
    private static class Controller {
        int mLastErrorId;
        String mLastErrorReason;
    }

    private final Map<String, Renderer> mRenderers = new LinkedHashMap<String, Renderer>();
    private final Map<String, Controller> mControllers = new HashMap<String, Controller>();
    private final Map<Integer, IDLNAPluginNotify> mCallbacks = new HashMap<Integer, IDLNAPluginNotify>();
    private final PluginBinder mBinder = new PluginBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** A renderer joins the network; every client is told. */
    public synchronized void addRenderer(String id, String name, int thumbIconType, String ipAddress) {
        Renderer renderer = new Renderer(new DLNARendererData(id, name, thumbIconType, ipAddress));
        mRenderers.put(id, renderer);
        for (IDLNAPluginNotify callback : callbacks()) {
            try {
                callback.rendererAddedNotify(renderer.mData);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** A renderer leaves the network; its controllers go and every client is told. */
    public synchronized void removeRenderer(String id) {
        mRenderers.remove(id);
        for (String key : new ArrayList<String>(mControllers.keySet())) {
            if (key.endsWith("/" + id)) {
                mControllers.remove(key);
            }
        }
        for (IDLNAPluginNotify callback : callbacks()) {
            try {
                callback.rendererRemovedNotify(id, 0, "Renderer left the network");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized Renderer getRenderer(String id) {
        return mRenderers.get(id);
    }

    private List<IDLNAPluginNotify> callbacks() {
        return new ArrayList<IDLNAPluginNotify>(mCallbacks.values());
    }

    private static String key(int cookie, String rendererId) {
        return cookie + "/" + rendererId;
    }

    private DLNAControllerStatus status(Renderer r) {
        return new DLNAControllerStatus(r.mPlayState, r.mPosition, r.mVolume, false, r.mUri != null ? 1 : 0, r.mUri);
    }

    /** Tells every client with a controller on this renderer about its new status. */
    private void notifyStatus(String rendererId) throws RemoteException {
        Renderer r = mRenderers.get(rendererId);
        for (Map.Entry<Integer, IDLNAPluginNotify> entry : new ArrayList<Map.Entry<Integer, IDLNAPluginNotify>>(mCallbacks.entrySet())) {
            if (mControllers.containsKey(key(entry.getKey(), rendererId))) {
                entry.getValue().updateControllerStatus(status(r));
            }
        }
    }

    private void setState(String rendererId, int state) throws RemoteException {
        mRenderers.get(rendererId).mPlayState = state;
        notifyStatus(rendererId);
    }

    /** The renderer the client's controller drives, or null when it has none. */
    private Renderer controlled(int cookie, String rendererId) {
        return mControllers.containsKey(key(cookie, rendererId)) ? mRenderers.get(rendererId) : null;
    }

    private void error(int cookie, String rendererId, int errorId, String reason) throws RemoteException {
        Controller controller = mControllers.get(key(cookie, rendererId));
        if (controller != null) {
            controller.mLastErrorId = errorId;
            controller.mLastErrorReason = reason;
        }
        IDLNAPluginNotify callback = mCallbacks.get(cookie);
        if (callback != null) {
            callback.controllerErrorNotify(rendererId, errorId, reason);
        }
    }

    /** The renderer takes a new source and stops, ready to play it. */
    private void setSource(int cookie, String rendererId, String uri) throws RemoteException {
        Renderer r = controlled(cookie, rendererId);
        if (r == null) {
            return;
        }
        r.mUri = uri;
        r.mPosition = 0;
        setState(rendererId, STATE_STOPPED);
        IDLNAPluginNotify callback = mCallbacks.get(cookie);
        if (callback != null) {
            callback.playlistCreatedResultNotify(rendererId, 1, 0);
        }
    }

    private class PluginBinder extends IDLNAPluginService.Stub {
        public void registerCallback(int cookie, IDLNAPluginNotify callback) {
            synchronized (DLNAService.this) {
                mCallbacks.put(cookie, callback);
            }
        }

        public void unregisterCallback(int cookie, IDLNAPluginNotify callback) {
            synchronized (DLNAService.this) {
                mCallbacks.remove(cookie);
            }
        }

        public boolean setDMCThumbSize(int cookie, String size) {
            return true;
        }

        public boolean setDMPAlbumArtSize(int cookie, String size) {
            return true;
        }

        public boolean setBrowseThumbSize(int cookie, String size) {
            return true;
        }

        public void setFilterType(int cookie, int filter) {
        }

        public int createMediaController(int cookie, String rendererId, DLNAStatusBarData statusBarData) {
            synchronized (DLNAService.this) {
                if (!mRenderers.containsKey(rendererId)) {
                    return 0;
                }
                if (mControllers.containsKey(key(cookie, rendererId))) {
                    return 2;
                }
                mControllers.put(key(cookie, rendererId), new Controller());
                return 1;
            }
        }

        public void destroyMediaController(int cookie, String rendererId) {
            synchronized (DLNAService.this) {
                mControllers.remove(key(cookie, rendererId));
            }
        }

        public boolean checkRendererIdExists(int cookie, String rendererId) {
            synchronized (DLNAService.this) {
                return mRenderers.containsKey(rendererId);
            }
        }

        public void getRendererList(int cookie) throws RemoteException {
            IDLNAPluginNotify callback;
            DLNARendererData[] list;
            synchronized (DLNAService.this) {
                callback = mCallbacks.get(cookie);
                list = new DLNARendererData[mRenderers.size()];
                int i = 0;
                for (Renderer r : mRenderers.values()) {
                    list[i++] = r.mData;
                }
            }
            if (callback != null) {
                callback.rendererListUpdateNotify(list);
            }
        }

        public void getServerList(int cookie) throws RemoteException {
            IDLNAPluginNotify callback = mCallbacks.get(cookie);
            if (callback != null) {
                callback.serverListUpdateNotify(new DLNAServerData[0]);
            }
        }

        /** The renderers already on the network are the ones a search finds. */
        public void reSearchDevices(int cookie) {
        }

        public DLNARendererData getRendererIdData(String rendererId) {
            synchronized (DLNAService.this) {
                Renderer r = mRenderers.get(rendererId);
                return r != null ? r.mData : null;
            }
        }

        public DLNARendererData getMirrorRenderer(int cookie) {
            return null;
        }

        public DLNAControllerStatus getDMCControlStatus(int cookie, String rendererId) {
            synchronized (DLNAService.this) {
                Renderer r = controlled(cookie, rendererId);
                return r != null ? status(r) : null;
            }
        }

        public void getDMCControlItemInfo(int cookie, String rendererId) throws RemoteException {
            synchronized (DLNAService.this) {
                Renderer r = controlled(cookie, rendererId);
                IDLNAPluginNotify callback = mCallbacks.get(cookie);
                if (r != null && callback != null) {
                    callback.updateControlItemInfo(new DLNAControlItemData(r.mUri, r.mUri, null));
                }
            }
        }

        public DLNAContentItemDetails getDMCContentItemDetails(int cookie, String rendererId, String serverId, String contentId) {
            return null;
        }

        public String getDMCCurrentContentID(int cookie, String rendererId) {
            synchronized (DLNAService.this) {
                Renderer r = controlled(cookie, rendererId);
                return r != null ? r.mUri : null;
            }
        }

        public String getDMCCurrentContainerID(int cookie, String rendererId) {
            return null;
        }

        public int getDMCCurrentLocalPlayIndex(int cookie, String rendererId) {
            return -1;
        }

        public int getDMCPhotoSlideshowState(int cookie, String rendererId) {
            return 1;
        }

        public void setDMCPhotoSlideshowState(int cookie, String rendererId, int state) throws RemoteException {
            error(cookie, rendererId, ERROR_NOT_SUPPORTED, "Slideshow not supported");
        }

        public boolean getDMCVolumeControlSupport(int cookie, String rendererId) {
            return true;
        }

        public long getPlaylistTotalCount(int cookie, String rendererId) {
            synchronized (DLNAService.this) {
                Renderer r = controlled(cookie, rendererId);
                return r != null && r.mUri != null ? 1 : 0;
            }
        }

        public long getPlaylistPlayIndex(int cookie, String rendererId) {
            synchronized (DLNAService.this) {
                Renderer r = controlled(cookie, rendererId);
                return r != null && r.mUri != null ? 0 : -1;
            }
        }

        public long getPlayPosition(int cookie, String rendererId) {
            synchronized (DLNAService.this) {
                Renderer r = controlled(cookie, rendererId);
                return r != null ? r.mPosition : -1;
            }
        }

        public void play(int cookie, String rendererId) throws RemoteException {
            synchronized (DLNAService.this) {
                Renderer r = controlled(cookie, rendererId);
                if (r == null) {
                    return;
                }
                if (r.mUri == null) {
                    error(cookie, rendererId, ERROR_NO_MEDIA, "No media to play");
                    return;
                }
                setState(rendererId, STATE_TRANSITIONING);
                setState(rendererId, STATE_PLAYING);
            }
        }

        public void pause(int cookie, String rendererId) throws RemoteException {
            synchronized (DLNAService.this) {
                Renderer r = controlled(cookie, rendererId);
                if (r != null && r.mPlayState == STATE_PLAYING) {
                    setState(rendererId, STATE_PAUSED);
                }
            }
        }

        public void stop(int cookie, String rendererId) throws RemoteException {
            synchronized (DLNAService.this) {
                Renderer r = controlled(cookie, rendererId);
                if (r != null && r.mUri != null) {
                    r.mPosition = 0;
                    setState(rendererId, STATE_STOPPED);
                }
            }
        }

        public void setSeek(int cookie, String rendererId, int seconds) throws RemoteException {
            synchronized (DLNAService.this) {
                Renderer r = controlled(cookie, rendererId);
                if (r != null && r.mUri != null) {
                    r.mPosition = seconds;
                    notifyStatus(rendererId);
                }
            }
        }

        public void setVolume(int cookie, String rendererId, int volume) throws RemoteException {
            synchronized (DLNAService.this) {
                Renderer r = controlled(cookie, rendererId);
                if (r != null) {
                    r.mVolume = volume;
                    notifyStatus(rendererId);
                }
            }
        }

        public void setRepeat(int cookie, String rendererId, int repeat) throws RemoteException {
            error(cookie, rendererId, ERROR_NOT_SUPPORTED, "Repeat not supported");
        }

        public void setShuffle(int cookie, String rendererId, boolean enable) throws RemoteException {
            error(cookie, rendererId, ERROR_NOT_SUPPORTED, "Shuffle not supported");
        }

        public boolean isShuffleEnabled(int cookie, String rendererId) {
            return false;
        }

        /** A single source is the whole playlist, so there is no next or previous item. */
        public void switchPlaylistNextItem(int cookie, String rendererId) {
        }

        public void switchPlaylistPrevItem(int cookie, String rendererId) {
        }

        public void changePushPlaylistItem(int cookie, String rendererId, long index) throws RemoteException {
            if (index != 0) {
                error(cookie, rendererId, ERROR_NOT_SUPPORTED, "No such playlist item");
            } else {
                play(cookie, rendererId);
            }
        }

        public boolean reArrangePushPlaylist(int cookie, String rendererId, int newInsertIndex, int[] itemIDList) {
            return false;
        }

        public void newSingleURI(int cookie, String rendererId, String url, String title, String thumbnail) throws RemoteException {
            synchronized (DLNAService.this) {
                setSource(cookie, rendererId, url);
            }
        }

        public void newPushSingle(int cookie, String rendererId, String path) throws RemoteException {
            synchronized (DLNAService.this) {
                setSource(cookie, rendererId, path);
            }
        }

        public void newPushSingle2(int cookie, String rendererId, DLNAPushMediaInfo info) throws RemoteException {
            synchronized (DLNAService.this) {
                setSource(cookie, rendererId, info.getMediaFilePath());
            }
        }

        public void newPushPlaylist(int cookie, String rendererId, int startIndex, int[] pushList, int filter, long slideshowMs) throws RemoteException {
            error(cookie, rendererId, ERROR_NOT_SUPPORTED, "Playlists not supported");
        }

        public void newRemoteSingle(int cookie, String rendererId, String serverId, String contentId, String containerId) throws RemoteException {
            error(cookie, rendererId, ERROR_NO_MEDIA, "No such server");
        }

        public void newRemotePlaylist(int cookie, String rendererId, DLNARemotePlaylistInfo info) throws RemoteException {
            error(cookie, rendererId, ERROR_NO_MEDIA, "No such server");
        }

        public void newInternetPushSingle(int cookie, String rendererId, DLNAInternetPushPlaylistInfo info) throws RemoteException {
            error(cookie, rendererId, ERROR_NOT_SUPPORTED, "Internet push not supported");
        }

        public void newInternetPushList(int cookie, String rendererId, DLNAInternetPushPlaylistInfo info) throws RemoteException {
            error(cookie, rendererId, ERROR_NOT_SUPPORTED, "Internet push not supported");
        }

        public void newPushEncryptSingle(int cookie, String rendererId, DLNAPushMediaInfo info) throws RemoteException {
            error(cookie, rendererId, ERROR_NOT_SUPPORTED, "DTCP-IP not supported");
        }

        public void newPushEncryptBuffer(int cookie, String rendererId, DLNAPushMediaInfo info) throws RemoteException {
            error(cookie, rendererId, ERROR_NOT_SUPPORTED, "DTCP-IP not supported");
        }

        public boolean checkErrorExists(int cookie, String rendererId) {
            synchronized (DLNAService.this) {
                Controller controller = mControllers.get(key(cookie, rendererId));
                return controller != null && controller.mLastErrorReason != null;
            }
        }

        public int getLastErrorId(int cookie, String rendererId) {
            synchronized (DLNAService.this) {
                Controller controller = mControllers.get(key(cookie, rendererId));
                return controller != null ? controller.mLastErrorId : 0;
            }
        }

        public String getLastErrorReason(int cookie, String rendererId) {
            synchronized (DLNAService.this) {
                Controller controller = mControllers.get(key(cookie, rendererId));
                return controller != null ? controller.mLastErrorReason : null;
            }
        }

        public void browse(int cookie, String serverId, String containerId, long first, int count, long browseLevel) throws RemoteException {
            noServer(cookie, serverId, containerId, first);
        }

        public void continueBrowseDown(int cookie, String serverId, String containerId, long firstIndex, long startIndex, int count, int browsedCount) throws RemoteException {
            noServer(cookie, serverId, containerId, startIndex);
        }

        public void browseCancel(int cookie, String serverId, String containerId, long startIndex) {
        }

        public boolean isBrowsingCmdDone(int cookie, String serverId, String contentId) {
            return true;
        }

        public void getServerThumbnail(int cookie, String serverId) {
        }

        public void getContentThumbnail(int cookie, String serverId, String contentId, int groupId) {
        }

        public void cancelContentThumbnail(int cookie, int groupId) {
        }

        public void imageDownload(int cookie, String serverId, String contentId) {
        }

        public void albumArtDownload(int cookie, String serverId, String contentId) {
        }

        public void getDMPContentItemDetails(int cookie, String serverId, String contentId) {
        }

        public void setOutputPath(int cookie, String path) {
        }

        public void subscribeServer(int cookie, String serverId) {
        }

        public void unsubscribeServer(int cookie, String serverId) {
        }

        private void noServer(int cookie, String serverId, String containerId, long index) throws RemoteException {
            IDLNAPluginNotify callback = mCallbacks.get(cookie);
            if (callback != null) {
                callback.contentBrowsingErrorNotify(serverId, containerId, index, ERROR_NO_MEDIA, "No such server");
            }
        }
    }
}
