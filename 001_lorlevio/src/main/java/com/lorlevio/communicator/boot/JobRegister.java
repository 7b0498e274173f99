/*
 * Declares the Spring Batch jobs this device runs and launches them. The @Bean methods build five
 * jobs. Device registration and file purge each have a single tasklet step, and alert posting and
 * media upload are Hibernate read–process–write steps with one item per chunk. The data purge job
 * chains three tasklet steps. registerDevice is called by BootListener when no device exists,
 * while the four run methods fire on fixed delays from properties. Each launch looks its job up by
 * name, needs its property flag to be true and Restarter not shutting down, and passes a fresh
 * UUID-based parameter so every run is a new job instance.
 */
package com.lorlevio.communicator.boot;

import com.lorlevio.communicator.dataForServer.entity.AlertEntity;
import com.lorlevio.communicator.dataForServer.entity.files.MediaUploadQueEntity;
import com.lorlevio.communicator.dataForServer.handler.AlertPostItemProcessor;
import com.lorlevio.communicator.dataForServer.handler.fileHandler.MediaUploadItemProcessor;
import com.lorlevio.communicator.purge.data.forServer.entity.PurgeAlertTasklet;
import com.lorlevio.communicator.purge.data.forServer.entity.PurgeMediaUploadQueTasklet;
import com.lorlevio.communicator.purge.data.persistent.bleTag.PurgeVisitorEntryTasklet;
import com.lorlevio.communicator.purge.file.PurgeFileTasklet;
import com.lorlevio.orchestrator.sensorMonitor.Restarter;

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
public class JobRegister {
    private static final Logger LOG = LoggerFactory.getLogger(JobRegister.class);

    /**
     * The launcher starts runs; the registry maps the job names used below to their Job beans.
     */
    @Autowired
    private JobLauncher jobLauncher;

    @Autowired
    private JobRegistry jobRegistry;

    /**
     * When true, registerDevice does nothing, so a device without a record stays unregistered for
     * this boot.
     */
    @Value("${offlineDevice}")
    private boolean offlineDevice;

    /**
     * Each run flag gates one scheduled method. With a flag false, the method still fires on its
     * delay but launches nothing.
     */
    @Value("${runAlertPostJob}")
    private boolean runAlertPostJob;

    @Value("${runMediaUploadJob}")
    private boolean runMediaUploadJob;

    @Value("${runPurgeFilesJob}")
    private boolean runPurgeFilesJob;

    @Value("${runPurgeDataJob}")
    private boolean runPurgeDataJob;


    //Register Device
    @Bean
    public Job registerDeviceJob(JobBuilderFactory jobs, Step registerDeviceStep) {
        // registerDevice looks the job up by this exact name. If the two names drift apart, the
        // launch fails with NoSuchJobException, which is only printed.
        return jobs.get("registerDeviceJob")
                .start(registerDeviceStep)
                .build();
    }

    @Bean
    public Step registerDeviceStep(StepBuilderFactory stepBuilderFactory,
                                   RegisterDeviceTasklet tasklet){
        // Several Step beans exist, so step parameters like registerDeviceStep in the job methods
        // are matched to beans by name. Renaming a step method or a job parameter breaks that
        // wiring.
        return stepBuilderFactory.get("registerDeviceStep")
                .tasklet(tasklet)
                .build();
    }

    //Alert Post
    @Bean
    public Job alertPostJob(JobBuilderFactory jobs, Step alertPostStep) {
        return jobs.get("alertPostJob")
                .start(alertPostStep)
                .build();
    }

    @Bean
    public Step alertPostStep(StepBuilderFactory stepBuilderFactory,
                              @Qualifier("getAlertReader")      HibernateCursorItemReader<AlertEntity> reader,
                              AlertPostItemProcessor                                              processor,
                              @Qualifier("getAlertWriter")      HibernateItemWriter<AlertEntity>         writer){
                    // chunk(1) commits one alert per transaction, reading, processing and writing
                    // each one separately. A failure on one alert does not roll back alerts
                    // already written. The qualifiers pick the reader and writer beans by name.
                    return stepBuilderFactory.get("alertPostStep")
                            .<AlertEntity, AlertEntity>chunk(1)
                            .reader(reader)
                            .processor(processor)
                            .writer(writer)
                            .build();
    }

    //Media Upload
    @Bean
    public Job mediaUploadJob(JobBuilderFactory jobs, Step mediaUploadStep) {
        return jobs.get("mediaUploadJob")
                .start(mediaUploadStep)
                .build();
    }

    @Bean
    public Step mediaUploadStep(StepBuilderFactory stepBuilderFactory,
                                @Qualifier("getMediaUploadItemReader") HibernateCursorItemReader<MediaUploadQueEntity> reader,
                                MediaUploadItemProcessor                                                               processor,
                                @Qualifier("getMediaUploadItemWriter") HibernateItemWriter<MediaUploadQueEntity>       writer){
                        // Same one-item chunk shape as the alert step, applied to media upload
                        // queue entries, with the reader and writer also chosen by qualifier name.
                        return stepBuilderFactory.get("mediaUploadStep")
                                .<MediaUploadQueEntity, MediaUploadQueEntity>chunk(1)
                                .reader(reader)
                                .processor(processor)
                                .writer(writer)
                                .build();
    }

    //Purge Files
    @Bean
    public Job purgeFilesJob(JobBuilderFactory jobs, Step purgeFilesStep) {
        return jobs.get("purgeFilesJob")
                .start(purgeFilesStep)
                .build();
    }

    @Bean
    public Step purgeFilesStep(StepBuilderFactory stepBuilderFactory,
                                   PurgeFileTasklet tasklet){
        return stepBuilderFactory.get("purgeFilesStep")
                .tasklet(tasklet)
                .build();
    }


    //Purge Data
    @Bean
    public Job purgeDataJob(JobBuilderFactory jobs, Step purgeMediaUploadQueStep, Step purgeVisitorEntryStep, Step purgeAlertStep) {
        // Steps run in this order: queue entries, then visitor entries, then alerts. In a simple
        // start/next flow a failed step ends the job, so the later purges are skipped on that run.
        return jobs.get("purgeDataJob")
                .start(purgeMediaUploadQueStep)
                .next(purgeVisitorEntryStep)
                .next(purgeAlertStep)
                .build();
    }

    @Bean
    public Step purgeMediaUploadQueStep(StepBuilderFactory stepBuilderFactory,
                                        PurgeMediaUploadQueTasklet tasklet){
        return stepBuilderFactory.get("purgeMediaUploadQueStep")
                .tasklet(tasklet)
                .build();
    }

    @Bean
    public Step purgeVisitorEntryStep(StepBuilderFactory stepBuilderFactory,
                                      PurgeVisitorEntryTasklet tasklet){
        return stepBuilderFactory.get("purgeVisitorEntryStep")
                .tasklet(tasklet)
                .build();
    }

    @Bean
    public Step purgeAlertStep(StepBuilderFactory stepBuilderFactory,
                               PurgeAlertTasklet tasklet){
        return stepBuilderFactory.get("purgeAlertStep")
                .tasklet(tasklet)
                .build();
    }

    /**
     * Serializes UUID creation for all launch methods in this bean.
     */
    private synchronized UUID getRandomUUID(){
        return UUID.randomUUID();
    }

    public void registerDevice(){

        LOG.info("########## register device");
        // With offlineDevice true, only the line above is logged.
        if(!offlineDevice) {
            LOG.info("########## inside register device");
            try {
                // The random suffix makes each parameter set distinct, so the launcher creates a
                // new job instance and does not reject it as a rerun of a completed one. The value
                // is "registerDevice" followed by the 36-character UUID text.
                JobParameter jobParam = new JobParameter("registerDevice" + getRandomUUID().toString());
                // A single identifying parameter; its key is the same for every job, and only its
                // value varies.
                Map<String, JobParameter> params = Collections.singletonMap("param1", jobParam);

                // If the launcher is synchronous, this blocks until the job ends and the logged
                // status is final. If it is asynchronous, the status may be an early state.
                JobExecution jobExecution = jobLauncher.run(jobRegistry.getJob("registerDeviceJob"),
                        new JobParameters(params));
                LOG.info("##############registerDevice status={}", jobExecution.getStatus());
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

    /**
     * The delay in milliseconds comes from the property and is measured from the end of one call
     * to the start of the next, so calls to this method never overlap.
     */
    @Scheduled(fixedDelayString = "${runAlertPostJobFrequencyInms}")
    public void runAlertPost() {

        // The flag is read on each tick before launching, so setting Restarter.shuttingDown stops
        // further launches from here. It is not checked during a run.
        if(runAlertPostJob && !Restarter.shuttingDown) {
            LOG.info("inside runAlertPost");
            try {
                // Same uniqueness scheme as registerDevice, with a per-job prefix.
                JobParameter jobParam = new JobParameter("alertPost" + getRandomUUID().toString());

                Map<String, JobParameter> params = Collections.singletonMap("param1", jobParam);

                // getJob throws NoSuchJobException if no job is registered as alertPostJob; the
                // catch below prints it.
                JobExecution jobExecution = jobLauncher.run(
                        jobRegistry.getJob("alertPostJob"), new JobParameters(params));

                LOG.info("AlertPost status={}", jobExecution.getStatus());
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


    /**
     * Same launch pattern as runAlertPost, for mediaUploadJob, with its own flag and delay
     * property.
     */
    @Scheduled(fixedDelayString = "${runMediaUploadJobFrequencyInms}")
    public void runMediaUpload() {

        if(runMediaUploadJob && !Restarter.shuttingDown) {
            LOG.info("inside runMediaUpload");
            try {
                JobParameter jobParam = new JobParameter("mediaUpload" + getRandomUUID().toString());

                Map<String, JobParameter> params = Collections.singletonMap("param1", jobParam);

                JobExecution jobExecution = jobLauncher.run(
                        jobRegistry.getJob("mediaUploadJob"), new JobParameters(params));

                LOG.info("MediaUpload status={}", jobExecution.getStatus());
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

    /**
     * Same pattern for purgeFilesJob and its single file purge tasklet.
     */
    @Scheduled(fixedDelayString = "${runPurgeFilesJobFrequencyInms}")
    public void runPurgeFiles() {

        if(runPurgeFilesJob && !Restarter.shuttingDown) {
            LOG.info("inside run purge files");
            try {
                JobParameter jobParam = new JobParameter("purgeFiles" + getRandomUUID().toString());

                Map<String, JobParameter> params = Collections.singletonMap("param1", jobParam);

                JobExecution jobExecution = jobLauncher.run(
                        jobRegistry.getJob("purgeFilesJob"), new JobParameters(params));

                LOG.info("PurgeFiles status={}", jobExecution.getStatus());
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

    /**
     * Same pattern for purgeDataJob; each launch runs its three purge steps in sequence.
     */
    @Scheduled(fixedDelayString = "${runPurgeDataJobFrequencyInms}")
    public void runPurgeData() {

        if(runPurgeDataJob && !Restarter.shuttingDown) {
            LOG.info("inside run purge data");
            try {
                JobParameter jobParam = new JobParameter("purgeData" + getRandomUUID().toString());

                Map<String, JobParameter> params = Collections.singletonMap("param1", jobParam);

                JobExecution jobExecution = jobLauncher.run(
                        jobRegistry.getJob("purgeDataJob"), new JobParameters(params));

                LOG.info("PurgeData status={}", jobExecution.getStatus());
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
