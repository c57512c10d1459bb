/*
 * Converts Korean address text into road-name and jibun (lot-number) forms, addresses into
 * latitude/longitude, coordinates back into addresses, and keywords into place lists. The
 * higher-level lookups first ask the call server's own address-search endpoint
 * (AddrSearch2022Async). When that yields nothing, they fall back to the Naver and Daum/Kakao map
 * pages or REST APIs and read the replies with plain string searches. Most methods return a
 * CompletableFuture run on a new MyExecutor, and inside they block on nested futures with 20 to 30
 * second timeouts, so failures surface as false or empty strings. Results come back through
 * refString holders or through small tag strings built by hand, while the Naver API keys sit in
 * shared static state and rotate under a class-level lock.
 */
package com.prisarel.callmanagency;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/*주소 in, 좌표 out, 지번 out, 도로명 out*/
public class NewAddrTrans {
    /**
     * Mutable string holder used as an out-parameter, because the async lambdas cannot assign to
     * the caller's String variables; sValue starts as "" and the parsers overwrite it.
     */
    public static class refString {
        String sValue="";
    }
    /**
     * Chooses which map portals AddressTransAsync falls back to and in what order: with the BOTH
     * values, both portals are tried with Naver or Daum first; otherwise only the named portal is
     * tried.
     */
    public enum ADDRTRANPORTAL {BOTHNAVERFIRST, BOTHDAUMFIRST, NAVER, DAUM}

    /**
     * Fills the road and jibun holders and completes with true when the address resolved. The
     * holders are written from the executor thread, so read them only after the future completes.
     * On false, a portal parser may already have written partial values into them.
     */
    public static CompletableFuture<Boolean> AddressTransAsync(String sAddress, ADDRTRANPORTAL pEnum, refString sReturnRoadAddress, refString sReturnJibunAddress){
        return CompletableFuture.supplyAsync(() -> {
            boolean bTemp=false;
            String sTmpAddress = sAddress;
            String sTemp = "";
            String sResult = "", sAddrHintDum1="", sAddrHintDum2="", sAddrHintDum3="", sAddrHintDum4="", sAddrHintDum5="", sAddrHintDum6="";

            try{
                // Only the first line of a multi-line address is searched. A newline at index 0
                // leaves the text unchanged, because iIndex must be positive.
                int iIndex = sTmpAddress.indexOf('\n');
                if(iIndex > 0){
                    sTmpAddress = sTmpAddress.substring(0, iIndex);
                }
            }catch (Exception ex){
            }

            try{
                if(bTemp==false){
                    // The own search service is asked first, with every hint empty. A timeout or
                    // failure leaves sResult as "", so all three JSON lookups below come back
                    // empty and the portal fallback runs.
                    sResult = AddrSearch2022Async(sTmpAddress, sAddrHintDum1, sAddrHintDum2, sAddrHintDum3, sAddrHintDum4, sAddrHintDum5, sAddrHintDum6).get(30, TimeUnit.SECONDS);
                }
            }catch (Exception ex){
            }

            // The keys 지번주소, 도로명주소 and 기타주소부분 hold the jibun form, the road form and an extra
            // part; the extra part is appended to both forms below.
            sTemp = ToolsClass.SimpleJsonGet(sResult, "지번주소", "");
            String sTemp1 = ToolsClass.SimpleJsonGet(sResult, "도로명주소", "");
            String sTemp2 = ToolsClass.SimpleJsonGet(sResult, "기타주소부분", "");

            // The portal fallback runs only when both forms are missing; either one alone counts
            // as success.
            if(sTemp.equals("") && sTemp1.equals("") ){
                // With BOTHDAUMFIRST or BOTHNAVERFIRST, the second portal is tried only if the
                // first returns false, throws or exceeds its 30 second wait. A single-portal value
                // tries just that portal.
                switch (pEnum){
                    case BOTHDAUMFIRST:
                        try{
                            if(bTemp==false) {
                                bTemp = _AddrTransDaumAsync(sTmpAddress, sReturnRoadAddress, sReturnJibunAddress).get(30, TimeUnit.SECONDS);
                            }
                        }catch (Exception ex){
                        }
                        try{
                            if(bTemp==false) {
                                bTemp = _AddrTransNaverAsync(sTmpAddress, sReturnRoadAddress, sReturnJibunAddress).get(30, TimeUnit.SECONDS);
                            }
                        }catch (Exception ex){
                        }
                        break;
                    case DAUM:
                        try{
                            if(bTemp==false) {
                                bTemp = _AddrTransDaumAsync(sTmpAddress, sReturnRoadAddress, sReturnJibunAddress).get(30, TimeUnit.SECONDS);
                            }
                        }catch (Exception ex){
                        }
                        break;
                    case NAVER:
                        try{
                            if(bTemp==false) {
                                bTemp = _AddrTransNaverAsync(sTmpAddress, sReturnRoadAddress, sReturnJibunAddress).get(30, TimeUnit.SECONDS);
                            }
                        }catch (Exception ex){
                        }
                        break;
                    case BOTHNAVERFIRST:
                        try{
                            if(bTemp==false) {
                                bTemp = _AddrTransNaverAsync(sTmpAddress, sReturnRoadAddress, sReturnJibunAddress).get(30, TimeUnit.SECONDS);
                            }
                        }catch (Exception ex){
                        }
                        try{
                            if(bTemp==false) {
                                bTemp = _AddrTransDaumAsync(sTmpAddress, sReturnRoadAddress, sReturnJibunAddress).get(30, TimeUnit.SECONDS);
                            }
                        }catch (Exception ex){
                        }
                        break;
                    default:
                        break;
                }
                if (bTemp) {
                    return true;
                }

                //여기까지 왓을때 bTemp 값이 일단 false
                String[] elementArr = sTmpAddress.split(" ");
                if( elementArr.length > 1 &&
                        elementArr[elementArr.length-1].matches("\\d+") &&
                        elementArr[elementArr.length-2].matches("\\d+") ){
                    sTmpAddress = sTmpAddress.substring(0, sTmpAddress.lastIndexOf(" "));
                    // The recursive call blocks this executor thread until the shorter lookup
                    // finishes; if it throws, the method falls through and returns false.
                    try{ return  AddressTransAsync(sTmpAddress, pEnum, sReturnRoadAddress, sReturnJibunAddress).get(); }catch (Exception ex){   }
                }

            }else{
                // Example: jibun "C-dong 123", road "D-ro 1" and extra "2F" give jibun "C-dong 123
                // 2F" and road "D-ro 1 2F". When a form and the extra part are both empty, trim
                // turns the lone space back into "".
                sResult = sTemp + " " + sTemp2;
                sReturnRoadAddress.sValue = sTemp1 + " " + sTemp2;
                sReturnRoadAddress.sValue = sReturnRoadAddress.sValue.trim();
                sReturnJibunAddress.sValue = sResult.trim();
                bTemp = true;
            }
            return bTemp;
        }, new MyExecutor());
    }
    /**
     * Scrapes the Naver mobile search page for the jibun form (fullAddress) and the road form
     * (abbrAddress), plus an optional building name. It returns false at the first missing marker,
     * by which time the jibun holder may already be written.
     */
    private static boolean _ParseAddrNaver(String sBodyString, refString sReturnRoadAddress, refString sReturnJibunAddress){
        boolean bTemp = false;
        refString rs = new refString();
        String sTemp;

        // Every later search runs on the text after this marker, so fields that appear earlier in
        // the page are ignored.
        int position = sBodyString.indexOf("var addressBean");
        if (position < 0) {
            return false;
        } else {
            sTemp = sBodyString.substring(position);
            position = sTemp.indexOf("fullAddress");
            if (position < 0) {
                return false;
            } else {
                sTemp = sTemp.substring(position);
                rs.sValue = "";
                // For `"fullAddress": "C-dong 123",` the helper returns `": "C-dong 123"`, the
                // text up to the next comma; stripping quotes and colons leaves "C-dong 123".
                // Colons inside the address itself are removed too.
                bTemp = _GetBetweenString(sTemp, "fullAddress", ",", rs);
                if (!bTemp) {
                    return false;
                }
                sReturnJibunAddress.sValue = rs.sValue.replace("\"", "").replace(":", "").trim();

                // This search runs on the text after fullAddress, so mappedAddress must follow it
                // in the page, and the abbrAddress after mappedAddress becomes the road form.
                position = sTemp.indexOf("mappedAddress");
                if (position < 0) {
                    return false;
                } else {
                    sTemp = sTemp.substring(position);
                    position = sTemp.indexOf("abbrAddress");
                    if (position < 0) {
                        return false;
                    } else {
                        sTemp = sTemp.substring(position);
                        rs.sValue = "";
                        bTemp = _GetBetweenString(sTemp, "abbrAddress", ",", rs);
                        if (!bTemp) {
                            return false;
                        }
                        sReturnRoadAddress.sValue = rs.sValue.replace("\"", "").replace(":", "").trim();
                        // When the page flags the result as a jibun address, the two values are
                        // swapped so that each form still lands in its own holder.
                        position = sTemp.indexOf("isJibunAddress\": true");
                        if(position >= 0)
                        {
                            String sSwap = sReturnRoadAddress.sValue;
                            sReturnRoadAddress.sValue = sReturnJibunAddress.sValue;
                            sReturnJibunAddress.sValue = sSwap;
                        }

                        if(!"".equals("") || !"".equals(""))
                        {
                            sReturnRoadAddress.sValue = sReturnRoadAddress.sValue.replace(" ", "").trim();
                            sReturnJibunAddress.sValue = sReturnJibunAddress.sValue.replace(" ", "").trim();
                        }

                        String sTemp1="";

                        // A building name is appended to both forms. buildName is tried first, and
                        // buildingName only when the first is missing or blank; a literal "null"
                        // counts as blank.
                        bTemp = _GetBetweenString(sTemp, "buildName", ",", rs);
                        if (bTemp) {
                            sTemp1 = rs.sValue.replace("\"", "").replace(":", "").replace("null", "").trim();
                        }

                        if ( sTemp1.equals("")) {
                            bTemp = _GetBetweenString(sTemp, "buildingName", ",", rs);
                            if (bTemp) {
                                sTemp1 = rs.sValue.replace("\"", "").replace(":", "").replace("null", "").trim();
                            }

                        }

                        if (!sTemp1.equals("")) {
                            sReturnJibunAddress.sValue = sReturnJibunAddress.sValue + " " + sTemp1;
                            sReturnJibunAddress.sValue = sReturnJibunAddress.sValue.trim();
                            sReturnRoadAddress.sValue = sReturnRoadAddress.sValue + " " + sTemp1;
                            sReturnRoadAddress.sValue = sReturnRoadAddress.sValue.trim();
                        }
                    }
                }
            }
        }

        // A JSON null read as text becomes "null". Either form holding it is cleared and the parse
        // is reported as failed.
        if(sReturnRoadAddress.sValue.equals("null")){
            sReturnRoadAddress.sValue = "";
            return false;
        }
        if(sReturnJibunAddress.sValue.equals("null")){
            sReturnJibunAddress.sValue = "";
            return false;
        }

        return true;
    }

    /**
     * Scrapes the Daum mobile search page, using the data-mainaddress and data-reladdress
     * attributes of the first address list. It returns false, leaving the holders untouched, when
     * a section marker or either attribute is missing.
     */
    private static boolean _ParseAddrDaum(String sBodyString, refString sReturnRoadAddress, refString sReturnJibunAddress) {
        refString r1 = new refString();
        refString r2 = new refString();
        boolean bTemp = false;
        String sTemp;
        int position = sBodyString.indexOf("search_result_place_body");
        if (position < 0) {

        } else {
            sTemp = sBodyString.substring(position);
            position = sTemp.indexOf("addressList");
            if (position < 0) {

            } else {
                sTemp = sTemp.substring(position);
                position = sTemp.indexOf("extra_info");
                // The slice is cut before extra_info so attributes from later sections are not
                // matched. The test is position > 0, so a marker at index 0 would not cut.
                if (position > 0) {
                    sTemp = sTemp.substring(0, position);
                }
                r1.sValue = "";
                r2.sValue = "";
                // An attribute value ends at a quote followed by a space; if the closing quote is
                // followed by any other character, the value is not found.
                bTemp = _GetBetweenString(sTemp, "data-mainaddress=\"", "\" ", r1);
                if (bTemp) {
                    bTemp = _GetBetweenString(sTemp, "data-reladdress=\"", "\" ", r2);
                    if (bTemp) {
                        // The label "[도로명]" anywhere in the slice means the main address is the
                        // jibun form and the related address is the road form; without the label
                        // the roles are reversed.
                        position = sTemp.indexOf("[도로명]");
                        if (position >= 0) {
                            sReturnRoadAddress.sValue = r2.sValue;
                            sReturnJibunAddress.sValue = r1.sValue;
                        } else {
                            sReturnRoadAddress.sValue = r1.sValue;
                            sReturnJibunAddress.sValue = r2.sValue;
                        }
                        // The labels, quotes and '=' signs are stripped from both values before
                        // trimming.
                        sReturnRoadAddress.sValue = sReturnRoadAddress.sValue.replace("[지번]", "").replace("[도로명]", "").replace("\"", "").replace("=", "").trim();
                        sReturnJibunAddress.sValue = sReturnJibunAddress.sValue.replace("[지번]", "").replace("[도로명]", "").replace("\"", "").replace("=", "").trim();
                    }
                }
            }
        }

        return bTemp;
    }
    /**
     * Key rotation state shared by all threads: 0 means keys are loaded but no start position has
     * been chosen yet, and 1..size is the 1-based position of the last key handed out.
     */
    private static int _iNaverRestKeysUsePosition=-1;  //positon 이 -1이면, Naver South Korea Key 가져오지 않은것
    /**
     * Cached keys; each load replaces the list with a new one instead of clearing it.
     */
    private static ArrayList<String> _alNaverRestKeys = new ArrayList<>();

    /**
     * Reads the tags id1, id2 and so on in order and stops at the first missing or empty one, so a
     * gap ends the list. Position 0 is set even when no key was found, which marks the cache as
     * loaded and stops later reloads.
     */
    private static void _LoadNaverRestKeysSetKeysWithXml(String sXml) {
        String sTemp="";
        int iIndex =0;

        _alNaverRestKeys=new ArrayList<String>();
        _iNaverRestKeysUsePosition=-1;

        iIndex=1;
        while(true){
            sTemp = "id" + String.valueOf(iIndex);
            sTemp = ToolsClass.XmlGetValue(sXml, sTemp);
            if(sTemp.equals("")){ break;}
            _alNaverRestKeys.add(sTemp);
            iIndex++;
        }

        _iNaverRestKeysUsePosition=0;
    }

    /**
     * Loads the keys for GlobalClass.sUserGroup and falls back to the empty group name when that
     * yields none. If a fetch throws or passes its 20 second wait, the position can stay -1, and
     * the next key request loads again.
     */
    private static CompletableFuture<Void> _LoadNaverRestKeysAsync(){
        return CompletableFuture.runAsync(() -> {
            try {
                _alNaverRestKeys = new ArrayList<String>();
                _iNaverRestKeysUsePosition = -1;
                String sTemp = "";
                sTemp = DataClass.NaverMapRestKeysGetAsync(GlobalClass.sUserGroup).get(20, TimeUnit.SECONDS);
                _LoadNaverRestKeysSetKeysWithXml(sTemp);
                if (_alNaverRestKeys.size() < 1) {
                    sTemp = DataClass.NaverMapRestKeysGetAsync("").get(20, TimeUnit.SECONDS);
                    _LoadNaverRestKeysSetKeysWithXml(sTemp);
                }
            }catch(Exception e){}
        }, new MyExecutor());
    }
    /**
     * Hands out the cached keys round-robin, returning "" when there are none or on any exception.
     * The class lock covers loading, picking the start and advancing, so concurrent callers get
     * consecutive keys. After a load, the first start is ToolsClass.RandomGetInt(iSize-1)+1, so
     * the first key used is not fixed. Example with three keys and a stored position of 2: the
     * position becomes 3 and index 2 is returned; the next call gets 4, wraps to 1 and returns
     * index 0. With a single key, index 0 is always returned.
     */
    private static CompletableFuture<String> NaverMapGetRestKeyAsync(){
        return CompletableFuture.supplyAsync(() -> {
            String sReturn="";
            int iSize=0, iPosition=0;

            try{
                synchronized (NewAddrTrans.class) {
                if(_iNaverRestKeysUsePosition<0){
                    // Blocks for up to 25 seconds while holding the lock, so other callers wait
                    // for the load to finish.
                    _LoadNaverRestKeysAsync().get(25, TimeUnit.SECONDS);
                }
                iSize = _alNaverRestKeys.size();
                if(iSize<=0){
                    return "";
                }

                iPosition = _iNaverRestKeysUsePosition;
                if(iPosition<=0){
                    if(iSize==1){
                        iPosition = 1;
                    }else {
                        iPosition = ToolsClass.RandomGetInt(iSize-1) + 1;
                    }
                    _iNaverRestKeysUsePosition=iPosition;
                }

                iPosition +=1;
                _iNaverRestKeysUsePosition=iPosition;
                if(iSize<iPosition){
                    _iNaverRestKeysUsePosition=1;
                    iPosition=1;
                }

                sReturn = _alNaverRestKeys.get(iPosition-1);
                }

            }catch (Exception e){
            }
            return sReturn;
        }, new MyExecutor());
    }

    /**
     * Geocodes through the Naver REST API with the next rotated key. sAddression is appended to
     * the URL as given, so callers pass it already URL-encoded, as Addr2CoordAsync does. The JSON
     * reply is converted to XML, and a reply without an x value yields "".
     */
    public static CompletableFuture<String> NaverAddr2CoordAsync(String sAddression ){
        return CompletableFuture.supplyAsync(() -> {
            String sReturn="";
            String sTemp = "";
            StringBuffer sbReturn = new StringBuffer();

                BufferedReader br = null;
                try {
                    sTemp = NaverMapGetRestKeyAsync().get(25,TimeUnit.SECONDS);
                    String sRestURL = "https://maps.apigw.ntruss.com/map-geocode/v2/geocode?query=" + sAddression;
                    URL url = new URL(sRestURL);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();  //HttpURLConnection 로 전환
                    con.setRequestMethod("GET");
                    con.setRequestProperty("X-NCP-APIGW-API-KEY-ID", "YOUR_NCP_API_KEY_ID");
                    con.setRequestProperty("X-NCP-APIGW-API-KEY", sTemp);
                    con.setRequestProperty("Accept", "application/json");

                    //결과 읽어오기
                    int responseCode = con.getResponseCode();

                    // An error body is still read and converted, but it carries no x value, so the
                    // method returns "".
                    if (responseCode == 200) {
                        br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    } else {  // 에러 발생
                        br = new BufferedReader(new InputStreamReader(con.getErrorStream()));
                    }
                    String inputLine;
                    while ((inputLine = br.readLine()) != null) {
                        sbReturn.append(inputLine);
                    }
                    br.close();

                } catch (Exception e) {
                } finally {
                    if (br != null) { try { br.close(); } catch (IOException ignored) { } }
                }

                sReturn = _NaverGeocodeJsonToXml(sbReturn.toString());
                sTemp = ToolsClass.XmlGetValue(sReturn, "x");
                if (sTemp.equals("")) {
                    sReturn = "";
                }
                return sReturn;
        }, new MyExecutor());
    }

    /**
     * Builds a fixed XML skeleton from the geocode JSON. Each address element's longName and
     * shortName are read only from the text between its `"types":["TYPE"]` entry and the next
     * `"code":"`, so a type missing from the reply gives empty names. The code tags are always
     * left empty. Values are inserted exactly as ToolsClass.SimpleJsonGet returns them.
     */
    private static String _NaverGeocodeJsonToXml(String sJson) {
        String sReturn = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" +
                "<addressResponse>" +
                "<status>" + ToolsClass.SimpleJsonGet(sJson, "status", "") + "</status>" +
                "<meta/>" +
                "<addresses>" +
                "<roadAddress>" + ToolsClass.SimpleJsonGet(sJson, "roadAddress", "") + "</roadAddress>" +
                "<jibunAddress>" + ToolsClass.SimpleJsonGet(sJson, "jibunAddress", "") + "</jibunAddress>" +
                "<englishAddress>" + ToolsClass.SimpleJsonGet(sJson, "englishAddress", "") + "</englishAddress>" +
                "<addressElements><types>SIDO</types><longName>" + ToolsClass.SimpleJsonGet(ToolsClass.GetBetweenString(sJson, "\"types\":[\"SIDO\"]", "\"code\":\""), "longName", "") + "</longName><shortName>" + ToolsClass.SimpleJsonGet(ToolsClass.GetBetweenString(sJson, "\"types\":[\"SIDO\"]", "\"code\":\""), "shortName", "") + "</shortName><code></code></addressElements>" +
                "<addressElements><types>SIGUGUN</types><longName>" + ToolsClass.SimpleJsonGet(ToolsClass.GetBetweenString(sJson, "\"types\":[\"SIGUGUN\"]", "\"code\":\""), "longName", "") + "</longName><shortName>" + ToolsClass.SimpleJsonGet(ToolsClass.GetBetweenString(sJson, "\"types\":[\"SIGUGUN\"]", "\"code\":\""), "shortName", "") + "</shortName><code></code></addressElements>" +
                "<addressElements><types>DONGMYUN</types><longName>" + ToolsClass.SimpleJsonGet(ToolsClass.GetBetweenString(sJson, "\"types\":[\"DONGMYUN\"]", "\"code\":\""), "longName", "") + "</longName><shortName>" + ToolsClass.SimpleJsonGet(ToolsClass.GetBetweenString(sJson, "\"types\":[\"DONGMYUN\"]", "\"code\":\""), "shortName", "") + "</shortName><code></code></addressElements>" +
                "<addressElements><types>RI</types><longName>" + ToolsClass.SimpleJsonGet(ToolsClass.GetBetweenString(sJson, "\"types\":[\"RI\"]", "\"code\":\""), "longName", "") + "</longName><shortName>" + ToolsClass.SimpleJsonGet(ToolsClass.GetBetweenString(sJson, "\"types\":[\"RI\"]", "\"code\":\""), "shortName", "") + "</shortName><code></code></addressElements>" +
                "<addressElements><types>ROAD_NAME</types><longName>" + ToolsClass.SimpleJsonGet(ToolsClass.GetBetweenString(sJson, "\"types\":[\"ROAD_NAME\"]", "\"code\":\""), "longName", "") + "</longName><shortName>" + ToolsClass.SimpleJsonGet(ToolsClass.GetBetweenString(sJson, "\"types\":[\"ROAD_NAME\"]", "\"code\":\""), "shortName", "") + "</shortName><code></code></addressElements>" +
                "<addressElements><types>BUILDING_NUMBER</types><longName>" + ToolsClass.SimpleJsonGet(ToolsClass.GetBetweenString(sJson, "\"types\":[\"BUILDING_NUMBER\"]", "\"code\":\""), "longName", "") + "</longName><shortName>" + ToolsClass.SimpleJsonGet(ToolsClass.GetBetweenString(sJson, "\"types\":[\"BUILDING_NUMBER\"]", "\"code\":\""), "shortName", "") + "</shortName><code></code></addressElements>" +
                "<addressElements><types>BUILDING_NAME</types><longName>" + ToolsClass.SimpleJsonGet(ToolsClass.GetBetweenString(sJson, "\"types\":[\"BUILDING_NAME\"]", "\"code\":\""), "longName", "") + "</longName><shortName>" + ToolsClass.SimpleJsonGet(ToolsClass.GetBetweenString(sJson, "\"types\":[\"BUILDING_NAME\"]", "\"code\":\""), "shortName", "") + "</shortName><code></code></addressElements>" +
                "<addressElements><types>LAND_NUMBER</types><longName>" + ToolsClass.SimpleJsonGet(ToolsClass.GetBetweenString(sJson, "\"types\":[\"LAND_NUMBER\"]", "\"code\":\""), "longName", "") + "</longName><shortName>" + ToolsClass.SimpleJsonGet(ToolsClass.GetBetweenString(sJson, "\"types\":[\"LAND_NUMBER\"]", "\"code\":\""), "shortName", "") + "</shortName><code></code></addressElements>" +
                "<addressElements><types>POSTAL_CODE</types><longName>" + ToolsClass.SimpleJsonGet(ToolsClass.GetBetweenString(sJson, "\"types\":[\"POSTAL_CODE\"]", "\"code\":\""), "longName", "") + "</longName><shortName>" + ToolsClass.SimpleJsonGet(ToolsClass.GetBetweenString(sJson, "\"types\":[\"POSTAL_CODE\"]", "\"code\":\""), "shortName", "") + "</shortName><code></code></addressElements>" +
                "<x>" + ToolsClass.SimpleJsonGet(sJson, "x", "") + "</x>" +
                "<y>" + ToolsClass.SimpleJsonGet(sJson, "y", "") + "</y>" +
                "<distance>" + ToolsClass.SimpleJsonGet(sJson, "distance", "") + "</distance>" +
                "</addresses>" +
                "<errorMessage>" + ToolsClass.SimpleJsonGet(sJson, "errorMessage", "") + "</errorMessage>" +
                "</addressResponse>";

        return sReturn;
    }

    /**
     * Blank input returns false without sending a request. A fetch failure or a wait past 30
     * seconds also returns false, and the parser fills the holders only after the page has been
     * fetched.
     */
    private static CompletableFuture<Boolean> _AddrTransNaverAsync(String sAddress, refString sReturnRoadAddress, refString sReturnJibunAddress ){
        return CompletableFuture.supplyAsync(() -> {
            boolean bReturn = false;
            String sAddr = sAddress;
            if(sAddr.trim().equals("")){
                return false;
            }


            sAddr = "https://m.map.naver.com/search.nhn?query=" + ToolsClass.HttpUrlEncodeUtf8(sAddr.trim()) + "&sm=hty";
            String sReturn = "";
            try {
                sReturn = ToolsClass.HttpGetStringResultUtf8Async(sAddr, "").get(30, TimeUnit.SECONDS);
                bReturn = _ParseAddrNaver(sReturn, sReturnRoadAddress, sReturnJibunAddress);
            } catch (Exception ex) {
                bReturn = false;
                sReturn = "";
            }
            return bReturn;
        }, new MyExecutor());
    }

    /**
     * Same pattern as the Naver variant, against Daum mobile search. The query parameters after q
     * are sent unchanged on every request.
     */
    private static CompletableFuture<Boolean> _AddrTransDaumAsync(String sAddress, refString sReturnRoadAddress, refString sReturnJibunAddress ){
        return CompletableFuture.supplyAsync(() -> {
        boolean bReturn = false;
        String sAddr = sAddress;
        if(sAddr.trim().equals("")){
            return false;
        }

        sAddr = "https://m.map.daum.net/actions/searchView?" +
                "q=" + ToolsClass.HttpUrlEncodeUtf8(sAddr.trim()) +
                "&wxEnc=LVSLOM&wyEnc=QNLTSON&lvl=4&rcode=I10230700&sort=2&viewmap=false";

        String sReturn = "";
        try {
            sReturn = ToolsClass.HttpGetStringResultUtf8Async(sAddr, "").get(30, TimeUnit.SECONDS);
            bReturn = _ParseAddrDaum(sReturn, sReturnRoadAddress, sReturnJibunAddress);
        } catch (Exception ex) {
            bReturn = false;
            sReturn = "";
        }
        return bReturn;
        }, new MyExecutor());
    }

    /**
     * Reverse geocoding: the own search service gets an empty address, with lng as gpsx and lat as
     * gpsy. A reply with a jibun address becomes eight tags; otherwise the Kakao lookup supplies
     * the same eight tag names, so callers can parse either result the same way. Any exception
     * returns "".
     */
    public static CompletableFuture<String> GetAddressFromCoordAsync(String sLat, String sLng){
        return CompletableFuture.supplyAsync(() -> {
            String sReturn="";

        try{
            String sJson = AddrSearch2022Async("", "", "", "", sLng, sLat, "").get(25,TimeUnit.SECONDS);
            if (ToolsClass.SimpleJsonGet(sJson, "지번주소", "").equals("")) {
                // 주소 검색에서 실패한경우.....
            }else {
                // The full-address tags prefix the province and city names: for example "A-do",
                // "B-si" and "C-dong 1" give "<oldfulladdr>A-do B-si C-dong 1</oldfulladdr>". The
                // short road tag leaves the prefix out.
                sReturn = "<oldfulladdr>"
                        + ToolsClass.SimpleJsonGet(sJson, "시도명", "") + " "
                        + ToolsClass.SimpleJsonGet(sJson, "시군구명", "") + " "
                        + ToolsClass.SimpleJsonGet(sJson, "지번주소", "") + "</oldfulladdr>";
                sReturn += "<newfulladdr>" + ToolsClass.SimpleJsonGet(sJson, "시도명", "") + " "
                        + ToolsClass.SimpleJsonGet(sJson, "시군구명", "") + " "
                        + ToolsClass.SimpleJsonGet(sJson, "도로명주소", "") + "</newfulladdr>";
                sReturn += "<oldbunji>" + ToolsClass.SimpleJsonGet(sJson, "지번본번", "") + "</oldbunji>";
                sReturn += "<oldho>" + ToolsClass.SimpleJsonGet(sJson, "지번부번", "") + "</oldho>";
                sReturn += "<newroad>" + ToolsClass.SimpleJsonGet(sJson, "도로명", "") + "</newroad>";
                sReturn += "<newbunji>" + ToolsClass.SimpleJsonGet(sJson, "도로명건물본번", "") + "</newbunji>";
                sReturn += "<newho>" + ToolsClass.SimpleJsonGet(sJson, "도로명건물부번", "") + "</newho>";
                sReturn += "<newshortaddr>" + ToolsClass.SimpleJsonGet(sJson, "도로명주소", "") + "</newshortaddr>";
            }
            if(sReturn.trim().equals("")){
                sReturn = GetAddressFromCoord_KakaoAsync(sLat, sLng).get(25, TimeUnit.SECONDS);
            }
        }catch (Exception ex){
        }
        return sReturn;
        }, new MyExecutor());
    }

    /**
     * Kakao address search in XML form. sAddress is appended without encoding, so callers pass it
     * already encoded. Because the parser runs on whatever was read, a failed call still returns
     * lat and lng tags, only empty.
     */
    public static CompletableFuture<String> DaumAddr2Coord_Async(String sAddress){
        return CompletableFuture.supplyAsync(() -> {
            String sReturn="";
            StringBuffer sbReturn = new StringBuffer();
            BufferedReader br = null;
            try {
                String sRestURL = "https://dapi.kakao.com/v2/local/search/address.xml?query=" + sAddress;
                URL url = new URL(sRestURL);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                // The REST key is fetched for each request with a 20 second wait; a timeout jumps
                // to the catch and leaves the body empty.
                con.setRequestProperty("Authorization", "KakaoAK " + GlobalClass.KakaoMapApiKey_RESTAsync().get(20, TimeUnit.SECONDS));

                //결과 읽어오기
                int responseCode = con.getResponseCode();

                if (responseCode == 200) { // 정상 호출
                    br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                } else {  // 에러 발생
                    br = new BufferedReader(new InputStreamReader(con.getErrorStream()));
                }
                String inputLine;
                while ((inputLine = br.readLine()) != null) {
                    sbReturn.append(inputLine);
                }
                br.close();

            } catch (Exception e) {
            } finally {
                if (br != null) { try { br.close(); } catch (IOException ignored) { } }
            }

            sReturn = KakaoGetLatLngFromApiCall(sbReturn.toString());
            return sReturn;
        }, new MyExecutor());
    }

    /**
     * Maps y to lat and x to lng, preferring the coordinates inside the road_address section. When
     * that section has content, the search starts at "<road_address>", so XmlGetValue finds the y
     * and x that follow it rather than an earlier pair, such as one in the jibun block. Otherwise
     * the first y and x in the whole reply are used.
     */
    private static String KakaoGetLatLngFromApiCall(String sDaumApiReturn){
        String sReturn = "", sBuf = "";
        int iIndex=0;
        if (ToolsClass.XmlGetValue(sDaumApiReturn, "road_address").equals("")) {
            sReturn =
                    "<lat>" + ToolsClass.XmlGetValue(sDaumApiReturn, "y") + "</lat>" +
                            "<lng>" + ToolsClass.XmlGetValue(sDaumApiReturn, "x") + "</lng>";
        } else {
            iIndex = sDaumApiReturn.indexOf("<road_address>");
            if (iIndex < 0) {
                sReturn =
                        "<lat>" + ToolsClass.XmlGetValue(sDaumApiReturn, "y") + "</lat>" +
                                "<lng>" + ToolsClass.XmlGetValue(sDaumApiReturn, "x") + "</lng>";
            } else {
                sBuf = sDaumApiReturn.substring(iIndex);
                sReturn =
                        "<lat>" + ToolsClass.XmlGetValue(sBuf, "y") + "</lat>" +
                                "<lng>" + ToolsClass.XmlGetValue(sBuf, "x") + "</lng>";
            }
        }

        return sReturn;
    }

    /**
     * Kakao reverse geocoding, with x as the longitude and y as the latitude. Both full-address
     * tags carry the address_name of the address block, and newbunji and newho stay empty. The
     * road_name of the road_address block fills both newroad and newshortaddr. A failed call still
     * returns every tag, empty.
     */
    public static CompletableFuture<String> GetAddressFromCoord_KakaoAsync(String sLat, String sLng ){
        return CompletableFuture.supplyAsync(() -> {

            String sReturn ="";
            String sXml="";
            StringBuffer sbReturn = new StringBuffer();


                BufferedReader br = null;
                try {
                    String sRestURL = "https://dapi.kakao.com/v2/local/geo/coord2address.xml?x=" + sLng;
                    sRestURL = sRestURL + "&y=" + sLat;
                    URL url = new URL(sRestURL);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();  //HttpURLConnection 로 전환
                    con.setRequestMethod("GET");
                    con.setRequestProperty("Authorization", "KakaoAK " + GlobalClass.KakaoMapApiKey_RESTAsync().get(20, TimeUnit.SECONDS));

                    //결과 읽어오기
                    int responseCode = con.getResponseCode();

                    if (responseCode == 200) { // 정상 호출
                        br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    } else {  // 에러 발생
                        br = new BufferedReader(new InputStreamReader(con.getErrorStream()));
                    }
                    String inputLine;
                    while ((inputLine = br.readLine()) != null) {
                        sbReturn.append(inputLine);
                    }
                    br.close();

                } catch (Exception e) {
                } finally {
                    if (br != null) { try { br.close(); } catch (IOException ignored) { } }
                }

                sXml = sbReturn.toString();
                // Each section is cut out first so that a lookup for one section cannot match
                // same-named tags in the other.
                String sAddress = ToolsClass.GetBetweenString(sXml, "<address>", "</address>");

                String sRoadAddress = ToolsClass.GetBetweenString(sXml, "<road_address>", "</road_address>");


                sReturn = "<oldfulladdr>" + ToolsClass.XmlGetValue(sAddress, "address_name") + "</oldfulladdr>";
                sReturn = sReturn + "<newfulladdr>" + ToolsClass.XmlGetValue(sAddress, "address_name") + "</newfulladdr>";
                sReturn = sReturn + "<oldbunji>" + ToolsClass.XmlGetValue(sAddress, "main_address_no") + "</oldbunji>";
                sReturn = sReturn + "<oldho>" + ToolsClass.XmlGetValue(sAddress, "sub_address_no") + "</oldho>";

                String sTemp = ToolsClass.XmlGetValue(sRoadAddress, "road_name").trim();
                sReturn = sReturn + "<newroad>" + sTemp + "</newroad>";
                sReturn = sReturn + "<newbunji>" + "" + "</newbunji>";
                sReturn = sReturn + "<newho>" + "" + "</newho>";
                String sTempAddr = sTemp;
                if (!"".equals("")) {
                    sTempAddr += " ";
                }
                if (!"".equals("")) {
                    sTempAddr += "-";
                }

                sReturn = sReturn + "<newshortaddr>" + sTempAddr + "</newshortaddr>";
                return sReturn;
        }, new MyExecutor());
    }

    /**
     * Copies the text between the first sStart and the next sEnd after it into rsReturn. If sStart
     * is missing, indexOf gives -1, so iFirst becomes length-1; that fails the >= length test, and
     * the method returns false with "" stored. Example: for sTotal `a "k": "v", b` with sStart
     * `"k"` and sEnd ",", the result is `: "v"`. An sEnd directly after sStart gives "" with true.
     */
    private static boolean _GetBetweenString(String sTotal, String sStart, String sEnd, refString rsReturn){
        int iFirst, iThird;
        String sReturn ="";
        rsReturn.sValue = "";
        try{
            sReturn = "";
            iFirst = sTotal.indexOf(sStart);
            iFirst = iFirst + sStart.length();
            iThird = 0;
            if(sStart.length() <= iFirst){
                iThird = sTotal.indexOf(sEnd, iFirst);
            }

            if(iFirst>=sStart.length() && iThird>=0 && iThird >=iFirst){
                sReturn = sTotal.substring(iFirst, ((iThird-iFirst)+iFirst) );
            }else{
                sReturn = "";
                return false;
            }

        }catch (Exception ex){
        }
        rsReturn.sValue=sReturn;
        return true;
    }

    /**
     * Returns "<lat>…</lat><lng>…</lng>", taken first from the building-center WGS84 y and x of
     * the own search service. Any exception returns "" instead of empty tags.
     */
    public static CompletableFuture<String> Addr2CoordAsync(String sAddress) {
        return CompletableFuture.supplyAsync(() -> {
            String sReturn="";
        String sLat ="";
        String sLng ="";
        String sAddr = sAddress;
        String sTemp = "";
        try {
            sTemp= AddrSearch2022Async(sAddr, "", "", "", "", "", "").get(30, TimeUnit.SECONDS);
            sLat = ToolsClass.SimpleJsonGet(sTemp, "건물중심점_y좌표_WGS84", "");
            sLng = ToolsClass.SimpleJsonGet(sTemp, "건물중심점_x좌표_WGS84", "");
            // When no latitude came back, the address is URL-encoded once for the portal APIs,
            // which append it to their URLs directly. If the encoded text contains "청주", Naver is
            // tried first and Daum second; otherwise the order is reversed. The second portal runs
            // only while lat or lng is still empty. Naver replies use the y and x tags, Daum
            // replies use lat and lng.
            if (sLat.equals("")) {
                sAddr = ToolsClass.HttpUrlEncodeUtf8(sAddr);
                if (sAddr.indexOf("청주") >= 0) {
                    sTemp = NaverAddr2CoordAsync(sAddr).get(25, TimeUnit.SECONDS);
                    sLat = ToolsClass.XmlGetValue(sTemp, "y");
                    sLng = ToolsClass.XmlGetValue(sTemp, "x");
                    if (sLat.equals("") || sLng.equals("")) {
                        sTemp = DaumAddr2Coord_Async(sAddr).get(25, TimeUnit.SECONDS);
                        sLat = ToolsClass.XmlGetValue(sTemp, "lat");
                        sLng = ToolsClass.XmlGetValue(sTemp, "lng");
                    }
                } else {
                    sTemp = DaumAddr2Coord_Async(sAddr).get(25, TimeUnit.SECONDS);
                    sLat = ToolsClass.XmlGetValue(sTemp, "lat");
                    sLng = ToolsClass.XmlGetValue(sTemp, "lng");
                    if (sLat.equals("") || sLng.equals("")) {
                        sTemp = NaverAddr2CoordAsync(sAddr).get(25, TimeUnit.SECONDS);
                        sLat = ToolsClass.XmlGetValue(sTemp, "y");
                        sLng = ToolsClass.XmlGetValue(sTemp, "x");
                    }
                }
            }
            sReturn = "<lat>" + sLat + "</lat><lng>" + sLng + "</lng>";
        }catch (Exception ex){
        }
        return sReturn;
        }, new MyExecutor());
    }
    /**
     * Escapes backslashes before quotes so the backslashes added for quotes are not doubled: a"b\c
     * becomes a\"b\\c. Other characters, such as newlines, pass through unchanged.
     */
    private static String _JsonString(String sTarget){
        String sTemp = sTarget.replace("\\", "\\\\").replace("\"", "\\\"");

        return sTemp;
    }

    /**
     * Posts a query to the call server's address-search endpoint and returns the raw reply with
     * its lines joined without separators; callers read fields with ToolsClass.SimpleJsonGet. An
     * empty string means "not given": an address search fills sAddress, and a reverse lookup fills
     * gpsx and gpsy. On failure the stack trace is printed and whatever was read so far, usually
     * "", is returned.
     */
    public static CompletableFuture<String> AddrSearch2022Async(String sAddress, String sAddrHintMainArea, String sAddrHintInclude,
                                                                     String sAddrHintExclude,String sGpsX, String sGpsY, String sGpsAllowedDistance ){
        return CompletableFuture.supplyAsync(() -> {
            String sResult = "";
            int TimeOut = 1000;
            // Starting with a dummy key lets every real field be appended with a leading comma.
            String JSON = "{\"dummy\":\"\"";

            JSON = JSON + ",\"address\":\"" + _JsonString(sAddress) + "\"";
            JSON = JSON + ",\"addrhintmainarea\":\"" + _JsonString(sAddrHintMainArea) + "\"";
            JSON = JSON + ",\"addrhintinclude\":\"" + _JsonString(sAddrHintInclude) + "\"";
            JSON = JSON + ",\"addrhintexclude\":\"" + _JsonString(sAddrHintExclude) + "\"";
            JSON = JSON + ",\"gpsx\":\"" + _JsonString(sGpsX) + "\"";
            JSON = JSON + ",\"gpsy\":\"" + _JsonString(sGpsY) + "\"";
            JSON = JSON + ",\"gpsalloweddistance\":\"" + _JsonString(sGpsAllowedDistance) + "\"";
            JSON = JSON + ",\"authkey\":\"YOUR_ADDR_SEARCH_AUTH_KEY\"";
            JSON = JSON + "}";

            HttpURLConnection conn = null;
            try {
                // The host is read from GlobalClass.GetCurrentCallServerIp on every call, so a
                // server change applies to the next search; the scheme and port stay fixed.
                String strUrl = "https://" + GlobalClass.GetCurrentCallServerIp() + ":216/addr/search";
                URL objUrl = new URL(strUrl);
                ToolsClass.SSLConnectClass sslConnectClass = new ToolsClass.SSLConnectClass();
                // postHttps gets the URL and 1000 for both time arguments before the connection
                // opens. No timeout is set on conn here, so callers bound the wait with get(...,
                // TimeUnit.SECONDS).
                sslConnectClass.postHttps(strUrl, TimeOut, TimeOut);
                conn = (HttpURLConnection) objUrl.openConnection();
                //헤더값 설정
                conn.setRequestMethod("POST");
                //content-type 을 text/json 으로 알려주기
                conn.setRequestProperty("Content-Type", "text/json");
                conn.setDoOutput(true);
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream()));

                //JSON 형식으로 데이터 넣기
                bw.write(JSON);
                bw.flush();
                bw.close();

                // For HTTP error statuses, getInputStream throws an IOException, which skips the
                // reading loop and leaves sResult as "".
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String line;

                //결과값 읽어오기
                while ((line = br.readLine()) != null) {
                    sResult = sResult + line;
                }
                int responseCode = conn.getResponseCode();

            } catch (IOException e) {
                System.out.println("IOException " + e.getCause());
                e.printStackTrace();
            } catch (Exception e) {
                System.out.println("Exception " + e.getCause());
                e.printStackTrace();
            } finally {
                if (conn != null) conn.disconnect();
            }
            return sResult;
        }, new MyExecutor());
    }

    /**
     * Synchronous keyword search for places near a point, through the Kakao local API. It runs on
     * the caller's thread and blocks for up to 20 seconds for the REST key, plus the HTTP call
     * itself.
     */
    public static String KakaoPlaceSearch(String sKeyword, String sLat, String sLng, int iDistanceUpperBounds){
        int iDistance = iDistanceUpperBounds;
        // The radius is capped at 20000; for example, 35000 is sent as 20000.
        if(20000 < iDistanceUpperBounds){
            iDistance = 20000;
        }

        String sDistance = String.valueOf(iDistance);
        // An empty radius is sent when either coordinate is empty or the capped distance is 0 or
        // negative, for example -5.
        if (sLat.equals("") || sLng.equals("") || 0 >= iDistance) {
            sDistance = "";
        }

        // The coordinates pass through ToolsClass.MapCoord520ToCoord, and the converted values go
        // into y and x; only the keyword is URL-encoded.
        String sLatitude = ToolsClass.MapCoord520ToCoord(sLat);
        String sLongitude = ToolsClass.MapCoord520ToCoord(sLng);
        String sReturn = "";

        StringBuffer sbReturn = new StringBuffer();
        BufferedReader br = null;
        try {
            String sRestURL = "https://dapi.kakao.com/v2/local/search/keyword.xml?y=" +
                    sLatitude + "&x=" + sLongitude + "&radius=" + sDistance +
                    "&sort=accuracy&query=" + URLEncoder.encode(sKeyword, "UTF-8");
            URL url = new URL(sRestURL);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setRequestProperty("Authorization", "KakaoAK " + GlobalClass.KakaoMapApiKey_RESTAsync().get(20,TimeUnit.SECONDS));

            int responseCode = con.getResponseCode();

            if (responseCode == 200) { // 정상 호출
                br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            } else {  // 에러 발생
                br = new BufferedReader(new InputStreamReader(con.getErrorStream()));
            }
            String inputLine;
            while ((inputLine = br.readLine()) != null) {
                sbReturn.append(inputLine);
            }
            br.close();
        } catch (Exception e) {
            String sTemp = e.getMessage();
            String sExceptionHeader = sTemp + " " + sTemp;
        } finally {
            if (br != null) { try { br.close(); } catch (IOException ignored) { } }
        }

        // The body is always handed to the converter, even an error body or "", so a reply without
        // documents blocks yields only the count tag, with 0.
        sReturn = _KakaoPoiResultToXml(sbReturn.toString());
        return sReturn;
    }

    /**
     * Turns each <documents> block into tags numbered 1, 2 and so on, for place name, jibun
     * address, road address, latitude (y), longitude (x), distance, phone and map URL, then
     * appends the total count. Each pass takes the first block and removes it with replace, which
     * also removes identical copies, so a duplicate counts once. Blank blocks are removed without
     * being numbered, and the loop stops when no block remains or after 101 passes. Example: two
     * distinct places give tags ending in 1 and 2 and a count of 2.
     */
    private static String _KakaoPoiResultToXml(String  sTotal){
        String sReturn="", sBuf="", sTemp="";
        int iIndex=0, iCount=0;
        for(iIndex=0; iIndex<=100; iIndex++){
            sBuf = ToolsClass.GetBetweenString(sTotal, "<documents>", "</documents>");
            if(sBuf.equals("")) break;
            sTotal = sTotal.replace("<documents>" + sBuf + "</documents>", "");
            sBuf = sBuf.trim();
            if(!sBuf.equals("")){
                iCount += 1;
                sReturn += "<장소명" + iCount + ">" + ToolsClass.GetBetweenString(sBuf, "<place_name>", "</place_name>") + "</장소명" + iCount + ">";
                sReturn += "<지번주소" + iCount + ">" + ToolsClass.GetBetweenString(sBuf, "<address_name>", "</address_name>") + "</지번주소" + iCount + ">";
                sReturn += "<도로명주소" + iCount + ">" + ToolsClass.GetBetweenString(sBuf, "<road_address_name>", "</road_address_name>") + "</도로명주소" + iCount + ">";
                sReturn += "<위도"+iCount+">" +  ToolsClass.GetBetweenString(sBuf, "<y>", "</y>") + "</위도"+iCount+">";
                sReturn += "<경도"+iCount+">" +  ToolsClass.GetBetweenString(sBuf, "<x>", "</x>") + "</경도"+iCount+">";
                sReturn += "<거리"+iCount+">" +  ToolsClass.GetBetweenString(sBuf, "<distance>", "</distance>") + "</거리"+iCount+">";
                sReturn += "<전화"+iCount+">" +  ToolsClass.GetBetweenString(sBuf, "<phone>", "</phone>") + "</전화"+iCount+">";
                sReturn += "<지도"+iCount+">" +  ToolsClass.GetBetweenString(sBuf, "<place_url>", "</place_url>") + "</지도"+iCount+">";
            }
        }
        sReturn += "<전체갯수>" + iCount + "</전체갯수>";
        return sReturn;
    }
}
