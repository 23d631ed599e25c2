// Stand-in of Minecraft's Tag: a value of saved data.
package net.minecraft.nbt;

public interface Tag {
}
