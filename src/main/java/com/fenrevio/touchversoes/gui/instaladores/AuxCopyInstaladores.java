/*
 * Copies built artifacts into a per-version folder under a base directory. These are the 32- and
 * 64-bit EXE installers, the Java installer jar, and the application war/jar. The base directory
 * is picked by the system code of the item's TipoBDVersao. Every destination is base/<version
 * code>/<app name>-<version code><suffix>. The app name is the type description in lower case with
 * spaces turned into underscores.
 */
package com.fenrevio.touchversoes.gui.instaladores;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.AuxSuiteVersao;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.model.TipoBDVersao;
import com.fenrevio.touchversoes.tools.ToolPaths;

import java.io.File;

public class AuxCopyInstaladores {

    /**
     * Installer file names looked for inside the "output" folder under the item's installer
     * location.
     */
    private static final String INSTALL_64 = "output_x64.exe";
    private static final String INSTALL_32 = "output_x32.exe";
    final DTOConfiguracoes configuracoes;
    final AuxSuiteVersao suiteVersao;
    final ProgressCurrentTask currentTask;

    public AuxCopyInstaladores(DTOConfiguracoes configuracoes, AuxSuiteVersao suiteVersao, ProgressCurrentTask currentTask) {
        this.configuracoes = configuracoes;
        this.suiteVersao = suiteVersao;
        this.currentTask = currentTask;
    }

    /**
     * Each architecture is copied only if its source exists, so a missing one is skipped without
     * error. For example, description "Touch ERP" and version code 510 give
     * <base>/510/touch_erp-510-x32.exe.
     */
    public void copyInstaladoresEXE(SuiteVersaoItem item) throws Exception {
        File origx32 = new File(ToolPaths.getLocalInstalador(item) + File.separator + "output" + File.separator + INSTALL_32);
        File origx64 = new File(ToolPaths.getLocalInstalador(item) + File.separator + "output" + File.separator + INSTALL_64);
        String baseInstall = getBaseInstall(configuracoes, item);
        File destx32 = new File(baseInstall + File.separator + item.getSuiteVersao().getVersaoMentor().getCodigo() + File.separator + getAppName(item.getTipoBDVersao()) + "-" + item.getSuiteVersao().getVersaoMentor().getCodigo() + "-x32.exe");
        File destx64 = new File(baseInstall + File.separator + item.getSuiteVersao().getVersaoMentor().getCodigo() + File.separator + getAppName(item.getTipoBDVersao()) + "-" + item.getSuiteVersao().getVersaoMentor().getCodigo() + "-x64.exe");
        if (origx32.exists()) {
            ToolFile.copyFile(origx32, destx32);
        }
        if (origx64.exists()) {
            ToolFile.copyFile(origx64, destx64);
        }
    }

    public void copyInstaladoresJava(SuiteVersaoItem item) throws Exception {
        String baseInstall = getBaseInstall(configuracoes, item);
        File dest = new File(baseInstall + File.separator + item.getSuiteVersao().getVersaoMentor().getCodigo() + File.separator + getAppName(item.getTipoBDVersao()) + "-" + item.getSuiteVersao().getVersaoMentor().getCodigo() + ".jar");
        File orig = new File(ToolPaths.getLocalInstaladorJava(item) + File.separator + File.separator + "install.jar");
        ToolFile.copyFile(orig, dest);
    }

    /**
     * Builds a .war destination name and delegates to the two-argument method, which takes its
     * source from ToolPaths.getFileApp.
     */
    public void copyWars(SuiteVersaoItem item) throws Exception {
        String baseInstall = getBaseInstall(configuracoes, item);
        File dest = new File(baseInstall + File.separator + item.getSuiteVersao().getVersaoMentor().getCodigo() + File.separator + getAppName(item.getTipoBDVersao()) + "-" + item.getSuiteVersao().getVersaoMentor().getCodigo() + ".war");
        copyWars(item, dest);
    }

    /**
     * Same source file as copyWars, since it also goes through ToolPaths.getFileApp for the item's
     * type. Only the destination gets a .jar name.
     */
    public void copyJars(SuiteVersaoItem item) throws Exception {
        String baseInstall = getBaseInstall(configuracoes, item);
        File dest = new File(baseInstall + File.separator + item.getSuiteVersao().getVersaoMentor().getCodigo() + File.separator + getAppName(item.getTipoBDVersao()) + "-" + item.getSuiteVersao().getVersaoMentor().getCodigo() + ".jar");
        copyWars(item, dest);
    }

    /**
     * If dest is a directory, the source's own name is appended to it. The method throws when the
     * source is missing or when an existing dest cannot be deleted. It returns the path formed by
     * dest's parent and the source file name.
     */
    public File copyWars(SuiteVersaoItem item, File dest) throws Exception {
        File orig = ToolPaths.getFileApp(item.getTipoBDVersao());
        System.out.println("Copiando arquivo " + orig.getName() + " para " + dest.getAbsolutePath());
        if (dest.isDirectory()) {
            dest = new File(dest.getAbsolutePath() + File.separator + orig.getName());
        }
        if (!orig.exists()) {
            throw new Exception("Arquivo nao existe " + orig.getAbsolutePath() + ". Verifique o cadastro do Tipo BD Versao no ERP " + item.getTipoBDVersao().getDescricao());
        }
        // Short-circuit: delete is attempted only when dest exists, and a failed delete aborts
        // before any copy.
        if (dest.exists() && !dest.delete()) {
            throw new Exception("Arquivo ja existe no diretorio e nao possivel exclui-lo. Exclua e repita o processo. " + dest.getAbsolutePath());
        }
        ToolFile.copyFile(orig, dest);
        return new File(dest.getParentFile().getAbsolutePath() + File.separator + orig.getName());
    }

    /**
     * Example: "Touch Web API" becomes "touch_web_api". Only plain spaces are replaced, not tabs
     * or other whitespace.
     */
    private String getAppName(TipoBDVersao tipoBDVersao) {
        String desc = tipoBDVersao.getDescricao();
        desc = desc.toLowerCase();
        desc = desc.replaceAll(" ", "_");
        return desc;
    }

    /**
     * MENTOR_DESKTOP maps to the ERP base and NFCE to the NFCe base. TOUCH_WEB_API,
     * TOUCH_WEB_ANTIGO and TOUCH_WEB_FRONT share the WEB base. Any other system code throws, so
     * every public copy method fails before copying anything for an unmapped item.
     */
    private String getBaseInstall(DTOConfiguracoes configuracoes, SuiteVersaoItem item) throws Exception {
        String baseInstall;
        if (TMethods.isEqualsNumber(item.getTipoBDVersao().getCodigoSistema(), EnumConstTipoSistemasTouch.MENTOR_DESKTOP.getValue())) {
            baseInstall = configuracoes.getLocalInstaladoresBaseERP();
        } else if (TMethods.isEqualsNumber(item.getTipoBDVersao().getCodigoSistema(), EnumConstTipoSistemasTouch.NFCE.getValue())) {
            baseInstall = configuracoes.getLocalInstaladoresBaseNFCe();
        } else if (TMethods.isEqualsNumber(item.getTipoBDVersao().getCodigoSistema(), EnumConstTipoSistemasTouch.TOUCH_WEB_API.getValue())
                || TMethods.isEqualsNumber(item.getTipoBDVersao().getCodigoSistema(), EnumConstTipoSistemasTouch.TOUCH_WEB_ANTIGO.getValue())
                || TMethods.isEqualsNumber(item.getTipoBDVersao().getCodigoSistema(), EnumConstTipoSistemasTouch.TOUCH_WEB_FRONT.getValue())) {
            baseInstall = configuracoes.getLocalInstaladoresBaseWEB();
        } else {
            throw new Exception("Local de instalacao para o item não mapeado: " + item);
        }
        return baseInstall;
    }
}
