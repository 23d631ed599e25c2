// Stand-in of Minecraft's ParticleOptions: the type of particle a level sends.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
