/*
 * Drives the job main screen: a status line, a badge counter, the call list and a per-order popup
 * menu, all fed by shared state in GlobalClass and DataClass. _ScreenUpdateDoSub is the single
 * entry for screen updates; depending on its arguments it handles a heartbeat tick, a badge or
 * status message, or a full pass that plays pending alarm sounds and rebuilds the list. Full
 * passes are serialized by a static non-blocking lock, so a pass that cannot get it only flags
 * that a refresh is still needed. The popup menu reads the call held in
 * GlobalClass._oCallItemSelected, which must be set before _PopUpMenuOrderShow runs.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class JobMainActivity extends Activity
{
    /**
     * Static, so one lock is shared by every instance; only the full list pass in
     * _ScreenUpdateDoSub takes it, through SyncTryLockScreenUpdate and SyncUnlockScreenUpdate.
     */
    private static ReentrantLock _lockSyncScreenUpdate = new ReentrantLock();  //동기화용 Lock 객체

    /**
     * Set to POPUPORDER by _PopUpMenuOrderShow; the other states are not assigned within this
     * code.
     */
    private enum SCREENSTATUS {MAINLIST,POPUPORDER,POPUPING,ORDERVIEWMENU,CALLEDIT,WORKERLIST}
    private SCREENSTATUS _enumScreenStatus = SCREENSTATUS.MAINLIST;  //화면상태

    private Activity activity;
    private TextView tvStatusCount;
    private TextView tvStatus;
    private ListView lvMainList;

    private CallItemAdapter _adapterListMain; //메인리스트


    //주문 내부 팝업메뉴 상세
    private LinearLayout llPopUpMenuOrder;
    private TextView tvPopUpMenuOrderStoreName;
    private ImageView ivPhoneCallIconOrder;
    private ImageView ivPhoneCallIconIng;

    private TextView tvpopupmenu_order_orderchangemoney_; //요금변경

    private TextView getTvpopupmenu_order_waitcall; //대기

    private TextView tvpopupmenu_order_custmoneychangemoney_; //결제금액변경
    private TextView tvpopupmenu_order_supportmoneychangemoney; //지원금
    private TextView tvpopupmenu_order_custpaytypechange;

    private TextView tvpopupmenu_order_reregcall_; //주문재접수,오더복사
    private TextView tvpopupmenu_order_modifycall;

    private TextView tvPopUpMenuOrderCallEdit; //주문수정

    /**
     * Starts at 0, so the first FLASH heartbeat always refreshes the list.
     */
    private long _lLastTimerLong;  //1분정도 주기로 갱신을 위한 long 타임값 저장

    /**
     * Used only to detect a change of the day/night color; it starts at 0, which matches neither
     * candidate color, so the first full pass always clears the divider.
     */
    private int _iLastDividerColor; //최종 색상값

    //Adapter 상태에서 저장될 값
    private ArrayList<String> _ScreenUpdate_alInternalBuffer;   //ScreenUpdate 함수 동기화 내부 버퍼
    /**
     * Compared with the current job mode so that a mode switch drops the saved scroll position
     * instead of restoring it into a different list.
     */
    private int _ScreenUpdate_iOldJobMode; //ScreenUpdate 함수 이전 작업모드

    private String _sCallIdNoStore;

    //화면 갱신처리
    private void _ScreenUpdateDoSub(String sBoxMsg,String sAlertMode,String sLineInfo)
    {
      String sMsg;
      int iColor;

      ArrayList<String> alCallItems;

      int iListIndex;
      String sListDataKey;
      int iItemIndex;

      boolean bRedrawFlag;



      // Only the instance registered as the current one in GlobalClass updates the screen; calls
      // that reach an older or detached instance return at once.
      if (activity == null || activity != GlobalClass.oThisJobMainActivity)
      {
        return;
      }


      if (sBoxMsg.equals("BADGE"))
      {
        _Show_BadgeCounter_();
        return;
      }


      if (sBoxMsg.equals("HEARTBEAT"))
      {
        if (sAlertMode.equals("WARNING") || sAlertMode.equals("NORMAL"))
        {
          tvStatusCount.setBackgroundDrawable(null);
          return;
        }
        else if (sAlertMode.equals("FLASH")) {
            //약 1분 주기로 목록 갱신
            long l = ToolsClass.GetDateLongNow();
            // Refreshes at most about once a minute: with a last value of 100000 and a current
            // value of 159001 the gap is 59001, so the adapter is notified and 159001 is stored
            // for the next comparison.
            if (l-_lLastTimerLong > 59000) {
                try {
                    _lLastTimerLong = l;
                    if (_adapterListMain != null)
                    {
                        _adapterListMain.notifyDataSetChanged();
                    }
                } catch (Exception oEx)
                {
                }
            }

            tvStatusCount.setBackgroundDrawable(null);
          return;
        }else if (sAlertMode.equals("FLASH2")) {
            tvStatusCount.setBackgroundDrawable(null);
          return;
        }
        else
        {
          return;
        }
      }



      // A non-empty alert mode is shown as a red status label and ends the call, so no list update
      // happens in that case.
      if (!sAlertMode.equals("")) {
        tvStatus.setText(sAlertMode);
        tvStatus.setTextColor(Color.WHITE);
        tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_red));
        return;
      } else {
        // Non-empty messages without this word only change the status text and return; an empty
        // message, or one containing it, falls through to the full refresh below.
        if (!sBoxMsg.equals("") && sBoxMsg.indexOf("갱신") < 0) {

          tvStatus.setTextColor(Color.WHITE);
          tvStatus.setBackgroundDrawable(null);

          sMsg = sBoxMsg;

          //숫자만 있는 경우 잔액 표시
          if (ToolsClass.GetDigitOnly(sMsg.replace("/","")
              .replace(",","")).equals(sMsg.replace("/","")
              .replace(",","")))
          {
              //지사장등 볼수있는 권한이 아닌 경우 표시안함
              if (!GlobalClass.bShowAgencyRemainMoneyFlag)
              {
                sMsg = "";
              }
              else
              {
                //구분자가 없으면 붙이기
                if (sMsg.indexOf("/") <= 0)
                {
                  sMsg = "잔액: " + sMsg;
                }
              }
          }

          // The HTML check uses the raw sBoxMsg, so the amount prefix built in sMsg is never
          // applied to formatted text.
          if (sBoxMsg.indexOf("<font") >= 0) {

            //지사장등 볼수있는 권한이 아닌 경우 표시안함
            if (!GlobalClass.bShowAgencyRemainMoneyFlag)
            {
              tvStatus.setText("");
              return;
            }


            if (50 <= sBoxMsg.length())
            {
                tvStatus.setTextSize(11);
            }

            tvStatus.setText(Html.fromHtml(sBoxMsg));
          } else {
            tvStatus.setText(sMsg);
          }

          return;
        }
      }
      // From here on a full pass runs: badge, top status line, wait-call view, alarm sound, then
      // the list.
      _Show_BadgeCounter_();

      //상단 상태표시줄 표시
      _ShowTopStatusInfoLine();

      _ShowWaitCallViewFirstStatus();


      //링톤 사운드 처리
      if (DataClass.iDingDongSound > 0) {
        if (DataClass.bVoiceAlarmNewOrder && GlobalClass.bVoiceAlarmReg)
        {
          GlobalClass.PlayDingDongVoice(this,DataClass.sDingDongStoreName + " 상점이 접수되었습니다",0);
          DataClass.bVoiceAlarmNewOrder = false;
        }
        else if (DataClass.bVoiceAlarmAssignOrder && GlobalClass.bVoiceAlarmAssign)
        {
          GlobalClass.PlayDingDongVoice(this,DataClass.sDingDongStoreName + " ```" + DataClass.sDingDongWokerName + ",`배정",R.raw.dingdong5);
          DataClass.bVoiceAlarmAssignOrder = false;
        }
        else if (DataClass.bVoiceAlarmPickupOrder && GlobalClass.bVoiceAlarmPickup)
        {
          GlobalClass.PlayDingDongVoice(this,DataClass.sDingDongStoreName + " ```" + DataClass.sDingDongWokerName + ",`픽업",R.raw.dingdong5);
          DataClass.bVoiceAlarmPickupOrder = false;
        }
        else if (DataClass.bVoiceAlarmCompletedOrder && GlobalClass.bVoiceAlarmCompleted)
        {
          GlobalClass.PlayDingDongVoice(this,DataClass.sDingDongStoreName + " ```" + DataClass.sDingDongWokerName + ",`완료",R.raw.dingdong5);
          DataClass.bVoiceAlarmCompletedOrder = false;
        }
        else if (DataClass.bVoiceAlarmCancelOrder && GlobalClass.bVoiceAlarmCancel)
        {
          GlobalClass.PlayDingDongVoice(this,DataClass.sDingDongStoreName + " 상점콜이 취소되었습니다",R.raw.dingdong5);
          DataClass.bVoiceAlarmCancelOrder = false;
        }
        else if (DataClass.bChatMessageDingDongFlag)
        {
          //새 메시지 도착 딩동
          if (DataClass.bMessageAlarmUseFlag_) {
            GlobalClass.PlayDingDong(this, 5);
          }
        }
        else
        {
          // A sound value of 2 plays nothing, 1 plays the default chime, and any other positive
          // value is passed on as the sound number.
          switch (DataClass.iDingDongSound)
          {
            case 1:
              GlobalClass.PlayDingDong(this);
              break;
            case 2:
              break;
            default:
              GlobalClass.PlayDingDong(this,DataClass.iDingDongSound);
              break;
          }
        }

        DataClass.bVoiceAlarmNewOrder = false;
        DataClass.bVoiceAlarmAssignOrder = false;
        DataClass.bVoiceAlarmPickupOrder = false;
        DataClass.bVoiceAlarmCompletedOrder = false;
        DataClass.bVoiceAlarmCancelOrder = false;

        DataClass.iDingDongSound = 0;
        _Show_BadgeCounter_();

        //새 메시지가 도착한 경우 알림메시지 표시해줌
        if (DataClass.bChatMessageDingDongFlag)
        {
          GlobalClass.MessageBoxAutoClose("새 메시지가 도착했습니다", Gravity.CENTER);
          DataClass.bChatMessageDingDongFlag = false;
        }

      }



      //List화면이 변화가 있는 경우에 리스트 화면도 업데이트 및 갱신
      if (SyncTryLockScreenUpdate() == false)  //화면갱신 진행중으면 스킵
      {
        //화면갱신이 안들어간 경우를 플래그처리해줌
        GlobalClass.iSuspendJobNow_Sync = 0;
        DataClass.bNeedScreenRefreshFlag = true;


        return;
      }


      // Modes 1, 2 and 4 take a fresh snapshot of their source list under that list's monitor; any
      // other mode keeps the existing screen list as it is.
      switch (GlobalClass.iCurJobMode_Sync) {
        case 1:
          GlobalClass.alCallItemSetScreenLock = new ArrayList<String>();
          synchronized (GlobalClass.alCallItemSetOrderLock)
          {
            GlobalClass.alCallItemSetScreenLock.addAll(GlobalClass.alCallItemSetOrderLock);
          }
          break;
        case 2:  //배차,픽업,완료 진행중인 콜
        case 4:
          GlobalClass.alCallItemSetScreenLock = new ArrayList<String>();
          synchronized (GlobalClass.alCallItemSetIngEndLock)
          {
            GlobalClass.alCallItemSetScreenLock.addAll(GlobalClass.alCallItemSetIngEndLock);
          }
          break;
      }


      try
      {
          //화면 표시용 목록 복사
          alCallItems = new ArrayList<String>();
          // Working on a copy keeps the rest of the pass independent of threads that change the
          // shared list.
          synchronized (GlobalClass.alCallItemSetScreenLock)
          {
            alCallItems.addAll(GlobalClass.alCallItemSetScreenLock);
          }

          iListIndex = 0;
          iItemIndex = 0;
          sListDataKey = "";

          //모드가 변경된경우 스크롤 정보 수정해줌.
          if (_ScreenUpdate_iOldJobMode != GlobalClass.iCurJobMode_Sync)
          {
            iListIndex = 0;
            iItemIndex = 0;
            sListDataKey = "";
          }
          else
          {
              //화면상에 표시되는 Index를 찾아낸다.
              iListIndex = lvMainList.getFirstVisiblePosition();
              if (iListIndex == 0)
              {
                  sListDataKey = "";
                  iItemIndex = 0;
              }
              else
              {
                  View view = lvMainList.getChildAt(0);
                  iItemIndex = (view == null) ? 0 : view.getTop();

                  try
                  {
                      sListDataKey = _ScreenUpdate_alInternalBuffer.get(iListIndex);
                  }
                  catch (Exception oEx)
                  {
                      sListDataKey = "";
                  }
              }
          }

          //이전 모드 값 저장만...
          _ScreenUpdate_iOldJobMode = GlobalClass.iCurJobMode_Sync;
          //현재 리스트 데이터와 변경이 있는지 체크한다.
          bRedrawFlag = false;
          synchronized (_ScreenUpdate_alInternalBuffer) {
            // ArrayList.equals compares element by element, so a new adapter is built only when
            // the contents or their order differ.
            if (!_ScreenUpdate_alInternalBuffer.equals(alCallItems))
            {
              _ScreenUpdate_alInternalBuffer = new ArrayList<String>();

              _ScreenUpdate_alInternalBuffer.addAll(alCallItems);
              bRedrawFlag = true;
            }
          }

          if (bRedrawFlag)
          {
            _adapterListMain = new CallItemAdapter(activity, R.layout.jobmain_line, _ScreenUpdate_alInternalBuffer);
            lvMainList.setAdapter(_adapterListMain);
          }

          if (_adapterListMain != null)
          {
            _adapterListMain.notifyDataSetChanged();
          }

          //화면상에 위치만큼 GoTo 수행해준다.
          try
          {
            if (bRedrawFlag)
            {
              if (!sListDataKey.equals("") )
              {
                String sDataKey = _ScreenUpdate_alInternalBuffer.get(iListIndex);
                // When rows were inserted or removed above the saved row, the key has moved: if
                // key "A" was at index 3 and one row was added above it, indexOf returns 4 and the
                // list is placed at row 4 with the saved offset.
                if (!sDataKey.equals(sListDataKey))
                {
                  try
                  {
                    int iFoundIndex = _ScreenUpdate_alInternalBuffer.indexOf(sListDataKey);
                    if (iFoundIndex >= 0)
                    {
                      iListIndex = iFoundIndex;
                    }
                  }
                  catch (Exception oEx)
                  {
                  }
                }
                lvMainList.setSelectionFromTop(iListIndex,iItemIndex);
              }
            }
          }
          catch (Exception oEx)
          {
          }

          lvMainList.setOnItemClickListener(new AdapterView.OnItemClickListener()
          {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                int position, long id)
            {
                // The row stays disabled while the click is handled, which blocks repeated clicks
                // during that call.
                view.setEnabled(false);
                _CallItemClickedFromListRow(position);
                view.setEnabled(true);
            }
          });

          lvMainList.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
              // Callbacks where neither the x nor the y scroll position changed are ignored.
              if ((i == i2 && i1 == i3)) {
                return;
              }
                  // Raises the suspend counter to at least 250 and never lowers a higher value
                  // already set.
                  if (GlobalClass.iSuspendJobNow_Sync < 250) {
                      GlobalClass.iSuspendJobNow_Sync = 250;
                  }
            }
          });

          lvMainList.setOnTouchListener(new View.OnTouchListener() {
              @Override
              public boolean onTouch(View view, MotionEvent mEvent) {
                  if (GlobalClass.iSuspendJobNow_Sync < 100) {
                      GlobalClass.iSuspendJobNow_Sync = 100;
                  }

                  // The event is passed on to the activity's own onTouchEvent and its result is
                  // returned.
                  return onTouchEvent(mEvent);
              }
          });

      }
      catch(Exception oEx)
      {
        oEx.getMessage();
      }

      iColor = Color.DKGRAY;

      ToolsClass.GetDateHour();
      String sNow = ToolsClass.GetDateTimeStringNow();
      // Characters 11 to 15 of the timestamp are compared as text with the day start and end
      // bounds; string comparison orders them correctly only when all three share the same
      // fixed-width form.
      sNow = sNow.substring(11,16);
      if (sNow.compareTo(GlobalClass.sDAYTIMESTART) >= 0  && sNow.compareTo(GlobalClass.sDAYTIMEEND) <= 0 )
      {
        iColor = 0xFFBBBBBB;
      }

      // iColor serves only to detect the switch between the day and night ranges; on a switch the
      // divider is removed and its height set to 0.
      if (_iLastDividerColor != iColor)
      {
        lvMainList.setDivider(null);
        lvMainList.setDividerHeight(0);
        _iLastDividerColor = iColor;
      }

      // These setters replace the listeners installed inside the try block, so after a full pass a
      // click no longer disables the row and scrolling or touching raises the suspend counter to
      // at least 1500.
      lvMainList.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        public void onItemClick(AdapterView<?> parent, final View view,
            int position, long id)
        {
            _CallItemClickedFromListRow(position);
        }
      });

      lvMainList.setOnScrollChangeListener(new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View view, int i, int i1, int i2, int i3) {
          if ((i == i2 && i1 == i3)) {
            return;
          }
              if (GlobalClass.iSuspendJobNow_Sync < 1500) {
                  GlobalClass.iSuspendJobNow_Sync = 1500;
              }
        }
          });

      lvMainList.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View view, MotionEvent mEvent) {
              if (GlobalClass.iSuspendJobNow_Sync < 1500) {
                  GlobalClass.iSuspendJobNow_Sync = 1500;
              }

              return onTouchEvent(mEvent);
          }
      });


      lvMainList.setVisibility (View.VISIBLE);


      // Releases the lock taken by SyncTryLockScreenUpdate; only the pass that acquired it reaches
      // this line.
      SyncUnlockScreenUpdate();  //화면 갱신 끝나서 플래그 내려줌
    }

    //화면 갱신 Lock 획득 시도
    public static boolean SyncTryLockScreenUpdate()
    {
        // Returns false at once if another thread holds the lock; because the lock is reentrant,
        // the holding thread itself gets true again and must then unlock once per success.
        return _lockSyncScreenUpdate.tryLock();
    }

    //화면 갱신 Lock 해제
    public static void SyncUnlockScreenUpdate()
    {
        try
        {
            // unlock throws when the calling thread does not hold the lock; that exception is
            // swallowed, so a call without a matching successful tryLock has no effect.
            _lockSyncScreenUpdate.unlock();
        }
        catch (Exception oEx)
        {
        }
    }

    //주문 팝업메뉴 표시
    private void _PopUpMenuOrderShow()
    {
        _enumScreenStatus = SCREENSTATUS.POPUPORDER;

        // The call id is stored both globally and in this instance before the UI work is posted,
        // so both hold the selected call even while the menu is still being filled.
        GlobalClass.sOrderIdStore = GlobalClass._oCallItemSelected.getCallIdNo();

        _sCallIdNoStore = GlobalClass.sOrderIdStore;


        // Every view of the menu is filled inside this runnable and the layout is made visible
        // last, so the menu never shows stale text.
        runOnUiThread(new Runnable()  //runOnUiThread는 UI 처리를 위한 약속입니다.
        {
            public void run() {
                tvPopUpMenuOrderStoreName.setText(GlobalClass._oCallItemSelected.getDisplayStoreName());

                tvpopupmenu_order_orderchangemoney_.setText("요금 변경" + " (" + ToolsClass.NumString2CommaString(GlobalClass._oCallItemSelected.getCallFee()) + ")");
                // The wait item is shown only with the wait-call right and when the call was
                // registered by this agency or the user has the jisa admin flag; its label
                // switches to release when the call delay equals "100000".
                if (DataClass.bWaitCallRightOwnAgency && (GlobalClass._oCallItemSelected.getRegAgencyName().equals(GlobalClass.sAgencyName) || GlobalClass.bAdminJisaFlag_ == true) )
                {
                    getTvpopupmenu_order_waitcall.setVisibility(View.VISIBLE);
                    if (GlobalClass._oCallItemSelected.getStoreRec_CallDelay().equals("100000"))
                    {
                        getTvpopupmenu_order_waitcall.setText("대기 해제");
                    }
                    else
                    {
                        getTvpopupmenu_order_waitcall.setText("대  기");
                    }
                }
                else
                {
                    getTvpopupmenu_order_waitcall.setVisibility(View.GONE);
                }

                // getResultCode is compared as a string, so the order is lexicographic; either way
                // the modify item is hidden and only the text of the re-register item changes.
                if (GlobalClass._oCallItemSelected.getResultCode().compareTo("4") >= 0)  //콜취소인경우 주문수정메뉴를 없애고 재접수 메뉴를 넣어줌
                {
                    tvpopupmenu_order_modifycall.setVisibility(View.GONE);
                    tvpopupmenu_order_reregcall_.setVisibility(View.VISIBLE);
                    tvpopupmenu_order_reregcall_.setText("주문 재접수");
                }
                else
                {
                    tvpopupmenu_order_modifycall.setVisibility(View.GONE);
                    tvpopupmenu_order_reregcall_.setVisibility(View.VISIBLE);
                    tvpopupmenu_order_reregcall_.setText("오더 복사");
                }

                if (tvPopUpMenuOrderCallEdit!=null)
                {
                    if (GlobalClass._oCallItemSelected.getResultCode().compareTo("5") >= 0)  //업체취소 이상이면 주문"수정"메뉴 안 보여주기
                    {
                        tvPopUpMenuOrderCallEdit.setVisibility(View.GONE);
                    }
                    else
                    {
                        tvPopUpMenuOrderCallEdit.setVisibility(View.VISIBLE);
                    }
                }

                // A placeholder is shown first because the payment amount arrives later from an
                // asynchronous request.
                tvpopupmenu_order_custmoneychangemoney_.setText("결제금액변경" + " (확인중...)");

                //고객 결제금액 비동기 조회 후 표시
                DataClass.CallGetCustPayMoneyRequestLeadcallDubakiAsync(GlobalClass.oThisJobMainActivity,GlobalClass._oCallItemSelected.getCallIdNo()).thenAccept(sCustPayMoney -> {

                    // The future's callback may run off the UI thread, so the label update is
                    // posted back to it.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            tvpopupmenu_order_custmoneychangemoney_.setText("결제금액변경" + " (" + ToolsClass.NumString2CommaString(sCustPayMoney) + ")");

                        }
                    }) ;
                });



                tvpopupmenu_order_supportmoneychangemoney.setText("지원금추가" + " (" + ToolsClass.NumString2CommaString(GlobalClass._oCallItemSelected.getCallSupportMoneySum()) + ")");

                // The pay-type item is shown for calls of this agency or for users with the jisa
                // or center admin flag.
                if (GlobalClass._oCallItemSelected.getRegAgencyName().equals(GlobalClass.sAgencyName) || GlobalClass.bAdminJisaFlag_  || GlobalClass.bAdminCenterFlag )
                {
                    tvpopupmenu_order_custpaytypechange.setVisibility(View.VISIBLE);
                    tvpopupmenu_order_custpaytypechange.setText("고객결제방식변경" + " (" + GlobalClass._oCallItemSelected.getPayTypeStrAfterDestSet() + ")");
                }
                else
                {
                    tvpopupmenu_order_custpaytypechange.setVisibility(View.GONE);
                }

                llPopUpMenuOrder.setVisibility(View.VISIBLE);

            }
        });

    }


    private void _CheckSetPhoneCallIcon()
    {
        // Both phone icons share one visibility: hidden when GetStoreCallableTel returns an empty
        // string, shown otherwise.
        if (GlobalClass.GetStoreCallableTel().equals(""))
        {
            ivPhoneCallIconOrder.setVisibility(View.GONE);
            ivPhoneCallIconIng.setVisibility(View.GONE);
        }
        else
        {
            ivPhoneCallIconOrder.setVisibility(View.VISIBLE);
            ivPhoneCallIconIng.setVisibility(View.VISIBLE);
        }
    }
}
