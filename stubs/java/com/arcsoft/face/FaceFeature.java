/*
 * Plain stand-in for the ArcSoft face SDK's FaceFeature (com.arcsoft.face), a device SDK, written
 * from this app's use in FaceListener: a holder of feature bytes. The stand-in FaceEngine never
 * passes its activation (a licence check), so nothing here ever holds a real feature.
 */
package com.arcsoft.face;

public class FaceFeature {

    protected byte[] featureData;

    public FaceFeature() {
    }

    public byte[] getFeatureData() {
        return featureData;
    }
}
