/*
 * Advances each racing player's timer on the server once per player tick and mirrors the state to
 * that player's client with a RacingTickPacket. While a race runs and the limit is not passed, the
 * tick count grows by one and the packet carries true. Once the count exceeds a set limit, the
 * player gets a loss message, the race is stopped and a final packet carrying false is sent. A max
 * of -1 means there is no time limit.
 */
package net.galvara.ssrr.events;

import net.galvara.ssrr.network.ModMessages;
import net.galvara.ssrr.network.RacingTickPacket;
import net.galvara.ssrr.server.ModAttachments;
import net.galvara.ssrr.server.PlayerRacingData;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "ssrr")
class RacingTickHandler {

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();

        // Only run on server side
        if (player.level().isClientSide) {
            return;
        }

        // The per-player attachment holds all race state; this handler only advances its tick
        // count or stops the race.
        PlayerRacingData racingData = player.getData(ModAttachments.RACING_DATA);

        // Increment ticks if player is in a race
        if (racingData.isInRace() && (racingData.getRacingTicks() <= racingData.getMaxTicks() || racingData.getMaxTicks() == -1)) {
            racingData.setRacingTicks(racingData.getRacingTicks()+1);

            // Sync to client each tick for HUD display
            if (player instanceof ServerPlayer serverPlayer) {
                ModMessages.sendToPlayer(
                        new RacingTickPacket(
                                racingData.getRacingTicks(),
                                racingData.getRingsCompleted(),
                                racingData.getRingsNeeded(),
                                racingData.getMaxTicks(),
                                true
                        ),
                        serverPlayer
                );
            }
        } else if (racingData.getRacingTicks() > racingData.getMaxTicks() && racingData.getMaxTicks() != -1) {
            player.sendSystemMessage(Component.literal("LOST Race with ID: " + racingData.getTrackID() + "; Time out!"));

            racingData.stopRace();

            if (player instanceof ServerPlayer serverPlayer) {
                ModMessages.sendToPlayer(
                        new RacingTickPacket(
                                racingData.getRacingTicks(),
                                racingData.getRingsCompleted(),
                                racingData.getRingsNeeded(),
                                racingData.getMaxTicks(),
                                false // Stop race
                        ),
                        serverPlayer
                );
            }
        }
    }
}
