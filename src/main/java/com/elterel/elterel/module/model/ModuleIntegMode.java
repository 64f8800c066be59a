/*
 * Maps each module integration mode to a fixed integer code. byCode reverses the mapping and
 * returns null for any code other than 0, 1, 2 or 3.
 */
package com.elterel.elterel.module.model;

public enum ModuleIntegMode {
    BuildIn(0), Web(1), Redirect(3), LocalWeb(2);

    public int code() {
        return mCode;
    }

    public static ModuleIntegMode byCode(int code) {
        return (code == BuildIn.code()) ? BuildIn : ((code == Web.code()) ? Web : ((code == LocalWeb.code()) ? LocalWeb: (code == Redirect.code()) ? Redirect : null));
    }
    private ModuleIntegMode(int code){
        mCode = code;
    }

    private int mCode;
}
