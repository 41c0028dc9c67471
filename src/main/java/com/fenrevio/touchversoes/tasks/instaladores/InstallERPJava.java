/*
 * Produces the ERP installer from an XML install descriptor. It loads install_erp.xml from the ERP
 * Java directory and clears the file entries of the first pack. It then adds a file entry for
 * every file under the Mentor folder, writes the XML back, and runs compile.bat on it. The
 * descriptor must be rewritten before compile.bat runs, because the compiler reads the file list
 * from it.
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

public class InstallERPJava extends CommandBaseProgress {

    public InstallERPJava(ProgressCurrentTask progress) {
        super(progress);
    }

    /**
     * codigoVersao is only passed through to buildInstallERP, which does not read it.
     */
    public void buildInstall(DTOConfiguracoes tv, String codigoVersao) throws ExceptionIO, IOException, InterruptedException, ExceptionJDom {
        File f = buildInstallERP(tv, codigoVersao);
        System.out.println("Install XML: " + f.getAbsolutePath());

        getProgress().onProgress(1, 2, "Gerando instalador Touch ERP JAVA");
        // compile.bat is taken from the iz/bin folder under the parent's base directory. It runs
        // with this class's directory as its working directory, so only the descriptor's file name
        // is passed to it.
        exec(new DTOCommand("& \"" + super.getBaseDir() + File.separator + "iz" + File.separator + "bin" + File.separator + "compile.bat\" " + f.getName() + "", getBaseDir(), "Compilando instalador x32 - Touch ERP Java"));

        getProgress().finish("Instalador Touch ERP Java gerado");
    }

    @Override
    public File getBaseDir() {
        return UtilDirs.getPathERPJavaFile();
    }

    /**
     * Edits the descriptor in place. The first "pack" child of "packs" receives the file list, and
     * any other packs are left as they were.
     */
    private File buildInstallERP(DTOConfiguracoes tv, String codigoVersao) throws ExceptionIO, IOException, InterruptedException, ExceptionJDom {
        File input = new File(getBaseDir().getAbsolutePath() + File.separator + "install_erp.xml");
        Document d = ToolJdom.getDocument(input);
        Element root = d.getRootElement();
        Element packs = root.getChild("packs");
        Element mainPack = packs.getChild("pack");
        // Removing the existing file entries first keeps repeated runs from piling up duplicate
        // entries.
        mainPack.removeChildren("file");
        File base = new File(UtilDirs.getPathERP() + File.separator + "Mentor");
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

    /**
     * Recurses through parent and adds one file element per regular file. It keeps relative as the
     * fixed root, so the target folders mirror the layout under that root. If parent is not a
     * readable directory, listFiles returns null and the loop throws NullPointerException.
     */
    private void addFiles(Element pack, File relative, File parent) {
        for (File f : parent.listFiles()) {

            if (!f.exists()) {
                throw new RuntimeException("Arquivo necessário a instalação: \n" + f.getAbsolutePath() + "\n não existe.");
            }

            if (f.isDirectory()) {
                addFiles(pack, relative, f);
            } else {
                String relativePath = "";

                // Files directly in the root get an empty relative path and so go to $INSTALL_PATH
                // itself. With root C:\R\Mentor and file C:\R\Mentor\lib\a.jar, the parent
                // C:\R\Mentor\lib is longer than the root. The substring from index 11 to 15 then
                // gives "\lib", so targetdir becomes $INSTALL_PATH\lib.
                if (f.getParent().length() > relative.getAbsolutePath().length()) {
                    relativePath = f.getAbsolutePath().substring(relative.getAbsolutePath().length(), f.getParent().length());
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
