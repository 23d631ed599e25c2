// Stand-in of Minecraft's CubeDeformation: a box's growth per side.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    final float grow;

    public CubeDeformation(float grow) { this.grow = grow; }
}
