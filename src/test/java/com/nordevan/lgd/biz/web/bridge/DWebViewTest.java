/*
 * Registers two Target objects on a DWebView, one under the name "comm" and one with no name. It
 * then calls methods by name with a JSON argument string. A reply is JSON: code 0 with the
 * method's return value as data on success, and code -1 when no method is found or the argument is
 * not JSON.
 */
package com.nordevan.lgd.biz.web.bridge;

import android.webkit.JavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** How page calls find (or don't find) a native method. */
@RunWith(RobolectricTestRunner.class)
public class DWebViewTest {

    /**
     * got records the last argument a call passed, so the test can tell which object a call
     * reached.
     */
    public static class Target {
        String got;

        @JavascriptInterface
        public String echo(Object data) {
            got = String.valueOf(data);
            return "re:" + data;
        }

        public void hidden(Object data) {
            got = "hidden";
        }
    }

    @Test
    public void callsReachOnlyAnnotatedMethodsOfTheNamedObject() {
        DWebView web = new DWebView(RuntimeEnvironment.getApplication());
        Target comm = new Target();
        Target plain = new Target();
        web.addJavascriptObject(comm, "comm");
        // A null name lets an unqualified method name such as "echo" reach this object.
        web.addJavascriptObject(plain, null);

        assertEquals("{\"code\":0,\"data\":\"re:hi\"}", web.call("comm.echo", "{\"data\":\"hi\"}"));
        assertEquals("hi", comm.got);
        // An empty argument string reaches echo with null data, so the reply is "re:null".
        assertEquals("{\"code\":0,\"data\":\"re:null\"}", web.call("echo", ""));
        assertEquals("null", plain.got);

        assertEquals("{\"code\":-1}", web.call("comm.hidden", "{\"data\":1}"));
        assertEquals("{\"code\":-1}", web.call("other.echo", "{\"data\":1}"));
        assertEquals("{\"code\":-1}", web.call("comm.echo", "not json"));
        // got is still "hi" after the three refused calls, so none of them ran a method on comm.
        assertEquals("hi", comm.got);
    }
}
