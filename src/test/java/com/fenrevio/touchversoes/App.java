/*
 * Test helper whose static state is shared by all tests in the JVM. frame caches the one started
 * MainFrame, answers is the queue that tests fill before an action, and shown records the text of
 * every dialog answered. start must run first, since choose reads frame. A daemon thread then
 * wakes every 100 ms and answers each new dialog on the event thread, drawing from answers in the
 * order the dialogs appear.
 */
package com.fenrevio.touchversoes;

import com.fenrevio.basementortools.tools.ftp.ToolFTP;
import com.fenrevio.touchversoes.gui.MainFrame;
import com.fenrevio.touchversoes.model.VersaoMentor;

import contato.swing.ContatoComboBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Starts the program once for all tests, through Main as a user does, and answers its dialogs the
 * way a user would: message dialogs are closed, questions take the next queued answer (yes when
 * none), password prompts and file choosers take the queued text or file.
 */
public final class App {

    /**
     * Written on the event thread by answerDialog and read by test threads in waitMessage, hence a
     * copy-on-write list; it is never cleared.
     */
    public static final List<String> shown = new CopyOnWriteArrayList<>();
    /**
     * One queue serves every dialog kind: a file chooser, a password prompt, an input prompt and a
     * question each take the next value. Answers must therefore be queued in the order the dialogs
     * will appear.
     */
    private static final Queue<Object> answers = new ConcurrentLinkedQueue<>();
    /**
     * Only touched inside the onEdt block, so a plain list is enough; it stops an open dialog from
     * being answered on every scan.
     */
    private static final List<Object> handled = new ArrayList<>();
    private static MainFrame frame;

    private App() {
    }

    public static synchronized MainFrame start() {
        // The synchronized null check makes later calls return the same frame without a second
        // start.
        if (frame == null) {
            // the tool-folder stand-ins, placed in the working directory as start.sh does
            run(new File("."), "cp", "-r", System.getProperty("basedir") + "/stubs/tools/.", ".");
            // The closer starts before Main.main so that dialogs shown during start-up are already
            // answered; as a daemon it does not keep the JVM alive.
            Thread closer = new Thread(App::closeDialogs);
            closer.setDaemon(true);
            closer.start();
            Main.main(new String[0]);
            waitFor(() -> frame() != null, "main window");
            frame = frame();
        }
        return frame;
    }

    private static MainFrame frame() {
        for (Frame f : Frame.getFrames()) {
            if (f instanceof MainFrame && f.isShowing()) {
                return (MainFrame) f;
            }
        }
        return null;
    }

    /** Chooses the version with this code in the main window's combo, or nothing when it has none. */
    public static VersaoMentor choose(long codigo) {
        ContatoComboBox cmb = field(frame, "cmbVersao");
        VersaoMentor found = null;
        for (int i = 0; i < cmb.getItemCount(); i++) {
            // getCodigo returns a Long that is unboxed here, so a version with a null code throws
            // NullPointerException. With duplicate codes the last one wins, and with no match null
            // is selected.
            if (((VersaoMentor) cmb.getItemAt(i)).getCodigo() == codigo) {
                found = (VersaoMentor) cmb.getItemAt(i);
            }
        }
        VersaoMentor v = found;
        onEdt(() -> cmb.setSelectedItem(v));
        return v;
    }

    /** Downloads a file from the FTP stand-in into a temp file. */
    public static File download(String dir, String name) throws Exception {
        File f = File.createTempFile("ftp", name);
        ToolFTP.getFileFTP("localhost:2121", "/", dir, name, f, "mentor", "mentor");
        return f;
    }

    /** Queues answers for the next dialogs that ask something. */
    public static void answer(Object... values) {
        for (Object v : values) {
            answers.add(v);
        }
    }

    /** Waits until a dialog showed a message containing the text. */
    public static void waitMessage(String text) {
        waitMessage(text, 1);
    }

    /** Waits until dialogs showed a message containing the text this many times. */
    public static void waitMessage(String text, int times) {
        waitFor(() -> {
            // An 'Erro' message without the awaited text fails at once instead of after the
            // timeout. shown is never cleared, so counts include earlier tests: a text shown once
            // before needs times = 2 to wait for its next showing.
            if (shown.stream().anyMatch(m -> m.startsWith("Erro") && !m.contains(text))) {
                throw new AssertionError("Waiting for '" + text + "', shown: " + shown);
            }
            return shown.stream().filter(m -> m.contains(text)).count() >= times;
        }, "message '" + text + "' " + times + " times, shown: " + shown);
    }

    /** Runs a command of this machine in the folder and waits for it; a failure throws. */
    public static void run(File dir, String... command) {
        try {
            if (new ProcessBuilder(command).directory(dir).inheritIO().start().waitFor() != 0) {
                throw new IllegalStateException("failed: " + String.join(" ", command));
            }
        } catch (IOException | InterruptedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static void waitFor(BooleanSupplier condition, String what) {
        // 300_000 ms is five minutes, checked every 100 ms.
        long end = System.currentTimeMillis() + 300_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            sleep(100);
        }
    }

    public static void onEdt(Runnable run) {
        try {
            // invokeAndWait throws when called on the event thread itself, so this is for other
            // threads only.
            SwingUtilities.invokeAndWait(run);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField sees only fields of the runtime class itself, not inherited ones; a
            // missing name ends in IllegalStateException.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static void closeDialogs() {
        while (true) {
            sleep(100);
            onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && !handled.contains(w)) {
                        handled.add(w);
                        answerDialog((JDialog) w);
                    }
                }
                // Dropping closed dialogs keeps the list small and lets a dialog object that is
                // shown again be answered again.
                handled.removeIf(w -> !((Window) w).isShowing());
            });
        }
    }

    private static void answerDialog(JDialog dialog) {
        JFileChooser chooser = find(dialog, JFileChooser.class);
        if (chooser != null) {
            Object file = answers.poll();
            shown.add("chooser");
            // With no queued file, the chooser is cancelled.
            if (file == null) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFile((java.io.File) file);
                chooser.approveSelection();
            }
            return;
        }
        JOptionPane pane = find(dialog, JOptionPane.class);
        if (pane == null) {
            return;
        }
        Object message = pane.getMessage();
        JTextArea area = find(dialog, JTextArea.class);
        // The recorded text is the text area's contents when there is one, else the first element
        // of an array message, else the message itself.
        shown.add(area != null ? area.getText()
                : message instanceof Object[] ? String.valueOf(((Object[]) message)[0]) : String.valueOf(message));
        JPasswordField password = find(dialog, JPasswordField.class);
        if (password != null) {
            Object text = answers.poll();
            password.setText(text == null ? "" : text.toString());
            pane.setValue(JOptionPane.OK_OPTION);
        } else if (pane.getWantsInput()) {
            pane.setInputValue(answers.poll());
            pane.setValue(JOptionPane.OK_OPTION);
        } else if (pane.getOptionType() != JOptionPane.DEFAULT_OPTION) {
            Object answer = answers.poll();
            pane.setValue(answer == null ? JOptionPane.YES_OPTION : answer);
        } else {
            pane.setValue(JOptionPane.OK_OPTION);
        }
    }

    private static <T> T find(Component c, Class<T> type) {
        // A depth-first search that returns the first match, counting the dialog itself.
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            // Restores the interrupt flag; the closer loop keeps going regardless.
            Thread.currentThread().interrupt();
        }
    }
}
