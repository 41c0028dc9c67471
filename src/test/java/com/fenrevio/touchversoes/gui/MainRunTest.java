/*
 * Writes a small Maven project base, installer templates and a git repository beside the working
 * directory, then runs the main window's task run through reflection. It checks the files
 * produced, the downloads published and the messages shown. fixture makes the shared files once,
 * configure resets the live configuration before each test, and write places every fixture file
 * relative to base. stopWildfly ends any WildFly process left once all tests are done.
 */
package com.fenrevio.touchversoes.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.touchversoes.App;
import com.fenrevio.touchversoes.Main;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.model.VersaoMentorSistema;
import com.fenrevio.touchversoes.properties.ConfigProperties;

import contato.swing.ContatoCheckBox;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The main window's "Iniciar" and "Somente Testes" run (MainFrame.runTasksInternal) over a small
 * project base made here, with the tool folder's stand-ins.
 */
class MainRunTest {

    /**
     * Takes artifactId, packaging, extra properties and trailing elements in that order; every
     * project sets compiler source and target 17 and version 1.
     */
    static final String POM = "<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><modelVersion>4.0.0</modelVersion>"
            + "<groupId>fixture</groupId><artifactId>%s</artifactId><version>1</version><packaging>%s</packaging>"
            + "<properties><maven.compiler.source>17</maven.compiler.source><maven.compiler.target>17</maven.compiler.target>"
            + "%s</properties>%s</project>";
    static MainFrame frame;
    static File base;
    static DTOConfiguracoes conf;

    @BeforeAll
    static void fixture() throws Exception {
        frame = App.start();
        base = new File("projeto-run").getAbsoluteFile();
        // Each parent path becomes a pom-packaged project whose artifactId turns slashes into
        // dashes, e.g. desktop/nfce-fincatto becomes desktop-nfce-fincatto.
        for (String p : new String[] {"basetouchparent", "basetouchparentspring", "desktop/nfce-fincatto", "web/basementorbanks",
            "web", "web/basenativeequipments", "web/basementormedia", "desktop/contatocore", "desktop/contatoutil",
            "desktop/doc-electronicos", "desktop/mentorcore", "desktop/nfce"}) {
            write(p + "/pom.xml", String.format(POM, p.replace('/', '-'), "pom", "", ""));
        }
        // mentor builds into target/app, where the test-only run expects config.xml from its
        // resources to appear.
        write("desktop/mentor/pom.xml", String.format(POM, "mentor", "jar", "", "<build><outputDirectory>target/app</outputDirectory></build>"));
        write("desktop/mentor/src/main/resources/config.xml", "<config/>");
        // touchapi depends on the local web.jar through a system scope and sets finalName touchapi
        // with the war plugin, so its build yields target/touchapi.war.
        write("web/touchapi/pom.xml", String.format(POM, "touchapi", "jar", "<main.class>x</main.class>", "<dependencies><dependency>"
                + "<groupId>fixture</groupId><artifactId>spring-boot-starter-web</artifactId><version>1</version><scope>system</scope>"
                + "<systemPath>${project.basedir}/web.jar</systemPath></dependency></dependencies><build><finalName>touchapi</finalName>"
                + "<plugins><plugin><artifactId>maven-war-plugin</artifactId><version>3.4.0</version></plugin></plugins></build>"));
        write("web/touchapi/src/main/webapp/WEB-INF/web.xml", "<web-app/>");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(base, "web/touchapi/web.jar")))) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
        }
        for (String app : new String[] {"desktop/mentor/src/main/java/com/fenrevio/mentor", "web/touchapi/src/main/java/com/fenrevio/touchapi"}) {
            // The package comes from the path after com/, e.g. com/fenrevio/mentor gives
            // com.fenrevio.mentor; VERSAO_SISTEMA starts at 1 so a rewrite to the version code
            // shows.
            write(app + "/ConstantsVersaoApp.java", "package " + app.substring(app.indexOf("com/")).replace('/', '.')
                    + ";\n\npublic interface ConstantsVersaoApp {\n\n    int VERSAO_SISTEMA = 1;\n}\n");
            write(app.substring(0, app.indexOf("/java/")) + "/resources/application.yml", "spring:\n  profiles:\n    active:\n    - dev\n");
        }
        String vo = "@Entity @Table(name = \"PESSOA\") public class Pessoa { @Column(name = \"NOME\") private String nome; }";
        // The same entity is written under both spellings write accepts: the first is resolved
        // under base, the second, starting with a backslash, is appended to base's path text.
        write("web\\basementor\\src\\main\\java\\com\\touchcomp\\basementor\\model\\vo/Pessoa.java", vo);
        write("\\web\\basementor\\src\\main\\java\\com\\touchcomp\\basementor\\model\\vo\\Pessoa.java", vo);
        // The repository's branch is release/2026.11.01, named like the version 2026110100 that
        // the tests choose.
        App.run(base, "git", "init", "-q", "-b", "release/2026.11.01");

        // The ../ leaves base, so with base at projeto-run in the working directory these files
        // land in install/, the folder the Iniciar test reads back.
        write("../install/erp/app_files/leia.txt", "installer");
        write("../install/erp/versao.xml", "<instalador><versao>0</versao></instalador>");
        for (String arch : new String[] {"x64", "x32"}) {
            write("../install/erp/script_instalacao_" + arch + ".iss", "[Setup]\nOutputDir=output\nOutputBaseFilename=output_" + arch + "\n");
        }
        write("../install/erp_java/install_java_app.xml", "<installation><packs><pack name=\"app\"><file src=\"old\"/></pack></packs></installation>");
        // conf is the configuration object the run reads, so setting configurado to false here
        // makes the run show the configure-first message.
        conf = ConfigProperties.get().getConfiguracoes();
    }

    @BeforeEach
    void configure() throws Exception {
        // url.js is rewritten before each test because the failing-check test replaces it with a
        // constant the resource check rejects.
        write("\\web\\touchwebfrontent\\frontend\\src\\util\\enums\\url.js", "export const PESSOA = '/touch-web/pessoa';");
        conf.setConfigurado(true);
        conf.setLocalProjetoBase(base.getPath());
        for (String tipo : new String[] {"ERP", "NFCe", "WEB"}) {
            // Installer folders sit beside base, e.g. instaladores-ERP in the working directory;
            // the missing-folder check stops the run when one is absent.
            new File(base.getParentFile(), "instaladores-" + tipo).mkdirs();
        }
        conf.setLocalInstaladoresBaseERP(new File(base.getParentFile(), "instaladores-ERP").getPath());
        conf.setLocalInstaladoresBaseNFCe(new File(base.getParentFile(), "instaladores-NFCe").getPath());
        conf.setLocalInstaladoresBaseWEB(new File(base.getParentFile(), "instaladores-WEB").getPath());
        App.shown.clear();
    }

    @AfterAll
    static void stopWildfly() {
        // Any process whose command line contains standalone.bat is destroyed, ending a WildFly
        // the Iniciar run may have left running.
        ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").contains("standalone.bat"))
                .forEach(ProcessHandle::destroy);
    }

    static void write(String path, String text) throws Exception {
        // A leading backslash means the path text is appended to base's path, and any other path
        // is resolved under base; parent folders are created and an existing file is overwritten.
        File f = path.startsWith("\\") ? new File(base.getPath() + path) : new File(base, path);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
    }

    static String read(String path) throws Exception {
        return Files.readString(new File(base, path).toPath());
    }

    static void run(boolean somenteTestes, boolean versao, boolean instaladores) throws Exception {
        App.shown.clear();
        App.<ContatoCheckBox>field(frame, "chcGerarVersao").setSelected(versao);
        App.<ContatoCheckBox>field(frame, "chcGerarInstaladores").setSelected(instaladores);
        // runTasksInternal is private, so it is looked up by name and made accessible;
        // somenteTestes selects the test-only run.
        Method m = MainFrame.class.getDeclaredMethod("runTasksInternal", boolean.class);
        m.setAccessible(true);
        m.invoke(frame, somenteTestes);
    }

    @Test
    void somenteTestesRewritesTheAppsAndBuildsAndTestsThemWithoutPublishing() throws Exception {
        App.choose(2026110100L);
        run(true, true, true);
        // A test-only run must show no message starting with Erro, rewrite the app constant to the
        // code and the yml profile to prod, build both apps, and never mention Wildfly.
        assertFalse(App.shown.stream().anyMatch(m -> m.startsWith("Erro")), App.shown.toString());
        assertTrue(read("desktop/mentor/src/main/java/com/fenrevio/mentor/ConstantsVersaoApp.java").contains("VERSAO_SISTEMA = 2026110100;"));
        assertTrue(read("web/touchapi/src/main/resources/application.yml").contains("- prod"));
        assertTrue(new File(base, "desktop/mentor/target/app/config.xml").isFile());
        assertTrue(new File(base, "web/touchapi/target/touchapi.war").isFile());
        assertFalse(App.shown.stream().anyMatch(m -> m.contains("Wildfly")));
    }

    @Test
    void iniciarTestsWildflyThenPublishesTheVersionAndBuildsTheInstallers() throws Exception {
        App.choose(2026110100L);
        run(false, true, true);
        App.waitMessage("Wildfly foi testado com sucesso.");
        // The deployed marker for touchapi.war in the working directory's wildfly folder must
        // exist, and the server process must be gone before publishing is awaited.
        assertTrue(new File("wildfly/standalone/deployments/touchapi.war.deployed").isFile());
        App.waitFor(() -> ProcessHandle.allProcesses().noneMatch(p -> p.info().commandLine().orElse("").contains("standalone.bat")),
                "WildFly to stop");
        App.waitMessage("Versao enviada com sucesso.");
        App.waitMessage("Instaladores gerados com sucesso.");

        // Installers land in a folder named by the version code under each installer base; the ERP
        // jar must carry leia.txt from install/erp/app_files, with one exe per setup script.
        File erp = new File(conf.getLocalInstaladoresBaseERP(), "2026110100");
        try (ZipFile jar = new ZipFile(new File(erp, "erp_desktop-2026110100.jar"))) {
            assertTrue(jar.getEntry("leia.txt") != null);
        }
        assertTrue(new File(erp, "erp_desktop-2026110100-x64.exe").isFile());
        assertTrue(new File(erp, "erp_desktop-2026110100-x32.exe").isFile());
        // The run changes versao.xml's version from 0 to the code and adds app_files/leia.txt to
        // install_java_app.xml.
        assertTrue(Files.readString(new File("install/erp/versao.xml").toPath()).contains("<versao>2026110100</versao>"));
        assertTrue(new File("install/erp/app_files/target/app/config.xml").isFile());
        assertTrue(Files.readString(new File("install/erp_java/install_java_app.xml").toPath()).contains("app_files/leia.txt"));
        File web = new File(conf.getLocalInstaladoresBaseWEB(), "2026110100");
        assertTrue(new File(web, "web_api-2026110100.war").isFile());
        assertTrue(new File(web, "web_api-2026110100.jar").isFile());

        assertTrue(App.download("/mentor/suite_update/updates/2026110100/", "arquivo_atualizacao_3.zip").length() > 0);
    }

    @Test
    void novoPatchGeneratesTheErpChangedFilesAutomatically() throws Exception {
        App.choose(2026110100L);
        // The millisecond suffix gives each run a file that no earlier patch has seen, so the
        // automatic patch has a change to include.
        String novo = "novo-" + System.currentTimeMillis() + ".xml";
        write("desktop/mentor/src/main/resources/" + novo, "<novo/>");
        App.shown.clear();
        App.answer("Patch automatico", JOptionPane.YES_OPTION);
        App.onEdt(App.<JButton>field(frame.pnlPatchs, "btnNovo")::doClick);
        App.waitMessage("Patch enviado com sucesso: ");
        // Novo loads the list before asking and again after the upload: the test ends after both
        App.waitMessage("Patches carregados.", 2);
        // The server's paths.touch must list the patch, and the first suite's update zip must hold
        // the new file under target/app.
        assertTrue(Files.readString(App.download("/mentor/patch/", "paths.touch").toPath()).contains("Patch automatico"));
        try (ZipFile zip = new ZipFile(new File("suite_versao/1/arquivo_atualizacao_1.zip"))) {
            assertTrue(zip.getEntry("target/app/" + novo) != null);
        }
    }

    @Test
    void eachFailedCheckStopsTheRunWithItsMessage() throws Exception {
        // Each check is triggered in turn and then undone: no version, an unconfigured app, a
        // missing WEB installer folder, an unset maturity, installers asked for below maturity 3,
        // an ERP system without a modifications URL, and rejected resources.
        App.choose(-1);
        run(false, false, false);
        App.waitMessage("Primeiro, selecione uma versão.");

        VersaoMentor v = App.choose(2026110100L);
        conf.setConfigurado(false);
        run(false, false, false);
        App.waitMessage("Primeiro, configure o aplicativo.");
        conf.setConfigurado(true);

        conf.setLocalInstaladoresBaseWEB(new File(base, "nao-existe").getPath());
        run(false, false, false);
        App.waitMessage("Diretorio de copia dos instaladores WEB não existe!");
        configure();

        v.setMaturidade(null);
        run(false, false, false);
        App.waitMessage("Informe a maturidade no cadastro da versão");
        v.setMaturidade((short) 2);
        run(false, false, true);
        App.waitMessage("Os instaladores somente são gerados quando a maturidade da versao for 3.");
        v.setMaturidade((short) 3);

        // The ERP system is the one whose database type has system code 1; a blank modifications
        // URL must stop the run.
        VersaoMentorSistema erp = v.getSistemasVersao().stream().filter(s -> s.getTipoBDVersao().getCodigoSistema() == 1).findFirst().get();
        String url = erp.getUrlModificacoes();
        erp.setUrlModificacoes("");
        run(false, false, false);
        App.waitMessage("requer arquivo de modificações");
        erp.setUrlModificacoes(url);

        write("\\web\\touchwebfrontent\\frontend\\src\\util\\enums\\url.js", "export const OUTRO = '/touch-web/outro';");
        run(false, false, false);
        App.waitMessage("Ocorreram erros sobre os recursos do sistema");

        // a released node without a web path
        configure();
        JdbcTemplate db = Main.getBean(JdbcTemplate.class);
        // Node 2 gets a web release date that the resource check must reject; finally sets it back
        // to NULL even when the wait fails.
        db.update("UPDATE NODO SET DATA_LIBERACAO_WEB = '2026-10-20' WHERE ID_NODO = 2");
        try {
            run(false, false, false);
            App.waitMessage("Ocorreram erros sobre os recursos do sistema");
        } finally {
            db.update("UPDATE NODO SET DATA_LIBERACAO_WEB = NULL WHERE ID_NODO = 2");
        }
    }
}
