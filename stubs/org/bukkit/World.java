// Stand-in for the Bukkit API: only what the Hitman plug-in and the stand-in server call.
package org.bukkit;

public interface World {
  String getName();
}
