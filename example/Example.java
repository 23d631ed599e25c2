// The host's part, as the game would play it: loads the mod through the stand-in loader, opens a world in
// run/ with one operator player and its client side, ticks the world 20 times a second, runs each line typed
// on standard input as that player's chat command, and prints what the player is shown and the log.
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModLoader;

public class Example {
    private static final String END = "";

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        Path run = Path.of("run");
        ModLoader.load(run);
        MinecraftServer server = new MinecraftServer(run.resolve("world"));
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(level, "Dev", 4);
        player.moveTo(0, 64, 0, 0, 0);
        level.addFreshEntity(player);
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level, "Dev");
        System.out.println("Dev joined the world at 0 64 0; type commands, e.g. /ssrr spawnRing 2 0 64 0");

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread input = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) if (!line.isBlank()) lines.add(line.strip());
            } catch (Exception ignored) {
            }
            lines.add(END);
        });
        input.setDaemon(true);
        input.start();

        Component[] shown = new Component[2];
        for (boolean open = true; open; ) {
            long tickStart = System.nanoTime();
            for (String line; open && (line = lines.poll()) != null; ) {
                open = line != END;
                if (!open) break;
                System.out.println("> " + line);
                server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            }
            level.tick();
            int i = 0;
            for (Player p : new Player[]{player, client.player}) {
                p.chat.forEach(message -> System.out.println("[chat] " + message.getString()));
                p.chat.clear();
                if (p.actionBar != null && p.actionBar != shown[i]) System.out.println("[action bar] " + p.actionBar.getString());
                shown[i++] = p.actionBar;
            }
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - tickStart) / 1_000_000));
        }
    }
}
