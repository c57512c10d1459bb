/*
 * Stand-in for the company's call server: the TCP call service that the agency app sends its order
 * commands to (GlobalClass.TcpSendRecvCallManAsync, TcpSendRecvCallManXmlAsync, the push requests and
 * StartPushClient). It does the work in the same database as the SQL Server stand-in (an H2 database,
 * plain parameterized SQL). One request per connection, framed "[N]body" (N = body length in chars,
 * UTF-8); the reply is framed the same way and the connection is then closed. A push client
 * ([PUSHCLIENT]agency/device) keeps its connection and gets the pushes of its agency, framed the same way.
 *
 * Start by hand: see README (Call server stand-in). Tests: CallServerStandIn.Start(port), GetPort(), Stop().
 */
package standin;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CallServerStandIn {

    private final ServerSocket _oServerSocket;
    private final ExecutorService _oExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "CallServerStandIn");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean _bRunning = true;

    /** Push requests taken ([PUSH], [PUSHGOOGLE], [SREQ]): "agency/code/arg" etc., oldest first. */
    public final List<String> listPushTaken = Collections.synchronizedList(new ArrayList<>());
    /** Push registrations ([PUSHREG]): "agencyid/deviceid" -> token. */
    public final Map<String, String> mapPushRegistered = Collections.synchronizedMap(new HashMap<>());
    /** Open push-client connections: socket -> agency. */
    private final Map<Socket, String> _mapPushClients = Collections.synchronizedMap(new HashMap<>());
    /** Card-terminal relay: "workerid/deviceid/catid" -> state ("processing", "accept", "reject"). */
    private final Map<String, String> _mapCardPayState = Collections.synchronizedMap(new HashMap<>());

    private CallServerStandIn(int iPort) throws Exception {
        _oServerSocket = new ServerSocket(iPort, 50, InetAddress.getLoopbackAddress());
        _oExecutor.execute(this::_AcceptLoop);
    }

    /**
     * Listens on 127.0.0.1:iPort (0 = a free port, see GetPort) over the database of the SQL Server
     * stand-in (SqlServerStandIn.openDatabase), which must be started in this JVM.
     */
    public static CallServerStandIn Start(int iPort) throws Exception {
        return new CallServerStandIn(iPort);
    }

    public int GetPort() {
        return _oServerSocket.getLocalPort();
    }

    public void Stop() {
        _bRunning = false;
        try { _oServerSocket.close(); } catch (Exception ignored) { }
        synchronized (_mapPushClients) {
            for (Socket s : _mapPushClients.keySet()) try { s.close(); } catch (Exception ignored) { }
            _mapPushClients.clear();
        }
        _oExecutor.shutdownNow();
    }

    /**
     * The card terminal's part (the external payment app, which reports its outcome to the call
     * server): the payment asked for with <setrequest> by workerid/deviceid/catid was accepted or not.
     */
    public void CardPayTerminalResultSet(String sWorkerId, String sDeviceId, String sCatId, boolean bAccepted) {
        _mapCardPayState.put(sWorkerId + "/" + sDeviceId + "/" + sCatId, bAccepted ? "accept" : "reject");
    }

    /**
     * By hand: java -cp ... standin.CallServerStandIn [port, default 7000] [database port, default 1433] [data.sql]:
     * starts the SQL Server stand-in and, over its database, this server.
     */
    public static void main(String[] args) throws Exception {
        SqlServerStandIn.start(args.length > 1 ? Integer.parseInt(args[1]) : 1433);
        if (args.length > 2) SqlServerStandIn.runScript(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(args[2])), StandardCharsets.UTF_8));
        System.out.println("SQL Server stand-in on 127.0.0.1:" + SqlServerStandIn.port());
        CallServerStandIn o = Start(args.length > 0 ? Integer.parseInt(args[0]) : 7000);
        System.out.println("Call server stand-in on 127.0.0.1:" + o.GetPort());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ transport

    private void _AcceptLoop() {
        while (_bRunning) {
            try {
                Socket s = _oServerSocket.accept();
                _oExecutor.execute(() -> _Serve(s));
            } catch (Exception e) {
                if (!_bRunning) return;
            }
        }
    }

    private void _Serve(Socket s) {
        boolean bKeep = false;
        try {
            s.setSoTimeout(30000);
            Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
            String sRequest = _FrameRead(in);
            if (sRequest == null) return;
            if (sRequest.startsWith("[PUSHCLIENT]")) {
                String[] f = _Fields(sRequest.substring("[PUSHCLIENT]".length()), 2);
                _mapPushClients.put(s, f[0].trim());
                bKeep = true;
                return;
            }
            String sReply;
            try {
                sReply = Handle(sRequest);
            } catch (Exception e) {
                sReply = "[FAIL]" + e.getMessage();
            }
            _FrameWrite(s.getOutputStream(), sReply);
        } catch (Exception ignored) {
        } finally {
            if (!bKeep) try { s.close(); } catch (Exception ignored) { }
        }
    }

    /** "[N]body": N chars of body; a request without the prefix is taken as it comes. */
    private static String _FrameRead(Reader in) throws Exception {
        StringBuilder sb = new StringBuilder();
        int c = in.read();
        if (c == -1) return null;
        if (c != '[') {
            sb.append((char) c);
            char[] buf = new char[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                sb.append(buf, 0, n);
                if (!in.ready()) break;
            }
            return sb.toString();
        }
        StringBuilder sbLen = new StringBuilder();
        while ((c = in.read()) != ']') {
            if (c == -1) return null;
            sbLen.append((char) c);
        }
        int iLen;
        try {
            iLen = Integer.parseInt(sbLen.toString().trim());
        } catch (NumberFormatException e) {
            // not a length: the body itself starts with a tag such as "[GJNL]"
            sb.append('[').append(sbLen).append(']');
            while (in.ready() && (c = in.read()) != -1) sb.append((char) c);
            return sb.toString();
        }
        while (sb.length() < iLen) {
            if ((c = in.read()) == -1) break;
            sb.append((char) c);
        }
        return sb.toString();
    }

    private static void _FrameWrite(OutputStream out, String sBody) throws Exception {
        out.write(("[" + sBody.length() + "]" + sBody).getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private void _PushToClients(String sAgency, String sBody) {
        synchronized (_mapPushClients) {
            for (Map.Entry<Socket, String> e : new ArrayList<>(_mapPushClients.entrySet())) {
                if (!e.getValue().equals(sAgency.trim())) continue;
                try {
                    _FrameWrite(e.getKey().getOutputStream(), sBody);
                } catch (Exception ex) {
                    _mapPushClients.remove(e.getKey());
                    try { e.getKey().close(); } catch (Exception ignored) { }
                }
            }
        }
    }

    // ------------------------------------------------------------------ messages

    /** One request body to its reply body. */
    public synchronized String Handle(String sRequest) throws SQLException {
        if (sRequest.startsWith("<setrequest>")) return _CardPaySetRequest(sRequest);
        if (sRequest.startsWith("<getresult>")) return _CardPayGetResult(sRequest);
        int iTagEnd = sRequest.indexOf(']');
        if (!sRequest.startsWith("[") || iTagEnd < 0) return "[FAIL]알 수 없는 요청";
        String sTag = sRequest.substring(0, iTagEnd + 1);
        String sArgs = sRequest.substring(iTagEnd + 1);
        if (sTag.equals("[AGC]")) {
            int iSlash = sArgs.indexOf('/');
            String sCmd = iSlash < 0 ? sArgs : sArgs.substring(0, iSlash);
            sArgs = iSlash < 0 ? "" : sArgs.substring(iSlash + 1);
            sTag = "[AGC]" + sCmd;
        }
        try (Connection c = SqlServerStandIn.openDatabase()) {
            c.setAutoCommit(false);
            try {
                String sReply = _Handle(c, sTag, sArgs);
                c.commit();
                return sReply;
            } catch (SQLException e) {
                c.rollback();
                throw e;
            }
        }
    }

    private String _Handle(Connection c, String sTag, String sArgs) throws SQLException {
        switch (sTag) {
            case "[AGC]GSLCHARGE": return _StoreList(c, _Fields(sArgs, 2));
            case "[REGORDER]": return _RegOrder(c, _Fields(sArgs, 11));
            case "[GETCALLW]": return _GetCallWorker(c, _Fields(sArgs, 3));
            case "[SREQ]": return _StatusRequest(c, _Fields(sArgs, 3));
            case "[GJINF]": return _JobInfo(c, sArgs.split("/", -1));
            case "[GJNL]": return _JobList(c, _Fields(sArgs, 6));
            case "[JOBCANCEL]": return _JobCancel(c, sArgs.trim());
            case "[AGC]STORECHARGE": return _Charge(c, _Fields(sArgs, 6), false);
            case "[AGC]WORKERCHARGE": return _Charge(c, _Fields(sArgs, 6), true);
            case "[AGC]GWL": return _WorkerList(c, sArgs.trim());
            case "[SADELAY]": return _AgencyDelaySet(c, _Fields(sArgs, 3));
            case "[GADELAY]": return "[OK]" + _AgencyDelayGet(c, sArgs.trim());
            case "[GWPENALTY12]": return _WorkerPenalty(c, _Fields(sArgs, 2));
            case "[GETPAYINF]": return _PayInfo(c, sArgs.trim());
            case "[SETPAYRESULT]": return _PayResultSet(c, _Fields(sArgs, 5));
            case "[PUSH]": {
                String[] f = _Fields(sArgs, 3);
                listPushTaken.add(sArgs);
                _PushToClients(f[0], f[1] + (f[2].equals("") ? "" : "*" + f[2]));
                return "[OK]";
            }
            case "[PUSHGOOGLE]":
                listPushTaken.add("GOOGLE/" + sArgs);
                return "[OK]";
            case "[PUSHREG]": {
                String[] f = _Fields(sArgs, 3);
                mapPushRegistered.put(f[0] + "/" + f[1], f[2]);
                return "[OK]";
            }
            case "[PUSHUNREG]": {
                String[] f = _Fields(sArgs, 3);
                mapPushRegistered.remove(f[0] + "/" + f[1]);
                return "[OK]";
            }
            default:
                return "[FAIL]알 수 없는 요청 " + sTag;
        }
    }

    /** [AGC]GSLCHARGE agency/type: the agency's stores, "상호:잔액"; type 0 delivery stores (고객유형 0), 1 the others. */
    private String _StoreList(Connection c, String[] f) throws SQLException {
        String sAgency = f[0].trim();
        boolean bErrand = f[1].trim().equals("1");
        StringBuilder sb = new StringBuilder("[OK]");
        try (PreparedStatement ps = c.prepareStatement("select 상호 from 업체테이블 where 소속대리점=? and isnull(CHK,'') <> '1' and "
                + (bErrand ? "isnull(고객유형,0) <> 0" : "isnull(고객유형,0) = 0") + " order by 상호")) {
            ps.setString(1, sAgency);
            try (ResultSet rs = ps.executeQuery()) {
                boolean bFirst = true;
                while (rs.next()) {
                    String sStore = _Nz(rs.getString(1)).trim();
                    if (!bFirst) sb.append(',');
                    bFirst = false;
                    sb.append(sStore.replace(",", " ").replace(":", " ")).append(':').append(_StoreBalance(c, sAgency, sStore));
                }
            }
        }
        return sb.toString();
    }

    /**
     * [REGORDER] store/dest/fee/agency/credit/payflag/ordermoney/type///SMART대리점: a new waiting call (결과 1).
     * A store not registered with the agency (or credit 후불) is a non-member call (비회원여부 1).
     */
    private String _RegOrder(Connection c, String[] f) throws SQLException {
        String sStore = f[0].trim(), sDest = f[1].trim(), sAgency = f[3].trim(), sCredit = f[4].trim(), sPayFlag = f[5].trim();
        long lFee = _ToLong(f[2]);
        if (sStore.equals("") || sDest.equals("") || lFee <= 0) return "[FAIL]상점, 목적지, 요금을 확인해 주십시오";
        if (_One(c, "select top 1 대리점명 from 대리점테이블 where 대리점명=?", sAgency) == null) return "[FAIL]등록되지 않은 대리점입니다";
        if (_AgencyDelayGet(c, sAgency) == 100) return "[FAIL]접수불가 상태입니다";
        String sStoreRec = _One(c, "select top 1 rec from 업체테이블 where 소속대리점=? and 상호=?", sAgency, sStore);
        String sPayType = sPayFlag.equals("1") ? "카드" : sPayFlag.equals("선결제") ? "선결제" : "현금";
        String sNotMember = (sStoreRec == null || sCredit.equals("후불")) ? "1" : "0";
        String sKind = f[7].trim().equals("1") ? "심부름" : "배달";
        int iDelay = 0;
        int iDelayPos = sDest.lastIndexOf("||");
        if (iDelayPos >= 0 && sDest.endsWith("분")) iDelay = (int) _ToLong(sDest.substring(iDelayPos + 2, sDest.length() - 1));
        _Exec(c, "insert into 콜테이블 (발생일시, 최종변경시간, 결과, 확인요청, 결제결과, 결제방식, 카드결제요청금액, 요금, 수수료, 콜업체명, 접수대리점, 대리점명,"
                        + " 배정담당, 담당전화, 목적지, 메모, 메모B, 전표상점지연시간, 상점rec, 비회원여부, 전표종류, 가배정체크)"
                        + " values (getdate(), getdate(), '1', '0', 0, ?, ?, ?, '0', ?, ?, ?, '', '', ?, ?, '', ?, ?, ?, ?, '')",
                sPayType, _ToLong(f[6]), lFee, sStore, sAgency, sAgency, sDest, "(" + f[10].trim() + "접수)", iDelay,
                sStoreRec == null ? 0 : Long.parseLong(sStoreRec), sNotMember, sKind);
        String sCallId = _One(c, "select max(전표번호) from 콜테이블 where 접수대리점=?", sAgency);
        _PushToClients(sAgency, "001*" + sCallId);
        return "[OK]" + sCallId;
    }

    /** [GETCALLW] worker/callId/workerAgency: assigns a waiting call (결과 1) to the worker. */
    private String _GetCallWorker(Connection c, String[] f) throws SQLException {
        String sWorker = f[0].trim(), sCallId = f[1].trim(), sWorkerAgency = f[2].trim();
        String sTel = _One(c, "select top 1 isnull(휴대전화,'') from 배달원테이블 where 성명=? and 소속대리점=? and isnull(사용여부,'') <> '1'", sWorker, sWorkerAgency);
        if (sTel == null) return "[FAIL]배정할 수 없는 기사입니다";
        String sResult = _One(c, "select top 1 결과 from 콜테이블 where 전표번호=?", _ToLong(sCallId));
        if (sResult == null) return "[FAIL]콜이 없습니다";
        int n = _Exec(c, "update 콜테이블 set 배정담당=?, 대리점명=?, 담당전화=?, 결과='2', 확인요청='1', 배정일시=getdate(), 최종변경시간=getdate(),"
                        + " 가배정체크='', 수수료='0', 메모=isnull(메모,'') + ? where 전표번호=? and 결과='1'",
                sWorker, sWorkerAgency, sTel, "(배정:" + sWorker + "/" + sWorkerAgency + ")", _ToLong(sCallId));
        if (n <= 0) return "[FAIL]이미 배정되었거나 취소된 콜입니다";
        _PushToClients(sWorkerAgency, "001*" + sCallId);
        return "[OK]";
    }

    /** [SREQ] callId/1/1: the assigned worker's app is asked to confirm (확인요청 1). */
    private String _StatusRequest(Connection c, String[] f) throws SQLException {
        String sCallId = f[0].trim();
        _Exec(c, "update 콜테이블 set 확인요청='1' where 전표번호=? and 결과 in ('2','3')", _ToLong(sCallId));
        listPushTaken.add("SREQ/" + sCallId);
        return "[OK]";
    }

    /**
     * [GJINF] agency/callId or worker/callId/workerAgency: 0 store, 1 tel1, 2 tel2, 3 destination,
     * 4 call's agency, 5 worker balance, 6 store address, 7 fee, 8 agency balance, 9 result, 10 pay type,
     * 11 order money, 12 registered at, 13 registering agency, 14 worker, 15 worker tel.
     */
    private String _JobInfo(Connection c, String[] f) throws SQLException {
        boolean bWorker = f.length >= 3;
        String sCallId = (f.length > 1 ? f[1] : "").trim();
        String sAgency = (bWorker ? f[2] : f[0]).trim();
        try (PreparedStatement ps = c.prepareStatement("select j.콜업체명, isnull(s.전화번호,''), isnull(s.휴대전화,''), j.목적지, j.대리점명, isnull(s.주소,''),"
                + " j.요금, j.결과, j.결제방식, j.카드결제요청금액, j.발생일시, j.접수대리점, j.배정담당, j.담당전화"
                + " from 콜테이블 j left join 업체테이블 s on j.콜업체명 = s.상호 and j.접수대리점 = s.소속대리점 where j.전표번호=?")) {
            ps.setLong(1, _ToLong(sCallId));
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) return "[FAIL]없는 콜입니다";
                if ("5".equals(_Nz(rs.getString(8)).trim())) return "[FAIL]이미 취소된 작업입니다";
                String[] a = new String[16];
                a[0] = rs.getString(1);
                a[1] = rs.getString(2);
                a[2] = rs.getString(3);
                a[3] = rs.getString(4);
                a[4] = rs.getString(5);
                a[5] = bWorker ? String.valueOf(_WorkerBalance(c, f[0].trim(), sAgency)) : "";
                a[6] = rs.getString(6);
                a[7] = rs.getString(7);
                a[8] = String.valueOf(_AgencyBalance(c, sAgency));
                a[9] = rs.getString(8);
                a[10] = rs.getString(9);
                a[11] = rs.getString(10);
                a[12] = rs.getString(11);
                a[13] = rs.getString(12);
                a[14] = rs.getString(13);
                a[15] = rs.getString(14);
                StringBuilder sb = new StringBuilder("[OK]");
                for (int i = 0; i < a.length; i++) sb.append(i == 0 ? "" : "/").append(_Nz(a[i]).trim().replace("/", "|"));
                return sb.toString();
            }
        }
    }

    /** [GJNL] worker/kind/0/agency//limit: kind 2 in progress (결과 2, 3), 4 completed (newest first); call ids. */
    private String _JobList(Connection c, String[] f) throws SQLException {
        boolean bDone = f[1].trim().equals("4");
        long lLimit = Math.max(1, _ToLong(f[5]));
        StringBuilder sb = new StringBuilder("[OK]");
        try (PreparedStatement ps = c.prepareStatement("select top (?) 전표번호 from 콜테이블 where 배정담당=? and 대리점명=? and "
                + (bDone ? "결과='4' order by 완료일시 desc, 전표번호 desc" : "결과 in ('2','3') order by 배정일시, 전표번호"))) {
            ps.setLong(1, lLimit);
            ps.setString(2, f[0].trim());
            ps.setString(3, f[3].trim());
            try (ResultSet rs = ps.executeQuery()) {
                boolean bFirst = true;
                while (rs.next()) {
                    sb.append(bFirst ? "" : "/").append(rs.getLong(1));
                    bFirst = false;
                }
            }
        }
        return sb.toString();
    }

    /** [JOBCANCEL] callId: the call is cancelled (결과 5) unless it already is. */
    private String _JobCancel(Connection c, String sCallId) throws SQLException {
        String sAgency = _One(c, "select top 1 대리점명 from 콜테이블 where 전표번호=?", _ToLong(sCallId));
        int n = _Exec(c, "update 콜테이블 set 결과='5', 확인요청='0', 최종변경시간=getdate(), 메모=isnull(메모,'') + '(콜취소)'"
                + " where 전표번호=? and 결과 in ('1','2','3','4')", _ToLong(sCallId));
        if (n <= 0) return "[FAIL]취소할 수 없는 콜입니다";
        _PushToClients(_Nz(sAgency), "001*" + sCallId);
        return "[OK]";
    }

    /**
     * [AGC]STORECHARGE / [AGC]WORKERCHARGE agency/name/amount[/memo/channel/logcode]: moves the amount
     * from the agency's virtual-account balance to the store's (worker's); a negative amount moves it back.
     */
    private String _Charge(Connection c, String[] f, boolean bWorker) throws SQLException {
        String sAgency = f[0].trim(), sName = f[1].trim().replace("|", "/");
        long lAmount = _ToLong(f[2]);
        String sMemo = (f[3] + " " + f[4] + " " + f[5]).trim();
        if (sMemo.equals("")) sMemo = bWorker ? "기사충전S" : "상점충전S";
        if (lAmount == 0) return "[FAIL]금액이 없습니다";
        boolean bExists = bWorker
                ? _One(c, "select top 1 rec from 배달원테이블 where 성명=? and 소속대리점=?", sName, sAgency) != null
                : _One(c, "select top 1 rec from 업체테이블 where 상호=? and 소속대리점=?", sName, sAgency) != null;
        if (!bExists) return "[FAIL]" + (bWorker ? "기사" : "상점") + "가 없습니다";
        long lAgency = _AgencyBalance(c, sAgency);
        long lTarget = bWorker ? _WorkerBalance(c, sName, sAgency) : _StoreBalance(c, sAgency, sName);
        if (lAgency < lAmount) return "[FAIL]대리점 잔액 부족";
        if (lTarget + lAmount < 0) return "[FAIL]" + (bWorker ? "기사" : "상점") + " 잔액 부족";
        String sInOut = lAmount > 0 ? "출" : "입";
        _Exec(c, "insert into 가상계좌대리점포인트테이블 (발생일시, 대리점명, 소속대리점, 입출, 금액, 적요, 작업담당, 이전잔액, 현재잔액, 가상계좌잔액, 입출내역)"
                        + " values (getdate(), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                sAgency, sAgency, sInOut, -lAmount, sName + " " + sMemo, "대리점PHONE", lAgency, lAgency - lAmount, lAgency - lAmount, bWorker ? "기사충전" : "상점충전");
        if (bWorker) {
            _Exec(c, "insert into 가상계좌기사포인트테이블 (발생일시, 기사명, 소속대리점, 가상계좌잔액) values (getdate(), ?, ?, ?)", sName, sAgency, lTarget + lAmount);
        } else {
            _Exec(c, "insert into 가상계좌상점포인트테이블 (발생일시, 업체명, 소속대리점, 가상계좌잔액, 입출, 금액, 적요, 입출내역) values (getdate(), ?, ?, ?, ?, ?, ?, ?)",
                    sName, sAgency, lTarget + lAmount, lAmount > 0 ? "입" : "출", lAmount, sMemo, "대상S");
        }
        return "[OK]" + (lTarget + lAmount);
    }

    /** [AGC]GWL agency: workers in use of the agency, then those of its sharing partners as "name@agency". */
    private String _WorkerList(Connection c, String sAgency) throws SQLException {
        StringBuilder sb = new StringBuilder("[OK]");
        try (PreparedStatement ps = c.prepareStatement("select 성명, 소속대리점 from 배달원테이블 where isnull(사용여부,'') <> '1' and (소속대리점=?"
                + " or 소속대리점 in (select 지정공유지정대리점명 from 지정공유설정테이블 where 지정공유메인대리점명=? and 지정공유사용여부=1))"
                + " order by case when 소속대리점=? then 0 else 1 end, 소속대리점, 성명")) {
            ps.setString(1, sAgency);
            ps.setString(2, sAgency);
            ps.setString(3, sAgency);
            try (ResultSet rs = ps.executeQuery()) {
                boolean bFirst = true;
                while (rs.next()) {
                    String sWorkerAgency = _Nz(rs.getString(2)).trim();
                    sb.append(bFirst ? "" : ",").append(_Nz(rs.getString(1)).trim())
                            .append(sWorkerAgency.equals(sAgency) ? "" : "@" + sWorkerAgency);
                    bFirst = false;
                }
            }
        }
        return sb.toString();
    }

    /** [SADELAY] agency/delay/dummy: kept as <대리점지연시간> in 대리점테이블.기타설정XML. */
    private String _AgencyDelaySet(Connection c, String[] f) throws SQLException {
        String sAgency = f[0].trim();
        long lDelay = _ToLong(f[1]);
        if (lDelay < 0 || lDelay > 100) return "[FAIL]지연시간 오류";
        String sXml = _One(c, "select top 1 isnull(기타설정XML,'') from 대리점테이블 where 대리점명=?", sAgency);
        if (sXml == null) return "[FAIL]등록되지 않은 대리점입니다";
        String sTag = "<대리점지연시간>" + lDelay + "</대리점지연시간>";
        sXml = sXml.contains("<대리점지연시간>") ? sXml.replaceAll("<대리점지연시간>[^<]*</대리점지연시간>", sTag) : sXml + sTag;
        _Exec(c, "update 대리점테이블 set 기타설정XML=? where 대리점명=?", sXml, sAgency);
        _PushToClients(sAgency, "019");
        return "[OK]";
    }

    private int _AgencyDelayGet(Connection c, String sAgency) throws SQLException {
        String sXml = _Nz(_One(c, "select top 1 isnull(기타설정XML,'') from 대리점테이블 where 대리점명=?", sAgency));
        int i = sXml.indexOf("<대리점지연시간>"), j = sXml.indexOf("</대리점지연시간>");
        return (i < 0 || j < i) ? 0 : (int) _ToLong(sXml.substring(i + "<대리점지연시간>".length(), j));
    }

    /** [GWPENALTY12] worker/agency: the worker's two penalty values. */
    private String _WorkerPenalty(Connection c, String[] f) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement("select top 1 isnull(penalty,'0'), isnull(penalty2,'0') from 배달원테이블 where 성명=? and 소속대리점=?")) {
            ps.setString(1, f[0].trim());
            ps.setString(2, f[1].trim());
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) return "[FAIL]기사가 없습니다";
                return "[OK]" + _Nz(rs.getString(1)).trim() + "/" + _Nz(rs.getString(2)).trim();
            }
        }
    }

    /** [GETPAYINF] callId: catid/catpw/businessno/ordermoney/payresult of the call's store and the call. */
    private String _PayInfo(Connection c, String sCallId) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement("select isnull(s.catid,''), isnull(s.catidpw,''), isnull(s.사업자번호,''), isnull(j.카드결제요청금액,0), isnull(j.결제결과,0)"
                + " from 콜테이블 j left join 업체테이블 s on j.콜업체명 = s.상호 and j.접수대리점 = s.소속대리점 where j.전표번호=?")) {
            ps.setLong(1, _ToLong(sCallId));
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) return "[FAIL]없는 콜입니다";
                return "[OK]" + rs.getString(1).trim() + "/" + rs.getString(2).trim() + "/" + rs.getString(3).trim().replace("/", "")
                        + "/" + rs.getLong(4) + "/" + rs.getLong(5);
            }
        }
    }

    /** [SETPAYRESULT] callId/workerId/catId/result/deviceId: the call's card payment result (결제결과). */
    private String _PayResultSet(Connection c, String[] f) throws SQLException {
        int n = _Exec(c, "update 콜테이블 set 결제결과=?, 최종변경시간=getdate(), 메모B=isnull(메모B,'') + ? where 전표번호=?",
                _ToLong(f[3]), "(카드결제결과:" + f[3].trim() + " " + f[1].trim() + " " + f[2].trim() + ")", _ToLong(f[0]));
        if (n <= 0) return "[FAIL]없는 콜입니다";
        _mapCardPayState.remove(f[1].trim() + "/" + f[4].trim() + "/" + f[2].trim());
        return "[OK]";
    }

    /** <setrequest>: a card payment is waiting for the card terminal app ("processing"). */
    private String _CardPaySetRequest(String sXml) {
        String sCatId = _XmlValue(sXml, "catid");
        if (sCatId.equals("")) return "[FAIL]catid";
        _mapCardPayState.put(_XmlValue(sXml, "workerid") + "/" + _XmlValue(sXml, "deviceid") + "/" + sCatId, "processing");
        return "[OK]";
    }

    /** <getresult>: the state of that payment: processing, accept or reject. */
    private String _CardPayGetResult(String sXml) {
        String sState = _mapCardPayState.get(_XmlValue(sXml, "workerid") + "/" + _XmlValue(sXml, "deviceid") + "/" + _XmlValue(sXml, "catid"));
        return sState == null ? "[FAIL]no request" : "<result>" + sState + "</result>";
    }

    // ------------------------------------------------------------------ balances and helpers

    private static long _AgencyBalance(Connection c, String sAgency) throws SQLException {
        return _ToLong(_One(c, "select top 1 가상계좌잔액 from 가상계좌대리점포인트테이블 where 대리점명=? order by [NO] desc, 발생일시 desc", sAgency));
    }

    private static long _WorkerBalance(Connection c, String sWorker, String sAgency) throws SQLException {
        return _ToLong(_One(c, "select top 1 가상계좌잔액 from 가상계좌기사포인트테이블 where 기사명=? and 소속대리점=? order by [NO] desc, 발생일시 desc", sWorker, sAgency));
    }

    private static long _StoreBalance(Connection c, String sAgency, String sStore) throws SQLException {
        return _ToLong(_One(c, "select top 1 가상계좌잔액 from 가상계좌상점포인트테이블 where 업체명=? and 소속대리점=? order by [NO] desc, 발생일시 desc", sStore, sAgency));
    }

    /** The first column of the first row, null when there is none. */
    private static String _One(Connection c, String sSql, Object... args) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sSql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? _Nz(rs.getString(1)) : null;
            }
        }
    }

    private static int _Exec(Connection c, String sSql, Object... args) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sSql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            return ps.executeUpdate();
        }
    }

    /** The '/'-separated fields, at least iCount of them (missing ones ""). */
    private static String[] _Fields(String s, int iCount) {
        String[] a = s.split("/", -1);
        if (a.length >= iCount) return a;
        String[] r = new String[iCount];
        for (int i = 0; i < iCount; i++) r[i] = i < a.length ? a[i] : "";
        return r;
    }

    private static String _XmlValue(String sXml, String sTag) {
        int i = sXml.indexOf("<" + sTag + ">"), j = sXml.indexOf("</" + sTag + ">");
        return (i < 0 || j < i) ? "" : sXml.substring(i + sTag.length() + 2, j).trim();
    }

    private static String _Nz(String s) {
        return s == null ? "" : s;
    }

    private static long _ToLong(String s) {
        try {
            return Long.parseLong(_Nz(s).replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
