/*
 * Registers the mod's items in the "ssrr" namespace through a deferred register, so each item
 * object is built only when its supplier runs. Two entries use custom item classes; the other four
 * are plain items with default properties. Nothing is added until register is called with the mod
 * event bus.
 */
package net.galvara.ssrr.item;

import net.galvara.ssrr.item.custom.RacingArrowItem;
import net.galvara.ssrr.item.custom.RacingRingItem;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("ssrr");
    public static final DeferredItem<RacingRingItem> RACING_RING_ITEM = ITEMS.register("racing_ring_item", ()->
            new RacingRingItem(new Item.Properties()));
    public static final DeferredItem<RacingArrowItem> RACING_ARROW_ITEM = ITEMS.register("racing_arrow_item", ()-> new
            RacingArrowItem(new Item.Properties()));
    /**
     * The registry ID comes from the string, not the field name, so this item's ID is
     * "ring_rotation_wand". Renaming a string changes the ID that saved worlds refer to.
     */
    public static final DeferredItem<Item> RING_ROTATOR_ITEM = ITEMS.register("ring_rotation_wand", ()-> new Item(new
            Item.Properties()));
    public static final DeferredItem<Item> RING_SCALE_ITEM = ITEMS.register("ring_scaling_wand", ()-> new Item(new
            Item.Properties()));
    public static final DeferredItem<Item> RING_MOVE_ITEM = ITEMS.register("ring_moving_wand", ()-> new Item(new
            Item.Properties()));
    public static final DeferredItem<Item> RING_NAME_ITEM = ITEMS.register("ring_naming_wand", ()-> new Item(new
            Item.Properties()));
    /**
     * Attaches the deferred register to the bus so it can add its entries when the registry event
     * fires.
     */
    public static void register(IEventBus eventBus){
        ITEMS.register(eventBus);
    }
}
