package com.amazon.music.runtimePreferences;

/**
 * Exceptions class to represent the condition where the
 * preference should be hidden.
 *
 */
public class HidePreferenceException extends Exception {}
