/*
 * Lazily created process-wide store that maps each SdkOperation to the callback registered for it.
 * Registering the same operation again replaces the earlier callback, and getResponse returns null
 * for an operation that was never registered.
 */
package com.galvirix.sdk.logic;

import com.galvirix.sdk.iface.IResponse;

import java.util.HashMap;
import java.util.Map;

public class ResponseRegistry {
    Map<SdkOperation,IResponse<?>> responses = new HashMap<>();

    private static ResponseRegistry instance;

    public static ResponseRegistry getInstance() {
        if(instance == null) {
            instance = new ResponseRegistry();
        }
        return instance;
    }

    public void register(SdkOperation operation, IResponse<?> response) {
        responses.put(operation, response);
    }

    public IResponse<?> getResponse(SdkOperation operation) {
        IResponse<?> response = null;
        if(responses != null && responses.containsKey(operation)) {
            response = responses.get(operation);
        }
        return response;
    }
}
