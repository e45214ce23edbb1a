/*
 * Mutable record with public fields and no methods; callers read and write its values directly.
 */
package com.selnevia.data;

public final class Placement {
    public int stage;
    public float posX;
    public float posY;
    public float posZ;
    public double[] coords = new double[3];
    public float scale;
    public int kind;
    public int count;
}
