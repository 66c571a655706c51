/*
 * Adds an Accept-Encoding: gzip header to each outgoing request that lacks one, leaving any value
 * already set untouched.
 */
package org.galnorix.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * 请求拦截器：要求服务器以gzip压缩返回
 */
final class RequestInterceptor implements HttpRequestInterceptor {
	@Override
	public final void process(HttpRequest request, HttpContext context) {
		if (!request.containsHeader("Accept-Encoding")) {
			request.addHeader("Accept-Encoding", "gzip");
		}
	}
}
