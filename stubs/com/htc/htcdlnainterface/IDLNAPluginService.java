// Stand-in for the device vendor's DLNA interface library (com.htc.htcdlnainterface), written from its callers.
package com.htc.htcdlnainterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The DLNA service's interface. The first argument is the client's session cookie; rendererId
 * names the renderer a media controller drives. Stub is the service's side.
 */
public interface IDLNAPluginService extends IInterface {
    void registerCallback(int cookie, IDLNAPluginNotify callback) throws RemoteException;
    void unregisterCallback(int cookie, IDLNAPluginNotify callback) throws RemoteException;
    boolean setDMCThumbSize(int cookie, String size) throws RemoteException;
    boolean setDMPAlbumArtSize(int cookie, String size) throws RemoteException;
    boolean setBrowseThumbSize(int cookie, String size) throws RemoteException;
    void setFilterType(int cookie, int filter) throws RemoteException;
    /** 0 failed, 1 created, 2 already there. */
    int createMediaController(int cookie, String rendererId, DLNAStatusBarData statusBarData) throws RemoteException;
    void destroyMediaController(int cookie, String rendererId) throws RemoteException;
    boolean checkRendererIdExists(int cookie, String rendererId) throws RemoteException;
    void getRendererList(int cookie) throws RemoteException;
    void getServerList(int cookie) throws RemoteException;
    void reSearchDevices(int cookie) throws RemoteException;
    DLNARendererData getRendererIdData(String rendererId) throws RemoteException;
    DLNARendererData getMirrorRenderer(int cookie) throws RemoteException;
    DLNAControllerStatus getDMCControlStatus(int cookie, String rendererId) throws RemoteException;
    void getDMCControlItemInfo(int cookie, String rendererId) throws RemoteException;
    DLNAContentItemDetails getDMCContentItemDetails(int cookie, String rendererId, String serverId, String contentId) throws RemoteException;
    String getDMCCurrentContentID(int cookie, String rendererId) throws RemoteException;
    String getDMCCurrentContainerID(int cookie, String rendererId) throws RemoteException;
    int getDMCCurrentLocalPlayIndex(int cookie, String rendererId) throws RemoteException;
    int getDMCPhotoSlideshowState(int cookie, String rendererId) throws RemoteException;
    void setDMCPhotoSlideshowState(int cookie, String rendererId, int state) throws RemoteException;
    boolean getDMCVolumeControlSupport(int cookie, String rendererId) throws RemoteException;
    long getPlaylistTotalCount(int cookie, String rendererId) throws RemoteException;
    long getPlaylistPlayIndex(int cookie, String rendererId) throws RemoteException;
    long getPlayPosition(int cookie, String rendererId) throws RemoteException;
    void play(int cookie, String rendererId) throws RemoteException;
    void pause(int cookie, String rendererId) throws RemoteException;
    void stop(int cookie, String rendererId) throws RemoteException;
    void setSeek(int cookie, String rendererId, int seconds) throws RemoteException;
    void setVolume(int cookie, String rendererId, int volume) throws RemoteException;
    void setRepeat(int cookie, String rendererId, int repeat) throws RemoteException;
    void setShuffle(int cookie, String rendererId, boolean enable) throws RemoteException;
    boolean isShuffleEnabled(int cookie, String rendererId) throws RemoteException;
    void switchPlaylistNextItem(int cookie, String rendererId) throws RemoteException;
    void switchPlaylistPrevItem(int cookie, String rendererId) throws RemoteException;
    void changePushPlaylistItem(int cookie, String rendererId, long index) throws RemoteException;
    boolean reArrangePushPlaylist(int cookie, String rendererId, int newInsertIndex, int[] itemIDList) throws RemoteException;
    void newSingleURI(int cookie, String rendererId, String url, String title, String thumbnail) throws RemoteException;
    void newPushSingle(int cookie, String rendererId, String path) throws RemoteException;
    void newPushSingle2(int cookie, String rendererId, DLNAPushMediaInfo info) throws RemoteException;
    void newPushPlaylist(int cookie, String rendererId, int startIndex, int[] pushList, int filter, long slideshowMs) throws RemoteException;
    void newRemoteSingle(int cookie, String rendererId, String serverId, String contentId, String containerId) throws RemoteException;
    void newRemotePlaylist(int cookie, String rendererId, DLNARemotePlaylistInfo info) throws RemoteException;
    void newInternetPushSingle(int cookie, String rendererId, DLNAInternetPushPlaylistInfo info) throws RemoteException;
    void newInternetPushList(int cookie, String rendererId, DLNAInternetPushPlaylistInfo info) throws RemoteException;
    void newPushEncryptSingle(int cookie, String rendererId, DLNAPushMediaInfo info) throws RemoteException;
    void newPushEncryptBuffer(int cookie, String rendererId, DLNAPushMediaInfo info) throws RemoteException;
    boolean checkErrorExists(int cookie, String rendererId) throws RemoteException;
    int getLastErrorId(int cookie, String rendererId) throws RemoteException;
    String getLastErrorReason(int cookie, String rendererId) throws RemoteException;
    void browse(int cookie, String serverId, String containerId, long first, int count, long browseLevel) throws RemoteException;
    void continueBrowseDown(int cookie, String serverId, String containerId, long firstIndex, long startIndex, int count, int browsedCount) throws RemoteException;
    void browseCancel(int cookie, String serverId, String containerId, long startIndex) throws RemoteException;
    boolean isBrowsingCmdDone(int cookie, String serverId, String contentId) throws RemoteException;
    void getServerThumbnail(int cookie, String serverId) throws RemoteException;
    void getContentThumbnail(int cookie, String serverId, String contentId, int groupId) throws RemoteException;
    void cancelContentThumbnail(int cookie, int groupId) throws RemoteException;
    void imageDownload(int cookie, String serverId, String contentId) throws RemoteException;
    void albumArtDownload(int cookie, String serverId, String contentId) throws RemoteException;
    void getDMPContentItemDetails(int cookie, String serverId, String contentId) throws RemoteException;
    void setOutputPath(int cookie, String path) throws RemoteException;
    void subscribeServer(int cookie, String serverId) throws RemoteException;
    void unsubscribeServer(int cookie, String serverId) throws RemoteException;

    /** In-process binder: a client bound to the service calls it directly. */
    abstract class Stub extends Binder implements IDLNAPluginService {
        private static final String DESCRIPTOR = "com.htc.htcdlnainterface.IDLNAPluginService";

        /**
         * Unlike an AIDL-generated Stub, this one overrides no onTransact, so a transaction sent
         * by a client in another process never reaches any of the service methods above.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process has no local interface attached, so queryLocalInterface
         * gives null and this method returns null. An AIDL-generated Stub would instead wrap that
         * binder in a proxy. A null binder gives null here as it does there.
         */
        public static IDLNAPluginService asInterface(IBinder binder) {
            return binder == null ? null : (IDLNAPluginService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
