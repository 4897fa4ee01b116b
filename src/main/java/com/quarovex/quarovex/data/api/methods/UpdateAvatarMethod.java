/*
 * Uploads a new avatar by PNG-encoding a Bitmap and sending it as a single multipart/form-data
 * part named image in a PATCH to baseUrl/users/avatars. The constructor keeps the Bitmap.
 * preparePatch builds the multipart body by hand and sets it as the request entity. handleResponse
 * treats only 200 as success.
 */
package com.quarovex.quarovex.data.api.methods;

import android.graphics.Bitmap;

import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.UUID;

import org.apache.http.client.methods.HttpPatch;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public class UpdateAvatarMethod extends RestMethod {

    private Bitmap avatar;

    public UpdateAvatarMethod(String baseUrl, Bitmap avatar, RestMethodCallback callback) {
        super(callback);

        this.avatar = avatar;

        try {
            this.uri = new URI(String.format("%s/users/avatars", baseUrl));
        } catch (URISyntaxException e) {
            Logger.error("UpdateAvatarMethod", e.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Patch;
    }

    @Override
    public Exception handleResponse(String responseBody, Integer statusCode) {
        super.handleResponse(responseBody, statusCode);

        JSONObject responseObject = JsonHelper.parseObject(responseBody);

        if (statusCode == 200) {
            return null;
        } else {
            if (responseObject != null) {
                JSONObject errorObject = (JSONObject)responseObject.opt("error");
                if (errorObject != null) {
                    return new Exception(errorObject.optString("message"));
                }
            }

            return new Exception(responseBody);
        }
    }

    @Override
    protected void preparePatch(HttpPatch patchRequest) {
        // A UUID without dashes is 32 hex characters. The boundary must not occur inside the image
        // bytes, and a new random value per request keeps that chance small.
        String boundary = UUID.randomUUID().toString().replace("-", "");
        // Only the .png suffix added below gives the file name any meaning.
        String filename = UUID.randomUUID().toString().replace("-", "");

        // The boundary in this header must match the delimiter lines written into the body
        // exactly.
        patchRequest.setHeader("Content-Type", "multipart/form-data; boundary=" + boundary);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        avatar.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        byte[] imageBytes = bytes.toByteArray();

        StringBuilder headerBuilder = new StringBuilder();
        ByteArrayOutputStream byteBuilder = new ByteArrayOutputStream();

        // The part layout is: the --boundary line, a Content-Disposition line, a Content-Type
        // line, then a blank line before the raw bytes. Every line ends in CRLF.
        headerBuilder.append(String.format("--%s", boundary)).append("\r\n");
        headerBuilder.append(String.format("Content-Disposition: form-data; name=\"image\"; filename=\"%s.png\"", filename)).append("\r\n");
        headerBuilder.append("Content-Type: image/png").append("\r\n");
        headerBuilder.append("\r\n");

        try {
            // The text headers are encoded as UTF-8, and the image bytes are written raw, so
            // binary data never passes through a String.
            byteBuilder.write(headerBuilder.toString().getBytes("UTF-8"));
            byteBuilder.write(imageBytes);
            // The closing delimiter is the boundary followed by two dashes, preceded by the CRLF
            // that ends the image data.
            byteBuilder.write(String.format("\r\n--%s--\r\n", boundary).getBytes("UTF-8"));

            ByteArrayEntity byteEntity = new ByteArrayEntity(byteBuilder.toByteArray());
            patchRequest.setEntity(byteEntity);
        } catch (UnsupportedEncodingException e) {
            Logger.error("UpdateAvatarMethod", e.toString());
        } catch (IOException e) {
            Logger.error("UpdateAvatarMethod", e.toString());
        }
    }
}
