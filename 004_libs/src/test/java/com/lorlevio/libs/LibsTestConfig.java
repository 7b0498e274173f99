/*
 * Builds the Spring context the libs' tests share: a component scan over com.lorlevio.libs, a
 * Hibernate session factory on an in-memory Derby database, and a Hibernate transaction manager.
 * Spring passes the SessionFactory produced by sessionFactory() into transactionManager(), so
 * transactions run on that one database.
 */
package com.lorlevio.libs;

import org.apache.derby.jdbc.EmbeddedDriver;
import org.hibernate.SessionFactory;
import org.hibernate.dialect.DerbyTenSevenDialect;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.SimpleDriverDataSource;
import org.springframework.orm.hibernate4.HibernateTransactionManager;
import org.springframework.orm.hibernate4.LocalSessionFactoryBean;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Spring context of the libs' tests: the libs' components and entities (and the tests' own) over
 * embedded Derby in memory, tables made by Hibernate, nested transactions allowed.
 */
@Configuration
@EnableTransactionManagement
@ComponentScan("com.lorlevio.libs")
public class LibsTestConfig {

	/**
	 * Tests that read the database over plain JDBC, as RequestServiceTest does, open this URL
	 * without ";create=true" and so reach the database the context already made.
	 */
	public static final String DB_URL = "jdbc:derby:memory:libs";

	static {
		// Set in a static block so the property is in place before this class's beans load the
		// embedded driver, which reads it when Derby boots.
		System.setProperty("derby.stream.error.file", "target/derby.log");
	}

	@Bean
	public LocalSessionFactoryBean sessionFactory() {
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		// ";create=true" makes Derby create the in-memory database on the first connection.
		factory.setDataSource(new SimpleDriverDataSource(new EmbeddedDriver(), DB_URL + ";create=true"));
		factory.setPackagesToScan("com.lorlevio.libs");
		factory.getHibernateProperties().setProperty("hibernate.dialect", DerbyTenSevenDialect.class.getName());
		// "create" drops and rebuilds the tables of every scanned entity when a session factory
		// starts, so each new context begins with empty tables.
		factory.getHibernateProperties().setProperty("hibernate.hbm2ddl.auto", "create");
		factory.getHibernateProperties().setProperty("hibernate.jdbc.log.warnings", "false");
		return factory;
	}

	@Bean
	public HibernateTransactionManager transactionManager(SessionFactory sessionFactory) {
		HibernateTransactionManager manager = new HibernateTransactionManager(sessionFactory);
		manager.setNestedTransactionAllowed(true);
		return manager;
	}
}
