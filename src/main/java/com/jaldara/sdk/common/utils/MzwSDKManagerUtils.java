/*
 * Reads this app's manifest metadata, package details and bundled archive version numbers, and
 * stores the last chosen payment option and channel in the shared-preferences file "mzw_spf". Most
 * metadata lookups go through getApplicationInfo, which returns null on any failure; each caller
 * then falls back to a fixed default instead of throwing. The SDK version comes from the archive
 * at IOUtils.getDestPath when that file exists, and from the bundled asset archive through
 * getAssetsVersion otherwise. The channel lookup checks preferences first and writes back what it
 * finds in older storage or the manifest, so later calls are served from "mzw_spf".
 */
package com.jaldara.sdk.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.jaldara.sdk.dynamic.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class MzwSDKManagerUtils {

    
    public static final String TAG = MzwSDKManagerUtils.class.getSimpleName();
    /**
     * Name of the asset that getAssetsVersion opens as a zip archive.
     */
    public static final String CORE_NAME = "olsdk_core";

    /**
     * Asks for GET_META_DATA so that metaData is filled for the readers below; any exception is
     * swallowed and null is returned.
     */
    public static ApplicationInfo getApplicationInfo(Context context) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (final Exception e) {
        }
        return applicationInfo;
    }

    /**
     * 格式化小数点位数
     *
     * @param context
     * @param appKey
     * @return
     */
    public static DecimalFormat getDecimalFormat(Context context, String appKey) {
        DecimalFormat df;
        String mzwappkey = MzwSDKManagerUtils.getAppKey(context);
        // Two decimals are kept only when the given key matches the manifest key and the DEBUG
        // flag is set. For example, 3.14159 formats as "3.14" here but as "3" with the "0"
        // pattern. appKey is dereferenced, so it must not be null.
        if (appKey.equals(mzwappkey) && MzwSDKManagerUtils.isDebug(context)) {
            df = new DecimalFormat("##.##");
        } else {
            df = new DecimalFormat("0");
        }
        return df;
    }

    public static boolean isDebug(Context context) {
        boolean result = false;
        ApplicationInfo applicationInfo = getApplicationInfo(context);
        if (applicationInfo != null) {
            // getBoolean gives false when the DEBUG entry is absent.
            result = applicationInfo.metaData.getBoolean("DEBUG");
        }
        return result;
    }

    public static Drawable getAppIcon(Context context) {
        Drawable icon = null;
        ApplicationInfo applicationInfo = getApplicationInfo(context);
        if (applicationInfo != null) {
            icon = applicationInfo.loadIcon(context.getPackageManager());
        }
        return icon;
    }

    /**
     * 获取应用名称
     *
     * @return
     */
    public static String getAppName(Context context) {
        String name = "";
        ApplicationInfo applicationInfo = getApplicationInfo(context);
        if (applicationInfo != null) {
            name = applicationInfo.loadLabel(context.getPackageManager()).toString();
        }
        return name;
    }

    /**
     * 获取应用appkey
     *
     * @return
     */
    public static String getAppKey(Context context) {
        // Default used when the manifest has no usable MZWAPPKEY value or the application info
        // cannot be read.
        String appKey = "muzhiwanappkey";
        ApplicationInfo applicationInfo = getApplicationInfo(context);
        if (applicationInfo != null) {
            String value = applicationInfo.metaData.getString("MZWAPPKEY");
            // Blank or missing values keep the default rather than replacing it.
            if (!StringManagerUtils.isNull(value)) {
                appKey = value;
            }
        }
        return appKey;
    }

    /**
     * 获取SDK版本号
     *
     * @return
     */
    public static int getSDKVersion(Context context) {
        // When no archive exists at the destination path, 3616 is returned without opening
        // anything. Otherwise getDestVersion reads it and also falls back to 3616 on failure.
        String destPath = IOUtils.getDestPath(context);
        File destFile = new File(destPath);
        int defaultVersion = 3616;
        if (!destFile.exists()) {
            return defaultVersion;
        } else {
            return getDestVersion(destPath);
        }
    }

    /**
     * 获取上一次支付过的type，默认支付宝
     *
     * @param context
     * @return
     */
    public static String getLastPayTypeId(Context context) {
        // The payment getters and setters below share the "mzw_spf" file, each under its own key;
        // icon and title are stored as int resource ids supplied by the caller.
        return LocalSpfManagerUtils.getStringShared(context, "mzw_spf", "mzw_lastpay_id", "alipay");
    }

    /**
     * 设置上次的支付type
     *
     * @param context
     */
    public static void setLastPayTypeId(Context context, String payid) {
        LocalSpfManagerUtils.putStringShared(context, "mzw_spf", "mzw_lastpay_id", payid);
    }

    /**
     * 获取上次的支付icon
     *
     * @param context
     * @return
     */
    public static int getLastPayTypeIcon(Context context, int defaultId) {
        return LocalSpfManagerUtils.getIntShared(context, "mzw_spf", "mzw_lastpay_icon", defaultId);
    }

    /**
     * 配置上次的支付icon
     *
     * @param context
     */
    public static void setLastPayTypeIcon(Context context, int resourceId) {
        LocalSpfManagerUtils.putIntShared(context, "mzw_spf", "mzw_lastpay_icon", resourceId);
    }

    /**
     * 获取上次的支付icontitle
     *
     * @param context
     * @return
     */
    public static int getLastPayTypeIconTitle(Context context, int defaultId) {
        return LocalSpfManagerUtils.getIntShared(context, "mzw_spf", "mzw_lastpay_icon_title", defaultId);
    }

    /**
     * 配置上次的支付icontitle
     *
     * @param context
     */
    public static void setLastPayTypeIconTitle(Context context, int resourceId) {
        LocalSpfManagerUtils.putIntShared(context, "mzw_spf", "mzw_lastpay_icon_title", resourceId);
    }

    /**
     * 获取上次支付type名字,默认支付宝
     *
     * @param context
     * @return
     */
    public static String getLastPayTypeName(Context context) {
        return LocalSpfManagerUtils.getStringShared(context, "mzw_spf", "mzw_lastpay_name", "支付宝");
    }

    /**
     * 设置上次支付的type的name
     *
     * @param context
     * @param payname
     */
    public static void setLastPayTypeName(Context context, String payname) {
        LocalSpfManagerUtils.putStringShared(context, "mzw_spf", "mzw_lastpay_name", payname);
    }

    /**
     * 获取渠道号
     *
     * @param context
     * @return
     */
    public static String getChannel(Context context) {
        // Lookup order is the "mzw_spf" cache, then the "MZWCHANNEL" preferences file, then the
        // manifest entry "mzw_channel". The literal "none" marks a missing value at each stage.
        String channel = LocalSpfManagerUtils.getStringShared(context, "mzw_spf", "mzw_channel", "none");
        if ("none".equals(channel)) {
            channel = LocalSpfManagerUtils.getStringShared(context, "MZWCHANNEL", "MZWCHANNEL", "none");
            if ("none".equals(channel)) {
                ApplicationInfo applicationInfo = getApplicationInfo(context);
                if (applicationInfo != null) {
                    // A numeric manifest value is not returned by getString, so the int form is
                    // tried next. For example, 1001 becomes "1001", and a missing entry becomes
                    // "0".
                    channel = applicationInfo.metaData.getString("mzw_channel");
                    if (channel == null) {
                        channel = "" + applicationInfo.metaData.getInt("mzw_channel");
                    }
                    // Caching the manifest or legacy value in "mzw_spf" makes the first lookup
                    // succeed on later calls.
                    setChannel(context, channel);
                } else {
                    // This fallback is not cached, so the next call searches all the sources
                    // again.
                    channel = "mzw";
                }
            } else {
                setChannel(context, channel);
            }
        }
        return channel;

    }

    /**
     * 设置渠道号
     */
    public static void setChannel(Context context, String channel) {
        LocalSpfManagerUtils.putStringShared(context, "mzw_spf", "mzw_channel", channel);
    }

    /**
     * 获取推广cps
     *
     * @param context
     * @return
     */
    public static String getCps(Context context) {
        String channel = "mzw";
        ApplicationInfo applicationInfo = getApplicationInfo(context);
        if (applicationInfo != null) {
            // Only when the application info cannot be read is "mzw" returned; otherwise the
            // result is whatever the manifest holds for mzw_cps, which may be null.
            channel = applicationInfo.metaData.getString("mzw_cps");
        }
        return channel;
    }

    /**
     * 获取当前app版本号
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        try {
            // Returns 0 when the package is not found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 拨打QQ
     *
     * @param context
     */
    public static void callQQ(Context context, String qqnumber) {
        String pkname = "com.tencent.mobileqq";
        // A missing app shows a toast; an installed app with an empty number does nothing.
        if (isAppInstalled(context, pkname)) {
            if (StringManagerUtils.isNull(qqnumber)) {
                // QQ号为空时不处理
            } else {
                // Builds a chat URI from the number and lets the installed app handle it through
                // ACTION_VIEW.
                Uri uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qqnumber
                        + "&version=2");
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        uri);
                context.startActivity(intent);
            }
        } else {
            ToastUtils.showToast(context, "QQ未安装或版本不被支持");
        }
    }


    /**
     * The parameter holds a package name. The check copies every installed package name into a
     * list and tests membership.
     */
    private static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(uri);
    }

    /**
     * 获取当前国家
     *
     * @return
     */
    public static String getCountry() {
        // ISO country code of the default locale, which may be an empty string.
        String country = Locale.getDefault().getCountry();
        return country;
    }

    /**
     * 获取assets里的版本号
     *
     * @param context
     */
    public static int getAssetsVersion(Context context) {
        // Stays 0 if the asset, the entry or the parse fails, unlike getDestVersion, which falls
        // back to 3616.
        int version = 0;
        AssetManager assetManager = context.getAssets();
        ZipInputStream zipInputStream = null;
        try {
            /** 获取到assets目录下的zip文件。 */
            zipInputStream = new ZipInputStream(assetManager.open(CORE_NAME));
            /** 通过zipInputStream读取文件。 */
            ZipEntry zipEntry = null;
            // Entries are read in sequence until "res/raw/version" is found; the loop stops at the
            // first match.
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                if (fileName.equals("res/raw/version")) {
                    byte[] bytes = new byte[1024];
                    // Only one read into a 1024-byte zeroed buffer is made, so unused trailing
                    // bytes stay zero.
                    zipInputStream.read(bytes);
                    // trim removes the zero bytes and whitespace, since they are all at or below
                    // the space character. For example, "3620\n" followed by zeros parses to 3620.
                    version = Integer.valueOf(new String(bytes, "UTF-8").trim());
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Closing the outer stream also closes the asset stream it wraps.
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return version;
    }

    /**
     * 获取目的地的版本号
     *
     * @param versionPath
     * @return
     */
    private static int getDestVersion(String versionPath) {
        // Falls back to 3616 when the archive cannot be opened, has no res/raw/version entry, or
        // its trimmed text is not a plain integer; every Throwable is swallowed, so callers cannot tell
        // this fallback from a real version.
        int version = 3616;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(versionPath);
            ZipEntry versionEntry = zipFile.getEntry("res/raw/version");
            // getEntry returns null when the entry is missing; getInputStream then throws, and the
            // catch below keeps the default.
            InputStream inputStream = zipFile.getInputStream(versionEntry);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Copies the whole entry into memory before decoding, so the full file text is parsed,
            // not just a fixed-size prefix.
            IOUtils.in2out(inputStream, baos);
            byte[] versionByte = baos.toByteArray();
            String versionStr = new String(versionByte, "UTF-8");
            version = Integer.valueOf(versionStr.trim());
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    // Closing the ZipFile releases the archive handle whether parsing succeeded or
                    // not.
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return version;
    }

}
