// Stand-in of Minecraft's MeshDefinition: holds a model's root part.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(new CubeListBuilder(), PartPose.ZERO);

    public PartDefinition getRoot() { return root; }
}
