package hitman;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

// The plug-in as the stand-in server loads it (plugin.yml, main class, data folder), driven by console lines.
class HitmanTest {
  @TempDir
  File folder;
  final ByteArrayOutputStream output = new ByteArrayOutputStream();
  StandInServer server;

  @BeforeEach
  void start() throws Exception {
    server = new StandInServer(folder, new File("target/classes"), new PrintStream(output, true));
  }

  // Types the console lines and answers what was printed meanwhile.
  String type(String... lines) {
    output.reset();
    for(String line : lines) {
      server.console(line);
    }
    return output.toString();
  }

  FileConfiguration config() {
    return server.plugin.getConfig();
  }

  @Test
  void j1EnableWritesTheDefaultConfigAndDataSurvivesARestart() throws Exception {
    assertTrue(output.toString().contains("[INFO] [Hitman] Hitman has been enabled!"));
    assertTrue(new File(folder, "plugins/Hitman/config.yml").exists());
    assertEquals(10, config().getInt("hitman.maxMember"));
    String out = type("join Alice", "op Alice", "Alice /settokens Alice 7", "move Alice world 5 70 -3", "Alice /sethspawn", "stop");
    assertTrue(out.contains("[INFO] [Hitman] Hitman has been disabled!"));
    start();
    out = type("join Alice", "op Alice", "Alice /deathtokens", "Alice /hspawn");
    assertTrue(out.contains("[Alice] You currently have 7 Death Tokens!"));
    assertTrue(out.contains("* Alice was teleported to world 5.0 70.0 -3.0"));
  }
}
