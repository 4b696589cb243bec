package com.amazon.podcast;

import BrabeNix.v1_0.BindTemplateMethod;
import BrabeNix.v1_0.CreateAndBindTemplateMethod;
import BrabeNix.v1_0.CreateTemplateMethod;
import BrabeNix.v1_0.RemoveTemplateMethod;
import BrabeNix.v1_0.Template;

import CoreInterface.v1_0.TemplateLaunchMode;

import Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplate;
import Podcast.Touch.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplate;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.podcast.bootstrap.ActionBarProvider;
import com.amazon.podcast.bootstrap.FragmentInfoProvider;
import com.amazon.podcast.views.TemplateFragment;
import com.amazon.podcast.views.alertTemplate.AlertTemplateActivity;
import com.amazon.podcast.views.stackedButtonsAlertTemplate.StackedButtonsAlertTemplateActivity;
import com.amazon.soa.core.OnMethodExecutedListener;
import com.amazon.soa.core.OwnerIdGenerator;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The stack of template fragments of one owner id, shown in the host's fragment container. Each
 * template gets a shard owner id below this list's id, so methods for a shard reach the fragment
 * whose id prefixes theirs.
 */
public final class TemplateList implements FragmentManager.OnBackStackChangedListener {

    /**
     * The tag is the bare class name.
     */
    private static final Logger logger = LoggerFactory.getLogger(TemplateList.class.getSimpleName());

    private final String ownerId;
    private final Context context;
    private final ActionBarProvider actionBarProvider;
    private final FragmentInfoProvider fragmentInfoProvider;
    private final MethodsDispatcher methodsDispatcher;
    private final OwnerRegistration ownerRegistration;
    private final boolean isToplevelTemplate;
    private boolean isLibraryPodcastToggleSupported;
    /**
     * This is the one manager this list listens to for back-stack changes. It moves when templates
     * start going to the child manager or back to the host's, so the list never listens to two
     * managers at once.
     */
    private FragmentManager observedFragmentManager;

    public TemplateList(String ownerId,
                        Context context,
                        ActionBarProvider actionBarProvider,
                        FragmentInfoProvider fragmentInfoProvider,
                        MethodsDispatcher methodsDispatcher,
                        OwnerRegistration ownerRegistration,
                        boolean isToplevelTemplate) {
        this.ownerId = ownerId;
        this.context = context;
        this.actionBarProvider = actionBarProvider;
        this.fragmentInfoProvider = fragmentInfoProvider;
        this.methodsDispatcher = methodsDispatcher;
        this.ownerRegistration = ownerRegistration;
        this.isToplevelTemplate = isToplevelTemplate;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * With the library's podcast toggle the host keeps its own action bar (it carries the
     * toggle), so the templates of this list hide the podcast action bar.
     */
    public void setIsLibraryPodcastToggleSupported(boolean isLibraryPodcastToggleSupported) {
        this.isLibraryPodcastToggleSupported = isLibraryPodcastToggleSupported;
    }

    /**
     * The podcast library inside My Library sets a child fragment manager and container (its own
     * fragment): templates go there while it is set, and into the host's container otherwise.
     */
    private FragmentManager fragmentManager() {
        final FragmentManager child = fragmentInfoProvider.childFragmentManager();
        return child != null ? child : fragmentInfoProvider.fragmentManager();
    }

    private int containerId() {
        return fragmentInfoProvider.childFragmentManager() != null
                ? fragmentInfoProvider.childFragmentContainerId() : fragmentInfoProvider.fragmentContainerId();
    }

    /**
     * Any fragment whose owner id starts with this list's id counts, including the shard ids given
     * out in addTemplateFragment. The order is the manager's, and callers take the last one as the
     * top.
     */
    private List<TemplateFragment> templateFragments() {
        final List<TemplateFragment> result = new ArrayList<>();
        for (Fragment fragment : fragmentManager().getFragments()) {
            if (fragment instanceof TemplateFragment && ((TemplateFragment) fragment).getOwnerId() != null
                    && ((TemplateFragment) fragment).getOwnerId().startsWith(ownerId)) {
                result.add((TemplateFragment) fragment);
            }
        }
        return result;
    }

    /**
     * Puts a new fragment for the template on top of the container. A singleUse template on top
     * is dropped first, and a singleInstance template replaces any fragment showing a template of
     * its kind. In a top-level list the fragment is not put on the back stack.
     */
    private void addTemplateFragment(final Template template, final boolean bind) {
        // An alert returns before any transaction begins, so the stack and the back-stack listener
        // stay as they were.
        if (showAlert(template)) {
            return;
        }
        final FragmentManager fragmentManager = fragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragments are read before the transaction commits, so both removals below act on
        // what is shown now.
        final List<TemplateFragment> existing = templateFragments();

        if (!existing.isEmpty()) {
            final TemplateFragment top = existing.get(existing.size() - 1);
            if (top.getTemplate() != null
                    && TemplateLaunchMode.singleUse.name().equals(top.getTemplate().getLaunchMode())) {
                transaction.remove(top);
            }
        }
        if (TemplateLaunchMode.singleInstance.name().equals(template.getLaunchMode())) {
            for (TemplateFragment fragment : existing) {
                // Only the exact same class matches; a subclass of the template's class is not
                // replaced.
                if (fragment.getTemplate() != null && fragment.getTemplate().getClass() == template.getClass()) {
                    transaction.remove(fragment);
                }
            }
        }

        // Each template gets a fresh shard id. Methods use it to target this fragment, and it also
        // names the back-stack entry.
        final String templateOwnerId = OwnerIdGenerator.forTemplateShard(ownerId);
        final TemplateFragment fragment = new TemplateFragment();
        if (bind) {
            fragment.createAndBindTemplate(templateOwnerId, template, isLibraryPodcastToggleSupported,
                    actionBarProvider, methodsDispatcher, ownerRegistration);
        } else {
            fragment.createTemplate(templateOwnerId, template, isLibraryPodcastToggleSupported,
                    actionBarProvider, methodsDispatcher, ownerRegistration);
        }
        // replace takes every fragment out of the container. With a back-stack entry, a pop brings
        // them back. In a top-level list they are gone for good.
        transaction.replace(containerId(), fragment);
        if (!isToplevelTemplate) {
            transaction.addToBackStack(templateOwnerId);
        }
        // Methods can arrive after the host has saved its state, where commit() would throw. Here
        // the transaction may instead be lost on restore. The commit runs later, not at once.
        transaction.commitAllowingStateLoss();

        // Listen on the manager just used, and on that one only.
        if (observedFragmentManager != fragmentManager) {
            if (observedFragmentManager != null) {
                observedFragmentManager.removeOnBackStackChangedListener(this);
            }
            fragmentManager.addOnBackStackChangedListener(this);
            observedFragmentManager = fragmentManager;
        }
    }

    /**
     * An alert is no fragment of the list: its activity shows it, reading it from the template cache under a shard id
     * of this list (as Templates shows an alert that no list owns).
     */
    private boolean showAlert(final Template template) {
        // Only these two template types are alerts; any other goes onto the stack.
        final Class<?> activity = template instanceof AlertTemplate ? AlertTemplateActivity.class
                : template instanceof StackedButtonsAlertTemplate ? StackedButtonsAlertTemplateActivity.class : null;
        if (activity == null) {
            return false;
        }
        final String alertOwnerId = OwnerIdGenerator.forTemplateShard(ownerId);
        // The entry must be in the cache before the activity starts, since the activity reads it
        // by the id passed in the intent.
        TemplateCache.INSTANCE.write(alertOwnerId,
                new TemplateCacheEntry(template, true, true, true, null, methodsDispatcher, ownerRegistration));
        // The context need not be an Activity, and starting an activity from any other context
        // needs FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(context, activity).putExtra("ownerId", alertOwnerId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    public void createTemplateMethod(CreateTemplateMethod method, OnMethodExecutedListener listener) {
        addTemplateFragment(method.getTemplate(), false);
        // The commit is asynchronous, so the fragment may not be in the manager yet when the
        // listener runs.
        listener.onMethodExecuted(method);
    }

    public void createAndBindTemplateMethod(CreateAndBindTemplateMethod method, OnMethodExecutedListener listener) {
        addTemplateFragment(method.getTemplate(), true);
        listener.onMethodExecuted(method);
    }

    /**
     * Every fragment whose owner id prefixes the target gets the bind; the listener is notified
     * even when none matched.
     */
    public void bindTemplateMethod(String targetOwnerId, BindTemplateMethod method, OnMethodExecutedListener listener) {
        for (TemplateFragment fragment : templateFragments()) {
            // The target is a fragment's id or an id below it, so a fragment's id prefixes it.
            if (targetOwnerId.startsWith(fragment.getOwnerId())) {
                fragment.bindTemplate(targetOwnerId, method);
            }
        }
        listener.onMethodExecuted(method);
    }

    /**
     * Removes the first fragment whose owner id prefixes the target: the top one is popped off the
     * back stack, any other is taken out of the container.
     */
    public void removeTemplateMethod(String targetOwnerId, RemoveTemplateMethod method, OnMethodExecutedListener listener) {
        // The listener is notified first, so it hears back even when nothing matches or the
        // removal throws.
        listener.onMethodExecuted(method);
        final FragmentManager fragmentManager = fragmentManager();
        final List<TemplateFragment> fragments = templateFragments();
        for (int i = 0; i < fragments.size(); i++) {
            final TemplateFragment fragment = fragments.get(i);
            if (!targetOwnerId.startsWith(fragment.getOwnerId())) {
                continue;
            }
            try {
                // Popping brings back the fragment beneath the top. popBackStack pops the
                // manager's latest entry, whichever list added it.
                if (i == fragments.size() - 1 && fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                } else {
                    fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            } catch (IllegalStateException e) {
                logger.error("Error in remove template method", e);
            }
            // Only the first match goes, even if later fragments match too.
            return;
        }
    }

    /**
     * Any other method goes to every fragment whose owner id prefixes the target.
     */
    public void handleTemplateMethod(String targetOwnerId, Method method, OnMethodExecutedListener listener) {
        for (TemplateFragment fragment : templateFragments()) {
            if (targetOwnerId.startsWith(fragment.getOwnerId())) {
                fragment.handleTemplateMethod(targetOwnerId, method);
            }
        }
        listener.onMethodExecuted(method);
    }

    /**
     * The template back on top of this list is viewed again.
     */
    @Override
    public void onBackStackChanged() {
        // This runs on any change to the observed manager's back stack, including ones made by
        // other lists.
        final List<TemplateFragment> fragments = templateFragments();
        if (!fragments.isEmpty()) {
            fragments.get(fragments.size() - 1).handleOnViewed();
        }
    }
}
