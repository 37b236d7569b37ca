/*
 * Downloads each queued file over HTTP on a worker thread, reporting progress through the
 * activity's handler and deciding per file whether it counts as a success. Each item first fetches
 * its GPS companion file, creates the target directory, then streams the video into a ".TMP" file
 * and renames it into place once the byte count matches the expected length. A completed file is
 * then transcoded with FFmpeg, offered to the media store, or saved under a fresh numbered name,
 * depending on the item and the activity's download option. The thread reads the activity's
 * cancelled flag between chunks and between files, sends a final summary message only when every
 * item was processed without cancellation, and empties the activity's file list at the end.
 */
package app.dialog2;

import android.os.Message;

import androidx.appcompat.widget.m_2;
import androidx.fragment.app.y0_2;

import com.frank.ffmpeg.FFmpegCmd;
import com.frank.ffmpeg.util.FFmpegUtil;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.ui.dialog.DlgForProcessActivity;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import logging.Logger2;
import text.StringBuilderUtil;

// 新线程下载
public final class DownloadThread extends Thread {
    /**
     * Shared state: the thread reads fileItems, handler, cancelled and downloadOption from this
     * activity and writes its downloadLog.
     */
    public final DlgForProcessActivity activity;
    @Override
    public final void run() {

        // Number of files that ended without a failure flag; sent as arg1 of the final message.
        int nCount=0;
        // Number of items processed; it reaches fileItems.size() only if the loop was never broken
        // by cancellation.
        int nd=0;
        // 循环下载video文件
        for (int i = 0; i <activity. fileItems.size(); i++)
        {
            // 通知界面
            Message msg = activity.handler.obtainMessage();
            // Code 4 carries the one-based index of the file about to start, so the first item
            // reports 1.
            msg.what = 4;
            msg.arg1 = i + 1;
            activity.handler.sendMessage(msg);

            FileItem fileItem=activity.fileItems.get(i);
            String strpathFile = fileItem.getFileHttpPath();
            String localFile = fileItem.getFileLocalPath();
            Logger2.debug("DlgForProcessActivity","strpathFile = "+strpathFile);

            //下载gps
            FileUtils.downloadFile(fileItem.getVideoGpsHttpPath(),fileItem.getVideoGpsLocalPath(),null,3000);
            //下载其他视频文件
            boolean bLockState=false;
            Logger2.error("DlgForProcessActivity", "开始下载... " + strpathFile);
            Logger2.debugToFile("DlgForProcessActivity", "开始下载... " + strpathFile, "logUrl.txt");
            long t0 = System.currentTimeMillis();
            int nReadCount=0;
            int nProcess=0;
            int nFileLenght=0;
            // Replaced for every file, so the log only ever holds the messages for the current
            // file.
            activity.downloadLog = new StringBuffer();
            // Video文件保存路径
            String strPath = localFile.substring(0, localFile.lastIndexOf("/") + 1);
            File file = new File(strPath);
            if (!file.exists())
            {
                if (!file.mkdirs())
                {
                    Logger2.error("DlgForProcessActivity","下载失败，原因：创建文件夹失败！"+strPath);
                    bLockState=true;
                }
            }
            if (!bLockState)
            {
                StringBuilderUtil.log("LocalFileName = ", localFile, "DlgForProcessActivity");

                Message msg2 = activity.handler.obtainMessage();
                msg2.what = 5;
                // Code 5 carries a percentage; sending 1 first shows the transfer as started
                // before any bytes have arrived.
                msg2.arg1 = 1;
                activity.handler.sendMessage(msg2);

                Logger2.debug("DlgForProcessActivity","Downloading  "+fileItem.getFileHttpPath());
                //开始下载

                HttpURLConnection connection = null;
                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;
                File imageFileTmp = null;
                try
                {
                    URL url = new URL(fileItem.getFileHttpPath());
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(16000);
                    connection.setDoInput(true);
                    connection.setDoOutput(false);

                    bis = new BufferedInputStream(connection.getInputStream());
                    //先下载为临时文件名
                    String tmpname= localFile + ".TMP";
                    imageFileTmp = new File(tmpname);

                    bos = new BufferedOutputStream(new FileOutputStream(imageFileTmp));
                    // Reads in 1 KB chunks and flushes after each write, so the file on disk
                    // tracks nProcess closely.
                    byte[] data = new byte[1024];
                    // 获取文件大小
                    nFileLenght = connection.getContentLength();
                    Logger2.debug("DlgForProcessActivity","nFileLenght = "+nFileLenght);
                    int nLen = 0;
                    int nProg = 0;
                    int nOldProg = 0;

                    while ((nLen = bis.read(data)) != -1)
                    {
                        nReadCount++;
                        bos.write(data, 0, nLen);
                        bos.flush();
                        nProcess += nLen;
                        //进度变化时通知界面
                        long t1 = System.currentTimeMillis();
                        // Integer percentage, e.g. 512 of 2048 bytes gives 25; a message is sent
                        // only when this value changes, which limits updates to about one per
                        // percent.
                        nProg =(int)(1.0f*nProcess/ (float)nFileLenght*100);
                        if(nProg!=nOldProg)
                        {
                            // 通知界面
                            Message msg3 = activity.handler.obtainMessage();
                            msg3.what = 5;
                            msg3.arg1 = nProg ;
                            activity.handler.sendMessage(msg3);
                            nOldProg = nProg;
                        }

                        // Stops as soon as the reported length has arrived without waiting for end
                        // of stream, which leaves nLen not equal to -1.
                        if(nFileLenght > 0 && nProcess >= nFileLenght)
                        {
                            //下载完成
                            Logger2.debug("DlgForProcessActivity","nProcess = "+nProcess);
                            break;
                        }
                        // Cancellation is checked after each chunk, so an aborted file ends with
                        // nProcess below the length and is later treated as a failure.
                        if(activity.cancelled)
                        {
                            Logger2.debug("DlgForProcessActivity","bUndoOperate = "+activity.cancelled);
                            //用户中止下载
                            break;
                        }

                    }
                    // With no reported length, the bytes read up to end of stream are the file length.
                    if (nLen == -1 && nFileLenght < 0)
                    {
                        nFileLenght = nProcess;
                    }
                }
                catch (MalformedURLException e)
                {
                    activity.downloadLog.append(e.getMessage() + "\n");
                    e.printStackTrace();
                    Logger2.error("DlgForProcessActivity", "下载失败:MalformedURLException");
                    bLockState = true;
                }
                catch (FileNotFoundException e)
                {
                    activity.downloadLog.append(e.getMessage() + "\n");
                    e.printStackTrace();
                    Logger2.error("DlgForProcessActivity", "FileNotFoundException");
                    bLockState = true;
                }
                catch (IOException e)
                {
                    activity.downloadLog.append(e.getMessage() + "\n");
                    e.printStackTrace();
                    Logger2.error("DlgForProcessActivity", "IOException");
                    bLockState = true;
                }
                finally
                {
                    try
                    {
                        if (bis != null)
                        {
                            bis.close();
                        }
                        if (bos != null)
                        {
                            bos.close();
                        }
                        if (connection != null)
                        {
                            connection.disconnect();
                        }
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        Logger2.debug("DlgForProcessActivity","IOException close");
                    }
                }

                // Still null only if an exception occurred before the temporary file object was
                // created, i.e. while building the URL or opening the connection or stream.
                if (imageFileTmp == null)
                {
                    bLockState = true;
                    activity.downloadLog.append("code 2 \n");
                }
                else{
                    // Success rule: the bytes written equal the reported or derived length, and
                    // that length is not zero.
                    if (nProcess == nFileLenght && nFileLenght != 0) {
                        // Any option except 2 renames onto localFile; option 2 looks for a new
                        // numbered name instead.
                        if (activity.downloadOption != 2) {
                            if (imageFileTmp.renameTo(new File(localFile))) {
                                Logger2.debug("DlgForProcessActivity", "rename2" + imageFileTmp.getAbsolutePath() + " to " + localFile + " success");
                                if (fileItem.isNeedTranscoding()) {
                                    Logger2.debug("DlgForProcessActivity", "需要转码 " + fileItem.toString());
                                    String output = fileItem.getTranscodePath();
                                    Logger2.debug("DlgForProcessActivity", "转码 输出 " + output);
                                    Logger2.debug("DlgForProcessActivity", "转码 输入 " + localFile);
                                    String commands[] = FFmpegUtil.transformVideo(localFile, output);
                                    // The listener receives both paths so it can act on the source
                                    // and result once FFmpeg reports back.
                                    FFmpegCmd.execute(commands, new TranscodeListener(activity, localFile, output));
                                } else {
                                    Logger2.debug("DlgForProcessActivity", "不需要转码 " + fileItem.toString());
                                    activity.getApplicationContext();
                                    if (StringUtils.shouldInsertToMediaStore()) {
                                        FileUtils.insertToMediaStore(new File(localFile), activity.getApplicationContext());
                                    }
                                }
                            } else {
                                StringBuilder builder = new StringBuilder("rename ");
                                builder.append(imageFileTmp.getAbsolutePath());
                                m_2.g(builder, "failed, unknow OP", "DlgForProcessActivity");
                            }
                        } else {
                            String strNewFile;
                            Logger2.debug("DlgForProcessActivity","rename 重命名");
                            // Example: "/a/v.mp4" gives pack ".mp4" and base "/a/v_", so
                            // candidates are "/a/v_1.mp4", "/a/v_2.mp4" and so on.
                            int nIndex = localFile.lastIndexOf(".");
                            String pack = localFile.substring(nIndex);
                            strNewFile = localFile.substring(0, nIndex) + "_";

                            // While y0_2.k returns true for a candidate, the next suffix is tried
                            // up to 99; if every one is rejected, localFile is left at the "_99"
                            // name.
                            if (y0_2.k(localFile)) {
                                int n = 1;
                                while (n < 100) {
                                    localFile = strNewFile + n + pack;
                                    if (!y0_2.k(localFile)) {
                                        break;
                                    }
                                    n++;
                                }
                            }

                            if (imageFileTmp.renameTo(new File(localFile))) {
                                m_2.g(new StringBuilder("rename1").append(imageFileTmp.getAbsolutePath()).append(" to ").append(localFile), " success", "DlgForProcessActivity");
                            } else {
                                m_2.g(new StringBuilder("rename").append(imageFileTmp.getAbsolutePath()), " failed", "DlgForProcessActivity");
                            }
                        }
                        long t2 = System.currentTimeMillis();
                        String strTime = "总耗时 " + (t2 - t0) + " 共读取 " + nReadCount + " 次";
                        Logger2.debug("DlgForProcessActivity",strTime);

                        // Once the byte count matches, the file counts as a success whatever the
                        // rename result was; that result only goes to the log.
                        bLockState = false;
                        Logger2.error("DlgForProcessActivity", "下载结束 null");

                    }else{ //以下情况都算下载失败 1.出现异常没跳出循环，即*图片文件该删*；2.没异常，但是下载中止或没下载完 *图片文件需要删*

                        // b1 records that the temporary file existed and b2 records whether
                        // deleting it succeeded; both end up in the "code 3" log line.
                        boolean b1 = false;
                        boolean b2=true;
                        if (imageFileTmp.exists())
                        {
                            b1 = true;
                            b2=imageFileTmp.delete();
                            if(!b2) Logger2.debug("DlgForProcessActivity", imageFileTmp.getAbsolutePath()+" delete failed");
                        }

                        String strSize = "nFileLenght:" + nFileLenght + ":imageFile.length():" + imageFileTmp.length() + ":nProcess:" +
                                nProcess;
                        Logger2.debug("DlgForProcessActivity",strSize);
                        // The log line holds the temporary file size, the bytes counted, the
                        // expected length and the two delete flags, in that order.
                        activity.downloadLog.append("code 3 " + imageFileTmp.length() + " " + nProcess + " " + nFileLenght + " " + b1 + " " + b2 + "\n");
                        Logger2.debug("DlgForProcessActivity", "下载失败 " + activity.downloadLog.toString());
                        bLockState = true;
                    }
                }
            }
            Logger2.debug("DlgForProcessActivity", "bSuccess = " + !bLockState);

            nd++;
            if (!bLockState)
            {
                Logger2.debug("DlgForProcessActivity", "下载成功" + fileItem.getFileHttpPath());
                nCount++;
            }

            // Checked after the whole item has been handled, so a cancelled file is still logged
            // and counted before the loop stops.
            if(activity.cancelled)
            {
                break;
            }
        }
        //下载完成，进行通知
        if(nd==activity.fileItems.size())
        {
            // No summary is sent after a cancellation; otherwise code 2 carries the success count
            // and the total count.
            if(!activity.cancelled) {
                Message msg = activity.handler.obtainMessage();
                msg.what = 2;
                msg.arg1 = nCount;
                msg.arg2 = activity.fileItems.size();
                activity.handler.sendMessage(msg);
            }
        }
        // Runs on every exit path, cancelled or not, so a later run starts with an empty list.
        activity.fileItems.clear();
    }

    public DownloadThread(final DlgForProcessActivity dlgForProcessActivity) {
        super();
        this.activity = dlgForProcessActivity;
    }
}
