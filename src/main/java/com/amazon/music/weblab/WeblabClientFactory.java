/*
 * Builds a weblab client only when the WeblabData passes validation, and otherwise returns null.
 * The client attributes carry the app name, the parsed app version, an OS chosen from the device
 * manufacturer and the SDK level as text. Each pending weblab is pre-registered with the default
 * treatment, and the client keeps its data in the app's private "weblab" directory.
 * validateWeblabData checks fields in a fixed order and stops at the first failure, so a rejected
 * call increments exactly one failure counter.
 */
package com.amazon.music.weblab;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.amazon.music.metrics.technical.TechnicalMetricsCollection;
import com.amazon.music.metrics.technical.TechnicalMetricsRecorder;
import com.amazon.weblab.mobile.IMobileWeblabClient;
import com.amazon.weblab.mobile.MobileWeblabClientFactory;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabOS;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;

import java.io.File;
import java.util.List;

/**
 * Responsible for creating {@link IMobileWeblabClient}. This factory is responsible for making sure
 * that data needed to construct
 * {@link com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes} is validated.
 * We use TechnicalMetricsRecorder to count a failure and return null if validating the data
 * for the client fails.
 */
class WeblabClientFactory {

    public static IMobileWeblabClient create(
        Context context, WeblabData weblabData, List<String> pendingWeblabs) {

        if (validateWeblabData(weblabData)) {

            String version = new VersionParser(context).getVersion();
            String sdkVersion = Integer.toString(Build.VERSION.SDK_INT);
            // The manufacturer comparison is exact and case-sensitive, so only the string "Amazon"
            // selects FIRE_OS.
            MobileWeblabOS detectedOS = "Amazon".equals(Build.MANUFACTURER)
                ? MobileWeblabOS.FIRE_OS
                : MobileWeblabOS.ANDROID;

            MobileWeblabClientAttributes attributes = new MobileWeblabClientAttributes(
                "DMMWeblab",
                weblabData.getAppName(),
                version,
                detectedOS,
                sdkVersion
            );

            // Registering the pending names here makes them part of the client from creation;
            // pendingWeblabs must not be null because it is iterated directly.
            for (String pendingWeblab : pendingWeblabs) {
                attributes.addWeblab(
                    pendingWeblab,
                    WeblabController.DEFAULT_TREATMENT.name());
            }

            File storageDirectory = context.getDir("weblab", Context.MODE_PRIVATE);

            MobileWeblabRuntimeConfiguration configuration = new MobileWeblabRuntimeConfiguration(
                storageDirectory.getAbsolutePath());

            configuration.setCleanUpAtInitEnabled(false);

            return MobileWeblabClientFactory.createMobileWeblabClient(
                attributes,
                configuration,
                weblabData.getSessionId(),
                weblabData.getMarketplace().getObfuscatedId(),
                weblabData.getDirectedId(),
                context);
        }

        // Null tells the caller that validation failed, and the matching failure counter has
        // already been recorded.
        return null;
    }

    private static boolean validateWeblabData(WeblabData data) {
        TechnicalMetricsCollection metricsCollection =
            TechnicalMetricsRecorder.getTechnicalMetricsCollection("DMMWeblab");

        if (data.getMarketplace() == null) {
            metricsCollection.incrementCounter("clientCreateFailureNullMarket", 1.0);
            return false;
        } else if (TextUtils.isEmpty(data.getSessionId())) {
            metricsCollection.incrementCounter("clientCreateFailureEmptySessionId", 1.0);
            return false;
        } else if (TextUtils.isEmpty(data.getDirectedId())) {
            metricsCollection.incrementCounter("clientCreateFailureEmptyDirectedId", 1.0);
            return false;
        } else if (TextUtils.isEmpty(data.getAppName())) {
            metricsCollection.incrementCounter("clientCreateFailureEmptyAppName", 1.0);
            return false;
        }

        return true;
    }
}
