/*
 * Registers nothing at startup; it only supplies the mod's namespace and builds identifiers
 * pairing that namespace with a path.
 */
package de.tallebex.compose;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

public class ComposeInit implements ModInitializer {

	public static final String MOD_ID = "exc_compose";

	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	@Override
	public void onInitialize() {}

}
