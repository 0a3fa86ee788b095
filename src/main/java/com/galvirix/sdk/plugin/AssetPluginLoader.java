/*
 * Installs the plugin apk into app-private storage in stages. extractAssetPlugin copies matching
 * apks from the assets root into the private plugin directory. updateOptimizedPlugin then copies a
 * signature-checked apk into the pluginopt directory when its version code is higher.
 * updateFromExternalStorage does the same for an apk on external storage and also requires the
 * same signer as the installed copy. pluginopt is the directory the class and resource loaders
 * read, so these steps must finish before anything is loaded from it. Most failures are caught
 * rather than thrown.
 */
package com.galvirix.sdk.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;

public class AssetPluginLoader {
    public static final String TAG = "AssetsApkLoader";
    /**
     * Android's getDir prefixes the name with app_, so this is the app_plugin directory under the
     * app's data directory.
     */
    public static final String PLUGIN_DIR_NAME = "plugin";
    public static final String PLUGIN_OPT_DIR_NAME = "pluginopt";
    /**
     * Every filter and path in the plugin package matches against this name; assets whose names
     * merely end with it are extracted as well.
     */
    public static final String APK_FILE_NAME = "qmsdkplugin.apk";

    /**
     * 拷贝assets下的apk到目标文件夹下
     *
     * @param hostContext 宿主Context
     */
    public static void extractAssetPlugin(Context hostContext) {

        AssetManager assetManager = hostContext.getAssets();
        try {
            // /data/data/pkg/plugin
            File pluginDir = hostContext.getDir(PLUGIN_DIR_NAME,
                    Context.MODE_PRIVATE);

            // 确保被释放的文件夹存在
            pluginDir.mkdir();
            // Listing "" covers only the assets root, so apks in asset subfolders are never
            // considered.
            String[] filenames = assetManager.list("");
            for (String name : filenames) {// 拷贝assets根目录下的插件apk
                // This is a suffix match, so any name ending with the apk name is copied, but the
                // later steps read only the file with exactly that name.
                if (name.endsWith(APK_FILE_NAME)) {
                    try (InputStream ins = assetManager.open(name)) {
                        // 释放到/data/data/pkg/plugin目录
                        File out = new File(pluginDir, name);

                        // 文件不存在或长度不一致时才拷贝
                        if (!out.exists() || out.length() != ins.available()) {
                            // Opening the stream truncates any existing file, so a stale or partly
                            // written earlier copy is replaced whole.
                            try (OutputStream outs = new FileOutputStream(out)) {
                                int hasRead = 0;
                                byte[] buffer = new byte[2048];
                                while ((hasRead = ins.read(buffer)) != -1) {
                                    outs.write(buffer, 0, hasRead);
                                }
                                outs.flush();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Extraction errors are printed and the update steps still run, so an apk already in
            // pluginopt or on external storage can still be handled.
            e.printStackTrace();
        }
        // 上面已经把插件都拷贝到plugin目录下面了，接下来处理插件更新的问题
        // 取出较新的插件放在PLUGIN_OPT_DIR_NAME 目录中
        updateOptimizedPlugin(hostContext);
        // 检查外部存储是否有更新的插件，有则覆盖到PLUGIN_OPT_DIR_NAME 文件中
        updateFromExternalStorage(hostContext);
    }

    /**
     * 选择最适合的插件，放在/data/data/包名/pluginopt 目录中
     */
    public static void updateOptimizedPlugin(Context hostContext) {
        File pluginDir = hostContext.getDir(PLUGIN_DIR_NAME,
                Context.MODE_PRIVATE);
        File optPluginDir = hostContext.getDir(PLUGIN_OPT_DIR_NAME,
                Context.MODE_PRIVATE);

        File pluginApk = new File(pluginDir, APK_FILE_NAME);
        File optPluginApk = new File(optPluginDir, APK_FILE_NAME);
        String newPath = pluginApk.getAbsolutePath();
        String oldPath = optPluginApk.getAbsolutePath();
        // 验证签名
        boolean verifyOK = isSignatureValid(hostContext, newPath);

        // When the extracted apk fails the check, nothing is copied and the plugin directory is
        // left as it is.
        if (verifyOK) {
            // 获取版本号
            int newVer, oldVer;
            // getVersionCode yields 0 for a missing or unparsable file, so on first install oldVer
            // is 0. For example, newVer 12 against oldVer 0 copies the apk, while 12 against 12
            // keeps the installed one.
            newVer = getVersionCode(hostContext, newPath);
            oldVer = getVersionCode(hostContext, oldPath);
            if (newVer > oldVer) {
                copyFile(newPath, oldPath);
            }
            // 删除从assets释放的plugin目录
            try {
                // The extracted copy is removed only after a passing check, so on the next launch
                // the existence test in extractAssetPlugin fails and the asset is extracted again.
                clearPluginDir(hostContext);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * 外部储存是否存在插件 存在是否需要更新
     *
     * @param hostContext 宿主Context
     */
    public static void updateFromExternalStorage(Context hostContext) {

        File optPluginDir = hostContext.getDir(PLUGIN_OPT_DIR_NAME,
                Context.MODE_PRIVATE);
        File optPluginApk = new File(optPluginDir, APK_FILE_NAME);
        String basePath;
        // When external storage is not reported as mounted, a fixed sdcard path is used instead;
        // the copy below simply returns false if no apk is there.
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            // 当前sd卡存在，则获取存储路径
            basePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        } else {
            // 默认手机的sdcard路径
            basePath = "/mnt/sdcard";
        }
        // Fixed location, under external storage, where an update apk is looked for.
        String apkPath = basePath + "/QmGameSdk/plugin/" + APK_FILE_NAME;

        String oldPath = optPluginApk.getAbsolutePath();

        // 先拷贝到私有目录，再对拷贝后的文件进行校验
        File tmpApk = new File(optPluginDir, APK_FILE_NAME + ".tmp");
        String tmpPath = tmpApk.getAbsolutePath();
        // copyFile returns false when the external apk is absent or the copy fails, and any
        // partial temp file is then removed.
        if (!copyFile(apkPath, tmpPath)) {
            tmpApk.delete();
            return;
        }

        // 验证签名，且须与当前插件的签名证书一致
        boolean verifyOK = isSignatureValid(hostContext, tmpPath)
                && isSameSigner(hostContext, tmpPath, oldPath);
        // isSameSigner returns false when no apk is installed in pluginopt yet, so external
        // storage can only replace an installed plugin and never supply the first one.
        if (verifyOK) {
            // 检查升级版本是否比原插件新，只有较新的版本才会进行升级
            int newVer = getVersionCode(hostContext, tmpPath);
            int oldVer = getVersionCode(hostContext, oldPath);
            // Same rule as updateOptimizedPlugin: only a strictly higher version code replaces the
            // installed apk.
            if (newVer > oldVer) {
                copyFile(tmpPath, oldPath);
            }
        }
        // The temp copy is deleted whether or not it was installed.
        tmpApk.delete();
    }

    /**
     * 两个apk的签名证书是否完全一致
     */
    private static boolean isSameSigner(Context context, String path,
            String referencePath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path,
                    PackageManager.GET_SIGNATURES);
            PackageInfo ref = pm.getPackageArchiveInfo(referencePath,
                    PackageManager.GET_SIGNATURES);
            // An archive that can't be parsed, or that has no signatures, counts as a mismatch.
            if (info == null || ref == null || info.signatures == null
                    || ref.signatures == null || info.signatures.length == 0)
                return false;
            // Signatures are compared as sets, so order is ignored but both sides need the same
            // certificates; for example {A,B} equals {B,A} but not {A}.
            return new HashSet<Signature>(Arrays.asList(info.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(ref.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 文件拷贝
     *
     * @param oldPath 原文件路径
     * @param newPath 复制后路径
     * @return 原文件存在且复制成功时为true
     */
    public static boolean copyFile(String oldPath, String newPath) {
        int bytesum = 0;
        int byteread = 0;
        boolean state;
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) { // 文件存在时
                inStream = new FileInputStream(oldPath); // 读入原文件
                // FileOutputStream creates or truncates the target, so an existing destination is
                // overwritten.
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; // 字节数 文件大小
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
                // Closing here and again in finally is allowed, because closing an already closed
                // stream has no effect.
                fs.close();
                inStream.close();
                state = true;
            } else {
                state = false;
            }
        } catch (Exception e) {
            // Any I/O error gives false, and a destination that was already opened may be left
            // partly written.
            state = false;
        } finally {
            // 出错时也关闭文件
            try {
                if (inStream != null) inStream.close();
                if (fs != null) fs.close();
            } catch (Exception e) {
            }
        }
        return state;
    }

    /**
     * Reads versionCode from an apk file without installing it. Returns 0 when the file is missing
     * or can't be parsed, which the callers' strict greater-than comparison treats as older than
     * any plugin with a positive version.
     */
    public static int getVersionCode(Context hostContext, String path) {
        // 获取PackageManager
        PackageManager pm = hostContext.getPackageManager();
        // 获得PackageInfo
        PackageInfo packageInfo = pm.getPackageArchiveInfo(path,
                PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            return packageInfo.versionCode;
        }
        return 0;
    }

    private static void clearOptPluginDir(Context hostContext) {
        File optPluginDir = hostContext.getDir(PLUGIN_OPT_DIR_NAME,
                Context.MODE_PRIVATE);

        if (!optPluginDir.isDirectory()) {
            return;
        }
        // 找到该目录下所有的文件
        File[] files = optPluginDir.listFiles();
        // 遍历该目录下的文件对象
        if (files != null) {
            // 删除子文件
            for (File f : files) {
                f.delete();
            }
            optPluginDir.delete();
        }
    }

    /**
     * Deletes only the direct children and then the directory itself. File.delete fails on a
     * non-empty subdirectory, so the directory stays if it holds any subfolder.
     */
    private static void clearPluginDir(Context hostContext) {
        File pluginDir = hostContext.getDir(PLUGIN_DIR_NAME,
                Context.MODE_PRIVATE);

        if (!pluginDir.isDirectory()) {
            return;
        }
        // 找到该目录下所有的文件
        File[] files = pluginDir.listFiles();
        // 遍历该目录下的文件对象
        if (files != null) {
            // 删除子文件
            for (File f : files) {
                f.delete();
            }
            // getDir recreates the directory on its next call, so the next extractAssetPlugin
            // still has a place to write.
            pluginDir.delete();
        }
    }

    /**
     * 检测签名是否合法
     *
     * @return 有签名的hash与预期值一致时为true
     */
    private static boolean isSignatureValid(Context context, String path) {
        // Takes each signature's char string, hashes it with String.hashCode and formats the int
        // as unsigned hex. The apk is accepted when any signature's result equals the fixed
        // expected value.
        try {
            // 获取插件包的签名信息
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path,
                    PackageManager.GET_SIGNATURES);
            // A null info from an unparsable file throws here; the exception is caught and gives
            // false.
            Signature[] sign123 = info.signatures;
            if (sign123 == null || sign123.length == 0)
                return false;
            String sign234567890 = "9d6c312d";
            for (Signature s : sign123) {
                String hexCode = Integer.toHexString(s.toCharsString()
                        .hashCode());
                if (sign234567890.equalsIgnoreCase(hexCode)) { // 校验成功
                    return true;
                }
            }

        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
