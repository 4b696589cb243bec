/*
 * Opens the HTML store as a StoreFragment, reached either from an intent whose fragment extra
 * names StoreFragment or from one of five store menu ids. Intent requests use the store arguments
 * bundle carried in the extras, or the default store page when there is none. Menu requests build
 * a page bundle and add a title read from a string resource. Every path ends in launchStore, which
 * sets the clear-history flag and passes the new fragment to the shared FragmentController; other
 * intents and menu ids return false.
 */
package com.amazon.mp3.activity.navigation;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.store.activity.HTMLStoreActivityFactory;
import com.amazon.mp3.store.html5.activity.StoreFragment;
import com.amazon.mp4.R;

final class StoreFragmentLoader extends FragmentLoader
{
    public StoreFragmentLoader(FragmentActivity activity, FragmentController controller) {
        super(activity, controller);
    }

    @Override
    public boolean navigateFromIntent(Intent intent) {
        // The extra is compared with the simple class name, so it must be exactly "StoreFragment"
        // for the store to open.
        String fragment = intent.getExtras().getString("com.amazon.mp3.fragment.extra");

        if (StoreFragment.class.getSimpleName().equals(fragment)) {
            goToStore(intent);
            return true;
        }
        return false;
    }

    @Override
    public boolean navigateFromMenu(int menuId) {
        // Each handled id returns true after launching its page; any other id falls through and
        // returns false.
        switch (menuId) {

            case R.id.store_music_tab:
            {
                onMusicStoreSelected();
                return true;
            }
            case R.id.store_browse_genres_tab:
            {
                onBrowseGenresSelected();
                return true;
            }
            case R.id.store_best_sellers_tab:
            {
                onBestSellersSelected();
                return true;
            }
            case R.id.store_new_releases_tab:
            {
                onNewReleasesSelected();
                return true;
            }
            case R.id.store_recommended_tab:
            {
                onRecommendedForYouSelected();
                return true;
            }
        }
        return false;
    }

    /** go to the store */
    private void goToStore(Intent intent) {
        Bundle extras = intent.getExtras();

        if (extras == null) {
            throw new IllegalStateException("Cannot go to store with empty intent extra");
        }

        Bundle storeBundle = extras.getBundle("com.amazon.mp3.store.extra.STORE_ARGUMENTS_BUNDLE");
        // A missing arguments bundle is not an error: the store opens on its default page.
        if (storeBundle == null) {
            storeBundle = HTMLStoreActivityFactory.bundleForDefaultStorePage();
        }
        // Intent-driven opens pass animate as true, while menu selections go through the
        // one-argument overload and pass false.
        launchStore(storeBundle, true);
    }

    private void onMusicStoreSelected() {
        final Bundle bundle = new Bundle();
        // The music tab starts from an empty bundle holding only the title, unlike the other tabs,
        // which start from a factory page bundle.
        final String curTitle = mFragmentActivity.getString(R.string.dmusic_store_music_tab);
        bundle.putString("com.amazon.mp3.store.TITLE", curTitle);
        launchStore(bundle);
    }

    private void onBrowseGenresSelected() {
        final Bundle bundle = HTMLStoreActivityFactory.bundleForGenres();
        final String curTitle =  mFragmentActivity.getString(R.string.dmusic_store_browse_genres_tab);
        bundle.putString("com.amazon.mp3.store.TITLE", curTitle);
        launchStore(bundle);
    }

    private void onBestSellersSelected() {
        final Bundle bundle = HTMLStoreActivityFactory.bundleForBestsellers();
        final String curTitle = mFragmentActivity.getString(R.string.dmusic_store_best_sellers_tab);
        bundle.putString("com.amazon.mp3.store.TITLE", curTitle);
        launchStore(bundle);
    }

    private void onNewReleasesSelected() {
        final Bundle bundle = HTMLStoreActivityFactory.bundleForNewReleases();
        final String curTitle = mFragmentActivity.getString(R.string.dmusic_store_new_releases_tab);
        bundle.putString("com.amazon.mp3.store.TITLE", curTitle);
        launchStore(bundle);
    }

    private void onRecommendedForYouSelected() {
        final Bundle bundle = HTMLStoreActivityFactory.bundleForRecommendedForYou();
        final String curTitle = mFragmentActivity.getString(R.string.dmusic_store_recommended_tab);
        bundle.putString("com.amazon.mp3.store.TITLE", curTitle);
        launchStore(bundle);
    }

    private void launchStore(Bundle bundle) {
        launchStore(bundle, false);
    }

    private void launchStore(Bundle bundle, boolean animate) {
        // The flag is written into the passed bundle itself, which then becomes the new fragment's
        // arguments.
        bundle.putBoolean("com.amazon.mp3.extra.EXTRA_CLEAR_HISTORY", true);
        StoreFragment fragment = StoreFragment.newInstance(bundle);
        mFragmentController.changeScreenFragment(fragment, animate, true);
    }
}
