/*
 * Shows a scenic spot's picture-and-text introduction. initData reads the landscapeId extra and
 * starts a background task that asks the API for the introduction. The task's completion step
 * loads the returned string into the WebView as HTML. That step uses webView, so it relies on
 * initView having bound the view first.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * @description: 景点介绍详情界面
 */
public class GuideDetail_IntroActivity extends BaseCommonActivityWithFragment {
    /**
     * Read from the launching intent in initData and passed as-is to the introduction query; it is
     * null when the extra is absent.
     */
    private String landscapeId;

    private TopTitleLayout title_Layout;

    private WebView webView;
    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ticket_intro_detail_layout);
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.intrc_detail);
        title_Layout = (TopTitleLayout) findViewById(R.id.title_Layout);
        title_Layout.setTitle("图文详情");
        title_Layout.setVisibility(View.VISIBLE);
        title_Layout.getLeftButton().setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        landscapeId = getIntent().getStringExtra("landscapeId");
        new getQueryIntroductionTask(this, R.string.intro_loading).execute();
    }

    /**
     * Fetches the introduction for landscapeId and renders the returned payload as HTML in the
     * WebView.
     */
    class getQueryIntroductionTask extends CommonAsyncTask<BaseResult> {

        public getQueryIntroductionTask(Context context, int resid) {
            super(context, resid);
        }

        @Override
        public void onAfterDoInBackgroup(BaseResult result) {
            // A null result or a null payload leaves the WebView blank. An empty string is still
            // loaded.
            if (result != null && result.getD() != null) {

                String sText = result.getD();
                WebSettings weSettings = webView.getSettings();
                weSettings.setDefaultTextEncodingName("utf-8");
                // Loaded with an empty base URL, so relative links or images in the payload have
                // no base to resolve against.
                webView.loadDataWithBaseURL("", sText, "text/html", "UTF-8", "");
            }


        }

        @Override
        public BaseResult onDoInBackgroup() throws NetworkUnavailableException,
                HttpApiException, HttpParseException {

            // Runs off the UI thread. The application's shared API object is cast to the
            // app-specific HttpApi to reach the introduction query.
            return ((HttpApi) mApplication.getApi()).getQueryViewspotIntroduction(landscapeId);
        }
    }
}
