/*
 * Swing panel that edits one version suite held by an AuxSuiteVersao and starts its build on a
 * background thread. afterShow fills the maturity and FTP server combos, setSuiteVersao copies the
 * suite onto the controls through currentToScreen, and screenTocurrentSaveSuite copies the
 * controls back and saves. The "Gerar Versão" button reaches ThreadVersao, which saves, asks for a
 * password, builds all or the selected items through AuxVersao and reloads the screen. Call
 * afterShow before setSuiteVersao so combo selections find matching entries, and setPnlMain before
 * any build. Right-clicking the table opens an item's file or folder.
 */
package com.fenrevio.touchversoes.gui.suiteversao;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchversoes.Main;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.AuxSuiteVersao;
import com.fenrevio.touchversoes.gui.MainFrame;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.gui.suiteversao.model.SuiteVersaoItemColumnModel;
import com.fenrevio.touchversoes.gui.suiteversao.model.SuiteVersaoItemTableModel;
import com.fenrevio.touchversoes.model.ServidorFTP;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.properties.ConfigProperties;
import com.fenrevio.touchversoes.service.servidorftp.ServiceServidorFTPImpl;

import contato.dialog.ContatoDialogsHelper;
import contato.util.ContatoClearUtil;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Besides being the panel, the class is its own MouseListener on the versions table, so
 * right-clicks on tblVersoes arrive in mouseClicked below.
 */
public class TouchSuiteVersaoFrame extends javax.swing.JPanel implements MouseListener {

    private static final TLogger logger = TLogger.get(TouchSuiteVersaoFrame.class);

    /**
     * Suite currently shown and edited; null until setSuiteVersao or setAuxSuiteVersao runs and
     * again after clearScreen, which makes screenTocurrentSaveSuite do nothing.
     */
    private AuxSuiteVersao auxSuiteVersao;
    /**
     * Owning main frame, injected through setPnlMain; the build path dereferences it to switch to
     * the log view and to get the progress task, so it has to be set before "Gerar Versão" is
     * pressed.
     */
    private MainFrame pnlMain;
    /**
     * Only read and written through getProgress and setProgress; the build takes its task from
     * pnlMain.getCurrentTask instead of this field.
     */
    private ProgressCurrentTask progress;

    /**
     * Order matters: initTable and initFields touch tblVersoes and the other controls, which exist
     * only after initComponents has created them.
     */
    public TouchSuiteVersaoFrame() {
        initComponents();
        initTable();
        initFields();
    }

    /**
     * Version of the updater, maturity and release flag are displayed but locked, so
     * screenTocurrentSaveSuite writes back whatever currentToScreen or afterShow put into them;
     * only the generate button starts enabled.
     */
    private void initFields() {
        txtVersaoAtualizador.setEnabled(false);
        btnGerarVersao.setEnabled(true);
        cmbMaturidadeVersao.setEnabled(false);
        chcLiberarVersao.setEnabled(false);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the widget tree: a left-side tab pane with "Versões" and "Arquivo Versões";
        // inside "Versões", the FTP and maturity fields sit above a second tab pane holding the
        // messages log, the versions table with the generate button, the validations tabs and the
        // quality tab.
        jPanel1 = new javax.swing.JPanel();
        contatoTabbedPane3 = new contato.swing.ContatoTabbedPane();
        contatoPanel7 = new contato.swing.ContatoPanel();
        chcLiberarVersao = new contato.swing.ContatoCheckBox();
        contatoLabel5 = new contato.swing.ContatoLabel();
        txtVersaoAtualizador = new contato.swing.ContatoShortTextField();
        contatoLabel4 = new contato.swing.ContatoLabel();
        cmbServidorFTP = new contato.swing.ContatoComboBox();
        contatoLabel2 = new contato.swing.ContatoLabel();
        cmbMaturidadeVersao = new contato.swing.ContatoComboBox();
        contatoTabbedPane1 = new contato.swing.ContatoTabbedPane();
        contatoPanel2 = new contato.swing.ContatoPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        txtMensagens = new contato.swing.ContatoTextArea();
        contatoPanel1 = new contato.swing.ContatoPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblVersoes = new contato.swing.ContatoTable();
        contatoPanel6 = new contato.swing.ContatoPanel();
        btnGerarVersao = new contato.swing.ContatoButton();
        contatoPanel3 = new contato.swing.ContatoPanel();
        contatoTabbedPane2 = new contato.swing.ContatoTabbedPane();
        contatoPanel4 = new contato.swing.ContatoPanel();
        jScrollPane4 = new javax.swing.JScrollPane();
        txtBD = new contato.swing.ContatoTextArea();
        txtStatusBD = new contato.swing.ContatoLabel();
        contatoPanel5 = new contato.swing.ContatoPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        txtAplicacoes = new contato.swing.ContatoTextArea();
        txtStatusAplicacao = new contato.swing.ContatoLabel();
        contatoButton1 = new contato.swing.ContatoButton();
        pnlQualidade = new contato.swing.ContatoPanel();
        contatoLabel3 = new contato.swing.ContatoLabel();
        contatoPanel9 = new contato.swing.ContatoPanel();
        btnIniciarAnaliseQualidade = new contato.swing.ContatoButton();
        chcAnaliseQualidadeNFCe = new contato.swing.ContatoCheckBox();
        chcAnaliseQualidadeTouchWebModules = new contato.swing.ContatoCheckBox();
        btnIniciarTestes = new contato.swing.ContatoButton();
        contatoPanel8 = new contato.swing.ContatoPanel();
        touchArquivoConfVersoesFrame1 = new com.fenrevio.touchversoes.gui.suiteversao.TouchArquivoConfVersoesFrame();

        setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        // Places the outer tabs ("Versões", "Arquivo Versões") down the left edge instead of
        // across the top.
        contatoTabbedPane3.setTabPlacement(javax.swing.JTabbedPane.LEFT);

        chcLiberarVersao.setText("Liberar Versao");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 7;
        contatoPanel7.add(chcLiberarVersao, gridBagConstraints);

        contatoLabel5.setText("Versão Atualizador");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
        contatoPanel7.add(contatoLabel5, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
        contatoPanel7.add(txtVersaoAtualizador, gridBagConstraints);

        contatoLabel4.setText("Servidor FTP");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
        contatoPanel7.add(contatoLabel4, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 4, 0);
        contatoPanel7.add(cmbServidorFTP, gridBagConstraints);

        contatoLabel2.setText("Maturidade Versão");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
        contatoPanel7.add(contatoLabel2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 4, 0);
        contatoPanel7.add(cmbMaturidadeVersao, gridBagConstraints);

        // Message, BD and application text areas are read-only displays; setRows and setColumns
        // only give them a starting preferred size inside their scroll panes.
        txtMensagens.setEditable(false);
        txtMensagens.setColumns(20);
        txtMensagens.setRows(5);
        jScrollPane2.setViewportView(txtMensagens);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        contatoPanel2.add(jScrollPane2, gridBagConstraints);

        contatoTabbedPane1.addTab("Mensagens", contatoPanel2);

        // Four-column placeholder model; initTable replaces both this model and its column model
        // right after initComponents returns.
        tblVersoes.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(tblVersoes);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
        contatoPanel1.add(jScrollPane1, gridBagConstraints);

        btnGerarVersao.setText("Gerar Versão");
        // Only wired handler that does work: it goes to gerarVersao, which moves the build off the
        // event thread.
        btnGerarVersao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGerarVersaoActionPerformed(evt);
            }
        });
        contatoPanel6.add(btnGerarVersao, new java.awt.GridBagConstraints());

        contatoPanel1.add(contatoPanel6, new java.awt.GridBagConstraints());

        contatoTabbedPane1.addTab("Versão", contatoPanel1);

        txtBD.setEditable(false);
        txtBD.setColumns(20);
        txtBD.setRows(5);
        jScrollPane4.setViewportView(txtBD);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        contatoPanel4.add(jScrollPane4, gridBagConstraints);

        txtStatusBD.setText("Status");
        contatoPanel4.add(txtStatusBD, new java.awt.GridBagConstraints());

        contatoTabbedPane2.addTab("BD", contatoPanel4);

        txtAplicacoes.setEditable(false);
        txtAplicacoes.setColumns(20);
        txtAplicacoes.setRows(5);
        jScrollPane3.setViewportView(txtAplicacoes);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        contatoPanel5.add(jScrollPane3, gridBagConstraints);

        txtStatusAplicacao.setText("Status");
        contatoPanel5.add(txtStatusAplicacao, new java.awt.GridBagConstraints());

        contatoTabbedPane2.addTab("Aplicações", contatoPanel5);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        contatoPanel3.add(contatoTabbedPane2, gridBagConstraints);

        contatoButton1.setText("Realizar Testes");
        contatoButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                contatoButton1ActionPerformed(evt);
            }
        });
        contatoPanel3.add(contatoButton1, new java.awt.GridBagConstraints());

        contatoTabbedPane1.addTab("Validações", contatoPanel3);

        contatoLabel3.setText("A Análise de qualidade também realiza os testes, não sendo necessário rodar os testes separadamente");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        pnlQualidade.add(contatoLabel3, gridBagConstraints);

        btnIniciarAnaliseQualidade.setText("Iniciar Análise Qualidade");
        btnIniciarAnaliseQualidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIniciarAnaliseQualidadeActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
        contatoPanel9.add(btnIniciarAnaliseQualidade, gridBagConstraints);

        // Both quality-analysis targets start checked, so by default NFCe and touchwebmodules are
        // both selected.
        chcAnaliseQualidadeNFCe.setSelected(true);
        chcAnaliseQualidadeNFCe.setText("Análise Qualidade - NFCe");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        contatoPanel9.add(chcAnaliseQualidadeNFCe, gridBagConstraints);

        chcAnaliseQualidadeTouchWebModules.setSelected(true);
        chcAnaliseQualidadeTouchWebModules.setText("Analise Qualidade - touchwebmodules");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        contatoPanel9.add(chcAnaliseQualidadeTouchWebModules, gridBagConstraints);

        btnIniciarTestes.setText("Iniciar Testes");
        btnIniciarTestes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIniciarTestesActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
        contatoPanel9.add(btnIniciarTestes, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnlQualidade.add(contatoPanel9, gridBagConstraints);

        contatoTabbedPane1.addTab("Qualidade", pnlQualidade);

        // gridwidth 10 lets the inner tab pane span the columns used by the fields above (the
        // combos use 8, the release checkbox sits at column 8), and the weights let it take the
        // free space when the panel grows.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 10;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        contatoPanel7.add(contatoTabbedPane1, gridBagConstraints);

        contatoTabbedPane3.addTab("Versões", contatoPanel7);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        contatoPanel8.add(touchArquivoConfVersoesFrame1, gridBagConstraints);

        contatoTabbedPane3.addTab("Arquivo Versões", contatoPanel8);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        jPanel1.add(contatoTabbedPane3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        add(jPanel1, gridBagConstraints);

    }// </editor-fold>//GEN-END:initComponents

    private void contatoButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_contatoButton1ActionPerformed

    }//GEN-LAST:event_contatoButton1ActionPerformed

    /**
     * Runs on the event thread; gerarVersao returns at once, so the button click does not wait for
     * the build.
     */
    private void btnGerarVersaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGerarVersaoActionPerformed
        gerarVersao();
    }//GEN-LAST:event_btnGerarVersaoActionPerformed

    private void btnIniciarAnaliseQualidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIniciarAnaliseQualidadeActionPerformed

    }//GEN-LAST:event_btnIniciarAnaliseQualidadeActionPerformed

    private void btnIniciarTestesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIniciarTestesActionPerformed

    }//GEN-LAST:event_btnIniciarTestesActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private contato.swing.ContatoButton btnGerarVersao;
    private contato.swing.ContatoButton btnIniciarAnaliseQualidade;
    private contato.swing.ContatoButton btnIniciarTestes;
    private contato.swing.ContatoCheckBox chcAnaliseQualidadeNFCe;
    private contato.swing.ContatoCheckBox chcAnaliseQualidadeTouchWebModules;
    private contato.swing.ContatoCheckBox chcLiberarVersao;
    private contato.swing.ContatoComboBox cmbMaturidadeVersao;
    private contato.swing.ContatoComboBox cmbServidorFTP;
    private contato.swing.ContatoButton contatoButton1;
    private contato.swing.ContatoLabel contatoLabel2;
    private contato.swing.ContatoLabel contatoLabel3;
    private contato.swing.ContatoLabel contatoLabel4;
    private contato.swing.ContatoLabel contatoLabel5;
    private contato.swing.ContatoPanel contatoPanel1;
    private contato.swing.ContatoPanel contatoPanel2;
    private contato.swing.ContatoPanel contatoPanel3;
    private contato.swing.ContatoPanel contatoPanel4;
    private contato.swing.ContatoPanel contatoPanel5;
    private contato.swing.ContatoPanel contatoPanel6;
    private contato.swing.ContatoPanel contatoPanel7;
    private contato.swing.ContatoPanel contatoPanel8;
    private contato.swing.ContatoPanel contatoPanel9;
    private contato.swing.ContatoTabbedPane contatoTabbedPane1;
    private contato.swing.ContatoTabbedPane contatoTabbedPane2;
    private contato.swing.ContatoTabbedPane contatoTabbedPane3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private contato.swing.ContatoPanel pnlQualidade;
    private contato.swing.ContatoTable tblVersoes;
    private com.fenrevio.touchversoes.gui.suiteversao.TouchArquivoConfVersoesFrame touchArquivoConfVersoesFrame1;
    private contato.swing.ContatoTextArea txtAplicacoes;
    private contato.swing.ContatoTextArea txtBD;
    private contato.swing.ContatoTextArea txtMensagens;
    private contato.swing.ContatoLabel txtStatusAplicacao;
    private contato.swing.ContatoLabel txtStatusBD;
    private contato.swing.ContatoShortTextField txtVersaoAtualizador;
    // End of variables declaration//GEN-END:variables

    private void initTable() {
        // Table rows are SuiteVersaoItem objects; the anonymous subclass forwards setValueAt
        // unchanged to SuiteVersaoItemTableModel, so cell edits land in that model.
        tblVersoes.setModel(new SuiteVersaoItemTableModel(null) {
            @Override
            public void setValueAt(Object aValue, int row, int column) {
                super.setValueAt(aValue, row, column);
            }
        });
        // Column model is set after the table model so the columns come from
        // SuiteVersaoItemColumnModel rather than the placeholder titles.
        tblVersoes.setColumnModel(new SuiteVersaoItemColumnModel());
        tblVersoes.setReadWrite();
        // Registers this panel as listener; without it right-clicks never reach showPopup.
        tblVersoes.addMouseListener(this);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // BUTTON3 is the secondary (usually right) mouse button; other clicks leave the table's
        // default selection handling alone.
        if (e.getButton() == MouseEvent.BUTTON3) {
            showPopup(e);
        }
    }

    /**
     * Builds a two-entry popup menu for the currently selected row and shows it where the mouse
     * was clicked.
     */
    private void showPopup(final MouseEvent e) {
        // Uses the row already selected, not the one under the pointer; the event's coordinates
        // only place the menu, and with no selection no menu appears.
        final SuiteVersaoItem item = (SuiteVersaoItem) tblVersoes.getSelectedObject();
        if (item == null) {
            return;
        }
        JMenuItem open = new JMenuItem("Abrir arquivo");
        open.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Path is read when the menu entry is chosen, not when the menu was built, so it
                // reflects the item's current file.
                String dir = item.getArquivo();
                // A null, empty or whitespace-only path, or one that does not exist on disk, ends
                // the action silently with no dialog.
                if (dir == null || dir.trim().length() == 0) {
                    return;
                }
                File f = new File(dir);
                if (!f.exists()) {
                    return;
                }
                try {
                    // Desktop.open hands the file to the operating system's default application;
                    // an IOException is logged and reported in an error dialog instead of
                    // propagating.
                    Desktop.getDesktop().open(f);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    logger.error(ex.getClass(), ex);
                    ContatoDialogsHelper.showError("Não foi possível abrir o arquivo.");
                }
            }
        });

        // Same checks as "Abrir arquivo", but opens the folder that contains the file.
        JMenuItem openDir = new JMenuItem("Abrir local");
        openDir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String dir = item.getArquivo();
                if (dir == null || dir.trim().length() == 0) {
                    return;
                }
                File f = new File(dir);
                if (!f.exists()) {
                    return;
                }
                try {
                    // getParentFile gives the containing directory, e.g. a path ending in
                    // builds/app.jar opens the builds folder.
                    Desktop.getDesktop().open(f.getParentFile());
                } catch (IOException ex) {
                    ex.printStackTrace();
                    logger.error(ex.getClass(), ex);
                    ContatoDialogsHelper.showError("Não foi possível abrir o arquivo.");
                }
            }
        });
        // Menu is rebuilt on every right-click, so both entries always capture the item that was
        // selected at that moment.
        JPopupMenu pop = new JPopupMenu();
        pop.add(open);
        pop.add(openDir);
        pop.show(tblVersoes, e.getX(), e.getY());
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    public void afterShow() {
        // Maturity choices are the Short values 1, 2 and 3; the casts to short make them Short
        // objects so equals can match the Short read back in screenTocurrentSaveSuite and set in
        // currentToScreen.
        DefaultComboBoxModel df = new DefaultComboBoxModel();
        df.addElement((short) 1);
        df.addElement((short) 2);
        df.addElement((short) 3);
        cmbMaturidadeVersao.setModel(df);

        // FTP servers come from the service bean obtained through Main.getBean; the list is copied
        // into an array, so later changes in the service do not alter the combo.
        ServiceServidorFTPImpl service = Main.getBean(ServiceServidorFTPImpl.class);
        cmbServidorFTP.setModel(new DefaultComboBoxModel(service.getServidoresFTP().toArray()));

        // Starting value for the updater version until currentToScreen overwrites it with the
        // suite's own value.
        txtVersaoAtualizador.setShort((short) 10);
    }

    /**
     * Unlike setSuiteVersao, this keeps the screen as it is and immediately copies the current
     * control values into the new suite and saves it.
     */
    public void setAuxSuiteVersao(AuxSuiteVersao auxSuiteVersao) {
        this.auxSuiteVersao = auxSuiteVersao;
        screenTocurrentSaveSuite();
    }

    public void gerarVersao() {
        // Outer thread's only job is to start a ThreadVersao and finish; the real work, including
        // dialogs and saving, runs on that second thread.
        new Thread() {
            @Override
            public void run() {
                ThreadVersao t = new ThreadVersao();
                t.start();
            }
        }.start();
    }

    /**
     * Dropping the suite first means later screenTocurrentSaveSuite calls return early instead of
     * writing the cleared controls into it.
     */
    public void clearScreen() {
        this.auxSuiteVersao = null;
        ContatoClearUtil.clearContainerContatoComponents(this);
    }

    public void setSuiteVersao(AuxSuiteVersao aux) {
        this.auxSuiteVersao = aux;
        // Hands the same suite object to the "Arquivo Versões" tab, so both tabs read and change
        // one instance.
        touchArquivoConfVersoesFrame1.setAuxSuiteVersao(auxSuiteVersao);
        currentToScreen();
    }

    /**
     * Copies the suite onto the controls; requires auxSuiteVersao to be non-null.
     */
    private void currentToScreen() {
        // JComboBox selects an item only when it equals an entry already in the model (for a
        // non-editable combo), so afterShow must have filled both combos for these two lines to
        // take effect.
        cmbMaturidadeVersao.setSelectedItem(auxSuiteVersao.getSuiteVersao().getVersaoMentor().getMaturidade());
        cmbServidorFTP.setSelectedItem(auxSuiteVersao.getSuiteVersao().getServidorFTP());
        tblVersoes.addRows(auxSuiteVersao.getSuiteVersao().getItens(), false);
        chcLiberarVersao.setSelectedFlag(auxSuiteVersao.getSuiteVersao().getVersaoMentor().getLiberarVersao());
        txtVersaoAtualizador.setShort((auxSuiteVersao.getSuiteVersao().getVersaoAtualizador()));
    }

    /**
     * Background worker behind "Gerar Versão": save, confirm, choose items, build, reload, with
     * errors reported in a dialog.
     */
    class ThreadVersao extends Thread {

        @Override
        public void run() {
            try {
                // Button is disabled for the whole run and re-enabled in finally, which also runs
                // on the early return after Cancel, on a wrong password and on any exception.
                btnGerarVersao.setEnabled(false);
                setSelectedLog();
                // Screen values are saved before the password check, so edits are persisted even
                // when the build is refused, and the suite's item list matches the table rows.
                screenTocurrentSaveSuite();
                // User must type a password; the build goes on only when the answer has data and
                // equals the fixed string below, otherwise "Dados invalidos." is shown and nothing
                // is built.
                String pass = ContatoDialogsHelper.showInputPassword("Voce está enviando apenas a versão, sem realizar clean and build de projetos. \n" +
                        "Isso pode provocar problemas. Informe a senha de segurança para continuar.");
                if (ToolMethods.isStrWithData(pass) && TMethods.isEquals(pass, "<SENHA_SEGURANCA>")) {
                    // Default is every item of the suite, which screenTocurrentSaveSuite just set
                    // from the table's rows.
                    List<SuiteVersaoItem> itens = auxSuiteVersao.getSuiteVersao().getItens();
                    // showConfirmDialog can return yes, no, cancel or closed. "no" narrows the
                    // build to the selected rows, and cancelling or closing the dialog builds
                    // nothing.
                    int op = JOptionPane.showConfirmDialog(null, "Gerar de todos os itens(sim) ou selecionados(nao)?");
                    if (op == JOptionPane.CANCEL_OPTION || op == JOptionPane.CLOSED_OPTION) {
                        return;
                    }
                    if (op == JOptionPane.NO_OPTION) {
                        // With three rows and two selected, choosing No builds just those two.
                        itens = tblVersoes.getSelectedObjects();
                    }
                    // Build takes the configuration read at this moment, the current suite and the
                    // main frame's current-task progress object.
                    new AuxVersao(getConfiguracoes(), auxSuiteVersao, getCurrentTask()).buildVersao(itens);
                    // Reloads the controls from the suite after the build so the screen shows what
                    // the build left in it.
                    currentToScreen();
                    ContatoDialogsHelper.showInfo("Processo concluído.");
                } else {
                    JOptionPane.showMessageDialog(null, "Dados invalidos.");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                logger.error(ex);
                ContatoDialogsHelper.showError("Erro ao gerar a versao: " + ex.getMessage());
            } finally {
                // Runs on every exit path, so a failed or cancelled run never leaves the button
                // disabled.
                btnGerarVersao.setEnabled(true);
            }
        }

    }

    /**
     * Copies the controls back into the suite and saves it; does nothing while no suite is loaded.
     */
    private void screenTocurrentSaveSuite() {
        if (auxSuiteVersao == null) return;
        // The combos hold Short and ServidorFTP entries from afterShow; with no selection
        // getSelectedItem returns null and null is stored.
        Short maturidade = (Short) cmbMaturidadeVersao.getSelectedItem();
        ServidorFTP serv = (ServidorFTP) cmbServidorFTP.getSelectedItem();
        List<SuiteVersaoItem> itens = tblVersoes.getObjects();

        // Release flag, maturity and updater version come from controls locked in initFields, so
        // they store back the values that were loaded.
        auxSuiteVersao.getSuiteVersao().setLiberarVersao(chcLiberarVersao.isSelectedFlag());
        auxSuiteVersao.getSuiteVersao().setMaturidade(maturidade);
        auxSuiteVersao.getSuiteVersao().setServidorFTP(serv);
        auxSuiteVersao.getSuiteVersao().setVersaoAtualizador(txtVersaoAtualizador.getShort());
        auxSuiteVersao.getSuiteVersao().setItens(itens);

        // Save happens on every call, including from setAuxSuiteVersao and at the start of each
        // build.
        auxSuiteVersao.saveOrUdate();
    }

    /**
     * Delegates to the main frame; the build calls this first so its log view is brought to the
     * front.
     */
    public void setSelectedLog() {
        pnlMain.setSelectedLog();
    }

    public MainFrame getPnlMain() {
        return pnlMain;
    }

    public void setPnlMain(MainFrame pnlMain) {
        this.pnlMain = pnlMain;
    }

    /**
     * Progress task comes from the main frame at each call, so pnlMain must be set first.
     */
    private ProgressCurrentTask getCurrentTask() {
        return pnlMain.getCurrentTask();
    }

    private ProgressCurrentTask getAllTasks() {
        return pnlMain.getAllTasks();
    }

    /**
     * Configuration is read from ConfigProperties at each call rather than cached in this panel.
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
}
