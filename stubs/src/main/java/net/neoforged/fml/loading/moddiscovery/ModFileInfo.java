// Stand-in for FML's net.neoforged.fml.loading.moddiscovery.ModFileInfo: one neoforge.mods.toml
// found on the class path, with its mods and mixin configs.
package net.neoforged.fml.loading.moddiscovery;

import java.net.URL;
import java.util.List;

import net.neoforged.neoforgespi.language.IModInfo;

public class ModFileInfo {
    private final URL location;
    private final List<IModInfo> mods;
    private final List<String> mixinConfigs;

    public ModFileInfo(URL location, List<IModInfo> mods, List<String> mixinConfigs) {
        this.location = location;
        this.mods = List.copyOf(mods);
        this.mixinConfigs = List.copyOf(mixinConfigs);
    }

    /** The neoforge.mods.toml this was read from. */
    public URL getLocation() {
        return location;
    }

    public List<IModInfo> getMods() {
        return mods;
    }

    /** The names given by [[mixins]] config="..." entries. */
    public List<String> getMixinConfigs() {
        return mixinConfigs;
    }
}
