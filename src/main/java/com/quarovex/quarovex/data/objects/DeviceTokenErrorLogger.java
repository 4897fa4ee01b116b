/*
 * Callback that User.setCurrent passes when registering the device push token; success is ignored
 * and a failure is only logged, so registration errors never reach that caller.
 */
package com.quarovex.quarovex.data.objects;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.util.Logger;

final class DeviceTokenErrorLogger implements RestMethodCallback
{
    @Override
    public void onSuccess(RestMethod methodCalled)
    {

    }

    @Override
    public void onFailure(RestMethod methodCalled, Exception exception)
    {
        Logger.error("User", String.format("Error registering device token %s",exception.toString()));
    }
}
