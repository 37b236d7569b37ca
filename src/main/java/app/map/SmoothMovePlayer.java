/*
 * Plays a list of trip segments one after another, each on a new thread, by calling the subclass's
 * startMove and moving on to the next segment from its end callback. pointIndex points at the next
 * segment, running allows only one segment at a time, and paused blocks new starts. playToken lets
 * pause2 cut off a segment already playing, so its end callback neither clears running nor starts
 * the next one. setMoveList and syncIndexToTime move the playback position, and playback proceeds
 * only once paused is false.
 */
package app.map;

import android.util.Log;

import com.prirolix.mapoper.Bean.MapLatLng;
import com.prirolix.mapoper.Bean.SmoothMoveBean;

import mapapi.EndCallback;

import java.util.List;

public abstract class SmoothMovePlayer {

    public SmoothMovePlayer() {

    }

    public List<SmoothMoveBean> moveList = null;
    public int pointIndex = 0;//当前行程绘制进度
    public boolean running = false;//是否有行程正在绘制,有正在绘制的行程时,不能启动另外一个绘制
    public boolean paused = false;//暂停绘制
    public SmoothMoveBean currentMove;//当前行程
    /**
     * A generation number raised by each start and by pause2; an end callback acts only while it
     * still matches.
     */
    private int playToken = 0;

    /**
     * 设置数据源,暂停并重置pointIndex
     **/
    public final void setMoveList(List<SmoothMoveBean> list) {
        // list must not be null, since its size is logged first. Playback stays paused afterwards,
        // so playNext does nothing until paused is set to false.
        Log.d("SmoothMoveManager", "设置数据源 " + list.size());
        moveList = list;
        paused = true;
        pointIndex = 0;
    }

    public final synchronized void pause2() {
        paused = true;
        running = false;
        // Raising the token stops the segment still in flight from continuing the chain when it
        // ends, while running false lets a new playNext start at once.
        playToken++;
    }

    /**
     * 播放下一个行程
     **/
    public final synchronized void playNext() {
        if (moveList == null) {
            Log.d("SmoothMoveManager", "mlist == null");
            return;
        }
        // With 3 segments, a pointIndex of 3 is past the last index 2, so playback ends here.
        if (pointIndex > moveList.size() - 1) {
            Log.d("SmoothMoveManager", "行程结束");
            return;
        }
        if (running) {
            Log.d("SmoothMoveManager", "上一个行程正在执行");
            return;
        }
        if (paused) {
            Log.d("SmoothMoveManager", "暂停");
            return;
        }

        running = true;
        currentMove = moveList.get(pointIndex);
        pointIndex++;
        final SmoothMoveBean move = currentMove;
        // The index passed to startMove is 1-based: the first segment gets 1.
        final int index = pointIndex;
        final int token = ++playToken;
        new Thread(new Runnable() {
            @Override
            public void run() {
                startMove(move.getInfoWindowContent(), move.getList(), move.getDuration(), index, new EndCallback() {
                    @Override
                    public void onEnd() {
                        Log.d("SmoothMoveManager", "单次行程结束 剩余 " + (moveList.size() - pointIndex));
                        synchronized (SmoothMovePlayer.this) {
                            // The check and the reset share the lock with pause2, so this callback
                            // cannot undo a pause made while its segment was playing.
                            if (token != playToken) {
                                return;
                            }
                            running = false;
                        }
                        // Called outside the lock; playNext takes the lock again itself.
                        playNext();
                    }
                });
            }
        }).start();
    }

    public abstract void startMove(String infoWindowContent, List<MapLatLng> list, int duration, int index, EndCallback callback);

    /***
     * 根据时间同步当前行程进度
     * */
    public final void syncIndexToTime(long time) {
        // Finds the first segment whose second point is later than time: for second-point times
        // 10, 20, 30 and time 15, i is 1 and pointIndex becomes 2. If none is later, pointIndex is
        // unchanged. moveList must be set, and each segment needs at least two points.
        for (int i = 0; i < moveList.size(); i++) {
            if (moveList.get(i).getList().get(1).getTime() > time) {
                Log.d("SmoothMoveManager", "匹配到第" + (pointIndex) + "个点");
                pointIndex = i + 1;
                break;
            }
        }
    }
}
