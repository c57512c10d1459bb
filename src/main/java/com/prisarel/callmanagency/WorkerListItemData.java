package com.prisarel.callmanagency;

/**
 * One row of the map screen's bottom worker list. ViewMapActivity._RefreshWorkerListAndMapUiAsync
 * builds it from one worker of the worker-list XML. The name, agency and call texts are public,
 * because MyAdapterWorkerList reads and writes them directly. The three call texts start empty
 * and _sCallTextUpdateNeeded starts as "...", which marks the row's call texts as still to be
 * filled.
 */
public class WorkerListItemData {

    public String _sWorkerName = "";
    public String _sWorkerAgencyName = "";
    public String _sCallText1_ = "";
    public String _sCallText2 = "";
    public String _sCallText3 = "";
    public String _sCallTextUpdateNeeded = "...";

    private String _sOnlineFlag_ = "";          // "1" = 접속
    private String _sWorkerSelfStatus = "";     // 배달원현재상태
    private String _sStatusCount_Get = "0";     // 배정(픽업 전) 건수
    private String _sStatusCount_Pickup = "0";  // 픽업 건수

    public WorkerListItemData(String sWorkerName, String sWorkerAgencyName, String sOnlineFlag, String sWorkerSelfStatus,
                              String sStatusCountGet, String sStatusCountPickup) {
        _sWorkerName = sWorkerName;
        _sWorkerAgencyName = sWorkerAgencyName;
        _sOnlineFlag_ = sOnlineFlag;
        _sWorkerSelfStatus = sWorkerSelfStatus;
        _sStatusCount_Get = sStatusCountGet;
        _sStatusCount_Pickup = sStatusCountPickup;
    }

    public String getWorkerName() {
        return _sWorkerName;
    }

    public String getWorkerAgencyName() {
        return _sWorkerAgencyName;
    }

    public String getOnlineFlag_() {
        return _sOnlineFlag_;
    }

    public String getWorkerSelfStatus() {
        return _sWorkerSelfStatus;
    }

    public String getStatusCount_Get() {
        return _sStatusCount_Get;
    }

    public String getStatusCount_Pickup() {
        return _sStatusCount_Pickup;
    }

    public String getCallText1_() {
        return _sCallText1_;
    }

    public String getCallText2() {
        return _sCallText2;
    }

    public String getCallText3() {
        return _sCallText3;
    }

    public String getCallTextUpdateNeeded() {
        return _sCallTextUpdateNeeded;
    }
}
