/*
 * Pulls the attribute map of the element currently being opened, for Html.TagHandler callbacks
 * that receive only the XMLReader. It follows the reader's fields theNewElement, theAtts, data and
 * length, and copies each attribute name and value into a new map. If a field cannot be found or
 * read, the map comes back empty or partly filled.
 */
package com.nordevan.lgd.quan.richtext;

import android.text.Editable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.XMLReader;

public class AttributesExtractor {

    // Reads the attributes of the element being parsed through the parser's private fields
    @SuppressWarnings("unchecked")
    public static Map<String, String> extractAttributes(String tag, Editable output, XMLReader xmlReader) {
        Field elementField = null;
        Object element = null;
        Field attsField = null;
        Object atts = null;
        Field dataField = null;
        String[] data = null;
        Field lengthField = null;
        int len = 0;
        Map<String, String> attributes = new HashMap<>();
        // Only the two reflection exceptions are caught; a null at any step or a cast failure
        // propagates to the caller.
        try {
            elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            element = elementField.get(xmlReader);
            attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            atts = attsField.get(element);
            dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            data = (String[]) dataField.get(atts);
            lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            len = (int) lengthField.get(atts);

            for (int i = 0; i < len; i++) {
                // The data array holds five strings per attribute in the SAX AttributesImpl layout
                // of uri, local name, qualified name, type and value. So attribute i has its local
                // name at i*5+1 and its value at i*5+4; for example, i = 1 reads data[6] and
                // data[9].
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return attributes;
    }

}
