/*
 * Shared base that supplies the API root: the stored host, a slash, then the stored path.
 */
package com.quarovex.quarovex.data.fetch;

import com.quarovex.quarovex.data.managers.AppSettings;

public abstract class ApiService {

    protected static String getApiRoot() {
        return AppSettings.getInstance().getApiHost() + "/" + AppSettings.getInstance().getApiPath();
    }
}
