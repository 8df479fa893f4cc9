/*
 * Holds the API base address, the endpoint path names appended to it, and the AES key that
 * OkHttpUtil uses to encrypt requests and decrypt replies.
 */
package cn.com.galvebex.skc.constant;

public class ApiConstant {
    /**
     * No initial value here, so it must be assigned before any request is built; OkHttpUtil
     * concatenates it directly with an endpoint name.
     */
    public static String BASE_API;
    public static String DEACTIVATEDEVICE = "deactivateDevice";
    public static String REQUESTKEYROTATIONTOKEN = "requestKeyRotationToken";
    public static String REQUESTKEYUPDATETOKEN = "requestKeyUpdateToken";
    public static String REQUESTLUKTOKEN = "requestLUKToken";
    public static String GETDEVICESTATE = "getDeviceState";
    public static String GETDKEYISSUEDINFO = "getDKeyIssuedInfo";
    public static String GETVEHICLESTATE = "getVehicleState";
    public static String GETDKEYPERMISSION = "getDkeyPermission";
    public static String DEACTIVATEKEY = "deactivateKey";
    public static String GETLUKKEYISSUEID = "getLUKKeyIssueID";
    public static String GETVINID = "getVinId";
    public static String GETOWNERDEVICEID = "getOwnerDeviceId";
    /**
     * Appended to BASE_API by OkHttpUtil when it requests a new access token.
     */
    public static String GETACCESSTOKEN = "getAccessToken";
    public static String UPDATEDKEYPERMISSION = "updateDKeyPermission";
    public static String GETECUID = "getEcuId";

    public static String DEACTIVATEALLKEY = "deactivateAllKeys";
    public static String DEACTIVATEVEHICLE = "deactivateVehicle";
    public static String GETKEYID = "getKeyId";
    public static String UNLOCKREGISTERSECURITY = "unlockRegisterSecurity";
    public static String GETKEYINFO = "getKeyInfo";
    public static String REQUESTDEVICEROTATION = "requestDeviceRotation";
    public static String REQUESTOWNERKEYTOKEN = "requestOwnerKeyToken";
    /**
     * Also has no initial value; OkHttpUtil passes it to AESUtils for both encryption and
     * decryption.
     */
    public static String AES_KEY;

    private static String getBaseApi() {
        return BASE_API;
    }

}
