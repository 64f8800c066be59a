/*
 * Contract for reading and writing the stored track id and the face-activation flag.
 */
package com.elterel.modules.model.prefs;

public interface PreferencesHelper {

    int getTrackIdSP();
    void setTrackIdSP(int trackId);

    boolean getIsFaceActivateSP();

    void setIsFaceActivateSP(boolean isFaceActivate);
}
