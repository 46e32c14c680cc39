// Stand-in for the Bukkit API (org.bukkit.block.Block): a block, known here by its type.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {

    Material getType();
}
