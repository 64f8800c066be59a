/*
 * Plain stand-in for the ArcSoft face SDK's FaceFeature (com.arcsoft.face), a device SDK, written
 * from this app's use in FaceListener: a holder of feature bytes. No face engine is provided,
 * because the app calls none, so nothing here can produce a feature or pass a licence check.
 */
package com.arcsoft.face;

public class FaceFeature {

    protected byte[] featureData;

    public FaceFeature() {
    }

    public FaceFeature(byte[] featureData) {
        this.featureData = featureData;
    }

    public byte[] getFeatureData() {
        return featureData;
    }

    public void setFeatureData(byte[] featureData) {
        this.featureData = featureData;
    }
}
