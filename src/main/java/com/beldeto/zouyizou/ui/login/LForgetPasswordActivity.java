package com.beldeto.zouyizou.ui.login;

import com.beldeto.zouyizou.ui.personal.ForgetPasswordActivity;

/**
 * 忘记密码 from the login screen: the same reset by SMS code as ForgetPasswordActivity.
 */
public class LForgetPasswordActivity extends ForgetPasswordActivity {
}
