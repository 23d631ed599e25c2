// Stand-in of Minecraft's SoundSource: the sound categories in use.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
