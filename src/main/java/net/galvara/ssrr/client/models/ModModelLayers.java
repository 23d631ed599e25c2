/*
 * Shared layer identifiers that tie the layer definitions registered at startup to the layers each
 * renderer bakes; both use the "main" layer name.
 */
package net.galvara.ssrr.client.models;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public class ModModelLayers
{
    public static final ModelLayerLocation RACING_ARROW_LAYER=new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("ssrr","racing_arrow_layer"),"main");
    public static final ModelLayerLocation RACING_RING_LAYER=new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("ssrr","racing_ring_layer"),"main");
}
