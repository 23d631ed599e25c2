package net.galvara.ssrr;

import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModLoader;

/**
 * The host's part for the tests: the mod loaded once, a fresh server per world folder, players.
 */
final class TestHost {
    static MinecraftServer server(Path worldDir) throws Exception {
        ModLoader.load(Path.of("target/test-run"));
        return new MinecraftServer(worldDir);
    }

    /** An operator (level 4) or not (level 0) at x y z, with its client side. */
    static ServerPlayer player(MinecraftServer server, int opLevel, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(server.overworld(), "Dev", opLevel);
        player.moveTo(x, y, z, 0, 0);
        server.overworld().addFreshEntity(player);
        Minecraft.getInstance().player = new LocalPlayer(new ClientLevel(), "Dev");
        return player;
    }

    static void run(ServerPlayer player, String command) {
        player.serverLevel().getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    static String lastChat(Player player) {
        return player.chat.isEmpty() ? "" : player.chat.get(player.chat.size() - 1).getString();
    }

    static Component actionBar() {
        return Minecraft.getInstance().player.actionBar;
    }
}
