// Stand-in of Minecraft's ItemInput: an item typed in a command.
package net.minecraft.commands.arguments.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public class ItemInput {
    private final Item item;

    public ItemInput(Item item) { this.item = item; }

    public Item getItem() { return item; }
    public String serialize(HolderLookup.Provider provider) { return BuiltInRegistries.ITEM.getKey(item).toString(); }
}
