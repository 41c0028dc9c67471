/*
 * Switches the touchwebfrontent pom.xml between WAR and JAR packaging, then builds that module
 * with Maven. The build methods rewrite the pom first, so Maven sees the packaging and main class
 * just set; forceWar and forceJar switch the pom without building. The pom edit follows the same
 * steps as the mentorapi builder and differs only in the path and the main classes.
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
 * Classe responsavel por compilar o Web App do Mentor (touchwebfrontent).
 * Altera o pom.xml para gerar WAR ou JAR e depois compila a aplicacao.
 */
public class BuildWebWarJar extends CommandBaseProgress {

    public BuildWebWarJar(ProgressCurrentTask progress) {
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
     * Reads <base>\web\touchwebfrontent\pom.xml, sets packaging and main.class, and replaces the
     * exclusions of the spring-boot-starter-web dependency, then overwrites the same file. Missing
     * packaging, properties, main.class or dependencies elements cause a NullPointerException, and
     * a missing starter dependency causes a NoSuchElementException, before anything is written.
     */
    private void forceType(DTOConfiguracoes tv, boolean isWar) throws JDOMException, IOException {
        //Atualiza os Pom.xml web-frontend
        String path = tv.getLocalProjetoBase() + File.separator + "web\\mentorapi\\src\\main\\java\\com\\touchcomp\\touchwebfrontent\\";
        String fileNameTempWar = "AppWebWar.temp";
        String fileNameWar = "AppWebWar.java";
        String fileNameTempJar = "AppWebJar.temp";
        String fileNameJar = "AppWebJar.java";
        Namespace namespace = Namespace.getNamespace("http://maven.apache.org/POM/4.0.0");
        String pathPom = tv.getLocalProjetoBase() + File.separator + "\\web\\touchwebfrontent\\pom.xml";
        SAXBuilder builder = new SAXBuilder();
        // Any DOCTYPE makes the parse fail with JDOMException, leaving the pom untouched.
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document document = builder.build(pathPom);
        Element root = document.getRootElement();
        Element paking = root.getChild("packaging", namespace);
        Element props = root.getChild("properties", namespace);
        Element mainClass = props.getChild("main.class", namespace);
        // When isWar is true, packaging becomes war and the main class TouchWebFrontAppWar; when
        // it is false, they become jar and TouchWebFrontAppJar.
        if (isWar) {
            paking.setText("war");
            mainClass.setText("com.fenrevio.touchwebfrontent.TouchWebFrontAppWar");
        } else {
            paking.setText("jar");
            mainClass.setText("com.fenrevio.touchwebfrontent.TouchWebFrontAppJar");
        }
        Element dependency = root.getChild("dependencies", namespace);
        List<Element> dependencies = dependency.getChildren();
        // Takes the first dependency whose artifactId equals spring-boot-starter-web in any case;
        // entries with no artifactId are passed over.
        Optional<Element> found = dependencies.stream().filter(i ->
                        i.getChildText("artifactId", namespace) != null
                                && i.getChildText("artifactId", namespace).equalsIgnoreCase("spring-boot-starter-web"))
                .findFirst();
        Element baseElementSpring = found.get();
        // Clearing the old exclusions makes the rewrite repeatable, and lets a JAR run remove
        // Tomcat exclusions left by an earlier WAR run.
        baseElementSpring.removeChildren("exclusions", namespace);
        Element exclusions = new Element("exclusions", namespace);
        baseElementSpring.addContent(exclusions);
        Element exclusionLogging = new Element("exclusion", namespace);
        exclusionLogging.addContent(new Element("groupId", namespace).setText("org.springframework.boot"));
        exclusionLogging.addContent(new Element("artifactId", namespace).setText("spring-boot-starter-logging"));

        // Only WAR excludes the Tomcat starter and tomcat-embed-websocket, which keeps the
        // embedded server out of the package.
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
        // The logging exclusion goes last for both types, so a WAR lists three exclusions and a
        // JAR lists one.
        exclusions.addContent(exclusionLogging);
        XMLOutputter xmlOutputter = new XMLOutputter(Format.getPrettyFormat());
        // The pretty-printed document replaces the pom entirely, and the try block closes the
        // stream even if writing fails.
        try (FileOutputStream out = new FileOutputStream(pathPom)) {
            xmlOutputter.output(document, out);
        }
    }

    /**
     * Runs mvn.cmd clean install with tests skipped in web/touchwebfrontent under the project
     * base, after reporting step 0 of 3 with the command's description.
     */
    private void buildInternal(DTOConfiguracoes tv) throws IOException, InterruptedException {
        DTOCommand cmd = new DTOCommand(getBaseDir() + "\\apache-maven\\bin\\mvn.cmd clean install -DskipTests",
                new File(tv.getLocalProjetoBase() + File.separator + "web" + File.separator + "touchwebfrontent"), "Build Projetos - Touch WEB Front");
        getProgress().onProgress(0, 3, cmd.getDescricao());
        exec(cmd);
    }

}
