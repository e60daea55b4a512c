/*
 * Runs the Hitman plug-in end to end by starting a StandInServer on a temporary folder with the
 * compiled classes in target/classes, then typing console and player lines through type(). Each
 * test checks the printed lines with told() and the values the plug-in keeps in its configuration
 * with config(). JUnit calls start() before every test, so each test begins with a fresh server
 * and an empty data folder. hire() gives many tests a leader and one member on duty to start from.
 * One test calls start() a second time to load a new server over the same folder.
 */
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
  /**
   * JUnit creates a new empty directory for each test; the plug-in's data folder becomes
   * folder/plugins/Hitman inside it.
   */
  @TempDir
  File folder;
  /**
   * Everything the server prints lands here, and it is kept across a second start(), so a
   * restarted server writes into the same buffer.
   */
  final ByteArrayOutputStream output = new ByteArrayOutputStream();
  StandInServer server;

  @BeforeEach
  void start() throws Exception {
    // Autoflush makes each println reach the buffer at once, and the classes folder must already
    // hold the built plugin.yml and main class, which the server reads from it.
    server = new StandInServer(folder, new File("target/classes"), new PrintStream(output, true));
  }

  // Types the console lines and answers what was printed meanwhile.
  String type(String... lines) {
    // Dropping earlier output means each check sees only what these lines caused, not messages
    // left from hire() or from enabling.
    output.reset();
    for(String line : lines) {
      server.console(line);
    }
    return output.toString();
  }

  static void told(String out, String... lines) {
    for(String line : lines) {
      // The expected text must end a printed line: "- Bob" matches "[Carl] - Bob" but not a line
      // that goes on after it.
      assertTrue(out.contains(line + System.lineSeparator()), () -> "not told \"" + line + "\" in:\n" + out);
    }
  }

  FileConfiguration config() {
    // This is the plug-in's own live configuration object, so tests can read what commands stored
    // and also set values in memory without saving.
    return server.plugin.getConfig();
  }

  // leader is set as the Hitman leader, and member joins Hitman on the leader's invitation.
  void hire(String leader, String member) {
    // Both players join first so the invitation can reach the member; the console sets the leader
    // because the console holds every permission, and afterwards the member is on duty and
    // currentSize is 1.
    type("join " + leader, "join " + member, "/sethitmanleader " + leader, leader + " /hinvite " + member, member + " /joinhitman");
  }

  @Test
  void enableWritesTheDefaultConfigAndDataSurvivesARestart() throws Exception {
    // The buffer has not been reset yet, so it still holds the enable log that the constructor in
    // start() printed.
    told(output.toString(), "[INFO] [Hitman] Hitman has been enabled!");
    assertTrue(new File(folder, "plugins/Hitman/config.yml").exists());
    assertEquals(10, config().getInt("hitman.maxMember"));
    // The "stop" line runs onDisable, so the disable log appears among the lines of this call.
    told(type("join Alice", "op Alice", "Alice /settokens Alice 7", "move Alice world 5 70 -3", "Alice /sethspawn", "stop"), "[INFO] [Hitman] Hitman has been disabled!");
    // A second server is built on the same temporary folder, so the 7 tokens and the spawn at
    // world 5 70 -3 can only come back from what the first server wrote to disk.
    start();
    told(type("join Alice", "op Alice", "Alice /deathtokens", "Alice /hspawn"), "[Alice] You currently have 7 Death Tokens!", "* Alice was teleported to world 5.0 70.0 -3.0");
  }

  @Test
  void aHitmanOnDutyCompletesAHitOnAPlayerOfTheHitlist() {
    hire("Boss", "Hit");
    // Boss gets 10 tokens and a hit costs 5, which leaves 5, exactly enough for the second hit
    // below.
    type("join Vic", "/settokens Boss 10", "Boss /givehit Vic");
    told(type("kill Vic Hit"), "[Vic] You have received 1 Death Token! Now you have 1 Death Token!", "[Hit] Mission complete! You killed Vic!",
        "* Hit got 10 experience", "* Hit got 5 DIAMOND", "[Vic] You have been killed by a hitman! Your name was removed from the hitlist!",
        "[Boss] Vic has been killed by a hitman!", "[CONSOLE] Vic has been killed by a hitman!");
    // A completed hit leaves the entry as false instead of removing it.
    assertFalse(config().getBoolean("hitman.onHitlist.Vic"));
    assertEquals(1, config().getInt("hitman.killsAsHitman.Hit"));
    // Vic can be put on the hitlist again because his entry is now false, and Hit's kill count
    // goes from 1 to 2.
    type("Boss /givehit Vic", "kill Vic Hit");
    assertEquals(2, config().getInt("hitman.killsAsHitman.Hit"));
  }

  @Test
  void deathsWithoutAHitGiveTokensOnly() {
    hire("Boss", "Hit");
    type("join Vic", "/settokens Vic 4");
    // Vic starts at 4 tokens and the death adds 1, giving 5.
    told(type("kill Vic"), "[Vic] You have received 1 Death Token! Now you have 5 Death Tokens!", "[Vic] Then use /givehit <Player>");
    // Hit is on duty but Vic is not on the hitlist, so the death only adds a token (5 to 6) and
    // counts no kill.
    String out = type("kill Vic Hit");
    told(out, "[Vic] You have received 1 Death Token! Now you have 6 Death Tokens!");
    assertFalse(out.contains("Mission complete!"));
    assertEquals(0, config().getInt("hitman.killsAsHitman.Hit"));
  }

  @Test
  void anInvitedPlayerIsRemindedOnJoining() {
    // Bob is offline when invited, so he only learns of it on joining; note that the wording
    // differs from the message sent to an online player.
    told(type("join Alice", "Alice /hinvite Bob", "join Bob"), "[Bob] Alice has invited you to join Hitman! Type /joinhitman");
  }

  @Test
  void aMoveIsKeptInTheMapsOfOnlinePlayers() throws Exception {
    type("join Alice", "move Alice nether 1 2 3");
    Player alice = server.getPlayer("Alice");
    // The maps are public fields read by reflection; assertSame checks that the map holds the very
    // Location object the player returns.
    assertSame(alice.getLocation(), ((Map<?, ?>) server.plugin.getClass().getField("locationOfOnlinePlayers").get(server.plugin)).get(alice));
    assertEquals("nether", ((Map<?, ?>) server.plugin.getClass().getField("worldOfOnlinePlayers").get(server.plugin)).get(alice));
  }

  @Test
  void playerHelp() {
    told(type("join Alice", "Alice /hitman"), "[Alice] Hitman Player commands:", "[Alice] - /deathtokens --> Shows you your amount of Death Tokens.");
  }

  @Test
  void deathTokens() {
    // The text here reads "1 Death Tokens" in the plural, unlike the death message.
    told(type("join Alice", "Alice /deathtokens", "kill Alice", "Alice /deathtokens"), "[Alice] You currently have 0 Death Tokens!", "[Alice] You currently have 1 Death Tokens!");
  }

  @Test
  void wrongArgumentCountsAreRefused() {
    told(type("join Alice", "Alice /givehit"), "[Alice] Not enough arguments!");
    // Each command here gets one argument more than it accepts.
    for(String command : new String[] {"hitman x", "deathtokens x", "givehit Bob Carl", "hreport Bob"}) {
      told(type("Alice /" + command), "[Alice] Too many arguments!");
    }
  }

  @Test
  void giveHitCostsFiveDeathTokens() {
    // 6 tokens minus the cost of 5 leaves 1.
    type("join Alice", "/settokens Alice 6");
    told(type("Alice /givehit Bob"), "[Alice] Bob has been set onto the hitlist!");
    assertTrue(config().getBoolean("hitman.onHitlist.Bob"));
    assertEquals(1, config().getInt("hitman.deathtokens.Alice"));
  }

  @Test
  void giveHitRefusesYourselfAPlayerOnTheHitlistAndTooFewTokens() {
    // 9 minus 5 leaves 4, below the minimum of 5, so the attempt on Carl fails.
    type("join Alice", "/settokens Alice 9", "Alice /givehit Bob");
    // "alice" in lower case is still refused as Alice herself, so the self check ignores case.
    told(type("Alice /givehit alice", "Alice /givehit Bob", "Alice /givehit Carl"), "[Alice] You can't put yourself onto the hitlist!",
        "[Alice] Player Bob already on Hitlist!", "[Alice] You don't have enough Death Tokens! (min. 5)");
    assertFalse(config().getBoolean("hitman.onHitlist.Carl"));
    assertEquals(4, config().getInt("hitman.deathtokens.Alice"));
  }

  @Test
  void hitlistShowsTheOnlinePlayersOnIt() {
    // Alice's 5 tokens are exactly the cost of one hit.
    type("join Alice", "join Bob", "join Carl", "/settokens Alice 5", "Alice /givehit Bob");
    String out = type("Carl /hitlist");
    told(out, "[Carl] Currently online players on hitlist:", "[Carl] - Bob");
    // Alice is online but not on the hitlist, so only Bob is listed.
    assertFalse(out.contains("- Alice"));
  }

  @Test
  void reportIsStoredAndTheLeaderToldWhenOnline() {
    // Boss is the leader but has not joined, so the reporter is told he is offline.
    type("join Alice", "/sethitmanleader Boss");
    told(type("Alice /hreport Hit cheats"), "[Alice] Player Hit has been reported for bad behaviour as a Hitman!",
        "[Alice] The Leader of Hitman is currently offline, he will check your report later");
    assertEquals("cheats", config().getString("hitman.reports.Hit"));
    // Once Boss is online, the next report is sent to him.
    told(type("join Boss", "Alice /hreport Hit lies"), "[Boss] Player Alice sent a report!");
  }

  @Test
  void reportsListTheOnlineReportedPlayers() {
    // Hit has to be online to be listed among the reported players.
    told(type("join Alice", "join Hit", "Alice /hreport Hit cheats", "Alice /hreports"), "[Alice] Reported: Hit - Description: cheats");
  }

  @Test
  void deleteReport() {
    told(type("join Alice", "Alice /hreport Hit cheats", "Alice /delreport Hit"), "[Alice] Hit's report entry has been deleted.");
    assertNull(config().get("hitman.reports.Hit"));
  }

  @Test
  void inviteIsStoredAndTheOnlinePlayerTold() {
    told(type("join Boss", "join Bob", "Boss /hinvite Bob"), "[Bob] Boss invited you to join Hitman! Type /joinhitman", "[Boss] Player Bob has been invited to join Hitman!");
    assertEquals("Boss", config().getString("hitman.invited.Bob"));
  }

  @Test
  void anInvitedPlayerJoinsOnDutyAndOthersAreRefused() {
    type("join Boss", "join Bob", "join Carl", "Boss /hinvite Bob");
    told(type("Bob /joinhitman", "Carl /joinhitman"), "[Bob] You are now a official Hitman on duty!", "[Carl] You are not invited to join Hitman!");
    assertTrue(config().getBoolean("hitman.memberOnDuty.Bob"));
    // Joining removes the invitation, and a refused player gets no membership entry at all.
    assertNull(config().get("hitman.invited.Bob"));
    assertNull(config().get("hitman.memberOnDuty.Carl"));
  }

  @Test
  void memberLimitHoldsAsMembersJoinAndAreFired() {
    // The limit is set in memory only; after hire() the size of 1 reaches it, so the next
    // invitation is refused.
    config().set("hitman.maxMember", 1);
    hire("Boss", "Hit");
    assertEquals(1, config().getInt("hitman.currentSize"));
    told(type("Boss /hinvite Bob"), "[Boss] Too many Hitman member!");
    // Boss is made operator because firing is refused without that permission, and firing frees
    // the place again.
    type("op Boss", "Boss /hfire Hit");
    told(type("Boss /hinvite Bob"), "[Boss] Player Bob has been invited to join Hitman!");
  }

  @Test
  void aHitmanOnDutyIsTeleportedToTheSpawn() {
    hire("Boss", "Hit");
    type("move Boss nether 1 2 3", "Boss /sethspawn");
    // The spawn is wherever the leader stood at /sethspawn.
    told(type("Hit /hspawn"), "* Hit was teleported to nether 1.0 2.0 3.0", "[Hit] You were teleported to the Hitman spawn!");
  }

  @Test
  void spawnRefusesWithNoSpawnSetAndToAPlayerNotOnDuty() {
    hire("Boss", "Hit");
    // Hit is on duty, but no spawn has been set; Carl is not a member at all.
    told(type("join Carl", "Hit /hspawn", "Carl /hspawn"), "[Hit] Hitman Spawn location couldn't be loaded!", "[Carl] You don't have permission to do that!");
  }

  @Test
  void leaderHelp() {
    told(type("join Boss", "Boss /hleader"), "[Boss] Hitman Leader commands:", "[Boss] - /hdelwarns <Player> --> Deletes all Hitman warnings from Player <Player>.");
  }

  @Test
  void setLeader() {
    told(type("/sethitmanleader Boss"), "[CONSOLE] Player Boss was set as the new Hitman Leader!");
    assertEquals("Boss", config().getString("hitman.leader"));
  }

  @Test
  void clearLeader() {
    told(type("/sethitmanleader Boss", "/clearhitmanleader"), "[CONSOLE] Hitman Leader has been cleared!");
    assertNull(config().get("hitman.leader"));
  }

  @Test
  void setTokensTakesANumberOnly() {
    type("/settokens Alice 7");
    // "seven" is not a number, so the stored value stays 7.
    told(type("/settokens Alice seven"), "[CONSOLE] First paramter has to be a player name and second parameter has to be a value!");
    assertEquals(7, config().getInt("hitman.deathtokens.Alice"));
  }

  @Test
  void leaderSetsTheSpawn() {
    type("join Boss", "/sethitmanleader Boss", "move Boss nether 1 2 3");
    told(type("Boss /sethspawn"), "[Boss] Hitman spawn was set to your current location!");
    assertEquals("nether", config().getString("hitman.spawn.world"));
    // The spawn is stored as its world name plus a vector of x, y and z.
    assertEquals(3.0, config().getVector("hitman.spawn.location").getZ());
  }

  @Test
  void leaderCommandsAreRefusedToAPlayerNeitherLeaderNorOperator() {
    hire("Boss", "Hit");
    // Hit is a member on duty but neither the leader nor an operator.
    for(String command : new String[] {"sethspawn", "hshowkills Hit", "ishitman Hit", "hgivewarn Hit", "hwarns", "hdelwarns Hit"}) {
      told(type("Hit /" + command), "[Hit] You don't have permission to do that!");
    }
  }

  @Test
  void fireEndsMembershipAndKillsWithItsPermissionOnly() {
    hire("Boss", "Hit");
    // The kills are set directly so that their removal by firing can be seen.
    config().set("hitman.killsAsHitman.Hit", 3);
    told(type("Hit /hfire Boss"), "[Hit] You don't have permission to do that!");
    told(type("/hfire Hit"), "[CONSOLE] An Error occured while trying to fire Player!");
    // Carl has no membership entry, so firing him is refused.
    told(type("op Boss", "Boss /hfire Hit", "Boss /hfire Carl"), "[Hit] You have been fired from Hitman!",
        "[Boss] Firing this player has been successful!", "[Boss] Player is no Hitman so he couldn't be fired!");
    assertNull(config().get("hitman.memberOnDuty.Hit"));
    assertNull(config().get("hitman.killsAsHitman.Hit"));
  }

  @Test
  void showKillsOfAMemberAndRefusesANonMember() {
    hire("Boss", "Hit");
    told(type("Boss /hshowkills Hit", "Boss /hshowkills Carl"), "[Boss] Hit: 0 kills as a Hitman!", "[Boss] Carl is no Hitman!");
  }

  @Test
  void removeTakesAPlayerOffTheHitlist() {
    type("join Alice", "op Alice", "/settokens Alice 5", "Alice /givehit Bob");
    told(type("Alice /hremove Bob"), "[Alice] Bob has been deleted from Hitlist!");
    assertNull(config().get("hitman.onHitlist.Bob"));
  }

  @Test
  void isHitmanTellsOnDutyNotOnDutyAndNoHitman() {
    hire("Boss", "Hit");
    // An entry set to false is enough to make Off a member who is not on duty, without Off ever
    // joining.
    config().set("hitman.memberOnDuty.Off", false);
    told(type("Boss /ishitman Hit", "Boss /ishitman Off", "Boss /ishitman Carl"), "[Boss] Hit is a Hitman and currently on duty!",
        "[Boss] Off is a hitman but currently not on duty!", "[Boss] Carl is no Hitman!");
  }

  @Test
  void giveWarnToAHitmanOnly() {
    hire("Boss", "Hit");
    told(type("Boss /hgivewarn Hit", "Boss /hgivewarn Carl"), "[Boss] Hit has been given 1 warn!",
        "[Hit] You have been given 1 warning as a Hitman! Be careful!", "[Boss] Carl is no Hitman!");
    assertEquals(1, config().getInt("hitman.warns.Hit"));
  }

  @Test
  void warnsListTheOnlineHitmenWithWarnings() {
    hire("Boss", "Hit");
    // Two warnings add up to a count of 2.
    told(type("Boss /hgivewarn Hit", "Boss /hgivewarn Hit", "Boss /hwarns"), "[Boss] Currently online Hitmen with warnings:", "[Boss] - Hit - Warnings: 2");
  }

  @Test
  void deleteWarnsSaysHowMany() {
    hire("Boss", "Hit");
    // One warning was given, so the message counts 1.
    told(type("Boss /hgivewarn Hit", "Boss /hdelwarns Hit"), "[Boss] 1 warning has been deleted!", "[Hit] Your Hitman warnings have been deleted!");
    assertNull(config().get("hitman.warns.Hit"));
  }
}
