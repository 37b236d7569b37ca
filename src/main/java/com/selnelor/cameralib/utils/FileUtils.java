/*
 * Static helpers move files in and out of app storage: copying, downloading over HTTP, zipping,
 * and publishing photos and videos to the device gallery, plus string helpers that split paths
 * into directory, name and extension. downloadFile calls getDirectoryFromPath to find the folder
 * it must create before writing its temporary file. insertToMediaStore and scanMediaFile both
 * treat a name containing ".mp4" or ".mov" in any case as video and everything else as a JPEG
 * image. No state is shared between calls. Failures are mostly logged or printed and reported as
 * null, false or a callback code rather than thrown.
 */
package com.selnelor.cameralib.utils;

import text.StringBuilderUtil;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.filelist.FileCallback;

import com.amap.api.col._3sl.s9_2;
import com.chewei.hicam.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import logging.Logger2;

public final class FileUtils {
    // 把 files 目录 替换到 外部存储
    public static String replaceFilesDirWithExternal(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String root = context.getFilesDir().getAbsolutePath();
        // Prints the mounted check joined to the raw state, for example "truemounted".
        System.out.println(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) + Environment.getExternalStorageState());
        return filePath.replace(root, Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "");
    }


    // 复制文件到指定目录
    // @param oldPath String 原文件路径 如：c:/fqf.txt
    // @param newPath String 复制后路径 如：f:/fqf.txt
    public static String copyFile(String oldPath, String newPath) {
        // Only "/" is searched here, so newPath must contain a forward slash or substring gets -1
        // and throws before the try block.
        String basePath = newPath.substring(0, newPath.lastIndexOf("/"));
        File file = new File(basePath);
        if (!file.exists() && !file.mkdirs()) {
            Logger2.error("保存到手机", "copyFile:  创建目录失败 " + basePath);
            return null;
        }
        // The destination is created before the source is checked, so an empty destination file
        // can remain when the source is missing or unreadable.
        file = new File(newPath);
        if (!file.exists()) {
            boolean isCreated = false;
            try {
                isCreated = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!isCreated) {
                Logger2.error("保存到手机", "copyFile:  创建文件失败 " + newPath);
                return null;
            }
        }

        try {
            FileInputStream inStream = null;
            FileOutputStream fs = null;
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                Logger2.error("保存到手机", "copyFile:  oldFile not exist.");
                return null;
            } else if (!oldFile.isFile()) {
                Logger2.error("保存到手机", "copyFile:  oldFile not file.");
                return null;
            } else if (!oldFile.canRead()) {
                Logger2.error("保存到手机", "copyFile:  oldFile cannot read.");
                return null;
            }

            // Copies in 1024-byte chunks; the nested finally closes the output even if closing the
            // input throws. Success returns newPath, and any exception returns null.
            inStream = new FileInputStream(oldPath); //读入原文件
            try {
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, length);
                }
                fs.flush();
            } finally {
                try {
                    inStream.close();
                } finally {
                    if (fs != null) {
                        fs.close();
                    }
                }
            }
            return newPath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Streams the URL into "<dest>.tmp" and renames it to the destination only after the whole
     * body is read. The connect timeout is fixed at 15000 ms and the read timeout comes from the
     * caller. Callback result codes: 1 for an exception, 2 when the directory cannot be created, 3
     * when the temp file cannot be created, 4 for an incomplete body or a failed rename. The early
     * returns still pass through the finally block, which closes the stream and disconnects.
     */
    public static boolean downloadFile(String url, String destFileFullPath, FileCallback callback, int timeout) {
        StringBuilderUtil.log("gps123 下载 ", url, "FileUtils");
        if (destFileFullPath == null) return false;
        if (url == null) return false;
        String tmpDownloadPath = destFileFullPath + ".tmp";
        boolean isSuccess = false;

        OutputStream outputStream = null;
        HttpURLConnection httpURLConnection = null;
        BufferedInputStream bufferedInputStream = null;

        try {

            URL tmpUrl = new URL(url);
            httpURLConnection = (HttpURLConnection) tmpUrl.openConnection();
            httpURLConnection.setConnectTimeout(15000);
            httpURLConnection.setReadTimeout(timeout);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(false);

            bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            File tmpDownloadFile = new File(tmpDownloadPath);

            String tmpDestDir = getDirectoryFromPath(tmpDownloadPath);
            File tmpDestDirFile = new File(tmpDestDir);
            if (!tmpDestDirFile.exists()) {
                if (!tmpDestDirFile.mkdirs()) {
                    if (callback != null) {
                        callback.onResult(2, "gps123 创建目录失败 " + tmpDestDir);
                    }
                    return isSuccess;
                }
            }
            if (!tmpDownloadFile.exists()) {
                if (!tmpDownloadFile.createNewFile()) {
                    if (callback != null) {
                        callback.onResult(3, "gps123 创建文件失败 " + tmpDestDir);
                    }
                    return isSuccess;
                }
            }
            Logger2.info("FileUtils", "gps123 创建临时文件 " + tmpDownloadPath);
            outputStream = new BufferedOutputStream(new FileOutputStream(tmpDownloadFile));
            byte[] b = new byte[1024];
            int length;
            int currentLength = 0;
            // getContentLength gives -1 when the server sends no length, which the rename check
            // treats as unknown.
            int fileLength = httpURLConnection.getContentLength();
            Logger2.info("FileUtils", "gps123 下载的文件大小 " + fileLength);
            while ((length = bufferedInputStream.read(b)) != -1) {
                outputStream.write(b, 0, length);
                outputStream.flush();
                currentLength += length;
                if (callback != null) {
                    // Progress is reported after each chunk of up to 1024 bytes; with 512 of 2048
                    // bytes read it reports (512 / 2048) * 100 = 25.
                    callback.onProgress(fileLength, (int) (currentLength * 1.0f / fileLength * 100));
                }
            }
            // Set before the completeness check, so an exception thrown after this point still
            // returns true from the final return.
            isSuccess = true;
            try {
                bufferedInputStream.close();
                outputStream.close();
                httpURLConnection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On a length mismatch the temp file is deleted and nothing is renamed; an unknown
            // length takes the bytes read as the file. After a successful rename the delete finds
            // no file. When the rename fails, the temp file is kept and logged.
            boolean renamed = false;
            if ((fileLength >= 0 && currentLength != fileLength) || (renamed = tmpDownloadFile.renameTo(new File(destFileFullPath)))) {
                tmpDownloadFile.delete();
            } else {
                Logger2.info("FileUtils", tmpDownloadFile.getAbsolutePath() + " renameTo failed");
            }
            if (!renamed) {
                if (callback != null) {
                    callback.onResult(4, "gps123 下载不完整或重命名失败 " + destFileFullPath);
                }
                return false;
            }
            if (callback != null) {
                callback.onMessage(destFileFullPath);
            }

            // True and onMessage follow only a complete read whose temp file was renamed to the
            // destination.
            return true;
        } catch (Exception e) {
            Logger2.info("FileUtils", "gps123 下载异常 " + e);
            if (callback != null) {
                callback.onResult(1, "" + e);
            }
            e.printStackTrace();
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * On API 29 and later a pending row is inserted under a relative path of DCIM (video) or
     * Pictures (image) plus the app name, the bytes are written, and then IS_PENDING is cleared so
     * other apps can see the item. On older versions a row is inserted with an absolute DATA path
     * in the same public folder, and a scan broadcast follows. The source file itself is left in
     * place.
     */
    public static void insertToMediaStore(File file, Context context) {
        if (!file.exists()) {
            Logger2.error("FileUtils", "文件不存在，无法插入图库 " + file.getAbsolutePath());
            return;
        }
        String title = file.getName();
        // The check is on a substring anywhere in the name, so "clip.MOV" and "a.mp4.bak" both
        // count as video.
        boolean isVideo = file.getName().toLowerCase().contains(".MP4".toLowerCase()) || (file.getName().toLowerCase().contains(".mov".toLowerCase()));
        String relativePath = (isVideo ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_PICTURES) + "/" + context.getString(R.string.app_name);

        Uri uri = null;
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        File dstDirectory = null;
        File dstFile = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
            values.put(MediaStore.MediaColumns.TITLE, title);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, title);
            values.put(MediaStore.MediaColumns.MIME_TYPE, !isVideo ? "image/jpeg" : "video/mp4");
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            Uri collection = isVideo ? MediaStore.Video.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL_PRIMARY) : MediaStore.Images.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL_PRIMARY);
            uri = resolver.insert(collection, values);
        } else {

            dstDirectory = Environment.getExternalStoragePublicDirectory(isVideo ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_PICTURES);
            dstDirectory = new File(dstDirectory.getAbsolutePath() + "/" + context.getString(R.string.app_name));
            if (!dstDirectory.exists()) {
                dstDirectory.mkdir();
            }
            // The extension is appended to the full name, so "a.jpg" is stored as "a.jpg.jpg".
            String dsfileName = title + (isVideo ? ".mp4" : ".jpg");
            dstFile = new File(dstDirectory, dsfileName);
            values.put(MediaStore.MediaColumns.TITLE, title);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, title);
            values.put(MediaStore.MediaColumns.MIME_TYPE, !isVideo ? "image/jpeg" : "video/mp4");
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.DATA, dstFile.getAbsolutePath());
            ContentResolver contentResolver = context.getContentResolver();
            Uri base = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            uri = contentResolver.insert(base, values);

        }
        // Write the file to the file system.
        try {
            // Videos are copied byte for byte in 8192-byte chunks. Images are decoded and
            // re-encoded as JPEG at quality 90, so the stored picture is a new encoding rather
            // than the original bytes.
            if (isVideo) {
                // Use a FileInputStream and FileOutputStream to read data from the source file
                // and write to the file provided by the MediaStore.
                try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "w");
                     FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
                     FileInputStream fis = new FileInputStream(file)) {
                    byte[] buf = new byte[8192];
                    while (true) {
                        // Read data into the buffer.
                        int len = fis.read(buf);
                        if (len <= 0) {
                            break;
                        }
                        // Write data from the buffer.
                        fos.write(buf, 0, len);
                    }
                }
            } else {
                try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    bitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Now that we're finished, release the "pending" status, and allow other apps
        // to view the image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            if (uri != null) {
                context.getContentResolver().update(uri, values, null, null);
            }
        } else {
            Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri fileContentUri = Uri.fromFile(dstFile);
            mediaScannerIntent.setData(fileContentUri);
            context.sendBroadcast(mediaScannerIntent);
        }

    }

    /**
     * Videos are handed to MediaScannerConnection as video/mp4. Any other file gets an image row
     * inserted with its absolute path as DATA. Both branches then send a scan broadcast for the
     * file URI. Only IllegalArgumentException is caught, and it is logged as a type mismatch.
     */
    public static void scanMediaFile(File file, Context context) {
        if (!file.exists()) {
            Logger2.error("FileUtils", "文件不存在，无法插入图库 " + file.getAbsolutePath());
            return;
        }
        try {
            // add to mediastore
            if (file.getName().toLowerCase().contains(".MP4".toLowerCase()) || (file.getName().toLowerCase().contains(".mov".toLowerCase()))) {
                // 视频文件
                Logger2.info("FileUtils", "插入图库 视频文件" + file.getAbsolutePath());
                MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"video/mp4"}, null);
            } else {
                //照片
                Logger2.info("FileUtils", "插入图库 音频文件" + file.getAbsolutePath());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                ContentResolver mContentResolver = context.getContentResolver();
                mContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            Logger2.info("FileUtils", "插入图库 file://" + file.getAbsolutePath());
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        } catch (IllegalArgumentException e) {
            Logger2.error("FileUtils", "插入图库错误，类型不匹配 " + file.getAbsolutePath());
            e.printStackTrace();
        }
    }

    /**
     * The zip name is the prefix, then s9_2.p applied to the current time and a pattern, then
     * ".zip". It is opened as a File path, so a relative prefix is resolved against the process
     * working directory.
     */
    public static String zipFiles(String srcFolderName, String ziPrefix) {
        String zipFileName = ziPrefix + s9_2.p(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + ".zip";
        ZipOutputStream zipOutputStream = null;
        try {
            File zipFile = new File(zipFileName);
            File srcFolder = new File(srcFolderName);
            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));

            // A single file becomes one entry named after it. For a folder, each child is added
            // with an empty base, so "src/a.txt" and "src/sub/b.txt" become the entries "a.txt"
            // and "sub/b.txt".
            if (srcFolder.isFile()) {
                addToZip(zipOutputStream, srcFolder, "");
            } else {
                File[] entries = srcFolder.listFiles();
                if (entries != null) {
                    for (int i = 0; i < entries.length; i++) {
                        addToZip(zipOutputStream, entries[i], "");
                    }
                } else {
                    Logger2.error("FileUtils", "entries == null " + srcFolder.getAbsolutePath());
                    // The finally block still closes the stream, so an empty zip file may remain
                    // on disk even though null is returned.
                    return null;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The name is returned only after the finally block has closed the stream and written the
        // zip directory.
        return zipFileName;
    }

    /**
     * Recurses depth-first, extending basePath with each directory name plus "/". Directories get
     * no entry of their own, so empty folders do not appear in the zip. An IOException on one file
     * is printed, and its siblings are still added by the caller's loop.
     */
    public static void addToZip(ZipOutputStream zipOut, File srcFile, String basePath) {
        FileInputStream fis = null;

        try {
            if (srcFile.isDirectory()) {
                File[] files = srcFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    addToZip(zipOut, files[i], basePath + srcFile.getName() + "/");
                }
            } else {

                byte[] buffer = new byte[4096];
                int length;
                fis = new FileInputStream(srcFile);
                zipOut.putNextEntry(new ZipEntry(basePath + srcFile.getName()));
                while ((length = fis.read(buffer)) != -1) {
                    zipOut.write(buffer, 0, length);
                }
                zipOut.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 从路径 pathandname 获取文件名 类似于 /sdcard/aa/dfdf.txt
    public static String getFileNameFromPath(String pathandname) {
        Logger2.info("FileUtils", "从 pathandname 获取文件名 " + pathandname);
        // Backslashes are normalized first, so "C:\\a\\b.txt" gives "b.txt". A trailing slash, as
        // in "/sdcard/aa/", gives "". A path with no slash gives null.
        pathandname = pathandname.replace("\\", "/");
        int start = pathandname.lastIndexOf("/");
        if (start != -1) {
            return pathandname.substring(start + 1, pathandname.length());
        } else {
            Logger2.error("FileUtils", "文件名不包含 /");
            return null;
        }
    }

    public static String getFileNameWithoutExtension(String pathandname) {
        if (TextUtils.isEmpty(pathandname)) {
            return null;
        }
        // Unlike getFileNameFromPath, this does not convert backslashes, so only "/" separates;
        // "/sdcard/aa/dfdf.txt" gives "dfdf".
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (start != -1) {
            return pathandname.substring(start + 1, end);
        }
        return null;
    }

    public static String getFileExtension(String pathandname) {
        // The result keeps the dot and takes only the last extension: "a.tar.gz" gives ".gz".
        return pathandname.substring(pathandname.lastIndexOf("."));
    }

    // 从路径 filePath 获取文件所在目录，类似于 /sdcard/aa，末尾不包含 /
    public static String getDirectoryFromPath(String filePath) {
        Logger2.info("FileUtils", "从 filePath 获取文件目录 " + filePath);
        // "/sdcard/aa/dfdf.txt" gives "/sdcard/aa", and "/a.txt" gives "". A path with no slash
        // gives null, which downloadFile then passes to new File.
        filePath = filePath.replace("\\", "/");
        int end = filePath.lastIndexOf("/");
        if (end != -1) {
            return filePath.substring(0, end);
        } else {
            Logger2.error("FileUtils", "文件名不包含 /");
            return null;
        }
    }

}
