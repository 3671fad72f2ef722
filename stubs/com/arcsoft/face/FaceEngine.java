/*
 * Stand-in for the ArcSoft face engine SDK (com.arcsoft.face), a licensed native library that
 * this build cannot have. It is a licence check that always refuses: activeOnline never activates,
 * and an engine that was never activated does not initialise, so every call after it answers
 * "not initialised". Only the members that the project calls.
 */
package com.arcsoft.face;

import android.content.Context;

import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;

import java.util.List;

public class FaceEngine {
  public static final int ASF_FACE_DETECT = 0x1;
  public static final int ASF_FACE_RECOGNITION = 0x4;
  public static final int ASF_AGE = 0x8;
  public static final int ASF_GENDER = 0x10;
  public static final int ASF_FACE3DANGLE = 0x20;
  public static final int ASF_LIVENESS = 0x80;

  public static final int CP_PAF_NV21 = 2050;
  public static final int CP_PAF_BGR24 = 513;

  public static final int ASF_OC_0 = 1;
  public static final int ASF_OC_90 = 2;
  public static final int ASF_OC_270 = 3;
  public static final int ASF_OC_180 = 4;

  /** The licence server refuses every activation. */
  public static int activeOnline(Context context, String appId, String appKey) {
    return ErrorInfo.MERR_ASF_ACTIVATION_FAIL;
  }

  /**
   * Returns MOK but leaves versionInfo unfilled, unlike the SDK, which writes the version into it.
   */
  public static int getVersion(VersionInfo versionInfo) {
    return ErrorInfo.MOK;
  }

  /** Without an activation the engine does not start. */
  public int init(Context context, DetectMode mode, DetectFaceOrientPriority orient, int scale, int maxFaces, int mask) {
    return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
  }

  public int unInit() {
    return ErrorInfo.MERR_ASF_NOT_INITIALIZED;
  }

  public int detectFaces(byte[] data, int width, int height, int format, List<FaceInfo> faces) {
    return ErrorInfo.MERR_ASF_NOT_INITIALIZED;
  }

  public int process(byte[] data, int width, int height, int format, List<FaceInfo> faces, int mask) {
    return ErrorInfo.MERR_ASF_NOT_INITIALIZED;
  }

  public int getAge(List<AgeInfo> ages) {
    return ErrorInfo.MERR_ASF_NOT_INITIALIZED;
  }

  public int getGender(List<GenderInfo> genders) {
    return ErrorInfo.MERR_ASF_NOT_INITIALIZED;
  }

  public int getFace3DAngle(List<Face3DAngle> angles) {
    return ErrorInfo.MERR_ASF_NOT_INITIALIZED;
  }

  public int getLiveness(List<LivenessInfo> liveness) {
    return ErrorInfo.MERR_ASF_NOT_INITIALIZED;
  }

  public int extractFaceFeature(byte[] data, int width, int height, int format, FaceInfo face, FaceFeature feature) {
    return ErrorInfo.MERR_ASF_NOT_INITIALIZED;
  }

  public int compareFaceFeature(FaceFeature first, FaceFeature second, FaceSimilar similar) {
    return ErrorInfo.MERR_ASF_NOT_INITIALIZED;
  }
}
