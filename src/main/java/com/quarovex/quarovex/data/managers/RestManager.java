/*
 * Sends RestMethods through a growing pool of RestClients and routes each client's outcome back to
 * its method. execute picks an idle client, creating one when all are busy. This manager is
 * registered as every client's listener and turns responses into deliverSuccess or deliverFailure.
 * A 401 while a session exists triggers a session refresh, after which SessionRefreshCallback
 * sends the method again.
 */
package com.quarovex.quarovex.data.managers;

import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.data.rest.RestClient;
import com.quarovex.quarovex.data.rest.RestClientListener;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.fetch.UsersService;
import com.quarovex.quarovex.util.Logger;

import java.util.ArrayList;

import org.apache.http.HttpStatus;

public class RestManager implements RestClientListener {
    private static RestManager instance;
    private boolean canRefreshSession = false;
    private ArrayList<RestClient> clients;

    private RestManager() {
        clients = new ArrayList<RestClient>();
        canRefreshSession = true;
    }

    public static RestManager getInstance() {
        if (instance == null) {
            instance = new RestManager();
        }

        return instance;
    }

    private RestClient createClient() {
        RestClient client = new RestClient();
        client.addListener(this);
        clients.add(client);

        Logger.log( "RestManager", String.format("Allocated rest client." +
                        "Count is now %d",
                clients.size()));

        return client;
    }

    /**
     * Takes the first idle client in list order. For example, with two busy clients a third is
     * created, and the pool never shrinks.
     */
    private RestClient getAvailableClient() {
        RestClient available = null;

        for (int i = 0; i < clients.size(); i++) {
            RestClient client = clients.get(i);

            if (!client.isBusy()) {
                available = client;
                break;
            }
        }

        if (available == null) {
            available = createClient();
        }

        return available;
    }

    public void execute(RestMethod method) {
        RestClient client = getAvailableClient();

        if (client != null) {
            client.send(method);
        }
    }

    @Override
    public void onError(RestClient client, RestMethod method, Exception e) {
        // Transport errors go straight to the method, with no retry or refresh.
        method.deliverFailure(e);
    }

    @Override
    public void onSuccess(RestClient client, RestMethod method, Integer responseCode, String response) {
        // canRefreshSession is already false when the resent method returns, so a second 401 falls
        // through to handleResponse instead of refreshing again.
        if (responseCode == HttpStatus.SC_UNAUTHORIZED && Session.getCurrent() != null && canRefreshSession) {
            // To prevent any circular requests
            canRefreshSession = false;

            // The method that got the 401 waits for the refresh and is sent again after it.
            UsersService.refreshSession(Session.getCurrent(), new SessionRefreshCallback( this, method));
        } else {
            // handleResponse returns null for an acceptable response and an exception otherwise.
            Exception error = method.handleResponse(response, responseCode);
            if (error == null) {
                method.deliverSuccess();
            } else {
                method.deliverFailure(error);
            }
        }
    }
}
