/*
 * Shows a phone-and-password login screen, checks the input locally, then runs a background login
 * request and, on success, records the session and leaves toward whichever screen sent the user
 * here. initView wires the title bar (back and forgot password), the register link and the login
 * button. The button copies the typed values into phoneNum and loginPwd and calls dealLogin, which
 * starts LoginTask only when both fields are filled, the number passes StringUtil.isMobile and the
 * password has at least six characters. LoginTask reads phoneNum and loginPwd again in its
 * background call, so those fields must be set before it executes. On a non-null result it saves
 * values through SharedPreferenceUtil, marks the application as logged in, sends a refresh
 * broadcast chosen by the "tologin" extra, closes this screen and may open a follow-up screen
 * chosen by the "fromtype" extra.
 */
package com.beldeto.zouyizou.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.model.UserInfo;
import com.beldeto.zouyizou.photo.HandsPhotoActivity;
import com.beldeto.zouyizou.ui.home.YearCardListAcitivity;
import com.beldeto.zouyizou.ui.personal.PersonMyFavActivity;
import com.beldeto.zouyizou.ui.personal.PersonMyOrderActivity;
import com.beldeto.zouyizou.ui.personal.PersonalActivity;
import com.beldeto.zouyizou.ui.tickets.YuDingActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * @Description: 登录界面
 * @FileName: LoginActivity.java
 */
public class LoginActivity extends BaseCommonActivityWithFragment {
    // 定义从照片页面进登录页面用的静态字符串
    public static final String INTENT_FROM_HANDSPHOTO = "INTENT_FROM_HANDSPHOTO";
    // 定义我的订单界面点击登录进来的静态字符串
    public static final String INTENT_FROM_ORDERFRAGMENT = "INTENT_FROM_ORDERFRAGMENT";
    public static final String INTENT_FROM_NK = "intent_from_nk";
    public static final String INTENT_FROM_FAV = "intent_from_fav";
    public static final String INTENT_TO_LOGIN = "tologin";
    // 自定义标题栏
    private TopTitleLayout titleLayout;
    // 免费注册
    private TextView registView;
    /**
     * Shared application object; it supplies the API used for the login call and holds the
     * logged-in flag and current user.
     */
    private ZHApplication lapp = ZHApplication.getInstance();
    // 登陆button
    private Button btn;
    // 手机输入框
    private EditText phoneEditText;
    // 密码输入框
    private EditText pwdEditText;
    // 输入的手机号码
    private String phoneNum;
    // 输入的密码
    private String loginPwd;
    //进入登录页面的类型
    private String fromType;

    private UserInfo userInfo;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        // Inflates the layout whose views initView looks up by id.
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        registView = (TextView) findViewById(R.id.btn_free_register);
        titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("登录");
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        titleLayout.getLeftButton().setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Closes the screen without logging in; no broadcast is sent and no follow-up
                // screen is opened.
                finish();
            }
        });
        titleLayout.getRight_text().setVisibility(View.VISIBLE);
        titleLayout.getRight_text().setText("忘记密码");
        titleLayout.getRight_text().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,
                        LForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

        registView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,
                        RegistAcivity.class);
                startActivity(intent);
            }
        });

        phoneEditText = (EditText) findViewById(R.id.input_phone);
        pwdEditText = (EditText) findViewById(R.id.input_password);
        btn = (Button) findViewById(R.id.btn_login);
        btn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // These fields, not the arguments passed to dealLogin, are what
                // LoginTask.onDoInBackgroup sends to the server, so they must be filled here
                // before the task starts.
                phoneNum = phoneEditText.getText().toString();
                loginPwd = pwdEditText.getText().toString();
                dealLogin(phoneEditText.getText().toString(), pwdEditText
                        .getText().toString());
            }
        });
    }

    @Override
    protected void initData() {
        // 获取从哪个界面进入登录页面
        fromType = getIntent().getStringExtra(INTENT_TO_LOGIN);
        // fromType is null when the caller set no "tologin" extra; the success path checks for
        // null before comparing it.
        LogUtil.DEBUG("***fromType***" + fromType);
    }

    /**
     * 处理登录
     *
     * @param userName
     * @param password
     */
    private void dealLogin(String userName, String password) {
        // The checks run in order and only the first failing one shows a toast; TextUtils.isEmpty
        // treats both null and "" as empty. For example, an empty phone with password "abc" gives
        // the empty-field toast, while a number accepted by isMobile with password "12345" (length
        // 5) gives the password-format toast.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ActivityUtil.showToast(LoginActivity.this, "用户名或密码不能为空",
                    R.layout.toast);
        } else {
            if (!StringUtil.isMobile(userName)) {
                ActivityUtil.showToast(LoginActivity.this, "手机号码格式不正确",
                        R.layout.toast);
            } else {
                if (password.length() < 6) {
                    ActivityUtil.showToast(LoginActivity.this, "密码格式不正确",
                            R.layout.toast);

                } else {
                    // A new task is built on every valid click, and the loading string resource id
                    // is handed to CommonAsyncTask.
                    new LoginTask(LoginActivity.this, R.string.login_loading,
                            userName, password).execute();

                }

            }

        }

    }

    /**
     * @Description: 用户登陆处理
     */
    class LoginTask extends CommonAsyncTask<UserInfo> {
        private String name;
        private String password;
        private Context context;

        public LoginTask(Context context, int resid, String name,
                         String password) {
            super(context, resid);
            this.context = context;
            this.name = name;
            this.password = password;
        }

        @Override
        public void onAfterDoInBackgroup(UserInfo value) {
            // When the result is null nothing is saved, no broadcast is sent and the screen stays
            // open.
            if (value != null) {
                // 保存用户手机号到sp
                SharedPreferenceUtil.setString("mobile", phoneNum);
                SharedPreferenceUtil.setString("wtf", loginPwd);
                // Stores the phone and the user id returned by the server under the keys "mobile"
                // and "useid".
                SharedPreferenceUtil.setString("useid", value.getUserId());
                // 保存业务信息的code到sp
                if (value.getBusinessInfo() != null
                        && !StringUtil.isEmpty(value.getBusinessInfo()
                        .getCode())) {
                    // The "code" key is written only when business info exists and its code is
                    // non-empty, so a code saved by an earlier login is otherwise left unchanged.
                    SharedPreferenceUtil.setString("code", value
                            .getBusinessInfo().getCode());
                }
                SharedPreferenceUtil.setBoolean("FIRSTUSE",
                        false);

                // 保存获取的用户信息

                UserInfo saveure = new UserInfo();
                // Fills a fresh UserInfo field by field from the server result; any field not
                // copied here keeps its default value in the stored user.
                saveure.setAccount(value.getAccount());
                saveure.setAccountType(value.getAccountType());
                saveure.setAddress(value.getAddress());
                saveure.setBirthday(value.getBirthday());
                saveure.setCityId(value.getCityId());
                saveure.setCityName(value.getCityName());
                saveure.setCityId(value.getCityId());
                saveure.setComments(value.getComments());
                saveure.setCountyId(value.getCountyId());
                saveure.setCountyName(value.getCountyName());
                saveure.setCredentialsCode(value.getCredentialsCode());
                saveure.setCredentialsType(value.getCredentialsType());
                saveure.setEmail(value.getEmail());
                saveure.setLockDate(value.getLockDate());
                saveure.setMobile(value.getMobile());
                saveure.setNickName(value.getNickName());
                saveure.setProvinceId(value.getProvinceId());
                saveure.setProvinceName(value.getProvinceName());
                saveure.setRegChannel(value.getRegChannel());
                saveure.setSex(value.getSex());
                saveure.setStatus(value.getStatus());
                saveure.setUserId(value.getUserId());
                saveure.setUserImg(value.getUserImg());
                saveure.setUserLabel(value.getUserLabel());
                saveure.setUserLevel(value.getUserLevel());
                saveure.setUserName(value.getUserName());
                saveure.setUserType(value.getUserType());

                // If setIslogin throws, setUser is skipped. The exception is only printed, and the
                // broadcast, toast and navigation below still run.
                try {
                    lapp.setIslogin(true);
                    lapp.setUser(saveure);
                } catch (SharedPreferenceException e) {
                    e.printStackTrace();
                }

                // Only three entry points get a refresh broadcast; any other fromType value sends
                // none.
                if (fromType != null) {
                    if (fromType.equals(INTENT_FROM_HANDSPHOTO)) {
                        sendBroadcast(new Intent(
                                ActionCode.INTENT_REFRESH_HANDSPHOTO));
                    } else if (fromType.equals(INTENT_FROM_ORDERFRAGMENT)) {
                        sendBroadcast(new Intent(
                                ActionCode.INTENT_REFRESH_ORDERLIST));
                    } else if (fromType.equals(INTENT_FROM_FAV)) {
                        sendBroadcast(new Intent(ActionCode.INTENT_FAV));
                    }
                }
                ActivityUtil.showToast(LoginActivity.this, "登录成功",
                        R.layout.toast);
                LoginActivity.this.finish();
                // "fromtype" is a separate extra from "tologin" and decides which screen to open
                // after this one finishes.
                String type = getIntent().getStringExtra("fromtype");
                if (type != null) {
                    if (type.equals("10") || type.equals("11")
                            || type.equals("12") || type.equals("14")) {
                        // setClass retargets the incoming Intent, so all of its extras, "fromtype"
                        // included, are passed on to the next screen.
                        startActivity(getIntent().setClass(LoginActivity.this,
                                YuDingActivity.class));
                    } else if (type.equals("bzbp")) {
                        startActivity(getIntent().setClass(LoginActivity.this,
                                HandsPhotoActivity.class));
                    } else if (type.equals("wddd")) {
                        startActivity(getIntent().setClass(LoginActivity.this,
                                PersonMyOrderActivity.class));
                    } else if (type.equals("wdsc")) {
                        // These branches build new Intents, so the caller's extras are not passed
                        // on.
                        startActivity(new Intent(LoginActivity.this, PersonMyFavActivity.class));
                    } else if (type.equals("wd")) {
                        startActivity(new Intent(LoginActivity.this, PersonalActivity.class));
                    }else if(type.equals(INTENT_FROM_NK)){
                        startActivity(new Intent(LoginActivity.this, YearCardListAcitivity.class));
                    }
                }
            }
        }

        /**
         * Runs off the main thread. The declared network, API and parse exceptions are left for
         * CommonAsyncTask to handle, and the returned UserInfo is what onAfterDoInBackgroup
         * receives.
         */
        @Override
        public UserInfo onDoInBackgroup()
                throws NetworkUnavailableException, HttpApiException,
                HttpParseException {
            return lapp.getApi().login(phoneNum, loginPwd);
        }
    }
}
