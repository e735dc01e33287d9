/*
 * Stands in for the ijkplayer device player's IMediaPlayer (native player, not served on Maven
 * Central): only the five listener interfaces the SDK implements.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

	public interface OnPreparedListener {
		public void onPrepared(IMediaPlayer mp);
	}

	public interface OnCompletionListener {
		public void onCompletion(IMediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		public void onBufferingUpdate(IMediaPlayer mp, int percent);
	}

	public interface OnErrorListener {
		public boolean onError(IMediaPlayer mp, int what, int extra);
	}

	public interface OnVideoSizeChangedListener {
		public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
	}
}
