/*
 * Loads the first page of a camera directory into the manager's dvList on its own thread. It adds
 * a title row, then each file row, with a further title wherever s9_2.o returns false against the
 * previous row's time. dvList is then posted to the manager's handler as code 13 in mode 3 or code
 * 7 otherwise. When the count exceeds one page, it calls startLoadList for the rest. An empty or
 * failed fetch adds a type-2 row outside mode 3 before posting.
 */
package app.filelist;

import android.os.Message;

import androidx.appcompat.widget.m_2;
import androidx.fragment.app.y0_2;

import com.amap.api.col._3sl.s9_2;
import com.selnelor.cameralib.bean.PathConnection;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.utils.StorageUtils;

import java.util.ArrayList;

import logging.Logger2;
import text.StringBuilderUtil;

    /**
 * 检测相册大小 刷新相册
 */
public final class RefreshThread extends Thread {
    public final String cameraTag;
    public final int mode;
    public final String dirPath;
    public final String filter;
    public final FileListManager manager;


    public RefreshThread(FileListManager manager, String cameraTag, String dirPath, String filter, int mode) {
        this.manager = manager;
        this.cameraTag = cameraTag;
        this.dirPath = dirPath;
        this.filter = filter;
        this.mode = mode;
    }


    @Override
    public void run() {
        // A negative count means none is held yet, so the count is filled in here. Runs that start
        // with a count already set skip this block.
        if (manager.mFileCount <  0) {
            manager.mFileCount   = StorageUtils.helper.getProtocol().getDirFileCount();
            manager.mFileCount = 1;
            m_2.g(StringBuilderUtil.builder(" mFileCount = ").append(manager.mFileCount).append(" currentCameraTag = ").append(cameraTag).append(" "), this.dirPath, "FileListManager");
            if (manager.mFileCount <= 0) {
                if (this.manager.dvList == null || this.manager.dvList.size() < 1) {
                    PathConnection pathConnection = new PathConnection();
                    pathConnection.setViewType(2);
                    this.manager.dvList.add(pathConnection);
                }
                if (this.manager.handler != null) {
                    Message message = this.manager.handler.obtainMessage();
                    if (this.mode != 3) {
                        message.what = 7;
                    } else {
                        message.what = 13;
                    }
                    message.obj = this.manager.dvList;
                    this.manager.handler.sendMessage(message);
                }

                Logger2.error("FileListManager", "文件数(getDirFileCount())小于等于0，不刷新");
                return;
            }
        }
        ArrayList<FileItem> arrListFile = new ArrayList<FileItem>();
        //根据当前添加的列表添加分页信息  完事
        //先从第一页的数据第一个开始  如果有相同的 视频 便不需要进行添加

        int nStart = this.manager.dvList.size();
        y0_2.j(StringBuilderUtil.builder("nStart = ", nStart, ", strDVListFile.size() = ").append(this.manager.dvList.size()).append(", mFileCount = "), manager.mFileCount, "FileListManager");

        int end = 0;
        // end is capped at one below the page size, otherwise it is the remaining count minus one.
        // Example: mFileCount 10, an empty list and a page size of 20 give end 9.
        if ((manager.mFileCount - this.manager.dvList.size() - 1) > StorageUtils.helper.getProtocol().getPageSize()) {
            end = StorageUtils.helper.getProtocol().getPageSize() - 1;
        } else {
            end = manager.mFileCount - this.manager.dvList.size() - 1;
        }

        int nFileCount = StorageUtils.helper.getProtocol().getFileList(StorageUtils.helper.ip, this.cameraTag, this.dirPath, this.filter, nStart, end, arrListFile, this.mode);

        // Rows are built only when the call did not return -1 and filled at least one item.
        // nFileCount then bounds the loop over arrListFile.
        if (-1 != nFileCount && arrListFile.size() > 0) {
            Logger2.info("FileListManager", "nFileCount = " + nFileCount);
            FileItem fileItemTitle = new FileItem();


            fileItemTitle.setFileHttpPath("item_title");
            PathConnection pathConnectionTitle = new PathConnection();
            pathConnectionTitle.setnPathID(FileListManager.nextPathId(manager));
            pathConnectionTitle.setNameTime(arrListFile.get(0).getEndTimeStamp());  //使用标题的时间戳 进行比较
            pathConnectionTitle.setViewType(1);
            pathConnectionTitle.setFileItem(fileItemTitle);
            // The first fetched item always gets a leading title row, which also seeds
            // lastTimeStamp for the comparisons below.
            this.manager.dvList.add(pathConnectionTitle);
            FileListManager.incrementLastCount(manager);
            Logger2.info("111111", "getImageUrl 添加标题" + " k == 0 " + s9_2.p(pathConnectionTitle.getNameTime(), null));
            manager.lastTimeStamp = pathConnectionTitle.getNameTime();


            for (int i = 0; i < nFileCount; i++) {
                FileItem fileItem = new FileItem();
                arrListFile.get(i).copy(fileItem);
                Logger2.info("FileListManager", "getFileHttpPath2 " + fileItem.getFileHttpPath() + " strListFile.get(n).getFileHttpPath() " + arrListFile.get(i).toString());

                //数组够添加 两个路径
                PathConnection pathConnection = new PathConnection();
                pathConnection.setFileItem(fileItem);
                pathConnection.setnPathID(FileListManager.nextPathId(manager));
                pathConnection.setViewType(0);
                pathConnection.setNameTime(fileItem.getEndTimeStamp());
                boolean b = s9_2.o(manager.lastTimeStamp, pathConnection.getNameTime());
                if (b == false) {
                    //在前面添加一个标题
                    PathConnection pathConnectionTitle1 = new PathConnection();
                    pathConnectionTitle1.setViewType(1);
                    // Every later title row reuses the same fileItemTitle object, whose path is
                    // item_title.
                    pathConnectionTitle1.setFileItem(fileItemTitle);
                    pathConnectionTitle1.setnPathID(FileListManager.nextPathId(manager));
                    pathConnectionTitle1.setNameTime(pathConnection.getNameTime());  //把时间戳进行传递过去 后续需要根据时间戳进行排序
                    this.manager.dvList.add(pathConnectionTitle1);
                    FileListManager.incrementLastCount(manager);
                    Logger2.info("111111", "getImageUrl 添加标题" + " k == 0 " + s9_2.p(pathConnectionTitle1.getNameTime(), null));
                }
                this.manager.dvList.add(pathConnection);
                manager.lastTimeStamp = pathConnection.getNameTime();

            }

            if (this.manager.handler != null) {
                Logger2.info("FileListManager", "2475245 刷新界面");
                Message message = this.manager.handler.obtainMessage();
                if (this.mode == 3) {
                    message.what = 13;
                    // In mode 3, arg1 carries how many items this fetch returned.
                    message.arg1 = arrListFile.size();
                } else {
                    message.what = 7;
                }
                message.obj = this.manager.dvList;
                this.manager.handler.sendMessage(message);
                // Paging continues only when the device holds more than one page, and LoadThread
                // resumes from dvList.size() - nLastCount.
                if (manager.mFileCount > StorageUtils.helper.getProtocol().getPageSize()) {
                    //获取第二第三页的数据
                    manager.startLoadList(this.cameraTag, this.dirPath, this.filter, this.mode);
                }
            }

        } else {
            Message messageIN;
            // In mode 3 no no-files row is added, and arg1 holds the fetched item count.
            if (this.mode != 3) {
                //没有文件则显示

                PathConnection pathConnection = new PathConnection();
                pathConnection.setViewType(2);
                this.manager.dvList.add(pathConnection);

                if (this.manager.handler != null) {
                    messageIN = this.manager.handler.obtainMessage();
                    messageIN.what = 7;
                    messageIN.obj = this.manager.dvList;
                    this.manager.handler.sendMessage(messageIN);
                }
            } else {
                messageIN = this.manager.handler.obtainMessage();
                messageIN.what = 13;
                messageIN.arg1 = arrListFile.size();
                messageIN.obj = this.manager.dvList;
                this.manager.handler.sendMessage(messageIN);
            }
        }
        arrListFile.clear();
    }
}
