// Stand-in of Minecraft's MutableComponent: plain text (styles are not kept); a translation key resolves through
// assets/<namespace>/lang/en_us.json on the classpath, the namespace being the key's second part.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new ConcurrentHashMap<>();
    private final String text;
    private final String key;

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    /**
     * Both style methods return this component unchanged, so formatting and colour are dropped. In
     * Minecraft, these methods set the style on the component.
     */
    public MutableComponent withStyle(ChatFormatting format) { return this; }
    public MutableComponent withColor(int color) { return this; }

    @Override
    public String getString() {
        if (text != null) return text;
        String[] parts = key.split("\\.");
        return LANGUAGES.computeIfAbsent(parts.length > 1 ? parts[1] : "minecraft", MutableComponent::load).getOrDefault(key, key);
    }

    private static Map<String, String> load(String namespace) {
        Map<String, String> lang = new HashMap<>();
        try (InputStream in = MutableComponent.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return lang;
    }

    @Override public String toString() { return getString(); }
}
