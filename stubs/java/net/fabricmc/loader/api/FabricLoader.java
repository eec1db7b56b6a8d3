// Stand-in for Fabric Loader's FabricLoader, for the stand-in host of stubs/: the game directory is the
// working directory.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
	static FabricLoader getInstance() {
		return () -> Path.of("config").toAbsolutePath();
	}

	Path getConfigDir();
}
