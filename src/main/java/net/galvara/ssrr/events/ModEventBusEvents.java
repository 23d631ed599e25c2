package net.galvara.ssrr.events;

import net.galvara.ssrr.item.ModItems;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * Listens on the mod event bus while creative tabs are built. Only when the Tools and Utilities
 * tab is filled, it adds the racing ring and arrow items plus the four ring editing tools, in that
 * order.
 */
@EventBusSubscriber(modid = "ssrr", bus = EventBusSubscriber.Bus.MOD)
public class ModEventBusEvents {
    @SubscribeEvent
    public static void buildContents(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ModItems.RACING_RING_ITEM);
            event.accept(ModItems.RACING_ARROW_ITEM);
            event.accept(ModItems.RING_NAME_ITEM);
            event.accept(ModItems.RING_MOVE_ITEM);
            event.accept(ModItems.RING_SCALE_ITEM);
            event.accept(ModItems.RING_ROTATOR_ITEM);
        }
    }
}
