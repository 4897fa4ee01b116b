/*
 * Pairs an ident image type with its url. Channel.fromJSON builds these directly through setType
 * and setUrl. The static parsers here set only the url.
 */
package com.quarovex.livestream.metadata;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChannelIdent implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private static String m_tag = "ChannelIdent";

	/**
	 * Channel.fromJSON looks up each value other than DEFAULT under its lowercased name, so
	 * renaming a constant changes the JSON key it reads.
	 */
	public enum ChannelIdentType {
		DEFAULT, WEB, MEDIUM, POSTER, WIDESCREEN_1080P, WIDESCREEN_720P
	}
	
	private ChannelIdentType m_type;	
	private String m_url;
	
	public ChannelIdentType type() {
		return m_type;
	}

	public String url() {
		return m_url;
	}

	public void setType(ChannelIdentType type) {
		m_type = type;
	}

	public void setUrl(String url) {
		m_url = url;
	}

	/**
	 * Requires a 'url' key, and a missing one gives null. The type is not set here, so it stays
	 * null.
	 */
	static ChannelIdent fromJSON(JSONObject node) {
		ChannelIdent channelIdent = new ChannelIdent();
		
        try {
        	channelIdent.m_url = node.getString("url");
		} catch (JSONException e) {				
			Log.e(m_tag, e.toString());
			channelIdent = null;
		}
		
		return channelIdent;
	}	
	
	/**
	 * The type element is read but ignored, so idents built here have a null type.
	 * Channel.getIdentUrl dereferences that type.
	 */
	static ChannelIdent fromXML(Node node) {
		ChannelIdent channelIdent = new ChannelIdent();
		
        try {		
            NodeList nl = node.getChildNodes();
            for (int i = 0; i < nl.getLength(); ++i) {
                Node n = nl.item(i);
                if (n.getNodeType() == Element.ELEMENT_NODE) {
                	if (n.getNodeName().compareTo("type") == 0) {
                		// TODO: Set a proper ChannelIdentType enum value 
                	}
                	else if (n.getNodeName().compareTo("url") == 0) {
                		channelIdent.m_url = n.getTextContent();
                	}
                }
            }		
		}
		catch (Exception e) {
			Log.e(m_tag, e.toString());
			channelIdent = null;
		}

		return channelIdent;
	}

}
