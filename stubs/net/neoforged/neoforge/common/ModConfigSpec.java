// Stand-in of NeoForge's ModConfigSpec: values read from a TOML file (night-config), written back with their
// comments and defaults where missing or of the wrong type, and ints corrected into their range.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    @Override
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
            try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build()) {
                if (Files.exists(file)) config.load();
                for (ConfigValue<?> value : values) value.load(config);
                // This saves on every load, whereas NeoForge writes the file back only when
                // something needed correcting.
                config.save();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        /**
         * Only ranged ints and booleans can be defined here, whereas NeoForge also has nested
         * sections, other number types, enums and lists.
         */
        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return add(new IntValue(path, defaultValue, comment, min, max)); }
        public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(path, defaultValue, comment)); }
        public ModConfigSpec build() { return new ModConfigSpec(values); }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }
    }

    public abstract static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        protected final T defaultValue;
        private final String comment;
        private T value;

        ConfigValue(String path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /** The stored value, or the default when it is missing or of the wrong type. */
        protected abstract T correct(Object stored);

        void load(CommentedFileConfig config) {
            value = correct(config.get(path));
            config.set(path, value);
            if (!comment.isEmpty()) config.setComment(path, " " + comment);
        }

        @Override
        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment + "\n Range: " + min + " ~ " + max);
            this.min = min;
            this.max = max;
        }

        @Override
        protected Integer correct(Object stored) {
            return stored instanceof Integer || stored instanceof Long ? (int) Math.max(min, Math.min(max, ((Number) stored).longValue())) : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue, String comment) { super(path, defaultValue, comment); }

        @Override
        protected Boolean correct(Object stored) { return stored instanceof Boolean b ? b : defaultValue; }
    }
}
