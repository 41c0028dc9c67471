/*
 * Checks that the app is ready before an operation runs, stopping at the first failed check with a
 * dialog and returning false. The order is: the passed configuration flag, the global
 * ConfigProperties flag, then the project, ERP, NFCe and WEB installer directories, and last
 * whether a suite version was given. Returning true means every check passed.
 */
package com.fenrevio.touchversoes.gui;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.properties.ConfigProperties;

import contato.dialog.ContatoDialogsHelper;

import java.io.File;

public class AuxValidacoes {

    public boolean isValideBefore(DTOConfiguracoes conf, AuxSuiteVersao suiteVersao) {
        // Both the passed DTO and the global configuration must report configured, with info for
        // the first and error for the second.
        if (!conf.isConfigurado()) {
            ContatoDialogsHelper.showInfo("Primeiro, configure o aplicativo.");
            return false;
        }
        boolean isConfigurado = ConfigProperties.get().getConfiguracoes().isConfigurado();
        if (!isConfigurado) {
            ContatoDialogsHelper.showError("App não configurado!");
            return false;
        }
        String dir = ConfigProperties.get().getConfiguracoes().getLocalProjetoBase();
        // A path fails when isStrWithData rejects it or nothing exists there; exists() also
        // accepts a plain file, not only a directory.
        if (!ToolMethods.isStrWithData(dir) || !new File(dir).exists()) {
            ContatoDialogsHelper.showError("Diretorio do projeto não existe!");
            return false;
        }
        dir = ConfigProperties.get().getConfiguracoes().getLocalInstaladoresBaseERP();
        if (!ToolMethods.isStrWithData(dir) || !new File(dir).exists()) {
            // The path is appended directly after the message text, with no separator.
            ContatoDialogsHelper.showError("Diretorio de copia dos instaladores ERP não existe!" + ConfigProperties.get().getConfiguracoes().getLocalInstaladoresBaseERP());
            return false;
        }
        dir = ConfigProperties.get().getConfiguracoes().getLocalInstaladoresBaseNFCe();
        if (!ToolMethods.isStrWithData(dir) || !new File(dir).exists()) {
            ContatoDialogsHelper.showError("Diretorio de copia dos instaladores NFCe não existe!" + ConfigProperties.get().getConfiguracoes().getLocalInstaladoresBaseNFCe());
            return false;
        }
        dir = ConfigProperties.get().getConfiguracoes().getLocalInstaladoresBaseWEB();
        if (!ToolMethods.isStrWithData(dir) || !new File(dir).exists()) {
            ContatoDialogsHelper.showError("Diretorio de copia dos instaladores WEB não existe!" + ConfigProperties.get().getConfiguracoes().getLocalInstaladoresBaseWEB());
            return false;
        }
        // Checked last, so configuration and directory errors are reported before a missing
        // selection.
        if (suiteVersao == null) {
            ContatoDialogsHelper.showInfo("Primeiro, selecione uma versão.");
            return false;
        }
        return true;
    }

}
