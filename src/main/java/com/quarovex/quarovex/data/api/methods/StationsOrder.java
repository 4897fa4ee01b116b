/*
 * Maps each station list sort choice to the lower-case value sent as the order field.
 */
package com.quarovex.quarovex.data.api.methods;

/**
 * Enumeration of possible arguments for order body of station list
 */
public enum StationsOrder {
    Name, Live, Content, Followers;

    @Override
    public String toString() {
        switch (this) {
            case Name:
                return "name";
            case Live:
                return "live";
            case Content:
                // The value sent is "contents", plural, unlike the constant name.
                return "contents";
            case Followers:
                return "followers";
            default:
                return null;
        }
    }
}
