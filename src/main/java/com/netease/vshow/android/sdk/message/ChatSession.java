/*
 * Owns one MediaRecorder and one MediaPlayer. Each stop releases the object, nulls it, and returns
 * the state to 0. When playback completes or fails, both are stopped; a failure also sends error
 * code 1 to the AudioStateListener.
 */
package com.netease.vshow.android.sdk.message;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;

public class ChatSession implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
  int state = 0;
  AudioStateListener listener = null;
  long startTime = 0;
  int duration = 0;
  File outputFile = null;

  MediaRecorder recorder = null;
  MediaPlayer player = null;

  /**
   * Notifies the listener only on an actual change, so repeated stops that keep state at 0 are
   * silent.
   */
  private void setState(int state) {
    if (state != this.state) {
      this.state = state;
      notifyStateChanged(this.state);
    }
  }

  private void notifyStateChanged(int state) {
    if (listener != null) {
      listener.onStateChanged(state);
    }
  }

  private void notifyError(int error) {
    if (listener != null) {
      listener.onError(error);
    }
  }

  public void stopRecording() {
    if (recorder != null) {
      try {
        recorder.stop();
      } catch (RuntimeException e) {
        // stop throws when nothing was recorded yet; the recorder is released all the same.
        e.printStackTrace();
      }
      recorder.release();
      // Nulling the field makes a second stopRecording call a no-op.
      recorder = null;
      // Duration is in whole seconds, truncated: 2900 ms since startTime gives 2.
      duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
      setState(0);
    }
  }

  public void stopPlaying() {
    if (player != null) {
      try {
        player.stop();
      } catch (IllegalStateException e) {
        // stop throws in the error state; the player is released all the same.
        e.printStackTrace();
      }
      player.release();
      player = null;
      setState(0);
    }
  }

  public void stopAll() {
    stopRecording();
    stopPlaying();
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    stopAll();
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    stopAll();
    notifyError(1);
    // Returning true tells MediaPlayer the error was handled, so it does not go on to call
    // onCompletion.
    return true;
  }
}
