package com.quarovex.livestream.utils;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QuarovexLogger
{
        /**
         * To get the log messages sent to a remote server, add the following to your application code at the point of entry:
         *
         *    QuarovexLogger.configureRemoteLog("myRemoteServerIP", 9998);
         *    // etc.
         *    QuarovexLogger.removeRemoteLog();
         *
         * Then at the server end, add the following to listen for the log events:
         *
         *    netcat -l 9998
         */

        public static void configureRemoteLog(String remoteHost, int remotePort)
        {
                // Handlers on this package logger also receive records from child loggers under
                // the same name. Level.ALL keeps this logger from filtering anything out.
                Logger log = Logger.getLogger("com.quarovex.livestream");
                log.addHandler(new RemoteHandler(remoteHost, remotePort));
                log.setLevel (Level.ALL);
        }

        public static void removeRemoteLog()
        {
                Logger log = Logger.getLogger("com.quarovex.livestream");
                for (Handler handler : log.getHandlers())
                {
                        // Uses an exact class match, so subclasses stay attached. Calling
                        // configureRemoteLog twice adds two handlers, and both are removed here.
                        // Closing stops the handler's flush timer.
                        if (handler.getClass() == RemoteHandler.class)
                        {
                                log.removeHandler(handler);
                                handler.close();
                        }
                }
        }
}
