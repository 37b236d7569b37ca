/*
 * Loads thumbnails for list-item layouts one at a time and passes them to the UI through a
 * Handler. LoadTask takes the first RelativeLayout queued in pendingViews under the shared static
 * lock, and only while idle is true. getThumbnail then gets a bitmap from the disk cache, from a
 * downsampled local image decode or from a video frame, and falls back to a drawable resource.
 * Bitmaps it obtains are written as JPEG files into CacheImageLoader's cache directory, keyed by
 * the name derived from the origin path. MessageHandler reads that file back, sets it on the
 * item's HiImageView and formats arg1 as a duration, setting idle back to true.
 */
package app.filelist;

import app.camera.DeviceItem;
import com.taldeza.dv.app.DashCamApp;
import app.device.SyncLocks;
import logging.Logger2;
import text.StringBuilderUtil;
import app.support.AppHelper;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.y0_2;

import com.amap.api.col._3sl.j7_2;
import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.CacheImageLoader;
import com.selnelor.cameralib.utils.StorageUtils;
import com.prirolix.base.ui.HiImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * HandlerLeak is suppressed because MessageHandler is a non-static inner Handler that holds a
 * reference to this loader.
 */
@SuppressLint("HandlerLeak")
public final class ThumbnailLoader {
    /**
     * Static, so every loader instance shares it; it guards pendingViews in LoadTask and the view
     * lookup in handleMessage.
     */
    public static final Object lock = new Object();

    public Timer timer = null;                     //定时器
    public ArrayList<RelativeLayout> pendingViews = new ArrayList<>();     //要加载图片的RelativeLayout
    /**
     * Entries are measured in bytes by BitmapCache.sizeOf, which matches the byte budget set in
     * the constructor.
     */
    public BitmapCache cache;               //缓存将要加载的图片
    /**
     * LoadTask.run returns without taking a view while this is false; getThumbnail and
     * handleMessage set it back to true on each of their exit paths.
     */
    public boolean idle = true;                    //标识是否正在载入图片
    /**
     * Created during construction, so it binds to the Looper of the constructing thread, and
     * handleMessage runs there.
     */
    public MessageHandler handler = new MessageHandler();      //消息处理

    /**
     * Returns the bitmap stored under the same key that saveBitmap writes, so a view's thumbnail
     * is found again from its origin path alone.
     */
    public final Bitmap readBitmap(String strFileName){
        String uniqueId = StorageUtils.helper.getProtocol().getFileNameFromPath(strFileName);
        return CacheImageLoader.decodeCachedBitmap(uniqueId);
    }
    /**
     * Writes the bitmap at JPEG quality 100 into the cache directory under the key derived from
     * the path; readBitmap later uses the same key.
     */
    public final void saveBitmap(String strFileName, Bitmap bitmap){
        String uniqueId = StorageUtils.helper.getProtocol().getFileNameFromPath(strFileName);
        String dirPath = CacheImageLoader.cacheDirPath;
        try {
            File dir = new File(dirPath);
            // Missing parent directories are created first; otherwise the FileOutputStream below
            // would fail to open.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dirPath, uniqueId);
            FileOutputStream out = new FileOutputStream(file);
            boolean saved;
            try {
                // A recycled bitmap is not compressed, so saved stays false and the failure branch
                // of the log is taken.
                saved = !bitmap.isRecycled() ? bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) : false;
                out.flush();
            } finally {
                out.close();
            }
            Logger2.error("ImgUtils", saved ? "图片保存成功 保存在:" + file.getPath() : "图片保存失败");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public ThumbnailLoader(){
        //设置缓存,为缓存分配一个固定大小的内存,这样,如果缓存的内存超出这个大小,就会回收部分位图
        long maxMemory = Runtime.getRuntime().maxMemory();     //获取程序被给予的内存
        // For example, with 512 MB available to the process the cache gets 64 MB, which is
        // compared with BitmapCache.sizeOf byte counts.
        int cacheSize = (int) (maxMemory / 8);            //内存的8分之一用来做缓存
        cache = new BitmapCache(cacheSize);
    }

    /*
     *   功能    从缓存中删除图片
     *   参数    key 图片对应的 键
     *   返回    void
     */
    public final void removeFromCache(String key){
        if(key == null)
            return;
        Bitmap bitmap = (Bitmap) cache.get(key);
        if(bitmap != null){
            Logger2.debug("ImageLoader", key);
            cache.remove(key);
            // The bitmap is recycled after removal, so any view still showing it must not draw it
            // again.
            bitmap.recycle();
        }
    }

    /*
     *   功能   加载图片的计时器
     */
    public final class LoadTask extends TimerTask {

        public Resources res = null;

        public LoadTask(Resources res){
            this.res = res;
        }
        @Override
        public final void run() {
            // If the previous view is still being processed, this tick is skipped and the queue is
            // left untouched.
            if(!idle){
                Logger2.debug("ImageLoader", "load1 3");
                return;
            }
            RelativeLayout relative = null;
            synchronized (ThumbnailLoader.lock){
                if (pendingViews.size() == 0){
                    return;
                }
                // Clearing idle and removing the head of the queue happen inside the same lock, so
                // views are taken in FIFO order.
                idle = false;
                relative = pendingViews.get(0);
                pendingViews.remove(0);
                Logger2.debug("ImageLoader", "load1 5");
            }
            // Runs outside the lock on the timer's thread, so slow decoding does not hold up other
            // code waiting on lock.
            getThumbnail(relative, this.res);

        }
    }
    /*
     * 加载视频缩略图
     */
    public final Bitmap loadVideoThumbnail(String imageDecodeUrl) {
        Logger2.debug("ImageLoader", "load1 getVideoThumbnail " + imageDecodeUrl);
        switch (DeviceItem.getCurrentDevicePos(DashCamApp.instance)){

            case 0 :         //运动相机的视频缩略图获取方式
                return loadSportCameraThumbnail(imageDecodeUrl);

            case 1 :    //行车记录仪的视频缩略图获取方式
                Logger2.debug("ImageLoader",  "load1 getDrivingRecorderVideoThumbnail " + imageDecodeUrl);
                // Any RuntimeException from setDataSource or getFrameAtTime leaves bitmap null.
                // The retriever is always released, and release failures are ignored.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Bitmap bitmap = null;
                try {
                    retriever.setDataSource(imageDecodeUrl);
                    bitmap = retriever.getFrameAtTime(0);
                } catch (RuntimeException ex) {
                    // Assume this is a corrupt video file
                } finally {
                    try {
                        retriever.release();
                    } catch (RuntimeException | IOException ex) {
                        // Ignore failures while cleaning up.
                    }
                }
                StringBuilder sBuilder = new StringBuilder();
                if(bitmap != null){
                    Logger2.debug("ImageLoader",  sBuilder.append("有从本地视频中获取到缩略图").append(imageDecodeUrl).toString());
                    // 计算缩放比例
                    float scaleWidth = ((float) 170) / bitmap.getWidth();
                    float scaleHeight = ((float) 170) / bitmap.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    // 得到新的图片
                    Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                    // The full-size frame is recycled once the scaled copy exists, and only the
                    // copy is returned.
                    bitmap.recycle();
                    bitmap = newbm;
                }else{
                    Logger2.error("ImageLoader",  sBuilder.append("没有从本地视频中获取到缩略图 ").append(imageDecodeUrl).toString());
                }
                return bitmap;
            default:
                return loadSportCameraThumbnail(imageDecodeUrl);
        }

    }

    /**
     * Takes a MINI_KIND thumbnail and then crops it to 170x170; OPTIONS_RECYCLE_INPUT lets
     * extractThumbnail recycle the intermediate bitmap.
     */
    public final Bitmap loadSportCameraThumbnail(String imageDecodeUrl){
        Logger2.debug("ImageLoader",  "load1 getSportCameraVideoThumbnail " + imageDecodeUrl);
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(imageDecodeUrl, MediaStore.Images.Thumbnails.MINI_KIND);
        return ThumbnailUtils.extractThumbnail(bitmap, 170, 170, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /*
     *   功能    获取图片
     *   描述    1，如果缓存中有该名字对应的文件需要加载，则从缓存中获取
     *          2，如果缓存中没有，则从文件中取，如果取到则完成获取
     *          3，取到的图片保存到缓存文件中
     *   参数    relative 需要加载缩略图的相对布局
     */
    private void getThumbnail(RelativeLayout relative, Resources res){
        // Every early exit sets idle back to true so the timer can take the next view.
        if (null == relative) {
            idle = true;
            AppHelper.writeLogFile("ImageLoader", "874536 获取缩略图错误 relative 为 null ", "logException.txt");
            return;
        }
        String strOriUrl = (String)relative.getTag(R.string.origin_file);
        // idle is reset before any decoding, so the next timer tick may start another view while
        // this one is still being resolved.
        idle = true;

        if (null == strOriUrl) {
            AppHelper.writeLogFile("ImageLoader", "874536 获取缩略图错误 relative 里的 路径为 null", "logException.txt");
            return;
        }
        //先尝试从缓存中拿到缩略图
        Bitmap bitmap = readBitmap(strOriUrl);
        // On a cache hit only the layout is sent, because handleMessage rereads the bitmap from
        // disk by the origin path.
        if (bitmap != null) {
            //如果缓存有就显示缩略图并返回
            Message message = handler.obtainMessage();
            message.obj = relative;
            message.arg1 = 0;
            handler.sendMessage(message);
            Logger2.debug("ImageLoader", "874536 获取缩略图 本地已经有缓存");
            return ;
        }
        // The path to decode comes from the image view's image_url tag, which can differ from the
        // origin path used as the cache key.
        HiImageView imageView = (HiImageView) relative.findViewById(R.id.show_picture_img_id);
        String imagePath = (String)imageView.getTag(R.string.image_url);
        //如果以上操作没有正常的imagePath
        if (null == imagePath)
        {
            idle = true;
            Logger2.error("ImageLoader", "874536 获取缩略图错误 imagePath == null");
            return ;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, so inSampleSize can be chosen before any
        // pixels are allocated.
        options.inJustDecodeBounds = true;

        String imageDecodeUrl = imagePath;
        //如果本地没有缩略图 尝试获取JPG 图片缩略图
        if(!y0_2.k(imagePath)){
            Logger2.debug("ImageLoader", "874536 获取缩略图 文件不存在本地 " + imagePath + " strOriUrl " + strOriUrl);

            //尝试获取本地jpg缩略图
            if(strOriUrl.contains(".JPG") || strOriUrl.contains(".JPG".toLowerCase())){
                //是本地图片，取图片缩略图
                Logger2.debug("ImageLoader", "874536 获取图片缩略图");
                // The last four characters are replaced, so "clip.png" becomes "clip.JPG".
                imageDecodeUrl = imagePath.substring(0, imagePath.length()-4) + ".JPG";
            }else if(strOriUrl.contains(".MP4") || strOriUrl.contains(".MP4".toLowerCase())){
                //本地视频，取视频缩略图
                Logger2.debug("ImageLoader", "874536 获取视频缩略图");
                // postFix keeps the case found in the origin path, with upper case checked first.
                // It cannot be null here because the branch condition requires one of the two
                // forms.
                String postFix = strOriUrl.contains(".MP4") ? ".MP4" :(strOriUrl.contains(".MP4".toLowerCase()) ? ".MP4".toLowerCase() : null );
                imageDecodeUrl = imagePath.substring(0, imagePath.length()-4) + postFix;

                // A video thumbnail found here makes bitmap non-null, which skips the local decode
                // below.
                bitmap = loadVideoThumbnail(imageDecodeUrl);
            }
        }

        //如果是JPG图片，根据文件头检查文件类型是否正确
        if(strOriUrl.toUpperCase().contains(".JPG")){
            FileInputStream ins = null;
            try {
                ins = new FileInputStream(imageDecodeUrl);
                byte[] b = new byte[2];
                String type = "";
                boolean isPic = false;
                // Each of the first two bytes is written as an unsigned decimal and the results
                // are joined. For example, bytes 0x0A and 0x0B give "10" + "11", which parses to
                // 1011; the largest possible value, 255255, fits in an int.
                if (ins.read(b) != -1) {
                    StringBuffer sb= new StringBuffer();
                    for (int i = 0; i < b.length; i++) {
                        sb.append(Integer.toString(b[i] & 0xFF));
                    }
                    String typeCode = sb.toString();
                    int fileType = Integer.parseInt(typeCode);
                    switch (fileType){
                        case 255216:
                            type = "jpg";
                            isPic = true;
                            break;
                        case 7173:
                            type = "gif";
                            isPic = true;
                            break;
                        case 6677:
                            type = "bmp";
                            isPic = true;
                            break;
                        case 13780:
                            type = "png";
                            isPic = true;
                            break;
                        case 8075:
                            type = "zip";
                            break;
                        case 8297:
                            type = "rar";
                            break;
                        case 7790:
                            type = "exe";
                            break;
                        case 7784:
                            type = "midi";
                            break;
                        // Unmatched headers keep the raw joined code in the log text.
                        default :
                            type = "unknown type: " + typeCode;
                            break;
                    }
                }
                Logger2.debug("Utility", "checkImageRight filetype =  "+ type + ", isRight = " + isPic);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Logger2.debug("ImageLoader", "874536 检查文件是否正确");
        }
        //如果是本地文件，就使用下面方法获取
        if(bitmap == null && !imageDecodeUrl.startsWith("http") && y0_2.k(imageDecodeUrl)){
            // With inJustDecodeBounds set, this call fills outWidth and outHeight only.
            bitmap = BitmapFactory.decodeFile(imageDecodeUrl, options);
            StringBuilderUtil.log("874536 文件存在本地 ", imagePath, "ImageLoader");
            // 如果我们把inJustDecodeBounds设为true,那么BitmapFactory.decodeFile(String path, Options opt)并不会真的返回一个Bitmap给你 ，它仅仅会把它的宽，高取回来给你
            options.inJustDecodeBounds = false;

            // 这里是整个方法的关键，inSampleSize决定了图片的大小，执行效果比较好
            int scaleWidth = options.outWidth / 160;
            int scaleHeight = options.outHeight / 120;
            int scale = scaleWidth >= scaleHeight ? scaleHeight : scaleWidth;
            // Images narrower than 160 or shorter than 120 give 0, which is raised to 1 so the
            // image is decoded at full size.
            if(scale <= 0){
                scale = 1;
            }
            options.inSampleSize = scale;
            try {
                bitmap = BitmapFactory.decodeFile(imageDecodeUrl, options);
                if(bitmap == null){
                    Logger2.error("ImageLoader", "874536 imageDecodeUrl 文件存在，但没有从这个文件中获取到bitmap  imageDecodeUrl:" + imageDecodeUrl);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        if(bitmap == null){
            // As a last attempt, local video origins (MP4, MOV or TS in either case) are read
            // directly from strOriUrl; paths containing "http" or "cache" are skipped.
            if(!strOriUrl.contains("http") && !strOriUrl.contains("cache")
                    && (strOriUrl.contains(".MP4") || strOriUrl.contains(".MP4".toLowerCase()) || strOriUrl.contains(".MOV") || strOriUrl.contains(".MOV".toLowerCase()) || strOriUrl.contains(".TS") || strOriUrl.contains(".TS".toLowerCase()))){
                Logger2.debug("ImageLoader", j7_2.d("获取缩略图 是本地视频 ", imageDecodeUrl).append(bitmap==null));
                bitmap = loadVideoThumbnail(strOriUrl);
            }
        }

        // bFlag records whether a real thumbnail was obtained, so the default image is never
        // written to the cache directory.
        boolean bFlag = true;
        if(bitmap == null)
        {
            bFlag = false;
            //不能取到仍旧加载默认的图片
            bitmap = BitmapFactory.decodeResource(res, R.drawable.pic_fail_img);
            Logger2.error("ImageLoader", "874536 没有获取到缩略图");
        }

        if(bFlag) {
            //保存到缓存文件中
            synchronized (SyncLocks.readLock) {
                saveBitmap(strOriUrl, bitmap);
            }
        }
        // The message is sent only after the save, so the handler's reread can find the file.
        Message message = handler.obtainMessage();
        message.obj = relative;
        message.arg1 = 0;
        handler.sendMessage(message);
    }


    /**
     * Runs on the handler's Looper thread and applies the cached bitmap to the layout that was
     * sent in message.obj.
     */
    private final class MessageHandler extends Handler {
        @Override
        public final void handleMessage(Message message) {

            HiImageView imageView;
            RelativeLayout relative;
            synchronized (ThumbnailLoader.lock) {
                relative = (RelativeLayout) message.obj;
                // A missing layout or image view ends handling early but still sets idle back to
                // true.
                if (null == relative) {
                    idle = true;
                    return;
                }
                imageView = (HiImageView) relative.findViewById(R.id.show_picture_img_id);
                if (null == imageView) {
                    idle = true;
                    return;
                }
            }
            synchronized (SyncLocks.readLock) {
                // The bitmap shown is the one saved to disk for the origin path, not the in-memory
                // object that getThumbnail produced.
                Bitmap bitmap = readBitmap((String) relative.getTag(R.string.origin_file));
                if (bitmap == null) {
                    idle = true;
                    return;
                }
                imageView.setImageBitmap(bitmap);

                TextView videoTimeText = (TextView) relative.findViewById(R.id.video_time_text_id);
                if (null != videoTimeText) {
                    DecimalFormat df=new DecimalFormat();
                    df.applyPattern("00");
                    // arg1 is treated as seconds: 3725 shows as "01:02:05", and anything under an
                    // hour, such as 125, shows as "02:05".
                    if(message.arg1 >= (60*60)){
                        videoTimeText.setText(df.format(message.arg1/60/60) + ":" + df.format(message.arg1%3600/60) + ":" +df.format(message.arg1%60));
                    }else{
                        videoTimeText.setText(df.format(message.arg1/60) + ":" + df.format(message.arg1%60));
                    }
                }

                // idle is set back to true only after a bitmap has been shown.
                idle = true;
            }
        }
    }
}
