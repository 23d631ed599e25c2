// Stand-in of Minecraft's RenderLayerParent: a renderer's model and texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public interface RenderLayerParent<T extends Entity, M extends HierarchicalModel<T>> {
    M getModel();

    ResourceLocation getTextureLocation(T entity);
}
