// Stand-in for NeoForge's net.neoforged.neoforge.common.ModConfigSpec: a TOML config spec (sections, commented
// int/boolean/enum values) that loads, corrects and saves its file through night-config.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.fml.config.IConfigSpec;

/**
 * Only int-in-range, boolean and enum values can be defined here, while NeoForge's spec also
 * defines strings, longs, doubles, lists and more.
 */
public class ModConfigSpec implements IConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    /** The file the values were loaded from; null while not loaded. */
    private volatile Path file;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = Map.copyOf(sectionComments);
        for (ConfigValue<?> value : values) value.spec = this;
    }

    public boolean isLoaded() {
        return file != null;
    }

    /** Reads the file; a missing file and missing or invalid values are corrected and written back. */
    @Override
    public synchronized void load(Path file) {
        CommentedConfig read = null;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                read = TomlFormat.instance().createParser().parse(reader);
            } catch (IOException | ParsingException e) {
                throw new IllegalStateException("Failed to load config file " + file + "; delete it to get the defaults back", e);
            }
        }
        boolean correct = read != null;
        for (ConfigValue<?> value : values) correct &= value.load(read, file);
        this.file = file;
        if (!correct) {
            LOGGER.info("{} config file {}", read == null ? "Writing the default" : "Correcting", file);
            save();
        }
    }

    @Override
    public synchronized void unload() {
        file = null;
    }

    /** Writes the current values, with their comments, to the file they were loaded from. */
    public synchronized void save() {
        Path target = file;
        if (target == null) throw new IllegalStateException("Cannot save a config that is not loaded");
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            out.set(value.path, value.raw());
            out.setComment(value.path, value.comment);
        }
        sectionComments.forEach(out::setComment);
        try {
            Files.createDirectories(target.toAbsolutePath().getParent());
            try (Writer writer = Files.newBufferedWriter(target, StandardCharsets.UTF_8)) {
                TomlFormat.instance().createWriter().write(out, writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to save config file " + target, e);
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String[] comment = new String[0];

        /** Comment lines for the next push or define. */
        public Builder comment(String... lines) {
            comment = lines.clone();
            return this;
        }

        public Builder push(String section) {
            currentPath.add(section);
            if (comment.length > 0) sectionComments.put(List.copyOf(currentPath), String.join("\n", comment));
            comment = new String[0];
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(path(key), defaultValue, min, max));
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), defaultValue));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String key, E defaultValue) {
            return add(new EnumValue<>(path(key), defaultValue));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values, sectionComments);
        }

        private List<String> path(String key) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(key);
            return List.copyOf(path);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            List<String> lines = new ArrayList<>(Arrays.asList(comment));
            String extra = value.extraComment();
            if (extra != null) lines.add(extra);
            value.comment = lines.isEmpty() ? null : String.join("\n", lines);
            comment = new String[0];
            values.add(value);
            return value;
        }
    }

    public abstract static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        private final T defaultValue;
        private ModConfigSpec spec;
        String comment;
        private volatile T value;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        /** The loaded (or since set) value. */
        @Override
        public T get() {
            if (spec == null || !spec.isLoaded())
                throw new IllegalStateException("Cannot get config value " + String.join(".", path) + " before the config is loaded");
            return value;
        }

        /** Changes the value in memory; ModConfigSpec.save() writes it to the file. */
        public void set(T value) {
            this.value = value;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** The value of raw as read from the file, or null when it is not a valid value (wrong type, unknown name). */
        abstract T convert(Object raw);

        Object raw() {
            return toRaw(value);
        }

        /** The form written to the file. */
        Object toRaw(T value) {
            return value;
        }

        String extraComment() {
            return null;
        }

        /** Takes the value from read (null: no file); returns false when the default or a corrected value stands in. */
        private boolean load(CommentedConfig read, Path file) {
            Object raw = read == null ? null : read.get(path);
            T converted = raw == null ? null : convert(raw);
            value = converted == null ? defaultValue : converted;
            boolean kept = converted != null && String.valueOf(raw).equalsIgnoreCase(String.valueOf(toRaw(converted)));
            if (raw != null && !kept)
                LOGGER.warn("Incorrect value {} for {} in {}; using {}", raw, String.join(".", path), file, raw());
            return kept;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer convert(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long || raw instanceof Short || raw instanceof Byte)) return null;
            // A number out of the range is corrected to the nearer bound, as NeoForge does.
            return (int) Math.max(min, Math.min(max, ((Number) raw).longValue()));
        }

        @Override
        String extraComment() {
            return "Range: " + min + " ~ " + max;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue);
        }

        @Override
        Boolean convert(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        private final Class<E> enumClass;

        EnumValue(List<String> path, E defaultValue) {
            super(path, defaultValue);
            this.enumClass = defaultValue.getDeclaringClass();
        }

        /** Names match ignoring case. */
        @Override
        E convert(Object raw) {
            if (enumClass.isInstance(raw)) return enumClass.cast(raw);
            if (!(raw instanceof String name)) return null;
            for (E constant : enumClass.getEnumConstants())
                if (constant.name().equalsIgnoreCase(name)) return constant;
            return null;
        }

        @Override
        Object toRaw(E value) {
            return value.name();
        }

        @Override
        String extraComment() {
            return "Allowed Values: " + Arrays.stream(enumClass.getEnumConstants()).map(Enum::name).collect(Collectors.joining(", "));
        }
    }
}
