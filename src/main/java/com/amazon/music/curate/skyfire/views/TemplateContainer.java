/*
 * Hosts server-driven templates as TemplateFragments on the fragment stack from
 * FragmentsStackProvider, and routes template methods to them by owner id. A managed create builds
 * a fragment, replaces the container with it on the back stack, and registers this object for back
 * stack and fragment lifecycle events when no template fragment was present before. Bind, handle
 * and remove calls target fragments whose owner id is a prefix of the method's owner id. The
 * action bar stays hidden while template fragments exist; once none remain, the bar is shown again
 * and all listeners are dropped.
 */
package com.amazon.music.curate.skyfire.views;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;
import CoreInterface.v1_0.TemplateLaunchMode;

import DrabeDex.v1_0.BindManagedContainerMethod;
import DrabeDex.v1_0.BindStandaloneContainerMethod;
import DrabeDex.v1_0.CreateAndBindManagedContainerMethod;
import DrabeDex.v1_0.CreateAndBindStandaloneContainerMethod;
import DrabeDex.v1_0.CreateManagedContainerMethod;
import DrabeDex.v1_0.CreateStandaloneContainerMethod;

import WeldeRio.v1_0.RemoveTemplateMethod;

import Touch.WidgetsTemplateInterface.v1_0.WidgetsTemplate;

import android.content.Context;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.music.curate.Handlers;
import com.amazon.music.curate.provider.ActionBarProvider;
import com.amazon.music.curate.provider.FragmentsStackProvider;
import com.amazon.music.curate.skyfire.OwnerRegistration;
import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.curate.skyfire.core.OwnerIdGenerator;
import com.amazon.music.curate.skyfire.util.WidgetsHelper;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.platform.OnMethodExecutedListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TemplateContainer extends FragmentManager.FragmentLifecycleCallbacks
        implements FragmentManager.OnBackStackChangedListener, ActionBarProvider.ActionBarListener, FragmentsStackProvider.FragmentManagerListener {

    private final Context context;
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final OwnerRegistration ownerRegistration;
    private static final String TAG = "TemplateContainer";
    /**
     * Wait before a single-use template is removed from the fragment manager, in milliseconds.
     */
    private static final int POP_BACK_STACK_DELAY_MS = 500;

    private static final Logger logger = LoggerFactory.getLogger(TemplateContainer.class.getSimpleName());

    private final CurateBootstrapProviders curateBootstrapProviders;
    private final FragmentsStackProvider fragmentsStackProvider;
    private final ActionBarProvider actionBarProvider;

    /**
     * Registering as an action bar listener here means any bar the provider reports is hidden from
     * construction on, even before a template exists.
     */
    public TemplateContainer(Context context, String ownerId, CurateBootstrapProviders curateBootstrapProviders, MethodsDispatcher methodsDispatcher, OwnerRegistration ownerRegistration) {
        this.context = context;
        this.ownerId = ownerId;
        this.curateBootstrapProviders = curateBootstrapProviders;
        this.fragmentsStackProvider = curateBootstrapProviders.getFragmentsStackProvider();
        this.actionBarProvider = curateBootstrapProviders.getActionBarProvider();
        this.actionBarProvider.addActionBarListener(this);
        this.methodsDispatcher = methodsDispatcher;
        this.ownerRegistration = ownerRegistration;
    }

    /**
     * Matching is by prefix, so a fragment owning "owner-1" also receives methods for
     * "owner-1.child". Every matching fragment is bound, not just the first, and the listener is
     * notified even when nothing matched. A null ownerId throws at startsWith.
     */
    private void bindTemplateMethod(final String ownerId, final Method method, final OnMethodExecutedListener onMethodExecutedListener) {
        for (Fragment fragment : fragmentsStackProvider.fragmentManager().getFragments()) {
            if (!(fragment instanceof TemplateFragment)) {
                continue;
            }
            TemplateFragment auxTemplate = (TemplateFragment) fragment;
            if (ownerId.startsWith(auxTemplate.getOwnerId())) {
                auxTemplate.bindTemplate(ownerId, method);
            }
        }
        onMethodExecutedListener.onMethodExecuted(method);
    }

    private void createOrCreateAndBindManagedContainer(final Method method, final Template template, boolean bindMethod, final OnMethodExecutedListener onMethodExecutedListener) {
        // The removal of a single-use template on top is only scheduled here and runs after a
        // delay, so the new fragment below is committed first.
        removeSingleUseTemplate();
        // The new template's owner id is generated from this container's own id, which is the
        // prefix later bind and handle calls are matched against.
        final String templateOwnerId = OwnerIdGenerator.forTemplate(this.ownerId);
        final TemplateFragment fragment = TemplateFragment.newInstance(this.curateBootstrapProviders);
        if (bindMethod) {
            fragment.createAndBindTemplate(templateOwnerId, template, true, this.methodsDispatcher, this.ownerRegistration);
        } else {
            fragment.createTemplate(templateOwnerId, template, true, this.methodsDispatcher, this.ownerRegistration);
        }

        FragmentManager fragmentManager = fragmentsStackProvider.fragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(fragmentsStackProvider.fragmentContainerId(), fragment);
        // Adding to the back stack lets back navigation pop the template; commitAllowingStateLoss
        // lets the commit proceed after state has been saved, at the cost of possibly losing it on
        // restore.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();

        // The commit above is scheduled, not run, so getFragments still shows the stack from
        // before this fragment. An empty set therefore means this is the first template, and
        // registering only then keeps the listeners from being added twice.
        Set<String> fragmentOwnerIds = getFragmentOwnerIds();
        if (fragmentOwnerIds.isEmpty()) {
            logger.debug("registering for fragment life cycles and back stack change listener");
            fragmentManager.registerFragmentLifecycleCallbacks(this, false);
            fragmentManager.addOnBackStackChangedListener(this);
        }
        onMethodExecutedListener.onMethodExecuted(method);
    }

    private void createOrCreateAndBindStandaloneContainer(final Method method, final Template template, boolean bindMethod, final OnMethodExecutedListener onMethodExecutedListener) {
    }

    /**
     * Collects the distinct owner ids of TemplateFragments now in the manager; other fragments are
     * ignored.
     */
    private Set<String> getFragmentOwnerIds() {
        List<Fragment> fragments = fragmentsStackProvider.fragmentManager().getFragments();
        Set<String> ownerIds = new HashSet<String>();
        for (Fragment f : fragments) {
            if (!(f instanceof TemplateFragment)) {
                continue;
            }
            TemplateFragment template = (TemplateFragment) f;
            ownerIds.add(template.getOwnerId());
        }
        return ownerIds;
    }

    /**
     * The removal is posted to the foreground handler after the delay, and commitNowAllowingStateLoss then runs it
     * at once rather than queuing it again.
     */
    private void removeFragmentFromBackStackWithDelay(final FragmentManager fragmentManager, final Fragment fragment, int delay) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        };
        Handlers.INSTANCE.getForeground().postDelayed(r, delay);
    }

    /**
     * Checks only the last fragment in getFragments, as the top of the stack. If it was launched
     * in singleUse mode, it is removed after POP_BACK_STACK_DELAY_MS. Example: with [A standard, B
     * singleUse], creating C removes B 500 ms later, leaving A and C.
     */
    private void removeSingleUseTemplate() {
        FragmentManager fragmentManager = fragmentsStackProvider.fragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        // No fragments means nothing to remove; a fragment without a template is also left alone.
        if (fragmentList == null || fragmentList.size() == 0) {
            return;
        }
        Fragment fragment = fragmentList.get(fragmentList.size() - 1);
        if (fragment instanceof TemplateFragment) {
            TemplateFragment templateFragment = (TemplateFragment) fragment;
            Template template = templateFragment.getTemplate();
            if (template != null) {
                if (TemplateLaunchMode.singleUse.equals(template.launchMode())) {
                    removeFragmentFromBackStackWithDelay(fragmentManager, fragment, POP_BACK_STACK_DELAY_MS);
                }
            }
        }
    }

    public void bindManagedContainerMethod(String ownerId, BindManagedContainerMethod method, OnMethodExecutedListener onMethodExecutedListener) {
        bindTemplateMethod(ownerId, method, onMethodExecutedListener);
    }

    public void bindStandaloneContainerMethod(String ownerId, BindStandaloneContainerMethod method, OnMethodExecutedListener onMethodExecutedListener) {
        bindTemplateMethod(ownerId, method, onMethodExecutedListener);
    }

    /**
     * Widgets templates are not shown as fragments. Their models, maximum item count and header go
     * to the playlist provider as suggestion data, and the method completes at once. Any other
     * template creates and binds a managed container.
     */
    public void createAndBindManagedContainerMethod(CreateAndBindManagedContainerMethod method, OnMethodExecutedListener onMethodExecutedListener) {
        if (method.template() instanceof WidgetsTemplate) {
            WidgetsTemplate widgetsTemplate = (WidgetsTemplate) method.template();
            this.curateBootstrapProviders.getPlaylistProvider().setSuggestionData(WidgetsHelper.convertToModels(widgetsTemplate), WidgetsHelper.getMaximumItems(widgetsTemplate), WidgetsHelper.getSuggestionsHeader(widgetsTemplate));
            onMethodExecutedListener.onMethodExecuted(method);
        } else {
            createOrCreateAndBindManagedContainer(method, method.template(), true, onMethodExecutedListener);
        }
    }

    public void createAndBindStandaloneContainerMethod(CreateAndBindStandaloneContainerMethod method, OnMethodExecutedListener onMethodExecutedListener) {
        createOrCreateAndBindStandaloneContainer(method, method.template(), true, onMethodExecutedListener);
    }

    public void createManagedContainerMethod(CreateManagedContainerMethod method, OnMethodExecutedListener onMethodExecutedListener) {
        createOrCreateAndBindManagedContainer(method, method.template(), false, onMethodExecutedListener);
    }

    public void createStandaloneContainerMethod(CreateStandaloneContainerMethod method, OnMethodExecutedListener onMethodExecutedListener) {
        createOrCreateAndBindStandaloneContainer(method, method.template(), false, onMethodExecutedListener);
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Uses the same prefix routing as binding, but a null ownerId matches no fragment, and the
     * listener is still notified in that case.
     */
    public void handleTemplateMethod(String ownerId, Method method, OnMethodExecutedListener onMethodExecutedListener) {
        FragmentManager localFragmentManager = fragmentsStackProvider.fragmentManager();
        List<Fragment> fragments = localFragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (!(fragment instanceof TemplateFragment)) {
                continue;
            }
            TemplateFragment auxTemplate = (TemplateFragment) fragment;
            String auxOwnerId = auxTemplate.getOwnerId();
            if (ownerId != null) {
                if (!ownerId.startsWith(auxOwnerId)) {
                    continue;
                }
                auxTemplate.handleTemplateMethod(ownerId, method);
            }
        }
        onMethodExecutedListener.onMethodExecuted(method);
    }

    @Override
    public void onActionBarUpdated(ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void onBackStackChanged() {
        logger.debug("onBackStackChanged");
        List<Fragment> fragments = fragmentsStackProvider.fragmentManager().getFragments();
        Set<String> ownerIds = new HashSet<String>();
        for (Fragment f : fragments) {
            if (!(f instanceof TemplateFragment)) {
                continue;
            }
            TemplateFragment template = (TemplateFragment) f;
            ownerIds.add(template.getOwnerId());
        }

        final ActionBar actionBar = actionBarProvider.actionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        if (ownerIds.isEmpty()) {
            FragmentManager fragmentManager = fragmentsStackProvider.fragmentManager();
            fragmentManager.removeOnBackStackChangedListener(this);
            fragmentManager.unregisterFragmentLifecycleCallbacks(this);
            fragmentsStackProvider.removeFragmentListener(this);
            actionBarProvider.removeActionBarListener(this);
            if (actionBar != null) {
                actionBar.show();
            }
        } else if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void onFragmentManagerUpdated(FragmentManager fragmentManager) {
        logger.debug("onFragmentManagerUpdated");
        fragmentManager.addOnBackStackChangedListener(this);
        fragmentManager.registerFragmentLifecycleCallbacks(this, false);
    }

    /**
     * The listener is notified before any removal, so completion is reported even when no fragment
     * matches or the pop fails. Only the first matching fragment, in getFragments order, has
     * removeTemplate called on it. popBackStack then pops the most recent back stack entry. Blank
     * owner ids on either side never match.
     */
    public void removeTemplateMethod(String ownerId, RemoveTemplateMethod method, OnMethodExecutedListener onMethodExecutedListener) {
        onMethodExecutedListener.onMethodExecuted(method);
        FragmentManager localFragmentManager = fragmentsStackProvider.fragmentManager();
        List<Fragment> fragments = localFragmentManager.getFragments();
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        for (Fragment auxFragment : fragments) {
            if (!(auxFragment instanceof TemplateFragment)) {
                continue;
            }
            TemplateFragment auxTemplate = (TemplateFragment) auxFragment;
            String auxOwnerId = auxTemplate.getOwnerId();
            if (StringUtils.isNotBlank(ownerId) && StringUtils.isNotBlank(auxOwnerId) && ownerId.startsWith(auxOwnerId)) {
                auxTemplate.removeTemplate(ownerId, method);
                try {
                    localFragmentManager.popBackStack();
                    break;
                } catch (IllegalStateException e) {
                    logger.error("Error in remove template method, ", e);
                    break;
                }
            }
        }
    }
}
