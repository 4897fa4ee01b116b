// Stand-in for the DTCP-IP middleware's callback interface (com.awox.dtcpmiddlelayer), written from its callers.
package com.awox.dtcpmiddlelayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Calls from the DTCP server to its client. Stub is the client's side. */
public interface IDTCPServiceCB extends IInterface {
    void onServiceStartComplete() throws RemoteException;

    void onReadByteNotify(long id, long position, int size) throws RemoteException;

    /** In-process binder: the server calls the client's object directly. */
    abstract class Stub extends Binder implements IDTCPServiceCB {
        private static final String DESCRIPTOR = "com.awox.dtcpmiddlelayer.IDTCPServiceCB";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
