/*
 * Shows console output inside a Swing panel. The constructor builds a text area with a "Limpar"
 * button, then replaces System.out with an Interceptor that wraps the previous stream. Every
 * print(String) is still written to that stream and also appended to the text area. Because each
 * new instance wraps whatever System.out is at that moment, creating a second panel chains both,
 * and printed text reaches both areas.
 */
package com.fenrevio.touchversoes.gui.log;

import contato.swing.ContatoButton;
import contato.swing.ContatoPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

public class TouchLogFrame extends JPanel {

    private ContatoButton btnLimpar;
    private JScrollPane jScrollPane1;
    private ContatoPanel pnlLog;
    private JTextArea txtLog;

    public TouchLogFrame() {        
        initComponents();
        // ALWAYS_UPDATE moves the caret on every document change, even when appends come from
        // background threads. This keeps the view scrolled to the newest output.
        DefaultCaret caret = (DefaultCaret) txtLog.getCaret();
        caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
        //Redireciona o System.out para a area de log
        PrintStream iout = new Interceptor(System.out);
        // The stream is swapped after initComponents, because the Interceptor appends to txtLog,
        // which must already exist.
        System.setOut(iout);
    }

    private void initComponents() {
        pnlLog = new ContatoPanel();
        btnLimpar = new ContatoButton();
        jScrollPane1 = new JScrollPane();
        txtLog = new JTextArea();

        setLayout(new GridBagLayout());

        btnLimpar.setText("Limpar");
        btnLimpar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLimparActionPerformed(evt);
            }
        });
        pnlLog.add(btnLimpar, new GridBagConstraints());

        txtLog.setColumns(20);
        txtLog.setRows(5);
        jScrollPane1.setViewportView(txtLog);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        pnlLog.add(jScrollPane1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        add(pnlLog, gridBagConstraints);
    }

    private void btnLimparActionPerformed(ActionEvent evt) {
        // Clears only the on-screen text; nothing already sent to the wrapped stream is affected.
        txtLog.setText("");
    }

    private class Interceptor extends PrintStream {

        public Interceptor(OutputStream out) {
            // Autoflush is on, so the wrapped console shows output without waiting for a buffer to
            // fill.
            super(out, true);
        }

        @Override
        public void print(String s) {
            super.print(s);
            // Each call adds its own line break, so every printed string appears on a separate
            // line in the area.
            txtLog.append(s);
            txtLog.append("\n");
        }
    }
}
