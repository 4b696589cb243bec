/*
 * Lets React Native JavaScript open an in-app destination by passing a deeplink string, which is
 * parsed into a Uri and handed to a DeeplinksManager obtained from the React application context.
 */
package com.amazon.mp3.reactnativemodule;

import android.net.Uri;
import android.util.Log;

import com.amazon.music.deeplink.DeeplinksManager;
import com.amazon.music.deeplink.UnknownDeeplinkException;
import com.amazon.music.router.UnknownDestinationException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;

public class DeeplinkModule extends ReactContextBaseJavaModule {
  private final String TAG = DeeplinkModule.class.getSimpleName();

  private final DeeplinksManager deeplinksManager;

  DeeplinkModule(ReactApplicationContext reactApplicationContext) {
    super(reactApplicationContext);

    // Looked up once per module instance and reused for every call.
    deeplinksManager = DeeplinksManager.get(reactApplicationContext);
  }

  @Override
  public String getName() {
    return "DeeplinkModule";
  }

  @ReactMethod
  public void goToDeeplink(String deeplink) {
    Uri uri = Uri.parse(deeplink);
    // Routing failures of the five listed kinds are only logged and nothing is returned to
    // JavaScript, so the caller cannot tell whether navigation happened.
    try {
      deeplinksManager.handleInternal(uri);
    } catch (UnknownDestinationException | UnknownDeeplinkException |MalformedURLException |
             URISyntaxException | UnsupportedEncodingException e) {
      Log.e(TAG, "Exception handling deeplink", e);
    }
  }
}
