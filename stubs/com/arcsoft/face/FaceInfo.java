/*
 * Stand-in for the ArcSoft face engine SDK (com.arcsoft.face), a licensed native library that
 * this build cannot have. It is a licence check that always refuses: activeOnline never activates,
 * and an engine that was never activated does not initialise, so every call after it answers
 * "not initialised". Only the members that the project calls.
 */
package com.arcsoft.face;

import android.graphics.Rect;

public class FaceInfo {
  private final Rect rect = new Rect();
  private int orient;

  public Rect getRect() {
    return rect;
  }

  public int getOrient() {
    return orient;
  }
}
