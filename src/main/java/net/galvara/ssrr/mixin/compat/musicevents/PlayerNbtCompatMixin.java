package net.galvara.ssrr.mixin.compat.musicevents;

import net.galvara.ssrr.server.ModAttachments;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Runs at RETURN, after Entity has written its own data, so the key is added on top; the Player
 * check limits this to players.
 */
@Mixin(Entity.class)
public class PlayerNbtCompatMixin {

    @Inject(method = "saveWithoutId", at = @At("RETURN"))
    private void onSaveWithoutId(CompoundTag compound, CallbackInfoReturnable<CompoundTag> cir) {
        // Going through Object lets the instanceof test compile against the mixin class.
        Object self = this;
        if (self instanceof Player player) {
            if (player.level().isClientSide()) {
                // returning true if the player is in the race
                boolean isInRace = player.getData(ModAttachments.RACING_DATA).isInRace();
                // Written as false for a player who has never raced: the attachment starts out of race.
                compound.putBoolean("ssrr_inRace", isInRace);
            }
        }
    }
}
