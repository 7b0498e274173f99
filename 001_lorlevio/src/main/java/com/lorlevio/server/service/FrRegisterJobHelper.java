/*
 * Defines a one-step Spring Batch job that reads FrRegister rows, passes each through
 * FrRegisterItemProcessor and writes it back, and launches that job on a fixed delay.
 * runFrRegister looks the job up in the job registry by the name "frRegisterJob" given in
 * frRegisterJob and starts it with a fresh parameter on every call. Launching is skipped when the
 * runFrRegisterJob property is false or Restarter reports a shutdown.
 */
package com.lorlevio.server.service;

import com.lorlevio.orchestrator.sensorMonitor.Restarter;
import com.lorlevio.server.entity.FrRegister;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParameter;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.JobParametersInvalidException;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.configuration.JobRegistry;
import org.springframework.batch.core.configuration.annotation.JobBuilderFactory;
import org.springframework.batch.core.configuration.annotation.StepBuilderFactory;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.batch.core.launch.NoSuchJobException;
import org.springframework.batch.core.repository.JobExecutionAlreadyRunningException;
import org.springframework.batch.core.repository.JobInstanceAlreadyCompleteException;
import org.springframework.batch.core.repository.JobRestartException;
import org.springframework.batch.item.database.HibernateCursorItemReader;
import org.springframework.batch.item.database.HibernateItemWriter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class FrRegisterJobHelper {
    private static final Logger LOG = LoggerFactory.getLogger(FrRegisterJobHelper.class);
    @Autowired
    private JobLauncher jobLauncher;
    @Autowired
    private JobRegistry jobRegistry;
    @Value("${runFrRegisterJob}")
    private boolean runFrRegisterJob;

    @Bean
    public Job frRegisterJob(JobBuilderFactory jobs, Step frRegisterStep) {
        return jobs.get("frRegisterJob")
                .start(frRegisterStep)
                .build();
    }

    @Bean
    public Step frRegisterStep(StepBuilderFactory stepBuilderFactory,
                               @Qualifier("getFrRegisterReader") HibernateCursorItemReader<FrRegister> reader,
                               FrRegisterItemProcessor processor,
                               @Qualifier("getFrRegisterWriter") HibernateItemWriter<FrRegister> writer) {
        return stepBuilderFactory.get("frRegisterStep")
                .<FrRegister, FrRegister>chunk(1)
                .reader(reader)
                .processor(processor)
                .writer(writer)
                .build();
    }

    private synchronized UUID getRandomUUID(){
        return UUID.randomUUID();
    }

    /**
     * With a fixed delay, the next call starts the configured number of milliseconds after the
     * previous call returns.
     */
    @Scheduled(fixedDelayString = "${runFrRegisterJobFrequencyInms}")
    public void runFrRegister(){
        if(runFrRegisterJob == true && Restarter.shuttingDown == false){
            LOG.info("inside runFrRegister");
            try {
                // A new random value on every call makes the parameters, and so the job instance,
                // new each time; reusing identical parameters would raise
                // JobInstanceAlreadyCompleteException once a run had completed.
                JobParameter jobParam = new JobParameter("frRegister" + getRandomUUID().toString());
                Map<String, JobParameter> params = Collections.singletonMap("param1",jobParam);
                JobExecution jobExecution = jobLauncher.run(jobRegistry.getJob("frRegisterJob"),new JobParameters(params));
                LOG.info("FrRegister status={}", jobExecution.getStatus());
            } catch (JobExecutionAlreadyRunningException e) {
                e.printStackTrace();
            } catch (JobRestartException e) {
                e.printStackTrace();
            } catch (JobInstanceAlreadyCompleteException e) {
                e.printStackTrace();
            } catch (JobParametersInvalidException e) {
                e.printStackTrace();
            } catch (NoSuchJobException e) {
                e.printStackTrace();
            }
        }
    }
}
