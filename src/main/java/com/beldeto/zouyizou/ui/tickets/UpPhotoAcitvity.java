/*
 * Lets the user pick photos one at a time from an image picker and then upload them together. Each
 * picker result is resolved to a file path and added to photoList, and a running count is shown on
 * screen. The upload button sends a copy of the list to AsyncFilesUploadTask for
 * faceImageUpload.do, along with the photo type read in initData.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.FileUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.task.AsyncFilesUploadTask;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 上传照片: 从相册选择照片后上传; 成功后 AsyncFilesUploadTask 以 setResult(1, type=pictype) 结束本界面
 */
public class UpPhotoAcitvity extends BaseCommonActivityWithFragment {
    /**
     * Request code for the image picker; onActivityResult ignores every other code.
     */
    private static final int PHOTOZOOM = 1;
    /** 照片类型(extra "type"), 上传成功时随结果返回 */
    public static String pictype;
    /**
     * Local file paths of the chosen photos, one added per successful pick; the count label shows
     * its size.
     */
    private List<String> photoList = new ArrayList<String>();
    private TextView txt_photo_count;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_up_photo);
    }

    @Override
    protected void initView() {
        TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("上传照片");
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        txt_photo_count = (TextView) findViewById(R.id.txt_photo_count);
        findViewById(R.id.txt_choose_photo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Any installed app that offers image content can answer. If there is none,
                    // the start throws and a toast is shown instead.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTOZOOM);
                } catch (ActivityNotFoundException e) {
                    ActivityUtil.showToastView(UpPhotoAcitvity.this, "没有找到照片");
                }
            }
        });
        findViewById(R.id.txt_upload).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uploading needs at least one chosen photo.
                if (photoList.isEmpty()) {
                    ActivityUtil.showToastView(UpPhotoAcitvity.this, "请先选择照片");
                    return;
                }
                Map<String, String> parameterMap = new HashMap<String, String>();
                // The type parameter is left out when the launching intent carried none.
                if (pictype != null) {
                    parameterMap.put("type", pictype);
                }
                // The task gets a copy, so photos picked while it runs do not change what is being
                // sent.
                new AsyncFilesUploadTask(UpPhotoAcitvity.this, "faceImageUpload.do", parameterMap,
                        new ArrayList<String>(photoList)).execute();
            }
        });
    }

    @Override
    protected void initData() {
        // The field is static, so each new opening overwrites the value for any code that reads
        // it.
        pictype = getIntent().getStringExtra("type");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results without a content URI are ignored.
        if (requestCode == PHOTOZOOM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // A URI that cannot be mapped to a file path is reported with a toast and is not
            // added.
            String path = FileUtil.getPath(this, data.getData());
            if (StringUtil.isEmpty(path)) {
                ActivityUtil.showToastView(this, "未在存储卡中找到这个文件");
            } else {
                photoList.add(path);
                txt_photo_count.setText("已选择" + photoList.size() + "张照片");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
