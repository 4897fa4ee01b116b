/*
 * Models one trending entry: fromJson creates a Trend, and parseJson reads the id and then builds
 * the User and Content from the same top-level JSON object, not from nested objects as Feed does.
 * getDisplayText returns only the user's display name.
 */
package com.quarovex.quarovex.data.objects;

import com.quarovex.quarovex.util.JsonHelper;

import org.json.JSONObject;

public class Trend extends BaseModel
{
    private User user;
    private Content content;
    private String trendId;

    public static Trend fromJson(JSONObject jsonObject)
    {
        Trend trend = new Trend();
        trend.parseJson(jsonObject);
        return trend;
    }

    public Trend()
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
        return String.format("%s",
                user.getDisplayName());
    }

    @Override
    public String toString()
    {
        return String.format("Trend: user = %s content = %s", user.toString(), content.toString());
    }

    protected void parseJson(JSONObject jsonObject)
    {
        trendId = JsonHelper.optStringSafe(jsonObject, "id");

        user = User.fromJson(jsonObject);

        content = Content.fromJson(jsonObject);
    }
}
