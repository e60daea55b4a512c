// Stand-in for the Bukkit API: only what the Hitman plug-in and the stand-in server call.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
  PluginManager getPluginManager();
  int broadcastMessage(String message);
  Player getPlayer(String name);
  World getWorld(String name);
  int getMaxPlayers();
  Player[] getOnlinePlayers();
}
