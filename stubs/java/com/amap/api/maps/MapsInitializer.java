// Stand-in for the AMap (Gaode) 3D map SDK, whose map needs native code that does not load here:
// the privacy consent calls, kept as given.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    public static boolean privacyShown;
    public static boolean privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
