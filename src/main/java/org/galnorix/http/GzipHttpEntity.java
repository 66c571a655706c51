/*
 * Wraps a gzip-compressed HTTP entity so readers get decompressed bytes; the length is reported as
 * -1, unknown, since the decompressed size differs from the compressed one.
 */
package org.galnorix.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public final class GzipHttpEntity
    extends HttpEntityWrapper
{
    public  GzipHttpEntity(HttpEntity entity)
    {
        super(entity);
    }

    public final long getContentLength()
    {
        return -1;
    }

    public final InputStream getContent()
        throws IOException
    {
        return new GZIPInputStream(wrappedEntity.getContent());
    }

}
