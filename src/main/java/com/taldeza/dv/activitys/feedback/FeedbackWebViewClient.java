/*
 * Keeps link navigation inside the WebView by loading every requested URL in the same view.
 */
package com.taldeza.dv.activitys.feedback;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class FeedbackWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);
        view.loadUrl(url);
        return true;
    }
}
