/*
 * Flattens an XML document into a map from element name to trimmed text, from either a string or a
 * stream. Both entry points parse with a reader that rejects DOCTYPE declarations and external
 * entities, then walk the tree depth-first from the root. Nesting is not kept: each element at any
 * depth becomes one entry keyed by its name.
 */
package tech.be.javasdk.core.tool;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/*
 * @Purpose XML 处理工具，主要用于提供 XML 与 Map 的转换
 * @Description XML 处理工具，主要用于提供 XML 与 Map 的转换
 */
public class XmlTool {

    /*
     * @Purpose xml 转 Map
     * @param xml
     * @return java.util.Map<java.lang.String , java.lang.String>
     */
    public static Map<String, String> xmlToMap (final String xml) throws DocumentException, IOException {

        Map<String, String> map = new HashMap<>();

        // A document carrying a DOCTYPE fails to parse and throws DocumentException.
        Document doc = newSecureReader().read(new StringReader(xml));

        Element root = doc.getRootElement();

        // For "<xml><a> 1 </a><b>2</b></xml>" the map is xml→"", a→"1" and b→"2".
        elementsPutMap(root, map);

        if(map.size() == 0) {
            map = null;
        }

        return map;
    }

    /*
     * @Purpose xml 转 Map
     * @param input
     * @return java.util.Map<java.lang.String , java.lang.String>
     */
    public static Map<String, String> xmlToMap (final InputStream input) throws DocumentException, IOException {

        Map<String, String> map = new HashMap<>();

        SAXReader reader = newSecureReader();

        Document doc = reader.read(input);

        Element root = doc.getRootElement();

        elementsPutMap(root, map);

        if(map.size() == 0) {
            map = null;
        }

        return map;
    }

    // Reader that refuses DOCTYPE declarations and external entities
    private static SAXReader newSecureReader () throws DocumentException {

        SAXReader reader = new SAXReader();

        try {
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // A parser lacking one of these features ends the call with DocumentException, so
            // callers handle a single checked type.
            throw new DocumentException(e.getMessage(), e);
        }

        return reader;
    }

    /**
     * Visits e before its children in document order, so when names repeat, the element reached
     * last wins.
     */
    private static void elementsPutMap (final Element e, Map<String, String> map) {

        if(map == null) {

            return;
        }

        if(e == null) {

            return;
        }

        // getTextTrim strips leading and trailing whitespace from the element's text.
        map.put(e.getName(), e.getTextTrim());

        List<Element> elements = e.elements();

        if(elements == null) {

            return;
        }

        if(elements.isEmpty()) {

            return;
        }

        for(Element e0 : elements) {

            elementsPutMap(e0, map);
        }
    }
}
