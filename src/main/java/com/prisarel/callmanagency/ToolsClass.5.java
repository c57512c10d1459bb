package com.prisarel.callmanagency;

import android.app.Activity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.CompletableFuture;

public class ToolsClass
{
    public static String Utf8ToIso8859_1(String sText)
    {
        if (sText.equals("")) return "";

        byte[] bData = null;
        String sRet = "";

        try
        {
            bData = sText.getBytes("utf-8");
            sRet = new String(bData, "iso-8859-1");
        }
        catch(UnsupportedEncodingException ex)
        {
            sRet = null;
        }

        return sRet;
    }

    public static String EuckrToUtf8(String sText)
    {
        if (sText.equals("")) return "";

        byte[] bData = null;
        String sRet = "";

        try
        {
            bData = sText.getBytes("euc-kr");
            sRet = new String(bData, "utf-8");
        }
        catch(UnsupportedEncodingException ex)
        {
            sRet = null;
        }

        return sRet;
    }

    public static String Utf8ToEuckr(String sText)
    {
        if (sText.equals("")) return "";

        byte[] bData = null;
        String sRet = "";

        try
        {
            bData = sText.getBytes("utf-8");
            sRet = new String(bData, "euc-kr");
        }
        catch(UnsupportedEncodingException ex)
        {
            sRet = null;
        }

        return sRet;
    }


    public static String MySubString(String sText, int iStart, int iEnd)
    {
        if (sText.equals("")) return "";

        byte[] bData = null;
        String sRet = "";

        try
        {
            bData = sText.getBytes("UTF-8");
            sRet =  new String(bData,iStart, (iEnd - iStart), "UTF-8");
        }
        catch(Exception ex)
        {
            sRet = "";
        }

        return sRet;
    }


    public static byte[] Utf8ToEuckrByteArray(String sText) throws UnsupportedEncodingException {
        byte[] bRet=null;

        try
        {
            bRet = sText.getBytes("EUC_KR");
        }
        catch(Exception ex)
        {
            bRet = "".getBytes("EUC_KR");
        }
        return bRet;
    }


    public static CompletableFuture<String> HttpGetStringResultAsync(String sUrl, String sPostData, String sCharset)
    {
        return CompletableFuture.supplyAsync(() -> {

            // 인터넷 연결 여부 체크
            if (InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false) return "";

            String sBuffer="";

            try
            {
                URL obj ;
                HttpURLConnection conn ;

                if (ToolsClass.substring(sUrl,0,7).toLowerCase().equals("http://"))
                {
                    obj = new URL(sUrl);
                }
                else if (ToolsClass.substring(sUrl,0,8).toLowerCase().equals("https://"))
                {
                    new SSLConnectClass().postHttps(sUrl, 1000, 1000);
                    obj = new URL(sUrl);
                }
                else
                {
                    obj = new URL("http://" + sUrl);
                }

                conn = (HttpURLConnection)obj.openConnection(Proxy.NO_PROXY);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(10000);
                conn.setAllowUserInteraction(true);
                conn.setRequestProperty("Content-type","application/x-www-form-urlencoded;charset=" + sCharset);

                OutputStream outs = conn.getOutputStream();
                PrintWriter writer = new PrintWriter(new OutputStreamWriter(outs,sCharset));
                writer.write(sPostData);
                writer.flush();

                int iCode = conn.getResponseCode();
                StringBuffer data = new StringBuffer();

                if(iCode < 400)
                {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), sCharset));

                    String strBuffer ;

                    while((strBuffer = in.readLine()) != null)
                    {
                        data.append(strBuffer);
                    }

                    writer.close();
                    in.close();
                    sBuffer = data.toString();
                }
                else
                {
                    sBuffer="";
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        return sBuffer;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> HttpGetStringResultEuckrAsync(String sUrl, String sPostData)
    {
        return HttpGetStringResultAsync(sUrl, sPostData, "euc-kr");
    }


    public static CompletableFuture<String> HttpGetStringResultUtf8Async(String sUrl, String sPostData)
    {
        return HttpGetStringResultAsync(sUrl, sPostData, "utf-8");
    }


    public static String HttpUploadPostText(String sText)
    {
        return "";
    }

    private static Activity _httpdownload_oContext = null;
    private static String _httpdownload_sStatusText = "";
    private static long _httpdownload_lTargetFileSize = 0;
    private static long _httpdownload_lDownloadedFileSize = 0;

    public static CompletableFuture<Void> HttpDownloadAsync(Activity activity, String sURL, String sSavePath)
    {
        return HttpDownloadAsync(activity, sURL, sSavePath, false);
    }

    public static CompletableFuture<Void> HttpDownloadAsync(Activity activity, String sURL, String sSavePath, int iCheckDownloadFileError)
    {
        return HttpDownloadAsync(activity, sURL, sSavePath, false);
    }

    public static CompletableFuture<Void> HttpDownloadAsync(Activity activity, String sURL, String sSavePath, boolean bViewWaitbox)
    {
        return HttpDownloadWithRetryAsync(activity, sURL, sSavePath, bViewWaitbox, 3); // 최대 3번까지 재시도
    }

    public static CompletableFuture<Void> HttpDownloadWithRetryAsync(Activity activity, String sURL, String sSavePath, boolean bViewWaitbox, int iRetryCount)
    {
        return CompletableFuture.runAsync(() -> {
            for (int i = 0; i <= iRetryCount; i++)
            {
                try {
                    Boolean bSuccess = HttpDownloadWithErrorCheckAsync(activity, sURL, sSavePath, bViewWaitbox).get();
                    if (bSuccess) {
                        break; // 성공하면 반복문을 종료
                    }
                } catch (Exception e) {
                    // 예외가 발생하면 다음 반복으로 넘어감
                }
            }
        }, new MyExecutor());
    }


    public static CompletableFuture<Boolean> HttpDownloadWithErrorCheckAsync(Activity activity, String sURL, String sSavePath, boolean bViewWaitbox)
    {
        return CompletableFuture.supplyAsync(() -> {

            String sDownloadErrTitle = "다운로드 실패";
            String sDowloadingTitle = "파일 다운로드중";

            String sSrc = sURL;
            String sDest = sSavePath;

            _httpdownload_oContext = activity;

            boolean bRet = true;

            try
            {
                FileDelete(sSavePath);
            }
            catch(Exception ex)
            {

            }

            HttpURLConnection connection = null;
            try
            {
                if (bViewWaitbox)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            WaitboxShow(_httpdownload_oContext, sDowloadingTitle, "잠시 기다려 주십시오");
                            Sleep(0);
                        }
                    });
                }


                try {
                    java.net.URL url = new java.net.URL(sSrc);
                    connection=(HttpURLConnection)url.openConnection();
                    connection.setUseCaches(false);
                    connection.setDefaultUseCaches(false);

                    connection.setConnectTimeout(60000);
                    connection.setReadTimeout(600000);
                    connection.connect();

                    int lenghtOfFile = connection.getContentLength();
                    _httpdownload_lTargetFileSize = lenghtOfFile;

                    InputStream is = new BufferedInputStream(url.openStream());

                    // data/data 경로면 앱 로컬 경로 부분을 떼어내고 저장
                    if (sSavePath.indexOf("data/data")>=0)
                    {
                        sDest = sDest.replace(ToolsClass.InfoGetLocalFilePath(_httpdownload_oContext) + "/", "");
                    }

                    FileOutputStream os = new FileOutputStream(sDest);

                    byte data[] = new byte[1024];
                    int count;
                    int iBefNowPercent = -1;
                    _httpdownload_lDownloadedFileSize = 0;

                    try {
                        if (lenghtOfFile == 0)
                        {
                            lenghtOfFile = 1;    // 시작시 나누기 0 에러 방지
                        }

                        while ((count = is.read(data)) != -1)
                        {
                            _httpdownload_lDownloadedFileSize += count;
                            int iThisPercent = (int) ((_httpdownload_lDownloadedFileSize * 100) / lenghtOfFile);
                            if (bViewWaitbox && iThisPercent != iBefNowPercent)
                            {
                                _httpdownload_sStatusText = String.valueOf(_httpdownload_lDownloadedFileSize) + "/" + String.valueOf(lenghtOfFile) + " (" + String.valueOf(iThisPercent) + "%" + ")";

                                _httpdownload_oContext.runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        WaitboxUpdate(_httpdownload_oContext, sDowloadingTitle, _httpdownload_sStatusText);
                                        Sleep(0);
                                    }
                                });
                                iBefNowPercent = iThisPercent;
                            }
                            os.write(data, 0, count);
                        }
                    }
                    catch(Exception ex)
                    {
                        ex.getMessage();
                    }

                    os.flush();
                    is.close();
                    os.close();

                    connection.disconnect();
                }
                catch(Exception ex)
                {
                    ex.getMessage();
                    ex.printStackTrace();
                }
            }
            catch(Exception ex)
            {
                MessageBoxAutoClose(_httpdownload_oContext, sDownloadErrTitle + "\n" + ex.getMessage());
                bRet = false;
            }

            finally
            {
                if (bViewWaitbox)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            WaitboxClose();
                        }
                    });
                }
            }


            if (_httpdownload_lTargetFileSize <= 1 || _httpdownload_lTargetFileSize == _httpdownload_lDownloadedFileSize)
            {
                // 정상으로 다운로드 됨
                bRet = true;
            }
            else
            {
                // 정상으로 다운로드 되지 않은 경우
                bRet = false;
            }

            return bRet;

        }, new MyExecutor());
    }


    public static byte[] HexStringToByteArray(String s)
    {
        int len = s.length();
        byte[] data = new byte[len / 2];

        try
        {
            for (int i = 0; i < len; i += 2)
            {
                data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                        + Character.digit(s.charAt(i+1), 16));
            }
        }
        catch(Exception ex)
        {
            // 변환 실패 시 그때까지 변환된 값만 반환
        }

        return data;
    }


    final protected static char[] _ba2hs_hexArray = "0123456789ABCDEF".toCharArray();
    public static String ByteArrayToHexString(byte[] bytes)
    {
        String sRet = "";
        char[] hexChars = new char[bytes.length << 1];

        try
        {
            for (int j = 0; j < bytes.length; j++)
            {
                int v = bytes[j] & 0xFF;

                hexChars[j << 1] = _ba2hs_hexArray[v >>> 4];
                hexChars[(j << 1) + 1] = _ba2hs_hexArray[v & 0x0F];
            }

            sRet =  new String(hexChars);
        }
        catch(Exception ex)
        {

        }

        return sRet;
    }

    public static String ByteArrayToStringUtf8(byte[] bytes)
    {
        String sRet = "";

        try
        {
            sRet = new String(bytes, "UTF-8");
        }
        catch (Exception e)
        {
            sRet = "";
        }

        return sRet;
    }


    public static String HttpUploadEuckr(String sUrl, String sFieldName, String sSendFileName, String sFullPathFileName)
    {
        return HttpUpload(sUrl, sFieldName, sSendFileName, sFullPathFileName, "euc-kr");
    }

    public static String HttpUploadUtf8(String sUrl, String sFieldName, String sSendFileName, String sFullPathFileName)
    {
        return HttpUpload(sUrl, sFieldName, sSendFileName, sFullPathFileName, "utf-8");
    }


    public static String HttpUpload(String sUrl, String sFieldName, String sSendFileName, String sFullPathFileName, String sCharset)
    {
        String sRet = "";

        if (sFieldName.equals(""))
        {
            sFieldName = "upload";
        }

        try
        {
            String lineEnd = "\r\n";
            String twoHyphens = "--";
            String boundary = "*****";

            int bytesRead, bytesAvailable, bufferSize;
            byte[] buffer;
            int maxBufferSize = 1024 * 1024;

            FileInputStream fileInputStream = new FileInputStream(new File((sFullPathFileName)));

            URL obj;
            HttpURLConnection conn;

            if (substring(sUrl, 0,7).toLowerCase().equals("http://") || substring(sUrl, 0,8).toLowerCase().equals("https://"))
            {
                obj = new URL(sUrl);
            }
            else
            {
                obj = new URL("http://" + sUrl);
            }

            conn = (HttpURLConnection) obj.openConnection(Proxy.NO_PROXY);   // 새로 생성한 url 객체에 openConnection() 메소드로 연결 객체 얻어옴


            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"" + sFieldName + "\";filename=\"" + sSendFileName  + "\"" + lineEnd);
            outputStream.writeBytes(lineEnd);

            bytesAvailable = fileInputStream.available();
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            buffer = new byte[bufferSize];

            bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            while (bytesRead > 0) {
                outputStream.write(buffer, 0, bufferSize);

                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);

                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }

            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            fileInputStream.close();
            outputStream.flush();
            outputStream.close();

            int iCode = conn.getResponseCode();
            StringBuffer data = new StringBuffer();

            if(iCode < 400)
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), sCharset));

                String strBuffer ;

                while((strBuffer = in.readLine()) != null)
                {
                    data.append(strBuffer);
                }

                sRet = data.toString();
                in.close();
            }
            else
            {
                sRet="";
            }
        }
        catch (Exception e)
        {
            sRet="";
        }

        return sRet;
    }



    private static boolean _bNetworkInternetConnectionCheck = false;
    public static boolean NetworkInternetConnectionCheckSync()
    {
        return NetworkInternetConnectionCheckSync("google.com", 80);
    }

    public static boolean NetworkInternetConnectionCheckSync(String sServerIp, int iServerPort) {
        if (sServerIp.equals("")) {
            return NetworkInternetConnectionCheckSync();
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetSocketAddress socketAddress = new InetSocketAddress(sServerIp, iServerPort);
                    Socket socket = new Socket();
                    socket.connect(socketAddress, 15000);
                    try {
                        socket.close();
                    } catch (Exception ex) {
                    }
                    _bNetworkInternetConnectionCheck = true;
                } catch (Exception ex) {
                    _bNetworkInternetConnectionCheck = false;
                }
            }
        });

        thread.start();

        try {
            thread.join(10000);
        } catch (InterruptedException e) {
        }

        return _bNetworkInternetConnectionCheck;
    }


    public static String TcpSendRecvSync(String sServerIp, int iServerPort, String sSendMeesage)
    {
        if (InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false) return "";

        String sRet = "";

        Socket socket = null;

        try
        {
            InetSocketAddress sockaddr = new InetSocketAddress(sServerIp, iServerPort);
            socket = new Socket();

            if (socket.getSoLinger() == -1)
            {
                socket.setSoLinger(true, 30);   //값에 따라 리소스를 확보하는 시간이 달라진다.
            }

            socket.connect(sockaddr, 10000); // This method will block no more than timeout ms.
            socket.setSoTimeout(60000);

            try
            {
                StringBuilder sb = new StringBuilder();
                InputStreamReader isr = new InputStreamReader(socket.getInputStream());

                PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);
                out.print(sSendMeesage);
                out.flush();

                int chr;
                while((chr = isr.read()) != -1){
                    sb.append((char) chr);
                }

                sRet = sb.toString();

                if (sRet.equals("[OK") || sRet.equals("[4][OK"))
                {
                    sRet+="]";   // 닫힘 괄호 누락 보정
                }
                else
                {
                    // 응답 형식: [길이]본문 > 본문 길이가 맞지 않으면 보정
                    int iLengthCheckEndPos = sRet.indexOf(']');
                    if (iLengthCheckEndPos >= 0)
                    {
                        int iTargetLength = ToInt(sRet.substring(0, iLengthCheckEndPos).replace("[", "").replace("]", ""));
                        String sTargetMessage = sRet.substring(iLengthCheckEndPos + 1);

                        if (sTargetMessage.length() != iTargetLength)
                        {
                            if (iTargetLength < sTargetMessage.length())
                            {
                                sRet = "[" + String.valueOf(iTargetLength) + "]" + sTargetMessage.substring(0, iTargetLength);
                            }
                            else if (iTargetLength == sTargetMessage.length() + 1)
                            {
                                for (int i = sTargetMessage.length(); i < iTargetLength; i++)
                                {
                                    sRet += " ";
                                }
                            }
                        }
                    }
                }
            }
            catch(Exception ex)
            {
                // 수신/처리 중 오류는 무시
            }
            finally
            {
                try
                {
                    socket.close();
                }
                catch (Exception ex1)
                {
                    // 에러 무시
                }
            }
        }
        catch(Exception ex)
        {
            sRet = "";	 // 연결실패
        }

        return sRet;
    }

    public static boolean _TcpSendRecvValidate(String sTargetMessage)
    {
        boolean bRet = false;

        int iLengthCheckEndPos = sTargetMessage.indexOf(']');
        if (iLengthCheckEndPos >= 0)
        {
            int iTargetLength = ToInt(sTargetMessage.substring(0, iLengthCheckEndPos).replace("[", "").replace("]", ""));
            String sTargetMessageTemp = sTargetMessage.substring(iLengthCheckEndPos + 1);

            if (sTargetMessageTemp.length() == iTargetLength)
            {
                bRet = true;
            }
        }

        return bRet;
    }


    public static String TcpSendRecvRaw(String sServerIp, int iServerPort, String sSendMeesage)
    {
        String sRet = "";

        Socket socket = null;

        try
        {
            InetSocketAddress sockaddr = new InetSocketAddress(sServerIp, iServerPort);
            socket = new Socket();
            socket.connect(sockaddr, 10000); // This method will block no more than timeout ms.

            try
            {
                PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);
                out.print(sSendMeesage);
                out.flush();

                // Get inputStream from socket
                BufferedReader sin = new BufferedReader(new InputStreamReader(socket.getInputStream()));

                // Get response data from server
                StringBuilder sb = new StringBuilder();
                String line;
                while((line = sin.readLine()) != null){
                    sb.append(line);
                }

                sRet =  sb.toString();
            }
            catch(Exception ex)
            {
                ex.getMessage();

            }
            finally
            {
                try
                {
                    socket.close();
                }
                catch (Exception ex1)
                {
                    // 에러 무시
                }
            }
        }
        catch(Exception ex)
        {
            sRet = "";	 // 연결실패
        }

        return sRet;
    }




    private static CompletableFuture<Boolean> _CheckUpdateRequiredAsync(Activity oContext, String sCheckUpdateURL, String sVersionCodeLocalFile, int iForcedVersion)
    {
        return CompletableFuture.supplyAsync(() -> {

            boolean bRet = false;

            try
            {
                HttpDownloadAsync(oContext, sCheckUpdateURL, sVersionCodeLocalFile).get();

                int iNowVersionCodeServer = ToInt(FileRead(oContext, sVersionCodeLocalFile));
                int iNowVersionCode = ToolsClass.InfoGetVersionCode(oContext);

                if (iNowVersionCodeServer>0)
                {
                    if (iForcedVersion>0)
                    {                                    if (iNowVersionCodeServer != iForcedVersion)
                                {
                                    bRet = true;
                                }
                    }
                    else
                    {
                        if (iNowVersionCodeServer != iNowVersionCode)
                        {
                            bRet = true;
                        }
                    }
                }
            }
            catch(Exception ex)
            {
                bRet = false;
            }

            return bRet;
        }, new MyExecutor());
    }

}
