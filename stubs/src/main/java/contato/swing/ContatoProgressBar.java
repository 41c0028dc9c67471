// Stand-in for the maker's Swing library (not available): plain progress bar.
package contato.swing;

public class ContatoProgressBar extends javax.swing.JProgressBar {
}
