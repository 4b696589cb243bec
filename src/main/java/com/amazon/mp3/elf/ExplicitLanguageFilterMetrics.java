package com.amazon.mp3.elf;

import com.amazon.mp3.AmazonApplication;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and emits UI click events for the filter's dialog, setting and toggle; each event carries
 * one content info map with contentSrc "client".
 */
public class ExplicitLanguageFilterMetrics {
    /**
     * Emit metrics a user cancels out of a dialog
     *
     * @param isMatchingProductMessage true if the dialog is a matching product message
     */
    public static void emitCancelClickMetric(boolean isMatchingProductMessage) {
        UiClickEvent event = UiClickEvent.builder(ActionType.SELECT_CANCEL)
                .withInteractionType(InteractionType.TAP)
                .withContentInfo(getDialogContentInfo(isMatchingProductMessage))
                .build();

        MetricsHolder.getManager().handleEvent(event);
    }

    /**
     * Emit metrics when a user clicks the explicit language filter settings in dmusic
     */
    public static void emitSettingClickMetric() {
        UiClickEvent event = UiClickEvent.builder(getSettingActionType())
                .withInteractionType(InteractionType.TAP)
                .withContentInfo(getSettingsContentInfo())
                .build();
        MetricsHolder.getManager().handleEvent(event);
    }

    /**
     * Emit metrics when user toggles the explicit filter setting
     *
     * @param isMatchingProductMessage true if the dialog is a matching product message
     */
    public static void emitToggleClickMetric(boolean isMatchingProductMessage) {
        UiClickEvent event = UiClickEvent.builder(getToggleActionType())
                .withInteractionType(InteractionType.TAP)
                .withContentInfo(getDialogContentInfo(isMatchingProductMessage))
                .build();
        MetricsHolder.getManager().handleEvent(event);
    }

    /**
     * Build a list of content info for dialog related metric events
     *
     * @param isMatchingProductMessage true if the type of dialog is a "matching product" message
     * @return A list of content info maps
     */
    private static List<Map<String, String>> getDialogContentInfo(boolean isMatchingProductMessage) {
        String contentName;
        // The name reflects the filter state before the toggle: with the filter currently on, the
        // dialog is the one confirming it off.
        if (!isMatchingProductMessage) {
            contentName = "explicitSongsBlockedDialog";
        } else if (isExplicitFilterEnabled()) {
            contentName = "confirmExplicitLanguageFilterOffDialog";
        } else {
            contentName = "confirmExplicitLanguageFilterOnDialog";
        }

        // Always a one-element list, matching the shape the event builder expects for content
        // info.
        List<Map<String, String>> contentInfo = new ArrayList<>();
        Map<String, String> contentInfoData = new HashMap<>();
        contentInfoData.put("contentSrc", "client");
        contentInfoData.put("contentName", contentName);
        contentInfo.add(contentInfoData);
        return contentInfo;
    }

    /**
     * Set action type for the metrics event when the user clicks on ELF setting
     *
     * @return ActionType based on whether explicit filter is enabled
     */
    private static ActionType getSettingActionType() {
        ActionType actionType;
        // The action names the state being switched to, so a currently enabled filter records an
        // OFF selection.
        if (isExplicitFilterEnabled()) {
            actionType = ActionType.SELECT_EXPLICIT_LANGUAGE_FILTER_OFF;
        } else {
            actionType = ActionType.SELECT_EXPLICIT_LANGUAGE_FILTER_ON;
        }

        return actionType;
    }

    /**
     * Build a list of content info for the metrics event when the user clicks on ELF setting
     *
     * @return a list of content info maps
     */
    private static List<Map<String, String>> getSettingsContentInfo() {
        List<Map<String, String>> contentInfo = new ArrayList<>();
        Map<String, String> contentInfoData = new HashMap<>();
        contentInfoData.put("contentSrc", "client");
        contentInfoData.put("contentName", "explicitLanguageFilterSetting");
        contentInfo.add(contentInfoData);
        return contentInfo;
    }

    /**
     * Set action type for the metrics event when the user toggles the ELF setting
     *
     * @return ActionType based on whether explicit filter is enabled
     */
    private static ActionType getToggleActionType() {
        ActionType actionType;
        // Called before the toggle reaches the server, so the current state gives the opposite
        // action type.
        if (isExplicitFilterEnabled()) {
            actionType = ActionType.CONFIRM_EXPLICIT_LANGUAGE_FILTER_OFF;
        } else {
            actionType = ActionType.CONFIRM_EXPLICIT_LANGUAGE_FILTER_ON;
        }

        return actionType;
    }

    /**
     * @return true if explicit language filter is enabled
     */
    private static boolean isExplicitFilterEnabled() {
        return AmazonApplication.getCapabilities()
                .isExplicitLanguageFilterEnabled();
    }
}
