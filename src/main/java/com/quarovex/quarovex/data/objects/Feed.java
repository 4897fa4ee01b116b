/*
 * Models one feed entry parsed from JSON: fromJson builds an empty Feed and fills it through
 * parseJson, which reads the id and hands the nested "user" and "content" objects to User.fromJson
 * and Content.fromJson. getDisplayText then combines the user's display name with the content
 * location.
 */
package com.quarovex.quarovex.data.objects;

import com.quarovex.quarovex.util.JsonHelper;

import org.json.JSONObject;

public class Feed extends BaseModel
{
    private User user;
    private Content content;
    private String feedId;

    public static Feed fromJson(JSONObject jsonObject)
    {
        Feed feed = new Feed();
        feed.parseJson(jsonObject);
        return feed;
    }

    public Feed()
    {

    }

    public User getUser()
    {
        return user;
    }

    public Content getContent()
    {
        return content;
    }

    public String getDisplayText()
    {
        if(content.getLocation().length() > 0)
        {
            return String.format("%s \u2022 %s",
                user.getDisplayName(),
                content.getLocation());
        }
        else
        {
            return String.format("%s",
                user.getDisplayName());
        }
    }

    @Override
    public String toString()
    {
        return String.format("Feed: user = %s content = %s", user.toString(), content.toString());
    }

    protected void parseJson(JSONObject jsonObject)
    {
        feedId = JsonHelper.optStringSafe(jsonObject, "id");

        user = User.fromJson(jsonObject.optJSONObject("user"));

        content = Content.fromJson(jsonObject.optJSONObject("content"));
    }
}
