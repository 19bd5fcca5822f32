/*
 * Shows one smart-service entry whose type comes from the Intent's "choose" extra. The title
 * starts as the "name" extra. initData starts GetSmartServiceDataTask, which fetches
 * SmartServiceInfo for that type in onDoInBackgroup and fills the title and WebView in
 * onAfterDoInBackgroup. Type 5 shows the returned name and HTML as given. Other types fall back to
 * a comfort page and its title when the data is empty or names the guide entry.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.SmartServiceInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

public class DaFuCentreActivity extends BaseCommonActivityWithFragment
{

    WebView mWebView;

    TopTitleLayout mTopTitle;

    /**
     * The default of 1 is replaced in initView by the extra, which itself defaults to 1.
     */
    private int choose = 1;

    private String name;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.visitor_centre_activity);
    }

    @Override
    protected void initView() {
        name = getIntent().getStringExtra("name");
        choose = getIntent().getIntExtra("choose", 1);
        mTopTitle = (TopTitleLayout) findViewById(R.id.visitor_centre_activity_toptitle);
        mTopTitle.getLeftButton().setVisibility(View.VISIBLE);
        // Only some launchers pass "name", so the title can start empty until the fetched result
        // replaces it.
        mTopTitle.setTitle(name);
        mWebView = (WebView) findViewById(R.id.visitor_centre_activity_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void initData() {
        // choose is sent both as the request type and read again by the task for branching, so the
        // two always agree.
        new GetSmartServiceDataTask(this, R.string.loading, choose).execute();
    }

    class GetSmartServiceDataTask extends CommonAsyncTask<SmartServiceInfo>
    {

        private int serviceType;

        public GetSmartServiceDataTask(Context context, int resid, int serviceType) {
            super(context, resid);
            this.serviceType = serviceType;
        }

        @Override
        public void onAfterDoInBackgroup(SmartServiceInfo result) {
            // A null result leaves the initial title and an empty WebView.
            if (result != null) {
                if (choose == 5) {
                    mTopTitle.setTitle(result.getName());
                    // Handed over as text with its charset, so '#' and '%' in the HTML stay as they are.
                    mWebView.loadDataWithBaseURL(null, result.getContent(), "text/html", "utf-8", null);
                } else {
                    // A name of "景区引导" forces the title "舒适度". The same name or empty content also
                    // forces the fixed comfort page. For example, name "景区引导" with HTML content
                    // still gets "舒适度" and the fixed page, while name "A" with empty content gets
                    // title "A" and the fixed page.
                    if (!StringUtil.isEmpty(result.getName()) && !result.getName().equals("景区引导")) {
                        mTopTitle.setTitle(result.getName());
                    } else {
                        mTopTitle.setTitle("舒适度");
                    }
                    if (!StringUtil.isEmpty(result.getContent()) && !"景区引导".equals(result.getName())) {
                        mWebView.loadDataWithBaseURL(null, result.getContent(), "text/html", "utf-8", null);
                    } else {
                        mWebView.loadUrl("http://app.scenic-service.example/zouyizou_app/app/system/comfort.jsp");
                    }
                }

            }
        }

        @Override
        public SmartServiceInfo onDoInBackgroup() throws NetworkUnavailableException,
                HttpApiException, HttpParseException {
            // The service type chosen in initView selects which record the API returns.
            return ZHApplication.getInstance().getApi().getSmartServiceData(serviceType);
        }
    }

}
