/*
 * Constructing a Video adds it over the game and starts playback at once; completion or an
 * explicit stop removes it and clears App.video. App must already be constructed, since the
 * activity and view group come from its statics.
 */
package com.talbedor.engine;

import android.media.MediaPlayer;
import android.widget.VideoView;

// A video played over the game; while it is App.video the renderer hands no frames to the game
public class Video extends VideoView {

	public Video(String path) {
		super(App.activity);
		App.video = this;
		App.viewGroup.addView(this);
		setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
			}
		});
		setVideoPath(path);
		start();
	}

	public void stop() {
		stopPlayback();
		App.viewGroup.removeView(this);
		App.video = null;
	}
}
