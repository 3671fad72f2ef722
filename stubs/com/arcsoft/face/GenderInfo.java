/*
 * Stand-in for the ArcSoft face engine SDK (com.arcsoft.face), a licensed native library that
 * this build cannot have. It is a licence check that always refuses: activeOnline never activates,
 * and an engine that was never activated does not initialise, so every call after it answers
 * "not initialised". Only the members that the project calls.
 */
package com.arcsoft.face;

public class GenderInfo {
  private int gender;

  public int getGender() {
    return gender;
  }
}
