package com.amazon.mp3.navigation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.lang3.Validate;

/**
 * A utility class to help with combining activity intents together so users don't directly have to pass around intents when
 * not needed. Users only have to pass up/invoke one activity intent and then the util will handle decoding/retrieving the
 * proper intent to start from the base one that is handled.
 */
public class ActivityStacker {

    /**
     * Caps how many chained-intent ids are remembered; past 50, the oldest ids are forgotten and
     * those chains are no longer recognised.
     */
    private static final int MAX_STORED_STACKED_INTENT_MEMORY = 50;
    private static final String EXTRA_ACTIVITY_CLASS_NAME
            = "com.amazon.mp3.navigator.EXTRA_ACTIVITY_CLASS_NAME";
    private static final String EXTRA_ACTIVITY_BUNDLE_KEY
            = "com.amazon.mp3.navigator.EXTRA_ACTIVITY_BUNDLE_KEY";
    private static final String EXTRA_STACKED_INTENT_UUID_KEY
            = "com.amazon.mp3.navigator.EXTRA_STACKED_INTENT_UUID_KEY";

    /**
     * Process-wide and held only in memory, so chains created before the process restarts are not
     * recognised afterwards.
     */
    private static final LinkedBlockingQueue<String> sStackedIntentQueue
            = new LinkedBlockingQueue<>(MAX_STORED_STACKED_INTENT_MEMORY);

    /**
     * Thrown when the ActivityStacker class runs into a validation error/problem.
     */
    @SuppressWarnings("serial")
    public class GetNextActivityIntentException extends Exception {

        GetNextActivityIntentException(String msg) {
            super(msg);
        }

        GetNextActivityIntentException(String msg, Throwable cause) {
            super(msg, cause);
        }
    }

    /**
     * If the queue is already at max capacity, the oldest UUID in the queue has it's memory removed.
     * @param uuid The UUID to remember
     */
    private synchronized static void addUuid(final String uuid) {
        // offer returns false when the queue is full; dropping the head makes room for the new id.
        if (!sStackedIntentQueue.offer(uuid)) {
            sStackedIntentQueue.poll();
            sStackedIntentQueue.offer(uuid);
        }
    }

    private synchronized static boolean containsUuid(final String uuid) {
        return sStackedIntentQueue.contains(uuid);
    }

    /**
     * Packs the second activity's class name, its extras and a fresh random id into one bundle to
     * be merged into the first intent.
     */
    private Bundle copyActivityIntentInfoIntoBundle(final String activityClassName,
            final Bundle activityBundle) {
        Bundle bundle = new Bundle();

        bundle.putString(EXTRA_ACTIVITY_CLASS_NAME, activityClassName);
        if (activityBundle != null) {
            bundle.putBundle(EXTRA_ACTIVITY_BUNDLE_KEY, activityBundle);
        }

        // The random id lets a chained intent be told apart from an intent that only happens to
        // carry the same extras.
        final String uuid = UUID.randomUUID().toString();
        bundle.putString(EXTRA_STACKED_INTENT_UUID_KEY, uuid);

        // Store generated intent ID into local memory so we can validate that we chained the intent during navigation
        addUuid(uuid);
        return bundle;
    }

    /**
     * Returns null for implicit intents, which have no component.
     */
    private String getActivityClassNameFromIntent(Intent i) {
        ComponentName comp = i.getComponent();

        if (comp == null) {
            return null;
        }

        return comp.getClassName();
    }

    private boolean intentContainsNextActivityClassName(final Intent i) {
        return i.getStringExtra(EXTRA_ACTIVITY_CLASS_NAME) != null;
    }

    /**
     * An intent whose id is missing or no longer in memory is not followed.
     */
    private boolean isStackedIntentRecognized(Intent i) {
        final String id = i.getStringExtra(EXTRA_STACKED_INTENT_UUID_KEY);
        if (id == null) {
            return false;
        }

        return containsUuid(id);
    }

    /**
     * The class is loaded by name from the stored string; an unknown name is turned into
     * GetNextActivityIntentException.
     */
    private Intent rebuildIntentFromClassNameAndExtras(Context context, final String activityClassName,
                                                 Bundle extras) throws GetNextActivityIntentException {

        try {
            Class<?> nextClass = Class.forName(activityClassName);

            Intent nextIntent = new Intent(context, nextClass);
            if (extras != null) {
                nextIntent.putExtras(extras);
            }

            return nextIntent;

        } catch (ClassNotFoundException e) {
            throw new GetNextActivityIntentException("Unable rebuild intent because "
                        + "invalid class name was provided", e);
        }
    }

    /**
     * Returns false if the id was already gone, for example after it was forgotten or already
     * consumed.
     */
    private static synchronized boolean removeUuid(final String uuid) {
        return sStackedIntentQueue.remove(uuid);
    }

    /**
     * Both intents must be explicit and name different activities, and the first must not already
     * be chained.
     */
    private void validateActivityIntentsCanBeStacked(Intent i1, Intent i2) {
        Validate.notNull(i1);
        Validate.notNull(i2);

        // Only one level of chaining is allowed, since a second chain would overwrite the stored
        // keys.
        if (intentContainsNextActivityClassName(i1)) {
            throw new IllegalArgumentException("Cannot chain activities provided because the " +
                    "first activity's intent already" + "has a second activity intent inside of " +
                    "it.");
        }

        // If both activities are in the same class then we can't chain them together because
        // the data in the extras will overwrite each other
        String class1 = getActivityClassNameFromIntent(i1);
        String class2 = getActivityClassNameFromIntent(i2);

        // Implicit intents are rejected here because the second activity is rebuilt from its class
        // name.
        if (TextUtils.isEmpty(class1) || TextUtils.isEmpty(class2)) {
            throw new IllegalArgumentException("Both intents provided must contain a valid " +
                    "activity class name");
        }

        if (class1.equals(class2)) {
            throw new IllegalArgumentException(
                    String.format("Cannot chain two intents for the same activity together. " +
                            "Input: %s", class1));
        }
    }

    /**
     * Combines two intents together effectively adding a second intent into the first one so users
     * only have to launch the first activity, and the second will launch automatically when the first
     * one finishes.
     * @param i1 The first intent to activate
     * @param i2 The second intent to activate when the first one finishes
     * @return A combined intent with both activities in it, the first one being i1, and then the i2
     * second one if the user finishes i1.
     * @throws IllegalArgumentException If two intents for the same class are passed together
     * because they would overwrite one another.
     */
    public Intent chainIntents(Intent i1, Intent i2) {
        validateActivityIntentsCanBeStacked(i1, i2);

        // Safe to dereference because validation has already ensured i2 has a component.
        Bundle extras = copyActivityIntentInfoIntoBundle(i2.getComponent().getClassName(),
                i2.getExtras());

        // Merges the chain keys into i1 and returns the same object, modified in place.
        i1.putExtras(extras);
        return i1;
    }

    /**
     * Gets the next activity from the current intent.
     * @param context the current context
     * @param i the current intent
     * @return The chained intent(the next intent to navigate to). Usage of this intent is identical to the first
     * so call startActivity(thisIntent);
     * @throws GetNextActivityIntentException if shouldGetNextActivityIntent returns false (check before calling).
     */
    public Intent getNextActivityIntent(Context context, Intent i) throws GetNextActivityIntentException {

        // Checking first prevents an unrecognised or stale chain from being followed.
        if (!shouldGetNextActivityIntent(i)) {
            throw new GetNextActivityIntentException("You must only call getNextActivityIntent"
                    + "if shouldGetNextActivityIntent is true!");
        }

        // Grab the next active class name info and any extras and rebuild an intent from it
        String activityClassName = i.getStringExtra(EXTRA_ACTIVITY_CLASS_NAME);
        Bundle activityExtras = i.getBundleExtra(EXTRA_ACTIVITY_BUNDLE_KEY);

        // Remove extras from the current intent since we don't want them to propagate forward
        i.removeExtra(EXTRA_ACTIVITY_BUNDLE_KEY);
        // Removing the class name means shouldGetNextActivityIntent now returns false for this
        // intent, so the chain cannot fire twice.
        i.removeExtra(EXTRA_ACTIVITY_CLASS_NAME);

        // The id is read after the other keys are removed but is still present; removing it from
        // memory makes the chain single-use.
        removeUuid(i.getStringExtra(EXTRA_STACKED_INTENT_UUID_KEY));

        return rebuildIntentFromClassNameAndExtras(context, activityClassName, activityExtras);
    }

    /**
     * Checks if the next activity in the intent chain should be launched based on the incoming activity intent.
     * @param i The current intent which may have a chained activity in it.
     * @return true if the current intent came from the chainIntents function and can be redirected to the next correct
     * activity class.
     */
    public boolean shouldGetNextActivityIntent(Intent i) {
        // Requires both the class name and a remembered id; the class name alone is not enough.
        if (intentContainsNextActivityClassName(i)) {
            return isStackedIntentRecognized(i);
        }

        return false;
    }
}
