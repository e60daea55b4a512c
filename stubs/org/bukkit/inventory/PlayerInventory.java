// Stand-in for the Bukkit API: only what the Hitman plug-in and the stand-in server call.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
  HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
