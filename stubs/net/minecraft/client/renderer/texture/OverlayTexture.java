// Stand-in of Minecraft's OverlayTexture: packed overlay coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int NO_OVERLAY = 0 | 10 << 16; // u | v << 16
}
