/*
 * Shows the pictures of one shop in a grid that starts with an "all" cell, and opens the album at
 * the tapped picture. QueryPictureTask fetches the detail through queryDetail, which tries the
 * sight detail and falls back to the 乡村 detail. It then copies the image URLs into piclist and
 * rebuilds the adapter. The click handler passes piclist whole, so the list must stay in step with
 * the grid's cells.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.zouyizou.adapter.BeautifaultPictureGridAdapter;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.model.PhotoInfo;
import com.beldeto.zouyizou.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;

/**
 * @description: 景点美图: extra "shopId" 的图片九宫格, 第一格"全部"与各图片打开相册
 */
public class DetailPictureAcitivity extends BaseCommonActivityWithFragment {
    private String shopId;
    private BeautifaultPictureGridAdapter adapter;
    /**
     * Image URLs of the shop, filled by the task and passed by the click handler to the album.
     */
    private ArrayList<String> piclist = new ArrayList<String>();

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detail_picture);
    }

    @Override
    protected void initView() {
        TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("美图");
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        GridView grid = (GridView) findViewById(R.id.picture_grid);
        adapter = new BeautifaultPictureGridAdapter(this, "1");
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第0格是"全部", 其余格依次是第 position-1 张图
                Intent intent = new Intent(DetailPictureAcitivity.this, BeautifulPictureAlumActivity.class);
                intent.putStringArrayListExtra("piclist", piclist);
                // For example, cell 3 opens at index 2, and cells 0 and 1 both open at index 0.
                intent.putExtra("pos", position == 0 ? 0 : position - 1);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        shopId = getIntent().getStringExtra("shopId");
        new QueryPictureTask(this).execute();
    }

    /** 景点详情(乡村景点时再查乡村详情) */
    protected DetailInfo queryDetail(HttpApi api, String shopId) throws NetworkUnavailableException, HttpApiException, HttpParseException {
        // A null sight detail means the id is tried again as a 乡村 sight. An exception from the
        // first call ends the query without trying the second.
        DetailInfo info = api.QueryTicketsInfoTask(shopId);
        return info != null ? info : api.QueryXCTicketsInfoTask(shopId);
    }

    class QueryPictureTask extends CommonAsyncTask<DetailInfo> {

        public QueryPictureTask(Context context) {
            super(context, R.string.loading);
        }

        @Override
        public DetailInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            return queryDetail((HttpApi) mApplication.getApi(), shopId);
        }

        @Override
        public void onAfterDoInBackgroup(DetailInfo info) {
            piclist.clear();
            // A missing detail or image list leaves piclist empty.
            if (info != null && info.getImgList() != null) {
                piclist.addAll(info.getImgList());
            }
            adapter.clear();
            // The "all" cell is added only when there are pictures, so an empty result leaves the
            // grid with no cells.
            if (!piclist.isEmpty()) {
                adapter.getList().add(null);// "全部"格
                for (String url : piclist) {
                    PhotoInfo photo = new PhotoInfo();
                    photo.setImg(url);
                    adapter.getList().add(photo);
                }
            }
            adapter.notifyDataSetChanged();
            // The empty text follows piclist, which the grid mirrors.
            findViewById(R.id.txt_empty).setVisibility(piclist.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
