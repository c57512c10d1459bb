// Stand-in for the company's board host (https://down.board-host.example/html/board/), where the agency
// uploads the image of its business licence (BnoRegActivity): the upload form, the image viewer and
// the check whether an image is there.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTPS on the given address (the JVM's hosts file maps down.board-host.example to it), files kept in
 * memory per board_id and b_userid:
 * - /html/board/imgviewchk.asp : "0" without an image, "1" with one (any method);
 * - /html/board/moimwr00.asp : GET the upload form, POST (multipart/form-data, field "file") stores the image;
 * - /html/board/imgview.asp : the image, 404 without one.
 *
 * By hand: java -cp <test classes> standin.BoardHostStandIn [ip] [port]
 */
public class BoardHostStandIn
{
    private final HttpsServer _server;
    private final Map<String, byte[]> _images = new ConcurrentHashMap<>();

    private BoardHostStandIn(HttpsServer server)
    {
        _server = server;
    }

    public static BoardHostStandIn start(String sIp, int iPort) throws Exception
    {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(sIp), iPort), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(GeoHostStandIn.SelfSignedSslContext()));
        BoardHostStandIn host = new BoardHostStandIn(server);
        server.createContext("/html/board/imgviewchk.asp", host::_Check);
        server.createContext("/html/board/moimwr00.asp", host::_Upload);
        server.createContext("/html/board/imgview.asp", host::_View);
        server.start();
        return host;
    }

    public void stop()
    {
        _server.stop(0);
    }

    public void clear()
    {
        _images.clear();
    }

    private static String _Key(HttpExchange exchange)
    {
        Map<String, String> q = GeoHostStandIn._Query(exchange);
        return q.getOrDefault("board_id", "") + "/" + q.getOrDefault("b_userid", "");
    }

    private void _Check(HttpExchange exchange) throws IOException
    {
        exchange.getRequestBody().readAllBytes();
        _Reply(exchange, 200, "text/plain", (_images.containsKey(_Key(exchange)) ? "1" : "0").getBytes(StandardCharsets.UTF_8));
    }

    private void _Upload(HttpExchange exchange) throws IOException
    {
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (exchange.getRequestMethod().equals("POST")) {
            byte[] file = _MultipartFile(body, exchange.getRequestHeaders().getFirst("Content-Type"));
            if (file == null) {
                _Reply(exchange, 400, "text/html; charset=utf-8", "<html><body>파일이 없습니다</body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            _images.put(_Key(exchange), file);
            _Reply(exchange, 200, "text/html; charset=utf-8", "<html><body>등록되었습니다</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String sForm = "<html><head><meta charset=\"utf-8\"></head><body><form method=\"post\" enctype=\"multipart/form-data\" action=\"moimwr00.asp?"
                + exchange.getRequestURI().getRawQuery().replace("\"", "") + "\"><input type=\"file\" name=\"file\" accept=\"image/*\"><button>올리기</button></form></body></html>";
        _Reply(exchange, 200, "text/html; charset=utf-8", sForm.getBytes(StandardCharsets.UTF_8));
    }

    private void _View(HttpExchange exchange) throws IOException
    {
        byte[] data = _images.get(_Key(exchange));
        if (data == null) _Reply(exchange, 404, "text/plain", new byte[0]);
        else _Reply(exchange, 200, "application/octet-stream", data);
    }

    /** The content of the part named "file" of a multipart/form-data body, null without one. */
    private static byte[] _MultipartFile(byte[] body, String sContentType)
    {
        if (sContentType == null || !sContentType.contains("boundary=")) return null;
        String sBoundary = "--" + sContentType.substring(sContentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        String s = new String(body, StandardCharsets.ISO_8859_1);      // one char per byte, offsets stay byte offsets
        for (int i = s.indexOf(sBoundary); i >= 0; ) {
            int iNext = s.indexOf(sBoundary, i + sBoundary.length());
            if (iNext < 0) break;
            int iHead = s.indexOf("\r\n\r\n", i);
            if (iHead > 0 && iHead < iNext && s.substring(i, iHead).contains("name=\"file\"")) {
                return Arrays.copyOfRange(body, iHead + 4, iNext - 2);
            }
            i = iNext;
        }
        return null;
    }

    private static void _Reply(HttpExchange exchange, int iStatus, String sType, byte[] data) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", sType);
        exchange.sendResponseHeaders(iStatus, data.length == 0 ? -1 : data.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(data);
        }
    }

    public static void main(String[] args) throws Exception
    {
        String sIp = args.length > 0 ? args[0] : "127.0.0.4";
        int iPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        start(sIp, iPort);
        System.out.println("board host stand-in: https://" + sIp + ":" + iPort + "/html/board/");
    }
}
