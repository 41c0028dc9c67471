/*
 * Starts the desktop application: it shows a splash window, applies the FlatLaf IntelliJ look and
 * feel, and then boots a Spring context. The context scans the application's packages and leaves
 * out JNDI JMS and error-MVC autoconfiguration. When Spring publishes the ready event, the splash
 * is closed and a screen-sized main frame is shown. If startup throws, the splash is closed and
 * the error is printed, logged and shown in a dialog. Spring hands the context to
 * setApplicationContext, which stores it in a static field so static code can look up beans;
 * getApplicationContext returns null until then.
 */
package com.fenrevio.touchversoes;

import com.formdev.flatlaf.FlatIntelliJLaf;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.system.ToolSystem;
import com.fenrevio.touchversoes.gui.MainFrame;

import contato.dialog.ContatoDialogsHelper;

import org.springframework.beans.BeansException;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.autoconfigure.jms.JndiConnectionFactoryAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.error.ErrorMvcAutoConfiguration;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.event.EventListener;

@EntityScan(basePackages = {"com.fenrevio.touchversoes.model"})
@SpringBootApplication(scanBasePackages = {"com.fenrevio.touchversoes"})
@EnableAutoConfiguration(exclude = {JndiConnectionFactoryAutoConfiguration.class, ErrorMvcAutoConfiguration.class})
public class Main implements ApplicationContextAware {

    private static ApplicationContext context;

    public static void main(String args[]) {
        Splash.startSplash();
        FlatIntelliJLaf.setup();
        try {
            // The ready event, and so the main frame, is published from inside this call before it
            // returns; a failure anywhere in it lands in the catch below.
            SpringApplication.run(Main.class, args);
        } catch (Exception ex) {
            Splash.finishSplash();
            ex.printStackTrace();
            TLogger.get(Main.class).error(ex);
            ContatoDialogsHelper.showError("Erro ao iniciar o webform\n\n\n\n" + ex.getMessage());
        }
    }

    // Runs only after the context has fully started, so by this point the static context is set
    // and getBean can serve MainFrame.
    @EventListener(ApplicationReadyEvent.class)
    public void showMainFrame() {
        Splash.finishSplash();
        MainFrame t = new MainFrame();
        t.setSize(ToolSystem.getScreenSize());
        // A null reference component centres the frame on the screen.
        t.setLocationRelativeTo(null);
        t.afterShow();
        t.setVisible(true);
    }

    public static ApplicationContext getApplicationContext() {
        return context;
    }

    public static <T> T getBean(Class<T> clazz) {
        return context.getBean(clazz);
    }

    // Spring calls this when it creates this bean; because the field is static, one context is
    // shared by every caller of getBean.
    @Override
    public void setApplicationContext(ApplicationContext ac) throws BeansException {
        context = ac;
    }
}
