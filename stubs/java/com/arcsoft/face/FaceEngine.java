/*
 * Plain stand-in for the ArcSoft face SDK's FaceEngine (com.arcsoft.face), a licensed device SDK
 * that is not available to this build. Its activation is a licence check, and here activation
 * ALWAYS REFUSES: activeOnline returns MERR_ASF_ACTIVATION_FAIL whatever it is given, and because
 * the engine is never activated, init, detectFaces and extractFaceFeature refuse as well
 * (MERR_ASF_NOT_ACTIVATED). Nothing here detects a face or produces a feature.
 */
package com.arcsoft.face;

import android.content.Context;

import java.util.List;

public class FaceEngine {

    /** Detect mode for single still images. */
    public static final long ASF_DETECT_MODE_IMAGE = 1L;
    /** Detect faces in the upright orientation only. */
    public static final int ASF_OP_0_ONLY = 1;

    /** Function masks passed to init. */
    public static final int ASF_FACE_DETECT = 1;
    public static final int ASF_FACE_RECOGNITION = 2;

    /** Image format: packed 8-bit B, G, R. */
    public static final int CP_PAF_BGR24 = 1;

    public FaceEngine() {
    }

    /**
     * The licence check. Always refused in this stand-in.
     */
    public int activeOnline(Context context, String appId, String sdkKey) {
        return ErrorInfo.MERR_ASF_ACTIVATION_FAIL;
    }

    /**
     * Refused: the engine can only start after a successful activation, which never happens here.
     */
    public int init(Context context, long detectMode, int detectFaceOrientPriority,
                    int detectFaceScaleVal, int detectFaceMaxNum, int combinedMask) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
    }

    /**
     * Refused; faceInfoList is left untouched.
     */
    public int detectFaces(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
    }

    /**
     * Refused; feature is left untouched.
     */
    public int extractFaceFeature(byte[] data, int width, int height, int format, FaceInfo faceInfo,
                                  FaceFeature feature) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
    }

    public int unInit() {
        return ErrorInfo.MOK;
    }
}
