/*
 * Queues formatted log records in memory and sends them in batches to a TCP listener at a fixed
 * host and port. publish only formats a record and appends it to the queue under padlock. A Timer
 * calls flush every 30 seconds, and flush runs doPublish, which connects when the network check
 * passes, writes and removes each queued line, then closes the socket. A failed connect or write
 * sets isError, so the next run reconnects, and lines still queued wait for that run. close stops
 * the timer without sending what is queued.
 */
package com.quarovex.livestream.utils;

import android.util.Log;

import com.quarovex.livestream.network.NetworkChecker;
import com.quarovex.livestream.screen.QuarovexApplication;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

public class RemoteHandler extends Handler
{
        /*
         * RemoteHandler is a JDK logging handler intended to allow logging to a remote host.
         */
        String remoteHost;
        int remotePort;
        Socket socket;

        /**
         * Guards messages, which publish fills on logging threads while the timer thread drains
         * it.
         */
        Object padlock = new Object();
        ArrayList<String> messages = new ArrayList<String>();
        /**
         * Cap on pending lines; publish drops the oldest once this is exceeded, so a long outage
         * keeps at most this many recent lines.
         */
        int maxQueueSize = 2048;
        /**
         * Set when connecting or sending failed; doPublish then opens a fresh socket before it
         * sends again.
         */
        boolean isError;

        class PublishTask extends TimerTask
        {
                RemoteHandler handler;

                public PublishTask(RemoteHandler remoteHandler)
                {
                        handler = remoteHandler;
                }

                @Override
                public void run()
                {
                        handler.flush();
                }
        }

        Timer flushTimer;
        final static String tag = "RemoteHandler";

        public RemoteHandler(String remoteHost, int remotePort)
        {
                flushTimer = new Timer();
                this.remoteHost = remoteHost;
                this.remotePort = remotePort;
                // The first flush comes 30 s after construction, then one every 30 s, on the
                // timer's own background thread.
                flushTimer.schedule(new PublishTask(this), 30000, 30000);
        }

        /**
         * Closes any old socket before opening a new one and waits up to 10 s for the connection;
         * isError records the outcome.
         */
        private void createSocket()
        {
                try
                {

                        if (socket != null)
                        {
                                Socket s = socket;
                                socket = null;
                                s.close();
                        }
                        // Connect to somewhere
                        socket = new Socket();
                        socket.connect(new InetSocketAddress(remoteHost, remotePort), 10000);
                        isError = false;
                } catch (Exception e)
                {
                        Log.e(tag, e.toString());
                        e.printStackTrace();
                        isError = true;
                }
        }

        private void doPublish()
        {
                Socket s;

                try
                {
                        synchronized (padlock)
                        {
                                if (messages.isEmpty())
                                {
                                        return;
                                }
                        }

                        // A new socket is made only when the network check passes and there is no
                        // usable one. If that still fails, the queue is kept for the next timer
                        // run.
                        if (NetworkChecker.checkNow(QuarovexApplication.getInstance()
                                        .getApplicationContext()) && (isError || socket == null))
                                createSocket();

                        if (isError || socket == null)
                                return;

                        synchronized (padlock)
                        {
                                while (!messages.isEmpty())
                                {
                                        String msg;
                                        msg = messages.remove(0);
                                        socket.getOutputStream().write(msg.getBytes());
                                        isError = false;
                                }
                        }
                        // Disconnect
                        s = socket;
                        // Each batch opens and closes its own connection, so no socket is held
                        // between timer runs.
                        socket = null;
                        s.close();

                        // Run the gc up front, then
                        // try to keep the memory
                        // usage as low as possible
                        System.gc();
                } catch (Exception e)
                {
                        Log.e(tag, e.toString());
                        e.printStackTrace();
                        isError = true;
                }
        }

        /**
         * Publish a LogRecord.
         * 
         * @param record
         *                description of the log event. A null record is
         *                silently ignored and is not published
         */
        public void publish(LogRecord record)
        {

                if (record == null)
                        return;

                try
                {

                        Date d = new Date(record.getMillis());
                        // A new formatter is built for each record because SimpleDateFormat is not
                        // thread-safe and publish can run on many threads at once; GMT keeps times
                        // comparable across devices.
                        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                        df.setTimeZone(TimeZone.getTimeZone("GMT"));
                        String as_gmt = df.format(d.getTime()) + " GMT";

                        String msg = as_gmt + "  " + record.getLevel().toString() + "  "
                                        + record.getThreadID() + ":" + record.getSourceClassName() + ":"
                                        + record.getSourceMethodName() + " " + record.getMessage()
                                        + "\r\n";

                        synchronized (padlock)
                        {
                                // Push the message onto the list of pending messages
                                messages.add(msg);
                                // Example: with maxQueueSize 2048 and 2049 lines queued, the line
                                // queued first is dropped.
                                while (messages.size() > maxQueueSize)
                                {
                                        messages.remove(0);
                                }
                        }

                } catch (Exception e)
                {
                        Log.e(tag, e.toString());
                        e.printStackTrace();
                }
        }

        /**
         * Close this Handler and free all associated resources. The close method
         * will <b>not</b> cause any flush operation, so in cases where
         * flushing is needed, <code>flush</code> must be called first.
         * 
         */
        public void close()
        {

                try
                {
                        if (socket != null)
                        {
                                Socket s;
                                s = socket;
                                socket = null;
                                s.close();
                        }
                        // Cancelling ends the periodic flush, so after close the timer no longer
                        // sends queued lines.
                        flushTimer.cancel();
                        flushTimer.purge();
                        isError = false;
                } catch (Exception e)
                {
                        Log.e(tag, e.toString());
                        e.printStackTrace();
                }
        }

        public void flush()
        {
                doPublish();
        }

        /**
         * Sets a new maximum for the queue of pending messages.
         * 
         * @param _newSize
         */
        public void setMaxQueueSize(int _newSize)
        {
                // Takes effect on the next publish, which trims the queue down to the new size
                // from the oldest end.
                this.maxQueueSize = _newSize;
        }

        /* End of RemoteHandler */
}
