// Stand-in of Minecraft's CompoundTag: a typed map of saved values; a missing or mistyped key reads as 0, false or "".
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new HashMap<>();

    private <T> T read(String key, Class<T> type, T fallback) {
        Object value = tags.get(key);
        return type.isInstance(value) ? type.cast(value) : fallback;
    }

    public boolean contains(String key) { return tags.containsKey(key); }
    public Set<String> getAllKeys() { return tags.keySet(); }
    /**
     * Gives null for values from the typed setters, which Minecraft returns as tags.
     */
    public Tag get(String key) { return read(key, Tag.class, null); }
    public Tag put(String key, Tag tag) { return (Tag) tags.put(key, tag); }
    public void putInt(String key, int value) { tags.put(key, value); }
    public void putFloat(String key, float value) { tags.put(key, value); }
    public void putDouble(String key, double value) { tags.put(key, value); }
    public void putBoolean(String key, boolean value) { tags.put(key, value); }
    public void putString(String key, String value) { tags.put(key, value); }
    public void putUUID(String key, UUID value) { tags.put(key, value); }
    /**
     * Reads only putInt values; Minecraft's getInt also converts other stored numbers.
     */
    public int getInt(String key) { return read(key, Integer.class, 0); }
    public float getFloat(String key) { return read(key, Float.class, 0.0F); }
    public double getDouble(String key) { return read(key, Double.class, 0.0); }
    public boolean getBoolean(String key) { return read(key, Boolean.class, false); }
    public String getString(String key) { return read(key, String.class, ""); }
    public UUID getUUID(String key) { return read(key, UUID.class, null); }
    public CompoundTag getCompound(String key) { return read(key, CompoundTag.class, new CompoundTag()); }
    @Override public String toString() { return tags.toString(); }
}
