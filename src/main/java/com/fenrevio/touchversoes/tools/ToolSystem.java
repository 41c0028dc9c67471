/*
 * Gives the JVM's working directory and switches Docker Desktop between the Linux and Windows
 * container engines. Each switch sends one DockerCli.exe command through the inherited exec, with
 * a description for the task.
 */
package com.fenrevio.touchversoes.tools;

import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.tasks.docker.CommandBase;

import java.io.File;
import java.io.IOException;

public class ToolSystem extends CommandBase {

    public static File getLocalDir() {
        // user.dir is the directory the JVM was started from, and InstallVersion takes its base
        // directory from here.
        return new File(System.getProperty("user.dir"));
    }

    public void alterLinuxContainers() throws IOException, InterruptedException {
        // DockerCli.exe is called at its fixed default install path, so the switch works only
        // where Docker Desktop is installed in that folder.
        String command = " & 'C:\\Program Files\\Docker\\Docker\\DockerCli.exe' -SwitchLinuxEngine";
        exec(new DTOCommand(command, "Alterando containers - Linux"));
    }

    public void alterWindowsContainers() throws IOException, InterruptedException {
        String command = " & 'C:\\Program Files\\Docker\\Docker\\DockerCli.exe' -SwitchWindowsEngine";
        exec(new DTOCommand(command, "Alterando containers - Windows"));
    }
}
