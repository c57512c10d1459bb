// Stand-in for the company's update host (http://update.example/app/), which serves the version
// file FlcAgency.ver and the package FlcAgency.apk that LoginActivity and ToolsClass.AutoUpdateAsync fetch.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small HTTP server that answers GET /app/NAME with the file NAME from a folder (404 when there is
 * none). The app's URLs carry no port, so it listens on 127.0.0.1:80 for them, and the JVM's hosts
 * file maps update.example to 127.0.0.1 (-Djdk.net.hosts.file=...).
 *
 * By hand: java -cp <test classes> standin.UpdateHostStandIn <folder> [port]
 */
public class UpdateHostStandIn
{
    private final HttpServer _server;
    private final Map<String, Integer> _served = new ConcurrentHashMap<>();

    private UpdateHostStandIn(HttpServer server)
    {
        _server = server;
    }

    public static UpdateHostStandIn start(File folder, int iPort) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), iPort), 0);
        UpdateHostStandIn host = new UpdateHostStandIn(server);
        server.createContext("/app/", exchange -> host._Serve(exchange, folder));
        server.start();
        return host;
    }

    public void stop()
    {
        _server.stop(0);
    }

    /** How many times the file NAME has been sent. */
    public int servedCount(String sName)
    {
        return _served.getOrDefault(sName, 0);
    }

    private void _Serve(HttpExchange exchange, File folder) throws IOException
    {
        String sName = exchange.getRequestURI().getPath().substring("/app/".length());
        File file = new File(folder, sName);
        boolean bFound = exchange.getRequestMethod().equals("GET") && !sName.contains("/") && file.isFile();
        byte[] data = bFound ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.sendResponseHeaders(bFound ? 200 : 404, bFound ? data.length : -1);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(data);
        }
        if (bFound) _served.merge(sName, 1, Integer::sum);
        System.out.println("update host stand-in: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + (bFound ? 200 : 404));
    }

    public static void main(String[] args) throws IOException
    {
        if (args.length < 1) {
            System.err.println("usage: UpdateHostStandIn <folder holding FlcAgency.ver and FlcAgency.apk> [port, default 80]");
            System.exit(2);
        }
        int iPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        start(new File(args[0]), iPort);
        System.out.println("update host stand-in: serving " + args[0] + " at http://127.0.0.1:" + iPort + "/app/");
    }
}
