/*
 * Holds a sign value and text set once by the constructor; type is always 1, and there are no
 * setters.
 */
package com.zw.alarm.domain.paas;

public class JTTBody8300 {
    private int sign=0;
    private final int type = 1;
    private String txt="";

    public int getSign() {
        return sign;
    }

    public int getType() {
        return type;
    }

    public String getTxt() {
        return txt;
    }

    public JTTBody8300(int sign, String txt) {
        this.sign = sign;
        this.txt = txt;
    }
}
