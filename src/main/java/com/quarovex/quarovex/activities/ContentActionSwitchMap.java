package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.fragments.PlayerState;

/**
 * Lookup tables from enum ordinals to case numbers 1..n. Slots left at 0 match no case.
 */
class ContentActionSwitchMap {
    /* synthetic */ static final int[] $SwitchMap$com$quarovex$quarovex$activities$ContentAction;
    /* synthetic */ static final int[] $SwitchMap$com$quarovex$quarovex$player$PlayerState;

    static {
        // Sized from values() at class load, so it always covers every current constant.
        $SwitchMap$com$quarovex$quarovex$activities$ContentAction = new int[ContentAction.values().length];
        // Each slot is filled in its own try. A constant missing at run time throws
        // NoSuchFieldError, which leaves only that slot at 0. With ContentAction's order
        // (StopContent=0, RefreshContent=1, Subscribe=2, SubscriptionCompleted=3), the table is
        // [2, 3, 1, 4].
        try {
            $SwitchMap$com$quarovex$quarovex$activities$ContentAction[ContentAction.Subscribe.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
            // Ignored
        }
        try {
            $SwitchMap$com$quarovex$quarovex$activities$ContentAction[ContentAction.StopContent.ordinal()] = 2;
        } catch (final NoSuchFieldError e2) {
            // Ignored
        }
        try {
            $SwitchMap$com$quarovex$quarovex$activities$ContentAction[ContentAction.RefreshContent.ordinal()] = 3;
        } catch (final NoSuchFieldError e3) {
            // Ignored
        }
        try {
            $SwitchMap$com$quarovex$quarovex$activities$ContentAction[ContentAction.SubscriptionCompleted.ordinal()] = 4;
        } catch (final NoSuchFieldError e4) {
            // Ignored
        }
        // Same scheme for PlayerState: Stopped through Paused get 1 to 5 at their own ordinals.
        $SwitchMap$com$quarovex$quarovex$player$PlayerState = new int[PlayerState.values().length];
        try {
            $SwitchMap$com$quarovex$quarovex$player$PlayerState[PlayerState.Stopped.ordinal()] = 1;
        } catch (final NoSuchFieldError e5) {
            // Ignored
        }
        try {
            $SwitchMap$com$quarovex$quarovex$player$PlayerState[PlayerState.Preparing.ordinal()] = 2;
        } catch (final NoSuchFieldError e6) {
            // Ignored
        }
        try {
            $SwitchMap$com$quarovex$quarovex$player$PlayerState[PlayerState.Prepared.ordinal()] = 3;
        } catch (final NoSuchFieldError e7) {
            // Ignored
        }
        try {
            $SwitchMap$com$quarovex$quarovex$player$PlayerState[PlayerState.Playing.ordinal()] = 4;
        } catch (final NoSuchFieldError e8) {
            // Ignored
        }
        try {
            $SwitchMap$com$quarovex$quarovex$player$PlayerState[PlayerState.Paused.ordinal()] = 5;
        } catch (final NoSuchFieldError e9) {
            // Ignored
        }
    }
}
