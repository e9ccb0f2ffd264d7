/*
 * Two calls that show or hide the controls drawn over a video.
 */
package media;

/**
 * Controls shown over a playing video.
 */
public interface PlaybackControls {
    void show();

    void hide();
}
