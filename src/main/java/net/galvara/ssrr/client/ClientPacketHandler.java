/*
 * Handles the racing tick packet on the client: it stores the race flag on the player's racing
 * attachment and shows elapsed time, an optional time limit and ring progress on the action bar.
 */
package net.galvara.ssrr.client;

import net.galvara.ssrr.network.RacingTickPacket;
import net.galvara.ssrr.server.ModAttachments;
import net.galvara.ssrr.server.PlayerRacingData;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ClientPacketHandler{

    public static void handleRacingTick(final RacingTickPacket packet,IPayloadContext context){
        // The work is queued onto the game thread so that player data and message display are
        // touched there rather than on the network thread.
        context.enqueueWork(()->{
            Player player=context.player();

            if(player==null) return;

            PlayerRacingData data=player.getData(ModAttachments.RACING_DATA);

            data.setInRace(packet.inRace());

            // Convert ticks to formatted time
            int totalSeconds=packet.ticks()/20;
            // Example at 1234 ticks: 61 seconds gives minutes 1 and seconds 1, and 14 leftover
            // ticks give 70 hundredths, printed as 01:01:70.
            int minutes=(totalSeconds/60);
            int seconds=totalSeconds%60;
            int remainingTicks=packet.ticks()%20;
            int hundredths=remainingTicks*5; // Remaining ticks as hundredths of a second (each tick = 50ms)

            int maxTotalSeconds=packet.maxTicks()/20;
            int maxMinutes=(maxTotalSeconds/60);
            int maxSeconds=maxTotalSeconds%60;
            int maxRemainingTicks=packet.maxTicks()%20;
            int maxHundredths=maxRemainingTicks*5; // Remaining ticks as hundredths of a second (each tick = 50ms)

            String timeText=String.format("%02d:%02d:%02d",minutes,seconds,hundredths);
            String maxTimeText="";
            // A maxTicks of zero or less leaves the limit text empty, so only the elapsed time
            // shows.
            if(packet.maxTicks()>0){
                maxTimeText=" / "+String.format("%02d:%02d:%02d",maxMinutes,maxSeconds,maxHundredths);
            }
            Component msg=Component.literal("="+timeText+maxTimeText+" || "+packet.currentRings()+"/"+packet.maxRings()+"=")
                    .withStyle(ChatFormatting.WHITE);

            // Passing true sends the text to the action bar instead of the chat log.
            player.displayClientMessage(msg,true);
        });
    }
}
