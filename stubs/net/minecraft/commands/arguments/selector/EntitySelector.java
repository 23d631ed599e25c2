// Stand-in of Minecraft's EntitySelector: finds the one entity a parsed selector names, nearest first.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntitySelector {
    private final char kind;
    private final EntityType<?> type;
    private final UUID uuid;

    /** kind: 's' the source itself, 'p' the nearest player, 'n' the nearest entity, 'u' the entity with uuid. */
    public EntitySelector(char kind, EntityType<?> type, UUID uuid) {
        this.kind = kind;
        this.type = type;
        this.uuid = uuid;
    }

    public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
        Stream<Entity> candidates = kind == 's' ? Stream.ofNullable(source.getEntity()) : StreamSupport.stream(source.getLevel().getEntities().getAll().spliterator(), false);
        return candidates.filter(e -> kind != 'p' || e instanceof Player)
                .filter(e -> kind != 'u' || e.getUUID().equals(uuid))
                .filter(e -> type == null || e.getType() == type)
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(source.getPosition())))
                .orElseThrow(() -> new CommandSyntaxException("No entity was found"));
    }
}
