/*
 * Each value comes from a fresh Properties load, then falls back to a caller-given or built-in
 * default when the key is empty or absent. getProperties() writes a sample file with empty values
 * when none exists. The password is stored encrypted: it is decrypted with the configured seed if
 * there is one, otherwise as Base64. Instances hold no state beyond constants.
 */
package com.fenrevio.touchversoes.properties;

import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.criptografia.ToolCriptografia;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads database connection settings from database_fenrevio_erp.properties in the working
 * directory. Each getter reloads the file, so edits take effect on the next call.
 */
public class PropertiesDatabase {

    /**
     * Public key names; the first three are also the entries written into the sample file.
     */
    public static final String URL_DB_MENTOR = "jdbc.url";
    public static final String SHOW_SQL = "hibernate.show_sql";
    public static final String FORMAT_SQL = "hibernate.format_sql";

    /**
     * Keys for the password, user, driver and encryption seed entries.
     */
    private final String DATABASE_PASS = "database.pass";
    private final String DATABASE_USER = "database.user";
    private final String DATABASE_DRIVER = "database.driver";
    private final String DATABASE_SEED = "database.seed";
    private static final String DEFAULT_FILE_NAME_CONFIG = "database_fenrevio_erp.properties";
    /**
     * Returned by getURLBDMentor when jdbc.url is empty or missing.
     */
    private final String DEFAULT_URL_MENTOR = "jdbc:firebirdsql://localhost:3051/mentor?lc_ctype=ISO8859_1";

    /**
     * A new object on every call; since nothing is cached, sharing one gives no benefit.
     */
    public static PropertiesDatabase get() {
        return new PropertiesDatabase();
    }

    /**
     * Prints the resolved path to stdout. If loading fails, the error is logged and the returned
     * Properties holds whatever was read before the failure.
     */
    public static Properties getProperties() {

        System.out.println("Props file entered");
        File propsFile = new File(DEFAULT_FILE_NAME_CONFIG);
        System.out.println("Props File: " + propsFile.getAbsolutePath());
        Properties props = new Properties();
        if (propsFile.exists()) {
            try (FileInputStream in = new FileInputStream(propsFile)) {
                props.load(in);
            } catch (IOException ex) {
                ex.printStackTrace();
                Logger.getLogger(PropertiesDatabase.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            // Creates an example configuration file when none exists
            FileOutputStream fout;
            // The sample gets three empty entries, and Properties.store writes the header text as
            // comment lines. The same props object is returned, so on that first run every getter
            // sees an empty value and uses its default.
            try {
                fout = new FileOutputStream(propsFile);
                props.put(URL_DB_MENTOR, "");
                props.put(SHOW_SQL, "");
                props.put(FORMAT_SQL, "");
                props.store(fout, "Acme Software\nExemplo de Configuracoes:\n"
                        + "url.database: jdbc:firebirdsql://host:porta/mentor  \n"
                        + "url.database.cep: jdbc:firebirdsql://host:porta/endereco\n"
                        + "url.database.log: jdbc:firebirdsql://host:porta/log\n"
                        + "url.database.nfe: jdbc:firebirdsql://host:porta/nfe\n"
                        + "url.database.binarydata: jdbc:firebirdsql://host:porta/binarydata?lc_ctype=ISO8859_1\n");
                fout.flush();
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return props;
    }

    /**
     * Reads the file twice, once here and once in getDBSeedCripto. With a seed set, decryption
     * uses the seed; otherwise the value is decoded as Base64. Any decryption error becomes
     * ExceptionInvalidData with a distinct code per path. An empty or missing database.pass
     * returns defaultPass without decrypting.
     */
    public String getDBPass(String defaultPass) throws ExceptionIO, ExceptionInvalidData {
        String st = getProperties().getProperty(DATABASE_PASS);
        if (TMethods.isStrWithData(st)) {
            String semente = getDBSeedCripto();
            if (TMethods.isStrWithData(semente)) {
                try {
                    st = ToolCriptografia.decrypte(semente, st);
                } catch (Exception e) {
                    throw new ExceptionInvalidData("W.GEN.000027");
                }
            } else {
                try {
                    st = ToolCriptografia.decrypteBase64(st);
                } catch (Exception e) {
                    throw new ExceptionInvalidData("W.GEN.000028");
                }
            }
            return st;
        }
        return defaultPass;
    }

    /**
     * Returns defaultUser when database.user is empty or missing.
     */
    public String getDBUser(String defaultUser) throws ExceptionIO {
        String st = getProperties().getProperty(DATABASE_USER);
        if (TMethods.isStrWithData(st)) {
            return st;
        }
        return defaultUser;
    }

    /**
     * Both branches return the raw value, so a missing key yields null; getDBPass treats null and
     * empty the same through isStrWithData.
     */
    public String getDBSeedCripto() throws ExceptionIO {
        String st = getProperties().getProperty(DATABASE_SEED);
        if (TMethods.isStrWithData(st)) {
            return st;
        }
        return st;
    }

    /**
     * Returns defaultDriver when database.driver is empty or missing.
     */
    public String getDBDriver(String defaultDriver) throws ExceptionIO {
        String st = getProperties().getProperty(DATABASE_DRIVER);
        if (TMethods.isStrWithData(st)) {
            return st;
        }
        return defaultDriver;
    }

    /**
     * For example, the freshly written sample has "jdbc.url=" empty, so this returns
     * DEFAULT_URL_MENTOR.
     */
    public String getURLBDMentor() throws ExceptionIO {
        String str = getProperties().getProperty(URL_DB_MENTOR);
        if (!TMethods.isStrWithData(str)) {
            str = DEFAULT_URL_MENTOR;
        }
        return str;
    }

}
