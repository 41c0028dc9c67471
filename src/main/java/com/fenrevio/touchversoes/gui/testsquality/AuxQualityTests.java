/*
 * Starts two Maven-driven builds, the quality build and the projects' test build. Each runs as a
 * task created with the stored progress tracker against the stored configuration. Exceptions from
 * either build propagate to the caller.
 */
package com.fenrevio.touchversoes.gui.testsquality;

import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.MainFrame;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.model.SuiteVersao;
import com.fenrevio.touchversoes.tasks.qualidade.BuildMavenQuality;
import com.fenrevio.touchversoes.tasks.qualidade.BuildMavenTestes;

public class AuxQualityTests {

    final DTOConfiguracoes configuracoes;
    final SuiteVersao suiteVersao;
    final ProgressCurrentTask currentTask;

    public AuxQualityTests(DTOConfiguracoes configuracoes, SuiteVersao suiteVersao,
                           ProgressCurrentTask currentTask, MainFrame.StagioController stagio) {
        this.configuracoes = configuracoes;
        this.suiteVersao = suiteVersao;
        this.currentTask = currentTask;
    }

    public void iniciarTestesQualidade(boolean testTouchWebModules, boolean testNFCe) throws Exception {
        // The two flags go unchanged to BuildMavenQuality.testIt together with the configuration.
        new BuildMavenQuality(getCurrentTask()).testIt(getConfiguracoes(), testTouchWebModules, testNFCe);
    }

    public void iniciarTestesApp() throws Exception {
        System.out.println("\n\nTestes de Projetos:");
        // The console markers bracket this build's output in the log; the closing marker prints
        // only if testIt returns normally.
        new BuildMavenTestes(getCurrentTask()).testIt(getConfiguracoes());
        System.out.println("\n\nFinalizacao testes de Projetos.\n\n");
    }

    public enum AppType {
        WEB_MODULES, TOUCH_ERP_DESKTOP, TOUCH_NFCE, TOUCH_WEB, TOUCH_WEB_ANTIGO
    }

    public DTOConfiguracoes getConfiguracoes() {
        return configuracoes;
    }

    public SuiteVersao getSuiteVersao() {
        return suiteVersao;
    }

    /**
     * Converts the mentor version's code to text with toString.
     */
    public String getCodigoVersao() {
        return suiteVersao.getVersaoMentor().getCodigo().toString();
    }

    public ProgressCurrentTask getCurrentTask() {
        return currentTask;
    }

}
