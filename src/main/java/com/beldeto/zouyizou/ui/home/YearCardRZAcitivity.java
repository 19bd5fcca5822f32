/*
 * Shows a year card looked up by the "code" and "busicode" extras. initData starts two tasks at
 * once, so their results may arrive in either order. GetYCdetailTask fetches the card for code,
 * fills the views from the first result, copies the results into js, and then starts PutdetailTask
 * to send js to the API. GetJLdetailTask posts code with busicode and shows the server message as
 * a toast when the status is not "1". The scan-again button opens CaptureActivity with from=nk and
 * closes this screen.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.karics.library.zxing.android.CaptureActivity;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.CommonResultInfo;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.CodeInfo;
import com.beldeto.zouyizou.model.YearCardResult;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的旅游年卡认证
 *
 */
public class YearCardRZAcitivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout titleLayout;
	private TextView name;
	private TextView num_txt;
	private TextView phone;
	private TextView id_card;
	private TextView end_date;
	private ImageView erweima;
	private Button btn_again;
	private ImageView icon_ygq;
	private String code,busicode;
	/**
	 * Filled by GetYCdetailTask on the main thread before PutdetailTask starts, and read by that
	 * task in the background.
	 */
	private ArrayList<CodeInfo> js=new ArrayList<>(); 
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_nianka_rz);
	}
	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.setTitle("年卡认证");
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		name=(TextView) findViewById(R.id.name);
		num_txt=(TextView) findViewById(R.id.num_txt);
		phone=(TextView) findViewById(R.id.phone);
		id_card=(TextView) findViewById(R.id.id_card);
		end_date=(TextView) findViewById(R.id.end_date);
		erweima=(ImageView) findViewById(R.id.erweima);
		btn_again=(Button) findViewById(R.id.btn_again);
		icon_ygq=(ImageView) findViewById(R.id.icon_ygq);
		btn_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(YearCardRZAcitivity.this,CaptureActivity.class).putExtra("from","nk"));
				// finish removes this screen, so backing out of the scanner does not return to it.
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		code=getIntent().getStringExtra("code");
		busicode=getIntent().getStringExtra("busicode");
		new GetYCdetailTask(this,R.string.loading).execute();
		// The busicode extra becomes the task's sitenum argument to postYC.
		new GetJLdetailTask(this,-1,code,busicode).execute();
	}

	class GetJLdetailTask extends CommonAsyncTask<YearCardResult> {
		private String code,sitenum;
		public GetJLdetailTask(Context context, int resid,String code,String sitenum) {
			super(context, resid);
			this.code=code;
			this.sitenum=sitenum;
		}

		@Override
		public void onAfterDoInBackgroup(YearCardResult r) {
			// Only status "1" counts as success; any other status shows the server's msg.
			if (!r.getStatus().equals("1")){
				Toast.makeText(YearCardRZAcitivity.this, r.getMsg(),
						Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public YearCardResult onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return ZHApplication.getInstance().getApi().postYC(code,sitenum);
		}
	}
	/**
	 * 获取年卡详情
	 */
	class GetYCdetailTask extends CommonAsyncTask<List<CodeInfo>> {
		public GetYCdetailTask(Context context, int resid) {
			super(context, resid);
		}
		@Override
		public void onAfterDoInBackgroup(List<CodeInfo> r) {
			// Only the first entry of the list is shown.
			if (r!=null && r.size()>0){
				name.setText("姓名："+r.get(0).getName());
				num_txt.setText(r.get(0).getUserid());
				phone.setText("手机号："+r.get(0).getTel());
				id_card.setText("身份证："+r.get(0).getIdcard());
				end_date.setText("有效期："+r.get(0).getExpirydate());
				if (r.get(0).getOrlose()!=null) {
					if (r.get(0).getOrlose().equals("0")) {
						//过期
						icon_ygq.setVisibility(View.VISIBLE);
					}
				}
				setImage(erweima, r.get(0).getImg(), R.drawable.default_small,1);
				// js must be filled before PutdetailTask is created, because that task reads it in
				// onDoInBackgroup.
				js.addAll(r);
				new PutdetailTask(context).execute();
			}
		}
		@Override
		public List<CodeInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Reads the outer code field, which initData sets before starting this task.
			return ZHApplication.getInstance().getApi().getYCdetail(code);
		}
	}
	class PutdetailTask extends CommonAsyncTask<CommonResultInfo> {
		public PutdetailTask(Context context) {
			super(context);
		}
		@Override
		public void onAfterDoInBackgroup(CommonResultInfo r) {

		}
		@Override
		public CommonResultInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Sends the whole js list; onAfterDoInBackgroup ignores the result.
			return ZHApplication.getInstance().getApi().Putdetail(js);
		}
	}

}
