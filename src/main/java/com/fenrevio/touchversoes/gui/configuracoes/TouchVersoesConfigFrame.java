/*
 * Lays out a settings form of eleven labelled text fields, one row each, with a save button on the
 * row below them. afterShow copies each value of the DTOConfiguracoes from
 * ConfigProperties.get().getConfiguracoes() into its field. The button copies every field back
 * through the setters, sets configurado and calls saveConfiguracoes. afterShow has to run before
 * the user edits, since the constructor leaves all fields empty and a save from that state stores
 * empty strings for every setting.
 */
package com.fenrevio.touchversoes.gui.configuracoes;

import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.properties.ConfigProperties;

import contato.dialog.ContatoDialogsHelper;
import contato.swing.ContatoButton;
import contato.swing.ContatoLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The "Configurações" tab: one field for each setting of DTOConfiguracoes, saved to
 * properties.json.
 */
public class TouchVersoesConfigFrame extends JPanel {

    private ContatoButton btnSalvar;
    /**
     * One field per setting: afterShow writes them and salvar reads them. A new setting therefore
     * needs a field, an entry in both arrays of initComponents and a line in each of those two
     * methods.
     */
    private JTextField txtDockerRepo;
    private JTextField txtDockerRepoApiLin;
    private JTextField txtDockerRepoApiWin;
    private JTextField txtDockerRepoFrontLin;
    private JTextField txtDockerRepoFrontWin;
    private JTextField txtLocalInstaladoresBaseERP;
    private JTextField txtLocalInstaladoresBaseNFCe;
    private JTextField txtLocalInstaladoresBaseWEB;
    private JTextField txtLocalProjetoBase;
    private JTextField txtLocalWildfly;
    private JTextField txtTokenSonarCube;

    public TouchVersoesConfigFrame() {
        initComponents();
    }

    private void initComponents() {
        // The 50 columns set only the preferred width; the HORIZONTAL fill below stretches each
        // field to the width of its grid cell.
        txtLocalProjetoBase = new JTextField(50);
        txtLocalInstaladoresBaseERP = new JTextField(50);
        txtLocalInstaladoresBaseNFCe = new JTextField(50);
        txtLocalInstaladoresBaseWEB = new JTextField(50);
        txtLocalWildfly = new JTextField(50);
        txtTokenSonarCube = new JTextField(50);
        txtDockerRepo = new JTextField(50);
        txtDockerRepoApiWin = new JTextField(50);
        txtDockerRepoFrontWin = new JTextField(50);
        txtDockerRepoApiLin = new JTextField(50);
        txtDockerRepoFrontLin = new JTextField(50);
        btnSalvar = new ContatoButton();

        setLayout(new GridBagLayout());

        // titulos and campos are parallel: entry i of each gives the label and the field of grid
        // row i, so both must keep the same order and length. A shorter titulos throws
        // ArrayIndexOutOfBoundsException in the loop.
        String[] titulos = {"Local Projeto Base", "Local Instaladores ERP", "Local Instaladores NFCe",
            "Local Instaladores WEB", "Local Wildfly", "Token SonarQube", "Docker Repositorio",
            "Docker Repositorio API Windows", "Docker Repositorio Front Windows",
            "Docker Repositorio API Linux", "Docker Repositorio Front Linux"};
        JTextField[] campos = {txtLocalProjetoBase, txtLocalInstaladoresBaseERP, txtLocalInstaladoresBaseNFCe,
            txtLocalInstaladoresBaseWEB, txtLocalWildfly, txtTokenSonarCube, txtDockerRepo,
            txtDockerRepoApiWin, txtDockerRepoFrontWin, txtDockerRepoApiLin, txtDockerRepoFrontLin};
        GridBagConstraints gridBagConstraints;
        for (int i = 0; i < campos.length; i++) {
            ContatoLabel label = new ContatoLabel();
            label.setText(titulos[i]);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            // The row comes from the array position, e.g. i = 5 places the token label and
            // txtTokenSonarCube on row 5.
            gridBagConstraints.gridy = i;
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            gridBagConstraints.insets = new Insets(4, 4, 0, 4);
            add(label, gridBagConstraints);

            // A new constraints object for the field keeps the label's LINE_START anchor out and
            // gives the field its own fill and weight.
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = i;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            // Only column 1 has a non-zero weightx, so all extra width goes to the fields and the
            // label column stays as wide as its longest title.
            gridBagConstraints.weightx = 0.1;
            gridBagConstraints.insets = new Insets(4, 4, 0, 4);
            add(campos[i], gridBagConstraints);
        }

        btnSalvar.setText("Salvar");
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // campos.length is 11, so the button sits on row 11, just below the last field. Its
        // weighty takes the spare height, keeping the field rows at the top.
        gridBagConstraints.gridy = campos.length;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(btnSalvar, gridBagConstraints);
    }

    private void btnSalvarActionPerformed(ActionEvent evt) {
        salvar();
    }

    public void afterShow() {
        // Each call overwrites whatever was typed and not saved.
        DTOConfiguracoes conf = ConfigProperties.get().getConfiguracoes();
        txtLocalProjetoBase.setText(conf.getLocalProjetoBase());
        txtLocalInstaladoresBaseERP.setText(conf.getLocalInstaladoresBaseERP());
        txtLocalInstaladoresBaseNFCe.setText(conf.getLocalInstaladoresBaseNFCe());
        txtLocalInstaladoresBaseWEB.setText(conf.getLocalInstaladoresBaseWEB());
        txtLocalWildfly.setText(conf.getLocalWildfly());
        txtTokenSonarCube.setText(conf.getTokenSonarCube());
        txtDockerRepo.setText(conf.getDockerRepo());
        txtDockerRepoApiWin.setText(conf.getDockerRepoApiWin());
        txtDockerRepoFrontWin.setText(conf.getDockerRepoFrontWin());
        txtDockerRepoApiLin.setText(conf.getDockerRepoApiLin());
        txtDockerRepoFrontLin.setText(conf.getDockerRepoFrontLin());
    }

    /**
     * Copies the fields into the configuration, marks the application configured and writes
     * properties.json.
     */
    private void salvar() {
        DTOConfiguracoes conf = ConfigProperties.get().getConfiguracoes();
        // No field is checked: empty text is stored as an empty string, and the configuration is
        // still marked configured further down.
        conf.setLocalProjetoBase(txtLocalProjetoBase.getText());
        conf.setLocalInstaladoresBaseERP(txtLocalInstaladoresBaseERP.getText());
        conf.setLocalInstaladoresBaseNFCe(txtLocalInstaladoresBaseNFCe.getText());
        conf.setLocalInstaladoresBaseWEB(txtLocalInstaladoresBaseWEB.getText());
        conf.setLocalWildfly(txtLocalWildfly.getText());
        conf.setTokenSonarCube(txtTokenSonarCube.getText());
        conf.setDockerRepo(txtDockerRepo.getText());
        conf.setDockerRepoApiWin(txtDockerRepoApiWin.getText());
        conf.setDockerRepoFrontWin(txtDockerRepoFrontWin.getText());
        conf.setDockerRepoApiLin(txtDockerRepoApiLin.getText());
        conf.setDockerRepoFrontLin(txtDockerRepoFrontLin.getText());
        conf.setConfigurado(true);
        // The setters run first so the save sees the new values; the info dialog shows only after
        // saveConfiguracoes returns.
        ConfigProperties.get().saveConfiguracoes();
        ContatoDialogsHelper.showInfo("Configurações salvas.");
    }
}
