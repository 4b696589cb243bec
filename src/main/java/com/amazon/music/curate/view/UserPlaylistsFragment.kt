/*
 * Shows the user's playlists as a vertical paged list and opens a single playlist screen when one
 * is tapped. onCreate injects the dependencies that onCreateView needs. onCreateView builds the
 * service, cache and repository, gets the view model through its factory, and feeds the view
 * model's paged LiveData into the adapter. onResume sets the action bar title and hides the up
 * button.
 */
package com.amazon.music.curate.view

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.hermes.RequestInterceptor
import com.amazon.music.curate.R
import com.amazon.music.curate.data.UserPlaylistsRepository
import com.amazon.music.curate.provider.DownloadProvider
import com.amazon.music.curate.provider.FeatureFlagProvider
import com.amazon.music.curate.provider.InternalProvider
import com.amazon.music.curate.provider.PlaybackProvider
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import org.slf4j.LoggerFactory

class UserPlaylistsFragment : Fragment() {

    companion object {
        private val LOG = LoggerFactory.getLogger(UserPlaylistsFragment::class.java.simpleName)
    }

    @Inject lateinit var requestInterceptor: RequestInterceptor
    @Inject lateinit var featureFlagProvider: FeatureFlagProvider
    @Inject lateinit var downloadProvider: DownloadProvider
    @Inject lateinit var playbackProvider: PlaybackProvider

    /**
     * Created anew on each onCreateView; the list observer reaches the adapter through this field,
     * so new lists go to the current adapter.
     */
    private var visualRowItemListAdapter: VisualRowItemListAdapter? = null


    /**
     * Returns null when the host is not an AppCompatActivity or has no support action bar; callers
     * then skip their action bar work.
     */
    private fun getActionBar(): ActionBar? {
        return (activity as? AppCompatActivity)?.supportActionBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fills the @Inject fields; onCreateView reads them, so this must run before the view is
        // built.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        visualRowItemListAdapter = VisualRowItemListAdapter(this, playbackProvider, downloadProvider)

        // Inflated with no parent; the fragment manager attaches it to its container later, which
        // the click handler relies on through view.parent.
        val view = View.inflate(activity, R.layout.user_playlists, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.playlist_list)

        val layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)

        recyclerView.layoutManager = layoutManager

        recyclerView.adapter = visualRowItemListAdapter

        // To add top padding, equal to action bar height, so there isn't overlap
        // between first list item and action bar
        recyclerView.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val itemPosition = parent.getChildViewHolder(view).adapterPosition
                    if (itemPosition == 0) {
                        // Only item 0 gets the offset, so with a 56 px action bar the first row
                        // starts 56 px down and later rows get no extra gap; an adapter position
                        // of -1 during changes also gets no offset.
                        getActionBar()?.let { it ->
                            outRect.top = it.height
                        }
                    }
                }
            }
        )

        val provider = InternalProvider.Singleton.get()
        // context!! throws if the fragment is detached; onCreateView only runs while the fragment
        // is attached.
        val service = provider.provideService(requestInterceptor, context!!, featureFlagProvider)
        val db = provider.provideCache(context!!, service)

        val repository = UserPlaylistsRepository(db, service)
        // The factory is called only when no view model is stored for this fragment yet; otherwise
        // the stored one, still holding its earlier repository, is returned.
        val viewModel = ViewModelProvider(this, UserPlaylistsViewModelFactory(repository))
            .get(UserPlaylistsViewModel::class.java)
        // Set again on every view creation so the callback always refers to the current view and
        // its container.
        viewModel.setOnItemClick {
            val fragment = UserPlaylistFragment.builder()
                .withPlaylistId(it)
                .build()

            // The playlist screen replaces this one in the same container, and the back stack
            // entry lets a back press return to this list.
            val container = view.parent as ViewGroup

            val id = container.id
            fragmentManager?.let {
                it
                    .beginTransaction()
                    .replace(id, fragment, "UserPlaylistFragment")
                    .addToBackStack("UserPlaylistFragment")
                    .commit()
            }
        }

        // The observer is tied to the fragment's lifecycle; each paged list it receives is handed
        // to the adapter.
        viewModel.userPlaylists.observe(this) { pagedList ->
            visualRowItemListAdapter?.submitList(pagedList!!)
            LOG.debug("Got ${pagedList?.size} visual models")
        }

        return view
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the header title and the hidden up button are applied again
        // whenever this screen returns to the foreground, for example after popping back.
        getActionBar()?.let { actionBar ->
            actionBar.setHomeButtonEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setTitle(context!!.resources.getString(R.string.your_playlists_header))
        }
    }
}
