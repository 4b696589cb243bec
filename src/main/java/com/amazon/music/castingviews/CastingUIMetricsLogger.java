/*
 * Publishes analytics events for the casting UI. Taps on cast buttons, device rows and dialog
 * buttons become UserInteractionAppEvents, arrival on a page becomes a NavigationAppEvent carrying
 * the screen orientation, and dialogs or toasts appearing become ContentViewedAppEvents. Most
 * methods fill a ContentInfoBuilder, whose map always starts with contentSrc set to client, then
 * add a contentName from ContentName and container details, wrap the map as a one-element list and
 * attach it to the event before publish(). Every method is static and creates its own builder, so
 * calls share no state and can happen in any order.
 */
package com.amazon.music.castingviews;

import com.amazon.music.casting.CastingCategory;
import com.amazon.music.events.ContentViewedAppEvent;
import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.events.types.EntityIdType;
import com.amazon.music.events.types.EntityType;
import com.amazon.music.events.types.InteractionType;
import com.amazon.music.events.types.Orientation;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CastingUIMetricsLogger {
    /**
     * Publishes a tap that opens the device list, tagged with where the button sat. Only
     * NOW_PLAYING also sets a page type, while ACTION_BAR and MINI_PLAYER set just the content
     * name. Any other constant, such as CASTING_RIBBON, matches no case, so the event carries only
     * contentSrc. A null name throws NullPointerException at the switch, before anything is
     * published.
     */
    public static void recordCastingButtonClickMetric(ContentName name) {
        ContentInfoBuilder b = new ContentInfoBuilder();
        UserInteractionAppEvent.Builder ub = UserInteractionAppEvent.builder(ActionType.GO_CASTING_DEVICE_LIST.getMetricValue()).withInteractionType(InteractionType.TAP);
        switch (name) {
            case ACTION_BAR:
                b.withContentName(ContentName.ACTION_BAR.getMetricName());
                break;
            case MINI_PLAYER:
                b.withContentName(ContentName.MINI_PLAYER.getMetricName());
                break;
            case NOW_PLAYING:
                b.withContentName(ContentName.NOW_PLAYING.getMetricName());
                ub.withPageType(PageType.NOW_PLAYING.name());
                break;
        }
        // Building happens after the switch so the content name chosen there is already in the map
        // when build() wraps it.
        ub.withContentInfo(b.build()).publish();
    }

    /**
     * Records the remote-control dialog being shown as a DIALOG in container 0 with
     * numItemsAccessible 2. The two tap methods below report container index 0 and 1 of this same
     * dialog.
     */
    static void recordRemoteControlDialogContentView() {
        ContentInfoBuilder builder = new ContentInfoBuilder().withContentName(ContentName.REMOTE_CONTROL_DIALOG.getMetricName()).withContainerIndex(0).withContainerType("DIALOG").withNumItemsAccessible(2);
        ContentViewedAppEvent.builder().withContentInfo(builder.build()).publish();
    }

    /**
     * Tap on the cast option of the remote-control dialog. containerIndex 0 tells it apart from
     * the control option's index 1, while both share the dialog's contentName and the device-list
     * page type.
     */
    static void recordCastToDeviceClickMetric() {
        ContentInfoBuilder b = new ContentInfoBuilder().withContentName(ContentName.REMOTE_CONTROL_DIALOG.getMetricName()).withContainerIndex(0);
        UserInteractionAppEvent.builder(ActionType.CAST_TO_CASTING_DEVICE.getMetricValue()).withInteractionType(InteractionType.TAP).withPageType(PageType.CASTING_DEVICE_LIST.name()).withContentInfo(b.build()).publish();
    }

    static void recordControlDeviceClickMetric() {
        ContentInfoBuilder b = new ContentInfoBuilder().withContentName(ContentName.REMOTE_CONTROL_DIALOG.getMetricName()).withContainerIndex(1);
        UserInteractionAppEvent.builder(ActionType.CONTROL_CASTING_DEVICE.getMetricValue()).withInteractionType(InteractionType.TAP).withPageType(PageType.CASTING_DEVICE_LIST.name()).withContentInfo(b.build()).publish();
    }

    /**
     * Navigation event for arriving at the device list, with the orientation passed through
     * unchanged. Unlike the tap events, which use PageType.name(), this uses
     * PageType.getMetricValue() as the page identifier.
     */
    public static void recordDeviceListPageView(Orientation orientation) {
        NavigationAppEvent.builder(PageType.CASTING_DEVICE_LIST.getMetricValue()).withOrientation(orientation).publish();
    }

    /**
     * Tap on a device row to connect. It identifies the device by its target id and by pos, its
     * position in the list, and attaches no content info. recordCastingDeviceDisconnectClickMetric
     * sends the same fields under a different action.
     */
    static void recordCastingDeviceClickMetric(String deviceId, int pos) {
        UserInteractionAppEvent.builder(ActionType.CONNECT_CASTING_DEVICE.getMetricValue()).withInteractionType(InteractionType.TAP).withPageType(PageType.CASTING_DEVICE_LIST.name()).withEntityId(deviceId).withEntityIdType(EntityIdType.DEVICE_TARGET_ID).withEntityType(EntityType.DEVICE).withEntityPos(pos).publish();
    }

    /**
     * Back tap on the device list. The untouched ContentInfoBuilder still contributes a one-entry
     * list holding only contentSrc.
     */
    public static void recordDismissDeviceListClickMetric() {
        UserInteractionAppEvent.builder(ActionType.GO_BACK.getMetricValue()).withInteractionType(InteractionType.TAP).withPageType(PageType.CASTING_DEVICE_LIST.name()).withContentInfo(new ContentInfoBuilder().build()).publish();
    }

    /**
     * Same action as recordCastingButtonClickMetric, but tagged castingRibbon and sent with no
     * page type.
     */
    public static void recordCastingHeaderClickMetric() {
        ContentInfoBuilder b = new ContentInfoBuilder().withContentName(ContentName.CASTING_RIBBON.getMetricName());
        UserInteractionAppEvent.builder(ActionType.GO_CASTING_DEVICE_LIST.getMetricValue()).withInteractionType(InteractionType.TAP).withContentInfo(b.build()).publish();
    }

    static void recordCastingDeviceDisconnectClickMetric(String deviceId, int pos) {
        UserInteractionAppEvent.builder(ActionType.DISCONNECT_CASTING_DEVICE.getMetricValue()).withInteractionType(InteractionType.TAP).withPageType(PageType.CASTING_DEVICE_LIST.name()).withEntityId(deviceId).withEntityIdType(EntityIdType.DEVICE_TARGET_ID).withEntityType(EntityType.DEVICE).withEntityPos(pos).publish();
    }

    /**
     * Reports the visible range of the device list as starting at 0 and ending at offset. For
     * offset 4 the map gets firstViewableIndex "0" and lastViewableIndex "4". No contentName or
     * container type is set here.
     */
    static void recordCastingDeviceListContentView(int offset) {
        ContentInfoBuilder builder = new ContentInfoBuilder().withFirstViewableIndex(0).withLastViewableIndex(offset);
        ContentViewedAppEvent.builder().withContentInfo(builder.build()).publish();
    }

    /**
     * Tap on the help button in the device list. recordTroubleshootPageView reports the help page
     * itself as a navigation event.
     */
    static void recordTroubleshootButtonClickMetric() {
        ContentInfoBuilder b = new ContentInfoBuilder().withContentName(ContentName.TROUBLESHOOT_BUTTON.getMetricName());
        UserInteractionAppEvent.builder(ActionType.CASTING_HELP.getMetricValue()).withInteractionType(InteractionType.TAP).withPageType(PageType.CASTING_DEVICE_LIST.name()).withContentInfo(b.build()).publish();
    }

    static void recordTroubleshootPageView(Orientation orientation) {
        NavigationAppEvent.builder(PageType.CASTING_HELP.getMetricValue()).withOrientation(orientation).publish();
    }

    /**
     * Shown-dialog event with two accessible items. Its OK and disconnect taps are reported by the
     * next two methods under the same contentName.
     */
    public static void recordAlexaUnavailableDialogContentView() {
        ContentInfoBuilder builder = new ContentInfoBuilder().withContentName(ContentName.ALEXA_UNAVAILABLE_DIALOG.getMetricName()).withContainerIndex(0).withContainerType("DIALOG").withNumItemsAccessible(2);
        ContentViewedAppEvent.builder().withContentInfo(builder.build()).publish();
    }

    public static void recordAlexaUnavailableDialogOkClick() {
        ContentInfoBuilder b = new ContentInfoBuilder().withContentName(ContentName.ALEXA_UNAVAILABLE_DIALOG.getMetricName());
        UserInteractionAppEvent.builder(ActionType.SELECT_OK.getMetricValue()).withInteractionType(InteractionType.TAP).withContentInfo(b.build()).publish();
    }

    public static void recordAlexaUnavailableDialogDisconnectClick() {
        ContentInfoBuilder b = new ContentInfoBuilder().withContentName(ContentName.ALEXA_UNAVAILABLE_DIALOG.getMetricName());
        UserInteractionAppEvent.builder(ActionType.DISCONNECT_CASTING_DEVICE.getMetricValue()).withInteractionType(InteractionType.TAP).withContentInfo(b.build()).publish();
    }

    /**
     * Unlike the other dialog views, no numItemsAccessible is set, so that key is absent from the
     * map.
     */
    public static void recordUnsupportedContentDialogContentView() {
        ContentInfoBuilder builder = new ContentInfoBuilder().withContentName(ContentName.UNSUPPORTED_CONTENT_DIALOG.getMetricName()).withContainerIndex(0).withContainerType("DIALOG");
        ContentViewedAppEvent.builder().withContentInfo(builder.build()).publish();
    }

    public static void recordUnsupportedContentDialogOkClick() {
        ContentInfoBuilder b = new ContentInfoBuilder().withContentName(ContentName.UNSUPPORTED_CONTENT_DIALOG.getMetricName());
        UserInteractionAppEvent.builder(ActionType.SELECT_OK.getMetricValue()).withInteractionType(InteractionType.TAP).withContentInfo(b.build()).publish();
    }

    /**
     * The toast is recorded with containerType TOAST instead of DIALOG and carries no item count.
     */
    public static void recordWakeWordDisabledContentView() {
        ContentInfoBuilder builder = new ContentInfoBuilder().withContentName(ContentName.WAKE_WORD_DISABLED.getMetricName()).withContainerIndex(0).withContainerType("TOAST");
        ContentViewedAppEvent.builder().withContentInfo(builder.build()).publish();
    }

    public static void recordDeviceDisconnectedDialogContentView() {
        ContentInfoBuilder builder = new ContentInfoBuilder().withContentName(ContentName.CASTING_DISCONNECTED_DIALOG.getMetricName()).withContainerIndex(0).withContainerType("DIALOG").withNumItemsAccessible(1);
        ContentViewedAppEvent.builder().withContentInfo(builder.build()).publish();
    }

    public static void recordDeviceDisconnectedDialogOkClick() {
        ContentInfoBuilder b = new ContentInfoBuilder().withContentName(ContentName.CASTING_DISCONNECTED_DIALOG.getMetricName());
        UserInteractionAppEvent.builder(ActionType.SELECT_OK.getMetricValue()).withInteractionType(InteractionType.TAP).withContentInfo(b.build()).publish();
    }

    /**
     * Picks the dialog variant from the category. CHROMECAST gives the Chromecast name with 1
     * accessible item. Any other value gives the Alexa name with 2 items, and that includes null,
     * because equals on the constant returns false for null.
     */
    public static void recordContentUnavailableDialogContentView(CastingCategory category) {
        boolean isChromecast = CastingCategory.CHROMECAST.equals(category);
        ContentInfoBuilder builder = new ContentInfoBuilder().withContentName((isChromecast ? ContentName.CONTENT_UNAVAILABLE_CHROMECAST_DIALOG : ContentName.CONTENT_UNAVAILABLE_ALEXA_DIALOG).getMetricName()).withNumItemsAccessible(isChromecast ? 1 : 2).withContainerType("DIALOG").withContainerIndex(0);
        ContentViewedAppEvent.builder().withContentInfo(builder.build()).publish();
    }

    /**
     * Uses the same category test as the view method, so an OK tap lands on the same contentName
     * as the dialog that was shown.
     */
    public static void recordContentUnavailableDialogOkClick(CastingCategory category) {
        boolean isChromecast = CastingCategory.CHROMECAST.equals(category);
        ContentInfoBuilder b = new ContentInfoBuilder().withContentName((isChromecast ? ContentName.CONTENT_UNAVAILABLE_CHROMECAST_DIALOG : ContentName.CONTENT_UNAVAILABLE_ALEXA_DIALOG).getMetricName());
        UserInteractionAppEvent.builder(ActionType.SELECT_OK.getMetricValue()).withInteractionType(InteractionType.TAP).withContentInfo(b.build()).publish();
    }

    /**
     * Takes no category and always tags the Alexa variant of the dialog.
     */
    public static void recordContentUnavailableDialogDisconnectClick() {
        ContentInfoBuilder b = new ContentInfoBuilder().withContentName(ContentName.CONTENT_UNAVAILABLE_ALEXA_DIALOG.getMetricName());
        UserInteractionAppEvent.builder(ActionType.DISCONNECT_CASTING_DEVICE.getMetricValue()).withInteractionType(InteractionType.TAP).withContentInfo(b.build()).publish();
    }

    /**
     * Maps each UI location or dialog to the string sent as contentName. These strings are sent
     * verbatim, so renaming a metric name changes the reported data, while renaming a constant
     * does not.
     */
    public enum ContentName {
        NONE(""),
        NOW_PLAYING("nowPlaying"),
        MINI_PLAYER("miniPlayer"),
        CASTING_RIBBON("castingRibbon"),
        ACTION_BAR("actionBar"),
        REMOTE_CONTROL_DIALOG("controlOrCastDialog"),
        TROUBLESHOOT_BUTTON("castingHelpButton"),
        CONTENT_UNAVAILABLE_ALEXA_DIALOG("contentUnavailableWhileCastingAlexaDialog"),
        CONTENT_UNAVAILABLE_CHROMECAST_DIALOG("contentUnavailableWhileCastingChromecastDialog"),
        UNSUPPORTED_CONTENT_DIALOG("castingUnsupportedContentErrorDialog"),
        ALEXA_UNAVAILABLE_DIALOG("alexaOnMobileCastingErrorDialog"),
        WAKE_WORD_DISABLED("wakeWordCastingToast"),
        CASTING_NETWORK_ERROR_DIALOG("castingNetworkErrorDialog"),
        CASTING_DISCONNECTED_DIALOG("castingDeviceDisconnectedDialog"),
        CASTING_COACHMARK("castingCoachmarkView");
        
        private final String metricName;

        private ContentName(String metricName) {
            this.metricName = metricName;
        }

        public String getMetricName() {
            return this.metricName;
        }
    }

    /**
     * Collects string key/value pairs for an event's content info. Every setter returns this for
     * chaining, and a repeated key overwrites the earlier value because the map is a HashMap.
     * Index and count setters store the int through String.valueOf, so 0 becomes "0".
     */
    private static class ContentInfoBuilder {
        private Map<String, String> contentInfo = new HashMap();

        /**
         * Seeds contentSrc so that every built list, even one from an otherwise untouched builder,
         * has at least that entry.
         */
        public ContentInfoBuilder() {
            this.contentInfo.put("contentSrc", "client");
        }

        public ContentInfoBuilder withContainerIndex(int index) {
            this.contentInfo.put("containerIndex", String.valueOf(index));
            return this;
        }

        public ContentInfoBuilder withContainerType(String type) {
            // A null type leaves containerType out of the map instead of storing null.
            if (!(type == null || type == "")) {
                this.contentInfo.put("containerType", type);
            }
            return this;
        }

        public ContentInfoBuilder withContentName(String name) {
            // A null name leaves contentName unset rather than storing null, and any earlier value
            // for that key is kept.
            if (!(name == null || name == "")) {
                this.contentInfo.put("contentName", name);
            }
            return this;
        }

        public ContentInfoBuilder withFirstViewableIndex(int index) {
            this.contentInfo.put("firstViewableIndex", String.valueOf(index));
            return this;
        }

        public ContentInfoBuilder withLastViewableIndex(int index) {
            this.contentInfo.put("lastViewableIndex", String.valueOf(index));
            return this;
        }

        public ContentInfoBuilder withNumItemsAccessible(int num) {
            this.contentInfo.put("numItemsAccessible", String.valueOf(num));
            return this;
        }

        /**
         * Returns an immutable one-element list that wraps this builder's own map rather than a
         * copy, so setters called after build() would show through the returned list.
         */
        public List<Map<String, String>> build() {
            return Collections.singletonList(this.contentInfo);
        }
    }
}
