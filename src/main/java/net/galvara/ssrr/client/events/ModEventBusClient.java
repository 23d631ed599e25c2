/*
 * Registers client model layers and entity renderers on the mod bus: each layer location is bound
 * to its model's mesh builder, and each renderer bakes its layer when it is constructed, so both
 * layers must be registered here for the renderers to find them.
 */
package net.galvara.ssrr.client.events;

import net.galvara.ssrr.client.models.ModModelLayers;
import net.galvara.ssrr.client.models.RacingArrowModel;
import net.galvara.ssrr.client.models.RacingRingModel;
import net.galvara.ssrr.client.renderers.RacingArrowRenderer;
import net.galvara.ssrr.client.renderers.RacingRingRenderer;
import net.galvara.ssrr.entity.ModEntities;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "ssrr", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModEventBusClient {
    @SubscribeEvent
    public static void registerLayer(EntityRenderersEvent.RegisterLayerDefinitions event)
    {
        event.registerLayerDefinition(ModModelLayers.RACING_RING_LAYER, RacingRingModel::createBodyLayer);
        event.registerLayerDefinition(ModModelLayers.RACING_ARROW_LAYER, RacingArrowModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event)
    {
        // The entity types are read with get(), so their registration must already be complete
        // when this event fires.
        event.registerEntityRenderer(ModEntities.RACING_RING.get(), RacingRingRenderer::new);
        event.registerEntityRenderer(ModEntities.RACING_ARROW.get(), RacingArrowRenderer::new);
    }
}
