// Stand-in for NeoForge's net.neoforged.neoforgespi.language.IModInfo: one [[mods]] entry of a mod file.
package net.neoforged.neoforgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public interface IModInfo {
    String getModId();

    ArtifactVersion getVersion();

    String getDisplayName();

    String getDescription();
}
