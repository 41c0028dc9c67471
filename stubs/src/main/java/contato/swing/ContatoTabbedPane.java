// Stand-in for the maker's Swing library (not available): plain tabbed pane.
package contato.swing;

public class ContatoTabbedPane extends javax.swing.JTabbedPane {
}
