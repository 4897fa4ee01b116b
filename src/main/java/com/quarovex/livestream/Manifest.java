package com.quarovex.livestream;

public final class Manifest {
    /**
     * Holds the custom permission names this package declares.
     */
    public static final class permission {
        /** Permission required to receive GCM messages.
         */
        public static final String C2D_MESSAGE = "com.quarovex.livestream.permission.C2D_MESSAGE";
    }
}
