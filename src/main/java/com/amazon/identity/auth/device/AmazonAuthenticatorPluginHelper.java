/*
 * Bridges an optional authenticator plugin library into the app. A process-wide singleton checks
 * once whether the plugin class is on the classpath and caches the answer in a static flag. It
 * starts the plugin only when the device check passes and the credential namespace holds at least
 * one Boolean entry. Startup hands the plugin a dependency object covering the current account,
 * WebView enablement, credential lookups, metrics, and a push-notification fetch that first gets
 * an OAuth access token and then sends a service request. startTivApproval depends on initialize
 * having run, because it reads the cached flag and the plugin's own singleton.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.identity.auth.device.api.WebViewHelper;
import com.amazon.identity.mobi.authenticator.api.AmazonAuthenticatorDependency;
import com.amazon.identity.mobi.authenticator.api.AmazonAuthenticatorPlugin;
import com.amazon.identity.mobi.authenticator.api.Callback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonAuthenticatorPluginHelper
{
  /**
   * Holds the cached result of the classpath check: null until initialize first runs, then TRUE or
   * FALSE for the rest of the process. It is volatile so startTivApproval, which reads it without
   * the class lock, sees the value written under that lock.
   */
  public static volatile Boolean pluginSupported = null;

  public static AmazonAuthenticatorPluginHelper instance;

  public final Context appContext;

  /**
   * Set by initialize just before the plugin starts; it stays null when the plugin is absent, no
   * credentials are stored, or the plugin was already running.
   */
  public AmazonAuthenticatorDependency pluginDependency;

  public CredentialStore credentialStore;

  public AmazonAuthenticatorPluginHelper(Context paramContext)
  {
    this.appContext = paramContext;
    // Credentials live in their own namespace. initialize counts the Boolean entries in it, and
    // isCredentialIdAvailable reads them by key.
    this.credentialStore = CredentialStore.getInstance(paramContext, "fido_authenticator_credential_namespace");
  }

  /**
   * Wraps a message as {"Error": message} for plugin callbacks. It returns null if the put throws,
   * and callers pass that result to onError as it is.
   */
  public static JSONObject buildErrorJson(AmazonAuthenticatorPluginHelper paramAmazonAuthenticatorPluginHelper, String paramString)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("Error", paramString);
    }
    catch (JSONException localJSONException)
    {
      Log.i(LogTags.tag("AmazonAuthenticatorPluginHelper"), "JSONException occurred while constructing error JSONObject");
      localJSONObject = null;
    }
    return localJSONObject;
  }

  /**
   * Creates the helper lazily. Being synchronized on the class means concurrent first calls cannot
   * build two instances.
   */
  public static synchronized AmazonAuthenticatorPluginHelper getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new AmazonAuthenticatorPluginHelper(paramContext.getApplicationContext());
    return instance;
  }

  public synchronized void initialize()
  {
    boolean supported;
    // Locks the class, not the instance, so the classpath check and the write to the static flag
    // happen one caller at a time.
    synchronized (AmazonAuthenticatorPluginHelper.class)
    {
      if (pluginSupported != null)
      {
        supported = pluginSupported;
      }
      else
      {
        // The plugin is optional; probe for it on the classpath once.
        try
        {
          Class.forName("com.amazon.identity.mobi.authenticator.api.AmazonAuthenticatorPlugin");
          Log.i(LogTags.tag("AmazonAuthenticatorPluginHelper"), "AmazonAuthenticatorPlugin is supported");
        }
        catch (ClassNotFoundException localClassNotFoundException)
        {
          Log.w(LogTags.tag("AmazonAuthenticatorPluginHelper"), "AmazonAuthenticatorPlugin is not supported");
          pluginSupported = Boolean.FALSE;
          supported = false;
          // The return releases the lock, and later calls take the cached FALSE branch without
          // checking the classpath again.
          return;
        }
        pluginSupported = Boolean.TRUE;
        supported = true;
      }
    }
    if (!supported)
      return;

    boolean hasCredentials = false;
    // Credentials only count when the device check passes; otherwise hasCredentials stays false
    // and the plugin is never started.
    if (DeviceCheckUtil.isSupported(appContext))
    {
      Map<String, Boolean> credentials = new HashMap<>();
      Map<String, ?> all = credentialStore.preferences.getAll();
      if (all != null)
      {
        for (Map.Entry<String, ?> entry : all.entrySet())
        {
          // Only Boolean-valued entries count as credential IDs. For example, a namespace with two
          // Boolean keys and one String key gives a count of 2.
          if (all.get(entry.getKey()) instanceof Boolean)
            credentials.put(entry.getKey(), (Boolean) all.get(entry.getKey()));
        }
      }
      hasCredentials = credentials.size() > 0;
    }
    if (!hasCredentials)
    {
      // No stored credentials, so the plugin is not needed.
      LogTags.tag("AmazonAuthenticatorPluginHelper");
      return;
    }
    // The plugin keeps its own singleton; if one already exists, no dependency is built and init
    // is not called again.
    if (AmazonAuthenticatorPlugin.getInstance() != null)
    {
      Log.i(LogTags.tag("AmazonAuthenticatorPluginHelper"), "Amazon Authenticator Plugin has already been initialized.");
      return;
    }
    this.pluginDependency = new AmazonAuthenticatorDependency()
    {
      public boolean enableAmazonAuthenticatorJSInterface(WebView paramWebView, Bundle paramBundle)
      {
        return WebViewHelper.enableAmazonAuthenticatorForWebView(paramWebView, paramBundle);
      }

      public String getCurrentAccount()
      {
        return new MAPAccountManager(appContext).getAccount();
      }

      // Chains two asynchronous steps: get an OAuth access token for the account, then request
      // push notifications with it. Each failure path reports through callback.onError.
      public void getPushNotificationsForApplication(final String directedId, final Callback callback)
      {
        if (directedId == null)
        {
          Log.i(LogTags.tag("AmazonAuthenticatorPluginHelper"), "Retrieved null directedId for GetPushNotificationsForApplication call");
          MetricsHelper.incrementCounterAndRecord("AmazonAuthenticatorPlugin:NullDirectedId");
          callback.onError(buildErrorJson(AmazonAuthenticatorPluginHelper.this, "Null directedId"));
          return;
        }
        new TokenManagement(appContext).getToken(directedId, "com.amazon.dcp.sso.token.oauth.amazon.access_token", null,
            new com.amazon.identity.auth.device.api.Callback()
            {
              @Override
              public void onError(Bundle paramBundle)
              {
                String errorMessage = paramBundle.getString("com.amazon.dcp.sso.ErrorMessage");
                Log.i(LogTags.tag("AmazonAuthenticatorPluginHelper"),
                    "onError callback invoked for GetPushNotificationsForApplication call. Error = " + errorMessage);
                MetricsHelper.incrementCounterAndRecord("AmazonAuthenticatorPlugin:OnError");
                callback.onError(buildErrorJson(AmazonAuthenticatorPluginHelper.this, errorMessage));
              }

              @Override
              public void onSuccess(Bundle paramBundle)
              {
                // The token arrives under value_key; a null token ends the call with an error
                // before any request is made.
                String accessToken = paramBundle.getString("value_key");
                if (accessToken == null)
                {
                  Log.i(LogTags.tag("AmazonAuthenticatorPluginHelper"), "Retrieved null access token for GetPushNotificationsForApplication call");
                  MetricsHelper.incrementCounterAndRecord("AmazonAuthenticatorPlugin:NullAccessToken");
                  callback.onError(buildErrorJson(AmazonAuthenticatorPluginHelper.this, "Null access token"));
                  return;
                }
                // execute returns the response directly, so the request runs on whichever thread
                // delivered the token callback.
                ServiceRequest.Response response = new PushNotificationsRequest(appContext, directedId, accessToken)
                    .execute(new OperationContext("GetPushNotificationsForApplication"));
                JSONObject json = response.json;
                if (json == null)
                {
                  callback.onError(buildErrorJson(AmazonAuthenticatorPluginHelper.this, "Null response from Panda Service"));
                  return;
                }
                // A body without pushNotifications goes to onError unwrapped, so the plugin gets
                // the raw service body rather than a wrapped message.
                if (!json.has("pushNotifications"))
                {
                  callback.onError(response.json);
                  return;
                }
                callback.onSuccess(response.json);
              }
            });
      }

      public void incrementCounterAndRecord(String paramString)
      {
        // Null or empty names are dropped rather than recorded.
        if (!TextUtils.isEmpty(paramString))
          MetricsHelper.incrementCounterAndRecord(paramString);
      }

      public boolean isCredentialIdAvailable(String paramString)
      {
        // Missing keys read as false, so an unknown credential ID is reported as unavailable.
        return credentialStore.preferences.getBoolean(paramString, false);
      }

      public void recordTimerMetric(String paramString, long paramLong)
      {
        String metricName = "AmazonAuthenticatorPlugin_" + paramString;
        // When no collector exists, a no-op timer absorbs the value, so the plugin needs no null
        // check.
        MetricsCollector collector = MetricsHelper.getCollector(MetricsHelper.context);
        (collector != null ? collector.createTimer(metricName) : new MetricTimer.NoOp()).record(paramLong);
      }
    };
    Log.i(LogTags.tag("AmazonAuthenticatorPluginHelper"), "Initializing Amazon Authenticator Plugin.");
    AmazonAuthenticatorPlugin.init(appContext, this.pluginDependency);
  }

  public synchronized boolean startTivApproval(String paramString, Context paramContext)
  {
    Log.i(LogTags.tag("AmazonAuthenticatorPluginHelper"), "Trying to start TIV Approval process with MAP ScreenTakeover");
    // Treats pluginSupported as not supported while it is still null, i.e. before initialize()
    // has run.
    if (!Boolean.TRUE.equals(pluginSupported))
    {
      Log.w(LogTags.tag("AmazonAuthenticatorPluginHelper"), "AmazonAuthenticatorPlugin is not supported");
      return false;
    }
    // The plugin class can be present but not started, for example when initialize found no stored
    // credentials.
    AmazonAuthenticatorPlugin amazonAuthenticatorPlugin = AmazonAuthenticatorPlugin.getInstance();
    if (amazonAuthenticatorPlugin == null)
    {
      Log.i(LogTags.tag("AmazonAuthenticatorPluginHelper"), "AmazonAuthenticator Plugin has not been initialized yet.");
      return false;
    }
    return amazonAuthenticatorPlugin.startTIVApprovalForPushNotification(paramString, paramContext);
  }
}
