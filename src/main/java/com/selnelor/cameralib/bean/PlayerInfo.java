/*
 * Records which player engine to use by default for local playback and for HTTP playback, plus an
 * array of choices for each, using the integer codes declared below. Both defaults start at 0,
 * which matches none of the codes, until a setter is called.
 */
package com.selnelor.cameralib.bean;

/**
 * @Comment 播放器信息
 */

public class PlayerInfo {
    /**
     * The codes run from 1 through 6; nothing in this class checks that stored values belong to
     * this set.
     */
    public static final int PV_PLAYER__AndroidMediaPlayer = 1;
    public static final int PV_PLAYER__IjkMediaPlayer = 2;
    public static final int PV_PLAYER__IjkExoMediaPlayer = 3;
    public static final int PV_PLAYER__rtsp = 4;
    public static final int PV_PLAYER__vlc = 5;
    public static final int PV_PLAYER__IjkMediaPlayer_2 = 6;

    private int defultLocalPlayer = 0;
    private int defultHttpPlayer = 0;
    /**
     * Both range arrays start null and are stored and returned by reference, so changing an
     * element through either accessor changes the stored array.
     */
    private int[] localRange;
    private int[] httpRange;

    public int getDefultHttpPlayer() {
        return defultHttpPlayer;
    }

    public int getDefultLocalPlayer() {
        return defultLocalPlayer;
    }

    public int[] getHttpRange() {
        return httpRange;
    }

    public int[] getLocalRange() {
        return localRange;
    }

    public void setDefultHttpPlayer(int defultHttpPlayer) {
        this.defultHttpPlayer = defultHttpPlayer;
    }

    public void setDefultLocalPlayer(int defultLocalPlayer) {
        this.defultLocalPlayer = defultLocalPlayer;
    }

    public void setHttpRange(int[] httpRange) {
        this.httpRange = httpRange;
    }

    public void setLocalRange(int[] localRange) {
        this.localRange = localRange;
    }
}
