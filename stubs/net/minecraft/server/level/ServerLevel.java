// Stand-in of Minecraft's ServerLevel: ticks its entities, posts the player tick events, and records the
// sounds and particles it is asked to send.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public final List<SoundEvent> sounds = new ArrayList<>();
    public final List<Vec3> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    public LevelEntityGetter<Entity> getEntities() { return this::entities; }
    /**
     * Only records the sound; nothing is sent to players.
     */
    @Override public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }

    /**
     * Adds count copies of the centre point, ignoring spread and speed, and returns count;
     * Minecraft returns how many players were sent the particles.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        for (int i = 0; i < count; i++) particles.add(new Vec3(x, y, z));
        return count;
    }

    public void tick() {
        for (Entity entity : entities()) {
            if (entity.isRemoved()) continue;
            if (entity instanceof Player player) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            entity.tick();
            if (entity instanceof Player player) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
    }
}
