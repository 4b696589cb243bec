/*
 * Hosts the recent-activity tabs in a ViewPager driven by a SlidingTabLayout and remembers the
 * last viewed tab in a separate shared-preferences file. onCreate builds the pager adapter and
 * resets the stored tab to the adapter's default when InactivityProvider reports inactivity.
 * onViewCreated attaches that adapter; onResume restores the stored tab and onPause saves the
 * current one. Page changes publish a navigation metric and swap the action bar header between a
 * playlist page's own view and a default one. Activity results and job completions are forwarded
 * to an AccountJobController that lives from onAttach to onDetach.
 */
package com.amazon.mp3.library.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.ActionBarProvider;
import com.amazon.mp3.actionbar.view.ActionBarView;
import com.amazon.mp3.activity.util.AccountJobController;
import com.amazon.mp3.library.adapter.RecentActivityPagerAdapter;
import com.amazon.mp3.library.provider.InactivityProvider;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.view.SlidingTabLayout;
import com.amazon.mp4.R;
import com.amazon.music.events.NavigationAppEvent;

public class RecentActivityTabFragmentHost extends LibraryBaseFragment
{
    private static final String TAG = RecentActivityTabFragmentHost.class.getSimpleName();
    private View mDefaultActionBarView;
    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;

    private AccountJobController mAccountJobs;
    private RecentActivityPagerAdapter mRecentPagerAdapter;
    private ActionBarProvider mActionBarProvider;

    /**
     * A dedicated preferences file holding a single int under "lastViewedTab"; getLastViewedTab,
     * setLastViewedTab and setTabToOpen all go through it.
     */
    private static SharedPreferences getSharedPreference(Context context)
    {
        return context.getSharedPreferences(
            "com.amazon.mp3_LastViewedRecentActivityTab",
            Context.MODE_MULTI_PROCESS
        );
    }

    private int getLastViewedTab(Context context) {
        SharedPreferences preferences = getSharedPreference(context);
        // Falls back to the adapter's default position when nothing is stored, so
        // mRecentPagerAdapter from onCreate must already exist.
        int orderPos = preferences.getInt("lastViewedTab", 
                mRecentPagerAdapter.getDefaultTabPosition());
        return orderPos;
    }

    private void setLastViewedTab(Context context, int orderValue) {
        SharedPreferences preferences = getSharedPreference(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("lastViewedTab", orderValue);
        // apply() writes to disk in the background, so onPause does not block, while the in-memory
        // value is visible to the next getLastViewedTab at once.
        editor.apply();
    }

    public static int getRecentActivityPlayedPosition(){
        return RecentActivityPagerAdapter.getRecentlyPlayedPosition();
    }

    public static int getRecentActivityDownloadedPosition(){
        return RecentActivityPagerAdapter.getRecentlyDownloadedPosition();
    }

    public static int getRecentActivityAddedPosition(){
        return RecentActivityPagerAdapter.getRecentlyAddedPosition();
    }

    public static RecentActivityTabFragmentHost newInstance()
    {
        RecentActivityTabFragmentHost fragment = new RecentActivityTabFragmentHost();

        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );

        // Built once per activity creation; onResume installs it, and onPageSelected restores it
        // for any page that is not a playlist.
        mDefaultActionBarView = new ActionBarView(
            getActivity(),
            getApplication().getString(R.string.dmusic_recent_activity_tab),
            AmazonApplication.getCapabilities().isCustomerProfileSupported(),
            true
        );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );

        mAccountJobs.onActivityResult( getSession(), requestCode, resultCode, data );
        // Passes the pager's current page index along with the result so the adapter knows which
        // tab was showing.
        mRecentPagerAdapter.onActivityResult( mViewPager.getCurrentItem(), requestCode, resultCode, data );
    }

    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach( activity );

        // Created here so it exists before onActivityResult, onJobFinished and onResume use it;
        // onDetach destroys it.
        mAccountJobs        = new AccountJobController( this, activity );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        mRecentPagerAdapter = new RecentActivityPagerAdapter(getActivity(),
            getChildFragmentManager());
        // After inactivity the stored tab is overwritten with the default, so the next onResume
        // opens the default tab instead of the last one viewed.
        if(InactivityProvider.isInactive(getActivity())) {
            setLastViewedTab(getActivity(), mRecentPagerAdapter.getDefaultTabPosition());
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return inflater.inflate(R.layout.library_prime_browse_tabs_host, container, false);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Detaches the adapter from the outgoing pager; onViewCreated attaches the same adapter to
        // the new pager when the view is recreated.
        mViewPager.setAdapter(null);

        removeHeaderView();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        mAccountJobs.destroy();
    }

    @Override
    protected void onJobFinished( long id, Job job, int resultCode, Bundle results )
    {
        super.onJobFinished( id, job, resultCode, results );

        mAccountJobs.onJobFinished( id, job, resultCode, results );
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stores the visible page so the next onResume, even in a new instance, reopens it.
        setLastViewedTab(getActivity(), mViewPager.getCurrentItem());
    }

    @Override
    public void onResume()
    {
        super.onResume();

        setHeaderView(mDefaultActionBarView);
        int lastViewedTab = getLastViewedTab(getActivity());
        // Only stored index 0 or -1 publishes a metric here, the same case values that
        // sendUiPageViewMetric maps to "recentPlayed".
        if(lastViewedTab == 0 || lastViewedTab == -1 )
            NavigationAppEvent.builder("recentPlayed")
                    .withOrientation(ScreenUtil.getScreenOrientation(getContext()))
                    .publish();
        mViewPager.setCurrentItem(lastViewedTab);
        // Posted so the tab strip scrolls on a later UI-thread pass, reading the pager's page at
        // that time rather than now.
        mSlidingTabLayout.post(new Runnable() {
            @Override
            public void run() {
                mSlidingTabLayout.scrollToTab(mViewPager.getCurrentItem(), 0);
            }
        });
        mAccountJobs.check( getSession() );
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared host layout carries a banner container that these tabs keep hidden.
        view.findViewById(R.id.feature_banner_container).setVisibility(View.GONE);
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mViewPager.setAdapter(mRecentPagerAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                sendUiPageViewMetric(position);
                // The provider is null until setActionBarProvider is called; until then, page
                // changes leave the header alone.
                if(mActionBarProvider != null) {
                    final Fragment currentFragment = mRecentPagerAdapter.getFragmentAtPosition(position);
                    // A playlist page supplies its own action bar view; any other fragment, or
                    // null, gets the default header.
                    if(currentFragment instanceof PlaylistDetailFragment){
                        PlaylistDetailFragment playlistFragment = (PlaylistDetailFragment)currentFragment;
                        mActionBarProvider.setHeaderView(playlistFragment.getActionBarView());
                    }else{
                        mActionBarProvider.setHeaderView(mDefaultActionBarView);
                    }
                }
            }
        });
        // Highlights the initial tab, since no page-change callback has fired yet.
        mSlidingTabLayout.highlightSelectedTabText(mViewPager.getCurrentItem());
    }

    public void sendUiPageViewMetric(int position){
        // 0 and -1 map to "recentPlayed", 1 to "recentAdded" and 2 to "recentDownloaded"; any
        // other position publishes nothing.
        switch(position){
            case 0:
            case -1:
                NavigationAppEvent.builder("recentPlayed")
                        .withOrientation(ScreenUtil.getScreenOrientation(getContext()))
                        .publish();
                break;
            case 1:
                NavigationAppEvent.builder("recentAdded")
                        .withOrientation(ScreenUtil.getScreenOrientation(getContext()))
                        .publish();
                break;
            case 2:
                NavigationAppEvent.builder("recentDownloaded")
                        .withOrientation(ScreenUtil.getScreenOrientation(getContext()))
                        .publish();
        };
    }

    @Override
    public void setActionBarProvider(ActionBarProvider provider) {
        super.setActionBarProvider(provider);

        mActionBarProvider = provider;
    }

    /**
     * Takes effect on the next onResume, e.g. setTabToOpen(ctx, 2) opens page 2; a value set while
     * this fragment is resumed is overwritten by the current page in onPause.
     */
    public void setTabToOpen(Context context, int orderPos){
        setLastViewedTab(context, orderPos);
    }

}
