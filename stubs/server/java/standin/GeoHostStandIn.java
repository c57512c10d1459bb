// Stand-in for the address services the app reads: the address search of the call server
// (https://<call server>:216/addr/search, NewAddrTrans.AddrSearch2022Async), the company's postcode and
// map pages on http://geo.example/map/ (DaumPostActivity) and the public geocoders NewAddrTrans falls back
// to (Kakao Local, Naver Cloud geocode). Geocoding is a service no package serves: here it is a small
// gazetteer of addresses that the caller puts in.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Two small servers over one gazetteer:
 * - HTTPS POST /addr/search (JSON {"address":…,"gpsx":lng,"gpsy":lat,…}): the entry whose lot (지번) or road
 *   (도로명) address is found in the address, or, with no address, the entry nearest to gpsx/gpsy; the
 *   reply carries the Korean keys NewAddrTrans reads; {} when nothing matches.
 * - HTTP GET /map/postdaumandroid2.asp?searchkeyword=… : a page listing the matching entries; picking one
 *   calls myapp.wwwCallBackPostDaumResult(xml) as DaumPostActivity expects. /map/mapcalcdist.asp?lat=&lng=
 *   : a page naming the point.
 *
 * By hand: java -cp <test classes> standin.GeoHostStandIn [search ip] [search port] [geo ip] [geo port]
 */
public class GeoHostStandIn
{
    /** One gazetteer entry. */
    private static class Place
    {
        String sSido, sSigungu, sJibun, sRoad, sLat, sLng;
    }

    private final List<Place> _places = new CopyOnWriteArrayList<>();
    private final List<HttpServer> _servers = new ArrayList<>();
    private volatile boolean _bAddressSearchDown = false;

    public static GeoHostStandIn start(String sSearchIp, int iSearchPort, String sGeoIp, int iGeoPort) throws Exception
    {
        GeoHostStandIn host = new GeoHostStandIn();
        HttpsServer search = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(sSearchIp), iSearchPort), 0);
        search.setHttpsConfigurator(new HttpsConfigurator(SelfSignedSslContext()));
        search.createContext("/addr/search", host::_Search);
        HttpServer geo = HttpServer.create(new InetSocketAddress(InetAddress.getByName(sGeoIp), iGeoPort), 0);
        geo.createContext("/map/postdaumandroid2.asp", host::_PostPage);
        geo.createContext("/map/mapcalcdist.asp", host::_MapPage);
        for (HttpServer s : new HttpServer[]{search, geo}) {
            s.start();
            host._servers.add(s);
        }
        return host;
    }

    /** The call server's address search answers 503 while down (the app then asks the public geocoders). */
    public void setAddressSearchDown(boolean bDown)
    {
        _bAddressSearchDown = bDown;
    }

    /**
     * Also serves, over the same gazetteer and over HTTPS, the public geocoders the app falls back to (the JVM's
     * hosts file maps their names to these addresses): Kakao Local (dapi.kakao.com: /v2/local/search/address.xml?query=,
     * /v2/local/geo/coord2address.xml?x=&y=, key in "Authorization: KakaoAK <key>") and Naver Cloud geocode
     * (maps.apigw.ntruss.com: /map-geocode/v2/geocode?query=, key in X-NCP-APIGW-API-KEY). A missing key gets 401.
     */
    public void servePublicGeocoders(String sKakaoIp, String sNaverIp, int iPort) throws Exception
    {
        HttpsServer kakao = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(sKakaoIp), iPort), 0);
        kakao.setHttpsConfigurator(new HttpsConfigurator(SelfSignedSslContext()));
        kakao.createContext("/v2/local/search/address.xml", this::_KakaoAddress);
        kakao.createContext("/v2/local/geo/coord2address.xml", this::_KakaoCoord);
        HttpsServer naver = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(sNaverIp), iPort), 0);
        naver.setHttpsConfigurator(new HttpsConfigurator(SelfSignedSslContext()));
        naver.createContext("/map-geocode/v2/geocode", this::_NaverGeocode);
        for (HttpServer s : new HttpServer[]{kakao, naver}) {
            s.start();
            _servers.add(s);
        }
    }

    public void stop()
    {
        for (HttpServer s : _servers) s.stop(0);
    }

    /** Adds an address: province, city, lot address and road address (both without province and city), decimal lat/lng. */
    public void addPlace(String sSido, String sSigungu, String sJibun, String sRoad, String sLat, String sLng)
    {
        Place p = new Place();
        p.sSido = sSido;
        p.sSigungu = sSigungu;
        p.sJibun = sJibun;
        p.sRoad = sRoad;
        p.sLat = sLat;
        p.sLng = sLng;
        _places.add(p);
    }

    public void clear()
    {
        _places.clear();
        _bAddressSearchDown = false;
    }

    private Place _Find(String sText)
    {
        String s = sText == null ? "" : sText.replaceAll("\\s+", " ").trim();
        if (s.equals("")) return null;
        for (Place p : _places) if (_Matches(p, s)) return p;
        return null;
    }

    private static boolean _Matches(Place p, String s)
    {
        return s.contains(p.sJibun) || s.contains(p.sRoad) || (p.sSigungu + " " + p.sJibun + " " + p.sRoad).contains(s);
    }

    private Place _Nearest(double dLat, double dLng)
    {
        Place best = null;
        double dBest = Double.MAX_VALUE;
        for (Place p : _places) {
            double d = Math.pow(Double.parseDouble(p.sLat) - dLat, 2) + Math.pow(Double.parseDouble(p.sLng) - dLng, 2);
            if (d < dBest) {
                dBest = d;
                best = p;
            }
        }
        return best;
    }

    private void _Search(HttpExchange exchange) throws IOException
    {
        String sBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (_bAddressSearchDown) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        Map<String, String> json = _JsonFields(sBody);
        Place p = _Find(json.get("address"));
        if (p == null && json.getOrDefault("address", "").trim().equals("")) {
            try {
                p = _Nearest(Double.parseDouble(json.get("gpsy")), Double.parseDouble(json.get("gpsx")));
            } catch (Exception e) {
                p = null;
            }
        }
        String sReply = "{}";
        if (p != null) {
            String[] jibun = p.sJibun.split(" ");
            String[] bunji = jibun[jibun.length - 1].split("-");
            String[] road = p.sRoad.split(" ");
            String[] bon = road[road.length - 1].split("-");
            sReply = "{\"시도명\":\"" + p.sSido + "\",\"시군구명\":\"" + p.sSigungu + "\",\"지번주소\":\"" + p.sJibun + "\""
                    + ",\"도로명주소\":\"" + p.sRoad + "\",\"기타주소부분\":\"\""
                    + ",\"지번본번\":\"" + bunji[0] + "\",\"지번부번\":\"" + (bunji.length > 1 ? bunji[1] : "") + "\""
                    + ",\"도로명\":\"" + String.join(" ", java.util.Arrays.copyOf(road, road.length - 1)) + "\""
                    + ",\"도로명건물본번\":\"" + bon[0] + "\",\"도로명건물부번\":\"" + (bon.length > 1 ? bon[1] : "") + "\""
                    + ",\"건물중심점_y좌표_WGS84\":\"" + p.sLat + "\",\"건물중심점_x좌표_WGS84\":\"" + p.sLng + "\"}";
        }
        _Reply(exchange, "application/json; charset=utf-8", sReply);
    }

    /** True when the request carries a key in the header (after the prefix); else answers 401. */
    private static boolean _KeyGiven(HttpExchange exchange, String sHeader, String sPrefix) throws IOException
    {
        String s = exchange.getRequestHeaders().getFirst(sHeader);
        if (s != null && s.startsWith(sPrefix) && !s.substring(sPrefix.length()).trim().equals("")) return true;
        exchange.sendResponseHeaders(401, -1);
        exchange.close();
        return false;
    }

    private static String _KakaoDocument(Place p)
    {
        String[] jibun = p.sJibun.split(" ");
        String[] bunji = jibun[jibun.length - 1].split("-");
        String[] road = p.sRoad.split(" ");
        return "<documents><address_name>" + p.sSido + " " + p.sSigungu + " " + p.sJibun + "</address_name><x>" + p.sLng + "</x><y>" + p.sLat + "</y>"
                + "<address><address_name>" + p.sSido + " " + p.sSigungu + " " + p.sJibun + "</address_name><main_address_no>" + bunji[0] + "</main_address_no>"
                + "<sub_address_no>" + (bunji.length > 1 ? bunji[1] : "") + "</sub_address_no><x>" + p.sLng + "</x><y>" + p.sLat + "</y></address>"
                + "<road_address><address_name>" + p.sSido + " " + p.sSigungu + " " + p.sRoad + "</address_name><road_name>"
                + String.join(" ", java.util.Arrays.copyOf(road, road.length - 1)) + "</road_name><x>" + p.sLng + "</x><y>" + p.sLat + "</y></road_address></documents>";
    }

    private void _KakaoAddress(HttpExchange exchange) throws IOException
    {
        if (!_KeyGiven(exchange, "Authorization", "KakaoAK ")) return;
        Place p = _Find(_Query(exchange).get("query"));
        _Reply(exchange, "application/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><meta><total_count>"
                + (p == null ? 0 : 1) + "</total_count></meta>" + (p == null ? "" : _KakaoDocument(p)) + "</result>");
    }

    private void _KakaoCoord(HttpExchange exchange) throws IOException
    {
        if (!_KeyGiven(exchange, "Authorization", "KakaoAK ")) return;
        Map<String, String> q = _Query(exchange);
        Place p;
        try {
            p = _Nearest(Double.parseDouble(q.get("y")), Double.parseDouble(q.get("x")));
        } catch (Exception e) {
            p = null;
        }
        _Reply(exchange, "application/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><meta><total_count>"
                + (p == null ? 0 : 1) + "</total_count></meta>" + (p == null ? "" : _KakaoDocument(p)) + "</result>");
    }

    private void _NaverGeocode(HttpExchange exchange) throws IOException
    {
        if (!_KeyGiven(exchange, "X-NCP-APIGW-API-KEY", "")) return;
        Place p = _Find(_Query(exchange).get("query"));
        _Reply(exchange, "application/json; charset=utf-8", "{\"status\":\"OK\",\"meta\":{\"totalCount\":" + (p == null ? 0 : 1) + "},\"addresses\":["
                + (p == null ? "" : "{\"roadAddress\":\"" + p.sSido + " " + p.sSigungu + " " + p.sRoad + "\",\"jibunAddress\":\"" + p.sSido + " " + p.sSigungu + " " + p.sJibun
                        + "\",\"englishAddress\":\"\",\"x\":\"" + p.sLng + "\",\"y\":\"" + p.sLat + "\",\"distance\":0.0}")
                + "],\"errorMessage\":\"\"}");
    }

    private void _PostPage(HttpExchange exchange) throws IOException
    {
        String sKeyword = _Query(exchange).getOrDefault("searchkeyword", "");
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        sb.append("<form><input name=\"searchkeyword\" value=\"").append(_Html(sKeyword)).append("\"><button>검색</button></form><ul>");
        for (Place p : _places) {
            if (!sKeyword.trim().equals("") && !_Matches(p, sKeyword.replaceAll("\\s+", " ").trim())) continue;
            String sXml = "<addrtype>J</addrtype><roadaddress>" + p.sSido + " " + p.sSigungu + " " + p.sRoad + "</roadaddress>"
                    + "<jibunaddress>" + p.sSido + " " + p.sSigungu + " " + p.sJibun + "</jibunaddress>"
                    + "<sido>" + p.sSido + "</sido><sigungu>" + p.sSigungu + "</sigungu>";
            sb.append("<li><a href=\"#\" onclick=\"myapp.wwwCallBackPostDaumResult('").append(_Html(sXml)).append("');return false;\">")
                    .append(_Html(p.sSigungu + " " + p.sJibun + " (" + p.sRoad + ")")).append("</a></li>");
        }
        sb.append("</ul></body></html>");
        _Reply(exchange, "text/html; charset=utf-8", sb.toString());
    }

    private void _MapPage(HttpExchange exchange) throws IOException
    {
        Map<String, String> q = _Query(exchange);
        _Reply(exchange, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"></head><body><div id=\"DivStoreMap\">"
                + _Html(q.getOrDefault("lat", "") + ", " + q.getOrDefault("lng", "")) + "</div></body></html>");
    }

    private static void _Reply(HttpExchange exchange, String sType, String sBody) throws IOException
    {
        byte[] data = sBody.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", sType);
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(data);
        }
    }

    static Map<String, String> _Query(HttpExchange exchange)
    {
        Map<String, String> map = new HashMap<>();
        String sQuery = exchange.getRequestURI().getRawQuery();
        if (sQuery == null) return map;
        for (String sPair : sQuery.split("&")) {
            int i = sPair.indexOf('=');
            if (i <= 0) continue;
            map.put(sPair.substring(0, i), URLDecoder.decode(sPair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The string fields of a flat JSON object ("key":"value"). */
    private static Map<String, String> _JsonFields(String sJson)
    {
        Map<String, String> map = new HashMap<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(sJson);
        while (m.find()) map.put(m.group(1), m.group(2).replace("\\\"", "\"").replace("\\\\", "\\"));
        return map;
    }

    private static String _Html(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static SSLContext _sslContext = null;

    /** A TLS context with a self-signed key made once by the JDK's keytool (the app trusts every host, ToolsClass.SSLConnectClass). */
    static synchronized SSLContext SelfSignedSslContext() throws Exception
    {
        if (_sslContext != null) return _sslContext;
        File dir = Files.createTempDirectory("standin-tls").toFile();
        File store = new File(dir, "standin.p12");
        String sKeytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(sKeytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=localhost", "-validity", "3650", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "standin", "-keypass", "standin").redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) throw new IOException("keytool failed");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(kmf.getKeyManagers(), null, null);
        store.delete();
        dir.delete();
        _sslContext = sc;
        return sc;
    }

    public static void main(String[] args) throws Exception
    {
        String sSearchIp = args.length > 0 ? args[0] : "127.0.0.1";
        int iSearchPort = args.length > 1 ? Integer.parseInt(args[1]) : 216;
        String sGeoIp = args.length > 2 ? args[2] : "127.0.0.3";
        int iGeoPort = args.length > 3 ? Integer.parseInt(args[3]) : 80;
        start(sSearchIp, iSearchPort, sGeoIp, iGeoPort);
        System.out.println("geo host stand-in: https://" + sSearchIp + ":" + iSearchPort + "/addr/search, http://" + sGeoIp + ":" + iGeoPort + "/map/");
    }
}
