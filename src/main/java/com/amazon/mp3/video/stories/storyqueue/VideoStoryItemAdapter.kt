/*
 * Feeds a ViewPager with one VideoStoryItemFragment per queued playback template. Each page gets
 * its position, the current window insets and its template as a JSON string through fragment
 * arguments. getFragment and getTextureView return null until setContainer has been called.
 */
package com.amazon.mp3.video.stories.storyqueue

import Touch.PlaybackTemplateInterface.v1_0.PlaybackTemplate
import android.os.Bundle
import android.view.TextureView
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.amazon.mp3.video.stories.Mappers
import com.amazon.mp3.video.stories.VideoStoryFragment
import com.fasterxml.jackson.core.JsonProcessingException

internal class VideoStoryItemAdapter(fragmentManager: FragmentManager, private val parentFragment: VideoStoryFragment) :
        FragmentStatePagerAdapter(fragmentManager) {

    private val videoQueue: MutableList<PlaybackTemplate> = ArrayList()
    private var container: ViewGroup? = null
    private var windowInsets: WindowInsetsCompat? = null
    /**
     * This is cleared after the first getItem call, so only the first page the pager builds is
     * told to play when ready.
     */
    private var playInitialWhenReady = true

    override fun getItem(position: Int): Fragment {
        val rval = VideoStoryItemFragment()
        val args = Bundle()
        args.putInt("VIDEO_STORY_ITEM_POSITION", position)

        // Insets are copied when the page is created, so later setWindowInsets calls do not reach
        // fragments already built. With no insets set, the four keys are absent.
        windowInsets?.let {
            args.putInt("INSET_LEFT", it.systemWindowInsetLeft)
            args.putInt("INSET_TOP", it.systemWindowInsetTop)
            args.putInt("INSET_RIGHT", it.systemWindowInsetRight)
            args.putInt("INSET_BOTTOM", it.systemWindowInsetBottom)
        }

        // If serialization fails, the stack trace is printed and the element key is left out. An
        // index outside the queue throws IndexOutOfBoundsException, which this catch does not
        // handle.
        try {
            args.putString("VIDEO_STORY_ITEM_ELEMENT", Mappers.mapper().writeValueAsString(videoQueue[position]))
        } catch (e: JsonProcessingException) {
            e.printStackTrace()
        }

        rval.arguments = args
        if (playInitialWhenReady) {
            rval.setPlayWhenReady(true)
            playInitialWhenReady = false
        }
        return rval
    }

    /**
     * instantiateItem returns the fragment already held for that position or builds one through
     * getItem, so this call can create a page. The cast holds because getItem only makes
     * VideoStoryItemFragment.
     */
    fun getFragment(position: Int): VideoStoryItemFragment? {
        return if (container == null) {
            null
        } else instantiateItem(container!!, position) as VideoStoryItemFragment
    }

    fun getTextureView(position: Int): TextureView? {
        return if (container == null) {
            null
        } else (instantiateItem(container!!, position) as VideoStoryItemFragment).textureView
    }

    fun setWindowInsets(windowInsets: WindowInsetsCompat?) {
        this.windowInsets = windowInsets
    }

    override fun getCount(): Int {
        return videoQueue.size
    }

    fun setContainer(container: ViewGroup) {
        this.container = container
    }

    /**
     * This appends rather than replaces, so calling it twice with the same list duplicates every
     * template in the pager.
     */
    fun setVideoQueue(playbackTemplates: List<PlaybackTemplate>) {
        videoQueue.addAll(playbackTemplates)
        notifyDataSetChanged()
    }
}
