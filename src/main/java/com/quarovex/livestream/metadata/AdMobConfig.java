/*
 * Holds AdMob settings read from a JSON object by fromJSON, which returns null when the required
 * publisher_id is missing.
 */
package com.quarovex.livestream.metadata;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMobConfig implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private static String m_tag = "AdMobConfig";
	private Integer m_refreshPeriod = 30;
	private String m_publisherId;
	
	public Integer getRefreshPeriod() {
		return m_refreshPeriod;
	}
	public String getPublisherId() {
		return m_publisherId;
	}
	
	public static AdMobConfig fromJSON(JSONObject node) {
		
		AdMobConfig admobConfig = new AdMobConfig();
		
        try {
        	// optInt gives 0 when refresh_period is missing or not numeric, and that 0 is then
        	// replaced by the default of 30.
        	admobConfig.m_refreshPeriod = node.optInt("refresh_period");
        	if (admobConfig.m_refreshPeriod == 0) {
        		admobConfig.m_refreshPeriod = 30;
        	}
        	admobConfig.m_publisherId = node.getString("publisher_id");
		} catch (JSONException e) {
			Log.e(m_tag, e.toString());
			admobConfig = null;
		}
        
        return admobConfig;
	}	
}
