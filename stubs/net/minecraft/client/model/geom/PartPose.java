// Stand-in of Minecraft's PartPose: a part's offset (1/16 block) at bake time.
package net.minecraft.client.model.geom;

public final class PartPose {
    public static final PartPose ZERO = offset(0, 0, 0);
    public final float x, y, z;

    private PartPose(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }
    public static PartPose offset(float x, float y, float z) { return new PartPose(x, y, z); }
}
