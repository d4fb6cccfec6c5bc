package com.nordevan.lgd.biz.util.xml;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Reads an XML document into a JSON-shaped tree: an element with only text becomes its text,
 * any other element an object of its attributes and child elements (repeated names become an
 * array) with its own text under "content". The root element is wrapped under its own name.
 */
public class XmlParser {

    public static XmlNode parse(String xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        JSONObject doc = new JSONObject(true);
        doc.put(root.getTagName(), convert(root));
        return new XmlNode(doc);
    }

    private static Object convert(Element element) {
        JSONObject obj = new JSONObject(true);
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            obj.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        StringBuilder text = new StringBuilder();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                String name = node.getNodeName();
                Object value = convert((Element) node);
                Object old = obj.get(name);
                if (old == null) {
                    obj.put(name, value);
                } else if (old instanceof JSONArray) {
                    ((JSONArray) old).add(value);
                } else {
                    JSONArray array = new JSONArray();
                    array.add(old);
                    array.add(value);
                    obj.put(name, array);
                }
            } else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(node.getNodeValue());
            }
        }
        String content = text.toString().trim();
        if (obj.isEmpty()) {
            return content;
        }
        if (content.length() > 0) {
            obj.put("content", content);
        }
        return obj;
    }
}
