/*
 * Receives a face feature request's outcome: a possibly null feature plus error code, or an
 * exception on failure.
 */
package com.elterel.modules.util.recognition.face;

import android.support.annotation.Nullable;

import com.arcsoft.face.FaceFeature;

public interface FaceListener {
    void onFaceFeatureInfoGet(@Nullable FaceFeature faceFeature, Integer errorCode);
    /**
     * 请求FR失败
     *
     * @param e 相关异常
     */
    void onFail(Exception e);
}
