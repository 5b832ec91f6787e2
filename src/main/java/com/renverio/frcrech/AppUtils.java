/*
 * Holds app-wide constants and a little shared state: server endpoint templates built from one
 * base address, SharedPreferences key names, SMS text templates, two static bean lists, parallel
 * provider name and icon arrays, and one helper that joins strings with commas. The endpoint and
 * SMS strings are templates whose angle-bracket tokens are plain text, and nothing in this class
 * fills them in or URL-encodes the values that replace them. Other classes read the preference
 * keys; BankinfoActivity, for example, reads UT_PREFERENCE to pick its next screen.
 */
package com.renverio.frcrech;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    public static final String APPNAME_URL = "FRC Recharge";
    public static final String FOLDER_NAME = "FRCRecharge";
    
    /**
     * Each endpoint that starts with BASE_URL relies on this trailing slash, because its suffix is
     * appended with no separator. The path casing of the suffixes differs between constants and is
     * kept exactly as written.
     */
    private static final String BASE_URL = "http://topup-portal.example/";
    /**
     * Like most templates here, it carries mobile and pin tokens in its query. The token spelling
     * varies between constants (<mob> and <pin> here, <mobile_number> and <pinnumber> on other
     * lines), so substitution must use the exact tokens of each constant.
     */
    public static final String LOGIN_URL =BASE_URL+"ReCharge/AndroidApi.asmx/Authentication?MobileNo=<mob>&PinNo=<pin>";
    public static final String SERVER_REGISTER_URL = BASE_URL+"ReCharge/AndroidApi.asmx/FCMRegistration?MobileNo=<mob>&PinNo=<pin>&ImeiNumber=<imei>&FCMKey=<fkey>";
    public static final String UNREGISTER_URL = BASE_URL+"ReCharge/androidapi.asmx/UnregisterFCM?MobileNo=<mob>&PinNo=<pin>&ImeiNo=<imei>";
    public static final String UNREGISTERALL_URL = BASE_URL+"ReCharge/androidapi.asmx/UnregisterAllFCMRecord?MobileNo=<mob>&PinNo=<pin>";
    /**
     * The plain and the 1-suffixed variants use different endpoints, and the second adds <stdt>
     * and <etdt> tokens for a date range. The DEBIT and REFUND constants are paired the same way.
     */
    public static final String CREDIT_URL_PARAMETERS = BASE_URL+"ReCharge/AndroidApi.asmx/MyTopUp?MobileNo=<mobile_number>&PinNo=<pinnumber>";
    public static final String CREDIT_URL_PARAMETERS1 = BASE_URL+"ReCharge/AndroidApi.asmx/MyTopUpDate?MobileNo=<mobile_number>&PinNo=<pinnumber>&StartDate=<stdt>&EndDate=<etdt>";
    public static final String DEBIT_URL_PARAMETERS = BASE_URL+"ReCharge/AndroidApi.asmx/MydownLinePayment?MobileNo=<mobile_number>&PinNo=<pinnumber>";
    public static final String DEBIT_URL_PARAMETERS1 = BASE_URL+"ReCharge/AndroidApi.asmx/MydownLinePaymentDate?MobileNo=<mobile_number>&PinNo=<pinnumber>&StartDate=<stdt>&EndDate=<etdt>";
    public static final String REFUND_URL_PARAMETERS = BASE_URL+"ReCharge/AndroidApi.asmx/RefundReport?MobileNo=<mobile_number>&PinNo=<pinnumber>";
    public static final String REFUND_URL_PARAMETERS1 = BASE_URL+"ReCharge/AndroidApi.asmx/RefundReportDate?MobileNo=<mobile_number>&PinNo=<pinnumber>&StartDate=<stdt>&EndDate=<etdt>";
    /**
     * This base already ends in '?' and the parameter string below has none, so the two join by
     * plain concatenation. The source value is fixed to ANDROID.
     */
    public static final String RECHARGE_REQUEST_URL = BASE_URL+"ReCharge/APIs.aspx?";
    public static final String RECHARGE_REQUEST_URL_PARAMETERS = "Mob=<mobile_number>&message=<message>&source=ANDROID";
    public static final String BANNER_URL_PARAMETERS =BASE_URL+"ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobileno>&PinNo=<pinnumber>";
    public static final String BANNERDOWNLOAD_URL_PARAMETERS = BASE_URL+"Recharge/uploadimages/";
    public static final String BALANCE_URL = BASE_URL+"ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>";
    /**
     * The page size is fixed at 25 in the literal, and there is no token for it.
     */
    public static final String LASTTRANSACTION_PARAMETERS = BASE_URL+"ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&PageSize=25";
    /**
     * This is the same endpoint as LASTTRANSACTION_PARAMETERS, with PageSize fixed at 3.
     */
    public static final String LASTTRANSACTION_PARAMETERS5 = BASE_URL+"ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&PageSize=3";
    public static final String CREATEUSER_URL_PARAMETERS = BASE_URL+"ReCharge/AndroidApi.asmx/CreateUser?MobileNo=<mob>&PinNo=<pin>&ParentId=<pid>&ParentMobileNo=<pmob>&UserName=<uname>&UserMobileNo=<umob>";
    public static final String CHILDTREE_URL_PARAMETERS = BASE_URL+"ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=<uid>&UserMobileNo=<umob>";
    /**
     * The command is a <cmd> token here, while FOS_Statements is the same page with Cmd fixed to
     * FosStatement.
     */
    public static final String Reports = BASE_URL+"ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Cmd=<cmd>&source=ANDROID";
    public static final String FOS_Statements = BASE_URL+"ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Cmd=FosStatement&source=ANDROID";
    /**
     * This is the same endpoint as CHILDTREE_URL_PARAMETERS, with UserId and UserMobileNo sent
     * empty instead of as tokens.
     */
    public static final String GETCHILD_URL_PARAMETERS = BASE_URL+"ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=&UserMobileNo=";
    public static final String AGREEMENT_PREF = "agreementpref";
    public static final String REMEMBER_PREFERENCE = "rememberme";
    /**
     * It has a token for every profile field. Any token left unreplaced is sent as its own literal
     * text for that field.
     */
    public static final String UPDATEMYPROFILE_URL_PARAMETERS = BASE_URL+"ReCharge/AndroidApi.asmx/UpdateUserInfo?MobileNo=<mobile_number>&PinNo=<pinnumber>&UserName=<usrnm>&PhoneNo=<usrmob>&FirstName=<usrfirstnm>&LastName=<usrlastnm>&Email=<email>&PinNumber=<usrpin>&Address=<usraddress>&CompanyName=<usrcompany>&AddharNo=<usraadhaar>&PanNo=<usrpan>&GSTNo=<usrgst>&StateId=<stid>&CityId=<ctid>";
    public static final String GETMYPROFILE_URL_PARAMETERS = BASE_URL+"ReCharge/AndroidApi.asmx/GetUserInfo?MobileNo=<mobile_number>&PinNo=<pinnumber>";
    public static final String GETSTATE_URL_PARAMETERS = BASE_URL+"ReCharge/AndroidApi.asmx/statelist?MobileNo=<mobile_number>&PinNo=<pinnumber>";
    public static final String GETCITY_URL_PARAMETERS = BASE_URL+"ReCharge/AndroidApi.asmx/citylist?MobileNo=<mobile_number>&PinNo=<pinnumber>&StateId=<stid>";
    public static final String USER_NAME_EDIT_TEXT_PREFERENCE = "username";
    public static final String PIN_EDIT_TEXT_PREFERENCE = "pin";
    public static final String PINSECURITY_PREFERENCE = "pin_security";
    public static final String PINYESNO_PREFERENCE = "pin_yesno";
    public static final String DASHBOARDDETAILSURL = BASE_URL+"ReCharge/AndroidApi.asmx/TodayRechrageSummary?&MobileNo=<mob>&PinNo=<pin>";
    /**
     * Both DTH parameter strings begin with '?', unlike RECHARGE_REQUEST_URL_PARAMETERS, so they
     * are appended directly to a URL that has no trailing '?'.
     */
    public static final String DTH_SCHEME_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=ANDROID";
    public static final String DTH_PAYMENT_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID";
    /**
     * This is a full literal and does not use BASE_URL, so changing BASE_URL leaves it unchanged.
     */
    public static final String DTH_PAYMENT_REQUEST_URL = "http://topup-portal.example/ReCharge/APIAndroid.aspx";
    public static final String PAYREQLIST_PARAMETERS = BASE_URL+"ReCharge/AndroidApi.asmx/ChiledPaymentRequestList?MobileNo=<mob>&PinNo=<pin>&StartDate=<dt1>&EndDate=<dt2>";
    public static final String PAYREQLISTMY_PARAMETERS = BASE_URL+"ReCharge/AndroidApi.asmx/PaymentRequestList?MobileNo=<mob>&PinNo=<pin>";
    public static final String PAYPARTIALTFR_URL_PARAMETERS = BASE_URL+"Recharge/AndroidApi.asmx/PaymentRequestProcessNew?MobileNo=<mob>&PinNo=<pin>&PaymentReqId=<pid>&ProcessStatus=<st>&RequestAmount=<ramt>&ApproveAmount=<appamt>&BalanceTransferAmount=<btamt>&CreatedBy=<cby>";
    /**
     * The recipient is fixed inside the literal; only the message is a <msg> token.
     */
    public static final String Complaint_Whatsapp_Api = "https://api.whatsapp.com/send?phone=915550100000&text=<msg>";
    public static final String UpdateApp_PREFERENCE = "yesno";
    public static final String BANKDETAIL_URL =BASE_URL+ "Recharge/AndroidApi.asmx/GetMyBankDetail?MobileNo=<mob>&PinNo=<pin>";
    /**
     * The three collection templates share most tokens but differ in their commission fields. This
     * one sends AdvanceCommision, the transfer variant sends Flat instead, and the partial variant
     * sends both (as AdvCommission and Flat) plus a PartialBalanceTransfer amount.
     */
    public static final String COLLECTION_URL = BASE_URL+"ReCharge/AndroidApi.asmx/PaymentCollection?MobileNo=<mob>&PinNo=<pin>&ParentBankDetail=<pbnk>&ChildBankName=<cbnk>&ChildAccountNo=<cacc>&TransferId=<utr>&Paymenttype=<ptyp>&ChildId=<cid>&ChildUsername=<cnm>&AmountWithCommission=<advamt>&AdvanceCommision=<advcomm>&Amounts=<amt>&Remarks=<rmk>";
    public static final String COLLECTIONWITHTFR_URL = BASE_URL+"ReCharge/AndroidApi.asmx/PaymentCollectionWithTransfer?MobileNo=<mob>&PinNo=<pin>&ParentBankDetail=<pbnk>&ChildBankName=<cbnk>&ChildAccountNo=<cacc>&TransferId=<utr>&Paymenttype=<ptyp>&ChildId=<cid>&ChildUsername=<cnm>&AmountWithCommission=<advamt>&Flat=<flt>&Amounts=<amt>&Remarks=<rmk>";
    public static final String COLLECTIONWITHTFRPARTIAL_URL =BASE_URL+ "Recharge/AndroidApi.asmx/PaymentCollectionWithPartialTransfer?MobileNo=<mob>&PinNo=<pin>&ParentBankDetail=<pbnk>&ChildBankName=<cbnk>&ChildAccountNo=<cacc>&TransferId=<utr>&Paymenttype=<ptyp>&ChildId=<cid>&ChildUsername=<cnm>&AmountWithCommission=<advamt>&AdvCommission=<advcomm>&Flat=<flt>&Amounts=<amt>&PartialBalanceTransfer=<prtamt>&Remarks=<rmk>";
    public static final String SEARCHSTATUS_PARAMETERS = BASE_URL+"ReCharge/AndroidApi.asmx/Inquiry?MobileNo=<mob>&PinNo=<pin>&SearchMobileNo=<smob>";
    /**
     * This is the same endpoint as GETCOMMBYCID_URL, with Cid left empty instead of tokenized.
     */
    public static final String OUTSTANDINGDOWNLINE_URL = BASE_URL+"Recharge/AndroidApi.asmx/GetDownlineOutstandingList?MobileNo=<mob>&PinNo=<pin>&Cid=";
    public static final String OUTSTANDINGBALANCE_URL = BASE_URL+"Recharge/AndroidApi.asmx/OutstadingBalance?MobileNo=<mob>&PinNo=<pin>";
    public static final String GETCOMMBYCID_URL = BASE_URL+"Recharge/AndroidApi.asmx/GetDownlineOutstandingList?MobileNo=<mob>&PinNo=<pin>&Cid=<cid>";
    public static final String EDITCOMMISSION_URL = BASE_URL+"Recharge/AndroidApi.asmx/UpdateOutstandingCommission?MobileNo=<mob>&PinNo=<pin>&CId=<cid>&AdvanceCommision=<comm>";
    public static final String ADDOUTSTANDING_URL = BASE_URL+"Recharge/AndroidApi.asmx/AddOutstanding?MobileNo=<mob>&PinNo=<pin>&RequestedMoNo=<rmo>&AdvanceCommision=<adcm>&Amount=<amt>&CrDr=<cd>&Remark=<rmk>";
    public static final String ADJUSTOUTSTANDING_URL = BASE_URL+"Recharge/AndroidApi.asmx/OutstadingAdjustment?MobileNo=<mob>&PinNo=<pin>&ParentId=<pid>&ParentUsername=<pnm>&ChildId=<cid>&ChildUsername=<cnm>&Amount=<amt>&CrDr=<cd>&Remark=<rmk>";
    public static final String OUTSTANDINGSTATEMENT_URL = BASE_URL+"Recharge/AndroidApi.asmx/GetDownlineOutstandingStatement?MobileNo=<mob>&PinNo=<pin>&Cid=<cid>&StartDate=<sdt>&EndDate=<edt>";
    public static final String MYOUTSTANDINGSTATEMENT_URL = BASE_URL+"Recharge/AndroidApi.asmx/GetMyOutstandingStatement?MobileNo=<mob>&PinNo=<pin>&Pid=<pid>&StartDate=<sdt>&EndDate=<edt>";
    /**
     * It ends in '?' with no parameters at all, so the whole query has to be appended to it.
     */
    public static final String COMPLAINTLIST_URL = BASE_URL+"ReCharge/AndroidApi.asmx/UserwiseComplain?";
    public static final String AddFRC_URL = BASE_URL+"ReCharge/androidapi.asmx/AddFRCRechargeOperator?MobileNo=<mob>&PinNo=<pin>&RechargeTypeName=<rtyp>&Service=<sernm>&FRCQuantum=<amnt>";
    public static final String DeleteFRC_URL = BASE_URL+"ReCharge/androidapi.asmx/DeleteFRCRechargeOperator?MobileNo=<mob>&PinNo=<pin>&FrcOpID=<fid>";
    public static final String GETMyFRC_URL = BASE_URL+"ReCharge/androidapi.asmx/FRCRechargeOperatorList?MobileNo=<mob>&PinNo=<pin>";
    public static final String GETService_URL = BASE_URL+"ReCharge/androidapi.asmx/ServiceInUseList?MobileNo=<mob>&PinNo=<pin>";
    public static final String CREDITLIST_URL = BASE_URL+"ReCharge/AndroidApi.asmx/CreditList?MobileNo=<mob>&PinNo=<pin>";
    public static final String DEBITLIST_URL = BASE_URL+"ReCharge/AndroidApi.asmx/DebitList?MobileNo=<mob>&PinNo=<pin>";
    public static final String SHARE_URL = "https://play.google.com/store/apps/details?id=com.renverio.frcrech&hl=en";
    /**
     * The <mob> token sits directly after a fixed digit prefix inside the phone value.
     */
    public static final String Whatsapp_Api = "https://api.whatsapp.com/send?phone=91<mob>&text=<msg>";
    public static final String PACKAGE_NAME = "com.renverio.frcrech";

    /**
     * <amnt> and <amt> are distinct tokens, so replacing one leaves the other untouched.
     * OUTSTANDINGSMS_STRING uses <parent> in place of <amt>.
     */
    public static final String PAYMENTSMS_STRING = "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Payment of Rs.<amt>";
    public static final String OUTSTANDINGSMS_STRING = "Dear <child>, Your Oustanding Balance on Date <dt> is Rs.<amnt>. From <parent>";
    public static final String PURCHASESMS_STRING = "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Purchase of Rs.<amt>";
    /**
     * These are key names for SharedPreferences entries; the stored values are read and written
     * elsewhere.
     */
    public static final String OUTSTANDINGSMS_PREFERENCE = "outsms";
    public static final String PAYMENTSMS_PREFERENCE = "paysms";
    public static final String PURCHASESMS_PREFERENCE = "pursms";
    /**
     * It holds the user type that BankinfoActivity compares against dealer and user to choose a
     * screen.
     */
    public static final String UT_PREFERENCE = "ut_type";
    public static final String UN_PREFERENCE = "un_name";
    public static final String SHOWOVERLAY_SETTINGPREF = "overlaypopuppref";
    public static final String SUBSCRIBE_PREFERENCE = "subscribepref";
    public static final String SHOWPOPUP_PREFERENCE = "showpopuppref";
    public static final String FASTRECHARGE_PREFERENCE = "fastrech";
    public static final String MPLAN_PREFERENCE = "mplanpref";
    public static final String OPERATOR_PREFERENCE = "operator_name";

    /**
     * These three are not final, so any code can reassign them at runtime, and readers see
     * whatever value was stored last.
     */
    public static String DEFAULT_PIN = "1234";
    public static String RECHARGE_REQUEST_MOBILENO = "1234567890";
    public static String RECHARGE_REQUEST_PIN = "1234";
    /**
     * These static lists are shared by all users of this class for the life of the process. They
     * start empty, and nothing in this class fills or clears them.
     */
    public static List<BannerBean> bannerlist = new ArrayList<>();
    public static List<BeanFRCServices> detaillistapp = new ArrayList<>();

    /**
     * These are parallel arrays: the name at index i goes with the drawable at index i, and both
     * hold twelve entries. Adding, removing or reordering a provider must be done at the same
     * position in both arrays.
     */
    public static String[] allProviderArray = {"AirtelDTH", "DishTV", "SunDirect", "TataSky", "VideoconD2H", "Vodafone", "Idea", "Airtel", "BSNL", "RelianceJio","MTNL","VI"};
    public static Integer[] allProviderArrayImages = {R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.sun_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth, R.drawable.vodafon_rgh, R.drawable.idea_logo, R.drawable.airtel_rgh, R.drawable.bsnl_rgh, R.drawable.rel_jio,R.drawable.mtnl_logo,R.drawable.vi};

    /**
     * Joins the non-null, non-empty entries with commas. Whether a comma is added depends on the
     * index, not on whether anything was appended before. So {"a", null, "", "b"} gives "a,b",
     * while {"", "b"} gives ",b". An empty array returns "", and a null array throws
     * NullPointerException at str.length.
     */
    public static String arrayToString(String[] str) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < str.length; i++) {
            if (i == 0) {
                if (str[i] != null && !str[i].equals("")) {
                    builder.append(str[i]);
                }
            } else {
                if (str[i] != null && !str[i].equals("")) {
                    builder.append("," + str[i]);
                }
            }

        }
        return builder.toString();
    }

}
