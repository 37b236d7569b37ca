/*
 * Holds app-wide storage state in public static fields that other code reads and writes directly:
 * the app context, a camera helper, a pool, file lists with selected indexes, and the root
 * directory for saved media. initStorageDir must run before storageDir is used, since the field
 * starts null.
 */
package com.selnelor.cameralib.utils;

import android.content.Context;
import android.os.Environment;

import com.amap.api.col._3sl.FixedThreadPool;
import com.selnelor.cameralib.device.bean.FileItem;

import java.io.File;
import java.util.ArrayList;

import camera.CameraDevice;
import holder.ContextHolder;
import solver.IntArrayUtils;

import logging.Logger2;

public final class StorageUtils {
    public static Context appContext = null;
    public static final CameraDevice helper = new CameraDevice();

    public static final FixedThreadPool threadPool = new FixedThreadPool(2);
    public static ArrayList<FileItem> fileItems = null;
    public static ArrayList<Integer> selectedIndexes = null;
    public static boolean isReady = false;

    public static ArrayList<FileItem> fileItemsCache = null;
    public static File storageDir = null;


    /**
     * appContext is replaced on every call, but storageDir is chosen only on the first call while
     * it is still null. When external storage is mounted, a product-named folder under the
     * external root is used and created if missing, with a failed mkdir only logged. When it is
     * not mounted, the internal files directory is used.
     */
    public static void initStorageDir(Context context) {
        appContext = context;
        if (null == storageDir) {
            String exStorageState = Environment.getExternalStorageState();
            Logger2.info("Utility", "exStorageState = " + exStorageState);

            if (exStorageState.equals("mounted")) {
                File royalDir = Environment.getExternalStorageDirectory();
                // 按产品类型选择存储目录
                switch (IntArrayUtils.decrement(ContextHolder.getProductId())) {
                    case 1:
                        storageDir = new File(royalDir, "Waycam");
                        break;
                    case 2:
                        storageDir = new File(royalDir, "VRCam");
                        break;
                    case 0:
                        storageDir = new File(royalDir, "ActionCam");
                        break;
                    default:
                        storageDir = new File(royalDir, "ActionCam");
                        break;
                }
                if (!storageDir.exists()) {
                    if (!storageDir.mkdir()) {
                        Logger2.info("Utility", storageDir.getAbsolutePath() + " mkdir() failed");
                    }
                }
            } else {
                storageDir = context.getFilesDir();
            }
        }
    }
}
