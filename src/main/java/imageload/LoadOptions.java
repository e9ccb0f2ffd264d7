package imageload;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options as the image loaders pass them.
 */
public class LoadOptions extends RequestOptions {
}
