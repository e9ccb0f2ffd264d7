package util;

/**
 * Frame-rate counter of a video view.
 */
public class FpsCounter {
}
