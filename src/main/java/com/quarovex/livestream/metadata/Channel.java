/*
 * Models a streaming channel read from a JSON or XML feed, with its renditions, websites, idents
 * and categories. fromJSON keeps only video HLS renditions and classifies the channel as Free,
 * Freemium or Premium from their premium flags. For a Freemium channel it narrows the set to the
 * purchased premium renditions, or to one rendition per language, using the private helpers. It
 * then drops same-language duplicates. fromXML copies child elements without filtering or
 * classifying, and both factories return null on a parse error or when no renditions were set. The
 * trial time left is stored per channel id in the application's shared preferences.
 */
package com.quarovex.livestream.metadata;

import android.content.SharedPreferences;
import android.util.Log;

import com.quarovex.livestream.metadata.ChannelIdent.ChannelIdentType;
import com.quarovex.livestream.screen.QuarovexApplication;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Channel implements Serializable {
	private static final long serialVersionUID = 1L;

	private static String m_tag = "Channel";

	// Length of a channel trial in seconds
	public static final int channelTrialLengthSecs = 60;
	/**
	 * Also forms the shared-preferences key for trial time, so trial state is tied to the id
	 * rather than to this object.
	 */
	private long m_id;
	private String m_name;
	private String m_slug;
	private String m_description;
	private String m_summary;
	/**
	 * fromJSON puts this in front of each ident url with no separator between them.
	 */
	private String m_assetsCdn;
	private Vector<ChannelWebsite> m_websites;
	/**
	 * After fromJSON this holds only video HLS renditions, at most one per language ignoring case.
	 * If it stays null, both factories return null.
	 */
	private Vector<ChannelRendition> m_renditions;
	private Vector<ChannelIdent> m_idents;
	private Vector<ChannelCategory> m_categories;
	private boolean m_displayAds;
	/**
	 * Only fromJSON sets this. fromXML leaves it null.
	 */
	private ChannelType m_channelType;
	
	public enum ChannelType {
	    Free, Freemium, Premium
	}

	/**
	 * A Free channel never gets a trial. E.g. a Freemium channel with a free rendition selected
	 * gives false, while the same channel with an unpurchased premium rendition selected gives
	 * true.
	 */
	public static boolean isTrialAvailable(Channel channel, ChannelRendition selectedRendition) {

		// Available if premium with no current purchase
		return (channel.channelType() == ChannelType.Premium && !selectedRendition.purchased())
				// Available if freemium, a premium rendition and no current
				// purchase
				|| (channel.channelType() == ChannelType.Freemium && selectedRendition.premium() && !selectedRendition.purchased());
	}
	
	public long id() {
		return m_id;
	}

	public String name() {
		return m_name;
	}

	public String slug() {
		return m_slug;
	}

	public String description() {
		return m_description;
	}

	public String summary() {
		return m_summary;
	}

	public ChannelType channelType() {
		return m_channelType;
	}	
	
	public boolean displayAds() {
		return m_displayAds;
	}	

	public Vector<ChannelWebsite> websites() {
		return m_websites;
	}

	public Vector<ChannelRendition> renditions() {
		return m_renditions;
	}

	public Vector<ChannelIdent> idents() {
		return m_idents;
	}

	public Vector<ChannelCategory> categories() {
		return m_categories;
	}
	
	/**
	 * Looks for a premium rendition whose purchased flag equals includePurchased. Passing true
	 * asks for a bought premium rendition and false for an unbought one. A null or empty list
	 * gives false.
	 */
	private static boolean isPremiumAvailable(Vector<ChannelRendition> renditions, boolean includePurchased) {
		boolean premiumRenditionFound = false;
		if (renditions != null) {
			for (ChannelRendition rendition : renditions) {
				if (rendition.premium() == true && includePurchased == rendition.purchased()) {
					premiumRenditionFound = true;
					break;
				}
			}
		}

		return premiumRenditionFound;
	}
	
	/**
	 * True only when there is at least one rendition and all of them are premium. The scan stops
	 * at the first free rendition. An empty or null list gives false, so such a channel is
	 * classified as Free.
	 */
	private static boolean isPremium(Vector<ChannelRendition> renditions) {
		boolean premiumRenditionFound = false;
		boolean allPremiumRenditionsFound = true;
		if (renditions != null) {
			for (ChannelRendition rendition : renditions) {
				if (rendition.premium() == true) {
					premiumRenditionFound = true;
				} else {
					allPremiumRenditionsFound = false;
					break;
				}
			}
		}

		return allPremiumRenditionsFound && premiumRenditionFound;
	}
	
	/**
	 * True when the list holds both a premium and a free rendition. The scan stops once both have
	 * been seen, e.g. [premium, premium, free] is decided at the third element.
	 */
	private static boolean isFreemium(Vector<ChannelRendition> renditions) {
		boolean premiumRenditionFound = false;
		boolean freeRenditionFound = false;
		if (renditions != null) {
			for (ChannelRendition rendition : renditions) {
				if (rendition.premium() == true) {
					premiumRenditionFound = true;
				} else {
					freeRenditionFound = true;
				}
				if (premiumRenditionFound && freeRenditionFound) {
					break;
				}
			}
		}

		return premiumRenditionFound && freeRenditionFound;
	}
	
	private static boolean isPurchased(Vector<ChannelRendition> renditions) {
		boolean purchasedFound = false;
		if (renditions != null) {
			for (ChannelRendition rendition : renditions) {
				if (rendition.purchased() == true) {
					purchasedFound = true;
				}
			}
		}

		return purchasedFound;
	}
	
	/**
	 * Reads the key channel<id>_trialremainingsecs, e.g. channel42_trialremainingsecs for id 42. A
	 * key that was never stored yields the full 60-second trial.
	 */
	public int getTrialRemainingSecs() {
		SharedPreferences preferences = QuarovexApplication.getInstance().getPreferences();
		String remainingName = String.format("channel%d_trialremainingsecs", m_id);
		int trialRemainingSecs = preferences.getInt(remainingName, channelTrialLengthSecs);
		return trialRemainingSecs;
	}
	
	/**
	 * Writes under the same key that getTrialRemainingSecs reads, so the two format strings must
	 * stay identical.
	 */
	public void setTrialRemainingSecs(
			int trialRemainingSecs) {
		
		SharedPreferences preferences = QuarovexApplication.getInstance().getPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		String remainingSecsName = String.format("channel%d_trialremainingsecs", m_id);
		editor.putInt(remainingSecsName, trialRemainingSecs);
		// commit writes synchronously before it returns, so a read made right after sees the new
		// value.
		editor.commit();
	}

	/**
	 * Matches the category name exactly, with case, and returns at the first hit.
	 */
	public boolean hasCategory(String category) {
		
		for(Iterator<ChannelCategory> iterator = m_categories.iterator(); iterator.hasNext(); ) {
			ChannelCategory channelCategory = iterator.next();
			if (channelCategory.name().compareTo(category) == 0) {
				return true;
			}
		}
		
		return false;
	}
	
	/*
	 * Get the premium renditions that have been purchased
	 */
	private static Vector<ChannelRendition> getPremiumPurchased(Vector<ChannelRendition> renditions) {
		
		// Return only renditions that have been purchased
		Vector<ChannelRendition> filteredRenditions = new Vector<ChannelRendition>();
		
		// Keeps the input order. fromJSON calls this only after isPremiumAvailable has confirmed
		// that at least one purchased premium rendition exists, so the result is not empty there.
		for (int n=0;n<renditions.size();n++) {
			
			ChannelRendition rendition = renditions.get(n);
			
			if (rendition.premium() == true && rendition.purchased()) {
				
				filteredRenditions.add(rendition);
			}
		}			
		
		return filteredRenditions;
	}	
	
	/*
	 * Build a set of renditions for use when you need all renditions to
	 * have the same premium/free status. 
	 * 
	 * For electing free the rules shall be: 
	 *  - Where 2 renditions of the same language exists, free first
	 *  - Where one exists of 1 a language use that either free or premium
	 */
	private static Vector<ChannelRendition> getFree(Vector<ChannelRendition> renditions) {
		
		// Walks the renditions in order and keeps one per language() key, with the map pointing at
		// the rendition currently chosen for each language. E.g. [EN premium, EN free, FR
		// premium]: EN premium is added, then EN free replaces it, then FR premium is added,
		// giving [EN free, FR premium].
		Vector<ChannelRendition> filteredRenditions = new Vector<ChannelRendition>();
		
		HashMap<String, ChannelRendition> filteredRenditionsHash = new HashMap<String,ChannelRendition>();
		
		for (ChannelRendition rendition : renditions) {
			
			if (rendition.premium() == false) {
				
				ChannelRendition hashedRendition = filteredRenditionsHash.get(rendition.language());
				
				// Remove any existing language rendition	
				if (hashedRendition != null) {
					// A free rendition always displaces the earlier choice for its language,
					// whether premium or free. The replacement is appended at the end, so with two
					// free renditions of one language the later one wins.
					filteredRenditions.remove(hashedRendition);
				}
				
				// Add the current rendition
				filteredRenditions.add(rendition);
				filteredRenditionsHash.put(rendition.language(), rendition);
				
			} else {
				// If we are premium only include if no other rendition exists in the same langauge
				
				ChannelRendition hashedRendition = filteredRenditionsHash.get(rendition.language());

				// Same language already picked so skip
				if (hashedRendition == null) {
					// A premium rendition is kept only when nothing is chosen yet for its
					// language, and a later free rendition can still replace it.
					filteredRenditions.add(rendition);
					filteredRenditionsHash.put(rendition.language(), rendition);
				}
			}
		}	
		
		return filteredRenditions;
	}

	/**
	 * Matches on language alone, ignoring case, so 'English' and 'english' count as duplicates
	 * even when their urls differ.
	 */
	private static boolean containsRendition(Vector<ChannelRendition> renditions, ChannelRendition rendition) {
		
		for (ChannelRendition element : renditions) {
			if (element.language().compareToIgnoreCase(rendition.language()) == 0) {
				return true;
			}
		}
		
		return false;
	}
	
	private static Vector<ChannelRendition> removeDuplicateRenditions(Vector<ChannelRendition> renditions) {
		
		// Keeps the first rendition of each language in list order and drops the later ones. The
		// nested scan makes this quadratic in the list size.
		Vector<ChannelRendition> nonDuplicates = new Vector<ChannelRendition>();

		// Make sure same language renditions are only added once
		for (int n=0;n<renditions.size();n++) {
			
			ChannelRendition rendition = renditions.get(n);
			
			// Check if a duplicate of the content
			if (containsRendition(nonDuplicates,rendition) == false) {
				nonDuplicates.add(rendition);
			}
		}
		
		return nonDuplicates;
	}
	
	/**
	 * Among renditions whose language matches ignoring case, a purchased premium one wins, the
	 * last one if there are several. Failing that, the first free match is used, and failing that,
	 * the last match of any kind. E.g. [EN unpurchased premium, EN free] gives EN free, and with
	 * no match the result is null.
	 */
	public ChannelRendition getRenditionByLanguage(String language) {
		
		ChannelRendition alternateLanguageRendition = null;
		ChannelRendition languageRendition = null;		

		for (ChannelRendition rendition : renditions()) {
			if (rendition.language().compareToIgnoreCase(language) == 0) {
				alternateLanguageRendition = rendition;
				
				// Always choose purcahsed rendition first
				if (rendition.premium() && rendition.purchased()) {
					languageRendition = rendition;
				}
				else if (rendition.premium() == false && languageRendition == null) {
					languageRendition = rendition;
				}
			}
		}
		
		if (languageRendition == null) {
			languageRendition = alternateLanguageRendition;
		}
		
		return languageRendition;
	}
	
	/**
	 * Uses the same selection rules as getRenditionByLanguage, but compares locale(), which
	 * JSON-built renditions take from iso_639_1.
	 */
	public ChannelRendition getRenditionByLocale(String locale) {
		
		ChannelRendition alternateLanguageRendition = null;		
		ChannelRendition languageRendition = null;

		for (ChannelRendition rendition : renditions()) {
			if (rendition.locale().compareToIgnoreCase(locale) == 0) {
				alternateLanguageRendition = rendition;				
				
				// Always choose purcahsed rendition first
				if (rendition.premium() && rendition.purchased()) {
					languageRendition = rendition;
				}		
				else if (rendition.premium() == false && languageRendition == null) {
					languageRendition = rendition;
				}
			}
		}
		
		if (languageRendition == null) {
			languageRendition = alternateLanguageRendition;
		}
		
		return languageRendition;
	}
	
	/**
	 * Returns the url of the first ident whose type name equals identType ignoring case, e.g.
	 * 'poster' matches POSTER. Returns null when nothing matches.
	 */
	public String getIdentUrl(String identType) {
		for (int n=0;n<m_idents.size();n++) {
			ChannelIdent channelIdent = m_idents.get(n);
			if (channelIdent.type().name().compareToIgnoreCase(identType) == 0) {
				return channelIdent.url();
			}
		}
		
		return null;
	}

	public static Channel fromJSON(JSONObject node) {
		Channel channel = new Channel();
        try {          

        	// Fields read with get* are required. A missing one throws JSONException, and the
        	// outer catch turns that into a null return.
        	channel.m_id = node.getLong("id");
        	channel.m_name = node.getString("name");
        	channel.m_slug = node.getString("slug");
        	channel.m_description = node.getString("description");
        	// Line breaks are removed rather than turned into spaces, so two lines become one
        	// joined word at the break.
        	channel.m_description = channel.m_description.replaceAll("\n", "");
        	channel.m_description = channel.m_description.replaceAll("\r", "");
        	channel.m_summary = node.getString("summary");
        	channel.m_assetsCdn = node.getString("assets_cdn");

    		JSONArray websitesNode = node.getJSONArray("websites");
    		if (websitesNode != null) {
	    		
    			Vector<ChannelWebsite> channelWebsites = new Vector<ChannelWebsite>();	    		
	    		
    			for (int n=0; n<websitesNode.length(); ++n) {
	    			JSONObject websiteNode = websitesNode.getJSONObject(n);
	    			ChannelWebsite connectedWebsite = ChannelWebsite.fromJSON(websiteNode);
	    			if (connectedWebsite != null) {
	    				channelWebsites.add(connectedWebsite);
	    			}
	    		}
	    		channel.m_websites = channelWebsites;
    		}    		
    		
    		JSONArray renditionsNode = node.getJSONArray("renditions");
    		if (renditionsNode != null) {
	    		
    			Vector<ChannelRendition> channelRenditions = new Vector<ChannelRendition>();
    			
    			for (int n=0; n<renditionsNode.length(); ++n) {
	    			JSONObject renditionNode = renditionsNode.getJSONObject(n);
	    			ChannelRendition channelRendition = ChannelRendition.fromJSON(renditionNode);		    			
	    			if (channelRendition != null) {
	    				// Only video renditions of the HLS type are kept. Audio-only and other
	    				// types are dropped before classification, and renditions that failed to
	    				// parse come back as null and are skipped.
	    				if (channelRendition.video()) {
			    			if (channelRendition.type().compareToIgnoreCase(ChannelRendition.RenditionHLS) == 0) {
				    			channelRenditions.add(channelRendition);		
			    			}
	    				}
	    			}
	    		}
        		
                // Work out the type of content we have for this channel - premium, freemium or free?
                if (isPremium(channelRenditions)) {
                	channel.m_channelType = ChannelType.Premium;
                } else if (isFreemium(channelRenditions)) {
                	channel.m_channelType = ChannelType.Freemium;

                	// Filter content for freemium
                    if (isPremiumAvailable(channelRenditions, true)) {
                        // A Freemium channel with any purchased premium rendition shows only its
                        // purchased premium renditions. Otherwise getFree keeps one rendition per
                        // language, preferring free ones.
                        channelRenditions = getPremiumPurchased(channelRenditions);
                    } else {
                    	channelRenditions = getFree(channelRenditions);
                    }
                } else {
                	channel.m_channelType = ChannelType.Free;
                }	    		
	    		// Deduplication runs for every channel type and keeps the first rendition per
	    		// language in the current order.
	    		channel.m_renditions = removeDuplicateRenditions(channelRenditions);
    		}
    		
	    	JSONObject identsObj = node.getJSONObject("ident");
	    	if (identsObj != null) {

	    		Vector<ChannelIdent> channelIdents = new Vector<ChannelIdent>();
	    		
	    		// Each enum value is tried on its own. A JSONException for one type only logs and
	    		// moves on to the next type.
	    		for (ChannelIdentType channelIdentType : ChannelIdentType.values()) {
		    		
		    		try {
		    			JSONObject identNode; 
		    			
		    			if (!channelIdentType.equals(ChannelIdentType.DEFAULT)) {
		    				// Types other than DEFAULT read a sub-object named by the lowercased
		    				// enum name, e.g. WIDESCREEN_720P reads 'widescreen_720p'. Absent keys
		    				// are skipped.
		    				String name = channelIdentType.name().toLowerCase();
		    				
		    				if (!identsObj.has(name)) {
		    					continue;
		    				}
		    				
		    				 identNode = identsObj.getJSONObject(name);
		    			} else {
		    				// DEFAULT reads 'url' directly from the ident object itself.
		    				identNode = identsObj;
		    			}
		    			
		    			if (identNode.has("url")) {
		    			
			    			String identURL = identNode.getString("url");
			    				    			
			    			ChannelIdent channelIdent = new ChannelIdent();
			    			channelIdent.setType(channelIdentType);
			    			channelIdent.setUrl(String.format("%s%s", channel.m_assetsCdn, identURL));
			    			
			    			channelIdents.add(channelIdent);
		    			}
		    		}
		    		catch (JSONException e) {
		    			// Not all ident types will exist as part of the JSONObject, so we need
		    			// to ignore all exceptions raised whilst trying to parse non-existant
		    			// ChannelIdentTypes
		    			Log.e(m_tag, e.toString());
		    		}
	    		}
	    		
	    		channel.m_idents = channelIdents;
	    	}
	    	
	    	JSONArray categoriesNode = node.getJSONArray("categories");
	    	if (categoriesNode != null) {
	    		
	    		Vector<ChannelCategory> channelCategories = new Vector<ChannelCategory>();
	    		
	    		for (int i=0; i<categoriesNode.length(); ++i) {
	    			
	    			JSONObject categoryNode = categoriesNode.getJSONObject(i);
	    			ChannelCategory channelCategory = ChannelCategory.fromJSON(categoryNode);
	    			if (channelCategory != null) {
	    				channelCategories.add(channelCategory);
	    			}
	    		}
	    		
	    		channel.m_categories = channelCategories;
	    	}

		} catch (JSONException e) {	
			Log.e(m_tag, e.toString());
			return null;
		}
        
        // Only support streams
        if (channel.m_renditions == null) {
        	// A JSON channel is returned even when filtering left its rendition list empty. Only a
        	// list that was never set makes the result null.
        	channel = null;
        }

        return channel;
	}	
	
	/**
	 * Copies recognised child elements by name and ignores unknown ones. It does no HLS filtering,
	 * classification or deduplication. Any exception yields null.
	 */
	public static Channel fromXML(Node node) {

		Channel channel = new Channel();
		
		try {
            NodeList nl = node.getChildNodes();
            for (int i = 0; i < nl.getLength(); ++i) {
                Node n = nl.item(i);
                if (n.getNodeType() == Element.ELEMENT_NODE) {
                	if (n.getNodeName().compareTo("id") == 0) {
                		// Parsed as an int and then widened to long. Non-numeric text, or a value
                		// outside the int range, throws and makes the whole method return null.
                		channel.m_id = Integer.parseInt(n.getTextContent());
                	}
                	else if (n.getNodeName().compareTo("name") == 0) {
                		channel.m_name = n.getTextContent();
                	}
                	else if (n.getNodeName().compareTo("slug") == 0) {
                		channel.m_slug = n.getTextContent();
                	}
                	else if (n.getNodeName().compareTo("description") == 0) {
                		// Unlike fromJSON, line breaks in the description are kept.
                		channel.m_description = n.getTextContent();
                	}
                	else if (n.getNodeName().compareTo("summary") == 0) {
                		channel.m_summary = n.getTextContent();
                	}
                	else if (n.getNodeName().compareTo("websites") == 0) {
                		
                		Vector<ChannelWebsite> websites = new Vector<ChannelWebsite>();
                		
                		NodeList wnl = n.getChildNodes();
                		// The list is attached only if the element has child nodes, and whitespace
                		// text nodes count. A fully empty element leaves the field null.
                		if (wnl.getLength() > 0) {
                			channel.m_websites = websites;
                		}
                		
                		for (int j=0;j<wnl.getLength();++j) {
                			if (wnl.item(j).getNodeType() == Element.ELEMENT_NODE) {
                				ChannelWebsite website = ChannelWebsite.fromXML(wnl.item(j));
                				if (website != null) {
                					channel.m_websites.add(website);
                				}
                			}
                		}
                	}
                	else if (n.getNodeName().compareTo("renditions") == 0) {
                		
                		Vector<ChannelRendition> renditions = new Vector<ChannelRendition>();
                		
                		NodeList rnl = n.getChildNodes();
                		
                		// For renditions, leaving the field null here makes the method return null
                		// at the end.
                		if (rnl.getLength() > 0) {
                			channel.m_renditions = renditions;
                		}
                		
                		for (int j=0;j<rnl.getLength();++j) {
                			if (rnl.item(j).getNodeType() == Element.ELEMENT_NODE) {
                				ChannelRendition rendition = ChannelRendition.fromXML(rnl.item(j));
                				if (rendition != null) {
                					channel.m_renditions.add(rendition);
                				}
                			}
                		}
                	}
                	else if (n.getNodeName().compareTo("idents") == 0) {
                		
                		Vector<ChannelIdent> idents = new Vector<ChannelIdent>();
                		
                		NodeList inl = n.getChildNodes();
                		
                		if (inl.getLength() > 0) {
                			channel.m_idents = idents;
                		}
                		
                		for (int j=0;j<inl.getLength();++j) {
                			if (inl.item(j).getNodeType() == Element.ELEMENT_NODE) {
                				ChannelIdent ident = ChannelIdent.fromXML(inl.item(j));
                				if (ident != null) {
                					channel.m_idents.add(ident);
                				}
                			}
                		}                		
                	} else if (n.getNodeName().compareTo("categories") == 0) {
                		
                		Vector<ChannelCategory> categories = new Vector<ChannelCategory>();
                		
                		NodeList cnl = n.getChildNodes();
                		
                		if (cnl.getLength() > 0) {
                			channel.m_categories = categories;
                		}
                		
                		for (int j=0;j<cnl.getLength();++j) {
                			if (cnl.item(j).getNodeType() == Element.ELEMENT_NODE) {
                				ChannelCategory category = ChannelCategory.fromXML(cnl.item(j));
                				if (category != null) {
                					channel.m_categories.add(category);
                				}
                			}
                		}                		
                	}
                }
            }			
		}
		catch (Exception e) {			
			e.printStackTrace();
			Log.e(m_tag, e.getMessage());
			return null;
		}
        
        // Only support streams
        if (channel.m_renditions == null) {
        	channel = null;
        }

        return channel;
	}
	
	@Override
	public String toString() {
		// Id followed by name, e.g. id 7 and name News give '7 News'.
		return m_id + " " + m_name;
	}	
}
