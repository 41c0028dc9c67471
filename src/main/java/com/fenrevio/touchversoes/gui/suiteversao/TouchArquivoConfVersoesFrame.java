/*
 * Lets the user load the configuration of an update suite from an FTP server, review and edit its
 * versions, and send it back. getServidorFTP picks the server for both loading and saving. The
 * left table holds DTOVersao rows, and a selection listener fills the right table with the
 * selected row's items. The update button copies fields from the VersaoMentor in auxSuiteVersao
 * into the matching row. It works only after a caller has set auxSuiteVersao and the user has
 * loaded data, and its changes stay in memory until Salvar/Enviar re-reads the server file, swaps
 * in the table rows and uploads it.
 */
package com.fenrevio.touchversoes.gui.suiteversao;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.touchversoes.Main;
import com.fenrevio.touchversoes.gui.AuxSuiteVersao;
import com.fenrevio.touchversoes.gui.suiteversao.model.DTOSuiteVersaoColumnModel;
import com.fenrevio.touchversoes.gui.suiteversao.model.DTOSuiteVersaoItemColumnModel;
import com.fenrevio.touchversoes.gui.suiteversao.model.DTOSuiteVersaoItemTableModel;
import com.fenrevio.touchversoes.gui.suiteversao.model.DTOSuiteVersaoTableModel;
import com.fenrevio.touchversoes.gui.suiteversao.util.UtilSuiteVersao;
import com.fenrevio.touchversoes.model.ServidorFTP;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.model.VersaoMentorSistema;
import com.fenrevio.touchversoes.service.servidorftp.ServiceServidorFTPImpl;
import com.fenrevio.touchvomodel.temp.DTOSuiteUpdate;
import com.fenrevio.touchvomodel.temp.DTOSuiteUpdate.DTOVersao;
import com.fenrevio.touchvomodel.temp.DTOSuiteUpdate.DTOVersaoItem;

import contato.dialog.ContatoDialogsHelper;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;
import java.util.Optional;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TouchArquivoConfVersoesFrame extends javax.swing.JPanel {

    /**
     * initComponents must run first because initTable works on tblVersoes and tblItens, which it
     * creates, and replaces their placeholder models.
     */
    public TouchArquivoConfVersoesFrame() {
        initComponents();
        initTable();
    }

    /**
     * Installs the domain table and column models in place of the generated placeholders, and
     * links the two tables through the version table's selection model.
     */
    private void initTable() {
        tblVersoes.setModel(new DTOSuiteVersaoTableModel(null));
        tblVersoes.setColumnModel(new DTOSuiteVersaoColumnModel());
        tblVersoes.setReadWrite();
        tblVersoes.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                DTOSuiteUpdate.DTOVersao ver = (DTOSuiteUpdate.DTOVersao) tblVersoes.getSelectedObject();
                // The items table is cleared before the null check, so when the selection is
                // removed the detail table is left empty instead of showing stale items.
                tblItens.clear();
                if (ver != null) {
                    tblItens.addRows(ver.getItem(), false);
                }
            }
        });
        tblItens.setModel(new DTOSuiteVersaoItemTableModel(null));
        tblItens.setColumnModel(new DTOSuiteVersaoItemColumnModel());
    }

    /**
     * Builds the layout: a split pane with versions on the left and items on the right, weighted
     * to take the free space, and a button bar below it. Each button only forwards to the matching
     * no-argument handler.
     */
    private void initComponents() {

        contatoSplitPane1 = new contato.swing.ContatoSplitPane();
        contatoPanel1 = new contato.swing.ContatoPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblVersoes = new contato.swing.ContatoTable();
        contatoPanel2 = new contato.swing.ContatoPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblItens = new contato.swing.ContatoTable();
        contatoPanel3 = new contato.swing.ContatoPanel();
        btnCarregar = new contato.swing.ContatoButton();
        btnAtualizarConfVersaoSel = new contato.swing.ContatoButton();
        btnEnviarAlteracoes = new contato.swing.ContatoButton();

        setLayout(new java.awt.GridBagLayout());

        // The divider starts 350 pixels from the left, which is the space the version table gets
        // at first.
        contatoSplitPane1.setDividerLocation(350);

        // These DefaultTableModel placeholders are replaced by initTable right after construction.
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

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        contatoPanel1.add(jScrollPane1, gridBagConstraints);

        contatoSplitPane1.setLeftComponent(contatoPanel1);

        tblItens.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane2.setViewportView(tblItens);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        contatoPanel2.add(jScrollPane2, gridBagConstraints);

        contatoSplitPane1.setRightComponent(contatoPanel2);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.2;
        add(contatoSplitPane1, gridBagConstraints);

        btnCarregar.setText("Carregar");
        btnCarregar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCarregarActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(6, 4, 5, 0);
        contatoPanel3.add(btnCarregar, gridBagConstraints);

        btnAtualizarConfVersaoSel.setText("Atualizar Conf. Versão Sel");
        btnAtualizarConfVersaoSel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAtualizarConfVersaoSelActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(6, 4, 5, 0);
        contatoPanel3.add(btnAtualizarConfVersaoSel, gridBagConstraints);

        btnEnviarAlteracoes.setText("Salvar/Enviar");
        btnEnviarAlteracoes.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEnviarAlteracoesActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(6, 4, 5, 0);
        contatoPanel3.add(btnEnviarAlteracoes, gridBagConstraints);

        add(contatoPanel3, new GridBagConstraints());
    }

    private void btnCarregarActionPerformed(java.awt.event.ActionEvent evt) {
        btnCarregarActionPerformed();
    }

    private void btnEnviarAlteracoesActionPerformed(java.awt.event.ActionEvent evt) {
        btnEnviarAlteracoesActionPerformed();
    }

    private void btnAtualizarConfVersaoSelActionPerformed(java.awt.event.ActionEvent evt) {
        btnAtualizarConfVersaoSelActionPerformed();
    }

    /**
     * Fetches the configuration from the chosen server and hands its version list to tblVersoes.
     * If no server is available or chosen, it returns without any message. Nothing clears
     * tblVersoes before the rows are added.
     */
    private void btnCarregarActionPerformed() {
        try {
            ServidorFTP sel = getServidorFTP();
            if (sel == null) {
                return;
            }
            DTOSuiteUpdate su = new UtilSuiteVersao().getConfiguracoes(sel);
            tblVersoes.addRows(su.getVersao(), false);
        } catch (Exception ex) {
            ex.printStackTrace();
            TLogger.get(getClass()).error(ex);
            ContatoDialogsHelper.showError("Erro ao buscar os dados " + ex.getMessage());
        }
    }

    /**
     * Saving needs a confirmation first, then a server. The configuration is fetched again so that
     * everything except the version list comes from the server's current file. Only the version
     * list is replaced by the table rows, which may carry edits made by the update button.
     */
    private void btnEnviarAlteracoesActionPerformed() {
        try {
            int op = ContatoDialogsHelper.showQuestion("Deseja realmente salvar as alterações?");
            if (op != JOptionPane.YES_OPTION) {
                return;
            }
            ServidorFTP sel = getServidorFTP();
            if (sel == null) {
                // A null server shows this message whatever the reason, whereas loading returns
                // silently in the same case.
                ContatoDialogsHelper.showInfo("Cadastre os servidores de FTP.");
                return;
            }
            DTOSuiteUpdate su = new UtilSuiteVersao().getConfiguracoes(sel);
            su.getVersao().clear();
            su.setVersao(tblVersoes.getObjects());
            new UtilSuiteVersao().enviarArquivoConfiguracao(sel, su);
            ContatoDialogsHelper.showInfo("Arquivo enviado.");
        } catch (Exception ex) {
            ex.printStackTrace();
            TLogger.get(getClass()).error(ex);
            ContatoDialogsHelper.showError("Erro ao buscar/enviar os dados " + ex.getMessage());
        }
    }

    /**
     * Chooses the target server from the registered list. With zero servers it returns null
     * without prompting. With one, that server is used directly. With several, for example three,
     * the user picks one in a dialog and the dialog's result is returned.
     */
    private ServidorFTP getServidorFTP() {
        List<ServidorFTP> server = Main.getBean(ServiceServidorFTPImpl.class).getServidoresFTP();
        ServidorFTP sel = null;
        if (server.size() > 1) {
            sel = (ServidorFTP) ContatoDialogsHelper.showInputDialog("Selecione um servidor", null, server.toArray());
        } else if (server.size() == 1) {
            sel = server.get(0);
        }
        return sel;
    }

    public AuxSuiteVersao getAuxSuiteVersao() {
        return auxSuiteVersao;
    }

    public void setAuxSuiteVersao(AuxSuiteVersao auxSuiteVersao) {
        this.auxSuiteVersao = auxSuiteVersao;
    }
    /**
     * The suite version selected elsewhere, supplied through the setter. While it is null, the
     * update button only shows a warning.
     */
    private AuxSuiteVersao auxSuiteVersao;

    /**
     * Copies the selected VersaoMentor data into the loaded file rows. The first row whose codigo
     * equals the version's codigo gets liberada, maturidade and versaoPatch. Then each of its
     * items takes urlModificacoes from the first system whose codigoSistema equals the item's
     * codigoAplicacao, and items with no match keep their old URL.
     */
    private void btnAtualizarConfVersaoSelActionPerformed() {
        if (auxSuiteVersao == null) {
            JOptionPane.showMessageDialog(null, "Selecione uma versao");
            return;

        }

        // An empty table means nothing has been loaded yet, so there is no row to match.
        if (tblVersoes.getObjects().isEmpty()) {
            JOptionPane.showMessageDialog(null, "Carregue os dados do arquivo");
            return;
        }

        VersaoMentor versaoMentor = auxSuiteVersao.getSuiteVersao().getVersaoMentor();
        List<DTOVersao> versoes = tblVersoes.getObjects();

        Optional<DTOVersao> found
                = versoes
                .stream()
                .filter(i -> i.getCodigo().equals(versaoMentor.getCodigo()))
                .findFirst();

        // A version that is absent from the loaded file cannot be updated. The message includes
        // the version so the user can check whether it was sent.
        if (!found.isPresent()) {
            JOptionPane.showMessageDialog(null, "A versão selecionada não existe no arquivo (Ela foi enviada?):" + versaoMentor);
            return;
        }

        DTOVersao ver = found.get();
        ver.setLiberada(versaoMentor.getLiberarVersao());
        ver.setMaturidade(versaoMentor.getMaturidade());
        ver.setVersaoPatch(versaoMentor.getVersaoPatch());

        for (DTOVersaoItem item : ver.getItem()) {
            Optional<VersaoMentorSistema> foundIt = versaoMentor.getSistemasVersao()
                    .stream()
                    .filter(i -> i.getTipoBDVersao().getCodigoSistema().equals(item.getCodigoAplicacao())).findFirst();
            if (foundIt.isPresent()) {
                item.setUrlArquivoModificacoes(foundIt.get().getUrlModificacoes());

            }
        }
        JOptionPane.showMessageDialog(null, "Dados atualizados. Se ok, salve o arquivo para atualizar no servidor FTP.");
        // The row objects were changed directly and no model event was fired, so both tables are
        // repainted to show the new values.
        tblVersoes.repaint();
        tblItens.repaint();
    }
    // Variables declaration - do not modify
    private contato.swing.ContatoButton btnAtualizarConfVersaoSel;
    private contato.swing.ContatoButton btnCarregar;
    private contato.swing.ContatoButton btnEnviarAlteracoes;
    private contato.swing.ContatoPanel contatoPanel1;
    private contato.swing.ContatoPanel contatoPanel2;
    private contato.swing.ContatoPanel contatoPanel3;
    private contato.swing.ContatoSplitPane contatoSplitPane1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private contato.swing.ContatoTable tblItens;
    private contato.swing.ContatoTable tblVersoes;
    // End of variables declaration
}
