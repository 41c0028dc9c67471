/*
 * Builds and pushes the Linux front-end image. It clears the staging directory, takes the command
 * list from DockerBaseFront with the Linux image name, and runs the commands one by one while
 * reporting progress.
 */
package com.fenrevio.touchversoes.tasks.docker.front;

import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DockerFrontLinux extends DockerBaseFront {

    public DockerFrontLinux(ProgressCurrentTask progress) {
        super(progress);
    }

    /**
     * Progress is reported before each command with its zero-based index, so the last step shows
     * size-1 of size. Exceptions from exec stop the loop, and in that case finish is not called.
     */
    public void startIt(DTOConfiguracoes config, String codigoVersao) throws IOException, InterruptedException {
        clearOldFiles();
        List<DTOCommand> commands = getCommands(config, config.getDockerRepoFrontLin(), codigoVersao);
        int i = 0;
        for (DTOCommand command : commands) {
            getProgress().onProgress(i, commands.size(), command.getDescricao());
            exec(command);
            i++;
        }
        getProgress().finish("Build Imagem Front Linux Finalizado");
    }

    /**
     * Places the staging area in front/linux under the parent's base directory. getCommands and
     * clearOldFiles both call this override, so the copies, the docker build and the cleanup all
     * target this folder.
     */
    @Override
    public File getBaseDir() {
        return new File(super.getBaseDir().getAbsolutePath() + File.separator + "front" + File.separator + "linux");
    }

}
