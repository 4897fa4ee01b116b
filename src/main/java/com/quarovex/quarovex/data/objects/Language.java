package com.quarovex.quarovex.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarovex.quarovex.util.JsonHelper;

import org.json.JSONObject;

/**
 * Language option parsed from JSON. Filter uses its name as the filter id and its id as the value.
 */
public class Language extends BaseModel implements Parcelable {

    // region Properties

    /**
     * Language id
     */
    private String id;

    /**
     * Language name
     */
    private String name;
    // endregion

    // region Constructors

    /**
     * Default constructor
     */
    public Language() {
        // no-op
    }

    /**
     * Parcelable constructor
     * @param in Parcel to deserialize
     */
    public Language(Parcel in) {
        // Must mirror writeToParcel: id, then name.
        id = in.readString();
        name = in.readString();
    }
    // endregion

    // region Static Members

    /**
     * Parcelable creator delegate implementation
     */
    public static final Creator<Language> CREATOR = new LanguageCreator();

    /**
     * Builds an empty instance and fills it from the "id" and "name" keys.
     */
    public static Language fromJson(JSONObject json) {
        Language language = new Language();
        language.parseJson(json);
        return language;
    }
    // endregion

    // region Accessors

    /**
     * Retrieves the id of the language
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
    }

    /**
     * Retrieves the name of the language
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
                "Language: id = %s name = %s",
                this.id, this.name);
    }
    // endregion

    // region Parcelable implementation

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel layout Language(Parcel) expects.
        dest.writeString(id);
        dest.writeString(name);
    }
    // endregion
}
