/*
 * Stand-in for the face liveness SDK (com.baidu.idl.face.platform), a licensed native library that
 * this build cannot have. It is a licence check that always refuses: initialize answers
 * initFailure. Only the members that the project calls.
 */
package com.baidu.idl.face.platform;

import java.util.List;

/** The detection settings that the liveness flow uses. */
public class FaceConfig {
  /**
   * Only isSound reads a field back in this stub, so the other settings are kept but never used.
   * In the real SDK, the face liveness flow uses these settings when it checks faces.
   */
  private int minFaceSize;
  private float notFaceValue;
  private float blurnessValue;
  private float brightnessValue;
  private float occlusionValue;
  private int headPitchValue;
  private int headRollValue;
  private int headYawValue;
  private float eyeClosedValue;
  private int cacheImageNum;
  private boolean openMask;
  private float maskValue;
  private List<LivenessTypeEnum> livenessTypeList;
  private boolean livenessRandom;
  private int livenessRandomCount;
  private boolean sound;
  private float scale;
  private int cropHeight;
  private float enlargeRatio;
  private int secType;

  public void setMinFaceSize(int minFaceSize) {
    this.minFaceSize = minFaceSize;
  }

  public void setNotFaceValue(float notFaceValue) {
    this.notFaceValue = notFaceValue;
  }

  public void setBlurnessValue(float blurnessValue) {
    this.blurnessValue = blurnessValue;
  }

  public void setBrightnessValue(float brightnessValue) {
    this.brightnessValue = brightnessValue;
  }

  public void setOcclusionValue(float occlusionValue) {
    this.occlusionValue = occlusionValue;
  }

  public void setHeadPitchValue(int headPitchValue) {
    this.headPitchValue = headPitchValue;
  }

  public void setHeadRollValue(int headRollValue) {
    this.headRollValue = headRollValue;
  }

  public void setHeadYawValue(int headYawValue) {
    this.headYawValue = headYawValue;
  }

  public void setEyeClosedValue(float eyeClosedValue) {
    this.eyeClosedValue = eyeClosedValue;
  }

  public void setCacheImageNum(int cacheImageNum) {
    this.cacheImageNum = cacheImageNum;
  }

  public void setOpenMask(boolean openMask) {
    this.openMask = openMask;
  }

  public void setMaskValue(float maskValue) {
    this.maskValue = maskValue;
  }

  public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypeList) {
    this.livenessTypeList = livenessTypeList;
  }

  public void setLivenessRandom(boolean livenessRandom) {
    this.livenessRandom = livenessRandom;
  }

  public void setLivenessRandomCount(int livenessRandomCount) {
    this.livenessRandomCount = livenessRandomCount;
  }

  public void setSound(boolean sound) {
    this.sound = sound;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  public void setCropHeight(int cropHeight) {
    this.cropHeight = cropHeight;
  }

  public void setEnlargeRatio(float enlargeRatio) {
    this.enlargeRatio = enlargeRatio;
  }

  public void setSecType(int secType) {
    this.secType = secType;
  }

  public boolean isSound() {
    return sound;
  }
}
