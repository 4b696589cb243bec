/*
 * Adds no code of its own; all behaviour comes from BaseIntentProxyActivity.
 */
package com.amazon.mp3.activity;

public class IntentProxyActivity extends BaseIntentProxyActivity {
}
