/*
 * Checks that an entity class maps and queries correctly. It translates the HQL "from <class
 * name>" to SQL with Hibernate's parser, then runs the same query against the current session for
 * at most one row. The Hibernate session factory is taken from the injected JPA factory, so a call
 * needs a Hibernate-backed persistence unit and a session bound to the current context.
 */
package com.fenrevio.touchversoes.service.suiteversao;

import com.fenrevio.touchversoes.dao.RepoSuiteVersao;

import java.util.Collections;

import javax.persistence.EntityManagerFactory;

import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.hql.internal.ast.ASTQueryTranslatorFactory;
import org.hibernate.hql.spi.QueryTranslator;
import org.hibernate.hql.spi.QueryTranslatorFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTesteEntidadeImpl {

    @Autowired
    RepoSuiteVersao repo;

    @Autowired
    private EntityManagerFactory entityManagerFactory;

    /**
     * For clazz com.x.Foo the HQL is "from com.x.Foo". The translated SQL is returned only after
     * the live query succeeds, so a mapping or database error surfaces as an exception instead.
     */
    String testSelect(Class clazz) {
        String hqlQueryText = "from " + clazz.getName();
        /*** HQL Parser of Hibernate ***/
        QueryTranslatorFactory translatorFactory = new ASTQueryTranslatorFactory();
        final SessionFactoryImplementor factory = this.getSessionFactory();
        final QueryTranslator translator = translatorFactory.createQueryTranslator(hqlQueryText, hqlQueryText, Collections.EMPTY_MAP, factory, null);
        translator.compile(Collections.EMPTY_MAP, false);
        /*** Final SQL Query ***/
        String query = translator.getSQLString();
        Query q = this.getSessionFactory().getCurrentSession().createQuery(hqlQueryText);
        // Capping the query at one row keeps uniqueResult from failing on tables with several
        // rows, and an empty table just yields null.
        q.setMaxResults(1);
        q.uniqueResult();
        System.out.println("Teste com sucesso " + clazz);
        return query;
    }

    public SessionFactoryImplementor getSessionFactory() {
        if (entityManagerFactory.unwrap(SessionFactoryImplementor.class) == null) {
            throw new NullPointerException("factory is not a hibernate factory");
        }
        return entityManagerFactory.unwrap(SessionFactoryImplementor.class);
    }
}
