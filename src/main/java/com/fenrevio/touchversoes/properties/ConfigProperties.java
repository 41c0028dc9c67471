/*
 * Lazily created single instance that holds a DTOConfiguracoes loaded from properties.json in the
 * working directory. get() builds the instance on its first call, reading the JSON if the file
 * exists or starting from an empty DTO if it does not. Callers change the returned DTO in place
 * and call saveConfiguracoes() to write it back as JSON.
 */
package com.fenrevio.touchversoes.properties;

import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;

import java.io.File;

public class ConfigProperties {

    private static ConfigProperties instance;
    private DTOConfiguracoes configuracoes;
    /**
     * A relative path, so it resolves against the process working directory.
     */
    private File arquivo = new File("properties.json");

    private ConfigProperties() {
    }

    public static ConfigProperties get() {
        if (instance == null) {
            instance = new ConfigProperties();
            if (instance.arquivo.exists()) {
                try {
                    String content = ToolFile.getConteudoArquivo(instance.arquivo);
                    instance.configuracoes = (DTOConfiguracoes) ToolJson.readJson(content, DTOConfiguracoes.class);
                } catch (ExceptionIO ex) {
                    instance.configuracoes = new DTOConfiguracoes();
                    ex.printStackTrace();
                    TLogger.get(ConfigProperties.class).error(ex);
                    throw new ExceptionErroProgramacao("Erro ao ler o arquivo de configuracoes.");
                }
            } else {
                instance.configuracoes = new DTOConfiguracoes();
            }
        }
        return instance;
    }

    /**
     * Serializes the current DTO and overwrites the whole file; I/O failures are logged and
     * rethrown as ExceptionErroProgramacao.
     */
    public void saveConfiguracoes() {
        try {
            String json = ToolJson.toJson(configuracoes);
            ToolFile.writeStringInFile(arquivo, json);
        } catch (ExceptionIO ex) {
            ex.printStackTrace();
            TLogger.get(ConfigProperties.class).error(ex);
            throw new ExceptionErroProgramacao("Erro ao salvar o arquivo de configuracoes.");
        }
    }

    /**
     * Returns the live object, so changes made to it are seen by every caller and are written only
     * by saveConfiguracoes().
     */
    public DTOConfiguracoes getConfiguracoes() {
        return configuracoes;
    }

}
