/*
 * Main Swing window of the release tool: a combo of active versions drives an AuxSuiteVersao that
 * is handed to the tab panels, and two buttons start a background pipeline over the selected
 * version. The pipeline validates the selection, rewrites each system's version code and YAML
 * profile, runs front-end tests, the Maven build and post-build quality tests. Unless only tests
 * were requested, it then tests WildFly and uploads the version and generates installers on two
 * parallel threads. Progress goes to the embedded TouchProgressFrame, messages to non-modal
 * dialogs, and failures to the logger and an error dialog. StagioController is created once and
 * passed to the test helpers on every run.
 */
package com.fenrevio.touchversoes.gui;

import com.fenrevio.basementor.constants.enums.controlepatchversao.EnumConstMaturidade;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchversoes.Main;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.dto.DTOFilesInfo;
import com.fenrevio.touchversoes.gui.configuracoes.TouchVersoesConfigFrame;
import com.fenrevio.touchversoes.gui.getdown.GetDownFrame;
import com.fenrevio.touchversoes.gui.instaladores.AuxInstallBuilder;
import com.fenrevio.touchversoes.gui.instaladores.AuxInstallBuilder.AppType;
import com.fenrevio.touchversoes.gui.instaladores.InstaladoresFrame;
import com.fenrevio.touchversoes.gui.log.TouchLogFrame;
import com.fenrevio.touchversoes.gui.mavenbuild.AuxMavenBuilder;
import com.fenrevio.touchversoes.gui.mavenbuild.TouchMavenBuildFrame;
import com.fenrevio.touchversoes.gui.patches.TouchPatchFrame;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.gui.progress.TouchProgressFrame;
import com.fenrevio.touchversoes.gui.suiteversao.AuxAlterProfileYAMLApp;
import com.fenrevio.touchversoes.gui.suiteversao.AuxAlterVersaoCodeApp;
import com.fenrevio.touchversoes.gui.suiteversao.AuxVersao;
import com.fenrevio.touchversoes.gui.suiteversao.TouchSuiteVersaoFrame;
import com.fenrevio.touchversoes.gui.suiteversao.util.UtilSuiteVersao;
import com.fenrevio.touchversoes.gui.testsquality.AuxFrontEndTests;
import com.fenrevio.touchversoes.gui.testsquality.AuxNodoSearchTests;
import com.fenrevio.touchversoes.gui.testsquality.AuxQualityTests;
import com.fenrevio.touchversoes.gui.testsquality.AuxTestWeb;
import com.fenrevio.touchversoes.gui.testsquality.TouchQualityTestsFrame;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.model.TipoBDVersao;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.model.VersaoMentorSistema;
import com.fenrevio.touchversoes.properties.ConfigProperties;
import com.fenrevio.touchversoes.service.suiteversao.AuxCriarArquivoAtualizacaoLocal;
import com.fenrevio.touchversoes.service.suiteversao.ServiceSuiteVersaoItemImpl;
import com.fenrevio.touchversoes.service.versaomentor.ServiceVersaoMentorImpl;

import contato.dialog.ContatoDialogsHelper;

import java.awt.EventQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class MainFrame extends JFrame {

    /**
     * Panels are built in the constructor after initComponents. Most of them receive this frame
     * through setPnlMain in initFields so they can call back into it, while pnlConfig, pnlLog and
     * pnlGetDownFrame are only added as tabs.
     */
    TouchVersoesConfigFrame pnlConfig;
    InstaladoresFrame pnlInstaladores;
    TouchSuiteVersaoFrame pnlSuiteVersao;
    TouchLogFrame pnlLog;
    TouchMavenBuildFrame pnlMaven;
    TouchQualityTestsFrame pnlQualidade;
    GetDownFrame pnlGetDownFrame;
    TouchPatchFrame pnlPatchs;

    //Variaveis de controle
    private AuxSuiteVersao aux;

    /**
     * Position counter for the overall progress bar. It is reset to 0 at the start of each run and
     * post-incremented by the first progress step and by each of the two generation threads.
     */
    private int currentTask = 0;
    /**
     * Denominator for the progress steps that use currentTask; the other steps pass fixed values
     * such as 2 of 4 instead.
     */
    private int allTasks = 4;
    /**
     * Created lazily on the first run that passes the checks and then reused, so the tokens it
     * holds carry over between runs.
     */
    private StagioController stagioController;

    /**
     * Creates new form MainFrame
     */
    public MainFrame() {
            // Must run first, because initFields adds panels to tabMain and
            // tabVersoesInstaladores, which only exist once initComponents has built them.
            initComponents();
            pnlConfig = new TouchVersoesConfigFrame();
            pnlInstaladores = new InstaladoresFrame();
            pnlSuiteVersao = new TouchSuiteVersaoFrame();
            pnlLog = new TouchLogFrame();
            pnlMaven = new TouchMavenBuildFrame();
            pnlQualidade = new TouchQualityTestsFrame();
            pnlPatchs = new TouchPatchFrame();
            pnlGetDownFrame = new GetDownFrame();
            setTitle("Touch Comp Sistemas e Versoes");
            // Called last because it wires up the panels created just above.
            initFields();
    }

    /**
     * Gives the panels a back-reference to this frame and appends them as tabs. initComponents
     * already added the "Versões e Instaladores" tab, so these tabs follow it in the order added
     * here.
     */
    private void initFields() {
        pnlInstaladores.setPnlMain(this);

        pnlSuiteVersao.setPnlMain(this);

        pnlMaven.setPnlMain(this);
        // Only the Maven panel receives the configuration up front; runTasksInternal reads it
        // again from ConfigProperties on each run.
        pnlMaven.setConfiguracoes(ConfigProperties.get().getConfiguracoes());

        pnlPatchs.setPnlMain(this);

        pnlQualidade.setPnlMain(this);

        tabVersoesInstaladores.add("Versão", pnlSuiteVersao);
        tabVersoesInstaladores.add("Instaladores", pnlInstaladores);

        tabMain.add("Patchs Locais", pnlPatchs);
        tabMain.add("Build", pnlMaven);
        tabMain.add("Qualidade", pnlQualidade);
        tabMain.add("Configurações", pnlConfig);
        tabMain.add("Log", pnlLog);
        tabMain.add("GetDown", pnlGetDownFrame);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        contatoLabel1 = new contato.swing.ContatoLabel();
        cmbVersao = new contato.swing.ContatoComboBox();
        tabMain = new contato.swing.ContatoTabbedPane();
        contatoPanel2 = new contato.swing.ContatoPanel();
        contatoPanel1 = new contato.swing.ContatoPanel();
        chcGerarVersao = new contato.swing.ContatoCheckBox();
        chcGerarInstaladores = new contato.swing.ContatoCheckBox();
        btnIniciar = new contato.swing.ContatoButton();
        btnSomenteTestes = new contato.swing.ContatoButton();
        tabVersoesInstaladores = new contato.swing.ContatoTabbedPane();
        pnlProgressTask = new TouchProgressFrame();
        contatoLabel2 = new contato.swing.ContatoLabel();

        // Closing this window ends the whole application.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        contatoLabel1.setText("Versão");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(contatoLabel1, gridBagConstraints);

        // ItemListener fires on deselection as well as on selection, so one change can call
        // setVersao twice. Each call simply rebuilds from the item selected at that moment.
        cmbVersao.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbVersaoItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 3, 0);
        getContentPane().add(cmbVersao, gridBagConstraints);

        chcGerarVersao.setText("Gerar Versão");
        contatoPanel1.add(chcGerarVersao, new java.awt.GridBagConstraints());

        chcGerarInstaladores.setText("Gerar Instaladores");
        contatoPanel1.add(chcGerarInstaladores, new java.awt.GridBagConstraints());

        btnIniciar.setText("Iniciar");
        btnIniciar.setMinimumSize(new java.awt.Dimension(150, 30));
        btnIniciar.setPreferredSize(new java.awt.Dimension(150, 30));
        btnIniciar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIniciarActionPerformed(evt);
            }
        });
        contatoPanel1.add(btnIniciar, new java.awt.GridBagConstraints());

        btnSomenteTestes.setText("Somente Testes");
        btnSomenteTestes.setMinimumSize(new java.awt.Dimension(150, 30));
        btnSomenteTestes.setPreferredSize(new java.awt.Dimension(150, 30));
        btnSomenteTestes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSomenteTestesActionPerformed(evt);
            }
        });
        contatoPanel1.add(btnSomenteTestes, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 5, 0);
        contatoPanel2.add(contatoPanel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        contatoPanel2.add(tabVersoesInstaladores, gridBagConstraints);

        tabMain.addTab("Versões e Instaladores", contatoPanel2);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Rows 8, 10 and 11 leave gaps in the grid. GridBagLayout ignores empty rows, so the
        // progress panel still sits directly above the tabs and the label below them.
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 6, 5);
        getContentPane().add(tabMain, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(pnlProgressTask, gridBagConstraints);

        contatoLabel2.setText("Modificado em 09/01/2025");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LAST_LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(contatoLabel2, gridBagConstraints);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cmbVersaoItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbVersaoItemStateChanged
        setVersao();
    }//GEN-LAST:event_cmbVersaoItemStateChanged

    private void btnIniciarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIniciarActionPerformed
        // Full run: tests, build, WildFly test, then version upload and installers.
        runAllTasks(false);
    }//GEN-LAST:event_btnIniciarActionPerformed

    private void btnSomenteTestesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSomenteTestesActionPerformed
        // Tests-only run, which skips the modifications-file check, the WildFly test and all
        // generation.
        runAllTasks(true);
    }//GEN-LAST:event_btnSomenteTestesActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private contato.swing.ContatoButton btnIniciar;
    private contato.swing.ContatoButton btnSomenteTestes;
    private contato.swing.ContatoCheckBox chcGerarInstaladores;
    private contato.swing.ContatoCheckBox chcGerarVersao;
    private contato.swing.ContatoComboBox cmbVersao;
    private contato.swing.ContatoLabel contatoLabel1;
    private contato.swing.ContatoLabel contatoLabel2;
    private contato.swing.ContatoPanel contatoPanel1;
    private contato.swing.ContatoPanel contatoPanel2;
    private TouchProgressFrame pnlProgressTask;
    private contato.swing.ContatoTabbedPane tabMain;
    private contato.swing.ContatoTabbedPane tabVersoesInstaladores;
    // End of variables declaration//GEN-END:variables


    public void afterShow() {
        ServiceVersaoMentorImpl service = Main.getBean(ServiceVersaoMentorImpl.class);
        List versoes = service.getVersoesAtivas();
        cmbVersao.setModel(new DefaultComboBoxModel(versoes.toArray()));
        cmbVersao.clear();
        pnlSuiteVersao.afterShow();

        pnlConfig.afterShow();
    }

    /**
     * Brings the log tab forward so build output is visible while a run proceeds; it is also
     * called from the worker thread.
     */
    public void setSelectedLog() {
        tabMain.setSelectedComponent(pnlLog);
    }

    /**
     * Step-level progress handle from the embedded progress panel, passed into each helper so it
     * can report its own detail.
     */
    public ProgressCurrentTask getCurrentTask() {
        return pnlProgressTask.getCurrentTask();
    }

    /**
     * Stage-level progress handle from the same panel, used here for the overall pipeline stages.
     */
    public ProgressCurrentTask getAllTasks() {
        return pnlProgressTask.getAllTasks();
    }

    /**
     * Runs the whole pipeline on a worker thread. Each check before the first modification either
     * returns quietly or shows a dialog. After that, any exception skips the remaining steps and
     * ends in the catch block, which prints, logs and shows the error.
     */
    private void runTasksInternal(boolean somenteTestes) {
        try {
            showNoModalInfo("Iniciando processo. Serao realizados testes unitarios, build dos projetos, \ne em paralelo o envio para nuvem do update da aplicacao e criacao dos instaladores.");
            DTOConfiguracoes conf = ConfigProperties.get().getConfiguracoes();
            VersaoMentor ver = (VersaoMentor) cmbVersao.getSelectedItem();

            // Also replaces the aux field with a fresh instance for this run. The panels keep the
            // instance that setVersao gave them.
            AuxSuiteVersao suiteVersao = getSuiteVersao(ver);
            // Reset so that a second run starts its progress from zero.
            currentTask = 0;

            if (!(new AuxValidacoes().isValideBefore(conf, suiteVersao))) {
                return;
            }

            // Runs before the maturity and modifications checks. An exception here aborts the run
            // through the catch below.
            new UtilSuiteVersao().checkGitBranch(conf, ver);

            EnumConstMaturidade mat = EnumConstMaturidade.get(ver.getMaturidade());
            // A version without a recognized maturity code aborts through the catch, which shows
            // this message to the user.
            if (mat == null) {
                throw new Exception("Informe a maturidade no cadastro da versão");
            }

            // Example: maturity level 2 with "Gerar Instaladores" ticked stops here. Level 3, or
            // the box unticked, continues.
            if (!mat.equals(EnumConstMaturidade.VERSAO_MATURIDADE_NIVEL_3) && chcGerarInstaladores.isSelected()) {
                JOptionPane.showMessageDialog(this, "Os instaladores somente são gerados quando a maturidade da versao for 3. Desmarque esta opção.");
                return;
            }

            // Tests-only runs skip this check, since they never generate a version.
            if (!somenteTestes && !isArqModificacoesInformado(ver)) {
                return;
            }
            if (stagioController == null) {
                stagioController = new StagioController();
            }

            // LinkedHashSet keeps first-insertion order and drops repeats, so several items of the
            // same kind produce a single build entry and a single installer entry.
            Set<AppType> typesInstall = new LinkedHashSet<>();
            Set<AuxMavenBuilder.AppType> typesBuild = new LinkedHashSet<>();

            // First stage, 0 of 4; currentTask becomes 1 afterwards.
            getAllTasks().onProgress(currentTask++, allTasks, "Lendo dados da versao");

            getTypes(suiteVersao, typesInstall, typesBuild);

            setSelectedLog();

            //altera versao
            changeVersaoAppCode(suiteVersao);

            //Build de projetos
            getAllTasks().onProgress(2, 4, "Build de projetos");

            //realizar testes no FrontEnd
            testarAppsBeforeBuild(conf, suiteVersao, stagioController);

            // The front-end and search tests above run before this Maven build. Because a test
            // failure throws straight to the catch, the collected types are built only if those
            // tests passed.
            new AuxMavenBuilder(conf, suiteVersao, getCurrentTask()).build(typesBuild);

            //Executa testes de qualidade
            getAllTasks().onProgress(1, 4, "Realizando Testes");

            //realizar testes no BackEnd
            testarAppsAfterBuild(conf, suiteVersao, stagioController);

            // Tests-only runs stop here, after the post-build quality tests.
            if (!somenteTestes) {
                //Testa wildfly
                getAllTasks().onProgress(3, 4, "Testando Wildfly");
                testarWildFly(conf, suiteVersao);

                //Executa builds
                getAllTasks().onProgress(4, 4, "Finalizado");
                // gerarVersao and gerarInstaladores each start their own thread and return at
                // once. Version upload and installer creation therefore run in parallel and finish
                // after this method does. Their errors are handled inside runVersao and
                // runInstaladores, not by the catch below.
                gerarVersao(conf, suiteVersao);
                gerarInstaladores(conf, suiteVersao, typesInstall);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            TLogger.get(getClass()).error(ex);
            ContatoDialogsHelper.showError("Erro ao executar as tarefas: " + ex.getMessage());
        }
    }

    /**
     * Maps each suite item's system type to the installer and build types it needs. WEB_MODULES is
     * added before any app-specific build type, so it comes first in iteration. Example: items
     * MENTOR_DESKTOP and NFCE give build {WEB_MODULES, TOUCH_ERP_DESKTOP, TOUCH_NFCE} and install
     * {TOUCH_ERP_DESKTOP, TOUCH_NFCE}. Items of any other type add nothing.
     */
    private void getTypes(AuxSuiteVersao suiteVersao, Set<AppType> typesInstall, Set<AuxMavenBuilder.AppType> typesBuild) {
        for (SuiteVersaoItem item : suiteVersao.getSuiteVersao().getItens()) {
            EnumConstTipoSistemasTouch tipo = EnumConstTipoSistemasTouch.get(item.getTipoBDVersao().getCodigoSistema());
            if (TMethods.isEquals(tipo, EnumConstTipoSistemasTouch.MENTOR_DESKTOP)) {
                typesInstall.add(AppType.TOUCH_ERP_DESKTOP);
                typesBuild.add(AuxMavenBuilder.AppType.WEB_MODULES);
                typesBuild.add(AuxMavenBuilder.AppType.TOUCH_ERP_DESKTOP);
            }
            if (TMethods.isEquals(tipo, EnumConstTipoSistemasTouch.NFCE)) {
                typesInstall.add(AppType.TOUCH_NFCE);
                typesBuild.add(AuxMavenBuilder.AppType.WEB_MODULES);
                typesBuild.add(AuxMavenBuilder.AppType.TOUCH_NFCE);
            }
            if (TMethods.isEquals(tipo, EnumConstTipoSistemasTouch.TOUCH_WEB_ANTIGO)) {
                typesBuild.add(AuxMavenBuilder.AppType.WEB_MODULES);
                typesBuild.add(AuxMavenBuilder.AppType.TOUCH_WEB_ANTIGO);
                typesInstall.add(AppType.TOUCH_WEB_ANTIGO);
            }
            // TOUCH_WEB_API and TOUCH_WEB_FRONT both map to the same TOUCH_WEB build and
            // installer, so a suite that holds both still gets one entry of each.
            if (TMethods.isEquals(tipo, EnumConstTipoSistemasTouch.TOUCH_WEB_API)
                    || TMethods.isEquals(tipo, EnumConstTipoSistemasTouch.TOUCH_WEB_FRONT)) {
                typesBuild.add(AuxMavenBuilder.AppType.WEB_MODULES);
                typesBuild.add(AuxMavenBuilder.AppType.TOUCH_WEB);
                typesInstall.add(AppType.TOUCH_WEB);
            }
        }
    }

    /**
     * For each item, rewrites the version code and then the YAML profile of that item's system to
     * the suite's VersaoMentor. An exception on one item stops the loop and the whole run.
     */
    private void changeVersaoAppCode(AuxSuiteVersao auxSuiteVersao) throws Exception {
        List<SuiteVersaoItem> itens = auxSuiteVersao.getSuiteVersao().getItens();
        for (SuiteVersaoItem item : itens) {
            new AuxAlterVersaoCodeApp().alterarVersaoApp(auxSuiteVersao.getSuiteVersao().getVersaoMentor(), item.getTipoBDVersao());
            new AuxAlterProfileYAMLApp().alterarProfileApp(auxSuiteVersao.getSuiteVersao().getVersaoMentor(), item.getTipoBDVersao());
        }
    }

    /**
     * Runs the web test over every suite item. The success message appears only if testWeb returns
     * without throwing.
     */
    private void testarWildFly(DTOConfiguracoes conf, AuxSuiteVersao suiteVersao) throws Exception {
        new AuxTestWeb(conf, getCurrentTask(), suiteVersao).testWeb(suiteVersao.getSuiteVersao().getItens());
        showNoModalInfo("Wildfly foi testado com sucesso. Feche a janela do Wildfly para economizar recursos e evitar erros em subir novamente as versoes.");

    }

    /**
     * Quality tests that run after the Maven build, sharing the stagio controller with the
     * pre-build tests.
     */
    private void testarAppsAfterBuild(DTOConfiguracoes conf, AuxSuiteVersao suiteVersao, StagioController stagio) throws Exception {
        new AuxQualityTests(conf, suiteVersao.getSuiteVersao(), getCurrentTask(), stagio).iniciarTestesApp();
    }

    /**
     * Front-end tests run first, then the search tests. An exception from either prevents the
     * build that follows.
     */
    private void testarAppsBeforeBuild(DTOConfiguracoes conf, AuxSuiteVersao suiteVersao, StagioController stagio) throws Exception {
        new AuxFrontEndTests(conf, suiteVersao.getSuiteVersao(), getCurrentTask(), stagio).iniciarTestesQualidade();
        new AuxNodoSearchTests(conf, suiteVersao.getSuiteVersao(), getCurrentTask(), stagio).iniciarTestesQualidade();
    }

    /**
     * Runs on the thread started by gerarVersao. Its own catch reports a failure in a dialog
     * without touching the installer thread. It marks progress as 3 of 3, a scale separate from
     * allTasks.
     */
    private void runVersao(DTOConfiguracoes conf, AuxSuiteVersao suiteVersao) {
        try {
            getAllTasks().onProgress(3, 3, "Construindo e enviando versao");
            new AuxVersao(conf, suiteVersao, getCurrentTask()).buildVersao();
            showNoModalInfo("Versao enviada com sucesso.");
        } catch (Exception ex) {
            ex.printStackTrace();
            TLogger.get(TouchVersoesConfigFrame.class).error(ex);
            ContatoDialogsHelper.showBigInfo("Erro ao gerar a Versao. Verifique o log: " + ex.getMessage());
        }
    }

    /**
     * Marks 1 of 2 before the installer build and 2 of 2 after it, so the bar reaches the end only
     * when the build returns without error.
     */
    private void runInstaladores(DTOConfiguracoes conf, AuxSuiteVersao suiteVersao, Set<AppType> typesInstall) {
        try {
            setSelectedLog();
            getAllTasks().onProgress(1, 2, "Instaladores");
            new AuxInstallBuilder(conf, suiteVersao, getCurrentTask()).build(typesInstall);
            getAllTasks().onProgress(2, 2, "Instaladores");
            showNoModalInfo("Instaladores gerados com sucesso.");
        } catch (Exception ex) {
            ex.printStackTrace();
            TLogger.get(TouchVersoesConfigFrame.class).error(ex);
            ContatoDialogsHelper.showBigInfo("Erro ao realizar as tarefas. Verifique o log: " + ex.getMessage());
        }
    }

    /**
     * Queues a Runnable on the event thread, and that Runnable starts a new plain thread. The long
     * pipeline therefore never blocks the Swing event thread. The button handler returns at once,
     * so a further click can start another run alongside.
     */
    private void runAllTasks(final boolean somenteTestes) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    @Override
                    public void run() {
                        runTasksInternal(somenteTestes);
                    }
                }.start();
            }
        });
    }

    /**
     * Returns null when nothing is selected. Otherwise it builds a new AuxSuiteVersao and also
     * stores it in aux.
     */
    private AuxSuiteVersao getSuiteVersao(VersaoMentor versao) {
        if (versao == null) {
            return null;
        }
        aux = new AuxSuiteVersao(versao);
        return aux;
    }

    /**
     * Clears the installer and suite panels before checking the selection, so their stale data
     * goes away even when the selection becomes empty. With a version selected, the same new
     * instance is handed to four panels. On an empty selection, the Maven and patch panels keep
     * their previous instance.
     */
    private void setVersao() {
        VersaoMentor v = ((VersaoMentor) cmbVersao.getSelectedItem());

        pnlInstaladores.clearScreen();
        pnlSuiteVersao.clearScreen();

        if (v == null) {
            aux = null;
            return;
        }
        aux = getSuiteVersao(v);
        pnlInstaladores.setSuiteVersao(aux);
        pnlSuiteVersao.setSuiteVersao(aux);
        pnlMaven.setSuiteVersao(aux);
        pnlPatchs.setAuxSuiteVersao(aux);
    }

    /**
     * The checkbox is read inside the new thread when it runs, not when this method is called. The
     * progress step is counted even when the box is unticked.
     */
    private void gerarVersao(DTOConfiguracoes conf, AuxSuiteVersao suiteVersao) {
        new Thread() {
            @Override
            public void run() {
                getAllTasks().onProgress(currentTask++, allTasks, "Gerando Versao e Instaladores");
                if (chcGerarVersao.isSelected()) {
                    runVersao(conf, suiteVersao);
                }
            }
        }.start();

    }

    /**
     * Same pattern as gerarVersao: the progress step always advances, and the installer build runs
     * only if its checkbox is ticked when the thread starts.
     */
    private void gerarInstaladores(DTOConfiguracoes conf, AuxSuiteVersao suiteVersao, Set<AppType> typesInstall) {
        new Thread() {
            @Override
            public void run() {
                getAllTasks().onProgress(currentTask++, allTasks, "Gerando Instaladores");
                if (chcGerarInstaladores.isSelected()) {
                    runInstaladores(conf, suiteVersao, typesInstall);
                }
            }
        }.start();
    }

    /**
     * Shows the message in a non-modal dialog. setVisible then returns immediately, so the worker
     * thread keeps running while the message is on screen.
     */
    private void showNoModalInfo(String string) {

        JOptionPane pane = new JOptionPane(string);
        JDialog dialog = pane.createDialog(this, "Informacao");
        dialog.setModal(false);
        dialog.setVisible(true);

    }

    /**
     * Stops at the first system whose type requires a modifications file but whose URL has no
     * data, shows a message and returns false. A version with no systems, or none that require the
     * file, returns true.
     */
    private boolean isArqModificacoesInformado(VersaoMentor versao) {
        for (VersaoMentorSistema v : versao.getSistemasVersao()) {
            if (TMethods.isAffirmative(v.getTipoBDVersao().getObrigarInfModificacoes())
                    && !TMethods.isStrWithData(v.getUrlModificacoes())) {
                JOptionPane.showMessageDialog(null, "Sistema " + v.getTipoBDVersao() + " requer arquivo de modificações, que não foi informado. Informe antes de continuar.");
                return false;
            }
        }
        return true;
    }

    /**
     * Merges file lists across history for each system type. Items are grouped by TipoBDVersao,
     * which relies on its equals and hashCode. Each group is sorted by version code, and each item
     * gets its file list merged with that of the previous item and is then saved.
     */
    private void tempMesclarArquivos() throws ExceptionIO {

        ServiceSuiteVersaoItemImpl service = Main.getBean(ServiceSuiteVersaoItemImpl.class);
        List<SuiteVersaoItem> versoes = service.getVersoesHistArquivos();

        Set<TipoBDVersao> tipos = new HashSet<>();
        for (SuiteVersaoItem versoe : versoes) {
            tipos.add(versoe.getTipoBDVersao());
        }

        for (TipoBDVersao tipo : tipos) {
            List<SuiteVersaoItem> versoesSis = new LinkedList();
            for (SuiteVersaoItem vv : versoes) {
                if (vv.getTipoBDVersao().equals(tipo)) {
                    versoesSis.add(vv);
                }
            }

            // Ascending by the version code of each item's suite, so that every item is merged
            // with the one just before it.
            Collections.sort(versoesSis, (v1, v2) -> v1.getSuiteVersao().getVersaoMentor().getCodigo()
                    .compareTo(v2.getSuiteVersao().getVersaoMentor().getCodigo()));

            SuiteVersaoItem vAnt = null;
            // vAnt is the already-merged and saved item, so the merge accumulates. For versions A
            // < B < C, B gets merge(B, A) and C gets merge(C, merged B).
            for (SuiteVersaoItem vv : versoesSis) {
                if (vAnt != null) {
                    try {
                        List<DTOFilesInfo> arquivosAntigos = ToolJson.readJsonList(vAnt.getDadosArquivos(), DTOFilesInfo.class);
                        List<DTOFilesInfo> arquivosNovos = ToolJson.readJsonList(vv.getDadosArquivos(), DTOFilesInfo.class);
                        List temp = new AuxCriarArquivoAtualizacaoLocal(null, null).mesclarArquivos(arquivosNovos, arquivosAntigos);
                        vv.setDadosArquivos(ToolJson.toJson(temp));
                        Main.getBean(ServiceSuiteVersaoItemImpl.class).saveOrUpdate(vv);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                vAnt = vv;
            }
        }

    }

    /**
     * Holds StringToken entries passed to the test helpers on every run; lookups match on each
     * token's key.
     */
    public static class StagioController {

        private List<StringToken> keys = new LinkedList<>();

        /**
         * Linear scan that returns the first token whose key matches, or null when none does.
         */
        public StringToken getToken(String key) {
            Optional<StringToken> found = keys
                    .stream()
                    .filter(i -> TMethods.isEquals(i.getChave(), key))
                    .findFirst();

            if (found.isPresent()) {
                return found.get();
            }
            return null;
        }

        /**
         * True exactly when getToken finds a token for this key.
         */
        public boolean containsToken(String key) {
            return getToken(key) != null;
        }
    }

}
