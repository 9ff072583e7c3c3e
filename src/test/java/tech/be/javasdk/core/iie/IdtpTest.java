/*
 * Tests IDTP packets through HED and IDTPSender. One packet is encrypted and then hashed, then
 * checked and decrypted in the reverse order to get back the plain data. Other tests require a
 * check to fail when the data, the secret or the hash algorithm differs, and require hashing to
 * fail for an algorithm it does not take. The last test sends a request to a TestServer, whose
 * handler decodes it with IDTPTool, records the data and answers with a packet of its own.
 */
package tech.be.javasdk.core.iie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import tech.be.http.TestServer;
import tech.be.javasdk.core.exception.JavaSdkCoreException;
import tech.be.javasdk.core.iie.tool.IDTPTool;

public class IdtpTest {

    private static final String SECRET = "s3cret";

    private static IDTP packet(String hashAlgo, String encAlgo, String data) {
        IDTP idtp = new IDTP();
        idtp.setAccessKeyId("id1");
        idtp.setAccessKeySecret(SECRET);
        idtp.setHashAlgo(hashAlgo);
        idtp.setEncAlgo(encAlgo);
        idtp.setData(data);
        return idtp;
    }

    /**
     * The second packet gives the algorithms the receiver expects. A refused check must throw and
     * must also leave the packet's data null.
     */
    private static void assertRefused(IDTP idtp, IDTP algo) {
        try {
            new HED().hashReverse(idtp, algo);
            fail();
        } catch (JavaSdkCoreException expected) {
            assertNull(idtp.getData());
        }
    }

    @Test
    public void signsChecksEncryptsAndDecrypts() throws Exception {
        HED hed = new HED();
        // The hash is made over the data after encryption, so on receipt hashReverse must run
        // before encReverse.
        IDTP idtp = hed.hash(hed.enc(packet("sha-1", "aes", "hello")));
        assertNotEquals("hello", idtp.getData());
        // This packet carries only the expected algorithms and no data.
        IDTP algo = packet("sha-1", "aes", null);
        assertEquals("hello", hed.encReverse(hed.hashReverse(idtp, algo), algo).getData());
    }

    @Test
    public void aChangedPacketAnotherSecretOrAnotherHashAlgorithmIsRefused() throws Exception {
        HED hed = new HED();
        // With "none" as the encryption algorithm the hash covers the plain text, so changing
        // "hello" to "hullo" afterwards must break the check.
        IDTP changed = hed.hash(packet("md5", "none", "hello"));
        changed.setData("hullo");
        assertRefused(changed, changed);
        IDTP otherSecret = hed.hash(packet("md5", "none", "hello"));
        otherSecret.setAccessKeySecret("other");
        assertRefused(otherSecret, otherSecret);
        // The packet is hashed with sha-1, but the receiver expects md5.
        assertRefused(hed.hash(packet("sha-1", "none", "hello")), packet("md5", "none", null));
    }

    @Test(expected = JavaSdkCoreException.class)
    public void anUnknownHashAlgorithmIsRefusedWhenHashingIsForced() throws Exception {
        new HED().hash(packet("sha-256", "none", "hello"));
    }

    @Test
    public void sendsARequestThatTheApiReadsAndAnswers() throws Exception {
        // The anonymous handler can only write to a final variable, so a one-element array carries
        // the decoded data back to the test's assertions.
        final String[] received = new String[1];
        TestServer server = new TestServer(new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    IDTP request = IDTPTool.readIdtp(new ByteArrayInputStream(TestServer.readBody(exchange)));
                    // The handler finds the secret from the key id and gives a null secret to any
                    // other id.
                    request.setAccessKeySecret("id1".equals(request.getAccessKeyId()) ? SECRET : null);
                    received[0] = IDTPTool.preRequestProcess(request).getData();
                    IDTP response = packet("md5", "aes", "{\"reply\":\"got it\"}");
                    response.setCode("200");
                    response.setMsg("ok");
                    byte[] body = IDTPTool.preResponseProcess(response).getBytes("UTF-8");
                    TestServer.answer(exchange, "application/x-www-form-urlencoded; charset=UTF-8", body);
                } catch (JavaSdkCoreException e) {
                    // A length of -1 sends the 500 status with no response body.
                    exchange.sendResponseHeaders(500, -1);
                    exchange.close();
                }
            }
        });
        try {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("a", 1);
            // A space, plus, slash and equals sign check that characters special in form encoding
            // reach the server unchanged.
            data.put("b", "x y+/=");
            IDTP request = packet("md5", "aes", null);
            request.setJsonDataObj(data);
            IDTP response = new IDTPSender().send(request, server.url("/api"));
            // LinkedHashMap keeps insertion order, so the JSON lists a before b.
            assertEquals("{\"a\":1,\"b\":\"x y+/=\"}", received[0]);
            assertEquals("200", response.getCode());
            assertEquals("ok", response.getMsg());
            assertEquals("{\"reply\":\"got it\"}", response.getData());
        } finally {
            // Stops the server even when an assertion above fails.
            server.close();
        }
    }
}
