// Stand-in for the Coral Android client library (com.amazon.CoralAndroidClient), the outside HTTP client that the
// push-server clients are generated against; no registry serves it. The result of a service call; each generated
// response class is one.
package com.amazon.CoralAndroidClient.ClientBase;

public interface ClientOutput {
}
