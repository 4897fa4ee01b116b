/*
 * Holds a channel category's name and display position, read from JSON or XML. compareTo orders
 * categories by ascending position.
 */
package com.quarovex.livestream.metadata;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChannelCategory implements Serializable, Comparable<ChannelCategory> {
	private static final long serialVersionUID = 1L;

	private static String m_tag = "ChannelCategory";
	private String m_name;
	private int m_position;
	
	public String name() {
		return m_name;
	}

	public int position() {
		return m_position;
	}	

	static ChannelCategory fromJSON(JSONObject node) {
		
		ChannelCategory channelCategory = new ChannelCategory();
		
        try {
        	channelCategory.m_name = node.getString("name");
        	// In JSON both name and position are required. If either is missing the result is
        	// null.
        	channelCategory.m_position = node.getInt("position");
		} catch (JSONException e) {
			Log.e(m_tag, e.toString());
			channelCategory = null;
		}

        return channelCategory;
	}	
	
	static ChannelCategory fromXML(Node node) {
		
		ChannelCategory channelCategory = new ChannelCategory();
		
        try {
            NodeList nl = node.getChildNodes();
            for (int i = 0; i < nl.getLength(); ++i) {
                Node n = nl.item(i);
                if (n.getNodeType() == Element.ELEMENT_NODE) {
                	if (n.getNodeName().compareTo("name") == 0) {
                		channelCategory.m_name = n.getTextContent();
                	} else if (n.getNodeName().compareTo("position") == 0) {
                		// A missing position element leaves the position at 0. Non-numeric text
                		// throws, and the method then returns null.
                		channelCategory.m_position = Integer.parseInt(n.getTextContent());
                	}                	
                }
            }		    		
		}
		catch (Exception e) {
			Log.e(m_tag, e.toString());
			channelCategory = null;
		}

        return channelCategory;
	}

	@Override
	public int compareTo(ChannelCategory another) {

		int result = 0;
		
		// Compares positions without subtraction, so large values cannot overflow. E.g. comparing
		// position 2 with 5 gives -1, and equal positions give 0.
		if (another.m_position < m_position) {
			result = 1;
			} else if (another.m_position > m_position) {
				result = -1;
			}
		
		return result;
	}
}
