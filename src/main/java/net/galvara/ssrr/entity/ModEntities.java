/*
 * Registers the racing ring and racing arrow entity types in a deferred register under the "ssrr"
 * namespace. Both use the MISC category, a 2 by 2 hitbox and a client tracking range of 64. The
 * holders resolve only after register has attached the register to the mod event bus and
 * registration has run.
 */
package net.galvara.ssrr.entity;

import net.galvara.ssrr.entity.custom.RacingArrowEntity;
import net.galvara.ssrr.entity.custom.RacingRingEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "ssrr");

    public static final DeferredHolder<EntityType<?>, EntityType<RacingRingEntity>> RACING_RING =
            ENTITY_TYPES.register("racing_ring", () -> EntityType.Builder.<RacingRingEntity>of(RacingRingEntity::new, MobCategory.MISC)
                    .clientTrackingRange(64)
                    .sized(2.0f, 2.0f) // Set appropriate hitbox size
                    .build("racing_ring"));

    public static final DeferredHolder<EntityType<?>, EntityType<RacingArrowEntity>> RACING_ARROW =
            ENTITY_TYPES.register("racing_arrow", () -> EntityType.Builder.<RacingArrowEntity>of(RacingArrowEntity::new, MobCategory.MISC)
                    .clientTrackingRange(64)
                    .sized(2.0f, 2.0f) // Set appropriate hitbox size
                    .build("racing_arrow"));

    /**
     * Call this with the mod event bus during mod construction. Until the registry event fires,
     * calling get on RACING_RING or RACING_ARROW fails, and the player-based RacingArrowEntity
     * constructor depends on that call.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
