/*
 * Deploys the suite's web WARs to a local WildFly and waits until WildFly marks each one deployed.
 * testWeb clears the deployments folder and copies in the WARs of web-type items through copyWars.
 * It then launches standalone.bat and polls the marker files once per second through waitItDeploy.
 * The wait ends when every WAR has a .deployed marker, when any has a .failed marker, or after 15
 * minutes. Whatever the outcome, the finally block destroys the launched process and any process
 * whose command line contains the script path.
 */
package com.fenrevio.touchversoes.gui.testsquality;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.AuxSuiteVersao;
import com.fenrevio.touchversoes.gui.instaladores.AuxCopyInstaladores;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.tasks.docker.CommandBaseProgress;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AuxTestWeb extends CommandBaseProgress {

    private DTOConfiguracoes configuracoes;
    private ProgressCurrentTask currentTask;
    private AuxSuiteVersao suiteVersao;

    public AuxTestWeb(DTOConfiguracoes configuracoes, ProgressCurrentTask currentTask, AuxSuiteVersao suiteVersao) {
        super(currentTask);
        this.configuracoes = configuracoes;
        this.currentTask = currentTask;
        this.suiteVersao = suiteVersao;
    }

    public void testWeb(List<SuiteVersaoItem> itens) throws Exception {
        // WildFly must already be unpacked in a wildfly folder under the user directory; otherwise
        // the method fails before touching any files.
        File wild = new File(ToolFile.getUserDir() + "/wildfly");
        if (!wild.exists()) {
            throw new Exception("Local do Wildfly nao existe.");
        }
        File stand = new File(wild.getAbsolutePath() + File.separator + "bin" + File.separator + "standalone.bat");
        File deploys = new File(wild.getAbsolutePath() + File.separator + "standalone" + File.separator + "deployments");
        // Clearing deployments first removes WARs and markers from earlier runs, so stale
        // .deployed or .failed files cannot decide this run; mkdirs then makes sure the folder
        // exists.
        ToolFile.removeFiles(deploys);
        deploys.mkdirs();
        List<File> files = copyWars(itens, deploys);
        // "cmd /c start" opens standalone.bat in a separate PowerShell window, which -NoExit keeps
        // open, with the bin directory as the working directory.
        DTOCommand cmd = new DTOCommand("cmd /c start powershell.exe -NoExit " + stand.getAbsolutePath(), stand.getParentFile(), "Testando Wildfly");
        Process process = getProcess(cmd);

        try {
            // The process is waited on in a background thread so that this thread can go on
            // polling the deployment markers.
            execProcess(process);
            System.out.println("Esperando deploy de aplicativos wildfly.");
            waitItDeploy(files, process);
        } finally {
            // Runs whether the deploy succeeded, failed or timed out. WildFly runs in its own
            // window, outside this process's tree, so it is found by the script that started it.
            process.destroy();
            ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").contains(stand.getAbsolutePath())).forEach(p -> {
                p.descendants().forEach(ProcessHandle::destroy);
                p.destroy();
            });
        }

    }

    private List<File> copyWars(List<SuiteVersaoItem> itens, File deploys) throws Exception {
        // Only items whose system type is web are copied; each contributes the file returned by
        // AuxCopyInstaladores.copyWars, and its markers are what waitItDeploy polls.
        List<File> aux = new LinkedList<>();
        for (SuiteVersaoItem item : itens) {
            EnumConstTipoSistemasTouch tipo = EnumConstTipoSistemasTouch.get(item.getTipoBDVersao().getCodigoSistema());
            if (tipo.isWeb(tipo)) {
                aux.add(new AuxCopyInstaladores(configuracoes, suiteVersao, currentTask).copyWars(item, deploys));
            }
        }
        return aux;

    }

    private void waitItDeploy(List<File> files, Process process) throws Exception {
        long time = 0L;
        boolean all;
        do {
            // Each pass starts with all set to true. Once one file is not deployed, && skips
            // isDeployed for the remaining files, but isFailed is still checked for every file, so
            // a failure anywhere stops the wait.
            all = true;
            for (File file : files) {
                all = all && isDeployed(file);
                if (isFailed(file)) {
                    throw new Exception("Arquivo WEB falhou ao realizar deploy. Verifique-o " + file.getAbsolutePath());
                }
            }
            time = time + 1000L;
            Thread.sleep(1000L);
            // gives up after 15 minutes
            if (time > (1000 * 60 * 15)) {
                throw new Exception("Wildfly nao subiu corretamente. Verifique-o.");
            }
        } while (!all);

    }

    /**
     * WildFly's deployment scanner writes a marker beside the archive, such as app.war.deployed
     * for app.war.
     */
    private boolean isDeployed(File file) {
        String dir = file.getParent();
        String name = file.getName();
        File dep = new File(dir + File.separator + name + ".deployed");
        return (dep.exists());
    }

    /**
     * Uses the same naming as isDeployed, with the .failed marker.
     */
    private boolean isFailed(File file) {
        String dir = file.getParent();
        String name = file.getName();
        File dep = new File(dir + File.separator + name + ".failed");
        return (dep.exists());
    }

    /**
     * An InterruptedException while waiting is printed and logged rather than rethrown.
     */
    private void execProcess(Process process) {
        new Thread() {
            @Override
            public void run() {
                try {
                    process.waitFor();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    Logger.getLogger(AuxTestWeb.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.start();
    }

}
