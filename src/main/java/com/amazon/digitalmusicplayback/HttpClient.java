package com.amazon.digitalmusicplayback;

/** Sends the engine's HTTP requests; responses go to the handler given with each request. */
public abstract class HttpClient {
    public abstract void sendRequest(HttpRequest request, HttpResponseHandlerWrapper handler);

    /**
     * Cancels by the id the engine gave the request in HttpRequest.
     */
    public abstract void cancel(String requestId);

    public abstract void setTimeout(int ms);

    /** Stops taking requests and waits up to timeoutMs for those in flight. */
    public abstract void shutdown(int timeoutMs);
}
