/*
 * Holds one captured manifest download as a JSON record. generate gzips the manifest text and
 * Base64-encodes the result; toJSON serializes the payload through its @JsonProperty getters
 * because field detection is switched off. An exception message can be attached after construction
 * with setException and is otherwise written as null; request headers are passed through
 * unchanged.
 */
package com.amazon.avod.content.smoothstream.manifest.acquisition;

import com.amazon.avod.util.DLog;
import com.amazon.avod.util.SerializationUtils;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Preconditions;
import com.google.common.io.BaseEncoding;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

class PostManifestPayload {

	private final long mMsSinceEpoch;
	private final String mGZippedBase64MPD;
	private final String mConsumptionId;
	private final String mDeviceId;
	private final String mURL;
	/**
	 * The only field changed after construction, set by setException.
	 */
	private String mException;
	private Map<String, List<String>> mHeaders;

	/**
	 * Private so the only way in is generate, which supplies the encoded manifest; consumption id
	 * and headers may be null, while encoded manifest, device id and url are required.
	 */
	private PostManifestPayload(final long msSinceEpoch,
			final String gzippedBase64MPD,
			final String consumptionId,
			final String deviceId,
			final String url,
			final Map<String, List<String>> headers) {

		this.mMsSinceEpoch = msSinceEpoch;
		this.mGZippedBase64MPD = Preconditions.checkNotNull(gzippedBase64MPD, "gzippedBase64MPD");
		this.mConsumptionId = consumptionId;
		this.mDeviceId = Preconditions.checkNotNull(deviceId, "deviceId");
		this.mURL = Preconditions.checkNotNull(url, "url");
		this.mException = null;
		this.mHeaders = headers;
	}

	public static PostManifestPayload generate(final long msSinceEpoch,
			final String mpd,
			final String consumptionId,
			final String deviceId,
			final String url,
			final Map<String, List<String>> headers) {
		String gzippedAndBase64EncodedMPD;
		try {
			byte[] gzippedByte = SerializationUtils.gzipStringToBytes(Charset.forName("UTF-8"), mpd);
			gzippedAndBase64EncodedMPD = BaseEncoding.base64().encode(gzippedByte);
		} catch (final IOException e) {
			// A compression failure still yields a payload, with an empty manifest string
			// alongside the other fields.
			DLog.errorf("Failed to compress manifest, sending empty string instead");
			gzippedAndBase64EncodedMPD = "";
		}

		return new PostManifestPayload(msSinceEpoch, gzippedAndBase64EncodedMPD,
				consumptionId, deviceId, url, headers);
	}

	@JsonProperty
	public String getConsumptionId() {
		// A missing consumption id is emitted as the literal string "null", not as JSON null.
		return this.mConsumptionId == null
				? "null"
				: this.mConsumptionId;
	}

	@JsonProperty
	public String getDeviceId() {
		return this.mDeviceId;
	}

	@JsonProperty
	public String getException() {
		return this.mException;
	}

	@JsonProperty
	public String getGZippedBase64MPD() {
		return this.mGZippedBase64MPD;
	}

	@JsonProperty
	public Map<String, List<String>> getHeaders() {
		return mHeaders;
	}

	@JsonProperty
	public long getMsSinceEpoch() {
		return this.mMsSinceEpoch;
	}

	@JsonProperty
	public String getURL() {
		return this.mURL;
	}

	public void setException(final Exception exceptionTriggeringUpload) {
		Preconditions.checkNotNull(exceptionTriggeringUpload,
				"exceptionTriggeringUpload");
		// Only the message is kept; an exception whose getMessage is null leaves the field null.
		this.mException = exceptionTriggeringUpload.getMessage();
	}

	public String toJSON() {
		try {
			// A new mapper is built on every call; hiding fields leaves the annotated getters as
			// the source of the JSON properties.
			return new ObjectMapper()
			.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE)
			.writeValueAsString(this);
		} catch (final JsonProcessingException e) {
			DLog.errorf("Failed to JSON serialize manifest: " + e.getMessage());
			// Callers get an empty string rather than an exception when serialization fails.
			return "";
		}
	}
}
