/*
 * Callback told when a Filter finishes loading or fails with an exception.
 */
package com.quarovex.quarovex.data.objects;

public interface FilterListener
{
    void onFilterLoaded(Filter filter);
    void onFilterError(Filter filter, Exception exception);
}
