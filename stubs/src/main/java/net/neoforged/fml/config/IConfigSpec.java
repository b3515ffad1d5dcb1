// Stand-in for FML's net.neoforged.fml.config.IConfigSpec: a config's spec as the ConfigTracker loads and unloads it.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /** Reads the TOML file (written with the defaults when missing), correcting invalid entries. */
    void load(Path file);

    /** Forgets the loaded values: the spec counts as not loaded again. */
    void unload();
}
