package org.galnorix.http;

import android.content.Context;

import org.galnorix.http.a.SessionExpiredException;
import org.galnorix.http.d.Parser;

/**
 * 请求过程中的事件回调接口
 *
 */
public interface RequestCallback {
	
	/**
	 * 请求开始时回调
	 */
	 void showProgress();
	
	/**
	 * 请求出错时回调
	 */
	 void showError(int errorCode);
	
	/**
	 * 回传请求结果到客户端
	 */
	void onSuccess(Object result);
	
	/**
	 * 回传当前进度
	 */
	void onProgress(Integer value);
	
	/**
	 * Hides whatever progress UI showProgress opened.
	 */
	void dismissProgress();
	

	/**
	 * 初始化
	 * @param context 当前Activity
	 * @param runner 调用对象
	 * @param parser 实体解析器
	 */
	void init(Context context, RequestRunner runner, Parser parser);

	/**
	 * 解析请求结果
	 */
	Object parse(String result) throws SessionExpiredException;
}
