// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer (native player, not served):
// only the listener types that the app implements.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    int MEDIA_ERROR_IO = -1004;

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
