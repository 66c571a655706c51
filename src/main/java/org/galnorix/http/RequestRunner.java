/*
 * Binds a task, a callback and a parser into one request. The constructor hands the callback this
 * runner through init, start runs the task with a call id, and cancel stops the task.
 */
package org.galnorix.http;

import android.content.Context;

import org.galnorix.http.d.Parser;

/**
 * 发送请求的入口类
 */
public final class RequestRunner {
	
	HttpForAsyncTask task = null;
	
	RequestCallback callback = null;
	
	public RequestRunner(Context context, HttpForAsyncTask task, RequestCallback callback, Parser parser){
		this.task = task;
		this.callback = callback;
		// This runs before any start call, so a callback can already reach cancel through the
		// runner it was given.
		this.callback.init(context, this, parser);
	}
	 
	
	/**
	 * 取消请求
	 */
	public final void cancel(){
		task.cancelRequest();
	}
	
	/**
	 * 启动请求
	 */
	public final void start(Integer callId){
		task.execute(new Integer[]{callId});
	}
}
