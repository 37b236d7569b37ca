/*
 * Keeps the camera's file list (dvList) and the phone's photo list (photoList) as PathConnection
 * rows, where view type 0 is a file row, 1 a title row and 2 a no-files row. RefreshThread fetches
 * the first page, and if the device count exceeds a page it calls startLoadList, whose LoadThread
 * pages in the rest. nLastCount counts the inserted title rows, so device-side indexes can leave
 * them out. bIdle is shared across threads: cancelAndReset raises it to stop a running LoadThread,
 * which then clears dvList. Selection, select-all and deletion act on file rows.
 */
package app.filelist;

import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.y0_2;

import com.amap.api.col._3sl.j7_2;
import com.amap.api.col._3sl.s9_2;
import com.amap.api.col._3sl.w1_2;
import com.selnelor.cameralib.bean.PathConnection;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.utils.StorageUtils;

import app.device.SyncLocks;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger2;
import text.StringBuilderUtil;

/***
 * 管理记录仪视频与照片的文件列表
 */
public final class FileListManager {


    /**
     * Each loaded page appends both file rows and title rows here, so its size counts both.
     * Subtract nLastCount to get the number of rows that came from the device.
     */
    public CopyOnWriteArrayList<PathConnection> dvList;      //  行车记录仪文件
    // 字符串倒序比较
    public static final class ReverseStringComparator implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            String str1 = (String) o1;
            String str2 = (String) o2;
            return str2.compareTo(str1);
        }
    }

    // 路径生成id
    public int mPathIDCreat;
    /**
     * -1 means no count has been fetched yet. RefreshThread fetches it while it is negative, and
     * cancelAndReset puts it back to -1.
     */
    public int mFileCount;
    public CopyOnWriteArrayList<PathConnection> photoList;   // 照片文件
    public Handler handler;

    public String currentPath;
    public FileItem currentFileItem;
    public boolean bBusy;
    /**
     * LoadThread sets this false before paging and true when it exits. If it reads true after a
     * page, it discards dvList and stops.
     */
    public boolean bIdle;
    public LoadThread loadThread;
    public RefreshThread refreshThread;

    public int nStartIndex;
    /**
     * Number of title rows in dvList. For example, 24 rows with 4 titles means the next device
     * start index is 20.
     */
    public int nLastCount;

    public FileListListener listener;
    public long lastTimeStamp;  // 上一个文件最小的时间戳 用于判断添加的时候  判断是否需要添加时间戳标题 每一次加载后  lastFileNameTime会改变


    public FileListManager() {
        dvList = new CopyOnWriteArrayList<PathConnection>();
        mFileCount =  -1;
        photoList = new CopyOnWriteArrayList<PathConnection>();
        currentPath = null;
        currentFileItem = null;
        bBusy = false;
        bIdle = true;
        loadThread = null;
        refreshThread = null;
        nStartIndex = -1;
        nLastCount = 0;
        lastTimeStamp =  -1;    //上一个文件的名字的时间戳  可能是开始时间  结束时间 要注意
    }


    // 等待加载线程结束后清空列表并重置状态
    public static void cancelAndReset(FileListManager manager)
    {
        // bIdle is set before the joins so a running LoadThread sees it after its current page,
        // clears dvList and returns, which lets join() return. Both joins block the caller until
        // those threads end.
        manager.bIdle = true;
        {
            try {
                if (manager.loadThread != null) {
                    manager.loadThread.join();
                }
                if (manager.refreshThread != null) {
                    manager.refreshThread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            manager.loadThread = null;
            manager.refreshThread = null;

        }
        // bIdle is left false here, so loadMoreIfNeeded starts nothing until a LoadThread started
        // by startLoadList finishes and sets it back to true.
        manager.bIdle = false;
        // listener is dereferenced without a null check, so it must be set before a reset.
        manager.listener.onReset();
        // dvList and nLastCount are reset together under SyncLocks.writeLock, so code holding that
        // lock sees both change in one step.
        synchronized (SyncLocks.writeLock){
            manager.dvList.clear();
            manager.nLastCount = 0;
        }
        manager.mFileCount = -1;
            manager.bBusy = false;
    }


    // 标题计数自增 返回自增前的值
    public static int incrementLastCount(FileListManager manager) {
        // Post-increment: when nLastCount is 3, this returns 3 and leaves 4.
        return manager.nLastCount++;
    }

    // 文件总数大于已加载数并且处于空闲时 继续加载视频列表
    public static void loadMoreIfNeeded(FileListManager manager, String cameraTag, String dirPath, String filter) {
        // Example: with mFileCount 50 and 40 rows held (titles included) while idle, a load starts
        // in mode 2. If 50 rows are held, nothing starts.
        if (manager.mFileCount > manager.dvList.size() && manager.bIdle) {
            manager.startLoadList(cameraTag, dirPath, filter, 2);
        }
    }


    /**
     * 开启线程分页加载剩余的文件
     *
     * @param currentCameraTag
     * @param dirPath
     * @param filter
     * @param mode
     */
    public void startLoadList(String currentCameraTag, String dirPath, String filter, int mode) {
        Logger2.info("FileListManager", "oneflytech_fun getAllFileList() directory " + currentCameraTag + " " + dirPath);
        // Nothing starts while mFileCount is -1 (not fetched) or 0. The loadThread reference to
        // any earlier thread is overwritten.
        if (this.mFileCount > 0) {
            Logger2.info("FileListManager", StringBuilderUtil.builder("123456 总大小 ").append(mFileCount).append(" 标题数 ").append(nLastCount).toString());
            this.loadThread = new LoadThread(currentCameraTag, dirPath, filter, mode);
            this.loadThread.start();
        }
    }

    /**
     * 请求视频文件的信息 对应
     *
     * @param fileItem
     * @param strPath
     */
    public void requestFileInfo(String strPath, FileItem fileItem) {

        StringBuilderUtil.log("oneflytech_fun getFileInfo() strPath ", strPath, "FileListManager");
        // Only paths that contain the device info string are queried. A null path or null device
        // info does nothing.
        if (strPath != null && StorageUtils.helper.getDeviceInfo() != null) {
            if (
                    strPath.contains(StorageUtils.helper.getDeviceInfo())) {
                this.currentPath = strPath;
                Logger2.info("FileListManager", strPath);
                this.currentFileItem = fileItem;

                // The query runs on a separate thread, but join() blocks the caller, so on return
                // getFileInfo has already been called with this fileItem.
                Thread thread = new Thread() {
                    public void run() {
                        getFileInfoThread(currentFileItem);
                    }
                };
                thread.start();
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }



    private void getFileInfoThread(FileItem fileItem) {
        Logger2.info("FileListManager", "oneflytech_fun getFileInfoThread()");
        Logger2.info("FileListManager", this.currentPath);

         // Uses the currentPath field rather than a parameter, so requestFileInfo must set it
         // first.
         StorageUtils.helper.getProtocol().getFileInfo(StorageUtils.helper.ip, this.currentPath, fileItem);


    }



    /**
     * 获取图片地址  需要是同步的
     *
     * @return
     */
    public ArrayList getImageItems(CopyOnWriteArrayList<PathConnection> copyPhotoList) {
        Logger2.info("FileListManager", "oneflytech_fun getImageUrl() fileType 2");

        // Collects the FileItem of every file row (view type 0) in list order, skipping title rows
        // and no-files rows.
        ArrayList arrImageItems = new ArrayList();
        for (int i = 0; i < copyPhotoList.size(); i++) {//遍历 最新的数据
            if (copyPhotoList.get(i).getViewType() == 0) {
                Logger2.info("FileListManager", StringBuilderUtil.builder(" 查看视频2 ").append(copyPhotoList.get(0).getFileItem().getTranscodePath()).toString());
                FileItem fileItem = copyPhotoList.get(i).getFileItem();
                arrImageItems.add(fileItem);
            }
        }


        return arrImageItems;
    }


    /**
     * 获取选中的视频或者照片
     *
     * @param bDVorPhoto 2 是从视频列表获取  反之从照片列表获取
     * @return
     */
    public ArrayList getSelectedPaths(int bDVorPhoto, boolean bGetTimeItem, ArrayList<Integer> arrDelPath) {
        Logger2.info("FileListManager", "7345643 获取选中的视频或照片 getSelectPath() bDVorPhoto " + bDVorPhoto);
        ArrayList arrPath = new ArrayList();

        // The camera branch makes two passes. If bGetTimeItem and arrDelPath are set, pass one
        // adds each title row. It removes that title again when a later unselected file row gets
        // true from s9_2.o against the title's time. Pass two adds every selected row. Example:
        // [T1, F1 selected, F2 unselected] with a true result for F2 drops T1, so the result is
        // [F1].
        if (bDVorPhoto == 2) {
            PathConnection currentTimeItem = null;
            for (int i = 0; i < this.dvList.size(); i++) {
                //判断是否是需要添加 标题 如果是  需要同时把标题信息 和 结尾信息都添加进去
                if ((bGetTimeItem && this.dvList.get(i).getViewType() == 1)) {
                    //需要进行反选

                    currentTimeItem = this.dvList.get(i);
                    //根据 ID 来进行标记
                    if (arrDelPath != null) {
                        Logger2.info("7345643", StringBuilderUtil.builder("添加 currentTitle.getnPathID() ").append(currentTimeItem.getnPathID()).toString());
                        arrPath.add(currentTimeItem.getFileItem());
                        arrDelPath.add(currentTimeItem.getnPathID());
                    }
                    continue;

                }

                if (this.dvList.get(i).getViewType() == 0 && currentTimeItem != null) {
                    //反选判断这一天是不是还有其他的选中

                    if (!this.dvList.get(i).isbSelect()) {
                        //如果标题下面又子选项没有被选中  如果生成
                        Logger2.info("7345643", StringBuilderUtil.builder("getStrPath() ").append(this.dvList.get(i).getFileItem().getFileHttpPath()).append("   ").append(this.dvList.get(i).isbSelect())
                                .append("   ").append(currentTimeItem.getNameTime()).toString());
                        boolean b = s9_2.o(currentTimeItem.getNameTime(), this.dvList.get(i).getNameTime());
                        //同时被选中的  没有 需要进行 反选标志
                        if (b == true && arrDelPath != null) {
                            Logger2.info("7345643", StringBuilderUtil.builder("删除 currentTitle.getnPathID() ").append(currentTimeItem.getnPathID()).toString());
                            // Pass one appends nothing but titles, so the last entry is always the
                            // current title just added.
                            arrDelPath.remove(arrDelPath.size() - 1);
                            arrPath.remove(arrPath.size() - 1);
                            currentTimeItem = null;
                        }

                    }
                }
            }
            for (int i = 0; i < this.dvList.size(); i++) {

                // Rows are deselected as they are collected, so an immediate second call returns
                // no rows.
                if (this.dvList.get(i).isbSelect()) {//遍历 最新的数据
                    arrPath.add(dvList.get(i).getFileItem());
                    //添加到删除的列表 进行使用
                    if (arrDelPath != null) {
                        Logger2.info("7345643", StringBuilderUtil.builder("添加删除视频 ").append(dvList.get(i).getFileItem().getFileHttpPath()).append(" id ").append(dvList.get(i).getnPathID()).toString());
                        arrDelPath.add(dvList.get(i).getnPathID());
                    }
                    dvList.get(i).setbSelect(false);

                }

            }

        } else {
            // The photo list gets the same collect-and-deselect pass, with no title handling.
            for (int i = 0; i < photoList.size(); i++) {
                if (photoList.get(i).isbSelect()) {
                    arrPath.add(photoList.get(i).getFileItem());
                    if(arrDelPath!=null) {
                        arrDelPath.add(photoList.get(i).getnPathID());
                    }
                    photoList.get(i).setbSelect(false);
                }
            }
        }

        return arrPath;
    }

    /**
     * Toggles the file row at pos of the camera list (browser type 2) or the phone list, and
     * returns how many file rows are selected.
     */
    public int selectOrUnselect(int index, int pos, int bDVorPhoto, int operType) {
        CopyOnWriteArrayList<PathConnection> list = bDVorPhoto == 2 ? dvList : photoList;
        // An out-of-range pos or a non-file row leaves the selection as it is, but the count is
        // still returned.
        if (pos >= 0 && pos < list.size() && list.get(pos).getViewType() == 0) {
            list.get(pos).setbSelect(!list.get(pos).isbSelect());
        }
        // The count comes from a fresh scan. For example, toggling on a third selected file
        // returns 3.
        return getAllSelectIndex(bDVorPhoto).size();
    }

    /** The paths of the selected file rows of the camera list (browser type 2) or the phone list. */
    public List<String> getAllSelectIndex(int bDVorPhoto) {
        List<String> paths = new ArrayList<>();
        for (PathConnection connection : bDVorPhoto == 2 ? dvList : photoList) {
            if (connection.getViewType() == 0 && connection.isbSelect()) {
                FileItem item = connection.getFileItem();
                // Camera rows report their HTTP path and phone rows their local path.
                paths.add(bDVorPhoto == 2 ? item.getFileHttpPath() : item.getFileLocalPath());
            }
        }
        return paths;
    }

    /**
     * 全选与取消选择
     * isALlSelect:true 把所有的文件都设置为选中  false  把所有的文件设置为非选中
     */
    public int selectAll(int bDVorPhoto, boolean isALlSelect, int bType) {
        int nSelect = 0;

        if (this.dvList.size() < 1 && bDVorPhoto == 2) {//视频
            Logger2.info("FileListManager", "取消全选 mstrDVListFile.size() < 1");
            return nSelect;
        }

        if (bDVorPhoto == 2) {//视频
            // With bType 3, only camera files whose FileItem.exists() is false are set and
            // counted. Otherwise every file row is set. The result counts rows that were set, not
            // rows now selected, so deselecting all also returns the number of file rows.
            for (int k = 0; k < this.dvList.size() && this.dvList.size() != 0; k++) {//遍历 最新的数据
                if ((this.dvList.get(k)).getViewType() == 0) {
                    if (bType == 3) {
                        boolean b = this.dvList.get(k).getFileItem().exists();
                        if (b == false) {
                            this.dvList.get(k).setbSelect(isALlSelect);
                        } else {
                            continue;
                        }
                    } else if (this.dvList.size() > 0) {
                        this.dvList.get(k).setbSelect(isALlSelect);
                    }
                    nSelect++;

                }
            }
            Logger2.info("FileListManager", "选择了 " + nSelect + " 个");
            return nSelect;

        } else {
            Logger2.info("FileListManager", StringBuilderUtil.builder("取消全选 mstrPhotoListFile.size() = ").append(this.photoList.size()).toString());
            for (int j = 0; j < this.photoList.size(); j++) {//遍历 最新的数据
                if ((this.photoList.get(j)).getViewType() == 0) {
                    this.photoList.get(j).setbSelect(isALlSelect);
                    nSelect++;
                }
            }
            return nSelect;
        }
    }

    //需要删除先删除本地下载的文件 再刷新列表
    public void deleteSelected(int bDVorPhoto) {

        if (bDVorPhoto == 2) {//视频
            for (int j = this.dvList.size() - 1; j >= 0; j--) {
                if (this.dvList.get(j).getViewType() == 0) {
                    if (this.dvList.get(j).isbSelect()) {
                        // Camera rows only register their HTTP path with deleteOnExit, which
                        // deletes at JVM exit. They stay in dvList.
                        File file = new File(this.dvList.get(j).getFileItem().getFileHttpPath());
                        file.deleteOnExit();
                    }
                }
            }
        } else {//照片
            Logger2.info("FileListManager", StringBuilderUtil.builder("mstrPhotoListFile.size() = ").append(this.photoList.size()).toString());
            // Walks backwards so that removing index j does not shift the indexes still to be
            // visited.
            for (int j = this.photoList.size() - 1; j >= 0; j--) {
                if (this.photoList.get(j).getViewType() == 0) {
                    if (this.photoList.get(j).isbSelect()) {
                        File file = new File(this.photoList.get(j).getFileItem().getFileLocalPath());
                        if (file.exists() == true) {
                            if (!file.delete()) {
                                Logger2.info("FileListManager", file.getAbsolutePath() + " delete failed");
                            }
                        }
                        //删除转码
                        if (this.photoList.get(j).getFileItem().isNeedTranscoding() == true) {//转码
                            File fileTrancode = new File(this.photoList.get(j).getFileItem().getTranscodePath());
                            if (!fileTrancode.delete()) {
                                Logger2.info("FileListManager", file.getAbsolutePath() + "transcodeing delete failed");
                            }
                        }
                        String path = this.photoList.get(j).getFileItem().getThmPath();
                        if (!TextUtils.isEmpty(path)) {
                            File fileThm = new File(path);
                            if (fileThm.exists() == true) {

                                if (!fileThm.delete()) {//缩略图存在 删除缩略图
                                    Logger2.info("FileListManager", fileThm.getAbsolutePath() + " delete failed");
                                }
                            }
                        }


                        // The listener is told before the removal, while index j still refers to
                        // the row, with 1 as its second argument.
                        if (listener != null) {
                            this.listener.onItemRemoved(j, 1);
                        }
                        this.photoList.remove(j);
                    }
                }
            }
        }

    }

    /**
     * 删除下载目录下各子目录中的文件及子目录 返回删除文件的总大小
     */
    public static int deleteDirFiles(String localDirName) {

        // Returns -1 when no storage directory is set, or when list() returns null because the
        // target is not a listable directory.
        if (StorageUtils.storageDir == null)
            return -1;
        String mCurrentDownLoadPath = StorageUtils.storageDir.getAbsolutePath() + "/" + localDirName;
        File f = new File(mCurrentDownLoadPath);

        String[] dirs;
        String[] fileList;
        int total = 0;
        // 限制条件
        String[] restrictList = {""};

        final SuffixFilter onlyDir = new SuffixFilter();

        // The no-argument filter accepts every name, so dirs holds plain files as well as
        // directories.
        dirs = f.list(onlyDir);
        // 判断目录是否有该文件
        if (null == dirs) {
            return -1;
        }

        for (int i = 0; i < dirs.length; i++) {

            File f1 = new File(j7_2.d(mCurrentDownLoadPath, "/").append(dirs[i]).toString());

            // 获得该目录下的文件列表
            fileList = (f1.list(new SuffixFilter(restrictList)));
            // The {""} suffix list matches every name because endsWith("") is always true. list()
            // returns null for a plain file, which is then deleted without adding its size to the
            // total.
            if (null == fileList) {
                if (f1.exists() && !f1.delete()) {
                    Logger2.info("FileListManager", f1.getAbsolutePath() + " delete failed");
                }
            } else {

                for (int j = 0; j < fileList.length; j++) {

                    File f2 = new File(
                            j7_2.d(mCurrentDownLoadPath, "/").append(dirs[i]).append("/")
                                    .append(fileList[j]).toString());
                    if (f2.exists()) {
                        // The length is added before the delete attempt, so a file that fails to
                        // delete is still counted. Each long length is cast to int.
                        total += (int) f2.length();
                        if (!f2.delete()) {
                            Logger2.info("FileListManager", f2.getAbsolutePath() + " delete failed");
                            continue;
                        }
                    }

                }
                // 删除该目录
                if (f1.exists() == true) { // 删除目录
                    // Only two levels are handled. If f1 still holds anything, such as a nested
                    // directory, delete() fails and the failure is logged.
                    if (!f1.delete()) {
                        Logger2.info("FileListManager", f1.getAbsolutePath() + " delete failed");

                    }
                }
            }

        }
        return total;
    }


    // 主要是用于监听数据的变化 （监听型）
    public interface FileListListener {

        /**
         * deleteSelected passes the removed row's index and 1 as the second argument.
         */
        public void onItemRemoved(int index, int type);


        public void onReset();   //刷新
    }

    /**
     * With the no-argument constructor the filter accepts every name. With an array it accepts
     * names ending in any listed suffix, ignoring case, so ".MP4" matches "a.mp4".
     */
    public static final class SuffixFilter implements FilenameFilter {

        public String[] restrictList;
        public boolean isAll;

        public SuffixFilter() {
            super();
            isAll = true;
        }

        public SuffixFilter(String[] restrictList) {
            super();
            this.isAll = false;
            this.restrictList = restrictList;
        }

        @Override
        public final boolean accept(File dir, String filename) {
            if (this.isAll) {
                return true;
            } else {
                for (String suffix : this.restrictList) {
                    if (filename.toLowerCase().endsWith(suffix.toLowerCase()))
                        return true;
                }
                return false;
            }
        }

    }

    /**
     * 添加数据
     */
    public final class LoadThread extends Thread {

        final String cameraTag;
        final String dirPath;
        final String filter;
        final int mode;


        public LoadThread(String cameraTag, String dirPath, String filter, int mode) {
            this.cameraTag = cameraTag;
            this.dirPath = dirPath;
            this.filter = filter;
            this.mode = mode;
        }


        @Override
        public void run() {
            // Files still to fetch equal the device count minus rows held plus title rows, because
            // titles are not device files. Example: mFileCount 50 with 24 rows, 4 of them titles,
            // gives 50 - 24 + 4 = 30.
            int nCountIndex = (mFileCount - dvList.size() + nLastCount);
            w1_2.h("123456: nCountIndex ", nCountIndex, "FileListManager");
            if (nCountIndex  <= 0) {  //剩余需要加载的文件数不大于0 则不需要继续加载
                return;

            } else {
                ArrayList<FileItem> arrListFile = new ArrayList<FileItem>();
                //计算需要加载的页数
                int nTotalPage = nCountIndex / StorageUtils.helper.getProtocol().getPageSize() + 1;
                Logger2.info("FileListManager", "123456: nStart " + nTotalPage);

                int nFileCount = 0;
                StorageUtils.helper.getDeviceInfo();
                StorageUtils.helper.isBigStream();
                // Marks the loop as running, so loadMoreIfNeeded will not start a second loader
                // while this one pages.
                bIdle = false;
                while (nTotalPage > 0) {
                    //获取服务端现有下载的文件 集合
                    int nStart = dvList.size() - nLastCount;  //获取的开始索引  需要根据最后一次文件的位置进行计算
                    int end = 0;
                    // Trace with start 20, 30 remaining and a page size of 20: the first call asks
                    // for 20 to 40. After 20 files the remainder is 10, so the last page asks for
                    // 40 to 49.
                    if (nTotalPage > 1) {
                        end = dvList.size() + StorageUtils.helper.getProtocol().getPageSize() - nLastCount;
                    } else {
                        end = dvList.size() - nLastCount + nCountIndex % StorageUtils.helper.getProtocol().getPageSize() - 1;
                    }
                    nFileCount = StorageUtils.helper.getProtocol().getFileList(StorageUtils.helper.ip, this.cameraTag, this.dirPath, this.filter, nStart, end, arrListFile, this.mode);

                    y0_2.j(StringBuilderUtil.builder("123456 startPos = ", nStart, " endPos ", end, " nFileCount "), nFileCount, "FileListManager");
                    // A result below 1 ends paging, and rows already added stay in the list.
                    if (nFileCount < 1) {
                        Logger2.info("FileListManager", "getFileList is failed");
                        break;
                    }

                    //这里可能包含新增的文件  所以如果需要验证 上一页  最后一个数据
                    lastTimeStamp = dvList.isEmpty() ? -1 : dvList.get(dvList.size() - 1).getNameTime();

                    // lastTimeStamp starts from the last row already loaded, or -1 for an empty list. Each row is then
                    // compared with the row before it, and a title row is inserted where s9_2.o
                    // returns false.
                    for (int i = 0; i < nFileCount; i++) {
                        FileItem fileItem = new FileItem();
                        arrListFile.get(i).copy(fileItem);
                        Logger2.info("FileListManager", "getFileHttpPath1 " + fileItem.getFileHttpPath());


                        //数组够添加 两个路径
                        PathConnection pathConnection = new PathConnection();
                        pathConnection.setFileItem(fileItem);
                        // Every row, title or file, takes its ID from the one shared counter.
                        pathConnection.setnPathID(nextPathId(FileListManager.this));
                        pathConnection.setViewType(0);
                        // A file row's time is its end timestamp. A title row takes the time of
                        // the file row it precedes.
                        pathConnection.setNameTime(fileItem.getEndTimeStamp());
                        boolean b = s9_2.o(lastTimeStamp, pathConnection.getNameTime());
                        if (b == false) {
                            //在前面添加一个标题
                            FileItem fileItemTitle = new FileItem();
                            fileItemTitle.setFileHttpPath("item_title");
                            PathConnection pathConnectionTitle = new PathConnection();
                            pathConnectionTitle.setViewType(1);
                            pathConnectionTitle.setFileItem(fileItemTitle);
                            pathConnectionTitle.setnPathID(nextPathId(FileListManager.this));
                            pathConnectionTitle.setNameTime(pathConnection.getNameTime());  //把时间戳进行传递过去 后续需要根据时间戳进行排序
                            dvList.add(pathConnectionTitle);
                            // Counting the title keeps nStart and nCountIndex right on the
                            // following pages.
                            incrementLastCount(FileListManager.this);
                            Logger2.info("111111", "getAllFileList 添加标题" + " SameDay " +s9_2.p(pathConnection.getNameTime(),null) +" header " + pathConnection.getFileItem().getFileHttpPath());
                        }
                        dvList.add(pathConnection);
                        lastTimeStamp = pathConnection.getNameTime();

                    }
                    arrListFile.clear();
                    nCountIndex -= nFileCount;  //剩余加载文件数
                    nTotalPage--;//一页 减少  完成第一次 就减少

                    //如果当前处于闲置状态 则退出线程进行处
                    if (bIdle) {
                        // Set when cancelAndReset ran during this page. The rows are dropped and
                        // nLastCount is zeroed to match.
                        dvList.clear();
                        nLastCount = 0;
                        break;
                    }
                }
                // Reached after a normal finish, a failed page or a cancel, so loadMoreIfNeeded
                // may start again.
                bIdle = true;
            }
        }
    }

    /**
     * 获取 下一个id
     *
     * @return
     */
    public static int nextPathId(FileListManager manager) {
        // Post-increment: returns the current ID and moves the counter on by one.
        return manager.mPathIDCreat++;
    }

    /**
     * 刷新相册
     */
    public void refreshList(int nStart, String cameraTag, String dirPath, String filter) {

        Logger2.info("FileListManager", "refresh " + cameraTag + " " + dirPath);
        // Stores nStart and starts a LastFileThread. The method returns without waiting for it.
        nStartIndex = nStart;
        Logger2.info("FileListManager", "oneflytech_fun getLastFile() " + dirPath);
        LastFileThread lastFileThread = new LastFileThread(this, cameraTag, dirPath, filter
        );
        lastFileThread.start();
    }

}
