/*
 * Shows a full-screen dialog whose title and description text come from two string resource ids
 * given at construction. onCreateView inflates the layout, fills both text views and wires the
 * close icon and the confirm button to dismiss the dialog. onStart then widens the dialog window
 * to match its parent.
 */
package com.amazon.mp3.customerprofile;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mp4.R;

public class LearnMoreCustomerProfileDialogFragment extends DialogFragment {

	@SuppressWarnings("unused")
	private static final String TAG = LearnMoreCustomerProfileDialogFragment.class.getSimpleName();

	// UI components
	private View                dialogView        = null;
    private ImageView			closeButtonView	  = null;
    private Button              gotItButtonView   = null;

    private TextView            dialogTitle       = null;
    private TextView            dialogDescription = null;

    /**
     * String resource ids kept until onCreateView, where they are passed to setText(int); an id
     * that does not resolve makes that call throw.
     */
    private int dialogTitleResId;
    private int dialogDescriptionResId;
	
	public LearnMoreCustomerProfileDialogFragment(int dialogTitleResId, int dialogDescriptionResId) {
        this.dialogTitleResId = dialogTitleResId;
        this.dialogDescriptionResId = dialogDescriptionResId;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// inflate the dialog
		dialogView = inflater.inflate(R.layout.customer_profile_learn_more, container, false);
        closeButtonView	= (ImageView) dialogView.findViewById(R.id.edit_profile_close_button);
        gotItButtonView	= (Button) dialogView.findViewById(R.id.edit_profile_got_it_button);
        dialogTitle = (TextView) dialogView.findViewById(R.id.learn_more_profile_title);
        dialogDescription = (TextView) dialogView.findViewById(R.id.learn_more_profile_name_description);
		
		// attach click listener to got it button / close button
		View.OnClickListener gotItButtonClickListener	= new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();				
			}
		};

        dialogTitle.setText(dialogTitleResId);
        dialogDescription.setText(dialogDescriptionResId);
        gotItButtonView.setOnClickListener(gotItButtonClickListener);
        
        closeButtonView.setOnClickListener(gotItButtonClickListener);

		return dialogView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// stretch the dialog window to fill its parent
		Dialog currentDialog	= getDialog();
		// getDialog returns null when the fragment is not being shown as a dialog, so the window
		// resize is skipped in that case.
		if(currentDialog != null) {
			Window dialogWindow	= currentDialog.getWindow();
			// Runs after super.onStart so the sizing applies to the window of the dialog now being
			// shown.
			dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
	}
}
