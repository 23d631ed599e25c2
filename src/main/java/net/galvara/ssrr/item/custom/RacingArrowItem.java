/*
 * Places a racing arrow instead of a ring. useOn is inherited unchanged and only createEntity is
 * overridden, so placement, facing and stack use match the ring item.
 */
package net.galvara.ssrr.item.custom;

import net.galvara.ssrr.entity.custom.RacingArrowEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Placed like a racing ring, on the clicked face.
 */
public class RacingArrowItem extends RacingRingItem {
    public RacingArrowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected Entity createEntity(Level level, Player player) {
        return new RacingArrowEntity(level, player);
    }
}
