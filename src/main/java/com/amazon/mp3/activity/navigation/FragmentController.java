package com.amazon.mp3.activity.navigation;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.mp3.actionbar.ActionBarProvider;
import com.amazon.mp3.bottomnavbar.BottomBarTab;
import com.amazon.mp3.fragment.headerbar.OverflowMenuReceiver;
import com.amazon.mp3.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Swaps the screen fragments of a host activity inside one container view, keeps their back
 * stack, and routes navigation requests (intents and menu ids) through the section loaders.
 * Every fragment is added with its simple class name as tag and back stack entry name.
 */
public class FragmentController {
    private static final String TAG = FragmentController.class.getSimpleName();

    private final FragmentActivity mActivity;
    private final int mContainerId;
    private final List<FragmentLoader> mLoaders;

    /**
     * @param activity    The activity hosting the screens
     * @param containerId The view that holds the screen fragment
     */
    public FragmentController(FragmentActivity activity, int containerId) {
        mActivity = activity;
        mContainerId = containerId;
        // Order matters: the first loader that accepts a request wins, so an intent or id that
        // several loaders accept goes to the earliest one here.
        List<FragmentLoader> loaders = new ArrayList<>();
        loaders.add(new LibraryFragmentLoader(activity, this));
        loaders.add(new PrimeFragmentLoader(activity, this));
        loaders.add(new StoreFragmentLoader(activity, this));
        loaders.add(new ExploreFragmentLoader(activity, this));
        loaders.add(new ALPSFragmentLoader(activity, this));
        loaders.add(new CarModeFragmentLoader(activity, this));
        mLoaders = Collections.unmodifiableList(loaders);
    }

    /**
     * Asks each loader in turn to open the screen the intent names.
     *
     * @return true once a loader handled it, false if none did (or there is no intent)
     */
    public boolean navigateFromIntent(Intent intent) {
        // An intent without extras is never offered to the loaders.
        if (intent == null || intent.getExtras() == null) {
            return false;
        }
        for (FragmentLoader loader : mLoaders) {
            if (loader.navigateFromIntent(intent)) {
                return true;
            }
        }
        Log.debug(TAG, "No loader handled intent %s", intent);
        return false;
    }

    /**
     * Asks each loader in turn to open the screen of a menu or bottom bar item.
     *
     * @return true once a loader handled the id
     */
    public boolean navigateFromMenu(int menuId) {
        for (FragmentLoader loader : mLoaders) {
            if (loader.navigateFromMenu(menuId)) {
                return true;
            }
        }
        Log.debug(TAG, "No loader handled menu id %d", menuId);
        return false;
    }

    /**
     * Shows the fragment in the container; the home tab may be put beneath it (see the four-flag
     * overload).
     */
    public void changeScreenFragment(Fragment fragment, boolean addToBackStack, boolean setUserInitiated) {
        changeScreenFragment(fragment, addToBackStack, setUserInitiated, false);
    }

    /**
     * Shows the fragment in the container.
     *
     * @param addToBackStack        Back returns to the screen shown before
     * @param setUserInitiated      The user asked for this screen; it opens with the standard
     *                              open transition, a programmatic change has none
     * @param shouldSuppressHomeTab When false and the fragment is stacked on an empty container
     *                              (a screen opened straight from a link), the home tab is loaded
     *                              first, so back leads home rather than out of the app
     */
    public void changeScreenFragment(Fragment fragment, boolean addToBackStack, boolean setUserInitiated,
            boolean shouldSuppressHomeTab) {
        changeScreenFragment(fragment, addToBackStack, setUserInitiated, shouldSuppressHomeTab, 0, 0, 0, 0);
    }

    /**
     * As the four-flag overload, with custom animations (0 leaves a slot without animation).
     */
    public void changeScreenFragment(Fragment fragment, boolean addToBackStack, boolean setUserInitiated,
            boolean shouldSuppressHomeTab, int enter, int exit, int popEnter, int popExit) {
        if (fragment == null) {
            Log.warning(TAG, "changeScreenFragment called without a fragment");
            return;
        }
        final FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        // A destroyed manager cannot commit, so the request is dropped.
        if (fragmentManager.isDestroyed()) {
            return;
        }
        // Only on an empty container: the home tab goes in first through the loaders, so it sits
        // under the new screen.
        if (addToBackStack && !shouldSuppressHomeTab && getCurrentFragment() == null) {
            navigateFromMenu(BottomBarTab.BROWSE.getMenuId());
        }
        // The overflow menu gets its action bar before the fragment is attached by the commit
        // below.
        if (fragment instanceof OverflowMenuReceiver && mActivity instanceof ActionBarProvider) {
            ((OverflowMenuReceiver) fragment).setActionBarProvider((ActionBarProvider) mActivity);
        }
        // Tag and back stack name are the simple class name, which clearBackStack(Fragment) looks
        // up; two classes with the same simple name share both.
        final String name = fragment.getClass().getSimpleName();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Any non-zero slot applies all four custom animations and replaces the open transition.
        if (enter != 0 || exit != 0 || popEnter != 0 || popExit != 0) {
            transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        } else if (setUserInitiated) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.replace(mContainerId, fragment, name);
        if (addToBackStack) {
            transaction.addToBackStack(name);
        }
        // Navigation may arrive after onSaveInstanceState (results, broadcasts); it is not
        // refused then, at the cost of losing it if the activity is restored.
        transaction.commitAllowingStateLoss();
        // Runs the commit now, so getCurrentFragment returns the new fragment as soon as this
        // returns.
        fragmentManager.executePendingTransactions();
    }

    /**
     * @return the fragment shown in the container, or null before the first one
     */
    public Fragment getCurrentFragment() {
        return mActivity.getSupportFragmentManager().findFragmentById(mContainerId);
    }

    /**
     * @return the simple class name of the fragment shown, or "" when there is none
     */
    public String getCurrentFragmentName() {
        final Fragment current = getCurrentFragment();
        return current != null ? current.getClass().getSimpleName() : "";
    }

    /**
     * Pops the whole back stack, so only the current root screen stays.
     */
    public void clearBackStack() {
        final FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        // Popping immediately after the state is saved would throw, so the call does nothing then.
        if (fragmentManager.isStateSaved() || fragmentManager.getBackStackEntryCount() == 0) {
            return;
        }
        // Popping to the first entry inclusively empties the stack: with three entries, all three
        // are popped and the bottom screen shows.
        fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(0).getId(),
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Pops the back stack entries of the fragment's screen (named by its simple class name), with
     * everything stacked above them.
     */
    public void clearBackStack(Fragment fragment) {
        final FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        if (fragment == null || fragmentManager.isStateSaved()) {
            return;
        }
        // If no entry carries that name, nothing is popped.
        fragmentManager.popBackStackImmediate(fragment.getClass().getSimpleName(),
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Returns to the previous screen.
     *
     * @return true if there was one to return to
     */
    public boolean popBackStack() {
        final FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        if (fragmentManager.isStateSaved() || fragmentManager.getBackStackEntryCount() == 0) {
            return false;
        }
        return fragmentManager.popBackStackImmediate();
    }

    /**
     * Removes the fragment from the screen without touching the back stack.
     */
    public void removeFragment(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        // The removal is not executed right away, so the fragment may still be found until the
        // manager runs it.
        mActivity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Shows a dialog over the current screen, tagged with its simple class name.
     */
    public void showDialogFragment(DialogFragment dialogFragment) {
        final FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        // show() commits without allowing state loss, so after onSaveInstanceState the dialog is
        // skipped rather than risking an exception.
        if (dialogFragment == null || fragmentManager.isStateSaved()) {
            return;
        }
        dialogFragment.show(fragmentManager, dialogFragment.getClass().getSimpleName());
    }
}
