/*
 * Produces the Windows installers for the desktop ERP. It renames the built snapshot jar to
 * Mentor.jar and replaces the lib, relatorios and reports folders in the installer tree with fresh
 * copies from the project. It then runs the Inno Setup compiler on the x32 script and then on the
 * x64 script. The compiler is taken from the parent's base directory, and the scripts are taken
 * from this class's ERP directory.
 */
package com.fenrevio.touchversoes.tasks.instaladores;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.tasks.docker.CommandBaseProgress;
import com.fenrevio.touchversoes.util.UtilDirs;

import java.io.File;
import java.io.IOException;

public class InstallERP extends CommandBaseProgress {

    public InstallERP(ProgressCurrentTask progress) {
        super(progress);
    }

    public void buildInstall(DTOConfiguracoes tv, String codigoVersao) throws ExceptionIO, IOException, InterruptedException {
        File lib = new File(tv.getLocalProjetoBase() + "\\desktop\\mentor\\target\\lib");
        File fileErp = new File(tv.getLocalProjetoBase() + "\\desktop\\mentor\\target\\mentor_desktop-1.0-SNAPSHOT.jar");
        File relatorios = new File(tv.getLocalProjetoBase() + "\\desktop\\mentor\\relatorios");
        File reports = new File(tv.getLocalProjetoBase() + "\\desktop\\mentor\\reports");

        File distDestErp = new File(getBaseDir() + "\\mentor\\dist\\Mentor.jar");
        File distDestLib = new File(getBaseDir() + "\\mentor\\dist\\lib");
        File relatoriosDest = new File(getBaseDir() + "\\mentor\\relatorios");
        File reportsDest = new File(getBaseDir() + "\\mentor\\reports");

        // Renames the built jar to "Mentor" in its own folder. The copy below then rebuilds the
        // path as Mentor.jar, so it relies on this rename keeping the .jar extension.
        ToolFile.renameFileName(fileErp, "Mentor", true);

        // The old destination folders are cleared before copying, so files removed from the
        // project do not stay in the installer.
        ToolFile.removeFiles(distDestLib);
        ToolFile.removeFiles(relatoriosDest);
        ToolFile.removeFiles(reportsDest);

        fileErp = new File(fileErp.getParentFile().getAbsolutePath() + File.separator + "Mentor.jar");

        ToolFile.copyFile(fileErp, distDestErp);
        ToolFile.copyFolder(lib, distDestLib);
        ToolFile.copyFolder(relatorios, relatoriosDest);
        ToolFile.copyFolder(reports, reportsDest);

        getProgress().onProgress(0, 2, "Gerando instalador Touch ERP x32");
        // The leading "&" is PowerShell's call operator, which runs the quoted iscc.exe path.
        // iscc.exe is found under super.getBaseDir(), while the working directory getBaseDir()
        // lets the bare .iss file name resolve.
        exec(new DTOCommand("& \"" + super.getBaseDir() + File.separator + "inno_setup_6" + File.separator + "iscc.exe\" instalador_mentor_x32.iss", getBaseDir(), "Compilando instalador x32 - Touch ERP"));


        getProgress().onProgress(1, 2, "Gerando instalador Touch ERP x34");
        exec(new DTOCommand("& \"" + super.getBaseDir() + File.separator + "inno_setup_6" + File.separator + "iscc.exe\" instalador_mentor_x64.iss", getBaseDir(), "Compilando instalador x64 - Touch ERP"));

        getProgress().finish("Instaladores gerados - Touch ERP");
    }


    @Override
    public File getBaseDir() {
        return UtilDirs.getPathERPFile();
    }

}
