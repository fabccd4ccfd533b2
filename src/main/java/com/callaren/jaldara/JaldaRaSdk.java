/*
 * Adapts the common SdkApi interface to the MzwSdkController channel SDK. init reads the MZWAPPKEY
 * manifest metadata into mAppKey and starts the channel SDK. loginWithUI keeps the caller's
 * callback in mLoginCallback, runs the channel login, trades the returned token plus mAppKey for a
 * uid through a WebModel request, then passes an openId built from the platform name and uid to
 * CommonMrSdk.thirdLogin, whose answer returns through ThirdMrLoginCallback. pay builds an
 * MzwOrder from the pay entity and the order number CommonMrSdk already holds, so init must
 * precede login and a pay order must exist before pay.
 */
package com.callaren.jaldara;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.callaren.common.CommonMrSdk;
import com.callaren.common.api.SdkApi;
import com.callaren.common.callback.MrCallback;
import com.callaren.common.entity.MrError;
import com.callaren.common.entity.MrInitEntity;
import com.callaren.common.entity.MrPayEntity;
import com.callaren.common.entity.MrRoleEntity;
import com.callaren.common.entity.pojo.TencentLoginInfo;
import com.callaren.common.entity.response.ResponseLoginData;
import com.callaren.common.entity.response.ResponseRealnameStateData;
import com.callaren.common.entity.response.ThirdResponseLoginData;
import com.callaren.common.handler.CommonDataCacheHandler;
import com.callaren.common.present.login.MrThirdLoginPresent;
import com.callaren.common.utils.MetadataHelper;
import com.callaren.common.utils.MrCommonLogger;
import com.callaren.jaldara.model.WebModel;
import com.jaldara.sdk.core.MzwSdkController;
import com.jaldara.sdk.core.callback.MzwInitCallback;
import com.jaldara.sdk.core.callback.MzwLoignCallback;
import com.jaldara.sdk.core.callback.MzwPayCallback;
import com.jaldara.sdk.service.MzwOrder;

import org.json.JSONObject;

public class JaldaRaSdk implements SdkApi {

    /**
     * Every later login stage reports to this field rather than to the parameter; each loginWithUI
     * call replaces it, so only the latest caller is answered.
     */
    private MrCallback<ResponseLoginData> mLoginCallback;

    /**
     * Set in init and sent with the uid request; stays null if the package lookup fails.
     */
    private String mAppKey;

    @Override
    public void applicationOnCreate(Context application) {

    }

    @Override
    public void init(final Activity activity, MrInitEntity initEntity, final MrCallback<Void> callback) {
        try {
            // GET_META_DATA is needed for the package manager to fill in metaData.
            ApplicationInfo app = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            mAppKey = app.metaData.getString("MZWAPPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        MrCommonLogger.d("mAppKey: " + mAppKey);

        // The channel SDK reports 1 for success; any other code is passed on unchanged as the
        // MrError code, with desc as its text.
        MzwSdkController.getInstance().init(activity, 1, new MzwInitCallback() {
            @Override
            public void onResult(int result, String desc) {
                if(result == 1) {
                    callback.onSuccess(null);
                } else {
                    callback.onFail(new MrError(result, desc));
                }
            }
        });
    }

    @Override
    public void loginWithUI(final Activity activity, MrCallback<ResponseLoginData> callback) {
        // Stored before the login starts because the uid lookup and ThirdMrLoginCallback both
        // finish asynchronously and answer through this field.
        mLoginCallback = callback;
        MzwSdkController.getInstance().doLogin(new MzwLoignCallback() {
            @Override
            public void onResult(int result, String desc) {
                // desc 在成功时是登录 token，不写入日志
                MrCommonLogger.d("登录结果： " + result);
                // Result 1 means desc holds the token; 6 comes from the floating window's exit
                // button and goes to the shared logout listener instead of the login callback; any
                // other code fails the login.
                if (result == 1) {
                    // 登录成功，用 token 向服务端查询 uid
                    String url = "https://sdk.jaldara.com/oauth2/getuser.php?token=" + desc + "&appkey=" + mAppKey + "&checkid=1";
                    WebModel webModel = new WebModel(new MrCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            MrCommonLogger.d("login onSuccess: " + jsonObject.toString());

                            // optString gives an empty string when uid is absent, and the login
                            // still goes on with it.
                            String uid = jsonObject.optString("uid");

                            MrCommonLogger.d("uid: " + uid);

                            // The same channel token is passed on, so it later becomes the
                            // openkey.
                            startThirdMrLogin(activity, uid, desc);
                        }

                        @Override
                        public void onFail(MrError error) {
                            MrCommonLogger.d("登录失败： " + error.getCode() + " - " + error.getMsg());
                            mLoginCallback.onFail(error);
                        }
                    });

                    webModel.execute(url);
                } else if (result == 6) {
                    MrCommonLogger.d("悬浮窗退出按钮");
                    CommonDataCacheHandler.getLogoutListener().onSuccess(null);
                } else {
                    MrCommonLogger.d("登录失败： " + result + " - " + desc);
                    mLoginCallback.onFail(new MrError(result, desc));
                }
            }
        });
    }

    /**
     * The platform name from metadata is both the login type and the openId prefix, so platform X
     * with uid 42 gives openId X42.
     */
    private void startThirdMrLogin(Context context, String uid, String token){
        TencentLoginInfo tencentLoginInfo = new TencentLoginInfo();
        String loginType = MetadataHelper.getMrPlatform(context);
        tencentLoginInfo.setLoginType(loginType);

        String openId = loginType + uid;

        tencentLoginInfo.setOpenId(openId);
        // The channel token goes along, so that the server can check the openid with the channel.
        tencentLoginInfo.setOpenkey(token);

        // The common login answers through ThirdMrLoginCallback, which forwards to mLoginCallback.
        final MrThirdLoginPresent present = new MrThirdLoginPresent(context, new ThirdMrLoginCallback());

        CommonMrSdk.getInstance().thirdLogin(context, present, tencentLoginInfo);
    }

    @Override
    public void logOut(Context context, MrCallback<Void> logoutListener) {
        // Success is reported as soon as doLogout returns, without waiting for any answer from the
        // channel SDK.
        MzwSdkController.getInstance().doLogout();
        logoutListener.onSuccess(null);
    }

    @Override
    public void registerLogout(Context context, MrCallback<Void> logoutListener) {

    }

    @Override
    public boolean hasExitGameDiaolg() {
        return false;
    }

    @Override
    public void showExitGameDialog(Activity activity) {

    }

    @Override
    public void registerSwitchAccount(Context context, MrCallback<ResponseLoginData> loginCallback) {

    }

    @Override
    public void sendRoleCreateData(Activity activity, MrRoleEntity roleEntity) {

    }

    @Override
    public void sendRoleLevelData(Context context, MrRoleEntity roleEntity) {

    }

    @Override
    public void sendRoleVipLevelData(Context context, MrRoleEntity roleEntity) {

    }

    @Override
    public void sendRoleLoginData(Activity activity, MrRoleEntity roleEntity) {

    }

    @Override
    public void pay(Activity activity, MrPayEntity payEntity, final MrCallback<Void> payCallback) {
        // The product name serves as both title and description, and the cno held by CommonMrSdk
        // serves as both product id and extern order number.
        MzwOrder order = new MzwOrder();
        order.setProductname(payEntity.getProductName()); // 商品的标题
        order.setProductdesc(payEntity.getProductName()); // 商品的描述信息
        order.setProductid(CommonMrSdk.getInstance().getThirdResponsePayData().getCno()); //设置商品的id
        // The price arrives as text, so 6.00 becomes 6.0; a value that is not a number makes
        // parseDouble throw NumberFormatException before doPay runs.
        order.setMoney(Double.parseDouble(payEntity.getPrice()));

        order.setExtern(CommonMrSdk.getInstance().getThirdResponsePayData().getCno()); // 订单号
        MzwSdkController.getInstance().doPay(order, new MzwPayCallback() {
            @Override
            public void onResult(int state, MzwOrder order) {
                MrCommonLogger.d("pay result code: " + state);
                // States -1 and 5 leave payCallback uncalled, so the caller hears neither success
                // nor failure; every other state besides 1 fails with its code kept.
                if (state == 1) {
                    // 支付成功
                    payCallback.onSuccess(null);
                } else if (state == -1 || state == 5) {
                    // 这两种状态不回调
                } else {
                    // 其他异常错误
                    payCallback.onFail(new MrError(state, "支付失败"));
                }
            }
        });
    }

    @Override
    public void queryRealNameInfo(Context context, MrCallback<ResponseRealnameStateData> callback) {

    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Releases the channel SDK together with the activity.
        MzwSdkController.getInstance().destory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        
    }

    /**
     * The null checks cover a result arriving when no loginWithUI call has set mLoginCallback.
     */
    class ThirdMrLoginCallback implements MrCallback<ThirdResponseLoginData> {

        @Override
        public void onSuccess(ThirdResponseLoginData thirdResponseLoginData) {
            if (mLoginCallback != null) {
                mLoginCallback.onSuccess(thirdResponseLoginData);
            }
        }

        @Override
        public void onFail(MrError error) {
            if (mLoginCallback != null) {
                mLoginCallback.onFail(error);
            }
        }
    }
}
