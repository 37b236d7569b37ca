/*
 * Adapts http and https Uris to a wrapped loader for UrlModel. handles accepts a Uri only when its
 * scheme is in the fixed, unmodifiable set. buildLoadData wraps the Uri's full string in a
 * UrlModel and passes width, height and options unchanged to that loader, which does all the
 * fetching.
 */
package app.network.uri;

import android.net.Uri;

import app.glide.key.Options;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * An {@link ModelLoader} for http/https {@link Uri Uris}.
 */
public final class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {

    public static final Set<String> supportedSchemes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http",
        "https")));

    public final ModelLoader<UrlModel, Data> urlLoader;

    public HttpUriLoader(ModelLoader<UrlModel, Data> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public boolean handles(Uri model) {
        // The match is case-sensitive, so "HTTP" is not handled; a Uri without a scheme gives
        // null, which the set does not contain.
        return supportedSchemes.contains(model.getScheme());
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(Uri model, int width, int height,
        Options options) {
        return urlLoader.buildLoadData(new UrlModel(model.toString()), width, height, options);
    }

    /**
     * Factory for loading {@link InputStream}s from http/https {@link Uri Uris}.
     */
    public static final class HttpUriFactory implements ModelLoaderFactory<Uri, InputStream> {
        @Override
        public ModelLoader<Uri, InputStream> build(LoaderRegistry registry) {
            // The wrapped loader comes from the registry for the UrlModel to InputStream pair.
            return new HttpUriLoader<>(registry.build(UrlModel.class, InputStream.class));
        }
    }
}
