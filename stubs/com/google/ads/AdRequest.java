// Stand-in for the legacy AdMob SDK (com.google.ads): a banner request.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        NO_FILL
    }
}
