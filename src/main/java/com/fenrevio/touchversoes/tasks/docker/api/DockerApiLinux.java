/*
 * Builds and pushes the Linux image of the API. It takes the three commands from DockerBaseAPI for
 * the Linux repository, runs them in order through exec while reporting each as a step, and then
 * marks the task finished.
 */
package com.fenrevio.touchversoes.tasks.docker.api;

import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DockerApiLinux extends DockerBaseAPI {

    public DockerApiLinux(ProgressCurrentTask progress) {
        super(progress);
    }

    public void startIt(DTOConfiguracoes config, String codigoVersao) throws IOException, InterruptedException {
        /**
         * 1. Copiar jar spring-boot do build para execucao local
         * 2. Build imagem docker
         * 3. Push imagem
         */
        List<DTOCommand> commands = getCommands(config, config.getDockerRepoApiLin(), codigoVersao);
        // This is the step counter: with three commands, progress reads 0/3, 1/3 and 2/3 before
        // each one runs, and a failing command throws before finish is reached.
        int i = 0;
        for (DTOCommand command : commands) {
            getProgress().onProgress(i, commands.size(), command.getDescricao());
            exec(command);
            i++;
        }
        getProgress().finish("Build Imagem API Linux Finalizado");
    }

    @Override
    public File getBaseDir() {
        return new File(super.getBaseDir().getAbsolutePath() + File.separator + "api" + File.separator + "linux");
    }
}
