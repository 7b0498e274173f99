/*
 * Owns the fixed-size pool that runs FileUploadRunner tasks, each given the shared IDAM bean, and
 * returns one Future per submitted chunk.
 */
package com.lorlevio.communicator.dataForServer.handler.fileHandler;

import com.lorlevio.communicator.client.dam.IDAM;
import com.lorlevio.communicator.configuration.OrchestratorConfiguration;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FileUploadThreadPoolExecutor {
	
	private ThreadPoolExecutor executor;
	
	@Autowired
	private OrchestratorConfiguration orchestratorConfiguration;
	
	@Autowired
	private IDAM duMediaPlugIn;

	/**
	 * Spring calls this autowired method after injecting the fields, so the configuration is set.
	 * The queue of newFixedThreadPool is unbounded, so submitFile never blocks and queued chunks
	 * keep their byte arrays in memory until a thread takes them.
	 */
	@Autowired
	private void init() {
		executor = (ThreadPoolExecutor)Executors.newFixedThreadPool(orchestratorConfiguration.getConcurrentFileUploadThreads());
	}
	
	/** Lets the pool's threads end with the application context. */
	@PreDestroy
	private void shutdown() {
		executor.shutdown();
	}

	/**
	 * Once shutdown has run, submit throws RejectedExecutionException.
	 */
	public Future<Boolean> submitFile(FileUploadEntity fileUploadEntity) {
		return executor.submit(new FileUploadRunner(fileUploadEntity, duMediaPlugIn));	
	}

}
