/*
 * Runs mvn test first in the web project and then in desktop\nfce, using the mvn.cmd found under
 * the base directory's apache-maven folder. Unlike the quality build, both projects are always
 * tested. Progress is reported before each run, at steps 0 and 2 of 4.
 */
package com.fenrevio.touchversoes.tasks.qualidade;

import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.tasks.docker.CommandBaseProgress;

import java.io.File;
import java.io.IOException;

import org.jdom2.JDOMException;

public class BuildMavenTestes extends CommandBaseProgress {

    public BuildMavenTestes(ProgressCurrentTask progress) {
        super(progress);
    }

    public void testIt(DTOConfiguracoes tv) throws IOException, InterruptedException, JDOMException {
        DTOCommand cmd = new DTOCommand(
                getBaseDir() + "\\apache-maven\\bin\\mvn.cmd "
                + "test",
                new File(tv.getLocalProjetoBase() + File.separator + "web"),
                "Realizando testes - touchmodules");
        // The command's own description is reused as the progress text, so the label in the UI
        // matches the command.
        getProgress().onProgress(0, 4, cmd.getDescricao());
        exec(cmd);

        // The NFCe run is built only after the web exec call returns, so the two test runs are
        // sequential.
        cmd = new DTOCommand(
                getBaseDir() + "\\apache-maven\\bin\\mvn.cmd "
                + "test",
                new File(tv.getLocalProjetoBase() + File.separator + "desktop" + File.separator + "nfce"),
                "Realizando testes - NFCe");
        getProgress().onProgress(2, 4, cmd.getDescricao());
        exec(cmd);
    }

}
