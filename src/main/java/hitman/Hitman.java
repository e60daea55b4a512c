/*
 * Runs a hitman game on a Bukkit server. Players earn a Death Token each time they die and can
 * spend five to put another player on a hitlist. Invited members on duty earn diamonds and
 * experience for killing a listed player. Nearly all state lives in the plugin config under the
 * "hitman." path, keyed by player name: each handler reads it with getConfig, changes it with set
 * and writes it to config.yml with saveConfig. The join, move and death listeners react to server
 * events, while onCommand routes each command by name to a block that checks arguments and
 * permissions, updates the config and reports to the sender and the server log. Invitations flow
 * from /hinvite through the join message to /joinhitman, which marks the player on duty and raises
 * the member count that /hinvite checks against the configured maximum.
 */
package hitman;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class Hitman extends JavaPlugin implements Listener {
    
  /**
   * Last location seen for each player, keyed by the Player object rather than by name; each move
   * event for the same player replaces the previous entry.
   */
  public Map<Player, Location> locationOfOnlinePlayers = new HashMap<Player, Location>();
  /**
   * Name of the world each player was last seen in, written together with the location map in
   * onPlayerMove, so both maps hold the same keys.
   */
  public Map<Player, String> worldOfOnlinePlayers = new HashMap<Player, String>();

  /**
   * Reminds a joining player of a pending invitation. /hinvite stores the inviter's name under
   * hitman.invited.<name> and /joinhitman clears it, so the message repeats on every join until
   * the player accepts.
   */
  @EventHandler
  public void onPlayerJoin(PlayerJoinEvent evt) {
    Player joinedPlayer = evt.getPlayer();
	String nameOfJoinedPlayer = joinedPlayer.getName();
	// getString yields null when no invitation entry exists, and that is the only case that sends
	// nothing.
	if(getConfig().getString("hitman.invited."+nameOfJoinedPlayer) != null){
	  String invitedFrom = getConfig().getString("hitman.invited."+nameOfJoinedPlayer);
	  joinedPlayer.sendMessage(invitedFrom +" has invited you to join Hitman! Type /joinhitman");
	}
  }
	  
  /**
   * Runs on every move event, so it fires very often; the stored value is where the player stood
   * when the event fired, read from the player rather than from the event's destination.
   */
  @EventHandler
  public void onPlayerMove(PlayerMoveEvent evt) {
    Location loc = evt.getPlayer().getLocation();
    World world = evt.getPlayer().getWorld();
    String worldName = world.getName();
	try{
      locationOfOnlinePlayers.put(evt.getPlayer(), loc);
      worldOfOnlinePlayers.put(evt.getPlayer(), worldName);
	} catch (Exception e1){
	  e1.printStackTrace();
	}
	  
  }

	  
  /**
   * Writes the in-memory config to config.yml on shutdown; a failure is logged and printed rather
   * than rethrown.
   */
  public void onDisable() {
	getLogger().info("Hitman has been disabled!");
	try {
	  saveConfig();
	} catch(Exception e) {
	  getLogger().info("Hitman couldn't save config.yml!");
      e.printStackTrace();
	}
  }
	
  /**
   * Registers the listeners first, then ensures a config file exists in the data folder and saves
   * the loaded config straight back to it.
   */
  public void onEnable() {
	getLogger().info("Hitman has been enabled!");
	getServer().getPluginManager().registerEvents(this, this);
	try {
	  File config = new File(this.getDataFolder(), "config.yml");
	  // Only a missing file is replaced by the default config.yml bundled in the plugin jar, so an
	  // existing file keeps its values.
	  if(!config.exists()) {
	    this.saveDefaultConfig();
	  }
	  this.saveConfig();
	} catch(Exception e) {
	  getLogger().info("Hitman couldn't load config.yml!");
	  e.printStackTrace();
	}
  }
	
	
  /**
   * Handles each player death in two stages. The victim always gains one Death Token. Then, if a
   * player made the kill, that killer is on duty as a hitman and the victim is on the hitlist, the
   * hit is paid out and the victim is taken off the list.
   */
  @EventHandler
  public void onPlayerDeath(PlayerDeathEvent event) {
    Player player = event.getEntity();
    Player killer = player.getKiller();
    int deathTokens;
    boolean isKillerHitman;
    boolean wasPlayerOnHitlist;
	String pathTokensKilledPlayer = "hitman.deathtokens."+player.getName();
    String killerName;
    int kills;
    PlayerInventory killerInventory;

    // getInt returns 0 when the victim has no token entry yet, so a first death takes the <= 0
    // branch.
    deathTokens = getConfig().getInt(pathTokensKilledPlayer);
    // Both branches test the value read before either runs, so only one of them applies. With 0
    // stored, the first branch sets 1 and the second is skipped because the local still holds 0. A
    // negative stored value is also reset to 1.
    if(deathTokens <= 0) {
      getConfig().set(pathTokensKilledPlayer, 1);
	  this.saveConfig();
	  player.sendMessage("You have received 1 Death Token! Now you have 1 Death Token!");
	}
	if(deathTokens >= 1) {
	  // Example: 4 stored becomes 5, which is saved and reported, and it also triggers the hitlist
	  // prompt below, since five tokens is what /givehit costs.
	  deathTokens++;
      getConfig().set(pathTokensKilledPlayer, deathTokens);
      this.saveConfig();
	  player.sendMessage("You have received 1 Death Token! Now you have "+deathTokens+" Death Tokens!");
	  if(deathTokens >= 5) {
	    player.sendMessage("\nWould you like to set a person onto the hitlist for 5 Death Tokens?\nThen use /givehit <Player>");
	  }
    }
	// Deaths without a killing player can't complete a hit
	if(killer == null) {
	  // The token update is already saved at this point; everything below needs a killer to
	  // reward.
	  return;
	}
	killerName = killer.getName();
	// getBoolean gives false for players never marked or removed by /hfire, so only players set to
	// true by /joinhitman can complete a hit.
	isKillerHitman = getConfig().getBoolean("hitman.memberOnDuty."+killerName);
	if(isKillerHitman){
	  // The key uses the victim's exact getName(), while /givehit stores the name as typed, so a
	  // listing only matches when the spelling and case match.
	  wasPlayerOnHitlist = getConfig().getBoolean("hitman.onHitlist."+player.getName());
	  if(wasPlayerOnHitlist) {
		killer.sendMessage("Mission complete! You killed "+player.getName()+"!");
		// Reward for a completed hit: 10 experience here and five diamonds below; addItem does not
		// place whatever does not fit in the inventory.
		killer.giveExp(10);
		// Uses the same reset-or-increment pattern as the token count: a missing or non-positive
		// count becomes 1, otherwise it rises by one. The case that sets 1 is written to disk by
		// the saveConfig further down.
		kills = getConfig().getInt("hitman.killsAsHitman."+killerName);
		if(kills == 0 || kills < 0) {
		  getConfig().set("hitman.killsAsHitman."+killerName, 1);
		} else {
		  if(kills >= 1) {
		    kills++;
		    getConfig().set("hitman.killsAsHitman."+killerName, kills);
		    this.saveConfig();
          }
		}
		killerInventory = killer.getInventory();
	    ItemStack hitmanDiamondPay = new ItemStack(Material.DIAMOND, 5);
		killerInventory.addItem(hitmanDiamondPay);
		// Sets the flag to false rather than removing it, so a later /givehit can list the victim
		// again.
		getConfig().set("hitman.onHitlist."+player.getName(), false);
		player.sendMessage("You have been killed by a hitman! Your name was removed from the hitlist!");
	    this.saveConfig();
		// Announces the hit to all online players after the config already holds the updated
		// hitlist.
		getServer().broadcastMessage(player.getName()+" has been killed by a hitman!");
	  }
	}
  }
	
	
  /**
   * Matches the command name case-insensitively against one block per command. Each block answers
   * the sender, logs to the console and returns true on success, or false on bad input, which
   * makes Bukkit show the command's usage text. Almost every return path calls saveConfig. A name
   * that no block matches, or a block that ends without returning, reaches the final return false.
   */
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    
	//Hitman command: Put player onto hitlist for 5 Death Tokens
	if (cmd.getName().equalsIgnoreCase("givehit")) {
	  // Exactly one argument, the target's name, is accepted. Together the three length checks
	  // cover every array length, so this block always returns.
	  if(args.length > 1) {
	    sender.sendMessage("Too many arguments!");
	    getLogger().info(sender.getName() +": Too many arguments!");
	    this.saveConfig();
	    return false;
	  }
	  if(args.length < 1) {
	    sender.sendMessage("Not enough arguments!");
	    getLogger().info(sender.getName() +": Not enough arguments!");
	    this.saveConfig();
	    return false;
	  }
	  if(args.length == 1) {
	    String args1;
	    try {
		  args1 = args[0];
		} catch (Exception e1) {
	      e1.printStackTrace();
		  sender.sendMessage("The argument has to be a player name!");
		  this.saveConfig();
		  return false;
		}
		// The self check ignores case, so senders cannot list themselves by typing their own name
		// in a different case.
		if(!sender.getName().equalsIgnoreCase(args1)) {
		  // A target that is already listed is refused before any tokens are taken.
		  boolean alreadyOnHitlist = getConfig().getBoolean("hitman.onHitlist."+args1);
		  if(alreadyOnHitlist) {
		    sender.sendMessage("Player "+args1+" already on Hitlist!");
		    getLogger().info(sender.getName() +": Player already on Hitlist!");
		    this.saveConfig();
		    return false;
		  }
		  // Tokens are read under the sender's name; a sender with no entry, such as the console,
		  // reads 0 and is refused.
		  int deathTokensPlayer = getConfig().getInt("hitman.deathtokens."+sender.getName());
		  if(deathTokensPlayer >= 5) {
		    // Example: a sender holding 7 tokens lists the target and keeps 2.
		    deathTokensPlayer -= 5;
		    // The target is stored under the name as typed, whether or not that player is online.
		    getConfig().set("hitman.onHitlist."+args1, true);
		    this.saveConfig();
		    getConfig().set("hitman.deathtokens."+sender.getName(), deathTokensPlayer);
		    this.saveConfig();
		    sender.sendMessage(args1+" has been set onto the hitlist!");
		    getLogger().info(sender.getName() +": /" + cmd.getName() +" "+ args1);
		    this.saveConfig();
		    return true;
		  }
		  sender.sendMessage("You don't have enough Death Tokens! (min. 5)");
		  getLogger().info(sender.getName() +": Not enough Death Tokens!");
		  this.saveConfig();
		  return false;
		} else {
		  this.saveConfig();
		  sender.sendMessage("You can't put yourself onto the hitlist!");
		  getLogger().info(sender.getName() +": You can't put yourself onto the hitlist!");
		  return false;
		}
	  }
	}
	
	//Hitman command: Show Death Tokens
	if (cmd.getName().equalsIgnoreCase("deathtokens")) {
      int deathTokens;
	  String senderName;
		    
	  // Shows only the sender's own count, and any argument is refused, so other players' counts
	  // cannot be looked up here; a missing entry reads 0.
	  if(args.length < 1) {
	    senderName = sender.getName();
	    deathTokens = getConfig().getInt("hitman.deathtokens."+senderName);
		  sender.sendMessage("You currently have "+deathTokens+" Death Tokens!");
		  this.saveConfig();
		  getLogger().info(sender.getName() +": /" + cmd.getName());
		return true;
	  } else {
	    this.saveConfig();
		getLogger().info(sender.getName() +": /" + cmd.getName());
        getLogger().info(sender.getName() +": Too many arguments!");
		sender.sendMessage("Too many arguments!");
	    return false;
	  }
	}
		
    //Hitman command
	if (cmd.getName().equalsIgnoreCase("hitman")) {
	  // Prints the player help only when called with no arguments.
	  if(args.length == 0) {
        sender.sendMessage("Hitman Player commands:");
	    sender.sendMessage("- /hreport <Player> <Text> --> Report a Hitman Member for bad behaviour.");
	    sender.sendMessage("- /deathtokens --> Shows you your amount of Death Tokens.");
	    this.saveConfig();
		getLogger().info(sender.getName() +": /" + cmd.getName());
        return true;
      } else {
	    this.saveConfig();
		getLogger().info(sender.getName() +": Too many arguments!");
	    sender.sendMessage("Too many arguments!");
        return false;
      }
	}
		
	//Hitman command: Report a Hitman member
	if (cmd.getName().equalsIgnoreCase("hreport")) {
	  // Takes exactly two arguments: the reported name and a one-word description. A description
	  // of several words arrives as extra arguments and is refused.
	  if(args.length == 2) {
	    String args1, args2;
	    try {
		  args1 = args[0];
		  args2 = args[1];
		} catch (Exception e1) {
	      e1.printStackTrace();
		  sender.sendMessage("The arguments have to be texts!");
		  this.saveConfig();
		  return false;
		}
        // Each name holds a single report, so a new report on the same name replaces the earlier
        // text; it is written before the leader lookup and saved afterwards.
        getConfig().set("hitman.reports."+args1, args2);   
        sender.sendMessage("Player "+args1+" has been reported for bad behaviour as a Hitman!");
		String leaderName = getConfig().getString("hitman.leader");
		// No leader is stored until /sethitmanleader runs, so the lookup is skipped when the name
		// is null; getPlayer also yields null when that player is not online.
		Player hitmanLeader = leaderName == null ? null : getServer().getPlayer(leaderName);
	    if(hitmanLeader != null && hitmanLeader.isOnline()) {
		  hitmanLeader.sendMessage("Player "+sender.getName()+" sent a report!");
		} else {
		  sender.sendMessage("The Leader of Hitman is currently offline, he will check your report later");
		}
		this.saveConfig();
		getLogger().info(sender.getName() +": /" + cmd.getName() +" "+ args1 +" "+ args2);
		return true;
	  } else {
	    this.saveConfig();
		getLogger().info(sender.getName() +": Too many arguments!");
	    sender.sendMessage("Too many arguments!");
	    return false;
	  }
	}
	    
	//Hitman command: List currently reported users
	if (cmd.getName().equalsIgnoreCase("hreports")) {
	  // Shows only reports filed under the name of someone online right now, because the loop
	  // walks the online players rather than the reports section.
	  if(args.length == 0) {
	    Player[] onlinePlayerList = this.getServer().getOnlinePlayers();
		sender.sendMessage("Currently online reported players:");
		for (Player p: onlinePlayerList) {
		  if(getConfig().getString("hitman.reports."+p.getName()) != null) {
		    String reportMessage = getConfig().getString("hitman.reports."+p.getName());
		    sender.sendMessage("Reported: "+p.getName()+" - Description: "+reportMessage);
		  }
	    } 	
	    this.saveConfig();
	    getLogger().info(sender.getName() +": /" + cmd.getName());
		return true;
	  } else {
	    this.saveConfig();
		getLogger().info(sender.getName() +": Too many arguments!");
	    sender.sendMessage("Too many arguments!");
	    return false;
	  }
	}
	    
	//Hitman command: Delete report
	if (cmd.getName().equalsIgnoreCase("delreport")) {
	  // When no report is stored under the given name, neither return in this block runs, so
	  // control falls through the remaining checks to the final return false.
	  if(args.length == 1) {
	    String args1;
	    try {
		  args1 = args[0];
		} catch (Exception e1) {
	      e1.printStackTrace();
		  sender.sendMessage("The argument has to be a player name (text)!");
		  this.saveConfig();
		  return false;
		}
		if(getConfig().getString("hitman.reports."+args1) != null) {
		  // Setting a path to null removes the entry, so later lookups and /hreports treat the
		  // name as unreported.
		  getConfig().set("hitman.reports."+args1, null);
		  this.saveConfig();
		  getLogger().info(sender.getName() +": /" + cmd.getName() +" "+ args1);
		  sender.sendMessage(args1+"'s report entry has been deleted.");
	      return true;
		}
	  } else {
	    sender.sendMessage("Too many arguments!");
	    getLogger().info(sender.getName() +": Too many arguments!");
	    this.saveConfig();
	    return false;
	  }
	}
	    
    //Hitman command: Set new Hitman Leader
	if (cmd.getName().equalsIgnoreCase("sethitmanleader")) {
	  // Replaces any previous leader. The leader-only commands compare the stored name with
	  // sender.getName() exactly, including case.
	  if(args.length == 1) {
	    String args1;
	    try {
		  args1 = args[0];
		} catch (Exception e1) {
	      e1.printStackTrace();
		  sender.sendMessage("The argument has to be a player name (text)!");
		  this.saveConfig();
		  return false;
		}
		getConfig().set("hitman.leader", args1);
		this.saveConfig();
		getLogger().info(sender.getName() +": /" + cmd.getName() +" "+ args1);
	    sender.sendMessage("Player "+args1+" was set as the new Hitman Leader!");
		return true;	 
	  } else {
	    sender.sendMessage("Too many arguments!");
	    getLogger().info(sender.getName() +": Too many arguments!");
		this.saveConfig();
		return false;
	  }
	}
	    
	//Hitman command: Set tokens
	if (cmd.getName().equalsIgnoreCase("settokens")) {
	  // Sets an absolute count rather than adding to it; the name comes first, then the amount.
	  if(args.length == 2) {
	    String args1;
		int amount;
		try {
		  args1 = args[0];
		  // parseInt throws for non-numeric text such as "ten"; the catch turns this into an error
		  // message and a false return without saving.
		  amount = Integer.parseInt(args[1]);
		} catch (Exception e1) {
		  e1.printStackTrace();
		  sender.sendMessage("First paramter has to be a player name and second parameter has to be a value!");
	      return false;
		}
	    getConfig().set("hitman.deathtokens."+args1, amount);
	    this.saveConfig();
	    getLogger().info(sender.getName() +": /" + cmd.getName() +" "+ args1 +" "+ amount);
		return true;
	  } else {
	    this.saveConfig();
		getLogger().info(sender.getName() +": Too many arguments!");
		sender.sendMessage("Too many arguments!");
		return false;
	  }
	}
	    
    //Hitman command: Clear Hitman Leader
	if (cmd.getName().equalsIgnoreCase("clearhitmanleader")) {
	  // Removing the leader path makes getString return null, which no sender name equals, so
	  // afterwards only operators pass the leader checks.
	  if(args.length == 0) {
	    getConfig().set("hitman.leader", null);
		this.saveConfig();
		getLogger().info(sender.getName() +": /" + cmd.getName());
	    sender.sendMessage("Hitman Leader has been cleared!");
		return true;	 
	  } else {
	    this.saveConfig();
		getLogger().info(sender.getName() +": Too many arguments!");
	    sender.sendMessage("Too many arguments!");
		return false;
	  }
	}
			
	//Hitman Leader command
	if (cmd.getName().equalsIgnoreCase("hleader")) {
	  // Prints the leader help list only when called with no arguments.
	  if(args.length == 0) {
		sender.sendMessage("Hitman Leader commands:");
		sender.sendMessage("- /hitmanonduty --> Do the Hitman-Leader job.");
		sender.sendMessage("- /hinvite <Player> --> Invites player <Player> to join the Hitman company.");
		sender.sendMessage("- /huninvite <Player> --> Uninvites player <Player>.");
	    sender.sendMessage("- /hremove <Player> --> Removes player <Player> from hitlist.");
		sender.sendMessage("- /hfire <Player> --> Hitman <Player> will be no longer a Hitman.");
		sender.sendMessage("- /hrankup <Player> --> Hitman <Player> will gain the next level.");
	    sender.sendMessage("- /hshowkills <Player> --> Shows the amount of successful kills of Hitman <Player>.");
		sender.sendMessage("- /sethspawn --> Hitman on duty will spawn at the current location.");
		sender.sendMessage("- /sethitmanleader <Player> --> Player <player> will be set as the new Hitman Leader.");
	    sender.sendMessage("- /ishitman <Player> --> Checks if player <Player> is a Hitman.");
		sender.sendMessage("- /hgivewarn <Player> --> Hitman <Player> will be given a warn point.");
	    sender.sendMessage("- /hwarns --> Lists all currently online Hitmen with warnings and the amount.");
	    sender.sendMessage("- /hdelwarns <Player> --> Deletes all Hitman warnings from Player <Player>.");
	    this.saveConfig();
		getLogger().info(sender.getName() +": /" + cmd.getName());  
	    return true;	 
	  } else {
	    this.saveConfig();
		getLogger().info(sender.getName() +": Too many arguments!");
        sender.sendMessage("Too many arguments!");
	    return false;
	  }
	}
			
    //Hitman Leader command: Set spawn point for Hitman, if he's on duty
    if (cmd.getName().equalsIgnoreCase("sethspawn")) {
      // Has two gates: the permission node, then being the stored leader or an operator. A sender
      // failing either gate gets the same refusal.
      if(sender.hasPermission("hitman.leader.setspawn")) {
    	if(sender.getName().equals(getConfig().getString("hitman.leader")) || (sender.isOp())) {
          if(args.length == 0) {
      
            try {
              // The cast fails for senders that are not players, such as the console, and that
              // ClassCastException lands in the catch below.
              Player cmdSender = (Player) sender;
	 		  Location senderLocation = cmdSender.getLocation();
	 		  String senderWorld = cmdSender.getWorld().getName();
	 		  // Keeps only the coordinates, as a Vector, and saves the world by name under a
	 		  // separate key; yaw and pitch are dropped, and /hspawn rebuilds the Location from
	 		  // the two keys.
	 		  Vector locVector = senderLocation.toVector();
	 		  getConfig().set("hitman.spawn.location", locVector);
	 		  getConfig().set("hitman.spawn.world", senderWorld);
	 		  this.saveConfig();
			  getLogger().info(sender.getName() +": "+ cmd.getName());
			  sender.sendMessage("Hitman spawn was set to your current location!");
			  return true;
			} catch(Exception e1) {
			  sender.sendMessage("A error occured when trying to get your current location!");
			  e1.printStackTrace();
			  this.saveConfig();
			  return false;
			}
          } else {
		    getLogger().info(sender.getName() +": Too many arguments!");
		    sender.sendMessage("Too many arguments!");
		    this.saveConfig();
		    return false;
		  } 
		} else {
		  this.saveConfig();
		  getLogger().info(sender.getName() +": You don't have permission to do that!");
		  sender.sendMessage("You don't have permission to do that!");
		  return false;
		}
	  } else {
		this.saveConfig();
		getLogger().info(sender.getName() +": You don't have permission to do that!");
		sender.sendMessage("You don't have permission to do that!");
		return false;
	  }
	}
			
	//Hitman command: Go to spawn
	if (cmd.getName().equalsIgnoreCase("hspawn")) {
	  // Members need both the permission node and an on-duty flag, while operators need only the
	  // node.
	  if(sender.hasPermission("hitman.member.spawn")) {
	    if(getConfig().getBoolean("hitman.memberOnDuty."+sender.getName()) || sender.isOp()) {
		  if(args.length == 0) {
		    Location dest;
		    try {
	          Player player = (Player) sender;
			  // If no spawn has been set, getVector returns null and the chained call throws; the
			  // catch reports this instead of teleporting.
			  dest = getConfig().getVector("hitman.spawn.location").toLocation(getServer().getWorld(getConfig().getString("hitman.spawn.world")));
					
			  player.teleport(dest);
			} catch(Exception e1) {
              e1.printStackTrace();
              sender.sendMessage("Hitman Spawn location couldn't be loaded!");
		      return false;
		    }
		    this.saveConfig();
		    getLogger().info(sender.getName() +": /" + cmd.getName());
		    sender.sendMessage("You were teleported to the Hitman spawn!");
			return true;
		  } else {
			getLogger().info(sender.getName() +": Too many arguments!");
			sender.sendMessage("Too many arguments!");
			this.saveConfig();
			return false;
		  } 
        } else {
		  this.saveConfig();
		  getLogger().info(sender.getName() +": You don't have permission to do that!");
		  sender.sendMessage("You don't have permission to do that!");
		  return false;
		}
	  } else {
		this.saveConfig();
		getLogger().info(sender.getName() +": You don't have permission to do that!");
	    sender.sendMessage("You don't have permission to do that!");
	    return false;
	  }
	}
			
    //Hitman command: Shows a list of currently online players which are on hitlist
	if (cmd.getName().equalsIgnoreCase("hitlist")) {
	  // Lists online players whose hitlist flag is true; listed players who are offline are not
	  // shown.
	  if(args.length < 1) {
	    Player[] playerList = getServer().getOnlinePlayers();
		sender.sendMessage("Currently online players on hitlist:");
		for(Player p: playerList) {
		  if(getConfig().getBoolean("hitman.onHitlist."+p.getName())) {
		    sender.sendMessage("\n- "+p.getName());
		  }
		}
	    this.saveConfig();
 		getLogger().info(sender.getName() +": /" + cmd.getName());
 		return true;
	  } else {
		this.saveConfig();
		getLogger().info(sender.getName() +": Too many arguments!");
		sender.sendMessage("Too many arguments!");
		return false;
	  }
	}
			
	//Hitman command: Invite player to join Hitman
	if (cmd.getName().equalsIgnoreCase("hinvite")) {
	  // The member limit is checked before anything is stored. currentSize grows only in
	  // /joinhitman and shrinks only in /hfire, so open invitations do not count toward the limit.
	  if(args.length == 1) {
		try {
	      String name = args[0];
		  Player target = this.getServer().getPlayer(name);
		  int currentSize = getConfig().getInt("hitman.currentSize");
				
		  // Example: with maxMember unset, getInt reads 0, so a currentSize of 0 already reaches
		  // the limit and every invite is refused.
		  if(currentSize >= getConfig().getInt("hitman.maxMember")) {
		    this.saveConfig();
	        getLogger().info(sender.getName() +": Too many Hitman member!");
	        sender.sendMessage("Too many Hitman member!");
	        return false;
		  }
				  
		  // A sender that is not a player stores nothing and leaves the try without returning,
		  // reaching the final return false.
		  if(sender instanceof Player) {
			String senderName = sender.getName();
						
			// The invitation is stored even when the target is offline; onPlayerJoin shows it to
			// them on their next join.
			getConfig().set("hitman.invited."+name, senderName);
			if(target == null) {
			  sender.sendMessage("Player "+name+" is currently not online!");
			} else {
			  target.sendMessage(senderName +" invited you to join Hitman! Type /joinhitman");
			}
		    this.saveConfig();
	        getLogger().info(senderName +": /" + cmd.getName());
			sender.sendMessage("Player "+name+" has been invited to join Hitman!");
		    return true;
		  }
		} catch(Exception e1) {
		  e1.printStackTrace();
          sender.sendMessage("An Error occured while trying to invite Player to join Hitman!");
		  return false;
		}
	  } else {
		this.saveConfig();
		getLogger().info(sender.getName() +": Too many arguments!");
		sender.sendMessage("Too many arguments!");
		return false;
	  }
	}
			
	//Hitman command: Join Hitman company
	if (cmd.getName().equalsIgnoreCase("joinhitman")) {
	  // Accepting clears the invitation, sets the on-duty flag and raises currentSize by one, all
	  // written by the saveConfig after the try.
	  if(args.length == 0) {
		try {
	      if(sender instanceof Player) {
			// Returns true here, so no usage text is shown even though nothing changed.
			if(getConfig().getString("hitman.invited."+sender.getName()) == null) {
			  sender.sendMessage("You are not invited to join Hitman!");
			  getLogger().info(sender.getName() +": You are not invited to join Hitman!");
			  this.saveConfig();
			  return true;
			} else {
			  getConfig().set("hitman.invited."+sender.getName(), null);
			  getConfig().set("hitman.memberOnDuty."+sender.getName(), true);
			  getConfig().set("hitman.currentSize", getConfig().getInt("hitman.currentSize")+1);
			}
	      }
				
		} catch(Exception e1) {
		  e1.printStackTrace();
          sender.sendMessage("An Error occured while trying to join Hitman!");
		  return false;
		}
		this.saveConfig();
		getLogger().info(sender.getName() +": /" + cmd.getName());
		sender.sendMessage("You are now a official Hitman on duty!");
		return true;
	  } else {
		this.saveConfig();
		getLogger().info(sender.getName() +": Too many arguments!");
		sender.sendMessage("Too many arguments!");
		return false;
	  }
	}
			
	//Hitman command: Fire player
	if (cmd.getName().equalsIgnoreCase("hfire")) {
	  // Only the permission node is checked here, not the stored leader name.
	  if(sender.hasPermission("hitman.leader.fire")) {
	    if(args.length == 1) {
		  try {
	        String args1;
	        if(sender instanceof Player) {
			  args1 = args[0];
			  // Tests whether a memberOnDuty entry exists, not its value. Firing removes that
			  // entry together with the kill count, so a fired player reads as no Hitman in the
			  // later checks.
			  if(getConfig().getString("hitman.memberOnDuty."+args1) == null) {
				sender.sendMessage("Player is no Hitman so he couldn't be fired!");
			    getLogger().info(sender.getName() +": Player is no Hitman so he couldn't be fired!");
		        this.saveConfig();
		        return true;
			  } else {
			    getConfig().set("hitman.memberOnDuty."+args1, null);
			    // Lowering the count frees a slot for /hinvite.
			    getConfig().set("hitman.currentSize", getConfig().getInt("hitman.currentSize")-1);
			    getConfig().set("hitman.killsAsHitman."+args1, null);
						
				if(getServer().getPlayer(args1) != null) {
				  getServer().getPlayer(args1).sendMessage("You have been fired from Hitman!");
				}
						
			  }
	        } else {
              sender.sendMessage("An Error occured while trying to fire Player!");
	          return false;
	        }
				
		  } catch(Exception e1) {
		    e1.printStackTrace();
            sender.sendMessage("An Error occured while trying to fire Player!");
	        return false;
		  }
		  this.saveConfig();
		  getLogger().info(sender.getName() +": /" + cmd.getName());
	      sender.sendMessage("Firing this player has been successful!");
		  return true;
		} else {
		  this.saveConfig();
		  getLogger().info(sender.getName() +": Too many arguments!");
		  sender.sendMessage("Too many arguments!");
		  return false;
		}
	  } else {
        this.saveConfig();
	    getLogger().info(sender.getName() +": You don't have permission to do that!");
	    sender.sendMessage("You don't have permission to do that!");
	    return false;
	  }
	}
			
	//Hitman command: show kills of member
	if (cmd.getName().equalsIgnoreCase("hshowkills")) {
	  if(sender.hasPermission("hitman.leader.showkills")) {
		if(sender.getName().equals(getConfig().getString("hitman.leader")) || (sender.isOp())) {
	      if(args.length == 1) {
	        try {
		      String args1;
		      if(sender instanceof Player) {
				args1 = args[0];
				// get returns null only for a missing entry, so any stored on-duty value, true or
				// false, counts as membership.
				if(getConfig().get("hitman.memberOnDuty."+args1) != null) {
				  int kills = getConfig().getInt("hitman.killsAsHitman."+args1);
				  // Negative stored counts are shown as 0.
				  if(kills < 0){
				    kills = 0;
				  }
				  sender.sendMessage(args1+": "+kills+" kills as a Hitman!");
				} else {
				  sender.sendMessage(args1+" is no Hitman!");
				  this.saveConfig();
				  getLogger().info(sender.getName() +": /" + cmd.getName() +" "+ args1 +" --> is no Hitman!");
				}
		      }
						
			} catch(Exception e1) {
		      e1.printStackTrace();
		      sender.sendMessage("An Error occured while trying to use that command!");
	          return false;
			}
		
			this.saveConfig();
			getLogger().info(sender.getName() +": /" + cmd.getName());
			return true;
		  } else {
		    this.saveConfig();
			getLogger().info(sender.getName() +": Too many arguments!");
			sender.sendMessage("Too many arguments!");
			return false;
		  }
		} else {
	      this.saveConfig();
		  getLogger().info(sender.getName() +": You don't have permission to do that!");
		  sender.sendMessage("You don't have permission to do that!");
		  return false;
		}
	  } else {
        this.saveConfig();
		getLogger().info(sender.getName() +": You don't have permission to do that!");
	    sender.sendMessage("You don't have permission to do that!");
	    return false;
	  }
	}
		
	//Hitman command: remove player from Hitlist
	if (cmd.getName().equalsIgnoreCase("hremove")) {
	  // Unlike the leader commands, an operator passes here even without the permission node.
	  if(sender.hasPermission("hitman.admin.remove") || sender.isOp()) {
	    if(args.length == 1) {
	      try {
		    String args1;
		    if(sender instanceof Player) {
			  args1 = args[0];
			  // Only a listed name is cleared, and only that case gets a reply; an unlisted name
			  // still returns true with no message.
			  if(getConfig().getBoolean("hitman.onHitlist."+args1)) {
			    getConfig().set("hitman.onHitlist."+args1, null);
				sender.sendMessage(args1+" has been deleted from Hitlist!");
			  }
		    }
						
		  } catch(Exception e1) {
	        e1.printStackTrace();
	        sender.sendMessage("An Error occured while trying to use that command!");
            return false;
		  }
		  this.saveConfig();
		  getLogger().info(sender.getName() +": /" + cmd.getName());
		  return true;
		} else {
		  this.saveConfig();
		  getLogger().info(sender.getName() +": Too many arguments!");
	      sender.sendMessage("Too many arguments!");
	      return false;
		}
	  } else {
		this.saveConfig();
		getLogger().info(sender.getName() +": You don't have permission to do that!");
	    sender.sendMessage("You don't have permission to do that!");
	    return false;
	  }
	}
			
	//Hitman command: check if player is a hitman
	if (cmd.getName().equalsIgnoreCase("ishitman")) {
	  if(sender.hasPermission("hitman.leader.ishitman")) {
		if(sender.getName().equals(getConfig().getString("hitman.leader")) || (sender.isOp())) {
	      if(args.length == 1) {
		    try {
		      String args1;
			  if(sender instanceof Player) {
				args1 = args[0];
				// A present entry means the player is a member; its boolean value then separates
				// on duty from off duty.
				if(getConfig().get("hitman.memberOnDuty."+args1) != null) {
				  if(getConfig().getBoolean("hitman.memberOnDuty."+args1)) {
				    sender.sendMessage(args1+" is a Hitman and currently on duty!");
				  } else {
					sender.sendMessage(args1+" is a hitman but currently not on duty!");
				  }
				  this.saveConfig();
			    } else {
			      sender.sendMessage(args1+" is no Hitman!");
				  this.saveConfig();
				}
			  }
						
			} catch(Exception e1) {
		      e1.printStackTrace();
		      sender.sendMessage("An Error occured while trying to use that command!");
            return false;
			}
		    this.saveConfig();
		    getLogger().info(sender.getName() +": /" + cmd.getName());
		    return true;
		  } else {
		    this.saveConfig();
			getLogger().info(sender.getName() +": Too many arguments!");
	        sender.sendMessage("Too many arguments!");
	        return false;
		  } 
		} else {
		  this.saveConfig();
		  getLogger().info(sender.getName() +": You don't have permission to do that!");
		  sender.sendMessage("You don't have permission to do that!");
		  return false;
		}
	  } else {
		this.saveConfig();
		getLogger().info(sender.getName() +": You don't have permission to do that!");
		sender.sendMessage("You don't have permission to do that!");
	    return false;
	  }
	}
	    
	//Hitman command: give Hitman member a warning
	if (cmd.getName().equalsIgnoreCase("hgivewarn")) {
	  if(sender.hasPermission("hitman.leader.givewarn")) {
		if(sender.getName().equals(getConfig().getString("hitman.leader")) || (sender.isOp())) {
	      if(args.length == 1) {
		    try {
		      String args1;
			  if(sender instanceof Player) {
				args1 = args[0];
				if(getConfig().get("hitman.memberOnDuty."+args1) != null) {
					        
				  Player target = this.getServer().getPlayer(args1);
				  // Missing or negative counts start from 0, so a first warning stores 1. Example:
				  // 2 stored becomes 3.
				  int warns = getConfig().getInt("hitman.warns."+args1);
				  if(warns < 0) {
				    warns = 0;
				  }
				  warns++;
				  // The warning is kept even when the player is offline; getPlayer returning null
				  // only skips the direct message.
				  getConfig().set("hitman.warns."+args1, warns);
				  sender.sendMessage(args1+" has been given 1 warn!");
				  if(target != null) {
				    target.sendMessage("You have been given 1 warning as a Hitman! Be careful!");
				  }
				} else {
			      sender.sendMessage(args1+" is no Hitman!");
				  this.saveConfig();
				  return false;
				}
			  }
						
			} catch(Exception e1) {
		      e1.printStackTrace();
		      sender.sendMessage("An Error occured while trying to use that command!");
              return false;
			}
		    this.saveConfig();
		    getLogger().info(sender.getName() +": /" + cmd.getName());
		    return true;
		  } else {
		    this.saveConfig();
			getLogger().info(sender.getName() +": Too many arguments!");
	        sender.sendMessage("Too many arguments!");
            return false;
		  }
		} else {
		  this.saveConfig();
		  getLogger().info(sender.getName() +": You don't have permission to do that!");
		  sender.sendMessage("You don't have permission to do that!");
	      return false;
		}
	  } else {
		this.saveConfig();
		getLogger().info(sender.getName() +": You don't have permission to do that!");
		sender.sendMessage("You don't have permission to do that!");
	    return false;		
	  }
	}
			
	//Hitman command: list currently online players with a warning
	if (cmd.getName().equalsIgnoreCase("hwarns")) {
	  if(sender.hasPermission("hitman.leader.warns")) {
		if(sender.getName().equals(getConfig().getString("hitman.leader")) || (sender.isOp())) {
	      if(args.length == 0) {
		    try {
		      if(sender instanceof Player) {
				Player[] onlinePlayers = this.getServer().getOnlinePlayers();
				sender.sendMessage("Currently online Hitmen with warnings:");
				for(Player p: onlinePlayers) {
				  if(getConfig().get("hitman.memberOnDuty."+p.getName()) != null) {
					// Lists only online members who have a positive warning count.
					if(getConfig().getInt("hitman.warns."+p.getName()) > 0) {
	                  int warns = getConfig().getInt("hitman.warns."+p.getName());
				      sender.sendMessage("- "+ p.getName() +" - Warnings: "+ warns);
				    }
				  }
			    }
			  }
						
			} catch(Exception e1) {
		      e1.printStackTrace();
		      sender.sendMessage("An Error occured while trying to use that command!");
              return false;
			}
		    this.saveConfig();
		    getLogger().info(sender.getName() +": /" + cmd.getName());
		    return true;
		  } else {
		    this.saveConfig();
			getLogger().info(sender.getName() +": Too many arguments!");
	        sender.sendMessage("Too many arguments!");
            return false;
		  } 
		} else {
		  this.saveConfig();
		  getLogger().info(sender.getName() +": You don't have permission to do that!");
		  sender.sendMessage("You don't have permission to do that!");
		  return false;
		}
	  } else {
		this.saveConfig();
		getLogger().info(sender.getName() +": You don't have permission to do that!");
		sender.sendMessage("You don't have permission to do that!");
	    return false;		
	  }
	}
			
	//Hitman command: Delete all warns of player
	if (cmd.getName().equalsIgnoreCase("hdelwarns")) {
	  if(sender.hasPermission("hitman.leader.delwarns")) {
		if(sender.getName().equals(getConfig().getString("hitman.leader")) || (sender.isOp())) {
		  if(args.length == 1) {
		    try {
		      String args1;
			  if(sender instanceof Player) {
				args1 = args[0];
				if(getConfig().get("hitman.memberOnDuty."+args1) != null) {
					        
				  Player target = this.getServer().getPlayer(args1);
				  // The count is read before the entry is removed so the reply can say how many
				  // were cleared; a missing entry reads 0.
				  int warns = getConfig().getInt("hitman.warns."+args1);
				  getConfig().set("hitman.warns."+args1, null);
				  // These three checks choose singular or plural wording; a negative stored count
				  // matches none of them and sends no count reply.
				  if(warns == 1){
					sender.sendMessage(warns +" warning has been deleted!");
				  }
				  if(warns == 0){
					sender.sendMessage(warns +" warnings have been deleted!");
				  }
				  if(warns > 1){
				    sender.sendMessage(warns +" warnings have been deleted!");
				  }
				  if(target != null) {
				    target.sendMessage("Your Hitman warnings have been deleted!");
				  }
				} else {
			      sender.sendMessage(args1+" is no Hitman!");
				  this.saveConfig();
				  return false;
				}
			  }
						
			} catch(Exception e1) {
		      e1.printStackTrace();
		      sender.sendMessage("An Error occured while trying to use that command!");
              return false;
			}
		    this.saveConfig();
		    getLogger().info(sender.getName() +": /" + cmd.getName());
		    return true;
		  } else {
		    this.saveConfig();
			getLogger().info(sender.getName() +": Too many arguments!");
	        sender.sendMessage("Too many arguments!");
            return false;
		  }
		} else {
		  this.saveConfig();
		  getLogger().info(sender.getName() +": You don't have permission to do that!");
	      sender.sendMessage("You don't have permission to do that!");
	      return false;
		}
	  } else {
		this.saveConfig();
		getLogger().info(sender.getName() +": You don't have permission to do that!");
		sender.sendMessage("You don't have permission to do that!");
	    return false;		
	  }
	}
			
	// Reached when no block returned, including any command name not handled above.
	this.saveConfig();
	return false;
  }
}
