/*
 * Stand-in for the face liveness SDK (com.baidu.idl.face.platform), a licensed native library that
 * this build cannot have. It is a licence check that always refuses: initialize answers
 * initFailure. Only the members that the project calls.
 */
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {

  /** The licence could not be verified. */
  public static final int ERROR_LICENSE = -1001;

  private static final FaceSDKManager INSTANCE = new FaceSDKManager();
  private FaceConfig faceConfig = new FaceConfig();

  public static FaceSDKManager getInstance() {
    return INSTANCE;
  }

  /** The licence server refuses every licence. */
  public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
    callback.initFailure(ERROR_LICENSE, "license check failed: " + licenseId + " / " + licenseFileName);
  }

  public FaceConfig getFaceConfig() {
    return faceConfig;
  }

  public void setFaceConfig(FaceConfig faceConfig) {
    this.faceConfig = faceConfig;
  }
}
