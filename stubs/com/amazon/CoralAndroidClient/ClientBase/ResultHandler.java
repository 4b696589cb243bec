// Stand-in for the Coral Android client library (com.amazon.CoralAndroidClient), the outside HTTP client that the
// push-server clients are generated against; no registry serves it. Told how an asynchronous service call ended.
package com.amazon.CoralAndroidClient.ClientBase;

import com.amazon.CoralAndroidClient.Exception.ClientException;

public interface ResultHandler {

    void onSuccess(ClientOutput clientOutput);

    void onException(ClientException clientException);
}
