/*
 * Loads a wake-word recognition model from the app's assets as a byte array. getModelFromTerritory
 * first maps a territory string to a model file name through a static table, falling back to the
 * en-US file. getModel then prefixes an x86/ or arm/ folder, chosen from the device's preferred
 * ABI, and reads the whole asset into memory. IO failures are logged and return null instead of
 * throwing, so callers must be ready for a null model.
 */
package com.amazon.mp3.configuration;

import android.content.Context;
import android.os.Build;

import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides the correct model file for wakeword recognition based on the territory.
 */
public class WakeWordModelProvider {
    private static final String TAG = WakeWordModelProvider.class.getSimpleName();
    /**
     * Keyed by MusicTerritory value strings, filled once in the static block and only read
     * afterwards. Several territories share one file; for example CANADA and NEW_ZEALAND both use
     * the en-US model.
     */
    private static final Map<String, String> TERRITORY_MODEL_MAP = new HashMap<>();

    static {
        TERRITORY_MODEL_MAP.put(MusicTerritory.US.value,          "U_250k.en-US.alexa.bin");
        TERRITORY_MODEL_MAP.put(MusicTerritory.UK.value,          "U_250k.en-GB.alexa.bin");
        TERRITORY_MODEL_MAP.put(MusicTerritory.GERMANY.value,     "U_250k.de-DE.alexa.bin");
        TERRITORY_MODEL_MAP.put(MusicTerritory.CANADA.value,      "U_250k.en-US.alexa.bin");
        TERRITORY_MODEL_MAP.put(MusicTerritory.JAPAN.value,       "U_250k.ja-JP.alexa.bin");
        TERRITORY_MODEL_MAP.put(MusicTerritory.AUSTRALIA.value,   "U_250k.en-AU.alexa.bin");
        TERRITORY_MODEL_MAP.put(MusicTerritory.NEW_ZEALAND.value, "U_250k.en-US.alexa.bin");
        TERRITORY_MODEL_MAP.put(MusicTerritory.INDIA.value,       "U_250k.en-IN.alexa.bin");

        TERRITORY_MODEL_MAP.put(MusicTerritory.FRANCE.value,    "U_250k.fr-FR.alexa.bin");
        TERRITORY_MODEL_MAP.put(MusicTerritory.ITALY.value,     "U_250k.it-IT.alexa.bin");
        TERRITORY_MODEL_MAP.put(MusicTerritory.SPAIN.value,     "U_250k.es-ES.alexa.bin");
        TERRITORY_MODEL_MAP.put(MusicTerritory.BRAZIL.value,    "W_250k.pt-BR.alexa.bin");
        // Substitutes
        TERRITORY_MODEL_MAP.put(MusicTerritory.IRELAND.value,     "U_250k.en-GB.alexa.bin");
        TERRITORY_MODEL_MAP.put(MusicTerritory.MEXICO.value,      "U_250k.es-ES.alexa.bin");
        TERRITORY_MODEL_MAP.put(MusicTerritory.NETHERLANDS.value, "U_250k.en-GB.alexa.bin");
        TERRITORY_MODEL_MAP.put(MusicTerritory.COLUMBIA.value,    "U_250k.es-ES.alexa.bin");
        TERRITORY_MODEL_MAP.put(MusicTerritory.PERU.value,        "U_250k.es-ES.alexa.bin");
        TERRITORY_MODEL_MAP.put(MusicTerritory.CHILE.value,       "U_250k.es-ES.alexa.bin");
        TERRITORY_MODEL_MAP.put(MusicTerritory.ARGENTINA.value,   "U_250k.es-ES.alexa.bin");
        TERRITORY_MODEL_MAP.put(MusicTerritory.COSTA_RICA.value,  "U_250k.es-ES.alexa.bin");
    }

    /**
     * Copies up to 10240 bytes per pass until read returns a count of zero or less, then returns
     * everything gathered. The stream is left open for the caller to close.
     */
    private static byte[] convertStreamToByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[10240];
        int len;
        while ((len = is.read(buf, 0, buf.length)) > 0) {
            baos.write(buf, 0, len);
        }
        return baos.toByteArray();
    }

    private static byte[] getModel(Context context, String modelName) {
        byte[] modelFile;

        try {
            // Example: on an arm64-v8a device with the GERMANY territory, this opens
            // arm/U_250k.de-DE.alexa.bin from the assets.
            String modelFilePath = getVoiceModelDir() +  modelName;
            InputStream modelInputStream = context.getAssets().open(modelFilePath);
            modelFile = convertStreamToByteArray(modelInputStream);

            Log.debug(TAG, "The model file is: " + modelFilePath);
            modelInputStream.close();
        } catch (IOException uie) {
            Log.error(TAG, "Received an IOException when trying to open model. " + uie);
            // Any IOException, including an asset file that does not exist, ends here with a null
            // model.
            return null;
        }

        return modelFile;
    }

    /**
     * Get the appropriate model for wakeword recognition based on a territory
     * @param context The application context
     * @param marketplace The current territory
     * @return An array of bytes representing the model obtained from the assets folder
     */
    public static byte[] getModelFromTerritory(Context context, String marketplace) {
        String  modelFileName = getModelNameForTerritory(marketplace);
        return getModel(context,modelFileName);
    }

    /**
     * A territory not in the table falls through to the en-US model returned below.
     */
    static String getModelNameForTerritory(String territory) {
        if (TERRITORY_MODEL_MAP.containsKey(territory)) {
            return TERRITORY_MODEL_MAP.get(territory);
        }

        return "U_250k.en-US.alexa.bin"; // return a default model for speech
    }

    /**
     * From Lollipop on, SUPPORTED_ABIS is ordered by preference, so index 0 is the preferred ABI;
     * older releases expose only the single CPU_ABI value.
     */
    private static String getPreferredABI() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Build.SUPPORTED_ABIS[0];
        } else {
            return Build.CPU_ABI;
        }
    }

    /** Returns the cpu folder under our model directory.
     *
     * @return If x86 chip architecture, return "x86" folder, else return "arm" folder.
     */
    private static String getVoiceModelDir() {
        // Any ABI containing x86, including x86_64, maps to x86/; anything else, such as
        // armeabi-v7a or arm64-v8a, maps to arm/.
        return getPreferredABI().contains("x86") ? "x86/" : "arm/";
    }
}
