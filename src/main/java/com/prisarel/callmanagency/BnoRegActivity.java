/*
 * Edits the current agency's business registration record. onResume fetches the record with
 * DataClass.BusinessNoRegDataGetAsync, fills the fields and turns the verification code into a
 * status label. Once the record is verified, it locks each edit field and the save button, then
 * asks the board server whether an attachment exists to set the view and upload buttons. onClickOk
 * packs the fields into XML items and saves them with DataClass.BusinessNoRegDataSaveAsync. The
 * upload and view buttons open board pages in a browser, keyed by an id derived from
 * GlobalClass.sAgencyId, and async results are applied through runOnUiThread.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class BnoRegActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here. Data loads in onResume, so the form refreshes each time it
        // returns to the front, for example after the browser upload page.
        setContentView(R.layout.bnoreg);
    }
    @Override
    public void onResume() {
        super.onResume();
        _ReloadData();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    private void _Save(){
        String sXml;

        // The wait box stays up until the save callback closes it.
        ToolsClass.WaitboxShow(this, "저장중", "잠시 기다려주십시오");

        sXml = ToolsClass.XmlMakeItem("대리점명", GlobalClass.sAgencyName);
        sXml += ToolsClass.XmlMakeItem("사업자등록번호", ToolsClass.EditTextGetText(this, R.id.bnoreg_bno));
        sXml += ToolsClass.XmlMakeItem("사업장명", ToolsClass.EditTextGetText(this, R.id.bnoreg_storename));
        sXml += ToolsClass.XmlMakeItem("대표자", ToolsClass.EditTextGetText(this, R.id.bnoreg_ownername));
        sXml += ToolsClass.XmlMakeItem("대표자주민번호", ToolsClass.EditTextGetText(this, R.id.bnoreg_ownerjuminno));
        sXml += ToolsClass.XmlMakeItem("사업장소재지", ToolsClass.EditTextGetText(this, R.id.bnoreg_addr));
        sXml += ToolsClass.XmlMakeItem("업태", ToolsClass.EditTextGetText(this, R.id.bnoreg_uptae));
        sXml += ToolsClass.XmlMakeItem("종목", ToolsClass.EditTextGetText(this, R.id.bnoreg_jongmok));
        sXml += ToolsClass.XmlMakeItem("전화1", ToolsClass.EditTextGetText(this, R.id.bnoreg_tel1));
        sXml += ToolsClass.XmlMakeItem("전화2", ToolsClass.EditTextGetText(this, R.id.bnoreg_tel2));
        sXml += ToolsClass.XmlMakeItem("팩스", ToolsClass.EditTextGetText(this, R.id.bnoreg_fax));
        sXml += ToolsClass.XmlMakeItem("확인메모", ToolsClass.EditTextGetText(this, R.id.bnoreg_authmemo));
        // Every save sends 확인여부 as "0", so after a reload the record shows as 확인중 again.
        sXml += ToolsClass.XmlMakeItem("확인여부", "0");

        DataClass.BusinessNoRegDataSaveAsync(sXml).thenAccept(result -> {
            runOnUiThread(() -> {
                ToolsClass.WaitboxClose();

                // An empty reply means success; any other text is shown to the user as returned.
                if( result.equals("")){
                    GlobalClass.MessageBox(this, "저장완료");
                }else{
                    GlobalClass.MessageBox(this, result);
                }

                return;
            });
        });

    }
    private void _ReloadData(){
        String sListName;

        sListName = GlobalClass.sAgencyName;


        DataClass.BusinessNoRegDataGetAsync(sListName).thenAccept(result -> {

            runOnUiThread(() -> {

                // Each field falls back to "" when its key is absent. The agency label instead
                // shows 사업자정보못읽음, so a failed read is visible.
                ToolsClass.TextViewSet(this, R.id.bnoreg_agencyname, ToolsClass.SimpleJsonGet(result, "대리점명", "사업자정보못읽음"));
                ToolsClass.EditTextSetText(this, R.id.bnoreg_bno, ToolsClass.SimpleJsonGet(result, "사업자등록번호", ""));
                ToolsClass.EditTextSetText(this, R.id.bnoreg_storename, ToolsClass.SimpleJsonGet(result, "사업장명", ""));
                ToolsClass.EditTextSetText(this, R.id.bnoreg_ownername, ToolsClass.SimpleJsonGet(result, "대표자", ""));
                ToolsClass.EditTextSetText(this, R.id.bnoreg_ownerjuminno, ToolsClass.SimpleJsonGet(result, "대표자주민번호", ""));
                ToolsClass.EditTextSetText(this, R.id.bnoreg_addr, ToolsClass.SimpleJsonGet(result, "사업장소재지", ""));
                ToolsClass.EditTextSetText(this, R.id.bnoreg_uptae, ToolsClass.SimpleJsonGet(result, "업태", ""));
                ToolsClass.EditTextSetText(this, R.id.bnoreg_jongmok, ToolsClass.SimpleJsonGet(result, "종목", ""));
                ToolsClass.EditTextSetText(this, R.id.bnoreg_tel1, ToolsClass.SimpleJsonGet(result, "전화1", ""));
                ToolsClass.EditTextSetText(this, R.id.bnoreg_tel2, ToolsClass.SimpleJsonGet(result, "전화2", ""));
                ToolsClass.EditTextSetText(this, R.id.bnoreg_fax, ToolsClass.SimpleJsonGet(result, "팩스", ""));
                ToolsClass.EditTextSetText(this, R.id.bnoreg_authmemo, ToolsClass.SimpleJsonGet(result, "확인메모", ""));

                String sAuth = ToolsClass.SimpleJsonGet(result, "확인여부", "");
                // Codes map to labels: "0" is pending, "1" is verified and locks editing, "9" is
                // failed, and anything else, including a missing key, asks for registration. Only
                // "1" clears bEnabled.
                Boolean bEnabled = true;
                if( sAuth.equals("0") )
                    sAuth = "확인중";
                else if( sAuth.equals("1") ) {
                    sAuth = "확인완료";
                    bEnabled = false;
                }else if( sAuth.equals("9") ) {
                    sAuth = "확인실패";
                }else {
                    sAuth = "등록필요";
                }
                // This is a final copy for the nested lambda below, since bEnabled is reassigned
                // above and cannot be captured.
                Boolean bEnabledFinal = bEnabled;


                // 관리자가 '사업자'를 비활성화 처리를 하면 아예 못쓰게 한다
                if( ToolsClass.SimpleJsonGet(result, "사용여부", "").equals("9")) {
                    sAuth = "삭제상태. 등록필요";
                }

                    // Set after both checks, so the label for 사용여부 "9" overrides the verification
                    // label.
                    ToolsClass.TextViewSet(this, R.id.bnoreg_authstatus, sAuth);

                ((EditText)findViewById(R.id.bnoreg_bno)).setEnabled(bEnabled);
                ((EditText)findViewById(R.id.bnoreg_storename)).setEnabled(bEnabled);
                ((EditText)findViewById(R.id.bnoreg_ownername)).setEnabled(bEnabled);
                ((EditText)findViewById(R.id.bnoreg_ownerjuminno)).setEnabled(bEnabled);
                ((EditText)findViewById(R.id.bnoreg_addr)).setEnabled(bEnabled);
                ((EditText)findViewById(R.id.bnoreg_uptae)).setEnabled(bEnabled);
                ((EditText)findViewById(R.id.bnoreg_jongmok)).setEnabled(bEnabled);
                ((EditText)findViewById(R.id.bnoreg_tel1)).setEnabled(bEnabled);
                ((EditText)findViewById(R.id.bnoreg_tel2)).setEnabled(bEnabled);
                ((EditText)findViewById(R.id.bnoreg_fax)).setEnabled(bEnabled);
                ((EditText)findViewById(R.id.bnoreg_authmemo)).setEnabled(bEnabled);

                Button btOk = (Button)findViewById(R.id.bnoreg_save);
                // INVISIBLE hides the save button but keeps its space in the layout.
                if( bEnabled)
                    btOk.setVisibility(View.VISIBLE);
                else
                    btOk.setVisibility(View.INVISIBLE);

                // The attachment check starts only after the fields are filled. The view button
                // shows only for a result of 1, and the upload button hides whenever editing is
                // locked.
                _AttchFileIsExistsAsync().thenAccept(iExists -> {
                    runOnUiThread(() -> {
                        int iVisivle = View.INVISIBLE;

                        if( iExists == 1 )
                            iVisivle = View.VISIBLE;

                        Button btView = (Button)findViewById(R.id.bnoreg_imgview);
                        btView.setVisibility(iVisivle);

                        Button btUpload = (Button)findViewById(R.id.bnoreg_imgupload);
                        if( bEnabledFinal == false )
                            btUpload.setVisibility(View.INVISIBLE);
                        else
                            btUpload.setVisibility(View.VISIBLE);

                    });
                });
            });
        });
    }

    private  String _AttachFileUserIdGet(){
        // One id, "BNOA" plus the agency id, names this agency's attachment in all three board
        // URLs.
        return "BNOA" + GlobalClass.sAgencyId;
    }

    // "0" 이면 첨부파일 없음, 그 외(오류 포함)는 있음으로 처리
    private CompletableFuture<Integer> _AttchFileIsExistsAsync(){
        String url = "https://down.board-host.example/html/board/imgviewchk.asp?r=d&b_userid=" + ToolsClass.HttpUrlEncodeUtf8(_AttachFileUserIdGet());
        url += "&board_id=b_board6&img=1";
        // bdata carries an encrypted form of the same id, URL-encoded like b_userid.
        url += "&bdata=" + ToolsClass.HttpUrlEncodeUtf8(Encrypt20250311.encrypt(_AttachFileUserIdGet()));
        // Effectively final copy so the lambda can capture the finished URL.
        String sUrl = url;
        // Runs on a MyExecutor and waits at most 30 seconds for the HTTP reply; a timeout leaves
        // sResult empty.
        return CompletableFuture.supplyAsync(() -> {
            String sResult = "";
            try {
                sResult = ToolsClass.HttpGetStringResultUtf8Async(sUrl, "").get(30, TimeUnit.SECONDS);
            }catch(Exception e){
                sResult = "";
            }

            if (sResult.equals("0")){
                return 0;
            }else{
                return 1;
            }
        }, new MyExecutor());
    }
    public void onClickUpload(View v){
        v.setEnabled(false);
        // Opens the board's add-entry page for this id, where the attachment is uploaded outside
        // the app.
        String url = "https://down.board-host.example/html/board/moimwr00.asp?b_userid=" + ToolsClass.HttpUrlEncodeUtf8(_AttachFileUserIdGet());
        url += "&board_id=b_board6&group_name=board&page=1&mode=add&b_cat=0&order_c=idx_num&order_da=desc";
        url += "&bdata=" + ToolsClass.HttpUrlEncodeUtf8(Encrypt20250311.encrypt(_AttachFileUserIdGet()));
        ToolsClass.WwwBrowserOpenUrl(this, url);
        v.setEnabled(true);
    }
    public void onClickView(View v){
        v.setEnabled(false);
        // Opens the image view page for the same id in a browser.
        String url = "https://down.board-host.example/html/board/imgview.asp?b_userid=" +  ToolsClass.HttpUrlEncodeUtf8(_AttachFileUserIdGet());
        url += "&board_id=b_board6&img=1";
        url += "&bdata=" + ToolsClass.HttpUrlEncodeUtf8(Encrypt20250311.encrypt(_AttachFileUserIdGet()));
        ToolsClass.WwwBrowserOpenUrl(this, url);
        v.setEnabled(true);
    }
    public void onClickCancel(View v){
        // Closes without saving, so typed changes are lost.
        finish();
    }
    public void onClickOk(View v){
        // _Save returns once the save has started, so the button is re-enabled before the result
        // arrives; the wait box covers that span.
        v.setEnabled(false);
        _Save();
        v.setEnabled(true);
    }
}
