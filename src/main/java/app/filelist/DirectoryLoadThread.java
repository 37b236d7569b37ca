/*
 * Runs on its own thread and reads the device's directory list through the storage protocol. It
 * turns each entry into a DirectoryBean and marks only the first one as selected. The finished
 * list goes to the manager's handler as message code 11. A null or empty result sends nothing.
 */
package app.filelist;

import android.os.Message;

import com.selnelor.cameralib.device.bean.FileDir;
import com.selnelor.cameralib.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;
import bean.DirectoryBean;
import text.StringBuilderUtil;

public final class DirectoryLoadThread extends Thread{
    public final FileListManager manager;

    public DirectoryLoadThread(FileListManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        List<FileDir> fileDirectorys = StorageUtils.helper.getProtocol().getFileDirs();
        if(fileDirectorys!=null && fileDirectorys.size()>0){

            ArrayList<DirectoryBean> arrayList = new ArrayList<>();

            for(int i=0 ;i<fileDirectorys.size();i++){
                DirectoryBean directoryBean = new DirectoryBean();
                directoryBean.dirName = fileDirectorys.get(i).getDirName();
                if(i==0){
                    directoryBean.isSelected = true;
                }else {
                    directoryBean.isSelected = false;
                }
                arrayList.add(directoryBean);
                Logger2.info("FileListManager", " directoryBean " + directoryBean.dirName);
            }

            // The handler is read from the shared manager at send time. If it is still unset, the
            // list is built but only an error is logged.
            if(manager.handler!=null){
                Logger2.info("FileListManager",StringBuilderUtil.builder("size = ").append(arrayList.size()).toString());
                Message msg = manager.handler.obtainMessage();
                msg.what = 11;
                msg.obj = arrayList;
                manager.handler.sendMessage(msg);
            }else {
                Logger2.error("FileListManager","mHandler = null ");
            }
        }
    }
}
