package com.htc.medialinkhd;

/**
 * Thrown when a session cookie cannot be used to create an HtcDLNAServiceManager.
 */
public class CookieException extends Exception {
    public CookieException(String message) {
        super(message);
    }
}
