package com.amazon.identity.auth.device;

import com.amazon.identity.kcpsdk.common.ParseError;

import java.lang.reflect.InvocationTargetException;

/**
 * A helper class for holding the parsing of the response from the server.
 */
public class ResponseHandler3 implements ResponseCallbackHandler {
	public ParseableMessage source;
	public CallbackAdapter callback;
	public ThrottledParser wrapper;
	public StringBuilder preview;
	public final static String TAG = "com.amazon.identity.auth.device.uc";

	/**
	 * Constructs a processor for parsing the response bytes. Can report parse
	 * errors if the deserialization process fails.
	 *
	 * @param source A class for holding parsing logic.
	 * @param callback A class for calling back the listener; a default one is used if null
	 * @param throttle Whether to wrap the source in a parser that caps the amount of data.
	 */
	public ResponseHandler3(ParseableMessage source, CallbackAdapter callback,
			boolean throttle) {

		// A null callback is replaced with a default adapter so later calls never dereference
		// null.
		if (callback != null) {
			this.callback = callback;
		} else {
			this.callback = new CallbackAdapter();
		}

		this.source = source;
		this.preview = new StringBuilder();

		// When throttling, the wrapper replaces source, so all later parsing and error checks pass
		// through the size cap.
		if (throttle) {
			this.wrapper = new ThrottledParser(source);
			this.source = wrapper;
		}
	}

	@Override
	public void setListener(WebResponseHeaders listener) {
		source.setListener(listener);
	}

	@Override
	public void onComplete() {
		source.finishParsing();
		if (source.getParseError() != ParseError.ParseErrorNoError) {
			LogTags.getTag(TAG);
			preview.toString();
			ParseError error = source.getParseError();
			this.callback.onError(error);
		} else if (this.wrapper == null || this.wrapper.state.withinLimit) {
			Object result = source.getResult();

			// A missing result, or one whose getError() is non-null, counts as an error.
			boolean isError = false;
			if (result != null) {
				try {
					// Results without a public getError() method, or whose call throws, are
					// treated as successes.
					Object o = result.getClass().getMethod("getError").invoke(result);
					if (o != null) {
						isError = true;
					}
				} catch (SecurityException e) {
					// Don't care.
				} catch (NoSuchMethodException e) {
					// Don't care.
				} catch (IllegalArgumentException e) {
					// Don't care.
				} catch (IllegalAccessException e) {
					// Don't care.
				} catch (InvocationTargetException e) {
					// Don't care.
				}
			} else {
				isError = true;
			}

			if (isError) {
				LogTags.getTag(TAG);
				preview.toString();
			}
			// The result is delivered even when judged an error; the flag only affects logging.
			this.callback.onResult(result);
		} else {
			this.callback.onComplete();
		}
	}

	@Override
	public void onData(byte[] b, int len) {
		// Bytes are parsed only while isComplete() is false; otherwise they are dropped.
		if (!source.isComplete()) {
			if (preview.length() < 1024) {
				int amount;
				// Caps the preview at 1024 chars: with 1000 held and len 100, only 24 bytes are
				// appended. A multibyte character split at the cut may decode as a replacement
				// char.
				if (preview.length() + len > 1024) {
					amount = 1024 - preview.length();
				} else {
					amount = len;
				}
				preview.append(new String(b, 0, amount));
			}
			source.parseBytes(b, len);
		}
	}

	@Override
	public void onCancel() {
		// A cancel is reported as completion, and a network error as cancel below.
		this.callback.onComplete();
	}

	@Override
	public void onNetworkError() {
		this.callback.onCancel();
	}
}
