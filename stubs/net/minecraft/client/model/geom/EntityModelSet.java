// Stand-in of Minecraft's EntityModelSet: the registered layer definitions, baked on request.
package net.minecraft.client.model.geom;

import java.util.*;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    /**
     * Layers are read once here, unlike Minecraft, which rebuilds them on each resource reload.
     */
    public EntityModelSet() { EntityRenderersEvent.RegisterLayerDefinitions.LAYERS.forEach((loc, def) -> roots.put(loc, def.get())); }

    public ModelPart bakeLayer(ModelLayerLocation loc) {
        LayerDefinition def = roots.get(loc);
        if (def == null) throw new IllegalArgumentException("No model for layer " + loc);
        return def.bakeRoot();
    }
}
