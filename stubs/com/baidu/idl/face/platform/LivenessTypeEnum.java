/*
 * Stand-in for the face liveness SDK (com.baidu.idl.face.platform), a licensed native library that
 * this build cannot have. It is a licence check that always refuses: initialize answers
 * initFailure. Only the members that the project calls.
 */
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
  Eye, Mouth, HeadUp, HeadDown, HeadLeft, HeadRight, HeadLeftOrRight
}
