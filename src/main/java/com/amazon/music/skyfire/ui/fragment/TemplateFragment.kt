/*
 * Base fragment that shows a SkyFire template held in a view model and acts on the methods the
 * SkyFire router sends to it. In onStart it registers with the router and the element binding
 * provider, starts observing the style sheet and template LiveData, and then may dispatch the
 * initial methods stored as JSON in its arguments. Replies come back through handleMethod: create
 * and bind methods store a template in the view model, and every other method goes to
 * onHandleMethod, which turns it into intents, upsells, playback, context menus or a selection
 * dialog. onStop reverses the registration, so template callbacks only run between onStart and
 * onStop.
 */
package com.amazon.music.skyfire.ui.fragment

import CoreInterface.v1_0.Method
import CoreInterface.v1_0.Template

import DrateNo.v1_0.PlayableContent
import DrateNo.v1_0.Track
import DrateNo.v1_0.ShowUpsellMethod
import DrateNo.v1_0.ToggleButtonMethod
import DrateNo.v1_0.TriggerExternalActionMethod
import DrateNo.v1_0.TriggerExternalContextMenuMethod
import DrateNo.v1_0.TriggerExternalGenericPlaybackMethod
import DrateNo.v1_0.TriggerExternalPlaybackMethod

import EvveVan.v1_0.NavigateToExternalUriMethod

import DrabeDex.v1_0.BindStandaloneContainerMethod
import DrabeDex.v1_0.CreateAndBindStandaloneContainerMethod
import DrabeDex.v1_0.CreateStandaloneContainerMethod

import Touch.SelectionTemplateInterface.v1_0.ChangeSelectionMethod
import Touch.SelectionTemplateInterface.v1_0.ConfirmSelectionMethod
import Touch.SelectionTemplateInterface.v1_0.OpenSelectionMethod
import Touch.SelectionTemplateInterface.v1_0.SelectionTemplate
import Touch.WidgetsInterface.v1_0.ButtonElement
import Touch.WidgetsInterface.v1_0.WidgetElement

import android.content.Intent
import android.os.Bundle
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.amazon.music.skyfire.SkyFireApplication
import com.amazon.music.skyfire.ui.ktx.buildSkillMethod
import com.amazon.music.skyfire.ui.ktx.findElementById
import com.amazon.music.skyfire.ui.ktx.generateUniqueId
import com.amazon.music.skyfire.ui.ktx.setValue
import com.amazon.music.skyfire.ui.ktx.toUri
import com.amazon.music.skyfire.ui.providers.ContextMenuProvider
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider
import com.amazon.music.skyfire.ui.providers.NavigationProvider
import com.amazon.music.skyfire.ui.providers.PlaybackProvider
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider
import com.amazon.music.skyfire.ui.providers.SkyFireProvider
import com.amazon.music.skyfire.ui.providers.StyleSheetProvider
import com.amazon.music.skyfire.ui.providers.UpsellProvider
import com.amazon.music.skyfire.ui.skyfire.DispatcherContext
import com.amazon.music.skyfire.ui.skyfire.Mapper
import com.amazon.music.skyfire.ui.skyfire.TemplateMethodListener
import com.amazon.music.skyfire.ui.viewmodel.TemplateViewModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.ui.foundations.views.BaseButton

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * T is the template type that subclasses render, and every template taken from a create or bind
 * method is cast to it.
 */
abstract class TemplateFragment<T: Template> : Fragment(), DispatcherContext, TemplateMethodListener<T> {

    /**
     * Logger for instance class
     */
    protected val logger: Logger = LoggerFactory.getLogger(javaClass.simpleName)

    /**
     * Other providers needed for action handling
     */
    @Inject
    lateinit var contextMenuProvider: ContextMenuProvider
    @Inject
    lateinit var elementBindingProvider: ElementBindingProvider
    @Inject
    lateinit var externalActionProvider: ExternalActionProvider
    @Inject
    lateinit var playbackProvider: PlaybackProvider
    @Inject
    lateinit var upsellProvider: UpsellProvider
    @Inject
    lateinit var skyFireConfigurationProvider: SkyFireConfigurationProvider
    @Inject
    lateinit var navigationProvider: NavigationProvider

    /**
     * Provides the style sheet applied to this fragment's views
     */
    @Inject
    lateinit var styleSheetProvider: StyleSheetProvider

    /**
     * Listener Id for method router
     */
    final override val listenerId = generateUniqueId()

    /**
     * Router that collects methods from the SkyFire SDK
     */
    @Inject
    lateinit var skyFireProvider: SkyFireProvider
    /**
     * This getter reads through skyFireProvider on each access, so it can only be used after
     * injection in onCreate.
     */
    final override val skyFireApplication: SkyFireApplication get() = skyFireProvider.skyFireApplication

    /**
     * This is called by templateObserver only when the change is not suppressed and
     * elementBindingProvider has a dispatcher context, which onStart sets and onStop clears.
     */
    abstract fun onTemplateChanged()
    open fun onStyleSheetChanged() {}

    /**
     * The emitted value is ignored; subclasses read the current value through the styleSheet
     * property.
     */
    private val styleSheetObserver = Observer<StyleSheet> {
        onStyleSheetChanged()
    }

    /**
     * This flag is true only while overrideViewModelTemplate sets the value, so that change does
     * not reach onTemplateChanged.
     */
    private var suppressTemplateChange: Boolean = false

    private val templateObserver = Observer<T> {

        // update if callbacks are not suppressed and bindings are ready
        if (!suppressTemplateChange && elementBindingProvider.dispatcherContext != null) {
            onTemplateChanged()
        }
    }

    /**
     * This re-dispatches the stored initial methods whether or not a template is already present.
     */
    fun refresh() {
        fetchInitialMethods()
    }

    /**
     * Observers still fire with a null value, so onTemplateChanged can run while template.value is
     * null.
     */
    protected fun resetTemplate() {
        viewModel.template.value = null
    }

    /**
     * LiveData setValue notifies active observers synchronously, so templateObserver sees the flag
     * as true and skips onTemplateChanged.
     */
    open fun overrideViewModelTemplate(template: T) {
        suppressTemplateChange = true
        viewModel.template.value = template
        suppressTemplateChange = false
    }

    /**
     * Pull my initial set of methods from the fragment arguments and dispatch them back to the method router
     * to be handled.
     */
    protected open fun fetchInitialMethods() {

        // Missing arguments or a missing key give an empty list, which is still dispatched;
        // malformed JSON makes readValue throw, and nothing here catches it.
        val methods = arguments
            ?.getString(ARG_INITIAL_METHODS)
            ?.let {
                Mapper.instance.readValue<List<Method>>(it,
                    Mapper.instance.typeFactory.constructCollectionType(List::class.java, Method::class.java))
            } ?: emptyList()

        // The listenerId tags the dispatch, so the router sends the resulting methods back to this
        // fragment's handleMethod.
        skyFireApplication.dispatchMethods(listenerId, methods)
    }

    protected val styleSheet: StyleSheet? get() = styleSheetProvider.styleSheet.value

    /// Potentially contains uninitialized template field
    protected val template: LiveData<T> get() = viewModel.template

    /**
     * Handle the template methods that create or bind this fragment's template; all other methods
     * are passed on to onHandleMethod.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun handleMethod(method: Method) {
        // Because of erasure the cast to T is not checked here, so a template of the wrong type
        // only fails later, where T's members are used.
        when (method) {
            is CreateStandaloneContainerMethod -> onCreateTemplate(method.template() as T)
            is CreateAndBindStandaloneContainerMethod -> onBindTemplate(method.template() as T)
            is BindStandaloneContainerMethod -> onBindTemplate(method.template() as T)
            else -> onHandleMethod(method)
        }
    }

    /**
     * Binding stores the template, dispatches its onBound methods and then its onViewed methods;
     * onCreateTemplate stores it and dispatches only onCreated.
     */
    override fun onBindTemplate(template: T) {
        viewModel.template.value = template
        skyFireApplication.dispatchMethods(listenerId, template.onBound())
        dispatchOnViewed()
    }

    override fun onCreateTemplate(template: T) {
        viewModel.template.value = template
        skyFireApplication.dispatchMethods(listenerId, template.onCreated())
    }

    /**
     * Subclasses should override this method to handle the methods they support their own way, and
     * may call through to super.onHandleMethod(method: Method) for the rest. The default
     * implementation handles external URIs, upsells, button toggles, external playback, context
     * menus, external actions and selections.
     */
    override fun onHandleMethod(method: Method) {
        when (method) {

            // open external URI
            is NavigateToExternalUriMethod -> {
                try {
                   // Any failure while parsing the URI or starting the activity, such as no app
                   // being able to handle the intent, is logged and otherwise ignored.
                   val uri = method.uri().toUri()
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
                catch (e: Exception) {
                    logger.error("Unable to open URL " + method.uri(), e)
                }
            }

            // show upsell
            is ShowUpsellMethod -> {
                // context is passed as it is and can be null if the fragment is detached.
                upsellProvider.showUpsell(context, method.playableContent(), method.name())
            }

            // toggle button
            is ToggleButtonMethod -> {
                // A null widget id, or an id not found in the current template, returns from
                // onHandleMethod, so neither the model nor the view is updated.
                val widgetId = method.widgetId() ?: return
                val element: WidgetElement = template.value?.findElementById(widgetId) ?: return
                if (element is ButtonElement) {
                    // The element in the template model is updated as well as the view, so a later
                    // re-render keeps the state; a null isActive counts as false.
                    element.setValue("isActive", method.isActive() == true)
                }

                // The button is found by a view tag equal to the widget id; if no view matches or
                // it is not a BaseButton, only the model changes.
                val button = view
                    ?.findViewWithTag<View>(method.widgetId()) as? BaseButton
                button?.isActive = method.isActive() == true
            }

            // external playback
            is TriggerExternalPlaybackMethod -> {
                playTracks(method)
            }

            // context menu
            is TriggerExternalContextMenuMethod -> {
                onTriggerExternalContextMenu(method)
            }

            is TriggerExternalGenericPlaybackMethod -> {
                method.content()?.let {
                    onTriggerExternalGenericPlayback(it)
                }
            }

            // external action
            is TriggerExternalActionMethod -> {
                // A null context becomes an empty map, so handlers always receive a non-null
                // argument map.
                onTriggerExternalAction(method.name(), method.context() ?: mapOf())
            }

            is OpenSelectionMethod -> {
                // Only the first CreateAndBindStandaloneContainerMethod whose template is a
                // SelectionTemplate is used; if there is none, no selector is shown.
                val selectionTemplate = method.methods()
                    .filterIsInstance<CreateAndBindStandaloneContainerMethod>()
                    .mapNotNull {
                        it.template() as? SelectionTemplate
                    }.firstOrNull()

                selectionTemplate?.let {
                    displaySelector(selectionTemplate)
                }
            }

            is ChangeSelectionMethod -> {
                // This replaces the previous selection outright instead of merging with it.
                selectedArgs = method.parameters().toMap()
            }

            is ConfirmSelectionMethod -> {
                // The skill method is built from the configuration provider with the confirm
                // method's skill path and the merged query parameters.
                val skillMethod = skyFireConfigurationProvider.buildSkillMethod {
                    skillPath = method.skillPath()
                    // On a duplicate key the confirm method's parameter wins over the stored
                    // selection; for example, {sort=a} plus {sort=b, page=1} gives {sort=b,
                    // page=1}.
                    queryParams.putAll((selectedArgs.orEmpty() + method.parameters()).toMap())
                }
                // Overwriting the initial methods makes refresh, REFRESH_SELF and later
                // onPrepareTemplate calls run this skill method; if arguments is null nothing is
                // stored, and the fetch below dispatches an empty list.
                arguments?.putString(ARG_INITIAL_METHODS, Mapper.instance.writerFor(Mapper.instance.typeFactory.constructCollectionType(List::class.java, Method::class.java)).writeValueAsString(listOf(skillMethod)))
                // The template is cleared first, so observers see a null value and the default
                // initial-method behavior will fetch again on a later start.
                resetTemplate()
                fetchInitialMethods()
            }

            else -> logger.warn("Don't know how to handle method '$method'")
        }
    }

    /**
     * The selection is kept after a confirm and reused until the next ChangeSelectionMethod
     * replaces it.
     */
    internal var selectedArgs: Map<String, String>? = null

    private fun displaySelector(template: SelectionTemplate) {
        val selectionFragment = SelectionFragment()
        // Setting the dispatcher context routes the selection dialog's methods back here; onCreate
        // sets it again when the dialog survives recreation.
        selectionFragment.dispatcherContext = this
        val arguments = Bundle()
        arguments.putString("com.amazon.music.skyfire.ui.Template", Mapper.objectToString(template))
        selectionFragment.arguments = arguments
        selectionFragment.show(fragmentManager, TAG_SELECTION_FRAGMENT)
    }

    /**
     * The external action provider gets the first chance at the action; only when it returns false
     * is REFRESH_SELF handled here, and any other action is logged. Nothing happens while context
     * is null.
     */
    open fun onTriggerExternalAction(action: String, args: Map<String, String>) {
        context?.let { context ->
            if (!externalActionProvider.handleAction(context, action, args, view?.findViewWithTag(skyFireApplication.tag))) {
                when (action) {
                    "REFRESH_SELF" -> fetchInitialMethods()
                    else -> logger.warn("Don't know how to handle external action '$action'")
                }
            }
        }
    }

    /**
     * The method is stored as the root view's tag, so onCreateContextMenu can read it back when
     * the menu opens. This depends on the view having been registered in onViewCreated.
     */
    open fun onTriggerExternalContextMenu(method: TriggerExternalContextMenuMethod) {
        view?.let { v ->
            v.tag = method
            activity?.openContextMenu(v)
        }
    }

    open fun playTracks(method: TriggerExternalPlaybackMethod) {
        // A null track list plays nothing.
        method.tracks()?.let {
            playbackProvider.playTracks(context as FragmentActivity, it)
        }
    }

    open fun onTriggerExternalGenericPlayback(content: List<PlayableContent>) {
        // With more than one item, only the Track instances are played as a list and the rest are
        // dropped; for example, three items of which two are Tracks play those two. One item goes
        // to play, and an empty list does nothing.
        if (content.size > 1) {
            playbackProvider.playTracks(context as FragmentActivity, content.filterIsInstance<Track>())
        }
        else {
            content.firstOrNull()?.let {
                playbackProvider.play(it, context)
            }
        }
    }

    // Processing Lifecycle
    open fun onPrepareTemplate() {

        // Initial Method behavior tells us when to fetch the initial set of methods and handle them
        // before passing them down to the various callback functions.
        val initialMethodBehavior = arguments?.getInt(
            ARG_INITIAL_METHOD_BEHAVIOR, INITIAL_METHOD_BEHAVIOR_DEFAULT
        ) ?: INITIAL_METHOD_BEHAVIOR_DEFAULT

        // NEVER skips fetching, ALWAYS fetches on every call, and the default, like any unknown
        // value, fetches only when no template is held yet, so a view model that kept its template
        // is not refetched.
        when (initialMethodBehavior) {
            INITIAL_METHOD_BEHAVIOR_NEVER -> {
                // skip it
            }
            INITIAL_METHOD_BEHAVIOR_ALWAYS -> fetchInitialMethods()

            else -> {
                if (template.value == null) {
                    fetchInitialMethods()
                }
            }
        }
    }

    /**
     * The onViewed methods are dispatched on every start and after every bind while a template is
     * present.
     */
    private fun dispatchOnViewed() {
        template.value?.let {
            skyFireApplication.dispatchMethods(listenerId, it.onViewed())
        }
    }

    @Suppress("UNCHECKED_CAST")
    private val viewModel: TemplateViewModel<T> by lazy {
        // The store key is the screen id, or else the raw initial-methods JSON. It is computed
        // once, on first access, so later changes to the arguments do not move the fragment to
        // another view model.
        val templateStoreId =  arguments?.getString(ARG_SCREEN_ID)
            ?: arguments?.getString(ARG_INITIAL_METHODS)
            ?: ""

        // get behavior from fragment arguments
        val viewModelPersistenceBehavior = arguments?.getInt(ARG_VIEW_MODEL_PERSISTENCE_BEHAVIOR, VIEW_MODEL_PERSISTENCE_BEHAVIOR_DEFAULT)
            ?: VIEW_MODEL_PERSISTENCE_BEHAVIOR_DEFAULT

        // find the models appropriate scope
        when (viewModelPersistenceBehavior) {
            VIEW_MODEL_PERSISTENCE_BEHAVIOR_ACTIVITY -> {
                // In activity scope, fragments of the same activity with the same key share one
                // view model, and the template outlives this fragment.
                ViewModelProviders.of(requireActivity()).get(templateStoreId, TemplateViewModel::class.java)
            }

            else -> {
                ViewModelProviders.of(this).get(templateStoreId, TemplateViewModel::class.java)
            }
        } as TemplateViewModel<T>
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to happen here, before onStart and any use of the providers or
        // skyFireApplication.
        AndroidSupportInjection.inject(this@TemplateFragment)

        getSelectionFragment()?.dispatcherContext = this
    }

    private fun getSelectionFragment() = fragmentManager?.findFragmentByTag(TemplateFragment.TAG_SELECTION_FRAGMENT) as? SelectionFragment

    override fun onStart() {
        super.onStart()

        // configure observers
        elementBindingProvider.context = requireContext()
        skyFireProvider.router += this
        // The dispatcher context is set before observing the template, because templateObserver
        // ignores changes while it is null.
        elementBindingProvider.dispatcherContext = this

        // Both observers are tied to this fragment's lifecycle and are registered again on every
        // start.
        styleSheetProvider.styleSheet.observe(this@TemplateFragment, styleSheetObserver)
        template.observe(this@TemplateFragment, templateObserver)

        // The initial methods are prepared only after registering with the router, so their
        // replies reach this fragment.
        onPrepareTemplate()

        dispatchOnViewed()
    }

    override fun onStop() {
        skyFireProvider.router -= this
        elementBindingProvider.context = null
        elementBindingProvider.dispatcherContext = null

        // The template observers are removed so the next onStart can add templateObserver again.
        template.removeObservers(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerForContextMenu(view)
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // The result of super is ignored; the provider alone decides whether the item was
        // consumed.
        super.onContextItemSelected(item)
        return contextMenuProvider.onMenuItemSelected(item)
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        val context = context ?: return
        // Only views tagged by onTriggerExternalContextMenu get menu items; any other view gets an
        // empty menu from this fragment.
        val externalContextMenu = v.tag as? TriggerExternalContextMenuMethod ?: return
        contextMenuProvider.openMenu(context, menu, externalContextMenu)
    }

    override fun onDestroyView() {
        view?.let {
            unregisterForContextMenu(it)
        }
        super.onDestroyView()
    }

    companion object {
        const val ARG_SCREEN_ID = "com.amazon.music.skyfire.ui.ScreenId"
        const val ARG_INITIAL_METHODS = "com.amazon.music.skyfire.ui.InitialMethods"
        const val ARG_INITIAL_METHOD_BEHAVIOR = "com.amazon.music.skyfire.ui.MethodBehavior"
        const val ARG_NAVIGATION_BEHAVIOR = "com.amazon.music.skyfire.ui.NavigationBehavior"
        const val ARG_VIEW_MODEL_PERSISTENCE_BEHAVIOR = "com.amazon.music.skyfire.ui.ViewModelPersistenceBehavior"

        /**
         * These values of ARG_INITIAL_METHOD_BEHAVIOR are read by onPrepareTemplate.
         */
        const val INITIAL_METHOD_BEHAVIOR_DEFAULT = 0
        const val INITIAL_METHOD_BEHAVIOR_ALWAYS = 1
        const val INITIAL_METHOD_BEHAVIOR_NEVER = 2

        /**
         * These values of ARG_VIEW_MODEL_PERSISTENCE_BEHAVIOR choose the view model's scope;
         * ACTIVITY uses the activity, and any other value uses this fragment.
         */
        const val VIEW_MODEL_PERSISTENCE_BEHAVIOR_DEFAULT = 0
        const val VIEW_MODEL_PERSISTENCE_BEHAVIOR_ACTIVITY = 1

        const val NAVIGATION_DEFAULT = 0
        const val NAVIGATION_AVOID_REDUNDANT = 1

        /**
         * This tag is shared by displaySelector and getSelectionFragment, so a recreated fragment
         * can find its open selection dialog again.
         */
        const val TAG_SELECTION_FRAGMENT = "com.amazon.music.skyfire.ui.fragment.TemplateFragment.SelectionFragment"

    }
}
