/*
 * One class stands in for several callback interfaces at once. Each instance carries an integer
 * variant g. Methods that serve more than one role switch on g to pick which static helper to
 * forward to, and the rest forward to one helper whatever g is. Shared preset instances h through
 * n cover variants 0 to 6, so callers can pass one of these instead of constructing new ones.
 * Nothing changes after construction.
 */
package com.google.android.exoplayer2.extractor;

import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.video.VideoSize;
import com.thanosfisherman.wifiutils.wifiConnect.WifiConnectionReceiver;

import java.util.List;
import java.util.Map;

import mapping.Mapper;

public final /* synthetic */ class b_2
        implements ExtractorsFactory,
        Id3Decoder.FramePredicate,
        Bundleable.Creator,
        ChunkExtractor.Factory,
        Mapper {
    /**
     * Fixed at construction and read only by the switching methods, createExtractors and
     * fromBundle.
     */
    public final /* synthetic */ int g;

    public b_2(int variant) {
        this.g = variant;
    }

    public static final b_2 h = new b_2(0);

    public static final b_2 j = new b_2(2);
    public static final b_2 k = new b_2(3);
    public static final b_2 l = new b_2(4);
    public static final b_2 m = new b_2(5);
    public static final b_2 n = new b_2(6);
    /**
     * Declared after the others but holds variant 1; each preset is built independently, so its
     * position in the list does not matter.
     */
    public static final b_2 i = new b_2(1);

    /* synthetic */ @Override
    public final Extractor[] createExtractors() {
        // Variant 0 takes the c_2 helper, and every other variant, 1 through 6, falls to
        // Ac4Extractor.
        switch (g)
        {
            case 0:
                return c_2.b();
            default:
                return Ac4Extractor.a();
        }
    }

    /* synthetic */ @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        // Both branches make the same c_2 call, passing this instance along with the uri and the
        // map, so the result does not depend on g.
        switch (g)
        {
            case 0:
                return c_2.a(this, uri, map);
            default:
                return c_2.a(this, uri, map);
        }
    }

    /* synthetic */ @Override
    public final ChunkExtractor createProgressiveMediaExtractor(int i, Format format, boolean z, List list, TrackOutput trackOutput) {
        // This method, evaluate and apply_2 ignore g and forward their arguments straight to one
        // static helper each.
        return BundledChunkExtractor.a(i, format, z, list, trackOutput);
    }

    /* synthetic */ @Override
    public final boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        return Mp3Extractor.b(i, i2, i3, i4, i5);
    }

    /* synthetic */ @Override
    public final Bundleable fromBundle(Bundle bundle) {
        // Only variant 3 (preset k) decodes an ad group; any other variant, such as 0 or 6,
        // decodes a VideoSize from the bundle.
        switch (g)
        {
            case 3:
                return AdPlaybackState.AdGroup.a(bundle);
            default:
                return VideoSize.a(bundle);
        }
    }

    /* synthetic */ @Override
    public final Object apply_2(Object obj) {
        return WifiConnectionReceiver.a((ScanResult) obj);
    }


}
