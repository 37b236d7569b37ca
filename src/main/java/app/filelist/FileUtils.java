/*
 * Deletes directory trees, downloads a URL to a local file on a background thread, and renames
 * files. deleteDir walks the tree depth-first: it deletes plain files directly, removes
 * subdirectories by calling itself, stops at the first failure, and deletes the emptied directory
 * last. downloadFile returns at once, and every callback runs on the new thread. During the copy
 * it calls onProgress; on success it calls onMessage with the saved path; on an error it calls
 * onResult with code 0. closeQuietly releases the streams in the finally block whatever the
 * outcome.
 */
package app.filelist;

import android.text.TextUtils;

import androidx.appcompat.widget.m_2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import logging.Logger2;

public final class FileUtils {
    /**
     * Returns true only when every entry below the directory and the directory itself were
     * deleted; a path that is missing or is not a directory returns false at once.
     */
    public static boolean deleteDir(String str) {
        String separator = File.separator;
        if (!str.endsWith(separator)) {
            str = m_2.e(str, separator);
        }
        File file = new File(str);
        if (!file.exists() || !file.isDirectory()) {
            Logger2.error("log", "目录不存在 或 不是目录 " + str);
            return false;
        }
        File[] files = file.listFiles();
        boolean success = true;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                Logger2.debug("log", "删除子文件 " + files[i].getAbsolutePath());
                String absolutePath = files[i].getAbsolutePath();
                File child = new File(absolutePath);
                // The child is checked again through a fresh File, so an entry that vanished or
                // changed type after the listing counts as a failure rather than a successful
                // delete.
                if (!child.isFile() || !child.exists()) {
                    Logger2.error("log", "文件是目录 或 文件不存在 " + absolutePath);
                    success = false;
                } else {
                    Logger2.debug("log", "删除文件 " + absolutePath);
                    success = child.delete();
                }
                // The first failure stops the walk; entries already deleted stay deleted, and the
                // directory itself is kept.
                if (!success) {
                    break;
                }
            } else {
                Logger2.debug("log", "删除子目录 " + files[i].getAbsolutePath());
                success = deleteDir(files[i].getAbsolutePath());
                if (!success) {
                    break;
                }
            }
        }
        if (!success) {
            return false;
        }
        // Reached only when every child is gone, because File.delete cannot remove a directory
        // that still has entries.
        return file.delete();
    }

    /**
     * url, dirPath and fileName are captured by the task, and fileCallback must be usable from a
     * non-UI thread.
     */
    public static void downloadFile(final String url, final String dirPath, final String fileName, final FileCallback fileCallback) {
        Runnable task = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                HttpURLConnection httpURLConnection = null;
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    // Requesting identity encoding keeps the server from compressing the body, so
                    // the bytes read can be compared with the reported content length.
                    httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
                    httpURLConnection.connect();
                    int contentLength = httpURLConnection.getContentLength();
                    inputStream = httpURLConnection.getInputStream();
                    File file = new File(dirPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Joining with "/" can double a trailing slash: dirPath "/sdcard/dl/" and
                    // "a.jpg" give "/sdcard/dl//a.jpg", which the replace collapses to
                    // "/sdcard/dl/a.jpg".
                    String filePath = (dirPath + "/" + fileName).replace("//", "/");
                    File target = new File(filePath);
                    fileOutputStream = new FileOutputStream(target);
                    byte[] buffer = new byte[1024];
                    int lastPercent = 0;
                    float downloaded = 0.0f;
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read > 0) {
                            downloaded += (float) read;
                            // With contentLength 204800, the first 1024 bytes give 0.5 and whole
                            // percent 0, which equals the starting lastPercent, so nothing is
                            // sent; after 2048 bytes the result is 1.0 and progress is reported.
                            float percent = (downloaded / contentLength) * 100.0f;
                            int wholePercent = (int) percent;
                            // report progress only when the whole percentage changes
                            if (wholePercent != lastPercent) {
                                fileCallback.onProgress(downloaded, percent);
                            }
                            fileOutputStream.write(buffer, 0, read);
                            lastPercent = wholePercent;
                        } else {
                            // A read of 0 or -1 ends the copy; the streams are closed before
                            // onMessage so the file is complete when the callback sees the path,
                            // and the finally block closes them a second time.
                            fileOutputStream.close();
                            inputStream.close();
                            fileCallback.onMessage(filePath);
                            return;
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    fileCallback.onResult(0, e.getMessage());
                } catch (IOException e) {
                    fileCallback.onResult(0, e.getMessage());
                    e.printStackTrace();
                } finally {
                    closeQuietly(fileOutputStream);
                    closeQuietly(inputStream);
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        };
        new Thread(task).start();
    }

    /**
     * Null is ignored and a failing close is only printed, so one stream's failure cannot stop the
     * other resources from being released.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null or empty path; otherwise it returns the outcome of File.renameTo.
     */
    public static boolean renameFile(String str, String str2) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return false;
        }
        return new File(str).renameTo(new File(str2));
    }
}
