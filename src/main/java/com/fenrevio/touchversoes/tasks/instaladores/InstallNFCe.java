/*
 * Builds the 32-bit Touch NFCe installer from the project's build output. buildInstall renames the
 * built jar, then deletes the previous jar, lib and reports copies under the NFCe installer
 * directory. It copies the fresh ones in and runs iscc.exe on instalador_nfce_32bits.iss,
 * reporting progress before and after. Every destination path and the command's directory come
 * from the overridden getBaseDir(). The compiler itself is found under the superclass's base
 * directory.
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

public class InstallNFCe extends CommandBaseProgress {

    public InstallNFCe(ProgressCurrentTask progress) {
        super(progress);
    }

    public void buildInstall(DTOConfiguracoes tv, String codigoVersao) throws ExceptionIO, IOException, InterruptedException {
        File lib = new File(tv.getLocalProjetoBase() + "\\desktop\\nfce\\target\\lib");
        File fileNFCe = new File(tv.getLocalProjetoBase() + "\\desktop\\nfce\\target\\touchnfce-fx-1.0-SNAPSHOT.jar");
        File reports = new File(tv.getLocalProjetoBase() + "\\desktop\\nfce\\reports");
        // The jar is placed in dist under a different name from the one it has in the project's
        // target folder.
        File distDestNFCe = new File(getBaseDir() + "\\nfce\\dist\\touchcomp_nfce.jar");
        File distDestLib = new File(getBaseDir() + "\\nfce\\dist\\lib");
        File reportsDest = new File(getBaseDir() + "\\nfce\\reports");

        // The jar is renamed in place to fenrevio_nfce. fileNFCe still holds the old name, so it
        // is rebuilt below before copying.
        ToolFile.renameFileName(fileNFCe, "fenrevio_nfce", true);
        // The old jar, lib folder and reports are deleted first, so the copies below start from
        // empty destinations and no file left from an earlier run remains.
        ToolFile.removeFiles(distDestNFCe);
        ToolFile.removeFiles(distDestLib);
        ToolFile.removeFiles(reportsDest);

        fileNFCe = new File(fileNFCe.getParentFile().getAbsolutePath() + File.separator + "fenrevio_nfce.jar");
        ToolFile.copyFile(fileNFCe, distDestNFCe);
        ToolFile.copyFolder(lib, distDestLib);
        ToolFile.copyFolder(reports, reportsDest);

        // Step 0 of 2 is reported before the compiler runs, and step 1 after it returns.
        getProgress().onProgress(0, 2, "Gerando instalador Touch NFCe x32");

        // iscc.exe is taken from inno_setup_6 under super.getBaseDir(), while the .iss script is
        // named bare and the command gets this class's getBaseDir(), the NFCe folder, as its
        // directory.
        exec(new DTOCommand("& \""
                + super.getBaseDir()
                + File.separator + "inno_setup_6"
                + File.separator + "iscc.exe\" instalador_nfce_32bits.iss",
                getBaseDir(),
                "Compilando instalador x32 - Touch NFCe"));

        getProgress().onProgress(1, 2, "Gerando instalador Touch ERP x34");

        getProgress().finish("Instaladores gerados - Touch NFCe");

    }

    /**
     * Overriding this moves all dist and reports paths and the command directory to the NFCe
     * location, while calls to super.getBaseDir() still reach the parent's directory.
     */
    @Override
    public File getBaseDir() {
        return UtilDirs.getPathNFCeFile();
    }

}
