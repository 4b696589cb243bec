package com.amazon.mp3.library.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplate;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.amazon.podcast.FragmentInfo;
import com.amazon.podcast.views.TemplateFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J8: the podcast library in My Library opens its template screen (tabbed chrome and its first tab) in the library's podcast fragment. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPodcastFragmentTest {

    @Test
    public void thePodcastLibraryOpensItsTabbedTemplateScreen() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // the home screen's part: podcast screens outside the library go to its fragment container
        FragmentInfo.INSTANCE.setFragmentManager(activity.getSupportFragmentManager());
        FragmentInfo.INSTANCE.setFragmentId(container.getId());

        LibraryPodcastFragment fragment = LibraryPodcastFragment.Companion.newInstance(new Bundle());
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();

        TemplateFragment chrome = waitForTemplate(fragment.getChildFragmentManager());
        assertNotNull("no template screen in the library's podcast fragment", chrome);
        assertTrue(String.valueOf(chrome.getTemplate()), chrome.getTemplate() instanceof ChromeTemplate);
        TabLayout tabs = findTabs(chrome.getView());
        assertEquals(4, tabs.getTabCount());
        assertEquals("Latest", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("Saved", String.valueOf(tabs.getTabAt(3).getText()));
        TemplateFragment shown = waitForTemplate(chrome.getChildFragmentManager());
        assertNotNull("the selected tab shows no template", shown);
        assertNotNull(shown.getView());
    }

    private static TemplateFragment waitForTemplate(FragmentManager manager) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment child : manager.getFragments()) {
                if (child instanceof TemplateFragment && child.getView() != null) {
                    return (TemplateFragment) child;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static TabLayout findTabs(View view) {
        if (view instanceof TabLayout) {
            return (TabLayout) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TabLayout found = findTabs(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
