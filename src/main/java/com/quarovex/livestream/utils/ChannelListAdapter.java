/*
 * Supplies grid cells for a list of channels, showing only those that match the current category
 * filter. setFilter stores the filter and rebuilds a separate filtered vector. getCount, getItem
 * and getView all index that vector rather than the full list. Each cell shows the trimmed name
 * and description and a badge when the channel is premium. It also shows the default ident image,
 * loaded through the application's BitmapCache with the missing-image bitmap as placeholder.
 */
package com.quarovex.livestream.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovex.livestream.R;
import com.quarovex.livestream.metadata.Channel;
import com.quarovex.livestream.screen.QuarovexApplication;

import java.util.Vector;

// Represents the Channel item that is displayed in the Grid
public class ChannelListAdapter extends BaseAdapter
{
    private static String m_tag = "ChannelListAdapter";

    private Activity m_activity;
    /**
     * Held by reference, not copied; changes to it show up only after the next setFilter rebuilds
     * the filtered list.
     */
    private Vector<Channel> m_channelList;
    private Vector<Channel> m_filteredChannelList;
    private String m_filter;

    private final Bitmap m_premiumBadgeBitmap;

    public ChannelListAdapter(Activity context, Vector<Channel> channelList) {
        m_activity = context;
        m_channelList = channelList;
        m_filteredChannelList = new Vector<Channel>();
        m_premiumBadgeBitmap = BitmapFactory.decodeResource(m_activity.getResources(), R.drawable.premium_badge_small);

        // Set the default filter
        setFilter("All");
    }

    public int getCount() {
        return m_filteredChannelList.size();
    }

    private void rebuildFilteredChannelList() {
        // A fresh vector is built each time, so positions from before a filter change do not carry
        // over; setFilter does not call notifyDataSetChanged itself.
        m_filteredChannelList = new Vector<Channel>();
        // Only the exact, case-sensitive string All selects every channel; any other value is
        // passed to hasCategory, including a category that no channel has.
        if (m_filter.compareTo("All") == 0) {
            // 'All' is selected, just display all channels
            m_filteredChannelList.addAll(m_channelList);
        }
        else {
            // Filter out the channels
            for (Channel ch : m_channelList) {
                if (ch.hasCategory(m_filter)) {
                    m_filteredChannelList.add(ch);
                }
            }
        }
    }

    public void setFilter(String filter) {
        m_filter = filter;
        rebuildFilteredChannelList();
    }

    public Object getItem(int position) {
        return m_filteredChannelList.get(position);
    }

    public long getItemId(int position) {
        // The id is the position in the filtered list, so the same channel can get a different id
        // after the filter changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled convertView is reused as is, so every field below is set again on each call.
        if(convertView==null) {
            LayoutInflater inflater = (LayoutInflater)m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.channel_grid_item, null);
        }

        TextView channelNameTextView = (TextView)view.findViewById(R.id.channelname);
        TextView descriptionTextView = (TextView)view.findViewById(R.id.description);
        descriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
        ImageView smallImageView = (ImageView)view.findViewById(R.id.imageview);

        Channel channel = m_filteredChannelList.get(position);
        channelNameTextView.setText(channel.name().trim());
        descriptionTextView.setText(channel.description().trim());

        final String url = channel.getIdentUrl("default");

        // Set the overlay/badge image for premium channels
        final ImageView premiumBadgeImageView = (ImageView)view.findViewById(R.id.premium_badge_imageview);
        // The premium channels should have a badge indicating that they are protected
        if ( channel.channelType() == Channel.ChannelType.Premium ) {
            premiumBadgeImageView.setImageBitmap(m_premiumBadgeBitmap);
            premiumBadgeImageView.setVisibility(View.VISIBLE);
        }
        else {
            // Clearing the badge matters for recycled cells that last showed a premium channel.
            premiumBadgeImageView.setImageBitmap(null);
            premiumBadgeImageView.setVisibility(View.INVISIBLE);
        }

        final Bitmap missingImageBitmap = QuarovexApplication.getInstance().getMissingSmallBitmap();
        // Shows the placeholder and starts a download on a miss; a null or empty URL makes the
        // cache do nothing.
        QuarovexApplication.getInstance().getBitmapCache().get(url, smallImageView, missingImageBitmap);

        return view;
    }


}
