// Stand-in of Minecraft's EntityDataAccessor: the id and type of a synched value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
