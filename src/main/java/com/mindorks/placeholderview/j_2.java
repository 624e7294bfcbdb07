/*
 * Holds one h_2 reference, set through the constructor, in a protected field.
 */
package com.mindorks.placeholderview;

public class j_2 {
    protected h_2 a;

    public j_2(h_2 a) {
        this.a = a;
    }
}
