// Stand-in of Minecraft's PartDefinition: a tree of boxes and poses, baked into ModelParts.
package net.minecraft.client.model.geom.builders;

import java.util.*;
import net.minecraft.client.model.geom.*;

public class PartDefinition {
    private final CubeListBuilder cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(CubeListBuilder cubes, PartPose pose) { this.cubes = cubes; this.pose = pose; }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes, pose);
        // Minecraft copies a replaced child's own children into the new one; this stub drops them.
        children.put(name, child);
        return child;
    }

    public ModelPart bake(int texWidth, int texHeight) {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        children.forEach((name, child) -> parts.put(name, child.bake(texWidth, texHeight)));
        ModelPart part = new ModelPart(cubes.cubes.stream().map(c -> new ModelPart.Cube((int) c[0], (int) c[1],
            c[2], c[3], c[4], c[5], c[6], c[7], c[8], texWidth, texHeight)).toList(), parts);
        part.loadPose(pose);
        return part;
    }
}
