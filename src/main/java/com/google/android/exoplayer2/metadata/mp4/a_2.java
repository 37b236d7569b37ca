/*
 * A Comparator whose ordering rule is chosen by an integer variant fixed at construction. compare
 * casts both arguments to the type that variant expects and forwards them to a static helper.
 * Presets h, i and j hold variants 0, 1 and 2.
 */
package com.google.android.exoplayer2.metadata.mp4;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;

import java.util.Comparator;

public final /* synthetic */ class a_2 implements Comparator {
    /* synthetic */ @Override
    public final int compare(Object obj, Object obj2)
    {
        // Variant 0 compares slow-motion segments and 1 compares Integers. Anything else, such as
        // 2 in preset j, compares cache spans. Objects of any other type throw ClassCastException
        // at the cast.
        switch(g)
        {
            case 0:
                return SlowMotionData.Segment.a((SlowMotionData.Segment) obj, (SlowMotionData.Segment) obj2);
            case 1:
                return DefaultTrackSelector.a((Integer) obj, (Integer) obj2);
            default:
                return LeastRecentlyUsedCacheEvictor.a((CacheSpan) obj, (CacheSpan) obj2);
        }
    }

    public final /* synthetic */ int g;

    public a_2(int variant)
    {
        this.g = variant;
    }

    public static final a_2 h = new a_2(0);

    public static final a_2 i = new a_2(1);

    public static final a_2 j = new a_2(2);
}
