/*
 * Routes template-engine method calls to Android UI on the foreground handler. The constructor
 * registers the method class names it serves with the Engine, as foreground and background sets,
 * with itself as callback. createTemplateList makes a TemplateList under a fresh owner id, stores
 * it in lookup and registers that owner. The engine then calls executeMethod, which reposts to the
 * foreground handler, where executeMethodForeground picks the list whose id prefixes the owner id
 * and forwards by method type. Calls with no matching list that carry an alert template open a
 * separate activity instead; createTemplateList must run before any method arrives, since it sets
 * fragmentInfoProvider.
 */
package com.amazon.podcast;

import Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplate;
import Podcast.Touch.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplate;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.AddCardsMethod;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.NextCardMethod;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.PreviousCardMethod;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShowVisualShovelerMethod;
import Podcast.Touch.GalleryTemplateInterface.v1_0.AddWidgetsMethod;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AddHorizontalItemsMethod;
import Podcast.Touch.LatestTemplateInterface.v2_0.AddEpisodeRowItemsMethod;
import Podcast.Touch.NotificationElementInterface.v1_0.CloseNotificationMethod;
import Podcast.Touch.NotificationElementInterface.v1_0.ShowNotificationMethod;
import Podcast.Touch.PTCTemplateInterface.v1_0.AddGridElementsMethod;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTrailerPlaybackErrorMethod;
import Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.AddVerticalItemsMethod;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.AddVisualRowItemsMethod;
import Podcast.MidaTo.v1_0.ShowUpsellMethod;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.BindTemplateMethod;
import BrabeNix.v1_0.CreateAndBindTemplateMethod;
import BrabeNix.v1_0.CreateTemplateMethod;
import BrabeNix.v1_0.RemoveTemplateMethod;
import BrabeNix.v1_0.Template;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.amazon.podcast.bootstrap.ActionBarProvider;
import com.amazon.podcast.bootstrap.FragmentInfoProvider;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.views.alertTemplate.AlertTemplateActivity;
import com.amazon.podcast.views.episodeRowTemplate.EpisodeRowTemplateMethods;
import com.amazon.podcast.views.podcastDetailTemplate.PodcastDetailTemplateV2Methods;
import com.amazon.podcast.views.stackedButtonsAlertTemplate.StackedButtonsAlertTemplateActivity;
import com.amazon.soa.core.Engine;
import com.amazon.soa.core.MethodCallback;
import com.amazon.soa.core.OnMethodExecutedListener;
import com.amazon.soa.core.OwnerIdGenerator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Templates implements MethodsDispatcher, OwnerRegistration, MethodCallback {

  private static final Logger logger = LoggerFactory.getLogger(Templates.class.getSimpleName());

  private static final String TAG = "Templates";

  private final Engine engine;
  /**
   * Maps each TemplateList's owner id, as issued in createTemplateList, to that list; entries are
   * only added, never removed here.
   */
  private final Map<String, TemplateList> lookup;
  private Context context;
  private FragmentManager nowPlayingFragmentManager;
  private FragmentInfoProvider fragmentInfoProvider;
  /**
   * When non-null, next, previous and add-card methods are redirected to this owner id whatever id
   * they arrived with.
   */
  private String cardNowPlayingOwner;

  public Templates(Engine engine) {
    this.engine = engine;
    lookup = new HashMap<>();

    // Canonical class names the engine should deliver to executeMethod for foreground handling;
    // the two template registries contribute their own names through methodsForRegistry.
    Set<String> foregroundMethods = new HashSet<>();
    foregroundMethods.add(CreateTemplateMethod.class.getCanonicalName());
    foregroundMethods.add(CreateAndBindTemplateMethod.class.getCanonicalName());
    foregroundMethods.add(BindTemplateMethod.class.getCanonicalName());
    foregroundMethods.add(RemoveTemplateMethod.class.getCanonicalName());
    /**
     * SHAPES BEGIN
     */
    foregroundMethods.add(AddVerticalItemsMethod.class.getCanonicalName());
    foregroundMethods.add(AddHorizontalItemsMethod.class.getCanonicalName());
    foregroundMethods.add(AddVisualRowItemsMethod.class.getCanonicalName());

    /* Gallery */
    foregroundMethods.add(AddWidgetsMethod.class.getCanonicalName());

    /* PTC template */
    foregroundMethods.add(AddGridElementsMethod.class.getCanonicalName());
    /* Podcast detail template */
    foregroundMethods.addAll(PodcastDetailTemplateV2Methods.methodsForRegistry());
    /* Episode Row */
    foregroundMethods.add(AddEpisodeRowItemsMethod.class.getCanonicalName());
    /**
     * SHAPES END
     */

    /* Compact detail template */
    foregroundMethods.add(ShowVisualShovelerMethod.class.getCanonicalName());
    /* PTC trailer */
    foregroundMethods.add(ShowPTCTrailerMethod.class.getCanonicalName());
    foregroundMethods.add(PTCTrailerPlaybackErrorMethod.class.getCanonicalName());
    /* Card playback */
    foregroundMethods.add(NextCardMethod.class.getCanonicalName());
    foregroundMethods.add(PreviousCardMethod.class.getCanonicalName());
    foregroundMethods.add(AddCardsMethod.class.getCanonicalName());

    /* notifications */
    foregroundMethods.add(ShowNotificationMethod.class.getCanonicalName());
    foregroundMethods.add(CloseNotificationMethod.class.getCanonicalName());
    foregroundMethods.addAll(EpisodeRowTemplateMethods.methodsForRegistry());
    foregroundMethods.add(ShowNotificationMethod.class.getCanonicalName());
    foregroundMethods.add(CloseNotificationMethod.class.getCanonicalName());

    // ShowUpsellMethod is the only name registered as background.
    Set<String> backgroundMethods = new HashSet<>();
    backgroundMethods.add(ShowUpsellMethod.class.getCanonicalName());

    // Passing this as the callback is what makes the engine call executeMethod for every name in
    // either set.
    engine.registerMethods(foregroundMethods, backgroundMethods, this);
  }

  /**
   * Runs on the foreground handler. Returning early without calling handler leaves the method
   * unacknowledged, so only the no-list branch and the TemplateList calls report completion.
   */
  private void executeMethodForeground(Method method, String ownerId, OnMethodExecutedListener handler) {
    // The upsell is shown only when the feature gate allows it; after showing it, execution still
    // continues into the routing below.
    if (method instanceof ShowUpsellMethod) {
      if (!Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled()) {
        logger.debug("Redhood plus UX is NOT enabled,ignoring ShowUpsellMethod execution");
        return;
      }
      ShowUpsellMethod showUpsellMethod = (ShowUpsellMethod) method;
      Podcast.getDynamicMessagingProvider().showDynamicMessage(showUpsellMethod.getTrigger(), showUpsellMethod.getRedirectDeeplinkUrl(),
              UiMetricAttributes.PageType.NONE.toString());
    }

    // With no fragment manager from the most recently supplied provider, nothing can be shown, so
    // the method is dropped.
    if (fragmentInfoProvider.fragmentManager() == null) {
      return;
    }

    // AlertTemplate owns itself.
    TemplateList list = null;
    // Card playback methods are routed to the card now playing owner when one is set.
    if (isCardPlayingTemplateMethod(method) && cardNowPlayingOwner != null) {
      ownerId = cardNowPlayingOwner;
    }

    // A list matches when the owner id starts with its key, so ids extending a list's id route to
    // that list. If several keys match, the one iterated last wins.
    for (Map.Entry<String, TemplateList> templateListEntry : lookup.entrySet()) {
      if (ownerId.startsWith(templateListEntry.getKey())) {
        list = templateListEntry.getValue();
      }
    }

    // No list owns this id: alert templates are shown as their own activity, and every such method
    // is acknowledged at once.
    if (list == null) {
      if (isAlertTemplate(method)) {
        showAlertTemplate(method, ownerId);
      }
      handler.onMethodExecuted(method);
      return;
    }

    // The bind and remove calls receive the owner id because it may name a template inside the
    // list, while create calls do not.
    if (method instanceof BindTemplateMethod) {
      list.bindTemplateMethod(ownerId, (BindTemplateMethod) method, handler);
    } else if (method instanceof CreateTemplateMethod) {
      list.createTemplateMethod((CreateTemplateMethod) method, handler);
    } else if (method instanceof CreateAndBindTemplateMethod) {
      list.createAndBindTemplateMethod((CreateAndBindTemplateMethod) method, handler);
    } else if (method instanceof RemoveTemplateMethod) {
      list.removeTemplateMethod(ownerId, (RemoveTemplateMethod) method, handler);
    } else {
      list.handleTemplateMethod(ownerId, method, handler);
    }
  }

  /**
   * Chooses the activity class from the template type; any other type yields null.
   */
  private Intent getIntentForAlert(Template template) {
    if (template instanceof AlertTemplate) {
      return new Intent(context, AlertTemplateActivity.class);
    } else if (template instanceof StackedButtonsAlertTemplate) {
      return new Intent(context, StackedButtonsAlertTemplateActivity.class);
    }
    return null;
  }

  /**
   * True only for create, bind or create-and-bind methods whose template is one of the two alert
   * types.
   */
  private boolean isAlertTemplate(Method method) {
    if (method instanceof BindTemplateMethod) {
      Template template = ((BindTemplateMethod) method).getTemplate();

      return template instanceof AlertTemplate || template instanceof StackedButtonsAlertTemplate;
    } else if (method instanceof CreateTemplateMethod) {
      Template template = ((CreateTemplateMethod) method).getTemplate();

      return template instanceof AlertTemplate || template instanceof StackedButtonsAlertTemplate;
    } else if (method instanceof CreateAndBindTemplateMethod) {
      Template template = ((CreateAndBindTemplateMethod) method).getTemplate();

      return template instanceof AlertTemplate || template instanceof StackedButtonsAlertTemplate;
    }
    return false;
  }

  private boolean isCardPlayingTemplateMethod(Method method) {
    return method instanceof NextCardMethod || method instanceof PreviousCardMethod || method instanceof AddCardsMethod;
  }

  /**
   * Without a context no activity can be started, so the alert is silently skipped.
   */
  private void showAlertTemplate(Method method, String ownerId) {
    if (context == null) {
      return;
    }

    Template template = null;

    if (method instanceof BindTemplateMethod) {
      template = ((BindTemplateMethod) method).getTemplate();
    } else if (method instanceof CreateTemplateMethod) {
      template = ((CreateTemplateMethod) method).getTemplate();
    } else if (method instanceof CreateAndBindTemplateMethod) {
      template = ((CreateAndBindTemplateMethod) method).getTemplate();
    }

    // The alert gets its own shard owner id derived from the incoming id rather than reusing it.
    String alertTemplateOwnerId = OwnerIdGenerator.forTemplateShard(ownerId);

    // The template is cached under the shard id before the activity starts; the activity receives
    // that same id in its "ownerId" extra.
    TemplateCacheEntry entry = new TemplateCacheEntry(template, true, true, true, null, this, this);

    TemplateCache.INSTANCE.write(alertTemplateOwnerId, entry);

    final Intent intent = getIntentForAlert(template);

    intent.putExtra("ownerId", alertTemplateOwnerId);
    // The stored context need not be an Activity, and Android requires this flag to start an
    // activity from a non-Activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    context.startActivity(intent);
  }

  /**
   * Each call replaces the shared fragmentInfoProvider, so the check in executeMethodForeground
   * uses the provider of the last list created.
   */
  public TemplateList createTemplateList(final Context context,
                                         ActionBarProvider actionBarProvider,
                                         FragmentInfoProvider fragmentInfoProvider,
                                         boolean isToplevelTemplate) {
    this.fragmentInfoProvider = fragmentInfoProvider;
    String ownerId = OwnerIdGenerator.forTemplateList();

    // This object is passed twice, as both dispatcher and owner registration, so the list sends
    // its methods and owner changes back through the engine.
    final TemplateList instance = new TemplateList(ownerId, context, actionBarProvider, fragmentInfoProvider, this, this, isToplevelTemplate);

    lookup.put(ownerId, instance);

    engine.registerOwner(ownerId);

    return instance;
  }

  @Override
  public void deregisterOwner(String ownerId) {
    engine.deregisterOwner(ownerId);
  }

  @Override
  public void dispatch(String templateListOwnerId, List<Method> methods) {
    // Hands methods to the engine, which later returns the registered ones through executeMethod.
    engine.handleMethods(templateListOwnerId, methods);
  }

  @Override
  public void executeMethod(final Method method, final String ownerId, final OnMethodExecutedListener handler) {
    // The engine may call from any thread; posting moves all UI and lookup work onto the
    // foreground handler.
    Handlers.INSTANCE.getForeground().post(new Runnable() {
      @Override
      public void run() {
        executeMethodForeground(method, ownerId, handler);
      }
    });
  }

  @Override
  public void registerOwner(String ownerId) {
    engine.registerOwner(ownerId);
  }

  public void setApplicationContext(Context context) {
    this.context = context;
  }

  /**
   * Passing null turns the card-method redirect off.
   */
  public void setCardNowPlayingOwner(String cardNowPlayingTemplateListOwnerId) {
    cardNowPlayingOwner = cardNowPlayingTemplateListOwnerId;
  }

  public void setNowPlayingFragmentManager(FragmentManager nowPlayingFragmentManager) {
    this.nowPlayingFragmentManager = nowPlayingFragmentManager;
  }
}
