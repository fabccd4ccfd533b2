/*
 * Central constants for the SDK's network layer and local storage: endpoint URLs built from one
 * host name, client-side error objects and their codes, the key names that the request classes put
 * into their parameter maps, a timeout value, and helpers that derive storage file names and
 * relative paths. The endpoint URLs are fixed at build time by string concatenation. The file
 * names are recomputed on each call as MD5 digests of fixed strings, so every run gets the same
 * names. The path helpers join PATH_PREFIX, in most cases the app's package name, and one of those
 * digests.
 */
package com.callaren.common.config;

import android.content.Context;

import com.callaren.common.entity.MrError;
import com.callaren.common.utils.MrMd5Util;

import java.io.File;

public class MrCommonConstants {

    /************** Common ***************/
    public static final String SDK_VERSION = "v2.2.0";
    /**
     * NET_PROTO, MAIN_DOMAIN and the private domain strings are all compile-time constants, so
     * every URL below is a plain literal fixed when the code is built.
     */
    public static final String NET_PROTO = "https://";

    /**
     * Single host name under which every endpoint sits; the prefixes added below split the
     * endpoints across two subdomains.
     */
    public static final String MAIN_DOMAIN = "sdkhost.example";
    /**
     * LOGIN_DOMAIN and ROLE_DOMAIN use one subdomain and the two THIRD_* bases use the other; each
     * base ends with a slash so a query string can be appended directly, e.g. LOGIN_DOMAIN +
     * "?ct=crash" gives the /sdk/ path followed by ?ct=crash.
     */
    private static final String LOGIN_DOMAIN = NET_PROTO + "api." + MAIN_DOMAIN + "/sdk/";
    private static final String THIRD_LOGIN_DOMAIN = NET_PROTO + "api3." + MAIN_DOMAIN + "/user/";
    private static final String ROLE_DOMAIN = NET_PROTO + "api." + MAIN_DOMAIN + "/role/";
    private static final String THIRD_PAY_DOMAIN = NET_PROTO + "api3." + MAIN_DOMAIN + "/pay/";
    /**
     * Most endpoints pick their action through ct and ac query parameters rather than separate
     * paths; USER_ONLINE names a script before its query, and PAY_URL has no query at all.
     */
    public static final String ACTIVATE_URL = LOGIN_DOMAIN + "?ct=user&ac=activate";                       //  激活URL
    public static final String LOGIN_URL = THIRD_LOGIN_DOMAIN + "?ac=login";                                                       //  登录URL
    public static final String ROLE_INFO_URL = ROLE_DOMAIN + "?ct=role";                    //  角色信息URL
    public static final String QUERY_PAY_ORDER_STATUS = LOGIN_DOMAIN + "?ct=extend&ac=orderState";          //  查询充值订单状态
    public static final String PAY_STATUS_URL = THIRD_PAY_DOMAIN + "?ac=payStatus";
    /**
     * The pay base itself is the payment endpoint, and PayRequestData posts to it as is.
     */
    public static final String PAY_URL = THIRD_PAY_DOMAIN;
    public static final String PAY_RESPONSE_URL = THIRD_PAY_DOMAIN + "?ac=response";
    public static final String USER_ONLINE = LOGIN_DOMAIN + "cross_index.php?ct=user&ac=online";            //  玩家在线状态URL
    public static final String QUERY_REALNAME_STATE_URL = LOGIN_DOMAIN + "?ct=extend&ac=realname_state";                                          //  玩家实名认证情况查询接口
    public static final String UPLOAD_CRASH_INFO_URL = LOGIN_DOMAIN + "?ct=crash";                            //  上传崩溃信息接口

    /************** Response ***************/
    public static final int RESPONSE_SUCCESS = 0;

    /**
     * Client-side failures use the negative codes from RESPONSE_FAIL_CODE, distinct from
     * RESPONSE_SUCCESS (0); these instances are created once at class load and shared.
     */
    public static final MrError NULL_ERROR = new MrError(RESPONSE_FAIL_CODE.NULL, "response is null");
    public static final MrError CANCEL_ERROR = new MrError(RESPONSE_FAIL_CODE.CANCEL, "user cancel the task");
    public static final MrError ILLEGAL_ERROR = new MrError(RESPONSE_FAIL_CODE.ILLEGAL, "response validate sign failed in client");

    /**
     * The codes run from -3000 down to -3003; PAY_ERROR has no matching MrError constant in this
     * class.
     */
    public interface RESPONSE_FAIL_CODE {
        int NULL = -3000;
        int CANCEL = -3001;
        int ILLEGAL = -3002;
        int PAY_ERROR = -3003;
    }

    /************** Request ***************/
    public static final String _BRAND = "brand";            //  手机品牌
    /**
     * Each key is the literal name a RequestData subclass puts into its map; because the signature
     * joins values in sorted key order, renaming a key can change the signature as well as what
     * the server receives.
     */
    public static final String _PACKAGE_NAME = "packagename";
    public static final String _PACKAGE_SIZE = "packagesize";
    public static final String _GAME_ID = "gameid";         //  游戏编号
    public static final String _LANG = "lang";              //  语言
    public static final String _OS_VERSION = "osversion";   //  系统版本号
    public static final String _IMEI = "imei";              //  手机IMEI
    public static final String _OPERATORS = "operators";    //  运营商
    public static final String _MAC = "mac";                //  mac
    public static final String _CHANNEL = "channel";        //  渠道
    public static final String _DEVICE_ID = "deviceid";     //  设备唯一标识
    public static final String _PLATFORM = "platform";      //  统计平台
    public static final String _AD_ID = "adid";             //  渠道类型
    public static final String _OPENTYPE = "opentype";      //  授权平台
    public static final String _SDK_VERSION = "sdkversion"; //  SDK版本
    public static final String _OS = "os";                  //  操作系统
    public static final String _TIME = "time";              //  当前时间戳
    public static final String _OPENID = "openid";          //  用户在第三方平台的唯一帐号标识
    public static final String _APP_VERSION = "appversion"; //  游戏当前版本
    public static final String _SIGN = "sign";              //  签名
    public static final String _UID = "uid";                //  用户ID
    public static final String _USERNAME = "username";      //  用户名
    public static final String _PASSWORD = "password";      //  用户密码
    public static final String _FULLNAME = "fullname";      //  真实姓名
    public static final String _IDCARDNUM = "idcardnum";    //  身份证号
    public static final String _RID = "rid";                //  实名认证记录ID
    public static final String _PRODUCT_ID = "productid";   //  产品ID
    /**
     * Mixed case, unlike most keys; String sorting is case-sensitive, so productName sorts before
     * productid because 'N' (78) is below 'i' (105).
     */
    public static final String _PRODUCT_NAME = "productName";//    产品名称
    public static final String _GAME_CNO = "gamecno";       //  游戏订单号
    public static final String _PRICE = "price";            //  价格
    public static final String _GOLD = "gold";              //  游戏币
    public static final String _GOLD_NAME = "goldName";     //  游戏币名称
    public static final String _GOLD_RATE = "goldRate";     //  游戏币汇率
    public static final String _ROLE_NAME = "rolename";     //  游戏角色名
    public static final String _ROLE_ID = "roleid";         //  游戏角色ID
    public static final String _ROLE_LEVEL = "rolelevel";   //  游戏角色等级
    public static final String _VIP_LEVEL = "vipLevel";     //  游戏VIP等级
    public static final String _EXTRA_DATA = "extradata";   //  附加信息
    public static final String _VSIGN = "vsign";            //  发货验签
    public static final String _SERVER_ID = "serverid";     //  区服ID
    public static final String _SERVER_NAME = "serverName"; //  区服名称
    public static final String _NOTIFY_URL = "notifyurl";   //  回调地址
    public static final String _CNO = "cno";                //  订单号
    public static final String _NETWORK_TYPE = "networktype";//  网络状态
    public static final String _DEVICE_INFO = "device_info";//  设备基本信息
    public static final String _ISNEW = "isnew";//  是否新注册用户
    public static final String _ISRT = "isrt";// 是否实名

    /************** Response ***************/
    //  通用
    public static final String _DATA = "data";              //  返回数据
    public static final String _MESSAGE = "msg";            //  错误信息
    public static final String _CODE = "code";              //  结果码
    public static final String _STATE = "state";
    public static final String _URL = "url";                //  URL
    public static final String _PAY_TYPE = "paytype";       //  支付方式

    /************** Network ***************/
    public static final int TIME_OUT = 1000 * 30;

    /************** Activate ***************/
    public static String getActivateFlagAppSaveFileName() {
        // The name is an MD5 digest of a fixed string, so the same file name comes back on every
        // call and every run without being stored anywhere.
        return MrMd5Util.md5("r2activateflagsavename");
    }
    public static String ACTIVATE_FLAG = "R2CNACTIVATEFLAG";

    /************** Save Paths ***************/
    public static String PATH_PREFIX = "android" + File.separator + "data" + File.separator + "rtcn" + File.separator;

    /**
     * Builds the relative path prefix / package name / hashed name, with no leading separator;
     * PATH_PREFIX is read on each call, so reassigning that field changes every path built
     * afterwards.
     */
    public static String getActivateFlagSdCardSaveFilePath(Context context) {

        return PATH_PREFIX + context.getPackageName() +  File.separator + getActivateFlagAppSaveFileName();
    }

    public static String getActivateTimeAppSaveFileName() {
        // Same scheme as the activation flag name, but with a different fixed input, so the two
        // files get different names.
        return MrMd5Util.md5("r2activatetimesavename");
    }

    public static String getActivateTimeSdCardSaveFilePath(Context context) {
        return PATH_PREFIX + context.getPackageName() + File.separator + getActivateTimeAppSaveFileName();
    }

    public static String getLoginTokenAppSaveFileName() {
        // Login token file name, derived from its own fixed input like the names above.
        return MrMd5Util.md5("r2cnlogintokensavename");
    }

    public static String getLoginTokenSdCardSaveFilePath(Context context) {
        // Same layout as the activation paths: one directory per package, holding the hashed token
        // file name.
        return PATH_PREFIX + context.getPackageName() + File.separator + getLoginTokenAppSaveFileName();
    }

    public static String getDeviceIdAppSaveFileName() {
        return MrMd5Util.md5("r2cndeviceidsavename");
    }

    /**
     * Unlike the other path helpers, this one puts the hashed name where the package name would
     * go, e.g. with digest D it returns PATH_PREFIX + D + separator + D, so the result does not
     * depend on the app's package.
     */
    public static String getDeviceIdSdCardSaveFilePath(Context context) {
        String saveName = getDeviceIdAppSaveFileName();
        return PATH_PREFIX + saveName + File.separator + saveName;
    }

}
