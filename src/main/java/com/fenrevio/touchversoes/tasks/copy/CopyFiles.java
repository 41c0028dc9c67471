/*
 * Copies a release's build outputs into per-version delivery folders: the ERP installers, the NFCe
 * installers and the web WAR files. copyFiles runs the three groups in a fixed order and reports
 * each one as a step to the shared progress reporter before it starts. copyWars is also public and
 * can be run on its own. Each artifact goes from a build folder to a destination of the form
 * base/product/version/name_version.ext, so the version code appears both in the folder and in the
 * file name.
 */
package com.fenrevio.touchversoes.tasks.copy;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.tasks.docker.CommandBaseProgress;
import com.fenrevio.touchversoes.tools.ToolSystem;
import com.fenrevio.touchversoes.util.UtilDirs;

import java.io.File;

public class CopyFiles extends CommandBaseProgress {


    public CopyFiles(ProgressCurrentTask progress) {
        super(progress);
    }

    /**
     * A failing copy throws ExceptionIO out of this method, so the later groups are skipped and
     * finish is never called; progress then stays on the last step reported.
     */
    public void copyFiles(DTOConfiguracoes config, String codigoVersao) throws ExceptionIO {
        // Steps are numbered 0, 1 and 2 out of 3, and each is reported before its copies start.
        getProgress().onProgress(0, 3, "Copiando Instaladores ERP");
        copyInstaladoresERP(config, codigoVersao);
        getProgress().onProgress(1, 3, "Copiando Instaladores NFCe");
        copyInstaladoresNFCe(config, codigoVersao);
        getProgress().onProgress(2, 3, "Copiando WAR's");
        copyWars(config, codigoVersao);
        getProgress().finish("Copia finalizada");
    }

    /**
     * Copies the 32-bit and 64-bit ERP installers and the Java installer jar into the ERP base
     * folder under touch_comp_erp/<version>.
     */
    private void copyInstaladoresERP(DTOConfiguracoes config, String codigoVersao) throws ExceptionIO {
        File dest;
        File orig;

        //x32
        dest = new File(
                config.getLocalInstaladoresBaseERP()
                        + File.separator + "touch_comp_erp"
                        + File.separator + codigoVersao
                        + File.separator + "instalador_touch_comp_ERP_x32_" + codigoVersao + ".exe");
        // The build output names carry no version, which is added only on the destination; version
        // 3.2 gives instalador_touch_comp_ERP_x32_3.2.exe.
        orig = new File(UtilDirs.getPathERP()
                + File.separator + "output"
                + File.separator + "instalador_touch_comp_ERP_x32.exe");
        ToolFile.copyFile(orig, dest);

        //64
        dest = new File(
                config.getLocalInstaladoresBaseERP()
                        + File.separator + "touch_comp_erp"
                        + File.separator + codigoVersao
                        + File.separator + "instalador_touch_comp_ERP_x64_" + codigoVersao + ".exe");

        orig = new File(UtilDirs.getPathERP()
                + File.separator + "output"
                + File.separator + "instalador_touch_comp_ERP_x64.exe");
        ToolFile.copyFile(orig, dest);

        //install.jar
        dest = new File(
                config.getLocalInstaladoresBaseERP()
                        + File.separator + "touch_comp_erp"
                        + File.separator + codigoVersao
                        + File.separator + "instalador_touch_comp_ERP_" + codigoVersao + ".jar");

        // The jar comes from the tool's own local directory, not the ERP build output, and is
        // renamed per version on the destination.
        orig = new File(ToolSystem.getLocalDir()
                + File.separator + "instaladores"
                + File.separator + "install_erp_java"
                + File.separator + "install.jar");
        ToolFile.copyFile(orig, dest);
    }

    /**
     * Copies the NFCe executable installer and the installer jar into the NFCe base folder under
     * touch_comp_nfce/<version>.
     */
    private void copyInstaladoresNFCe(DTOConfiguracoes config, String codigoVersao) throws ExceptionIO {
        File dest;
        File orig;

        //exe
        dest = new File(config.getLocalInstaladoresBaseNFCe()
                + File.separator + "touch_comp_nfce"
                + File.separator + codigoVersao
                + File.separator + "instalador_touch_nfce_" + codigoVersao + ".exe");
        orig = new File(UtilDirs.getPathNFCe()
                + File.separator + "output"
                + File.separator + "instalador_NFCE.exe");
        ToolFile.copyFile(orig, dest);

        //install.jar
        dest = new File(config.getLocalInstaladoresBaseNFCe()
                + File.separator + "touch_comp_nfce"
                + File.separator + codigoVersao
                + File.separator + "instalador_touch_comp_NFCe_" + codigoVersao + ".jar");
        // The jar's source folder comes from UtilDirs.getPathNFCeFileJava rather than the NFCe
        // output folder used for the exe.
        orig = new File(UtilDirs.getPathNFCeFileJava()
                + File.separator + "install.jar");
        ToolFile.copyFile(orig, dest);

    }

    /**
     * Copies the API WAR, the old web WAR and the current web WAR from the project's target
     * folders into the WEB base folder, each under its own subfolder and version.
     */
    public void copyWars(DTOConfiguracoes config, String codigoVersao) throws ExceptionIO {
        File dest;
        File orig;

        //Api
        dest = new File(config.getLocalInstaladoresBaseWEB()
                + File.separator + "touch_comp_erp_api"
                + File.separator + codigoVersao
                + File.separator + "touch_api_" + codigoVersao + ".war");
        orig = new File(config.getLocalProjetoBase()
                + File.separator + "web"
                + File.separator + "mentorapi"
                + File.separator + "target"
                + File.separator + "touch-api-0.0.1-SNAPSHOT.war");
        // If the SNAPSHOT-named API WAR is absent, the touch-erp.war name is tried instead; that
        // second path is used whether or not it exists.
        if (!orig.exists()) {
            orig = new File(config.getLocalProjetoBase()
                    + File.separator + "web"
                    + File.separator + "mentorapi"
                    + File.separator + "target"
                    + File.separator + "touch-erp.war");
        }
        System.out.println("copiando arquivo: " + orig + " para " + dest);
        ToolFile.copyFile(orig, dest);

        //Web Old
        dest = new File(config.getLocalInstaladoresBaseWEB()
                + File.separator + "touch_comp_erp_web_old"
                + File.separator + codigoVersao
                + File.separator + "touch_api_web_old_" + codigoVersao + ".war");
        // The old web WAR has a single candidate name and no fallback.
        orig = new File(config.getLocalProjetoBase()
                + File.separator + "web-antigo"
                + File.separator + "mentorweb"
                + File.separator + "target"
                + File.separator + "mentor-0.0.1-SNAPSHOT.war");
        System.out.println("copiando arquivo: " + orig + " para " + dest);
        ToolFile.copyFile(orig, dest);

        //Web
        dest = new File(config.getLocalInstaladoresBaseWEB()
                + File.separator + "touch_comp_erp_web_"
                + File.separator + codigoVersao
                + File.separator + "touch_api_web_" + codigoVersao + ".war");
        orig = new File(config.getLocalProjetoBase()
                + File.separator + "web"
                + File.separator + "touchwebfrontent"
                + File.separator + "target"
                + File.separator + "app.war");

        // This follows the same fallback pattern as the API: app.war first, then touch-web.war.
        if (!orig.exists()) {
            orig = new File(config.getLocalProjetoBase()
                    + File.separator + "web"
                    + File.separator + "touchwebfrontent"
                    + File.separator + "target"
                    + File.separator + "touch-web.war");
        }
        System.out.println("copiando arquivo: " + orig + " para " + dest);
        ToolFile.copyFile(orig, dest);
    }
}
