// Stand-in for the Bukkit API: only what the Hitman plug-in and the stand-in server call.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent {
  private final Player entity;

  public PlayerDeathEvent(Player entity) {
    this.entity = entity;
  }

  public Player getEntity() {
    return entity;
  }
}
