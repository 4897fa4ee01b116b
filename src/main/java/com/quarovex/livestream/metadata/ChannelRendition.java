/*
 * Describes one stream of a channel: its type, url, language, locale, and its premium, purchased,
 * video and audio flags. fromJSON fills every field, while fromXML fills only type, url and
 * language. Channel filters and classifies renditions by premium() and purchased() and picks them
 * by language() or locale().
 */
package com.quarovex.livestream.metadata;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChannelRendition implements Serializable, Comparable<ChannelRendition> {

	private static final long serialVersionUID = 1L;

	private static String m_tag = "ChannelRendition";

	/**
	 * Compared ignoring case in Channel.fromJSON, and only renditions of this type survive there.
	 */
	public static String RenditionHLS = "Rendition::Hls";
	
	private String m_type;
	private String m_url;
	private String m_language;
	private String m_locale;
	private boolean m_premium;
	private boolean m_purchased;
	private boolean m_video;
	private boolean m_audio;
	
	private String m_providerType;
	
	private String m_publicEndpoint;
	private String m_streamName;

	public String type() {
		return m_type;
	}
	
	public String url() {
		return m_url;
	}

	/**
	 * Audio-only renditions get ' (Audio)' appended, e.g. 'English (Audio)'. They therefore never
	 * share a language key with the video rendition in Channel's per-language grouping and
	 * lookups.
	 */
	public String language() {
		if (m_audio == true && m_video == false) {
			return m_language + " (Audio)";		
		}
		return m_language;
	}

	public String providerType() {
		return m_providerType;
	}	
	
	public boolean premium() {
		return m_premium;
	}
	
	public boolean purchased() {
		return m_purchased;
	}	
	
	public boolean video() {
		return m_video;
	}
	
	public boolean audio() {
		return m_audio;
	}	
	
	public String locale() {
		return m_locale;
	}
	
	static ChannelRendition fromJSON(JSONObject node) {
		ChannelRendition channelRendition = new ChannelRendition();
        try {
        	channelRendition.m_type = node.getString("type");
        	channelRendition.m_publicEndpoint = node.getString("public_endpoint");
        	channelRendition.m_streamName = node.getString("stream_name");
        	
        	// The url is the public endpoint with the stream name appended directly, with no
        	// separator inserted.
        	channelRendition.m_url = String.format("%s%s", channelRendition.m_publicEndpoint, channelRendition.m_streamName);
        	// Language and locale both come from the nested language object. Every key read in
        	// this block is required, and any missing one makes the result null.
        	channelRendition.m_language = node.getJSONObject("language").getString("english_name");
        	channelRendition.m_locale = node.getJSONObject("language").getString("iso_639_1");
        	channelRendition.m_premium = node.getBoolean("premium");
        	channelRendition.m_purchased = node.getBoolean("purchased");
        	channelRendition.m_video = node.getBoolean("video");
        	channelRendition.m_audio = node.getBoolean("audio");
        	channelRendition.m_providerType = node.getString("provider_type");
		} catch (JSONException e) {
			Log.e(m_tag, e.toString());
			channelRendition = null;
		}
		
		return channelRendition;
	}	
	
	/**
	 * Reads only type, url and language. The flags stay false, and locale, endpoint, stream name
	 * and provider type stay null.
	 */
	static ChannelRendition fromXML(Node node) {
		
		ChannelRendition channelRendition = new ChannelRendition();
		
        try {		
		
        	NodeList nl = node.getChildNodes();
            for (int i = 0; i < nl.getLength(); ++i) {
                Node n = nl.item(i);
                if (n.getNodeType() == Element.ELEMENT_NODE) {
                	if (n.getNodeName().compareTo("type") == 0) {
                		channelRendition.m_type =  n.getTextContent();
                	}
                	else if (n.getNodeName().compareTo("url") == 0) {
                		channelRendition.m_url = n.getTextContent();
                	}
                	else if (n.getNodeName().compareTo("language") == 0) {
                		channelRendition.m_language = n.getTextContent();
                	}                	
                } 
            }		
		}
		catch (Exception e) {
			Log.e(m_tag, e.toString());
			channelRendition = null;
		}
		
		return channelRendition;
	}	

	@Override
	public int compareTo(ChannelRendition another) {
		
		// Orders free before premium: a premium rendition compared with a free one gives 1 and the
		// reverse gives -1. Renditions with the same premium flag compare as 0.
		if (another.m_premium != m_premium) {
			return (m_premium) ? 1 : -1;
		}
		
		return 0;
	}	
	
	@Override
	public boolean equals(Object object) {

		// Requires the exact class, so a subclass instance never compares equal. Locale is not
		// part of the comparison.
		if (object != null && object.getClass() == ChannelRendition.class) {
			ChannelRendition other = (ChannelRendition)object;
			
			return (other.m_type.equals(m_type) &&
					other.m_url.equals(m_url) &&
					other.m_publicEndpoint.equals(m_publicEndpoint) &&
					other.m_streamName.equals(m_streamName) &&					
					other.m_language.equals(m_language) &&
					other.m_premium == m_premium &&
					other.m_purchased == m_purchased &&
					other.m_video == m_video &&
					other.m_audio == m_audio &&
					other.m_providerType.equals(m_providerType));
		}
	
		return false;
	}
}
