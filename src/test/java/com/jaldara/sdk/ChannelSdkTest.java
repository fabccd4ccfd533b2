/*
 * Tests the channel side reached through MzwSdkController and its utilities. It covers calls
 * forwarded to MzwService after init, and plugin download, install and rollback driven by
 * StandInServer's updatePath, rollback and plugin fields. It also covers channel and app-key
 * lookup from preferences, and RefUtil reflection. Those server fields are static, so tests that
 * change them restore them in finally.
 */
package com.jaldara.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;

import com.callaren.GameTestBase;
import com.callaren.common.entity.MrInitEntity;
import com.jaldara.sdk.common.utils.MzwSDKManagerUtils;
import com.jaldara.sdk.core.MzwSdkController;
import com.jaldara.sdk.dynamic.utils.IOUtils;
import com.jaldara.sdk.dynamic.utils.RefUtil;
import com.jaldara.sdk.service.IMzwExitGameCallBack;
import com.jaldara.sdk.service.MzwService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.StandInServer;

public class ChannelSdkTest extends GameTestBase {
    /**
     * Handed out as the config's update path; the server answers it with its plugin bytes, or
     * fails when plugin is null.
     */
    private static final String PLUGIN_URL = "http://sdk.gamevendor.example/plugin/mzw.jar";

    @Test
    public void channelExtrasReachThePluginServiceAfterInit() {
        assertNull(init().error);
        MzwSdkController controller = MzwSdkController.getInstance();

        List<Object> staPay = new ArrayList<Object>();
        // The listener is called synchronously with the state and the order id; this test expects
        // any state except 1.
        controller.doStaPay("sta-7", "60 gems", "{}", (state, desc) -> {
            staPay.add(state);
            staPay.add(desc);
        });
        assertEquals(2, staPay.size());
        assertTrue((Integer) staPay.get(0) != 1);
        assertEquals("sta-7", staPay.get(1));
        assertEquals("sta-7", MzwService.staPayOrderId);

        List<Object> gift = new ArrayList<Object>();
        // The gift code is answered synchronously with 1.
        controller.doPostGiftCode("GIFT-123", (result, desc) -> gift.add(result));
        assertEquals(List.of(1), gift);
        assertEquals("GIFT-123", MzwService.giftCode);

        int[] exitAnswers = {0};
        IMzwExitGameCallBack exit = result -> exitAnswers[0]++;
        // exitGame only hands the callback to the service and does not call it.
        controller.exitGame(exit);
        assertSame(exit, MzwService.exitCallBack);
        assertEquals(0, exitAnswers[0]);

        controller.subGameInfo("{\"role\":\"hero\",\"level\":7}");
        assertEquals("{\"role\":\"hero\",\"level\":7}", MzwService.gameInfo);
        controller.setPopVisible(true);
        assertTrue(MzwService.popVisible);
    }

    @Test
    public void configUpdatePathInstallsThePluginAndRollbackRestoresTheAsset() throws Exception {
        try {
            // The served plugin carries version 3700 in res/raw/version.
            StandInServer.plugin = pluginWithVersion("3700\n");
            StandInServer.updatePath = PLUGIN_URL;
            assertNull(init().error);
            // A progress dialog is shown while the plugin downloads.
            assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
            assertEquals(3700, MzwSDKManagerUtils.getSDKVersion(activity));

            // With rollback set and no update path, init restores the bundled asset, whose version
            // is 3616.
            StandInServer.rollback = 1;
            StandInServer.updatePath = "";
            assertNull(init().error);
            assertTrue(new File(IOUtils.getDestPath(activity)).isFile());
            assertEquals(3616, MzwSDKManagerUtils.getSDKVersion(activity));
        } finally {
            StandInServer.plugin = null;
            StandInServer.updatePath = "";
            StandInServer.rollback = 0;
        }
    }

    @Test
    public void failedPluginDownloadShowsTheErrorDialogAndInitDoesNotSucceed() {
        try {
            StandInServer.plugin = null;
            StandInServer.updatePath = PLUGIN_URL;
            Result<Void> result = new Result<Void>();
            sdk.init(activity, new MrInitEntity(), result); // init() would wait for an answer that never comes
            // Waits for an alert dialog that is not a progress dialog, meaning the download error
            // is showing.
            await(() -> {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
            });
            assertEquals(0, result.calls);
        } finally {
            StandInServer.updatePath = "";
        }
    }

    @Test
    public void channelComesFromThePreferenceBeforeTheManifestAndIsCached() {
        SharedPreferences spf = activity.getSharedPreferences("mzw_spf", 0);
        spf.edit().clear().commit();
        // With mzw_spf empty, the channel comes from the manifest and is then cached in mzw_spf.
        assertEquals("jaldara", MzwSDKManagerUtils.getChannel(activity));
        assertEquals("jaldara", spf.getString("mzw_channel", null));
        spf.edit().putString("mzw_channel", "cached").commit();
        // A cached value is returned as it is.
        assertEquals("cached", MzwSDKManagerUtils.getChannel(activity));

        spf.edit().clear().commit();
        // With no cache, a value in the MZWCHANNEL preference wins over the manifest and is cached
        // in turn.
        activity.getSharedPreferences("MZWCHANNEL", 0).edit().putString("MZWCHANNEL", "promo").commit();
        assertEquals("promo", MzwSDKManagerUtils.getChannel(activity));
        assertEquals("promo", spf.getString("mzw_channel", null));
    }

    @Test
    public void appKeyAndLastPayType() {
        activity.getSharedPreferences("mzw_spf", 0).edit().clear().commit();
        assertEquals("demoappkey", MzwSDKManagerUtils.getAppKey(activity));
        // Without a stored choice, the last pay type defaults to "alipay".
        assertEquals("alipay", MzwSDKManagerUtils.getLastPayTypeId(activity));
        MzwSDKManagerUtils.setLastPayTypeId(activity, "wxpay");
        assertEquals("wxpay", MzwSDKManagerUtils.getLastPayTypeId(activity));
    }

    /**
     * The private field lives only in Base, so RefUtil must search superclasses to find it from a
     * Child.
     */
    static class Base {
        private String secret = "base";
    }

    static class Child extends Base {
    }

    @Test
    public void refUtilWalksSuperclassFieldsAndInvokesStaticMethods() throws Exception {
        Child child = new Child();
        assertEquals("base", RefUtil.getFieldValue(child, "secret"));
        RefUtil.setFieldValue(child, "secret", "changed");
        assertEquals("changed", ((Base) child).secret);
        // The String argument selects Integer.valueOf(String).
        assertEquals(Integer.valueOf(42), RefUtil.invokeStaticMethod("java.lang.Integer", "valueOf", new Object[]{"42"}));
    }

    /**
     * Builds an in-memory zip holding only res/raw/version, which is enough for getSDKVersion to
     * read the version.
     */
    private static byte[] pluginWithVersion(String version) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("res/raw/version"));
            zip.write(version.getBytes("UTF-8"));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
