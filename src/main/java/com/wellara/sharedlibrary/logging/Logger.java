/*
 * Collects log lines from any thread and formats them on one named logger thread. Each non-debug
 * line goes to Crashlytics as log text and into an in-memory buffer, which is appended to
 * logs/log.txt under the app's external files directory. The append happens once 50 lines are
 * waiting or when flush is called. initLogFile must run first to set the paths; it creates the
 * file, or trims an existing one to about its newest million bytes. The buffer object doubles as
 * the lock: every writer of the file and every reader or writer of the buffer holds it, and
 * trimming reads the file backwards through ReverseFileInputStream to find the lines to keep.
 */
package com.wellara.sharedlibrary.logging;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.wellara.sharedlibrary.SdkBootstrap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class Logger {

    public enum LogCategory {
        USER_INTERACTION,
        TASK,
        LIFECYCLE,
        FATAL,
        OTHER
    }

    /**
     * Only the first letter of a level's name goes into a line, e.g. W for WARN.
     */
    private enum LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR
    }

    private static String logDir;
    private static String logFilePath;
    /**
     * Assigned only by the background task that initLogFile starts, so it stays null until that
     * task has run.
     */
    private static File logFile;

    /**
     * Gates debug() alone; verbose, warn, error and exception write regardless of this flag.
     */
    private static boolean enabled;

    /**
     * SimpleDateFormat is not thread-safe; write() only formats on the single named logger thread,
     * and logUncaught formats with its own copy.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CANADA);

    /**
     * Holds lines not yet appended to the file and is the monitor that serializes buffer and file
     * access.
     */
    private static final LogBuffer buffer = new LogBuffer();

    /**
     * Paths are set at once on the caller's thread, while the directory and file are made on a
     * pool thread; once logFile is set, a repeat call does no file work.
     */
    public static void initLogFile() {
        File externalFilesDir = SdkBootstrap.getAppComponent().getContext().getExternalFilesDir(null);

        // When no external files directory is available, logDir becomes the root-relative
        // "/logs/".
        logDir = (externalFilesDir == null ? "" : externalFilesDir.getAbsolutePath()) + "/logs/";
        logFilePath = logDir + "log.txt";

        SdkBootstrap.getAppComponent().getTaskRunner().execute(new Runnable() {
            @Override
            public void run() {
                if (logFile == null) {
                    new File(logDir).mkdirs();

                    logFile = new File(logFilePath);
                    if (logFile.exists()) {
                        // A file left from an earlier run is cut to about its newest 1,000,000
                        // bytes before new lines are appended.
                        trimFileToDefaultLimit();
                    } else {
                        try {
                            logFile.createNewFile();
                        } catch (IOException e) {/*ignored*/}
                    }
                }
            }
        });
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void verbose(final String class_name, final LogCategory category, final String message) {
        write(LogLevel.VERBOSE, class_name, category, message);
    }

    public static void debug(final String class_name, final LogCategory category, final String message) {
        if (enabled) {
            write(LogLevel.DEBUG, class_name, category, message);
        }
    }

    public static void warn(final String class_name, final LogCategory category, final String message) {
        write(LogLevel.WARN, class_name, category, message);
    }

    public static void error(final String class_name, final LogCategory category, final String message) {
        write(LogLevel.ERROR, class_name, category, message);
    }

    /**
     * If getMessage() returns null the line's message reads "null"; the whole throwable still
     * reaches Crashlytics through logException.
     */
    public static void exception(final String class_name, final LogCategory category, Throwable e) {
        write(LogLevel.ERROR, class_name, category, e.getMessage());
        Crashlytics.logException(e);
    }

    /**
     * Writes two ERROR lines in the FATAL category, the message and then the stack trace;
     * Crashlytics gets them only as log text, not through logException.
     */
    public static void fatal(String class_name, String message, Exception e) {
        error(class_name, LogCategory.FATAL, message);
        error(class_name, LogCategory.FATAL, "Stack trace: " + Log.getStackTraceString(e));
    }

    private static void write(final LogLevel level, final String class_name, final LogCategory category, final String message) {
        // Captured here because the task below runs on the logger thread, whose id would differ.
        final long threadId = Thread.currentThread().getId();

        // One named thread keeps lines in call order and is the only user of dateFormat; the
        // timestamp is taken when the task runs, so it can trail the call.
        SdkBootstrap.getAppComponent().getTaskRunner().executeOnNamedThread("Maze Phase Logger", new Runnable() {
            @Override
            public void run() {
                try {
                    String timestamp = dateFormat.format(new Date());

                    String outputString =
                            timestamp + "|" +
                                    threadId + "|" +
                                    category + "|" +
                                    level.name().charAt(0) + "|" +
                                    class_name + "|" +
                                    message;

                    printLine(class_name, level, message);

                    // DEBUG lines only reach printLine, so they are never buffered, filed or sent
                    // to Crashlytics.
                    if (level != LogLevel.DEBUG) {
                        synchronized (buffer) {
                            buffer.add(outputString);
                            // Example: the 50th buffered line writes all 50 to the file and
                            // empties the buffer.
                            if (buffer.size() >= 50) {
                                writeBuffer();
                            }
                        }

                        Crashlytics.log(outputString);
                    }
                } catch (OutOfMemoryError e) {
                    // The line being built is dropped; a collection is requested so later lines
                    // may fit.
                    System.gc();
                }
            }
        });
    }

    // Console output is disabled
    private static void printLine(String class_name, LogLevel level, String message) {
    }

    /**
     * Callers must hold the buffer lock. It reopens the file in append mode each time and keeps at
     * most 1,000 characters of each line, so a 2,500-character stack trace is cut to its first
     * 1,000. The buffer is cleared only after every line is appended; on IOException the lines
     * stay for the next call.
     */
    private static void writeBuffer() {
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(logFilePath, true));
            for (int i = 0; i < buffer.size(); i++) {
                String line = buffer.getLines().get(i);
                bw.append(line.substring(0, Math.min(line.length(), 1000)));
                bw.newLine();
                bw.flush();
            }
            buffer.clear();
        } catch (IOException e) {
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Does nothing while the file is smaller than target_size. Otherwise it counts line bytes from
     * the end, seeks to where the kept tail begins, copies that tail to a temp file and copies the
     * temp file back over the log.
     */
    private static void trimFile(long target_size) {
        if (logFile.length() >= target_size) {
            RandomAccessFile raf = null;
            File temp = null;
            BufferedReader br = null;
            BufferedWriter bw = null;

            try {
                raf = new RandomAccessFile(logFile, "r");
                temp = new File(logDir + UUID.randomUUID().toString() + ".temp");

                if (temp.exists())
                    temp.delete();

                temp.createNewFile();

                InputStream is = new ReverseFileInputStream(logFile);
                br = new BufferedReader(new InputStreamReader(is));

                long size_counter = 0;
                int line_counter = 0;
                String line;

                // Lines arrive newest first, and the loop stops once the sum first exceeds
                // target_size; the counts leave out newline bytes and use the platform default
                // charset.
                while (size_counter <= target_size && (line = br.readLine()) != null) {
                    size_counter += line.getBytes().length;
                }

                // Start at end - bytes read
                long read_char_counter = Math.max(0, raf.length() - size_counter);
                // Example: 100-byte lines (99 plus newline) in a 2,000,000-byte file with target
                // 1,000,000 stop after 10,102 lines at 1,000,098, so the seek lands at 999,902,
                // two bytes into a line.
                raf.seek(read_char_counter);

                bw = new BufferedWriter(new FileWriter(temp, true));

                while ((line = raf.readLine()) != null) {
                    // The first line after the seek usually begins mid-line, so it is skipped.
                    if (line_counter > 0) {
                        bw.write(line);
                        bw.newLine();
                        bw.flush();
                    }

                    line_counter++;
                }

                FileChannel src = null;
                FileChannel dest = null;
                try {
                    src = new FileInputStream(temp).getChannel();
                    // Opening FileOutputStream truncates the log, so it ends up holding exactly
                    // the temp file's bytes.
                    dest = new FileOutputStream(logFile).getChannel();
                    src.transferTo(0, src.size(), dest);
                } catch (IOException e) {
                    // This only queues a line on the logger thread; while trimFileToDefaultLimit
                    // holds the buffer lock, that task waits until trimming ends.
                    Logger.warn("Maze Phase Logger", LogCategory.OTHER, "Failed to copy " + temp + " to " + logFile + ". " + Log.getStackTraceString(e));
                } finally {
                    try {
                        if (src != null)
                            src.close();
                        if (dest != null)
                            dest.close();
                    } catch (IOException e) {

                    }
                }
            } catch (Exception e) {
                Logger.exception("Maze Phase Logger", LogCategory.FATAL, e);
            } finally {

                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e1) {
                    }
                }
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                    }
                }
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e) {
                    }
                }

                // The temp file is deleted whether trimming succeeded or not.
                if (temp != null)
                    temp.delete();
            }
        }
    }

    /**
     * Appends whatever is pending, however few lines, on the caller's thread.
     */
    public static void flush() {
        synchronized (buffer) {
            writeBuffer();
        }
    }

    public static void trimFileToDefaultLimit() {
        // Holds the buffer lock, so no batch is appended while the trimmed copy replaces the file.
        synchronized (buffer) {
            trimFile(1000000);
        }
    }

    /**
     * Formatting happens on the crashing thread. The line is only buffered, not sent to
     * Crashlytics, and reaches the file at the next flush or 50-line write.
     */
    public static void logUncaught(Thread t, Throwable e) {
        String outputString =
                ((SimpleDateFormat) dateFormat.clone()).format(new Date()) + "|" +
                        t.getId() + "|" +
                        LogCategory.FATAL + "|" +
                        LogLevel.ERROR.name().charAt(0) + "|" +
                        "UncaughtException" + "|" +
                        Log.getStackTraceString(e);

        synchronized (buffer) {
            buffer.add(outputString);
        }
    }

    /**
     * Yields the file's lines last to first, each line's bytes in forward order with its own
     * newline, so a BufferedReader over it reads the newest line first. Example "ab\ncd\n": it
     * returns "cd\n" (bytes 3 to 5), then "ab\n" (bytes 0 to 2), then -1.
     */
    private static class ReverseFileInputStream extends InputStream {
        private RandomAccessFile file;
        private long blockStart = -1;
        private long blockEnd = -1;
        private long position = -1;
        private long lastIndex = -1;

        private ReverseFileInputStream(File file) throws FileNotFoundException {
            this.file = new RandomAccessFile(file, "r");

            blockStart = file.length();
            blockEnd = file.length();
            lastIndex = file.length() - 1;
            position = blockEnd;
        }

        /**
         * Scanning starts two bytes before blockStart to step over the newline that ends the
         * previous line; reaching index -1 with no newline found makes the block start at 0. Once
         * blockStart is 0, all markers become -1 to signal end of stream.
         */
        private void readPreviousBlock() throws IOException {
            blockEnd = blockStart;

            if (blockEnd != 0) {
                long index = blockStart - 1;
                index = (index - 1 < 0) ? -1 : index - 1;

                while (index >= 0) {
                    file.seek(index);
                    if (file.readByte() == '\n' && index != lastIndex)
                        break;
                    index = (index - 1 < 0) ? -1 : index - 1;
                }

                blockStart = index + 1;
                position = blockStart;
            } else {
                blockEnd = -1;
                blockStart = -1;
                position = -1;
            }
        }

        @Override
        public int read() throws IOException {
            // Seeks and reads one byte per call; an exhausted block loads the previous one and
            // retries.
            if (position < blockEnd) {
                file.seek(position++);
                return file.readByte();
            } else if (position < 0)
                return -1;
            else {
                readPreviousBlock();
                return read();
            }
        }

        @Override
        public void close() throws IOException {
            file.close();
        }
    }

    /**
     * Has no locking of its own; Logger touches it only inside synchronized (buffer).
     */
    private static class LogBuffer {
        private List<String> lines;

        private LogBuffer() {
            this.lines = new ArrayList<>();
        }

        private void add(String line) {
            this.lines.add(line);
        }

        /**
         * Returns the live list, not a copy.
         */
        private List<String> getLines() {
            return this.lines;
        }

        private int size() {
            return this.lines.size();
        }

        private void clear() {
            this.lines.clear();
        }
    }

    public static File getLogFile() {
        // Null until initLogFile's background task has run.
        return logFile;
    }
}
