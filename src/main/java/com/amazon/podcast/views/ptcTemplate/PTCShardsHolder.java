package com.amazon.podcast.views.ptcTemplate;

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

/**
 * PTCShardsHolder will generate and manage the PTC shard {@link Fragment} element(s).
 * The instance of an class will initialize the fragment Lists and Maps. A {@link Fragment}
 * can be retrieved referencing the index of the fragment List or its associated
 * ownerId. The {@link PTCPagerAdapter} will utilize this class in order to retrieve
 * the fragment(s) that should be present within the ViewPager.
 */
final class PTCShardsHolder {
    // The PTCShardsHolder requires list of BrabeNix.Shard objects for
    // generation of the associated TemplateFragment elements
    private final List<Shard> shards ;
    // The PTCShardsHolder will also pass the key properties of a TemplateFragment to
    // the fragements it generates
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final OwnerRegistration ownerRegistration;
    // The index of a fragment list references the same element index of the associated 
    // Shard object. The ownerId -> Fragement map will provide a quick reference for a 
    // given ownerId
    private final List<Fragment> fragments;
    private final Map<String, Fragment> fragmentMap;

    /**
     * PTCShardsHolder Constructor
     *
     * @param ownerId assigned to the PTCTemplateActivity where PTCShardsHolder is being
     *                utilized
     * @param methodsDispatcher assigned to the PTCTemplateActivity where PTCShardsHolder
     *                          is being utilized
     * @param ownerRegistration assigned to the PTCTemplateActivity where 
     *                          PTCShardsHolder is being utilized
     * @param shards The list of BrabeNix.Shard objects that will
     *               generate the TemplateFragment object(s) returned by the PTCShardsHolder
     */
    public PTCShardsHolder(String ownerId,
                           MethodsDispatcher methodsDispatcher,
                           OwnerRegistration ownerRegistration,
                           List<Shard> shards) {
        // Initialize all member variables
        this.shards = shards;
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.ownerRegistration = ownerRegistration;
        this.fragments = new ArrayList<>();
        this.fragmentMap = new HashMap<>();
        // Generate the PTCShardsHolder object fragments
        for (int i = 0; i < shards.size(); i++) {
            // Getting the ownerId to associate to the Fragment
            final String fragmentOwnerId = OwnerIdGenerator.forTemplateShard(ownerId);
            // Creating the fragment from the Shard, insert into the ordered fragments List,
            // and the ownerId hashmap
            final Fragment fragment = createFragment(fragmentOwnerId, i);
            // The list order follows the shard order, so index i in fragments always matches
            // shards.get(i).
            fragments.add(fragment);
            // A duplicate generated id would replace the earlier map entry while the list still
            // holds both fragments.
            fragmentMap.put(fragmentOwnerId, fragment);
        }
    }

    /**
     * Private helper function that binds a given Shard object to a generated TemplateFragment
     *
     * @param fragmentOwnerId for the fragment being created
     * @param index pointing to the Shard (within the shards List) to be bound 
     * @return bound TemplateFragment instance representing the Shard object
     */
    private Fragment createFragment(String fragmentOwnerId, int index) {
        // Creating the TemplateFragment object
        final TemplateFragment fragment = new TemplateFragment();
        final Shard shard = shards.get(index);
        // A shard with a create template uses it directly; otherwise its createAndBind payload is
        // bound instead.
        final Template template = shard.getCreate();
        // Binding the Shard to the fragment
        if (template == null) {
            fragment.createAndBindTemplate(fragmentOwnerId,
                    shard.getCreateAndBind(),
                    true,
                    null,
                    methodsDispatcher,
                    ownerRegistration);
        } else {
            fragment.createTemplate(fragmentOwnerId,
                    template,
                    true,
                    null,
                    methodsDispatcher,
                    ownerRegistration);
        }
        return fragment;
    }

    /**
     * @return count of PTC Shard(s)
     */
    public final int count() {
        // This counts shards, which equals the fragment count because the constructor adds one
        // fragment per shard.
        return shards.size();
    }

    /**
     * Function to return the TemplateFragment referenced by a given index
     *
     * @param index refering to a Fragment within a List
     * @return TemplateFragment associated with the provided index
     */
    public final Fragment fragment(int index) {
        // Throws for an index outside 0 to count() - 1.
        return fragments.get(index);
    }

    /**
     * Function to return the TemplateFragment referenced by a given ownerId
     *
     * @param ownerId refering to a TemplateFragment associated
     * @return TemplateFragment associated with the provided ownerId
     */
    public final Fragment fragment(String ownerId) {
        // Returns null for an unknown owner id; callers are expected to check.
        return fragmentMap.get(ownerId);
    }
}
