package com.nordevan.lgd.biz.util.xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The XML-to-JSON tree the market detail reads its analysis paragraphs from. */
@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

    @Test
    public void repeatedElementsBecomeAListAndNestedTextStaysUnderContent() throws Exception {
        XmlNode root = XmlParser.parse("<items id=\"7\"><story>"
                + "<paragraph>Support 1.10</paragraph>"
                + "<paragraph><content>Resist 1.12</content></paragraph>"
                + "<paragraph lang=\"en\">Pivot 1.11</paragraph>"
                + "</story></items>");
        XmlNodeList list = root.element("items").element("story").children("paragraph");
        assertEquals(3, list.size());
        assertEquals("Support 1.10", list.get(0));
        assertEquals("Resist 1.12", list.item(1).child("content"));
        assertEquals("Pivot 1.11", list.item(2).child("content"));
        assertEquals("en", list.item(2).child("lang"));
        assertEquals("7", root.element("items").child("id"));

        // one element is a list of one; a missing one is no list, and a missing parent is empty
        assertEquals(1, root.element("items").children("story").size());
        assertNull(root.element("items").element("none").children("paragraph"));
        assertEquals("{}", root.element("nothing").toString());
    }
}
