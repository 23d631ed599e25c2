// Stand-in of Minecraft's SynchedEntityData: an entity's synched values, ids counted per class.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final Object[] values;

    private SynchedEntityData(Object[] values) { this.values = values; }

    /**
     * Ids start at 0 for each class here; Minecraft continues numbering from the nearest
     * superclass that defined ids.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(ID_COUNTS.merge(clazz, 1, Integer::sum) - 1, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) { return (T) values[accessor.id()]; }

    /**
     * Only stores the value; Minecraft also marks it dirty for syncing.
     */
    public <T> void set(EntityDataAccessor<T> accessor, T value) { values[accessor.id()] = value; }

    public static class Builder {
        private final Entity entity;
        private final Object[] values;

        public Builder(Entity entity) {
            this.entity = entity;
            this.values = new Object[ID_COUNTS.getOrDefault(entity.getClass(), 0)];
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            values[accessor.id()] = value;
            return this;
        }

        public SynchedEntityData build() {
            for (int i = 0; i < values.length; i++) {
                if (values[i] == null) throw new IllegalStateException("Entity " + entity.getClass() + " has not defined synched data value " + i);
            }
            return new SynchedEntityData(values);
        }
    }
}
