// Stand-in of Minecraft's RegistryAccess: the built-in registries are static here, so it carries nothing.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
