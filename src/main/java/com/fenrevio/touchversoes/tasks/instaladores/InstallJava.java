/*
 * Produces a Java installer for one suite version item from an XML install descriptor. It loads
 * install_java_app.xml from the item's Java installer folder and replaces the file entries of the
 * first pack. The new entries cover every file in the item's staged app-files folder. It then
 * writes the descriptor back and runs compile.bat on it from that folder.
 */
package com.fenrevio.touchversoes.tasks.instaladores;

import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.tasks.docker.CommandBaseProgress;
import com.fenrevio.touchversoes.tools.ToolPaths;
import com.fenrevio.touchversoes.util.UtilDirs;

import java.io.File;
import java.io.FileOutputStream;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class InstallJava extends CommandBaseProgress {

    public InstallJava(ProgressCurrentTask progress) {
        super(progress);
    }

    /**
     * The descriptor is regenerated on every run, so it always reflects the current contents of
     * the app-files folder when compile.bat reads it.
     */
    public void buildInstall(DTOConfiguracoes tv, SuiteVersaoItem item) throws Exception {
        File f = buildInstallERP(tv, item);
        System.out.println("Install XML JAVA: " + f.getAbsolutePath());

        getProgress().onProgress(1, 2, "Gerando instalador JAVA");
        // compile.bat comes from the iz/bin folder under the parent's base directory. The working
        // directory is the item's Java installer folder, which holds the descriptor, so only its
        // file name is passed.
        exec(new DTOCommand("& \"" + super.getBaseDir() + File.separator + "iz" + File.separator + "bin" + File.separator + "compile.bat\" " + f.getName() + "", ToolPaths.getLocalInstaladorJava(item), "Compilando instalador Java"));
        getProgress().finish("Instalador Java gerado");
    }

    @Override
    public File getBaseDir() {
        return UtilDirs.getPathERPJavaFile();
    }

    private File buildInstallERP(DTOConfiguracoes tv, SuiteVersaoItem item) throws Exception {
        // The descriptor's folder is the installers root plus the relative path stored on the
        // item's version type.
        File f = new File(ToolPaths.getDirInstaladores().getAbsolutePath() + File.separator + item.getTipoBDVersao().getPathInstaladorJava());
        File input = new File(f.getAbsolutePath() + File.separator + "install_java_app.xml");
        Document d = ToolJdom.getDocument(input);
        Element root = d.getRootElement();
        Element packs = root.getChild("packs");
        Element mainPack = packs.getChild("pack");
        mainPack.removeChildren("file");
        // The app-files folder is both the recursion start and the root for relative target paths.
        // The files that InstallExeFiles stages there are the ones listed in this installer.
        File base = ToolPaths.getLocalInstaladorAppFiles(item);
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
     * Walks parent recursively and adds one file element per regular file. The src attribute holds
     * the absolute path, and targetdir holds the path relative to the root.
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

                // If the file's parent is the root itself, the relative path stays empty. With
                // root D:\I\app and file D:\I\app\cfg\x.ini, the substring from 8 to 12 gives
                // "\cfg", so the target is $INSTALL_PATH\cfg.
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
