// Stand-in for FML's net.neoforged.fml.loading.moddiscovery.ModInfo: the plain IModInfo read from
// a neoforge.mods.toml.
package net.neoforged.fml.loading.moddiscovery;

import net.neoforged.neoforgespi.language.IModInfo;
import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

/**
 * Only the id, version, display name and description are kept; FML's ModInfo also carries
 * dependencies, its owning mod file and more.
 */
public class ModInfo implements IModInfo {
    private final String modId;
    private final ArtifactVersion version;
    private final String displayName;
    private final String description;

    public ModInfo(String modId, String version, String displayName, String description) {
        this.modId = modId;
        this.version = new DefaultArtifactVersion(version);
        this.displayName = displayName;
        this.description = description;
    }

    @Override
    public String getModId() {
        return modId;
    }

    @Override
    public ArtifactVersion getVersion() {
        return version;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return modId + " " + version;
    }
}
