/*
 * Sets up the Spring context for a service that talks to RabbitMQ and stores sensor media on disk.
 * Configuration properties are bound into fields, and the beans are built from them: a broker
 * connection with a sender, an admin and a listener factory, a reactor event bus, three named
 * in-memory caches, an in-memory batch job store with launcher and registry, and a 30-thread pool
 * for scheduled tasks. Bean methods that call connectionFactory() or jobRegistry() get the
 * container's single instance, because the class is a proxied @Configuration. After property
 * injection, init() builds a directory tree per sensor and index under two base directories. Other
 * classes read settings through the getters and use the String constants to name sensors,
 * exchanges and queues.
 */
package com.lorlevio.communicator.configuration;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.annotation.EnableRabbit;
import org.springframework.amqp.rabbit.config.SimpleRabbitListenerContainerFactory;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.batch.core.configuration.JobRegistry;
import org.springframework.batch.core.configuration.annotation.EnableBatchProcessing;
import org.springframework.batch.core.configuration.support.JobRegistryBeanPostProcessor;
import org.springframework.batch.core.configuration.support.MapJobRegistry;
import org.springframework.batch.core.launch.support.SimpleJobLauncher;
import org.springframework.batch.core.repository.JobRepository;
import org.springframework.batch.core.repository.support.MapJobRepositoryFactoryBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.concurrent.ConcurrentMapCache;
import org.springframework.cache.support.SimpleCacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.transaction.PlatformTransactionManager;

import reactor.Environment;
import reactor.bus.EventBus;
import reactor.core.config.DispatcherType;

@Configuration
@EnableScheduling
@EnableCaching
@EnableRabbit
@EnableBatchProcessing
public class OrchestratorConfiguration implements SchedulingConfigurer {
	
	/**
	 * Sensor names. UNICAMERA, NETCAMERA, MULTICAMERA and MICROPHONE are also path segments in
	 * init(), so renaming one of them changes where files are placed on disk.
	 */
	public static final String SENSOR_ORCHESTRATOR = "Orchestrator";
	public static final String SENSOR_DEVICEMONITOR = "DeviceMonitor";
	public static final String SENSOR_UNICAMERA = "UniCamera";
	public static final String SENSOR_MULTICAMERA = "MultiCamera";
	public static final String SENSOR_NETCAMERA = "NetCamera";
	public static final String SENSOR_BLESCANNER = "BLEScanner";
	public static final String SENSOR_MICROPHONE = "Microphone";
	
	public static final String INSTRUMENT_FACEANALYZER = "FaceAnalyzer";
	public static final String INSTRUMENT_LPR = "LPR";
	
	public static final String GENERATE_EVENT_VIDEOS = "generateEventVideos";
	
	/**
	 * SENSOR_EXCHANGE names the topic exchange built in sensorDataExchange() and declared by
	 * amqpAdmin(). ORCH_EXCHANGE names the fanout exchange returned by orchDataExchange().
	 */
	public static final String SENSOR_EXCHANGE = "com.lorlevio.sensor";
	public static final String ORCH_EXCHANGE = "com.lorlevio.orch";

	/**
	 * Each *_QB constant repeats exactly the string of the *_Q constant next to it, so code that
	 * uses either one refers to the same name; editing only one of the pair makes them differ.
	 */
	public static final String SENSOR_IN_UNICAMERA0_Q = "com.lorlevio.sensor.in.unicamera0";
	public static final String SENSOR_IN_UNICAMERA0_QB = "com.lorlevio.sensor.in.unicamera0";
	public static final String SENSOR_OUT_UNICAMERA0_Q = "com.lorlevio.sensor.out.unicamera0";
	
	public static final String SENSOR_IN_UNICAMERA1_Q = "com.lorlevio.sensor.in.unicamera1";
	public static final String SENSOR_IN_UNICAMERA1_QB = "com.lorlevio.sensor.in.unicamera1";
	public static final String SENSOR_OUT_UNICAMERA1_Q = "com.lorlevio.sensor.out.unicamera1";
	
	public static final String SENSOR_IN_MULTICAMERA_Q = "com.lorlevio.sensor.in.multicamera";
	public static final String SENSOR_IN_MULTICAMERA_QB = "com.lorlevio.sensor.in.multicamera";
	public static final String SENSOR_OUT_MULTICAMERA_Q = "com.lorlevio.sensor.out.multicamera";
	
	public static final String SENSOR_IN_NETCAMERA0_Q = "com.lorlevio.sensor.in.netcamera0";
    public static final String SENSOR_IN_NETCAMERA0_QB = "com.lorlevio.sensor.in.netcamera0";
    public static final String SENSOR_OUT_NETCAMERA0_Q = "com.lorlevio.sensor.out.netcamera0";
    
    public static final String SENSOR_IN_NETCAMERA1_Q = "com.lorlevio.sensor.in.netcamera1";
    public static final String SENSOR_IN_NETCAMERA1_QB = "com.lorlevio.sensor.in.netcamera1";
    public static final String SENSOR_OUT_NETCAMERA1_Q = "com.lorlevio.sensor.out.netcamera1";
    
    public static final String SENSOR_IN_NETCAMERA2_Q = "com.lorlevio.sensor.in.netcamera2";
    public static final String SENSOR_IN_NETCAMERA2_QB = "com.lorlevio.sensor.in.netcamera2";
    public static final String SENSOR_OUT_NETCAMERA2_Q = "com.lorlevio.sensor.out.netcamera2";
    
    public static final String SENSOR_IN_NETCAMERA3_Q = "com.lorlevio.sensor.in.netcamera3";
    public static final String SENSOR_IN_NETCAMERA3_QB = "com.lorlevio.sensor.in.netcamera3";
    public static final String SENSOR_OUT_NETCAMERA3_Q = "com.lorlevio.sensor.out.netcamera3";
	
    public static final String SENSOR_IN_MICROPHONE_Q = "com.lorlevio.sensor.in.microphone";
	public static final String SENSOR_IN_MICROPHONE_QB = "com.lorlevio.sensor.in.microphone";
	public static final String SENSOR_OUT_MICROPHONE_Q = "com.lorlevio.sensor.out.microphone";
	
	public static final String SENSOR_IN_CODE_UPDATER_APP_Q = "com.lorlevio.sensor.in.code.updater.app";
	public static final String SENSOR_IN_CODE_UPDATER_APP_QB = "com.lorlevio.sensor.in.code.updater.app";
	
	public static final String SENSOR_IN_BLESCANNER_Q = "com.lorlevio.sensor.in.blescanner";
	public static final String SENSOR_IN_BLESCANNER_QB = "com.lorlevio.sensor.in.blescanner";
	public static final String SENSOR_OUT_BLESCANNER_Q = "com.lorlevio.sensor.out.blescanner";

	public static final String FROM_SERVER_IN_Q = "com.lorlevio.sensor.in.fromserver";
	public static final String FROM_SERVER_IN_QB = "com.lorlevio.sensor.in.fromserver";

	public static final String SENSOR_IN_SPEAKER_Q = "com.lorlevio.sensor.in.speaker";

	private static final String CONNECTION_THREAD_PREFIX = "rabbitmq-connection-thread";

	public static final String SENSOR_OUT_GPS_DATA_Q = "com.lorlevio.sensor.out.gpsdata";
	public static final String LIVE_CONSOLE_IN_Q = "com.lorlevio.live.console.in";
	
	public static final String ORCH_OUT_Q = "com.lorlevio.orch.out";

	public static final String SENSOR_MC_IN = "com.lorlevio.sensor.mc.in";
	
	@Value("${mlUrl}")
	private String mlUrl;

	@Value("${dmUrl}")
	private String dmUrl;
	
	@Value("${amUrl}")
	private String amUrl;

	@Value("${cdnUrl}")
	private String cdnUrl;
	
	@Value("${duMediaUrl}")
	private String duMediaUrl;
	
	@Value("${srfrUrl}")
	private String srfrUrl;
	
	/**
	 * Broker host, credentials and port are read by connectionFactory() through the getters below.
	 */
	@Value("${rabbitMqIp}")
	private String rabbitMqIp;
	
	@Value("${rabbitMqUsername}")
	private String rabbitMqUsername;
	
	@Value("${rabbitMqPassword}")
	private String rabbitMqPassword;
	
	/**
	 * Spring converts the property text to int here, as it does for the boolean and double fields
	 * below; text that fails conversion stops bean creation.
	 */
	@Value("${rabbitMqPort}")
	private int rabbitMqPort;
	
	@Value("${uploadChunkSizeInKB}")
	private int uploadChunkSizeInKB;
	
	@Value("${concurrentFileUploadThreads}")
	private int concurrentFileUploadThreads;
	
	/**
	 * The two base directories are the roots of the tree that init() builds. The *Dir fields after
	 * them are leaf names joined under each sensor folder, not full paths.
	 */
	@Value("${mediaFromSensorBaseDir}")
	private String mediaFromSensorBaseDir;
	
	@Value("${mediaShippedToDAMBaseDir}")
	private String mediaShippedToDAMBaseDir;
	
	@Value("${burstImageDir}")
	private String burstImageDir;
	
	@Value("${burstVideoDir}")
	private String burstVideoDir;
	
	@Value("${videoFullDir}")
	private String videoFullDir;
	
	@Value("${videoSynopsisDir}")
	private String videoSynopsisDir;
	
	@Value("${nsMediaDir}")
	private String nsMediaDir;
	
	@Value("${burstAudioDir}")
	private String burstAudioDir;
	
	@Value("${newFaceDir}")
	private String newFaceDir;
	
	@Value("${newVehicleDir}")
	private String newVehicleDir;
	
	@Value("${audioClipDir}")
	private String audioClipDir;
	
	/**
	 * init() creates these three directories as given, with no sensor sub-path added.
	 */
	@Value("${fileToSensorBaseDir}")
	private String fileToSensorBaseDir;
	
	@Value("${fileDownloadDir}")
	private String fileDownloadDir;
	
	@Value("${jsonSchemasDir}")
	private String jsonSchemasDir;
	
	/**
	 * These flags and the rate are only stored and handed out by getters; nothing in this class
	 * reads them.
	 */
	@Value("${videoFullUploadRequired}")
	private boolean videoFullUploadRequired;
	
	@Value("${videoFullUploadForAlertOnly}")
	private boolean videoFullUploadForAlertOnly;
	
	@Value("${nsMediaUploadRequired}")
	private boolean nsMediaUploadRequired;
	
	@Value("${newFaceUploadRequired}")
	private boolean newFaceUploadRequired;
	
	@Value("${videoSynopsisUploadRate}")
	private double videoSynopsisUploadRate;
	
	/**
	 * Retention limits in days, exposed by getters; this class applies none of them itself.
	 */
	@Value("${purgeBurstImageThresholdInDays}")
	private int purgeBurstImageThresholdInDays;
	
	@Value("${purgeBurstVideoThresholdInDays}")
	private int purgeBurstVideoThresholdInDays;
	
	@Value("${purgeVideoFullThresholdInDays}")
	private int purgeVideoFullThresholdInDays;
	
	@Value("${purgeVideoSynopsisThresholdInDays}")
	private int purgeVideoSynopsisThresholdInDays;
	
	@Value("${purgeNsMediaThresholdInDays}")
	private int purgeNsMediaThresholdInDays;
	
	@Value("${purgeBurstAudioThresholdInDays}")
	private int purgeBurstAudioThresholdInDays;
	
	@Value("${purgeNewFaceThresholdInDays}")
	private int purgeNewFaceThresholdInDays;
	
	@Value("${purgeNewVehicleThresholdInDays}")
	private int purgeNewVehicleThresholdInDays;
	
	@Value("${purgeAudioClipThresholdInDays}")
	private int purgeAudioClipThresholdInDays;
	
	@Value("${purgeDataThresholdInDays}")
	private int purgeDataThresholdInDays;
	
	/**
	 * Start commands and script locations are kept as plain strings and returned by getters; this
	 * class runs none of them.
	 */
	@Value("${bleSensorStartCmd}")
	private String bleSensorStartCmd;
	
	@Value("${uniCamera0SensorStartCmd}")
	private String uniCamera0SensorStartCmd;

	@Value("${ic0StartCmd}")
	private String ic0StartCmd;
	
	@Value("${uniCamera1SensorStartCmd}")
	private String uniCamera1SensorStartCmd;

	@Value("${ic1StartCmd}")
	private String ic1StartCmd;
	
	@Value("${multiCameraSensorStartCmd}")
	private String multiCameraSensorStartCmd;
	
	@Value("${netCamera1SensorStartCmd}")
	private String netCamera1SensorStartCmd;
	
	@Value("${netCamera2SensorStartCmd}")
	private String netCamera2SensorStartCmd;
	
	@Value("${netCamera3SensorStartCmd}")
	private String netCamera3SensorStartCmd;
	
	@Value("${netCamera4SensorStartCmd}")
	private String netCamera4SensorStartCmd;
	
	@Value("${microphoneSensorStartCmd}")
	private String microphoneSensorStartCmd;
	
	@Value("${gpuTopScriptLocation}")
	private String gpuTopScriptLocation;
	
	@Value("${restartScriptLocation}")
	private String restartScriptLocation;
	
	@Value("${bleSensorScriptLocation}")
	private String bleSensorScriptLocation;
	
	@Value("${uniCameraSensorScriptLocation}")
	private String uniCameraSensorScriptLocation;
	
	@Value("${multiCameraSensorScriptLocation}")
	private String multiCameraSensorScriptLocation;
	
	@Value("${netCameraSensorScriptLocation}")
	private String netCameraSensorScriptLocation;
	
	@Value("${microphoneSensorScriptLocation}")
	private String microphoneSensorScriptLocation;
	
	/**
	 * initializeIfEmpty reuses the reactor Environment if one already exists in the process and
	 * creates one otherwise, so more than one caller shares a single Environment.
	 * assignErrorJournal attaches the error journal to it. The println shows when this bean is
	 * created during startup.
	 */
	@Bean
    public Environment env() {
		System.out.println("env----------");
        return Environment.initializeIfEmpty()
                .assignErrorJournal();
    }
	
	
	/**
	 * The bus takes the env bean as a parameter and dispatches through a new thread-pool
	 * dispatcher with a backlog of 2048 and 20 subscribers. Consumers of events published on
	 * "eventBus" therefore run on that pool, not on the thread that publishes.
	 */
	@Bean(name= "eventBus")
	public EventBus createEventBus(Environment env) {
		System.out.println("EventBus----------");
		return EventBus.create(env,Environment.newDispatcher(2048,20, DispatcherType.THREAD_POOL_EXECUTOR));
	}
	
	/**
	 * SimpleCacheManager knows only the three caches listed here. Each is a ConcurrentMapCache
	 * with no size limit and no expiry, so an entry stays until it is evicted explicitly or the
	 * process ends. A cache annotation that names any other cache has nothing in this manager to
	 * resolve to.
	 */
	@Bean
	public CacheManager cacheManager() {
		SimpleCacheManager cacheManager = new SimpleCacheManager();
		cacheManager.setCaches(Arrays.asList(
				new ConcurrentMapCache("deviceEntity"),
				new ConcurrentMapCache("deviceSessionId"),
				new ConcurrentMapCache("privateKey")));
		return cacheManager;
	}
	
	/**
	 * Keeps batch job and step execution history in memory, so that history is lost on restart.
	 * afterPropertiesSet is called here so the factory is fully initialised before jobRepository()
	 * asks it for the repository.
	 */
	@Bean
	public MapJobRepositoryFactoryBean mapJobRepositoryFactory(PlatformTransactionManager txManager)
			throws Exception {
		MapJobRepositoryFactoryBean factory = new MapJobRepositoryFactoryBean(txManager);
		factory.afterPropertiesSet();
		return factory;
	}

	/**
	 * Spring injects the factory itself because the parameter type is MapJobRepositoryFactoryBean;
	 * getObject returns the repository that the factory built.
	 */
	@Bean
	public JobRepository jobRepository(MapJobRepositoryFactoryBean factory) throws Exception {
		return factory.getObject();
	}

	/**
	 * No task executor is set, so after initialisation the launcher runs each job synchronously on
	 * the calling thread, and run() returns only after the job ends.
	 */
	@Bean
	public SimpleJobLauncher jobLauncher(JobRepository jobRepository) {
		SimpleJobLauncher launcher = new SimpleJobLauncher();
		launcher.setJobRepository(jobRepository);
		return launcher;
	}

	/**
	 * Registered jobs are kept by name in an in-memory map; the post-processor below fills it as
	 * Job beans are created.
	 */
	@Bean
	public JobRegistry jobRegistry() {
		return new MapJobRegistry();
	}

	@Bean
	public JobRegistryBeanPostProcessor jobRegistryBeanPostProcessor() {
		JobRegistryBeanPostProcessor postProcessor = new JobRegistryBeanPostProcessor();
		postProcessor.setJobRegistry(jobRegistry());
		return postProcessor;
	}
	
	@Override
    public void configureTasks(ScheduledTaskRegistrar taskRegistrar) {
        taskRegistrar.setScheduler(taskExecutor());
    }
 
    /**
     * Thirty core threads let up to 30 scheduled tasks run at the same time. destroyMethod
     * shutdown makes the pool stop taking tasks when the context closes.
     */
    @Bean(destroyMethod="shutdown")
    public Executor taskExecutor() {
        return Executors.newScheduledThreadPool(30);
    }
    
    /**
     * CachingConnectionFactory keeps one shared connection and caches channels on it, so
     * rabbitTemplate, amqpAdmin and the listener factory all use the same broker connection. The
     * host comes from rabbitMqIp, and setPort replaces the factory's default port.
     */
    @Bean
	public ConnectionFactory connectionFactory(){
		CachingConnectionFactory connectionFactory = new CachingConnectionFactory(getRabbitMqIp());
		connectionFactory.setUsername(getRabbitMqUsername());
		connectionFactory.setPassword(getRabbitMqPassword());
		connectionFactory.setPort(getRabbitMqPort());
		return connectionFactory;
	}

	/**
	 * No default exchange or routing key is set, so a send that names neither goes to the broker's
	 * default exchange with an empty routing key.
	 */
	@Bean
	public RabbitTemplate rabbitTemplate() {
		return new RabbitTemplate(connectionFactory());
	}
	
	 /**
	  * declareExchange contacts the broker while this bean is being built, so the broker must be
	  * reachable at startup or creating this bean fails. Only the topic exchange is declared
	  * explicitly here.
	  */
	 @Bean
     public AmqpAdmin amqpAdmin() {
		AmqpAdmin amqpAdmin = new RabbitAdmin(connectionFactory());
        amqpAdmin.declareExchange(sensorDataExchange());
        return amqpAdmin;
     }
	 
	 @Bean
	 public SimpleRabbitListenerContainerFactory rabbitListenerContainerFactory(){
	        SimpleRabbitListenerContainerFactory factory = new SimpleRabbitListenerContainerFactory();
	        factory.setConnectionFactory(connectionFactory());
	        factory.setConcurrentConsumers(3);
	        factory.setMaxConcurrentConsumers(10);
	        return factory;
	 }
	 
	 /**
	  * A topic exchange matches each routing key against binding patterns made of dot-separated
	  * words.
	  */
	 @Bean
	 public TopicExchange sensorDataExchange(){
	        return new TopicExchange(SENSOR_EXCHANGE);
	 }

	 /**
	  * A fanout exchange copies every message to each bound queue and ignores the routing key.
	  */
	 @Bean
	 public FanoutExchange orchDataExchange() {
		return new FanoutExchange(ORCH_EXCHANGE);
	 }
	 
	 @Autowired
	 private void init() {
		 // Example: with mediaFromSensorBaseDir "/data/in" and burstImageDir "burst", the prefix
		 // is "/data/in" + '/' + "UniCamera" + '/' + "0" + '/', and concat returns
		 // "/data/in/UniCamera/0/burst". The int 0 becomes text because the left side is already a
		 // String. If a leaf name is absolute, concat returns that name alone, so all sensors
		 // would share one directory.
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getBurstImageDir())).mkdirs();
		 // mkdirs also creates any missing parents. It returns false both when the directory
		 // already exists and when it cannot be created, and the result is not checked, so a
		 // restart is harmless and a failed create appears only when something writes there.
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getBurstVideoDir())).mkdirs();
		 // concat returns null when the joined path cannot be normalised, for example a leaf with
		 // more ".." steps than the prefix has levels. new File(null) then throws
		 // NullPointerException, and bean creation fails.
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getVideoSynopsisDir())).mkdirs();
		 // Every camera block makes the same seven leaves in the same order: burst image, burst
		 // video, video synopsis, full video, ns media, new face and new vehicle.
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getVideoFullDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getNsMediaDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getNewFaceDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getNewVehicleDir())).mkdirs();
		 
		 // The same seven leaves for UniCamera index 1; init() makes UniCamera folders for indexes
		 // 0 and 1 and no others.
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getBurstImageDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getBurstVideoDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getVideoSynopsisDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getVideoFullDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getNsMediaDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getNewFaceDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getNewVehicleDir())).mkdirs();
		  
         // NetCamera gets one block for each index from 0 to 3, matching the four netcamera in/out
         // name pairs above.
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getBurstImageDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getBurstVideoDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getVideoSynopsisDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getVideoFullDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getNsMediaDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getNewFaceDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getNewVehicleDir())).mkdirs();
         
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getBurstImageDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getBurstVideoDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getVideoSynopsisDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getVideoFullDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getNsMediaDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getNewFaceDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getNewVehicleDir())).mkdirs();
        
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+2+IOUtils.DIR_SEPARATOR, getBurstImageDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+2+IOUtils.DIR_SEPARATOR, getBurstVideoDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+2+IOUtils.DIR_SEPARATOR, getVideoSynopsisDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+2+IOUtils.DIR_SEPARATOR, getVideoFullDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+2+IOUtils.DIR_SEPARATOR, getNsMediaDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+2+IOUtils.DIR_SEPARATOR, getNewFaceDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+2+IOUtils.DIR_SEPARATOR, getNewVehicleDir())).mkdirs();
          
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+3+IOUtils.DIR_SEPARATOR, getBurstImageDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+3+IOUtils.DIR_SEPARATOR, getBurstVideoDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+3+IOUtils.DIR_SEPARATOR, getVideoSynopsisDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+3+IOUtils.DIR_SEPARATOR, getVideoFullDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+3+IOUtils.DIR_SEPARATOR, getNsMediaDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+3+IOUtils.DIR_SEPARATOR, getNewFaceDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+3+IOUtils.DIR_SEPARATOR, getNewVehicleDir())).mkdirs();
		 
		 // MultiCamera has no index segment, so its leaves sit directly under base/MultiCamera/.
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_MULTICAMERA+IOUtils.DIR_SEPARATOR, getBurstImageDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_MULTICAMERA+IOUtils.DIR_SEPARATOR, getBurstVideoDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_MULTICAMERA+IOUtils.DIR_SEPARATOR, getVideoSynopsisDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_MULTICAMERA+IOUtils.DIR_SEPARATOR, getVideoFullDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_MULTICAMERA+IOUtils.DIR_SEPARATOR, getNsMediaDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_MULTICAMERA+IOUtils.DIR_SEPARATOR, getNewFaceDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_MULTICAMERA+IOUtils.DIR_SEPARATOR, getNewVehicleDir())).mkdirs();

		 // The whole camera layout is repeated under mediaShippedToDAMBaseDir. A folder in the
		 // incoming tree and its twin in this tree differ only in the base, so a relative path
		 // under one base is also valid under the other.
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getBurstImageDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getBurstVideoDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getVideoSynopsisDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getVideoFullDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getNsMediaDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getNewFaceDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getNewVehicleDir())).mkdirs();
		 
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getBurstImageDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getBurstVideoDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getVideoSynopsisDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getVideoFullDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getNsMediaDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getNewFaceDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_UNICAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getNewVehicleDir())).mkdirs();
		
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getBurstImageDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getBurstVideoDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getVideoSynopsisDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getVideoFullDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getNsMediaDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getNewFaceDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getNewVehicleDir())).mkdirs();
         
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getBurstImageDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getBurstVideoDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getVideoSynopsisDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getVideoFullDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getNsMediaDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getNewFaceDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+1+IOUtils.DIR_SEPARATOR, getNewVehicleDir())).mkdirs();
         
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+2+IOUtils.DIR_SEPARATOR, getBurstImageDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+2+IOUtils.DIR_SEPARATOR, getBurstVideoDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+2+IOUtils.DIR_SEPARATOR, getVideoSynopsisDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+2+IOUtils.DIR_SEPARATOR, getVideoFullDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+2+IOUtils.DIR_SEPARATOR, getNsMediaDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+2+IOUtils.DIR_SEPARATOR, getNewFaceDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+2+IOUtils.DIR_SEPARATOR, getNewVehicleDir())).mkdirs();
         
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+3+IOUtils.DIR_SEPARATOR, getBurstImageDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+3+IOUtils.DIR_SEPARATOR, getBurstVideoDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+3+IOUtils.DIR_SEPARATOR, getVideoSynopsisDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+3+IOUtils.DIR_SEPARATOR, getVideoFullDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+3+IOUtils.DIR_SEPARATOR, getNsMediaDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+3+IOUtils.DIR_SEPARATOR, getNewFaceDir())).mkdirs();
         new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_NETCAMERA+IOUtils.DIR_SEPARATOR+3+IOUtils.DIR_SEPARATOR, getNewVehicleDir())).mkdirs();
		
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_MULTICAMERA+IOUtils.DIR_SEPARATOR, getBurstImageDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_MULTICAMERA+IOUtils.DIR_SEPARATOR, getBurstVideoDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_MULTICAMERA+IOUtils.DIR_SEPARATOR, getVideoSynopsisDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_MULTICAMERA+IOUtils.DIR_SEPARATOR, getVideoFullDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_MULTICAMERA+IOUtils.DIR_SEPARATOR, getNsMediaDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_MULTICAMERA+IOUtils.DIR_SEPARATOR, getNewFaceDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_MULTICAMERA+IOUtils.DIR_SEPARATOR, getNewVehicleDir())).mkdirs();
		 
		 // The microphone gets only the two audio leaves, burst audio and audio clip, and only at
		 // index 0, in both base trees; no camera leaves are made for it.
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_MICROPHONE+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getBurstAudioDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaFromSensorBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_MICROPHONE+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getAudioClipDir())).mkdirs();
		
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_MICROPHONE+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getBurstAudioDir())).mkdirs();
		 new File(FilenameUtils.concat(getMediaShippedToDAMBaseDir()+IOUtils.DIR_SEPARATOR+SENSOR_MICROPHONE+IOUtils.DIR_SEPARATOR+0+IOUtils.DIR_SEPARATOR, getAudioClipDir())).mkdirs();
		
		 // Made exactly as configured. mkdirs on a path that already exists as a regular file
		 // returns false and leaves the file unchanged.
		 new File(getFileToSensorBaseDir()).mkdirs();
		 new File(getFileDownloadDir()).mkdirs();
		 new File(getJsonSchemasDir()).mkdirs();
	 }
	 
	 /**
	  * Service URLs are returned as injected; no method in this class uses them.
	  */
	 public String getMlUrl() {
		return mlUrl;
	    }

	    public String getDmUrl() {
		return dmUrl;
	    }
	    
	    public String getAmUrl() {
    		return amUrl;
	    }

	    public String getCdnUrl() {
		return cdnUrl;
	    }
	    
	    public String getDuMediaUrl(){
		return duMediaUrl;
	    }
	    
	    public String getSrfrUrl() {
        	return srfrUrl;
            }

		/**
		 * These are read by connectionFactory(). The fields are not reassigned after injection, so
		 * later calls return the values the broker connection was built with.
		 */
		public String getRabbitMqIp() {
			return rabbitMqIp;
		}

		public String getRabbitMqUsername() {
			return rabbitMqUsername;
		}

		public String getRabbitMqPassword() {
			return rabbitMqPassword;
		}
		
		public int getRabbitMqPort() {
			return rabbitMqPort;
		}

		/**
		 * Upload settings are returned as injected, with no range check, so a zero or negative
		 * value reaches callers unchanged.
		 */
		public int getUploadChunkSizeInKB() {
			return uploadChunkSizeInKB;
		}

		public int getConcurrentFileUploadThreads() {
			return concurrentFileUploadThreads;
		}

		/**
		 * These are the same strings init() used to build the tree, so a caller that joins base,
		 * sensor, index and leaf the same way gets a directory that already exists.
		 */
		public String getMediaFromSensorBaseDir() {
			return mediaFromSensorBaseDir;
		}

		public String getMediaShippedToDAMBaseDir() {
			return mediaShippedToDAMBaseDir;
		}

		public String getBurstImageDir() {
			return burstImageDir;
		}

		public String getBurstVideoDir() {
			return burstVideoDir;
		}

		public String getVideoFullDir() {
			return videoFullDir;
		}

		public String getVideoSynopsisDir() {
			return videoSynopsisDir;
		}

		public String getNsMediaDir() {
			return nsMediaDir;
		}

		public String getBurstAudioDir() {
			return burstAudioDir;
		}

		public String getNewFaceDir() {
			return newFaceDir;
		}
		
		public String getNewVehicleDir() {
			return newVehicleDir;
		}
		
		public String getAudioClipDir() {
			return audioClipDir;
		}

		/**
		 * Returned as configured; init() created each of these directly from the value, with no
		 * sensor sub-path.
		 */
		public String getFileToSensorBaseDir() {
			return fileToSensorBaseDir;
		}

		public String getFileDownloadDir() {
			return fileDownloadDir;
		}

		public String getJsonSchemasDir() {
			return jsonSchemasDir;
		}

		/**
		 * Upload flags and the synopsis rate are returned without conversion or limits.
		 */
		public boolean isVideoFullUploadRequired() {
			return videoFullUploadRequired;
		}

		public boolean isVideoFullUploadForAlertOnly() {
			return videoFullUploadForAlertOnly;
		}

		public boolean isNsMediaUploadRequired() {
			return nsMediaUploadRequired;
		}

		public boolean isNewFaceUploadRequired() {
			return newFaceUploadRequired;
		}

		public double getVideoSynopsisUploadRate() {
			return videoSynopsisUploadRate;
		}

		/**
		 * Day thresholds are returned without range checks, so a zero or negative value reaches
		 * callers unchanged.
		 */
		public int getPurgeBurstImageThresholdInDays() {
			return purgeBurstImageThresholdInDays;
		}

		public int getPurgeBurstVideoThresholdInDays() {
			return purgeBurstVideoThresholdInDays;
		}

		public int getPurgeVideoFullThresholdInDays() {
			return purgeVideoFullThresholdInDays;
		}

		public int getPurgeVideoSynopsisThresholdInDays() {
			return purgeVideoSynopsisThresholdInDays;
		}

		public int getPurgeNsMediaThresholdInDays() {
			return purgeNsMediaThresholdInDays;
		}

		public int getPurgeBurstAudioThresholdInDays() {
			return purgeBurstAudioThresholdInDays;
		}

		public int getPurgeNewFaceThresholdInDays() {
			return purgeNewFaceThresholdInDays;
		}
		
		public int getPurgeNewVehicleThresholdInDays() {
			return purgeNewVehicleThresholdInDays;
		}
		
		public int getPurgeAudioClipThresholdInDays() {
			return purgeAudioClipThresholdInDays;
		}

		public int getPurgeDataThresholdInDays(){
			return purgeDataThresholdInDays;
		}
	    
	    /**
	     * Command strings are returned as injected; this class neither splits nor runs them.
	     */
	    public String getBleSensorStartCmd() {
			return bleSensorStartCmd;
		}

		public String getUniCamera0SensorStartCmd() {
			return uniCamera0SensorStartCmd;
		}

		public String getIc0StartCmd() {
			return ic0StartCmd;
		}
		
		public String getUniCamera1SensorStartCmd() {
			return uniCamera1SensorStartCmd;
		}

		public String getIc1StartCmd() {
			return ic1StartCmd;
		}

		public String getMultiCameraSensorStartCmd() {
			return multiCameraSensorStartCmd;
		}

		public String getNetCamera1SensorStartCmd() {
			return netCamera1SensorStartCmd;
		}

		public String getNetCamera2SensorStartCmd() {
			return netCamera2SensorStartCmd;
		}

		public String getNetCamera3SensorStartCmd() {
			return netCamera3SensorStartCmd;
		}

		public String getNetCamera4SensorStartCmd() {
			return netCamera4SensorStartCmd;
		}

		public String getMicrophoneSensorStartCmd() {
			return microphoneSensorStartCmd;
		}
		
		/**
		 * Script locations are returned unchanged, and init() does not create or check them.
		 */
		public String getBleSensorScriptLocation() {
			return bleSensorScriptLocation;
		}

		public String getUniCameraSensorScriptLocation() {
			return uniCameraSensorScriptLocation;
		}

		public String getMultiCameraSensorScriptLocation() {
			return multiCameraSensorScriptLocation;
		}

		public String getNetCameraSensorScriptLocation() {
			return netCameraSensorScriptLocation;
		}

		public String getMicrophoneSensorScriptLocation() {
			return microphoneSensorScriptLocation;
		}

		public String getRestartScriptLocation() {
			return restartScriptLocation;
		}

		public String getGpuTopScriptLocation() {
			return gpuTopScriptLocation;
		}
}
