/*
 * Chat helpers that build SQL for the message-room tables, run it through DataClass and
 * DBAsyncClass, cache messages and user names in static maps, and open the chat screen. The
 * caller's uid from GetMyUid is a role letter plus the agency id in brackets, and it goes into
 * most queries and inserts. Most methods return a CompletableFuture run on a new MyExecutor and
 * block inside it on nested futures with 10 to 30 second timeouts. Opening a room runs
 * CheckOpenChatRoomAsync, then CheckOpenChatRoomNoFinishAsync, then GetChatRoomIdAsync, then
 * ChatMakeRoomAsync if the room is missing, then ChatCleanRoomWithChatRoomIdAsync. Only after all
 * of these does it set the selected-room fields and start ChatActivity.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class ChatToolsClass {
    private static final String TAG = "ChatToolsClass";


    /**
     * Message cache keyed by numeric message id, so the TreeMap keeps entries in ascending id
     * order. The synchronized wrapper covers single calls such as get and put, but not a get
     * followed by a put.
     */
    public static Map<Long, ChatItemClass> oaChatMessageBuffer = Collections.synchronizedMap(new TreeMap<>());
    public static ArrayList<String> listChatMessageId = new ArrayList<>();

    

    /**
     * Cached own uid. An empty value means it has not been built yet, and GetMyUid rebuilds it on
     * the next call.
     */
    private static String _sMyUid = "";
    
    /**
     * CheckOpenChatRoomNoFinishAsync sets these two fields just before it starts ChatActivity, so
     * the new screen can read which room to show.
     */
    public static String sSelectedChatRoomId = "";
    public static String sSelectedChatRoomTitle = "";
    
    /**
     * Tries the buffer first and falls back to DataClass.ChatMsgGetFromDb on a miss. Only non-null
     * results are stored, so a message found in neither place is queried again on every call and
     * the method returns null.
     */
    public static ChatItemClass ChatMessageGet(String sChatMessageId_) {
        ChatItemClass oChatItemClass_ = null;
        long lChatMessageId = ToolsClass.ToLong(sChatMessageId_);
        
        oChatItemClass_ = oaChatMessageBuffer.get(lChatMessageId);

        if (oChatItemClass_ == null) {
            oChatItemClass_ = DataClass.ChatMsgGetFromDb(lChatMessageId);

            if (oChatItemClass_ != null) {
                oaChatMessageBuffer.put(lChatMessageId, oChatItemClass_);
            }
        }

        return oChatItemClass_;
    }

    /**
     * Each of these three delegates passes the caller's uid to the matching DataClass builder.
     * That uid is empty when no agency id is set yet.
     */
    public static String ChatMakeMemberListToOpenXml() {
        return DataClass.ChatMakeMemberListToOpenXml(GetMyUid());
    }

    public static String ChatMakeStoreListToOpenXml() {
        return DataClass.ChatMakeStoreListToOpenXml(GetMyUid());
    }

    public static String ChatRoomGetListXml() {
        return DataClass.ChatRoomGetListXml(GetMyUid());
    }

    /**
     * Takes the current date-time string, removes every '-', and keeps the first eight characters
     * after the fixed prefix. ChatMakeRoomAsync uses this name when the caller gives an empty room
     * name.
     */
    public static String GetDefaultRoomName() {
        return "대화방" + ToolsClass.substring(ToolsClass.GetDateTimeStringNow().replace("-", ""), 0, 8);
    }
    public static CompletableFuture<Void> ChatSetMessageListAsync(String sChatMessageListXml_) {
        return DataClass.ChatSetMessageListAsync(sChatMessageListXml_, GetMyUid());
    }

    /**
     * Sender-side entry point. It first stores the sender's own copy, with the receiver set to its
     * own uid. If that fails or takes more than 30 s, it shows a network error and stops, so no
     * member gets a copy.
     */
    public static CompletableFuture<Void> ChatAddMessageAsync(String sChatRoomId_, final String sMessage_) {
        return CompletableFuture.runAsync(() -> {
            try {
                ChatAddMessageAsync(sChatRoomId_, sMessage_, GetMyUid()).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                GlobalClass.MessageBoxAutoCloseNetworkErr();
                return;
            }

            DataClass.iChatMessageUnreadCount++;

            // Locks on the class so that concurrent sends run their member fan-out, room timestamp
            // update and pushes one at a time.
            synchronized (ChatToolsClass.class) {
            String sMessageMembers_ = DataClass.ChatGetRoomMemberList(sChatRoomId_);
            String sUid;
            int iMember_ = 1;
            boolean bIsGroupMessage_ = false;
            // three or more member uids mean a group room
            try {
                // Compares the index of the second '[' with the index of the last '['. For a
                // two-member list such as memberuid1 W[1] and memberuid2 W[2], the second '[' is
                // also the last one, so the room is treated as direct. When the two indexes
                // differ, the room is flagged as a group. Any exception leaves the flag false.
                if (sMessageMembers_.indexOf("[", sMessageMembers_.indexOf("[") + 1) != sMessageMembers_.lastIndexOf("[")) {
                    bIsGroupMessage_ = true;
                }
            } catch (Exception e2) {
            }
            // Walks memberuid1, memberuid2 and so on until a tag comes back empty, and skips the
            // caller's own uid. A failed insert for one member is ignored so the remaining members
            // still get their copies. In a direct room, each receiver also gets a Google push
            // addressed by the bare id, with "W[" and "]" removed, so W[15] becomes 15.
            while (true) {
                sUid = ToolsClass.XmlGetValue(sMessageMembers_, "memberuid" + String.valueOf(iMember_));
                if (sUid.equals("")) {
                    break;
                }
                if (!sUid.equals(GetMyUid())) {
                    try {
                        ChatAddMessageAsync(sChatRoomId_, sMessage_, sUid).get(30, TimeUnit.SECONDS);
                    } catch (Exception e) {
                    }
                    if (!bIsGroupMessage_) {
                        GlobalClass.RequestServerPushGoogleAsync("*", GlobalClass.sAgencyId, sUid.replace("W[", "").replace("]", ""), "", "대화 메시지가 도착했습니다.");
                    }
                }
                iMember_++;
            }

            // Marks the room as just used. The room id is reduced to its digits before it goes
            // into the SQL.
            DataClass.DBExecute("update MessageRoomTable set datetimeLastUsed = getdate() where nMsgRoomId = " + ToolsClass.GetDigitOnly(sChatRoomId_).trim());

            // The push target starts with a fixed prefix and the bracketed agency id. For a direct
            // room, the memberuid2 value is appended to it. A group room instead gets a broadcast
            // Google push with "*" as the target.
            String sServerPushTarget = "032*A[" + GlobalClass.sAgencyId + "]";
            if (!bIsGroupMessage_) {
                sServerPushTarget += ToolsClass.XmlGetValue(sMessageMembers_, "memberuid" + String.valueOf(2)).trim();
            }
            GlobalClass.RequestServerPushAsync(GlobalClass.sUserGroup, sServerPushTarget, "");

            if (bIsGroupMessage_) {
                GlobalClass.RequestServerPushGoogleAsync("*", GlobalClass.sAgencyId, "*", "", "대화 메시지가 도착했습니다.");
            }
            }
        }, new MyExecutor());

    }

    /**
     * Uid-to-display-name cache with no expiry. A lookup that fails stores the raw uid, so that
     * uid is never looked up again.
     */
    private static TreeMap<String, String> _treeUserNameCache = new TreeMap<>();
    /**
     * Splits a uid such as W[15] into the role letter "W" and the id "15", taken from the
     * characters between index 2 and the last character. It then asks the worker, agency or store
     * lookup for the name. An unknown letter or a failed lookup returns the uid itself.
     */
    public static CompletableFuture<String> _GetUserNameAsync(final String sUID_) {
        return CompletableFuture.supplyAsync(() -> {
            String sCacheName_ = "";
            String sName_ = sUID_;
            
            if (_treeUserNameCache.containsKey(sUID_)) {
                return _treeUserNameCache.get(sUID_);
            }

            sCacheName_ = ToolsClass.substring(sUID_, 0, 1);
            String sId_ = ToolsClass.substring(sUID_, 2, sUID_.length() - 1);

            try {
                if (sCacheName_.equals("W")) {
                    sName_ = DataClass.GetWorkerNameFromIdAsync(sId_).get(30, TimeUnit.SECONDS);
                } else if (sCacheName_.equals("A")) {
                    sName_ = DataClass.GetAgencyNameFromId(sId_);
                } else if (sCacheName_.equals("S")) {
                    sName_ = DataClass.GetStoreNameFromId(sId_);
                }
            } catch (Exception e) {
                sName_ = sUID_;
            }

            _treeUserNameCache.put(sUID_, sName_);

            return sName_;
        }, new MyExecutor());
    }
    /**
     * Inserts one MessageTable row for a single receiver. The sender name is always
     * GlobalClass.sAgencyName. If the room id has no digits, nothing is inserted. If the
     * receiver-name lookup fails, the method shows a message and skips the insert. Text values
     * pass through ToolsClass._Sql before they are quoted.
     */
    public static CompletableFuture<Void> ChatAddMessageAsync(final String sChatRoomId_, final String sMessage_, final String sReceiverUid_) {
        return CompletableFuture.runAsync(() -> {
            String sCombinedSql_ = "";
            String sChatRoomId = ToolsClass.GetDigitOnly(sChatRoomId_).trim();
            if (sChatRoomId.equals("")) {
                return;
            }

            sCombinedSql_ += "insert into MessageTable (nMsgRoomIdLink, sSenderUid, sSenderNameStore, sReceiverUid, sReceiverNameStore, sMessage) values (";
            sCombinedSql_ += sChatRoomId + ",";
            sCombinedSql_ += "'" + GetMyUid() + "'" + ", " + "'" + ToolsClass._Sql(GlobalClass.sAgencyName) + "'" + ",";
            try {
                sCombinedSql_ += "'" + ToolsClass._Sql(sReceiverUid_) + "'" + ", " + "'" + ToolsClass._Sql(_GetUserNameAsync(sReceiverUid_).get(30, TimeUnit.SECONDS)) + "'" + ",";
            } catch (Exception e) {
                GlobalClass.MessageBoxAutoClose("chataddmessage chk ");
                return;
            }
            sCombinedSql_ += "'" + ToolsClass._Sql(sMessage_) + "'";
            sCombinedSql_ += ")";

            DataClass.DBExecute(sCombinedSql_);
        }, new MyExecutor());
    }

    /**
     * Rebuilds the uid when it is empty or contains "[]", which means the agency id was empty. A
     * package name containing "agency" gives A, one containing "store" gives S, and any other
     * gives W, so agency id 7 in an agency package yields A[7]. A result still containing "[]" is
     * reset to "" so the next call tries again.
     */
    public static String GetMyUid() {
        if (_sMyUid.equals("") || _sMyUid.indexOf("[]") >= 0) {
            String sMyRole = ToolsClass.InfoGetPackageName(GlobalClass.oApplicationContextStore);
            if (sMyRole.indexOf("agency") >= 0) {
                _sMyUid = "A";
            } else if (sMyRole.indexOf("store") >= 0) {
                _sMyUid = "S";
            } else {
                _sMyUid = "W";
            }
            _sMyUid += "[" + GlobalClass.sAgencyId.trim() + "]";
        }
        if (_sMyUid.indexOf("[]") >= 0 ) {
            _sMyUid = "";
        }

        return _sMyUid;
    }

    /**
     * Counts rows addressed to the caller that have nStatus 0 and were inserted in the last 7
     * days, limited to one room when the room id has digits. On failure it sleeps 500 ms, sets
     * bNeedUpdateChatMessageFlag, and the returned future completes exceptionally.
     */
    public static CompletableFuture<Integer> ChatCheckMyUnreadMessageCountAsync(final String sChatRoomId_) {
        return CompletableFuture.supplyAsync(() -> {
            String sSql_ = "";
            String sChatRoomId = "";
            String sResult_ = "";

            sSql_ += "select COUNT(*) from MessageTable with (nolock) where ";
            sSql_ += "sReceiverUid = " + "'" + GetMyUid() + "' ";
            sSql_ += "and nStatus = 0 ";
            sSql_ += "and datetimeInserted >= DATEADD(day, -7, GETDATE())";
            if (!sChatRoomId_.equals("")) {
                sChatRoomId = ToolsClass.GetDigitOnly(sChatRoomId_).trim();
                if (!sChatRoomId.equals("")) {
                    sSql_ += " and nMsgRoomIdLink = " + sChatRoomId;
                }
            }

            try {
                sResult_ = DBAsyncClass.GetOneValueAsync(sSql_, 20).get(20, TimeUnit.SECONDS);
            } catch (Exception e) {
                ToolsClass.Sleep(500);
                DataClass.bNeedUpdateChatMessageFlag = true;
                throw new RuntimeException(e);
            }

            return ToolsClass.ToInt(sResult_);
        }, new MyExecutor());
    }

    /**
     * Returns the room id of one unread message from the last 7 days, or "" on failure or timeout.
     * The query has no ORDER BY, so the database decides which matching row comes first.
     */
    public static CompletableFuture<String> ChatGetMyUnreadMessageRoomIdAsync() {
        return CompletableFuture.supplyAsync(() -> {
            String sSql_ = "";
            String sResult_ = "";

            sSql_ += "select top 1 nMsgRoomIdLink from MessageTable with (nolock) where ";
            sSql_ += "sReceiverUid = " + "'" + GetMyUid() + "' ";
            sSql_ += "and nStatus = 0 ";
            sSql_ += "and datetimeInserted >= DATEADD(day, -7, GETDATE())";

            try {
                sResult_ = DBAsyncClass.GetOneValueAsync(sSql_, 20).get(20, TimeUnit.SECONDS);
            } catch (Exception e) {
                return "";
            }

            return sResult_;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> ChatMakeRoomNickNameAsync(String sChatRoomTitle_) {
        return CompletableFuture.supplyAsync(() -> {
            String sChatRoomTitle = sChatRoomTitle_;

            if (ToolsClass.substring(sChatRoomTitle, 0, 1).equals("*")) {
                String sReceiverUid_ = ToolsClass.substring(sChatRoomTitle, 1);
                if (sReceiverUid_.indexOf("W[") >= 0) {
                    sReceiverUid_ = sReceiverUid_.replace(GetMyUid(), "");
                    String sReceiverName_ = "네트워크미응답";
                    try {
                        sReceiverName_ = _GetUserNameAsync(sReceiverUid_).get(30, TimeUnit.SECONDS);
                    } catch (Exception e) {
                    }
                    sChatRoomTitle = "[" + sReceiverName_ + "] 과의 대화";
                } else {
                    sChatRoomTitle = "전체 기사";
                }
            }
            return sChatRoomTitle;
        }, new MyExecutor());
    }

    /**
     * Looks up a room's stored title by id and turns starred titles into display names. Any
     * failure or timeout shows a network error and returns "".
     */
    public static CompletableFuture<String> ChatGetRoomNameFromRoomIdAsync(final String sChatRoomId_) {
        return CompletableFuture.supplyAsync(() -> {
            String sSql_ = "";
            sSql_ += "select top 1 sMsgRoomTitle from MessageRoomTable with (nolock) where ";
            sSql_ += "nMsgRoomId = " + ToolsClass.GetDigitOnly(sChatRoomId_).trim();
            String sResult_ = "";

            try {
                sResult_ = DBAsyncClass.GetOneValueAsync(sSql_, 20).get(20, TimeUnit.SECONDS);
                if (ToolsClass.substring(sResult_, 0, 1).equals("*")) {
                    sResult_ = ChatMakeRoomNickNameAsync(sResult_).get(30, TimeUnit.SECONDS);
                }
            } catch (Exception e) {
                GlobalClass.MessageBoxAutoCloseNetworkErr();
                sResult_ = "";
            }

            return sResult_;
        }, new MyExecutor());
    }
    
    /**
     * Returns the highest, and so newest, room id with exactly this title, or "" when there is
     * none. On failure it returns the sentinel "neterr", so callers must check for both "" and
     * "neterr".
     */
    public static CompletableFuture<String> GetChatRoomIdAsync(String sChatRoomName_) {
        return CompletableFuture.supplyAsync(() -> {
            String sSql_ = "";
            String sResult_ = "";

            sSql_ += "select nMsgRoomId from MessageRoomTable where ";
            sSql_ += "sMsgRoomTitle = " + "'" + ToolsClass._Sql(sChatRoomName_) + "'";
            sSql_ += " order by nMsgRoomId desc";

            try {
                sResult_ = DBAsyncClass.GetOneValueAsync(sSql_, 10).get(10, TimeUnit.SECONDS);
            } catch (Exception e) {
                return "neterr";
            }

            return sResult_;
        }, new MyExecutor());
    }
    
    /**
     * Works in two phases. First it deletes every other starred room that has the same title as
     * this room, keeping this one. Then it brings the member table in line with the uid1, uid2 and
     * following tags of the member XML.
     */
    public static CompletableFuture<Void> ChatCleanRoomWithChatRoomIdAsync(final String sChatRoomId_, final String sMemberListXml_) {
        return CompletableFuture.runAsync(() -> {
            String sChatRoomId = sChatRoomId_;
            String sSql_ = "";
            
            if (sChatRoomId.equals("")) {
                return;
            }
            
            sChatRoomId = ToolsClass.GetDigitOnly(sChatRoomId).trim();
            if (sChatRoomId.equals("")) {
                return;
            }
            
            sSql_ = "delete from MessageRoomTable where sMsgRoomTitle = (";
            sSql_ += "select top 1 sMsgRoomTitle ";
            sSql_ += "from MessageRoomTable ";
            sSql_ += "where nMsgRoomId = " + sChatRoomId;
            sSql_ += ") ";
            sSql_ += "and nMsgRoomId <> " + sChatRoomId + " ";
            sSql_ += "and sMsgRoomTitle like '*%'";
            DataClass.DBExecute(sSql_);
            
            String sUid = "";
            String sUidForSql = "";
            String sUidList = "";
            int iUid = 1;
            
            while (true) {
                sUid = ToolsClass.XmlGetValue(sMemberListXml_, "uid" + String.valueOf(iUid)).trim();
                if (sUid.equals("")) {
                    break;
                }
                sUidForSql = ToolsClass._Sql(sUid);
                sUidList += ",'" + sUidForSql + "'";
                sSql_ = "select count(*) from MessageRoomMemberTable with (nolock) where nMsgRoomIdLink = " + sChatRoomId + " and sMemberUid = '" + sUidForSql + "'";

                String sExistsCount_ = "";
                
                try {
                    sExistsCount_ = DBAsyncClass.GetOneValueAsync(sSql_, 30).get(30, TimeUnit.SECONDS);
                } catch (Exception e2) {
                }

                // Branches on the existence count. "" means the query failed, and the row is left
                // alone. "0" inserts the member, and "1" keeps it. Any other count means
                // duplicates, and all of them except the highest nMsgRoomMemberId are deleted, so
                // rows 5, 8 and 9 leave only 9.
                if (sExistsCount_.equals("")) {
                    ;
                } else if (sExistsCount_.equals("0")) {
                    sSql_ = "insert into MessageRoomMemberTable (nMsgRoomIdLink, sMemberUid) values (";
                    sSql_ += sChatRoomId + ", ";
                    sSql_ += "'" + sUidForSql + "'" + ")";
                    DataClass.DBExecute(sSql_);
                } else if (sExistsCount_.equals("1")) {
                    ;
                } else {
                    sSql_ = "delete from MessageRoomMemberTable where nMsgRoomIdLink = " + sChatRoomId + " ";
                    sSql_ += "and sMemberUid = '" + sUidForSql + "' ";
                    sSql_ += "and nMsgRoomMemberId <> ";
                    sSql_ += "(";
                    sSql_ += "select MAX(nMsgRoomMemberId) ";
                    sSql_ += "from MessageRoomMemberTable ";
                    sSql_ += "where nMsgRoomIdLink = " + sChatRoomId + " ";
                    sSql_ += "and sMemberUid = '" + sUidForSql + "'";
                    sSql_ += ")";
                    DataClass.DBExecute(sSql_);
                }

                iUid += 1;
            }

            // If there are no uid tags, pruning is skipped, so an empty list never removes every
            // member of the room.
            if (sUidList.equals("")) {
                return;
            }
            
            sSql_ = "delete from MessageRoomMemberTable where nMsgRoomIdLink = " + sChatRoomId + " ";
            sSql_ += "and sMemberUid not in (";
            // The list is built with a leading comma, and substring(1) drops it, so
            // ",'A[1]','W[2]'" becomes "'A[1]','W[2]'".
            sSql_ += ToolsClass.substring(sUidList, 1);
            sSql_ += ")";
            DataClass.DBExecute(sSql_);
        }, new MyExecutor());
    }
    
    /**
     * Inserts the room, then reads its id back by title, which gives the newest room with that
     * name. If that id does not convert to a positive number, it shows a message and fails the
     * future. Otherwise it inserts one member row per uid tag without checking for duplicates and
     * returns the id string.
     */
    public static CompletableFuture<String> ChatMakeRoomAsync(final String sChatRoomName_, final String sMemberListXml_) {
        return CompletableFuture.supplyAsync(() -> {
            String sSql_ = "";
            String sChatRoomName = sChatRoomName_;
            if (sChatRoomName.equals("")) {
                sChatRoomName = GetDefaultRoomName();
            }

            DataClass.DBExecute("insert into MessageRoomTable (sMsgRoomTitle) values ('" + ToolsClass._Sql(sChatRoomName) + "')");

            String sChatRoomId = "";
            try {
                sChatRoomId = GetChatRoomIdAsync(sChatRoomName).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
            }

            if (ToolsClass.ToLong(sChatRoomId) <= 0) {
                GlobalClass.MessageBoxAutoClose("대화방을 만들 수 없습니다");
                throw new IllegalStateException("chat room not created");
            }

            String sUid = "";
            String sUidForSql = "";
            int iUid = 1;
            while (true) {
                sUid = ToolsClass.XmlGetValue(sMemberListXml_, "uid" + String.valueOf(iUid)).trim();
                if (sUid.equals("")) {
                    break;
                }
                sUidForSql = ToolsClass._Sql(sUid);

                sSql_ = "insert into MessageRoomMemberTable (nMsgRoomIdLink, sMemberUid) values (";
                sSql_ += sChatRoomId + ", ";
                sSql_ += "'" + sUidForSql + "'" + ")";

                DataClass.DBExecute(sSql_);

                iUid += 1;
            }
            
            return sChatRoomId;
        }, new MyExecutor());
    }
    
    /**
     * A room name containing "[]" was built without an agency id, so the user is asked to log in
     * again. Once the wait box is shown, the finally block closes it on every path. A room that is
     * missing is created and its id read again. An empty or "neterr" id fails the future. Other
     * exceptions show a network error and are rethrown wrapped in IllegalStateException.
     */
    public static CompletableFuture<Void> CheckOpenChatRoomNoFinishAsync(final Activity oActivity_, final String sChatRoomName_, final String sChatRoomDisplayName_, final String sMemberListXml_) {
        return CompletableFuture.runAsync(() -> {
            String sChatRoomId_ = "";
            if (sChatRoomName_.indexOf("[]") >= 0) {
                ToolsClass.MessageBoxAutoClose(oActivity_, "로그인을 다시 해 주십시오");
                throw new IllegalStateException("login required");
            }
            ToolsClass.WaitboxShow(oActivity_, "", "");
            try {
                sChatRoomId_ = GetChatRoomIdAsync(sChatRoomName_).get(30, TimeUnit.SECONDS);

                if (sChatRoomId_.equals("")) {
                    ChatMakeRoomAsync(sChatRoomName_, sMemberListXml_).get(30, TimeUnit.SECONDS);
                    sChatRoomId_ = GetChatRoomIdAsync(sChatRoomName_).get(30, TimeUnit.SECONDS);
                }

                if (sChatRoomId_.equals("") || sChatRoomId_.equals("neterr")) {
                    GlobalClass.MessageBoxAutoClose("대화방을 생성할 수 없습니다");
                    ToolsClass.WaitboxClose();
                    throw new IllegalStateException("chat room not available");
                }

                ChatCleanRoomWithChatRoomIdAsync(sChatRoomId_, sMemberListXml_).get(30, TimeUnit.SECONDS);

                sSelectedChatRoomId = sChatRoomId_;
                sSelectedChatRoomTitle = sChatRoomDisplayName_;
                ToolsClass.StartActivity(oActivity_, new Intent(oActivity_, ChatActivity.class));
            } catch (IllegalStateException e) {
                throw e;
            } catch (Exception e) {
                GlobalClass.MessageBoxAutoCloseNetworkErr();
                throw new IllegalStateException(e);
            } finally {
                ToolsClass.WaitboxClose();
            }
        }, new MyExecutor());
    }
    
    /**
     * Finishes the calling activity only when the room opened within 30 s and the flag is true.
     * Every failure is swallowed, so the returned future always completes normally.
     */
    public static CompletableFuture<Void> CheckOpenChatRoomAsync(final Activity oActivity_, final String sChatRoomName_, final String sChatRoomDisplayName_, final String sMemberListXml_, Boolean bFinishThisActivity) {
        return CompletableFuture.runAsync(() -> {
            try {
                CheckOpenChatRoomNoFinishAsync(oActivity_, sChatRoomName_, sChatRoomDisplayName_, sMemberListXml_).get(30, TimeUnit.SECONDS);

                if (bFinishThisActivity) {
                    oActivity_.finish();
                }
            } catch (Exception e) {
                return;
            }
        }, new MyExecutor());
    }
}
