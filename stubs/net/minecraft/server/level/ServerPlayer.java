// Stand-in of Minecraft's ServerPlayer: a player on the server with an op level and a game mode.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private final int permissionLevel;

    public ServerPlayer(ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, position(), serverLevel(), permissionLevel); }

    public boolean setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
        return true;
    }
}
