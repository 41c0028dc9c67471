/*
 * Swing panel with five buttons that each start a Maven build of one application group through
 * AuxMavenBuilder. A click defers to the event queue, which starts a background thread; that
 * thread switches the main window to its log, runs the build and shows a success or error dialog.
 * The panel holds no build state of its own: the suite version, configuration and main window must
 * be set through the setters before any click, and the progress task is read from the main window
 * each time.
 */
package com.fenrevio.touchversoes.gui.mavenbuild;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.AuxSuiteVersao;
import com.fenrevio.touchversoes.gui.MainFrame;
import com.fenrevio.touchversoes.gui.configuracoes.TouchVersoesConfigFrame;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;

import contato.dialog.ContatoDialogsHelper;
import contato.swing.ContatoButton;
import contato.swing.ContatoPanel;

import java.awt.EventQueue;

import javax.swing.JPanel;

public class TouchMavenBuildFrame extends JPanel {

    /**
     * Injected by setSuiteVersao and passed unchanged to each new AuxMavenBuilder.
     */
    private AuxSuiteVersao suiteVersao;
    /**
     * Main window; used both to show the log and to supply the progress task, so a click before
     * setPnlMain fails in the worker thread with a NullPointerException that the catch reports as
     * a build error.
     */
    private MainFrame pnlMain;

    private DTOConfiguracoes configuracoes;

    /**
     * Creates new form TouchMavenBuildFrame
     */
    public TouchMavenBuildFrame() {
        // Only builds the widgets; the collaborators arrive later through the setters.
        initComponents();
    }

    @SuppressWarnings("all")
    private void initComponents() {

        contatoPanel3 = new ContatoPanel();
        btnBuildProjects = new ContatoButton();
        btnBuildTouchAPIWar = new ContatoButton();
        btnBuildTouchWebAntigo = new ContatoButton();
        btnBuildTouchWebWar = new ContatoButton();
        btnBuildTouchNFCe = new ContatoButton();

        setLayout(new java.awt.GridBagLayout());

        btnBuildProjects.setText("Build TouchWeb Modules");
        btnBuildProjects.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBuildProjectsActionPerformed(evt);
            }
        });
        // The first button keeps default constraints apart from its top inset, so it is neither
        // stretched horizontally nor given an explicit row.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        contatoPanel3.add(btnBuildProjects, gridBagConstraints);

        btnBuildTouchAPIWar.setText("Build Touch API War");
        btnBuildTouchAPIWar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBuildTouchAPIWarActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        contatoPanel3.add(btnBuildTouchAPIWar, gridBagConstraints);

        btnBuildTouchWebAntigo.setText("Build Touch WEB Antigo");
        btnBuildTouchWebAntigo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBuildTouchWebAntigoActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // With gridy 5 the old-web button sits after the NFCe button at row 4, although it is
        // created earlier; rows 1, 3 and 4 hold the API, web and NFCe buttons.
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        contatoPanel3.add(btnBuildTouchWebAntigo, gridBagConstraints);

        btnBuildTouchWebWar.setText("Build Touch WEB War");
        btnBuildTouchWebWar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBuildTouchWebWarActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        contatoPanel3.add(btnBuildTouchWebWar, gridBagConstraints);

        btnBuildTouchNFCe.setText("Build Touch NFCe");
        btnBuildTouchNFCe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBuildTouchNFCeActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        contatoPanel3.add(btnBuildTouchNFCe, gridBagConstraints);

        // Default constraints place the inner panel alone in this panel's grid.
        add(contatoPanel3, new java.awt.GridBagConstraints());

    }

    private void btnBuildProjectsActionPerformed(java.awt.event.ActionEvent evt) {
        runItMaven(AuxMavenBuilder.AppType.WEB_MODULES);
    }

    /**
     * Both war buttons run the same TOUCH_WEB type, which builds the API and the web front
     * whenever each exists in the suite.
     */
    private void btnBuildTouchAPIWarActionPerformed(java.awt.event.ActionEvent evt) {
        runItMaven(AuxMavenBuilder.AppType.TOUCH_WEB);
    }

    private void btnBuildTouchWebAntigoActionPerformed(java.awt.event.ActionEvent evt) {
        runItMaven(AuxMavenBuilder.AppType.TOUCH_WEB_ANTIGO);
    }

    private void btnBuildTouchWebWarActionPerformed(java.awt.event.ActionEvent evt) {
        runItMaven(AuxMavenBuilder.AppType.TOUCH_WEB);
    }

    private void btnBuildTouchNFCeActionPerformed(java.awt.event.ActionEvent evt) {
        runItMaven(AuxMavenBuilder.AppType.TOUCH_NFCE);
    }

    /**
     * The build runs on a new thread rather than on the event dispatch thread, so the window keeps
     * repainting and the log can update while Maven works; invokeLater only delays starting that
     * thread until pending UI events are handled.
     */
    private void runItMaven(AuxMavenBuilder.AppType... types) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new Thread() {
                    public void run() {
                        try {
                            // Switches the main window to its log view first, so the log is shown
                            // while the build runs.
                            setSelectedLog();
                            // A new builder is made per click and takes the current values of the
                            // three collaborators.
                            new AuxMavenBuilder(getConfiguracoes(), getSuiteVersao(), getCurrentTask())
                                    .build(types);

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

    private void setSelectedLog() {
        pnlMain.setSelectedLog();
    }

    // Variables declaration - do not modify
    private ContatoButton btnBuildProjects;
    private ContatoButton btnBuildTouchAPIWar;
    private ContatoButton btnBuildTouchNFCe;
    private ContatoButton btnBuildTouchWebAntigo;
    private ContatoButton btnBuildTouchWebWar;
    private ContatoPanel contatoPanel3;
    // End of variables declaration

    public AuxSuiteVersao getSuiteVersao() {
        return suiteVersao;
    }

    public void setSuiteVersao(AuxSuiteVersao suiteVersao) {
        this.suiteVersao = suiteVersao;
    }

    public MainFrame getPnlMain() {
        return pnlMain;
    }

    public void setPnlMain(MainFrame pnlMain) {
        this.pnlMain = pnlMain;
    }

    /**
     * Not stored here: each call reads the main window's current task.
     */
    public ProgressCurrentTask getCurrentTask() {
        return pnlMain.getCurrentTask();
    }

    public DTOConfiguracoes getConfiguracoes() {
        return configuracoes;
    }

    public void setConfiguracoes(DTOConfiguracoes configuracoes) {
        this.configuracoes = configuracoes;
    }
}
