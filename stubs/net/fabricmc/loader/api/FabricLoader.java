// Stand-in for Fabric Loader's FabricLoader, which Fabric provides at run time.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** config/ under the working directory, which stands for the game directory. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }
}
