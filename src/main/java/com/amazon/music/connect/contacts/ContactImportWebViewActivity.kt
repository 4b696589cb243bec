/*
 * Opens a contact import web page in a fragment and acts on what that page reports. onCreate
 * builds a container view, subscribes on the main thread to a subject, then adds the fragment with
 * that subject so the fragment can push events into it. Every event reaches onWebEvent, which
 * closes the screen; a completed import that carries a url first opens that url inside this app.
 * The subscription lasts from onCreate to onDestroy.
 */
package com.amazon.music.connect.contacts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject

/**
 * Hosts [ContactImportWebViewFragment] for one contact import. The fragment reports what happens
 * in the page; a finished import opens the music page it ended on in this app, and an error or a
 * page that does not load in time closes the screen.
 */
class ContactImportWebViewActivity : AppCompatActivity() {

    /**
     * The fragment emits into this subject. A PublishSubject does not replay, so an event emitted
     * before the subscription below would be lost.
     */
    private val webEvents = PublishSubject.create<ContactImportEvent>()
    private var webEventSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The generated id lets the fragment transaction find this container.
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)

        // Subscribing before the fragment is created means none of its events can be missed.
        webEventSubscription = webEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event -> onWebEvent(event) }

        // getStringExtra gives null for an extra that is absent, and that null is passed to the
        // fragment as is.
        supportFragmentManager.beginTransaction()
            .replace(
                container.id,
                ContactImportWebViewFragment(
                    intent.getStringExtra(EXTRA_CUSTOMER_ID),
                    intent.getStringExtra(EXTRA_MUSIC_DOMAIN),
                    intent.getStringExtra(EXTRA_MARKETPLACE_ID),
                    intent.getStringExtra(EXTRA_PATH),
                    intent.getStringExtra(EXTRA_REF_TRACE_ID),
                    webEvents
                )
            )
            .commit()
    }

    private fun onWebEvent(event: ContactImportEvent) {
        // Only a completed import with a url opens a page. Error and timeout events skip this and
        // just close. setPackage keeps the view intent inside this app.
        if (event.type == CUSTOMER_COMPLETED_CONTACT_IMPORT && event.url != null) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.url)).setPackage(packageName))
        }
        // finish runs for every event type, so a completed import also closes this screen after
        // opening its page.
        finish()
    }

    override fun onDestroy() {
        // Unsubscribing stops onWebEvent from being called on a destroyed activity.
        webEventSubscription?.unsubscribe()
        super.onDestroy()
    }

    companion object {
        /**
         * These are the event names the fragment puts in ContactImportEvent.type; only this one is
         * checked here.
         */
        const val CUSTOMER_COMPLETED_CONTACT_IMPORT = "CustomerCompletedContactImport"
        const val CONTACT_IMPORT_ON_ERROR = "ContactImportOnError"
        const val CONTACT_IMPORT_LOAD_TIMED_OUT = "ContactImportLoadTimedOut"

        /**
         * start writes these extra keys and onCreate reads them back.
         */
        private const val EXTRA_CUSTOMER_ID = "customerId"
        private const val EXTRA_MUSIC_DOMAIN = "musicDomain"
        private const val EXTRA_MARKETPLACE_ID = "marketplaceId"
        private const val EXTRA_PATH = "path"
        private const val EXTRA_REF_TRACE_ID = "refTraceId"

        /** The intent that opens the contact import page for this customer and marketplace. */
        @JvmStatic
        fun start(
            context: Context,
            customerId: String?,
            musicDomain: String?,
            marketplaceId: String?,
            path: String?,
            refTraceId: String?
        ): Intent = Intent(context, ContactImportWebViewActivity::class.java)
            .putExtra(EXTRA_CUSTOMER_ID, customerId)
            .putExtra(EXTRA_MUSIC_DOMAIN, musicDomain)
            .putExtra(EXTRA_MARKETPLACE_ID, marketplaceId)
            .putExtra(EXTRA_PATH, path)
            .putExtra(EXTRA_REF_TRACE_ID, refTraceId)
    }
}
