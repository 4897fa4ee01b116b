/*
 * Holds a channel website's name and url, built from either a JSON object or an XML element. Both
 * factories return null instead of throwing when required data is missing.
 */
package com.quarovex.livestream.metadata;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A website connected to a channel: its name and url.
 */
public class ChannelWebsite implements Serializable {
	private static final long serialVersionUID = 1L;

	private static String m_tag = "ChannelWebsite";
	private String m_name;
	private String m_url;

	public String name() {
		return m_name;
	}

	public String url() {
		return m_url;
	}

	static ChannelWebsite fromJSON(JSONObject node) {
		ChannelWebsite channelWebsite = new ChannelWebsite();
		try {
			// getString throws when a key is missing, so a missing name or url sends control to
			// the catch, and the method returns null after logging.
			channelWebsite.m_name = node.getString("name");
			channelWebsite.m_url = node.getString("url");
		} catch (JSONException e) {
			Log.e(m_tag, e.toString());
			channelWebsite = null;
		}
		return channelWebsite;
	}

	static ChannelWebsite fromXML(Node node) {
		ChannelWebsite channelWebsite = new ChannelWebsite();
		NodeList nl = node.getChildNodes();
		// Only direct child elements are read. The match is case-sensitive, and a repeated name or
		// url element overwrites the earlier one.
		for (int i = 0; i < nl.getLength(); ++i) {
			Node n = nl.item(i);
			if (n.getNodeType() == Element.ELEMENT_NODE) {
				if (n.getNodeName().compareTo("name") == 0) {
					channelWebsite.m_name = n.getTextContent();
				} else if (n.getNodeName().compareTo("url") == 0) {
					channelWebsite.m_url = n.getTextContent();
				}
			}
		}
		// Only the url is required here, so an element with a url but no name yields a website
		// whose name() is null.
		return channelWebsite.m_url == null ? null : channelWebsite;
	}
}
