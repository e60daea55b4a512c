// Stand-in for a Bukkit server: no game, world or network. It loads one plug-in from its jar (or classes
// folder) as a server does, and lets a person type console lines as the console and as players.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Server;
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
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
  static final String HELP = "Console lines: join NAME | op NAME | move NAME WORLD X Y Z | kill NAME [KILLER] | NAME /COMMAND ARGS | /COMMAND ARGS | stop";

  private final PrintStream out;
  private final Map<String, Object> commands;
  private final Map<String, Object> permissions;
  private final Set<String> ops = new HashSet<>();
  private final Map<String, World> worlds = new HashMap<>();
  private final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
  private final List<Listener> listeners = new ArrayList<>();
  private final Sender console = new Sender("CONSOLE");
  public final JavaPlugin plugin;

  // Loads the plug-in in pluginFile (a jar or a classes folder) with its data folder under folder/plugins, and enables it.
  public StandInServer(File folder, File pluginFile, PrintStream out) throws Exception {
    this.out = out;
    world("world");
    // The plug-in's own classes come from its file, the API from the server.
    URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader()) {
      protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized(getClassLoadingLock(name)) {
          Class<?> loaded = findLoadedClass(name);
          if(loaded == null && !name.startsWith("org.bukkit.")) {
            try {
              loaded = findClass(name);
            } catch(ClassNotFoundException e) {
              // not the plug-in's own
            }
          }
          return loaded != null ? loaded : super.loadClass(name, resolve);
        }
      }
    };
    Map<String, Object> description;
    try(InputStream in = loader.findResource("plugin.yml").openStream()) {
      description = new Yaml().load(in);
    }
    String name = (String) description.get("name");
    commands = section(description, "commands");
    permissions = section(description, "permissions");
    plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
    Logger logger = Logger.getAnonymousLogger();
    logger.setUseParentHandlers(false);
    logger.addHandler(new Handler() {
      public void publish(LogRecord record) {
        out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
      }
      public void flush() {
      }
      public void close() {
      }
    });
    plugin.init(this, new File(folder, "plugins/" + name), logger);
    plugin.onEnable();
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> section(Map<String, Object> map, String key) {
    Object section = map.get(key);
    return section instanceof Map ? (Map<String, Object>) section : Map.of();
  }

  // Usage: StandInServer [SERVER_FOLDER [PLUGIN_JAR]], then console lines on standard input.
  public static void main(String[] args) throws Exception {
    File pluginFile = new File(args.length > 1 ? args[1] : "target/Hitman.jar");
    if(!pluginFile.exists()) {
      System.out.println(pluginFile + " is missing: build it first (mvn -B package)");
      return;
    }
    StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"), pluginFile, System.out);
    System.out.println(HELP);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    String line;
    while((line = in.readLine()) != null) {
      if(!server.console(line)) {
        return;
      }
    }
    server.stop();
  }

  // One console line; false once the server has stopped.
  public boolean console(String line) {
    String[] words = line.trim().split("\\s+");
    try {
      switch(words[0]) {
        case "join":
          OnlinePlayer player = new OnlinePlayer(words[1], new Location(world("world"), 0, 64, 0));
          players.put(words[1].toLowerCase(), player);
          out.println("* " + words[1] + " joined the game");
          fire(new PlayerJoinEvent(player));
          break;
        case "op":
          ops.add(words[1].toLowerCase());
          out.println("* " + words[1] + " is an operator");
          break;
        case "move":
          OnlinePlayer mover = online(words[1]);
          mover.location = new Location(world(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
          // The location changes before the event, so handlers see the new place, whereas Bukkit
          // fires the move while the player still stands at its from location.
          fire(new PlayerMoveEvent(mover));
          break;
        case "kill":
          OnlinePlayer dead = online(words[1]);
          dead.killer = words.length > 2 ? online(words[2]) : null;
          out.println("* " + dead.name + " died");
          fire(new PlayerDeathEvent(dead));
          break;
        case "stop":
          stop();
          return false;
        default:
          if(words[0].startsWith("/")) {
            dispatch(console, line.trim());
          } else if(words.length > 1 && words[1].startsWith("/")) {
            dispatch(online(words[0]), line.trim().substring(words[0].length()).trim());
          } else {
            out.println(HELP);
          }
      }
    } catch(RuntimeException e) {
      out.println("* Could not do that: " + e.getMessage() + "\n" + HELP);
    }
    return true;
  }

  public void stop() {
    plugin.onDisable();
    out.println("* Server stopped");
  }

  private OnlinePlayer online(String name) {
    OnlinePlayer player = players.get(name.toLowerCase());
    if(player == null) {
      throw new NoSuchElementException(name + " is not online");
    }
    return player;
  }

  private World world(String name) {
    return worlds.computeIfAbsent(name, worldName -> () -> worldName);
  }

  // A typed command, "/label args…", goes to the plug-in when plugin.yml declares it.
  private void dispatch(CommandSender sender, String text) {
    String[] words = text.substring(1).split("\\s+");
    String name = words[0].toLowerCase();
    if(!commands.containsKey(name)) {
      sender.sendMessage("Unknown command. Type \"/help\" for help.");
      return;
    }
    try {
      // No command permission or alias from plugin.yml is checked here, unlike Bukkit, which
      // refuses a sender lacking the declared permission before onCommand.
      if(!plugin.onCommand(sender, new Command(name) {}, words[0], Arrays.copyOfRange(words, 1, words.length))) {
        Object usage = section(commands, name).get("usage");
        if(usage != null) {
          sender.sendMessage(usage.toString().replace("<command>", words[0]));
        }
      }
    } catch(RuntimeException e) {
      sender.sendMessage("An internal error occurred while attempting to perform this command");
      e.printStackTrace(out);
    }
  }

  private void fire(Object event) {
    for(Listener listener : listeners) {
      // Only public handler methods are found, in registration order with no priorities, while
      // Bukkit also calls declared non-public handlers, ordered by priority.
      for(Method method : listener.getClass().getMethods()) {
        if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
          try {
            method.invoke(listener, event);
          } catch(ReflectiveOperationException e) {
            e.printStackTrace(out);
          }
        }
      }
    }
  }

  // Only the listener's methods annotated @EventHandler are called, when fire() finds them.
  public void registerEvents(Listener listener, Plugin owner) {
    listeners.add(listener);
  }

  public PluginManager getPluginManager() {
    return this;
  }

  public int broadcastMessage(String message) {
    for(Player player : players.values()) {
      player.sendMessage(message);
    }
    console.sendMessage(message);
    return players.size();
  }

  public Player getPlayer(String name) {
    return players.get(name.toLowerCase());
  }

  public World getWorld(String name) {
    return worlds.get(name);
  }

  public int getMaxPlayers() {
    // This is a fixed 20, whereas Bukkit returns the server's configured player limit.
    return 20;
  }

  public Player[] getOnlinePlayers() {
    return players.values().toArray(new Player[0]);
  }

  class Sender implements CommandSender {
    final String name;

    Sender(String name) {
      this.name = name;
    }

    public void sendMessage(String message) {
      for(String line : message.split("\n", -1)) {
        out.println("[" + name + "] " + line);
      }
    }

    public String getName() {
      return name;
    }

    public boolean isOp() {
      return this == console || ops.contains(name.toLowerCase());
    }

    // From the defaults that plugin.yml declares; an undeclared permission is the operators'.
    public boolean hasPermission(String permission) {
      if(this == console) {
        return true;
      }
      switch(String.valueOf(section(permissions, permission).getOrDefault("default", "op"))) {
        case "true":
          return true;
        case "false":
          return false;
        case "not op":
          return !isOp();
        default:
          return isOp();
      }
    }

    public Server getServer() {
      return StandInServer.this;
    }
  }

  class OnlinePlayer extends Sender implements Player {
    Location location;
    Player killer;

    OnlinePlayer(String name, Location location) {
      super(name);
      this.location = location;
    }

    public Location getLocation() {
      return location;
    }

    public World getWorld() {
      return location.getWorld();
    }

    public Player getKiller() {
      return killer;
    }

    public void giveExp(int amount) {
      out.println("* " + name + " got " + amount + " experience");
    }

    public PlayerInventory getInventory() {
      return items -> {
        for(ItemStack item : items) {
          out.println("* " + name + " got " + item.getAmount() + " " + item.getType());
        }
        // No item is ever reported as left over, whereas Bukkit returns the items that did not
        // fit.
        return new HashMap<>();
      };
    }

    public boolean isOnline() {
      return players.get(name.toLowerCase()) == this;
    }

    public boolean teleport(Location destination) {
      // No event is fired here, while Bukkit fires a teleport event that move handlers also
      // receive.
      location = destination;
      out.println("* " + name + " was teleported to " + destination);
      return true;
    }
  }
}
