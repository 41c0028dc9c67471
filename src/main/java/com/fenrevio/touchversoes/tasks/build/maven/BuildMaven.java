/*
 * Runs series of Maven clean install builds with tests skipped. Each one is a DTOCommand for the
 * bundled mvn.cmd, executed through the inherited exec in a module folder, one after another in
 * the order written. Each public method covers one group: the parent poms, the desktop
 * prerequisites, the NFCe prerequisite, the web module chain, or one application folder chosen by
 * database type. Install places each artifact in the local Maven repository, where later builds in
 * the sequence can resolve it.
 */
package com.fenrevio.touchversoes.tasks.build.maven;

import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.tasks.docker.CommandBaseProgress;
import com.fenrevio.touchversoes.tools.ToolPaths;

import java.io.File;
import java.io.IOException;

import org.jdom2.JDOMException;

public class BuildMaven extends CommandBaseProgress {

    public BuildMaven(ProgressCurrentTask progress) {
        super(progress);
    }


    /**
     * Builds nfce-fincatto under the project base, then basementorbanks under the shared projects
     * directory, then the web aggregate under the project base. The middle step takes its folder
     * from ToolPaths, not from the configured base.
     */
    public void buildTouchWebModules(DTOConfiguracoes tv) throws IOException, InterruptedException, JDOMException {

        //Cria comando Maven BUILD nfce-fincatto
        DTOCommand cmd = new DTOCommand(getBaseDir() + "\\apache-maven\\bin\\mvn.cmd clean install -DskipTests",
                new File(tv.getLocalProjetoBase() + File.separator + "desktop" + File.separator + "nfce-fincatto"), "Build Projetos - touchmodules");
        // Progress steps go 0, 2 and 3 out of 4, so the bar never reaches 4 within this method.
        getProgress().onProgress(0, 4, cmd.getDescricao());
        exec(cmd);

        //Cria comando Maven BUILD basementorbanks
        System.out.println("build basementorbanks");
        cmd = new DTOCommand(getBaseDir() + "\\apache-maven\\bin\\mvn.cmd clean install -DskipTests",
                new File(ToolPaths.getProjectsDir() + File.separator + "web" + File.separator + "basementorbanks"), "Build Projeto basementorbanks");
        getProgress().onProgress(2, 4, cmd.getDescricao());
        exec(cmd);

        //Cria comando Maven BUILD web
        cmd = new DTOCommand(getBaseDir() + "\\apache-maven\\bin\\mvn.cmd clean install -DskipTests",
                new File(tv.getLocalProjetoBase() + File.separator + "web"), "Build Projetos - touchmodules");
        getProgress().onProgress(3, 4, cmd.getDescricao());
        exec(cmd);
    }


    /**
     * Builds the single application folder that ToolPaths resolves from the item's database type,
     * and reports step 2 of 4.
     */
    public void buildMaven(DTOConfiguracoes tv, SuiteVersaoItem item) throws IOException, InterruptedException {
        //Cria comando Maven BUILD
        DTOCommand cmd = new DTOCommand(getBaseDir() + "\\apache-maven\\bin\\mvn.cmd clean install -DskipTests",
                ToolPaths.getProjectAppDir(item.getTipoBDVersao()), "Build Projeto");
        getProgress().onProgress(2, 4, cmd.getDescricao());
        exec(cmd);
    }

    /**
     * Builds six prerequisite modules from the projects directory in a fixed order. First come
     * basenativeequipments and basementormedia under web, then contatocore, contatoutil,
     * doc-electronicos and mentorcore under desktop.
     */
    public void buildMavenPreProjectsDesktop(DTOConfiguracoes tv) throws IOException, InterruptedException {
        System.out.println("build nativeequipments");
        DTOCommand cmd = new DTOCommand(getBaseDir() + "\\apache-maven\\bin\\mvn.cmd clean install -DskipTests",
                new File(ToolPaths.getProjectsDir() + File.separator + "web" + File.separator + "basenativeequipments"), "Build Projeto nativeequipments");
        // Every step here reports 2 of 4, so only the description text changes while the bar stays
        // put.
        getProgress().onProgress(2, 4, cmd.getDescricao());
        exec(cmd);

        //Cria comando Maven BUILD basementormedia
        System.out.println("build basementormedia");
        cmd = new DTOCommand(getBaseDir() + "\\apache-maven\\bin\\mvn.cmd clean install -DskipTests",
                new File(ToolPaths.getProjectsDir() + File.separator + "web" + File.separator + "basementormedia"), "Build Projeto basementormedia");
        getProgress().onProgress(2, 4, cmd.getDescricao());
        exec(cmd);

        //Executando o contatocore
        System.out.println("build contatocore");
        cmd = new DTOCommand(getBaseDir() + "\\apache-maven\\bin\\mvn.cmd clean install -DskipTests",
                new File(ToolPaths.getProjectsDir() + File.separator + "desktop" + File.separator + "contatocore"), "Build Projeto contatocore");
        getProgress().onProgress(2, 4, cmd.getDescricao());
        exec(cmd);

        //Executando o contatoutil
        System.out.println("build contatoutil");
        cmd = new DTOCommand(getBaseDir() + "\\apache-maven\\bin\\mvn.cmd clean install -DskipTests",
                new File(ToolPaths.getProjectsDir() + File.separator + "desktop" + File.separator + "contatoutil"), "Build Projeto contatoutil");
        getProgress().onProgress(2, 4, cmd.getDescricao());
        exec(cmd);

        //Executando o doc-electronico
        System.out.println("build doc-eletronicos");
        cmd = new DTOCommand(getBaseDir() + "\\apache-maven\\bin\\mvn.cmd clean install -DskipTests",
                new File(ToolPaths.getProjectsDir() + File.separator + "desktop" + File.separator + "doc-electronicos"), "Build Projeto Parent Spring");
        getProgress().onProgress(2, 4, cmd.getDescricao());
        exec(cmd);

        //Executando o mentorcore
        System.out.println("build mentorcore");
        cmd = new DTOCommand(getBaseDir() + "\\apache-maven\\bin\\mvn.cmd clean install -DskipTests",
                new File(ToolPaths.getProjectsDir() + File.separator + "desktop" + File.separator + "mentorcore"), "Build Projeto Parent Spring");
        getProgress().onProgress(2, 4, cmd.getDescricao());
        exec(cmd);

    }

    /**
     * Builds basetouchparent and then basetouchparentspring, both directly under the projects
     * directory; both steps report 2 of 4.
     */
    public void buildMavenPreProjects(DTOConfiguracoes tv) throws IOException, InterruptedException {
        //Cria comando Maven BUILD
        DTOCommand cmd = new DTOCommand(getBaseDir() + "\\apache-maven\\bin\\mvn.cmd clean install -DskipTests",
                new File(ToolPaths.getProjectsDir() + File.separator + "basetouchparent"), "Build Projeto Parent");
        getProgress().onProgress(2, 4, cmd.getDescricao());
        exec(cmd);
        cmd = new DTOCommand(getBaseDir() + "\\apache-maven\\bin\\mvn.cmd clean install -DskipTests",
                new File(ToolPaths.getProjectsDir() + File.separator + "basetouchparentspring"), "Build Projeto Parent Spring");
        getProgress().onProgress(2, 4, cmd.getDescricao());
        exec(cmd);


    }


    /**
     * Builds only basenativeequipments under the web folder of the projects directory, reporting 2
     * of 4.
     */
    public void buildMavenPreProjectsNFCe(DTOConfiguracoes configuracoes) throws IOException, InterruptedException {
        //Cria comando Maven BUILD
        System.out.println("build nativeequipments");
        DTOCommand cmd = new DTOCommand(getBaseDir() + "\\apache-maven\\bin\\mvn.cmd clean install -DskipTests",
                new File(ToolPaths.getProjectsDir() + File.separator + "web" + File.separator + "basenativeequipments"), "Build Projeto Parent Spring");
        getProgress().onProgress(2, 4, cmd.getDescricao());
        exec(cmd);
    }
}
