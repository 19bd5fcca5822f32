/*
 * Lists the reviews of one shop and lets a logged-in user write a new one. Reviews come from the
 * shop's detail record, so QueryReviewTask picks the detail call from fromty: the hotel detail for
 * "jd", otherwise the sight detail with a fallback to the 乡村 detail. Writing opens
 * PhotoUpLoadActivity for a result, and when it reports RESULT_COMMENTED the list is fetched
 * again. The header shows the row count or a no-reviews text.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.adapter.SightReviewListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.CommentListInfo;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.photo.PhotoUpLoadActivity;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * @description: 全部评价: extras "shopId", "shopName", 可选 "fromty"("jd" 酒店, "xc" 乡村, 无则景点)
 */
public class SightReviewListActivity extends BaseCommonActivityWithFragment {
    /**
     * Request code matched in onActivityResult to pick out the result of the review screen.
     */
    public static final int REQUEST_COMMENT = 1001;
    private String shopId, shopName, fromty;
    private SightReviewListAdapter adapter;
    private TextView txt_review_count;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sight_review_list);
    }

    @Override
    protected void initView() {
        // Read in initView because the title and the write-review button both need them.
        shopId = getIntent().getStringExtra("shopId");
        shopName = getIntent().getStringExtra("shopName");
        fromty = getIntent().getStringExtra("fromty");
        TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle(StringUtil.isEmpty(shopName) ? "全部评价" : shopName);
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        txt_review_count = (TextView) findViewById(R.id.txt_review_count);
        adapter = new SightReviewListAdapter(this);
        ((ListView) findViewById(R.id.review_list)).setAdapter(adapter);
        findViewById(R.id.txt_write_review).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ZHApplication.getInstance().getIslogin()) {
                    Intent intent = new Intent(SightReviewListActivity.this, PhotoUpLoadActivity.class);
                    intent.putExtra("fromTicketsDetailActivity", true);
                    // Only "xc" is passed through; hotels and sights both go as "jd".
                    intent.putExtra("fromtype", "xc".equals(fromty) ? "xc" : "jd");
                    intent.putExtra("shopName", shopName);
                    intent.putExtra("shopId", shopId);
                    startActivityForResult(intent, REQUEST_COMMENT);
                } else {
                    // Started without a request code, so coming back from login does not reload
                    // the list.
                    startActivity(new Intent(SightReviewListActivity.this, LoginActivity.class));
                }
            }
        });
    }

    @Override
    protected void initData() {
        new QueryReviewTask(this).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 评价成功(1002)后重新加载
        if (requestCode == REQUEST_COMMENT && resultCode == PhotoUpLoadActivity.RESULT_COMMENTED) {
            new QueryReviewTask(this).execute();
        }
        // super is called for every result, including the ones handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    class QueryReviewTask extends CommonAsyncTask<List<CommentListInfo>> {

        public QueryReviewTask(Context context) {
            super(context, R.string.loading);
        }

        @Override
        public List<CommentListInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            // 评价随商家详情返回(remarkList, 酒店为 hotelRemarkList)
            HttpApi api = (HttpApi) mApplication.getApi();
            DetailInfo info;
            // For "jd", a null hotel detail falls through to the sight and 乡村 lookups below, using
            // the same id.
            if ("jd".equals(fromty)) {
                info = api.QueryHotelInfoTask(shopId);
                if (info != null) {
                    return info.getHotelRemarkList();
                }
            }
            // "xc" skips the sight call, and otherwise a null sight detail is retried as 乡村. For
            // example, with no fromty and a null sight detail, the 乡村 detail's remarkList is used.
            info = "xc".equals(fromty) ? null : api.QueryTicketsInfoTask(shopId);
            if (info == null) {
                info = api.QueryXCTicketsInfoTask(shopId);
            }
            // Null when neither lookup found a detail; onAfterDoInBackgroup then shows no reviews.
            return info == null ? null : info.getRemarkList();
        }

        @Override
        public void onAfterDoInBackgroup(List<CommentListInfo> result) {
            // Cleared on each run so a reload after a new review replaces the rows instead of
            // appending to them.
            adapter.clear();
            if (result != null) {
                adapter.addAll(result);
            }
            adapter.notifyDataSetChanged();
            // For example, 3 rows give 共3条评价.
            txt_review_count.setText(adapter.getCount() == 0 ? "暂无评价" : "共" + adapter.getCount() + "条评价");
        }
    }
}
