package com.quarovex.livestream.network;

import com.quarovex.livestream.screen.QuarovexApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * One backend call under the base URL set in the application's preferences. A 2xx answer other
 * than 203 is a success and its body goes to readResponse.
 */
public abstract class OAuthMethod {

	protected abstract HttpUriRequest createRequest(String baseUrl) throws Exception;

	protected void readResponse(String body) throws Exception {
	}

	/**
	 * The form POST to oauth/token for a grant, with the grant's fields as name, value pairs.
	 */
	protected static HttpUriRequest tokenRequest(String baseUrl, String grantType, String... fields) throws Exception {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("grant_type", grantType));
		for (int i = 0; i < fields.length; i += 2) {
			form.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		}
		HttpPost post = new HttpPost(baseUrl + "oauth/token");
		post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		return post;
	}

	/**
	 * A POST of the given JSON text.
	 */
	protected static HttpUriRequest jsonPost(String url, String json) throws Exception {
		HttpPost post = new HttpPost(url);
		StringEntity entity = new StringEntity(json, "UTF-8");
		entity.setContentType("application/json");
		post.setEntity(entity);
		return post;
	}

	public OAuthMethodResult execute(OAuthClient client) {
		HttpResponse response = null;
		try {
			response = client.execute(createRequest(QuarovexApplication.getInstance().getBaseUrl()));
			int status = response.getStatusLine().getStatusCode();
			String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
			if (status >= 200 && status < 300 && status != HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION) {
				readResponse(body);
				return new OAuthMethodResult(true, response, null);
			}
			String error = "Error " + status;
			try {
				error = new JSONObject(body).getString("error");
			} catch (Exception e) {
				// The body holds no error text
			}
			return new OAuthMethodResult(false, response, error);
		} catch (Exception e) {
			return new OAuthMethodResult(false, response, e.toString());
		}
	}
}
