// Stand-in for the Bukkit API: only what the Hitman plug-in and the stand-in server call.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
  void sendMessage(String message);
  String getName();
  boolean hasPermission(String name);
  boolean isOp();
  Server getServer();
}
