/*
 * Builds a plain-text share intent for one music entity and opens it in the system chooser,
 * logging share clicks as metrics. Subclasses supply the message, link, entity id and id type. The
 * base class adds a per-instance ref marker that ties together the link's ref parameter, the click
 * events and the chooser callback extras. On API 22 and later, the chooser reports the picked
 * target to ShareIntentReceiver by broadcast; otherwise a SHARE event is logged at once.
 */
package com.amazon.music.share;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType;

public abstract class ShareProvider {
	private final Context mContext;
	private final String mDomainName;
	private final int mShareTextId;
	/**
	 * Fixed per instance, so repeated shares from one provider reuse the same marker in links and
	 * events.
	 */
	private final String mRefMarker;
	/**
	 * Starts true and gates the chooser-callback path in startShare; when false, the fallback path
	 * runs even on newer API levels.
	 */
	private boolean mIncludeChooserDetailMetrics = true;
	
	public enum ShareProviderType {
		ALBUM,
		ARTIST,
		PLAYLIST,
        STATION,
        TRACK,
        USER_PLAYLIST,
        CUSTOMER_PROFILE,
        VIDEO,
        PODCAST_SHOW,
        PODCAST_EPISODE
    }

	protected ShareProvider(Context context, String domainName, int shareTextId) {
		mContext = context;
		mDomainName = domainName;
		mShareTextId = shareTextId;

		// The marker is dm_sh_ followed by 25 random letters or digits, 31 characters in all.
		mRefMarker = "dm_sh_" + new SharingGuidGenerator(25).next();
	}
	
	protected abstract ShareProviderType getShareProviderType();

	protected abstract String getMessage();
	
	protected abstract Uri getLink();

	protected abstract String getEntityId();

	protected abstract EntityIdType getEntityIdType();

	protected Context getContext() {
		return mContext;
	}

	/**
	 * Appends ref after any query parameters already present, e.g. .../albums/A?trackAsin=T
	 * becomes .../albums/A?trackAsin=T&ref=<marker>.
	 */
	protected Uri appendRefMarker(Uri uri) {
		return uri.buildUpon().appendQueryParameter("ref", mRefMarker).build();
	}

	protected Uri getBaseUrl() {
		return new Uri.Builder().scheme("https").authority(mDomainName).build();
	}

	protected String getString(int resId) {
		return mContext.getString(resId);
	}

	public void startShare() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, getMessage());

		// SELECT_SHARE is logged on every call before the chooser opens, whichever branch follows.
		UiClickEvent shareEvent = UiClickEvent.builder(ActionType.SELECT_SHARE)
				.withEntityIdType(getEntityIdType()).withEntityId(getEntityId())
				.withEntityType(EntityType.valueOf(getEntityTypeString())).withRefMarker(mRefMarker).build();
		MetricsHolder.getManager().handleEvent(shareEvent);

		Intent shareIntent;
		
		if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) && (mIncludeChooserDetailMetrics)){			
			Intent selectedComponentIntent = new Intent(mContext, ShareIntentReceiver.class);
			selectedComponentIntent.putExtra("ENTITY_ID_TYPE", getEntityIdType().toString());
			selectedComponentIntent.putExtra("ENTITY_ID", getEntityId());
			selectedComponentIntent.putExtra("ENTITY_TYPE", getEntityTypeString());
			selectedComponentIntent.putExtra("REF_MARKER", mRefMarker);
			
			PendingIntent selectedComponentPendingIntent;
			// The chooser fills in the chosen component, so the callback must stay mutable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent per receiver,
				// so each share overwrites the extras of the previous one.
				selectedComponentPendingIntent =
						  PendingIntent.getBroadcast(mContext, 0, selectedComponentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
			} else {
				selectedComponentPendingIntent =
						  PendingIntent.getBroadcast(mContext, 0, selectedComponentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			
			shareIntent = Intent.createChooser(intent, mContext.getString(mShareTextId), selectedComponentPendingIntent.getIntentSender());
		}
		else{
			// Without the callback the picked target is unknown, so SHARE is logged as soon as the
			// chooser is built.
			shareIntent = Intent.createChooser(intent, mContext.getString(mShareTextId));
			UiClickEvent fallbackShareEvent = UiClickEvent.builder(ActionType.SHARE)
					.withEntityIdType(getEntityIdType()).withEntityId(getEntityId())
					.withEntityType(EntityType.valueOf(getEntityTypeString())).withRefMarker(mRefMarker).build();
			MetricsHolder.getManager().handleEvent(fallbackShareEvent);
		}

		mContext.startActivity(shareIntent);
	}	
	
	/**
	 * Maps the provider type to the EntityType constant of the same name; any failure, such as no
	 * constant of that name, yields UNKNOWN.
	 */
	protected String getEntityTypeString() {
	    try {
            return EntityType.valueOf(getShareProviderType().toString()).toString();
        } catch (Exception e) {
            return EntityType.UNKNOWN.toString();
        }
	}

}
