// Stand-in for the host: Fabric Loader's FabricLoader: the config folder is config/ under the game directory, the
// working directory.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() { return () -> Path.of("config").toAbsolutePath(); }

    Path getConfigDir();
}
