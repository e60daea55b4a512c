// Stand-in for the Bukkit API: only what the Hitman plug-in and the stand-in server call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
  private Server server;
  private File dataFolder;
  private File configFile;
  private Logger logger;
  private FileConfiguration config;

  // Called by the server that loads the plug-in, before onEnable.
  public final void init(Server server, File dataFolder, Logger logger) {
    this.server = server;
    this.dataFolder = dataFolder;
    this.configFile = new File(dataFolder, "config.yml");
    this.logger = logger;
  }

  public final Server getServer() {
    return server;
  }

  public final File getDataFolder() {
    return dataFolder;
  }

  public final Logger getLogger() {
    return logger;
  }

  // Read from the data folder on the first call.
  public FileConfiguration getConfig() {
    if(config == null) {
      config = new FileConfiguration();
      if(configFile.exists()) {
        try {
          config.load(configFile);
        } catch(IOException e) {
          logger.severe("Cannot load " + configFile + ": " + e);
        }
      }
    }
    return config;
  }

  public void saveConfig() {
    try {
      getConfig().save(configFile);
    } catch(IOException e) {
      logger.severe("Could not save config to " + configFile + ": " + e);
    }
  }

  // Copies the plug-in's own config.yml into the data folder when none is there.
  public void saveDefaultConfig() {
    if(configFile.exists()) {
      return;
    }
    try(InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
      dataFolder.mkdirs();
      Files.copy(in, configFile.toPath());
    } catch(IOException e) {
      logger.severe("Could not save config.yml to " + configFile + ": " + e);
    }
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    return false;
  }
}
