package lorlerix.analysis.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Executes one command per process
 */
public class CommandLineProcess {
    private static final int PROCESS_TIMEOUTS_SECONDS = 60;

    private ProcessBuilder processBuilder;
    private String processOutput;

    public CommandLineProcess(String rootDirectory, String[] args) {
        File workingDirectory = new File(rootDirectory);
        processBuilder = new ProcessBuilder(args).directory(workingDirectory);
        // Merges stderr into stdout so one reader drains both and the process cannot stall on an
        // unread error pipe.
        processBuilder.redirectErrorStream(true);
    }

    /**
     * This method
     * <p>
     * 1. Invokes the process,
     * 2. Waits until the process is completed
     * 3. returns the result of the process (as an exit code)
     * 4. updates the process output in $processOutput
     *
     * @return - The command's exit code.
     */
    public int execute() {
        int result = 0;
        try {
            Process process = processBuilder.start();
            // Reads on its own thread, so output that stays open cannot block the timed wait.
            FutureTask<String> output = new FutureTask<>(() -> readStream(process.getInputStream()));
            Thread reader = new Thread(output);
            reader.setDaemon(true);
            reader.start();
            process.waitFor(PROCESS_TIMEOUTS_SECONDS, TimeUnit.SECONDS);
            // Throws if the process is still running after the timeout, and execute rethrows that
            // as a RuntimeException.
            result = process.exitValue();
            processOutput = output.get(PROCESS_TIMEOUTS_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new RuntimeException("Failed executing process", e);
        }
        return result;
    }

    /**
     * Reads the input stream and returns the result as String and writes debug message through the debug logger
     */
    private String readStream(InputStream st) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(st));
        String line = reader.readLine();
        StringBuilder res = new StringBuilder();
        while (line != null) {
            res.append(line).append('\n');
            LoggerQueueSingleton.getInstance().debug(line);
            line = reader.readLine();
        }
        return res.toString();
    }

    public String getProcessOutput() {
        return processOutput;
    }
}
