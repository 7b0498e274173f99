/*
 * Declares, as Spring beans, the AMQP queues this sensor-side process uses and the bindings that
 * route messages into them from two exchanges supplied by OrchestratorConfiguration. Every
 * sensor.in queue, plus mc.in and out.gpsdata, is bound to the sensor data exchange with a routing
 * key identical to its queue name, so a publisher addresses a queue by sending its name as the
 * key. The orch.out queue instead takes every message from the orch data exchange through a
 * keyless binding, and the remaining out-queues and the live-console queue have no binding at all.
 * Nothing is sent or received here; the beans only describe the broker topology for Spring AMQP.
 */
package com.lorlevio.communicator.boot;

import com.lorlevio.communicator.configuration.OrchestratorConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.Queue;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

@Component
public class MqRegister
{
    /**
     * Source of the two exchanges the bindings attach to; the with(String) calls below yield a
     * Binding directly only if sensorDataExchange is a direct or topic exchange.
     */
    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;

    /**
     * A Queue built from a name alone is durable, non-exclusive and not auto-deleted, so it
     * survives a broker restart; the same defaults hold for every single-argument queue in this
     * class.
     */
    @Bean
    public Queue comLorlevioSensorInUniCamera0Q()
    {
        return new Queue("com.lorlevio.sensor.in.unicamera0");
    }

    @Bean
    public Binding comLorlevioSensorInUniCamera0QB()
    {
        // Spring does not proxy @Bean methods in a @Component class, so this call builds a second
        // Queue object with the same name rather than returning the registered bean; the binding
        // only reads the name from it.
        return BindingBuilder.bind(comLorlevioSensorInUniCamera0Q()).to(orchestratorConfiguration.sensorDataExchange())
                .with("com.lorlevio.sensor.in.unicamera0");
    }

    @Bean
    public Queue comLorlevioSensorInUniCamera1Q()
    {
        return new Queue("com.lorlevio.sensor.in.unicamera1");
    }

    @Bean
    public Binding comLorlevioSensorInUniCamera1QB()
    {
        return BindingBuilder.bind(comLorlevioSensorInUniCamera1Q()).to(orchestratorConfiguration.sensorDataExchange())
                .with("com.lorlevio.sensor.in.unicamera1");
    }

    @Bean
    public Queue comLorlevioSensorInNetCamera1Q()
    {
        return new Queue("com.lorlevio.sensor.in.netcamera1");
    }

    @Bean
    public Binding comLorlevioSensorInNetCamera1QB()
    {
        return BindingBuilder.bind(comLorlevioSensorInNetCamera1Q()).to(orchestratorConfiguration.sensorDataExchange())
                .with("com.lorlevio.sensor.in.netcamera1");
    }

    @Bean
    public Queue comLorlevioSensorInNetCamera2Q()
    {
        return new Queue("com.lorlevio.sensor.in.netcamera2");
    }

    @Bean
    public Binding comLorlevioSensorInNetCamera2QB()
    {
        return BindingBuilder.bind(comLorlevioSensorInNetCamera2Q()).to(orchestratorConfiguration.sensorDataExchange())
                .with("com.lorlevio.sensor.in.netcamera2");
    }

    @Bean
    public Queue comLorlevioSensorInNetCamera3Q()
    {
        return new Queue("com.lorlevio.sensor.in.netcamera3");
    }

    @Bean
    public Binding comLorlevioSensorInNetCamera3QB()
    {
        return BindingBuilder.bind(comLorlevioSensorInNetCamera3Q()).to(orchestratorConfiguration.sensorDataExchange())
                .with("com.lorlevio.sensor.in.netcamera3");
    }

    /**
     * The bean name ends in 4, but the queue and routing key it declares are in.netcamera0, so
     * code looking this queue up must use the string, not the bean name.
     */
    @Bean
    public Queue comLorlevioSensorInNetCamera4Q()
    {
        return new Queue("com.lorlevio.sensor.in.netcamera0");
    }

    @Bean
    public Binding comLorlevioSensorInNetCamera4QB()
    {
        return BindingBuilder.bind(comLorlevioSensorInNetCamera4Q()).to(orchestratorConfiguration.sensorDataExchange())
                .with("com.lorlevio.sensor.in.netcamera0");
    }

    @Bean
    public Queue comLorlevioSensorInMultiCameraQ()
    {
        return new Queue("com.lorlevio.sensor.in.multicamera");
    }

    @Bean
    public Binding comLorlevioSensorInMultiCameraQB()
    {
        return BindingBuilder.bind(comLorlevioSensorInMultiCameraQ()).to(orchestratorConfiguration.sensorDataExchange())
                .with("com.lorlevio.sensor.in.multicamera");
    }

    @Bean
    public Queue comLorlevioSensorInMicrophoneQ()
    {
        return new Queue("com.lorlevio.sensor.in.microphone");
    }

    @Bean
    public Binding comLorlevioSensorInMicrophoneQB()
    {
        return BindingBuilder.bind(comLorlevioSensorInMicrophoneQ()).to(orchestratorConfiguration.sensorDataExchange())
                .with("com.lorlevio.sensor.in.microphone");
    }

    /**
     * The sensor.out queues from here through blescanner have no Binding bean, so under AMQP
     * routing they are reached only through the default exchange, which delivers to the queue
     * whose name equals the routing key.
     */
    @Bean
    public Queue comLorlevioSensorOutMicrophoneQ()
    {
        return new Queue("com.lorlevio.sensor.out.microphone");
    }

    @Bean
    public Queue comLorlevioSensorOutUniCamera0Q()
    {
        return new Queue("com.lorlevio.sensor.out.unicamera0");
    }

    @Bean
    public Queue comLorlevioSensorOutUniCamera1Q()
    {
        return new Queue("com.lorlevio.sensor.out.unicamera1");
    }

    @Bean
    public Queue comLorlevioSensorOutNetCamera0Q()
    {
        return new Queue("com.lorlevio.sensor.out.netcamera0");
    }

    @Bean
    public Queue comLorlevioSensorOutNetCamera1Q()
    {
        return new Queue("com.lorlevio.sensor.out.netcamera1");
    }

    @Bean
    public Queue comLorlevioSensorOutNetCamera2Q()
    {
        return new Queue("com.lorlevio.sensor.out.netcamera2");
    }

    @Bean
    public Queue comLorlevioSensorOutNetCamera3Q()
    {
        return new Queue("com.lorlevio.sensor.out.netcamera3");
    }

    @Bean
    public Queue comLorlevioSensorOutMultiCameraQ()
    {
        return new Queue("com.lorlevio.sensor.out.multicamera");
    }

    @Bean
    public Queue comLorlevioSensorOutBleScannerQ()
    {
        return new Queue("com.lorlevio.sensor.out.blescanner");
    }

    @Bean
    public Queue comLorlevioSensorInBleScannerQ()
    {
        return new Queue("com.lorlevio.sensor.in.blescanner");
    }

    @Bean
    public Binding comLorlevioSensorInBleScannerQB()
    {
        return BindingBuilder.bind(comLorlevioSensorInBleScannerQ()).to(orchestratorConfiguration.sensorDataExchange())
                .with("com.lorlevio.sensor.in.blescanner");
    }

    @Bean
    public Queue comLorlevioSensorInCodeUpdaterAppQ()
    {
        return new Queue("com.lorlevio.sensor.in.code.updater.app");
    }

    @Bean
    public Binding comLorlevioSensorInCodeUpdaterAppQB()
    {
        return BindingBuilder.bind(comLorlevioSensorInCodeUpdaterAppQ()).to(orchestratorConfiguration.sensorDataExchange())
                .with("com.lorlevio.sensor.in.code.updater.app");
    }

    @Bean
    public Queue comLorlevioSensorFromServerInQ()
    {
        return new Queue("com.lorlevio.sensor.in.fromserver");
    }

    @Bean
    public Binding comLorlevioSensorFromServerInQB()
    {
        return BindingBuilder.bind(comLorlevioSensorFromServerInQ()).to(orchestratorConfiguration.sensorDataExchange())
                .with("com.lorlevio.sensor.in.fromserver");
    }

    @Bean
    public Queue comLorlevioSensorInSpeakerQ()
    {
        return new Queue("com.lorlevio.sensor.in.speaker");
    }

    @Bean
    public Binding comLorlevioSensorInSpeakerQB()
    {
        return BindingBuilder.bind(comLorlevioSensorInSpeakerQ()).to(orchestratorConfiguration.sensorDataExchange())
                .with("com.lorlevio.sensor.in.speaker");
    }

    @Bean
    public Queue comLorlevioSensorOutGpsDataQ()
    {
        return new Queue("com.lorlevio.sensor.out.gpsdata");
    }

    @Bean
    public Binding comLorlevioSensorOutGpsDataQB()
    {
        // Unlike the other out-queues, gpsdata is bound to the sensor data exchange, so publishing
        // there with this key reaches it.
        return BindingBuilder.bind(comLorlevioSensorOutGpsDataQ()).to(orchestratorConfiguration.sensorDataExchange())
                .with("com.lorlevio.sensor.out.gpsdata");
    }

    @Bean
    public Queue comLorlevioLiveConsoleInQ()
    {
        // The false argument makes this queue non-durable: the broker discards it, and any
        // messages in it, on restart.
        return new Queue("com.lorlevio.live.console.in", false);
    }

    @Bean
    public Queue comLorlevioSensorMCInQ()
    {
        return new Queue("com.lorlevio.sensor.mc.in");
    }

    @Bean
    public Binding comLorlevioSensorMCInQB()
    {
        return BindingBuilder.bind(comLorlevioSensorMCInQ()).to(orchestratorConfiguration.sensorDataExchange())
                .with("com.lorlevio.sensor.mc.in");
    }

    @Bean
    public Queue comLorlevioOrchOut()
    {
        Map<String, Object> que_args = new HashMap<>();
        // Caps the queue at 10 messages; under RabbitMQ's default overflow behaviour an 11th
        // arrival drops the oldest message from the head, so a slow consumer sees only the newest
        // ten.
        que_args.put("x-max-length", 10);
        // Durable, non-exclusive, not auto-deleted. If the broker already holds this queue with
        // other flags or arguments, the redeclaration is refused with a precondition error until
        // the queue is deleted.
        return new Queue("com.lorlevio.orch.out", true, false, false, que_args);
    }

    @Bean
    public Binding comLorlevioOrchOutQB()
    {
        // No routing key is given, which BindingBuilder returns as a Binding only for a fanout
        // exchange, so every message published to the orch data exchange is copied into this
        // queue.
        return BindingBuilder.bind(comLorlevioOrchOut()).to(orchestratorConfiguration.orchDataExchange());
    }
    
    
}
