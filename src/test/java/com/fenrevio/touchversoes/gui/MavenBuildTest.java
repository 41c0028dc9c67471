/*
 * Runs the Maven and Qualidade tabs and the git branch check against small Maven projects written
 * into a fresh temporary project base for each test. The first combo version is selected once.
 * Each test points the project base at its own folder, clicks a panel button with the log cleared,
 * waits for the result message, and reads the built folders from log lines that start with the
 * base path. A direct command run checks that heavy error output still lets the command finish
 * within 60 seconds.
 */
package com.fenrevio.touchversoes.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.touchversoes.App;
import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.suiteversao.util.UtilSuiteVersao;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.properties.ConfigProperties;
import com.fenrevio.touchversoes.tasks.qualidade.BuildMavenQuality;

import contato.swing.ContatoCheckBox;
import contato.swing.ContatoComboBox;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JTextArea;

import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Build and Qualidade tabs and the git branch check, over small Maven projects made here. */
class MavenBuildTest {

    static MainFrame frame;
    static VersaoMentor versao;
    File base;

    @BeforeAll
    static void start() {
        frame = App.start();
        ContatoComboBox cmb = App.field(frame, "cmbVersao");
        // versao is the first combo entry, the highest code given the ordering MainFrameTest
        // checks, and is selected on the event thread.
        versao = (VersaoMentor) cmb.getModel().getElementAt(0);
        App.onEdt(() -> cmb.setSelectedItem(versao));
    }

    @BeforeEach
    void projectBase(@TempDir File dir) throws Exception {
        // The temporary folder is taken in canonical form before it becomes both the project base
        // and the prefix built() matches.
        base = dir.getCanonicalFile();
        ConfigProperties.get().getConfiguracoes().setLocalProjetoBase(base.getPath());
        App.shown.clear();
    }

    /**
     * artifactId is the folder's last name, so pom("desktop/nfce", "jar", ...) gives artifact nfce
     * and, once built, target/nfce-1.jar.
     */
    void pom(String path, String packaging, String props, String rest) throws Exception {
        File dir = new File(base, path);
        dir.mkdirs();
        Files.writeString(new File(dir, "pom.xml").toPath(), "<project xmlns=\"http://maven.apache.org/POM/4.0.0\">"
                + "<modelVersion>4.0.0</modelVersion><groupId>fixture</groupId><artifactId>" + dir.getName()
                + "</artifactId><version>1</version><packaging>" + packaging + "</packaging><properties>"
                + "<maven.compiler.source>17</maven.compiler.source><maven.compiler.target>17</maven.compiler.target>"
                + props + "</properties>" + rest + "</project>");
    }

    /** Clicks the panel's button with the log cleared; built(log) reads the folders built, in order. */
    JTextArea click(Object panel, String button) {
        JTextArea log = App.field(frame.pnlLog, "txtLog");
        App.onEdt(() -> {
            log.setText("");
            App.<JButton>field(panel, button).doClick();
        });
        return log;
    }

    List<String> built(JTextArea log) {
        // A built folder is the text between the prefix and the first ], e.g. "[<base>/web] ..."
        // gives web; lines not starting with the prefix are ignored.
        String prefix = "[" + base.getPath() + "/";
        return log.getText().lines().filter(l -> l.startsWith(prefix))
                .map(l -> l.substring(prefix.length(), l.indexOf(']'))).collect(Collectors.toList());
    }

    @Test
    void buildButtonTurnsTheWebPomToWarAndBuildsParentsThenTheType() throws Exception {
        // The five parents are pom projects; touchapi starts as a jar with a Spring web starter
        // and main class x.AppMainJar.
        List<String> order = List.of("basetouchparent", "basetouchparentspring", "desktop/nfce-fincatto",
                "web/basementorbanks", "web");
        for (String p : order) {
            pom(p, "pom", "", "");
        }
        pom("web/touchapi", "jar", "<main.class>x.AppMainJar</main.class>", "<dependencies><dependency>"
                + "<groupId>org.springframework.boot</groupId><artifactId>spring-boot-starter-web</artifactId>"
                + "</dependency></dependencies>");

        JTextArea log = click(frame.pnlMaven, "btnBuildProjects");
        App.waitMessage("Tarefa de build finalizada com sucesso.");

        // The pom is read back with its own namespace: packaging war, main class
        // com.fenrevio.touchapi.AppMainWar, and the starter excluding tomcat, websocket and
        // logging in that order; the log must list the five parents in the given order.
        Element root = new SAXBuilder().build(new File(base, "web/touchapi/pom.xml")).getRootElement();
        Namespace ns = root.getNamespace();
        assertEquals("war", root.getChildText("packaging", ns));
        assertEquals("com.fenrevio.touchapi.AppMainWar", root.getChild("properties", ns).getChildText("main.class", ns));
        assertEquals(List.of("spring-boot-starter-tomcat", "tomcat-embed-websocket", "spring-boot-starter-logging"),
                root.getChild("dependencies", ns).getChild("dependency", ns).getChild("exclusions", ns).getChildren()
                        .stream().map(e -> e.getChildText("artifactId", ns)).collect(Collectors.toList()));
        assertEquals(order, built(log));

        // the version has no old web system: the parents build, then the run fails
        log = click(frame.pnlMaven, "btnBuildTouchWebAntigo");
        App.waitMessage("Erro ao buildar os projetos. Verifique o log");
        // Only the first two parents reach the log before the failure.
        assertEquals(List.of("basetouchparent", "basetouchparentspring"), built(log));
    }

    @Test
    void qualityAnalysisBuildsWebAndNfceAndAFailingTestStopsTheTestRun() throws Exception {
        pom("web", "jar", "", "");
        pom("desktop/nfce", "jar", "", "");

        JTextArea log = click(frame.pnlQualidade, "btnIniciarAnaliseQualidade");
        App.waitMessage("Copia de arquivos realizada com sucesso.");
        // Analysis builds web and then desktop/nfce, leaving nfce-1.jar.
        assertEquals(List.of("web", "desktop/nfce"), built(log));
        assertTrue(new File(base, "desktop/nfce/target/nfce-1.jar").isFile());

        ContatoCheckBox nfce = App.field(frame.pnlQualidade, "chcAnaliseQualidadeNFCe");
        // With the NFCe box cleared only web builds; finally re-selects it because later tests
        // share the frame.
        nfce.setSelected(false);
        try {
            App.shown.clear();
            log = click(frame.pnlQualidade, "btnIniciarAnaliseQualidade");
            App.waitMessage("Copia de arquivos realizada com sucesso.");
            assertEquals(List.of("web"), built(log));
        } finally {
            nfce.setSelected(true);
        }

        File test = new File(base, "web/src/test/java/FalhaTest.java");
        test.getParentFile().mkdirs();
        // A test class that throws makes the test run end with its error message, after building
        // only web.
        Files.writeString(test.toPath(), "public class FalhaTest { public void testFalha() { throw new AssertionError(); } }");
        App.shown.clear();
        log = click(frame.pnlQualidade, "btnIniciarTestes");
        App.waitMessage("Erro ao realizar os testes. Verifique o log");
        assertEquals(List.of("web"), built(log));
    }

    @Test
    void aCommandWritingMuchToItsErrorStreamRunsToItsEnd() {
        // yes piped to head writes 300000 bytes to the error stream before fim is echoed; the run
        // must finish within 60 seconds, or the test is cut off and fails.
        assertTimeoutPreemptively(Duration.ofSeconds(60), () -> new BuildMavenQuality(frame.getCurrentTask())
                .exec(new DTOCommand("yes erro | head -c 300000 >&2; echo fim", base, "stderr")));
    }

    @Test
    void branchCheckPassesOnlyOnTheVersionsBranch() throws Exception {
        DTOConfiguracoes conf = ConfigProperties.get().getConfiguracoes();
        App.run(base, "git", "init", "-q", "-b", "release/2026.12.01");
        // On the version's release branch the check returns without throwing.
        new UtilSuiteVersao().checkGitBranch(conf, versao);

        App.run(base, "git", "checkout", "-q", "-b", "outra");
        // On another branch it throws, naming the current branch first and the version's branch
        // second; a version with no branch set throws the not-informed message.
        Exception ex = assertThrows(Exception.class, () -> new UtilSuiteVersao().checkGitBranch(conf, versao));
        assertEquals("A branch dos projetos esta diferente do especificado na versao, branch versao: outra, "
                + "branch versao informado no sistema: release/2026.12.01", ex.getMessage());

        ex = assertThrows(Exception.class, () -> new UtilSuiteVersao().checkGitBranch(conf, new VersaoMentor()));
        assertTrue(ex.getMessage().startsWith("A branch nao foi informada no sistema"), ex.getMessage());
    }
}
