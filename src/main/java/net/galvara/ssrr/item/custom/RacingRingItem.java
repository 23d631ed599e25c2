/*
 * Spawns a racing ring where a player clicks a block. useOn does the placement and calls the
 * overridable createEntity hook, which a subclass replaces to place a different entity through the
 * same steps.
 */
package net.galvara.ssrr.item.custom;

import net.galvara.ssrr.entity.custom.RacingRingEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class RacingRingItem extends Item {
    public RacingRingItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Places the entity on the clicked face, facing the player's yaw; the stack shrinks unless the
     * player is in creative.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        // Only the server adds the entity. With no player the click places nothing and the stack
        // is kept.
        if (!level.isClientSide && player != null) {
            BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
            Entity entity = createEntity(level, player);
            // Centres the entity on the block in X and Z but keeps the block's bottom Y. For
            // example, clicking the top face of 2, 63, -5 targets 2, 64, -5 and places the entity
            // at 2.5, 64, -4.5.
            entity.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, player.getYRot(), 0);
            level.addFreshEntity(entity);
            if (!player.isCreative()) {
                context.getItemInHand().shrink(1);
            }
        }
        // SUCCESS is returned on both sides, even when nothing was placed.
        return InteractionResult.SUCCESS;
    }

    /**
     * Default hook, which gives the placing player to the new ring.
     */
    protected Entity createEntity(Level level, Player player) {
        return new RacingRingEntity(level, player);
    }
}
