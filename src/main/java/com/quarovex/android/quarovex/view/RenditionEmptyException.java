/*
 * Raised by getCurrentRendition when no rendition has been set yet.
 */
package com.quarovex.android.quarovex.view;

public class RenditionEmptyException extends Exception {
}
