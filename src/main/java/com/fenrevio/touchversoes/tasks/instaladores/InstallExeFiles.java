/*
 * Builds the Inno Setup installers for one suite version item. It first writes the Mentor version
 * code into the installer's version XML. It then deletes the item's listed files from the
 * installer's app-files folder and copies fresh ones from the project's app folder. Finally it
 * compiles whichever of the x64 and x32 scripts exist in that item's installer folder. The version
 * file and the staged files must be in place before compiling, because the scripts package them.
 */
package com.fenrevio.touchversoes.tasks.instaladores;

import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.model.TipoBDVersaoArquivos;
import com.fenrevio.touchversoes.tasks.docker.CommandBaseProgress;
import com.fenrevio.touchversoes.tools.ToolFilesVersion;
import com.fenrevio.touchversoes.tools.ToolPaths;
import com.fenrevio.touchversoes.util.UtilDirs;

import java.io.File;
import java.util.LinkedList;

import org.jdom2.Document;
import org.jdom2.Element;

public class InstallExeFiles extends CommandBaseProgress {

    /**
     * These script names are looked up in ToolPaths.getLocalInstalador(item), the same folder that
     * is used as the compiler's working directory.
     */
    private static final String SCRIPT_64 = "script_instalacao_x64.iss";
    private static final String SCRIPT_32 = "script_instalacao_x32.iss";

    public InstallExeFiles(ProgressCurrentTask progress) {
        super(progress);
    }

    public void buildInstall(DTOConfiguracoes tv, SuiteVersaoItem item) throws Exception {
        changeLocalXMLVersionFile(tv, item);
        deleteOldFiles(tv, item);
        copyFiles(tv, item);

        // Each architecture is optional. If a script file is missing, that installer is skipped
        // without error, and finish is still reported.
        File f = new File(ToolPaths.getLocalInstalador(item) + File.separator + SCRIPT_64);
        if (f.exists()) {
            getProgress().onProgress(0, 2, "Gerando instalador " + item.getTipoBDVersao());
            exec(new DTOCommand("& \"" + super.getBaseDir() + File.separator + "inno_setup_6" + File.separator + "iscc.exe\" " + SCRIPT_64 + "", ToolPaths.getLocalInstalador(item), "Compilando instalador x64 -"));
        }

        f = new File(ToolPaths.getLocalInstalador(item) + File.separator + SCRIPT_32);
        if (f.exists()) {
            getProgress().onProgress(1, 2, "Gerando instalador " + item.getTipoBDVersao());
            exec(new DTOCommand("& \"" + super.getBaseDir() + File.separator + "inno_setup_6" + File.separator + "iscc.exe\" " + SCRIPT_32 + "", ToolPaths.getLocalInstalador(item), "Compilando instalador x32 -"));
        }

        getProgress().finish("Instaladores gerados - " + item.getTipoBDVersao());
    }

    @Override
    public File getBaseDir() {
        return UtilDirs.getPathERPFile();
    }

    /**
     * No arquivo de controle de versão do instalador, atualiza a tag de versão com o código da versão do Mentor.
     */
    private void changeLocalXMLVersionFile(DTOConfiguracoes tv, SuiteVersaoItem item) throws Exception {

        try {
            // The version file's name and the tag to update both come from the item's database
            // version type, so each type can use its own file layout.
            String localFileAppVersion = item.getTipoBDVersao().getArqVersaoInstalador();
            String tagAppVersion = item.getTipoBDVersao().getTagArqVersaoInstalador();

            File localFileVersion = new File(ToolPaths.getLocalInstalador(item) + File.separator + localFileAppVersion);
            Document doc = ToolJdom.getDocument(localFileVersion);

            Element root = doc.getRootElement();
            Element child = root.getChild(tagAppVersion);
            // The tag is looked up only as a direct child of the root. A missing tag stops the
            // build before any files are deleted or copied.
            if (child == null) {
                throw new Exception("Elemento " + tagAppVersion + "nao encotnrado no arrquivo de controle de versao " + localFileAppVersion);
            }
            // The element's text is replaced with the Mentor version code of the item's suite
            // version. The document is then written back to the same file.
            child.setText(item.getSuiteVersao().getVersaoMentor().getCodigo().toString());

            ToolJdom.writeXMLPretty(doc, localFileVersion);
        } catch (ExceptionJDom ex) {
            ex.printStackTrace();
            TLogger.get(getClass()).error(ex);
            // JDOM failures are printed, logged and rethrown wrapped in a plain Exception.
            // buildInstall then stops before it touches the installer files.
            throw new Exception(ex);
        }
    }

    /**
     * Copia os arquivos do diretório do projeto para a pasta de arquivos do instalador.
     */
    private void copyFiles(DTOConfiguracoes tv, SuiteVersaoItem item) throws Exception {
        File destDir = ToolPaths.getLocalInstaladorAppFiles(item);
        File appDir = ToolPaths.getProjectAppDir(item.getTipoBDVersao());
        System.out.println("Copiando arquivo " + destDir.getAbsolutePath() + " para " + appDir.getAbsolutePath());
        // The two empty lists are passed as extra arguments to ToolFilesVersion.copyFiles, which
        // copies the version type's files from appDir into destDir.
        new ToolFilesVersion().copyFiles(item.getTipoBDVersao(), new LinkedList<>(), new LinkedList<>(), appDir, destDir);
    }

    /**
     * Remove os arquivos antigos da pasta de arquivos do instalador.
     */
    private void deleteOldFiles(DTOConfiguracoes tv, SuiteVersaoItem item) throws Exception {
        File instalador = ToolPaths.getLocalInstaladorAppFiles(item);

        // Only the files listed for the version type are deleted, each under its new name, which
        // is the name copyFiles is expected to produce. Other files in the folder stay.
        for (TipoBDVersaoArquivos arquivo : item.getTipoBDVersao().getArquivos()) {
            File temp = new File(instalador.getAbsolutePath() + File.separator + arquivo.getNovoNomeArquivo());
            ToolFile.removeFiles(temp);
        }
    }

}
