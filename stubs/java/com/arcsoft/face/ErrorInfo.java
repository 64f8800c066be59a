/*
 * Plain stand-in for the ArcSoft face SDK's ErrorInfo (com.arcsoft.face), a device SDK: the result
 * codes the app tests. MOK and MERR_ASF_ALREADY_ACTIVATED are the two codes the app treats as an
 * active licence; the stand-in FaceEngine only ever returns the refusal codes.
 */
package com.arcsoft.face;

public class ErrorInfo {
    public static final int MOK = 0;

    public static final int MERR_ASF_ACTIVATION_FAIL = 1;
    public static final int MERR_ASF_ALREADY_ACTIVATED = 2;
    public static final int MERR_ASF_NOT_ACTIVATED = 3;
}
