/*
 * Builds installer packages from a Swing panel. Its "Tarefas" tab holds a grid of build-option
 * checkboxes and a nested tab pane of action buttons. Each installer button passes one or more app
 * types to runItInstall. That method queues work on the event queue, which starts a background
 * thread. The thread switches the main frame to its log view, runs AuxInstallBuilder with the
 * runtime configuration, the stored suite version and the main frame's current task, then reports
 * success or failure in a dialog. setPnlMain has to be called before any installer button is
 * clicked, because the build thread reads the log view and progress task from that frame.
 */
package com.fenrevio.touchversoes.gui.instaladores;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.AuxSuiteVersao;
import com.fenrevio.touchversoes.gui.MainFrame;
import com.fenrevio.touchversoes.gui.configuracoes.TouchVersoesConfigFrame;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.properties.ConfigProperties;

import contato.dialog.ContatoDialogsHelper;
import contato.swing.ContatoButton;
import contato.swing.ContatoCheckBox;
import contato.swing.ContatoLabel;
import contato.swing.ContatoPanel;
import contato.swing.ContatoTabbedPane;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel meant to be embedded in a MainFrame; it does not open a window of its own.
 */
public class InstaladoresFrame extends JPanel {

    /**
     * Suite version handed to every build. It is null until setSuiteVersao is called and again
     * after clearScreen.
     */
    private AuxSuiteVersao suiteVersao;
    /**
     * Host frame that supplies the log view and the progress task used while building.
     */
    private MainFrame pnlMain;
    private ProgressCurrentTask currentTask;
    private DTOConfiguracoes configuracoes;

    /**
     * Every action button and option checkbox starts disabled, so clicks do nothing until some
     * caller enables them.
     */
    public InstaladoresFrame() {
        initComponents();
        btnBuildImagesLinux.setEnabled(false);
        btnBuildImagesWindows.setEnabled(false);
        btnInstaladorTouchERP.setEnabled(false);
        btnInstaladorTouchNFCe.setEnabled(false);
        btnInstaladorWEB.setEnabled(false);
        chcBuildDockerLinux.setEnabled(false);
        chcBuildDockerWindows.setEnabled(false);
        chcBuildInstaladores.setEnabled(false);
        chcCopiarInstaladores.setEnabled(false);
    }

    /**
     * Layout as nested GridBagLayouts: outer panel, then a left-side tab pane with one "Tarefas"
     * tab, then contatoPanel1. Inside contatoPanel1 the options block sits at row 1 and the action
     * tabs at row 3.
     */
    private void initComponents() {
        contatoTabbedPane1 = new ContatoTabbedPane();
        contatoPanel1 = new ContatoPanel();
        contatoPanel6 = new ContatoPanel();
        contatoPanel5 = new ContatoPanel();
        chcBuildDockerLinux = new ContatoCheckBox();
        chcBuildDockerWindows = new ContatoCheckBox();
        chcBuildInstaladores = new ContatoCheckBox();
        chcCopiarInstaladores = new ContatoCheckBox();
        contatoLabel3 = new ContatoLabel();
        tabbedAcoes = new ContatoTabbedPane();
        pnlInstaladores = new ContatoPanel();
        btnInstaladorTouchERP = new ContatoButton();
        btnInstaladorTouchNFCe = new ContatoButton();
        btnInstaladorWEB = new ContatoButton();
        contatoPanel4 = new ContatoPanel();
        btnBuildImagesWindows = new ContatoButton();
        btnBuildImagesLinux = new ContatoButton();

        setLayout(new GridBagLayout());

        contatoTabbedPane1.setTabPlacement(SwingConstants.LEFT);

        // The four checkboxes form a 2x2 grid in contatoPanel5. The Docker options fill row 1 and
        // the installer options fill row 2, in columns 0 and 1.
        chcBuildDockerLinux.setText("Build Docker Linux");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        contatoPanel5.add(chcBuildDockerLinux, gridBagConstraints);

        chcBuildDockerWindows.setText("Build Docker Windows");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        contatoPanel5.add(chcBuildDockerWindows, gridBagConstraints);

        // Both installer options start checked, while the two Docker options start unchecked.
        chcBuildInstaladores.setSelected(true);
        chcBuildInstaladores.setText("Build Instaladores");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        contatoPanel5.add(chcBuildInstaladores, gridBagConstraints);

        chcCopiarInstaladores.setSelected(true);
        chcCopiarInstaladores.setText("Copiar Instaladores");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        contatoPanel5.add(chcCopiarInstaladores, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        // Row numbers only set relative order, because empty GridBag rows take no height. Rows 9
        // and 13 therefore put the options block directly above the label.
        contatoPanel6.add(contatoPanel5, gridBagConstraints);

        // Red text makes the label stand out from the rest of the panel.
        contatoLabel3.setForeground(new Color(255, 0, 0));
        contatoLabel3.setText("VERSAO 20220801");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 13;
        contatoPanel6.add(contatoLabel3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        contatoPanel1.add(contatoPanel6, gridBagConstraints);

        tabbedAcoes.setTabPlacement(SwingConstants.LEFT);

        btnInstaladorTouchERP.setText("Instalador Touch ERP");
        // Each listener only forwards to a private handler, so the behaviour lives in the handler
        // methods below.
        btnInstaladorTouchERP.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnInstaladorTouchERPActionPerformed(evt);
            }
        });
        // Default constraints use relative placement, so the three installer buttons line up left
        // to right in one row.
        pnlInstaladores.add(btnInstaladorTouchERP, new GridBagConstraints());

        btnInstaladorTouchNFCe.setText("Instalador Touch NFCe");
        btnInstaladorTouchNFCe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnInstaladorTouchNFCeActionPerformed(evt);
            }
        });
        pnlInstaladores.add(btnInstaladorTouchNFCe, new GridBagConstraints());

        btnInstaladorWEB.setText("Instalador WEB(War)");
        btnInstaladorWEB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnInstaladorWEBActionPerformed(evt);
            }
        });
        pnlInstaladores.add(btnInstaladorWEB, new GridBagConstraints());

        tabbedAcoes.addTab("Instaladores", pnlInstaladores);

        btnBuildImagesWindows.setText("Build Docker Images Windows");
        btnBuildImagesWindows.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBuildImagesWindowsActionPerformed(evt);
            }
        });
        contatoPanel4.add(btnBuildImagesWindows, new GridBagConstraints());

        btnBuildImagesLinux.setText("Build Docker Images Linux");
        btnBuildImagesLinux.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBuildImagesLinuxActionPerformed(evt);
            }
        });
        contatoPanel4.add(btnBuildImagesLinux, new GridBagConstraints());

        tabbedAcoes.addTab("Docker", contatoPanel4);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        // This is the only child of contatoPanel1 with non-zero weights. Any positive value
        // therefore gives it all the extra space, while the options block above keeps its
        // preferred height.
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        contatoPanel1.add(tabbedAcoes, gridBagConstraints);

        contatoTabbedPane1.addTab("Tarefas", contatoPanel1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        // The outer tab pane fills the whole panel and grows with it.
        add(contatoTabbedPane1, gridBagConstraints);
    }

    private void btnBuildImagesWindowsActionPerformed(ActionEvent evt) {
    }

    private void btnBuildImagesLinuxActionPerformed(ActionEvent evt) {
    }

    /**
     * One click builds the desktop installer alone.
     */
    private void btnInstaladorTouchERPActionPerformed(ActionEvent evt) {
        runItInstall(AuxInstallBuilder.AppType.TOUCH_ERP_DESKTOP);
    }

    private void btnInstaladorTouchNFCeActionPerformed(ActionEvent evt) {
        runItInstall(AuxInstallBuilder.AppType.TOUCH_NFCE);
    }

    /**
     * Both web app types go to a single build call, so one click produces both in the order
     * listed.
     */
    private void btnInstaladorWEBActionPerformed(ActionEvent evt) {
        runItInstall(AuxInstallBuilder.AppType.TOUCH_WEB, AuxInstallBuilder.AppType.TOUCH_WEB_ANTIGO);
    }

    /**
     * Reads the configuration again on every call, so a build uses whatever settings are current
     * when its thread starts.
     */
    private DTOConfiguracoes getConfiguracoes() {
        //usando o run time config
        return ConfigProperties.get().getConfiguracoes();
    }

    private AuxSuiteVersao getSuiteVersao() {
        return suiteVersao;
    }

    /**
     * The build runs on a new thread so the event dispatch thread stays free to repaint the log
     * and progress while it works. Each click starts its own thread.
     */
    private void runItInstall(AuxInstallBuilder.AppType... types) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Switching to the log first lets the user watch output as the build
                            // writes it.
                            setSelectedLog();
                            // Configuration, suite version and progress task are all read at this
                            // moment, not when the button was pressed.
                            new AuxInstallBuilder(getConfiguracoes(), getSuiteVersao(), getCurrentTask()).build(types);
                            ContatoDialogsHelper.showInfo("Tarefa de build finalizada com sucesso. Verifique o log.");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            TLogger.get(TouchVersoesConfigFrame.class).error(ex);
                            ContatoDialogsHelper.showBigInfo("Erro ao buildar os projetos. Verifique o log");
                        }
                    }
                }.start();
            }
        });

    }

    /**
     * Delegates to the host frame. This throws if setPnlMain has not been called.
     */
    private void setSelectedLog() {
        getPnlMain().setSelectedLog();
    }

    public MainFrame getPnlMain() {
        return pnlMain;
    }

    public void setPnlMain(MainFrame pnlMain) {
        this.pnlMain = pnlMain;
    }

    /**
     * Taken from the host frame on each call, so the builder always reports to the frame's current
     * progress component.
     */
    private ProgressCurrentTask getCurrentTask() {
        return pnlMain.getCurrentTask();
    }

    private ProgressCurrentTask getAllTasks() {
        return pnlMain.getAllTasks();
    }

    public void setSuiteVersao(AuxSuiteVersao suiteVersao) {
        this.suiteVersao = suiteVersao;
    }

    public void setCurrentTask(ProgressCurrentTask currentTask) {
        this.currentTask = currentTask;
    }

    public void setConfiguracoes(DTOConfiguracoes configuracoes) {
        this.configuracoes = configuracoes;
    }

    /**
     * Later builds receive a null suite version until setSuiteVersao is called again.
     */
    public void clearScreen() {
        suiteVersao = null;
    }

    private ContatoLabel contatoLabel3;
    private ContatoButton btnBuildImagesLinux;
    private ContatoButton btnBuildImagesWindows;
    private ContatoButton btnInstaladorTouchERP;
    private ContatoButton btnInstaladorTouchNFCe;
    private ContatoButton btnInstaladorWEB;
    private ContatoCheckBox chcBuildDockerLinux;
    private ContatoCheckBox chcBuildDockerWindows;
    private ContatoCheckBox chcBuildInstaladores;
    private ContatoCheckBox chcCopiarInstaladores;
    private ContatoPanel contatoPanel1;
    private ContatoPanel contatoPanel4;
    private ContatoPanel contatoPanel5;
    private ContatoPanel contatoPanel6;
    private ContatoTabbedPane contatoTabbedPane1;
    private ContatoPanel pnlInstaladores;
    private ContatoTabbedPane tabbedAcoes;
}
