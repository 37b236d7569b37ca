package com.taldeza.dv.app;

import android.app.Application;

/**
 * The app's Application: AppHelper reaches the resources through {@link #instance}, and the screens
 * write the static flags.
 */
public class DashCamApp extends Application {

    public static DashCamApp instance;

    public static boolean exiting;

    public static boolean inPreview;

    public static boolean previewShowing;

    public static boolean monitorWifi;

    public static boolean isRemotePlayback;

    public static boolean remoteMode;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
