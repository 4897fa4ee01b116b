package com.quarovex.quarovex.views;

/**
 * A marker interface that declares no methods.
 */
public interface ObserverMarker {
}
