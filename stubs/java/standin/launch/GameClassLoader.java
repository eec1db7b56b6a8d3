// Part of the stand-in for Fabric Loader, for the stand-in host of stubs/: loads the game's and the
// mod's classes itself, each through Mixin's transformer; the JDK, Mixin and the launcher come from
// the parent.
package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

final class GameClassLoader extends ClassLoader {
	static final GameClassLoader INSTANCE = new GameClassLoader();
	private static final List<String> PARENT_PACKAGES = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
		"org.spongepowered.", "org.objectweb.", "com.google.", "standin.launch.");

	private GameClassLoader() {
		super(GameClassLoader.class.getClassLoader());
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null && PARENT_PACKAGES.stream().noneMatch(name::startsWith)) {
				// Null bytes ask the transformer for a class that Mixin generates.
				byte[] bytes = MixinService.transformer().transformClassBytes(name, name, classBytes(name));
				if (bytes != null) {
					loaded = defineClass(name, bytes, 0, bytes.length);
				}
			}
			if (loaded == null) {
				return super.loadClass(name, resolve);
			}
			if (resolve) {
				resolveClass(loaded);
			}
			return loaded;
		}
	}

	static byte[] classBytes(String name) throws ClassNotFoundException {
		try (InputStream input = getSystemResourceAsStream(name.replace('.', '/') + ".class")) {
			return input == null ? null : input.readAllBytes();
		} catch (IOException exception) {
			throw new ClassNotFoundException(name, exception);
		}
	}
}
