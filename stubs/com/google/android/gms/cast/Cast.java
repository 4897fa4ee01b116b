// Stand-in for Google Cast's Cast API, acting on the stand-in device (CastDevice.DEVICE).
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

public final class Cast {
    public static final Api<CastOptions> API = new Api<CastOptions>("Cast.API");

    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }

    public interface ApplicationConnectionResult extends Result {
        String getSessionId();
    }

    public static class Listener {
        public void onApplicationDisconnected(int statusCode) {
        }

        public void onApplicationStatusChanged() {
        }

        public void onVolumeChanged() {
        }
    }

    public static final class CastOptions {
        final CastDevice castDevice;
        final Listener castListener;

        private CastOptions(CastDevice castDevice, Listener castListener) {
            this.castDevice = castDevice;
            this.castListener = castListener;
        }

        public static Builder builder(CastDevice castDevice, Listener castListener) {
            return new Builder(castDevice, castListener);
        }

        public static final class Builder {
            private final CastDevice castDevice;
            private final Listener castListener;

            Builder(CastDevice castDevice, Listener castListener) {
                this.castDevice = castDevice;
                this.castListener = castListener;
            }

            public CastOptions build() {
                return new CastOptions(castDevice, castListener);
            }
        }
    }

    public interface CastApi {
        PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId);

        PendingResult<Status> stopApplication(GoogleApiClient client, String sessionId);

        double getVolume(GoogleApiClient client);

        void setVolume(GoogleApiClient client, double volume) throws IOException;

        void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callbacks) throws IOException;

        void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) throws IOException;
    }

    public static final CastApi CastApi = new CastApi() {
        @Override
        public PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId) {
            CastDevice device = CastDevice.of(client);
            device.sessions++;
            // Session ids are applicationId-count, e.g. CC1AD845-1 first; the SDK returns the id
            // the receiver assigns.
            final String sessionId = applicationId + "-" + device.sessions;
            device.sessionId = sessionId;
            // The result is complete at once and always successful; the SDK waits for the
            // receiver.
            return new PendingResult<ApplicationConnectionResult>(new ApplicationConnectionResult() {
                @Override
                public String getSessionId() {
                    return sessionId;
                }

                @Override
                public Status getStatus() {
                    return new Status(Status.SUCCESS);
                }
            });
        }

        @Override
        public PendingResult<Status> stopApplication(GoogleApiClient client, String sessionId) {
            CastDevice device = CastDevice.of(client);
            // Only the current session id stops it; other ids give status 2005 and change nothing.
            boolean running = sessionId != null && sessionId.equals(device.sessionId);
            if (running) {
                device.sessionId = null;
                device.playerState = MediaStatus.PLAYER_STATE_IDLE;
            }
            return new PendingResult<Status>(new Status(running ? Status.SUCCESS : 2005));
        }

        @Override
        public double getVolume(GoogleApiClient client) {
            return CastDevice.of(client).volume;
        }

        @Override
        public void setVolume(GoogleApiClient client, double volume) {
            // Only stores the value.
            CastDevice.of(client).volume = volume;
        }

        @Override
        public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callbacks) {
            // The callback is dropped, so no message is ever delivered, unlike the SDK.
            CastDevice.of(client);
        }

        @Override
        public void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) {
            CastDevice.of(client);
        }
    };

    private Cast() {
    }
}
