// Stand-in for FML's net.neoforged.fml.loading.LoadingModList: the mods found on the class path,
// read from every META-INF/neoforge.mods.toml in class-path order.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import net.neoforged.fml.loading.moddiscovery.ModFileInfo;
import net.neoforged.fml.loading.moddiscovery.ModInfo;
import net.neoforged.neoforgespi.language.IModInfo;

public class LoadingModList {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static LoadingModList instance;

    private final List<ModFileInfo> modFiles = new ArrayList<>();
    private final Map<String, ModFileInfo> filesById = new LinkedHashMap<>();
    private final List<IModInfo> mods = new ArrayList<>();

    /** Reads the class path on first use. */
    public static synchronized LoadingModList get() {
        if (instance == null)
            instance = new LoadingModList();
        return instance;
    }

    private LoadingModList() {
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources(MODS_TOML)))
                read(url);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // The first file on the class path that declares a mod id wins; a later file whose mods are
    // all known already (the same mod twice, or a stand-in behind the real jar) is skipped whole.
    private void read(URL url) {
        Config toml = new TomlParser().parse(url);
        List<IModInfo> fileMods = new ArrayList<>();
        for (Config mod : toml.<List<Config>>getOrElse("mods", List.of())) {
            String id = mod.get("modId");
            if (!filesById.containsKey(id))
                fileMods.add(new ModInfo(id, mod.getOrElse("version", "1"),
                        mod.getOrElse("displayName", id), mod.getOrElse("description", "")));
        }
        if (fileMods.isEmpty())
            return;
        List<String> mixins = new ArrayList<>();
        for (Config mixin : toml.<List<Config>>getOrElse("mixins", List.of()))
            mixins.add(mixin.get("config"));
        ModFileInfo file = new ModFileInfo(url, fileMods, mixins);
        modFiles.add(file);
        for (IModInfo mod : fileMods)
            filesById.put(mod.getModId(), file);
        mods.addAll(fileMods);
    }

    public List<ModFileInfo> getModFiles() {
        return modFiles;
    }

    /** The file that declares the mod, or null when no such mod is on the class path. */
    public ModFileInfo getModFileById(String modId) {
        return filesById.get(modId);
    }

    public List<IModInfo> getMods() {
        return mods;
    }
}
