// Stand-in of Minecraft's Level: holds its entities and finds them by class and bounding box.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public final boolean isClientSide;
    private final List<Entity> entities = new ArrayList<>();

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public boolean isClientSide() { return isClientSide; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    public MinecraftServer getServer() { return null; }
    /**
     * This plays nothing, unlike Minecraft, which plays or sends the sound.
     */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /**
     * This always accepts and returns true, whereas Minecraft can refuse an entity, for example
     * one with a duplicate UUID.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    /** The entities not yet discarded, in the order they were added. */
    protected List<Entity> entities() {
        entities.removeIf(Entity::isRemoved);
        return List.copyOf(entities);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area) { return getEntitiesOfClass(clazz, area, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities()) {
            if (clazz.isInstance(entity) && entity.getBoundingBox().intersects(area) && predicate.test(clazz.cast(entity))) found.add(clazz.cast(entity));
        }
        return found;
    }
}
