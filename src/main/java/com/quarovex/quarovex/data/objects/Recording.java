/*
 * Describes one recording parsed from a flat JSON object: parseJson fills the user, name,
 * management URL, three timestamps, deletion flag and duration, converting each date string
 * through DateHelper.parseDate. Callers read the user, management URL, expiry date and deleted
 * flag.
 */
package com.quarovex.quarovex.data.objects;

import com.quarovex.quarovex.util.DateHelper;
import com.quarovex.quarovex.util.JsonHelper;

import java.util.Date;

import org.json.JSONObject;

public class Recording extends BaseModel
{
    private User user;
    private String name;
    private Date createdAt;
    private Date updatedAt;
    private Date expiresAt;
    private String managementUrl;
    private boolean deleted;
    private long duration;

    public static Recording fromJson(JSONObject jsonObject)
    {
        Recording recording = new Recording();
        recording.parseJson(jsonObject);
        return recording;
    }

    public Recording()
    {

    }

    public User getUser()
    {
        return user;
    }

    public String getManagementUrl()
    {
        return managementUrl;
    }

    protected void parseJson(JSONObject jsonObject)
    {
        // The user is parsed from the recording object itself, not from a nested "user" object as
        // Feed does.
        user = User.fromJson(jsonObject);

        name = JsonHelper.optStringSafe(jsonObject, "name");
        managementUrl = JsonHelper.optStringSafe(jsonObject, "management_url");
        createdAt = DateHelper.parseDate(JsonHelper.optStringSafe(jsonObject, "created_at"));
        updatedAt = DateHelper.parseDate(JsonHelper.optStringSafe(jsonObject, "updated_at"));
        expiresAt = DateHelper.parseDate(JsonHelper.optStringSafe(jsonObject, "expires_at"));
        // optBoolean and optLong fall back to false and 0 when the key is missing or its value
        // cannot be converted.
        deleted = jsonObject.optBoolean("deleted");
        duration = jsonObject.optLong("duration");
    }

    public Date getExpiresAt()
    {
        return expiresAt;
    }

    public boolean isDeleted()
    {
        return deleted;
    }
}
