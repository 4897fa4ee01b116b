/*
 * The five HTTP verbs RestMethod.createRequest maps to request types.
 */
package com.quarovex.quarovex.data.api.methods;

public enum HttpVerb {
    Get,
    Post,
    Put,
    Patch,
    Delete
}
