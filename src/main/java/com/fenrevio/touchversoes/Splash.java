/*
 * Shows an undecorated, always-on-top startup window holding a scaled logo, a progress bar and two
 * labels, and a background thread moves the bar forward. startSplash builds the single static
 * instance and shows it centred, and setLabel replaces the loading text. finishSplash fills the
 * bar, stops the thread, shows "Loaded..." for 300 ms and disposes of the window. The thread adds
 * one to the bar every 200 ms until its volatile terminate flag is set. With the bar's default
 * maximum of 100 it fills in about 20 seconds and then stays full. Both static entry points do
 * nothing while no splash has been started.
 */
package com.fenrevio.touchversoes;

import contato.swing.ContatoLabel;
import contato.swing.ContatoPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class Splash extends JWindow {

    /**
     * The one window that finishSplash and setLabel act on; it is not cleared after the window is
     * closed.
     */
    private static Splash splash;

    private ContatoPanel jContentPane = null;
    private ContatoLabel lbl = null;
    private ContatoPanel pnlRodape = null;
    private ContatoLabel lblDescricao = null;
    private JProgressBar progress = null;
    private ContatoLabel lblLoading = null;
    private LoadThread t = null;

    /**
     * The thread starts as soon as the window is built, before startSplash makes it visible.
     */
    public Splash() {
        initialize();
        t = new LoadThread();
        t.start();
    }

    private void initialize() {
        // The window keeps this explicit 500x240 size; the preferred size below only takes effect
        // if the window is packed.
        setSize(500, 240);
        setPreferredSize(new Dimension(500, 320));
        setContentPane(getJContentPane());
        setAlwaysOnTop(true);
    }

    private ContatoPanel getJContentPane() {
        if (jContentPane == null) {
            lbl = new ContatoLabel();
            lbl.setText("");
            lbl.setHorizontalTextPosition(SwingConstants.CENTER);
            lbl.setHorizontalAlignment(SwingConstants.CENTER);
            // Loads the logo from the classpath root and scales it to 700x448, which is larger
            // than the window itself.
            Image i = Toolkit.getDefaultToolkit().createImage(getClass().getResource("/images/logo_geek.jpg"));
            lbl.setIcon(new ImageIcon(i.getScaledInstance(700, 448, Image.SCALE_SMOOTH)));
            jContentPane = new ContatoPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(lbl, BorderLayout.CENTER);
            jContentPane.add(getPnlRodape(), BorderLayout.SOUTH);
        }
        return jContentPane;
    }

    private ContatoPanel getPnlRodape() {
        if (pnlRodape == null) {
            // Footer grid: row 0 holds the progress bar across both columns, stretched
            // horizontally with 20-pixel side margins. Row 1 holds the loading label in column 0
            // and the description anchored east in column 1.
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
            gridBagConstraints2.gridy = 1;
            lblLoading = new ContatoLabel();
            lblLoading.setText("Loading...");
            lblLoading.setFont(new Font("Dialog", Font.BOLD, 12));
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.insets = new Insets(0, 0, 0, 0);
            gridBagConstraints1.gridy = 1;
            gridBagConstraints1.fill = GridBagConstraints.NONE;
            gridBagConstraints1.anchor = GridBagConstraints.EAST;
            gridBagConstraints1.gridx = 1;
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.insets = new Insets(0, 20, 0, 20);
            gridBagConstraints.gridy = 0;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.weightx = 1.0D;
            gridBagConstraints.gridx = 0;
            lblDescricao = new ContatoLabel();
            lblDescricao.setText("Acme Sistemas - 2022");
            lblDescricao.setFont(new Font("Dialog", Font.PLAIN, 10));
            pnlRodape = new ContatoPanel();
            pnlRodape.setLayout(new GridBagLayout());
            // Only the 35-pixel height matters here, because the SOUTH slot of BorderLayout
            // stretches the panel to the full window width.
            pnlRodape.setPreferredSize(new Dimension(10, 35));
            pnlRodape.add(getProgress(), gridBagConstraints);
            pnlRodape.add(lblDescricao, gridBagConstraints1);
            pnlRodape.add(lblLoading, gridBagConstraints2);
        }
        return pnlRodape;
    }

    private JProgressBar getProgress() {
        if (progress == null) {
            progress = new JProgressBar();
            Color c = new Color(128, 130, 133);
            progress.setForeground(c);
            progress.setBackground(Color.WHITE);
            progress.setStringPainted(true);
            // An empty string is painted in place of the default percentage, so the bar shows no
            // text.
            progress.setString("");
            progress.setPreferredSize(new Dimension(300, 20));
            progress.setValue(0);
        }
        return progress;
    }

    private void close() {
        // The bar is filled before the pause so that it appears full while "Loaded..." is on
        // screen.
        progress.setValue(progress.getMaximum());
        if (t.isAlive()) {
            // The loader notices the flag at its next check, which comes at most about 200 ms
            // later.
            t.terminate = true;
        }
        try {
            lblLoading.setText("Loaded...");
            // Sleeps on the caller's thread, so whoever calls finishSplash is held up for 300 ms.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        setVisible(false);
        dispose();
    }

    private class LoadThread extends Thread {

        private volatile boolean terminate = false;

        public LoadThread() {
        }

        @Override
        public void run() {
            // Resets the flag at start, so a terminate set before the thread begins running is
            // overwritten.
            terminate = false;
            while (!terminate) {
                // The else branch runs only if terminate is set between the loop test and this
                // test; otherwise the loop ends through its condition.
                if (!terminate) {
                    // The bar's model clamps values above the maximum, so after 100 steps the bar
                    // stays full while the loop keeps running.
                    progress.setValue(progress.getValue()+1);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    progress.setValue(progress.getMaximum());
                    break;
                }
            }
        }
    }

    public static void startSplash() {
        splash = new Splash();
        splash.setAlwaysOnTop(true);
        splash.setLocationRelativeTo(null);
        splash.setVisible(true);
    }

    public static void finishSplash() {
        if (splash != null) {
            splash.close();
        }
    }

    /**
     * Changes the loading text, for example to report a startup step; later calls overwrite it,
     * and close sets it to "Loaded...".
     */
    public static void setLabel(String txt) {
        if (splash != null) {
            splash.lblLoading.setText(txt);
        }
    }
}
