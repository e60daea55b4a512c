// Stand-in for the Bukkit API: only what the Hitman plug-in and the stand-in server call.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {
  Location getLocation();
  World getWorld();
  Player getKiller();
  void giveExp(int amount);
  PlayerInventory getInventory();
  boolean isOnline();
  boolean teleport(Location location);
}
