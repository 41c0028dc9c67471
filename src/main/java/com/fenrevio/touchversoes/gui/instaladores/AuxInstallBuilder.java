/*
 * Turns requested app types into build-and-copy steps for the current suite version. Desktop and
 * NFCe items build the Java installer and copy it, then build the EXE installer and copy it. Web
 * items run a Maven build with true and copy the war, then a Maven build with false and copy the
 * jar. Each step creates fresh helper objects from the same configuration, suite version and
 * progress task.
 */
package com.fenrevio.touchversoes.gui.instaladores;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.AuxSuiteVersao;
import com.fenrevio.touchversoes.gui.mavenbuild.AuxMavenBuilder;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.tasks.instaladores.InstallExeFiles;
import com.fenrevio.touchversoes.tasks.instaladores.InstallJava;
import com.fenrevio.touchversoes.tools.ToolPaths;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class AuxInstallBuilder {

    final DTOConfiguracoes configuracoes;
    final AuxSuiteVersao suiteVersao;
    final ProgressCurrentTask currentTask;

    public AuxInstallBuilder(DTOConfiguracoes configuracoes, AuxSuiteVersao suiteVersao, ProgressCurrentTask currentTask) {
        this.configuracoes = configuracoes;
        this.suiteVersao = suiteVersao;
        this.currentTask = currentTask;
    }

    /**
     * Returns silently when the suite has no item for this system type. So TOUCH_WEB with only an
     * API item builds just the API.
     */
    public void buildInstallerWEB(EnumConstTipoSistemasTouch tipo) throws Exception {
        if (!ToolPaths.existsSuiteItem(tipo, suiteVersao)) {
            return;
        }
        SuiteVersaoItem item = ToolPaths.getSuiteItem(tipo, suiteVersao);
        /*WEB APLICATIONS*/
        new AuxMavenBuilder(configuracoes, suiteVersao, currentTask).buildProjectsWeb(item, true);
        new AuxCopyInstaladores(configuracoes, suiteVersao, currentTask).copyWars(item);
        /*JARS*/
        new AuxMavenBuilder(configuracoes, suiteVersao, currentTask).buildProjectsWeb(item, false);
        // copyWars and copyJars both read the file ToolPaths.getFileApp gives for the item's type.
        // So each copy takes whatever that file holds after the build pass just before it.
        new AuxCopyInstaladores(configuracoes, suiteVersao, currentTask).copyJars(item);
    }

    /**
     * Unlike buildInstallerWEB, this does not check existsSuiteItem first. The Java installer is
     * built and copied before the EXE installer.
     */
    private void buildInstallerTouchERP(EnumConstTipoSistemasTouch tipo) throws Exception {
        SuiteVersaoItem item = ToolPaths.getSuiteItem(tipo, suiteVersao);
        /*COMPILA O INSTALADOR JAVA*/
        new InstallJava(getCurrentTask()).buildInstall(getConfiguracoes(), item);
        new AuxCopyInstaladores(getConfiguracoes(), getSuiteVersao(), getCurrentTask()).copyInstaladoresJava(item);
        /*COMPILA INSTALADOR EXE*/
        new InstallExeFiles(getCurrentTask()).buildInstall(getConfiguracoes(), item);
        new AuxCopyInstaladores(getConfiguracoes(), getSuiteVersao(), getCurrentTask()).copyInstaladoresEXE(item);
    }

    public void build(AppType... types) throws Exception {
        // The LinkedHashSet drops duplicates and keeps first-seen order. For example, (TOUCH_WEB,
        // TOUCH_NFCE, TOUCH_WEB) runs TOUCH_WEB then TOUCH_NFCE.
        build(new LinkedHashSet<>(Arrays.asList(types)));
    }

    /**
     * Types run one after another in set order; an exception stops the remaining ones. TOUCH_WEB
     * expands to the API build followed by the FRONT build.
     */
    public void build(Set<AppType> types) throws Exception {
        for (AppType type : types) {
            switch (type) {
                case TOUCH_ERP_DESKTOP:
                    buildInstallerTouchERP(EnumConstTipoSistemasTouch.MENTOR_DESKTOP);
                    break;
                case TOUCH_NFCE:
                    buildInstallerTouchERP(EnumConstTipoSistemasTouch.NFCE);
                    break;
                case TOUCH_WEB:
                    buildInstallerWEB(EnumConstTipoSistemasTouch.TOUCH_WEB_API);
                    buildInstallerWEB(EnumConstTipoSistemasTouch.TOUCH_WEB_FRONT);
                    break;
                case TOUCH_WEB_ANTIGO:
                    buildInstallerWEB(EnumConstTipoSistemasTouch.TOUCH_WEB_ANTIGO);
                    break;
            }
        }
    }

    public enum AppType {
        TOUCH_ERP_DESKTOP,
        TOUCH_NFCE,
        TOUCH_WEB,
        TOUCH_WEB_ANTIGO,;
    }

    public DTOConfiguracoes getConfiguracoes() {
        return configuracoes;
    }

    public AuxSuiteVersao getSuiteVersao() {
        return suiteVersao;
    }

    /**
     * Returns the suite version's code as text, the same code the copy helper uses for folder and
     * file names.
     */
    public String getCodigoVersao() {
        return suiteVersao.getSuiteVersao().getVersaoMentor().getCodigo().toString();
    }

    public ProgressCurrentTask getCurrentTask() {
        return currentTask;
    }
}
