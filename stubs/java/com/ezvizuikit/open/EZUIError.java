/*
 * Plain stand-in for the EZVIZ UIKit's EZUIError (com.ezvizuikit.open), an outside cloud camera
 * service, written from this app's call in AttendanceEZPlayActivity: getErrorString(), the code the
 * app maps to a message (e.g. "UE102").
 */
package com.ezvizuikit.open;

public class EZUIError {

    /** Reported by this stand-in: there is no EZVIZ cloud service to play from. */
    public static final String UE_NO_SERVICE = "UE_NO_EZVIZ_SERVICE";

    private final String errorString;
    private final String description;

    public EZUIError(String errorString, String description) {
        this.errorString = errorString;
        this.description = description;
    }

    public String getErrorString() {
        return errorString;
    }

    @Override
    public String toString() {
        return "EZUIError{" + errorString + ": " + description + "}";
    }
}
