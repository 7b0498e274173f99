/*
 * Verifies a RabbitMQ broker by connecting with the given host, port and credentials and declaring
 * a queue. On any failure it runs a recovery script and checks again.
 */
package com.lorlevio.orchestrator.sensorMonitor;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChkRabbitMq {
  /**
   * The char '1' is concatenated, giving the queue name "com.lorlevio.sensor.out.devicemonitor1".
   */
  private static final String SENSOR_OUT_DEVICE_MONITOR_QB =
      "com.lorlevio.sensor.out.devicemonitor"
          + '1';
  private static final Logger LOG = LoggerFactory.getLogger(ChkRabbitMq.class);

  private void chkRabbitMq(String host, int port, String username, String password)
      throws Exception {
    ConnectionFactory factory = new ConnectionFactory();
    factory.setHost(host);
    factory.setUsername(username);
    factory.setPassword(password);
    factory.setPort(port);

    try (Connection connection = factory.newConnection()) {
      Channel channel = connection.createChannel();
      // The queue is declared non-durable, non-exclusive and not auto-deleted. Redeclaring an
      // existing queue with the same settings succeeds, so the check can repeat.
      channel.queueDeclare(SENSOR_OUT_DEVICE_MONITOR_QB, false, false, false, null);

      LOG.info("testing rabbitmq....");

      channel.close();
    }
  }

  public void chkMQ(String host, int port, String username, String password, String scriptLocation) {
    try {
      chkRabbitMq(host, port, username, password);
      LOG.info("rabbitmq is fine.");
    } catch (Exception e) {
      e.printStackTrace();
      LOG.error("Error in connecting rabbitmq... recovering rabbitmq");
      StringBuilder response = new StringBuilder();
      try {
        CmdRunner.mqRecover(scriptLocation);
      } catch (IOException e1) {
        e1.printStackTrace();
      }
      LOG.info(response.toString());
      // Calls itself after recovery, so it returns only once a check passes, adding a stack frame
      // per attempt.
      chkMQ(host, port, username, password, scriptLocation);
    }
  }
}
