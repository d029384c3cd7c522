// Stand-in for the outside gsd.utils library: only what torbeno calls.
package gsd.utils.ipc;

import gsd.utils.processor.Processor;

import java.io.BufferedReader;
import java.io.File;
import java.nio.file.Files;

/**
 * Runs a command line, split on spaces, in a directory and waits for it to end.
 */
public class ProcessRunner {
    private String commandLine;
    private File   directory;

    public ProcessRunner(String commandLine, File directory) {
        this.commandLine = commandLine;
        this.directory   = directory;
    }

    public void run() throws Exception {
        run(null);
    }

    /**
     * Hands each line of the program's stdout to the processor, when there is one. A non-zero exit
     * status throws, with what the program wrote to stderr.
     */
    public void run(Processor<String> processor) throws Exception {
        File errors = File.createTempFile("stderr-", ".txt");

        try {
            Process process = new ProcessBuilder(commandLine.split(" ")).directory(directory)
                                                                        .redirectError(errors)
                                                                        .start();
            try (BufferedReader reader = process.inputReader()) {
                String line;

                while ((line = reader.readLine()) != null) {
                    if (processor != null)
                        processor.process(line);
                }
            }

            int status = process.waitFor();

            if (status != 0)
                throw new Exception(commandLine + " exited with status " + status + ": "
                                    + Files.readString(errors.toPath()).trim());
        } finally {
            errors.delete();
        }
    }
}
