/*
 * Carries a player's race progress to the other side as a custom payload: elapsed ticks, rings
 * completed, rings needed, the tick limit and whether a race is active.
 */
package net.galvara.ssrr.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RacingTickPacket(int ticks, int currentRings, int maxRings, int maxTicks, boolean inRace) implements CustomPacketPayload {
    public static final Type<RacingTickPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ssrr", "racing_tick"));

    /**
     * Writes the four ints as variable-length ints, then the boolean, and reads them back in the
     * same order into the canonical constructor. Record components and codec entries must be
     * reordered together. Negative ints take the full five bytes.
     */
    public static final StreamCodec<ByteBuf, RacingTickPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, RacingTickPacket::ticks,
            ByteBufCodecs.VAR_INT, RacingTickPacket::currentRings,
            ByteBufCodecs.VAR_INT, RacingTickPacket::maxRings,
            ByteBufCodecs.VAR_INT, RacingTickPacket::maxTicks,
            ByteBufCodecs.BOOL, RacingTickPacket::inRace,
            RacingTickPacket::new
    );
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
