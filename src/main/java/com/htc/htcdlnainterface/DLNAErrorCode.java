/*
 * Integer error codes for DLNA and UPnP calls, held as public constants with no methods or state.
 * Negative values are stack and interface errors, positive values are UPnP server and renderer
 * action errors, and one number can belong to both positive groups.
 */
package com.htc.htcdlnainterface;

public class DLNAErrorCode
{
    //UPNP error codes
    public static final int UPNPERROR_CONNECTION_FAILED = -1;
    public static final int UPNPERROR_INVALID_RESPONSE = -2;
    public static final int UPNPERROR_CANCELLED = -3;
    public static final int UPNPERROR_SERVICE_UNAVAILABLE = -4;
    public static final int UPNPERROR_INVALID_XML = -5;
    public static final int UPNPERROR_INVALID_IDL = -6;
    public static final int UPNPERROR_DEVICE_NOMORE_AVAILABLE = -7;
    public static final int UPNPERROR_STACK_NOT_RUNNING = -8;
    public static final int UPNPERROR_TRANSFER_FAILED = -9;
    public static final int UPNPERROR_INVALID_CLASS = -10;
    public static final int UPNPERROR_TRANSFER_INTERRUPTED = -11;

    //Interface error codes
    public static final int INVALID_RENDERER_ID = -300;
    /**
     * Interface codes lie in the -300 range, well below the stack codes from -1 to -11, so a range
     * check alone shows which layer reported an error.
     */
    public static final int INVALID_SERVER_ID = -301;
    public static final int INVALID_CONTENT_ID = -302;
    public static final int INVALID_CONTAINER_ID = -303;
    public static final int WAITING_SERVER_RESPONSE_TIMEOUT = -306;
    public static final int WAITING_RENDERER_RESPONSE_TIMEOUT = -307;
    public static final int UNABLE_TO_PLAY = -308;
    public static final int PLAYLIST_GENERATE_FAILED = -311;
    public static final int NOTIFY_PAUSE_NOTSUPPORT = -314;
    public static final int SDCARD_UNAVAILABLE_ERROR = -316;
    public static final int RENDERER_STATUS_ERROR = -318;
    public static final int WAITING_SETURI_RESPONSE_TIMEOUT = -319;

    //UPNP AV error codes
    public static final int UPNPSERVERERROR_INVALID_ACTION = 401;
    public static final int UPNPSERVERERROR_INVALID_ARGS = 402;
    public static final int UPNPSERVERERROR_ACTION_FAILED = 501;
    public static final int UPNPSERVERERROR_INVALID_OBJECTID = 701;

    //UPNP DMR error codes
    public static final int UPNPDMRERROR_INVALID_ACTION = 401;  /**< (401) Invalid action */
    public static final int UPNPDMRERROR_INVALID_ARGS = 402;  /**< (402) Invalid input arguments */
    public static final int UPNPDMRERROR_ACTION_FAILED = 501;  /**< (501) Action has failed */
    public static final int UPNPDMRERROR_TRANS_NOT_AVAILABLE = 701;  /**< (701) Transition not available */
    public static final int UPNPDMRERROR_READ_ERROR = 703;  /**< (703) Media read error */
    public static final int UPNPDMRERROR_NOTSUPPORT_FORMAT = 704;  /**< (704) File format not supported */
    public static final int UPNPDMRERROR_ILLEGAL_SEEK_TARGET = 711;  /**< (711) Illegal Seek target */
    public static final int UPNPDMRERROR_SEEKMODE_NOTSUPPORT = 710;  /**< (710) Invalid Seek mode */
    public static final int UPNPDMRERROR_ILLEGAL_MIME_TYPE = 714;  /**< (714) Illegal mime type */
    public static final int UPNPDMRERROR_RESOURCE_NOTFOUND = 716;  /**< (716) Resource not found */
    /**
     * Every renderer code here is positive, 718 being the highest, so a sign test separates them
     * from the negative stack and interface codes.
     */
    public static final int UPNPDMRERROR_INVALID_INSTANCEID = 718;  /**< (718) Invalid InstanceID */
}
