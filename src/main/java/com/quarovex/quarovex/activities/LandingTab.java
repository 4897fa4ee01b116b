/*
 * Names the three landing tabs; fromIndex maps 0, 1 and 2 to them and any other index to null.
 */
package com.quarovex.quarovex.activities;

enum LandingTab {
    Watch, Follow, Broadcast;

    public static LandingTab fromIndex(int index) {
        switch (index) {
            case 0:
                return Watch;
            case 1:
                return Follow;
            case 2:
                return Broadcast;
        }
        return null;
    }
}
