/*
 * Builds the web-antigo/mentorweb module under the project base with the bundled Maven as clean
 * install with tests skipped, after reporting step 0 of 3. Unlike the WAR/JAR builders, it leaves
 * the pom as it is, so packaging comes from the module's own pom.
 */
package com.fenrevio.touchversoes.tasks.build.maven;

import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.tasks.docker.CommandBaseProgress;

import java.io.File;
import java.io.IOException;

import org.jdom2.JDOMException;

public class BuildWebAntigoWar extends CommandBaseProgress {

    public BuildWebAntigoWar(ProgressCurrentTask progress) {
        super(progress);
    }

    public void buildProjectWar(DTOConfiguracoes tv, String codigoVersao) throws IOException, InterruptedException, JDOMException {
        buildInternal(tv);
    }

    private void buildInternal(DTOConfiguracoes tv) throws IOException, InterruptedException {
        DTOCommand cmd = new DTOCommand(getBaseDir() + "\\apache-maven\\bin\\mvn.cmd clean install -DskipTests",
                new File(tv.getLocalProjetoBase() + File.separator + "web-antigo" + File.separator + "mentorweb"), "Build Projetos - touchmodules");
        getProgress().onProgress(0, 3, cmd.getDescricao());
        exec(cmd);
    }

}
