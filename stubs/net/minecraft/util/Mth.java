// Stand-in of Minecraft's Mth: the math helpers in use.
package net.minecraft.util;

public class Mth {
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);
    public static final float TWO_PI = (float) (Math.PI * 2);
    public static float sin(float value) { return (float) Math.sin(value); }
    public static int floor(double value) { return (int) Math.floor(value); }
}
