// Stand-in of Minecraft's CommandBuildContext: the registries that argument types read.
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;

public interface CommandBuildContext extends HolderLookup.Provider {
}
