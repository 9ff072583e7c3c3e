/*
 * Runs an IDTP round trip in one process: an HttpServer on a loopback port decrypts the request
 * posted to /api and answers with an AES-encrypted echo, while main acts as the client through
 * IDTPSender and prints the code, message and data it gets back. Both sides share one secret. The
 * server is started before the request goes out and is stopped in the finally block even if
 * sending fails.
 */
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

import tech.be.javasdk.core.iie.IDTP;
import tech.be.javasdk.core.iie.IDTPSender;
import tech.be.javasdk.core.iie.tool.IDTPTool;

/*
 * @Purpose IDTP 示例：本机起一个 API，发送一个 AES 加密的 IDTP 请求并打印解密后的响应
 */
public class IdtpExample {

    public static void main(String[] args) throws Exception {
        final String secret = "example-secret";

        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            try {
                // API 端：读取请求，按 accessKeyId 设置密钥，验签并解密
                IDTP request = IDTPTool.readIdtp(exchange.getRequestBody());
                // Only the id the client uses below gets the shared secret; any other id gets
                // null.
                request.setAccessKeySecret("example-id".equals(request.getAccessKeyId()) ? secret : null);
                String data = IDTPTool.preRequestProcess(request).getData();
                System.out.println("API received: " + data);

                IDTP response = new IDTP();
                response.setAccessKeyId(request.getAccessKeyId());
                response.setAccessKeySecret(secret);
                response.setEncAlgo("aes");
                response.setCode("200");
                response.setMsg("ok");
                // The received data text is spliced in unquoted, so it must itself be JSON for the
                // echo to stay valid JSON.
                response.setData("{\"echo\":" + data + "}");
                // Encoded to bytes first because sendResponseHeaders needs the exact byte length,
                // not the char count.
                byte[] answer = IDTPTool.preResponseProcess(response).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
            } catch (Exception e) {
                e.printStackTrace();
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
        server.start();

        try {
            Map<String, Object> data = new HashMap<>();
            data.put("greeting", "hello, IDTP");
            IDTP request = new IDTP();
            request.setAccessKeyId("example-id");
            request.setAccessKeySecret(secret);
            request.setEncAlgo("aes");
            request.setJsonDataObj(data);

            // The real port is read back from the server because it was bound to port 0.
            IDTP response = new IDTPSender().send(request, "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
            System.out.println("code: " + response.getCode());
            System.out.println("msg: " + response.getMsg());
            System.out.println("data: " + response.getData());
        } finally {
            // A delay of 0 stops the server without waiting for open exchanges.
            server.stop(0);
        }
    }
}
