/*
 * Gives each Robolectric test a fresh activity and CommonMrSdk. Before anything is built, it
 * resets the StandInServer switches, MzwService, the LApkManager plugin cache, the SDK singleton
 * and the click timer, so nothing leaks from an earlier test. Subclasses drive the SDK through
 * init, login and pay. Each of these hands the SDK a Result and spins the main looper through
 * await until the callback fires. Tests that expect login or pay to succeed call init first.
 */
package com.callaren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.callaren.common.CommonMrSdk;
import com.callaren.common.callback.MrCallback;
import com.callaren.common.entity.MrError;
import com.callaren.common.entity.MrInitEntity;
import com.callaren.common.entity.MrPayEntity;
import com.callaren.common.entity.response.ResponseLoginData;
import com.callaren.common.utils.MrUiUtil;
import com.jaldara.plugin.manager.LApkManager;
import com.jaldara.sdk.service.MzwService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * A fresh game screen and SDK for each test, with the stand-ins running and a new channel
 * account, so that no test depends on another.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<Activity> controller;
    protected Activity activity;
    protected CommonMrSdk sdk;

    @Before
    public void startGame() {
        StandInServer.start();
        // Puts back the plugin switches that ChannelSdkTest changes, so a later init neither rolls
        // back nor downloads a plugin.
        StandInServer.rollback = 0;
        StandInServer.updatePath = "";
        MzwService.reset();
        LApkManager.clearApk();
        // Clearing the singleton through reflection makes getInstance below build a new
        // CommonMrSdk instead of returning the last test's one.
        ReflectionHelpers.setStaticField(CommonMrSdk.class, "SINGLETON", null);
        // Resets the tap guard so the first login of a test is not dropped as a repeat.
        ReflectionHelpers.setStaticField(MrUiUtil.class, "lastClickTime", -1L);
        // With both permissions granted up front, init skips the permission dialog; the permission
        // tests deny one again themselves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // A random ANDROID_ID makes every test look like a new device, so the first login in a
        // test is a new account.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        // The splash is dismissed from a timer after the test has ended; only its own test shows it.
        metaData().putBoolean("MR_CLOSE_SPLASH_DIALOG", true);
        sdk = CommonMrSdk.getInstance();
        // Runs after the meta-data flag is set, so the SDK reads the splash setting from the
        // start.
        sdk.applicationOnCreate(activity.getApplicationContext());
    }

    /** The game's manifest meta-data, as the SDK reads it. */
    protected Bundle metaData() {
        // This is the live package-info bundle, so a putBoolean made by a test takes effect the
        // next time the SDK reads meta-data.
        return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
    }

    /** Runs the main looper until the condition holds, as the game's UI thread would. */
    protected static void await(BooleanSupplier condition) {
        // Allows at most 500 rounds of idle plus 20 ms sleep, about ten seconds. The real sleep
        // gives server and plugin threads time to answer, and idle runs whatever they posted to
        // the main thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // If the condition still fails after the last round, the test fails with "timed out"
        // instead of hanging.
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected Result<Void> init() {
        Result<Void> result = new Result<Void>();
        sdk.init(activity, new MrInitEntity(), result);
        await(result::done);
        return result;
    }

    protected Result<ResponseLoginData> login() {
        // Moves the clock one second past the tap guard, so each login() counts as a fresh tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Result<ResponseLoginData> result = new Result<ResponseLoginData>();
        sdk.loginWithUI(activity, result);
        await(result::done);
        return result;
    }

    protected Result<Void> pay() {
        MrPayEntity payEntity = new MrPayEntity();
        payEntity.setProductid("gem_60");
        payEntity.setProductName("60 gems");
        payEntity.setPrice("6.00");
        Result<Void> result = new Result<Void>();
        sdk.pay(activity, payEntity, result);
        await(result::done);
        return result;
    }

    /** Records a callback's answer. */
    public static class Result<T> implements MrCallback<T> {
        /**
         * Volatile because the SDK may answer from a background thread while await polls on the
         * test thread.
         */
        public volatile T data;
        public volatile MrError error;
        /**
         * Counts success and failure answers together, so a test can catch a callback that answers
         * twice or never.
         */
        public volatile int calls;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            calls++;
        }

        @Override
        public void onFail(MrError error) {
            this.error = error;
            calls++;
        }

        /**
         * True after any answer, whether success or failure.
         */
        public boolean done() {
            return calls > 0;
        }
    }
}
