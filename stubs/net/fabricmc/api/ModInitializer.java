// Stand-in for Fabric Loader's ModInitializer, which Fabric provides at run time.
package net.fabricmc.api;

/** A mod's main entrypoint, named under "main" in fabric.mod.json. */
public interface ModInitializer {
    void onInitialize();
}
