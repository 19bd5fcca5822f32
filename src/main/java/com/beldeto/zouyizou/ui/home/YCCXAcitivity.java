/*
 * Looks up an annual card number on the mall server and, when the server accepts it, moves on to
 * the card verification screen. preparedCreate creates the Volley queue and reads the business
 * code saved under "code". initView binds the title bar and the input, and initData wires the
 * submit button, so the views must be bound first. getInfo sends the query; on any status other
 * than "1", showAginDialog shows the server's message in a fixed-width dialog that clears the
 * input when closed.
 */
package com.beldeto.zouyizou.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.model.YearCardResult;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * 年卡查询
 */
public class YCCXAcitivity extends BaseCommonActivityWithFragment {
	
	private EditText nk_ed;
	private Button sub;
	private String busicode;
	private TopTitleLayout titleLayout;
	// 1. 创建一个RequestQueue对象。
			private RequestQueue mQueue;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_nianka_cx);
		 // 1. 创建一个RequestQueue对象。
        mQueue = Volley.newRequestQueue(this);
        // Empty when nothing was saved; the value is sent as sitenum with each query and forwarded
        // on success.
        busicode = SharedPreferenceUtil.getString("code", "");
        
	}

	@Override
	protected void initView() {
		 titleLayout = (TopTitleLayout)findViewById(R.id.head);
	        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
	        titleLayout.setTitle("年卡查询");
			titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							finish();
							
						}
					});
			nk_ed = (EditText)findViewById(R.id.nk_ed);
			sub = (Button)findViewById(R.id.sub);
	}

	@Override
	protected void initData() {
		sub.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty card number shows a prompt instead of sending a request.
				if(!StringUtil.isEmpty(nk_ed.getText().toString())){
					getInfo();
				}else{
					showToast(YCCXAcitivity.this, "请输入您的年卡卡号！");
				}
			}
		});
		
	
	}
	private void getInfo() {
		
		// Only the card number is URL-encoded; busicode is appended as stored.
		String url = getString(R.string.mall_base_url) + "post.aspx?cardid="+Uri.encode(nk_ed.getText().toString())+"&sitenum="+busicode+"&act=paybyyearcard";
		StringRequest stringRequest = new StringRequest(url,new Response.Listener<String>() {
			        @Override
			        public void onResponse(String result) {
			        	Log.e("mine result", "==>" + result);
			        	// Blank bodies, the literal "null" and "{}" all count as empty and show a
			        	// toast instead of being parsed.
			        	if (!TextUtils.isEmpty(result)&&!result.equals("null")&&!result.equals("{}")) {
			        		Gson gson = new Gson();
							if (result != null && !result.equals("")) {
								YearCardResult buDaoBean = null;
								try {
									// A parse failure shows a toast and leaves the bean null, so
									// no further step runs.
									buDaoBean = gson.fromJson(result, YearCardResult.class);
								} catch (JsonSyntaxException e) {
									ActivityUtil.showToastView(YCCXAcitivity.this, getString(R.string.core_parse_error));
								}
								if (buDaoBean != null) {
									// Status "1" means the card was accepted: the card number and
									// business code go to YearCardRZAcitivity and this screen
									// closes. Any other status shows the server's msg in a dialog.
									if (buDaoBean.getStatus().equals("1")) {
										// 跳转到年卡认证页面
										Intent zbarintent = new Intent(YCCXAcitivity.this, YearCardRZAcitivity.class);
										zbarintent.putExtra("code", nk_ed.getText().toString());
										zbarintent.putExtra("busicode", busicode);
										startActivity(zbarintent);
										Toast.makeText(YCCXAcitivity.this,
												"验证成功！", Toast.LENGTH_SHORT)
												.show();
										YCCXAcitivity.this.finish();
									} else {
										showAginDialog(YCCXAcitivity.this,buDaoBean.getMsg());	
									}
								}
							}
						} else {
							ActivityUtil.showToastView(YCCXAcitivity.this, "返回值为空");
						}
			        	
			       }
			    }, new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError e) {
			        	Log.e("error", "==>"+e.toString());
			        	// Network or server failures only log and show a toast; the entered number
			        	// stays in place.
			        	ActivityUtil.showToastView(YCCXAcitivity.this, getString(R.string.core_http_error));
					}
			    }
				);
		mQueue.add(stringRequest);
	}	
	public void showAginDialog(Context context,
			String msg) {
		// 获得屏幕尺寸
		
		    final WindowManager wm = (WindowManager) context
		            .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		    // The dialog width below is derived from this default-display width.
		    int screenWidth = wm.getDefaultDisplay().getWidth();  
		    wm.getDefaultDisplay().getHeight();  
		//背景布局
		 LayoutInflater in = LayoutInflater.from(context);		
		 final View view =in.inflate(R.layout.erwma_again_popwindow, null);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog alertDialog = builder.create();
		Button positiveButton = (Button) view.findViewById(R.id.btn_wait);
		Button negativeButton = (Button) view.findViewById(R.id.btn_login);
		TextView txt = (TextView) view.findViewById(R.id.title1);
		txt.setText(msg);
		// Both buttons dismiss the dialog and clear the card number so the user can type it again.
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				nk_ed.setText("");
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				nk_ed.setText("");
			}
		});
		// The window is configured after show() because AlertDialog installs its own layout when
		// first shown, which would replace a content view set earlier.
		alertDialog.show();
		
	            //获取dialog的window对象
	    Window dialog = alertDialog.getWindow();
		
	    WindowManager.LayoutParams lp = dialog.getAttributes();
	    // The dialog takes three quarters of the screen width: on a 1080 px screen, 1080 − 270 =
	    // 810.
	    lp.width= screenWidth -screenWidth/4;
	    alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	    alertDialog.getWindow().setAttributes(lp);
	    alertDialog.getWindow().setContentView(view);
	    alertDialog.getWindow().setGravity(Gravity.CENTER);

	    // Neither an outside touch nor the back key closes the dialog, so one of its two buttons
	    // must be pressed.
	    alertDialog.setCanceledOnTouchOutside(false);
	    alertDialog.setCancelable(false);
	}
	
}
