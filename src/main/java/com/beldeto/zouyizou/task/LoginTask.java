/*
 * Logs in again with the "mobile" and "wtf" values kept in shared preferences. It then copies the
 * returned UserInfo field by field into a new object, stores that as the application user and
 * broadcasts INTENT_FACE_METHOD. A null result does nothing. If setUser throws
 * SharedPreferenceException, the stack trace is printed and no broadcast is sent.
 */
package com.beldeto.zouyizou.task;

import android.content.Context;
import android.content.Intent;

import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.model.UserInfo;

public class LoginTask extends CommonAsyncTask<UserInfo> {

	public LoginTask(Context context) {
		super(context);
	}
	
	
	/**
	 * Only the fields copied below reach the stored user; any other UserInfo field keeps the
	 * default of a new object.
	 */
	public void onAfterDoInBackgroup(UserInfo result) {
		if (result != null) {
			UserInfo loginuser = new UserInfo();
			loginuser.setAccount(result.getAccount());
			loginuser.setAccountType(result.getAccountType());
			loginuser.setAddress(result.getAddress());
			loginuser.setBirthday(result.getBirthday());
			loginuser.setCityId(result.getCityId());
			loginuser.setCityName(result.getCityName());
			loginuser.setCityId(result.getCityId());
			loginuser.setComments(result.getComments());
			loginuser.setCountyId(result.getCountyId());
			loginuser.setCountyName(result.getCountyName());
			loginuser.setCredentialsCode(result.getCredentialsCode());
			loginuser.setCredentialsType(result.getCredentialsType());
			loginuser.setEmail(result.getEmail());
			loginuser.setLockDate(result.getLockDate());
			loginuser.setMobile(result.getMobile());
			loginuser.setNickName(result.getNickName());
			loginuser.setProvinceId(result.getProvinceId());
			loginuser.setProvinceName(result.getProvinceName());
			loginuser.setRegChannel(result.getRegChannel());
			loginuser.setSex(result.getSex());
			loginuser.setStatus(result.getStatus());
			loginuser.setUserId(result.getUserId());
			loginuser.setUserImg(result.getUserImg());
			loginuser.setUserLabel(result.getUserLabel());
			loginuser.setUserLevel(result.getUserLevel());
			loginuser.setUserName(result.getUserName());
			loginuser.setUserType(result.getUserType());

			try {
				ZHApplication.getInstance().setUser(loginuser);
				
				// Sent only after setUser returns, so receivers of INTENT_FACE_METHOD can read the
				// new user.
				context.sendBroadcast(new Intent(
						ActionCode.INTENT_FACE_METHOD));
			} catch (SharedPreferenceException e) {
				e.printStackTrace();
			}
		} 
	}

	@Override
	public UserInfo onDoInBackgroup() throws NetworkUnavailableException,
			HttpApiException, HttpParseException {
		// Missing preference keys fall back to empty strings, and the login request is still sent
		// with them.
		return ZHApplication
				.getInstance()
				.getApi()
				.login(SharedPreferenceUtil.getString("mobile", ""),
						SharedPreferenceUtil.getString("wtf", ""));
	}
	

}
