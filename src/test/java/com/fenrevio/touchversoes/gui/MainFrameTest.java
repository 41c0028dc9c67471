/*
 * Starts the main frame once and checks, through its Swing components and Spring beans, what the
 * version combo box offers. It also checks that selecting a version keeps a single suite whose
 * saved item edits survive reselection. Finally it checks that saving the configuration panel
 * writes properties.json and passes the configured check. Versions are read from the combo box
 * model and chosen in it on the event thread.
 */
package com.fenrevio.touchversoes.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.touchversoes.App;
import com.fenrevio.touchversoes.Main;
import com.fenrevio.touchversoes.dao.RepoSuiteVersao;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.model.SuiteVersao;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.properties.ConfigProperties;
import com.fenrevio.touchversoes.service.suiteversao.ServiceSuiteVersaoItemImpl;

import contato.swing.ContatoComboBox;
import contato.swing.ContatoTabbedPane;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MainFrameTest {

    static MainFrame frame;

    @BeforeAll
    static void start() {
        frame = App.start();
    }

    /**
     * Copies the combo box entries in model order, which the first test expects to run from
     * highest code to lowest.
     */
    static List<VersaoMentor> versoes() {
        ContatoComboBox cmb = App.field(frame, "cmbVersao");
        List<VersaoMentor> list = new ArrayList<>();
        for (int i = 0; i < cmb.getModel().getSize(); i++) {
            list.add((VersaoMentor) cmb.getModel().getElementAt(i));
        }
        return list;
    }

    static void choose(VersaoMentor v) {
        ContatoComboBox cmb = App.field(frame, "cmbVersao");
        // The selection is made through App.onEdt, so the combo box changes on the event thread.
        App.onEdt(() -> cmb.setSelectedItem(v));
    }

    @Test
    void startShowsActiveVersionsHighestCodeFirstAndEveryTab() {
        assertEquals(List.of(2026120100L, 2026110100L),
                versoes().stream().map(VersaoMentor::getCodigo).collect(Collectors.toList()));
        ContatoTabbedPane tabs = App.field(frame, "tabMain");
        // The main tab pane must hold seven tabs, and the suite panel's FTP combo must list FTP
        // local first.
        assertEquals(7, tabs.getTabCount());
        ContatoComboBox ftp = App.field(frame.pnlSuiteVersao, "cmbServidorFTP");
        assertEquals("FTP local", String.valueOf(ftp.getItemAt(0)));
    }

    @Test
    void choosingAVersionTwiceKeepsOneSuiteAndItsItemsData() {
        // Index 1 is the lower of the two active codes, 2026110100, given the ordering checked
        // above.
        VersaoMentor v = versoes().get(1);
        choose(v);
        RepoSuiteVersao repo = Main.getBean(RepoSuiteVersao.class);
        List<SuiteVersao> suites = repo.getSuiteVersao(v);
        assertEquals(1, suites.size());
        SuiteVersao suite = suites.get(0);
        assertEquals((short) 10, suite.getVersaoAtualizador());
        assertEquals("FTP local", suite.getServidorFTP().getDescricao());
        // Items are loaded again by the suite's identifier through the repository, and one of the
        // three is given a file name and saved through the item service.
        List<SuiteVersaoItem> itens = Main.getBean(RepoSuiteVersao.class).findById(suite.getIdentificador()).get().getItens();
        assertEquals(3, itens.size());
        SuiteVersaoItem item = itens.get(0);
        item.setArquivo("pacote.zip");
        Main.getBean(ServiceSuiteVersaoItemImpl.class).saveOrUpdate(item);

        // Switching to the other version and back makes the frame handle this version a second
        // time; afterwards there must still be one suite with the same three items, the edited one
        // still holding pacote.zip.
        choose(versoes().get(0));
        choose(v);

        suites = repo.getSuiteVersao(v);
        assertEquals(1, suites.size());
        List<SuiteVersaoItem> again = suites.get(0).getItens();
        assertEquals(3, again.size());
        assertTrue(again.stream().anyMatch(i -> i.getIdentificador().equals(item.getIdentificador())
                && "pacote.zip".equals(i.getArquivo())));
    }

    @Test
    void savingTheConfigurationWritesPropertiesJsonAndMarksItConfigured() throws Exception {
        File base = new File("projeto-config");
        base.mkdirs();
        JTextField txt = App.field(frame.pnlConfig, "txtLocalProjetoBase");
        App.onEdt(() -> {
            txt.setText(base.getAbsolutePath());
            App.<JButton>field(frame.pnlConfig, "btnSalvar").doClick();
        });
        // properties.json is read back from the working directory and parsed into DTOConfiguracoes
        // to see what the save wrote.
        DTOConfiguracoes saved = (DTOConfiguracoes) ToolJson.readJson(
                ToolFile.getConteudoArquivo(new File("properties.json")), DTOConfiguracoes.class);
        assertTrue(saved.isConfigurado());
        assertEquals(base.getAbsolutePath(), saved.getLocalProjetoBase());

        // Messages are cleared first so the wait below sees only what the validation shows; with
        // the configuration saved as configured, the first message must not be the configure-first
        // one.
        App.shown.clear();
        new AuxValidacoes().isValideBefore(ConfigProperties.get().getConfiguracoes(), null);
        App.waitFor(() -> !App.shown.isEmpty(), "validation message");
        assertFalse(App.shown.get(0).contains("Primeiro, configure o aplicativo."), App.shown.toString());
    }
}
