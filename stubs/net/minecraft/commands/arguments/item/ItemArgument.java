// Stand-in of Minecraft's ItemArgument: an item id known to the item registry.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ItemArgument implements ArgumentType<ItemInput> {
    public ItemArgument(CommandBuildContext context) {}

    public static ItemArgument item(CommandBuildContext context) { return new ItemArgument(context); }

    public static <S> ItemInput getItem(CommandContext<S> context, String name) { return context.getArgument(name, ItemInput.class); }

    @Override
    public ItemInput parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Reads a bare id only; Minecraft also parses a bracketed list of components after it.
        ResourceLocation id = ResourceLocation.read(reader);
        if (!BuiltInRegistries.ITEM.containsKey(id)) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Unknown item '" + id + "'");
        }
        return new ItemInput(BuiltInRegistries.ITEM.get(id));
    }
}
