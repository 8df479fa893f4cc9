/*
 * Declares an ARouter provider that starts face-live identity checking for a nickname and ID card
 * number, and reports the result through a nested callback.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface WbCFaceLiveService extends IProvider {

	/*通过服务进行页面跳转*/
	String WbCloud_FaceLive = "/SERVICE_FACELIVE/FACELIVE/";
	/*跳转到人脸识别主页*/
	String WbCloud_FaceLiveHome = "/SERVICE_FACELIVEHOME/FACELIVE_HOME/";
	/**
	 * 实名认证功能 HomeActivity
	 */
	void goAuthFaceLive(Context context,String nickName,String idCard,WbCloudFaceLiveCallBack callBack);

	/**
	 * Callers hand this to goAuthFaceLive. Both methods get an Object, and only the failure path
	 * also gets a message string.
	 */
	public interface WbCloudFaceLiveCallBack{
		//人脸识别刷脸成功
		void authSuccess(Object object);

		//人脸识别刷脸失败
		void authFail(Object object, String wFaceLiveExceptionMsg);

	}
}
