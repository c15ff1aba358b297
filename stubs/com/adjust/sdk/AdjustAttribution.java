/*
 * Stand-in for Adjust's attribution of this install.
 */
package com.adjust.sdk;

public class AdjustAttribution {
    /**
     * Only campaign; the real class has more fields.
     */
    public String campaign;
}
