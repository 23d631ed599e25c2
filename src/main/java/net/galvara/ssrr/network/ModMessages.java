/*
 * Registers the mod's single network payload, a server-to-client race timer, and offers a one-call
 * send to one player. Registration happens while the mod loads. After that, sendToPlayer can
 * deliver any payload registered here to that player's ClientPacketHandler.
 */
package net.galvara.ssrr.network;

import net.galvara.ssrr.client.ClientPacketHandler;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registered on the mod bus, where payload registration fires during loading.
 */
@EventBusSubscriber(modid = "ssrr", bus = EventBusSubscriber.Bus.MOD)
public class ModMessages {
    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The string is the payload protocol version handed to the registrar.
        PayloadRegistrar registrar = event.registrar("1");
        // Server to client only: the HUD timer of a race.
        registrar.playToClient(RacingTickPacket.TYPE, RacingTickPacket.STREAM_CODEC, ClientPacketHandler::handleRacingTick);
    }

    /**
     * Sends to one player only. The payload's type must have been registered above, and here that
     * is RacingTickPacket alone.
     */
    public static void sendToPlayer(CustomPacketPayload payload, ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, payload);
    }
}
