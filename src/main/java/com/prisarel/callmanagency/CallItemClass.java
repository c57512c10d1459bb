/*
 * Holds one call record as a set of string fields plus a registration tick count, with a get/set
 * pair for each field. A record comes from one of three constructors. The no-argument one leaves
 * every string at its declared default and stamps the ticks from ToolsClass.GetDateLongNow(). The
 * copy constructor duplicates another record but stamps fresh ticks, and the long constructor
 * fills the core fields and derives _sStatusChgcode from the result code and call time. Most
 * getters return fields unchanged, while getRequestConfirmFlag, getResultCode, getWorkerName and
 * getDestDistance replace a null value with a default. getPayTypeStrAfterDestSet reads the shared
 * GlobalClass._oCallItemSelected rather than this instance.
 */
package com.prisarel.callmanagency;

public class CallItemClass {

    /**
     * The only field whose getter checks for null explicitly: a null stored through
     * setDestDistance is replaced with "" on the next read.
     */
    private String _sDestDistance = "";
    private String _sCallHiddenMemo = "";
    private String _sCallCustMemo = "";
    private String _sCallCustMoney_ = "";
    private String _sCallCustTel = "";

    private String _sStoreAutoChargeFlag = "";
    private String _sStoreRec_CallDelay_ = "";
    private String _sGroupId_CenterView_ = "";

    /**
     * The four call time strings are kept as given; the only place this class looks inside one is
     * the field constructor, which reads the character at index 18 of _sCallRegTime.
     */
    private String _sCallRegTime = "";
    private String _sCallDoneTime = "";
    private String _sCallAssignTime = "";
    private String _sCallPickupTime = "";

    /**
     * Real and display store names are equal after the field constructor, which copies StoreName
     * into both; they differ only once one of their setters is called.
     */
    private String _sRealStoreName = "";
	private String _sDisplayStoreName = "";
	/**
	 * setDestination turns each '|' into '/', but the constructors assign this field directly, so
	 * a value given there keeps any '|'.
	 */
	private String _sDestination = "";
	private String _sCallIdNo = "";
	private String _sStatusChgcode = ""; // 정렬용 상태 코드
    private String _sRegAgencyName = "";
    /**
     * Read through getRequestConfirmFlag, an empty or null value comes back as "0".
     */
    private String _sRequestConfirmFlag = "";
    private String _sAssignAgencyName = "";

    private String _sPayType = "";
    private String _sCardPayResult = "";
    private String _sResultCode = "";
    private String _sWorkerName = "";
    /**
     * The only primitive field. The default and copy constructors stamp it with
     * ToolsClass.GetDateLongNow(), and the field constructor takes it from the caller.
     */
    private long _lRegDateTimeTicks;
    private String _sLastChangedDateTime = "";

    //---------------------------------------------------------------------------------------------------------
    private String _sStoreTel1_ = "";
    private String _sStoreTel2 = "";
    /**
     * Read by getCallFee and written by setCallFee_, so the two accessor names don't match each
     * other.
     */
    private String _sCallFee_ = "";
    private String _sStoreAddr = "";
    private String _sCallFeeType = "";
    private String _sStoreLat = ""; // 위도좌표
    private String _sStoreLng = ""; // 경도좌표
    private String _sDestLat = ""; // 위도좌표
    private String _sDestLng = ""; // 경도좌표
    /**
     * Accessed only through getWorkerTel and setWorkerTel; there is no accessor under this field's
     * own name.
     */
    private String _sWorkerPhone = "";
    private String _sDelayTimeStore = "";
    /**
     * Defaults to "0" rather than "". The default and field constructors leave it at "0"; the copy
     * constructor takes the source's value.
     */
    private String _sNotMemberFlag = "0";
    private String _sCallAssignCancelPenaltyMoneySum = "";
    private String _sCallSupportMoneySum = "";
    //---------------------------------------------------------------------------------------------------------

    public CallItemClass()
    {
        // Nothing else is set here, so every string keeps its declared default: "" for all fields
        // except _sNotMemberFlag.
        _lRegDateTimeTicks = ToolsClass.GetDateLongNow();
    }

    /**
     * Copies every field from source except one. _lRegDateTimeTicks is stamped again. A null
     * source throws NullPointerException on the first read.
     */
    public CallItemClass(CallItemClass source)
    {
        // Strings are copied by reference; because String is immutable, a later setter call on
        // either record never changes the other.
        _sCallRegTime = source._sCallRegTime;
        _sCallDoneTime = source._sCallDoneTime;
        _sCallAssignTime = source._sCallAssignTime;
        _sCallPickupTime = source._sCallPickupTime;
        _sRealStoreName = source._sRealStoreName;
        _sDisplayStoreName = source._sDisplayStoreName;
        _sDestination = source._sDestination;
        _sCallIdNo = source._sCallIdNo;
        _sStatusChgcode = source._sStatusChgcode;
        _sRegAgencyName = source._sRegAgencyName;
        _sRequestConfirmFlag = source._sRequestConfirmFlag;
        _sAssignAgencyName = source._sAssignAgencyName;
        _sPayType = source._sPayType;
        _sCardPayResult = source._sCardPayResult;
        _sResultCode = source._sResultCode;
        _sWorkerName = source._sWorkerName;
        _lRegDateTimeTicks = ToolsClass.GetDateLongNow();
        _sLastChangedDateTime = source._sLastChangedDateTime;

        _sStoreTel1_ = source._sStoreTel1_;
        _sStoreTel2 = source._sStoreTel2;
        _sCallFee_ = source._sCallFee_;
        _sDestDistance = source._sDestDistance;
        _sStoreAddr = source._sStoreAddr;
        _sCallFeeType = source._sCallFeeType;
        _sStoreLat = source._sStoreLat;
        _sStoreLng = source._sStoreLng;
        _sDestLat = source._sDestLat;
        _sDestLng = source._sDestLng;
        _sWorkerPhone = source._sWorkerPhone;
        _sDelayTimeStore = source._sDelayTimeStore;
        // Taken from source like the other fields.
        _sNotMemberFlag = source._sNotMemberFlag;
        _sCallAssignCancelPenaltyMoneySum = source._sCallAssignCancelPenaltyMoneySum;

        _sCallHiddenMemo = source._sCallHiddenMemo;
        _sCallCustMemo = source._sCallCustMemo;
        _sCallCustMoney_ = source._sCallCustMoney_;
        _sCallCustTel = source._sCallCustTel;

        _sCallSupportMoneySum = source._sCallSupportMoneySum;

        // Every field declared above is listed in this constructor; a new field must be added here
        // as well, or copies will fall back to its declared default instead of the source's value.
        _sStoreAutoChargeFlag = source._sStoreAutoChargeFlag;
        _sStoreRec_CallDelay_ = source._sStoreRec_CallDelay_;
        _sGroupId_CenterView_ = source._sGroupId_CenterView_;
    }

    /**
     * Fills the call's identity, status, agency, payment, worker and time fields from the
     * arguments and resets the rest to their defaults. StoreName feeds both store names, and
     * RegAgencyName feeds both agency names. CallTime must be "" or at least 19 characters long. A
     * shorter non-empty value throws StringIndexOutOfBoundsException in the status-code step, and
     * a null one throws NullPointerException there.
     */
    public CallItemClass(String CallTime, String StoreName, String Destination, String CallIdNo, String RegAgencyName,
                         String RequestConfirmFlag, String PayType, String ResultCode, String WorkerName, String CardPayResultCode,
                         long RegDateTimeTicks, String strLastChangedDateTime, String _sCallAssignTime, String _sCallPickupTime, String _sCallDoneTime)
    {
        _sCallRegTime = CallTime;
        // The done, assign and pickup parameters have the same names as the fields, so this. is
        // what reaches the fields; without it each parameter would only be assigned to itself.
        this._sCallDoneTime = _sCallDoneTime;
        this._sCallAssignTime = _sCallAssignTime;
        this._sCallPickupTime = _sCallPickupTime;
        _sRealStoreName = StoreName;
        _sDisplayStoreName = StoreName;
		_sDestination = Destination;
		_sCallIdNo = CallIdNo;
		// Builds "_" + ResultCode + "0#" + one marker character + "**". The marker is '*' when
		// CallTime is empty and otherwise CallTime's character at index 18. For example,
		// ResultCode "3" with an index-18 character of '5' gives "_30#5**", and an empty CallTime
		// gives "_30#***". A null ResultCode is joined in as the text "null".
		_sStatusChgcode = "_" + ResultCode + "0#" + (CallTime.equals("") ? "*" : CallTime.substring(18, 19)) + "**";
        _sRegAgencyName = RegAgencyName;
		_sRequestConfirmFlag = RequestConfirmFlag;
		// The assign agency starts out as the registering agency; only setAssignAgencyName changes
		// it afterwards.
		_sAssignAgencyName = RegAgencyName;
		_sPayType = PayType;
		_sCardPayResult = CardPayResultCode;
		_sResultCode = ResultCode;
		_sWorkerName = WorkerName;
		_lRegDateTimeTicks = RegDateTimeTicks;
        _sLastChangedDateTime = strLastChangedDateTime;

        // These resets match the field declarations, so apart from the fields set above, a record
        // from this constructor looks like a default-constructed one.
        _sStoreTel1_ = "";
        _sStoreTel2 = "";
        _sCallFee_ = "";
        _sDestDistance = "";
        _sStoreAddr = "";
        _sCallFeeType = "";
        _sStoreLat = "";
        _sStoreLng = "";
        _sDestLat = "";
        _sDestLng = "";
        _sWorkerPhone = "";
        _sDelayTimeStore = "";
        _sNotMemberFlag = "0";
        _sCallAssignCancelPenaltyMoneySum = "";

        _sCallHiddenMemo = "";
        _sCallCustMemo = "";
        _sCallCustMoney_ = "";
        _sCallCustTel = "";

        _sCallSupportMoneySum = "";

        _sStoreAutoChargeFlag = "";
        _sStoreRec_CallDelay_ = "";
        _sGroupId_CenterView_ = "";
    }

    /**
     * Returns the stored reference unchanged, so a null passed to setRegAgencyName comes back as
     * null, not "".
     */
    public String getRegAgencyName()
    {
        try {
            return _sRegAgencyName;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setRegAgencyName(String RegAgencyName)
    {
        try {
            _sRegAgencyName = RegAgencyName;
        } catch (Exception Ex) {
            _sRegAgencyName = "";
        }
    }

    public String getAssignAgencyName()  {
        try {
            return _sAssignAgencyName;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setAssignAgencyName(String AssignAgencyName)
    {
        try {
            _sAssignAgencyName = AssignAgencyName;
        } catch (Exception Ex) {
            _sAssignAgencyName = "";
        }
    }

    public String getRequestConfirmFlag()
    {
        try {
            // A null field makes equals throw NullPointerException, which the catch turns into
            // "0", so both null and "" read as "0".
            if(_sRequestConfirmFlag.equals("")) return "0";
            else return _sRequestConfirmFlag;
        } catch (Exception Ex) {
            return "0";
        }
    }

    public void setRequestConfirmFlag(String RequestConfirmFlag)
    {
        try {
            _sRequestConfirmFlag = RequestConfirmFlag;
        } catch (Exception Ex) {
            _sRequestConfirmFlag = "";
        }
    }

    public String getResultCode()
    {
        try {
            // Same rule as getRequestConfirmFlag: "" and null both return "0", so callers never
            // get an empty result code.
            if(_sResultCode.equals("")) return "0";
            else return _sResultCode;
        } catch (Exception Ex) {
            return "0";
        }
    }

    public void setResultCode(String ResultCode)
    {
        try {
            // _sStatusChgcode is not rebuilt here; it keeps the result code it was built with
            // until setStatusChgcode is called.
            _sResultCode = ResultCode;
        } catch (Exception Ex) {
            _sResultCode = "";
        }
    }

    public String getLastChangedDateTime() {
        try {
            return _sLastChangedDateTime;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setLastChangedDateTime(String LastChangedDateTime) {
        try {
            _sLastChangedDateTime = LastChangedDateTime;
        } catch (Exception Ex) {
            _sLastChangedDateTime = "";
        }
    }

    public String getWorkerName() {
        try {
            // An empty field returns "" as stored. A null field throws inside equals and the catch
            // returns "", so this getter never returns null.
            if(_sWorkerName.equals("")) return "";
            else return _sWorkerName;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setWorkerName(String WorkerName) {
        try {
            _sWorkerName = WorkerName;
        } catch (Exception Ex) {
            _sWorkerName = "";
        }
    }

    public String getPayTypeStrAfterDestSet() {
        // Uses the pay type of GlobalClass._oCallItemSelected, not of this record, and upper-cases
        // it, so "abc" becomes "ABC". Nothing catches here: a null selected item or a null pay
        // type throws NullPointerException to the caller.
        return GlobalClass._oCallItemSelected.getPayType().toUpperCase();
    }

    public String getPayType() {
        try {
            return _sPayType;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setPayType(String PayType) {
        try {
            _sPayType = PayType;
        } catch (Exception Ex) {
            _sPayType = "";
        }
    }

    public long getRegDateTimeTicks() {
        try {
            return _lRegDateTimeTicks;
        } catch (Exception Ex) {
            return 0;
        }
    }

    /**
     * The copy constructor does not carry ticks across, so call this after copying when the
     * source's value is needed.
     */
    public void setRegDateTimeTicks(long RegDateTimeTicks) {
        try {
            _lRegDateTimeTicks = RegDateTimeTicks;
        } catch (Exception Ex) {
            _lRegDateTimeTicks = 0;
        }
    }

    public String getCardPayResult() {
        try {
            return _sCardPayResult;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setCardPayResult(String CardPayResultCode) {
        try {
            _sCardPayResult = CardPayResultCode;
        } catch (Exception Ex) {
            _sCardPayResult = "";
        }
    }

    public String getCallRegTime() {
        try {
            return _sCallRegTime;
        } catch (Exception Ex) {
            return "";
        }
    }

    /**
     * Unlike the field constructor, this does not rebuild _sStatusChgcode, so the status code
     * keeps the marker character taken from the earlier call time.
     */
    public void setCallRegTime(String CallTime) {
        try {
            _sCallRegTime = CallTime;
        } catch (Exception Ex) {
            _sCallRegTime = "";
        }
    }

    public String getCallDoneTime() {
        try {
            return _sCallDoneTime;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setCallDoneTime(String CallDoneTime) {
        try {
            _sCallDoneTime = CallDoneTime;
        } catch (Exception Ex) {
            _sCallDoneTime = "";
        }
    }

    /**
     * Reads _sStoreRec_CallDelay_; the accessor names drop the field's trailing underscore.
     */
    public String getStoreRec_CallDelay() {
        try {
            return _sStoreRec_CallDelay_;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setStoreRec_CallDelay(String StoreRec) {
        try {
            _sStoreRec_CallDelay_ = StoreRec;
        } catch (Exception Ex) {
            _sStoreRec_CallDelay_ = "";
        }
    }
    /**
     * Returns the field as stored, including null if setGroupId_CenterView_ was given null; the
     * copy constructor is the only other path that changes it.
     */
    public String getGroupId_CenterView_() {
        try {
            return _sGroupId_CenterView_;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setGroupId_CenterView_(String GroupId) {
        try {
            _sGroupId_CenterView_ = GroupId;
        } catch (Exception Ex) {
            _sGroupId_CenterView_ = "";
        }
    }

    public String getCallAssignTime() {
        try {
            return _sCallAssignTime;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setCallAssignTime(String CallAssignTime) {
        try {
            _sCallAssignTime = CallAssignTime;
        } catch (Exception Ex) {
            _sCallAssignTime = "";
        }
    }

    public String getCallPickupTime() {
        try {
            return _sCallPickupTime;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setCallPickupTime(String CallPickupTime) {
        try {
            _sCallPickupTime = CallPickupTime;
        } catch (Exception Ex) {
            _sCallPickupTime = "";
        }
    }

    /**
     * May differ from getRealStoreName once setDisplayStoreName or setRealStoreName has been
     * called; code that needs the stored name should use getRealStoreName.
     */
    public String getDisplayStoreName()
    {
        try {
            return _sDisplayStoreName;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setDisplayStoreName(String DisplayStoreName)
    {
        try {
            _sDisplayStoreName = DisplayStoreName;
        } catch (Exception Ex) {
            _sDisplayStoreName = "";
        }
    }

    public String getRealStoreName()
    {
        try {
            return _sRealStoreName;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setRealStoreName(String RealStoreName) {
        try {
            _sRealStoreName = RealStoreName;
        } catch (Exception Ex) {
            _sRealStoreName = "";
        }
    }

    public String getDestination()
    {
        try {
            return _sDestination;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setDestination(String Destination)
    {
        try {
            // Each '|' becomes '/', so "A|B|C" is stored as "A/B/C". A null argument makes replace
            // throw, and the catch stores "" instead of null.
            _sDestination = Destination.replace("|", "/");
        } catch (Exception Ex) {
            _sDestination = "";
        }
    }

    public String getStoreAutoChargeFlag() {
        try {
            return _sStoreAutoChargeFlag;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setStoreAutoChargeFlag(String StoreAutoChargeFlag) {
        try {
            _sStoreAutoChargeFlag = StoreAutoChargeFlag;
        } catch (Exception Ex) {
            _sStoreAutoChargeFlag = "";
        }
    }

    public String getStoreTel1_() {
        try {
            return _sStoreTel1_;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setStoreTel1_(String StoreTel1_) {
        try {
            _sStoreTel1_ = StoreTel1_;
        } catch (Exception Ex) {
            _sStoreTel1_ = "";
        }
    }

    public String getStoreTel2() {
        try {
            return _sStoreTel2;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setStoreTel2(String StoreTel2) {
        try {
            _sStoreTel2 = StoreTel2;
        } catch (Exception Ex) {
            _sStoreTel2 = "";
        }
    }

    /**
     * Reads _sCallFee_; the matching setter is setCallFee_.
     */
    public String getCallFee() {
        try {
            return _sCallFee_;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setCallFee_(String CallFee_) {
        try {
            _sCallFee_ = CallFee_;
        } catch (Exception Ex) {
            _sCallFee_ = "";
        }
    }

    public String getDestDistance() {
        try {
            // A null field is possible only after setDestDistance(null). It is replaced with ""
            // both in the field and in the result, so later reads skip this branch.
            if(_sDestDistance != null) return _sDestDistance;
            else _sDestDistance = "";
            return "";
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setDestDistance(String DestDistance) {
        try {
            // Stores null as given; getDestDistance repairs it on the next read.
            _sDestDistance = DestDistance;
        } catch (Exception Ex) {
            _sDestDistance = "";
        }
    }

    public String getStoreAddr() {
        try {
            return _sStoreAddr;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setStoreAddr(String StoreAddr) {
        try {
            _sStoreAddr = StoreAddr;
        } catch (Exception Ex) {
            _sStoreAddr = "";
        }
    }

    public String getCallFeeType() {
        try {
            return _sCallFeeType;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setCallFeeType(String CallFeeType) {
        try {
            _sCallFeeType = CallFeeType;
        } catch (Exception Ex) {
            _sCallFeeType = "";
        }
    }

    public String getStoreLat() {
        try {
            return _sStoreLat;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setStoreLat(String StoreLat) {
        try {
            _sStoreLat = StoreLat;
        } catch (Exception Ex) {
            _sStoreLat = "";
        }
    }

    public String getStoreLng() {
        try {
            return _sStoreLng;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setStoreLng(String StoreLng) {
        try {
            _sStoreLng = StoreLng;
        } catch (Exception Ex) {
            _sStoreLng = "";
        }
    }

    public String getDestLat() {
        try {
            return _sDestLat;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setDestLat(String DestLat) {
        try {
            _sDestLat = DestLat;
        } catch (Exception Ex) {
            _sDestLat = "";
        }
    }

    public String getDestLng() {
        try {
            return _sDestLng;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setDestLng(String DestLng) {
        try {
            _sDestLng = DestLng;
        } catch (Exception Ex) {
            _sDestLng = "";
        }
    }

    /**
     * Reads _sWorkerPhone, which setWorkerTel writes.
     */
    public String getWorkerTel() {
        try {
            return _sWorkerPhone;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setWorkerTel(String WorkerTel) {
        try {
            _sWorkerPhone = WorkerTel;
        } catch (Exception Ex) {
            _sWorkerPhone = "";
        }
    }

    public String getDelayTimeStore() {
        try {
            return _sDelayTimeStore;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setDelayTimeStore(String DelayTimeStore) {
        try {
            _sDelayTimeStore = DelayTimeStore;
        } catch (Exception Ex) {
            _sDelayTimeStore = "";
        }
    }

    public String getNotMemberFlag() {
        try {
            return _sNotMemberFlag;
        } catch (Exception Ex) {
            return "0";
        }
    }

    /**
     * Stores any value including null, so the "0" default only holds until the first call.
     */
    public void setNotMemberFlag(String NotMemberFlag) {
        try {
            _sNotMemberFlag = NotMemberFlag;
        } catch (Exception Ex) {
            _sNotMemberFlag = "0";
        }
    }

    public String getCallIdNo() {
        try {
            return _sCallIdNo;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setCallIdNo(String CallIdNo) {
        try {
            _sCallIdNo = CallIdNo;
        } catch (Exception Ex) {
            _sCallIdNo = "";
        }
    }

    /**
     * Returns the code built by the field constructor, the source's code after copying, the last
     * setStatusChgcode value, or "" for a default-constructed record.
     */
    public String getStatusChgcode() {
        try {
            return _sStatusChgcode;
        } catch (Exception Ex) {
            return "";
        }
    }

    /**
     * The value is not checked, so it need not follow the "_<result>0#<marker>**" shape the field
     * constructor builds.
     */
    public void setStatusChgcode(String StatusChgcode) {
        try {
            _sStatusChgcode = StatusChgcode;
        } catch (Exception Ex) {
            _sStatusChgcode = "";
        }
    }

    public String getCallAssignCancelPenaltyMoneySum() {
        try {
            return _sCallAssignCancelPenaltyMoneySum;
        } catch (Exception Ex) {
            return "";
        }
    }

    /**
     * Kept as text with "" as the empty default, not "0"; callers convert it to a number
     * themselves.
     */
    public void setCallAssignCancelPenaltyMoneySum(String MoneySum) {
        try {
            _sCallAssignCancelPenaltyMoneySum = MoneySum;
        } catch (Exception Ex) {
            _sCallAssignCancelPenaltyMoneySum = "";
        }
    }

    public String getCallHiddenMemo() {
        try {
            return _sCallHiddenMemo;
        } catch (Exception Ex) {
            return "";
        }
    }

    /**
     * The hidden memo and the customer memo are separate fields, and both start empty in every
     * constructor except the copy constructor.
     */
    public void setCallHiddenMemo(String MemoStr) {
        try {
            _sCallHiddenMemo = MemoStr;
        } catch (Exception Ex) {
            _sCallHiddenMemo = "";
        }
    }

    public String getCallCustMemo() {
        try {
            return _sCallCustMemo;
        } catch (Exception Ex) {
            return "";
        }
    }

    public void setCallCustMemo(String MemoStr) {
        try {
            _sCallCustMemo = MemoStr;
        } catch (Exception Ex) {
            _sCallCustMemo = "";
        }
    }

    public String getCallCustMoney_() {
        try {
            return _sCallCustMoney_;
        } catch (Exception Ex) {
            return "";
        }
    }

    /**
     * Money values in this class are strings, stored and returned without parsing, so formatting
     * and conversion are up to the caller.
     */
    public void setCallCustMoney_(String Money_) {
        try {
            _sCallCustMoney_ = Money_;
        } catch (Exception Ex) {
            _sCallCustMoney_ = "";
        }
    }

    public String getCallCustTel() {
        try {
            return _sCallCustTel;
        } catch (Exception Ex) {
            return "";
        }
    }

    /**
     * Stores the customer phone as given; unlike setDestination, no characters are replaced.
     */
    public void setCallCustTel(String CustTel) {
        try {
            _sCallCustTel = CustTel;
        } catch (Exception Ex) {
            _sCallCustTel = "";
        }
    }

    public String getCallSupportMoneySum() {
        try {
            return _sCallSupportMoneySum;
        } catch (Exception Ex) {
            return "";
        }
    }

    /**
     * Like the penalty sum, this is text with "" as its empty default; it is copied by the copy
     * constructor and reset to "" by the field constructor.
     */
    public void setCallSupportMoneySum(String MoneySum) {
        try {
            _sCallSupportMoneySum = MoneySum;
        } catch (Exception Ex) {
            _sCallSupportMoneySum = "";
        }
    }
}
