/*
 * Files a report about a target through a POST. Its JSON body names the target, the action and two
 * detail strings, with the current user as reporter. The final fields are set once by the
 * constructor, and preparePost reads them together with User.getCurrent() when
 * RestMethod.createRequest runs. Only a 200 reply counts as success.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportMethod extends RestMethod {
    private final String targetType;
    private final String targetId;
    private final String actionType;
    private final String detailMain;
    private final String detailSub;

    public ReportMethod(String baseUrl, String targetType, String targetId, String actionType, String detailMain, String detailSub, RestMethodCallback callback) {
        super(callback);

        this.targetType = targetType;
        this.targetId = targetId;
        this.actionType = actionType;
        this.detailMain = detailMain;
        this.detailSub = detailSub;

        try {
            uri = new URI(String.format("%s/reports", baseUrl));
        } catch (URISyntaxException ex) {
            Logger.error("ReportMethod", ex.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Post;
    }

    @Override
    public Exception handleResponse(String responseBody, Integer statusCode) {
        super.handleResponse(responseBody, statusCode);

        // Success is 200 here, while LikeContentMethod expects 201 for its POST.
        if (statusCode == 200) {
            return null;
        } else {
            // A non-200 body {"error":{"message":"m"}} yields Exception("m"); otherwise the raw
            // body is the message.
            JSONObject errorJson = JsonHelper.parseObject(responseBody);
            if (errorJson != null) {
                JSONObject errorInnerJson = (JSONObject)errorJson.opt("error");
                if (errorInnerJson != null) {
                    return new Exception(errorInnerJson.optString("message"));
                }
            }
        }

        return new Exception(responseBody);
    }

    @Override
    protected void preparePost(HttpPost post) {
        try {
            // Produces
            // {"report":{"target_type":...,"target_id":...,...,"reporter_type":"user","reporter_id":...}};
            // org.json drops null strings.
            JSONObject reportObj = new JSONObject();
            JSONObject containerObj = new JSONObject();
            containerObj.put("target_type", targetType);
            containerObj.put("target_id", targetId);
            containerObj.put("action_type", actionType);
            containerObj.put("detail_main", detailMain);
            containerObj.put("detail_sub", detailSub);
            containerObj.put("reporter_type", "user");
            // Read when the request is built, not when the method is constructed, so the report
            // names the user who is current at createRequest time.
            containerObj.put("reporter_id", User.getCurrent().getUserId());
            reportObj.put("report", containerObj);
            setPostBody(post, reportObj);
        } catch (JSONException ex) {
            // On a JSON error the POST is sent without a body, and only a log line records it.
            Logger.error("ReportMethod", ex.toString());
        }
    }
}
