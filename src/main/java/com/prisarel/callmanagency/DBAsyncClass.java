/*
 * Keeps a small static pool of SQL Server JDBC connections and runs queries on them as
 * CompletableFuture tasks. ConnectionPoolStartSync stores the credentials and fills the pool in
 * the background. The pooled query helpers borrow a connection through ConnectionGetSync, run one
 * statement, and hand it back through ConnectionReturnAsync. The Remote variants and
 * GetResultSetAsync work on a connection the caller passes in and never return or close it. Each
 * public query method starts an inner task and waits on it for at most the query timeout, so every
 * failure reaches the caller as a RuntimeException from the outer future.
 */
package com.prisarel.callmanagency;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so the whole process shares one pool, one set of credentials, one SSL
 * flag and one validation timestamp.
 */
public class DBAsyncClass {
    /**
     * Caps both the background fill and returns to the pool; ConnectionGetSync can still create
     * extra connections, and those are closed on return once four are pooled.
     */
    private static final int MAX_POOL_SIZE = 4;
    /**
     * An empty value means not configured: the parameterless createNewConnectionForPool throws on
     * it and the four-argument one returns null.
     */
    private static String _sDbName = "", _sServerIpPort = "", _sUserId = "", _sUserPw = "";
    /**
     * Take and return lock on the pool object itself so that the check-then-modify steps run as
     * one unit.
     */
    private static Vector<Connection> connectionPool = new Vector<Connection>();// Vector은 Thread Safe!

    /**
     * Once set to true, the SSL flag stays true for the life of the process and every later URL
     * leaves out the encryption settings; the handler flag makes the handler setup run only on the
     * first start call.
     */
    private static boolean _bDontuseSslFlag = false,// false면 ssl 사용, 최초 연결시 ssl 없는 서버면 true로 바뀜
            _bHandleUncaughtExceptionFlag = false;

    /**
     * In milliseconds, this bounds the polling in ConnectionGetSync to 2000 / 50 = 40 tries.
     */
    private static final long WAIT_TIME = 2000;  // 2초

    /**
     * Returns MAX_POOL_SIZE at once in both branches while the pool fills in the background, so
     * the caller cannot assume any connection is ready yet.
     */
    public static Integer ConnectionPoolStartSync(String sServerIpPort, String sDbName, String sUserId, String sUserPw) {
        if (_bHandleUncaughtExceptionFlag == false) {
            _bHandleUncaughtExceptionFlag = true;
            ToolsClass.SetDefaultUncaughtExceptionHandler();
        }
        // Calling again with the same four values keeps the existing pool and starts no new fill.
        if (_sServerIpPort.equals(sServerIpPort) && _sDbName.equals(sDbName) && _sUserId.equals(sUserId) && _sUserPw.equals(sUserPw)) {
            return MAX_POOL_SIZE;
        } else {
            // Closes the old pool before the new values are stored, so no pooled connection still
            // points at the previous server or account.
            _CloseAllPooled();
            _sServerIpPort = sServerIpPort;
            _sDbName = sDbName;
            _sUserId = sUserId;
            _sUserPw = sUserPw;
        }
        try {
            // Registers the driver with DriverManager; if loading fails, the error is ignored and
            // each later connect attempt fails and yields null.
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
        } catch (Exception ex) {
        } // 여기서 에러 나면 jar 파일 못읽은 경우임

        // Not waited on; initialize runs on its own executor task.
        CompletableFuture.runAsync(() -> initialize(), new MyExecutor());
        return MAX_POOL_SIZE;
    }

    /**
     * Adds connections until four entries exist. A null result from a failed connect is still
     * added and counts toward the size; ConnectionGetSync treats a null it takes as absent, and
     * _CloseAllPooled skips nulls. Empty credentials make the create call throw, which ends the
     * loop.
     */
    public static void initialize() {
        while (!checkIfConnectionPoolIsFull()) {
            connectionPool.addElement(createNewConnectionForPool());
        }
        System.out.println("connection pool ready");
    }

    /**
     * Locks the class object rather than the pool, so this lock does not exclude the take and
     * return blocks.
     */
    private static boolean checkIfConnectionPoolIsFull() {
        synchronized (DBAsyncClass.class) {
            // connectionPool.size()가 MAX_POOL_SIZE 이상이면 true를 리턴하고, 작으면 false를 리턴합니다.
            if (connectionPool.size() >= MAX_POOL_SIZE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries at most two connects: the first with the SSL settings unless the flag is set, and the
     * second without them. It returns null when any argument is empty, when the network check
     * returns false, or when both attempts fail.
     */
    public static Connection createNewConnectionForPool(String sServerIpPort, String sDbName, String sUserId, String sUserPw) {
        Connection connection = null;
        if (sServerIpPort.equals("") || sDbName.equals("") || sUserId.equals("") || sUserPw.equals(""))
            return connection;// null;

        if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
            return connection;// 네트워크 미연결

        // Only the server and database parts are trimmed; the user id and password go into the URL
        // unchanged.
        String connectionURL = "jdbc:jtds:sqlserver://" + sServerIpPort.trim() + "/" + sDbName.trim() + ";user=" + sUserId + ";password=" + sUserPw + ";";
        // socketTimeout is 180 seconds and loginTimeout is 30 seconds.
        connectionURL += "socketTimeout=" + String.valueOf(180) + ";loginTimeout=30;";
        connectionURL += "packetSize=512;";
        // With the flag false, the SSL suffix is appended. With it true, the URL ends at
        // "packetSize=512;".
        connectionURL += _bDontuseSslFlag==false?"encrypt=true;trustServerCertificate=true;ssl=request":"";

        try {
            connection = DriverManager.getConnection(connectionURL);
            if (connection != null) {
                return connection;// 바로 리턴
            }
        } catch (Exception ex) {
            try {
                // A message containing "ssl" in any case sets the flag for all later connections.
                // Both branches strip the SSL suffix before the retry. A null message makes
                // toLowerCase throw, and the inner catch then returns null.
                if (ex.getMessage().toLowerCase().indexOf("ssl") >= 0) {// ssl 사용 안하는 서버이면 재접속
                    _bDontuseSslFlag = true;
                    connectionURL = connectionURL.replace("encrypt=true;trustServerCertificate=true;ssl=request", "");
                } else {
                    connectionURL = connectionURL.replace("encrypt=true;trustServerCertificate=true;ssl=request", "");
                }
                connection = null;
            } catch (Exception ignored2) {
                return null;
            }
        }
        // A second attempt also runs if the first getConnection returned null without throwing; in
        // that case the URL still holds the SSL suffix.
        try {
            if (connection == null)
                connection = DriverManager.getConnection(connectionURL);// 재접속
            return connection;
        } catch (Exception ignored2) {
        }

        return null;
    }

    /**
     * Uses the stored credentials, so ConnectionPoolStartSync must have run first or this throws.
     */
    private static Connection createNewConnectionForPool() {
        if (_sServerIpPort.equals("") || _sDbName.equals("") || _sUserId.equals("") || _sUserPw.equals(""))
            throw new RuntimeException("인자 오류");
        return createNewConnectionForPool(_sServerIpPort, _sDbName, _sUserId, _sUserPw);
    }

    /**
     * Does nothing when the network check returns false, so pooled connections are kept while
     * offline.
     */
    private static void _ClearPool() {
        if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false) {
            return;
        }
        _CloseAllPooled();
    }

    /**
     * Close errors are ignored so one bad connection does not stop the others from closing; the
     * pool is then emptied.
     */
    private static void _CloseAllPooled() {
        synchronized (connectionPool) {
            for (Connection pooled : connectionPool) {
                if (pooled == null) continue;
                try { pooled.close(); } catch (Exception ignored) { }
            }
            connectionPool.clear();
        }
    }

    /**
     * Shared by both validation methods as a throttle. It is reset to 0 on failure so that the
     * next call checks again at once.
     */
    private static long _ValidateConnection_LastCheckTick = 0;
    private static final int VALIDATE_CHECK_TIME = 10000;

    /**
     * Returns 1 without querying while fewer than VALIDATE_CHECK_TIME units have passed since the
     * last check. For example, with the last check at 50000 and the current time 55000, 60000 >
     * 55000 gives 1; at 60000 the query runs. Otherwise it returns 1 when "select 1" gives "1", 0
     * for another value, and -1 on an exception or timeout.
     */
    public static int DbValidateConnection() {
        long tmpNow = ToolsClass.GetDateLongNow();
        if (_ValidateConnection_LastCheckTick + VALIDATE_CHECK_TIME > tmpNow) {
            return 1;
        }
        _ValidateConnection_LastCheckTick = tmpNow;

        try {
            // Goes through the pool; the outer 7-second get comes on top of the wait inside
            // GetOneValueAsync.
            String result = GetOneValueAsync("select 1", 7).get(7, TimeUnit.SECONDS);
            if (result.equals("1"))
                return 1;
            else {
                // Both 0 and -1 empty the pool, subject to the network check in _ClearPool.
                _ValidateConnection_LastCheckTick = 0;
                _ClearPool();
                return 0;
            }
        } catch (Exception ignored) {
        }
        _ValidateConnection_LastCheckTick = 0;
        _ClearPool();
        return -1;
    }
    /**
     * Runs the same test on a given connection. Because it shares the timestamp with
     * DbValidateConnection, a recent check of either kind makes it return 1 without querying.
     */
    public static int _ValidateConnection(Connection connection) {
        long tmpNow = ToolsClass.GetDateLongNow();
        if (_ValidateConnection_LastCheckTick + VALIDATE_CHECK_TIME > tmpNow) {
            return 1;
        }
        _ValidateConnection_LastCheckTick = tmpNow;

        try {
            String result = GetOneValueRemoteAsync(connection,"select 1", 7).get(7, TimeUnit.SECONDS);
            if (result.equals("1"))
                return 1;
            else {
                _ValidateConnection_LastCheckTick = 0;
                _ClearPool();
                return 0;
            }
        } catch (Exception ignored) {
        }
        _ValidateConnection_LastCheckTick = 0;
        _ClearPool();
        return -1;
    }

    /**
     * Polls the pool every 50 ms for up to 40 tries and takes the head entry. It then validates
     * that entry and falls back to a new connection. It returns null if validation fails while the
     * network check is false, or if creation fails; it throws when no credentials are stored.
     */
    public static Connection ConnectionGetSync() {
        Connection connection = null;
        int waited = 0;

        while (waited < WAIT_TIME) {
            synchronized (connectionPool) {
                if (!connectionPool.isEmpty()) {
                    // Takes from the head while ConnectionReturnAsync appends at the tail, so
                    // pooled connections rotate in order.
                    connection = connectionPool.firstElement();
                    connectionPool.removeElementAt(0);
                    break;
                }
            }
            //해당 커넥션을 획득하기 위해 busy wait 를 수행합니다.
            ToolsClass.Sleep(50);// Sleep for 50 milliseconds
            waited += 50;
        }
        try {
            // Validation runs only on an open connection that was taken, and the throttle skips
            // the query on most takes.
            if (connection != null && !connection.isClosed() && _ValidateConnection(connection) <= 0) {
                try {
                    connection.close();
                } catch (Exception ignored) {
                }
                connection = null;
                // Returning null here avoids a connect attempt when the network check is false.
                if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)== false) {// 네트워크 미연결
                    return null;
                }
            }
            // A connection that is already closed is closed again, with errors ignored, and then
            // replaced.
            if (connection != null) {
                if (!connection.isClosed()) {
                    return connection;
                }
                try {
                    connection.close();
                } catch (Exception ignored) {
                }
            }
            // Reached when nothing was taken within the wait, when validation failed while online,
            // or when the taken connection was closed.
            connection = createNewConnectionForPool();
        } catch (Exception e) {
            // An exception from isClosed or validation also leads to a fresh connection.
            connection = createNewConnectionForPool();
        }
        return connection;
    }

    /**
     * Keeps the connection only if it is open, not already pooled, and the pool holds fewer than
     * four; any other non-null connection is closed. For example, a fifth connection returned to a
     * full pool is closed.
     */
    public static void ConnectionReturnAsync(Connection connection) {
        try {
            synchronized (connectionPool) {
                if (connection != null && !connection.isClosed() && // 최대 접속 4개제한으로 반환 또는 제거
                        connectionPool.contains(connection) == false &&
                        connectionPool.size() < MAX_POOL_SIZE) {
                    connectionPool.addElement(connection);
                    connection = null;// 반환 성공
                }
            }
        } catch (Exception ignored) {
            return;
        }
        if (connection != null) { // 풀에 반환하지 못한 Connection 이면 버림
            try { connection.close();
            } catch (Exception ignored) {
            }
        }
    }

/**
 * Defaults the timeout to 30 seconds.
 */
public static CompletableFuture<String> GetOneValueAsync(String sQuery) throws RuntimeException {
    return GetOneValueAsync(sQuery, 30);
}

    /**
     * The outer task waits at most iQueryTimeoutSecond for the inner one and wraps a
     * TimeoutException or failure in a RuntimeException. With 0 or less, the statement gets no
     * limit, but the outer get times out at once unless the inner task has already finished.
     */
    public static CompletableFuture<String> GetOneValueAsync(String sQuery, int iQueryTimeoutSecond) throws RuntimeException {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return _GetOneValueAsyncMain(sQuery, iQueryTimeoutSecond).get(iQueryTimeoutSecond, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, new MyExecutor());
    }
    /**
     * Returns column 1 of the first row, or "" when there are no rows; a SQL NULL in that column
     * gives null. The result set is closed and the connection handed back even on failure.
     */
    private static CompletableFuture<String> _GetOneValueAsyncMain(String sQuery, int iQueryTimeoutSecond) throws RuntimeException {
        return CompletableFuture.supplyAsync(() -> {
            if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false) {
                throw new RuntimeException("네트워크 미연결");
            }
            Connection connection = null;
            ResultSet RecordSet = null;
            try {
                connection = ConnectionGetSync();// 연결 가져오기
                if (connection == null) {
                    throw new RuntimeException("네트워크 미연결2");
                }
                Statement statement = connection.createStatement();
                if (iQueryTimeoutSecond > 0) statement.setQueryTimeout(iQueryTimeoutSecond);
                RecordSet = statement.executeQuery(sQuery);
                //next() 메서드를 호출하여 resultSet 개체의 커서는 resultSet에서 다음 레코드 위치를 보고
                //해당 레코드가 있으면 true값, 없으면 false값을 리턴합니다.
                if (RecordSet.next()) {// 유일하면 한줄 (0번째 row --- columnIndex)
                    //getString(1): 첫번째 컬럼의 데이터를 읽어오겠다는 의미입니다.
                    return RecordSet.getString(1);
                } else {
                    return "";
                }
            } catch (Exception e) {
                // Only the message is kept; the original exception type and its cause are not
                // passed on.
                throw new RuntimeException(e.getMessage());
            } finally {
                // The close runs as a separate task and is not waited on before the connection
                // goes back to the pool.
                ResultSetCloseAsync(RecordSet);
                ConnectionReturnAsync(connection);
            }
        }, new MyExecutor());
    }

    /**
     * Same as GetOneValueAsync but on the caller's connection, which stays owned by the caller and
     * is neither returned nor closed here.
     */
    public static CompletableFuture<String> GetOneValueRemoteAsync(Connection connection, String sQuery, int iQueryTimeoutSecond) throws RuntimeException {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return _GetOneValueRemoteAsync(connection, sQuery, iQueryTimeoutSecond).get(iQueryTimeoutSecond, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, new MyExecutor());
    }
    private static CompletableFuture<String> _GetOneValueRemoteAsync(Connection connection, String sQuery, int iQueryTimeoutSecond) throws RuntimeException {
        return CompletableFuture.supplyAsync(() -> {
            if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false) {
                throw new RuntimeException("네트워크 미연결");
            }
            // A null connection falls through to the not-connected exception below.
            if (connection != null) {
                ResultSet RecordSet = null;
                try {
                    Statement statement = connection.createStatement();
                    if (iQueryTimeoutSecond > 0)
                        statement.setQueryTimeout(iQueryTimeoutSecond);
                    RecordSet = statement.executeQuery(sQuery);

                    if (RecordSet.next()) {// 유일하면 한줄 (0번째 row --- columnIndex)
                        //getString(1): 첫번째 컬럼의 데이터를 읽어오겠다는 의미입니다.
                        return RecordSet.getString(1);
                    } else {
                        return "";
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                } finally {
                    ResultSetCloseAsync(RecordSet);
                }
            }
            try {
                // The throw and catch end in a RuntimeException that carries the same message.
                throw new RuntimeException("네트워크 미연결2");
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        }, new MyExecutor());
    }




    /**
     * Defaults the timeout to 30 seconds.
     */
    public static CompletableFuture<String> GetMultiValueAsync(String sQuery) throws RuntimeException {
        return GetMultiValueAsync(sQuery, 30);
    }
    /**
     * Same outer-wait scheme as GetOneValueAsync, with the rows returned as JSON text.
     */
    public static CompletableFuture<String> GetMultiValueAsync(String sQuery, int iQueryTimeoutSecond) throws RuntimeException {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return _GetMultiValueAsyncMain(sQuery, iQueryTimeoutSecond).get(iQueryTimeoutSecond, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, new MyExecutor());
    }
    /**
     * Builds one JSON object per row, keyed by column name, with getString values. For example,
     * columns id and name with rows (1,"a") and (2,"b") give
     * [{"id":"1","name":"a"},{"id":"2","name":"b"}], and no rows gives "[]". In org.json, putting
     * a null value removes the key, so NULL columns are missing from the object. A repeated column
     * name keeps the last value.
     */
    private static CompletableFuture<String> _GetMultiValueAsyncMain(String sQuery, int iQueryTimeoutSecond) throws RuntimeException {
        return CompletableFuture.supplyAsync(() -> {
            if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false) {
                throw new RuntimeException("네트워크 미연결");
            }
            Connection connection = null;
            ResultSet RecordSet = null;
            try {
                connection = ConnectionGetSync();// 연결 가져오기
                if (connection == null) {
                    throw new RuntimeException("네트워크 미연결2");
                }
                Statement statement = connection.createStatement();
                if (iQueryTimeoutSecond > 0) statement.setQueryTimeout(iQueryTimeoutSecond);
                RecordSet = statement.executeQuery(sQuery);

                JSONArray json_jsa = new JSONArray();
                JSONObject json_jso = null;
                ResultSetMetaData metaData = RecordSet.getMetaData();
                int columnCount = metaData.getColumnCount();
                while (RecordSet.next()) {
                    json_jso = new JSONObject();
                    for (int i = 1; i <= columnCount; i++) {
                        json_jso.put(metaData.getColumnName(i), RecordSet.getString(i));
                    }
                    json_jsa.put(json_jso);
                }
                // Undoes the escaped slashes that org.json may write, so paths and URLs in values
                // read plainly.
                return json_jsa.toString().replace("\\/", "/");  // 슬래쉬 : \/ -> /
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            } finally {
                ResultSetCloseAsync(RecordSet);
                ConnectionReturnAsync(connection);
            }
        }, new MyExecutor());
    }

    /**
     * Same as GetMultiValueAsync but on the caller's connection, which is neither returned nor
     * closed here.
     */
    public static CompletableFuture<String> GetMultiValueRemoteAsync(Connection connection, String sQuery, int iQueryTimeoutSecond) throws RuntimeException {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return _GetMultiValueRemoteAsyncMain(connection, sQuery, iQueryTimeoutSecond).get(iQueryTimeoutSecond, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, new MyExecutor());
    }
    private static CompletableFuture<String> _GetMultiValueRemoteAsyncMain(Connection connection, String sQuery, int iQueryTimeoutSecond) throws RuntimeException {
        return CompletableFuture.supplyAsync(() -> {
            if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false) {
                throw new RuntimeException("네트워크 미연결");
            }
            if (connection != null) {
                ResultSet RecordSet = null;
                try {
                    Statement statement = connection.createStatement();
                    if (iQueryTimeoutSecond > 0)
                        statement.setQueryTimeout(iQueryTimeoutSecond);
                    RecordSet = statement.executeQuery(sQuery);

                    JSONArray json_jsa = new JSONArray();
                    JSONObject json_jso = null;
                    ResultSetMetaData metaData = RecordSet.getMetaData();
                    int columnCount = metaData.getColumnCount();
                    while (RecordSet.next()) {
                        json_jso = new JSONObject();
                        for (int i = 1; i <= columnCount; i++) {
                            json_jso.put(metaData.getColumnName(i), RecordSet.getString(i));
                        }
                        json_jsa.put(json_jso);
                    }
                    return json_jsa.toString().replace("\\/", "/");  // 슬래쉬 : \/ -> /

                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                } finally {
                    ResultSetCloseAsync(RecordSet);
                }
            }
            try {
                throw new RuntimeException("네트워크 미연결2");
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        }, new MyExecutor());
    }




    /**
     * Defaults the timeout to 30 seconds.
     */
    public static CompletableFuture<Long> ExecuteAsync(String sQuery) throws RuntimeException {
        return ExecuteAsync(sQuery, 30);
    }

    /**
     * Completes with the row count from executeUpdate; statements that affect no rows give 0.
     */
    public static CompletableFuture<Long> ExecuteAsync(String sQuery, int iQueryTimeoutSecond) throws RuntimeException {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return _ExecuteAsyncMain(sQuery, iQueryTimeoutSecond).get(iQueryTimeoutSecond, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, new MyExecutor());
    }
    /**
     * Borrows a pooled connection, runs executeUpdate, and closes the statement before the outer
     * finally returns the connection.
     */
    private static CompletableFuture<Long> _ExecuteAsyncMain(String sQuery, int iQueryTimeoutSecond) throws RuntimeException {
        return CompletableFuture.supplyAsync(() -> {
            if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false) {
                throw new RuntimeException("네트워크 미연결");
            }
            Connection connection = null;
            try {
                connection = ConnectionGetSync();// 연결 가져오기
                if (connection == null) {
                    throw new RuntimeException("네트워크 미연결2");
                }
                Statement statement = connection.createStatement();
                try {
                    if (iQueryTimeoutSecond > 0) statement.setQueryTimeout(iQueryTimeoutSecond);
                    // The int update count is widened to long.
                    return (long) statement.executeUpdate(sQuery);
                } finally {
                    try { statement.close(); } catch (Exception ignored) { }
                }
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            } finally {
                ConnectionReturnAsync(connection);
            }
        }, new MyExecutor());
    }

    /**
     * Update on the caller's connection, with the same outer wait; the connection stays owned by
     * the caller.
     */
    public static CompletableFuture<Long> ExecuteRemoteAsync(Connection connection, String sQuery, int iQueryTimeoutSecond) throws RuntimeException {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return _ExecuteRemoteAsync(connection, sQuery, iQueryTimeoutSecond).get(iQueryTimeoutSecond, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, new MyExecutor());
    }
    private static CompletableFuture<Long> _ExecuteRemoteAsync(Connection connection, String sQuery, int iQueryTimeoutSecond) throws RuntimeException {
        return CompletableFuture.supplyAsync(() -> {
            if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false) {
                throw new RuntimeException("네트워크 미연결");
            }
            if (connection != null) {
                try {
                    Statement statement = connection.createStatement();
                    if (iQueryTimeoutSecond > 0)
                        statement.setQueryTimeout(iQueryTimeoutSecond);
                    return (long)statement.executeUpdate(sQuery);
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
            try {
                throw new RuntimeException("네트워크 미연결2");
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        }, new MyExecutor());
    }

    /**
     * Defaults the timeout to 30 seconds.
     */
    public static CompletableFuture<ResultSet> GetResultSetAsync(Connection connection,String sQuery)  throws RuntimeException {
        return GetResultSetAsync(connection,sQuery, 30);
    }

    /**
     * Hands back the live ResultSet, so the caller must step through it with ResultSetNextAsync
     * and release it with ResultSetCloseAsync, which also closes its statement. A null connection
     * or an empty query fails with the not-connected message. There is no outer timed wait here.
     */
    public static CompletableFuture<ResultSet> GetResultSetAsync(Connection connection,String sQuery, int iQueryTimeoutSecond)  throws RuntimeException {
        return CompletableFuture.supplyAsync(() -> {
            if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false) {
                throw new RuntimeException("네트워크 미연결");
            }
            if (connection != null && sQuery.equals("") == false) {
                try {Statement statement = connection.createStatement();
                if (iQueryTimeoutSecond > 0) statement.setQueryTimeout(iQueryTimeoutSecond);
                return statement.executeQuery(sQuery);
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            } }
            throw new RuntimeException("네트워크 미연결2");
        }, new MyExecutor());
    }
    /**
     * Each next call runs as its own task, and any SQL error is wrapped in a RuntimeException.
     */
    public static CompletableFuture<Boolean> ResultSetNextAsync(ResultSet resultSet) {
        return CompletableFuture.supplyAsync(() -> {
            try {return resultSet.next(); } catch (Exception e) { throw new RuntimeException(e); }
        }, new MyExecutor());
    }
    /**
     * Null is ignored. Under JDBC, closing the statement also closes its current result set, so
     * the second close is a guarded no-op in most cases; each close ignores its own errors.
     */
    public static CompletableFuture<Void> ResultSetCloseAsync(ResultSet resultSet) {
        return CompletableFuture.runAsync(() -> {
            if (resultSet != null) {
                try {resultSet.getStatement().close();} catch (Exception ignored) {}
                try {resultSet.close();} catch (Exception ignored) { }
            }
        }, new MyExecutor());
    }
}
