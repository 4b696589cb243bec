/*
 * Runs a spinner of browse refinements. onCreateView subscribes to a provider's observable, or one
 * kept in a retained fragment, and each emitted adapter is bound on the main thread and then the
 * chosen refinement is re-selected. The chosen id comes, in order, from an explicit id, the saved
 * Bundle, SharedPreferences (skipped when inactive), the default refinement name, or
 * "empty_filter". onPause and onSaveInstanceState store the selection under a key derived from the
 * cache tag. The subscription follows the container's window attach and detach.
 */
package com.amazon.mp3.view.refinements;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.amazon.mp3.library.fragment.RetainedPrimeFragment;
import com.amazon.mp3.library.provider.InactivityProvider;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.browse.Refinement;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RefinementSpinnerMenu {
    private final static String TAG = RefinementSpinnerMenu.class.getSimpleName();

    private Context mContext;
    private final RefinementMenuProvider<? extends SpinnerAdapter> mRefinementMenuProvider;
    private View mContainer;
    private Spinner mSpinner;

    private OnRefinementSelectedListener mRefinementSelectedListener;

    /**
     * Prefix for the storage key, so menus with different tags keep separate saved selections.
     */
    private String mCacheTag;
    /**
     * Either a refinement id or "", a marker meaning "resolve by mRDefaultRefinementName once the
     * adapter arrives".
     */
    private String mSelectedRefinementId;
    /**
     * One-shot explicit selection; restoreRefinementSelection clears it after use so it doesn't
     * override later restores.
     */
    private String mRefinementId;
    private String mRDefaultRefinementName;

    private Subscription mRefinementSubscription;
    private Observable<? extends SpinnerAdapter> mRefinementsRequest;

    public interface OnRefinementSelectedListener {
        void onRefinementsLoaded();

        void onRefinementSelected(Refinement refinementNode);

        void onRefinementError();
    }

    public RefinementSpinnerMenu(Context context, RefinementMenuProvider<? extends SpinnerAdapter> refinementMenuProvider,
            String cacheTag, View container, Spinner spinner, String refinementId,
            String rDefaultRefinementName) {
        mContext = context;
        mRefinementMenuProvider = refinementMenuProvider;
        mContainer = container;
        mSpinner = spinner;
        mCacheTag = cacheTag;
        mRefinementId = refinementId;
        mRDefaultRefinementName = rDefaultRefinementName;
    }

    /**
     * For a tag "genres" this gives "genres_refinement_selection_key", the same key used for both
     * the Bundle and SharedPreferences.
     */
    private String getRefinementSelectionKey() {
        return mCacheTag + "_refinement_selection_key";
    }

    /**
     * setRefinement scans the spinner's items, so it must run after setAdapter; any setSelection
     * it makes reaches RefinementNodeSelectionListener, which stays quiet when the id is
     * unchanged.
     */
    private void onAdapterReceived(SpinnerAdapter adapter) {
        //Bind the adapter to the spinner.
        mSpinner.setAdapter(adapter);

        //Update the selected refinement.
        setRefinement(mSelectedRefinementId);

        //Notify the fragment that may be listening.
        if (mRefinementSelectedListener != null)
            mRefinementSelectedListener.onRefinementsLoaded();
    }

    private void restoreRefinementSelection(Bundle savedInstanceState) {
        //If we were passed in a refinement Id we set that.
        if (mRefinementId != null) {
            mSelectedRefinementId = mRefinementId;

            //Clear the passed in refinement id we don't need
            //to perist it since we have *the* selection.
            mRefinementId = null;
            return;
        }

        //If we are not inactive, try the instance state first and then the cached refinement selection.
        if (!InactivityProvider.isInactive(mContext)) {
            if (savedInstanceState != null) {
                String refinementKey = getRefinementSelectionKey();
                String key = savedInstanceState.getString(refinementKey, null);
                if (key != null) {
                    mSelectedRefinementId = key;
                    return;
                }
            }

            // else
            // get the key from shared preferences.
            final SharedPreferences refinementPreferences = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            final String refinementKey = getRefinementSelectionKey();
            final String key = refinementPreferences.getString(refinementKey, null);
            if (key != null) {
                mSelectedRefinementId = key;
                return;
            }
        }

        // else
        // Try to default to refinement named: 'mRDefaultRefinementName'
        if (mRDefaultRefinementName != null) {
            // The "" marker defers the lookup by name to setRefinement, because the named item
            // only exists once the adapter is loaded.
            mSelectedRefinementId = "";
            return;
        }

        //Default to all genres.
        mSelectedRefinementId = "empty_filter";

    }

    /**
     * Selects the first Refinement item whose id equals the given id and skips items that are not
     * Refinement; if nothing matches, the current selection stays as it is.
     */
    private void setRefinementFromRefinementId(String refinementId) {
        for (int i = 0; i < mSpinner.getCount(); i++) {
            Object item = mSpinner.getItemAtPosition(i);
            if (item instanceof Refinement) {
                Refinement refinement = (Refinement) item;
                if (refinement.getId() != null && refinement.getId().equals(refinementId)) {
                    mSpinner.setSelection(i);
                    return;
                }
            }
        }
    }

    /**
     * Unlike the lookup by id, this also replaces mSelectedRefinementId with the found item's id,
     * clearing the "" marker; with no match the marker stays "".
     */
    private void setRefinementFromRefinementName(String refinementName) {
        for (int i = 0; i < mSpinner.getCount(); i++) {
            Object item = mSpinner.getItemAtPosition(i);
            if (item instanceof Refinement) {
                Refinement refinement = (Refinement) item;
                if (refinement.getName() != null && refinement.getName().equals(refinementName)) {
                    mSpinner.setSelection(i);
                    mSelectedRefinementId = refinement.getId();
                    return;
                }
            }
        }
    }

    private void subscribeRefinementsRequest() {
        // Work is requested on the io scheduler, while results come back on the main thread
        // because onAdapterReceived touches views.
        mRefinementSubscription = mRefinementsRequest
                .cache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SpinnerAdapter>() {

                    @Override
                    public void onCompleted() {
                        Log.debug(TAG, "Refinement Request On Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only notifies the listener; the container stays as it is until
                        // onViewsError or onViewsLoaded is called.
                        Log.debug(TAG, "Refinement Request On Error: %s ", e.getMessage());
                        if (mRefinementSelectedListener != null)
                            mRefinementSelectedListener.onRefinementError();
                    }

                    @Override
                    public void onNext(SpinnerAdapter adapter) {
                        onAdapterReceived(adapter);
                    }
                });
    }

    public String getCurrentRefinementId() {
        return mSelectedRefinementId;
    }

    public int getCurrentRefinementPosition() {
        return mSpinner.getSelectedItemPosition();
    }

    /**
     * Sets up the selection listener, hides the container until the caller reports success,
     * subscribes, and restores the selection id that onAdapterReceived reads when it binds the
     * adapter.
     */
    public void onCreateView(Bundle savedInstanceState, RetainedPrimeFragment retainedFragment) {
        // Attach click listener to genre selector spinner.
        mSpinner.setOnItemSelectedListener(new RefinementNodeSelectionListener());

        //Initially hide the spinner whilst we are loading.
        mContainer.setVisibility(View.GONE);
        // A request kept in the retained fragment under "refinement_request_key" is reused;
        // otherwise the provider makes a new one.
        Observable<SpinnerAdapter> request = (Observable<SpinnerAdapter>) retainedFragment.read("refinement_request_key");
        if (request == null) {
            request = (Observable<SpinnerAdapter>) mRefinementMenuProvider.createRefinementsRequest();
        }
        mRefinementsRequest = request;
        subscribeRefinementsRequest();
        mContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Resubscribes only after a detach has cleared the subscription, so attaching
                // twice doesn't create two subscriptions.
                if (mRefinementSubscription == null) {
                    subscribeRefinementsRequest();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Dropping the subscription on detach stops results from reaching a spinner that
                // is no longer shown.
                if (mRefinementSubscription != null && !mRefinementSubscription.isUnsubscribed()) {
                    mRefinementSubscription.unsubscribe();
                    mRefinementSubscription = null;
                }
            }
        });

        //Restore the previous refinement selection.
        restoreRefinementSelection(savedInstanceState);

        mSpinner.setClickable(true);
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Tapping on UI around the spinner is a forwarded click event.
                mSpinner.performClick();
            }
        });
    }

    /**
     * Stores the selected item's id in private preferences; apply() writes in the background, and
     * with no selection nothing is written.
     */
    public void onPause() {
        // Persist the current refinement selection.
        Refinement selection = (Refinement) mSpinner.getSelectedItem();
        if (selection != null) {
            final SharedPreferences refinementPreferences = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            final SharedPreferences.Editor refinementPreferencesEditor = refinementPreferences.edit();
            refinementPreferencesEditor.putString(getRefinementSelectionKey(), selection.getId());
            refinementPreferencesEditor.apply();
        }
    }

    /**
     * Keeps the selection across rotation; the Bundle copy comes before the preferences copy when
     * restoring.
     */
    public void onSaveInstanceState(Bundle outState) {
        //Persist the refinement selection between rotations.
        if (mSpinner != null) {
            Refinement selection = (Refinement) mSpinner.getSelectedItem();
            if (selection != null) {
                outState.putString(getRefinementSelectionKey(), selection.getId());
            }
        }

    }

    /**
     * The owner decides when loading failed; this only hides the container.
     */
    public void onViewsError() {
        //Hide the container.
        mContainer.setVisibility(View.GONE);
    }

    public void onViewsLoaded() {
        //Show the container on successful load.
        mContainer.setVisibility(View.VISIBLE);
    }

    public void setOnItemClickListener(OnRefinementSelectedListener refinementSelectionListener) {
        mRefinementSelectedListener = refinementSelectionListener;
    }

    /**
     * Null is ignored, "" resolves by the default name, and any other value is matched by id.
     */
    public void setRefinement(String refinementId) {
        if (refinementId != null) {
            if (refinementId.equals("")) {
                // get Refinement from the default refinement name and set it as current refinement
                setRefinementFromRefinementName(mRDefaultRefinementName);
            } else {
                //Set the refinement with this id as current refinement
                setRefinementFromRefinementId(refinementId);
            }
        }
    }

    /**
     * Listener callbacks fire only when the id really changes, so re-selecting the restored
     * refinement after load (for example a saved "rock" id) doesn't report a new choice.
     */
    private class RefinementNodeSelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Refinement refinement = (Refinement) parent.getItemAtPosition(position);

            if (!mSelectedRefinementId.equals(refinement.getId())) {
                mSelectedRefinementId = refinement.getId();

                if (mRefinementSelectedListener != null) {
                    mRefinementSelectedListener.onRefinementSelected(refinement);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            //If nothing is selected we default to Show All Genres.
            Refinement refinement = new Refinement("empty_filter",
                    mContext.getResources().getString(R.string.dmusic_all_moods_and_genres), null);
            if (!mSelectedRefinementId.equals(refinement.getId())) {
                mSelectedRefinementId = refinement.getId();

                if (mRefinementSelectedListener != null) {
                    mRefinementSelectedListener.onRefinementSelected(refinement);
                }
            }
        }
    }
}
