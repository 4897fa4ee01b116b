// Stand-in for the legacy AdMob SDK (com.google.ads): an ad delivered to an AdListener.
package com.google.ads;

public interface Ad {
}
