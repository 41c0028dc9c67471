/*
 * Tests the version build, which packs changed files and database scripts per item, uploads them
 * and merges the version into the suite XML file on the FTP server, plus the tab that edits that
 * file. start opens the frame once and writes a small project tree under "projeto-versao" in the
 * working directory: a desktop app folder, a war and two entity sources. It then points the shared
 * configuration at that tree and marks it as configured. upload and suiteFile write and read the
 * suite file; entries flattens a zip into name-to-text pairs for contains checks. Tests that
 * replace the suite file save its text first and upload it again in finally, because every test
 * uses the same server file.
 */
package com.fenrevio.touchversoes.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.ftp.ToolFTP;
import com.fenrevio.basementortools.tools.jaxb.ToolJaxb;
import com.fenrevio.touchversoes.App;
import com.fenrevio.touchversoes.Main;
import com.fenrevio.touchversoes.dao.RepoTipoBDVersao;
import com.fenrevio.touchversoes.dao.RepoVersaoMentor;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.suiteversao.AuxVersao;
import com.fenrevio.touchversoes.model.SuiteVersao;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.model.TipoBDVersao;
import com.fenrevio.touchversoes.model.TipoBDVersaoArquivos;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.properties.ConfigProperties;
import com.fenrevio.touchversoes.service.nodo.ServiceNodoImpl;
import com.fenrevio.touchversoes.service.searchclass.ServiceSearchClassImpl;
import com.fenrevio.touchversoes.tools.ToolFilesVersion;
import com.fenrevio.touchvomodel.temp.DTOSuiteUpdate;

import contato.swing.ContatoButton;
import contato.swing.ContatoTable;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Publishing a version (the build that "Gerar Versão" runs behind its password, and "Iniciar" runs
 * through MainFrame.runVersao) and the "Arquivo Versões" tab, against the FTP stand-in.
 */
class VersaoPublishTest {

    /**
     * Server folder of the suite file; a version's packages go below it under updates/<code>/.
     */
    static final String SUITE_DIR = "/mentor/suite_update/";
    static MainFrame frame;
    /**
     * The configuration instance that start edits and that every AuxVersao here is built with.
     */
    static DTOConfiguracoes conf;

    @BeforeAll
    static void start() throws Exception {
        frame = App.start();
        // Relative to the working directory, so the tree is reused between runs, and write
        // overwrites its files each time.
        File base = new File("projeto-versao").getAbsoluteFile();
        write(new File(base, "desktop/mentor/target/app/lib/erp.jar"), "erp-jar-content");
        write(new File(base, "desktop/mentor/target/app/config.xml"), "<config/>");
        // Present in the app folder, but the first test checks that it is not shipped.
        write(new File(base, "desktop/mentor/target/app/leia.txt"), "not shipped");
        write(new File(base, "web/touchapi/target/touchapi.war"), "war");
        // On Windows the backslashes split folders; on other systems the backslashed text becomes
        // a single folder name under base. The build's select statements are checked against the
        // @Table and @Column names in these sources.
        write(new File(base, "web\\basementor\\src\\main\\java\\com\\touchcomp\\basementor\\model\\vo/Pessoa.java"),
                "@Entity @Table(name = \"PESSOA\") public class Pessoa { @Column(name = \"NOME\") private String nome; }");
        // The column name has non-ASCII letters, which lets the package test check how the
        // script's text is encoded.
        write(new File(base, "web\\basementor\\src\\main\\java\\com\\touchcomp\\basementor\\model\\vo/Cidade.java"),
                "@Entity @Table(name = \"CIDADE\") public class Cidade { @Column(name = \"DESCRIÇÃO\") private String descricao; }");
        conf = ConfigProperties.get().getConfiguracoes();
        conf.setLocalProjetoBase(base.getPath());
        conf.setConfigurado(true);
    }

    static void write(File f, String text) throws Exception {
        // Creates the missing folders first, since Files.writeString does not.
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
    }

    static void upload(String name, String content) throws Exception {
        File f = File.createTempFile("ftp", name);
        Files.writeString(f.toPath(), content);
        // Replaces any file of the same name in the suite folder.
        ToolFTP.useFTP("localhost:2121", "/", SUITE_DIR, name, f, "mentor", "mentor");
    }

    static DTOSuiteUpdate suiteFile() throws Exception {
        // Downloads the current suite file and unmarshals it with JAXB, so each call sees the
        // server's latest state.
        return (DTOSuiteUpdate) ToolJaxb.toObject(ToolFile.getConteudoArquivo(App.download(SUITE_DIR, "mentor_suite_versao.xml")), DTOSuiteUpdate.class);
    }

    /** Entry name to content of a zip, with nested zips read as text of their entry names. */
    static Map<String, String> entries(File zip) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // Each getNextEntry positions the stream at the next entry, so readAllBytes returns
            // only that entry's bytes.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".zip")) {
                    File inner = File.createTempFile("inner", ".zip");
                    Files.write(inner.toPath(), data);
                    // A nested zip becomes its entry names, a newline, then its entry texts; e.g.
                    // entries a.txt "x" and b.txt "y" give "a.txt\nb.txt\nx\ny". The inner zip is
                    // read twice, once for the keys and once for the values, both in entry order.
                    map.put(e.getName(), String.join("\n", entries(inner).keySet()) + "\n" + String.join("\n", entries(inner).values()));
                } else {
                    // Decoded as ISO-8859-1, one byte per character, so finding "DESCRIÇÃO" later
                    // means the script was written in that charset and not as multi-byte UTF-8.
                    map.put(e.getName(), new String(data, StandardCharsets.ISO_8859_1));
                }
            }
        }
        return map;
    }

    @Test
    void publishingBuildsTheLocalAndDatabasePackagesAndMergesTheSuiteFile() throws Exception {
        // The previous version's ERP item already shipped erp.jar, so only config.xml has changed.
        AuxSuiteVersao anterior = new AuxSuiteVersao(Main.getBean(RepoVersaoMentor.class).findById(3L).get());
        SuiteVersao suiteAnt = anterior.getSuiteVersao();
        // The item is only added when none exists, since saveOrUdate persists it and later runs
        // would otherwise add another.
        if (suiteAnt.getItens().isEmpty()) {
            SuiteVersaoItem itemAnt = new SuiteVersaoItem();
            itemAnt.setTipoBDVersao(Main.getBean(RepoTipoBDVersao.class).findById(2L).get());
            // 15 is the byte length of "erp-jar-content", the text start writes into erp.jar, so
            // erp.jar counts as unchanged.
            itemAnt.setDadosArquivos("[{\"filePath\":\"target/app/lib/erp.jar\",\"lenght\":15}]");
            suiteAnt.getItens().add(itemAnt);
            anterior.saveOrUdate();
        }

        // Makes 2026110100 the frame's version before its helper is read.
        App.choose(2026110100L);
        AuxSuiteVersao aux = App.field(frame, "aux");
        new AuxVersao(conf, aux, frame.getCurrentTask()).buildVersao();

        // Packages are named arquivo_atualizacao_<n>.zip; each outer zip holds update.properties
        // and an inner zip of the same name.
        String dir = "/mentor/suite_update/updates/2026110100/";
        Map<String, String> local = entries(App.download(dir, "arquivo_atualizacao_1.zip"));
        // Carries the version code and the minimum version the update requires.
        assertTrue(local.get("update.properties").contains("versao=2026110100"), local.toString());
        assertTrue(local.get("update.properties").contains("versaoMinimo=2025120100"));
        String app = local.get("arquivo_atualizacao_1.zip");
        // config.xml changed and is shipped; erp.jar matches the recorded size and is left out,
        // and leia.txt is left out too.
        assertTrue(app.contains("target/app/config.xml"), app);
        assertFalse(app.contains("erp.jar"), app);
        assertFalse(app.contains("leia.txt"), app);

        // Package 6 holds the database scripts.
        Map<String, String> banco = entries(App.download(dir, "arquivo_atualizacao_6.zip"));
        String bd = banco.get("arquivo_atualizacao_6.zip");
        assertTrue(bd.contains("SCRIPT-1.upd") && bd.contains("ALTER TABLE PESSOA ADD EMAIL"), bd);
        // A select is generated for each entity's table and column from the sources written in
        // start.
        assertTrue(bd.contains("select first 1 NOME from PESSOA;"), bd);
        assertTrue(bd.contains("select first 1 DESCRIÇÃO from CIDADE;"), bd);
        assertTrue(bd.contains("'Relatorios'") && bd.contains(",null,"), bd);
        // The placeholder must have been replaced before packing.
        assertFalse(bd.contains("@DATA_LIBERACAO_WEB@"), bd);
        assertTrue(bd.contains("UPDATE OR INSERT INTO SEARCH_CLASS_FIELD_RES"), bd);

        // The inner zip of the web package starts with the touchapi.zip entry, made from the war.
        Map<String, String> web = entries(App.download(dir, "arquivo_atualizacao_3.zip"));
        assertTrue(web.get("arquivo_atualizacao_3.zip").startsWith("touchapi.zip"), web.toString());

        // The merged suite file now holds this version with an item per package.
        DTOSuiteUpdate.DTOVersao versao = suiteFile().getVersao().stream()
                .filter(v -> v.getCodigo() == 2026110100L).findFirst().get();
        assertEquals(4, versao.getItem().size());
        Optional<DTOSuiteUpdate.DTOVersaoItem> erp = versao.getItem().stream().filter(i -> i.getCodigoAplicacao() == 1).findFirst();
        assertTrue(erp.get().getUrlArquivo().endsWith(dir + "arquivo_atualizacao_1.zip"));
        // The changes page link is relative, unlike the package URL above.
        assertEquals("modificacoes/2026110100-erp.html", erp.get().getUrlArquivoModificacoes());

        SuiteVersaoItem item = aux.getSuiteVersao().getItens().stream()
                .filter(i -> i.getTipoBDVersao().getCodigoSistema() == 1).findFirst().get();
        // The saved item records the upload: loaded flag 1, URL, local copy and file list.
        assertEquals((short) 1, item.getArquivoCarregado());
        assertTrue(item.getUrl().endsWith("arquivo_atualizacao_1.zip"));
        assertTrue(new File(item.getArquivo()).isFile(), item.getArquivo());
        // The saved file list names erp.jar as well as config.xml, so it lists all files and not
        // only the shipped ones, ready for the next build's comparison.
        assertTrue(item.getDadosArquivos().contains("config.xml") && item.getDadosArquivos().contains("erp.jar"));
    }

    @Test
    void aConflictInTheSuiteFileStopsThePublishBeforeAnyUpload() throws Exception {
        // Saved here and uploaded again in finally, so later tests see the server's original suite
        // file.
        String original = ToolFile.getConteudoArquivo(App.download(SUITE_DIR, "mentor_suite_versao.xml"));
        // Fills code, released flag and hash of one version entry.
        String versao = "<versao><codigo>%d</codigo><liberada>%d</liberada><item><hash>%s</hash></item></versao>";
        try {
            App.choose(2026120100L);
            AuxSuiteVersao aux = App.field(frame, "aux");
            // An older blocked version (2020010100, liberada 0) before a newer released one
            // (2020020100, liberada 1) makes the build fail.
            upload("mentor_suite_versao.xml", "<dtoSuiteUpdate>" + String.format(versao, 2020010100L, 0, "a")
                    + String.format(versao, 2020020100L, 1, "b") + "</dtoSuiteUpdate>");
            // Builds with an empty item list, so no package is made for this call.
            Exception ex = assertThrows(Exception.class,
                    () -> new AuxVersao(conf, aux, frame.getCurrentTask()).buildVersao(aux.getSuiteVersao().getItens().subList(0, 0)));
            assertTrue(ex.getMessage().contains("versões posteriores liberadas e anteriores bloqueadas"), ex.getMessage());

            // Two released versions with the same hash "a" are rejected.
            upload("mentor_suite_versao.xml", "<dtoSuiteUpdate>" + String.format(versao, 2020010100L, 1, "a")
                    + String.format(versao, 2020020100L, 1, "a") + "</dtoSuiteUpdate>");
            ex = assertThrows(Exception.class,
                    () -> new AuxVersao(conf, aux, frame.getCurrentTask()).buildVersao(aux.getSuiteVersao().getItens().subList(0, 0)));
            assertTrue(ex.getMessage().contains("mais de uma versao possui codigo hash"), ex.getMessage());
            // Neither failure adds the chosen version to the server file.
            assertFalse(suiteFile().getVersao().stream().anyMatch(v -> v.getCodigo() == 2026120100L));

            // The server file is fine; the conflict comes from merging this version, blocked.
            upload("mentor_suite_versao.xml", "<dtoSuiteUpdate>" + String.format(versao, 2027010100L, 1, "c") + "</dtoSuiteUpdate>");
            aux.getSuiteVersao().setLiberarVersao((short) 0);
            ex = assertThrows(Exception.class,
                    () -> new AuxVersao(conf, aux, frame.getCurrentTask()).buildVersao(aux.getSuiteVersao().getItens().subList(0, 0)));
            assertTrue(ex.getMessage().contains("Versão bloqueada: 2026120100"), ex.getMessage());
            assertFalse(suiteFile().getVersao().stream().anyMatch(v -> v.getCodigo() == 2026120100L));
            aux.getSuiteVersao().setLiberarVersao((short) 1);
        } finally {
            upload("mentor_suite_versao.xml", original);
        }
    }

    @Test
    void theSuiteFileTabLoadsUpdatesAndSendsTheVersions() throws Exception {
        String original = ToolFile.getConteudoArquivo(App.download(SUITE_DIR, "mentor_suite_versao.xml"));
        try {
            // The server file holds only 2026110100, unreleased, at maturity 1, with one item.
            upload("mentor_suite_versao.xml", "<dtoSuiteUpdate><versao><codigo>2026110100</codigo><liberada>0</liberada>"
                    + "<maturidade>1</maturidade><item><codigoAplicacao>1</codigoAplicacao><hash>h</hash></item></versao></dtoSuiteUpdate>");
            TabArquivoVersoes tab = new TabArquivoVersoes();
            ContatoTable versoes = tab.table("tblVersoes");
            App.shown.clear();
            // 2026120100 is not in that file, so updating the selected version reports that it is
            // missing.
            App.choose(2026120100L);
            App.onEdt(() -> tab.button("btnCarregar").doClick());
            App.onEdt(() -> tab.button("btnAtualizarConfVersaoSel").doClick());
            App.waitMessage("não existe no arquivo");

            App.choose(2026110100L);
            App.onEdt(() -> tab.button("btnCarregar").doClick());
            // Loading lists the file's single version.
            assertEquals(1, versoes.getObjects().size());
            App.onEdt(() -> versoes.setRowSelectionInterval(0, 0));
            // Columns 2 to 4 of the versions table are editable.
            assertTrue(versoes.isCellEditable(0, 2) && versoes.isCellEditable(0, 3) && versoes.isCellEditable(0, 4));
            assertEquals(1, tab.table("tblItens").getObjects().size());
            // Update copies the app's data for the selected version over the file's values.
            App.onEdt(() -> tab.button("btnAtualizarConfVersaoSel").doClick());
            App.waitMessage("Dados atualizados");
            App.onEdt(() -> tab.button("btnEnviarAlteracoes").doClick());
            App.waitMessage("Arquivo enviado.");
            DTOSuiteUpdate.DTOVersao sent = suiteFile().getVersao().get(0);
            // The sent file now has liberada 1 and maturity 3 instead of the uploaded 0 and 1, so
            // these come from the version's own data.
            assertEquals((short) 1, sent.getLiberada());
            assertEquals((short) 3, sent.getMaturidade());
            assertEquals("modificacoes/2026110100-erp.html", sent.getItem().get(0).getUrlArquivoModificacoes());
        } finally {
            upload("mentor_suite_versao.xml", original);
        }
    }

    @Test
    void cancellingTheAllOrSelectedQuestionBuildsNothing() {
        App.choose(2026120100L);
        AbstractButton gerar = App.field(frame.pnlSuiteVersao, "btnGerarVersao");
        App.shown.clear();
        // Queued answers: the text for the first prompt, then CANCEL to the all-or-selected
        // question.
        App.answer("<SENHA_SEGURANCA>", JOptionPane.CANCEL_OPTION);
        App.onEdt(gerar::doClick);
        App.waitMessage("Gerar de todos os itens");
        // The button is enabled again once the cancelled run has ended.
        App.waitFor(gerar::isEnabled, "Gerar Versão again");
        // The count stays at two after the cancel, with the question among them.
        assertEquals(2, App.shown.size(), App.shown.toString());
    }

    @Test
    void theNodeAndSearchScriptsRunOnTheDatabase() {
        JdbcTemplate db = Main.getBean(JdbcTemplate.class);
        // Quotes in the text are doubled for SQL, so the stored value is "Caixa d'agua".
        db.update("INSERT INTO NODO (ID_NODO, DESCRICAO, FRAME_CLASS, TIPO_NODO, INDICE, DATA_ATUALIZACAO, DATA_ULTIMA_MODIFICACAO)"
                + " VALUES (50, 'Caixa d''agua', 'com.fenrevio.CaixaFrame', 0, 3, '2026-10-15', '2026-10-15')");
        db.update("INSERT INTO SEARCH_CLASS (ID_SEARCH_CLASS, VO_CLASS, DESCRICAO, DATA_ULTIMA_MODIFICACAO)"
                + " VALUES (50, 'com.fenrevio.basementor.model.vo.Caixa', 'Caixa d''agua', '2026-10-15')");
        db.update("INSERT INTO SEARCH_FIELDS (ID_SEARCH_FIELD, ID_SEARCH_CLASS, DESCRICAO, PATH_FIELD, FIELD_CLASS, ATIVO, INDICE)"
                + " VALUES (50, 50, 'Descricao', 'descricao', 'java.lang.String', 1, 0)");
        try {
            VersaoMentor versao = Main.getBean(RepoVersaoMentor.class).findById(1L).get();
            // Node and search-class commands for version 1, run below against the same database to
            // prove they execute.
            List<String> sql = new ArrayList<>(Main.getBean(ServiceNodoImpl.class).getComandosNodos(versao));
            sql.addAll(Main.getBean(ServiceSearchClassImpl.class).getComandosSearchClass(versao));
            // Cuts at the last ';' because execute takes one statement without its terminator; a
            // command with no ';' would make substring throw.
            sql.forEach(q -> db.execute(q.substring(0, q.lastIndexOf(';'))));
            assertEquals("com.fenrevio.CaixaFrame", db.queryForObject("SELECT FRAME_CLASS FROM NODO WHERE ID_NODO = 50", String.class));
            assertEquals("Caixa d'agua", db.queryForObject("SELECT DESCRICAO FROM SEARCH_CLASS WHERE ID_SEARCH_CLASS = 50", String.class));
            // The generated commands leave a null default value null instead of writing text.
            assertNull(db.queryForObject("SELECT DEFAULT_VALUE FROM SEARCH_FIELDS WHERE ID_SEARCH_FIELD = 50", String.class));
        } finally {
            // Field rows are deleted before their class row, and all three run even when an
            // assertion fails.
            db.update("DELETE FROM SEARCH_FIELDS WHERE ID_SEARCH_FIELD = 50");
            db.update("DELETE FROM SEARCH_CLASS WHERE ID_SEARCH_CLASS = 50");
            db.update("DELETE FROM NODO WHERE ID_NODO = 50");
        }
    }

    @Test
    void aPinnedFileWithoutANewNameKeepsItsPath() throws Exception {
        File app = Files.createTempDirectory("app").toFile();
        File dest = Files.createTempDirectory("versao").toFile();
        write(new File(app, "conf/leia.txt"), "pinned");
        TipoBDVersaoArquivos pinned = new TipoBDVersaoArquivos();
        // Only a path is set and no new name, so the copy must keep the same relative path.
        pinned.setArquivo("conf/leia.txt");
        TipoBDVersao tipo = new TipoBDVersao();
        tipo.setArquivos(List.of(pinned));
        // The two empty lists give copyFiles nothing else to copy, so only the pinned file is
        // checked.
        new ToolFilesVersion().copyFiles(tipo, new LinkedList<>(), new LinkedList<>(), app, dest);
        assertEquals("pinned", Files.readString(new File(dest, "conf/leia.txt").toPath()));
    }

    /** The "Arquivo Versões" tab inside the Versão panel. */
    static class TabArquivoVersoes {
        /**
         * Read when a tab object is built, so frame must already be started; button and table look
         * up their component by field name on each call.
         */
        final Object panel = App.field(frame.pnlSuiteVersao, "touchArquivoConfVersoesFrame1");

        ContatoButton button(String name) {
            return App.field(panel, name);
        }

        ContatoTable table(String name) {
            return App.field(panel, name);
        }
    }
}
