// Stand-in for Minecraft 1.21.1's MutableComponent: a text with its appended siblings and a colour.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    /** en_us translations of every assets/NAMESPACE/lang/en_us.json on the class path, read per namespace. */
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();
    private static final Set<String> LOADED_NAMESPACES = new HashSet<>();

    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting style;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    /**
     * Each call replaces the one stored formatting, unlike the game, where withStyle merges into
     * the existing style so that bold then red keeps both.
     */
    public MutableComponent withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    public ChatFormatting getStyle() {
        return style;
    }

    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text != null ? text : translate(key, args));
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    /** The key itself stands where no lang file has it, as in the game. */
    private static String translate(String key, Object[] args) {
        String pattern;
        synchronized (TRANSLATIONS) {
            for (String namespace : key.split("\\."))
                if (LOADED_NAMESPACES.add(namespace)) load(namespace);
            pattern = TRANSLATIONS.getOrDefault(key, key);
        }
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++)
            plain[i] = args[i] instanceof Component c ? c.getString() : args[i];
        // String.format throws on a pattern it cannot fill, such as %d with a text argument,
        // whereas the game handles only %s and %1$s-style placeholders and shows the pattern
        // unformatted when it cannot parse it.
        return String.format(pattern, plain);
    }

    private static void load(String namespace) {
        try {
            Enumeration<URL> files = ClassLoader.getSystemClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                            .entrySet().forEach(e -> TRANSLATIONS.putIfAbsent(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the lang files of " + namespace, e);
        }
    }
}
