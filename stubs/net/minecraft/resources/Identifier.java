// Stand-in for Minecraft's Identifier, which the game provides at run time.
package net.minecraft.resources;

/** A namespaced id, {@code namespace:path}, held to the game's character rules. */
public record Identifier(String namespace, String path) {
    public Identifier {
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9_./-]*")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    /** Parses {@code ns:path} (no colon means the minecraft namespace); null when it breaks the rules. */
    public static Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        try {
            // A leading colon leaves an empty namespace here; the game reads it as minecraft.
            return colon < 0 ? new Identifier("minecraft", text) : new Identifier(text.substring(0, colon), text.substring(colon + 1));
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
