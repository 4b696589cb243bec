/*
 * Sends one voice event to the service as a multipart POST and turns the reply into directive
 * objects. A Builder collects the token provider, endpoint, HTTP client and a DirectiveFactory
 * preloaded with six namespace/name factories; build() supplies a default client and hands
 * everything to the private constructor. execute() builds a JSON metadata part from the event's
 * context and body, adds an audio part when the event has audio, and posts it with a bearer token.
 * On a 200 reply, binary parts are first indexed by Content-ID into a ContentProvider, then each
 * UTF-8 JSON part becomes a directive whose factory can look up that content. The endpoint and the
 * unsupported-directive handler are volatile, so their setters affect later calls.
 */
package com.amazon.alexa.voice.core.processor.superbowl;

import com.amazon.alexa.voice.core.AudioSource;
import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.core.Event;
import com.amazon.alexa.voice.core.Logger;
import com.amazon.alexa.voice.core.VoiceProcessor;
import com.amazon.alexa.voice.core.VoiceProcessorException;
import com.amazon.alexa.voice.core.http.TLSv12HttpClient;
import com.amazon.alexa.voice.core.internal.audio.BufferedAudioSource;
import com.amazon.alexa.voice.core.internal.http.Header;
import com.amazon.alexa.voice.core.internal.http.MultipartResponse;
import com.amazon.alexa.voice.core.internal.http.SpeechRequestBody;
import com.amazon.alexa.voice.core.internal.http.StreamableAudioSource;
import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.directives.AudioClearQueueDirective;
import com.amazon.alexa.voice.core.processor.superbowl.directives.AudioPlayDirective;
import com.amazon.alexa.voice.core.processor.superbowl.directives.AudioStopDirective;
import com.amazon.alexa.voice.core.processor.superbowl.directives.ExpectSpeechDirective;
import com.amazon.alexa.voice.core.processor.superbowl.directives.SetEndpointDirective;
import com.amazon.alexa.voice.core.processor.superbowl.directives.SynthesizeSpeechDirective;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UnknownFormatConversionException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link VoiceProcessor} implementation based on the Amazon Alexa Voice Service (AVS).
 * <p/>
 * Events are translated into the AVS v20160207 events format, and directives are translated to
 * instances of {@link SuperbowlDirective}.
 * <p/>
 * You may need to override the default {@link DirectiveFactory} to produce your own directive
 * objects.
 * <p/>
 * Instances of this class are thread safe.
 *
 * @see AudioSource
 * @see SuperbowlEvent
 * @see SuperbowlDirective
 * @see SuperbowlException
 */
public final class SuperbowlProcessor implements VoiceProcessor {

    /**
     * Unsupported directive handler. Any unsupported directive is handled by this handler. If it
     * is unspecified then the process throws {@link UnknownFormatConversionException} so the client
     * is aware that the directive is not supported.
     */
    public interface UnsupportedDirectiveHandler {

        /**
         * Handles an unsupported directive.
         *
         * @param json  directive json
         * @param error an error
         * @return true for handled, false for not
         */
        boolean onUnsupportedDirective(String json, Throwable error);
    }

    /**
     * {@link SuperbowlProcessor} builder.
     */
    public static final class Builder {

        /**
         * Required, because build() rejects null. Its getAccessToken() is called once per
         * execute(), so a provider may hand out a fresh token each time, and a null token fails
         * that call.
         */
        AccessTokenProvider accessTokenProvider;

        /**
         * Base address only; execute() appends the events path to it by plain concatenation, with
         * no separator handling.
         */
        String endpoint = "https://avs-alexa-na.amazon.com";

        /**
         * Created per builder, so registrations on one builder do not reach another; the built
         * processor keeps this same instance rather than a copy.
         */
        DirectiveFactory directiveFactory = new DirectiveFactory();

        /**
         * Left null unless httpClient() is called; build() then fills it from
         * TLSv12HttpClient.create().
         */
        OkHttpClient httpClient;

        /**
         * Registers the six built-in factories keyed by namespace and name before any caller code
         * runs, so a caller's addFactory for the same pair comes after them.
         */
        public Builder() {
            addFactory("SpeechSynthesizer", "Speak", new SynthesizeSpeechDirective.Factory());
            addFactory("SpeechRecognizer", "ExpectSpeech", new ExpectSpeechDirective.Factory());
            addFactory("AudioPlayer", "Play", new AudioPlayDirective.Factory());
            addFactory("AudioPlayer", "Stop", new AudioStopDirective.Factory());
            addFactory("AudioPlayer", "ClearQueue", new AudioClearQueueDirective.Factory());
            addFactory("System", "SetEndpoint", new SetEndpointDirective.Factory());
        }

        /**
         * Sets the {@link AccessTokenProvider}.
         *
         * @param accessTokenProvider the access token provider
         * @return this for chaining
         */
        public Builder accessToken(AccessTokenProvider accessTokenProvider) {
            this.accessTokenProvider = accessTokenProvider;
            return this;
        }

        /**
         * Adds or replaces an {@link DirectiveFactory.Factory}.
         *
         * @param namespace the namespace
         * @param name      the name
         * @param factory   the factory
         * @return this for chaining
         */
        public Builder addFactory(String namespace, String name, DirectiveFactory.Factory factory) {
            directiveFactory.add(namespace, name, factory);
            return this;
        }

        /**
         * Builds a {@link SuperbowlProcessor} instance.
         *
         * @return the processor
         */
        public SuperbowlProcessor build() {
            // The endpoint check can only fail if endpoint(null) was called, since the field has a
            // default; the token provider has no default and must be set.
            Preconditions.notNull(endpoint, "endpoint == null");
            Preconditions.notNull(accessTokenProvider, "accessTokenProvider == null");

            // The default client is stored back into the builder, so a second build() reuses the
            // same client.
            if (httpClient == null) {
                httpClient = TLSv12HttpClient.create();
            }

            return new SuperbowlProcessor(this);
        }

        /**
         * Sets the service endpoint.
         *
         * @param endpoint the endpoint
         * @return this for chaining
         */
        public Builder endpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        /**
         * Sets the {@link OkHttpClient} to be used by the processor.
         *
         * @param httpClient the http client
         * @return this for chaining
         */
        public Builder httpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }
    }

    private final AccessTokenProvider accessTokenProvider;

    private final DirectiveFactory directiveFactory;

    private final OkHttpClient httpClient;

    /**
     * Volatile so a setEndpoint from another thread is seen by the next execute(); a call that has
     * already built its URL keeps the old value.
     */
    private volatile String endpoint;

    /**
     * Null means an unsupported or unparsable directive fails the whole execute(); volatile for
     * the same reason as endpoint.
     */
    private volatile UnsupportedDirectiveHandler unsupportedDirectiveHandler;

    private SuperbowlProcessor(Builder builder) {
        this.httpClient = builder.httpClient;
        this.endpoint = builder.endpoint;
        this.directiveFactory = builder.directiveFactory;
        this.accessTokenProvider = builder.accessTokenProvider;
    }

    @Override
    public Directive[] execute(Event event) throws IOException {
        // Only SuperbowlEvent is accepted because execute() needs its context list, JSON body and
        // optional audio source.
        Preconditions.notNull(event, "event == null");
        Preconditions.instance(event, SuperbowlEvent.class, "Only superbowl events are supported!");

        SuperbowlEvent superbowlEvent = (SuperbowlEvent) event;

        // The token is fetched per call and checked before any request is built, so a null token
        // fails without touching the network.
        String accessToken = accessTokenProvider.getAccessToken();
        Preconditions.notNull(accessToken, "accessToken == null");

        // The metadata holds two keys, context and event, built by createMetadata.
        String json = createMetadata(superbowlEvent).toString();
        Logger.debug(json);

        // The metadata form part is always added before the optional audio part, which fixes their
        // order in the body.
        RequestBody jsonPart = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("metadata", null, jsonPart);

        AudioSource audioSource = superbowlEvent.getAudioSource();
        // With an audio source, it is wrapped in BufferedAudioSource and StreamableAudioSource and
        // sent as an octet-stream part named audio; without one the request carries only metadata.
        if (audioSource != null) {
            RequestBody audioPart = new SpeechRequestBody(
                    MediaType.parse("application/octet-stream"),
                    new StreamableAudioSource(new BufferedAudioSource(audioSource))
            );
            multipartBuilder.addFormDataPart("audio", null, audioPart);
        }

        // The token is sent as a bearer credential in the Authorization header.
        Request.Builder requestBuilder = new Request.Builder().url(endpoint + "/v20160207/events")
                .addHeader("Authorization", "Bearer " + accessToken)
                .post(multipartBuilder.build());

        // try-with-resources closes the response on every path, including the early throws; any
        // IOException inside, from the call itself or from parsing the reply, is rethrown wrapped
        // in VoiceProcessorException.
        try (Response response = httpClient.newCall(requestBuilder.build()).execute()) {
            String message = response.message();
            int code = response.code();

            Logger.debug("Response: " + code + " " + message);

            // 200 carries a multipart body of directives, 204 carries nothing to return, and any
            // other status becomes an exception carrying the code.
            switch (code) {
                case 200:
                    // MultipartResponse.create needs this header together with the body, so a
                    // missing header is reported as an IOException.
                    String contentType = response.header("Content-Type");
                    if (contentType == null) {
                        throw new IOException("No content type");
                    }

                    // The whole body is read into memory before splitting. Binary content is
                    // indexed before any directive is built, so directive factories can resolve
                    // content through the ContentProvider.
                    byte[] body = response.body().bytes();
                    MultipartResponse multipartResponse = MultipartResponse.create(contentType, body);
                    ContentProvider contentProvider = createContentProvider(multipartResponse);
                    return createDirectives(multipartResponse, contentProvider);

                case 204:
                    // An empty array rather than null, so callers can iterate the result without a
                    // check.
                    return new SuperbowlDirective[0];

                default:
                    throw new SuperbowlException("Unexpected code. " + message, code);
            }
        } catch (IOException e) {
            throw new VoiceProcessorException(e);
        }
    }

    /**
     * Unlike the builder, this rejects null at once.
     */
    public void setEndpoint(String endpoint) {
        Preconditions.notNull(endpoint, "endpoint == null");
        this.endpoint = endpoint;
    }

    /**
     * Null is allowed and restores the default of failing on unsupported or malformed directives.
     */
    public void setUnsupportedDirectiveHandler(UnsupportedDirectiveHandler unsupportedDirectiveHandler) {
        this.unsupportedDirectiveHandler = unsupportedDirectiveHandler;
    }

    /**
     * Walks every part and keeps only binary ones that have a Content-ID, keyed by that ID. Parts
     * with no Content-ID or no Content-Type, or with any other media type, are skipped. Each
     * Content receives the part's body, offset and size together.
     */
    private ContentProvider createContentProvider(MultipartResponse response) throws IOException {
        ContentProvider contentProvider = new ContentProvider();
        for (MultipartResponse.PartialResponse part : response) {
            String contentId = part.header("Content-ID");
            if (contentId == null) {
                continue;
            }

            // strip off starting '<' and ending '>' in Content-ID
            if (contentId.length() > 1 && contentId.charAt(0) == '<' && contentId.charAt(contentId.length() - 1) == '>') {
                contentId = contentId.substring(1, contentId.length() - 1);
            }

            String contentType = part.header("Content-Type");
            if (contentType != null) {
                Header header = Header.parse(contentType);

                // Only the header's main value is compared, ignoring case.
                if ("application/octet-stream".equalsIgnoreCase(header.getValue())) {
                    contentProvider.add(new Content(contentId, part.body(), part.offset(), part.size()));
                }
            }
        }

        return contentProvider;
    }

    /**
     * Converts each of the event's contexts to JSON in list order; an empty context list gives an
     * empty array, which is still sent.
     */
    private JSONArray createContext(SuperbowlEvent superbowlEvent) throws JSONException {
        JSONArray array = new JSONArray();
        for (Context context : superbowlEvent.getContext()) {
            array.put(context.toJsonObject());
        }
        return array;
    }

    /**
     * Parses one directive and asks the factory for a typed object; null from the factory means no
     * factory matched. Then the namespace and name under directive.header build an error such as
     * Unsupported directive Foo.Bar. It is thrown unless a handler returns true, in which case
     * null is returned and the caller drops it. Missing header keys throw JSONException, which
     * createDirectives handles.
     */
    private SuperbowlDirective createDirective(String json, ContentProvider contentProvider) throws JSONException {
        JSONObject obj = new JSONObject(json);
        SuperbowlDirective directive = directiveFactory.create(obj, contentProvider);
        if (directive == null) {
            JSONObject header = obj.getJSONObject("directive")
                    .getJSONObject("header");

            String namespace = header.getString("namespace");
            String name = header.getString("name");
            UnknownFormatConversionException error = new UnknownFormatConversionException("Unsupported directive " + namespace + "." + name);
            if (unsupportedDirectiveHandler == null || !unsupportedDirectiveHandler.onUnsupportedDirective(json, error)) {
                throw error;
            }
        }

        return directive;
    }

    /**
     * Keeps the order of the parts. A part counts as a directive only if its media type is
     * application/json and its charset is utf-8; JSON without that charset parameter is skipped
     * without error.
     */
    private SuperbowlDirective[] createDirectives(MultipartResponse response, ContentProvider contentProvider) throws IOException {
        List<SuperbowlDirective> directives = new ArrayList<>();

        for (MultipartResponse.PartialResponse part : response) {
            String contentType = part.header("Content-Type");
            if (contentType == null) {
                continue;
            }

            Header header = Header.parse(contentType);
            if ("application/json".equalsIgnoreCase(header.getValue()) &&
                    "utf-8".equalsIgnoreCase(header.get("charset"))) {
                // Only the part's slice, from offset for size bytes, is decoded.
                String json = new String(part.body(), part.offset(), part.size());
                Logger.debug(json);

                try {
                    // A null result means a handler accepted an unsupported directive, so nothing
                    // is added.
                    SuperbowlDirective directive = createDirective(json, contentProvider);
                    if (directive != null) {
                        directives.add(directive);
                    }
                } catch (JSONException e) {
                    if (unsupportedDirectiveHandler == null || !unsupportedDirectiveHandler.onUnsupportedDirective(json, e)) {
                        throw new IOException(e);
                    }
                }
            }
        }

        return directives.toArray(new SuperbowlDirective[directives.size()]);
    }

    /**
     * Any JSONException from the contexts or the event becomes an unchecked
     * IllegalArgumentException, which is not an IOException, so it leaves execute() without the
     * VoiceProcessorException wrapping.
     */
    private JSONObject createMetadata(SuperbowlEvent superbowlEvent) {
        try {
            JSONObject json = new JSONObject();
            json.put("context", createContext(superbowlEvent));
            json.put("event", superbowlEvent.toJsonObject());
            return json;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
