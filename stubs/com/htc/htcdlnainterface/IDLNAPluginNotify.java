// Stand-in for the device vendor's DLNA interface library (com.htc.htcdlnainterface), written from its callers.
package com.htc.htcdlnainterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Callbacks from the DLNA service to one client. Stub is the client's side. */
public interface IDLNAPluginNotify extends IInterface {
    void serverAddedNotify(String uniqueID, String serverName) throws RemoteException;
    void serverRemovedNotify(String uniqueID, int errorID, String errorReason) throws RemoteException;
    void serverListUpdateNotify(DLNAServerData[] serverList) throws RemoteException;
    void rendererAddedNotify(DLNARendererData rendererData) throws RemoteException;
    void rendererRemovedNotify(String uniqueID, int errorID, String errorReason) throws RemoteException;
    void rendererListUpdateNotify(DLNARendererData[] rendererList) throws RemoteException;
    void playlistCreatedResultNotify(String rendererID, long totalCount, long currentIndex) throws RemoteException;
    void updateControllerStatus(DLNAControllerStatus controllerStatus) throws RemoteException;
    void updateControlItemInfo(DLNAControlItemData itemData) throws RemoteException;
    void updateControlItemThumbnail(String rendererID, long currentIndex, String thumbnailPath) throws RemoteException;
    void controllerErrorNotify(String rendererID, int errorID, String errorReason) throws RemoteException;
    void controllerResponseNotify(String rendererID, int resID, String resReason) throws RemoteException;
    void getContentItemDetailsNotify(String serverID, String contentID, DLNAContentItemDetails details) throws RemoteException;
    void updateDownloadStoreAlbumArtNotify(String rendererID, long currentIndex, String albumArtPath) throws RemoteException;
    void mirrorRendererAddedNotify(DLNARendererData rendererData) throws RemoteException;
    void rendererThumbnailUpdateNotify(String uniqueID, String filePath) throws RemoteException;
    void albumArtDownloadedNotify(String uniqueID, String contentID, String filePath) throws RemoteException;
    void serverThumbnailUpdateNotify(String uniqueID, String filePath) throws RemoteException;
    void contentThumbnailUpdateNotify(String uniqueID, String contentID, String filePath) throws RemoteException;
    void contentAddedNotify(String uniqueID, String containerID, long currentIndex, long totalCount) throws RemoteException;
    void contentBrowsingDoneNotify(String uniqueID, String containerID, long currentIndex, long totalCount, boolean browseErrorOccurs) throws RemoteException;
    void contentBrowsingErrorNotify(String uniqueID, String containerID, long currentIndex, int errorID, String errorReason) throws RemoteException;
    void contentUpdatedNotify(String containerID, long startIndex) throws RemoteException;
    void imageDownloadedNotify(String uniqueID, String containerID, String filePath) throws RemoteException;

    /** In-process binder: the service calls the client's object directly. */
    abstract class Stub extends Binder implements IDLNAPluginNotify {
        private static final String DESCRIPTOR = "com.htc.htcdlnainterface.IDLNAPluginNotify";

        /**
         * Unlike an AIDL-generated Stub, this one overrides no onTransact, so a transaction that
         * arrives from another process is not unmarshalled into any of the calls above. Only a
         * caller in the same process that holds this object reaches them.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
