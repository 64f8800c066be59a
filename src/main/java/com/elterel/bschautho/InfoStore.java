/*
 * Keeps the login state and server choice in one private SharedPreferences file, through the
 * single instance Inst. The ticket and user info are also cached in memory, and a getter reads
 * storage only while its cache is null. Byte values are stored as hex strings, and the ticket and
 * user info are passed through DCryptor first. init must run before any save or read: without a
 * live Application, saves are dropped and reads return null or 0.
 */
package com.elterel.bschautho;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.elterel.utils.BschUtils;
import com.elterel.utils.crypt.DCryptor;

import java.lang.ref.WeakReference;

/**
 * 存取登录信息
 */
enum InfoStore {
    /**
     * The one enum constant gives a single process-wide instance that every caller shares.
     */
    Inst;

    /**
     * Held weakly, so getApplication can return null if init was never called or the Application
     * was collected; each preferences helper then does nothing.
     */
    private WeakReference<Application> mApplication;

    private static final String PREFERENCES_NAME = "BschAutho";

    /**
     * Keys inside the PREFERENCES_NAME file; the private helpers below read and write only this
     * file.
     */
    private static final String TICKET_KEY = "_bsch_autho_ticket_";
    private static final String USER_INFO_KEY = "_bsch_autho_user_info_";
    private static final String LAST_LOGIN_NAME_KEY = "_bsch_autho_last_login_name_";
    private static final String REMOTE_SERVER_KEY = "_bsch_autho_remote_server_";
    private static final String SELECT_REMOTE_SERVER_KEY = "_bsch_autho_select_remote_server_";

    public void init(Application application) {
        mApplication = new WeakReference<>(application);
    }

    public Application getApplication() {
        return mApplication == null ? null : mApplication.get();
    }

    /**
     * In-memory copy of the ticket; getTicket goes to storage only while this is null.
     */
    private String mTicket;

    public void saveTicket(String ticket) {
        // A null or empty ticket is ignored, so the previous value stays in memory and in storage;
        // only deleteTicket clears it.
        if (ticket != null && !ticket.isEmpty()) {
            mTicket = ticket;
            // Encoded with the platform default charset, which matches the new String(bytes)
            // decoding in getTicket.
            saveBytes(TICKET_KEY, mTicket.getBytes(), true);
        }
    }

    public String getTicket() {
        if (mTicket != null) {
            return mTicket;
        }

        byte[] bytes = getBytes(TICKET_KEY, true);
        // If nothing is stored or decoding fails, mTicket stays null, so the next call tries
        // storage again.
        mTicket = bytes != null ? new String(bytes) : null;
        return mTicket;
    }

    public void deleteTicket() {
        mTicket = null;
        delete(TICKET_KEY);
    }

    private UserBaseInfo mUserInfo;

    public void saveUserBaseInfo(UserBaseInfo userInfo) {
        if (userInfo != null) {
            // The cache is replaced before serial runs, so if serial throws, memory holds the new
            // object while storage keeps the old one.
            mUserInfo = userInfo;
            try {
                byte[] bytes = mUserInfo.serial();
                saveBytes(USER_INFO_KEY, bytes, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateProfilePicUrl(String url) {
        // Works on the cached object only, so saveUserBaseInfo or getUserBaseInfo must have filled
        // mUserInfo before this is called.
        mUserInfo.setProfilePicture(url);
        try {
            byte[] bytes = mUserInfo.serial();
            saveBytes(USER_INFO_KEY, bytes, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UserBaseInfo getUserBaseInfo() {
        if (mUserInfo != null) {
            return mUserInfo;
        }

        try {
            byte[] bytes = getBytes(USER_INFO_KEY, true);
            if (bytes != null) {
                // Expects bytes written by serial in this class; any exception leaves mUserInfo
                // null and the method returns null.
                mUserInfo = (UserBaseInfo) UserBaseInfo.unserial(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mUserInfo;
    }

    public void deleteUserInfo() {
        mUserInfo = null;
        delete(USER_INFO_KEY);
    }

    public void saveLastLoginName(String name) {
        // Stored as plain text without encryption; a null name is not written by saveString.
        saveString(LAST_LOGIN_NAME_KEY, name);
    }

    public String getLastLoginName() {
        return getString(LAST_LOGIN_NAME_KEY);
    }

    public void saveRemoteServer(byte[] servers) {
        // The server list bytes are hex-encoded but not encrypted.
        saveBytes(REMOTE_SERVER_KEY, servers, false);
    }

    public byte[] getRemoteServer() {
        return getBytes(REMOTE_SERVER_KEY, false);
    }

    public void saveSelectedRemoteServer(int serverId) {
        saveInt(SELECT_REMOTE_SERVER_KEY, serverId);
    }

    public int getSelectedRemoteServer() {
        // Returns 0 when nothing was saved or no Application is set, and LoginActivity saves 0 to
        // reset the choice.
        return getInt(SELECT_REMOTE_SERVER_KEY);
    }

    private void saveBytes(String key, byte[] bytes, boolean isCrypt) {
        // Null or empty input returns early, so it never overwrites an existing value.
        if (bytes == null || bytes.length == 0) return;
        try {
            if (isCrypt) {
                bytes = DCryptor.encrypt(bytes);
            }

            // Hex encoding lets arbitrary bytes sit in a string preference; getBytes undoes the
            // steps in reverse order, hex decode first and then decrypt.
            String value = BschUtils.bytesToHexString(bytes);
            saveString(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private byte[] getBytes(String key, boolean isCrypt) {
        byte[] bytes = null;
        try {
            String value = getString(key);
            // A missing key gives null; a decode or decrypt exception also ends in null.
            if (value == null) return null;

            bytes = BschUtils.hexStringToBytes(value);
            if (isCrypt) {
                bytes = DCryptor.decrypt(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bytes = null;
        }
        return bytes;
    }

    private void saveString(String key, String value) {
        try {
            if (getApplication() != null && value != null) {
                SharedPreferences sp = getApplication().getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, value);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getString(String key) {
        String value = null;
        try {
            if (getApplication() != null) {
                SharedPreferences sp = getApplication().getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);
                value = sp.getString(key, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private void saveInt(String key, int value) {
        try {
            if (getApplication() != null) {
                SharedPreferences sp = getApplication().getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(key, value);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getInt(String key) {
        int value = 0;
        try {
            if (getApplication() != null) {
                SharedPreferences sp = getApplication().getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);
                // The default of 0 is what callers see for a missing key.
                value = sp.getInt(key, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private void delete(String key) {
        try {
            if (getApplication() != null) {
                SharedPreferences sp = getApplication().getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.remove(key);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
