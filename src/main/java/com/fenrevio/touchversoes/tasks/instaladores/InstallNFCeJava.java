/*
 * Regenerates the NFCe Java installer descriptor and then compiles it. buildInstallNFCe loads
 * install_nfce.xml from the NFCe Java folder and clears the first pack's file entries. addFiles
 * then walks the nfce folder recursively and adds one file element per regular file, with a target
 * directory that mirrors its subfolder. The XML is written back over the same file, and
 * buildInstall passes its name to iz\bin\compile.bat. Progress is reported at step 1 of 2 and then
 * finished.
 */
package com.fenrevio.touchversoes.tasks.instaladores;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.tasks.docker.CommandBaseProgress;
import com.fenrevio.touchversoes.util.UtilDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class InstallNFCeJava extends CommandBaseProgress {

    public InstallNFCeJava(ProgressCurrentTask progress) {
        super(progress);
    }

    /**
     * The descriptor must be rewritten before the compile command runs, because compile.bat reads
     * the file that buildInstallNFCe returns.
     */
    public void buildInstall(DTOConfiguracoes tv, String codigoVersao) throws ExceptionIO, IOException, InterruptedException, ExceptionJDom {
        File f = buildInstallNFCe(tv, codigoVersao);
        System.out.println("Install XML: " + f.getAbsolutePath());

        getProgress().onProgress(1, 2, "Gerando instalador Touch NFCe JAVA");

        // Only the file name is passed, which resolves because install_nfce.xml sits in
        // getBaseDir() and that folder is also handed to the command as its directory.
        exec(new DTOCommand("& \""
                + super.getBaseDir()
                + File.separator + "iz"
                + File.separator + "bin"
                + File.separator + "compile.bat\" " + f.getName() + "",
                getBaseDir(),
                "Compilando instalador NFCe Java"));

        getProgress().finish("Instalador Touch NFCe Java gerado");

    }

    @Override
    public File getBaseDir() {
        return UtilDirs.getPathNFCeFileJava();
    }

    /**
     * The same file is read, edited and overwritten, so the XML on disk always reflects the last
     * run's file list.
     */
    private File buildInstallNFCe(DTOConfiguracoes tv, String codigoVersao) throws ExceptionIO, IOException, InterruptedException, ExceptionJDom {
        File input = new File(getBaseDir().getAbsolutePath() + File.separator + "install_nfce.xml");
        Document d = ToolJdom.getDocument(input);
        Element root = d.getRootElement();
        Element packs = root.getChild("packs");
        // getChild returns the first matching child, so only the first pack element under packs is
        // rebuilt, and any later packs keep their entries.
        Element mainPack = packs.getChild("pack");

        // Existing file entries are dropped so a rerun does not duplicate entries or keep files
        // that no longer exist in the folder.
        mainPack.removeChildren("file");

        // This is the same nfce folder whose update_properties.xml InstallVersion stamps, so the
        // stamped file is packed too.
        File base = new File(UtilDirs.getPathNFCe() + File.separator + "nfce");

        // Adiciona no XML todos os arquivos da pasta base
        addFiles(mainPack, base, base);

        XMLOutputter x = new XMLOutputter();
        Format format = Format.getPrettyFormat();
        format.setEncoding("ISO-8859-1");
        x.setFormat(format);
        // Written as bytes in the format's encoding, the one the header declares.
        try (FileOutputStream out = new FileOutputStream(input)) {
            x.output(d, out);
        }

        return input;
    }

    private void addFiles(Element pack, File relative, File parent) {
        // listFiles returns null for a path that is not a readable directory, so a missing or
        // empty base simply leaves the pack without file entries.
        if ((parent == null) || (parent.listFiles() == null) || (!parent.exists())) {
            return;
        }
        for (File f : parent.listFiles()) {
            // Throws an unchecked exception, which aborts the whole build instead of producing an
            // incomplete installer.
            if (!f.exists()) {
                throw new RuntimeException("Arquivo necessário a instalação: \n" + f.getAbsolutePath() + "\n não existe.");
            }
            if (f.isDirectory()) {
                // The same relative root is passed down, so target paths are always measured from
                // the nfce base and not from the current subfolder.
                addFiles(pack, relative, f);
            } else {
                String relativePath = "";
                // Example: with base C:\b\nfce and file C:\b\nfce\lib\a.jar, the parent is longer
                // than the base, and the substring between their lengths is \lib, giving targetdir
                // $INSTALL_PATH\lib. A file directly in the base has a parent equal to the base,
                // so it keeps the empty path and goes to $INSTALL_PATH.
                if (f.getParent().length() > relative.getAbsolutePath().length()) {
                    relativePath = f.getAbsolutePath().substring(relative.getAbsolutePath().length(), (f.getParent().length()));
                }
                Element file = new Element("file");
                file.setAttribute("override", "true");
                file.setAttribute("src", f.getAbsolutePath());
                file.setAttribute("targetdir", "$INSTALL_PATH" + relativePath);
                pack.addContent(file);
            }
        }
    }

}
