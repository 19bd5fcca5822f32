package com.beldeto.zouyizou.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.beldeto.core.util.ActivityUtil;
import com.beldeto.zouyizou.constant.ActionCode;

import java.io.IOException;

/**
 * Plays the audio guide in the background. Started with MSG 1 (play), url, soundID and
 * txt_intruct; each start drops the previous track. The guide screens drive the player through
 * acmMediaPlayer, which is set once the track is prepared and playing (null until then). When a
 * track ends, INTENT_SHOW_ACPLAY with type "Down" tells the guide screens to redraw their rows
 * (any other type would make them start the track again).
 */
public class GuideAcPlayerService extends Service {

	public static MediaPlayer acmMediaPlayer;

	/** The player being prepared or playing. */
	private MediaPlayer player;
	private String url;
	private String soundID;
	private String introTxt;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getIntExtra("MSG", 0) == 1) {
			url = intent.getStringExtra("url");
			soundID = intent.getStringExtra("soundID");
			introTxt = intent.getStringExtra("txt_intruct");
			play();
		}
		return START_NOT_STICKY;
	}

	private void play() {
		release();
		if (url == null || url.length() == 0) {
			return;
		}
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mp == player) {
					acmMediaPlayer = mp;
					mp.start();
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Intent done = new Intent(ActionCode.INTENT_SHOW_ACPLAY);
				done.setPackage(getPackageName());
				done.putExtra("type", "Down");
				done.putExtra("comment", introTxt);
				done.putExtra("url", url);
				done.putExtra("soundID", soundID);
				sendBroadcast(done);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				release();
				ActivityUtil.showToastView(GuideAcPlayerService.this, "语音播放失败，请稍后重试");
				return true;
			}
		});
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (IOException e) {
			release();
			ActivityUtil.showToastView(this, "语音播放失败，请稍后重试");
		}
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		acmMediaPlayer = null;
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}
}
