// Stand-in for the DTCP-IP middleware's server interface (com.awox.dtcpmiddlelayer), written from its callers.
package com.awox.dtcpmiddlelayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The DTCP-IP stream server that encrypts pushed media. Stub is the server's side. */
public interface IDTCPService extends IInterface {
    void registerDTCPServiceCallback(int id, IDTCPServiceCB callback) throws RemoteException;

    void startDTCPServer() throws RemoteException;

    void setFileSize(long size) throws RemoteException;

    void FillBuffer(long id, int size, byte[] data) throws RemoteException;

    void stopDTCPServer() throws RemoteException;

    /** In-process binder: a client bound to the server calls it directly. */
    abstract class Stub extends Binder implements IDTCPService {
        private static final String DESCRIPTOR = "com.awox.dtcpmiddlelayer.IDTCPService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDTCPService asInterface(IBinder binder) {
            return binder == null ? null : (IDTCPService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
