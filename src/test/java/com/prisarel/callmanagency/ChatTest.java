package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** Chat with riders (MessageTable, MessageRoomTable, MessageRoomMemberTable). */
public class ChatTest extends AppTestBase {
    private static final String ME = "A[" + AGENCY_ID + "]", RIDER = "홍길동", RIDER_UID = "W[w1]";

    /** A new process: no messages cached, none counted (the sandbox keeps the app's static fields between tests). */
    @Before
    public void newProcess() {
        ChatToolsClass.oaChatMessageBuffer.clear();
        DataClass.iChatMessageUnreadCount = 0;
    }

    /** The agency (its business licence registered) and two riders. */
    private static void addRiders() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        sql("insert into 사업자등록증테이블 (종류, 대리점명, 사용여부, 확인여부) values ('대리점', '" + AGENCY + "', '1', 1)");
        sql("insert into 배달원테이블 (성명, 소속대리점, 아이디, 사용여부, 배달원현재상태, 휴대전화) values ('" + RIDER + "', '" + AGENCY + "', 'w1', '0', '1', '01011112222')");
        sql("insert into 배달원테이블 (성명, 소속대리점, 아이디, 사용여부, 배달원현재상태, 휴대전화) values ('이순신', '" + AGENCY + "', 'w2', '0', '1', '01033334444')");
    }

    /** Logs in, then 설정 → 메세지: the pager of chats and notices. */
    private static ChatRoomMainPagerActivity openMessages() {
        SetupActivity setup = NoticeTest.openSetup();
        findText(setup.getWindow().getDecorView(), "메세지").performClick();
        return nextStarted(setup, ChatRoomMainPagerActivity.class).get();
    }

    /** The texts a chat line shows (own messages right, others left). */
    private static String line(ListView list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        TextView right = v.findViewById(R.id.chat_line_right_message), left = v.findViewById(R.id.chat_line_left_message);
        return v.findViewById(R.id.chat_line_right_area).getVisibility() == View.VISIBLE ? "me:" + right.getText()
                : v.findViewById(R.id.chat_line_left_area).getVisibility() == View.VISIBLE
                ? ((TextView) v.findViewById(R.id.chat_line_left_writer)).getText() + ":" + left.getText() : "";
    }

    /**
     * 설정 → 메세지 → 기사 메시지 tab → a rider: a one-to-one room; a sent text goes to both members. The rider's answer
     * is counted unread in the room list (대화방 열기 with 전체 선택 also makes a room of all) and shows in the room.
     */
    @Test
    public void chatWithARider() throws Exception {
        addRiders();
        ChatRoomMainPagerActivity pager = openMessages();
        ListView members = pager.findViewById(R.id.chatroomopen2_mainlist);
        assertEquals(3, members.getAdapter().getCount());
        assertEquals(RIDER, members.getAdapter().getItem(2));
        members.performItemClick(members.getAdapter().getView(2, null, members), 2, 2);

        ActivityController<ChatActivity> controller = nextStarted(pager, ChatActivity.class);
        ChatActivity chat = controller.get();
        assertEquals("[" + RIDER + "] 과의 대화", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
        String room = queryOne("select nMsgRoomId from MessageRoomTable where sMsgRoomTitle = ?", "*" + ME + RIDER_UID);
        assertEquals("2", queryOne("select count(*) from MessageRoomMemberTable where nMsgRoomIdLink = ? and sMemberUid in (?, ?)", room, ME, RIDER_UID));

        ((EditText) chat.findViewById(R.id.chat_input)).setText("안녕하세요");
        chat.findViewById(R.id.chat_okbutton).performClick();
        ListView list = chat.findViewById(R.id.chat_mainlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("me:안녕하세요", line(list, 1));
        assertEquals("1", queryOne("select nStatus from MessageTable where sReceiverUid = ? and sMessage = '안녕하세요'", ME));
        assertEquals("0", queryOne("select nStatus from MessageTable where sReceiverUid = ? and sMessage = '안녕하세요' and sSenderUid = ? and nMsgRoomIdLink = ?", RIDER_UID, ME, room));

        // Back in the pager the rider's app answers; 전체 선택 + 대화방 열기 opens a room of all and the room list.
        controller.pause().stop().destroy();
        riderSends(room, "네 알겠습니다");
        View page = (View) members.getParent();
        findText(page, "전체 선택").performClick();
        findText(page, "대화방 열기").performClick();
        ChatRoomActivity rooms = nextStarted(pager, ChatRoomActivity.class).get();
        ListView roomList = rooms.findViewById(R.id.chatroom_mainlist);
        waitFor(() -> roomList.getAdapter() != null && roomList.getAdapter().getCount() == 2);
        assertEquals("3", queryOne("select count(*) from MessageRoomMemberTable where nMsgRoomIdLink <> ?", room));
        View unread = roomList.getAdapter().getView(1, null, roomList);
        assertEquals("*" + ME + RIDER_UID + " (1)", ((TextView) unread).getText().toString());

        roomList.performItemClick(unread, 1, 1);
        controller = nextStarted(rooms, ChatActivity.class);
        ListView list2 = controller.get().findViewById(R.id.chat_mainlist);
        waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 3);
        assertEquals(RIDER + ":네 알겠습니다", line(list2, 2));
        assertEquals("0", queryOne("select count(*) from MessageTable where sReceiverUid = ? and nStatus = 0", ME));
        controller.pause().stop().destroy();
    }

    /** From the room list's 대화방 열기 (ChatRoomOpen2Activity): the last member opens his room; 전체 선택 puts every member in a new room. */
    @Test
    public void roomListsOpenScreenTakesTheLastMemberAndAllMembers() throws Exception {
        addRiders();
        ChatRoomMainPagerActivity pager = openMessages();
        findText((View) pager.findViewById(R.id.chatroomopen2_mainlist).getParent(), "대화방 열기").performClick();
        ChatRoomActivity rooms = nextStarted(pager, ChatRoomActivity.class).get();
        click(rooms, "대화방 열기");
        ChatRoomOpen2Activity open = nextStarted(rooms, ChatRoomOpen2Activity.class).get();
        ListView members = open.findViewById(R.id.chatroomopen2_mainlist);
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 3);
        members.performItemClick(members.getAdapter().getView(2, null, members), 2, 2);
        nextStarted(open, ChatActivity.class).pause().stop().destroy();

        ((EditText) open.findViewById(R.id.chatroomopen2_roomname)).setText("모두");
        click(open, "전체 선택");
        click(open, "대화방 열기");
        nextStarted(open, ChatRoomActivity.class);
        assertEquals("3", queryOne("select count(*) from MessageRoomMemberTable m join MessageRoomTable r on m.nMsgRoomIdLink = r.nMsgRoomId where r.sMsgRoomTitle = '모두'"));
    }

    /** What the rider's app does to send: its copy for each member (here the agency), then a push request (032) to the agency through the call server. */
    private static void riderSends(String room, String text) throws Exception {
        sql("insert into MessageTable (nMsgRoomIdLink, sSenderUid, sSenderNameStore, sReceiverUid, sReceiverNameStore, sMessage) values (?, ?, ?, ?, ?, ?)",
                Integer.valueOf(room), RIDER_UID, RIDER, ME, AGENCY, text);
        String push = "[PUSH]" + AGENCY + "/032*" + ME + RIDER_UID + "/";
        try (Socket s = new Socket("127.0.0.1", callServer.GetPort())) {
            s.getOutputStream().write(("[" + push.length() + "]" + push).getBytes(StandardCharsets.UTF_8));
            s.getInputStream().read();
        }
    }

    /** A rider's message: the 설정 tab counts it and opens its room; another one, sent while the room is open, shows at once. */
    @Test
    public void aRidersMessageOpensItsRoomFromTheSetupTabAndNewOnesArriveLive() throws Exception {
        addRiders();
        sql("insert into MessageRoomTable (sMsgRoomTitle) values ('*" + ME + RIDER_UID + "')");
        String room = queryOne("select nMsgRoomId from MessageRoomTable");
        sql("insert into MessageRoomMemberTable (nMsgRoomIdLink, sMemberUid) values (" + room + ", '" + ME + "'), (" + room + ", '" + RIDER_UID + "')");
        riderSends(room, "콜 주세요");
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);
        startBoardService();
        waitFor(() -> DataClass.iChatMessageUnreadCount == 1);
        TabHost tabs = main.findViewById(R.id.jobmain_tabHost);
        tabs.getTabWidget().getChildTabViewAt(GlobalClass.GetTabIndexSetup_(main)).performClick();

        ActivityController<ChatActivity> controller = nextStarted(main, ChatActivity.class);
        ChatActivity chat = controller.get();
        assertEquals("[" + RIDER + "] 과의 대화", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
        ListView list = chat.findViewById(R.id.chat_mainlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(RIDER + ":콜 주세요", line(list, 1));
        waitFor(() -> DataClass.iChatMessageUnreadCount == 0);
        idleFor(1000); // the chat screen's loop (every 200 ms) sees the count go down before it goes up again

        riderSends(room, "지금 출발합니다");
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(RIDER + ":지금 출발합니다", line(list, 2));
        assertEquals("0", queryOne("select count(*) from MessageTable where sReceiverUid = ? and nStatus = 0", ME));
        controller.pause().stop().destroy();
    }
}
