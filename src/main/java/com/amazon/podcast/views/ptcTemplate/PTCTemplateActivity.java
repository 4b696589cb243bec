package com.amazon.podcast.views.ptcTemplate;

import Podcast.Touch.PTCTemplateInterface.v1_0.GridItemElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplate;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplateShardsElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.PillItemElement;

import TorviLor.v1_0.WriteElement;
import TorviLor.v1_0.WriteMethod;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;

import BrabeNix.v1_0.BindTemplateMethod;
import BrabeNix.v1_0.Template;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.OwnerRegistration;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.TemplateCache;
import com.amazon.podcast.TemplateCacheEntry;
import com.amazon.podcast.bootstrap.ActionBarProvider;
import com.amazon.podcast.ptc.PTCPreferences;
import com.amazon.podcast.views.TemplateActivity;
import com.amazon.podcast.views.TemplateFragment;
import com.google.android.gms.common.util.CollectionUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity for the PTC template. Its shards are displayed as pages of a ViewPager
 */
public class PTCTemplateActivity
        extends TemplateActivity<PTCTemplate> {

    private static final Logger logger = LoggerFactory.getLogger("PTCTemplateActivity");

    private String ownerId;
    private PTCTemplate template;
    private MethodsDispatcher methodsDispatcher;
    private OwnerRegistration ownerRegistration;
    private ActionBarProvider actionBarProvider;
    private ViewPager viewPager;
    private PTCShardsHolder shardsHolder;
    private ImageView background;

    /**
     * Does nothing when no cache entry exists, which leaves the fields null for the steps after it
     * in onCreate.
     */
    private void bindFromCache(final String ownerId) {
        if (ownerId == null) {
            return;
        }
        final TemplateCacheEntry entry = TemplateCache.INSTANCE.read(ownerId);
        if (entry == null) {
            logger.debug("cache is null for {}", ownerId);
            return;
        }
        final Template template = entry.getTemplate();
        logger.debug("cache restored for template {}", template.getClass().getSimpleName());
        this.ownerId = ownerId;
        // The cached template is cast without a check, so the entry for this owner id must hold a
        // PTCTemplate.
        this.template = (PTCTemplate) template;
        this.methodsDispatcher = entry.getMethodsDispatcher();
        this.ownerRegistration = entry.getOwnerRegistration();
        this.actionBarProvider = entry.getActionBarProvider();
    }

    private void bindOnPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ((TemplateFragment)shardsHolder.fragment(position)).handleOnViewed();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void bindShards(final PTCTemplateShardsElement shards) {
        if (shards == null) {
            return;
        }
        // With a null or empty shard list no holder or adapter is set, and shardsHolder stays
        // null.
        if (CollectionUtils.isEmpty(shards.getItems())) {
            return;
        }
        shardsHolder = new PTCShardsHolder(ownerId,
                methodsDispatcher,
                ownerRegistration,
                shards.getItems());
        PTCPagerAdapter pagerAdapter = new PTCPagerAdapter(getSupportFragmentManager(), shardsHolder);
        viewPager.setAdapter(pagerAdapter);
        // The listener is added after the adapter, so it sees page changes only from
        // setCurrentItem onward.
        bindOnPageListener();
        viewPager.setCurrentItem(0);
    }

    private void clearPTCSelections() {
        PTCPreferences.INSTANCE.clearSelections();
    }

    private void initViews() {
        setContentView(R.layout.ptc_template_view);
        getWindow().getDecorView().setBackgroundColor(Podcast.getRuntimeStyleSheet().getBaseColor());
        viewPager = (ViewPager)findViewById(R.id.ptc_view_pager);
        background = (ImageView)findViewById(R.id.ptc_template_background);
    }

    /**
     * Bind the contents of the PTC template to the corresponding UI fields
     *
     * @param template corresponding to the contents being presented
     */
     @Override
     public void bind(PTCTemplate template, boolean isInit) {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        Picasso.get()
                .load(template.getBackgroundImage())
                .resize(metrics.widthPixels, metrics.heightPixels)
                .into(background);
        bindShards(template.getShards());
     }

    public final void buildAndDispatchWriteMethod(List<WriteElement> writeElements, Queue queue) {
        WriteMethod method = WriteMethod.builder().withQueue(queue).withElement(writeElements).build();
        methodsDispatcher.dispatch(ownerId, Collections.singletonList(method));
    }

    /**
     * Function to cache the Category selections within the PTCTemplateActivity
     *
     * @param pillElements corresponding to the selections of the Category template
     */
    public final void cacheCategorySelections(final List<PillItemElement> pillElements) {
        final List<String> selections = new ArrayList<>();
        for (PillItemElement pillElement : pillElements) {
            selections.add(pillElement.getId());
        }
        PTCPreferences.INSTANCE.cachePTCCategorySelections(selections);
    }

    /**
     * Function to cache the Podcast selections within the PTCTemplateActivity
     *
     * @param selections selected items indexed by the items id
     */
    public final void cachePodcastSelections(final Map<String, GridItemElement> selections) {
        PTCPreferences.INSTANCE.cachePTCPodcastSelections(selections);
    }

    /**
     * Function to get a List of Category selection ids from a previous PTC Category
     * template
     *
     * @return List of category Ids that were selected on the Category template
     */
    public final List<String> getCachedCategorySelections() {
        return PTCPreferences.INSTANCE.getPTCCategorySelections();
    }

    /**
     * Function to get a Map of Podcast items as stored on previous PTC
     * templates
     *
     * @return Map of Podcast items as saved in the cache
     */
    public final Map<String, GridItemElement> getCachedPodcastSelections() {
        return PTCPreferences.INSTANCE.getPTCPodcastSelections();
    }

    /**
     * Function to return the ownerId associated to the next view of
     * the ViewPager element
     *
     * @return ownerID associated with the next ViewPager view
     */
    public final String getNextOwnerId() {
        // The position is clamped to the last page. With 3 pages and the current page at 2, this
        // gives 2, which is the current page's own id.
        final int nextPos = Math.min(viewPager.getCurrentItem() + 1, shardsHolder.count() - 1);
        return ((TemplateFragment)shardsHolder.fragment(nextPos)).getOwnerId();
    }

    @Override
    public final String getOwnerId() {
        return ownerId;
    }

    @Override
    public final Template getTemplate() {
        return template;
    }

    /**
     * Function to handle the event in which the user would like to view the next view/template
     * of the Ptc template view. This function will advance the associated ViewPager to the
     * corresponding view
     */
    public final void handleNextSelected() {
        // There is no upper bound here, and the ViewPager clamps a position past the last page.
        int newItemPosition = viewPager.getCurrentItem() + 1;
        viewPager.setCurrentItem(newItemPosition);
    }

    @Override
    public final void handleTemplateMethod(final String ownerId, final Method method) {
        // A null result means the owner id belongs to no shard, and the method is dropped.
        final TemplateFragment fragment = (TemplateFragment)shardsHolder.fragment(ownerId);
        if (fragment == null) {
            return;
        }
        if (method instanceof BindTemplateMethod) {
            fragment.bindTemplate(ownerId, (BindTemplateMethod)method);
        } else {
            fragment.handleTemplateMethod(ownerId, method);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        String ownerId = null;
        final Intent intent = getIntent();
        if (intent != null) {
            // The intent extra wins over saved state whenever an intent exists.
            ownerId = intent.getStringExtra("ownerId");
        } else if (savedInstanceState != null) {
            ownerId = savedInstanceState.getString("ownerId");
        }
        if (ownerId == null) {
            return;
        }
        bindFromCache(ownerId);
        // This follows bindFromCache, so a missing cache entry leaves ownerRegistration and
        // template null, and nothing more is bound.
        if (template == null) {
            return;
        }
        ownerRegistration.registerOwner(ownerId);
        methodsDispatcher.dispatch(ownerId, template.getOnCreated());
        bind(template, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ownerId == null) {
            return;
        }
        // The cache entry and the PTC selections are cleared before deregistering, even when
        // ownerRegistration is null.
        TemplateCache.INSTANCE.delete(ownerId);
        clearPTCSelections();
        if (ownerRegistration == null) {
            return;
        }
        ownerRegistration.deregisterOwner(ownerId);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (ownerId == null) {
            return;
        }
        // Saving the owner id lets onCreate read it back from the saved state.
        outState.putString("ownerId", ownerId);
    }
}
