/*
 * Runs a JDK HttpServer on the loopback address at a port the system picks, sending every path to
 * the one handler given. Tests build URLs from the bound port and use the static helpers to read a
 * request body and send a 200 reply.
 */
package tech.be.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * A JDK HttpServer on 127.0.0.1 at a free port, for the tests; close stops it.
 */
public class TestServer implements AutoCloseable {

  private final HttpServer server;

  public TestServer(HttpHandler handler) throws IOException {
    // Port 0 lets the system choose a free port, and backlog 0 leaves the queue size to the system
    // default.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", handler);
    server.start();
  }

  public String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  public static byte[] readBody(HttpExchange exchange) throws IOException {
    InputStream in = exchange.getRequestBody();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    // Reads until read returns -1 at end of stream, and copies only the n bytes filled each time.
    for (int n; (n = in.read(buffer)) != -1;) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }

  public static void answer(HttpExchange exchange, String contentType, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", contentType);
    // Passing the exact body length sends a fixed-length response, so the bytes written next must
    // match it.
    exchange.sendResponseHeaders(200, body.length);
    exchange.getResponseBody().write(body);
    exchange.close();
  }

  @Override
  public void close() {
    // A delay of 0 stops the server without waiting for exchanges still running.
    server.stop(0);
  }
}
