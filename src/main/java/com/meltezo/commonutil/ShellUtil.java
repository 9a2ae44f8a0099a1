/*
 * Runs shell commands in a child "sh" or "su" process and captures the exit code and, optionally,
 * standard output and standard error as text. Commands are written to the shell's stdin one per
 * line, followed by "exit". Output is then drained before the code waits for the process to end,
 * and CommandResult carries the three results back.
 */
package com.meltezo.commonutil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public final class ShellUtil {

    /**
     * Commands and captured lines are separated with the platform line separator.
     */
    private static final String lineSeparator = System.getProperty("line.separator");

    /**
     * Single-command form that always captures output, which RomInfo.getRomVersion relies on.
     */
    public static CommandResult execCommand(String command, boolean isRoot) {
        return execCommands(new String[]{command}, isRoot, true);
    }

    public static CommandResult execCommands(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        int result = -1;
        // Nothing to run: the exit code is -1 and both messages are null, and no process is
        // started.
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        try {
            // isRoot chooses "su", which only works where a su binary exists; otherwise a plain
            // "sh" is started.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped, so an array of only nulls still runs a shell that just
                // exits.
                if (command == null) {
                    continue;
                }
                // String.getBytes uses the platform default charset, while the output below is
                // decoded as UTF-8.
                os.write(command.getBytes());
                os.writeBytes(lineSeparator);
                os.flush();
            }
            // Without "exit" the shell would keep waiting on stdin, so the reads below would never
            // reach end of stream.
            os.writeBytes("exit" + lineSeparator);
            os.flush();
            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
                String s;
                // Lines are joined with the separator placed only between them, so output "a\nb\n"
                // comes back as "a" + separator + "b", with no trailing separator.
                if ((s = successResult.readLine()) != null) {
                    successMsg.append(s);
                    while ((s = successResult.readLine()) != null) {
                        successMsg.append(lineSeparator).append(s);
                    }
                }
                if ((s = errorResult.readLine()) != null) {
                    errorMsg.append(s);
                    while ((s = errorResult.readLine()) != null) {
                        errorMsg.append(lineSeparator).append(s);
                    }
                }
            }
            // Waits only after the output is read: a shell whose output fills the pipe blocks until
            // it is read.
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, and destroy ends the shell even if waitFor was never reached;
            // the exit code stays -1 after any exception.
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(successResult);
            IoUtils.closeQuietly(errorResult);

            if (process != null) {
                process.destroy();
            }
        }
        // Messages are null when isNeedResultMsg is false or when an exception came before the
        // builders were created.
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString());
    }

    /**
     * Plain holder of the exit code (-1 when none was obtained) and the captured stdout and stderr
     * text.
     */
    public static class CommandResult {

        /**
         * result of command
         **/
        public int exitCode;
        /**
         * success message of command result
         **/
        public String output;
        /**
         * error message of command result
         **/
        public String errorOutput;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.exitCode = result;
            this.output = successMsg;
            this.errorOutput = errorMsg;
        }
    }
}
