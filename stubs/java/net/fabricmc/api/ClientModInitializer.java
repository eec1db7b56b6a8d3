// Stand-in for Fabric Loader's ClientModInitializer, for the stand-in host of stubs/.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
	void onInitializeClient();
}
