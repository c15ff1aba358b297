/*
 * Stand-in for Vungle's SDK class (com.vungle.warren.Vungle): only its consent states.
 */
package com.vungle.warren;

public class Vungle {
    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }
}
