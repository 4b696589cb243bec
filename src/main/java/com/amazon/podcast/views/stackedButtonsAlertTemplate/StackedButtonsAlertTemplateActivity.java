/*
 * Shows an alert with an image, title, subtitle and stacked positive and negative buttons, driven
 * by a template looked up in `TemplateCache` by an owner id. `onCreate` inflates the views, reads
 * the owner id from the intent (or from saved state when there is no intent), then `bindFromCache`
 * casts the cached template and stores its dispatcher and owner registration. Next it registers
 * the owner, binds the views and dispatches the viewed methods once. Button and close clicks
 * dispatch their template methods under the owner id and then finish. `onDestroy` deletes the
 * cache entry and deregisters the owner, and a configuration change re-inflates and rebinds
 * without repeating the viewed dispatch.
 */
package com.amazon.podcast.views.stackedButtonsAlertTemplate;

import Podcast.Touch.AlertTemplateInterface.v1_0.NegativeButtonElement;
import Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElement;
import Podcast.Touch.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplate;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.Template;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.OwnerRegistration;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.TemplateCache;
import com.amazon.podcast.TemplateCacheEntry;
import com.amazon.podcast.views.EmberTextView;
import com.google.android.gms.common.util.CollectionUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StackedButtonsAlertTemplateActivity extends AppCompatActivity
{

    private static final Logger logger =
        LoggerFactory.getLogger( "StackedButtonsAlertTemplateActivity" );

    private ImageButton close;

    private EmberTextView negativeButton;

    private EmberTextView positiveButton;

    private ImageView imageView;

    private EmberTextView subTitleView;

    private EmberTextView titleView;

    private MethodsDispatcher methodsDispatcher;

    /**
     * This stays null until a cache entry has been bound. The lifecycle methods use that null as
     * the signal that nothing was bound.
     */
    private String ownerId;

    private OwnerRegistration ownerRegistration;

    private StackedButtonsAlertTemplate template;

    /**
     * Holds the viewed methods once they have been dispatched, so `handleOnViewed` can skip later
     * calls.
     */
    private List< Method > onViewed;

    private void bind( final StackedButtonsAlertTemplate stackedButtonsAlertTemplate )
    {
        bindImage( stackedButtonsAlertTemplate.getImage() );
        bindTexts( stackedButtonsAlertTemplate.getTitle(), stackedButtonsAlertTemplate.getSubtitle() );
        bindPositiveButton( stackedButtonsAlertTemplate.getPositiveButton() );
        bindNegativeButton( stackedButtonsAlertTemplate.getNegativeButton() );
        bindCloseButton();
    }

    /**
     * Replaces the finish-only listener set in `initViews`, so once a template is bound the close
     * button first dispatches the template's dismiss methods.
     */
    private void bindCloseButton()
    {
        close.setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick( final View v )
                {
                    methodsDispatcher.dispatch( ownerId, template.getOnDismiss() );
                    finish();
                }
            } );
    }

    /**
     * A null id or a missing cache entry leaves the activity showing the bare inflated layout,
     * with the close button only finishing. The cached template is cast unchecked to
     * `StackedButtonsAlertTemplate`.
     */
    private void bindFromCache( final String ownerId )
    {
        if ( ownerId == null )
        {
            return;
        }

        final TemplateCacheEntry templateCacheEntry = TemplateCache.INSTANCE.read( ownerId );

        if ( templateCacheEntry == null )
        {
            logger.debug( "cache is null for ownerId {}", ownerId );
            return;
        }

        final Template template = templateCacheEntry.getTemplate();
        logger.debug( "cache restored for template {}", template.getClass().getSimpleName() );

        createAndBindTemplate(
            ownerId,
            ( StackedButtonsAlertTemplate ) templateCacheEntry.getTemplate(),
            templateCacheEntry.getMethodsDispatcher(),
            templateCacheEntry.getOwnerRegistration() );
    }

    /**
     * Zero and negative values are skipped. This also covers the 0 that `getIdentifier` returns
     * when no drawable of that name exists.
     */
    private void bindImage( final int image )
    {
        if ( image <= 0 )
        {
            return;
        }
        imageView.setImageResource( image );
    }

    /**
     * Tries the image string in order: blank does nothing, and an all-digit string such as "123"
     * becomes resource id 123. A valid URL is loaded asynchronously by Picasso, and anything else
     * is looked up as a drawable name in this package.
     */
    private void bindImage( final String url )
    {
        if ( StringUtils.isBlank( url ) )
        {
            return;
        }

        if ( StringUtils.isNumeric( url ) )
        {
            bindImage( Integer.parseInt( url ) );
            return;
        }

        if ( URLUtil.isValidUrl( url ) )
        {
            Picasso.get().load( url ).into( imageView );
            return;
        }

        bindImage( getResources().getIdentifier( url, "drawable", getPackageName() ) );
    }

    /**
     * The button is made visible only when an element is present; otherwise it keeps whatever
     * visibility the layout gives it.
     */
    private void bindNegativeButton( final NegativeButtonElement negativeButtonElement )
    {
        if ( negativeButtonElement == null )
        {
            return;
        }

        negativeButton.setVisibility( View.VISIBLE );
        negativeButton.setText( negativeButtonElement.getText() );
        negativeButton.setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick( final View v )
                {
                    methodsDispatcher.dispatch( ownerId, negativeButtonElement.getOnItemSelected() );
                    finish();
                }
            } );
    }

    /**
     * Unlike the negative button, visibility is left unchanged here, and only the text and click
     * handler are set.
     */
    private void bindPositiveButton( final PositiveButtonElement positiveButtonElement )
    {
        if ( positiveButtonElement == null )
        {
            return;
        }

        positiveButton.setText( positiveButtonElement.getText() );

        positiveButton.setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick( final View v )
                {
                    methodsDispatcher.dispatch( ownerId, positiveButtonElement.getOnItemSelected() );
                    finish();
                }
            } );
    }

    private void bindTexts( final String title, final String subtitle )
    {
        titleView.setText( title );
        subTitleView.setText( subtitle );
    }

    /**
     * Stores the fields before registering and binding, because the click listeners and
     * `handleOnViewed` read `ownerId`, `template` and `methodsDispatcher` from these fields.
     */
    private void createAndBindTemplate(
        final String ownerId,
        final StackedButtonsAlertTemplate template,
        final MethodsDispatcher methodsDispatcher,
        final OwnerRegistration ownerRegistration )
    {
        this.ownerId = ownerId;
        this.template = template;
        this.methodsDispatcher = methodsDispatcher;
        this.ownerRegistration = ownerRegistration;

        ownerRegistration.registerOwner( ownerId );

        bind( template );
        handleOnViewed( template );
    }

    /**
     * Dispatches only while `onViewed` is null or empty. Once a non-empty list has been sent,
     * rebinding on a new intent will not send it again. If the template's own list is empty, a
     * later bind will try again.
     */
    private void handleOnViewed( final StackedButtonsAlertTemplate template )
    {
        if ( !CollectionUtils.isEmpty( onViewed ) )
        {
            return;
        }

        if ( methodsDispatcher == null )
        {
            return;
        }

        onViewed = template.getOnViewed();
        methodsDispatcher.dispatch( ownerId, onViewed );
    }

    /**
     * Inflates the layout and resolves every view afresh. Bound state such as texts and listeners
     * must be reapplied afterwards, which `onConfigurationChanged` does by calling `bind`.
     */
    private void initViews()
    {
        setContentView( R.layout.podcast_stacked_buttons_alert_template_view );

        imageView = findViewById( R.id.podcast_stacked_alert_view_image );

        close = findViewById( R.id.podcast_stacked_alert_view_close );
        close.setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick( final View v )
                {
                    finish();
                }
            } );

        titleView = findViewById( R.id.podcast_stacked_alert_view_title );
        titleView.setTypeface( Podcast.getRuntimeStyleSheet().getHeadline4TypeFace() );

        subTitleView = findViewById( R.id.podcast_stacked_alert_view_subtitle );

        negativeButton = findViewById( R.id.podcast_stacked_alert_view_negative_button );

        positiveButton = findViewById( R.id.podcast_stacked_alert_view_positive_button );
        positiveButton.setBackground(
            getResources()
                .getDrawable(
                    Podcast.getRuntimeStyleSheet().getAccentRoundedCornersDrawableId() ) );
    }

    /**
     * Skips rebinding when no template was bound. Otherwise the layout is reinflated and bound
     * again, but `handleOnViewed` is not called, so viewed methods are not dispatched twice.
     */
    @Override
    public void onConfigurationChanged( final Configuration newConfig )
    {
        super.onConfigurationChanged( newConfig );

        if ( ownerId == null )
        {
            return;
        }

        if ( template == null )
        {
            return;
        }

        initViews();
        bind( template );
    }

    /**
     * The intent extra takes precedence. Saved state is consulted only when `getIntent()` returns
     * null, so an intent without the extra yields a null id and nothing is bound.
     */
    @Override
    protected void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        initViews();

        final Intent intent = getIntent();
        final String ownerId;
        if ( intent != null )
        {
            ownerId = intent.getStringExtra( "ownerId" );
        }
        else if ( savedInstanceState != null )
        {
            ownerId = savedInstanceState.getString( "ownerId" );
        }
        else
        {
            ownerId = null;
        }

        if ( ownerId == null )
        {
            return;
        }

        bindFromCache( ownerId );
    }

    /**
     * The cache entry is deleted even when no owner registration was stored. Deregistration
     * happens only if binding set one.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if ( ownerId == null )
        {
            return;
        }

        TemplateCache.INSTANCE.delete( ownerId );

        if ( ownerRegistration == null )
        {
            return;
        }

        ownerRegistration.deregisterOwner( ownerId );
    }

    /**
     * The new intent is stored first, so later `getIntent()` calls see it. The template for its
     * owner id is then bound over the current fields.
     */
    @Override
    protected void onNewIntent( final Intent intent )
    {
        super.onNewIntent( intent );

        setIntent( intent );

        bindFromCache( intent.getStringExtra( "ownerId" ) );
    }

    /**
     * Saves the id under the same "ownerId" key that `onCreate` reads from saved state; nothing is
     * saved when no template was bound.
     */
    @Override
    protected void onSaveInstanceState( final Bundle outState )
    {
        super.onSaveInstanceState( outState );

        if ( ownerId == null )
        {
            return;
        }

        outState.putString( "ownerId", ownerId );
    }
}
