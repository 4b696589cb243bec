/*
 * Hosts the My Soundtrack and personalized playlists child fragments and shows its header and
 * content only when at least one of them has data. After the view is inflated, onViewCreated hides
 * the content and adds both children, registering this fragment as their callback. Each child
 * reports back through MadeForYouCallback. The two loaded flags and showMadeForYou collect these
 * reports, and showOrHideContent sets visibility only once both reports have arrived.
 */
package com.amazon.music.curate.view

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.amazon.music.curate.R
import org.slf4j.LoggerFactory

/**
 * A fragment showing [MySoundtrackFragment] and [PersonalizedPlaylistsFragment]
 */
class MadeForYouFragment : BaseFragment(), MadeForYouCallback {
    /**
     * Null when the host activity is not an AppCompatActivity or has no support action bar; in
     * that case onResume skips the title setup.
     */
    private val actionBar: ActionBar?
        get() = (activity as? AppCompatActivity)?.run { supportActionBar }

    private var header: TextView? = null
    private var contentContainer: View? = null
    private var personalizedPlaylistsLoaded: Boolean = false
    private var mySoundtrackLoaded: Boolean = false
    /**
     * Becomes true once any child reports data and never goes back to false.
     */
    private var showMadeForYou: Boolean = false
    private var viewVisible: Int = View.GONE

    companion object {
        @JvmStatic
        fun newInstance() = MadeForYouFragment().apply {
            arguments = Bundle()
        }

        private val LOG = LoggerFactory.getLogger(MadeForYouFragment::class.java.simpleName)
    }

    private fun updateFragment(containerResId: Int, fragment: Fragment) {
        childFragmentManager
                .beginTransaction()
                .replace(containerResId, fragment)
                .commit()
    }

    /**
     * Inflated without a parent, so the layout parameters on the layout's root element are not
     * applied.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            View.inflate(activity, R.layout.made_for_you, null)

    override fun onMySoundtrackLoaded(hasData: Boolean) {
        mySoundtrackLoaded = true
        // Combined with a logical OR, so a later child with no data cannot hide content that an
        // earlier child had data for.
        showMadeForYou = showMadeForYou || hasData
        LOG.debug("has My Soundtrack data: $hasData")
        showOrHideContent()
    }

    override fun onPersonalizedPlaylistsLoaded(hasData: Boolean) {
        personalizedPlaylistsLoaded = true
        showMadeForYou = showMadeForYou || hasData
        LOG.debug("has PersonalizedPlaylists data: $hasData")
        showOrHideContent()
    }

    override fun onResume() {
        super.onResume()
        actionBar?.run {
            setHomeButtonEnabled(false)
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowTitleEnabled(true)
            setTitle(context!!.resources.getString(R.string.made_for_you_header))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        header = view.findViewById<View>(R.id.made_for_you_header) as TextView
        header?.text = context!!.resources.getString(R.string.made_for_you_header)
        header?.typeface = Typeface.createFromAsset(context!!.resources.assets, context!!.resources.getString(R.string.font_amazon_ember_bold))

        contentContainer = view.findViewById(R.id.made_for_you_container)
        // Hidden until both children have reported; showOrHideContent sets it after that.
        contentContainer?.visibility = View.GONE

        updateFragment(R.id.my_soundtrack,
                MySoundtrackFragment().apply {
                    registerCallback(this@MadeForYouFragment)
                })

        updateFragment(R.id.personalized_playlists,
                PersonalizedPlaylistsFragment().apply {
                    registerCallback(this@MadeForYouFragment)
                })
    }

    fun showOrHideContent() {
        // Does nothing until both flags are set. For example, if soundtrack reports false and
        // playlists reports true, the content becomes VISIBLE; if both report false, it stays
        // GONE.
        if (personalizedPlaylistsLoaded && mySoundtrackLoaded) {
            viewVisible = if (showMadeForYou) View.VISIBLE else View.GONE
            header?.visibility = viewVisible
            contentContainer?.visibility = viewVisible
        }
    }
}
