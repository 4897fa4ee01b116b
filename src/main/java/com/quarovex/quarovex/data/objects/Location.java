package com.quarovex.quarovex.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarovex.quarovex.util.JsonHelper;

import org.json.JSONObject;

/**
 * Region entry. children is a count of subregions, not a list. Filter uses it to decide whether a
 * region can be expanded.
 */
public class Location extends BaseModel implements Parcelable {

    // region Properties

    /**
     * Location id
     */
    private String id;

    /**
     * Location name
     */
    private String name;

    /**
     * Geographic type
     */
    private String geographicType;

    /**
     * Number of subregions
     */
    private int children;
    // endregion

    // region Constructors

    /**
     * Default constructor
     */
    public Location() {
        // no-op
    }

    /**
     * Parcelable constructor
     * @param in Parcel to deserialize
     */
    public Location(Parcel in) {
        // Must mirror writeToParcel: id, name, geographicType, then the child count as an int.
        id = in.readString();
        name = in.readString();
        geographicType = in.readString();
        children = in.readInt();
    }
    // endregion

    // region Static Members

    /**
     * Parcelable creator delegate implementation
     */
    public static final Creator<Location> CREATOR = new LocationCreator();

    public static Location fromJson(JSONObject json) {
        Location location = new Location();
        location.parseJson(json);
        return location;
    }
    // endregion

    // region Accessors

    /**
     * Retrieves the id of the location
     * @return Id
     */
    public String getId() {
        return this.id;
    }

    /**
     * Deserializes a JSON representation of this object.
     */
    protected void parseJson(JSONObject json) {
        id = JsonHelper.optStringSafe(json, "id");
        name = JsonHelper.optStringSafe(json, "name");
        geographicType = JsonHelper.optStringSafe(json, "geographic_type");
        // optInt yields 0 when the key is missing, so such a region is treated as having no
        // subregions.
        children = json.optInt("children");
    }

    /**
     * Retrieves the name of the location
     * @return Name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Retrieves number of children
     * @return Children count
     */
    public int getChildren() {
        return this.children;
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
                "Location: id = %s name = %s type = %s children = %d",
                this.id, this.name, this.geographicType, this.children);
    }
    // endregion

    // region Parcelable implementation

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel layout Location(Parcel) expects.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(geographicType);
        dest.writeInt(children);
    }
    // endregion
}
