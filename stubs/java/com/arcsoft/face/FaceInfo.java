/*
 * Plain stand-in for the ArcSoft face SDK's FaceInfo (com.arcsoft.face), a device SDK: one
 * detected face. The stand-in engine never detects a face, so the app only keeps a list of them.
 */
package com.arcsoft.face;

public class FaceInfo {
}
