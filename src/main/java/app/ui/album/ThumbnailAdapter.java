/*
 * Binds album list items to RecyclerView rows: date-title rows get month, day, weekday and hour
 * text, and file rows get a time, selection and download markers plus a thumbnail. A thumbnail
 * missing from the ThumbnailLoader cache shows a default image. Unless isScrolling is set,
 * loadThumbnail then starts a ThumbnailTask for the item layout, keyed by the layout's origin_file
 * tag. Each task registers itself in tasks and fetches the thumbnail over HTTP on a background
 * thread into a local file. It then posts to its Handler, which queues the layout on the loader
 * and starts the loader's 50 ms decode timer the first time. cancelAllTasks2 stops all tasks and
 * empties both the task set and the loader's pending views, while clearBitmaps evicts cached
 * bitmaps for a range of items.
 */
package app.ui.album;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.n_2;
import androidx.recyclerview.widget.RecyclerView;

import app.device.SyncLocks;
import app.filelist.ThumbnailLoader;
import request.RequestLogger;
import record.RecordController;
import app.support.AppHelper;
import listener.ActionListener;

import com.amap.api.col._3sl.s9_2;
import com.chewei.hicam.R;
import com.selnelor.cameralib.bean.PathConnection;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.utils.StorageUtils;
import com.selnelor.cameralib.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import logging.Logger2;

/**
 * 回放列表的图片适配器
 */
public final class ThumbnailAdapter extends BaseRecyclerAdapter<PathConnection> {
    /**
     * Caches decoded bitmaps (readBitmap, removeFromCache) and owns the pendingViews queue and the
     * decode timer that task handlers feed.
     */
    public ThumbnailLoader imageLoader; //图片加载器
    public Context context;//上下文
    /**
     * Holds in-flight ThumbnailTasks: each task adds itself in its constructor and removes itself
     * in onPostExecute, and loadThumbnail scans the set to drop duplicate requests.
     */
    public HashSet tasks = null; //下载任务集合
    /**
     * While true, bind only shows the default image and starts no download for uncached
     * thumbnails.
     */
    public boolean isScrolling = false;
    /**
     * The item whose strUrl equals this value shows lastClickView; while null, bind leaves that
     * marker's visibility untouched.
     */
    public String selectedPath = null;
    /**
     * Updated to the launch time each time loadThumbnail starts a task.
     */
    public long lastLoadTime = -1;
    /**
     * The result of its a(...) call is used as the local thumbnail file path, both as the download
     * target and as the pictureView image_url tag.
     */
    public n_2 localPathHelper;//缩略图本地路径
    public boolean isLoadingMore = false;
    public Object itemConfig;
    public ThumbnailAdapter(Context context, List items) {
        super(context, items);
        if (this.items != null){
            Logger2.debug("recyclerview ImageAdapter " + this.items.size());
        }
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        this.context = context;//上下文
        imageLoader = new ThumbnailLoader();//初始化图片缓存器
        localPathHelper = new n_2(context);
        tasks = new HashSet();//下载任务集合
    }

    /**
     * Starts a thumbnail download for an item layout whose origin_file tag holds the file URL. It
     * returns early for a request already queued, a missing URL, missing cached file info or an
     * already cached bitmap.
     */
    public final void loadThumbnail(View view) {
        // With no view, each task already held in tasks is executed with an empty argument array,
        // and no new task is created.
        if (view == null) {
            Iterator taskiterator = tasks.iterator();
            while (taskiterator.hasNext()) {
                ThumbnailTask task = (ThumbnailTask) taskiterator.next();
                task.execute(new String[0]);
            }
            return;
        }

        /* 过滤重复的下载任务 */
        String url = (String) view.getTag(R.string.origin_file);
        // A duplicate is an existing task with the same originUrl. A task whose originUrl is null
        // or empty ends the scan, so tasks after it in iteration order are not compared.
        Iterator iterator = tasks.iterator();
        boolean isExist = false;
        while (iterator.hasNext()) {
            ThumbnailTask task = (ThumbnailTask) iterator.next();
            View v = task.view;
            String u = task.originUrl;
            if (u == null || u.equals("")) {
                break;
            }

            if (!(u.equals(url))) {
                continue;
            }
            Logger2.error("ImageAdapter", "缩略图 过滤重复 " + url);
            isExist = true;
            break;
        }
        if (isExist) {
            return;
        }
        // Remote files take their thumbnail URL from the thm path in the cached file info, while
        // local paths are used directly as thmUrl.
        String thmUrl = url;
        if (url == null) {
            Logger2.error("ImageAdapter", "874536 下载失败 文件路径为空");
            return;
        }
        //如果uRl里面有http 说明不是本地文件
        if (url.contains("http")) {
            //从文件信息中获取缩略图路径
            FileItem item = StorageUtils.helper.getProtocol().getCachedFileItem(url);
            if (item == null) {
                Logger2.error("ImageAdapter", "874536 没有从文件信息中获取到缩略图路径");
                return;
            }
            thmUrl = item.getThmPath();
        }

        // The cache lookup uses the origin URL rather than thmUrl, the same key bind passes to
        // readBitmap.
        Bitmap oldMap = imageLoader.readBitmap(url);//获取位图
        if (oldMap != null) {
            Logger2.error("ImageAdapter", "874536 缩略图已缓存");
            return;
        }
        // The constructor adds the task to tasks, so it must follow the duplicate scan and the
        // early returns above.
        ThumbnailTask threadTask = new ThumbnailTask(view);//图片加载线程未开启
        try {
            // Launching under writeLock orders task starts with the cache eviction in clearBitmaps
            // and the item id reads in getItemId.
            synchronized (SyncLocks.writeLock) {
                lastLoadTime = System.currentTimeMillis();
                threadTask.execute(new String[]{thmUrl});
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger2.info("ImageAdapter", "IllegalStateException");
        }

    }

    /**
     * 异步下载图片
     *
     */
    public final class ThumbnailTask extends AsyncTask {
        /**
         * The item layout this task fills; the handler queues it on the loader.
         */
        public View view;
        /**
         * Captured from the view's origin_file tag at construction, so rebinding the view later
         * does not change the key loadThumbnail compares.
         */
        private final String originUrl;

        public ThumbnailTask(View view) {
            tasks.add(this);
            this.view = view;
            this.originUrl = (String) view.getTag(R.string.origin_file);
        }

        @Override
        public final Object doInBackground(Object[] params) {
            String strUrl = ((String[]) params)[0];
            if (strUrl.contains("?")) {
                // Logs characters 4 to 12 of the file name, or the whole name when it is shorter.
                AppHelper.writeLogFile("ImageAdapter", "874536 缩略图 开始下载... name " + shortName(strUrl) + " url " + strUrl, "logThm.txt");
                RequestLogger.getInstance().record(strUrl);
                InputStream inputStream = null;
                OutputStream fileOS = null;
                String url123 = null;
                int code = 0;
                HttpURLConnection conn = null;
                long starttime = System.currentTimeMillis();
                try {
                    URL url = new URL(strUrl);

                    conn = (HttpURLConnection) url.openConnection();
                    // Both timeouts are 5 s in this mode.
                    conn.setReadTimeout(5000);
                    conn.setConnectTimeout(5000);
                    conn.setRequestProperty("Accept", "*/*");
                    conn.setRequestProperty("Accept-Language", "zh-Hans-CN;q=1, es-CN;q=0.9, vi-CN;q=0.8, zh-Hant-CN;q=0.7, en-CN;q=0.6");
                    conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
                    conn.setRequestProperty("Connection", "keep-alive");
                    conn.setRequestProperty("User-Agent", "CarMate/4.2.2 (iPhone; iOS 13.5.1; Scale/2.00)");

                    // getResponseCode performs the request; url123 keeps a result text that the
                    // finally block logs together with the code.
                    code = conn.getResponseCode();
                    url123 = "";
                    if (code == 200) {
                        String localfilename = localPathHelper.a(strUrl);//获取缩略图显示路径
                        inputStream = conn.getInputStream();
                        // Copies the body in 1024-byte chunks, flushing after each one, and stops
                        // early once the task is cancelled, which leaves a partial file on disk.
                        byte[] b = new byte[1024];
                        int offset;
                        inputStream = new BufferedInputStream(inputStream);
                        fileOS = new FileOutputStream(localfilename);
                        fileOS = new BufferedOutputStream(fileOS);
                        while ((offset = inputStream.read(b)) != -1) {
                            fileOS.write(b, 0, offset);
                            fileOS.flush();
                            if (isCancelled()) {
                                Logger2.info("ImageAdapter", "isCancelled");
                                break;
                            }
                        }
                        // Only a file larger than 1024 bytes is handed to the handler; a 900-byte
                        // body, for example, stays on disk but queues no view.
                        if (new File(localfilename).length() > 1024) {
                            Message msg = handler.obtainMessage();
                            msg.obj = localfilename;
                            handler.sendMessage(msg);
                        }
                    } else if (code == 408){
                        // Pads a timed-out request to 5 s in total: if 1200 ms have passed, the
                        // thread sleeps 3800 ms more.
                        long costtime2 = System.currentTimeMillis() - starttime;
                        if (costtime2 < 5000) {
                            Thread.sleep(5000 - costtime2);
                        }
                        // For a copy action a 408 counts as success, so the success log line is
                        // written below.
                        if (strUrl.contains("action=copy")) {
                            code = 200;
                            url123 = "SD card normal";
                        } else {
                            url123 = null;
                        }
                    } else {
                        url123 = "" + code;
                        AppHelper.logUrl("ImageAdapter", "请求失败 result.statusCode " + code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    code = -1;
                    url123 = e.toString();
                    AppHelper.logUrl("ImageAdapter", "下载异常 Exception:" + e + " " + strUrl);
                    Logger2.error("ImageAdapter", "下载异常 Exception:" + e + " " + strUrl);
                    AppHelper.writeLogFile("ImageAdapter", "下载异常 Exception:" + e + " " + strUrl, "logThm.txt");
                } finally {
                    AppHelper.logToFile("ImageAdapter", "返回数据 url123 " + url123 + " result.statusCode " + code);
                    // Runs on every outcome: it clears the RecordController requesting flag and
                    // releases the connection and both streams.
                    RecordController.getInstance().setRequesting(false);
                    if (conn != null) {
                        conn.disconnect();
                    }
                    try {
                        if (inputStream != null) inputStream.close();
                        if (fileOS != null) fileOS.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                // Writes the outcome to logThm.txt, with the result text on success or the final
                // status code otherwise.
                if (code == 200) {
                    int i = 0;
                    for (i = 0; i < items.size(); i++) {
                        String url = items.get(i).getFileItem().getThmPath();
                        if (url != null) {
                            if (url.equals(strUrl)) {
                                break;
                            }
                        }
                    }
                    AppHelper.writeLogFile("ImageAdapter", "874536 获取缩略图请求成功 content " + url123, "logThm.txt");
                } else {
                    AppHelper.writeLogFile("ImageAdapter", "874536 获取缩略图请求失败 statusCode " + code, "logThm.txt");
                }

            } else {
                // Plain thumbnail mode. Each exit writes the view's is_set_bitmap tag as "true"
                // when a thumbnail path was delivered or nothing can be fetched, and as "false"
                // when nothing usable was produced.
                String strThmUrl = ((String[]) params)[0];
                String localFileName = null;//本地文件名称
                // Without mounted external storage nothing is written, and the tag becomes
                // "false".
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    AppHelper.writeLogFile("ImageAdapter", "874536 has no sdcard", "logThm.txt");
                    view.setTag(R.string.is_set_bitmap, "false");
                    return null;
                }

                localFileName = localPathHelper.a(strThmUrl);//获取缩略图本地路径
                Logger2.error("ImageAdapter", "LocalFileName = " + localFileName);
                // A null local path means there is no target to write, so the task stops and marks
                // the view "true".
                if (localFileName == null) {
                    Logger2.error("ImageAdapter", "LocalFileName is null");
                    view.setTag(R.string.is_set_bitmap, "true");
                    return null;
                }
                // An existing local file, or a URL that does not contain the device info string,
                // skips the network: the path goes straight to the handler and the tag becomes
                // "true".
                File localFile = new File(localFileName);
                //本地缩略图已存在，或者url不是当前下载路径
                if (localFile.exists() || (strThmUrl.contains(StorageUtils.helper.getDeviceInfo()) == false))
                {
                    Message msg = handler.obtainMessage();
                    msg.obj = localFileName;
                    handler.sendMessage(msg);//发送消息更新位图
                    Logger2.error("ImageAdapter", localFileName + " is exists");
                    view.setTag(R.string.is_set_bitmap, "true");
                    return null;
                }
                URL url;
                InputStream is = null;
                // Starts as the final file, which the check above shows is absent. A failure
                // before the .TMP file exists therefore deletes nothing and sets "false".
                File writeFile = localFile;
                BufferedOutputStream bos = null;
                HttpURLConnection conn = null;
                boolean failed = false;

                try {
                    url = new URL(strThmUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    // This mode uses 3 s timeouts, shorter than the query mode.
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    conn.setDoInput(true);
                    conn.setDoOutput(false);
                    is = new BufferedInputStream(conn.getInputStream());
                    // The body is written to a sibling .TMP file, so the final name appears only
                    // after a complete copy and rename.
                    writeFile = new File(localFileName + ".TMP");
                    OutputStream outStream = new FileOutputStream(writeFile);
                    bos = new BufferedOutputStream(outStream);
                    byte[] buffer = new byte[1024];
                    Logger2.info("ImageAdapter", "nFileLenght = " + conn.getContentLength());
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                        bos.flush();
                        if (isCancelled()) {
                            Logger2.info("ImageAdapter", "isCancelled");
                            break;
                        }
                    }

                } catch (Exception e) {
                    AppHelper.writeLogFile("ImageAdapter", "异常:" + e + " url:" + strThmUrl, "logThm.txt");
                    failed = true;
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) is.close();
                        if (bos != null) bos.close();
                        if (conn != null) conn.disconnect();


                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A cancelled or failed download drops its temp file and sets "false", so a later
                // bind can queue it again.
                if (isCancelled() || failed) {
                    if (writeFile.exists()) {
                        if (!writeFile.delete()) {
                            Logger2.info("ImageAdapter", " delete " + writeFile.getAbsolutePath() + " failed");
                        }
                    }
                    view.setTag(R.string.is_set_bitmap, "false");
                } else {
                    // A completed download renames the .TMP file to the final path. If the rename
                    // fails, the tag is set to "false", but the .JPG copy and the handler message
                    // still follow.
                    if (writeFile.renameTo(new File(localFileName)) == false) {
                        Logger2.info("ImageAdapter", "rename " + writeFile.getAbsolutePath() + " failed");
                        view.setTag(R.string.is_set_bitmap, "false");
                    } else {
                        view.setTag(R.string.is_set_bitmap, "true");
                    }
                    Logger2.info("ImageAdapter", "445646 set tag ");
                    // Replaces the last four characters with ".JPG": "/t/a.THM" becomes
                    // "/t/a.JPG".
                    String strPicName = localFileName.substring(0, localFileName.length() - 4) + ".JPG";
                    //按字节复制到JPG文件
                    InputStream reader = null;
                    OutputStream writer = null;
                    try {
                        // A thumbnail already named .JPG is its own copy; opening it for writing would empty it.
                        if (!strPicName.equalsIgnoreCase(localFileName)) {
                            // Copies in 1024-byte chunks; an IOException is printed and leaves
                            // whatever was already copied.
                            reader = new FileInputStream(localFileName);
                            writer = new FileOutputStream(strPicName);
                            byte[] chars = new byte[1024];
                            int read;
                            while ((read = reader.read(chars)) != -1) {
                                writer.write(chars, 0, read);
                            }
                        }
                    } catch (IOException e) {
                        System.out.println(e.getMessage());
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                System.out.println(e.getMessage());
                            }
                        }
                        if (writer != null) {
                            try {
                                writer.flush();
                                writer.close();
                            } catch (IOException e) {
                                System.out.println(e.getMessage());
                            }
                        }
                    }
                    Logger2.error("ImageAdapter", "874536 缩略图 下载完成 LocalFileName = " + strPicName);

                    // The handler receives the .JPG path, which equals localFileName when the
                    // thumbnail is already named that way.
                    Message msg = handler.obtainMessage();
                    msg.obj = strPicName;
                    handler.sendMessage(msg);//下载后发送消息更新位图

                }
            }

            return null;
        }

        /**
         * Handler() without a Looper binds to the thread that constructs the task, which is the
         * thread calling loadThumbnail, so handleMessage runs there and not on the background
         * thread.
         */
        public Handler handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                // Each message queues this task's view if it is a RelativeLayout. The add happens
                // under ThumbnailLoader.lock, the same lock cancelAllTasks2 takes to clear the
                // queue.
                if (view instanceof RelativeLayout) {   //如果这个控件是一个特定控件
                    ThumbnailLoader loader = imageLoader;
                    Resources resources = context.getResources();
                    RelativeLayout layout = (RelativeLayout) view;
                    Objects.requireNonNull(loader);
                    synchronized (ThumbnailLoader.lock) {
                        loader.pendingViews.add(layout);
                    }
                    //首次加入时启动解码定时器
                    if (loader.timer == null) {
                        loader.timer = new Timer();
                        Logger2.info("ImageLoader", "874536 开始解码图片");
                        loader.timer.schedule(loader.new LoadTask(resources), 0L, 50L);
                    }
                }
            }
        };

        @Override
        public final void onPostExecute(Object o) {
            super.onPostExecute((Void) o);
            tasks.remove(this);//移除当前下载任务
            long currentTime = System.currentTimeMillis();

        }
    }

    @Override
    public final int getItemViewType(int position) {
        // A position outside the list is logged and falls back to view type 0.
        if (position >= 0 && position < items.size()) {
            return items.get(position).getViewType();
        }
        Logger2.debug("num111 getItemViewType() position " + position);
        return 0;
    }

    /**
     * Cancels each task with interruption and then clears tasks directly, because cancelled tasks
     * never reach onPostExecute. It also empties the loader's pending view queue under its lock.
     */
    public final void cancelAllTasks2() {
        Logger2.debug("num111 cancelAllTasks()");
        if (tasks != null) {
            Iterator iterator = tasks.iterator();
            while (iterator.hasNext()) {
                ThumbnailTask task = (ThumbnailTask) iterator.next();
                task.cancel(true);
            }
            tasks.clear();
        }
        ThumbnailLoader loader = imageLoader;
        Objects.requireNonNull(loader);
        synchronized (ThumbnailLoader.lock) {
            loader.pendingViews.clear();
        }
    }

    /**
     * If getFileName yields "ABCDEFGHIJKL.JPG", the result is "EFGHIJKL"; an 11-character name is
     * returned whole, and a null URL gives null.
     */
    private static String shortName(String url) {
        String name = url == null ? null : StringUtils.getFileName(url);
        return name != null && name.length() >= 12 ? name.substring(4, 12) : name;
    }

    //清空图片
    public final void clearBitmaps(int post, int count) {
        // Evicts cached bitmaps for count items starting at post, clamped to the list end: post 5
        // and count 10 over 8 items evicts indexes 5 to 7. A post outside the list does nothing.
        Logger2.debug("num111 clearAllBitmap()");
        synchronized (SyncLocks.writeLock) {
            if (items == null) return;
            if (post >= 0 && post < items.size()) {
                int max = post + count > items.size() ? items.size() : post + count;
                for (int i = post; i < max; i++) {
                    String url = items.get(i).getFileItem().getFileHttpPath();
                    if (url != null) {
                        imageLoader.removeFromCache(url);
                    }
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    //指定下标 获取item id
    public final long getItemId(int position) {
        // Uses the item's path id as the item id, or 0 for a position past the list end, reading
        // the list under writeLock.
        synchronized (SyncLocks.writeLock) {
            if (items != null && items.size() > position) {
                Logger2.debug("recyclerview getItemId " + items.get(position).getnPathID());
                return items.get(position).getnPathID();
            }
            Logger2.debug("recyclerview getItemId 0");
            return 0;
        }

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds only positions inside the list, attaching a long-click listener that carries this
        // adapter and the position.
        ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;

        if (position <= items.size() - 1) {
            //长按监听
            viewHolder.itemView.setOnLongClickListener(new AlbumItemLongClickListener(this, position));
            viewHolder.bind(items.get(position));//绑定
        }

        Logger2.debug("num111 onBindViewHolder() position " + position);
    }

    public final class ThumbnailViewHolder extends AlbumItemViewHolder {
        @Override
        public final void bind(Object obj) {
            // View type 1 is a date title, type 2 gets no binding, and every other type is a file
            // item with a thumbnail.
            PathConnection connection = (PathConnection) obj;
            Logger2.info("ImageAdapter", " bindViewHolder ");

            if (connection.getViewType() == 1) {//标题
                //添加几月几日周几
                long nameTime = connection.getNameTime();
                Logger2.info("TitleTime", "timeFormatTitle " + nameTime);
                String format = context.getString(R.string.item_title_time_format);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(nameTime);
                // Calendar.MONTH counts from 0, so January yields 1 here.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                String week;
                // Calendar's Sunday maps to week_7 and Monday to week_1, so the weekday strings
                // are numbered from Monday.
                switch (dayOfWeek) {
                    case Calendar.SUNDAY:
                        week = context.getResources().getString(R.string.week_7);
                        break;
                    case Calendar.MONDAY:
                        week = context.getResources().getString(R.string.week_1);
                        break;
                    case Calendar.TUESDAY:
                        week = context.getResources().getString(R.string.week_2);
                        break;
                    case Calendar.WEDNESDAY:
                        week = context.getResources().getString(R.string.week_3);
                        break;
                    case Calendar.THURSDAY:
                        week = context.getResources().getString(R.string.week_4);
                        break;
                    case Calendar.FRIDAY:
                        week = context.getResources().getString(R.string.week_5);
                        break;
                    case Calendar.SATURDAY:
                        week = context.getResources().getString(R.string.week_6);
                        break;
                    default:
                        week = null;
                        break;
                }
                // The format receives month, day, weekday text and hour, in that order.
                titleView.setText("" + String.format(format, Integer.valueOf(month), Integer.valueOf(day), week, Integer.valueOf(hour)));//设置标题时间格式
            } else if (connection.getViewType() != 2) {
                boolean isLocalFile = false;
                // Items without an HTTP path fall back to their local path, and for those the file
                // path itself serves as the thumbnail URL.
                String strUrl = connection.getFileItem().getFileHttpPath();
                if (TextUtils.isEmpty(strUrl)) {
                    strUrl = connection.getFileItem().getFileLocalPath();
                    isLocalFile = true;
                }
                // strUrl also becomes itemLayout's origin_file tag, which loadThumbnail and
                // ThumbnailTask read as the duplicate and cache key.
                Logger2.info("ImageAdapter", "StrUrl " + strUrl);
                String strThmUrl = connection.getFileItem().getThmPath();
                if (isLocalFile == true) {

                    strThmUrl = strUrl;
                    Logger2.error("ImageAdapter", "874536 是本地文件 strThmUrl 改为本地路径:" + strUrl);
                }
                // Logs part of the thumbnail file name, as in the task.
                Logger2.info("ImageAdapter", "缩略图 添加到下载队列 name " + shortName(strThmUrl) + " strThmUrl " + strThmUrl);
                //视频缩略图名称
                itemLayout.setTag(R.string.origin_file, strUrl);
                //视频标题时间
                timeView.setText(s9_2.p(connection.getNameTime(), "HH:mm"));
                //是否选中，处于编辑中
                selectView.setVisibility(connection.isbSelect() ? View.VISIBLE : View.GONE);
                //设置已下载状态
                downloadView.setVisibility(connection.getFileItem().getFileHttpPath() != null && connection.getFileItem().exists() ? View.VISIBLE : View.GONE);
                //设置选中状态
                if (selectedPath != null) {  //文件路径等于 selectedPath 时才显示标记
                    // Marks the row only when its strUrl matches the selected path exactly.
                    lastClickView.setVisibility(selectedPath.equals(strUrl) == false ? View.GONE : View.VISIBLE);
                }
                //获取缩略图url存入pictureView
                String localFileName = localPathHelper.a(strThmUrl);
                // The image_url tag holds the local thumbnail path derived from strThmUrl.
                pictureView.setTag(R.string.image_url, localFileName);
                //判断缓存中是否存在位图
                Bitmap bmp = imageLoader.readBitmap(strUrl);
                if (bmp == null) {  //缓存中不存在 则下载
                    Logger2.info("ImageAdapter", "874536 无缓存，需要下载 " + connection.getFileItem().getFileHttpPath() + " isScoll " + isScrolling);
                    pictureView.setImageResource(R.drawable.pic_default_view_img);
                    if (isScrolling == false) {
                        loadThumbnail(itemLayout);
                    }

                } else { //缓存中存在 则使用缓存里的位图
                    Logger2.info("ImageAdapter", "874536 已缓存，不需要下载 " + connection.getFileItem().getFileHttpPath());
                    pictureView.setImageBitmap(bmp);
                }

            }
        }

        @Override
        public final void onClick(View v) {
            super.onClick(v);
        }

        /**
         * Passes the span size and action listener through to AlbumItemViewHolder unchanged.
         */
        public ThumbnailViewHolder(View itemView, int fullSpanSize, ActionListener listener) {
            super(itemView, fullSpanSize, listener);
        }
    }

}
