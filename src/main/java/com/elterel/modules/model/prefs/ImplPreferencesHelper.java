package com.elterel.modules.model.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.elterel.modules.component.ApplicationEnum;

import javax.inject.Inject;

/**
 * Stores two values in the app-private "elterel_sp" preferences file; both setters use apply(), so
 * the write to disk is asynchronous and a getter right after a setter still sees the new value in
 * memory.
 */
public class ImplPreferencesHelper implements PreferencesHelper {
    public static final String SHAREDPREFERENCES_NAME = "elterel_sp";
    private final SharedPreferences mSPrefs;

    @Inject
    public ImplPreferencesHelper() {
        this.mSPrefs = ApplicationEnum.instance.getApplication()
                .getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public int getTrackIdSP() {
        // Returns 0 when no track id has been stored yet.
        return mSPrefs.getInt("trackID", 0);
    }

    @Override
    public void setTrackIdSP(int trackId) {
        mSPrefs.edit().putInt("trackID", trackId).apply();
    }
    @Override
    public boolean getIsFaceActivateSP() {
        // Defaults to false until a value is stored.
        return mSPrefs.getBoolean("is_face_activate", false);
    }

    @Override
    public void setIsFaceActivateSP(boolean isFaceActivate) {
        mSPrefs.edit().putBoolean("is_face_activate", isFaceActivate).apply();
    }
}
