package com.amazon.podcast.metrics;

import Podcast.NorsaNex.v1_0.UIMetricWriteElement;

import TorviLor.v1_0.WriteMethod;

import ZalleDor.v1_0.Method;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.podcast.Queues;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds UI metric writes as method lists for the client to run; nothing is sent from here.
 */
public class UiMetricMethods {
    private static final Logger logger = LoggerFactory.getLogger(UiMetricMethods.class.getSimpleName());

    /**
     * Every signal is wrapped as a single write of a single element onto the UI metrics sync
     * queue.
     */
    private static List<Method> buildMetricsMethod(@NonNull UIMetricWriteElement uiMetricWriteElement) {
        return Collections.singletonList(
                WriteMethod.builder()
                        .withQueue(Queues.uiMetricsSync())
                        .withElement(Collections.singletonList(uiMetricWriteElement))
                        .build());
    }

    /**
     * Return the metric preset of the given blockRef
     * @param blockRef the representation of the block that has been clicked on
     * @return metrics preset
     */
    public static String getMetricsPreset(String blockRef) {
        String metricsPresetString;
        try {
            final JSONObject metricsPreset = new JSONObject();
            // JSONObject.put drops the key when the value is null, so a null blockRef gives "{}".
            metricsPreset.put("blockRef", blockRef);
            metricsPresetString = metricsPreset.toString();
        } catch (JSONException e) {
            logger.error("Failed to convert blockRef", e);
            // An empty preset is returned rather than null, so callers always get a string.
            metricsPresetString = "";
        }
        return metricsPresetString;
    }

    /**
     * Logs the details when a block is clicked on a page, using a random click ID.
     * @param pageType the type of page being interacted with
     * @param actionType the action performed on the UI
     * @param contentName content name
     * @return Method Result to construct the calls to the client
     */
    public static List<Method> onClicked(final @NonNull UiMetricAttributes.PageType pageType,
                                         final @NonNull UiMetricAttributes.ActionType actionType,
                                         final @NonNull UiMetricAttributes.ContentName contentName) {
        // A fresh random ID per call, so repeated clicks are never merged as one signal.
        return onClicked(
                UUID.randomUUID().toString(),
                pageType,
                actionType,
                contentName);
    }

    /**
     *
     * Logs the details when a block is clicked on a page.
     * @param pageType the type of page being interacted with
     * @param actionType the action performed on the UI
     * @param entityType  Type of entity associated with entityId when applicable
     * @param contentName content name
     * @param entityIdType        ID type of entityId when applicable
     * @param entityId            entity ID when applicable
     * @param entityPosition      entity position when applicable
     * @return  Method Result to construct the calls to the client, empty if entityId is blank
     */
    public static List<Method> onClicked(final @NonNull UiMetricAttributes.PageType pageType,
                                         final @NonNull UiMetricAttributes.ActionType actionType,
                                         final @NonNull UiMetricAttributes.EntityType entityType,
                                         final @NonNull UiMetricAttributes.EntityIdType entityIdType,
                                         final @NonNull String entityId,
                                         final @Nullable Integer entityPosition,
                                         final @NonNull UiMetricAttributes.ContentName contentName) {
        // A blank ID returns no methods, so nothing is written and callers must accept an empty
        // list.
        if (StringUtils.isBlank(entityId)) {
            return Collections.emptyList();
        }

        return buildMetricsMethod(
                UIMetricWriteElement.builder()
                        .withId(UUID.randomUUID().toString())
                        .withSignalType(UiMetricAttributes.SignalType.UI_CLICK.name())
                        .withContentSrc(UiMetricAttributes.ContentSrc.CLIENT.toString())
                        .withPageType(pageType.toString())
                        .withActionType(actionType.toString())
                        .withInteractionType(UiMetricAttributes.InteractionType.TAP.name())
                        .withEntityId(entityId)
                        .withEntityIdType(entityIdType.name())
                        .withEntityType(entityType.name())
                        .withEntityPos(entityPosition)
                        .withContentName(contentName.toString())
                        .build());
    }

    /**
     *
     * Logs the details when a block is clicked on a page.
     * @param pageType the type of page being interacted with
     * @param actionType the action performed on the UI
     * @param entityType  Type of entity associated with entityId when applicable
     * @param contentName content name
     * @param entityIdType        ID type of entityId when applicable
     * @param entityId            entity ID when applicable
     * @param entityPosition      entity position when applicable
     * @return  Method Result to construct the calls to the client, empty if entityId is blank
     */
    public static List<Method> onClicked(final @NonNull UiMetricAttributes.PageType pageType,
                                         final @NonNull UiMetricAttributes.ActionType actionType,
                                         final @NonNull UiMetricAttributes.EntityType entityType,
                                         final @NonNull UiMetricAttributes.EntityIdType entityIdType,
                                         final @NonNull String entityId,
                                         final @Nullable Integer entityPosition,
                                         final @NonNull String contentName) {
        // Same as the enum overload but takes a free text content name for names outside
        // ContentName.
        if (StringUtils.isBlank(entityId)) {
            return Collections.emptyList();
        }

        return buildMetricsMethod(
                UIMetricWriteElement.builder()
                        .withId(UUID.randomUUID().toString())
                        .withSignalType(UiMetricAttributes.SignalType.UI_CLICK.name())
                        .withContentSrc(UiMetricAttributes.ContentSrc.CLIENT.toString())
                        .withPageType(pageType.toString())
                        .withActionType(actionType.toString())
                        .withInteractionType(UiMetricAttributes.InteractionType.TAP.name())
                        .withEntityId(entityId)
                        .withEntityIdType(entityIdType.name())
                        .withEntityType(entityType.name())
                        .withEntityPos(entityPosition)
                        .withContentName(contentName)
                        .build());
    }

    /**
     * Given a metricsPreset, this builds and returns a list with one metrics method object.
     * @param metricsPreset A combined stringified JSON contains blockRef
     * @return a list with one metrics method
     */
    public static List<Method> onClicked(final @NonNull String metricsPreset) {
        // Only the preset, signal and interaction are set; page, action and content source are
        // left out.
        return buildMetricsMethod(
                UIMetricWriteElement.builder()
                .withId(UUID.randomUUID().toString())
                .withSignalType(UiMetricAttributes.SignalType.UI_CLICK.name())
                .withMetricsPreset(metricsPreset)
                .withInteractionType(UiMetricAttributes.InteractionType.TAP.toString())
                .build());
    }

    /**
     * Given a metricsPreset, action type, page type and content name, this builds and returns a list with one metrics method object.
     * @param metricsPreset A combined stringified JSON contains blockRef
     * @param actionType action type
     * @param pageType page type
     * @param contentName content name
     * @return a list with one metrics method
     */
    public static List<Method> onClicked(final @NonNull String metricsPreset,
                                         final @NonNull UiMetricAttributes.ActionType actionType,
                                         final @Nullable UiMetricAttributes.PageType pageType,
                                         final @Nullable UiMetricAttributes.ContentName contentName) {
        // A null contentName is passed on as null, leaving the field unset.
        final String contentNameString = contentName == null ? null : contentName.toString();
        final UIMetricWriteElement.Builder uiMetricWriteElementBuilder = UIMetricWriteElement.builder()
                .withId(UUID.randomUUID().toString())
                .withSignalType(UiMetricAttributes.SignalType.UI_CLICK.name())
                .withMetricsPreset(metricsPreset)
                .withActionType(actionType.toString())
                .withInteractionType(UiMetricAttributes.InteractionType.TAP.toString())
                .withContentName(contentNameString);

        // Page type is set only when given, so a null leaves the field absent rather than empty.
        if (pageType != null) {
            uiMetricWriteElementBuilder.withPageType(pageType.toString());
        }
        return buildMetricsMethod(uiMetricWriteElementBuilder.build());
    }

    /**
     * Logs the details when a block is clicked on a page.
     * @param clickId       ID of the click signal
     * @param pageType      The type of page being interacted with
     * @param actionType    The action performed on the UI
     * @param contentName   Content name - The reference of the media content that is associated to the UI element
     * @return Method       Result to construct the calls to the client
     */
    public static List<Method> onClicked(final @NonNull String clickId,
                                         final @NonNull UiMetricAttributes.PageType pageType,
                                         final @NonNull UiMetricAttributes.ActionType actionType,
                                         final @NonNull UiMetricAttributes.ContentName contentName) {

        // The caller supplies the ID, so callers reusing one ID across calls record the same click
        // ID.
        return buildMetricsMethod(
                UIMetricWriteElement.builder()
                        .withId(clickId)
                        .withSignalType(UiMetricAttributes.SignalType.UI_CLICK.name())
                        .withContentSrc(UiMetricAttributes.ContentSrc.CLIENT.toString())
                        .withPageType(pageType.toString())
                        .withActionType(actionType.toString())
                        .withInteractionType(UiMetricAttributes.InteractionType.TAP.name())
                        .withContentName(contentName.toString())
                        .build());
    }

    /**
     * Log an event when a user views a container such as a shoveler or an item list
     * @param pageType                  Page being called - The type of page being interacted with
     * @param containerType             Container type - The type of container being viewed
     * @param contentName               Content name - The reference of the media content that is associated to the UI element
     * @return                          A list with the required methods to construct the calls to the client
     */
    public static List<Method> onContentViewed(final @NonNull UiMetricAttributes.PageType pageType,
                                         final @NonNull UiMetricAttributes.ContainerType containerType,
                                         final @NonNull UiMetricAttributes.ContentName contentName) {

        // Container index is always 0 here; the position of the container is not recorded.
        return buildMetricsMethod(
                UIMetricWriteElement.builder()
                        .withId(UUID.randomUUID().toString())
                        .withSignalType(UiMetricAttributes.SignalType.UI_CONTENT_VIEW.name())
                        .withPageType(pageType.toString())
                        .withContentSrc(UiMetricAttributes.ContentSrc.CLIENT.toString())
                        .withContainerIndex(0)
                        .withContainerType(containerType.name())
                        .withContentName(contentName.toString())
                        .build());
    }

    /**
     * This method logs the details of a User navigating to a page.
     * @param pageType      Page being called- The type of page being interacted with
     * @return              A list with the required methods to construct the calls to the client
     */
    public static List<Method> onPageViewed(final @NonNull UiMetricAttributes.PageType pageType) {
        // Only ID, signal and page are set; no content source is attached to page views.
        return buildMetricsMethod(
                UIMetricWriteElement.builder()
                        .withId(UUID.randomUUID().toString())
                        .withSignalType(UiMetricAttributes.SignalType.UI_PAGE_VIEW.name())
                        .withPageType(pageType.toString())
                        .build());
    }

    /**
     * This method logs the details of a User navigating to a page of podcast show detail or podcast episode detail.
     * @param pageType                   Page being called- The type of page being interacted with
     * @param detailPageItemIdType       ID type for detail page item
     * @param detailPageItemId           ID for detail page item. Can be podcast show ID or podcast episode ID.
     * @return                           A list with the required methods to construct the calls to the client, empty if the ID is blank
     */
    public static List<Method> onPageViewed(final @NonNull UiMetricAttributes.PageType pageType,
                                            final @NonNull UiMetricAttributes.DetailPageItemIdType detailPageItemIdType,
                                            final @NonNull String detailPageItemId) {
        // A blank item ID skips the signal entirely rather than writing a page view without an ID.
        if (StringUtils.isBlank(detailPageItemId)) {
            return Collections.emptyList();
        }

        return buildMetricsMethod(UIMetricWriteElement.builder()
                .withId(UUID.randomUUID().toString())
                .withSignalType(UiMetricAttributes.SignalType.UI_PAGE_VIEW.name())
                .withPageType(pageType.toString())
                .withDetailPageItemIdType(detailPageItemIdType.name())
                .withDetailPageItemId(detailPageItemId)
                .build());
    }
}
