// Stand-in for the maker's Swing library (not available): modal dialogs, shown on the EDT.
package contato.dialog;

import java.lang.reflect.InvocationTargetException;
import java.util.function.Supplier;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public final class ContatoDialogsHelper {

    private ContatoDialogsHelper() {
    }

    /** Runs the dialog on the EDT, waiting for it. */
    public static Object ask(Supplier<Object> dialog) {
        if (SwingUtilities.isEventDispatchThread()) {
            return dialog.get();
        }
        Object[] result = new Object[1];
        try {
            SwingUtilities.invokeAndWait(() -> result[0] = dialog.get());
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException ex) {
            throw new IllegalStateException(ex.getCause());
        }
        return result[0];
    }

    public static void showInfo(String msg) {
        ask(() -> {
            JOptionPane.showMessageDialog(null, msg, "Informação", JOptionPane.INFORMATION_MESSAGE);
            return null;
        });
    }

    public static void showError(String msg) {
        ask(() -> {
            JOptionPane.showMessageDialog(null, msg, "Erro", JOptionPane.ERROR_MESSAGE);
            return null;
        });
    }

    public static void showBigInfo(String msg) {
        ask(() -> {
            JTextArea area = new JTextArea(msg, 15, 60);
            area.setEditable(false);
            area.setLineWrap(true);
            JOptionPane.showMessageDialog(null, new JScrollPane(area), "Informação", JOptionPane.INFORMATION_MESSAGE);
            return null;
        });
    }

    public static int showQuestion(String msg) {
        return (Integer) ask(() -> JOptionPane.showConfirmDialog(null, msg, "Pergunta", JOptionPane.YES_NO_OPTION));
    }

    /** Returns the chosen option, or null when cancelled; initial is the option selected at first. */
    public static Object showInputDialog(String msg, Object initial, Object[] options) {
        return ask(() -> JOptionPane.showInputDialog(null, msg, "Seleção", JOptionPane.QUESTION_MESSAGE, null, options, initial));
    }

    /** Returns the typed password, or null when cancelled. */
    public static String showInputPassword(String msg) {
        return (String) ask(() -> {
            JPasswordField field = new JPasswordField(20);
            int op = JOptionPane.showConfirmDialog(null, new Object[] {msg, field}, "Senha", JOptionPane.OK_CANCEL_OPTION);
            return op == JOptionPane.OK_OPTION ? new String(field.getPassword()) : null;
        });
    }
}
