/*
 * Replaces the response entity with a GzipHttpEntity wrapper when its Content-Encoding lists gzip
 * in any letter case. Responses with no entity, no encoding header or only other encodings pass
 * through unchanged.
 */
package org.galnorix.http;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * 返回拦截器：gzip压缩的内容用GzipHttpEntity解压
 */
final class ResponseInterceptor implements HttpResponseInterceptor {
	@Override
	public final void process(HttpResponse response, HttpContext context) {
		HttpEntity entity = response.getEntity();
		Header encoding = entity == null ? null : entity.getContentEncoding();
		if (encoding != null) {
			for (HeaderElement element : encoding.getElements()) {
				if ("gzip".equalsIgnoreCase(element.getName())) {
					response.setEntity(new GzipHttpEntity(entity));
					// Returning after the first gzip element means the entity is wrapped once,
					// even if gzip is listed twice.
					return;
				}
			}
		}
	}
}
