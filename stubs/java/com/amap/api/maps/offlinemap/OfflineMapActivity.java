// Stand-in for the AMap (Gaode) 3D map SDK, whose map needs native code that does not load here:
// the SDK's offline-map screen, an empty screen here (there are no map data to download).
package com.amap.api.maps.offlinemap;

import android.app.Activity;

public class OfflineMapActivity extends Activity {
}
