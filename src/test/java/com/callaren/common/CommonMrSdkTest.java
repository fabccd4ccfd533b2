/*
 * Exercises CommonMrSdk end to end against StandInServer and the MzwService channel, one behaviour
 * per test. The behaviours are process checks, activation and splash, the permission dialog,
 * login, logout, payment orders, role and online reports, permission requests and crash upload.
 * Each test reads its outcome from callback Results, the server's recorded request lists, logs,
 * shown dialogs or the order database. Because the server lists persist across tests, assertions
 * filter them by this test's uid or cno.
 */
package com.callaren.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import com.callaren.GameTestBase;
import com.callaren.common.config.MrCommonConstants;
import com.callaren.common.dialog.MrPermissionDialog;
import com.callaren.common.dialog.MrSplashDialog;
import com.callaren.common.entity.MrRoleEntity;
import com.callaren.common.entity.request.ThirdRequestPayResultData;
import com.callaren.common.entity.response.ResponseLoginData;
import com.callaren.common.handler.MrPayOrderDBHandler;
import com.callaren.common.utils.MrBase64Util;
import com.callaren.common.utils.MrFileUtil;
import com.callaren.common.utils.SdCardFileHelper;
import com.jaldara.sdk.service.MzwService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

public class CommonMrSdkTest extends GameTestBase {

    /**
     * Collects the requests whose field equals value exactly. It holds the list's lock because
     * server threads append to it, and returns a copy the caller can walk without the lock.
     */
    private static List<JSONObject> sentBy(List<JSONObject> requests, String key, String value) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        synchronized (requests) {
            for (JSONObject request : requests) {
                if (value.equals(request.optString(key))) found.add(request);
            }
        }
        return found;
    }

    /**
     * Counts MrSplashDialog instances among the dialogs Robolectric recorded as shown.
     */
    private int splashCount() {
        int count = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MrSplashDialog) count++;
        }
        return count;
    }

    @Test
    public void applicationOnCreateRunsInTheMainProcessOnlyAndStartsMsaWhenEnabled() {
        // The setup call ran with MSA disabled, so nothing has logged under JLibrary yet.
        assertTrue(ShadowLog.getLogsForTag("JLibrary").isEmpty());
        metaData().putBoolean("MR_MSA_SDK_ENABLE", true);
        sdk.applicationOnCreate(activity.getApplicationContext());
        assertEquals(1, ShadowLog.getLogsForTag("JLibrary").size());

        // Reports this pid as the ":push" process, so the next applicationOnCreate sees a non-main
        // process and must not start MSA again.
        ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo(activity.getPackageName() + ":push", Process.myPid(), null);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(push));
        sdk.applicationOnCreate(activity.getApplicationContext());
        assertEquals(1, ShadowLog.getLogsForTag("JLibrary").size());
    }

    @Test
    public void initActivatesTheDeviceAndSucceedsThroughTheChannelBehindTheSplash() {
        final String flagFile = MrCommonConstants.getActivateFlagAppSaveFileName();
        final String flag = new MrBase64Util().encode(MrCommonConstants.ACTIVATE_FLAG);
        // Turns the splash back on for this test alone.
        metaData().putBoolean("MR_CLOSE_SPLASH_DIALOG", false);
        assertNull(init().error);
        assertNotNull(MzwService.initJson);
        // The app-file flag is written asynchronously, so the test waits for it before checking
        // the SD-card copy.
        await(() -> flag.equals(MrFileUtil.readAppFile(activity, flagFile)));
        assertEquals(flag, SdCardFileHelper.getContent(activity, MrCommonConstants.getActivateFlagSdCardSaveFilePath(activity)));
        assertEquals(1, splashCount());

        metaData().putBoolean("MR_CLOSE_SPLASH_DIALOG", true);
        // A second init with the splash disabled must not show another splash, so the count stays
        // 1.
        assertNull(init().error);
        assertEquals(1, splashCount());
        // Closes the splash now rather than leaving its timer running into later tests.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void activationFlagIsMirroredBetweenTheAppFileAndTheSdCard() {
        String flag = new MrBase64Util().encode(MrCommonConstants.ACTIVATE_FLAG);
        String sdCardPath = MrCommonConstants.getActivateFlagSdCardSaveFilePath(activity);
        // Seeds only the SD-card copy, so init must copy it into the app file.
        SdCardFileHelper.saveContent(activity, sdCardPath, flag);
        init();
        assertEquals(flag, MrFileUtil.readAppFile(activity, MrCommonConstants.getActivateFlagAppSaveFileName()));

        // Blanks the SD-card copy, so the next init must restore it from the app file.
        SdCardFileHelper.saveContent(activity, sdCardPath, "");
        init();
        assertEquals(flag, SdCardFileHelper.getContent(activity, sdCardPath));
    }

    @Test
    public void permissionDialogOpensTheSettingsAndInitGoesOnOnceGrantedOnResume() {
        // Denying phone state makes init stop at the permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Result<Void> result = new Result<Void>();
        sdk.init(activity, null, result);
        // Commits the dialog fragment immediately, so findFragmentByTag finds it.
        activity.getFragmentManager().executePendingTransactions();
        MrPermissionDialog dialog = (MrPermissionDialog) activity.getFragmentManager().findFragmentByTag("MrDialogFragment");
        TextView message = dialog.getView().findViewById(activity.getResources().getIdentifier("mr_permission_dialog_msg", "id", activity.getPackageName()));
        assertTrue(message.getText().toString().contains(activity.getString(activity.getResources().getIdentifier("app_name", "string", activity.getPackageName()))));

        dialog.getView().findViewById(activity.getResources().getIdentifier("mr_permission_dialog_confirm", "id", activity.getPackageName())).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Resuming while the permission is still denied must not let init finish.
        controller.pause().resume();
        assertFalse(result.done());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Once granted, the next resume lets init continue and succeed.
        controller.pause().resume();
        await(result::done);
        assertNull(result.error);
    }

    @Test
    public void loginAnswersMinusOneBeforeInitAndAfterInitFailsWithoutNetwork() {
        // Before init, login fails with -1.
        assertEquals(-1, login().error.getCode());
        // With no active network, init fails with code 0, and login still gives -1 because init
        // never succeeded.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(0, init().error.getCode());
        assertEquals(-1, login().error.getCode());
    }

    @Test
    public void loginGivesTheServersUidAndIsNewOnlyTheFirstTime() {
        assertNull(init().error);
        Result<ResponseLoginData> first = login();
        assertFalse(first.data.getUid().isEmpty());
        assertTrue(first.data.isNew());
        // The second login on the same device gets the same uid, but isNew is now false.
        Result<ResponseLoginData> second = login();
        assertEquals(first.data.getUid(), second.data.getUid());
        assertFalse(second.data.isNew());
    }

    @Test
    public void aSecondLoginTapWithinTheGuardIsDropped() throws InterruptedException {
        init();
        Result<ResponseLoginData> first = login();
        Result<ResponseLoginData> repeated = new Result<ResponseLoginData>();
        // No clock advance here, so this tap falls inside the guard; the loop then runs about a
        // second of looper time to show nothing answers it.
        sdk.loginWithUI(activity, repeated);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, repeated.calls);
        assertEquals(1, first.calls);
    }

    @Test
    public void loginFailsWhenTheChannelRefusesTheToken() {
        init();
        assertNull(login().error);
        // After the tokens are revoked, the channel refuses the next login, and the SDK passes on
        // code 403.
        StandInServer.revokeTokens();
        assertEquals(403, login().error.getCode());
    }

    @Test
    public void logOutAndTheChannelsFloatWindowExitBothEndTheSession() {
        init();
        login();
        Result<Void> registered = new Result<Void>();
        sdk.registerLogout(activity, registered);
        // Fires the channel's login callback with result 6, which this test expects to reach the
        // registered logout callback.
        MzwService.loginCallback.onResult(6, "");
        assertTrue(registered.done());

        login();
        Result<Void> loggedOut = new Result<Void>();
        sdk.logOut(activity, loggedOut);
        assertTrue(loggedOut.done());
        // logOut clears the channel token, so a later pay fails with 1, the same code as an order
        // made before login.
        assertNull(MzwService.token);
        assertEquals(1, pay().error.getCode());
    }

    @Test
    public void unpaidPayFailsAndKeepsTheOrder() {
        init();
        login();
        // An unpaid order fails with 0 but stays in the order database for a later check.
        assertEquals(0, pay().error.getCode());
        assertEquals(1, new MrPayOrderDBHandler(activity).getPayOrders().size());
    }

    @Test
    public void paidPaySucceedsAndTheOrderIsCheckedReportedAndRemoved() {
        init();
        login();
        MzwService.setPaid(true);
        assertNull(pay().error);
        // The order is checked and deleted from the database in the background, so the test waits
        // until the table is empty.
        await(() -> new MrPayOrderDBHandler(activity).getPayOrders().isEmpty());
        String cno = sdk.getThirdResponsePayData().getCno();
        // The ad SDK logs "payEvent <cno> <price>", so matching the prefix proves this order was
        // reported.
        assertTrue(ShadowLog.getLogsForTag("CommonMrAdSdk").stream().anyMatch(log -> log.msg.startsWith("payEvent " + cno)));
    }

    @Test
    public void anOrderBeforeLoginIsRefusedByTheServer() {
        init();
        // Before login the server refuses the order with 1, and nothing is saved locally.
        assertEquals(1, pay().error.getCode());
        assertTrue(new MrPayOrderDBHandler(activity).getPayOrders().isEmpty());
    }

    @Test
    public void thirdPayResultReportsTheLastOrder() {
        init();
        login();
        pay();
        // getThirdResponsePayData holds the order from the last pay.
        final String cno = sdk.getThirdResponsePayData().getCno();
        Result<Void> result = new Result<Void>();
        sdk.thirdPayResultRequest(activity, result, new ThirdRequestPayResultData(activity));
        // The callback answers at once, but the report reaches the server later, hence the await.
        assertTrue(result.done());
        await(() -> !sentBy(StandInServer.payResults, "cno", cno).isEmpty());
    }

    @Test
    public void roleReportsReachTheServerWithTheirTypeAndUserid() {
        init();
        final String uid = login().data.getUid();
        MrRoleEntity role = new MrRoleEntity();
        role.setRoleid("r1");
        sdk.sendRoleCreateData(activity, role);
        sdk.sendRoleLevelData(activity, role);
        sdk.sendRoleVipLevelData(activity, role);
        // Only sendRoleLoginData writes a type into the caller's entity; the other three leave it
        // null.
        assertNull(role.getType());
        sdk.sendRoleLoginData(activity, role);
        assertEquals("login", role.getType());
        // All four reports carry this uid. Their types are sorted because the order they arrive in
        // is not fixed.
        await(() -> sentBy(StandInServer.roles, "userid", uid).size() == 4);
        List<String> types = new ArrayList<String>();
        for (JSONObject sent : sentBy(StandInServer.roles, "userid", uid)) types.add(sent.optString("type"));
        Collections.sort(types);
        assertEquals("[create, level, login, vip]", types.toString());
    }

    @Test
    public void onlineReportsRunWhileLoggedInAndOnDestroyUnbindsTheChannel() {
        Result<Void> initResult = init();
        final String uid = login().data.getUid();
        await(() -> sentBy(StandInServer.onlines, "userid", uid).size() == 1);
        sdk.onStop(activity);
        // onRestart after onStop sends a second online report.
        sdk.onRestart(activity);
        await(() -> sentBy(StandInServer.onlines, "userid", uid).size() == 2);

        sdk.onDestroy(activity);
        // The clock moves past the tap guard, so this login is not dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        sdk.loginWithUI(activity, new Result<ResponseLoginData>());
        // After onDestroy unbinds the channel, login sets it up again, and the test expects the
        // first init Result to be answered a second time.
        await(() -> initResult.calls == 2);
    }

    @Test
    public void requestPermissionsAsksForTheMissingOnesWithTheDefaults() {
        Result<Void> granted = new Result<Void>();
        // A null list means the default permissions. Since all of them are granted, the callback
        // runs at once.
        sdk.requestPermissions(activity, null, () -> granted.onSuccess(null));
        assertTrue(granted.done());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Result<Void> asked = new Result<Void>();
        sdk.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, () -> asked.onSuccess(null));
        // Only the missing permissions are requested: the CAMERA extra plus READ_PHONE_STATE from
        // the defaults, and not the granted WRITE_EXTERNAL_STORAGE.
        String[] names = shadowOf(activity).getNextStartedActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        List<String> requested = new ArrayList<String>(java.util.Arrays.asList(names));
        Collections.sort(requested);
        assertEquals("[android.permission.CAMERA, android.permission.READ_PHONE_STATE]", requested.toString());
        assertFalse(asked.done());
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("MrPermissionFragment");
        // Delivers the result with grant code 0 (PERMISSION_GRANTED) under the request code this
        // fragment is sent here, which lets the callback run.
        fragment.onRequestPermissionsResult(1024, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertTrue(asked.done());
    }

    @Test
    public void anUncaughtExceptionAfterInitIsUploaded() {
        init();
        // The activity's hash makes the marker unlikely to match crashes recorded by other tests.
        String marker = "crash-" + activity.hashCode();
        // Calls the handler the SDK installed directly on the test thread. The upload is checked
        // without await, so it must finish inside this call.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(marker));
        boolean uploaded = false;
        synchronized (StandInServer.crashes) {
            for (JSONObject crash : StandInServer.crashes) uploaded |= crash.optString("crashinfo").contains(marker);
        }
        assertTrue(uploaded);
    }
}
