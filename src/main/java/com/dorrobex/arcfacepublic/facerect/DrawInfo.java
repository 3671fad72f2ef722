/*
 * One face to draw, holding a rectangle in view coordinates, sex, age, liveness and an optional
 * name. The fields never change, but the Rect is kept as passed rather than copied. FaceRectView
 * labels sex 0 as M and sex 1 as F, and draws liveness 1 in green.
 */
package com.dorrobex.arcfacepublic.facerect;

import android.graphics.Rect;

/**
 * One face to draw: its rectangle in view coordinates and what was detected about it.
 */
public class DrawInfo {
    private final Rect rect;
    private final int sex;
    private final int age;
    private final int liveness;
    private final String name;

    public DrawInfo(Rect rect, int sex, int age, int liveness, String name) {
        this.rect = rect;
        this.sex = sex;
        this.age = age;
        this.liveness = liveness;
        this.name = name;
    }

    public Rect getRect() {
        return rect;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getLiveness() {
        return liveness;
    }

    public String getName() {
        return name;
    }
}
