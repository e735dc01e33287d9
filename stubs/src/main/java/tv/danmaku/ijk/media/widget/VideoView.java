/*
 * Stands in for the ijkplayer device player's VideoView (native player, not served on Maven
 * Central). It plays nothing: start() after setVideoPath() reports the video as prepared to the
 * OnPreparedListener, posted on the main thread, once per path; stopPlayback() forgets the path.
 * It never completes, buffers or fails, so those listeners are not kept.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoView extends SurfaceView implements IMediaPlayer {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private IMediaPlayer.OnPreparedListener onPreparedListener;
	private String videoPath;
	private boolean prepared;
	private boolean playing;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
	}

	public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
	}

	public void setVideoPath(String path) {
		videoPath = path;
		prepared = false;
	}

	public void start() {
		if (videoPath == null) {
			return;
		}
		playing = true;
		if (!prepared) {
			prepared = true;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (playing && onPreparedListener != null) {
						onPreparedListener.onPrepared(VideoView.this);
					}
				}
			});
		}
	}

	public void stopPlayback() {
		playing = false;
		prepared = false;
		videoPath = null;
	}

	public boolean isPlaying() {
		return playing;
	}
}
