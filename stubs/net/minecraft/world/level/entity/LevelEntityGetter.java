// Stand-in of Minecraft's LevelEntityGetter: every entity of a level.
package net.minecraft.world.level.entity;

public interface LevelEntityGetter<T> {
    Iterable<T> getAll();
}
