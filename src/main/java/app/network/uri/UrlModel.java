package app.network.uri;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * An http(s) address to load.
 */
public final class UrlModel extends GlideUrl {
    public UrlModel(String url) {
        super(url);
    }
}
