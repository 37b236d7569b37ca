package com.bumptech.glide.manager;

/** The app's minified listener of a lifecycle's start and stop. */
public interface g_2 {

    void b();

    void e();
}
