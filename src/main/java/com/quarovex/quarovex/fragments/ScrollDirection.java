/*
 * Last scroll direction seen by ScrollListener; owners are notified only when it changes.
 */
package com.quarovex.quarovex.fragments;

enum ScrollDirection {
    ScrollDirectionNone, 
    ScrollDirectionUp,
    ScrollDirectionDown,
}
