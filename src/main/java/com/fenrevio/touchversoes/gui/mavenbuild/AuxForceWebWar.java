/*
 * Rewrites a project's pom.xml so the build produces a war: packaging becomes war,
 * properties/main.class points at AppMainWar, and the spring-boot-starter-web dependency gets a
 * fixed exclusions block. It follows the jar variant step for step and differs only in those
 * values and in adding exclusions instead of removing them, so both need the same change when the
 * pom layout changes. Nothing is written until every edit has succeeded.
 */
package com.fenrevio.touchversoes.gui.mavenbuild;

import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.tools.ToolPaths;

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

public class AuxForceWebWar {

    Namespace namespace = Namespace.getNamespace("http://maven.apache.org/POM/4.0.0");

    public void forceType(DTOConfiguracoes tv, SuiteVersaoItem item) throws JDOMException, IOException {
        File proj = ToolPaths.getProjectAppDir(item.getTipoBDVersao());
        File pom = new File(proj.getAbsolutePath() + File.separator + "pom.xml");
        String pathPom = pom.getAbsolutePath();
        SAXBuilder builder = new SAXBuilder();
        // external entities are not resolved while reading the pom
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document document = builder.build(pathPom);
        Element root = document.getRootElement();
        // getChild returns null when the element is absent, so a pom lacking packaging, properties
        // or main.class fails with a NullPointerException before the file is touched.
        Element paking = root.getChild("packaging", namespace);
        Element props = root.getChild("properties", namespace);
        Element mainClass = props.getChild("main.class", namespace);

        paking.setText("war");
        mainClass.setText("com.fenrevio.touchapi.AppMainWar");

        Element dependency = root.getChild("dependencies", namespace);
        List<Element> dependencies = dependency.getChildren();

        Optional<Element> found = dependencies.stream()
            .filter(i -> i.getChildText("artifactId", namespace) != null && i.getChildText("artifactId", namespace).equalsIgnoreCase("spring-boot-starter-web"))
            .findFirst();

        // The matching element is edited in place; with no match, get throws and the pom stays
        // unchanged.
        Element baseElementSpring = found.get();
        addExclusions(baseElementSpring);

        XMLOutputter xmlOutputter = new XMLOutputter(Format.getPrettyFormat());
        // Opening the stream truncates the pom before output starts; try-with-resources closes it
        // even if output throws.
        try (FileOutputStream out = new FileOutputStream(pathPom)) {
            xmlOutputter.output(document, out);
        }
    }

    /**
     * Old exclusions are removed first, so repeated calls still leave exactly one block with three
     * exclusion entries instead of stacking duplicates.
     */
    private void addExclusions(Element baseElementSpring) {
        baseElementSpring.removeChildren("exclusions", namespace);
        Element exclusions = new Element("exclusions", namespace);
        baseElementSpring.addContent(exclusions);

        Element exclusionLogging = new Element("exclusion", namespace);
        exclusionLogging.addContent(new Element("groupId", namespace).setText("org.springframework.boot"));
        exclusionLogging.addContent(new Element("artifactId", namespace).setText("spring-boot-starter-logging"));

        Element exclusionStartTomcat = new Element("exclusion", namespace);
        exclusionStartTomcat.addContent(new Element("groupId", namespace).setText("org.springframework.boot"));
        exclusionStartTomcat.addContent(new Element("artifactId", namespace).setText("spring-boot-starter-tomcat"));

        Element exclusionEmbedTomcat = new Element("exclusion", namespace);
        exclusionEmbedTomcat.addContent(new Element("groupId", namespace).setText("org.apache.tomcat.embed"));
        exclusionEmbedTomcat.addContent(new Element("artifactId", namespace).setText("tomcat-embed-websocket"));

        // Entries are appended in this order, not in creation order: tomcat starter,
        // tomcat-embed-websocket, then logging, which is how they appear in the written pom.
        exclusions.addContent(exclusionStartTomcat);
        exclusions.addContent(exclusionEmbedTomcat);
        exclusions.addContent(exclusionLogging);
    }

}
