/*
 * Publishes sensor messages over RabbitMQ through the injected RabbitTemplate, always to the
 * exchange "com.lorlevio.sensor". The routing key comes either from the message kind or from a
 * sensor name plus serial number. Outbound speaker text and GPS JSON each have a fixed key.
 * Per-sensor config JSON is routed by convertAndSend, which sends nothing for combinations it does
 * not list.
 */
package com.lorlevio.orchestrator.sensorHelper;

import com.lorlevio.communicator.configuration.OrchestratorConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MqHelper {
  private static final Logger LOG = LoggerFactory.getLogger(MqHelper.class);

  @Autowired private OrchestratorConfiguration orchestratorConfiguration;
  @Autowired private RabbitTemplate rabbitTemplate;

  public void sendToSpeaker(String msg) {
    rabbitTemplate.convertAndSend(
        "com.lorlevio.sensor", "com.lorlevio.sensor.in.speaker", msg);
  }

  public void sendGpsData(String json) {
    LOG.info("{}", json);
    rabbitTemplate.convertAndSend(
        "com.lorlevio.sensor", "com.lorlevio.sensor.out.gpsdata", json);
  }

  /**
   * Package-private, so only callers in the same package can route config. A name and serial pair
   * that neither switch matches publishes nothing; for example, UniCamera with serial 2 sends no
   * message.
   */
  void convertAndSend(String sensor, int sensorSerialNum, String json) {
    switch (sensor) {
      case "UniCamera":
        // UniCamera serials map one to one: 0 goes to "unicamera0" and 1 to "unicamera1".
        switch (sensorSerialNum) {
          case 0:
            LOG.info("sending SENSOR_UNICAMERA config sensorSerialNum={}", sensorSerialNum);
            rabbitTemplate.convertAndSend(
                "com.lorlevio.sensor",
                "com.lorlevio.sensor.in.unicamera0",
                json);
            break;

          case 1:
            LOG.info("sending SENSOR_UNICAMERA config sensorSerialNum={}", sensorSerialNum);
            rabbitTemplate.convertAndSend(
                "com.lorlevio.sensor",
                "com.lorlevio.sensor.in.unicamera1",
                json);
            break;
        }
        break;
      case "NetCamera":
        // NetCamera serials 1 to 3 keep their number in the key, while serial 4 is routed to
        // "netcamera0". Serial 0 matches no case and sends nothing.
        switch (sensorSerialNum) {
          case 1:
            rabbitTemplate.convertAndSend(
                "com.lorlevio.sensor",
                "com.lorlevio.sensor.in.netcamera1",
                json);
            break;
          case 2:
            rabbitTemplate.convertAndSend(
                "com.lorlevio.sensor",
                "com.lorlevio.sensor.in.netcamera2",
                json);
            break;
          case 3:
            rabbitTemplate.convertAndSend(
                "com.lorlevio.sensor",
                "com.lorlevio.sensor.in.netcamera3",
                json);
            break;
          case 4:
            rabbitTemplate.convertAndSend(
                "com.lorlevio.sensor",
                "com.lorlevio.sensor.in.netcamera0",
                json);
            break;
        }
        break;
      // Microphone and BLEScanner ignore sensorSerialNum and each use a single key.
      case "Microphone":
        rabbitTemplate.convertAndSend(
            "com.lorlevio.sensor", "com.lorlevio.sensor.in.microphone", json);
        break;
      // DeviceMonitor and MultiCamera are accepted but publish nothing.
      case "DeviceMonitor":
        break;
      case "MultiCamera":
        break;
      case "BLEScanner":
        rabbitTemplate.convertAndSend(
            "com.lorlevio.sensor", "com.lorlevio.sensor.in.blescanner", json);
        break;
    }
  }
}
