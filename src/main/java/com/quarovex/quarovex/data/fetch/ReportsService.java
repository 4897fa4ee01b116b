/*
 * Submits one report through a ReportMethod built from the reports base URL and every argument,
 * executed by RestManager.
 */
package com.quarovex.quarovex.data.fetch;

import com.quarovex.quarovex.data.api.methods.ReportMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.managers.RestManager;

public class ReportsService extends ApiService {

    /**
     * All five strings are forwarded in order with no checks, so null handling is left to
     * ReportMethod.
     */
    public static void submitReport(String targetType, String targetId, String actionType, String detailMain, String detailSub, RestMethodCallback callback) {
        ReportMethod method = new ReportMethod(getReportsUrl(), targetType, targetId, actionType, detailMain, detailSub, callback);
        RestManager.getInstance().execute(method);
    }

    private static String getReportsUrl() {
        return getApiRoot() + "reports-service";
    }
}
