/*
 * Persists app data in one private SharedPreferences file and builds paths for download, cache and
 * local web app directories under the external files directory. Byte data goes through saveBytes
 * and getBytes, which optionally encrypt with DCryptor and store the result as a hex string, so a
 * key must always be read with the same crypt flag it was written with. Most per-user keys combine
 * the selected server id and the user id from BschAutho; when no user is logged in those helpers
 * return null and the module methods do nothing or return empty results. cleanCache removes cached
 * files on a background thread and reports through a callback.
 */
package com.elterel.elterel.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.elterel.elterel.BschApplication;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.modules.util.MyUtil;
import com.elterel.utils.BschCallback;
import com.elterel.utils.BschUtils;
import com.elterel.utils.crypt.DCryptor;
import com.elterel.utils.crypt.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A single enum constant gives one shared instance, reached as BschStorage.Inst.
 */
public enum BschStorage {
    Inst;

    /**
     * All values share this preferences file; the constants below are its keys or key prefixes.
     */
    private static final String PREFERENCES_NAME = "Elterel";

    private static final String MODULE_DATA_KEY = "_elterel_module_data_";
    private static final String HOME_MOD_DATA_KEY = "_elterel_home_mod_data_";
    private static final String SYS_MOD_DATA_KEY = "_elterel_sys_mod_data_";
    private static final String SELECTED_MODULE_DATA_KEY = "_elterel_selected_module_data_";
    private static final String DYNA_CONFIG_KEY = "_bsch_dyna_config_";
    private static final String DYNA_CONFIG_ADDR_KEY = "_bsch_dyna_config_addr_";
    private static final String TOP_SCROLL_DATA_KEY = "_bsch_top_scroll_";
    private static final String START_PAGE_DATA_KEY = "_bsch_start_page_";
    private static final String VERSION_INFO_KEY = "_bsch_version_info_";
    private static final String USER_SKIP_VERSION_KEY = "_bsch_user_skip_ver_";
    private static final String LAST_SHOW_PAGE_KEY = "_bsch_last_show_page_";

    /**
     * Key is per server id and user, for example "_elterel_module_data_" + 3 + "_" + 42. It is
     * null with no user, and every caller then skips the read or write.
     */
    private String moduleDataKey() {
        String key;
        UserBaseInfo ubi = BschAutho.Inst.getUserBaseInfo();
        if (ubi == null)
            key = null;
        else {
            int sid = BschAutho.Inst.getSelectedServierId();
            key = MODULE_DATA_KEY + sid + "_" + ubi.getId();
        }
        return key;
    }

    /**
     * Same shape as moduleDataKey, giving per-server, per-user home module data.
     */
    private String homeModDataKey() {
        String key;
        UserBaseInfo ubi = BschAutho.Inst.getUserBaseInfo();
        if (ubi == null)
            key = null;
        else {
            int sid = BschAutho.Inst.getSelectedServierId();
            key = HOME_MOD_DATA_KEY + sid + "_" + ubi.getId();
        }
        return key;
    }

    /**
     * System module data is shared by all users and servers, so this key is never null.
     */
    private String sysModDataKey() {
        return SYS_MOD_DATA_KEY;
    }

    private String seledMmoduleDataKey() {
        String key;
        UserBaseInfo ubi = BschAutho.Inst.getUserBaseInfo();
        if (ubi == null)
            key = null;
        else {
            int sid = BschAutho.Inst.getSelectedServierId();
            key = SELECTED_MODULE_DATA_KEY + sid + "_" + ubi.getId();
        }
        return key;
    }

    /**
     * Top scroll data is per server and user and, like start pages, stored without encryption.
     */
    private String topScrollKey() {
        String key;
        UserBaseInfo ubi = BschAutho.Inst.getUserBaseInfo();
        if (ubi == null)
            key = null;
        else {
            int sid = BschAutho.Inst.getSelectedServierId();
            key = TOP_SCROLL_DATA_KEY + sid + "_" + ubi.getId();
        }
        return key;
    }

    /**
     * Start pages exist before login: with server 3 and no user the key is "_bsch_start_page_3",
     * after login "_bsch_start_page_3_42" for user 42, and a server id of 0 or less gives null.
     */
    private String startPageKey() {
        String key;
        int sid = BschAutho.Inst.getSelectedServierId();
        if (sid <= 0)
            key = null;
        else {
            UserBaseInfo ubi = BschAutho.Inst.getUserBaseInfo();
            if (ubi == null)
                key = START_PAGE_DATA_KEY + sid;
            else
                key = START_PAGE_DATA_KEY + sid + "_" + ubi.getId();
        }
        return key;
    }

    public void saveMyModule(String modulesJson) {
        // Empty or null JSON is ignored, so it never overwrites stored data; deleteMyModule is the
        // way to clear it.
        if (modulesJson == null || modulesJson.isEmpty())
            return;
        String key = moduleDataKey();
        if (key != null)
            saveBytes(key, modulesJson.getBytes(), true);
    }

    public String loadMyModule() {
        String key = moduleDataKey();
        // No user or nothing stored both yield an empty string, never null.
        if (key == null)
            return "";

        byte[] bs = getBytes(key, true);
        if (bs == null)
            return "";
        // Decoded with the platform default charset, matching getBytes() in saveMyModule.
        return new String(bs);
    }

    public void deleteMyModule() {
        // Removes the stored value for the current server and user only.
        String key = moduleDataKey();
        if (key != null)
            delete(key);
    }

    public void saveHomeMod(String modulesJson) {
        if (modulesJson == null || modulesJson.isEmpty())
            return;
        String key = homeModDataKey();
        if (key != null)
            saveBytes(key, modulesJson.getBytes(), true);
    }

    public String loadHomeMod() {
        String key = homeModDataKey();
        if (key == null)
            return "";

        byte[] bs = getBytes(key, true);
        if (bs == null)
            return "";
        return new String(bs);
    }

    public void saveSysMod(String modulesJson) {
        if (modulesJson == null || modulesJson.isEmpty())
            return;
        String key = sysModDataKey();
        if (key != null)
            saveBytes(key, modulesJson.getBytes(), true);
    }

    public String loadSysMod() {
        String key = sysModDataKey();
        if (key == null)
            return "";

        byte[] bs = getBytes(key, true);
        if (bs == null)
            return "";
        return new String(bs);
    }

    /**
     * An empty list is ignored rather than clearing the saved selection.
     */
    public void saveMySeledModule(List<Integer> selectedIds) {
        if (selectedIds == null || selectedIds.isEmpty())
            return ;

        String key = seledMmoduleDataKey();
        if (key != null) {
            try {
                // Ids are stored joined by commas, e.g. [3, 8, 15] becomes "3,8,15".
                StringBuilder sbIds = new StringBuilder();
                for (Integer id : selectedIds) {
                    if (sbIds.length() > 0)
                        sbIds.append(",");
                    sbIds.append(id);
                }
                saveString(key, sbIds.toString());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<Integer> loadMySeledModule() {
        List<Integer> ids = null;
        try {
            String key = seledMmoduleDataKey();
            if (key != null) {
                String strSeledIds = getString(key);
                if (strSeledIds != null && !strSeledIds.isEmpty()) {
                    // Any part that is not an integer makes the whole result null, not a partial
                    // list; an absent or empty value also gives null.
                    ids = new ArrayList<>();
                    String[] splits = strSeledIds.split(",");
                    for(String s : splits) {
                        ids.add(Integer.parseInt(s));
                    }
                }
            }
        }
        catch (Exception e) {
            ids = null;
        }
        return ids;
    }

    public void deleteMySeledModule() {
        String key = seledMmoduleDataKey();
        if (key != null) {
            delete(key);
        }
    }

    public void saveDynaConfig(byte[] data) {
        // Dynamic config and version info are global, encrypted, and not tied to a user.
        saveBytes(DYNA_CONFIG_KEY, data, true);
    }

    public byte[] getDynaConfig() {
        return getBytes(DYNA_CONFIG_KEY, true);
    }

    public String getDynaConfigAddr() {
        return getString(DYNA_CONFIG_ADDR_KEY);
    }

    public void saveDynaConfigAddr(String addr) {
        saveString(DYNA_CONFIG_ADDR_KEY, addr);
    }

    public void saveTopScroll(byte[] data) {
        // Top scroll and start page bytes are stored as plain hex without DCryptor.
        saveBytes(topScrollKey(), data, false);
    }

    public byte[] getTopScroll() {
        return getBytes(topScrollKey(), false);
    }

    public void saveStartPage(byte[] data) {
        saveBytes(startPageKey(), data, false);
    }

    public byte[] getStartPage() {
        return getBytes(startPageKey(), false);
    }

    public void saveVersionInfo(byte[] data) {
        saveBytes(VERSION_INFO_KEY, data, true);
    }

    public byte[] getVersionInfo() {
        return getBytes(VERSION_INFO_KEY, true);
    }

    public void saveSkipVersion(boolean result) {
        saveBool(USER_SKIP_VERSION_KEY, result);
    }

    /**
     * Defaults to false when never saved.
     */
    public boolean getSkipVersion() {
        return getBool(USER_SKIP_VERSION_KEY);
    }

    public void saveLastShowPage(int page) {
        saveInt(LAST_SHOW_PAGE_KEY, page);
    }

    /**
     * Returns -1 when nothing was saved and -2 when reading fails, so both differ from any
     * non-negative page saved.
     */
    public int getLastShowPage() {
        return getInt(LAST_SHOW_PAGE_KEY);
    }

    private void saveBytes(String key, byte[] data, boolean crypt) {
        // Null or empty data is skipped, so an existing value stays unchanged.
        if (data == null || data.length == 0)
            return ;
        try {
            if (crypt) {
                // Encryption happens before hex encoding; getBytes undoes the steps in reverse
                // order.
                data = DCryptor.encrypt(data);
            }
            String sval = BschUtils.bytesToHexString(data);
            saveString(key, sval);
        }
        catch (Exception e) {
            // Failures are only printed; the caller sees no error and the old value remains.
            e.printStackTrace();
        }
    }

    private void saveString(String key, String data) {
        if (data == null)
            return ;
        try {
            // Each helper fetches the same named preferences file through the application
            // instance, so no Context is passed in.
            SharedPreferences sp = BschApplication.inst().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, data);
            // apply writes to disk in the background; the in-memory value is visible to getString
            // at once.
            editor.apply();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveBool(String key, boolean data) {
        try {
            SharedPreferences sp = BschApplication.inst().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, data);
            editor.apply();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveInt(String key, int data) {
        try {
            SharedPreferences sp = BschApplication.inst().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, data);
            editor.apply();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private byte[] getBytes(String key, boolean crypt) {
        byte[] data;
        try {
            String sval = getString(key);
            if (sval == null)
                data = null;
            else {
                data = BschUtils.hexStringToBytes(sval);
                // Decryption runs only after hex decoding; a failure in either step is caught
                // below and returns null like a missing key.
                if (crypt)
                    data = DCryptor.decrypt(data);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    private String getString(String key) {
        String sval = null;
        try {
            SharedPreferences sp = BschApplication.inst().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            sval = sp.getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sval;
    }

    private boolean getBool(String key) {
        boolean val = false;
        try {
            SharedPreferences sp = BschApplication.inst().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            // A missing key or a read failure both give false.
            val = sp.getBoolean(key, false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    private int getInt(String key) {
        int val;
        try {
            SharedPreferences sp = BschApplication.inst().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            val = sp.getInt(key, -1);
        }
        catch (Exception e) {
            e.printStackTrace();
            val = -2;
        }
        return val;
    }

    private void delete(String key) {
        try {
            SharedPreferences sp = BschApplication.inst().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.apply();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getFilesDir() {
        String filesDir = BschApplication.inst().getExternalFilesDir("").toString();
        // A trailing separator is added so callers can append file names directly.
        if (filesDir != null && !filesDir.endsWith(File.separator))
            filesDir += File.separator;

        return filesDir;
    }

    public String getDataRootDir() {
        // Downloads subdirectory of the app's external files directory; the cache, icon and web
        // app directories all sit below it.
        String dir = BschApplication.inst().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
        if (dir != null && !dir.endsWith(File.separator))
            dir += File.separator;
        return dir;
    }

    public String getModuleIconDir() {
        String dirName = getDataRootDir() + "ModuleIcon" + File.separator;
        File f = new File(dirName);
        if (!f.exists()) {
            // mkdir creates only this last level; the root comes from getExternalFilesDir, which
            // creates it.
            f.mkdir();
        }
        return dirName;
    }

    public String getImageCacheDir() {
        String dirName = getDataRootDir() + "ImageCache" + File.separator;
        File f = new File(dirName);
        if (!f.exists()) {
            f.mkdir();
        }
        return dirName;
    }

    public String getCacheDir() {
        String dirName = getDataRootDir() + "Cache" + File.separator;
        File f = new File(dirName);
        if (!f.exists()) {
            f.mkdir();
        }
        return dirName;
    }

    /**
     * Unlike the other getters, this does not create the directory, so cleanCache may find it
     * absent.
     */
    private String getLocWebAppRootDir() {
        String dirName = getDataRootDir() + "LocWebApp" + File.separator;
        return dirName;
    }

    public String getLocWebAppDir(Integer appId, String ver) {
        String dirName = getLocWebAppRootDir();
        if (appId != null) {
            // For app 7 and version "1.2" the path ends in LocWebApp/7/1.2/; a version without an
            // app id is ignored.
            dirName += appId + File.separator;
            if (ver != null)
                dirName += ver + File.separator;
        }
        File f = new File(dirName);
        if (!f.exists()) {
            // mkdirs because the app and version levels may both be missing.
            f.mkdirs();
        }
        return dirName;
    }

    public void cleanCache(BschCallback callback) {
        // Runs off the calling thread, and the callback is invoked on this worker thread, with
        // true only after every step finished.
        new Thread(() -> {
            try {
                // The directory getters recreate each directory if missing before it is emptied.
                File file = new File(getImageCacheDir());
                deleteFile(file);
                file = new File(getCacheDir());
                deleteFile(file);
                file = new File(getModuleIconDir());
                deleteFile(file);
                file = new File(getLocWebAppRootDir());
                deleteFile(file);
                // After the file deletes MyUtil.clearCache runs; an exception anywhere skips the
                // remaining steps and reports false.
                MyUtil.clearCache();
                callback.callback(true);
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(false);
            }
        }).start();
    }

    /**
     * Only files are removed; the directories themselves and their subdirectories stay in place
     * but empty.
     */
    private void deleteFile(File file) {
        if(file.exists()) { //判断文件是否存在
            if(file.isDirectory()) { //判断是否是文件夹
                File[] files = file.listFiles();
                // Recurses depth first, so nested folders are emptied as well.
                for (File f: files)
                    deleteFile(f);
            } else {
                file.delete(); //删除文件
            }
        }
    }

    public String appIconUrlCacheName(String moduleUrl) {
        // Names the cached file by the MD5 of the URL, so the same URL always maps to the same
        // file path.
        return Inst.getModuleIconDir() + MD5Util.getMD5String(moduleUrl);
    }

    public String imageUrlCacheName(String imgUrl) {
        // Same naming as app icons, but under the image cache directory.
        return Inst.getImageCacheDir() + MD5Util.getMD5String(imgUrl);
    }

}
