/*
 * Robolectric tests of the shared library's logging: analytics events written to the Android log,
 * log lines written to logs/log.txt under the external files dir, trimming of an old log at start,
 * and logging of uncaught exceptions. startLogFile clears the logger's static file field and
 * initializes it again, so each test begins as a fresh start. The file appears and fills after the
 * calls return, so the checks poll with await. read gives an empty string for a missing file, so
 * polled conditions never throw before the file exists.
 */
package com.wellara.sharedlibrary.logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellara.mazephase.App;
import com.wellara.mazephase.testing.ShadowAssetCipher;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Job 18: analytics events reach the analytics stand-in; log lines go to log.txt, trimmed; crashes are logged. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetCipher.class, instrumentedPackages = "com.wellara.sharedlibrary.crypto")
public class LoggingTest {

  private static boolean await(BooleanSupplier done) throws InterruptedException {
    // Polls every 10 ms for up to 1000 rounds, about 10 s, without idling the main looper, and
    // returns the final check.
    for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) Thread.sleep(10);
    return done.getAsBoolean();
  }

  private static String read(File file) {
    try {
      return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /**
   * The log file of this start. Robolectric gives each test its own files dir while the logger's
   * state is static for the JVM, so the logger is set up again as at a process start.
   */
  private static File startLogFile(String existingContent) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "logs/log.txt");
    if (existingContent != null) {
      file.getParentFile().mkdirs();
      // Written before initLogFile so that the start sees it, as the trim test needs.
      Files.write(file.toPath(), existingContent.getBytes(StandardCharsets.UTF_8));
    }
    Field logFile = Logger.class.getDeclaredField("logFile");
    logFile.setAccessible(true);
    logFile.set(null, null);
    Logger.initLogFile();
    // Waits until the logger's file is this test's path, not one left from an earlier test's files
    // dir.
    assertTrue(await(() -> file.equals(Logger.getLogFile())));
    return file;
  }

  @Test
  public void analyticsEventReachesTheStandInWithItsParameters() {
    App.getComponent().getGameProgress().getTracker().collectStar();

    List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FlurryAgent");
    // The parameters print as {key=value, ...}; separate contains checks let their order vary.
    assertTrue(events.stream().anyMatch(item -> item.msg.startsWith("collected_star {")
        && item.msg.contains("name=first") && item.msg.contains("total_stars=1")
        && item.msg.contains("stars_earned_in_round=1")));
  }

  @Test
  public void logLinesGoToTheFileInBatchesCutTo1000Chars() throws Exception {
    File file = startLogFile(null);
    assertTrue(await(() -> file.exists()));
    // Debug lines must be left out of the file.
    Logger.debug("LoggingTest", Logger.LogCategory.OTHER, "debug line is dropped");
    Logger.verbose("LoggingTest", Logger.LogCategory.OTHER, "long " + "x".repeat(2400));
    for (int i = 0; i < 50; i++) Logger.warn("LoggingTest", Logger.LogCategory.TASK, "line " + i);

    // Lines read category|level letter|tag|message.
    assertTrue(await(() -> read(file).contains("|TASK|W|LoggingTest|line 0")));
    String text = read(file);
    assertFalse(text.contains("debug line is dropped"));
    String longLine = text.lines().filter(line -> line.contains("|V|LoggingTest|long x")).findFirst().get();
    // 2400 x's exceed the limit, so the line is cut to exactly 1000 characters and still ends in
    // x.
    assertTrue(longLine.length() == 1000 && longLine.endsWith("x"));
  }

  @Test
  public void anExistingLogIsTrimmedToItsLastMegabyteAtStart() throws Exception {
    StringBuilder old = new StringBuilder();
    // About 1.2 MB of numbered lines, more than the megabyte that is kept.
    for (int i = 0; old.length() < 1_200_000; i++) old.append("old line ").append(i).append('\n');
    // Searching back from length − 2 skips the final newline, so this finds where the last line
    // starts.
    String lastLine = old.substring(old.lastIndexOf("old line", old.length() - 2)).trim();

    File file = startLogFile(old.toString());
    // The file must drop under 1,000,100 bytes yet keep the last line, so the tail is what
    // remains.
    assertTrue(await(() -> file.length() < 1_000_100 && read(file).endsWith(lastLine + "\n")));
    String text = read(file);
    assertTrue(text.startsWith("old line ") && !text.startsWith("old line 0\n"));
    // Over 990,000 characters remain, close to a full megabyte.
    assertTrue(text.length() > 990_000);
  }

  @Test
  public void uncaughtExceptionIsLoggedAndFlushed() throws Exception {
    File file = startLogFile(null);
    Thread crashing = new Thread(() -> {
      throw new IllegalStateException("crash for the log");
    });
    crashing.start();
    // The file is read right after join with no polling, so the handler must have written the line
    // before the thread ended.
    crashing.join();

    assertTrue(read(file).contains("|FATAL|E|UncaughtException|java.lang.IllegalStateException: crash for the log"));
  }
}
