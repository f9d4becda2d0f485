/*
 * Wraps the platform VideoView in a black FrameLayout with a centred spinner on top, and hides the
 * spinner once the player reports it is prepared. The URL given to setVideoUrl is not used right
 * away. When the view is attached, a task posted to the main thread sets it as the URI and starts
 * playback. When the clip ends, the player is suspended and stopped.
 */
package com.raldara.ugpro.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class VideoView extends FrameLayout {
	private static final int MAX_WAIT_LOAD_TIME_SECONDS = 10;

	private android.widget.VideoView mVideoView;
	private ProgressBar mProgressBar;

	private String videoUrl;
	
	/**
	 * Releases the player at the end of the clip, so playing again needs setVideoURI once more,
	 * which the attach task supplies.
	 */
	private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			if(mVideoView != null) {
			    mVideoView.suspend();
			    mVideoView.stopPlayback();
			}
		}
	};
	
	private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Called by the player once the source is ready; until then the spinner stays visible
			// over the black background.
			mProgressBar.setVisibility(View.GONE);
		}
	};

	public VideoView(Context context) {
		super(context);


		setBackgroundColor(Color.BLACK);

		FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		videoParams.gravity = Gravity.CENTER;
		mVideoView = new android.widget.VideoView(getContext());
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

				// Returning false leaves the error unhandled here, so the platform VideoView falls
				// back to its own default error handling.
				return false;
			}
		});
		mVideoView.setOnPreparedListener(onPreparedListener);
		mVideoView.setOnCompletionListener(onCompletionListener);
		addView(mVideoView, videoParams);

		float scale = getResources().getDisplayMetrics().density;
		FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		int margin = (int) (5.0f * scale);
		textParams.setMargins(0, margin, margin, 0);

		FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		progressParams.gravity = Gravity.CENTER;
		mProgressBar = new ProgressBar(getContext());
		// Added after the video view, so the FrameLayout draws the spinner on top of it, centred.
		addView(mProgressBar, progressParams);
	}

	private Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posted rather than run inline, so playback begins after the attach pass finishes. The
		// task reads videoUrl only when it runs, so setVideoUrl must have been called by then.
		Runnable runnable = new Runnable() {
			public void run() {
				if (mVideoView != null) {

					mVideoView.setVideoURI(Uri.parse(videoUrl));

					mVideoView.start();
				}
			}
		};
		mHandler.post(runnable);
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
