// Stand-in of Minecraft's CubeListBuilder: a part's boxes and texture offsets.
package net.minecraft.client.model.geom.builders;

import java.util.*;

public class CubeListBuilder {
    final List<float[]> cubes = new ArrayList<>(); // {u, v, x, y, z, w, h, d, grow}
    private int u, v;

    public static CubeListBuilder create() { return new CubeListBuilder(); }
    public CubeListBuilder texOffs(int u, int v) { this.u = u; this.v = v; return this; }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation deformation) {
        cubes.add(new float[] {u, v, x, y, z, w, h, d, deformation.grow});
        return this;
    }
}
