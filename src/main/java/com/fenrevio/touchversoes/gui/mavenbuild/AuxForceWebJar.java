/*
 * Rewrites a project's pom.xml so the build produces a jar: packaging becomes jar,
 * properties/main.class points at AppMainJar, and every exclusions block under the
 * spring-boot-starter-web dependency is dropped. The file is parsed with JDOM, edited in memory
 * and written back, pretty-printed over the same path, only after all edits succeed, so a failed
 * lookup leaves the file as it was.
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

public class AuxForceWebJar {

    /**
     * Maven POM namespace; every getChild lookup passes it, so a pom whose root declares this
     * default namespace matches, while one without it yields null children.
     */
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
        Element paking = root.getChild("packaging", namespace);
        Element props = root.getChild("properties", namespace);
        Element mainClass = props.getChild("main.class", namespace);

        paking.setText("jar");
        mainClass.setText("com.fenrevio.touchapi.AppMainJar");

        Element dependency = root.getChild("dependencies", namespace);
        List<Element> dependencies = dependency.getChildren();

        // The null check skips dependency entries that have no artifactId; matching ignores case
        // and only the first match is used.
        Optional<Element> found = dependencies.stream()
            .filter(i -> i.getChildText("artifactId", namespace) != null && i.getChildText("artifactId", namespace).equalsIgnoreCase("spring-boot-starter-web"))
            .findFirst();

        // Throws NoSuchElementException when no such dependency exists, before anything is
        // written.
        Element baseElementSpring = found.get();
        removeExclusions(baseElementSpring);

        XMLOutputter xmlOutputter = new XMLOutputter(Format.getPrettyFormat());
        try (FileOutputStream out = new FileOutputStream(pathPom)) {
            xmlOutputter.output(document, out);
        }
    }

    private void removeExclusions(Element baseElementSpring) {
        baseElementSpring.removeChildren("exclusions", namespace);
    }

}
