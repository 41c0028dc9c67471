/*
 * Swing panel that lists patches fetched through AuxBasePatch for the suite version in
 * auxSuiteVersao, and lets the user load, add, remove or clear them. Each button click goes
 * through actionPerformed to a method that wraps its work in a Runnable and hands it to
 * SplashScreenFrame.runInThread. Loading clears the table, checks that an FTP server is set,
 * replaces dtoPatches and refills the table, showing either every patch or only those matching the
 * suite's version code, as the checkbox decides. Remove and clear use the dtoPatches from the last
 * load and then reload. setAuxSuiteVersao and setPnlMain must be called before any button is used,
 * because the handlers dereference both fields.
 */
package com.fenrevio.touchversoes.gui.patches;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.AuxSuiteVersao;
import com.fenrevio.touchversoes.gui.MainFrame;
import com.fenrevio.touchversoes.gui.patches.dto.DTOPatches;
import com.fenrevio.touchversoes.gui.patches.model.PacthesColumnModel;
import com.fenrevio.touchversoes.gui.patches.model.PacthesTableModel;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.gui.splash.SplashScreenFrame;
import com.fenrevio.touchversoes.properties.ConfigProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

/**
 * One actionPerformed serves all four buttons; initFields registers this panel as their listener.
 */
public class TouchPatchFrame extends javax.swing.JPanel implements ActionListener {

    /**
     * Supplies the FTP server check and the version code used for filtering; null until
     * setAuxSuiteVersao is called.
     */
    private AuxSuiteVersao auxSuiteVersao;
    /**
     * Owner frame used as the splash parent and as the source of task progress; null until
     * setPnlMain is called.
     */
    private MainFrame pnlMain;
    /**
     * Only stored and returned by its accessors; no handler in this panel reads it.
     */
    private ProgressCurrentTask progress;
    private TLogger logger = TLogger.get(this);

    /**
     * Replaced on each load that reaches AuxBasePatch.getPatches; null before the first load, and
     * removerPath and limparPatchs pass it on as it is.
     */
    private DTOPatches dtoPatches;

    /**
     * initComponents must run first, because initFields adds listeners to the buttons it creates
     * and swaps out its table model.
     */
    public TouchPatchFrame() {
        initComponents();
        initFields();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPatches = new contato.swing.ContatoTable();
        contatoPanel1 = new contato.swing.ContatoPanel();
        btnNovo = new contato.swing.ContatoButton();
        btnRemover = new contato.swing.ContatoButton();
        btnCarregar = new contato.swing.ContatoButton();
        btnLimpar = new contato.swing.ContatoButton();
        chcCarregarTodosPatchs = new contato.swing.ContatoCheckBox();

        setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        // Placeholder four-by-four model, replaced by PacthesTableModel in initFields.
        tblPatches.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jScrollPane1.setViewportView(tblPatches);

        // The table sits in row 4 under the button bar in row 3, fills its cell and has vertical
        // weight, so it takes the extra height when the panel grows.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.2;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel1.add(jScrollPane1, gridBagConstraints);

        // Buttons share row 0 of contatoPanel1 by gridx: Carregar at 0, Novo at 1, Remover at 2
        // and Limpar at 3, whatever order they are created in.
        btnNovo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/new.png"))); // NOI18N
        btnNovo.setText("Novo");
        btnNovo.setMinimumSize(new java.awt.Dimension(120, 20));
        btnNovo.setPreferredSize(new java.awt.Dimension(120, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(7, 6, 6, 0);
        contatoPanel1.add(btnNovo, gridBagConstraints);

        btnRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/delete.png"))); // NOI18N
        btnRemover.setText("Remover");
        btnRemover.setMinimumSize(new java.awt.Dimension(120, 20));
        btnRemover.setPreferredSize(new java.awt.Dimension(120, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(7, 6, 6, 0);
        contatoPanel1.add(btnRemover, gridBagConstraints);

        btnCarregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/find.png"))); // NOI18N
        btnCarregar.setText("Carregar");
        btnCarregar.setMinimumSize(new java.awt.Dimension(120, 20));
        btnCarregar.setPreferredSize(new java.awt.Dimension(120, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(7, 6, 6, 0);
        contatoPanel1.add(btnCarregar, gridBagConstraints);

        btnLimpar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/delete.png"))); // NOI18N
        btnLimpar.setText("Limpar");
        btnLimpar.setMinimumSize(new java.awt.Dimension(120, 20));
        btnLimpar.setPreferredSize(new java.awt.Dimension(120, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(7, 6, 6, 0);
        contatoPanel1.add(btnLimpar, gridBagConstraints);

        chcCarregarTodosPatchs.setText("Carregar Todos Patchs");
        // The item listener leads to an empty handler; the action listener below does the reload.
        chcCarregarTodosPatchs.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                chcCarregarTodosPatchsItemStateChanged(evt);
            }
        });
        chcCarregarTodosPatchs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chcCarregarTodosPatchsActionPerformed(evt);
            }
        });
        // Row 1, spanning all four button columns so the checkbox sits centred under them.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        contatoPanel1.add(chcCarregarTodosPatchs, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        jPanel1.add(contatoPanel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        add(jPanel1, gridBagConstraints);
    }//GEN-END:initComponents

    private void chcCarregarTodosPatchsItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_chcCarregarTodosPatchsItemStateChanged
    }//GEN-LAST:event_chcCarregarTodosPatchsItemStateChanged

    /**
     * Toggling fetches the patches again from the server instead of refiltering the dtoPatches
     * already held.
     */
    private void chcCarregarTodosPatchsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chcCarregarTodosPatchsActionPerformed
        carregarPatches();
    }//GEN-LAST:event_chcCarregarTodosPatchsActionPerformed

    @Override
    public void actionPerformed(ActionEvent e) {
        // Sources are compared against the four buttons; an event from any other source does
        // nothing.
        if (e.getSource().equals(btnNovo)) {
            adicionarPath();
        } else if (e.getSource().equals(btnRemover)) {
            removerPath();
        } else if (e.getSource().equals(btnCarregar)) {
            carregarPatches();
        } else if (e.getSource().equals(btnLimpar)) {
            limparPatchs();
        }
    }

    private void initFields() {
        btnNovo.addActionListener(this);
        btnRemover.addActionListener(this);
        btnCarregar.addActionListener(this);
        btnLimpar.addActionListener(this);

        // Starts with an empty model built from null; rows appear only after a load.
        tblPatches.setModel(new PacthesTableModel(null));
        tblPatches.setColumnModel(new PacthesColumnModel());
        tblPatches.setGetOutTableLastCell(false);
        tblPatches.setProcessFocusFirstCell(false);
    }

    /**
     * The selection is read inside the Runnable; with nothing selected the user is told so and
     * nothing is removed or reloaded.
     */
    private void removerPath() {
        Runnable run = () -> {
            try {
                DTOPatches.Patch sel = (DTOPatches.Patch) tblPatches.getSelectedObject();
                if (sel == null) {
                    JOptionPane.showMessageDialog(null, "Selecione um patch");
                    return;
                }
                new AuxLimparPatches().removerPatchs(dtoPatches, sel, auxSuiteVersao);
                // Reloads through carregarPatches, which hands a second Runnable to runInThread.
                carregarPatches();
                JOptionPane.showMessageDialog(null, "Processo realizado com sucesso.");
            } catch (Exception ex) {
                logger.error(ex.getClass(), ex);
                JOptionPane.showMessageDialog(null, "Erro ao upar/ler o arquivo");
            }
        };
        SplashScreenFrame.runInThread(run);
    }

    private void carregarPatches() {
        Runnable run = this::carregarPatchsInternal;
        SplashScreenFrame.runInThread(run);
    }

    /**
     * Selects the first table row, and only when the table has rows, so an empty result selects
     * nothing.
     */
    private void getFocoUltimoPath() {
        if (!tblPatches.getObjects().isEmpty()) {
            tblPatches.setSelectRows(0, 0);
        }
    }

    public void limparPatchs() {
        Runnable run = () -> {
            // This handler opens its own splash over pnlMain; the finally block hides it even when
            // clearing throws.
            SplashScreenFrame spl = new SplashScreenFrame(pnlMain);
            try {
                spl.showSplash();
                new AuxLimparPatches().limparPatchs(dtoPatches, auxSuiteVersao);
                // The reload goes through carregarPatches in a separate Runnable, after the splash
                // work above.
                carregarPatches();
                JOptionPane.showMessageDialog(null, "Processo realizado com sucesso.");
            } catch (Exception ex) {
                logger.error(ex);
                JOptionPane.showMessageDialog(null, "Erro ao limpar os arquivos de Patch.");
            } finally {
                spl.setVisible(false);
            }
        };
        SplashScreenFrame.runInThread(run);
    }

    public MainFrame getPnlMain() {
        return pnlMain;
    }

    public void setPnlMain(MainFrame pnlMain) {
        this.pnlMain = pnlMain;
    }

    /**
     * Delegates to pnlMain, so it fails if setPnlMain was never called.
     */
    private ProgressCurrentTask getCurrentTask() {
        return pnlMain.getCurrentTask();
    }

    /**
     * The task tracker passed to AuxAddPatch when a patch is added.
     */
    private ProgressCurrentTask getAllTasks() {
        return pnlMain.getAllTasks();
    }

    /**
     * Reads the ConfigProperties singleton on every call; nothing is cached here.
     */
    public DTOConfiguracoes getConfiguracoes() {
        return ConfigProperties.get().getConfiguracoes();
    }

    public ProgressCurrentTask getProgress() {
        return progress;
    }

    public void setProgress(ProgressCurrentTask progress) {
        this.progress = progress;
    }

    public void setAuxSuiteVersao(AuxSuiteVersao auxSuiteVersao) {
        this.auxSuiteVersao = auxSuiteVersao;
    }

    private void adicionarPath() {
        Runnable run = () -> {
            try {
                // Loads synchronously in this same thread, so dtoPatches is current before
                // AuxAddPatch reads it. Calling carregarPatches here would start a separate thread
                // and not wait for it. When no FTP server is set or the load fails, the add stops
                // instead of going ahead with the previous dtoPatches.
                if (!carregarPatchsInternal()) {
                    return;
                }
                pnlMain.setSelectedLog();
                // The add works on the dtoPatches just loaded above, plus the current
                // configuration and the all-tasks tracker.
                DTOPatches.Patch p = new AuxAddPatch().adicionarPath(
                        dtoPatches,
                        auxSuiteVersao,
                        ConfigProperties.get().getConfiguracoes(),
                        getAllTasks());
                // A null result gets no message and no reload; a patch gets a success dialog with
                // its number, then a reload.
                if (p != null) {
                    JOptionPane.showMessageDialog(this, "Patch enviado com sucesso: " + p.getNumero());
                    carregarPatches();
                }
            } catch (Exception ex) {
                logger.error(ex);
                JOptionPane.showMessageDialog(null, "Erro ao realizar a adicao do Patch: " + ex.getMessage());
            }
        };
        SplashScreenFrame.runInThread(run);
    }

    /**
     * The full list is used when the checkbox is ticked. Otherwise only patches whose version code
     * matches the suite's version code are kept; for example, with suite code 10 and patches coded
     * 10, 9 and 10, two rows are shown.
     */
    private void carregarPatchsTabela() {
        List<DTOPatches.Patch> aux = dtoPatches.getPath();
        if (!this.chcCarregarTodosPatchs.isSelected()) {
            aux = dtoPatches.getPath().stream().filter((i) -> (TMethods.isEquals(i.getVersaoPathCodigo(), auxSuiteVersao.getSuiteVersao().getVersaoMentor().getCodigo()))).collect(Collectors.toList());
        }
        // The new rows are added with false as the second argument, and then the first row is
        // selected.
        tblPatches.addRows(aux, false);
        getFocoUltimoPath();
    }

    /**
     * Returns true only after the fetch and the table fill both succeed. The table is cleared
     * first, so any failure leaves it empty. A missing FTP server returns false before dtoPatches
     * is touched. If getPatches throws, the old dtoPatches stays; if the table fill throws,
     * dtoPatches has already been replaced.
     */
    private boolean carregarPatchsInternal() {
        try {
            tblPatches.clear();
            if (auxSuiteVersao.getSuiteVersao().getServidorFTP() == null) {
                JOptionPane.showMessageDialog(this, "Informe o servidor FTP.");
                return false;
            }
            dtoPatches = new AuxBasePatch().getPatches(auxSuiteVersao);
            carregarPatchsTabela();
            // Shown on every successful load, including the one made inside adicionarPath before
            // an add.
            JOptionPane.showMessageDialog(null, "Patches carregados.");
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getClass(), ex);
            JOptionPane.showMessageDialog(this, "Erro ao pesquisar os servidores FTP.");
            return false;
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private contato.swing.ContatoButton btnCarregar;
    private contato.swing.ContatoButton btnLimpar;
    private contato.swing.ContatoButton btnNovo;
    private contato.swing.ContatoButton btnRemover;
    private contato.swing.ContatoCheckBox chcCarregarTodosPatchs;
    private contato.swing.ContatoPanel contatoPanel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Rows are DTOPatches.Patch objects; removerPath casts the selected object to that type.
     */
    private contato.swing.ContatoTable tblPatches;
    // End of variables declaration//GEN-END:variables
}
