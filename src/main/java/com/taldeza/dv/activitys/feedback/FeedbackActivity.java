/*
 * Shows a feedback web page in a WebView, posting device and app details as form data, and
 * connects the page's file upload inputs to the system file picker. FileChooserClient stores the
 * page's ValueCallback in filePathCallback and starts a chooser with request code 33.
 * onActivityResult answers that callback once, after fileResultAdapter turns the picked Uri into a
 * file Uri, and then clears it. A top bar stays visible while storage permissions are missing;
 * tapping it requests them, and any permission result hides it.
 */
package com.taldeza.dv.activitys.feedback;

import text.StringBuilderUtil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import app.activity.BaseActivity;
import app.device.DeviceUtils;

import com.amap.api.col._3sl.w1_2;
import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.PreferenceStore;

import media.MediaPathResolver;

import java.io.File;

import logging.Logger2;
import permission.PermissionChecker;

public class FeedbackActivity extends BaseActivity {
    public static final int requestCode = 0;
    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public WebView webView;
    /**
     * Pending upload callback from the page; set in onShowFileChooser and cleared once
     * onActivityResult has answered it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public LinearLayout topBar;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser started by FileChooserClient uses 33; other results go no further than
        // the superclass.
        if (requestCode != 33) {
            return;
        }

        if (filePathCallback != null) {

            Uri[] result = null;
            // A cancelled pick or a missing Intent leaves result null, so the page is answered
            // with null below.
            if (data != null && resultCode == RESULT_OK) {
                result = new Uri[1];
                result[0] = data.getData();
            }
            if (result != null && result[0] != null) {
                Logger2.log("UPFILE", StringBuilderUtil.create("onActivityResult")
                    .append(result[0].toString()).toString()
                );
                // Swaps the content Uri for a file Uri; when no path can be resolved this is null
                // and the code falls through to the null reply.
                result = fileResultAdapter(result);
                if(result!=null && result.length >0 ){
                    Logger2.log("UPFILE", StringBuilderUtil.create("onActivityResult after parser uri:")
                        .append(result[0].toString()).toString()
                    );

                    filePathCallback.onReceiveValue(result);
                    // Cleared after answering so a later result can never reach a callback that
                    // was already answered.
                    filePathCallback = null;
                    return;
                }
            }

            // Every other outcome still answers with null, which the WebView needs before it can
            // open another chooser.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * Resolves the picked Uri to a filesystem path and wraps it with Uri.fromFile, returning null
     * when no path is found. Document Uris are handled per provider authority, other content Uris
     * go through MediaPathResolver, and file Uris use their own path.
     */
    private Uri[] fileResultAdapter(Uri[] result) {
        Uri uri = result[0];
        String path = null;

        String type = null;
        if (uri != null) {

            if (DocumentsContract.isDocumentUri(this, uri)) {

                // External storage ids look like "primary:DCIM/a.jpg", giving the external storage
                // directory plus "/DCIM/a.jpg"; any other volume type leaves path null.
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {

                    String docId = DocumentsContract.getDocumentId(uri);
                    String[] split = docId.split(":");
                    type = split[0];

                    if ("primary".equalsIgnoreCase(type)) {
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {

                    String id = DocumentsContract.getDocumentId(uri);
                    // An id such as "raw:/storage/emulated/0/Download/a.pdf" already holds the
                    // path, so only the four-character prefix is dropped.
                    if (id.startsWith("raw:")) {
                        path = id.substring(4);
                    } else {
                        if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
                            uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                        }
                        path = MediaPathResolver.resolve(this,uri, null, null);
                    }
                } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {

                    String docId = DocumentsContract.getDocumentId(uri);
                    String[] split = docId.split(":");
                    type = split[0];

                    Uri contentUri = null;
                    // The id prefix picks the MediaStore table, so "image:45" queries the images
                    // table for _id 45; unknown prefixes use the generic external files table.
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        contentUri = MediaStore.Files.getContentUri("external");
                    }

                    String selection = "_id=?";
                    String[] selectionArgs = new String[]{split[1]};
                    path = MediaPathResolver.resolve(this,contentUri, selection, selectionArgs);
                }

            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                path = MediaPathResolver.resolve(this,uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            }

            // A null or empty path yields null, and the caller then sends null to the page.
            if (!TextUtils.isEmpty(path)) {
                Uri u = Uri.fromFile(new File(path));
                return new Uri[]{u};
            }
            return null;
        }
        return null;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        topBar = findViewById(R.id.topBar);
        // The bar is shown only when a storage permission is missing; tapping it asks for both.
        if (!PermissionChecker.hasPermissions(this, permissions)) {
            topBar.setVisibility(View.VISIBLE);
            topBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    checkPermissions(permissions);
                }
            });
        } else {
            topBar.setVisibility(View.GONE);
        }
        webView =  findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        String clientInfo = Build.MODEL;
        String netType = Build.MANUFACTURER;
        int osVersion = Build.VERSION.SDK_INT;
        String clientVersion = DeviceUtils.getVersionName(this);
        String devSsid = PreferenceStore.getLocalDevVersion(this);
        String customInfo = PreferenceStore.getLocalDevPackage(this);
        String os = PreferenceStore.getLocalDevSsid(this);

        // Form data posted to the feedback page
        StringBuilder data = StringBuilderUtil.builder("clientInfo=", clientInfo, "&netType=", netType, "&osVersion=");
        // The finished body reads like
        // clientInfo=<model>&netType=<manufacturer>&osVersion=34&clientVersion=<version
        // name>&imei=..., with each value appended as it is.
        data.append(osVersion);
        data.append("&clientVersion=");
        data.append(clientVersion);
        data.append("&imei=");
        w1_2.i(data, devSsid, "&customInfo=", customInfo, "&os=");
        String postData = data.append(os).toString();

        WebViewClient webViewClient = new FeedbackWebViewClient();
        webView.setWebViewClient(webViewClient);
        // File inputs on the page reach FileChooserClient through this chrome client.
        webView.setWebChromeClient(new FileChooserClient());
        String url = "https://support.qq.com/product/YOUR_PRODUCT_ID";

        // postUrl loads the page with postData as the POST body; getBytes() encodes it with the
        // platform default charset.
        webView.postUrl(url, postData.getBytes());
    }

    /**
     * Hides the bar for any result state, granted or not.
     */
    @Override
    public final void onPermissionRequestResult(int state) {
        topBar.setVisibility(View.GONE);
    }

    /**
     * Answers the page's file inputs by starting a system content picker; the picked file comes
     * back through onActivityResult.
     */
    public final class FileChooserClient extends WebChromeClient {
        @SuppressLint("NewApi")
        @Override
        public final boolean onShowFileChooser(WebView webView,
            ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A still-pending callback is answered with null before it is replaced, so no callback
            // is left unanswered.
            if (FeedbackActivity.this.filePathCallback != null) {
                FeedbackActivity.this.filePathCallback.onReceiveValue(null);
            }
            Logger2.log("UPFILE", StringBuilderUtil.create("file chooser params\uff1a")
                .append(fileChooserParams.toString()).toString()
            );
            FeedbackActivity.this.filePathCallback = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            String acceptType = "*/*";
            if (fileChooserParams.getAcceptTypes() != null
                && fileChooserParams.getAcceptTypes().length > 0) {
                acceptType = fileChooserParams.getAcceptTypes()[0];
            }
            i.setType(acceptType);
            startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                33);
            // Returning true tells the WebView that this activity holds the callback and will
            // invoke it.
            return true;
        }
    }

}
