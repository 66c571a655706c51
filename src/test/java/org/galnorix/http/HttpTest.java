/*
 * Tests two HTTP helpers. The first shows that DialogCallback keeps its progress dialog in a
 * static field, so creating a RequestRunner for another screen closes a dialog that an earlier
 * screen opened. The second shows that HttpClientHelper.executeGet form-encodes its parameters
 * into the HttpGet it is given.
 */
package org.galnorix.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.galnorix.StandInTest;
import org.galnorix.http.b.DialogCallback;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HttpTest extends StandInTest {
    @Test
    public void aRequestFromAnotherScreenClosesTheEarlierDialog() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        DialogCallback callback = new DialogCallback();
        new RequestRunner(first, null, callback, null);
        callback.showProgress();
        // The dialog is read from the static DialogCallback.progressDialog, which is shared by
        // every callback.
        ProgressDialog firstDialog = DialogCallback.progressDialog;
        assertTrue(firstDialog.isShowing());
        // Only creating the second runner is needed: the first dialog is already closed without
        // showProgress being called again.
        new RequestRunner(second, null, new DialogCallback(), null);
        assertFalse(firstDialog.isShowing());
    }

    @Test
    public void getParametersAreEncoded() throws Exception {
        HttpGet get = new HttpGet();
        // The HttpGet is passed in, so the test can read the URI it was given. The server's reply
        // to this path is not checked.
        HttpClientHelper.executeGet(System.getProperty("server.address") + "/files/none",
                Arrays.<NameValuePair>asList(new BasicNameValuePair("q", "a b&c"), new BasicNameValuePair("名", "值")), get);
        // Form encoding turns a space into '+' and '&' into %26, and writes each CJK character as
        // three percent-encoded UTF-8 bytes.
        assertEquals("q=a+b%26c&%E5%90%8D=%E5%80%BC", get.getURI().getRawQuery());
    }
}
