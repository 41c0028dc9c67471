/*
 * Resolves the folders and files that the version and installer tasks work on. The project root
 * comes from ConfigProperties, and each TipoBDVersao adds its own app folder and candidate
 * artifact paths. The versions and installer folders hang off the user directory. Installer
 * lookups per suite item throw if their folder is missing. Two lookups find a suite item by system
 * type, one returning a boolean and one throwing when nothing matches.
 */
package com.fenrevio.touchversoes.tools;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchversoes.gui.AuxSuiteVersao;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.model.TipoBDVersao;
import com.fenrevio.touchversoes.properties.ConfigProperties;

import java.io.File;
import java.util.Optional;

public class ToolPaths {

    /**
     * The type's relative path is joined under the project root, which is read from the
     * configuration on each call.
     */
    public static File getProjectAppDir(TipoBDVersao tipo) {
        return new File(getProjectsDir() + File.separator + tipo.getPathRelativoProjetoDir());
    }

    public static File getFileApp(TipoBDVersao tipo) throws Exception {
        // The path is split on ';', and each piece is tried as a path under the app dir. Example:
        // "target/app.war;target/app.jar" tries target/app.war, then target/app.jar. The first that
        // exists wins. If none exists, the last candidate is returned.
        String[] aux = ToolString.splitString(tipo.getPathArquivoApp(), new char[]{';'});
        File dirApp = null;
        for (int i = 0; i < aux.length; i++) {
            dirApp = new File(getProjectAppDir(tipo).getAbsolutePath() + File.separator + aux[i]);
            if (dirApp.exists()) {
                break;
            }
        }
        // dirApp stays null only when the split yields no pieces, since the loop then never runs.
        if (dirApp == null) {
            throw new Exception("Arquivo da aplicacao nao encontrado, conforme mapeamento no ERP, recurso Tipos de Bancos de Dados/Sistema: " + tipo);
        }
        return dirApp;
    }

    public static File getVersionsDir() {
        return new File(getUserDir() + File.separator + "suite_versao");
    }

    public static File getProjectsDir() {
        // The configuration is read on every call, so a changed project base applies at once to
        // every path derived from it.
        return new File(ConfigProperties.get().getConfiguracoes().getLocalProjetoBase());
    }

    public static String getUserDir() {
        return ToolFile.getUserDir();
    }

    public static File getDirInstaladores() {
        return new File(getUserDir() + File.separator + "install");
    }

    /**
     * The folder must already exist, and the exception names only the relative path that was
     * configured for the type.
     */
    public static File getLocalInstalador(SuiteVersaoItem item) throws Exception {
        String localInstalador = item.getTipoBDVersao().getPathInstalador();
        File f = new File(getDirInstaladores().getAbsolutePath() + File.separator + localInstalador);
        if (!f.exists()) {
            throw new Exception("Arquivo de controle de versao nao existe " + localInstalador);
        }
        return f;
    }

    public static File getLocalInstaladorJava(SuiteVersaoItem item) throws Exception {
        String localInstalador = item.getTipoBDVersao().getPathInstaladorJava();
        // This works the same as getLocalInstalador but reads the type's Java installer path.
        File f = new File(getDirInstaladores().getAbsolutePath() + File.separator + localInstalador);
        if (!f.exists()) {
            throw new Exception("Arquivo de controle de versao nao existe " + localInstalador);
        }
        return f;
    }

    public static File getLocalInstaladorAppFiles(SuiteVersaoItem item) throws Exception {
        // getLocalInstalador throws first if the parent folder is missing, so this check fires
        // only when app_files itself is absent.
        File f = new File(getLocalInstalador(item).getAbsolutePath() + File.separator + "app_files");
        if (!f.exists()) {
            throw new Exception("Arquivo de controle de versao nao existe " + f.getAbsolutePath());
        }
        return f;
    }

    public static boolean existsSuiteItem(EnumConstTipoSistemasTouch tipo, AuxSuiteVersao suiteVersao) throws Exception {
        // Both sides are resolved to the enum from their codes, so items match by system code, and
        // only the first match counts.
        Optional<SuiteVersaoItem> found = suiteVersao.getSuiteVersao().getItens().stream().filter(i -> TMethods.isEquals(EnumConstTipoSistemasTouch.get(i.getTipoBDVersao().getCodigoSistema()), EnumConstTipoSistemasTouch.get(tipo.getValue()))).findFirst();
        return found.isPresent();
    }

    public static SuiteVersaoItem getSuiteItem(EnumConstTipoSistemasTouch tipo, AuxSuiteVersao suiteVersao) throws Exception {
        // This uses the same filter as existsSuiteItem, but a miss is thrown, so callers can check
        // with existsSuiteItem first to avoid the exception.
        Optional<SuiteVersaoItem> found = suiteVersao.getSuiteVersao().getItens().stream().filter(i -> TMethods.isEquals(EnumConstTipoSistemasTouch.get(i.getTipoBDVersao().getCodigoSistema()), EnumConstTipoSistemasTouch.get(tipo.getValue()))).findFirst();
        if (!found.isPresent()) {
            throw new Exception("Erro de programacao para gerar o instalador. Tipo nao encontrado na versao " + tipo);
        }
        return found.get();
    }

}
