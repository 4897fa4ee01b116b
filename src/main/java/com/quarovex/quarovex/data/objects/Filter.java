package com.quarovex.quarovex.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarovex.quarovex.data.api.methods.ChildRegionsMethod;
import com.quarovex.quarovex.data.api.methods.LanguagesMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.StationTypesMethod;
import com.quarovex.quarovex.data.api.methods.TopLevelRegionsMethod;
import com.quarovex.quarovex.data.fetch.ContentsService;
import com.quarovex.quarovex.data.fetch.LocationsService;
import com.quarovex.quarovex.data.fetch.StationsService;
import com.quarovex.quarovex.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Node in a filter tree whose children are fetched on demand, with results delivered through the
 * RestMethodCallback methods.
 */
public class Filter extends BaseModel implements Parcelable, RestMethodCallback {

    // region Properties

    private WeakReference<FilterListener> listenerRef;

    /**
     * Filter id
     */
    private String id;

    /**
     * Filter value (usually the id of type dependent object)
     */
    private String value;

    /**
     * Filter type
     */
    private FilterType type;

    /**
     * Sub Filters
     */
    private ArrayList<Filter> children;

    /**
     * If it is parent filter, if it can be expanded further
     */
    private boolean expandable;
    // endregion

    // region Constructors

    /**
     * Parcelable constructor
     * @param in Parcel to deserialize
     */
    public Filter(Parcel in) {
        // Must mirror writeToParcel. The type is stored as its ordinal and decoded with
        // FilterType.fromCode, so the two must agree.
        id = in.readString();
        value = in.readString();
        type = FilterType.fromCode(in.readInt());
        children = new ArrayList<>();
        // Children are restored recursively with this class's CREATOR. The listener is never
        // parceled, so an unparcelled filter has none until load() is called.
        in.readTypedList(children, CREATOR);
        expandable = in.readByte() != 0;
    }

    /**
     * Constructor (no value)
     * @param id Id
     * @param type Type
     */
    public Filter(String id, FilterType type) {
        this.id = id;
        this.type = type;
        children = new ArrayList<>();
    }

    /**
     * Constructor (with value)
     * @param id Id
     * @param value Value
     * @param type Type
     */
    public Filter(String id, String value, FilterType type, boolean expandable) {
        this.id = id;
        this.value = value;
        this.type = type;
        this.expandable = expandable;
        children = new ArrayList<>();
    }
    // endregion

    // region Static Members

    /**
     * Parcelable creator delegate implementation
     */
    public static final Creator<Filter> CREATOR = new FilterCreator();

    /**
     * Retrieve filter's listener
     * @return Filter listener
     */
    private FilterListener getListener() {
        // The listener is held weakly so that a pending request does not keep it alive. This
        // returns null when no listener was set or it has been collected.
        return this.listenerRef != null ? this.listenerRef.get() : null;
    }
    // endregion

    // region Accessors

    /**
     * Retrieves the filter's type
     * @return Filter type
     */
    public FilterType getType() {
        return this.type;
    }
    // endregion

    // region Overrides

    @Override
    public void onSuccess(RestMethod restMethod) {
        // Children are replaced only for the four handled method types. For any other method the
        // old list stays, but the listener is still notified.
        ArrayList<Filter> filters = new ArrayList<>();
        if (restMethod instanceof StationTypesMethod) {
            ArrayList<StationType> stationTypes = ((StationTypesMethod) restMethod).getStationTypes();
            for (int i = 0; i < stationTypes.size(); i++) {
                StationType stationType = stationTypes.get(i);
                // The station type's name becomes the filter id and its key becomes the value.
                // Station filters are never expandable.
                Filter filter = new Filter(stationType.getName(), stationType.getKey(), FilterType.StationFilter, false);
                filters.add(filter);
            }
            children = filters;
        }
        else if (restMethod instanceof TopLevelRegionsMethod) {
            ArrayList<Location> regions = ((TopLevelRegionsMethod) restMethod).getRegions();
            for (int i = 0; i < regions.size(); i++) {
                Location region = regions.get(i);
                // Top-level regions are always marked expandable.
                Filter filter = new Filter(region.getName(), region.getId(), FilterType.LocationFilter, true);
                filters.add(filter);
            }
            children = filters;
        }
        else if (restMethod instanceof ChildRegionsMethod) {
            ArrayList<Location> regions = ((ChildRegionsMethod) restMethod).getRegions();
            for (int i = 0; i < regions.size(); i++) {
                Location region = regions.get(i);
                // Child regions are expandable only when they report at least one subregion. For
                // example, children = 0 gives a leaf.
                Filter filter = new Filter(region.getName(), region.getId(), FilterType.LocationFilter, region.getChildren() > 0);
                filters.add(filter);
            }
            children = filters;
        }
        else if (restMethod instanceof LanguagesMethod) {
            ArrayList<Language> languages = ((LanguagesMethod) restMethod).getLanguages();
            for (int i = 0; i < languages.size(); i++) {
                Language language = languages.get(i);
                // Language filters are leaves.
                Filter filter = new Filter(language.getName(), language.getId(), FilterType.LanguageFilter, false);
                filters.add(filter);
            }
            children = filters;
        }

        // If the listener has been collected, the results are still stored in children, but nobody
        // is told.
        FilterListener listener = this.getListener();
        if (listener != null) {
            listener.onFilterLoaded(this);
        }
    }

    @Override
    public void onFailure(RestMethod restMethod, Exception ex) {
        FilterListener listener = this.getListener();
        if (listener != null) {
            listener.onFilterError(this, ex);
        }
    }
    // endregion

    // region Methods

    /**
     * Loads the child filters associated with this filter
     * @param listener Filter listener
     */
    public void load(FilterListener listener) {
        // Replaces any earlier listener, so a response to a previous load reports to this one.
        this.listenerRef = new WeakReference<>(listener);
        switch (this.type) {
            case StationFilter:
                StationsService.fetchStationTypes(this);
                break;
            case LocationFilter:
                LocationsService.fetchChildRegions(this.value, this);
                break;
            case LocationTopLevelFilter:
                LocationsService.fetchTopLevelRegions(this);
                break;
            case LanguageFilter:
                ContentsService.fetchLanguages(this);
                break;
        }
    }

    /**
     * Checks whether the given filter is of a compatible type with this filter
     * @param filter Filter
     * @return Whether or not the filters intersect
     */
    public boolean matches(Filter filter) {
        // Filters of the same type match. LocationFilter and LocationTopLevelFilter also match
        // each other, in either order.
        if (filter.getType() == this.getType()) {
            return true;
        }
        else if (filter.getType() == FilterType.LocationFilter && this.getType() == FilterType.LocationTopLevelFilter) {
            return true;
        }
        else if (filter.getType() == FilterType.LocationTopLevelFilter && this.getType() == FilterType.LocationFilter) {
            return true;
        }
        return false;
    }

    /**
     * Retrieves the children of a filter
     * @return Child filters
     */
    public ArrayList<Filter> getChildren() {
        return this.children;
    }

    /**
     * Retrieves whether the filter can be expanded further
     * @return Whether the filter is expandable
     */
    public boolean isExpandable() {
        return this.expandable;
    }

    /**
     * Retrieves the id of the filter
     * @return Id string
     */
    public String getId() {
        return this.id;
    }
    // endregion

    // region Parcelable implementation
    @Override
    public int describeContents() {
        return 0;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null values, so "value" is absent when no value was set. The type is
            // written by its toString() name, not its ordinal.
            json.putOpt("type", this.type.toString());
            json.putOpt("value", this.value);
        }
        catch (JSONException ex) {
            // On failure the error is only logged, and the object holds whatever was put before
            // the exception.
            Logger.error("Filter", ex.toString());
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(value);
        // Parcels the ordinal, so reordering FilterType changes what existing parcels decode to.
        dest.writeInt(type.ordinal());
        dest.writeTypedList(children);
        dest.writeByte((byte) (expandable ? 1 : 0));
    }
    // endregion
}
