/*
 * Lets the user hold a microphone button, speak a search term and then opens search results for
 * it. The category code arrives as the "searchKey" extra, defaults to "1" in initView and is
 * mapped to a Chinese label in mStearchType, which the idle prompt shows. A touch listener set in
 * initData starts recognition on press and stops it on release, animating the button meanwhile.
 * The result callback parses the text, shows it, and after a short delay starts
 * SearchResultActivity with the keyword and the raw category code. initData relies on initView
 * having already bound mVoiceButton.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.beldeto.core.activity.BaseFragment;
import com.beldeto.zouyizou.ui.search.SearchResultActivity;
import com.beldeto.zouyizou.util.JsonParser;
import com.beldeto.zouyizou.view.JumpingBeans;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * 类描述：语音搜索页面
 */
public class HomeVoiceSearchFragment  extends BaseFragment {
	ImageView mCloseButton;
	ImageView mVoiceButton;
	String mSearchKey;
	TextView mSearchKeyLeft;
	TextView mSearchKeyTextView;
	JumpingBeans mJumpingBeans;
	String mSearchContent = "";
	String mStearchType;
	private TopTitleLayout toptitlelayout;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mSearchKey = getActivity().getIntent().getStringExtra("searchKey");
		// Registers the speech SDK with the application id here, so that it happens before any
		// recognizer is created in the touch listener.
		SpeechUtility.createUtility(getActivity(), "appid=YOUR_APP_ID");
		return setRootView(inflater, R.layout.home_voice_search_activity);
	}

	@Override
	public void onResume() {
		// Restores the idle prompt each time the page returns, for example after coming back from
		// the results screen, using the views and label set up in initView.
		mSearchKeyLeft.setText("请大声说出您想要找");
		mSearchKeyTextView.setVisibility(View.VISIBLE);
		mSearchKeyTextView.setText(mStearchType);
		super.onResume();
	}

	@Override
	protected void initData() {
		// The button background must be an AnimationDrawable or this cast throws; frame 2 is the
		// resting frame both here and after release.
		final AnimationDrawable animDrawable = (AnimationDrawable) mVoiceButton.getBackground();
		animDrawable.selectDrawable(2);
		mVoiceButton.setOnTouchListener(new  View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A recognizer is obtained and configured for Mandarin dictation on every touch
				// event, before the action is even inspected.
				SpeechRecognizer mIat =  SpeechRecognizer.createRecognizer(getActivity(), null);
				mIat.setParameter("domain", "iat");
				mIat.setParameter("language", "zh_cn");
				mIat.setParameter("accent","mandarin ");
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						mVoiceButton.setImageResource(R.drawable.voice_search_microphone_on_zero);
						animDrawable.start();
						mIat.startListening(new RecognizerListener() {
							// Set after the first non-empty keyword so that later result callbacks
							// in the same session cannot launch a second search.
							boolean flag = false;

							public void onVolumeChanged(int i) {

							}

							@Override
							public void onBeginOfSpeech() {

							}

							@Override
							public void onEndOfSpeech() {

							}

							@Override
							public void onResult(RecognizerResult results, boolean isLast) {
								if (!flag){
									final String keyWord =JsonParser.parseIatResult(results.getResultString());
									if (!keyWord.equals("")){
										mSearchKeyLeft.setText("为您搜索");
										mSearchKeyTextView.setVisibility(View.VISIBLE);
										mSearchKeyTextView.setText(keyWord);
										flag = true;
										// Waits 500 ms so the recognized keyword is visible before
										// SearchResultActivity opens; "type" carries the raw code
										// such as "1", not the label.
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												Intent intent = new Intent(getActivity(), SearchResultActivity.class);
												intent.putExtra("keyword",keyWord);
												intent.putExtra("type",mSearchKey);
												startActivity(intent);
											}
										},500);

									}else {
										// An empty parse leaves flag false, so a later result in
										// the same session can still trigger the search; meanwhile
										// the prompt reverts to idle.
										mSearchKeyLeft.setText("请大声说出您想要找");
										mSearchKeyTextView.setVisibility(View.VISIBLE);
										mSearchKeyTextView.setText(mStearchType);
									}
								}
							}

							@Override
							public void onError(SpeechError speechError) {
								mSearchKeyLeft.setText("请大声说出您想要找");
								mSearchKeyTextView.setVisibility(View.VISIBLE);
								mSearchKeyTextView.setText(mStearchType);
								// Shows a custom error layout as a short toast, centred vertically
								// and shifted 200 px upward.
								Toast errorToast = new Toast(getActivity());
								View contentView = View.inflate(getActivity(), R.layout.voice_search_error_toast, null);
								errorToast.setView(contentView);
								errorToast.setDuration(Toast.LENGTH_SHORT);
								errorToast.setGravity(Gravity.CENTER_VERTICAL, 0, -200);
								errorToast.show();

								speechError.getPlainDescription(true);
							}

						@Override
						public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

						}

							@Override
							public void onVolumeChanged(int i, byte[] bytes) {

							}
						});
						break;
					// Release stops the animation, restores the static icon and hides the keyword
					// while the final result is awaited.
					case MotionEvent.ACTION_UP:
						animDrawable.stop();
					    mVoiceButton.setImageResource(R.drawable.voice_search_microphone);
						animDrawable.selectDrawable(2);
						mIat.stopListening();
						mSearchKeyTextView.setVisibility(View.GONE);
						mSearchKeyLeft.setText("正在识别~~~");
						break;
				}
				// Returning true consumes every event, so the button keeps receiving the ACTION_UP
				// that ends listening.
				return true;
			}
			
		});

	}

	@Override
	protected void initView(View rootView) {
		toptitlelayout = (TopTitleLayout)rootView.findViewById(R.id.title_layout);
		toptitlelayout.getLeftButton().setVisibility(View.GONE);
		toptitlelayout.setTitle("搜索");


		mCloseButton = (ImageView)rootView.findViewById(R.id.home_voice_search_activity_top_close_button);
		mCloseButton.setVisibility(View.GONE);
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		mVoiceButton = (ImageView)rootView.findViewById(R.id.home_voice_search_activity_voice_button);
		mSearchKeyLeft = (TextView)rootView.findViewById(R.id.home_voice_search_activity_search_key_left_text);
		mSearchKeyTextView = (TextView) rootView.findViewById(R.id.home_voice_search_activity_search_key);
		mStearchType="";
		// A missing extra falls back to "1", so the label becomes 景点 and results are searched with
		// type "1"; a code such as "4" matches no branch and leaves the label empty.
		if (mSearchKey == null){
			mSearchKey="1";
		}
		if (mSearchKey.equals("1")){
			mStearchType="景点";
		}else if (mSearchKey.equals("2")){
			mStearchType="美食";
		}else if (mSearchKey.equals("3")){
			mStearchType="酒店";
		}else if (mSearchKey.equals("5")){
			mStearchType="特产";
		}
		mSearchKeyTextView.setText(mStearchType);
		TextView mHint = (TextView) rootView.findViewById(R.id.home_voice_search_activity_voice_hint);
		mJumpingBeans = JumpingBeans.with(mHint).appendJumpingDots().build();
	}

}
