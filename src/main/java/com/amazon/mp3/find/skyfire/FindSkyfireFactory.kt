/*
 * Creates the Skyfire-backed fragments for the find landing page, its see-more page and search,
 * along with the argument bundles they start from. Each factory method adds a screen id or caller
 * extras and delegates to createSkyfireSkill. That method stores the skill path and a JSON list
 * holding one method that invokes the HTTP skill, with a HANDLE_ERROR external action passed as
 * its initial method.
 */
package com.amazon.mp3.find.skyfire

import CoreInterface.v1_0.Method
import DrateNo.v1_0.ImmutableTriggerExternalActionMethod
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.amazon.mp3.find.view.FindLandingFragment
import com.amazon.mp3.find.view.SearchTabFragmentHost
import com.amazon.music.explore.Mappers
import com.amazon.music.explore.skyfire.SkyFireUtils
import com.amazon.music.find.fragment.FindSkyfireFragment
import com.amazon.music.find.fragment.SearchGalleryFragment
import com.amazon.music.skyfire.ui.fragment.TemplateFragment
import com.fasterxml.jackson.core.JsonProcessingException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object FindSkyfireFactory {
    private val logger : Logger = LoggerFactory.getLogger(FindSkyfireFactory::class.java.simpleName)

    fun createFindLandingPage(extras: Bundle?): Fragment {
        // A flag on SearchTabFragmentHost picks which fragment class backs the landing page; both
        // classes receive the same arguments.
        val useFindSkyfireFragment: Boolean = SearchTabFragmentHost.useFindSkyfireFragment
        val fragment: TemplateFragment<*> = if (useFindSkyfireFragment) {
            FindSkyfireFragment()
        } else {
            FindLandingFragment()
        }

        // Copying extras leaves the caller's bundle unchanged when the screen id and persistence
        // behaviour are added.
        val bundle = if (extras != null) Bundle(extras) else Bundle()
        bundle.putString("com.amazon.music.skyfire.ui.ScreenId", "FIND_LANDING_PAGE")
        bundle.putInt("com.amazon.music.skyfire.ui.ViewModelPersistenceBehavior", 1)

        fragment.arguments = createSkyfireSkill("/showFind", null, bundle)
        return fragment
    }

    fun createFindLandingSeeMorePage(queryParams: Map<String, String>?): Fragment {
        val bundle: Bundle = Bundle()
        bundle.putString("com.amazon.music.skyfire.ui.ScreenId", "FIND_LANDING_PAGE")

        val fragment = FindSkyfireFragment()
        fragment.arguments = createSkyfireSkill("/showFindContent", queryParams, bundle)
        return fragment
    }

    fun createSearchPage(skillPath: String, queryParams: Map<String, String>?, extras: Bundle?): Fragment {
        val fragment: Fragment = SearchGalleryFragment()
        fragment.setArguments(
            createSkyfireSkill(
                skillPath,
                queryParams,
                extras
            )
        )
        return fragment
    }

    fun createSkyfireSkill(skillPath: String, queryParams: Map<String, String>?, extras: Bundle?): Bundle {
        // Extras are copied again here, so keys set earlier, including the screen id, carry into
        // the returned bundle alongside SKILL_PATH and InitialMethods.
        val bundle = if (extras != null) Bundle(extras) else Bundle()

        val externalActionMethod: ImmutableTriggerExternalActionMethod = ImmutableTriggerExternalActionMethod.builder()
            .name("HANDLE_ERROR")
            .queue(SkyFireUtils.stHttpQueue()).build()
        val initialMethods: MutableList<Method?> = mutableListOf(externalActionMethod)

        val invokeHttpSkillMethod = SkyFireUtils.getInvokeHttpSkillMethod(skillPath, queryParams, initialMethods)
        val methods = listOf(invokeHttpSkillMethod)

        bundle.putString("SKILL_PATH", skillPath)

        // If serialisation fails, the error is logged only at debug level and the bundle is
        // returned without the InitialMethods entry.
        try {
            bundle.putString(
                "com.amazon.music.skyfire.ui.InitialMethods",
                Mappers.mapper().writerFor(
                    Mappers.mapper().typeFactory.constructCollectionType(
                        MutableList::class.java, Method::class.java
                    )
                ).writeValueAsString(methods)
            )
        } catch (e: JsonProcessingException) {
            logger.debug("SPL::createSkyfireSkill. Unhandled exception during methods serialization: ${e.message}")
        }

        return bundle
    }
}
