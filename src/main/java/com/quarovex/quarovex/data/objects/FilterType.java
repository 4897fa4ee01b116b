/*
 * Lists the four filter kinds with integer codes 0 to 3; fromCode turns a stored code back into a
 * constant, and toString gives the string key used for each kind.
 */
package com.quarovex.quarovex.data.objects;

public enum FilterType
{
    StationFilter(0),
    LanguageFilter(1),
    LocationTopLevelFilter(2),
    LocationFilter(3);

    private int code;

    FilterType(int code)
    {
        this.code = code;
    }

    public static FilterType fromCode(int code)
    {
        FilterType result = null;

        // These cases mirror the codes passed to the constructors; any other code, such as 4 or
        // -1, matches no case and leaves result null.
        switch(code)
        {
            case 0:
            {
                result = StationFilter;
                break;
            }

            case 1:
            {
                result = LanguageFilter;
                break;
            }

            case 2:
            {
                result = LocationTopLevelFilter;
                break;
            }

            case 3:
            {
                result = LocationFilter;
                break;
            }
        }

        return result;
    }

    @Override
    public String toString()
    {
        String result = null;

        switch(this)
        {
            case StationFilter:
            {
                result = "station_type";
                break;
            }

            case LanguageFilter:
            {
                result = "language";
                break;
            }

            // Both location kinds share the key "location", so toString alone cannot tell them
            // apart.
            case LocationTopLevelFilter:
            case LocationFilter:
            {
                result = "location";
                break;
            }
        }

        return result;
    }
}
