/*
 * Builds and pushes the Windows image of the API with the same three commands as the Linux task,
 * taken for the Windows repository and reported as progress steps.
 */
package com.fenrevio.touchversoes.tasks.docker.api;

import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DockerApiWindows extends DockerBaseAPI {

    public DockerApiWindows(ProgressCurrentTask progress) {
        super(progress);
    }

    public void startIt(DTOConfiguracoes config, String codigoVersao) throws IOException, InterruptedException {
        /**
         * 1. Copiar jar spring-boot do build para execucao local
         * 2. Build imagem docker
         * 3. Push imagem
         */
        List<DTOCommand> commands = getCommands(config, config.getDockerRepoApiWin(), codigoVersao);
        int i = 0;
        for (DTOCommand command : commands) {
            // Every command, including the copy, is pointed at the api/windows folder before it
            // runs, which replaces the folder getCommands gave to the build and push commands.
            command.setBaseDir(getBaseDir());
            getProgress().onProgress(i, commands.size(), command.getDescricao());
            exec(command);
            i++;
        }
        getProgress().finish("Build Imagem API Windows Finalizado");
    }

    @Override
    public File getBaseDir() {
        return new File(super.getBaseDir().getAbsolutePath() + File.separator + "api" + File.separator + "windows");
    }
}
