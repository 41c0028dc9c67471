package com.fenrevio.touchversoes.stream;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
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
     * Reads the output stream to its end first, then the error stream. Both feed the same
     * consumer, so error lines always come after all output lines.
     */
    @Override
    public void run() {
        new BufferedReader(new InputStreamReader(inputStream)).lines()
                .forEach(consumer);

        new BufferedReader(new InputStreamReader(inputStreamError)).lines()
                .forEach(consumer);
    }
}
