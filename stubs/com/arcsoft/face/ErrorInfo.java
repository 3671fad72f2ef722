/*
 * Stand-in for the ArcSoft face engine SDK (com.arcsoft.face), a licensed native library that
 * this build cannot have. It is a licence check that always refuses: activeOnline never activates,
 * and an engine that was never activated does not initialise, so every call after it answers
 * "not initialised". Only the members that the project calls.
 */
package com.arcsoft.face;

public class ErrorInfo {
  public static final int MOK = 0;
  public static final int MERR_ASF_ACTIVATION_FAIL = 1001;
  public static final int MERR_ASF_NOT_ACTIVATED = 1002;
  public static final int MERR_ASF_ALREADY_ACTIVATED = 1003;
  public static final int MERR_ASF_NOT_INITIALIZED = 1004;
}
