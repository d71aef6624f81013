/*
 * Keeps a process-wide Context in a public static field and offers static helpers that create
 * directories, append a line to a file and read a file back as lines. The helpers never touch the
 * context; they work on plain paths, and only readLines passes IO errors to its caller.
 */
package pen.agent.util;

import android.content.Context;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The application context the pen agent keeps, and its small file helpers for pen logs and lists. */
public class AppContextHolder {
    public static Context context;

    /** Appends one line of text to dir/fileName, creating the directory; failures are ignored. */
    public static void K(String text, String dir, String fileName) {
        createDirs(dir);
        // The append flag keeps earlier lines, and try-with-resources closes the file even when a
        // write throws.
        try (FileWriter writer = new FileWriter(new File(dir, fileName), true)) {
            writer.write(text);
            writer.write('\n');
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void createDirs(String path) {
        // A null or empty path is skipped; mkdirs returns false both when the directory already
        // exists and when it cannot be made, and the result is not checked.
        if (path != null && !path.isEmpty()) {
            new File(path).mkdirs();
        }
    }

    /**
     * Same as createDirs.
     */
    public static void ensureDirectory(String path) {
        createDirs(path);
    }

    /**
     * Unlike K, this lets IOException reach the caller, including when the file does not exist;
     * readLine strips line ends, and an empty file gives an empty list.
     */
    public static List<String> readLines(String filePath) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        return lines;
    }
}
