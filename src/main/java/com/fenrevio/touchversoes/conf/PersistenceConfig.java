/*
 * Supplies the JDBC DataSource and the Hibernate settings used by the JPA setup. dataSource reads
 * its values from PropertiesDatabase and passes the application.yml username, password and driver
 * as arguments to the getters. When PropertiesDatabase has no URL, it falls back to the yml URL.
 * Outside the "test" and "tests" profiles, a non-empty jdbc.url from
 * PropertiesDatabase.getProperties overrides that URL. The result is a DBCP pool.
 * hibernatePropertiesCustomizer copies a fixed Firebird-dialect property set, partly fed from yml
 * values, into the properties Spring Boot passes to Hibernate.
 */
package com.fenrevio.touchversoes.conf;

import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchversoes.properties.PropertiesDatabase;

import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.hibernate.dialect.FirebirdDialect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.orm.jpa.HibernatePropertiesCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@PropertySource("classpath:application.yml")
@EnableTransactionManagement
public class PersistenceConfig {

    @Autowired
    private Environment environment;

    @Value("${spring.datasource.url}")
    private String databaseURL;

    @Value("${spring.datasource.driver-class-name}")
    private String driverClassName;

    @Value("${spring.datasource.username}")
    private String username;

    @Value("${spring.datasource.password}")
    private String password;

    @Value("${spring.datasource.properties.hibernate.ddl-auto}")
    private String ddlAutoHibernate;

    @Value("${spring.datasource.properties.hibernate.show_sql}")
    private String showSql;

    @Value("${spring.datasource.properties.hibernate.enable_lazy_load_no_trans}")
    private String enableLazyLoadCollections;

    @Bean
    public DataSource dataSource() throws ExceptionIO, ExceptionInvalidData {
        // Unlike the other three getters, this one receives no yml value, so a missing URL is
        // handled by the fallback just below.
        String urlLocal = PropertiesDatabase.get().getURLBDMentor();
        String userNameLocal = PropertiesDatabase.get().getDBUser(username);
        String passwordLocal = PropertiesDatabase.get().getDBPass(password);
        String driverClassNameLocal = PropertiesDatabase.get().getDBDriver(driverClassName);
        if (!TMethods.isStrWithData(urlLocal)) {
            urlLocal = databaseURL;
        }

        // Profile names are matched exactly. For example, with active profiles {"dev"} a non-empty
        // jdbc.url replaces the URL, while {"test"} or {"tests"} keeps the URL chosen above.
        String[] profiles = environment.getActiveProfiles();

        System.out.println("\n\n\n");

        System.out.println("Configurando bancos de dados");
        if (!ToolMethods.containsInArray(profiles, "tests") && !ToolMethods.containsInArray(profiles, "test")) {
            Properties properties = PropertiesDatabase.getProperties();
            String aux = properties.getProperty("jdbc.url");
            System.out.println("URL DATABASE Mentor: " + aux);
            if (ToolMethods.isStrWithData(aux)) {
                urlLocal = aux;
            }
        }

        System.out.println("\n\n\n");

        // The credentials, driver and URL gathered above go into a pool that keeps at least two
        // idle connections open.
        BasicDataSource ds = new BasicDataSource();
        ds.setDriverClassName(driverClassNameLocal);
        ds.setUsername(userNameLocal);
        ds.setPassword(passwordLocal);
        ds.setUrl(urlLocal);
        ds.setMinIdle(2);
        return ds;
    }

    /**
     * Hands the settings of getHibernateProps to the entity manager factory Spring Boot builds.
     */
    @Bean
    public HibernatePropertiesCustomizer hibernatePropertiesCustomizer() {
        // Keys are cast to String, and every key set in getHibernateProps is a String; put
        // replaces any value already stored under the same key.
        return props -> getHibernateProps().forEach((k, v) -> props.put((String) k, v));
    }

    private Properties getHibernateProps() {
        try {
            Properties hibernateProperties = new Properties();
            String showSQLInternal = "true";
            if (ToolMethods.isStrWithData(showSQLInternal)) {
                hibernateProperties.put("hibernate.show_sql", showSQLInternal);
            } else {
                hibernateProperties.put("hibernate.show_sql", showSql);
            }
            hibernateProperties.put("hibernate.format_sql", false);
            hibernateProperties.put("hibernate.enable_lazy_load_no_trans", String.valueOf(enableLazyLoadCollections));
            hibernateProperties.put("hibernate.hbm2ddl.auto", String.valueOf(ddlAutoHibernate));
            // The dialect is given by its fully qualified class name, which Hibernate resolves
            // itself.
            hibernateProperties.put("hibernate.dialect", FirebirdDialect.class.getCanonicalName());
            // Set to false so Hibernate keeps its legacy identifier generator mappings.
            hibernateProperties.put("hibernate.id.new_generator_mappings", "false");
            // "allow" lets a single merge cascade accept several copies of the same entity instead
            // of rejecting them.
            hibernateProperties.put("hibernate.event.merge.entity_copy_observer", "allow");
            hibernateProperties.put("hibernate.ejb.use_class_enhancer", "true");
            return hibernateProperties;
        } catch (Exception ex) {
            ex.printStackTrace();
            TLogger.get(getClass()).error(ex);
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

}
