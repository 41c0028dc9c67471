/*
 * Rewrites the mentorapi pom.xml for WAR or JAR packaging, then runs a Maven build of that module.
 * Both public build methods rewrite the pom before building, so the build reads the packaging,
 * main class and exclusions just written. forceWar and forceJar can also be called alone to switch
 * the pom without building. Progress is reported through the inherited progress object before the
 * Maven command runs.
 */
package com.fenrevio.touchversoes.tasks.build.maven;

import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.tasks.docker.CommandBaseProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Optional;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Classe responsavel por compilar a API do Mentor (mentorapi).
 * <p>
 * Tarefas:
 * 1 - Alterar as configuracoes do pom.xml para gerar WAR ou JAR
 * 2 - Compilar a aplicacao
 */
public class BuildApiWarJar extends CommandBaseProgress {

    public BuildApiWarJar(ProgressCurrentTask progress) {
        super(progress);
    }

    public void buildProjectsWar(DTOConfiguracoes tv, String codigoVersao) throws IOException, InterruptedException, JDOMException {
        forceWar(tv);
        buildInternal(tv);
    }

    public void buildProjectsJar(DTOConfiguracoes tv, String codigoVersao) throws IOException, InterruptedException, JDOMException {
        forceJar(tv);
        buildInternal(tv);
    }

    public void forceWar(DTOConfiguracoes tv) throws JDOMException, IOException {
        forceType(tv, true);
    }

    public void forceJar(DTOConfiguracoes tv) throws JDOMException, IOException {
        forceType(tv, false);
    }

    /**
     * Edits the pom in place with JDOM: it sets packaging and main.class, then rebuilds the
     * exclusions of the spring-boot-starter-web dependency. The pom must have packaging,
     * properties with main.class, dependencies and that dependency. Otherwise a
     * NullPointerException or NoSuchElementException is thrown before anything is written.
     */
    private void forceType(DTOConfiguracoes tv, boolean isWar) throws JDOMException, IOException {
        //Atualiza o Pom.xml
        String path = tv.getLocalProjetoBase() + File.separator + "web\\mentorapi\\src\\main\\java\\com\\touchcomp\\touchapi\\";
        String fileNameTempWar = "AppMainWar.temp";
        String fileNameWar = "AppMainWar.java";
        String fileNameTempJar = "AppMainJar.temp";
        String fileNameJar = "AppMainJar.java";
        Namespace namespace = Namespace.getNamespace("http://maven.apache.org/POM/4.0.0");
        // Uses Windows backslash separators, and the pom is read from and later overwritten at
        // this same path.
        String pathPom = tv.getLocalProjetoBase() + File.separator + "\\web\\mentorapi\\pom.xml";
        SAXBuilder builder = new SAXBuilder();
        // Refuses any DOCTYPE, so a pom that carries one makes build throw JDOMException and the
        // file is left unchanged.
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document document = builder.build(pathPom);
        Element root = document.getRootElement();
        Element paking = root.getChild("packaging", namespace);
        Element props = root.getChild("properties", namespace);
        Element mainClass = props.getChild("main.class", namespace);
        if (isWar) {
            paking.setText("war");
            mainClass.setText("com.fenrevio.touchapi.AppMainWar");
        } else {
            paking.setText("jar");
            mainClass.setText("com.fenrevio.touchapi.AppMainJar");
        }
        Element dependency = root.getChild("dependencies", namespace);
        List<Element> dependencies = dependency.getChildren();
        // Matches on artifactId ignoring case and takes the first hit; dependencies with no
        // artifactId child are skipped rather than failing the comparison.
        Optional<Element> found = dependencies.stream().filter(i ->
                        i.getChildText("artifactId", namespace) != null
                                && i.getChildText("artifactId", namespace).equalsIgnoreCase("spring-boot-starter-web"))
                .findFirst();
        Element baseElementSpring = found.get();
        // Dropping any existing exclusions first keeps repeated runs from stacking them, and lets
        // a JAR run undo the Tomcat exclusions that a WAR run added.
        baseElementSpring.removeChildren("exclusions", namespace);
        Element exclusions = new Element("exclusions", namespace);
        baseElementSpring.addContent(exclusions);
        Element exclusionLogging = new Element("exclusion", namespace);
        exclusionLogging.addContent(new Element("groupId", namespace).setText("org.springframework.boot"));
        exclusionLogging.addContent(new Element("artifactId", namespace).setText("spring-boot-starter-logging"));
        // WAR packaging also excludes the Tomcat starter and tomcat-embed-websocket, so the
        // embedded server is left out of the artifact.
        if (isWar) {
            Element exclusionStartTomcat = new Element("exclusion", namespace);
            exclusionStartTomcat.addContent(new Element("groupId", namespace).setText("org.springframework.boot"));
            exclusionStartTomcat.addContent(new Element("artifactId", namespace).setText("spring-boot-starter-tomcat"));

            Element exclusionEmbedTomcat = new Element("exclusion", namespace);
            exclusionEmbedTomcat.addContent(new Element("groupId", namespace).setText("org.apache.tomcat.embed"));
            exclusionEmbedTomcat.addContent(new Element("artifactId", namespace).setText("tomcat-embed-websocket"));

            exclusions.addContent(exclusionStartTomcat);
            exclusions.addContent(exclusionEmbedTomcat);
        }
        // The logging exclusion applies to both types and is added last. A WAR gets the order
        // tomcat, websocket, logging; a JAR gets logging only.
        exclusions.addContent(exclusionLogging);
        // The pretty format writes out the whole document again, so the pom's original whitespace
        // and layout are not kept.
        XMLOutputter xmlOutputter = new XMLOutputter(Format.getPrettyFormat());
        try (FileOutputStream out = new FileOutputStream(pathPom)) {
            xmlOutputter.output(document, out);
        }
    }

    /**
     * Runs the bundled Maven's mvn.cmd from the base directory as clean install with tests
     * skipped, using web/mentorapi under the project base as the working directory.
     */
    private void buildInternal(DTOConfiguracoes tv) throws IOException, InterruptedException {
        DTOCommand cmd = new DTOCommand(getBaseDir() + "\\apache-maven\\bin\\mvn.cmd clean install -DskipTests",
                new File(tv.getLocalProjetoBase() + File.separator + "web" + File.separator + "mentorapi"), "Build Projetos - Touch API");
        // Reports step 0 of 3 with the command's description before the build starts.
        getProgress().onProgress(0, 3, cmd.getDescricao());
        exec(cmd);

    }
}
