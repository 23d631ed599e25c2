/*
 * Adds a translated hint line to the tooltips of the four ring wand items; each item is tested
 * separately, and the tooltip of any other stack is left unchanged.
 */
package net.galvara.ssrr.client.events;

import net.galvara.ssrr.item.ModItems;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "ssrr", value = Dist.CLIENT)
public class ModClientEvents {
    /**
     * No bus is named, so this listens on the game event bus, and only on the client; the
     * translatable keys resolve through the mod's language files.
     */
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        if (event.getItemStack().is(ModItems.RING_SCALE_ITEM.get())) {
            event.getToolTip().add(Component.translatable("item.ssrr.ring_scaling_wand.tooltip"));
        }
        if (event.getItemStack().is(ModItems.RING_MOVE_ITEM.get())) {
            event.getToolTip().add(Component.translatable("item.ssrr.ring_moving_wand.tooltip"));
        }
        if (event.getItemStack().is(ModItems.RING_NAME_ITEM.get())) {
            event.getToolTip().add(Component.translatable("item.ssrr.ring_naming_wand.tooltip"));
        }
        if (event.getItemStack().is(ModItems.RING_ROTATOR_ITEM.get())) {
            event.getToolTip().add(Component.translatable("item.ssrr.ring_rotation_wand.tooltip"));
        }
    }
}
