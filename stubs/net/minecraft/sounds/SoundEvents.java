// Stand-in of Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.experience_orb.pickup"));
    public static final SoundEvent PLAYER_LEVELUP = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.player.levelup"));
}
