// Stand-in for the SQL Server database on the call server, as the app reaches it through the jTDS 1.3.1 driver.
// A small TDS 7.1 server on a loopback port: prelogin (no encryption), login (with the database, packet size
// and collation changes jTDS needs), SQL batches and RPC calls (sp_prepare / sp_execute / sp_prepexec /
// sp_executesql / sp_unprepare) answered with rows, update counts and errors, and attention.
// Each batch runs on an in-memory H2 database in MODE=MSSQLServer loaded with src/main/sql/schema.sql
// (see TsqlToH2 for the few rewrites). One H2 session per client connection, so #temp tables stay per connection.
//
// Sharing the database: any code in the same JVM (tests, the call-server stand-in) reaches the very same
// H2 database with SqlServerStandIn.openDatabase(), a plain java.sql.Connection (URL H2_URL, schema dbo).
//
// Run: main(port [data.sql]) — port 0 picks a free one; the optional file holds T-SQL statements run once
// after the schema. Tests: start(port), port(), resetData(), stop().
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlServerStandIn {
    public static final String H2_URL = "jdbc:h2:mem:callman;DB_CLOSE_DELAY=-1;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;"
            + "CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE;INIT=CREATE SCHEMA IF NOT EXISTS dbo\\;SET SCHEMA dbo";
    public static final Path SCHEMA = Paths.get("src/main/sql/schema.sql");

    /** -Dstandin.log=true prints every statement the app sends and every error. */
    private static final boolean LOG = Boolean.getBoolean("standin.log");
    private static ServerSocket serverSocket;
    private static Connection keeper;
    private static TsqlToH2 dialect;

    /** A connection to the stand-in's H2 database (schema dbo), for tests and other stand-ins in this JVM. */
    public static Connection openDatabase() throws SQLException {
        return DriverManager.getConnection(H2_URL, "sa", "");
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 1433);
        if (args.length > 1) runScript(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        System.out.println("SQL Server stand-in on 127.0.0.1:" + port());
        Thread.currentThread().join(); // serves until the process is stopped
    }

    /** Loads the schema (once per JVM) and listens on 127.0.0.1:port (0 = a free port). */
    public static synchronized void start(int port) throws Exception {
        if (serverSocket != null) return;
        if (keeper == null) {
            keeper = openDatabase();
            runScript(new String(Files.readAllBytes(SCHEMA), StandardCharsets.UTF_8));
            dialect = readNumericColumns(keeper);
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread t = new Thread(() -> new Session(socket).run(), "sqlserver-standin-session");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "sqlserver-standin-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public static int port() {
        return serverSocket.getLocalPort();
    }

    public static synchronized void stop() throws IOException {
        if (serverSocket != null) serverSocket.close();
        serverSocket = null;
    }

    /** Empties every table (identities start again at 1). */
    public static void resetData() throws SQLException {
        List<String> tables = new ArrayList<>();
        try (ResultSet rs = keeper.getMetaData().getTables(null, "dbo", "%", new String[]{"TABLE"})) {
            while (rs.next()) tables.add(rs.getString("TABLE_NAME"));
        }
        try (Statement st = keeper.createStatement()) {
            for (String t : tables) st.execute("TRUNCATE TABLE \"" + t + "\" RESTART IDENTITY");
        }
    }

    /** Runs T-SQL statements separated by ';' (SET IDENTITY_INSERT lines are skipped: H2 takes given identities). */
    public static void runScript(String sql) throws SQLException {
        try (Statement st = keeper.createStatement()) {
            for (String s : TsqlToH2.split(sql)) {
                if (s.replaceAll("(?m)^\\s*--.*$", "").trim().isEmpty()) continue;
                if (s.matches("(?is)(\\s*--[^\\n]*\\n)*\\s*SET\\s+IDENTITY_INSERT.*")) continue;
                st.execute(dialect == null ? s : dialect.rewrite(s));
            }
        }
    }

    private static TsqlToH2 readNumericColumns(Connection c) throws SQLException {
        Map<String, Set<String>> byTable = new HashMap<>();
        Set<String> seen = new HashSet<>(), notNumeric = new HashSet<>();
        try (ResultSet rs = c.getMetaData().getColumns(null, "dbo", "%", "%")) {
            while (rs.next()) {
                String column = rs.getString("COLUMN_NAME").toUpperCase();
                int type = rs.getInt("DATA_TYPE");
                boolean numeric = type == Types.INTEGER || type == Types.BIGINT || type == Types.SMALLINT
                        || type == Types.TINYINT || type == Types.DECIMAL || type == Types.NUMERIC;
                seen.add(column);
                if (numeric) byTable.computeIfAbsent(rs.getString("TABLE_NAME").toUpperCase(), k -> new HashSet<>()).add(column);
                else notNumeric.add(column);
            }
        }
        seen.removeAll(notNumeric);
        return new TsqlToH2(byTable, seen);
    }

    // ================================================================= one client connection

    static class Session implements Runnable {
        private final Socket socket;
        private DataInputStream in;
        private OutputStream out;
        private Connection db;
        private int packetSize = 4096;
        private final Map<Integer, String> prepared = new HashMap<>();
        private int nextHandle = 1;

        Session(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try (Socket s = socket) {
                in = new DataInputStream(s.getInputStream());
                out = s.getOutputStream();
                db = openDatabase();
                while (true) {
                    int[] type = new int[1];
                    byte[] message = readMessage(type);
                    if (message == null) break;
                    switch (type[0]) {
                        case 0x12: send(preloginReply()); break;
                        case 0x10: send(loginReply(message)); break;
                        case 0x01: send(batch(new String(message, StandardCharsets.UTF_16LE), false)); break;
                        case 0x03: send(rpc(message)); break;
                        case 0x06: send(attention()); break;
                        default: throw new IOException("TDS packet type " + type[0]);
                    }
                }
            } catch (Exception ignored) {
            } finally {
                try { if (db != null) db.close(); } catch (SQLException ignored) { }
            }
        }

        private byte[] readMessage(int[] type) throws IOException {
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (true) {
                byte[] header = new byte[8];
                try {
                    in.readFully(header);
                } catch (IOException eof) {
                    return null;
                }
                type[0] = header[0] & 0xFF;
                int length = ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
                byte[] body = new byte[length - 8];
                in.readFully(body);
                message.write(body, 0, body.length);
                if ((header[1] & 0x01) != 0) return message.toByteArray();
            }
        }

        private void send(byte[] reply) throws IOException {
            int max = packetSize - 8, pos = 0, id = 1;
            do {
                int n = Math.min(max, reply.length - pos);
                boolean last = pos + n >= reply.length;
                byte[] packet = new byte[n + 8];
                packet[0] = 0x04;
                packet[1] = (byte) (last ? 1 : 0);
                packet[2] = (byte) ((n + 8) >> 8);
                packet[3] = (byte) (n + 8);
                packet[6] = (byte) id++;
                System.arraycopy(reply, pos, packet, 8, n);
                out.write(packet);
                pos += n;
            } while (pos < reply.length);
            out.flush();
        }

        // ------------------------------------------------------------- prelogin and login

        private byte[] preloginReply() {
            // VERSION (6 bytes at 11), ENCRYPTION (1 byte at 17) = 2: encryption not supported.
            return new byte[]{0x00, 0x00, 0x0B, 0x00, 0x06, 0x01, 0x00, 0x11, 0x00, 0x01, (byte) 0xFF,
                    0x08, 0x00, 0x07, (byte) 0xD0, 0x00, 0x00, 0x02};
        }

        private byte[] loginReply(byte[] login) {
            packetSize = readInt(login, 8);
            if (packetSize < 512 || packetSize > 32767) packetSize = 4096;
            int dbOffset = readShort(login, 68), dbLength = readShort(login, 70);
            String database = new String(login, dbOffset, dbLength * 2, StandardCharsets.UTF_16LE);
            Tds t = new Tds();
            t.envChangeString(1, database.isEmpty() ? "master" : database, "master");
            t.envChangeString(2, "us_english", "");
            t.envChangeCollation();
            t.envChangeString(4, String.valueOf(packetSize), String.valueOf(packetSize));
            // LOGINACK: interface 1, TDS 7.1, program name, version 8.0.2039
            Tds ack = new Tds();
            ack.b(1).b(0x71).b(0).b(0).b(1).bVarChar("Microsoft SQL Server").b(8).b(0).b(0x07).b(0xF7);
            t.b(0xAD).s(ack.size()).bytes(ack.toBytes());
            t.done(0xFD, 0, 0);
            return t.toBytes();
        }

        private byte[] attention() {
            return new Tds().done(0xFD, 0x20, 0).toBytes();
        }

        // ------------------------------------------------------------- SQL batches

        private static final Pattern SESSION_SET = Pattern.compile(
                "(?is)^\\s*(SET\\s+(ROWCOUNT|TEXTSIZE|NOCOUNT|IMPLICIT_TRANSACTIONS|QUOTED_IDENTIFIER|TRANSACTION|ANSI_\\w+|ARITHABORT|CONCAT_NULL_YIELDS_NULL|DATEFORMAT|LANGUAGE|LOCK_TIMEOUT|XACT_ABORT)\\b[^\\r\\n]*|IF\\s+@@TRANCOUNT\\b[^\\r\\n]*|SELECT\\s+@@MAX_PRECISION)\\s*");

        /** Runs a batch (or the statement of an RPC call, inProc) and returns its tokens. */
        private byte[] batch(String sql, boolean inProc) {
            return run(sql, new HashMap<>(), inProc, new Tds()).toBytes();
        }

        private Tds run(String sql, Map<String, Object> params, boolean inProc, Tds t) {
            int doneToken = inProc ? 0xFF : 0xFD;
            List<String> statements = new ArrayList<>();
            for (String s : TsqlToH2.split(sql)) {
                // The driver's own session settings (one per line, no ';'), answered as done.
                Matcher m = SESSION_SET.matcher(s);
                while (m.lookingAt()) {
                    statements.add(m.group(1).toUpperCase().startsWith("SELECT") ? "SELECT @@MAX_PRECISION" : "");
                    s = s.substring(m.end());
                    m = SESSION_SET.matcher(s);
                }
                if (!s.trim().isEmpty()) statements.add(s);
            }
            if (statements.isEmpty()) statements.add("");
            for (int i = 0; i < statements.size(); i++) {
                boolean last = i == statements.size() - 1;
                int more = last && !inProc ? 0 : 0x01;
                String s = statements.get(i);
                try {
                    if (s.isEmpty()) { t.done(doneToken, more, 0); continue; }
                    if (s.equals("SELECT @@MAX_PRECISION")) {
                        t.maxPrecision();
                        t.done(doneToken, more | 0x10, 0xC1, 1);
                        continue;
                    }
                    if (LOG) System.err.println("standin sql: " + s.replaceAll("\\s+", " "));
                    execute(dialect.rewrite(s), params, t, doneToken, more);
                } catch (SQLException e) {
                    if (LOG) System.err.println("standin error: " + e.getMessage().replace('\n', ' '));
                    t.error(e);
                    t.done(doneToken, (inProc ? 0x01 : 0) | 0x02, 0);
                    break;
                }
            }
            return t;
        }

        private static final Pattern PARAM = Pattern.compile("@P\\d+");

        private void execute(String sql, Map<String, Object> params, Tds t, int doneToken, int more) throws SQLException {
            List<Object> values = new ArrayList<>();
            if (!params.isEmpty()) {
                sql = TsqlToH2.onCode(sql, code -> {
                    Matcher m = PARAM.matcher(code);
                    StringBuffer b = new StringBuffer();
                    while (m.find()) { values.add(params.get(m.group())); m.appendReplacement(b, "?"); }
                    m.appendTail(b);
                    return b.toString();
                });
            }
            try (java.sql.PreparedStatement st = db.prepareStatement(sql)) {
                for (int i = 0; i < values.size(); i++) st.setObject(i + 1, values.get(i));
                if (st.execute()) {
                    try (ResultSet rs = st.getResultSet()) {
                        int rows = t.resultSet(rs);
                        t.done(doneToken, more | 0x10, 0xC1, rows);
                    }
                } else {
                    boolean counts = !sql.trim().matches("(?is)^(create|drop|alter|set|declare|truncate)\\b.*");
                    t.done(doneToken, more | (counts ? 0x10 : 0), counts ? st.getUpdateCount() : 0);
                }
            }
        }

        // ------------------------------------------------------------- RPC (prepared statements)

        private byte[] rpc(byte[] m) throws IOException {
            int pos = 0;
            String proc;
            int nameLength = readShort(m, pos);
            pos += 2;
            if (nameLength == 0xFFFF) {
                proc = switch (readShort(m, pos)) {
                    case 10 -> "sp_executesql"; case 11 -> "sp_prepare"; case 12 -> "sp_execute";
                    case 13 -> "sp_prepexec"; case 15 -> "sp_unprepare"; default -> "sp_" + readShort(m, pos);
                };
                pos += 2;
            } else {
                proc = new String(m, pos, nameLength * 2, StandardCharsets.UTF_16LE);
                pos += nameLength * 2;
            }
            pos += 2; // option flags
            List<String> names = new ArrayList<>();
            List<Object> values = new ArrayList<>();
            List<Integer> outputs = new ArrayList<>();
            while (pos < m.length && (m[pos] & 0xFF) != 0x80) {
                int n = m[pos++] & 0xFF;
                names.add(new String(m, pos, n * 2, StandardCharsets.UTF_16LE));
                pos += n * 2;
                if ((m[pos++] & 0x01) != 0) outputs.add(values.size());
                int[] p = {pos};
                values.add(readValue(m, p));
                pos = p[0];
            }
            Tds t = new Tds();
            String sql;
            Map<String, Object> params = new HashMap<>();
            int firstValue;
            switch (proc.toLowerCase()) {
                case "sp_prepare": {
                    int handle = nextHandle++;
                    prepared.put(handle, (String) values.get(2));
                    t.returnStatus().returnInt(0, names.get(0), handle).done(0xFE, 0, 0);
                    return t.toBytes();
                }
                case "sp_unprepare":
                    prepared.remove(((Number) values.get(0)).intValue());
                    return t.returnStatus().done(0xFE, 0, 0).toBytes();
                case "sp_execute":
                    sql = prepared.get(((Number) values.get(0)).intValue());
                    firstValue = 1;
                    break;
                case "sp_prepexec": {
                    int handle = nextHandle++;
                    sql = (String) values.get(2);
                    prepared.put(handle, sql);
                    firstValue = 3;
                    for (int i = firstValue; i < values.size(); i++) params.put("@P" + (i - firstValue), values.get(i));
                    run(sql, params, true, t);
                    return t.returnStatus().returnInt(0, names.get(0), handle).done(0xFE, 0, 0).toBytes();
                }
                case "sp_executesql":
                    sql = (String) values.get(0);
                    firstValue = 2;
                    break;
                default:
                    t.error(new SQLException("Could not find stored procedure '" + proc + "'.", "42000", 2812));
                    return t.done(0xFE, 0x02, 0).toBytes();
            }
            for (int i = firstValue; i < values.size(); i++) params.put("@P" + (i - firstValue), values.get(i));
            if (sql == null) {
                t.error(new SQLException("Could not find prepared statement with handle " + values.get(0) + ".", "HY000", 8179));
                return t.done(0xFE, 0x02, 0).toBytes();
            }
            run(sql, params, true, t);
            return t.returnStatus().done(0xFE, 0, 0).toBytes();
        }

        /** One RPC parameter: TYPE_INFO and value. */
        private static Object readValue(byte[] m, int[] p) {
            int type = m[p[0]++] & 0xFF;
            switch (type) {
                case 0x26: case 0x68: case 0x6D: case 0x6F: case 0x6E: { // INTN BITN FLTN DATETIMN MONEYN
                    p[0]++;
                    int len = m[p[0]++] & 0xFF;
                    Object v = len == 0 ? null : fixedValue(type, m, p[0], len);
                    p[0] += len;
                    return v;
                }
                case 0x6A: case 0x6C: { // DECIMALN NUMERICN
                    p[0]++;
                    p[0]++;
                    int scale = m[p[0]++] & 0xFF;
                    int len = m[p[0]++] & 0xFF;
                    if (len == 0) return null;
                    byte[] mag = new byte[len - 1];
                    for (int i = 0; i < mag.length; i++) mag[i] = m[p[0] + len - 1 - i];
                    BigDecimal v = new BigDecimal(new java.math.BigInteger(1, mag), scale);
                    if (m[p[0]] == 0) v = v.negate();
                    p[0] += len;
                    return v;
                }
                case 0xE7: case 0xEF: case 0xA7: case 0xAF: { // NVARCHAR NCHAR VARCHAR CHAR
                    p[0] += 2 + 5;
                    int len = readShort(m, p[0]);
                    p[0] += 2;
                    if (len == 0xFFFF) return null;
                    String v = type == 0xE7 || type == 0xEF ? new String(m, p[0], len, StandardCharsets.UTF_16LE)
                            : new String(m, p[0], len, StandardCharsets.ISO_8859_1);
                    p[0] += len;
                    return v;
                }
                case 0xA5: case 0xAD: { // VARBINARY BINARY
                    p[0] += 2;
                    int len = readShort(m, p[0]);
                    p[0] += 2;
                    if (len == 0xFFFF) return null;
                    byte[] v = java.util.Arrays.copyOfRange(m, p[0], p[0] + len);
                    p[0] += len;
                    return v;
                }
                case 0x63: case 0x23: case 0x22: { // NTEXT TEXT IMAGE
                    p[0] += 4;
                    if (type != 0x22) p[0] += 5;
                    int len = readInt(m, p[0]);
                    p[0] += 4;
                    if (len == -1) return null;
                    Object v = type == 0x63 ? new String(m, p[0], len, StandardCharsets.UTF_16LE)
                            : type == 0x23 ? new String(m, p[0], len, StandardCharsets.ISO_8859_1)
                            : java.util.Arrays.copyOfRange(m, p[0], p[0] + len);
                    p[0] += len;
                    return v;
                }
                case 0x30: { Object v = m[p[0]] & 0xFF; p[0] += 1; return v; }
                case 0x32: { Object v = m[p[0]] != 0; p[0] += 1; return v; }
                case 0x34: { Object v = (short) readShort(m, p[0]); p[0] += 2; return v; }
                case 0x38: { Object v = readInt(m, p[0]); p[0] += 4; return v; }
                case 0x7F: case 0x3E: case 0x3D: {
                    int t2 = type == 0x7F ? 0x26 : type == 0x3E ? 0x6D : 0x6F;
                    Object v = fixedValue(t2, m, p[0], 8);
                    p[0] += 8;
                    return v;
                }
                default:
                    throw new IllegalArgumentException("RPC parameter type " + type);
            }
        }

        private static Object fixedValue(int type, byte[] m, int at, int len) {
            long raw = 0;
            for (int i = len - 1; i >= 0; i--) raw = (raw << 8) | (m[at + i] & 0xFF);
            switch (type) {
                case 0x26: return len == 8 ? raw : len == 4 ? (Object) (int) raw : len == 2 ? (Object) (short) raw : (Object) (int) raw;
                case 0x68: return raw != 0;
                case 0x6D: return len == 8 ? Double.longBitsToDouble(raw) : (double) Float.intBitsToFloat((int) raw);
                case 0x6E: return BigDecimal.valueOf(len == 8 ? ((raw >>> 32) | (raw << 32)) : (int) raw, 4);
                default: { // DATETIMN
                    int days = len == 8 ? readInt(m, at) : readShort(m, at);
                    long ticks = len == 8 ? readInt(m, at + 4) & 0xFFFFFFFFL : readShort(m, at + 2) * 60L * 300;
                    return Timestamp.valueOf(LocalDate.of(1900, 1, 1).plusDays(days).atStartOfDay().plusNanos(ticks * 10_000_000L / 3));
                }
            }
        }
    }

    static int readShort(byte[] b, int at) {
        return (b[at] & 0xFF) | ((b[at + 1] & 0xFF) << 8);
    }

    static int readInt(byte[] b, int at) {
        return (b[at] & 0xFF) | ((b[at + 1] & 0xFF) << 8) | ((b[at + 2] & 0xFF) << 16) | ((b[at + 3] & 0xFF) << 24);
    }

    // ================================================================= token writer (TDS 7.1, little-endian)

    static class Tds {
        private final ByteArrayOutputStream b = new ByteArrayOutputStream();
        private static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34}; // Latin1_General_CI_AS

        Tds b(int v) { b.write(v); return this; }
        Tds s(int v) { b.write(v); b.write(v >> 8); return this; }
        Tds i(int v) { s(v); s(v >> 16); return this; }
        Tds l(long v) { i((int) v); i((int) (v >> 32)); return this; }
        Tds bytes(byte[] v) { b.write(v, 0, v.length); return this; }
        Tds ucs2(String v) { return bytes(v.getBytes(StandardCharsets.UTF_16LE)); }
        Tds bVarChar(String v) { b(v.length()); return ucs2(v); }
        Tds usVarChar(String v) { s(v.length()); return ucs2(v); }
        int size() { return b.size(); }
        byte[] toBytes() { return b.toByteArray(); }

        void envChangeString(int type, String newValue, String oldValue) {
            b(0xE3).s(1 + 1 + newValue.length() * 2 + 1 + oldValue.length() * 2).b(type).bVarChar(newValue).bVarChar(oldValue);
        }

        void envChangeCollation() {
            b(0xE3).s(1 + 1 + 5 + 1).b(7).b(5).bytes(COLLATION).b(0);
        }

        Tds done(int token, int status, int count) {
            return done(token, status, 0, count);
        }

        /** curcmd 0xC1 marks a SELECT's count, which jTDS does not take as an update count. */
        Tds done(int token, int status, int command, int count) {
            return b(token).s(status).s(command).i(count);
        }

        Tds returnStatus() {
            return b(0x79).i(0);
        }

        Tds returnInt(int ordinal, String name, int value) {
            return b(0xAC).s(ordinal).bVarChar(name).b(1).s(0).s(0).b(0x26).b(4).b(4).i(value);
        }

        void error(SQLException e) {
            String message = e.getMessage() == null ? e.toString() : e.getMessage();
            if (message.length() > 2000) message = message.substring(0, 2000);
            Tds body = new Tds();
            body.i(e.getErrorCode() == 0 ? 50000 : e.getErrorCode()).b(1).b(16).usVarChar(message)
                    .bVarChar("standin").bVarChar("").s(1);
            b(0xAA).s(body.size()).bytes(body.toBytes());
        }

        void maxPrecision() {
            b(0x81).s(1).s(0).s(0x0008).b(0x26).b(1).bVarChar("");
            b(0xD1).b(1).b(38);
        }

        /** COLMETADATA and ROWs of a result; the row count. */
        int resultSet(ResultSet rs) throws SQLException {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            int[] kind = new int[n];
            List<Object[]> rows = new ArrayList<>();
            int[] longest = new int[n];
            while (rs.next()) {
                Object[] row = new Object[n];
                for (int c = 0; c < n; c++) {
                    int type = md.getColumnType(c + 1);
                    Object v;
                    switch (type) {
                        case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT: kind[c] = 4; v = rs.getObject(c + 1) == null ? null : rs.getInt(c + 1); break;
                        case Types.BIGINT: kind[c] = 8; v = rs.getObject(c + 1) == null ? null : rs.getLong(c + 1); break;
                        case Types.BOOLEAN: case Types.BIT: kind[c] = 1; v = rs.getObject(c + 1) == null ? null : rs.getBoolean(c + 1); break;
                        case Types.DOUBLE: case Types.FLOAT: case Types.REAL: kind[c] = 2; v = rs.getObject(c + 1) == null ? null : rs.getDouble(c + 1); break;
                        case Types.TIMESTAMP: case Types.DATE: kind[c] = 3; v = rs.getTimestamp(c + 1); break;
                        case Types.DECIMAL: case Types.NUMERIC: {
                            kind[c] = 0;
                            BigDecimal d = rs.getBigDecimal(c + 1);
                            v = d == null ? null : d.toPlainString();
                            break;
                        }
                        default: kind[c] = 0; v = rs.getString(c + 1);
                    }
                    if (v instanceof String) longest[c] = Math.max(longest[c], ((String) v).length());
                    row[c] = v;
                }
                rows.add(row);
            }
            for (int c = 0; c < n; c++) if (kind[c] == 0 && longest[c] > 4000) kind[c] = 5;
            b(0x81).s(n);
            for (int c = 0; c < n; c++) {
                s(0).s(0x0009); // user type; nullable, updatable unknown
                switch (kind[c]) {
                    case 4: b(0x26).b(4); break;
                    case 8: b(0x26).b(8); break;
                    case 1: b(0x68).b(1); break;
                    case 2: b(0x6D).b(8); break;
                    case 3: b(0x6F).b(8); break;
                    case 5: b(0x63).i(0x7FFFFFFF).bytes(COLLATION).s(0); break;
                    default: b(0xE7).s(8000).bytes(COLLATION);
                }
                bVarChar(md.getColumnLabel(c + 1));
            }
            for (Object[] row : rows) {
                b(0xD1);
                for (int c = 0; c < n; c++) value(kind[c], row[c]);
            }
            return rows.size();
        }

        private void value(int kind, Object v) {
            switch (kind) {
                case 4: if (v == null) b(0); else b(4).i((Integer) v); break;
                case 8: if (v == null) b(0); else b(8).l((Long) v); break;
                case 1: if (v == null) b(0); else b(1).b((Boolean) v ? 1 : 0); break;
                case 2: if (v == null) b(0); else b(8).l(Double.doubleToLongBits((Double) v)); break;
                case 3: {
                    if (v == null) { b(0); break; }
                    LocalDateTime t = ((Timestamp) v).toLocalDateTime();
                    long days = ChronoUnit.DAYS.between(LocalDate.of(1900, 1, 1), t.toLocalDate());
                    long ticks = Math.round(t.toLocalTime().toNanoOfDay() * 3 / 10_000_000.0);
                    if (ticks >= 300L * 86400) { ticks = 0; days++; }
                    b(8).i((int) days).i((int) ticks);
                    break;
                }
                case 5: {
                    if (v == null) { b(0); break; }
                    byte[] text = ((String) v).getBytes(StandardCharsets.UTF_16LE);
                    b(16).bytes(new byte[16]).bytes(new byte[8]).i(text.length).bytes(text);
                    break;
                }
                default: {
                    if (v == null) { s(0xFFFF); break; }
                    byte[] text = ((String) v).getBytes(StandardCharsets.UTF_16LE);
                    s(text.length).bytes(text);
                }
            }
        }
    }
}
