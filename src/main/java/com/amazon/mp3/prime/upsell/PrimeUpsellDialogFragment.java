/*
 * Supplies the text for the Prime upsell dialog, while the dialog's display and button callbacks
 * belong to PrimeDialogFragment. Territory and account flags choose each string: Canada and India
 * have their own title and message, and the isRowPrimeOnlyMarketplace flag switches both button
 * labels. The hosting activity must implement PrimeDialogListener, which is set as the listener on
 * attach and again on create.
 */
package com.amazon.mp3.prime.upsell;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.mp3.account.details.AccountDetailStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.prime.Branding;
import com.amazon.mp4.R;

public class PrimeUpsellDialogFragment extends PrimeDialogFragment {
    /**
     * The bundle, despite its parameter name, becomes the fragment's arguments;
     * PrimeUpsellActivity passes an empty Bundle.
     */
    public static PrimeUpsellDialogFragment newInstance(final Bundle savedInstanceState) {
        final PrimeUpsellDialogFragment fragment = new PrimeUpsellDialogFragment();
        fragment.setArguments(savedInstanceState);
        return fragment;
    }

    @Override
    protected String getAcceptButton() {
        // Accept label precedence: the isRowPrimeOnlyMarketplace label first, then the start-trial
        // label if free-trial eligible, otherwise the dialog title string with the Prime branding.
        return AccountDetailUtil.get(getActivity()).isRowPrimeOnlyMarketplace()
                ? getString(R.string.dmusic_prime_account_upsell_dialog_positive_btn_territories)
                : AccountDetailStorage.get().isFreeTrialEligible()
                        ? getString(R.string.dmusic_amp_unlimited_start_trial)
                        : getString(R.string.dmusic_prime_account_upsell_dialog_title,
                                Branding.getPrimeBranding(getActivity()));
    }

    @Override
    protected String getDismissButton() {
        return AccountDetailUtil.get(getActivity()).isRowPrimeOnlyMarketplace()
                ? getString(R.string.dmusic_prime_account_upsell_dialog_negative_btn_territories)
                : getString(R.string.dmusic_prime_account_upsell_dialog_negative_btn);
    }

    @Override
    protected String getMessage() {

        final String branding = Branding.getPrimeBranding(getActivity());
        final String territory = AccountDetailUtil.getMusicTerritoryOfResidence();
        // Territory codes are compared ignoring case; territories other than Canada and India
        // choose between the standard message and the wording without "free".
        if (MusicTerritory.CANADA.equalsIgnoreCase(territory)) {
            return getString(
                    R.string.dmusic_prime_account_upsell_dialog_message_ca,
                    branding);
        }
        if (MusicTerritory.INDIA.equalsIgnoreCase(territory)) {
            return getString(
                    R.string.dmusic_prime_account_upsell_dialog_message_in, branding);
        }
        boolean avoidFreeWording = AccountDetailUtil.get().shouldAvoidFreeWordingForPrime();
        return getString(avoidFreeWording ? R.string.dmusic_prime_account_upsell_dialog_message_without_free :
                R.string.dmusic_prime_account_upsell_dialog_message , branding);
    }

    @Override
    protected String getTitle() {

        final String branding = Branding.getPrimeBranding(getActivity());
        final String territory = AccountDetailUtil.getMusicTerritoryOfResidence();
        if (MusicTerritory.CANADA.equalsIgnoreCase(territory)) {
            return getString(R.string.dmusic_prime_account_upsell_dialog_title_ca, branding);
        }
        if (MusicTerritory.INDIA.equalsIgnoreCase(territory)) {
            return getString(R.string.dmusic_prime_account_upsell_dialog_title_in, branding);
        }
        return getString(R.string.dmusic_prime_account_upsell_dialog_title, branding);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement the listener fails on attach with
        // IllegalArgumentException. onCreate then sets the same listener again from getActivity().
        if (activity instanceof PrimeDialogListener) {
            setDialogListener((PrimeDialogListener) activity);
        } else {
            throw new IllegalArgumentException("Activity must implement PrimeDialogListener.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogListener((PrimeDialogListener) getActivity());
    }
}
