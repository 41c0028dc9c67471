/*
 * Builds and pushes the Windows front-end image. It clears the front/windows staging directory,
 * takes the command list from DockerBaseFront with the Windows image name, and runs the commands
 * in order while reporting progress. Its cleanup names more entries than the base class does.
 */
package com.fenrevio.touchversoes.tasks.docker.front;

import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DockerFrontWindows extends DockerBaseFront {

    public DockerFrontWindows(ProgressCurrentTask progress) {
        super(progress);
    }

    /**
     * The flow matches the Linux task. Only the image name, the staging folder and the final
     * message differ, so steps added to getCommands apply to both.
     */
    public void startIt(DTOConfiguracoes config, String codigoVersao) throws IOException, InterruptedException {
        clearOldFiles();
        List<DTOCommand> commands = getCommands(config, config.getDockerRepoFrontWin(), codigoVersao);
        int i = 0;
        for (DTOCommand command : commands) {
            getProgress().onProgress(i, commands.size(), command.getDescricao());
            exec(command);
            i++;
        }
        getProgress().finish("Build Imagem Front Windows Finalizado");
    }

    @Override
    public File getBaseDir() {
        return new File(super.getBaseDir().getAbsolutePath() + File.separator + "front" + File.separator + "windows");
    }

    @Override
    public void clearOldFiles() {
        File dir = getBaseDir();
        ToolFile.removeFiles(dir, false, new String[]{"Dockerfile", "nodejs", "run_serve.bat"});
    }

}
