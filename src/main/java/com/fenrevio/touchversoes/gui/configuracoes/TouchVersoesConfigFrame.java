package com.fenrevio.touchversoes.gui.configuracoes;

import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.properties.ConfigProperties;

import contato.dialog.ContatoDialogsHelper;
import contato.swing.ContatoButton;
import contato.swing.ContatoLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The "Configurações" tab: one field for each setting of DTOConfiguracoes, saved to
 * properties.json.
 */
public class TouchVersoesConfigFrame extends JPanel {

    private final JTextField txtLocalProjetoBase = campo("Local Projeto Base");
    private final JTextField txtLocalInstaladoresBaseERP = campo("Local Instaladores ERP");
    private final JTextField txtLocalInstaladoresBaseNFCe = campo("Local Instaladores NFCe");
    private final JTextField txtLocalInstaladoresBaseWEB = campo("Local Instaladores WEB");
    private final JTextField txtLocalWildfly = campo("Local Wildfly");
    private final JTextField txtTokenSonarCube = campo("Token SonarQube");
    private final JTextField txtDockerRepo = campo("Docker Repositorio");
    private final JTextField txtDockerRepoApiWin = campo("Docker Repositorio API Windows");
    private final JTextField txtDockerRepoFrontWin = campo("Docker Repositorio Front Windows");
    private final JTextField txtDockerRepoApiLin = campo("Docker Repositorio API Linux");
    private final JTextField txtDockerRepoFrontLin = campo("Docker Repositorio Front Linux");

    private final ContatoButton btnSalvar = new ContatoButton();

    public TouchVersoesConfigFrame() {
        super(new GridBagLayout());
        btnSalvar.setText("Salvar");
        btnSalvar.addActionListener(e -> salvar());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 1;
        c.anchor = GridBagConstraints.LINE_START;
        c.weighty = 0.1;
        c.insets = new Insets(4, 4, 4, 4);
        add(btnSalvar, c);
    }

    private JTextField campo(String titulo) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.anchor = GridBagConstraints.LINE_START;
        c.insets = new Insets(4, 4, 0, 4);
        ContatoLabel label = new ContatoLabel();
        label.setText(titulo);
        add(label, c);
        JTextField field = new JTextField(50);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0.1;
        add(field, c);
        return field;
    }

    public void afterShow() {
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
    public void salvar() {
        DTOConfiguracoes conf = ConfigProperties.get().getConfiguracoes();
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
        ConfigProperties.get().saveConfiguracoes();
        ContatoDialogsHelper.showInfo("Configurações salvas.");
    }
}
