/*
 * Tests HttpTool against a local TestServer whose handler echoes what it receives, so each
 * assertion reads back the method, query, content type, custom header and body the tool actually
 * sent. HttpTool keeps its headers, timeouts and string-transfer switch in static state, so tests
 * that change them put them back in finally blocks, keeping the others independent of run order.
 */
package tech.be.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class HttpToolTest {

  /**
   * Shared by all tests; started once in start and closed once in stop.
   */
  private static TestServer server;

  // Echoes "method query | content type | X-Test header | body"; /gbk answers in GBK, /none with 204.
  @BeforeClass
  public static void start() throws IOException {
    server = new TestServer(new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals("/gbk")) {
          TestServer.answer(exchange, "text/plain; charset=GBK", "中文".getBytes("GBK"));
          return;
        }
        if (exchange.getRequestURI().getPath().equals("/none")) {
          exchange.sendResponseHeaders(204, -1);
          exchange.close();
          return;
        }
        String echo = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " | "
            + exchange.getRequestHeaders().getFirst("Content-Type") + " | "
            + exchange.getRequestHeaders().getFirst("X-Test") + " | " + new String(TestServer.readBody(exchange), "UTF-8");
        TestServer.answer(exchange, "text/plain; charset=UTF-8", echo.getBytes("UTF-8"));
      }
    });
  }

  @AfterClass
  public static void stop() {
    server.close();
  }

  private static Map<String, String> form(String... pairs) {
    // Insertion order is kept, so form("a","1","b","2") gives the query a=1&b=2 in that order.
    Map<String, String> map = new LinkedHashMap<String, String>();
    for (int i = 0; i < pairs.length; i += 2) {
      map.put(pairs[i], pairs[i + 1]);
    }
    return map;
  }

  @Test
  public void sendsGetAndPostsWithHeadersAndTimeouts() throws Exception {
    HttpTool.setTimeout(5000, 5000, 5000);
    HttpTool.addHeader("X-Test", "yes");
    try {
      // A GET sends the form as the query with no body or Content-Type, and the X-Test header
      // added above is sent until the map is cleared.
      HttpResponseData get = HttpTool.sendGetForm(server.url("/p"), form("a", "1", "b", "2"));
      assertEquals(200, get.getStatusCode());
      assertEquals("GET a=1&b=2 | null | yes | ", get.getRespDataAsString());
      // The header is found though asked for as Content-type, so the lookup ignores case.
      assertEquals("text/plain; charset=UTF-8", get.getHttpHeader("Content-type").getValue());
      // Each POST helper sets its own content type, and sendPostXml puts the given charset in it.
      assertEquals("POST null | text/plain;charset=UTF-8 | yes | 你好",
          HttpTool.sendPostString(server.url("/p"), "你好").getRespDataAsString());
      assertEquals("POST null | application/json;charset=UTF-8 | yes | {\"a\":1}",
          HttpTool.sendPostJson(server.url("/p"), "{\"a\":1}").getRespDataAsString());
      assertEquals("POST null | application/xml;charset=GBK | yes | <a/>",
          HttpTool.sendPostXml(server.url("/p"), "<a/>", "GBK").getRespDataAsString());
      // Form values are URL-encoded: the space becomes + and & becomes %26.
      assertEquals("POST null | application/x-www-form-urlencoded; charset=UTF-8 | yes | a=x+y&b=%26",
          HttpTool.sendPostForm(server.url("/p"), form("a", "x y", "b", "&")).getRespDataAsString());
      HttpTool.clearHeaderMap();
      // With the header map cleared, X-Test is no longer sent, and a GET without a form has no
      // query.
      assertEquals("GET null | null | null | ", HttpTool.sendGetForm(server.url("/p")).getRespDataAsString());
    } finally {
      HttpTool.clearHeaderMap();
      // The timeouts go back to 20000 each for the tests that follow.
      HttpTool.setTimeout(20000, 20000, 20000);
    }
  }

  @Test
  public void getParametersJoinAQueryTheUrlAlreadyHas() throws Exception {
    // b=2 is appended to the query the URL already has, joined by &.
    assertEquals("GET a=1&b=2 | null | null | ",
        HttpTool.sendGetForm(server.url("/p?a=1"), Collections.singletonMap("b", "2")).getRespDataAsString());
    // Special characters in a value are encoded, so &, = and ? cannot split it into more
    // parameters.
    assertEquals("GET b=x+y%26c%3Dd%3F | null | null | ",
        HttpTool.sendGetForm(server.url("/p"), Collections.singletonMap("b", "x y&c=d?")).getRespDataAsString());
  }

  @Test
  public void aBodilessAnswerGivesItsStatusAndAnEmptyBody() throws Exception {
    // 204 carries no body, which the tool gives back as an empty string for GET and POST alike.
    HttpResponseData get = HttpTool.sendGetForm(server.url("/none"));
    assertEquals(204, get.getStatusCode());
    assertEquals("", get.getRespDataAsString());
    assertEquals(204, HttpTool.sendPostString(server.url("/none"), "x").getStatusCode());
    assertEquals(204, HttpTool.sendPostForm(server.url("/none"), form("a", "1")).getStatusCode());
  }

  @Test
  public void theAnswerIsReadInTheCharsetOfItsContentTypeOrLeftAsBytes() throws Exception {
    HttpResponseData gbk = HttpTool.sendGetForm(server.url("/gbk"));
    // The charset comes from the Content-Type parameter and is reported in lower case; the text is
    // decoded with it.
    assertEquals("gbk", gbk.getRespDataChars());
    assertEquals("中文", gbk.getRespDataAsString());
    // With string transfer off, only the raw bytes are kept and the string is null.
    HttpTool.openStringTransfer(false);
    try {
      HttpResponseData bytes = HttpTool.sendGetForm(server.url("/gbk"));
      assertNull(bytes.getRespDataAsString());
      assertArrayEquals("中文".getBytes("GBK"), bytes.getBinRespData());
    } finally {
      HttpTool.openStringTransfer(true);
    }
  }

  @Test
  public void aRefusedConnectionThrowsIOException() throws Exception {
    // Binding port 0 and then closing the socket leaves a free port with no listener, so the
    // connection is refused.
    ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
    int port = socket.getLocalPort();
    socket.close();
    try {
      HttpTool.sendPostString("http://127.0.0.1:" + port + "/", "x");
      fail();
    } catch (IOException expected) {
    }
  }
}
