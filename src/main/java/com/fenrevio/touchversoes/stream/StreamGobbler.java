package com.fenrevio.touchversoes.stream;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class StreamGobbler implements Runnable {

    private InputStream inputStream;
    private InputStream inputStreamError;
    private Consumer<String> consumer;

    public StreamGobbler(InputStream inputStream, Consumer<String> consumer, InputStream inputStreamError) {
        this.inputStream = inputStream;
        this.consumer = consumer;
        this.inputStreamError = inputStreamError;
    }

    /**
     * Reads the output stream to its end while a thread of its own drains the error stream, so
     * neither pipe fills. Both feed the same consumer, and error lines still come after all output
     * lines.
     */
    @Override
    public void run() {
        List<String> errors = new ArrayList<>();
        Thread error = new Thread(() -> new BufferedReader(new InputStreamReader(inputStreamError)).lines()
                .forEach(errors::add));
        error.start();

        new BufferedReader(new InputStreamReader(inputStream)).lines()
                .forEach(consumer);

        try {
            error.join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        errors.forEach(consumer);
    }
}
