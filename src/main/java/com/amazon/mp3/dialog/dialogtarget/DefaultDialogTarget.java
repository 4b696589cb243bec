package com.amazon.mp3.dialog.dialogtarget;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.apache.commons.lang3.Validate;

/**
 * This DialogTarget contains the name of the DialogFragment class and
 * the map of bundle arguments needed to generate the DialogFragment instance.
 *
 * The dialog fragment class given to the DialogTarget must meet the following two criteria:
 * - The dialog fragment provided must have a public, default constructor
 * - The dialog fragment provided must implement {@link DialogTargetStorable}
 *
 * The {@link DefaultDialogTarget} uses reflection to create an instance of the dialog
 * fragment class provided.
 */
public class DefaultDialogTarget extends DialogTarget {

    /**
     * Only the class is kept, not an instance, so the target stays serializable and each call to
     * getDialogFragment builds a fresh fragment.
     */
    private final Class<? extends DialogTargetStorable> dialogFragmentClass;

    // The bundle arguments are kept as a serializable map.
    private final Map<String, Serializable> bundleArguments;

    /**
     * The public no-argument constructor is checked here, so a bad class fails when the target is
     * built rather than later when the dialog is shown.
     */
    public DefaultDialogTarget(Class<? extends DialogTargetStorable> dialogFragmentClass, Map<String, Serializable> bundleArguments) {
        Validate.notNull(dialogFragmentClass, "Dialog fragment class provided cannot be null.");
        Validate.notNull(bundleArguments, "Bundle arguments cannot be null");

        if (!dialogFragmentHasDefaultPublicConstructor(dialogFragmentClass)) {
            throw new IllegalArgumentException(
                        "Dialog fragment class provided must have a public constructor" +
                        "in order for DefaultDialogTarget to store it.");
        }

        this.dialogFragmentClass = dialogFragmentClass;
        // The map is stored as given, so later changes by the caller show up in fragments built
        // afterwards.
        this.bundleArguments = bundleArguments;
    }

    /**
     * @return Boolean representing if the dialog class provided has a default public constructor
     */
    private boolean dialogFragmentHasDefaultPublicConstructor(Class<? extends DialogTargetStorable> dialogFragmentClass) {
        boolean dialogFragmentHasDefaultPublicConstructor = false;
        try {
            // getConstructor only finds public constructors, so a private or package-private
            // no-argument constructor still counts as missing.
            Constructor<?> constructor = dialogFragmentClass.getConstructor();
            if (constructor != null) {
                dialogFragmentHasDefaultPublicConstructor = true;
            }
        } catch (NoSuchMethodException e) {
            // the exception is handled by the return value already being false.
        }

        return dialogFragmentHasDefaultPublicConstructor;
    }

    /**
     * Reconstructs a bundle from the map of bundle arguments.
     *
     * @param bundleArguments bundle arguments in map form
     */
    private Bundle reconstructBundleArgumentsFromMap(Map<String, Serializable> bundleArguments) {
        Bundle deserializedBundleArguments = new Bundle();

        // Entries with null values are skipped, so those keys are absent from the rebuilt bundle
        // rather than present as null.
        for (String key : bundleArguments.keySet()) {
            Serializable serializable = bundleArguments.get(key);

            if (serializable != null) {
                deserializedBundleArguments.putSerializable(key, serializable);
            }
        }

        return deserializedBundleArguments;
    }

    /**
     * @param dialogFragmentClass The class used to regenerate the dialog.
     * @param bundleArguments     The bundle arguments used to reconstruct the dialog
     * @return Rebuilt dialog fragment
     * @throws GetDialogFragmentException if the constructor cannot be found or invoked
     */
    private DialogFragment reconstructFragmentFromClassName(Class<? extends DialogTargetStorable> dialogFragmentClass,
                                                            Bundle bundleArguments) throws GetDialogFragmentException {
        DialogFragment rebuiltDialogFragment;

        try {
            // The lookup is repeated even though the constructor checked it, and a missing
            // constructor is still wrapped in GetDialogFragmentException.
            Constructor<? extends DialogTargetStorable> constructor = dialogFragmentClass.getConstructor();
            // This throwaway instance only serves as a factory; the fragment actually returned
            // comes from its getInstance, which may be a different object.
            DialogTargetStorable instanceOfDialog = constructor.newInstance();

            // ensure DialogTargetStorables implement the getInstance(Bundle) method.
            rebuiltDialogFragment = instanceOfDialog.getInstance(bundleArguments);
        } catch (NoSuchMethodException constructorMethodNotFoundException) {
            //throw this back to the consumer
            constructorMethodNotFoundException.printStackTrace();
            throw new GetDialogFragmentException("Could not find a constructor in the " +
                                                 "dialog fragment class provided.", constructorMethodNotFoundException);

        } catch (InstantiationException | IllegalAccessException | InvocationTargetException reflectiveException) {
            reflectiveException.printStackTrace();
            throw new GetDialogFragmentException("Failed to invoke the constructor in the " +
                                                 "dialog fragment class provided.", reflectiveException);
        }

        return rebuiltDialogFragment;
    }

    @Override
    public DialogFragment getDialogFragment() throws GetDialogFragmentException {
        // A new Bundle is built on every call, so fragments never share an arguments bundle.
        final Bundle bundleArguments = reconstructBundleArgumentsFromMap(this.bundleArguments);

        // use reflection to create an instance of the dialog fragment
        final DialogFragment dialogFragment = reconstructFragmentFromClassName(this.dialogFragmentClass, bundleArguments);

        return dialogFragment;
    }
}
