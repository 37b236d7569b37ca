/*
 * Runnable that downloads a video item's GPS file from its HTTP path to its local path, then
 * notifies the given callback once the download reports back.
 */
package app.album.handlers;

import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.utils.FileUtils;

import app.filelist.FileCallback;

public final class VideoGpsDownloadTask implements Runnable {
    public final FileItem item;
    public final FileCallback callback;

    public VideoGpsDownloadTask(FileItem fileItem, FileCallback fileCallback){
        this.item = fileItem;
        this.callback = fileCallback;
    }

    @Override
    public void run() {
        // Download progress is ignored; 3000 is passed through as downloadFile's last argument.
        FileUtils.downloadFile(item.getVideoGpsHttpPath(), item.getVideoGpsLocalPath(), new FileCallback() {
            @Override
            public void onProgress(float current, float total) {

            }

            @Override
            public void onResult(int result, String path) {
                // Both onResult and onMessage send onMessage(null), so the caller learns that the
                // download ended but not whether it worked or where the file is. A null callback
                // is allowed.
                if (callback != null) {
                    callback.onMessage(null);
                }
            }

            @Override
            public void onMessage(String msg) {
                if (callback != null) {
                    callback.onMessage(null);
                }

            }
        }, 3000);
    }
}
