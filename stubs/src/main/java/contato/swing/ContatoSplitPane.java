// Stand-in for the maker's Swing library (not available): plain split pane.
package contato.swing;

public class ContatoSplitPane extends javax.swing.JSplitPane {
}
