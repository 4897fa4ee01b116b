package com.quarovex.quarovex.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarovex.quarovex.util.JsonHelper;

import org.json.JSONObject;

/**
 * Station category parsed from JSON. Filter uses its name as the filter id and its key as the
 * value.
 */
public class StationType extends BaseModel implements Parcelable {

    // region Properties

    /**
     * Station Type ID
     */
    private String id;

    /**
     * Station Type Key
     */
    private String key;

    /**
     * Station Type Name
     */
    private String name;
    // endregion

    // region Constructors

    /**
     * Default constructor
     */
    public StationType() {
        // no-op
    }

    /**
     * Parcelable constructor
     * @param in Parcel to deserialize
     */
    public StationType(Parcel in) {
        // Must mirror writeToParcel: id, key, then name.
        id = in.readString();
        key = in.readString();
        name = in.readString();
    }
    // endregion

    // region Static Members

    /**
     * Parcelable creator delegate implementation
     */
    public static final Creator<StationType> CREATOR = new StationTypeCreator();

    /**
     * Builds an empty instance and fills it from the "id", "key" and "name" keys.
     */
    public static StationType fromJson(JSONObject json) {
        StationType stationType = new StationType();
        stationType.parseJson(json);
        return stationType;
    }
    // endregion

    // region Accessors

    /**
     * Retrieves the key of the station type
     * @return Key
     */
    public String getKey() {
        return this.key;
    }

    /**
     * Deserializes a JSON representation of this object.
     */
    protected void parseJson(JSONObject json) {
        id = JsonHelper.optStringSafe(json, "id");
        key = JsonHelper.optStringSafe(json, "key");
        name = JsonHelper.optStringSafe(json, "name");
    }

    /**
     * Retrieves the name of the station type
     * @return Name
     */
    public String getName() {
        return this.name;
    }
    // endregion

    // region Overrides

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return String.format(
                "StationType: id = %s key = %s name = %s",
                this.id, this.key, this.name);
    }
    // endregion

    // region Parcelable implementation

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel layout StationType(Parcel) expects.
        dest.writeString(id);
        dest.writeString(key);
        dest.writeString(name);
    }
    // endregion
}
