/*
 * Runs shell commands for the build tasks and holds the progress reporter they share. Each runner
 * starts a child process in the command's base directory, when one is set, and hands its output to
 * gobble. Subclasses report steps through getProgress.
 */
package com.fenrevio.touchversoes.tasks.docker;

import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.stream.StreamGobbler;
import com.fenrevio.touchversoes.tools.ToolSystem;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CommandBaseProgress {
    private final ProgressCurrentTask progress;

    public CommandBaseProgress(ProgressCurrentTask progress) {
        this.progress = progress;
    }

    /**
     * Starts the command under PowerShell and returns at once without waiting, so the caller must
     * wait for the process and check its exit itself.
     */
    public Process getProcess(DTOCommand cmd) throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder(
                "powershell.exe", "/c", cmd.getCommand());
        System.out.println("Command: " + cmd.getCommand());
        if (cmd.getBaseDir() != null) {
            builder.directory(cmd.getBaseDir());
        }
        Process process = builder.start();
        gobble(process);
        return process;
    }

    public void exec(DTOCommand cmd) throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder(
                "powershell.exe", "/c", cmd.getCommand());
        System.out.println("Command: " + cmd.getCommand());
        if (cmd.getBaseDir() != null) {
            builder.directory(cmd.getBaseDir());
        }
        Process process = builder.start();
        gobble(process);
        // Blocks until the child exits while the gobbler thread keeps draining its output, so a
        // full pipe cannot stall the child.
        int exitCode = process.waitFor();

        // A nonzero exit is raised as InterruptedException with the command and its code, so a
        // loop over commands stops at the first failure.
        if (exitCode != 0) {
            throw new InterruptedException("Comando nao foi executado corretamente \n" + cmd.getCommand() + "\n\nCodigo retorno: " + exitCode);
        }
    }

    /**
     * Same flow as exec, but the command runs under cmd.exe instead of PowerShell.
     */
    public void execPrompt(DTOCommand cmd) throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder(
                "cmd.exe", "/c", cmd.getCommand());
        System.out.println("Command: " + cmd.getCommand());
        if (cmd.getBaseDir() != null) {
            builder.directory(cmd.getBaseDir());
        }
        Process process = builder.start();
        gobble(process);
        int exitCode = process.waitFor();

        if (exitCode != 0) {
            throw new InterruptedException("Comando nao foi executado corretamente \n" + cmd.getCommand() + "\n\nCodigo retorno: " + exitCode);
        }
    }

    /**
     * Hands the child's output and error streams to StreamGobbler on a separate thread, so the
     * caller's thread is free to wait on the process.
     */
    private static void gobble(Process process) {
        StreamGobbler streamGobbler =
                new StreamGobbler(process.getInputStream(), System.out::println, process.getErrorStream());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(streamGobbler);
        // shutdown lets the one submitted gobbler finish, and then the thread ends.
        executor.shutdown();
    }

    public File getBaseDir() {
        return ToolSystem.getLocalDir();
    }

    public ProgressCurrentTask getProgress() {
        return progress;
    }
}
