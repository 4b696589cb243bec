package com.amazon.avod.qahooks;

import android.content.Intent;

/**
 * A QA test hook: acts on the automation intents sent to the player in test builds.
 */
public interface QATestFeature {
    /** Carries out the action the intent asks for. */
    void handleIntent(Intent intent);
}
