/*
 * Drives two panels of the shared main frame: the GetDown panel, whose button lists a chosen
 * folder's files as resource lines and copies that text to the clipboard, and the log panel, which
 * gathers printed and process output and is emptied by its clear button.
 */
package com.fenrevio.touchversoes.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.touchversoes.App;
import com.fenrevio.touchversoes.stream.StreamGobbler;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class GetDownLogTest {

    /**
     * One frame from App.start serves both tests, so the log may already hold earlier output,
     * which is why the log test checks with contains.
     */
    static MainFrame frame = App.start();

    @Test
    void getDownListsEveryFileButTheDigestsAsResourcesAndCopiesThem() throws Exception {
        File dir = new File("getdown").getAbsoluteFile();
        for (String f : new String[] {"app.jar", "lib/a.jar", "lib/x/b.txt", "digest.txt", "lib/digest2.txt", "getdown.txt"}) {
            new File(dir, f).getParentFile().mkdirs();
            Files.writeString(new File(dir, f).toPath(), f);
        }
        JTextArea txt = App.field(frame.pnlGetDownFrame, "txtResources");
        JButton btn = App.field(frame.pnlGetDownFrame, "contatoButton1");
        App.answer(dir);
        App.onEdt(btn::doClick);
        // Lines are sorted before comparing, so listing order does not matter: of the six files
        // written, only app.jar, lib/a.jar and lib/x/b.txt are expected, with the two digest files
        // and getdown.txt left out.
        String[] lines = txt.getText().split("\n");
        Arrays.sort(lines);
        assertEquals("[resource=app.jar, resource=lib/a.jar, resource=lib/x/b.txt]", Arrays.toString(lines));
        assertEquals(txt.getText(), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

        App.answer(new File(dir, "nao-existe"));
        App.onEdt(btn::doClick);
        App.waitMessage("Diretório não existe.");
    }

    @Test
    void logShowsPrintsAndCommandOutputAndLimparEmptiesIt() throws Exception {
        JTextArea txt = App.field(frame.pnlLog, "txtLog");
        System.out.println("impresso");
        Process p = new ProcessBuilder("sh", "-c", "echo saida; echo erro >&2").start();
        // StreamGobbler.run is called on this thread rather than started in a new one, so its work
        // is done before the assertion reads the log.
        new StreamGobbler(p.getInputStream(), System.out::println, p.getErrorStream()).run();
        assertTrue(txt.getText().contains("impresso\nsaida\nerro\n"), txt.getText());
        App.onEdt(App.<JButton>field(frame.pnlLog, "btnLimpar")::doClick);
        assertEquals("", txt.getText());
    }
}
