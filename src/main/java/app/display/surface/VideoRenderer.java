package app.display.surface;

import android.view.Surface;
import android.view.View;

import com.valvovik.sye.syeClient.view.ISyeDisplaySettings;

/**
 * A view that video can be rendered to.
 */
public interface VideoRenderer {
    /**
     * Obtain the player bounds
     */
    Resolution getResolution();

    /**
     * Attach a listener that receives surface and display settings updates.
     * @param surfaceReceiver The new listener to attach.
     */
    void setSurfaceReceiver(RendererListener surfaceReceiver);

    /**
     * Update the display settings
     * @param settings Config to apply to this player
     */
    void setDisplaySettings(ISyeDisplaySettings settings);

    /**
     * Access the display settings currently in use
     * @return The configs used by this player.
     */
    ISyeDisplaySettings getDisplaySettings();

    /**
     * Notify the renderer of a new video stream size.
     * @param width New width of the content of a video stream
     * @param height New height of the content of a video stream
     */
    void onVideoStreamSizeChanged(int width, int height);

    /**
     * Returns the view that hosts the rendering surface.
     */
    View getContainingView();

    /**
     * Releases the renderer's resources.
     */
    void teardown();

    /**
     * Listener informed of updates to the renderer's surface and display settings
     */
    interface RendererListener {
        /**
         * Set the surface to render to
         */
        void onSurfaceChanged(Surface surface);

        /**
         * Inform listeners that display configs have changed
         */
        void onDisplaySettingsChanged(ISyeDisplaySettings settings);

        /**
         * Inform listeners that the renderer is ready
         */
        void onRendererReady();
    }
}
