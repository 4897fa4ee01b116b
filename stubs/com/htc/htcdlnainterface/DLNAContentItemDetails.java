// Stand-in for the device vendor's DLNA interface library (com.htc.htcdlnainterface), written from its callers.
package com.htc.htcdlnainterface;

/** Details of a content item; passed through only. */
public class DLNAContentItemDetails {
}
