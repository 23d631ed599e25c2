// Stand-in of Minecraft's HolderLookup: only the Provider type that saving and commands pass along.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
