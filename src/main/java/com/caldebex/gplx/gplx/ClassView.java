/*
 * Plain holder for an ID, a message and a class string; the constructor leaves isShow false.
 */
package com.caldebex.gplx.gplx;

public class ClassView {
    int ID;
    String Msg;
    String ClassApply;
    boolean isShow;

    public ClassView(int ID, String msg, String classApply) {
        this.ID = ID;
        this.Msg = msg;
        this.ClassApply = classApply;
    }
}
