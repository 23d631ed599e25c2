// Stand-in of Minecraft's EntityArgument: one entity by UUID, @s, @p or @n, with an optional [type=namespace:id].
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityArgument implements ArgumentType<EntitySelector> {
    public static EntityArgument entity() { return new EntityArgument(); }

    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSingleEntity(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // A plain word must be a UUID in this stub; Minecraft also accepts player names.
        if (!reader.canRead() || reader.peek() != '@') {
            while (reader.canRead() && reader.peek() != ' ') reader.skip();
            try {
                return new EntitySelector('u', null, UUID.fromString(reader.getString().substring(start, reader.getCursor())));
            } catch (IllegalArgumentException e) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Invalid name or UUID");
            }
        }
        reader.skip();
        char kind = reader.canRead() ? reader.read() : ' ';
        // Only @s, @p and @n pass; Minecraft also accepts @r here.
        if ("spn".indexOf(kind) < 0) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Unknown selector type '@" + kind + "'");
        }
        EntityType<?> type = null;
        // Only a single type= option is read; Minecraft accepts many more, such as distance and
        // name.
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            if (!reader.readUnquotedString().equals("type") || !reader.canRead() || reader.read() != '=') throw new CommandSyntaxException("Expected type=<entity type> in the selector");
            ResourceLocation id = ResourceLocation.read(reader);
            type = BuiltInRegistries.ENTITY_TYPE.get(id);
            if (type == null) throw new CommandSyntaxException("Unknown entity type '" + id + "'");
            if (!reader.canRead() || reader.read() != ']') throw new CommandSyntaxException("Expected end of options");
        }
        return new EntitySelector(kind, type, null);
    }
}
