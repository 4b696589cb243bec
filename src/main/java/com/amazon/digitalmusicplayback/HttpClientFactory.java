package com.amazon.digitalmusicplayback;

/** Makes the HTTP clients the engine sends its requests through. */
public abstract class HttpClientFactory {
    public abstract HttpClient createClient();
}
