package com.beldeto.zouyizou.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The spot-introduction player. The app only ever stops it (before the audio guide plays, before
 * calls, on exit); nothing starts it, so it plays nothing.
 */
public class GuideFrPlayerService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
