/*
 * Tests that CommandLineProcess runs a command in a given folder and returns its exit code. It
 * must keep stdout and stderr as one newline-ended text and log each line through
 * LoggerQueueSingleton's logger. Starting an unknown program, or outliving the timeout, must throw
 * RuntimeException.
 */
package lorlerix.analysis.utils;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.Test;

public class CommandLineProcessTest {
    private static final Logger LOGGER = Logger.getLogger(LoggerQueueSingleton.class.getName());

    @Test
    public void runsCommandInFolderAndKeepsOutput() throws Exception {
        List<String> logged = new ArrayList<>();
        // FINE must be enabled here, or the debug lines never reach the handler below.
        LOGGER.setLevel(Level.FINE);
        LOGGER.addHandler(new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        // Resolved to its real path so it matches what pwd prints even if the temp folder sits
        // behind a symbolic link.
        String dir = Files.createTempDirectory("clp").toRealPath().toString();
        CommandLineProcess process = new CommandLineProcess(dir,
                new String[] {"sh", "-c", "echo out; echo err >&2; pwd; exit 3"});

        assertEquals(3, process.execute());
        assertEquals("out\nerr\n" + dir + "\n", process.getProcessOutput());
        assertEquals(List.of("out", "err", dir), logged);
    }

    @Test(expected = RuntimeException.class)
    public void throwsWhenProgramCannotStart() {
        new CommandLineProcess(".", new String[] {"no-such-program"}).execute();
    }

    @Test(timeout = 90000, expected = RuntimeException.class)
    public void throwsWhenProcessOutlivesTimeout() {
        // Sleeps past the 90-second test timeout, so execute must give up and throw before then.
        new CommandLineProcess(".", new String[] {"sleep", "100"}).execute();
    }
}
