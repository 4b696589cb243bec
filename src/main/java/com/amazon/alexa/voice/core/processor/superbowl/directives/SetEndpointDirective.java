/*
 * Represents the System SetEndpoint directive, which carries the endpoint string from the payload
 * alongside the dialog request and message ids. The Factory reads payload.endpoint and builds
 * through the Builder. The Builder's build step checks that an endpoint was set before the
 * immutable directive is created.
 */
package com.amazon.alexa.voice.core.processor.superbowl.directives;

import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.ContentProvider;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetEndpointDirective extends SuperbowlDirective {

    /**
     * Non-null in a built directive because build checks it, and equals and hashCode dereference
     * it directly. The string is stored without any check of its format.
     */
    private final String endpoint;

    SetEndpointDirective(Builder builder) {
        super(builder);
        this.endpoint = builder.endpoint;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        SetEndpointDirective that = (SetEndpointDirective) o;
        return endpoint.equals(that.endpoint);

    }

    public String getEndpoint() {
        return endpoint;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + endpoint.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SetEndpointDirective{" +
                "messageId='" + getMessageId() + '\'' +
                ", dialogRequestId='" + getDialogRequestId() + '\'' +
                ", endpoint='" + endpoint + '\'' +
                '}';
    }

    public static final class Factory extends DirectiveBaseFactory<SetEndpointDirective> {

        @Override
        public SetEndpointDirective create(JSONObject jsonObject, ContentProvider contentProvider) throws JSONException {
            JSONObject payload = jsonObject.getJSONObject("payload");
            // getJSONObject and getString throw JSONException if payload or endpoint is absent,
            // before any builder call is made.
            return new Builder()
                    .endpoint(payload.getString("endpoint"))
                    .dialogRequestId(getDialogRequestId(jsonObject))
                    .messageId(getMessageId(jsonObject))
                    .build();
        }
    }

    public static final class Builder extends SuperbowlDirective.Builder<SetEndpointDirective> {
        String endpoint;

        public Builder() {
            super("System", "SetEndpoint");
        }

        @Override
        public SetEndpointDirective build() {
            // Covers builders used directly rather than through the Factory, which always sets the
            // endpoint from a required JSON field.
            Preconditions.notNull(endpoint, "endpoint == null");
            return new SetEndpointDirective(this);
        }

        public Builder endpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

    }

}
