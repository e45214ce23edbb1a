package com.selnevia.data;

public final class GlobalState {
    public static double[] position = new double[3];
    public static double offsetX = 0.0D;
    public static double offsetY = 0.0D;
    public static double offsetZ = 0.0D;
    /**
     * At class load modeA, modeB and modeC hold 100, 101 and 102.
     */
    public static int modeA = 100;
    public static int modeB = 101;
    public static int modeC = 102;

    /**
     * Zeroes position and the three offsets at the start of each race; the mode ids keep their values.
     */
    public static void reset() {
        position[0] = 0.0D;
        position[1] = 0.0D;
        position[2] = 0.0D;
        offsetX = 0.0D;
        offsetY = 0.0D;
        offsetZ = 0.0D;
    }
}
