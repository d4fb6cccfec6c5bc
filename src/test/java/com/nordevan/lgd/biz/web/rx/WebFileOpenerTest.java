/*
 * Checks WebFileOpener.isDocumentUrl, which decides from a URL whether a link is a document. The
 * extension is matched without regard to case once the query and fragment are removed. Only the
 * path's own ending counts, and null is refused.
 */
package com.nordevan.lgd.biz.web.rx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Which links the web page screen downloads and hands to a viewer instead of showing. */
@RunWith(RobolectricTestRunner.class)
public class WebFileOpenerTest {

    @Test
    public void documentsAreToldByTheirExtensionWhateverTheQuery() {
        // With "?v=2#p3" removed the path ends in ".PDF", and upper case still matches.
        assertTrue(WebFileOpener.isDocumentUrl("https://cdn.vendor.example/docs/guide.PDF?v=2#p3"));
        assertTrue(WebFileOpener.isDocumentUrl("https://cdn.vendor.example/docs/report.xlsx"));
        assertFalse(WebFileOpener.isDocumentUrl("https://cdn.vendor.example/app_pages/vip_profile/index.html"));
        // A file name in the query does not count; only the path is checked.
        assertFalse(WebFileOpener.isDocumentUrl("https://cdn.vendor.example/page?file=a.pdf"));
        // A final segment called pdf with no dot has no extension.
        assertFalse(WebFileOpener.isDocumentUrl("https://cdn.vendor.example/pdf"));
        assertFalse(WebFileOpener.isDocumentUrl(null));
    }
}
