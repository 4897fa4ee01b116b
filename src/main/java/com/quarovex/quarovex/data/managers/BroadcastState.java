package com.quarovex.quarovex.data.managers;

/**
 * What the sharer is doing with the shared content; it starts the share text.
 */
public enum BroadcastState {
    Watching
}
