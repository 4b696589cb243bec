/*
 * Defines the fixed set of message templates, each a name and version pair, and hands out lists of
 * them. getAllTemplates always returns the five base templates and adds the three FTU templates
 * when the splash V2 flag reports enabled. getFTUTemplates returns just those three, whatever the
 * flag says.
 */
package com.amazon.music.inappmessaging.external.model;

import com.amazon.music.inappmessaging.external.WeblabHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The constructor is private, so the static instances below are the only templates that can exist;
 * every one of them carries version 1.0.0.
 */
public class DynamicMessageTemplate {
    /*
     * Digital-music iam ribbon template
     */
    public static DynamicMessageTemplate DIGITAL_MUSIC_DYNMSG_RIBBON = new DynamicMessageTemplate("digital-music-dynmsg-ribbon", "1.0.0");

    public static DynamicMessageTemplate DM_DYNMSG_FULL_SCREEN_BAUHAUS_TEMPLATE = new DynamicMessageTemplate("dm-dynmsg-full-screen-bauhaus-modal", "1.0.0");

    public static DynamicMessageTemplate DM_DYNMSG_FULL_SCREEN_DEEPLINK = new DynamicMessageTemplate("dm-dynmsg-full-screen-deeplink", "1.0.0");

    public static DynamicMessageTemplate DM_DYNMSG_LEGACY_TEMPLATE = new DynamicMessageTemplate("dm-dynmsg-legacy-modal", "1.0.0");

    public static DynamicMessageTemplate DM_DYNMSG_BEHAVIORAL_ADS_TEMPLATE = new DynamicMessageTemplate("digital-music-iam-behavioral-ads-notification", "1.0.0");

    public static DynamicMessageTemplate DIGITAL_MUSIC_IAM_EVERGREEN = new DynamicMessageTemplate("digital-music-iam-evergreen", "1.0.0");

    public static DynamicMessageTemplate DM_ENGAGEMENT_1CTA_NO_ACTION = new DynamicMessageTemplate("digital-music-iam-engagement-template-1-cta-no-action", "1.0.0");

    public static DynamicMessageTemplate DM_3P_HOSTED_IAM_TEMPLATE = new DynamicMessageTemplate("third-party-hosted-iam-template", "1.0.0");

    /**
     * Reads the splash V2 flag on each call, so two calls can return different lists. The base
     * five always come first, in declaration order, followed by the three FTU templates when the
     * flag is on.
     */
    public static List<DynamicMessageTemplate> getAllTemplates() {
        // Copying into an ArrayList makes the list growable. The fixed-size list from
        // Arrays.asList would throw UnsupportedOperationException on the addAll below.
        List<DynamicMessageTemplate> allTemplates = new ArrayList<>(Arrays.asList(
                DIGITAL_MUSIC_DYNMSG_RIBBON,
                DM_DYNMSG_FULL_SCREEN_BAUHAUS_TEMPLATE,
                DM_DYNMSG_FULL_SCREEN_DEEPLINK,
                DM_DYNMSG_LEGACY_TEMPLATE,
                DM_DYNMSG_BEHAVIORAL_ADS_TEMPLATE
        ));
        // The FTU templates are only offered when splash V2 is enabled
        if (WeblabHelper.getInstance().isSplashV2Enabled()) {
            allTemplates.addAll(Arrays.asList(
                    DIGITAL_MUSIC_IAM_EVERGREEN,
                    DM_ENGAGEMENT_1CTA_NO_ACTION,
                    DM_3P_HOSTED_IAM_TEMPLATE
            ));
        }
        return allTemplates;
    }

    public static List<DynamicMessageTemplate> getFTUTemplates() {
        // The returned list is fixed-size: callers may replace entries, but adding or removing
        // throws UnsupportedOperationException.
        List<DynamicMessageTemplate> templates = Arrays.asList(DIGITAL_MUSIC_IAM_EVERGREEN, DM_ENGAGEMENT_1CTA_NO_ACTION, DM_3P_HOSTED_IAM_TEMPLATE);
        return templates;
    }

    private final String name;
    private final String version;

    private DynamicMessageTemplate(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
