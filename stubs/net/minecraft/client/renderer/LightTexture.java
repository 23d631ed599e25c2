// Stand-in of Minecraft's LightTexture: the packed light value for full block and sky light.
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int FULL_BRIGHT = 15728880;
}
