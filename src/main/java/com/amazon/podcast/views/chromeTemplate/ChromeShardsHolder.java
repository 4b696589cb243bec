/*
 * Builds one TemplateFragment for each chrome shard element up front and stores it twice: in a
 * list in shard order and in a map keyed by an owner id made for that shard from the parent owner
 * id. The pager reads fragments, count and tab titles by position, while incoming template methods
 * are routed by shard owner id. Each fragment is built from the shard's create template or, when
 * that is null, from its create-and-bind template.
 */
package com.amazon.podcast.views.chromeTemplate;

import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplateShardElement;

import BrabeNix.v1_0.Shard;
import BrabeNix.v1_0.Template;

import androidx.fragment.app.Fragment;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.OwnerRegistration;
import com.amazon.podcast.views.TemplateFragment;
import com.amazon.soa.core.OwnerIdGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ChromeShardsHolder {

    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final OwnerRegistration ownerRegistration;
    /**
     * The index of a shard in this list is also the index of its fragment in fragments.
     * fragment(int) and shardText(int) rely on that.
     */
    private final List<ChromeTemplateShardElement> shards;
    private final List<Fragment> fragments;
    private final Map<String, Fragment> fragmentMap;

    public ChromeShardsHolder(final String ownerId, final MethodsDispatcher methodsDispatcher,
                              final OwnerRegistration ownerRegistration,
                              final List<ChromeTemplateShardElement> shards) {
        this.shards = shards;
        this.methodsDispatcher = methodsDispatcher;
        this.ownerRegistration = ownerRegistration;
        this.ownerId = ownerId;

        fragments = new ArrayList<>();
        fragmentMap = new HashMap<>();

        // Fragments are created eagerly, all in the constructor. The loop index is passed as the
        // shard position, so fragments.get(i) always belongs to shards.get(i).
        for (int i = 0; i < shards.size(); i++) {
            // A shard owner id is requested from the parent owner id for each shard. It becomes
            // both the fragment's owner id and its key in fragmentMap.
            final String shardOwnerId = OwnerIdGenerator.forTemplateShard(ownerId);
            final Fragment fragment = createFragment(shardOwnerId, i);
            fragments.add(fragment);
            fragmentMap.put(shardOwnerId, fragment);
        }
    }

    private Fragment createFragment(final String shardOwnerId, final int shardPosition) {
        final TemplateFragment fragment = new TemplateFragment();
        final Shard shard = shards.get(shardPosition).getShard();
        final Template create = shard.getCreate();

        // With no create template, the fragment is created and bound in one step from
        // getCreateAndBind. Otherwise it is only created, and its data arrives later as a bind
        // method routed through fragment(String).
        if (create == null) {
            fragment.createAndBindTemplate(shardOwnerId, shard.getCreateAndBind(), true, null,
                    methodsDispatcher, ownerRegistration);
        } else {
            fragment.createTemplate(
                    shardOwnerId, create, true, null, methodsDispatcher, ownerRegistration);

        }

        return fragment;
    }

    /**
     * This equals the number of fragments, because the constructor builds exactly one fragment per
     * shard.
     */
    public int count() {
        return shards.size();
    }

    public Fragment fragment(final int at) {
        return fragments.get(at);
    }

    /**
     * This returns null for any owner id not generated in this holder. Callers use that to tell
     * that a method is not meant for one of these shards.
     */
    public Fragment fragment(final String shardOwnerId) {
        return fragmentMap.get(shardOwnerId);
    }

    /**
     * The shard header becomes the tab title through the pager adapter's getPageTitle.
     */
    public String shardText(final int at) {
        final ChromeTemplateShardElement e = shards.get(at);

        return e.getHeader();
    }
}
