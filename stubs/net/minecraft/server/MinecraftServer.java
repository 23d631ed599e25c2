// Stand-in of Minecraft's integrated server: one level in a world folder, its server configs, datapack loot
// tables and commands.
package net.minecraft.server;

import java.nio.file.Path;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final ReloadableServerRegistries.Holder registries;
    private final Commands commands;

    public MinecraftServer(Path worldDir) {
        ModLoader.loadConfigs(ModConfig.Type.SERVER, worldDir.resolve("serverconfig"));
        this.registries = new ReloadableServerRegistries.Holder(worldDir.resolve("datapacks"));
        this.overworld = new ServerLevel(this);
        this.commands = new Commands(Commands.CommandSelection.INTEGRATED, new CommandBuildContext() {
        });
    }

    public ServerLevel overworld() { return overworld; }
    public Commands getCommands() { return commands; }
    public ReloadableServerRegistries.Holder reloadableRegistries() { return registries; }
    /**
     * Always empty here, unlike Minecraft, which returns the loaded registries.
     */
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
}
