/*
 * Tests JsonTool conversions between JSON text, beans, maps and IDTP packets. Also tests that
 * XmlTool turns XML into a map of element names to trimmed text and rejects a document with a
 * DOCTYPE.
 */
package tech.be.javasdk.core.tool;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.DocumentException;
import org.junit.Test;

import tech.be.javasdk.core.iie.IDTP;

public class JsonXmlTest {

    /**
     * A bean whose getters and setters let JsonTool bind the x and label fields.
     */
    public static class Point {
        private int x;
        private String label;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    @Test
    public void convertsJsonToAndFromObjectsMapsAndIdtpPackets() {
        Point point = JsonTool.jsonToObj("{\"x\":3,\"label\":\"p\"}", Point.class);
        assertEquals(3, point.getX());
        // The expected output lists label before x, not in the order the input used.
        assertEquals("{\"label\":\"p\",\"x\":3}", JsonTool.objToJson(point));
        assertEquals("p", JsonTool.jsonToMap("{\"x\":3,\"label\":\"p\"}", String.class, Object.class).get("label"));
        assertEquals(3, JsonTool.jsonToJO("{\"x\":3}").getInt("x"));

        IDTP idtp = new IDTP();
        idtp.setAccessKeyId("id1");
        idtp.setJsonDataObj(point);
        assertEquals("{\"label\":\"p\",\"x\":3}", idtp.getData());
        Map json = JsonTool.jsonToMap(idtp.toString());
        assertEquals("id1", json.get("accessKeyId"));
        // hashAlgo is never set here, yet the packet's JSON holds md5 for it.
        assertEquals("md5", json.get("hashAlgo"));
        assertEquals(idtp.getData(), json.get("data"));
    }

    @Test
    public void readsXmlIntoAMapOfElementTexts() throws Exception {
        Map<String, String> expected = new HashMap<String, String>();
        // The root element has no direct text, so it maps to an empty string.
        expected.put("xml", "");
        expected.put("a", "1");
        // The text " x y " comes back trimmed as "x y".
        expected.put("b", "x y");
        assertEquals(expected, XmlTool.xmlToMap("<xml><a>1</a><b> x y </b></xml>"));
    }

    @Test(expected = DocumentException.class)
    public void xmlWithADoctypeIsRefused() throws Exception {
        // A DOCTYPE that declares an internal entity must make parsing throw DocumentException.
        XmlTool.xmlToMap("<!DOCTYPE x [<!ENTITY e \"boom\">]><x>&e;</x>");
    }
}
