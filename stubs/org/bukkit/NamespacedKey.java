// Stand-in for the Bukkit API (org.bukkit.NamespacedKey): a namespace and a key, such as minecraft:sharpness.
package org.bukkit;

/**
 * Unlike Bukkit's, equals here is identity.
 */
public final class NamespacedKey {

    private final String namespace;
    private final String key;

    public NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
