package com.amazon.music.inappmessaging.internal.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.music.deeplink.DeeplinksManager;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.Splash;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.platform.data.subscription.SubscriptionType;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.Subscription;
import com.amazon.ui.foundations.styles.ButtonSize;
import com.amazon.ui.foundations.styles.ButtonStyle;
import com.amazon.ui.foundations.styles.StatefulStyle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.JvmClassMappingKt;

/**
 * Shared behaviour of the dynamic message dialogs (splashes, modals, third party hosted pages):
 * metrics events, deeplink buttons and links, dismissal, the promotion countdown and the choice of
 * background image for the screen.
 */
public final class DynamicMessageModalUtil {

    private static final Logger LOG = LoggerFactory.getLogger(DynamicMessageModalUtil.class);

    /** Marks where a message text shows the time left until the promotion ends. */
    static final String TIMER_TOKEN = "{{timer}}";

    /** Page type of the dialog page views. */
    static final String DYNAMIC_MESSAGE_PAGE_TYPE = "dynamicMessage";
    static final String DYNAMIC_MESSAGE_FTU_PAGE_TYPE = "dynamicMessageFTU";

    /** Screens at least this wide (in dp, in the current orientation) get the large images. */
    static final int LARGE_SCREEN_MIN_WIDTH_DP = 600;
    /** Densities above this one get the retina images. */
    static final float RETINA_MIN_DENSITY = 2.0f;

    /**
     * Tried in this order, most precise first. parse accepts a match at the start and ignores the
     * rest, so the date-only form would accept every longer string and drop its time.
     */
    private static final String[] DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSX",
            "yyyy-MM-dd'T'HH:mm:ssX",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd"
    };

    private DynamicMessageModalUtil() {
    }

    // ------------------------------------------------------------------ metrics

    public static void sendUIClickEvent(@NonNull final ActionType actionType, @Nullable final String blockRef,
                                        @Nullable final String localContentId) {
        MetricsHolder.getManager().handleEvent(
                UiClickEvent.builder(actionType)
                        .withInteractionType(InteractionType.TAP)
                        .withBlockRef(blockRef)
                        .withEventTime(System.currentTimeMillis())
                        .withLocalContentId(localContentId)
                        .build());
    }

    /**
     * A page view of a dialog; first-time-use dialogs report their own page type.
     */
    public static void sendUIPageViewEvent(@Nullable final String blockRef, final boolean isFTU) {
        MetricsHolder.getManager().handleEvent(
                UiPageViewEvent.builder(isFTU ? DYNAMIC_MESSAGE_FTU_PAGE_TYPE : DYNAMIC_MESSAGE_PAGE_TYPE)
                        .withBlockRef(blockRef)
                        .withEventTime(System.currentTimeMillis())
                        .build());
    }

    /**
     * The impression of a modal, with the page it was shown on and why it was shown.
     */
    public static void sendUIContentViewEvent(@Nullable final String blockRef, @Nullable final String localContentId,
                                              @Nullable final String pageType, @Nullable final String reasonType) {
        // Page type and reason are set only when given, so a null leaves the builder's own value.
        final UiContentViewEvent.ClientEventBuilder builder = UiContentViewEvent.clientEventBuilder()
                .withBlockRef(blockRef)
                .withLocalContentId(localContentId)
                .withImpressionTimestamp(System.currentTimeMillis());
        if (pageType != null) {
            builder.withPageType(pageType);
        }
        if (reasonType != null) {
            builder.withReasonType(reasonType);
        }
        MetricsHolder.getManager().handleEvent(builder.build());
    }

    /**
     * Reports that the action of a message event ran.
     */
    public static void postEventExecute(@NonNull final DynamicMessageEvent event) {
        LOG.debug("Dynamic message event executed: {}", event.getEvent());
    }

    // ------------------------------------------------------------------ actions

    /**
     * The primary button of a splash: reports the click, opens the deeplink and closes the dialog,
     * also when the deeplink cannot be opened.
     */
    public static void splashDeeplinkListener(@Nullable final Context context, @Nullable final Uri deeplink,
                                              @Nullable final String blockRef, @Nullable final String localContentId,
                                              @Nullable final Dialog dialog) {
        // Reported before the deeplink runs, so the click counts even when opening fails.
        sendUIClickEvent(ActionType.ACT_ON_IAM, blockRef, localContentId);
        try {
            if (context != null && deeplink != null) {
                // A null context or deeplink skips navigation, but the dialog still closes.
                DeeplinksManager.get(context).handleInternal(deeplink);
            }
        } catch (Exception e) {
            LOG.error("Unable to handle dynamic message deeplink {}", deeplink, e);
        } finally {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * The dismiss and close buttons: reports the dismissal and closes the dialog.
     */
    public static void dialogDismissHandler(@Nullable final Dialog dialog, @Nullable final String blockRef,
                                            @Nullable final String localContentId) {
        sendUIClickEvent(ActionType.DISMISS_IAM, blockRef, localContentId);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shows a message's html text. Its links become deeplinks of the app: a tap reports the click
     * and opens the link.
     */
    public static void setHtmlText(@Nullable final Context context, @Nullable final TextView textView,
                                   @Nullable final String html, @Nullable final String blockRef,
                                   @Nullable final String localContentId) {
        if (textView == null) {
            return;
        }
        // A null html clears the view rather than leaving an earlier message's text.
        if (html == null) {
            textView.setText(null);
            return;
        }
        // LEGACY mode separates block elements such as paragraphs with blank lines.
        final Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        final SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        final URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        for (final URLSpan link : links) {
            final int start = text.getSpanStart(link);
            final int end = text.getSpanEnd(link);
            // Parsed once per link. Each click handler keeps its own Uri.
            final Uri uri = Uri.parse(link.getURL());
            // Removed first because a URLSpan left in place would also handle the tap, opening the
            // link through an ACTION_VIEW intent instead of the app's deeplinks.
            text.removeSpan(link);
            // Covers the same range as the removed span. EXCLUSIVE_EXCLUSIVE keeps text inserted
            // at either edge out of the link.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull final View widget) {
                    sendUIClickEvent(ActionType.ACT_ON_IAM, blockRef, localContentId);
                    try {
                        if (context != null) {
                            DeeplinksManager.get(context).handleInternal(uri);
                        }
                    } catch (Exception e) {
                        LOG.error("Unable to handle dynamic message link {}", uri, e);
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        // Spans get no taps without a movement method. Text without links keeps the view's current
        // one.
        if (links.length > 0) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    // ------------------------------------------------------------------ subscription

    /**
     * True when the customer has the free (Nightwing) tier only.
     */
    public static boolean isNightwingUser() {
        // The provider lookup takes a Kotlin class, so the Java class is wrapped. With no
        // Subscription provider the user counts as not free.
        final Subscription subscription =
                Providers.INSTANCE.getProvider(JvmClassMappingKt.getKotlinClass(Subscription.class));
        return subscription != null && subscription.getType() == SubscriptionType.FREE;
    }

    // ------------------------------------------------------------------ countdown

    public static boolean textContainsTimerToken(@Nullable final String text) {
        // A null text has no token.
        return text != null && text.contains(TIMER_TOKEN);
    }

    /**
     * A timer that shows, in place of the timer token of the text, the time left until the
     * promotion end date, every second, and 00:00:00 once it ended. An unreadable end date counts as
     * ended.
     */
    @NonNull
    public static CountDownTimer countdownTimer(@NonNull final TextView textView, @NonNull final String text,
                                                @NonNull final String promoEndDate, @NonNull final Resources resources) {
        // The first configured locale formats the digits, so they follow the user's locale.
        final Locale locale = resources.getConfiguration().getLocales().get(0);
        final Date endDate = parseDate(promoEndDate);
        // A past or unreadable end date gives 0, so once started the timer finishes at once and
        // shows 00:00:00.
        final long millisLeft = endDate == null ? 0 : Math.max(0, endDate.getTime() - System.currentTimeMillis());
        // Shown immediately. The returned timer is not started; ticks begin only when the caller
        // starts it.
        textView.setText(text.replace(TIMER_TOKEN, formatTimeLeft(millisLeft, locale)));
        return new CountDownTimer(millisLeft, TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(final long millisUntilFinished) {
                // The token is replaced in the original text each time, so it is always found
                // again.
                textView.setText(text.replace(TIMER_TOKEN, formatTimeLeft(millisUntilFinished, locale)));
            }

            @Override
            public void onFinish() {
                textView.setText(text.replace(TIMER_TOKEN, formatTimeLeft(0, locale)));
            }
        };
    }

    /**
     * "d:hh:mm:ss" when days are left, otherwise "hh:mm:ss".
     */
    static String formatTimeLeft(final long millis, final Locale locale) {
        // Sub-second time is dropped. For example, 90061000 ms is 90061 s, which gives
        // "1:01:01:01", and 3599000 ms gives "00:59:59".
        final long totalSeconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        final long days = totalSeconds / TimeUnit.DAYS.toSeconds(1);
        // Hours are taken mod 24 because whole days are shown separately.
        final long hours = (totalSeconds / 3600) % 24;
        final long minutes = (totalSeconds / 60) % 60;
        final long seconds = totalSeconds % 60;
        if (days > 0) {
            return String.format(locale, "%d:%02d:%02d:%02d", days, hours, minutes, seconds);
        }
        return String.format(locale, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    @Nullable
    static Date parseDate(@NonNull final String date) {
        for (final String format : DATE_FORMATS) {
            // A fresh parser per attempt, since SimpleDateFormat keeps state while parsing.
            // Locale.US reads ASCII digits whatever the device locale.
            final SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
            // Forms with no offset are read as UTC. Forms with X use the offset in the string,
            // such as "Z" or "+05:30".
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return parser.parse(date);
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        // Null when no format matched.
        return null;
    }

    // ------------------------------------------------------------------ images

    public static boolean isDisplayRetina(final float density) {
        // Strictly above, so a density of exactly 2.0 gets the plain images.
        return density > RETINA_MIN_DENSITY;
    }

    /**
     * The splash background for the screen: large or small by the screen width in the current
     * orientation, retina or not by the density. A missing retina image falls back to the plain one.
     */
    @Nullable
    public static String chooseSplashBackgroundImageUrl(final int screenWidthDp, final int screenHeightDp,
                                                        final float density, final boolean isPortrait,
                                                        @NonNull final Splash template) {
        // The shorter side decides, so the size is the same in both orientations. A 411x731dp
        // screen is small, while 800x1280dp is large.
        final boolean large = Math.min(screenWidthDp, screenHeightDp) >= LARGE_SCREEN_MIN_WIDTH_DP;
        final boolean retina = isDisplayRetina(density);
        final String plain;
        final String hiRes;
        if (isPortrait) {
            plain = large ? template.getBackgroundImagePortraitLargeSource() : template.getBackgroundImagePortraitSmallSource();
            hiRes = large ? template.getBackgroundImagePortraitLargeRetinaSource() : template.getBackgroundImagePortraitSmallRetinaSource();
        } else {
            plain = large ? template.getBackgroundImageLandscapeLargeSource() : template.getBackgroundImageLandscapeSmallSource();
            hiRes = large ? template.getBackgroundImageLandscapeLargeRetinaSource() : template.getBackgroundImageLandscapeSmallRetinaSource();
        }
        // On a retina screen without a retina image, and on every other screen, the plain image is
        // returned, which may itself be null.
        return retina && hiRes != null ? hiRes : plain;
    }

    /**
     * The image-service size suffix that scales the third party background to the screen in
     * pixels, for example "._SX1080_SY1920_" for a 360x640dp portrait screen at density 3.
     */
    @NonNull
    public static String getThirdPartyHostedBackgroundImageSize(final int screenWidthDp, final int screenHeightDp,
                                                               final float density, final boolean isPortrait) {
        // Math.round rounds half up. For example, 360x640dp at density 3 gives 1080 by 1920, and
        // 411dp at 2.625 gives 1078.875, which becomes 1079.
        final int shortSide = Math.round(Math.min(screenWidthDp, screenHeightDp) * density);
        final int longSide = Math.round(Math.max(screenWidthDp, screenHeightDp) * density);
        // Width and height follow the orientation flag, not the argument order, so swapped dp
        // values give the same suffix.
        final int width = isPortrait ? shortSide : longSide;
        final int height = isPortrait ? longSide : shortSide;
        return "._SX" + width + "_SY" + height + "_";
    }

    // ------------------------------------------------------------------ button styles

    /**
     * The style with its background tinted by the message's button color.
     */
    @Nullable
    public static ButtonStyle buildButtonStyle(@Nullable final ButtonStyle style, final int color) {
        if (style == null) {
            return null;
        }
        final StatefulStyle statefulStyle = style.getStatefulStyle();
        // Only the fifth value takes the message color. The other state colors and the halo color
        // are copied from the style.
        final StatefulStyle tinted = new StatefulStyle(statefulStyle.getColor(), statefulStyle.getPressedColor(),
                statefulStyle.getFocusedColor(), statefulStyle.getDisabledColor(), color,
                statefulStyle.getPressedBackgroundColor(), statefulStyle.getFocusedBackgroundColor(),
                statefulStyle.getDisabledBackgroundColor(), statefulStyle.getHaloColor());
        return new ButtonStyle(tinted, style.getIcon(), style.getIconColor(), style.getRippleState(),
                style.getInnerBorderColor(), style.getInnerBorderSize(), style.getColorStateListDrawable());
    }

    /**
     * The size with its text size replaced by the given pixel size.
     */
    @Nullable
    public static ButtonSize buildButtonSize(@Nullable final ButtonSize size, final int textSizePx) {
        if (size == null) {
            return null;
        }
        // Every field is copied except the text size, which becomes textSizePx.
        return new ButtonSize(size.getHeight(), size.getWidth(), size.getPaddingHorizontal(), size.getPaddingVertical(),
                size.getMinWidth(), size.getCornerRadius(), textSizePx, size.getTextTypeface(), size.getTextAllCaps(),
                size.getIconSize(), size.getIconPaddingLeft(), size.getIconPaddingRight(), size.isFullWidth());
    }
}
