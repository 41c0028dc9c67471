/*
 * Runs Maven builds for the requested applications of a suite version. Before any build, each web
 * item present in the suite has its pom forced to war packaging. The shared pre-projects are then
 * built once, and each requested type runs its own steps in request order. Every build goes
 * through a fresh BuildMaven bound to the same progress task, and any exception stops the
 * remaining types and propagates to the caller.
 */
package com.fenrevio.touchversoes.gui.mavenbuild;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.AuxSuiteVersao;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.model.SuiteVersao;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.tasks.build.maven.BuildMaven;
import com.fenrevio.touchversoes.tools.ToolPaths;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class AuxMavenBuilder {

    /**
     * Build targets; the switch in build handles all five values.
     */
    public enum AppType {
        WEB_MODULES, TOUCH_ERP_DESKTOP, TOUCH_NFCE, TOUCH_WEB, TOUCH_WEB_ANTIGO
    }

    private final DTOConfiguracoes configuracoes;
    private final AuxSuiteVersao suiteVersao;
    private final ProgressCurrentTask currentTask;

    public AuxMavenBuilder(DTOConfiguracoes configuracoes, AuxSuiteVersao suiteVersao, ProgressCurrentTask currentTask) {
        this.configuracoes = configuracoes;
        this.suiteVersao = suiteVersao;
        this.currentTask = currentTask;
    }

    /**
     * The LinkedHashSet drops repeated types but keeps first-seen order, so build(TOUCH_WEB,
     * TOUCH_NFCE, TOUCH_WEB) runs TOUCH_WEB then TOUCH_NFCE, each once.
     */
    public void build(AppType... types) throws Exception {
        build(new LinkedHashSet<>(Arrays.asList(types)));
    }

    @SuppressWarnings("incomplete-switch")
    public void build(Set<AppType> types) throws Exception {

        // The war rewrite happens on every call, even one that only asks for NFCe or desktop, so
        // the web poms on disk are left in war form afterwards.
        if (ToolPaths.existsSuiteItem(EnumConstTipoSistemasTouch.TOUCH_WEB_API, suiteVersao)) {
            new AuxForceWebWar().forceType(configuracoes,
                ToolPaths.getSuiteItem(EnumConstTipoSistemasTouch.TOUCH_WEB_API, suiteVersao));
        }
        if (ToolPaths.existsSuiteItem(EnumConstTipoSistemasTouch.TOUCH_WEB_FRONT, suiteVersao)) {
            new AuxForceWebWar().forceType(configuracoes,
                ToolPaths.getSuiteItem(EnumConstTipoSistemasTouch.TOUCH_WEB_FRONT, suiteVersao));
        }
        if (ToolPaths.existsSuiteItem(EnumConstTipoSistemasTouch.TOUCH_WEB_ANTIGO, suiteVersao)) {
            new AuxForceWebWar().forceType(configuracoes,
                ToolPaths.getSuiteItem(EnumConstTipoSistemasTouch.TOUCH_WEB_ANTIGO, suiteVersao));
        }

        // Runs once per call, before any type-specific step; an empty set still runs the pom
        // rewrites and this step.
        new BuildMaven(getCurrentTask()).buildMavenPreProjects(getConfiguracoes());

        for (AppType type : types) {
            switch (type) {
                case WEB_MODULES:
                    buildProjectsWebModules();
                    break;
                case TOUCH_ERP_DESKTOP:
                    new BuildMaven(getCurrentTask()).buildMavenPreProjectsDesktop(getConfiguracoes());
                    buildProjects(EnumConstTipoSistemasTouch.MENTOR_DESKTOP);
                    break;
                case TOUCH_NFCE:
                    new BuildMaven(getCurrentTask()).buildMavenPreProjectsNFCe(getConfiguracoes());
                    buildProjects(EnumConstTipoSistemasTouch.NFCE);
                    break;
                case TOUCH_WEB:
                    // Each web item is built only when present in the suite, so a suite with just
                    // the API builds only that one.
                    if (ToolPaths.existsSuiteItem(EnumConstTipoSistemasTouch.TOUCH_WEB_API, suiteVersao)) {
                        buildProjectsWeb(EnumConstTipoSistemasTouch.TOUCH_WEB_API);
                    }
                    if (ToolPaths.existsSuiteItem(EnumConstTipoSistemasTouch.TOUCH_WEB_FRONT, suiteVersao)) {
                        buildProjectsWeb(EnumConstTipoSistemasTouch.TOUCH_WEB_FRONT);
                    }
                    break;
                case TOUCH_WEB_ANTIGO:
                    buildProjectsWeb(EnumConstTipoSistemasTouch.TOUCH_WEB_ANTIGO);
                    break;
            }
        }
    }

    public void buildProjectsWebModules() throws Exception {
        System.out.println("build webmodules");
        new BuildMaven(getCurrentTask()).buildTouchWebModules(getConfiguracoes());
    }

    private void buildProjects(EnumConstTipoSistemasTouch tipoSys) throws Exception {
        System.out.println("build " + tipoSys.toString());
        new BuildMaven(getCurrentTask()).buildMaven(getConfiguracoes(), ToolPaths.getSuiteItem(tipoSys, suiteVersao));
    }

    public void buildProjectsWeb(EnumConstTipoSistemasTouch tipo) throws Exception {
        buildProjectsWeb(ToolPaths.getSuiteItem(tipo, suiteVersao), true);
    }

    /**
     * Rewrites the item's pom for war or jar, then builds it; the rewrite repeats even after build
     * already forced war, and running either rewrite twice leaves the same pom.
     */
    public void buildProjectsWeb(SuiteVersaoItem item, boolean isWar) throws Exception {
        System.out.println("build projetos web");

        if (isWar) {
            new AuxForceWebWar().forceType(configuracoes, item);
        } else {
            new AuxForceWebJar().forceType(configuracoes, item);
        }

        // Maps the item's system code back to its enum so the common build path can look the item
        // up again in the suite.
        buildProjects(EnumConstTipoSistemasTouch.get(item.getTipoBDVersao().getCodigoSistema()));
    }

    public DTOConfiguracoes getConfiguracoes() {
        return configuracoes;
    }

    public SuiteVersao getSuiteVersao() {
        return suiteVersao.getSuiteVersao();
    }

    /**
     * Follows the suite version, then getVersaoMentor, then getCodigo; a null at any step throws
     * NullPointerException.
     */
    public String getCodigoVersao() {
        return suiteVersao.getSuiteVersao().getVersaoMentor().getCodigo().toString();
    }

    public ProgressCurrentTask getCurrentTask() {
        return currentTask;
    }
}
