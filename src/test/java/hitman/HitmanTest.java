package hitman;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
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

  // leader is set as the Hitman leader, and member joins Hitman on the leader's invitation.
  void hire(String leader, String member) {
    type("join " + leader, "join " + member, "/sethitmanleader " + leader, leader + " /hinvite " + member, member + " /joinhitman");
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

  @Test
  void j3AnInvitedPlayerIsRemindedOnJoining() {
    String out = type("join Alice", "Alice /hinvite Bob", "join Bob");
    assertTrue(out.contains("[Bob] Alice has invited you to join Hitman! Type /joinhitman"));
  }

  @Test
  void j4AMoveIsKeptInTheMapsOfOnlinePlayers() throws Exception {
    type("join Alice", "move Alice nether 1 2 3");
    Player alice = server.getPlayer("Alice");
    assertSame(alice.getLocation(), ((Map<?, ?>) server.plugin.getClass().getField("locationOfOnlinePlayers").get(server.plugin)).get(alice));
    assertEquals("nether", ((Map<?, ?>) server.plugin.getClass().getField("worldOfOnlinePlayers").get(server.plugin)).get(alice));
  }

  @Test
  void j21ShowKillsOfAMemberAndRefusesANonMember() {
    hire("Boss", "Hit");
    String out = type("Boss /hshowkills Hit", "Boss /hshowkills Carl");
    assertTrue(out.contains("[Boss] Hit: 0 kills as a Hitman!"));
    assertTrue(out.contains("[Boss] Carl is no Hitman!"));
  }

  @Test
  void memberLimitHoldsAsMembersJoinAndAreFired() {
    config().set("hitman.maxMember", 1);
    hire("Boss", "Hit");
    assertEquals(1, config().getInt("hitman.currentSize"));
    assertTrue(type("Boss /hinvite Bob").contains("[Boss] Too many Hitman member!"));
    type("op Boss", "Boss /hfire Hit");
    assertTrue(type("Boss /hinvite Bob").contains("[Boss] Player Bob has been invited to join Hitman!"));
  }
}
