package com.raldara.ugpro.data.entity.chord;

/**
 * A barre: one finger across the strings startString..lastString (model indexes, 0 = highest
 * string) on one fret.
 */
public class Barre {

    public int fret;
    public int startString;
    public int lastString;
    public int finger;

    /**
     * Every field starts at 0 until the caller fills it in.
     */
    public Barre() {
    }
}
