package com.amazon.mp3.store.html5.bridge;

import com.amazon.mp3.util.Log;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple class for representing known messages that are passed between the native and HTML5
 * layers of the application.
 */
public final class Message {
    public enum Type {
        Request("request"), Response("response"), Broadcast("broadcast");

        private Type(final String rawType) {
            mRawType = rawType;
        }

        public static Type fromString(final String typeName) throws IllegalArgumentException {
            // Comparison uses the lowercase wire names; "Request" or null fails and throws.
            if (Request.toString().equals(typeName)) {
                return Request;
            }
            if (Response.toString().equals(typeName)) {
                return Response;
            }
            if (Broadcast.toString().equals(typeName)) {
                return Broadcast;
            }
            // Thrown for an unknown type; fromJsonString catches IllegalArgumentException and
            // returns null.
            throw new IllegalArgumentException("Invalid type!");
        }

        @Override
        public String toString() {
            return mRawType;
        }

        private String mRawType;
    }

    /**
     * The ID is the way that we map requests and responses with one another.  These have to be
     * unique or else our message parsing is going to be wrong.
     */
    private final String mId;

    /**
     * The message type differentiates between different messages and lets us know how to interpret
     * the data stored in the options.
     */
    private final Type mType;

    /**
     * The name of the message being transmitted.
     */
    private final String mName;

    /**
     * The optional {@link JSONObject} where additional parameters may be added as defined by the
     * server-defined message protocol.
     */
    private final JSONObject mOptions;

    private Message(final String id, final Type type, final String name, final JSONObject options) {

        // Empty strings are rejected as well as null, although the message only names null.
        if ((id == null) || (id.length() == 0) || (name == null) || (name.length() == 0) || (type == null)) {
            throw new IllegalArgumentException("id, type, and name must not be null");
        }

        // Default new JSON object on null.
        final JSONObject legalOptions = (options == null) ? new JSONObject() : options;
        mId = id;
        mType = type;
        mName = name;
        mOptions = legalOptions;
    }

    /**
     * Create a new broadcast {@link Message} object.
     *
     * @param name    The name of the broadcast, such as "Metric"
     * @param options any additional parameters that are required to be transmitted with the message.
     * @return a new broadcast {@link Message}
     */
    public static Message createBroadcast(final String name, final JSONObject options) throws IllegalArgumentException {
        return new Message(newMessageId(), Type.Broadcast, name, options);
    }

    /**
     * Create a new request {@link Message} object.
     *
     * @param name The name of the request
     * @return a new request {@link Message} object.
     */
    public static Message createRequest(final String name) throws IllegalArgumentException {
        return createRequest(name, null);
    }

    /**
     * Create a new request {@link Message} object.
     *
     * @param name    The name of the request
     * @param options any additional parameters that are required to be transmitted with the message.
     * @return a new request {@link Message} object.
     */
    public static Message createRequest(final String name, final JSONObject options) throws IllegalArgumentException {
        return new Message(newMessageId(), Type.Request, name, options);
    }

    /**
     * Create a new response {@link Message} object.
     *
     * @param id      A unique {@link String} identifying this response
     * @param name    The name of the response
     * @param options any additional parameters that are required to be transmitted with the message.
     * @return a new response {@link Message} object.
     */
    public static Message createResponse(final String id, final String name, final JSONObject options) throws IllegalArgumentException {
        return new Message(id, Type.Response, name, options);
    }

    /**
     * Get a {@link Message} object reconstructed from a serialized {@link String} containing
     * JSON-formatted message data.
     *
     * @param serializedMessage the message in {@link String} format.
     * @return The reconstructed message or null if we can't parse the data sent.
     */
    public static Message fromJsonString(final String serializedMessage) {
        try {
            // Each field is required; getJSONObject makes a message without an "options" object
            // fail to parse and return null.
            final JSONObject validatedJob = new JSONObject(serializedMessage);
            return new Message(
                    validatedJob.getString("id"),
                    Type.fromString(validatedJob.getString("type")),
                    validatedJob.getString("name"),
                    validatedJob.getJSONObject("options"));
        } catch (final JSONException e) {
            // Logs the whole incoming text, which may hold message data.
            Log.info("JsBridge.Message", "Received corrupted message: " + serializedMessage);
            return null;
        } catch (final IllegalArgumentException e) {
            Log.info("JsBridge.Message", "Received invalid message");
            return null;
        }
    }

    /**
     * AtomicLong for tracking our next message ID
     */
    private static final AtomicLong sNextMessageId = new AtomicLong(0);

    /**
     * @return a new {@link String} ID to sign a message with.
     */
    private static String newMessageId() {
        // IDs start at "android-1" and rise for the life of the process; the prefix keeps them
        // apart from IDs made on the JavaScript side.
        return "android-" + sNextMessageId.incrementAndGet();
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public JSONObject getOptions() {
        return mOptions;
    }

    public Type getType() {
        return mType;
    }

    @Override
    public String toString() {
        final JSONObject obj = new JSONObject();
        try {
            obj.put("id", mId);
            obj.put("type", mType.toString());
            obj.put("name", mName);
            obj.put("options", mOptions);
        } catch (final JSONException e) {
            // On failure the partly filled object is still returned, so the output may lack
            // fields.
            Log.error("JsBridge.Message", "Failed to convert message to string!");
        }
        return obj.toString();
    }
}
