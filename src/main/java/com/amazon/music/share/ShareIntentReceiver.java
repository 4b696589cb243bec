/*
 * Records share actions as UI click metrics when a share flow reports back through a broadcast.
 * The handler reads the chooser's selected component, or else an explicit action type, from the
 * intent extras and maps it to an action. It then sends one click event, taking the entity id, id
 * type, entity type and ref marker from the same extras. An intent without extras, or with neither
 * a chosen component nor an action type, produces no event.
 */
package com.amazon.music.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType;

/**
 * Handles metrics events related to sharing functionality. Chosen component might contain: <ul>
 * <li><b>ComponentInfo&#123;com.facebook.katana/com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias&#125;</b> - Facebook sharing
 * <li><b>ComponentInfo&#123;com.twitter.android/com.twitter.android.composer.ComposerActivity&#125;</b> - Twitter sharing
 * </ul>
 */
public class ShareIntentReceiver extends BroadcastReceiver {

    /**
     * Builds one click event from the given values and hands it to the metrics manager obtained
     * from MetricsHolder.
     */
    private void emitMetrics(ActionType actionType,
            EntityIdType entityIdType,
            EntityType entityType,
            String entityId,
            String refMarker) {
        UiClickEvent sharingEvent = UiClickEvent.builder(actionType)
                .withEntityIdType(entityIdType)
                .withEntityId(entityId)
                .withEntityType(entityType)
                .withRefMarker(refMarker)
                .build();

        MetricsHolder.getManager().handleEvent(sharingEvent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        final Bundle bundle = intent.getExtras();
        // This key is the value of Intent.EXTRA_CHOSEN_COMPONENT, which the chooser adds when the
        // user picks a target.
        Object chosenComponent = bundle.get("android.intent.extra.CHOSEN_COMPONENT");

        /*
         * Either a component was chosen in the chooser dialog, or the action type was passed in the extras.
         */
        if (chosenComponent != null) {
            ActionType actionType;
            // Matching is on the component's string form, so only these two exact activities get
            // their own actions. Every other target, including other activities of the same apps,
            // counts as a plain SHARE.
            switch (chosenComponent.toString()) {
                case "ComponentInfo{com.twitter.android/com.twitter.android.composer.ComposerActivity}":
                    actionType = ActionType.SHARE_ON_TWITTER;
                    break;
                case "ComponentInfo{com.facebook.katana/com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias}":
                    actionType = ActionType.SHARE_ON_FACEBOOK;
                    break;
                default:
                    actionType = ActionType.SHARE;
                    break;
            }

            // Enum.valueOf throws if ENTITY_ID_TYPE or ENTITY_TYPE is missing or does not name a
            // constant, so the sender must supply both.
            emitMetrics(actionType,
                    EntityIdType.valueOf(bundle.getString("ENTITY_ID_TYPE")),
                    EntityType.valueOf(bundle.getString("ENTITY_TYPE")),
                    bundle.getString("ENTITY_ID"),
                    bundle.getString("REF_MARKER"));

        } else if (bundle.containsKey("ACTION_TYPE")) {
            // Reached only when no component was chosen; ACTION_TYPE must name an ActionType
            // constant, or valueOf throws.
            emitMetrics(ActionType.valueOf(bundle.getString("ACTION_TYPE")),
                    EntityIdType.valueOf(bundle.getString("ENTITY_ID_TYPE")),
                    EntityType.valueOf(bundle.getString("ENTITY_TYPE")),
                    bundle.getString("ENTITY_ID"),
                    bundle.getString("REF_MARKER"));
        }
    }
}
