/*
 * Maps element classes to the binders that create and fill their Android views, building each
 * binder by reflection the first time an element class needs one. A lookup scans the ordered type
 * list for the first entry whose element class is the same as, or a supertype of, the requested
 * class, so list order decides which binder wins and a final Element entry catches everything
 * else. The position of the matched entry doubles as the view type. Two caches let later calls
 * find the binder either by element class or by that view type. Element-based lookups only return
 * binders once both context and dispatcherContext are set.
 */
package com.amazon.music.skyfire.ui.providers.impl

import CoreInterface.v1_0.Element

import Touch.WidgetsInterface.v1_0.CircleHorizontalItemElement
import Touch.WidgetsInterface.v1_0.CollectionHeaderElement
import Touch.WidgetsInterface.v1_0.DescriptiveListingElement
import Touch.WidgetsInterface.v1_0.DescriptiveShowcaseElement
import Touch.WidgetsInterface.v1_0.DescriptiveTextWidgetElement
import Touch.WidgetsInterface.v1_0.ExclusiveCarouselElement
import Touch.WidgetsInterface.v1_0.FeaturedBannerElement
import Touch.WidgetsInterface.v1_0.FeaturedCardElement
import Touch.WidgetsInterface.v1_0.FeaturedHorizontalShovelerElement
import Touch.WidgetsInterface.v1_0.FlexibleTextContainerElement
import Touch.WidgetsInterface.v1_0.GenericHeaderElement
import Touch.WidgetsInterface.v1_0.HTMLTextElement
import Touch.WidgetsInterface.v1_0.HorizontalItemElement
import Touch.WidgetsInterface.v1_0.IconButtonElement
import Touch.WidgetsInterface.v1_0.LiveStreamBarkerElement
import Touch.WidgetsInterface.v1_0.MessageElement
import Touch.WidgetsInterface.v1_0.NavigationBarSpacerElement
import Touch.WidgetsInterface.v1_0.PillNavigatorWidgetElement
import Touch.WidgetsInterface.v1_0.PillNavigatorWidgetItemElement
import Touch.WidgetsInterface.v1_0.PlainIconButtonElement
import Touch.WidgetsInterface.v1_0.PlainTextElement
import Touch.WidgetsInterface.v1_0.RefinementButtonElement
import Touch.WidgetsInterface.v1_0.RefinementCollectionElement
import Touch.WidgetsInterface.v1_0.SecondaryGenericHeaderElement
import Touch.WidgetsInterface.v1_0.SectionElement
import Touch.WidgetsInterface.v1_0.SelectionElement
import Touch.WidgetsInterface.v1_0.SelectorElement
import Touch.WidgetsInterface.v1_0.SpotlightCarouselElement
import Touch.WidgetsInterface.v1_0.TextButtonElement
import Touch.WidgetsInterface.v1_0.ThumbnailNavigatorItemElement
import Touch.WidgetsInterface.v1_0.ThumbnailNavigatorWidgetElement
import Touch.WidgetsInterface.v1_0.VerticalItemElement
import Touch.WidgetsInterface.v1_0.VisualShovelerElement

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.amazon.music.skyfire.ui.ktx.plusAssign
import com.amazon.music.skyfire.ui.providers.DownloadProvider
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider
import com.amazon.music.skyfire.ui.providers.StyleSheetProvider
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider
import com.amazon.music.skyfire.ui.skyfire.DispatcherContext
import com.amazon.music.skyfire.ui.widgets.binders.CircleHorizontalItemBinder
import com.amazon.music.skyfire.ui.widgets.binders.CollectionHeaderBinder
import com.amazon.music.skyfire.ui.widgets.binders.DescriptiveListingBinder
import com.amazon.music.skyfire.ui.widgets.binders.DescriptiveShowcaseBinder
import com.amazon.music.skyfire.ui.widgets.binders.DescriptiveTextBinder
import com.amazon.music.skyfire.ui.widgets.binders.ElementBinder
import com.amazon.music.skyfire.ui.widgets.binders.ExclusiveCarouselBinder
import com.amazon.music.skyfire.ui.widgets.binders.FallbackBinder
import com.amazon.music.skyfire.ui.widgets.binders.FeaturedBannerBinder
import com.amazon.music.skyfire.ui.widgets.binders.FeaturedCardBinder
import com.amazon.music.skyfire.ui.widgets.binders.FeaturedShovelerBinder
import com.amazon.music.skyfire.ui.widgets.binders.FlexibleTextContainerBinder
import com.amazon.music.skyfire.ui.widgets.binders.GenericHeaderBinder
import com.amazon.music.skyfire.ui.widgets.binders.HTMLTextBinder
import com.amazon.music.skyfire.ui.widgets.binders.HorizontalItemBinder
import com.amazon.music.skyfire.ui.widgets.binders.IconButtonBinder
import com.amazon.music.skyfire.ui.widgets.binders.ItemElementBinder
import com.amazon.music.skyfire.ui.widgets.binders.LiveStreamBarkerBinder
import com.amazon.music.skyfire.ui.widgets.binders.MessageBinder
import com.amazon.music.skyfire.ui.widgets.binders.NavigationBarSpacerBinder
import com.amazon.music.skyfire.ui.widgets.binders.PillNavigatorBinder
import com.amazon.music.skyfire.ui.widgets.binders.PillNavigatorItemBinder
import com.amazon.music.skyfire.ui.widgets.binders.PlainIconButtonBinder
import com.amazon.music.skyfire.ui.widgets.binders.PlainTextBinder
import com.amazon.music.skyfire.ui.widgets.binders.RefinementButtonBinder
import com.amazon.music.skyfire.ui.widgets.binders.RefinementCollectionBinder
import com.amazon.music.skyfire.ui.widgets.binders.SecondaryGenericHeaderBinder
import com.amazon.music.skyfire.ui.widgets.binders.SectionBinder
import com.amazon.music.skyfire.ui.widgets.binders.SelectionBinder
import com.amazon.music.skyfire.ui.widgets.binders.SelectorBinder
import com.amazon.music.skyfire.ui.widgets.binders.SpotlightCarouselBinder
import com.amazon.music.skyfire.ui.widgets.binders.TextButtonBinder
import com.amazon.music.skyfire.ui.widgets.binders.ThumbnailNavigatorBinder
import com.amazon.music.skyfire.ui.widgets.binders.ThumbnailNavigatorItemBinder
import com.amazon.music.skyfire.ui.widgets.binders.VerticalItemBinder
import com.amazon.music.skyfire.ui.widgets.binders.VisualListingRowBinder
import com.amazon.music.skyfire.ui.widgets.binders.VisualShovelerBinder
import com.amazon.music.skyfire.ui.widgets.elements.VisualListingRowElement
import com.amazon.music.views.library.styles.StyleSheet

import org.slf4j.LoggerFactory

/**
 * Default implementation of the ElementBindingProvider.
 *
 * This implementation keeps a mapping of Element types to the class responsible for viewing them.
 *
 * @param userSubscriptionProvider Provider interface for returning user subscription information.
 * @param styleSheetProvider Provider for returning the style sheet associated with the current application.
 * @param downloadProvider Provider for returning download levels and handling download details.
 */
open class DefaultElementBindingProvider(val userSubscriptionProvider: UserSubscriptionProvider, val styleSheetProvider: StyleSheetProvider, val downloadProvider: DownloadProvider) : ElementBindingProvider {

    companion object {
        /**
         * The logger is tagged with the simple name of the ElementBindingProvider interface, not
         * of this class.
         */
        private val logger = LoggerFactory.getLogger(ElementBindingProvider::class.java.simpleName)
    }

    /**
     * Keyed by the exact runtime element class, so a successful scan of binderTypeMap runs only
     * once per class; two subclasses that match the same entry each get their own cache entry and
     * their own binder instance.
     */
    private val binderCache: MutableMap<Class<out Element>, BinderSpec> = mutableMapOf()
    /**
     * Keyed by the index of the matched entry in binderTypeMap, which is the view type; when
     * several element classes match the same entry, the one looked up last replaces the binder
     * stored here.
     */
    private val binderIdCache: MutableMap<Int, BinderSpec> = mutableMapOf()

    /**
     * Order matters because lookup takes the first assignable entry: specific element types come
     * first and Element, which every element class is assignable to, sits last at index 34 as the
     * catch-all. For example, PlainTextElement matches index 14, while an element class absent
     * from the list falls through to FallbackBinder at index 34.
     */
    private val defaultBinderTypeMap: List<Pair<Class<out Element>, Class<out ElementBinder<*, *>>>> = listOf(
            ExclusiveCarouselElement::class.java to ExclusiveCarouselBinder::class.java,
            NavigationBarSpacerElement::class.java to NavigationBarSpacerBinder::class.java,
            FeaturedCardElement::class.java to FeaturedCardBinder::class.java,
            FeaturedBannerElement::class.java to FeaturedBannerBinder::class.java,
            VisualListingRowElement::class.java to VisualListingRowBinder::class.java,
            RefinementButtonElement::class.java to RefinementButtonBinder::class.java,
            RefinementCollectionElement::class.java to RefinementCollectionBinder::class.java,
            FlexibleTextContainerElement::class.java to FlexibleTextContainerBinder::class.java,
            DescriptiveTextWidgetElement::class.java to DescriptiveTextBinder::class.java,
            MessageElement::class.java to MessageBinder::class.java,
            GenericHeaderElement::class.java to GenericHeaderBinder::class.java,
            CollectionHeaderElement::class.java to CollectionHeaderBinder::class.java,
            SecondaryGenericHeaderElement::class.java to SecondaryGenericHeaderBinder::class.java,
            HTMLTextElement::class.java to HTMLTextBinder::class.java,
            PlainTextElement::class.java to PlainTextBinder::class.java,
            TextButtonElement::class.java to TextButtonBinder::class.java,
            PlainIconButtonElement::class.java to PlainIconButtonBinder::class.java,
            DescriptiveShowcaseElement::class.java to DescriptiveShowcaseBinder::class.java,
            FeaturedHorizontalShovelerElement::class.java to FeaturedShovelerBinder::class.java,
            VisualShovelerElement::class.java to VisualShovelerBinder::class.java,
            VerticalItemElement::class.java to VerticalItemBinder::class.java,
            CircleHorizontalItemElement::class.java to CircleHorizontalItemBinder::class.java,
            HorizontalItemElement::class.java to HorizontalItemBinder::class.java,
            PillNavigatorWidgetElement::class.java to PillNavigatorBinder::class.java,
            PillNavigatorWidgetItemElement::class.java to PillNavigatorItemBinder::class.java,
            ThumbnailNavigatorWidgetElement::class.java to ThumbnailNavigatorBinder::class.java,
            ThumbnailNavigatorItemElement::class.java to ThumbnailNavigatorItemBinder::class.java,
            SectionElement::class.java to SectionBinder::class.java,
            SelectorElement::class.java to SelectorBinder::class.java,
            SelectionElement::class.java to SelectionBinder::class.java,
            SpotlightCarouselElement::class.java to SpotlightCarouselBinder::class.java,
            LiveStreamBarkerElement::class.java to LiveStreamBarkerBinder::class.java,
            IconButtonElement::class.java to IconButtonBinder::class.java,
            DescriptiveListingElement::class.java to DescriptiveListingBinder::class.java,
            Element::class.java to FallbackBinder::class.java
    )

    /**
     * Being lazy, the subclass override of initializeBindingPairs runs on first lookup rather than
     * during this base constructor, when subclass fields would not yet be initialized; it runs
     * only once per provider.
     */
    private val binderTypeMap: List<Pair<Class<out Element>, Class<out ElementBinder<*, *>>>> by lazy {
        initializeBindingPairs()
    }

    /**
     * Overriding this function updates the user binding paths. This method will
     * allow for a binder to be attached to any element type in the binding provider.
     */
    protected open fun initializeBindingPairs(): List<Pair<Class<out Element>, Class<out ElementBinder<*, *>>>> {
        // A replacement list that has no Element entry at the end leaves unmatched element types
        // without a binder, so getBinderSpec logs a warning and returns null for them.
        return defaultBinderTypeMap
    }

    @Suppress("UNCHECKED_CAST")
    private fun getBinderSpec(elementType: Class<out Element>): BinderSpec? {
        // Returns the cached spec when there is one; otherwise it scans, builds and caches a new
        // spec. A failed scan caches nothing, so the scan and the warning repeat on every call for
        // that class.
        return binderCache[elementType] ?: run {
            val index = binderTypeMap.indexOfFirst {
                it.first.isAssignableFrom(elementType)
            }

            if (index != -1) {
                (binderTypeMap[index].second.newInstance() as ElementBinder<Element, View>).let {
                    // Wires the binder back to this provider and to the download provider before
                    // it is cached or handed out.
                    it.bindingProvider = this
                    it.downloadProvider = downloadProvider
                    BinderSpec(index, it)
                }.also {
                    // Stores the spec under both keys so that createView(viewType) can later find
                    // the binder from the index that getViewType returned.
                    binderCache[elementType] = it
                    binderIdCache[index] = it
                }
            } else {
                // Only reached when no entry in the binding list is assignable from the requested
                // type, such as with a replacement list that lacks Element.
                logger.warn("No fallback binder registered for $elementType")
                null
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun getOrCreateBinder(element: Element): ElementBinder<Element, View>? {
        // Returns null while either context or dispatcherContext is unset, so attachView, bind,
        // bindItem, createView(element) and getBinder do nothing or return null until both are
        // assigned.
        return if (context != null && dispatcherContext != null) {
            getBinderSpec(element.javaClass)?.binder as? ElementBinder<Element, View>
        } else {
            null
        }
    }

    /**
     * Must be set, together with dispatcherContext, before any element-based lookup returns a
     * binder.
     */
    override var context: Context? = null

    override var dispatcherContext: DispatcherContext? = null

    override fun attachView(element: Element, parent: ViewGroup): View? {
        // Returns null without touching the parent when no binder is available; otherwise the new
        // view is added to the parent first and bound afterwards.
        return createView(element, parent)?.also {
            parent += it
            bind(element, it)
        }
    }

    override fun bind(element: Element, view: View) {
        getOrCreateBinder(element)?.bind(element, view)
    }

    @Suppress("UNCHECKED_CAST")
    override fun bindItem(element: Element, view: View, width: Int) {
        getOrCreateBinder(element)?.let {
            // Width is passed only to binders that implement ItemElementBinder; for any other
            // binder this call does nothing and does not fall back to the plain bind.
            if (it is ItemElementBinder<*, *>) {
                (it as ItemElementBinder<Element, View>).bind(element, view, width)
            }
        }
    }

    override fun createView(viewType: Int, parent: ViewGroup): View {
        // Looks up the view type only in the id cache, which getBinderSpec fills, so getViewType
        // or another lookup must already have run for a matching element class or this throws. It
        // does not check context or dispatcherContext.
        val binder = binderIdCache[viewType]?.binder
                ?: throw IllegalStateException("Missing binder for type $viewType")
        return binder.createView(parent)
    }

    /**
     * Returns null when no binder is available, and unlike attachView it neither adds the view to
     * a parent nor binds it.
     */
    override fun createView(element: Element, parent: ViewGroup): View? {
        return getOrCreateBinder(element)?.createView(parent)
    }

    override fun getBinder(element: Element): ElementBinder<Element, View>? {
        return getOrCreateBinder(element)
    }

    override val styleSheet: StyleSheet get() {
        // Throws a NullPointerException if the provider holds no style sheet value yet, so a style
        // sheet must be loaded before this property is read.
        return styleSheetProvider.styleSheet.value!!
    }

    override fun getViewType(elementType: Class<out Element>): Int {
        // Returns the binder's index in binderTypeMap as the view type, creating and caching the
        // binder as a side effect, or -1 when no entry matches. Unlike the element-based methods,
        // it does not need context to be set.
        return getBinderSpec(elementType)?.index ?: -1
    }

    /**
     * Pairs a binder with the position of its entry in binderTypeMap, the value that serves as its
     * view type.
     */
    private data class BinderSpec(val index: Int, val binder: ElementBinder<*, *>)
}
