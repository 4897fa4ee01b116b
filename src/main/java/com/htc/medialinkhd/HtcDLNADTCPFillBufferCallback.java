package com.htc.medialinkhd;

/**
 * Asked by the DTCP server for more bytes of a pushed buffer.
 */
public interface HtcDLNADTCPFillBufferCallback {
    void onReadByteNotify(long id, long position, int size);
}
