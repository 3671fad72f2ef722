/*
 * Stand-in for the ArcSoft face engine SDK (com.arcsoft.face), a licensed native library that
 * this build cannot have. It is a licence check that always refuses: activeOnline never activates,
 * and an engine that was never activated does not initialise, so every call after it answers
 * "not initialised". Only the members that the project calls.
 */
package com.arcsoft.face.enums;

public enum DetectFaceOrientPriority {
  ASF_OP_0_ONLY, ASF_OP_90_ONLY, ASF_OP_270_ONLY, ASF_OP_180_ONLY, ASF_OP_ALL_OUT
}
