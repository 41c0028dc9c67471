/*
 * Drives the patches tab of the main window through its buttons and checks each result both in the
 * tab's table and on the FTP server itself. start runs once: it opens the frame, chooses the first
 * version, and reads the tab's helper, server and table by field name into statics that all tests
 * share. Most tests begin with publish, which writes the server's patch list and one file per
 * patch; the first test's exact-list checks show that this list replaces whatever earlier tests
 * left. click presses a button on the event thread and waits for dialog text collected in
 * App.shown, while servidor and exists read the server back.
 */
package com.fenrevio.touchversoes.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.ftp.ToolFTP;
import com.fenrevio.touchversoes.App;
import com.fenrevio.touchversoes.gui.patches.AuxBasePatch;
import com.fenrevio.touchversoes.gui.patches.dto.DTOPatches;
import com.fenrevio.touchversoes.model.ServidorFTP;
import com.fenrevio.touchversoes.properties.ConfigProperties;

import contato.swing.ContatoComboBox;
import contato.swing.ContatoTable;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The "Patchs Locais" tab against the FTP stand-in, with version 2026120100 chosen. */
class PatchesTest {

    /**
     * Helper of the tab's chosen version; the first test sets its suite's server to null and puts
     * it back in finally, because every later test reuses it.
     */
    static AuxSuiteVersao aux;
    /**
     * Server record read from the chosen suite; novoStopsWhenThePatchListCannotBeLoaded changes
     * its password and restores it in finally, so the other tests keep a working login.
     */
    static ServidorFTP ftp;
    /**
     * Patch table of the tab; getObjects gives the rows in shown order, so the list assertions
     * also check the sort.
     */
    static ContatoTable tbl;
    static MainFrame frame;

    @BeforeAll
    static void start() {
        frame = App.start();
        ContatoComboBox cmb = App.field(frame, "cmbVersao");
        // Runs on the event thread, as Swing requires for changes to a component.
        App.onEdt(() -> cmb.setSelectedIndex(0));
        aux = App.field(frame.pnlPatchs, "auxSuiteVersao");
        ftp = aux.getSuiteVersao().getServidorFTP();
        tbl = App.field(frame.pnlPatchs, "tblPatches");
    }

    /**
     * Builds one list entry whose URL ends in the same "<numero>.zip" name that publish uploads
     * and exists looks for, and whose description is "patch <numero>".
     */
    static DTOPatches.Patch patch(long numero, long codigo, String versao, String data) {
        DTOPatches.Patch p = new DTOPatches.Patch();
        p.setNumero(numero);
        p.setDescricao("patch " + numero);
        p.setCaminho("patch.zip");
        p.setUrl("https://patches/mentor/patch/arquivos/" + numero + ".zip");
        p.setResponsavel("");
        // Text in dd/MM/yyyy form, e.g. "03/12/2026"; one test passes null here to make a patch
        // without a date.
        p.setData(ToolDate.strToDate(data));
        p.setVersaoPath(versao);
        // A code of 0 is used when a test wants the code rebuilt from the version text.
        p.setVersaoPathCodigo(codigo);
        return p;
    }

    /** Publishes the list and puts each patch's file on the server. */
    static void publish(DTOPatches.Patch... patches) throws Exception {
        DTOPatches dto = new DTOPatches();
        // One empty temp file is uploaded under every patch number, so each file on the server has
        // the same empty content.
        File f = File.createTempFile("patch", ".zip");
        for (DTOPatches.Patch p : patches) {
            dto.getPath().add(p);
            // Stored as "<numero>.zip" in the arquivos folder, which is the name exists and the
            // download in the Novo test read back.
            ToolFTP.useFTP(ftp.getEndereco(), ftp.getCaminhoBaseFtp(), "/mentor/patch/arquivos/", p.getNumero() + ".zip", f, ftp.getUsuario(), ftp.getSenha());
        }
        // The list is sent once, after all the files are on the server.
        new AuxBasePatch().enviarConfiguracoes(ftp, dto);
    }

    /**
     * Keeps the list order, so assertEquals on the result checks order as well as membership.
     */
    static List<Long> numeros(List<DTOPatches.Patch> list) {
        return list.stream().map(DTOPatches.Patch::getNumero).collect(Collectors.toList());
    }

    /**
     * Reads the list from the server, not from the table, so removals are checked where they are
     * stored; the order is the newest date first, with undated patches last.
     */
    static List<Long> servidor() throws Exception {
        return numeros(new AuxBasePatch().getPatches(aux).getPath());
    }

    static boolean exists(long numero) {
        try {
            ToolFTP.getFileFTP(ftp.getEndereco(), ftp.getCaminhoBaseFtp(), "/mentor/patch/arquivos/", numero + ".zip", File.createTempFile("get", ".zip"), ftp.getUsuario(), ftp.getSenha());
            return true;
        } catch (ExceptionIO | java.io.IOException ex) {
            // Either failure type counts as the file being absent; a temp file is left behind on
            // each call.
            return false;
        }
    }

    /** Clicks and waits for each of the messages; an error dialog fails at once. */
    static void click(String button, String... messages) {
        // Clearing first means only the dialogs of this click can satisfy the waits, and it lets
        // the last test count the messages of one click.
        App.shown.clear();
        App.onEdt(() -> App.<AbstractButton>field(frame.pnlPatchs, button).doClick());
        for (String m : messages) {
            // The wait also ends on any message starting with "Erro", so an unexpected error
            // dialog ends the wait at once instead of running into the timeout.
            App.waitFor(() -> App.shown.stream().anyMatch(x -> x.contains(m) || x.startsWith("Erro")), m);
            // Fails with every shown message as its text when the expected one is missing; the
            // check is anyMatch, so the order in which the messages appear is not tested.
            assertTrue(App.shown.stream().anyMatch(x -> x.contains(m)), App.shown.toString());
        }
    }

    @Test
    void carregarListsTheVersionsPatchesNewestFirstAndAllWithTheBox() throws Exception {
        // 12's code is not 10 digits: it is rebuilt from its version text
        publish(patch(12, 0, "2026.12.01.00", "03/12/2026"), patch(11, 2026110100L, "2026.11.01.00", "05/11/2026"),
                patch(13, 2026120100L, "2026.12.01.00", "20/12/2026"));
        // Newest date first: 13 (20/12), 12 (03/12), 11 (05/11).
        List<DTOPatches.Patch> all = new AuxBasePatch().getPatches(aux).getPath();
        assertEquals(List.of(13L, 12L, 11L), numeros(all));
        // Patch 12 was published with code 0; its text "2026.12.01.00" without the dots gives
        // 2026120100.
        assertEquals(List.of(2026120100L, 2026120100L, 2026110100L),
                all.stream().map(DTOPatches.Patch::getVersaoPathCodigo).collect(Collectors.toList()));
        // all.get(1) is patch 12; its date survives the trip through the server.
        assertEquals("03/12/2026", ToolDate.dateToStr(all.get(1).getData(), "dd/MM/yyyy"));

        click("btnCarregar", "Patches carregados.");
        // Only the chosen version's patches are shown; 11 belongs to 2026110100 and is filtered
        // out, and the first row is selected after loading.
        assertEquals(List.of(13L, 12L), numeros(tbl.getObjects()));
        assertEquals(0, tbl.getSelectedRow());
        // Each click on the check box reloads the list: the first turns the filter off and shows
        // all three, and the second turns it back on.
        click("chcCarregarTodosPatchs", "Patches carregados.");
        assertEquals(List.of(13L, 12L, 11L), numeros(tbl.getObjects()));
        click("chcCarregarTodosPatchs", "Patches carregados.");
        assertEquals(List.of(13L, 12L), numeros(tbl.getObjects()));

        // With no server set, Carregar stops with a prompt instead of loading.
        aux.getSuiteVersao().setServidorFTP(null);
        try {
            click("btnCarregar", "Informe o servidor FTP.");
        } finally {
            aux.getSuiteVersao().setServidorFTP(ftp);
        }
    }

    @Test
    void novoUploadsTheChosenZipUnderANewNumberFirstInTheList() throws Exception {
        // A single patch of the chosen version, so the new patch must land in front of it.
        publish(patch(21, 2026120100L, "2026.12.01.00", "01/12/2026"));
        File base = Files.createTempDirectory("projetos").toFile();
        // Makes the project base a fresh git repository on the chosen version's branch before Novo
        // runs; the exit code must be 0.
        assertEquals(0, new ProcessBuilder("git", "init", "-q", "-b", aux.getSuiteVersao().getVersaoMentor().getNomeBranch(),
                base.getAbsolutePath()).inheritIO().start().waitFor());
        // Changes the shared configuration, so every later test in the run sees this project base.
        ConfigProperties.get().getConfiguracoes().setLocalProjetoBase(base.getAbsolutePath());
        File zip = new File(base, "novo.zip");
        Files.writeString(zip.toPath(), "conteudo do patch");

        // A blank description is queued first; Novo rejects it, and nothing reaches the server.
        App.answer(" ");
        click("btnNovo", "Informe a descrição para o arquivo.");
        assertEquals(List.of(21L), servidor());

        // Queued answers in the order Novo asks for them: the description, NO to its yes/no
        // question, then the file to send.
        App.answer("Correcao", JOptionPane.NO_OPTION, zip);
        click("btnNovo", "Patch enviado com sucesso: ");
        // Novo loads the list before asking and again after the upload: the test ends after both
        App.waitMessage("Patches carregados.", 2);
        String msg = App.shown.stream().filter(m -> m.startsWith("Patch enviado")).findFirst().get();
        // The new number is the text after the colon, e.g. "Patch enviado com sucesso: 22" gives
        // 22.
        long n = Long.parseLong(msg.substring(msg.indexOf(':') + 1).trim());
        List<DTOPatches.Patch> all = new AuxBasePatch().getPatches(aux).getPath();
        assertEquals(List.of(n, 21L), numeros(all));
        DTOPatches.Patch p = all.get(0);
        assertEquals("Correcao", p.getDescricao());
        assertEquals(2026120100L, p.getVersaoPathCodigo());
        // Only the day is compared, so the clock moving between upload and check does not matter.
        assertEquals(ToolDate.dateToStr(new Date(), "dd/MM/yyyy"), ToolDate.dateToStr(p.getData(), "dd/MM/yyyy"));
        File got = File.createTempFile("got", ".zip");
        // Reads back the file stored under the new number and compares it with the chosen zip's
        // text.
        ToolFTP.getFileFTP(ftp.getEndereco(), ftp.getCaminhoBaseFtp(), "/mentor/patch/arquivos/", n + ".zip", got, ftp.getUsuario(), ftp.getSenha());
        assertEquals("conteudo do patch", Files.readString(got.toPath()));
    }

    @Test
    void removerAndLimparDeletePatchFilesOnTheServer() throws Exception {
        publish(patch(31, 2026110100L, "2026.11.01.00", "01/11/2026"), patch(32, 2026120100L, "2026.12.01.00", "02/12/2026"),
                patch(33, 2026120100L, "2026.12.01.00", "03/12/2026"), patch(34, 2027010100L, "2027.01.01.00", "04/01/2027"));
        // Two patches of different versions bracket the chosen one: 31 is older and 34 newer, and
        // the table shows 33 then 32.
        click("btnCarregar", "Patches carregados.");
        // With no row selected, Remover only prompts for a selection.
        App.onEdt(tbl::clearSelection);
        click("btnRemover", "Selecione um patch");

        App.onEdt(() -> tbl.setRowSelectionInterval(0, 0));
        // Row 0 is 33, the newest patch of the chosen version.
        click("btnRemover", "Processo realizado com sucesso.", "Patches carregados.");
        assertEquals(List.of(34L, 32L, 31L), servidor());
        // Removal deletes the file of the removed patch and leaves the file of its neighbour 32.
        assertFalse(exists(33));
        assertTrue(exists(32));

        // Limpar asks for a version code; 31 (2026110100) and 32 (2026120100), whose codes are at
        // or below it, are removed, while 34 (2027010100) is kept.
        App.answer(2026120100L);
        click("btnLimpar", "Processo realizado com sucesso.", "Patches carregados.");
        assertEquals(List.of(34L), servidor());
        assertFalse(exists(31) || exists(32));
        assertTrue(exists(34));
    }

    @Test
    void patchesWithoutDateOrDescriptionGoLastAndAreWrittenBack() throws Exception {
        // A patch with neither date nor description, to check that both nulls survive a rewrite of
        // the list.
        DTOPatches.Patch semData = patch(42, 2026120100L, "2026.12.01.00", null);
        semData.setDescricao(null);
        publish(patch(41, 2026120100L, "2026.12.01.00", "01/12/2026"), semData, patch(43, 2026120100L, "2026.12.01.00", "03/12/2026"));
        // The undated patch sorts after every dated one.
        assertEquals(List.of(43L, 41L, 42L), servidor());

        click("btnCarregar", "Patches carregados.");
        App.onEdt(() -> tbl.setRowSelectionInterval(0, 0));
        click("btnRemover", "Processo realizado com sucesso.", "Patches carregados.");
        // Removing 43 rewrites the list, and 42 is still on it after 41.
        assertEquals(List.of(41L, 42L), servidor());
        assertFalse(exists(43));
    }

    @Test
    void novoStopsWhenThePatchListCannotBeLoaded() throws Exception {
        // Loads once with the right password, so the later failure comes from Novo's own reload.
        click("btnCarregar", "Patches carregados.");
        String senha = ftp.getSenha();
        ftp.setSenha("errada");
        try {
            click("btnNovo", "Erro ao pesquisar os servidores FTP.");
            // Gives Novo time to show any further dialog; exactly one message means it stopped
            // after the failed load.
            Thread.sleep(2000);
            assertEquals(1, App.shown.size(), App.shown.toString());
        } finally {
            // Restores the password for the tests that follow.
            ftp.setSenha(senha);
        }
    }
}
