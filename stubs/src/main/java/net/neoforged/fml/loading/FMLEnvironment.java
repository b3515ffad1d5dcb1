// Stand-in for FML's net.neoforged.fml.loading.FMLEnvironment. Not final here, so a run can
// pretend to be a dedicated server.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /** The physical side; the physical client unless a run sets otherwise. */
    public static Dist dist = Dist.CLIENT;
}
