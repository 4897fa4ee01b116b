/*
 * Maps each trend search sort choice to the lower-case value sent as the order field; each
 * constant's value is its name in lower case.
 */
package com.quarovex.quarovex.data.api.methods;

/**
 * Enumeration of possible arguments for order body of trend search parameters
 */
public enum TrendsOrder {
    Recommended, Recent, Likes, Views, Comments;

    @Override
    public String toString() {
        switch (this) {
            case Recommended:
                return "recommended";
            case Recent:
                return "recent";
            case Likes:
                return "likes";
            case Views:
                return "views";
            case Comments:
                return "comments";
            default:
                return null;
        }
    }
}
