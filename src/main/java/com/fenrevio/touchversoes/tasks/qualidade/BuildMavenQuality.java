/*
 * Runs a Maven quality build, clean verify sonar:sonar, on the web project, the desktop\nfce
 * project, or both, as chosen by two flags. Each run uses the mvn.cmd found under apache-maven in
 * the base directory, passes the Sonar token from the configuration, and runs in the project's own
 * folder. Progress is reported before each run, at steps 0 and 2 of 4.
 */
package com.fenrevio.touchversoes.tasks.qualidade;

import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.tasks.docker.CommandBaseProgress;

import java.io.File;
import java.io.IOException;

import org.jdom2.JDOMException;

public class BuildMavenQuality extends CommandBaseProgress {

    public BuildMavenQuality(ProgressCurrentTask progress) {
        super(progress);
    }

    /**
     * The two flags are independent. With both true, the web run comes first, and with both false
     * nothing runs and no progress is reported.
     */
    public void testIt(DTOConfiguracoes tv, boolean testTouchWebModules, boolean testNFCe) throws IOException, InterruptedException, JDOMException {
        DTOCommand cmd;
        if (testTouchWebModules) {
            // The command string is built without quoting the mvn.cmd path, so the base directory
            // is placed into the command exactly as it is.
            cmd = new DTOCommand(""
                    + getBaseDir() + "\\apache-maven\\bin\\mvn.cmd "
                    + "clean "
                    + "verify "
                    + "sonar:sonar "
                    + "-Dsonar.sourceEncoding=ISO-8859-1 "
                    + "-Dsonar.login=" + tv.getTokenSonarCube() + "",
                    new File(tv.getLocalProjetoBase() + File.separator + "web"),
                    "Realizando testes - touchmodules");
            // Slots 0 and 2 of 4 are fixed, so running only NFCe still starts its progress at step
            // 2.
            getProgress().onProgress(0, 4, cmd.getDescricao());
            execPrompt(cmd);
        }
        // The NFCe analysis runs after the web one returns, and it uses the same source encoding
        // and token source.
        if (testNFCe) {
            cmd = new DTOCommand(""
                    + getBaseDir()
                    + "\\apache-maven\\bin\\mvn.cmd "
                    + "clean "
                    + "verify "
                    + "sonar:sonar "
                    + "-Dsonar.sourceEncoding=ISO-8859-1 "
                    + "-Dsonar.login=\"" + tv.getTokenSonarCube() + "\"",
                    new File(tv.getLocalProjetoBase() + File.separator + "desktop" + File.separator + "nfce"),
                    "Realizando testes - NFCe");
            getProgress().onProgress(2, 4, cmd.getDescricao());
            execPrompt(cmd);
        }

    }

}
